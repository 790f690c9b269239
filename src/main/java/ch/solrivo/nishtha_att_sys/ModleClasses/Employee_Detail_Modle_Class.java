/*
 * Holds one employee row for display and sorts rows by their in-time. All fields are strings kept
 * as given, except order, which picks the sort direction of compareTo. The ten-argument
 * constructor leaves empType, empid and workingHour null and order false; the fourteen-argument
 * constructor sets every field.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Employee_Detail_Modle_Class implements Comparable<Employee_Detail_Modle_Class>{
	String sr_nr, employeeName, mobile_one, profile_pic, department, designation, inTime, outTime, inTimeWithDate, outTimeWithDate, empType, empid, workingHour;
	/**
	 * Sort direction read only on the receiver of compareTo: true puts later in-times first, false
	 * puts earlier ones first.
	 */
	boolean order;

	public Employee_Detail_Modle_Class(String sr_nr, String employeeName, String mobile_one, String profile_pic, String designation, String department, String inTime, String outTime, String inTimeWithDate, String outTimeWithDate) {
		this.employeeName = employeeName;
		this.profile_pic = profile_pic;
		this.mobile_one = mobile_one;
		this.sr_nr = sr_nr;
		this.department = department;
		this.designation = designation;
		this.inTime = inTime;
		this.outTime = outTime;
		this.inTimeWithDate = inTimeWithDate;
		this.outTimeWithDate = outTimeWithDate;
	}

	/**
	 * Note the order: designation comes before department, and empType, order, workingHour and
	 * empid follow the date pair.
	 */
	public Employee_Detail_Modle_Class(String sr_nr, String employeeName, String mobile_one, String profile_pic, String designation, String department, String inTime, String outTime, String inTimeWithDate, String outTimeWithDate, String empType, boolean order, String workingHour, String empid) {
		this.empType = empType;
		this.empid = empid;
		this.workingHour = workingHour;
		this.order = order;
		this.employeeName = employeeName;
		this.profile_pic = profile_pic;
		this.mobile_one = mobile_one;
		this.sr_nr = sr_nr;
		this.department = department;
		this.designation = designation;
		this.inTime = inTime;
		this.outTime = outTime;
		this.inTimeWithDate = inTimeWithDate;
		this.outTimeWithDate = outTimeWithDate;
	}

	public String getEmpid() {
		return empid;
	}

	public String getWorkingHour() {
		return workingHour;
	}

	public String getEmpType() {
		return empType;
	}

	public boolean isOrder() {
		return order;
	}

	/**
	 * The full timestamp that compareTo parses; compareTo never reads the plain inTime.
	 */
	public String getInTimeWithDate() {
		return inTimeWithDate;
	}

	public String getOutTimeWithDate() {
		return outTimeWithDate;
	}

	public String getInTime() {
		return inTime;
	}

	public String getOutTime() {
		return outTime;
	}

	public String getDepartment() {
		return department;
	}

	public String getDesignation() {
		return designation;
	}

	public String getMobile_one() {
		return mobile_one;
	}


	public String getSr_nr() {
		return sr_nr;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public String getProfile_pic() {
		return profile_pic;
	}

	/**
	 * Both values are read as "yyyy-MM-dd HH:mm:ss". With order true, an earlier in-time returns
	 * 1, so on the same day 10:00 sorts before 09:00. With order false, a later in-time returns 1,
	 * so 09:00 sorts first. A value that does not parse sorts before every one that does, in
	 * either order.
	 */
	@Override
	public int compareTo(@NonNull Employee_Detail_Modle_Class myclass) {
		boolean isGreaterOrEqual;
		// Only this instance's order flag is read; the argument's flag is ignored.
		if (order) {
			// A new formatter is made on every call, so no formatter state is shared between calls
			// or threads.
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			try {
				// The argument is parsed first; if that fails, the catch compares parse success,
				// giving 1 when the receiver parses and 0 when neither does.
				Date date = sdf2.parse(myclass.getInTimeWithDate());
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
				// equals compares the parsed instants to the millisecond, so two strings naming
				// the same second return 0.
				if (sdf1.parse(inTimeWithDate).equals(date)) {
					return 0;
				} else {
					// Receiver 10:00 and argument 09:00 on the same day: before is false, so
					// control falls to the final -1 and 10:00 sorts first.
					isGreaterOrEqual = sdf1.parse(inTimeWithDate).before(date);
					if (isGreaterOrEqual) {
						return 1;
					}
				}
			} catch (Exception e) {
				// A parse failure is printed.
				e.printStackTrace();
				// A null value also lands here because parse throws on null, and parses treats
				// null as not parsing; two failing values compare as 0.
				return Boolean.compare(parses(inTimeWithDate), parses(myclass.getInTimeWithDate()));
			}
		} else {
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			try {
				Date date = sdf2.parse(myclass.getInTimeWithDate());
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
				if (sdf1.parse(inTimeWithDate).equals(date)) {
					return 0;
				} else {
					// Receiver 09:00 and argument 10:00 on the same day: after is false, so
					// control falls to the final -1 and 09:00 sorts first.
					isGreaterOrEqual = sdf1.parse(inTimeWithDate).after(date);
					if (isGreaterOrEqual) {
						return 1;
					}
				}
			} catch (Exception e) {
				// Unlike the order-true branch, this branch prints no stack trace.
				return Boolean.compare(parses(inTimeWithDate), parses(myclass.getInTimeWithDate()));
			}
		}
		// Reached when the receiver lies on the other side of the comparison.
		return -1;
	}

	/**
	 * Parses from position 0 with the same pattern and reports failure as false instead of
	 * throwing; trailing text after a valid timestamp still counts as parsing.
	 */
	private static boolean parses(String inTimeWithDate) {
		return inTimeWithDate != null && new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(inTimeWithDate, new java.text.ParsePosition(0)) != null;
	}
}

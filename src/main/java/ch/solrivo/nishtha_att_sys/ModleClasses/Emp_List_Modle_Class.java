/*
 * Holds one employee list row in one of two shapes, fixed at construction because there are no
 * setters.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class Emp_List_Modle_Class {
	String empId, empName, inTime, outTime, designationName, showItem, averageWorkingHour;
	/**
	 * Stays false with the three-argument constructor.
	 */
	boolean isChecked = false;

	/**
	 * isChecked comes third, between the name and the times, and designationName comes last.
	 */
	public Emp_List_Modle_Class(String empId, String empName, boolean isChecked, String inTime, String outTime, String showItem, String designationName) {
		this.empId = empId;
		this.empName = empName;
		this.isChecked = isChecked;
		this.inTime = inTime;
		this.outTime = outTime;
		this.showItem = showItem;
		this.designationName = designationName;
	}

	/**
	 * Short form: sets only empId, showItem and averageWorkingHour; name, times and designation
	 * stay null.
	 */
	public Emp_List_Modle_Class(String empId, String showItem, String averageWorkingHour) {
		this.empId = empId;
		this.showItem = showItem;
		this.averageWorkingHour = averageWorkingHour;
	}

	public String getAverageWorkingHour() {
		return averageWorkingHour;
	}

	public String getDesignationName() {
		return designationName;
	}

	public String getShowItem() {
		return showItem;
	}
	public String getInTime() {
		return inTime;
	}

	public String getOutTime() {
		return outTime;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public String getEmpId() {
		return empId;
	}

	public String getEmpName() {
		return empName;
	}

}

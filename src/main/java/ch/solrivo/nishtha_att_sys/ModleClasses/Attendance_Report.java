/*
 * Holds one attendance report entry as plain strings, with no parsing or checks. The nine-argument
 * constructor covers date, times, punches, abbreviation, remarks and image, and leaves attid,
 * textColorToShow, fullForm, deviationData and both punch distances null. The fifteen-argument
 * constructor sets every field and takes the attendance id first.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class Attendance_Report {
	String date, inTime, outTime, punchIn, punchOut, abbriviation, remark, userRemarkAtAttendance, image, attid, textColorToShow, fullForm, deviationData, punchInDistance, punchOutDistance;

	public Attendance_Report(String date, String inTime, String outTime, String punchIn, String punchOut, String abbriviation, String remark, String userRemarkAtAttendance, String image) {
		this.date = date;
		this.inTime = inTime;
		this.outTime = outTime;
		this.punchIn = punchIn;
		this.punchOut = punchOut;
		this.abbriviation = abbriviation;
		this.remark = remark;
		this.userRemarkAtAttendance = userRemarkAtAttendance;
		this.image = image;
	}

	/**
	 * getUserRemarkAtAttendance and getUserRemarksOfAtAttendance return the same field.
	 */
	public String getUserRemarkAtAttendance() {
		return userRemarkAtAttendance;
	}

	/**
	 * Null for objects made with the nine-argument constructor.
	 */
	public String getAttid() {
		return attid;
	}

	public Attendance_Report(String att_id, String date, String inTime, String outTime, String punchIn, String punchOut, String abbriviation, String remark, String userRemarkAtAttendance, String image, String textColorToShow, String fullForm, String deviationData, String punchInDistance, String punchOutDistance) {
		this.attid = att_id;
		this.date = date;
		this.inTime = inTime;
		this.outTime = outTime;
		this.punchIn = punchIn;
		this.punchOut = punchOut;
		this.abbriviation = abbriviation;
		this.remark = remark;
		this.userRemarkAtAttendance = userRemarkAtAttendance;
		this.image = image;
		this.textColorToShow = textColorToShow;
		this.fullForm = fullForm;
		this.deviationData = deviationData;
		this.punchInDistance = punchInDistance;
		this.punchOutDistance = punchOutDistance;
	}

	public String getPunchInDistance() {
		return punchInDistance;
	}

	public String getPunchOutDistance() {
		return punchOutDistance;
	}

	public String getDeviationData() {
		return deviationData;
	}

	public String getFullForm() {
		return fullForm;
	}

	/**
	 * Returned as the string supplied; nothing here turns it into a color.
	 */
	public String getTextColorToShow() {
		return textColorToShow;
	}

	public String getAbbriviation() {
		return abbriviation;
	}

	public String getRemark() {
		return remark;
	}

	public String getDate() {
		return date;
	}

	public String getUserRemarksOfAtAttendance() {
		return userRemarkAtAttendance;
	}

	public String getInTime() {
		return inTime;
	}

	public String getOutTime() {
		return outTime;
	}

	public String getPunchIn() {
		return punchIn;
	}

	public String getPunchOut() {
		return punchOut;
	}

	public String getImage() {
		return image;
	}
}

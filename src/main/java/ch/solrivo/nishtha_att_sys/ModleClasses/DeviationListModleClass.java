/*
 * Holds one deviation entry as strings: ids, employee name with designation, office, attendance
 * and applied dates, remark and in and out times.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class DeviationListModleClass {
    String empId, nameWithDesignation, in_time, out_time, officeName, deviationId, attendanceDate, appliedDate, remark;

    /**
     * Parameters come in a different order from the fields: deviationId first, then empId, name,
     * attendance date, office, applied date, remark, and the two times last; callers must follow
     * this order.
     */
    public DeviationListModleClass(String deviationId, String empId, String nameWithDesignation, String attendanceDate, String officeName, String appliedDate, String remark, String in_time, String out_time) {
        this.deviationId = deviationId;
        this.empId = empId;
        this.in_time = in_time;
        this.out_time = out_time;
        this.nameWithDesignation = nameWithDesignation;
        this.attendanceDate = attendanceDate;
        this.officeName = officeName;
        this.appliedDate = appliedDate;
        this.remark = remark;
    }

    public String getIn_time() {
        return in_time;
    }

    public String getOut_time() {
        return out_time;
    }

    public String getAppliedDate() {
        return appliedDate;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Returns the same value as getOfficeName.
     */
    public String officeName() {
        return officeName;
    }

    public String getDeviationId() {
        return deviationId;
    }

    public String getEmpId() {
        return empId;
    }

    public String getNameWithDesignation() {
        return nameWithDesignation;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public String getOfficeName() {
        return officeName;
    }

}

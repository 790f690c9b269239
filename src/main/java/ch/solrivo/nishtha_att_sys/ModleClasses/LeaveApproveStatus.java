/*
 * Holds one leave request as strings. The request is filled either by a nine-argument constructor
 * with the core leave fields or by a fifteen-argument one that adds department, designation,
 * nameOfEmp, leave type, user remark and the half-or-full-day value. Fields that the short
 * constructor skips stay null, so callers that read the extra getters need objects from the long
 * constructor.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class LeaveApproveStatus {

    /**
     * name, showName and nameOfEmp are three separate fields, each filled from its own argument;
     * nothing here keeps them in step.
     */
    String name;
    String lid;
    String emp_id;
    String apply_date;
    String fromdate;
    String todate;
    String status;
    String reason;
    String showName;


    /**
     * These six fields are set only by the fifteen-argument constructor and stay null otherwise.
     */
    String department;
    String designation;
    String nameOfEmp;
    String leaveTypeId,userRemark,halfOrFullday;

    public String getReason() {
        return reason;
    }

    /**
     * Arguments start lid, emp_id, name, which is not the field order, and the shared String type
     * means a swap still compiles.
     */
    public LeaveApproveStatus(String lid, String emp_id, String name, String apply_date, String fromdate, String todate, String status,String reason,String showName) {
        this.name = name;
        this.lid = lid;
        this.emp_id = emp_id;
        this.apply_date = apply_date;
        this.fromdate = fromdate;
        this.todate = todate;
        this.status = status;
        this.reason = reason;
        this.showName = showName;
    }

    /**
     * Takes the same first nine arguments in the same order as the short constructor, then
     * department, designation, nameOfEmp, leaveTypeId, userRemark and halfOrFullday.
     */
    public LeaveApproveStatus(String lid, String emp_id, String name, String apply_date, String fromdate, String todate, String status, String reason, String showName, String department, String designation, String nameOfEmp, String leaveTypeId, String userRemark, String halfOrFullday) {
        this.name = name;
        this.lid = lid;
        this.emp_id = emp_id;
        this.apply_date = apply_date;
        this.fromdate = fromdate;
        this.todate = todate;
        this.status = status;
        this.reason = reason;
        this.showName = showName;
        this.department = department;
        this.designation = designation;
        this.nameOfEmp = nameOfEmp;
        this.leaveTypeId = leaveTypeId;
        this.userRemark = userRemark;
        this.halfOrFullday = halfOrFullday;
    }

    /**
     * Returns null when the nine-argument constructor built the object, as do the five getters
     * that follow.
     */
    public String getHalfOrFullday() {
        return halfOrFullday;
    }

    public String getUserRemark() {
        return userRemark;
    }

    public String getLeaveTypeId() {
        return leaveTypeId;
    }

    public String getNameOfEmp() {
        return nameOfEmp;
    }

    public String getDepartment() {
        return department;
    }

    public String getDesignation() {
        return designation;
    }

    public String getShowName() {
        return showName;
    }

    public String getLid() {
        return lid;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public String getName() {
        return name;
    }

    public String getApply_date() {
        return apply_date;
    }

    /**
     * Dates are kept as given strings; no format is checked or parsed here.
     */
    public String getFromdate() {
        return fromdate;
    }

    public String getTodate() {
        return todate;
    }

    public String getStatus() {
        return status;
    }

}

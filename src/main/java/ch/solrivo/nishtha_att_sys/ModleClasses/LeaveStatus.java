/*
 * Holds one leave application as plain strings: its id, apply date, from and to dates, status,
 * applicant name, leave type, the approver's reason, an approval letter and its name, a deletable
 * flag and the approver's name. Both constructors fill the same twelve fields and the getters
 * return them unchanged, so no date or status is parsed or checked here.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class LeaveStatus {

    String leaveId;
    String apply_date;
    String fromdate;
    String todate;
    String status;
    String name;
    String leaveType;
    String approveRejectReason;
    String approvalLetter;
    String approvalLetterName;
    /**
     * Kept as text rather than a boolean, so whatever string the caller supplies comes back as-is
     * from getCanBeDeleted and the test for deletability is left to the reader.
     */
    String canBeDeleted;
    String approverName;
    public LeaveStatus(String leaveId, String apply_date, String fromdate, String todate, String status, String name,String leaveType,String approveRejectReason,String approvalLetter,String approvalLetterName,String canBeDeleted,String approverName,String backgroundColor) {
        this.leaveId=leaveId;
        this.apply_date = apply_date;
        this.fromdate = fromdate;
        this.todate = todate;
        this.status = status;
        this.name = name;
        this.leaveType=leaveType;
        this.approveRejectReason=approveRejectReason;
        this.approvalLetter=approvalLetter;
        this.approvalLetterName=approvalLetterName;
        this.canBeDeleted=canBeDeleted;
        this.approverName=approverName;
    }
    /**
     * Takes exactly the twelve values the getters expose, in the same order as the other
     * constructor without its last argument.
     */
    public LeaveStatus(String leaveId, String apply_date, String fromdate, String todate, String status, String name,String leaveType,String approveRejectReason,String approvalLetter,String approvalLetterName,String canBeDeleted,String approverName) {
        this.leaveId=leaveId;
        this.apply_date = apply_date;
        this.fromdate = fromdate;
        this.todate = todate;
        this.status = status;
        this.name = name;
        this.leaveType=leaveType;
        this.approveRejectReason=approveRejectReason;
        this.approvalLetter=approvalLetter;
        this.approvalLetterName=approvalLetterName;
        this.canBeDeleted=canBeDeleted;
        this.approverName=approverName;
    }

    public String getApproverName() {
        return approverName;
    }

    public String getCanBeDeleted() {
        return canBeDeleted;
    }

    public String getLeaveId() {
        return leaveId;
    }

    public String getApprovalLetterName() {
        return approvalLetterName;
    }

    public String getApprovalLetter() {
        return approvalLetter;
    }

    public String getApproveRejectReason() {
        return approveRejectReason;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public String getName() {
        return name;
    }

    public String getApply_date() {
        return apply_date;
    }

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

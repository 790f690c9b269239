/*
 * Holds one attendance deviation request as strings: the attendance date, apply date, in and out
 * times, the user's remark, approval status and a background colour, plus optionally the approver
 * and the person who last updated it. Values are stored as given and the getters return them
 * unchanged, with no parsing of dates or times.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class MyDeviationRequestModleClass {
    String attDate;
    String applyDate;
    String inTime;
    String outTime;
    String userRemark;
    String approvalStatus;
    /**
     * Colour for the row, kept as text; nothing here parses or checks it.
     */
    String backgroundColor;
    String approverName;
    String updatedPersonName;


    /**
     * Full form that also records who approved the request and who last updated it.
     */
    public MyDeviationRequestModleClass(String attDate, String applyDate, String inTime, String outTime, String userRemark, String approvalStatus, String backgroundColor,String approverName,String updatedPersonName) {
        this.attDate = attDate;
        this.applyDate = applyDate;
        this.inTime = inTime;
        this.outTime = outTime;
        this.userRemark = userRemark;
        this.approvalStatus = approvalStatus;
        this.backgroundColor = backgroundColor;
        this.approverName = approverName;
        this.updatedPersonName = updatedPersonName;
    }

    public String getUpdatedPersonName() {
        return updatedPersonName;
    }

    /**
     * Shorter form for when no approver or updater is known; approverName and updatedPersonName
     * then stay null.
     */
    public MyDeviationRequestModleClass(String attDate, String applyDate, String inTime, String outTime, String userRemark, String approvalStatus, String backgroundColor) {
        this.attDate = attDate;
        this.applyDate = applyDate;
        this.inTime = inTime;
        this.outTime = outTime;
        this.userRemark = userRemark;
        this.approvalStatus = approvalStatus;
        this.backgroundColor = backgroundColor;
    }

    public String getApproverName() {
        return approverName;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public String getAttDate() {
        return attDate;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getUserRemark() {
        return userRemark;
    }
}

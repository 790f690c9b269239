/*
 * Holds one office's row in a summary attendance report: name, id, registered, present and absent
 * counts, a serial number and a child flag, all kept as strings.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class SummaryReportModleClass {

    String  officesName,totalRegistered,totalPresent,srNo,officeId,childExistOrNot,absent;

    public SummaryReportModleClass(String officesName, String totalRegistered, String totalPresent, String srNo, String officeId, String childExistOrNot, String absent) {
        this.officesName = officesName;
        this.totalRegistered = totalRegistered;
        this.totalPresent = totalPresent;
        this.srNo=srNo;
        this.officeId=officeId;
        this.childExistOrNot=childExistOrNot;
        this.absent=absent;
    }

    public String getTotalAbsent() {
        return absent;
    }
    /**
     * Kept as text; callers decide which value means the office has children.
     */
    public String getChildExistOrNot() {
        return childExistOrNot;
    }
    public String getOfficeId() {
        return officeId;
    }
    public String getOfficesName() {
        return officesName;
    }
    public String getTotalRegistered() {
        return totalRegistered;
    }
    public String getTotalPresent() {
        return totalPresent;
    }
    /**
     * Appends a full stop for display, so a stored 3 returns 3.; no getter returns the bare serial
     * number.
     */
    public String getSrNo() {
        return srNo+".";
    }
}

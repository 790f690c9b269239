/*
 * Holds one past designation record: its id, from and to dates, the designated employee and a
 * rejection flag, all kept as strings exactly as given. isRejected is text rather than a boolean,
 * so callers compare its value themselves.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class OldDesignatedRecord {

    String id;
    String fromDate;
    String toDate;
    String designatedEmployee;
    String isRejected;


    public OldDesignatedRecord(String id, String fromDate, String toDate, String designatedEmployee,String isRejected) {
        this.id = id;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.designatedEmployee = designatedEmployee;
        this.isRejected=isRejected;
    }

    public String getId() {
        return id;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getDesignatedEmployee() {
        return designatedEmployee;
    }

    public String getIsRejected() {
        return isRejected;
    }
}

package ch.solrivo.nishtha_att_sys.ModleClasses;

/**
 * Reason for a colleague's attendance: the same id and name pair as ZoneModleClass, under the
 * names Submit_Coligue_Attendance reads.
 */
public class Coligue_reason_model extends ZoneModleClass {

    public Coligue_reason_model(String reasonId, String reasonName) {
        super(reasonName, reasonId);
    }

    public String getReasonId() {
        return getZoneNo();
    }

    public String getReasonName() {
        return getZoneName();
    }
}

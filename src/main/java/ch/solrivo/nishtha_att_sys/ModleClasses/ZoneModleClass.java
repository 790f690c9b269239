/*
 * Pairs a zone's name with its number, both strings stored as given and returned unchanged by the
 * getters.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class ZoneModleClass {
    String zoneName,zoneNo;

    public ZoneModleClass(String zoneName, String zoneNo) {
        this.zoneName = zoneName;
        this.zoneNo = zoneNo;
    }

    public String getZoneNo() {
        return zoneNo;
    }

    public String getZoneName() {
        return zoneName;
    }
}

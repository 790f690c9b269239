/*
 * Pairs an ulbName with its ulbNo, both strings stored once and read back unchanged.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class UlbModleClass {
    String ulbName,ulbNo;

    public UlbModleClass(String ulbName, String ulbNo) {
        this.ulbName = ulbName;
        this.ulbNo = ulbNo;
    }

    public String getUlbName() {
        return ulbName;
    }

    public String getUlbNo() {
        return ulbNo;
    }
}

/*
 * Pairs a ward's name with its number, both strings stored as given and returned unchanged by the
 * getters.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class WardModleClass {
    String wardName, wardNo;

    public WardModleClass(String wardName, String wardNo) {
        this.wardName = wardName;
        this.wardNo = wardNo;
    }

    public String getWardNo() {
        return wardNo;
    }

    public String getWardName() {
        return wardName;
    }

}

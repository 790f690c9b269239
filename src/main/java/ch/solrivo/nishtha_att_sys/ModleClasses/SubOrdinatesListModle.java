/*
 * Holds one subordinate's id, name and mobile number as strings, with an optional parent user id.
 * The two constructors differ only in whether that parent id is set.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class SubOrdinatesListModle {

    String  subOrdinateId;
    String   subOrdinateName;
    String mobileNumber;
    String parentUserId;

    /**
     * Three-argument form leaves parentUserId null, so getParentUserId returns null for records
     * built this way.
     */
    public SubOrdinatesListModle(String subOrdinateId, String subOrdinateName, String mobileNumber) {

        this.subOrdinateId = subOrdinateId;
        this.subOrdinateName = subOrdinateName;
        this.mobileNumber = mobileNumber;
    }

    public SubOrdinatesListModle(String subOrdinateId, String subOrdinateName, String mobileNumber, String parentUserId) {
        this.subOrdinateId = subOrdinateId;
        this.subOrdinateName = subOrdinateName;
        this.mobileNumber = mobileNumber;
        this.parentUserId = parentUserId;
    }

    public String getParentUserId() {
        return parentUserId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getSubOrdinateId() {
        return subOrdinateId;
    }

    public String getSubOrdinateName() {
        return subOrdinateName;
    }
}

/*
 * Holds one user manual's serial number, name and URL as strings. The constructor takes the serial
 * number first, unlike the field order, so callers pass srNo, name, then URL.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class UserManualModleClass {
    String userManualName,userManualUrl,srNo;

    public UserManualModleClass(String srNo, String userManualName, String userManualUrl) {
        this.userManualName = userManualName;
        this.userManualUrl = userManualUrl;
        this.srNo=srNo;
    }

    public String getSrNo() {
        return srNo;
    }

    public String getUserManualName() {
        return userManualName;
    }

    public String getUserManualUrl() {
        return userManualUrl;
    }
}

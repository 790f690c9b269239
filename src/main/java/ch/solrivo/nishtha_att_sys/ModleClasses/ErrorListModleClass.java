/*
 * Holds one error entry as five strings that the constructor sets and the getters return
 * unchanged.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class ErrorListModleClass {

    String id,attendType,message,date,mobileNumber;

    /**
     * Arguments run id, attendType, message, date, mobileNumber; all are strings, so a swapped
     * pair compiles and ends up in the wrong getter.
     */
    public ErrorListModleClass(String id, String attendType, String message,String date,String mobileNumber) {
        this.id = id;
        this.attendType = attendType;
        this.message = message;
        this.date = date;
        this.mobileNumber = mobileNumber;
    }

    public String getDate() {
        return date;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getId() {
        return id;
    }

    public String getAttendType() {
        return attendType;
    }

    public String getMessage() {
        return message;
    }
}

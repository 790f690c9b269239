/*
 * Holds one notification row: serial number, date, message and an optional image URL, read by the
 * notifications adapter.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

public class MyNotificationsModle {
    String srNo, message, messageDate;
    String image;


    /**
     * Takes the date before the message, and leaves image null, which the adapter treats as no
     * image.
     */
    public MyNotificationsModle(String srNo, String messageDate, String message) {
        this.srNo = srNo;
        this.message = message;
        this.messageDate = messageDate;
    }

    public String getSrNo() {
        return srNo;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public String getImage() {
        return image;
    }

    public MyNotificationsModle(String srNo, String messageDate, String message, String image){
        this.srNo = srNo;
        this.messageDate = messageDate;
        this.message = message;
        this.image = image;
    }
}

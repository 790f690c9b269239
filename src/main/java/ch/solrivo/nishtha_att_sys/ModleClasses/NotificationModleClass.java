/*
 * Holds one notification as two strings, its date and its text, set once in the constructor and
 * read back through the getters; neither value is parsed.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

public class NotificationModleClass {
    String dateOfNotification;
    String notification;

    public NotificationModleClass(String dateOfNotification, String notification) {
        this.dateOfNotification = dateOfNotification;
        this.notification = notification;


    }

    public String getDateOfNotification() {
        return dateOfNotification;
    }

    public String getNotification() {
        return notification;
    }
}

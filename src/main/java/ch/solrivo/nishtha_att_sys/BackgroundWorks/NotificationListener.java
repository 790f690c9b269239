package ch.solrivo.nishtha_att_sys.BackgroundWorks;

import android.service.notification.NotificationListenerService;

/**
 * The notification listener the Drawer asks the user to switch on in the system's
 * notification-access settings (Drawer_Activity.isNotificationServiceEnabled). The app reads
 * nothing from it; declaring it is what lets that access be granted.
 */
public class NotificationListener extends NotificationListenerService {
}

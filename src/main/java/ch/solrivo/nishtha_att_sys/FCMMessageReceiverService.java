package ch.solrivo.nishtha_att_sys;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import ch.solrivo.nishtha_att_sys.activity_classes.Activity_In_Case_Of_Image_Or_Url_Notificaiton_Have;
import ch.solrivo.nishtha_att_sys.activity_classes.SplashActivity_For_Check_Permission_For_Check_Permission;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Shows each push message as a notification. Its data keys "type" ("10" image, "11" link), "url"
 * and "message" go as extras to Activity_In_Case_Of_Image_Or_Url_Notificaiton_Have, opened on tap;
 * a message of another type opens the app.
 */
public class FCMMessageReceiverService extends FirebaseMessagingService {

    private static final String CHANNEL_ID = "nishtha_notifications";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String message = data.get("message");

        String type = data.get("type");
        // Only image and link messages have a screen of their own (it reads "type" unchecked); a
        // plain message opens the app.
        Intent resultIntent = new Intent(this, "10".equals(type) || "11".equals(type)
                ? Activity_In_Case_Of_Image_Or_Url_Notificaiton_Have.class : SplashActivity_For_Check_Permission_For_Check_Permission.class);
        resultIntent.putExtra("type", type);
        resultIntent.putExtra("url", data.get("url"));
        resultIntent.putExtra("message", message);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code differs per message, so an earlier notification keeps its own extras.
        int notificationId = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, resultIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.launcher_icon___)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(notificationId, builder.build());
    }
}

/*
 * Started service that, on each start, deletes photo files in the training folder that no
 * attendance record points to and that are more than 15 minutes old. It then returns
 * START_NOT_STICKY, so the system does not recreate it after it is killed. It also has a reminder
 * method that posts a notification when the local attendance table has no row for today, and a
 * static helper that cancels a notification by id; onStartCommand runs only the cleanup.
 */
package ch.solrivo.nishtha_att_sys.BackgroundWorks;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.PhotoPathClass;
import ch.solrivo.nishtha_att_sys.R;
import ch.solrivo.nishtha_att_sys.activity_classes.splash_page_for_ICT;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ServiceForAlarm extends Service {

    public ServiceForAlarm() {
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        deleteUnUsedImages();
        return Service.START_NOT_STICKY;
    }

    // Notifies the user if no attendance has been recorded for today
    public void giveNotificationInCaseOfNineOClock()
    {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        simpleDateFormat.format(cal.getTime());
        // Becomes 1 only when the query below returns no row for today's date.
        int check_flag=0;

            DatabaseHandler mydb=new DatabaseHandler(getApplicationContext());
            // Today's date is written as yyyy-MM-dd with Locale.US, so it matches only rows whose
            // date column is stored in that same form.
            Cursor cursor_check_current_date=mydb.getInfoFromDB("select * from selfi_attendance_table where"+" " +
                    "selfi_attendance_table.date = '"+new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(new Date())+"'");
            if(!cursor_check_current_date.moveToFirst())
            {
                check_flag=1;
            }
            // The cursor and handler are closed before any notification work starts.
            cursor_check_current_date.close();
            mydb.close();
            if(check_flag==1) {
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.BigTextStyle bigTextStyle=new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText("\u0915\u094d\u092f\u093e \u0906\u091c \u0906\u092a\u0928\u0947 \u0928\u093f\u0937\u094d\u0920\u093e\u0902 \u092e\u0947\u0902 \u0905\u092a\u0928\u0940 \u0909\u092a\u0938\u094d\u0925\u093f\u0924\u093f \u0932\u0917\u093e\u0908 \u0939\u0948. \u0905\u0917\u0930  \u0939\u093e  \u0924\u094b \u092c\u0939\u0941\u0924 \u092c\u095d\u093f\u092f\u093e \u0905\u0917\u0930 \u0928\u0939\u0940\u0902  \u0924\u094b \u091c\u0932\u094d\u0926 \u0915\u0930\u093f\u090f |  \u0927\u0928\u094d\u092f\u0935\u093e\u0926\u094d  | \u0906\u092a\u0915\u093e \u0926\u093f\u0928 \u0936\u0941\u092d \u0939\u094b | ");
                bigTextStyle.setBigContentTitle("\u0938\u0942\u091a\u0928\u093e");
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.launcher_icon___)
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setAutoCancel(true)
                                .setSound(alarmSound)
                                .setStyle(bigTextStyle);

                // Tapping the notification opens the splash screen as a launcher entry; NEW_TASK
                // is needed because a Service context has no task of its own, and CLEAR_TOP clears
                // activities above an existing instance.
                Intent resultIntent = new Intent(this, splash_page_for_ICT.class);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                resultIntent.setAction(Intent.ACTION_MAIN);
                resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Request code 1 with FLAG_ONE_SHOT: the pending intent can be sent only once.
                PendingIntent resultPendingIntent =PendingIntent.getActivity(this,1,resultIntent,PendingIntent.FLAG_ONE_SHOT);

                mBuilder.setContentIntent(resultPendingIntent);
                Notification notification=mBuilder.build();
                // Assigning defaults and flags here replaces what the builder set, so auto-cancel
                // is added back; defaults omit DEFAULT_SOUND, so the sound from setSound is kept.
                notification.defaults = Notification.DEFAULT_LIGHTS;
                notification.defaults|= Notification.DEFAULT_VIBRATE;
                notification.flags = Notification.FLAG_AUTO_CANCEL
                        | Notification.FLAG_ONLY_ALERT_ONCE;
                // The notification with id 1111 is cancelled first, so the new one is posted fresh
                // and alerts, instead of updating the old one and staying silent under
                // ONLY_ALERT_ONCE.
                ServiceForAlarm.cancelNotification(this, 1111);
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(1111, notification);
            }
    }

    /**
     * Cancels the notification with notifyId posted by this app; the reminder uses it before
     * reposting 1111.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(ns);
        mNotificationManager.cancel(notifyId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported: it throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }
    public void deleteUnUsedImages()
    {
        // Starts empty, so when the path is not a directory the loop below runs zero times.
        String[] imagePaths = {};
        String path = null;
        File direct=null;
        try
        {
            boolean sdstatus= Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            // The folder is set, and created if absent, only when external storage is mounted;
            // otherwise direct stays null, isDirectory throws, and the empty catch ends the method
            // with nothing deleted.
            if(sdstatus)
            {
                PhotoPathClass photoPathClass=new PhotoPathClass();
                path=photoPathClass.TRAINING_PATH;
                direct = new File(path);
                direct.mkdirs();
           }
            // Any exception from listing, querying or deleting is swallowed by the empty catch, so
            // the remaining files wait for the next start.
            try
            {
                if (direct.isDirectory())
                {
                    File[] files = direct.listFiles();
                    imagePaths = new String[files.length];
                    String[] files_names=new String[files.length];
                    for (int i = 0; i < files.length; i++) {
                        imagePaths[i] = files[i].getAbsolutePath();
                        files_names[i]=files[i].getName();
                    }
                }
                Cursor cursor=null;
                DatabaseHandler mydb=new DatabaseHandler(getApplicationContext());
                try {
                    // Each file path is looked up in the in and out photo columns of the three
                    // attendance tables; the union returns an id if any of the six columns holds
                    // it.
                    for (int i = 0; i < imagePaths.length; i++) {
                        // Escape quotes so the path is safe inside the SQL string literal
                        String escapedPath = imagePaths[i].replace("'", "''");
                        cursor = mydb.getInfoFromDB(" select  id  from selfi_attendance_table where (selfi_attendance_table.in_photo_path = '" + escapedPath + "' or " +
                                " selfi_attendance_table.out_photo_path = '" + escapedPath + "') union select id from group_photo_attendance_final where " +
                                "(group_photo_attendance_final.in_photo_path ='" + escapedPath + "' or group_photo_attendance_final.out_photo_path = '" + escapedPath + "')  " +
                                "union  select id from colligue_attendance_table where (colligue_attendance_table.in_photo_path = '" + escapedPath + "' or " +
                                "colligue_attendance_table.out_photo_path = '" + escapedPath + "')");
                        // An empty result means no attendance row refers to the file, so it may be
                        // deleted.
                        if (!cursor.moveToFirst()) {
                            path = imagePaths[i];
                            File file = new File(path);
                            if (file.isFile() && file.exists()) {
                                long lastModified = file.lastModified();
                                Date lastModifiedDate = new Date(lastModified);
                                // Age is cut to whole minutes and must exceed 15: a file modified
                                // 959 s ago gives 15 min and is kept, and one modified 960 s ago
                                // gives 16 min and is deleted.
                                Long secs = (new Date().getTime() - lastModifiedDate.getTime()) / 1000;
                                Long mins = secs / 60;
                                // The file is older than 15 minutes
                                if (mins>15)
                                    file.delete();
                            }
                            mydb.close();
                        }
                        // Closes this iteration's cursor before the next query replaces it.
                        cursor.close();
                    }
                }
                finally {
                    // Closes the cursor left open when an exception breaks out of the loop, and
                    // the handler, which the loop closes only after an unused file.
                    if (cursor != null)
                        cursor.close();
                    mydb.close();
                }
            }
            catch (Exception e)
            {

            }
        }
        catch (Exception e)
        {

        }
    }
}

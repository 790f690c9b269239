/*
 * Uploads attendance records saved offline on the device (selfie, group-photo and colleague
 * records) to a server, one record at a time, from a started service. uploadAllDataToServer finds
 * the first row still pending in any of three local tables and hands its id to the matching upload
 * method. That method re-reads the row into a cursor field, stamps the photo with date and
 * coordinates through drawText, and starts an AsyncToGetData task. When the server answers "true",
 * the task's onPostExecute stamps in_upload_date, deletes the photo and calls
 * uploadAllDataToServer again. The running flag in shared preferences, the single asyncToGetData
 * field and the stamped_image_binaryImage field are shared between these steps, so each photo must
 * be stamped right before its execute call.
 */
package ch.solrivo.nishtha_att_sys.BackgroundWorks;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;

import androidx.annotation.Nullable;

import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.MyApplication;
import ch.solrivo.nishtha_att_sys.ModleClasses.SharedPreferenceToSomethingData;
import ch.solrivo.nishtha_att_sys.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs as a started service only: onBind returns null, and all work begins in onStartCommand or in
 * the callbacks of the tasks it starts.
 */
public class ServiceToUploadOfflineData extends Service {
    /**
     * The one upload task in flight. Each upload method creates a task only while this is null,
     * and each task's onPostExecute sets it back to null before moving on, so these methods never
     * have two requests out at once.
     */
    AsyncToGetData asyncToGetData;
    /**
     * Assigned in uploadAllDataToServer before any upload method runs. The three upload methods
     * and their callbacks read and update through it, so they rely on being reached through that
     * method.
     */
    DatabaseHandler databaseHandler;

    /**
     * Base64 JPEG of the photo stamped last, written by drawText and passed as an argument to
     * execute. It is emptied before each stamping, so a failed stamping leaves it as an empty
     * string.
     */
    String stamped_image_binaryImage = "";
    /**
     * Base64 of the cropped group image, or null when that file is missing or cannot be encoded.
     */
    String singleImageBase64 = "";


    /**
     * Set by getFileFormatImage; the selfie and colleague uploads reset it to null before reading
     * their row.
     */
    File fileToSend = null;

    /**
     * Row of the selfie record being sent. It is a field because the task's onPostExecute reads
     * date, id, inOrOut and photoPath from it after the request returns.
     */
    Cursor cursorToGetOneDayAttendanceWithInOrOutData = null;
    /**
     * Row of the group record being sent. The callback reads it to stamp the row and to find the
     * cropped image to delete.
     */
    Cursor cursorToGetOneDayAttendanceWithInOrOutDataGroup = null;
    /**
     * Row of the colleague record being sent. The callback reads it both on success and on a final
     * rejection.
     */
    Cursor cursorToGetOneDayAttendanceWithInOrOutDataCollegue = null;


    /**
     * Binding is not supported, so clients can only start this service, not bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The shared-preference flag works as a lock across start commands. While an upload chain
        // is running, a new start does nothing, and the running chain later picks up any rows
        // added in the meantime. A null intent is the system's restart after the process was
        // killed: no request of the killed process is in flight any more, so a flag it left
        // raised is released first.
        if (intent == null) {
            new SharedPreferenceToSomethingData(ServiceToUploadOfflineData.this).isRunningAttendanceUploading(false);
        }
        if (!new SharedPreferenceToSomethingData(ServiceToUploadOfflineData.this).getIsRunningAttendanceUploading()) {
            uploadAllDataToServer();
        }
        // With START_STICKY the system recreates the service after killing it and
        // calls this again with a null intent. That null intent releases the flag above.
        return START_STICKY;
    }

    /**
     * Only the superclass is called; the running flag and any task in flight are left as they are.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Stamps date and location onto the image and stores the result as Base64 in stamped_image_binaryImage
    public void drawText(Bitmap bitmapImage, String lat, String longitude, String dateToPlaceOnImage) {

        // For a date text D, lat 12.5 and longitude 77.1 the string is "D ,12.5,77.1", with a
        // space only before the first comma.
        String dateAndLatAndLngToPlaceOnImage = dateToPlaceOnImage + " ," + lat + "," + longitude;

        float scale = getResources().getDisplayMetrics().density;

        TextPaint paint = new TextPaint(Paint.LINEAR_TEXT_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.RED);
        // getDimension returns the resource size already converted to pixels for the current
        // display.
        paint.setTextSize(getResources().getDimension(R.dimen.textsize_for_draw_text));

        // Using the bitmap's width as the layout width makes a long string wrap onto further lines
        // instead of running past the right edge of the photo.
        int width = bitmapImage.getWidth();
        // The two 1.0f values are the line spacing multiplier and an extra 1 pixel added between
        // lines. includePad false drops the extra top and bottom padding.
        StaticLayout mTextLayout = new StaticLayout(dateAndLatAndLngToPlaceOnImage, paint, width, Layout.Alignment.ALIGN_NORMAL,
                1.0f, 1.0f, false); // step 1

        Bitmap bitmap = Bitmap.createBitmap(bitmapImage);
        // The copy is ARGB_8888 and mutable because a Canvas can only draw on a mutable bitmap. A
        // bitmap decoded from a file is in general not mutable, and Canvas throws for it.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true); // step 2

        // The canvas draws straight into the copied bitmap, so the text becomes part of its
        // pixels.
        Canvas canvas = new Canvas(bitmap); // step 3
        canvas.save(); // step 4
        // An offset of 0,0 keeps the text at the top-left corner; save and restore bracket any
        // offset so the canvas state is unchanged afterwards.
        canvas.translate(0, 0); // step 5
        mTextLayout.draw(canvas); // step 6
        canvas.restore();
        ByteArrayOutputStream outputStreamAfterDraw = new ByteArrayOutputStream();

        // Quality 100 is the highest JPEG quality value, so the re-encoded photo keeps as much
        // detail as JPEG allows.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStreamAfterDraw);

        byte[] image = outputStreamAfterDraw.toByteArray();


        // The result goes into a field rather than a return value. The upload methods read
        // stamped_image_binaryImage right after this, so the field holds the most recently stamped
        // image of any record type.
        stamped_image_binaryImage = Base64.encodeToString(image, Base64.DEFAULT);

    }

    /**
     * Encodes the file as JPEG at quality 100 and returns Base64 with no text stamp. It returns
     * null when the file does not exist, or when decoding fails: decodeFile returns null for data
     * it cannot decode, the compress call then throws, and the catch turns that into null.
     */
    public String getBase64ImageForCroppedImage(String filePath) {
        File f = new File(filePath);
        if (f.exists()) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                ByteArrayOutputStream outputStreamAfterDraw = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStreamAfterDraw);
                byte[] image = outputStreamAfterDraw.toByteArray();
                return Base64.encodeToString(image, Base64.DEFAULT);

            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Stamps the photo and leaves the result in stamped_image_binaryImage; nothing is returned. If
     * the file is missing or any step fails, the field is left empty, so no earlier record's
     * image goes out with this one.
     */
    public void getBase64ImageFromPath(String filePath, String lat, String longitude, String dateToPlaceOnImage) {
        // Emptying the field before the exists check means a missing file also leaves no old image
        // behind.
        File f = new File(filePath);
        stamped_image_binaryImage = "";


        if (f.exists()) {
            try {
                // For an undecodable file this is null, the next call throws, the empty catch
                // swallows it, and the field stays empty.
                Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                ByteArrayOutputStream outputStreamAfterDraw = new ByteArrayOutputStream();


                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStreamAfterDraw);
                // drawText does not change this bitmap; it draws on its own mutable copy and
                // writes the result to stamped_image_binaryImage.
                drawText(bitmap, lat, longitude, dateToPlaceOnImage);

            } catch (Exception e) {

            }
        }
    }

    /**
     * Deletes the file if it is present. The boolean result of delete is ignored, so a failed
     * delete leaves the file in place without any sign, and a missing file is a no-op.
     */
    public void deleteUnUsedImage(String filename) {
        File f = new File(filename);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * Returns a File for filePath whether or not it exists, and leaves the stamped Base64 in
     * stamped_image_binaryImage. The callers ignore the return value and rely on the fileToSend
     * field instead.
     */
    public File getFileFormatImage(String filePath, String lat, String longitude, String dateToPlaceOnImage) {
        File f = new File(filePath);
        // Set before the exists check, so fileToSend is non-null even when decoding fails. The
        // request then goes out with an empty stamped image.
        fileToSend = new File(filePath);
        // Emptied first, so a photo that cannot be decoded is not sent with the previous
        // record's stamped image.
        stamped_image_binaryImage = "";


        if (f.exists()) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                ByteArrayOutputStream outputStreamAfterDraw = new ByteArrayOutputStream();


                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStreamAfterDraw);
                drawText(bitmap, lat, longitude, dateToPlaceOnImage);

            } catch (Exception e) {

            }
        }
        return f;
    }

    /**
     * Returns a device identifier for the slot named by firstOrSecond. On API 29 and up it is the
     * ANDROID_ID from Settings.Secure for either slot. From API 23 to 28 it is
     * TelephonyManager.getDeviceId for slot 0 or 1, and below API 23 the first slot uses
     * getDeviceId().
     */
    public String getImei(String firstOrSecond) {
        String imeiNumber = "";


        TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Any value other than "first" takes the second-slot branch, and a null argument throws
        // NullPointerException from equals.
        if (firstOrSecond.equals("first")) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // getPhoneCount only exists from API 23, which is why it is asked only inside the
                // M check.
                if (telephony.getPhoneCount() == 2) {


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        imeiNumber = android.provider.Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                                android.provider.Settings.Secure.ANDROID_ID);
                    } else {
                        // getDeviceId(int) takes a slot index from 0, so slot 0 is the first SIM.
                        imeiNumber = telephony.getDeviceId(0);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        imeiNumber = android.provider.Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                                android.provider.Settings.Secure.ANDROID_ID);
                    } else {
                        imeiNumber = telephony.getDeviceId(0);
                    }

                }
            } else {
                // Below API 23 only getDeviceId() without a slot index exists, so the first
                // identifier comes from that form.
                imeiNumber = telephony.getDeviceId();
            }
        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (telephony.getPhoneCount() == 2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        imeiNumber = android.provider.Settings.Secure.getString(
                                MyApplication.getContext().getContentResolver(),
                                android.provider.Settings.Secure.ANDROID_ID);
                    } else {
                        // Slot index 1 is the second SIM on a dual-SIM device.
                        imeiNumber = telephony.getDeviceId(1);
                    }
                    //device has dual sim support
                } else {
                    //device has only one sim support
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        imeiNumber = android.provider.Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                                android.provider.Settings.Secure.ANDROID_ID);
                    } else {
                        imeiNumber = telephony.getDeviceId(1);
                    }
                }
            } else {
                // Below API 23 no slot index can be passed, so the second identifier is an empty
                // string.
                return "";
            }
        }
        return imeiNumber;
    }

    /**
     * True only when a file or directory exists at photoPath. A null path makes new File throw
     * NullPointerException, which each caller's surrounding catch swallows.
     */
    public boolean isPathExistOrNot(String photoPath) {

        File file = new File(photoPath);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends at most one pending record per call, and a record is pending while its in_upload_date
     * is ''. When an upload succeeds, its path clears the flag and calls this method again.
     * Records therefore go out one after another until the union query returns no rows, which
     * clears the flag and ends the chain. A refusal or no reply also clears the flag and ends it.
     */
    public void uploadAllDataToServer() {
        // A raised flag makes the whole call a no-op, so only a caller that has cleared the flag
        // can move the chain on to the next record.
        if (!new SharedPreferenceToSomethingData(ServiceToUploadOfflineData.this).getIsRunningAttendanceUploading()) {
            // A new handler is made on each pass and kept in the field, which the upload methods
            // and their callbacks use for queries and updates.
            databaseHandler = new DatabaseHandler(ServiceToUploadOfflineData.this);


            AsyncToGetData asyncChecking = new AsyncToGetData(ServiceToUploadOfflineData.this);
            // Without a connection nothing is queried and the flag is left as the caller set it,
            // so the chain stops until the next start.
            if (asyncChecking.isConnectingToInternet()) {
                Cursor cursor = null;
                try {
                    // The union lists pending rows of all three tables, each tagged with its
                    // tableName. For example, one pending selfie row and two pending group rows
                    // give three rows. With no ORDER BY, whichever row SQLite returns first is
                    // sent next.
                    cursor = new DatabaseHandler(ServiceToUploadOfflineData.this).getInfoFromDB("select  id,  'selfi' as tableName from selfi_attendance_table where in_upload_date = ''  union all  select id, 'group_attendance' as tableName from  group_photo_attendance_final where in_upload_date = '' union all  select id , 'coligue_attendance' as tableName from colligue_attendance_table where in_upload_date = '' ");


                    // Only the first row is used. The others are found again by the later passes
                    // that each successful upload triggers.
                    if (cursor.moveToFirst()) {
                        if (cursor.getString(cursor.getColumnIndex("tableName")).equals("selfi")) {
                            // The flag is raised before the upload starts, so an onStartCommand
                            // arriving while the request is out does not begin a second chain.
                            new SharedPreferenceToSomethingData(ServiceToUploadOfflineData.this).isRunningAttendanceUploading(true);
                            upload_selfie_attendanceNew(cursor.getString(cursor.getColumnIndex("id")));

                        } else if (cursor.getString(cursor.getColumnIndex("tableName")).equals("group_attendance")) {
                            new SharedPreferenceToSomethingData(ServiceToUploadOfflineData.this).isRunningAttendanceUploading(true);
                            upload_subordinate_attendanceNew(cursor.getString(cursor.getColumnIndex("id")));

                        } else if (cursor.getString(cursor.getColumnIndex("tableName")).equals("coligue_attendance")) {
                            new SharedPreferenceToSomethingData(ServiceToUploadOfflineData.this).isRunningAttendanceUploading(true);
                            upload_colligue_attendanceNew(cursor.getString(cursor.getColumnIndex("id")));
                        }
                    } else {
                        // Nothing is pending: the task field is reset and the flag released, so
                        // the next start begins a fresh chain.
                        asyncToGetData = null;
                        new SharedPreferenceToSomethingData(ServiceToUploadOfflineData.this).isRunningAttendanceUploading(false);
                    }
                } catch (Throwable th) {
                    throw th;
                } finally {
                }

            }

        }
    }

    /**
     * Sends one selfie row by id. When the row's photo file is gone, it instead stamps the row as
     * uploaded without sending and passes on to the next record.
     */
    public void upload_selfie_attendanceNew(String id) {

        try {
            // Re-reads the row by id and still requires in_upload_date = ''. A row stamped since
            // the union query therefore yields nothing here. inOrOut is the constant 'in' for
            // every row. fileToSend is cleared so that only this row's photo can be sent.
            fileToSend = null;
            cursorToGetOneDayAttendanceWithInOrOutData = databaseHandler.getInfoFromDB("select date, id,  emp_id, in_photo_path as photoPath,  date_to_send_as_attend_time as date_to_send_as_attend_time , in_lat as lat, in_lng as lng, 'in' as inOrOut ,  ifnull(remark,'') as remark from selfi_attendance_table where in_upload_date = '' and id = '" + id + "'");
            if (cursorToGetOneDayAttendanceWithInOrOutData.moveToFirst()) {

                try {
                    // A photo no longer on disk cannot be sent, so the row is stamped instead of
                    // uploaded. Without that, every pass would keep finding it pending.
                    if (isPathExistOrNot(cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath")))) {
                        getFileFormatImage(cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath")),
                                cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lat")),
                                cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lng")),
                                cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")));

                    } else {
                        ContentValues contentValues = new ContentValues();
                        if (cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")).equals("in")) {
                            // Formatting with Locale.US keeps the digits of the stamp ASCII
                            // whatever the device language is.
                            contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new java.util.Date()));
                        } else {
                            contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new java.util.Date()));
                        }
                        // The update matches both the date and the id read from the row.
                        databaseHandler.updateIntoIntoDB("selfi_attendance_table", contentValues, "date = '" + cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date")) + "' and id= '" + cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")) + "' ");

                        // Released before the call below, because uploadAllDataToServer does
                        // nothing while the flag is raised.
                        new SharedPreferenceToSomethingData(ServiceToUploadOfflineData.this).isRunningAttendanceUploading(false);
                        uploadAllDataToServer();
                    }

                } catch (Exception ee) {

                }
            }

            // Only non-null after getFileFormatImage ran for an existing photo. When no row
            // matched, or its photo was missing, no request is built here.
            if (fileToSend != null) {
                // When a task is already in flight, no request is built for this row and it stays
                // pending for a later pass.
                if (asyncToGetData == null) {
                    // The number 22 and the photo file go to the AsyncToGetData constructor as
                    // they stand. The callback below reads the task's response field rather than
                    // the s parameter.
                    asyncToGetData = new AsyncToGetData(this, 22, fileToSend) {
                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                            try {

                                // Cleared first so that the uploadAllDataToServer call below can
                                // create a task for the next record.
                                ServiceToUploadOfflineData.this.asyncToGetData = null;

                                if (response != null) {
                                    if (response.equals("true")) {

                                        ContentValues contentValues = new ContentValues();
                                        if (cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")).equals("in")) {
                                            contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new java.util.Date()));
                                        } else {
                                            contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new java.util.Date()));
                                        }
                                        databaseHandler.updateIntoIntoDB("selfi_attendance_table", contentValues, "date = '" + cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date")) + "' and id= '" + cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")) + "' ");

                                        // Only the photo file is removed; the row stays in the
                                        // table, carrying its upload stamp.
                                        deleteUnUsedImage(cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath")));
                                        new SharedPreferenceToSomethingData(context).isRunningAttendanceUploading(false);
                                        uploadAllDataToServer();
                                    } else {

                                        // Any other response leaves in_upload_date empty and ends
                                        // the chain; the next start sends this row again (going on
                                        // would pick it again at once, without end).
                                        new SharedPreferenceToSomethingData(context).isRunningAttendanceUploading(false);
                                    }

                                } else {
                                    // No reply (network failure): the flag is released so the next
                                    // start uploads again.
                                    new SharedPreferenceToSomethingData(context).isRunningAttendanceUploading(false);
                                }

                            } catch (Exception ee) {

                            }
                        }
                    };
                    // Arguments are positional. stamped_image_binaryImage was filled just above by
                    // getFileFormatImage through drawText.
                    asyncToGetData.execute(cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("emp_id")),
                            cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lat")),
                            cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lng")),
                            "1",
                            stamped_image_binaryImage,
                            cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")),
                            getImei("first"),
                            cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("remark")));

                }
            }
        } finally {
        }
    }

    /**
     * Sends one group-photo row by id and checks the connection itself. The request carries a JSON
     * array with one object holding the comma-separated emp_id string and the Base64 cropped
     * image, and the stamped full photo goes as a separate argument. No file is attached.
     */
    public void upload_subordinate_attendanceNew(String id) {

        AsyncToGetData asyncChecking = new AsyncToGetData(ServiceToUploadOfflineData.this);
        if (asyncChecking.isConnectingToInternet()) {
            try {

                // emp_id holds several employee ids in one string, returned as commaSeparateEmp.
                // The imei stored with the row is sent instead of this device's identifier.
                cursorToGetOneDayAttendanceWithInOrOutDataGroup = databaseHandler.getInfoFromDB("select date, id, in_time, in_lat as lat, in_lng as lng, (emp_id) as commaSeparateEmp, in_photo_path as photoPath, imei, date_to_send_as_attend_time as date_to_send_as_attend_time, cropped_image_in as croppedImage, 'in' as inOrOut from group_photo_attendance_final where in_upload_date = '' and id = '" + id + "' ");
                if (cursorToGetOneDayAttendanceWithInOrOutDataGroup.moveToFirst()) {

                    try {
                        // The object is added to the array only when the full photo exists, so the
                        // array's length later tells whether to send at all.
                        JSONArray attendanceJSONArray = new JSONArray();
                        JSONObject attendanceJSONObject;
                        String commaSeparatedEmp;

                        commaSeparatedEmp = cursorToGetOneDayAttendanceWithInOrOutDataGroup.getString(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getColumnIndex("commaSeparateEmp"));
                        attendanceJSONObject = new JSONObject();

                        // Only the full photo's existence is checked. When the cropped image is
                        // missing the record is still sent, without emp_image, because
                        // JSONObject.put with a null value removes the key.
                        if (isPathExistOrNot(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getString(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getColumnIndex("photoPath")))) {
                            attendanceJSONObject.put("emp_id", commaSeparatedEmp);

                            try {

                                singleImageBase64 = getBase64ImageForCroppedImage(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getString(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getColumnIndex("croppedImage")));

                                attendanceJSONObject.put("emp_image", singleImageBase64);
                                // Fills stamped_image_binaryImage with the stamped full photo, which
                                // is sent separately from the cropped image.
                                getBase64ImageFromPath(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getString(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getColumnIndex("photoPath")),
                                        cursorToGetOneDayAttendanceWithInOrOutDataGroup.getString(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getColumnIndex("lat")),
                                        cursorToGetOneDayAttendanceWithInOrOutDataGroup.getString(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getColumnIndex("lng")),
                                        cursorToGetOneDayAttendanceWithInOrOutDataGroup.getString(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getColumnIndex("date_to_send_as_attend_time")));
                            } catch (Exception ee) {

                            }
                            // Added even if encoding inside the try above failed, so the record
                            // goes out with whatever fields were set by then.
                            attendanceJSONArray.put(attendanceJSONObject);

                        } else {
                            // A missing full photo is handled as for selfies: the row is stamped
                            // so it stops being found as pending.
                            ContentValues contentValues = new ContentValues();
                            if (cursorToGetOneDayAttendanceWithInOrOutDataGroup.getString(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getColumnIndex("inOrOut")).equals("in")) {
                                contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new java.util.Date()));
                            } else {
                                contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new java.util.Date()));
                            }
                            databaseHandler.updateIntoIntoDB("group_photo_attendance_final", contentValues, "date = '" + cursorToGetOneDayAttendanceWithInOrOutDataGroup.getString(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getColumnIndex("date")) + "' and id= '" + cursorToGetOneDayAttendanceWithInOrOutDataGroup.getString(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getColumnIndex("id")) + "' ");

                            new SharedPreferenceToSomethingData(ServiceToUploadOfflineData.this).isRunningAttendanceUploading(false);
                            uploadAllDataToServer();
                        }


                        // The array is empty only when the photo was missing and the row was
                        // stamped above. In that case the chain has already moved on through
                        // uploadAllDataToServer.
                        if (attendanceJSONArray.length() > 0) {
                            if (this.asyncToGetData == null) {
                                // The number 21 goes to the constructor with no file, because both
                                // images travel as Base64 strings in the arguments.
                                this.asyncToGetData = new AsyncToGetData(this, 21) {
                                    @Override
                                    protected void onPostExecute(String s) {
                                        super.onPostExecute(s);
                                        try {

                                            ServiceToUploadOfflineData.this.asyncToGetData = null;

                                            // Any response other than "true" leaves the row
                                            // pending and ends the chain, so it is picked again on
                                            // the next start.
                                            if (response.equals("true")) {

                                                ContentValues contentValues = new ContentValues();
                                                if (cursorToGetOneDayAttendanceWithInOrOutDataGroup.getString(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getColumnIndex("inOrOut")).equals("in")) {
                                                    contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new java.util.Date()));
                                                } else {
                                                    contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new java.util.Date()));
                                                }
                                                databaseHandler.updateIntoIntoDB("group_photo_attendance_final", contentValues, "date = '" + cursorToGetOneDayAttendanceWithInOrOutDataGroup.getString(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getColumnIndex("date")) + "' and id= '" + cursorToGetOneDayAttendanceWithInOrOutDataGroup.getString(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getColumnIndex("id")) + "' ");

                                                // Only the cropped image is deleted on success; the
                                                // full photo at photoPath stays on disk.
                                                deleteUnUsedImage(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getString(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getColumnIndex("croppedImage")));
                                                new SharedPreferenceToSomethingData(context).isRunningAttendanceUploading(false);
                                                uploadAllDataToServer();
                                            } else {

                                                new SharedPreferenceToSomethingData(context).isRunningAttendanceUploading(false);
                                            }

                                        } catch (Exception ee) {
                                            // A null response (no reply) lands here; the flag is
                                            // released so the next start uploads again.
                                            new SharedPreferenceToSomethingData(context).isRunningAttendanceUploading(false);
                                        }
                                    }
                                };
                                // Arguments are positional. The JSON array text comes first and
                                // the stamped full photo sixth. date_to_send_as_attend_time is
                                // passed twice, as the fifth and eighth values, and inOrOut comes
                                // last.
                                this.asyncToGetData.execute(String.valueOf(attendanceJSONArray),
                                        cursorToGetOneDayAttendanceWithInOrOutDataGroup.getString(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getColumnIndex("lat")),
                                        cursorToGetOneDayAttendanceWithInOrOutDataGroup.getString(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getColumnIndex("lng")),
                                        "2",
                                        cursorToGetOneDayAttendanceWithInOrOutDataGroup.getString(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getColumnIndex("date_to_send_as_attend_time")),
                                        stamped_image_binaryImage,
                                        cursorToGetOneDayAttendanceWithInOrOutDataGroup.getString(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getColumnIndex("imei")),
                                        cursorToGetOneDayAttendanceWithInOrOutDataGroup.getString(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getColumnIndex("date_to_send_as_attend_time")),
                                        cursorToGetOneDayAttendanceWithInOrOutDataGroup.getString(cursorToGetOneDayAttendanceWithInOrOutDataGroup.getColumnIndex("inOrOut"))
                                );
                            }
                        }
                    } catch (Exception e) {
                        // Failures while reading the row or building the JSON are printed, and the
                        // row keeps its empty in_upload_date.
                        e.printStackTrace();
                    }
                }
            } finally {
            }
        }
    }

    /**
     * Sends one colleague row by id, identified by the colleague's mobile number and a reason id.
     * Unlike the other two paths, its callback also stamps rows the server finally rejects.
     */
    public void upload_colligue_attendanceNew(String id) {
        AsyncToGetData asyncChecking = new AsyncToGetData(this);
        if (asyncChecking.isConnectingToInternet()) {
            try {

                // Same pending filter by id as for selfies. The mobile number and reason id are
                // read from this row for the request. fileToSend is cleared as for selfies.
                fileToSend = null;
                cursorToGetOneDayAttendanceWithInOrOutDataCollegue = databaseHandler.getInfoFromDB("select date, id, emp_id, coligue_mobile_number, coligue_attendance_reason_id, in_photo_path as photoPath, date_to_send_as_attend_time as date_to_send_as_attend_time, in_lat as lat, in_lng as lng, 'in' as inOrOut , ifnull(remark,'') as remark from colligue_attendance_table where in_upload_date = '' and id = '" + id + "'");
                if (cursorToGetOneDayAttendanceWithInOrOutDataCollegue.moveToFirst()) {

                    try {
                        // A missing photo is handled as for selfies: the row is stamped without
                        // sending and the chain moves on.
                        if (isPathExistOrNot(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("photoPath")))) {

                            getFileFormatImage(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("photoPath")),
                                    cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("lat")),
                                    cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("lng")),
                                    cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("date_to_send_as_attend_time")));
                        } else {

                            ContentValues contentValues = new ContentValues();
                            if (cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("inOrOut")).equals("in")) {
                                contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new java.util.Date()));
                            } else {
                                contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new java.util.Date()));
                            }
                            databaseHandler.updateIntoIntoDB("colligue_attendance_table", contentValues, "date = '" + cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("date")) + "' and id= '" + cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("id")) + "' ");
                            new SharedPreferenceToSomethingData(ServiceToUploadOfflineData.this).isRunningAttendanceUploading(false);
                            uploadAllDataToServer();
                        }

                    } catch (Exception ee) {

                    }
                }


                // Non-null only when the photo existed and getFileFormatImage ran for this row.
                if (fileToSend != null) {
                    if (this.asyncToGetData == null) {
                        // The number 23 and the photo file go to the constructor as they stand.
                        // The callback below reads the task's response and message fields.
                        this.asyncToGetData = new AsyncToGetData(this, 23, fileToSend) {
                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                try {

                                    ServiceToUploadOfflineData.this.asyncToGetData = null;

                                    // A null response throws here and falls into the catch below.
                                    if (response.equals("true")) {

                                        ContentValues contentValues = new ContentValues();
                                        if (cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("inOrOut")).equals("in")) {
                                            contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new java.util.Date()));
                                        } else {
                                            contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new java.util.Date()));
                                        }
                                        databaseHandler.updateIntoIntoDB("colligue_attendance_table", contentValues, "date = '" + cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("date")) + "' and id= '" + cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("id")) + "' ");

                                        deleteUnUsedImage(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("photoPath")));
                                        new SharedPreferenceToSomethingData(context).isRunningAttendanceUploading(false);
                                        uploadAllDataToServer();
                                    } else {
                                        // "false", or "falseWithWrongPhoneNumber" for a number no
                                        // employee has, is a final rejection. The row is stamped
                                        // anyway, with the server message in problem and isSeen set
                                        // to "N", so it is not retried, and its photo is deleted.
                                        // Any other response leaves the row pending.
                                        if (response.equals("false") || response.equals("falseWithWrongPhoneNumber")) {
                                            ContentValues contentValues = new ContentValues();
                                            if (cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("inOrOut")).equals("in")) {
                                                contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new java.util.Date()));
                                            } else {
                                                contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new java.util.Date()));
                                            }
                                            // message is the task's field, read after the
                                            // response, and is saved as the row's problem text.
                                            contentValues.put("problem", message);
                                            contentValues.put("isSeen", "N");
                                            databaseHandler.updateIntoIntoDB("colligue_attendance_table", contentValues, "date = '" + cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("date")) + "' and id= '" + cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("id")) + "' ");
                                            deleteUnUsedImage(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("photoPath")));

                                            uploadAllDataToServer();
                                        }
                                        new SharedPreferenceToSomethingData(context).isRunningAttendanceUploading(false);
                                        uploadAllDataToServer();
                                    }
                                } catch (Exception ee) {
                                    // A null response (no reply) lands here; the flag is released
                                    // so the next start uploads again.
                                    new SharedPreferenceToSomethingData(context).isRunningAttendanceUploading(false);
                                }
                            }
                        };
                        // Positional arguments: the colleague's mobile number takes the first
                        // place, where the selfie request sends emp_id. The reason id is added as
                        // a ninth value after the remark.
                        this.asyncToGetData.execute(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("coligue_mobile_number")),
                                cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("lat")),
                                cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("lng")),
                                "4",
                                stamped_image_binaryImage,
                                cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("date_to_send_as_attend_time")),
                                getImei("first"),
                                cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("remark")),
                                cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getString(cursorToGetOneDayAttendanceWithInOrOutDataCollegue.getColumnIndex("coligue_attendance_reason_id"))
                        );
                    }
                }
            } finally {

            }
        }
    }
}

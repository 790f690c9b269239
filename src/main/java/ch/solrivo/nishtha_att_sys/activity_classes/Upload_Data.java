/*
 * Counts the group photo, selfie and colleague attendance rows pending in the local database and
 * uploads them one row at a time through AsyncToGetData tasks. An upload method reads the first
 * pending row, stamps its photo with time and coordinates into the shared field
 * stamped_image_binaryImage, and starts a request. On reply, onPostExecute writes a timestamp into
 * in_upload_date or out_upload_date, which ends that half's pending state ('' means pending), and
 * calls an upload method again for the next row. The background upload service is stopped while
 * this screen is open and restarted in onBackPressed.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.BackgroundWorks.ServiceToUploadOfflineData;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.MyApplication;
import ch.solrivo.nishtha_att_sys.ModleClasses.PhotoPathClass;
import ch.solrivo.nishtha_att_sys.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The views and databaseHandler are set up in onCreate and every other method uses them, so none
 * may run before it. State moves between methods through fields rather than return values:
 * stamped_image_binaryImage, fileToSend and, for upload_selfie_attendance, the cursor field.
 * Whichever upload method ran last decides what these hold, so the order of the stamping call, the
 * fileToSend test and execute inside each method matters.
 */
public class Upload_Data extends AppCompatActivity {
    Button btnUpload, fbtForProblem;
    Button btnShowColleguePhotoAttendanceUpload, fbtForShowFaceRecognizeFolder, btnShowSelfiePhotoAttendanceUpload, btnShowGroupPhotoAttendanceUpload;
    TextView txtDataGroupAttendanceToUpload, txtDataSelfiAttedanceToUpload, txtDataColigueToUpload;
    DatabaseHandler databaseHandler;
    Toolbar toolbar;
    /**
     * Holds the last stamped photo as Base64 text and is shared by every upload method: drawText
     * writes it, and each upload method passes it as an execute argument right after stamping. The
     * argument is read when execute is called, so a later stamp for another row does not change a
     * request already started.
     */
    String stamped_image_binaryImage = "";
    /**
     * Used only by upload_selfie_attendance, whose callback reads this field when the reply
     * arrives instead of a captured local; if that method runs again before the reply, the
     * callback reads the newer cursor. upload_selfie_attendanceNew declares a local of the same
     * name, which hides this field there.
     */
    Cursor cursorToGetOneDayAttendanceWithInOrOutData = null;

    /**
     * Opens the showErrorMessagesOfAttendances screen. It takes a View so it has the signature a
     * layout android:onClick handler needs. When the user comes back, onResume recounts the
     * problem badge through getMessageCount.
     */
    public void show_message_dialog(View v) {

        startActivity(new Intent(this, showErrorMessagesOfAttendances.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView because views take their theme attributes when
        // the layout is inflated; a theme set afterwards would not reach them.
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.upload_data);
        toolbar = (Toolbar) findViewById(R.id.toolbarr);

        btnUpload = findViewById(R.id.btnUploadData);
        fbtForProblem = findViewById(R.id.fbtForProblem);
        btnShowColleguePhotoAttendanceUpload = findViewById(R.id.btnShowColleguePhotoAttendanceUpload);
        fbtForShowFaceRecognizeFolder = findViewById(R.id.fbtForShowFaceRecognizeFolder);
        btnShowSelfiePhotoAttendanceUpload = findViewById(R.id.btnShowSelfiePhotoAttendanceUpload);
        btnShowGroupPhotoAttendanceUpload = findViewById(R.id.btnShowGroupPhotoAttendanceUpload);

        // The upload button always starts from uploadAllDataToServer, which walks all three
        // tables. The methods below that take a View are separate entry points with their own
        // chains.
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadAllDataToServer();
            }
        });

        // setSupportActionBar must come before the getSupportActionBar calls: with the NoActionBar
        // theme there is no action bar until the toolbar is installed, and those calls would act
        // on null. The home arrow enabled here is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("UPLOAD DATA");

        txtDataGroupAttendanceToUpload = findViewById(R.id.txtDataGroupAttendanceToUpload);
        txtDataSelfiAttedanceToUpload = findViewById(R.id.txtDataSelfiAttedanceToUpload);
        txtDataColigueToUpload = findViewById(R.id.txtDataColigueToUpload);
        // databaseHandler must exist, and the three count labels must already be found, before
        // setDataCountForUpload runs, since that method queries through the one and writes into
        // the others.
        databaseHandler = new DatabaseHandler(this);
        setDataCountForUpload();


        // The background upload service is stopped so it does not run alongside the uploads
        // started from this screen; onBackPressed starts it again.
        stopService(new Intent(Upload_Data.this, ServiceToUploadOfflineData.class));
        getMessageCount();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so on first open the badge is counted twice.
        // The call here is what refreshes it after returning from showErrorMessagesOfAttendances
        // or any other screen.
        getMessageCount();


    }

    /**
     * Refreshes the three pending counts shown on screen. The upload methods compare these labels
     * with "0" to decide whether to run, so call this after every change to an upload date. The
     * selfie and colleague counts use in_upload_date only; the group count adds the pending out
     * halves (out_upload_date = ''), as the Drawer's sync button does.
     */
    public void setDataCountForUpload() {
        Cursor cursor = null;
        try
        {
            // For two rows, A with both halves pending and B with only its out half pending, the
            // first select returns A and the second returns A and B, so the label shows 3 although
            // only two rows exist. Each pending half counts once, which matches the
            // one-half-per-request upload in uploadData.
            cursor = databaseHandler.getInfoFromDB("select count(*) as dataCount from ( select * from group_photo_attendance_final where in_upload_date = '' union all select * from group_photo_attendance_final where out_upload_date = '') as MainTable");
            if (cursor.moveToFirst())
            {
                txtDataGroupAttendanceToUpload.setText(String.valueOf(cursor.getString(cursor.getColumnIndex("dataCount"))));
            }
        } catch (Exception e)
        {
            // A failed group count shows an empty toast and returns at once, so the selfie and
            // colleague labels keep their old text. The finally block still closes the cursor
            // before the return takes effect.
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            return;
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        // The selfie and colleague counts share one outer catch, so a failure in the selfie query
        // also skips the colleague count. The cursor variable is reused, and each inner finally
        // closes the previous cursor before it is reassigned.
        try
        {
            try
            {
                // count(*) with no GROUP BY always yields exactly one row, so moveToFirst succeeds
                // and the label gets a number even when nothing is pending; that is how it reaches
                // the "0" that the upload gates test for.
                cursor = databaseHandler.getInfoFromDB("select count(*) as dataCount from selfi_attendance_table where in_upload_date = ''");
                if (cursor.moveToFirst())
                {
                    txtDataSelfiAttedanceToUpload.setText(String.valueOf(cursor.getString(cursor.getColumnIndex("dataCount"))));
                }
            } finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
            try
            {
                cursor = databaseHandler.getInfoFromDB("select count(*) as dataCount from colligue_attendance_table where in_upload_date = ''");
                if (cursor.moveToFirst())
                {
                    txtDataColigueToUpload.setText(String.valueOf(cursor.getString(cursor.getColumnIndex("dataCount"))));
                }
            } finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        } catch (Exception e)
        {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar's home arrow goes through onBackPressed, which this class overrides, so
        // leaving by the arrow also restarts ServiceToUploadOfflineData. The call still falls
        // through to the superclass afterwards.
        if (id == android.R.id.home)
        {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    //to delete an image file if it exists
    public void deleteUnUsedImage(String imagePath) {

        // equals is called on imagePath, so it must not be null. The result of delete is ignored:
        // a file that cannot be removed stays on disk with no message. Upload callbacks call this
        // only after the server accepted a half, or after a colleague refusal.
        if (!imagePath.equals(""))
        {
            File file_to_send = new File(imagePath);
            if (file_to_send.exists())
            {
                file_to_send.delete();
            }
        }
    }

    //to check whether the file exists
    public boolean isPathExistOrNot(String imagePath) {

        // Returns File.exists for the path. The File constructor throws a NullPointerException for
        // a null path, so a NULL photo column throws here; every call site in this class sits
        // inside a try, which catches it.
        File file_to_send = new File(imagePath);
        if (file_to_send.exists())
        {
            return true;
        } else
        {
            return false;
        }
    }

    public void getMessageCount() {
        // Counts colleague rows that carry problem text and whose isSeen is 'N' or 'Y', so
        // problems already viewed still count. A NULL in problem or isSeen makes its comparison
        // unknown in SQL, so such rows are left out. The alias coutnOfMessage must match the
        // column name read below.
        String query = "select count(*) as coutnOfMessage from colligue_attendance_table" + " where (colligue_attendance_table.isSeen = 'N' or colligue_attendance_table.isSeen = 'Y') and problem!=''";
        Cursor cursor = null;
        try
        {
            cursor = databaseHandler.getInfoFromDB(query);
            if (cursor.moveToFirst())
            {
                // There is no catch here: a query failure propagates to onCreate or onResume,
                // while finally still closes the cursor.
                fbtForProblem.setText(cursor.getString(cursor.getColumnIndex("coutnOfMessage")));
            }
        } finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

    }

    /**
     * Button entry point. Picks the first row pending on in_upload_date from any of the three
     * tables and hands its id to the matching *New method. Those methods call back here after a
     * reply, so rows go up one at a time until this query comes back empty. Selfie and group call
     * back on "true", and colleague on "true" or a final refusal; any other reply ends the run.
     * Once no "in" half is left, uploadData sends the pending "out" halves.
     */
    public void uploadAllDataToServer() {
        AsyncToGetData asyncToGetData = new AsyncToGetData(this);
        if (asyncToGetData.isConnectingToInternet())
        {
            Cursor finalCursorToGetOneDayAttendanceWithInOrOutData = null;
            // Each id is tagged with a literal tableName so one cursor can tell which table it
            // came from. The tags 'selfi', 'group_attendance' and 'coligue_attendance' must match
            // the equals tests below exactly, or the row is read and nothing is sent. Only in
            // halves are listed; out halves are left to uploadData.
            String query = "select " +
                    " id, " +
                    "'selfi' as tableName " +
                    "from selfi_attendance_table " +
                    "where in_upload_date = '' " +
                    " union all " +
                    " select id, 'group_attendance' as tableName from group_photo_attendance_final where in_upload_date = ''" +
                    " union all " +
                    " select id , 'coligue_attendance' as tableName from colligue_attendance_table where in_upload_date = '' ";
            try
            {
                finalCursorToGetOneDayAttendanceWithInOrOutData = databaseHandler.getInfoFromDB(query);
                // Only the first row is used. With no ORDER BY, which table's row comes first is
                // left to SQLite. Only the id is passed on: each *New method queries the row again
                // by id and opens its own cursor, so closing this one in finally does not affect
                // them.
                if (finalCursorToGetOneDayAttendanceWithInOrOutData.moveToFirst())
                {
                    if (finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("tableName")).equals("selfi"))
                    {
                        upload_selfie_attendanceNew(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")));
                    } else if (finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("tableName")).equals("group_attendance"))
                    {
                        upload_subordinate_attendanceNew(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")));
                    } else if (finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("tableName")).equals("coligue_attendance"))
                    {
                        upload_colligue_attendanceNew(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")));
                    }
                } else
                {
                    // With no in half pending anywhere, control moves to uploadData, which sends
                    // pending group halves and then hands over to uploadSelfiData and
                    // upload_coligue_Attendance; those three queries also include out halves.
                    uploadData();
                }
            } finally
            {
                if (finalCursorToGetOneDayAttendanceWithInOrOutData != null)
                {
                    finalCursorToGetOneDayAttendanceWithInOrOutData.close();
                }
            }
        } else
        {
            Toast.makeText(Upload_Data.this, "No Internet available !", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends pending group halves, in or out, one per reply, and passes to uploadSelfiData when the
     * group label reads "0" or the server refuses. It is reached from uploadAllDataToServer once
     * no in half remains, from upload_subordinate_attendance, and from its own callback.
     */
    public void uploadData() {
        AsyncToGetData asyncToGetData = new AsyncToGetData(Upload_Data.this);
        if (asyncToGetData.isConnectingToInternet())
        {

            // Gated on the on-screen pending count, which setDataCountForUpload refreshes after
            // each update. That count covers both pending in and out halves.
            if (!txtDataGroupAttendanceToUpload.getText().toString().trim().equals("0"))
            {
                Cursor finalCursorToGetOneDayAttendanceWithInOrOutData = null;
                // The two halves of a group row come back as separate result rows under the same
                // aliases, tagged 'in' or 'out' in inOrOut. A row with both halves pending gives
                // two result rows, and only the first is handled per call. The out half carries
                // out_time, out_lat, out_lng, out_photo_path and cropped_image_out in place of the
                // in columns.
                String query = "select " +
                        " date, " +
                        "id, " +
                        "in_time, " +
                        "in_lat as lat, " +
                        "in_lng as lng," +
                        " (emp_id) as commaSeparateEmp," +
                        " in_photo_path as photoPath," +
                        " imei," +
                        " date_to_send_as_attend_time as date_to_send_as_attend_time," +
                        " cropped_image_in as croppedImage," +
                        " 'in' as inOrOut" +
                        " from group_photo_attendance_final" +
                        " where in_upload_date = '' " +
                        " union all " +
                        "select date, id, out_time, " +
                        " out_lat as lat," +
                        " out_lng as lng, " +
                        " (emp_id) as commaSeparateEmp," +
                        " out_photo_path as photoPath," +
                        " imei," +
                        " date_to_send_as_attend_out_time as date_to_send_as_attend_time," +
                        " cropped_image_out as croppedImage," +
                        " 'out' as inOrOut" +
                        " from group_photo_attendance_final" +
                        " where out_upload_date = '' " +
                        " ";
                // This cursor is not closed: the callback created below reads date, id, inOrOut
                // and croppedImage from it after this method returns, so it has to stay open and
                // positioned on its first row until the reply.
                finalCursorToGetOneDayAttendanceWithInOrOutData = databaseHandler.getInfoFromDB(query);
                if (finalCursorToGetOneDayAttendanceWithInOrOutData.moveToFirst())
                {

                    try
                    {
                        JSONArray jsonArray = new JSONArray();
                        String commaSeparatedEmp = finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("commaSeparateEmp"));
                        // The regex "\\," splits on plain commas. For "E1,E2,E3" the loop builds
                        // three objects; String.split drops trailing empty strings, so "E1,E2,"
                        // gives two. No trimming is done, so "E1, E2" leaves a leading space in
                        // the second id.
                        String[] emp = commaSeparatedEmp.split("\\,");
                        for (int count = 0; count < emp.length; count++)
                        {

                            // The same path is checked and the same group photo stamped once per
                            // employee id. Only the last stamp stays in stamped_image_binaryImage,
                            // and that is the one sent.
                            if (isPathExistOrNot(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath"))))
                            {
                                // to get group image binary
                                getBase64ImageFromPath(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath")),
                                        finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lat")),
                                        finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lng")),
                                        finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")));
                                // to get single image binary
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("emp_id", emp[count]);
                                try
                                {
                                    // Every employee gets the same row's cropped image, decoded
                                    // again for each id. When the file is missing the method
                                    // returns null, and JSONObject.put with a null value stores no
                                    // key, so that object carries emp_id only. Any exception here
                                    // is swallowed and the object is still added.
                                    singleImageBase64 = getBase64ImageForCroppedImage(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("croppedImage")));
                                    jsonObject.put("emp_image", singleImageBase64);
                                } catch (Exception e)
                                {
                                }
                                jsonArray.put(jsonObject);

                            } else
                            {
                                // The photo file is gone, so the half is marked as uploaded
                                // without sending anything. The check runs for every employee id
                                // against the same path, so this update and its toast repeat once
                                // per id, and the array stays empty so no request is made for this
                                // row.
                                ContentValues contentValues = new ContentValues();
                                if (finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")).equals("in"))
                                {
                                    contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                } else
                                {
                                    contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                }
                                // The WHERE clause matches on both date and id as quoted strings,
                                // so every row with that date and id gets the timestamp. Any
                                // non-empty value ends the pending state, because every pending
                                // test in this class is = ''.
                                databaseHandler.updateIntoIntoDB("group_photo_attendance_final", contentValues, " date = '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date")) + "' and id= '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")) + "' ");
                                setDataCountForUpload();
                                Toast.makeText(Upload_Data.this, "group photo deleted by you", Toast.LENGTH_SHORT).show();

                            }
                        }

                        // UPLOAD GRUOP PHOTO IF JSONARRAY IS NOT EMPTY
                        if (jsonArray.length() > 0)
                        {
                            // A final alias lets the anonymous callback reference the cursor; it
                            // is the same open cursor, still on the first row.
                            final Cursor finalCursorToGetOneDayAttendanceWithInOrOutData1 = finalCursorToGetOneDayAttendanceWithInOrOutData;
                            // progressDialog, response and message used in onPostExecute are not
                            // declared in this class and come from AsyncToGetData. The execute
                            // arguments are evaluated here, before the request starts: the JSON
                            // array text, lat, lng, "2", the attend time, the stamped image, the
                            // stored imei column, the attend time again and inOrOut. Their order
                            // must match what AsyncToGetData expects when built with 10.
                            new AsyncToGetData(this, 10) {
                                @Override
                                protected void onPostExecute(String s) {
                                    super.onPostExecute(s);

                                    if (progressDialog.isShowing())
                                    {
                                        progressDialog.dismiss();
                                    }

                                    try
                                    {
                                        // Only the exact text "true" counts as success. A null
                                        // response makes equals throw, which the catch turns into
                                        // the generic toast, and nothing further is called.
                                        if (response.equals("true"))
                                        {
                                            ContentValues contentValues = new ContentValues();
                                            if (finalCursorToGetOneDayAttendanceWithInOrOutData1.getString(finalCursorToGetOneDayAttendanceWithInOrOutData1.getColumnIndex("inOrOut")).equals("in"))
                                            {
                                                contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                            } else
                                            {
                                                contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                            }
                                            databaseHandler.updateIntoIntoDB("group_photo_attendance_final", contentValues, " date = '" + finalCursorToGetOneDayAttendanceWithInOrOutData1.getString(finalCursorToGetOneDayAttendanceWithInOrOutData1.getColumnIndex("date")) + "' and id= '" + finalCursorToGetOneDayAttendanceWithInOrOutData1.getString(finalCursorToGetOneDayAttendanceWithInOrOutData1.getColumnIndex("id")) + "' ");
                                            // Counts are refreshed before recursing because
                                            // uploadData's gate reads the group label: once it
                                            // shows "0", the next call hands over to
                                            // uploadSelfiData instead of querying the group table
                                            // again.
                                            setDataCountForUpload();
                                            // Only the cropped image file is deleted; the group
                                            // photo at photoPath is left on disk.
                                            deleteUnUsedImage(finalCursorToGetOneDayAttendanceWithInOrOutData1.getString(finalCursorToGetOneDayAttendanceWithInOrOutData1.getColumnIndex("croppedImage")));
                                            // Calls itself for the next pending group half; the
                                            // toast that follows still uses this task's message.
                                            uploadData();
                                            Toast.makeText(Upload_Data.this, message, Toast.LENGTH_SHORT).show();
                                        } else
                                        {
                                            // Any other reply leaves the half pending and moves on
                                            // to the selfie table, so a refused group half does
                                            // not hold back the selfie and colleague rows; it is
                                            // tried again on a later run.
                                            uploadSelfiData();
                                            Toast.makeText(Upload_Data.this, message, Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (Exception e)
                                    {
                                        Toast.makeText(Upload_Data.this, "Problem to upload data", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }.execute(String.valueOf(jsonArray),
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lat")),
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lng")),
                                    "2", finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")),
                                    stamped_image_binaryImage, finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("imei")),
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")),
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")));
                        }


                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                }

            } else
            {
                // With the group label at "0", the chain continues with uploadSelfiData; this is
                // how uploadAllDataToServer reaches the selfie and colleague out halves.
                uploadSelfiData();
            }

        } else
        {
            Toast.makeText(Upload_Data.this, "No Internet available !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends pending colleague halves that name a mobile number, one per reply, calling itself
     * after each accepted half. It is the last link of the chain uploadData, uploadSelfiData,
     * upload_coligue_Attendance, and the only method it calls to continue is itself.
     */
    public void upload_coligue_Attendance() {
        AsyncToGetData asyncToGetData = new AsyncToGetData(Upload_Data.this);
        if (asyncToGetData.isConnectingToInternet())
        {

            // With the colleague label at "0" nothing happens at all, not even a toast.
            if (!txtDataColigueToUpload.getText().toString().trim().equals("0"))
            {
                final Cursor finalCursorToGetOneDayAttendanceWithInOrOutData;
                String query = "select date, id, emp_id," +
                        " coligue_mobile_number, coligue_attendance_reason_id," +
                        " in_photo_path as photoPath," +
                        " date_to_send_as_attend_time as date_to_send_as_attend_time," +
                        " in_lat as lat," +
                        " in_lng as lng," +
                        " 'in' as inOrOut ," +
                        " ifnull(remark,'') as remark" +
                        " from colligue_attendance_table" +
                        " where in_upload_date = '' and colligue_attendance_table.coligue_mobile_number !=''" +
                        " union all select date, id, emp_id," +
                        " coligue_mobile_number, coligue_attendance_reason_id," +
                        " out_photo_path as photoPath," +
                        " date_to_send_as_attend_out_time as date_to_send_as_attend_time," +
                        " out_lat as lat," +
                        " out_lng as lng," +
                        " 'out' as inOrOut ," +
                        " ifnull(remark,'') as remark" +
                        " from colligue_attendance_table" +
                        " where out_upload_date = '' and colligue_attendance_table.coligue_mobile_number !=''";
                // Cleared so that only this query's row can be sent.
                fileToSend = null;
                // Rows whose coligue_mobile_number is '' are left out, and so are NULL numbers,
                // because NULL != '' is not true in SQL. As in uploadData, in and out halves come
                // back as separate tagged rows and only the first is handled.
                finalCursorToGetOneDayAttendanceWithInOrOutData = databaseHandler.getInfoFromDB(query);
                if (finalCursorToGetOneDayAttendanceWithInOrOutData.moveToFirst())
                {
                    String file_to_send = finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath"));
                    try
                    {
                        if (isPathExistOrNot(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath"))))
                        {
                            // getFileFormatImage stamps the photo into stamped_image_binaryImage
                            // and sets fileToSend, which is what lets the request below start.
                            getFileFormatImage(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath")),
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lat")),
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lng")),
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")));

                        } else
                        {
                            ContentValues contentValues = new ContentValues();
                            if (finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")).equals("in"))
                            {
                                contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                            } else
                            {
                                contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                            }
                            // The photo is gone: the half is marked with a timestamp and skipped,
                            // fileToSend stays null, so no request follows and the toast in the
                            // else branch below appears as well.
                            databaseHandler.updateIntoIntoDB("colligue_attendance_table", contentValues, " date = '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date")) + "' and id= '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")) + "' ");
                            setDataCountForUpload();
                            Toast.makeText(Upload_Data.this, "you have deleted your colligue attendance photo", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e)
                    {

                    }
                }

                // fileToSend is non-null here only if getFileFormatImage ran for this row, which
                // needs a first row with its photo present.
                if (fileToSend != null)
                {
                    // The photo file goes to the task constructor, and the stamped Base64 copy is
                    // the fifth execute argument. The arguments in order: the colleague's mobile
                    // number, lat, lng, "4", the stamped image, the attend time, getImei("first")
                    // read now, the remark and the reason id.
                    new AsyncToGetData(this, 19, fileToSend) {
                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);

                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }

                            try
                            {

                                if (response.equals("true"))
                                {
                                    ContentValues contentValues = new ContentValues();
                                    if (finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")).equals("in"))
                                    {
                                        contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                    } else
                                    {
                                        contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                    }
                                    databaseHandler.updateIntoIntoDB("colligue_attendance_table", contentValues, " date = '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date")) + "' and id= '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")) + "' ");
                                    setDataCountForUpload();
                                    // Deletes the photo at photoPath once the server has accepted
                                    // this half.
                                    deleteUnUsedImage(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath")));
                                    // Recursing runs a fresh query for the next colleague half;
                                    // the refresh above lets the gate stop the run when the label
                                    // reaches "0".
                                    upload_coligue_Attendance();
                                    Toast.makeText(Upload_Data.this, message, Toast.LENGTH_SHORT).show();

                                } else
                                {
                                    // Any other reply only shows the message: the half stays
                                    // pending and nothing is called next.
                                    Toast.makeText(Upload_Data.this, message, Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e)
                            {
                                Toast.makeText(Upload_Data.this, "Problem to upload data", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("coligue_mobile_number")),
                            finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lat")),
                            finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lng")),
                            "4",
                            stamped_image_binaryImage,
                            finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")),
                            getImei("first"),
                            finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("remark")),
                            finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("coligue_attendance_reason_id")));
                } else
                {
                    // Shown when the query found no row or the row's photo is gone, so
                    // getFileFormatImage has not set fileToSend.
                    Toast.makeText(Upload_Data.this, "you have deleted your colligue attendance photo", Toast.LENGTH_SHORT).show();

                }


            }
        } else
        {
            Toast.makeText(Upload_Data.this, "No Internet available !", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Sends pending selfie halves that have no colleague number, one per reply. After each
     * accepted half it calls itself; on a refusal, or when the label reads "0", it passes to
     * upload_coligue_Attendance.
     */
    public void uploadSelfiData() {
        AsyncToGetData asyncToGetData = new AsyncToGetData(Upload_Data.this);
        if (asyncToGetData.isConnectingToInternet())
        {

            // Gated on the selfie label, which setDataCountForUpload refreshes after each marked
            // half.
            if (!txtDataSelfiAttedanceToUpload.getText().toString().trim().equals("0"))
            {
                final Cursor finalCursorToGetOneDayAttendanceWithInOrOutData;
                // Only selfie rows with an empty or NULL coligue_mobile_number are taken, so rows
                // naming a colleague are left out here. In and out halves are listed separately,
                // and only the first result row is sent.
                String query = "select date, id, emp_id, " +
                        "in_photo_path as photoPath, " +
                        "date_to_send_as_attend_time as date_to_send_as_attend_time, " +
                        "in_lat as lat, " +
                        "in_lng as lng, " +
                        "'in' as inOrOut , " +
                        "ifnull(remark,'') as remark " +
                        "from selfi_attendance_table " +
                        "where in_upload_date = '' and (coligue_mobile_number = '' or coligue_mobile_number is null) " +
                        "union all select date, id, emp_id, " +
                        "out_photo_path as photoPath, " +
                        "date_to_send_as_attend_out_time as date_to_send_as_attend_time, " +
                        "out_lat as lat, " +
                        "out_lng as lng, " +
                        "'out' as inOrOut , " +
                        "ifnull(remark,'') as remark " +
                        "from " +
                        "selfi_attendance_table " +
                        "where out_upload_date = '' and (coligue_mobile_number = '' or coligue_mobile_number is null)";
                // Cleared so that only this query's row can be sent.
                fileToSend = null;
                finalCursorToGetOneDayAttendanceWithInOrOutData = databaseHandler.getInfoFromDB(query);
                if (finalCursorToGetOneDayAttendanceWithInOrOutData.moveToFirst())
                {
                    String file_to_send = finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath"));
                    try
                    {
                        if (isPathExistOrNot(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath"))))
                        {

                            getFileFormatImage(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath")),
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lat")),
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lng")),
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")));

                        } else
                        {
                            Toast.makeText(Upload_Data.this, "you have deletd your selfie attendance photo", Toast.LENGTH_SHORT).show();
                            ContentValues contentValues = new ContentValues();
                            if (finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")).equals("in"))
                            {
                                contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                            } else
                            {
                                contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                            }
                            databaseHandler.updateIntoIntoDB("selfi_attendance_table", contentValues, " date = '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date")) + "' and id= '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")) + "' ");
                            setDataCountForUpload();

                        }
                    } catch (Exception e)
                    {

                    }
                }
                if (fileToSend != null)
                {


                    // Execute arguments in order: emp_id, lat, lng, "1", the stamped image, the
                    // attend time, getImei("first") read now, and the remark. No reason id is
                    // passed, unlike the colleague calls.
                    new AsyncToGetData(this, 13, fileToSend) {
                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);

                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                            try
                            {
                                // A null response skips everything after the dialog is dismissed,
                                // so nothing is marked, no toast shows and nothing is called next.
                                if (response != null)
                                {
                                    if (response.equals("true"))
                                    {
                                        ContentValues contentValues = new ContentValues();
                                        if (finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")).equals("in"))
                                        {
                                            contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                        } else
                                        {
                                            contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                        }
                                        databaseHandler.updateIntoIntoDB("selfi_attendance_table", contentValues, " date = '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date")) + "' and id= '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")) + "' ");
                                        setDataCountForUpload();
                                        deleteUnUsedImage(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath")));
                                        // Calls itself for the next selfie half; once the
                                        // refreshed label reads "0", that call moves on to
                                        // upload_coligue_Attendance.
                                        uploadSelfiData();
                                        Toast.makeText(Upload_Data.this, message, Toast.LENGTH_SHORT).show();
                                    } else
                                    {
                                        // A refused selfie half stays pending and the chain moves
                                        // on to the colleague table.
                                        upload_coligue_Attendance();
                                        Toast.makeText(Upload_Data.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } catch (Exception e)
                            {
                                Toast.makeText(Upload_Data.this, "Problem to upload data", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("emp_id")),
                            finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lat")),
                            finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lng")),
                            "1",
                            stamped_image_binaryImage,
                            finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")),
                            getImei("first"),
                            finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("remark")));
                } else
                {
                    // Reached when fileToSend is still null, that is when no row was found or its
                    // photo was gone; only this toast shows.
                    Toast.makeText(Upload_Data.this, "you have deleted your selfie photo", Toast.LENGTH_SHORT).show();
                }
            } else
            {
                upload_coligue_Attendance();
            }

        } else
        {
            Toast.makeText(Upload_Data.this, "No Internet available !", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Returns a device identifier for the sending record. From API 29 both slots give
     * Settings.Secure.ANDROID_ID; on API 23 to 28 getDeviceId for slot 0 or 1; below API 23 the
     * first slot uses getDeviceId(). Any whichSlot other than "first" takes the second-slot
     * branch. The getDeviceId calls need the READ_PHONE_STATE permission and throw a
     * SecurityException without it.
     */
    public String getImei(String whichSlot) {
        String imeiNum = "";
        if (whichSlot.equals("first"))
        {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // getPhoneCount exists only from API 23, which is why it sits inside this check.
                // Both of its branches run the same code, so the result depends on the API level
                // alone.
                if (telephonyManager.getPhoneCount() == 2)
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    {
                        // From API 29 the device-id calls are restricted to privileged apps, so
                        // the Android id is read instead, through MyApplication's context.
                        imeiNum = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    } else
                    {
                        imeiNum = telephonyManager.getDeviceId(0);

                    }
                } else
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    {
                        imeiNum = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    } else
                    {
                        imeiNum = telephonyManager.getDeviceId(0);

                    }
                }

            } else
            {
                imeiNum = telephonyManager.getDeviceId();
            }

        } else //get imei for 2nd slot
        {
            // For the second slot below API 23 nothing is assigned, and the initial value is
            // returned.
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if (telephonyManager.getPhoneCount() == 2)
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    {
                        imeiNum = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    } else
                    {
                        imeiNum = telephonyManager.getDeviceId(1);

                    }
                } else
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    {
                        imeiNum = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    } else
                    {
                        imeiNum = telephonyManager.getDeviceId(1);

                    }
                }

            }
        }
        return imeiNum;
    }

    /**
     * Set only by getFileFormatImage. That method points it at the original photo path before
     * checking whether the file exists, so it is non-null after any call, even for a missing file.
     * Each upload method resets it to null before reading its row, so a later "fileToSend != null"
     * test sees only the photo of that method's own row.
     */
    File fileToSend = null;

    /**
     * The only result is stamped_image_binaryImage, which drawText sets from the upright, stamped
     * photo. A missing file or any failure leaves the field unchanged. The orientation tag is
     * applied here because decodeFile ignores EXIF: a photo tagged ROTATE_90 is turned 90 degrees.
     * Mirrored orientations fall to default and are used as decoded.
     */
    public void getBase64ImageFromPath(String imagePath, String latitude, String longitude, String dateTimeForAttendance) {

        File imgFile = new File(imagePath);
        if (imgFile.exists())
        {
            try
            {
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                ExifInterface ei = new ExifInterface(imagePath);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);

                Bitmap rotatedBitmap = null;
                switch (orientation) {

                    case ExifInterface.ORIENTATION_ROTATE_90:
                        // rotateImage also writes the rotated bitmap to disk through saveBitmap,
                        // so each tagged photo leaves an extra JPEG in the TRAINING_PATH
                        // directory; untagged or ORIENTATION_NORMAL photos are not written.
                        // saveBitmap needs a "which" extra in the starting Intent, or the rotation
                        // throws and this method's catch swallows it.
                        rotatedBitmap = rotateImage(myBitmap, 90);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotatedBitmap = rotateImage(myBitmap, 180);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotatedBitmap = rotateImage(myBitmap, 270);
                        break;

                    case ExifInterface.ORIENTATION_NORMAL:
                    default:
                        rotatedBitmap = myBitmap;
                }

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                // The stamp is drawn on the upright bitmap, so the text reads the right way up on
                // the image that is sent.
                drawText(rotatedBitmap, latitude, longitude, dateTimeForAttendance);

            } catch (Exception e)
            {
            }
        }
    }

    /**
     * Same stamping as getBase64ImageFromPath, and it also points fileToSend at imagePath before
     * checking that the file exists. The returned File and fileToSend are the untouched photo; the
     * rotation and stamp only reach stamped_image_binaryImage.
     */
    public File getFileFormatImage(String imagePath, String latitude, String longitude, String dateTimeForAttendance) {
        fileToSend = null;
        File imgFile = new File(imagePath);
        fileToSend = new File(imagePath);
        if (imgFile.exists())
        {
            try
            {
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                ExifInterface ei = new ExifInterface(imagePath);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);

                Bitmap rotatedBitmap = null;
                switch (orientation) {

                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotatedBitmap = rotateImage(myBitmap, 90);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotatedBitmap = rotateImage(myBitmap, 180);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotatedBitmap = rotateImage(myBitmap, 270);
                        break;

                    case ExifInterface.ORIENTATION_NORMAL:
                    default:
                        rotatedBitmap = myBitmap;
                }

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                drawText(rotatedBitmap, latitude, longitude, dateTimeForAttendance);

            } catch (Exception e)
            {
            }
        }
        return imgFile;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the PhotoPathClass.TRAINING_PATH directory,
     * creating the directory if needed, and returns the bitmap it was given. The file name comes
     * from extras of the Intent that started this activity.
     */
    public Bitmap saveBitmap(Bitmap bitmap) {
        Intent mIntent = getIntent();
        PhotoPathClass photoPathClass = new PhotoPathClass();
        String path = photoPathClass.TRAINING_PATH;
        File imagePath = new File(path);
        if (!imagePath.exists())
        {
            imagePath.mkdirs();
        }
        String nameForPhoto = null;
        // The "which" extra is compared with equals, so the starting Intent must carry it;
        // otherwise this throws, and the photo reader that called rotateImage lands in its catch.
        // "sign_up" picks the loginId extra, any other value name_for_photo.
        if (getIntent().getStringExtra("which").equals("sign_up"))
        {
            nameForPhoto = mIntent.getStringExtra("loginId");
        } else
        {
            nameForPhoto = mIntent.getStringExtra("name_for_photo");
        }
        // With no name extra the file is named from the current time alone; otherwise the time is
        // appended to the name. ".jpg" is added in both cases.
        if (nameForPhoto == null)
        {
            nameForPhoto = new SimpleDateFormat("HHmmsssss", Locale.US).format(new Date()) + ".jpg";
        } else
        {
            nameForPhoto = nameForPhoto + new SimpleDateFormat("HHmmsssss", Locale.US).format(new Date()) + ".jpg";
        }
        File file = new File(imagePath, nameForPhoto);
        // An existing file of the same name is deleted before the write.
        if (file.exists())
        {
            file.delete();
        }
        try
        {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // The input bitmap is returned, so rotateImage's result does not depend on whether the
        // save worked; a write failure only prints its stack trace.
        return bitmap;
    }

    /**
     * Rotates with filtering on, and createBitmap shifts the result back into view, so a 4000×3000
     * bitmap turned 90 or 270 degrees comes out 3000×4000, while 180 keeps 4000×3000. The result
     * also passes through saveBitmap, which writes it to disk before it is returned.
     */
    public Bitmap rotateImage(Bitmap img, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        return saveBitmap(rotatedImg);
    }

    /**
     * Returns the upright cropped image as Base64 JPEG text, or null when the file does not exist
     * or anything fails, including a rotation that throws inside saveBitmap. Unlike the other two
     * photo readers it adds no stamp and leaves stamped_image_binaryImage alone.
     */
    public String getBase64ImageForCroppedImage(String imagePath) {
        String croppedImageBase64 = null;
        File imgFile = new File(imagePath);
        if (imgFile.exists())
        {
            try
            {
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                ExifInterface ei = new ExifInterface(imagePath);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);

                Bitmap rotatedBitmap = null;
                switch (orientation) {

                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotatedBitmap = rotateImage(myBitmap, 90);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotatedBitmap = rotateImage(myBitmap, 180);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotatedBitmap = rotateImage(myBitmap, 270);
                        break;

                    case ExifInterface.ORIENTATION_NORMAL:
                    default:
                        rotatedBitmap = myBitmap;
                }

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                byte[] byteArray = byteArrayOutputStream.toByteArray();
                // Base64.DEFAULT breaks the output into lines, so the string contains newline
                // characters; inside the JSON payload they travel as escaped \n.
                croppedImageBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                return croppedImageBase64;
            } catch (Exception e)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Holds the last cropped image encoded by the group upload methods. Each use assigns it just
     * before putting it into a JSON object, so an earlier value never reaches a request.
     */
    String singleImageBase64 = "";
    boolean isNextSelfi = false;

    /**
     * Stamps "<time> ,<lat>,<lng>" in red at the top-left of a copy of the bitmap. It then stores
     * the result, as a quality-100 JPEG in Base64, in stamped_image_binaryImage. Nothing is
     * returned: callers read that field afterwards. So the stamping call has to run before each
     * execute, or the previous photo's image goes out with the new row.
     */
    public void drawText(Bitmap photo, String lat, String lng, String dateTimeForAttendance) {

        // For time "10:15", lat "12.5" and lng "77.1" the text is "10:15 ,12.5,77.1". A null value
        // appears as the word "null", since string concatenation writes it that way.
        String watermark = dateTimeForAttendance + " ," + lat + "," + lng;

        // display density of the device screen
        float scale = getResources().getDisplayMetrics().density;

        TextPaint paint = new TextPaint(Paint.LINEAR_TEXT_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.RED);
        // getDimension returns the dimension resource in pixels, already scaled for the screen
        // density, so the stamp's size does not grow with the photo's resolution.
        paint.setTextSize(getResources().getDimension(R.dimen.textsize_for_draw_text));

        // the text wraps at the width of the image it is drawn on
        StaticLayout mTextLayout = new StaticLayout(watermark,
                paint,
                photo.getWidth(),
                Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                1.0f,
                false);

        // Copy of the source bitmap
        Bitmap bitmap = Bitmap.createBitmap(photo);
        // Mutable version of the above to draw on
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        // Create a canvas that we can draw on
        Canvas canvas = new Canvas(mutableBitmap);
        // Drawing goes to mutableBitmap, an ARGB_8888 copy, because a Canvas needs a mutable
        // bitmap; the caller's photo is left unmarked. The layout is drawn at the origin, so the
        // text starts in the top-left corner and wraps at the photo's width.
        canvas.save();

        canvas.translate(0, 0);

        // The StaticLayout is where the text actually gets drawn
        mTextLayout.draw(canvas);
        canvas.restore();
        // Encodes the stamped bitmap at quality 100; the Base64 text is about four thirds the size
        // of the JPEG bytes, plus the line breaks DEFAULT adds.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

        byte[] byteArray = byteArrayOutputStream.toByteArray();

        //Here set Base64 value of image
        stamped_image_binaryImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);

    }

    /**
     * A button entry point for colleague rows with the same query and arguments as
     * upload_coligue_Attendance, plus handling for a "falseWithWrongPhoneNumber" reply. After an
     * accepted or wrong-number reply it continues through upload_coligue_Attendance rather than
     * itself. When nothing is sent it shows no toast.
     */
    public void upload_colligue_attendance(View v) {


        AsyncToGetData asyncToGetData = new AsyncToGetData(Upload_Data.this);
        if (!asyncToGetData.isConnectingToInternet())
        {

            Toast.makeText(Upload_Data.this, "No Internet available !", Toast.LENGTH_SHORT).show();


        } else
        {
            // Gated on the colleague label like upload_coligue_Attendance; at "0" nothing happens.
            if (!txtDataColigueToUpload.getText().toString().trim().equals("0"))
            {
                final Cursor finalCursorToGetOneDayAttendanceWithInOrOutData;

                String query = "select date, id, emp_id," +
                        " coligue_mobile_number, coligue_attendance_reason_id," +
                        " in_photo_path as photoPath," +
                        " date_to_send_as_attend_time as date_to_send_as_attend_time," +
                        " in_lat as lat," +
                        " in_lng as lng," +
                        " 'in' as inOrOut ," +
                        " ifnull(remark,'') as remark" +
                        " from colligue_attendance_table" +
                        " where in_upload_date = '' and colligue_attendance_table.coligue_mobile_number !=''" +
                        " union all select date, id, emp_id," +
                        " coligue_mobile_number, coligue_attendance_reason_id," +
                        " out_photo_path as photoPath," +
                        " date_to_send_as_attend_out_time as date_to_send_as_attend_time," +
                        " out_lat as lat," +
                        " out_lng as lng," +
                        " 'out' as inOrOut ," +
                        " ifnull(remark,'') as remark" +
                        " from colligue_attendance_table" +
                        " where out_upload_date = '' and colligue_attendance_table.coligue_mobile_number !=''";
                // Cleared so that only this query's row can be sent.
                fileToSend = null;
                finalCursorToGetOneDayAttendanceWithInOrOutData = databaseHandler.getInfoFromDB(query);
                if (finalCursorToGetOneDayAttendanceWithInOrOutData.moveToFirst())
                {
                    String file_to_send = finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath"));
                    try
                    {
                        if (isPathExistOrNot(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath"))))
                        {

                            getFileFormatImage(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath")),
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lat")),
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lng")),
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")));

                        } else
                        {
                            ContentValues contentValues = new ContentValues();
                            if (finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")).equals("in"))
                            {
                                contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                            } else
                            {
                                contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                            }
                            databaseHandler.updateIntoIntoDB("colligue_attendance_table", contentValues, " date = '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date")) + "' and id= '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")) + "' ");
                            setDataCountForUpload();
                            Toast.makeText(Upload_Data.this, "you have deleted your colligue attendance photo", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e)
                    {

                    }
                }

                if (fileToSend != null)
                {
                    // Execute arguments match upload_coligue_Attendance: mobile number, lat, lng,
                    // "4", stamped image, attend time, getImei("first") read now, remark and
                    // reason id.
                    new AsyncToGetData(this, 19, fileToSend) {
                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);

                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }

                            try
                            {

                                if (response.equals("true"))
                                {
                                    ContentValues contentValues = new ContentValues();
                                    if (finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")).equals("in"))
                                    {
                                        contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                    } else
                                    {
                                        contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                    }
                                    databaseHandler.updateIntoIntoDB("colligue_attendance_table", contentValues, " date = '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date")) + "' and id= '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")) + "' ");
                                    setDataCountForUpload();
                                    deleteUnUsedImage(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath")));
                                    upload_coligue_Attendance();
                                    Toast.makeText(Upload_Data.this, message, Toast.LENGTH_SHORT).show();

                                } else if (response.equals("falseWithWrongPhoneNumber"))
                                {
                                    // A wrong-number reply still ends the half's pending state:
                                    // the timestamp is written together with the server's message
                                    // in problem and isSeen 'N'. getMessageCount counts such rows,
                                    // so the badge includes this one the next time it runs.
                                    ContentValues contentValues = new ContentValues();
                                    if (finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")).equals("in"))
                                    {
                                        contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                    } else
                                    {
                                        contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                    }
                                    contentValues.put("problem", message);
                                    contentValues.put("isSeen", "N");
                                    databaseHandler.updateIntoIntoDB("colligue_attendance_table", contentValues, " date = '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date")) + "' and id= '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")) + "' ");
                                    deleteUnUsedImage(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath")));
                                    // The photo is deleted even though the server refused it,
                                    // because the half is now marked and will not be picked up
                                    // again.
                                    upload_coligue_Attendance();
                                }

                            } catch (Exception e)
                            {
                                Toast.makeText(Upload_Data.this, "Problem to upload data", Toast.LENGTH_SHORT).show();
                            }


                        }
                    }.execute(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("coligue_mobile_number")),
                            finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lat")),
                            finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lng")),
                            "4",
                            stamped_image_binaryImage,
                            finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")),
                            getImei("first"),
                            finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("remark")),
                            finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("coligue_attendance_reason_id")));
                }


            }
        }
    }


    public void showOfflineDate(View view) {
        if (view.getId() == R.id.btnShowGroupPhotoAttendanceUpload)
        {
            databaseHandler.getInfoFromDB("");
        } else if (view.getId() == R.id.btnShowSelfiePhotoAttendanceUpload)
        {


        } else if (view.getId() == R.id.btnShowColleguePhotoAttendanceUpload)
        {
        }
    }

    /**
     * Same flow as uploadData for the group table: one JSON object per employee id, then
     * uploadData on "true" or uploadSelfiData otherwise. Here stamping shares a try with the
     * cropped-image step. An exception there skips the stamp, and stamped_image_binaryImage keeps
     * its previous value.
     */
    public void upload_subordinate_attendance(View v) {

        AsyncToGetData asyncToGetData = new AsyncToGetData(Upload_Data.this);
        if (!asyncToGetData.isConnectingToInternet())
        {

            Toast.makeText(Upload_Data.this, "No Internet available !", Toast.LENGTH_SHORT).show();

        } else
        {

            // With the group label at "0" this method does nothing, whereas uploadData moves on to
            // the selfie rows.
            if (!txtDataGroupAttendanceToUpload.getText().toString().trim().equals("0"))
            {
                final Cursor finalCursorToGetOneDayAttendanceWithInOrOutData;
                String query = "select date, id, in_time, in_lat as lat, in_lng as lng, (emp_id) as commaSeparateEmp, in_photo_path as photoPath, imei, date_to_send_as_attend_time as date_to_send_as_attend_time , cropped_image_in as croppedImage, 'in' as inOrOut from group_photo_attendance_final where in_upload_date = ''  union all select date, id, out_time,  out_lat as lat, out_lng as lng,  (emp_id) as commaSeparateEmp, out_photo_path as photoPath, imei, date_to_send_as_attend_out_time as date_to_send_as_attend_time , cropped_image_out as croppedImage, 'out' as inOrOut from group_photo_attendance_final where out_upload_date = ''  ";
                finalCursorToGetOneDayAttendanceWithInOrOutData = databaseHandler.getInfoFromDB(query);
                if (finalCursorToGetOneDayAttendanceWithInOrOutData.moveToFirst())
                {

                    try
                    {
                        JSONArray jsonArray = new JSONArray();
                        String commaSeparatedEmp = finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("commaSeparateEmp"));
                        // Split as in uploadData: "E1,E2" gives two objects, each with the same
                        // cropped image, and the same photo is stamped again for each id.
                        String[] emp = commaSeparatedEmp.split("\\,");
                        for (int count = 0; count < emp.length; count++)
                        {

                            JSONObject jsonObject = new JSONObject();
                            if (isPathExistOrNot(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath"))))
                            {
                                jsonObject.put("emp_id", emp[count]);
                                try
                                {
                                    // to get single image binary
                                    singleImageBase64 = getBase64ImageForCroppedImage(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("croppedImage")));
                                    jsonObject.put("emp_image", singleImageBase64);
                                    getBase64ImageFromPath(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath")),
                                            finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lat")),
                                            finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lng")),
                                            finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")));
                                } catch (Exception e)
                                {

                                }

                                jsonArray.put(jsonObject);
                            } else
                            {
                                ContentValues contentValues = new ContentValues();
                                if (finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")).equals("in"))
                                {
                                    contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                } else
                                {
                                    contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                }
                                databaseHandler.updateIntoIntoDB("group_photo_attendance_final", contentValues, " date = '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date")) + "' and id= '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")) + "' ");
                                setDataCountForUpload();
                                Toast.makeText(Upload_Data.this, "you have deleted group attendance photo", Toast.LENGTH_SHORT).show();

                            }
                        }

                        // UPLOAD GRUOP PHOTO IF JSONARRAY IS NOT EMPTY
                        if (jsonArray.length() > 0)
                        {
                            // The cursor read here is the final local above, left open so it stays
                            // readable until the reply. A null reply throws in equals and only the
                            // generic toast shows.
                            new AsyncToGetData(this, 10) {
                                @Override
                                protected void onPostExecute(String s) {
                                    super.onPostExecute(s);

                                    if (progressDialog.isShowing())
                                    {
                                        progressDialog.dismiss();
                                    }

                                    try
                                    {
                                        if (response.equals("true"))
                                        {
                                            ContentValues contentValues = new ContentValues();
                                            if (finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")).equals("in"))
                                            {
                                                contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                            } else
                                            {
                                                contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                            }
                                            databaseHandler.updateIntoIntoDB("group_photo_attendance_final", contentValues, " date = '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date")) + "' and id= '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")) + "' ");
                                            setDataCountForUpload();
                                            deleteUnUsedImage(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("croppedImage")));
                                            uploadData();
                                            Toast.makeText(Upload_Data.this, message, Toast.LENGTH_SHORT).show();
                                        } else
                                        {
                                            uploadSelfiData();
                                            Toast.makeText(Upload_Data.this, message, Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (Exception e)
                                    {
                                        Toast.makeText(Upload_Data.this, "Problem to upload data", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }.execute(String.valueOf(jsonArray),
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lat")),
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lng")),
                                    "2",
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")),
                                    stamped_image_binaryImage,
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("imei")),
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")),
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")));
                        }


                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                }
            }

        }


    }

    /**
     * A button entry point for selfie rows with the same query and arguments as uploadSelfiData.
     * On "true" it continues with uploadSelfiData; any other reply just shows the message, and
     * with the label at "0" nothing happens. All steps run inside one try whose catch is empty, so
     * a failure before the request shows nothing.
     */
    public void upload_selfie_attendance(View v) {
        AsyncToGetData asyncToGetData = new AsyncToGetData(Upload_Data.this);
        if (!asyncToGetData.isConnectingToInternet())
        {

            Toast.makeText(Upload_Data.this, "No Internet available !", Toast.LENGTH_SHORT).show();

        } else
        {
            if (!txtDataSelfiAttedanceToUpload.getText().toString().trim().equals("0"))
            {
                try
                {
                    String query = "select date, id, emp_id, in_photo_path as photoPath, date_to_send_as_attend_time as date_to_send_as_attend_time, in_lat as lat, in_lng as lng, 'in' as inOrOut , ifnull(remark,'') as remark from selfi_attendance_table where in_upload_date = '' and (coligue_mobile_number = '' or coligue_mobile_number is null) union all select date, id, emp_id, out_photo_path as photoPath, date_to_send_as_attend_out_time as date_to_send_as_attend_time, out_lat as lat, out_lng as lng, 'out' as inOrOut , ifnull(remark,'') as remark from selfi_attendance_table where out_upload_date = '' and (coligue_mobile_number = '' or coligue_mobile_number is null)";
                    // Cleared so that only this query's row can be sent.
                    fileToSend = null;
                    // The cursor goes into the field, not a local, and the callback below reads
                    // that field when the reply arrives.
                    cursorToGetOneDayAttendanceWithInOrOutData = databaseHandler.getInfoFromDB(query);
                    if (cursorToGetOneDayAttendanceWithInOrOutData.moveToFirst())
                    {
                        try
                        {
                            if (isPathExistOrNot(cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath"))))
                            {

                                getFileFormatImage(cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath")),
                                        cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lat")),
                                        cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lng")),
                                        cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")));

                            } else
                            {
                                ContentValues contentValues = new ContentValues();
                                if (cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")).equals("in"))
                                {
                                    contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                } else
                                {
                                    contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                }
                                databaseHandler.updateIntoIntoDB("selfi_attendance_table", contentValues, " date = '" + cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date")) + "' and id= '" + cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")) + "' ");
                                setDataCountForUpload();
                                Toast.makeText(Upload_Data.this, "selfie attendance photo deleted by you", Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e)
                        {

                        }
                    }


                    if (fileToSend != null)
                    {


                        new AsyncToGetData(this, 13, fileToSend) {
                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);

                                if (progressDialog.isShowing())
                                {
                                    progressDialog.dismiss();
                                }
                                try
                                {
                                    if (response != null)
                                    {
                                        if (response.equals("true"))
                                        {
                                            ContentValues contentValues = new ContentValues();
                                            if (cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")).equals("in"))
                                            {
                                                contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                            } else
                                            {
                                                contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                            }
                                            databaseHandler.updateIntoIntoDB("selfi_attendance_table", contentValues, " date = '" + cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date")) + "' and id= '" + cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")) + "' ");
                                            setDataCountForUpload();
                                            deleteUnUsedImage(cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath")));
                                            uploadSelfiData();
                                            Toast.makeText(Upload_Data.this, message, Toast.LENGTH_SHORT).show();
                                        } else
                                        {
                                            Toast.makeText(Upload_Data.this, message, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                } catch (Exception e)
                                {
                                    Toast.makeText(Upload_Data.this, "Problem to upload data", Toast.LENGTH_SHORT).show();
                                }


                            }
                        }.execute(cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("emp_id")),
                                cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lat")),
                                cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lng")),
                                "1",
                                stamped_image_binaryImage, cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")),
                                getImei("first"),
                                cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("remark")));
                    }
                } catch (Exception e)
                {

                }
            }
        }

    }


    /**
     * Sends the in half of the selfie row with this id. It is called from uploadAllDataToServer,
     * which has already checked the connection, and does not check it again. The query does not
     * exclude rows with a colleague number, unlike uploadSelfiData, and selects the in half only,
     * so inOrOut is always "in" and the out_upload_date branches below are never taken.
     */
    public void upload_selfie_attendanceNew(String id) {

        // This local hides the field of the same name, so the field used by
        // upload_selfie_attendance is not touched.
        Cursor cursorToGetOneDayAttendanceWithInOrOutData = null;
        try
        {
            // If the row with this id is no longer pending, no row is found, fileToSend stays null
            // and nothing is sent.
            String query = "select date,  id, emp_id, in_photo_path as photoPath,  date_to_send_as_attend_time as date_to_send_as_attend_time , in_lat as lat, in_lng as lng, 'in' as inOrOut ,  ifnull(remark,'') as remark from selfi_attendance_table where in_upload_date = '' and id = '" + id + "'";

            // Cleared so that only this row's photo can be sent.
            fileToSend = null;
            cursorToGetOneDayAttendanceWithInOrOutData = databaseHandler.getInfoFromDB(query);
            if (cursorToGetOneDayAttendanceWithInOrOutData.moveToFirst())
            {
                if (isPathExistOrNot(cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath"))))
                {

                    getFileFormatImage(cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath")),
                            cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lat")),
                            cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lng")),
                            cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")));

                } else
                {
                    // Missing photo: the in half is marked as sent and the counts refreshed, but
                    // no request is made and no next row is requested from this path.
                    ContentValues contentValues = new ContentValues();
                    if (cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")).equals("in"))
                    {
                        contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                    } else
                    {
                        contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                    }
                    databaseHandler.updateIntoIntoDB("selfi_attendance_table", contentValues, " date = '" + cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date")) + "' and id= '" + cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")) + "' ");
                    setDataCountForUpload();
                    Toast.makeText(Upload_Data.this, "selfie attendance photo deleted by you", Toast.LENGTH_SHORT).show();

                }
            }


        } catch (Exception e)
        {

        }
        // Reached after the try even if it failed. fileToSend is set only by getFileFormatImage
        // for this row, so a failure before that call leaves it null and skips the request.
        if (fileToSend != null)
        {
            // Copied to a final local so the callback can use it; the cursor is left open, and its
            // first row supplies the date and id that the callback writes back.
            final Cursor finalCursorToGetOneDayAttendanceWithInOrOutData = cursorToGetOneDayAttendanceWithInOrOutData;

            new AsyncToGetData(this, 13, fileToSend) {
                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);

                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                    try
                    {
                        if (response != null)
                        {
                            // "true" marks the row, deletes the photo and asks
                            // uploadAllDataToServer for the next row. Any other non-null reply
                            // leaves the row pending and ends the run (the next row would be this
                            // one again). A null reply does nothing further, ending the run.
                            if (response.equals("true"))
                            {
                                ContentValues contentValues = new ContentValues();
                                if (finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")).equals("in"))
                                {
                                    contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                } else
                                {
                                    contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                }
                                databaseHandler.updateIntoIntoDB("selfi_attendance_table", contentValues, " date = '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date")) + "' and id= '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")) + "' ");
                                setDataCountForUpload();
                                deleteUnUsedImage(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath")));
                                uploadAllDataToServer();
                                Toast.makeText(Upload_Data.this, message, Toast.LENGTH_SHORT).show();
                            } else
                            {
                                setDataCountForUpload();
                                Toast.makeText(Upload_Data.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e)
                    {
                        Toast.makeText(Upload_Data.this, "Problem to upload data", Toast.LENGTH_SHORT).show();
                    }


                }
            }.execute(cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("emp_id")),
                    cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lat")),
                    cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lng")),
                    "1",
                    stamped_image_binaryImage,
                    cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")),
                    getImei("first"),
                    cursorToGetOneDayAttendanceWithInOrOutData.getString(cursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("remark")));
        }


    }

    /**
     * Sends the in half of the group row with this id. Its callback continues with
     * uploadAllDataToServer, so group in halves are interleaved with the other tables' in halves,
     * and the row's out half waits until uploadData runs once no in half is left.
     */
    public void upload_subordinate_attendanceNew(String id) {

        AsyncToGetData asyncToGetData = new AsyncToGetData(Upload_Data.this);
        if (!asyncToGetData.isConnectingToInternet())
        {

            Toast.makeText(Upload_Data.this, "No Internet available !", Toast.LENGTH_SHORT).show();

        } else
        {


            try
            {
                final Cursor finalCursorToGetOneDayAttendanceWithInOrOutData;
                // Only the in columns are selected, so inOrOut is always "in" and the cropped
                // image comes from cropped_image_in.
                String query = "select date, id, in_time, in_lat as lat, in_lng as lng, (emp_id) as commaSeparateEmp, in_photo_path as photoPath, imei, date_to_send_as_attend_time as date_to_send_as_attend_time , cropped_image_in as croppedImage, 'in' as inOrOut from group_photo_attendance_final where in_upload_date = '' and id = '" + id + "' ";
                finalCursorToGetOneDayAttendanceWithInOrOutData = databaseHandler.getInfoFromDB(query);
                if (finalCursorToGetOneDayAttendanceWithInOrOutData.moveToFirst())
                {

                    try
                    {
                        JSONArray jsonArray = new JSONArray();
                        String commaSeparatedEmp = finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("commaSeparateEmp"));

                        JSONObject jsonObject = new JSONObject();
                        if (isPathExistOrNot(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath"))))
                        {
                            // The whole emp_id value goes into a single object: "E1,E2" becomes
                            // one object with emp_id "E1,E2", whereas uploadData and
                            // upload_subordinate_attendance build one object per id.
                            jsonObject.put("emp_id", commaSeparatedEmp);
                            try
                            {
                                //  to get single image binary
                                singleImageBase64 = getBase64ImageForCroppedImage(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("croppedImage")));
                                jsonObject.put("emp_image", singleImageBase64);
                                getBase64ImageFromPath(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath")),
                                        finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lat")),
                                        finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lng")),
                                        finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")));

                            } catch (Exception e)
                            {

                            }

                            jsonArray.put(jsonObject);
                        } else
                        {
                            ContentValues contentValues = new ContentValues();
                            if (finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")).equals("in"))
                            {
                                contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                            } else
                            {
                                contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                            }
                            // Missing photo: the in half is marked and the array stays empty, so
                            // no request is made and no next row is requested from here.
                            databaseHandler.updateIntoIntoDB("group_photo_attendance_final", contentValues, " date = '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date")) + "' and id= '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")) + "' ");
                            setDataCountForUpload();
                            Toast.makeText(Upload_Data.this, "you have deleted group attendance photo", Toast.LENGTH_SHORT).show();

                        }


                        // UPLOAD GRUOP PHOTO IF JSONARRAY IS NOT EMPTY
                        if (jsonArray.length() > 0)
                        {
                            // "true" marks this row uploaded, deletes its cropped image and asks
                            // uploadAllDataToServer for the next row. Any other reply leaves the
                            // row pending and ends the run, as the next row would be this one
                            // again. A null response throws and only the toast shows.
                            new AsyncToGetData(this, 10) {
                                @Override
                                protected void onPostExecute(String s) {
                                    super.onPostExecute(s);

                                    if (progressDialog.isShowing())
                                    {
                                        progressDialog.dismiss();
                                    }

                                    try
                                    {
                                        if (response.equals("true"))
                                        {
                                            ContentValues contentValues = new ContentValues();
                                            if (finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")).equals("in"))
                                            {
                                                contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                            } else
                                            {
                                                contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                            }
                                            databaseHandler.updateIntoIntoDB("group_photo_attendance_final", contentValues, " date = '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date")) + "' and id= '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")) + "' ");
                                            setDataCountForUpload();
                                            deleteUnUsedImage(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("croppedImage")));
                                            uploadAllDataToServer();
                                            Toast.makeText(Upload_Data.this, message, Toast.LENGTH_SHORT).show();
                                        } else
                                        {
                                            setDataCountForUpload();
                                            Toast.makeText(Upload_Data.this, message, Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (Exception e)
                                    {
                                        Toast.makeText(Upload_Data.this, "Problem to upload data", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }.execute(String.valueOf(jsonArray),
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lat")),
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lng")),
                                    "2",
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")),
                                    stamped_image_binaryImage,
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("imei")),
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")),
                                    finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")));
                        }


                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                }


            } catch (Exception e)
            {

            }

        }


    }

    /**
     * Sends the in half of the colleague row with this id. "true" and both refusal replies mark
     * the half, so uploadAllDataToServer does not pick the same row again and the loop moves
     * forward; any other reply leaves it pending and nothing is called next.
     */
    public void upload_colligue_attendanceNew(String id) {

        AsyncToGetData asyncToGetData = new AsyncToGetData(Upload_Data.this);
        if (!asyncToGetData.isConnectingToInternet())
        {

            Toast.makeText(Upload_Data.this, "No Internet available !", Toast.LENGTH_SHORT).show();


        } else
        {
            Cursor cursor = null;
            try
            {
                // There is no phone-number filter here, unlike upload_coligue_Attendance, so the
                // in half is taken whatever coligue_mobile_number holds.
                String query = "select date, id, " +
                        " emp_id," +
                        " coligue_mobile_number," +
                        " coligue_attendance_reason_id," +
                        " in_photo_path as photoPath," +
                        " date_to_send_as_attend_time as date_to_send_as_attend_time," +
                        " in_lat as lat, " +
                        "in_lng as lng, " +
                        "'in' as inOrOut , " +
                        "ifnull(remark,'') as remark " +
                        " from colligue_attendance_table" +
                        " where in_upload_date = '' and id = '" + id + "'";
                // Cleared so that only this row's photo can be sent.
                fileToSend = null;
                cursor = databaseHandler.getInfoFromDB(query);
                if (cursor.moveToFirst())
                {
                    if (isPathExistOrNot(cursor.getString(cursor.getColumnIndex("photoPath"))))
                    {

                        getFileFormatImage(cursor.getString(cursor.getColumnIndex("photoPath")),
                                cursor.getString(cursor.getColumnIndex("lat")),
                                cursor.getString(cursor.getColumnIndex("lng")),
                                cursor.getString(cursor.getColumnIndex("date_to_send_as_attend_time")));

                    } else
                    {
                        ContentValues contentValues = new ContentValues();
                        if (cursor.getString(cursor.getColumnIndex("inOrOut")).equals("in"))
                        {
                            contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                        } else
                        {
                            contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                        }
                        databaseHandler.updateIntoIntoDB("colligue_attendance_table", contentValues, " date = '" + cursor.getString(cursor.getColumnIndex("date")) + "' and id= '" + cursor.getString(cursor.getColumnIndex("id")) + "' ");
                        setDataCountForUpload();
                        Toast.makeText(Upload_Data.this, "you have deleted your colligue attendance photo", Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e)
            {

            }

            if (fileToSend != null)
            {
                // The cursor is captured for the callback and left open. If the query threw,
                // cursor is null, but fileToSend is then still null as well and this block is
                // skipped.
                final Cursor finalCursorToGetOneDayAttendanceWithInOrOutData = cursor;
                new AsyncToGetData(this, 19, fileToSend) {
                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);

                        if (progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }

                        try
                        {

                            if (response.equals("true"))
                            {
                                ContentValues contentValues = new ContentValues();
                                if (finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")).equals("in"))
                                {
                                    contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                } else
                                {
                                    contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                }
                                databaseHandler.updateIntoIntoDB("colligue_attendance_table", contentValues, " date = '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date")) + "' and id= '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")) + "' ");
                                setDataCountForUpload();
                                deleteUnUsedImage(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath")));
                                uploadAllDataToServer();
                                Toast.makeText(Upload_Data.this, message, Toast.LENGTH_SHORT).show();

                            } else if (response.equals("false") || response.equals("falseWithWrongPhoneNumber"))
                            {
                                // Both refusal replies are stored as sent, with the server message
                                // in problem, so the row leaves the pending queue instead of being
                                // retried.
                                ContentValues contentValues = new ContentValues();
                                if (finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("inOrOut")).equals("in"))
                                {
                                    contentValues.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                } else
                                {
                                    contentValues.put("out_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                }
                                contentValues.put("problem", message);
                                // Marked unseen, as the other uploaders do, so the problem badge
                                // and its list show it.
                                contentValues.put("isSeen", "N");

                                databaseHandler.updateIntoIntoDB("colligue_attendance_table", contentValues, " date = '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date")) + "' and id= '" + finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("id")) + "' ");
                                setDataCountForUpload();
                                deleteUnUsedImage(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("photoPath")));
                                // Continues with the next pending row after a refusal as well,
                                // which the selfie and group *New methods do not do.
                                uploadAllDataToServer();
                                Toast.makeText(Upload_Data.this, message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e)
                        {
                            Toast.makeText(Upload_Data.this, "Problem to upload data", Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute(finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("coligue_mobile_number")),
                        finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lat")),
                        finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("lng")),
                        "4",
                        stamped_image_binaryImage,
                        finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("date_to_send_as_attend_time")),
                        getImei("first"),
                        finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("remark")),
                        finalCursorToGetOneDayAttendanceWithInOrOutData.getString(finalCursorToGetOneDayAttendanceWithInOrOutData.getColumnIndex("coligue_attendance_reason_id")));
            }
        }
    }

    /**
     * Restarts the background upload service stopped in onCreate. This class starts it nowhere
     * else, and the toolbar's home arrow also arrives here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startService(new Intent(Upload_Data.this, ServiceToUploadOfflineData.class));
    }
}

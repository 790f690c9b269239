package ch.solrivo.nishtha_att_sys.activity_classes;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.solrivo.nishtha_att_sys.Adapters.EmpListAdapterForAttendance;
import ch.solrivo.nishtha_att_sys.BackgroundWorks.ServiceToUploadOfflineData;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.Emp_List_Modle_Class;
import ch.solrivo.nishtha_att_sys.ModleClasses.GPSTracker;
import ch.solrivo.nishtha_att_sys.ModleClasses.SharedPreferenceToSomethingData;
import ch.solrivo.nishtha_att_sys.R;
import ch.solrivo.nishtha_att_sys.camera.FaceTrackerActivity;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Group photo attendance: check the subordinates in the photo, take it with the back camera in
 * FaceTrackerActivity (which finishes this screen and starts a new one with "hasPic"), and the
 * attendance is stored in group_photo_attendance_final for the uploaders (Upload_Data and
 * ServiceToUploadOfflineData, codes 10/21). The first photo of the day of a set of employees is
 * their in attendance, the next one of the same set their out attendance.
 */
public class Group_Photo_Attendance extends AppCompatActivity {

    /**
     * One entry per listed employee, with its check. Static because EmpListAdapterForAttendance
     * reads it through a throw-away instance, and because the checks must outlive this screen
     * while the camera is open.
     */
    public static ArrayList<Emp_List_Modle_Class> mainArrayList = new ArrayList<>();

    Toolbar toolBar;
    RecyclerView recyclerViewForEmpList;
    TextView txtNoFound;
    Button btnTakeGroupPhoto;
    DatabaseHandler databaseHandler;
    GPSTracker gpsTracker;
    List<Emp_List_Modle_Class> empArrayList = new ArrayList<>();

    public List<Emp_List_Modle_Class> getMainArrayList() {
        return mainArrayList;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.group_photo_attendance);
        toolBar = findViewById(R.id.toolbarr);
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("GROUP ATTENDANCE");
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);
        txtNoFound = findViewById(R.id.txtNoFound);
        btnTakeGroupPhoto = findViewById(R.id.btnTakeGroupPhoto);
        recyclerViewForEmpList = findViewById(R.id.recyclerViewForEmpList);
        recyclerViewForEmpList.setLayoutManager(new LinearLayoutManager(this));
        databaseHandler = new DatabaseHandler(this);
        gpsTracker = new GPSTracker(this);

        // Back from the camera: the checks of the previous screen are still in mainArrayList.
        if (getIntent().hasExtra("hasPic")) {
            saveGroupAttendance(getIntent().getStringExtra("photoPath"), getIntent().getDoubleExtra("lat", 0.0), getIntent().getDoubleExtra("lng", 0.0));
        }

        // Starts every visit with all boxes unchecked; the adapter needs mainArrayList filled
        // before it is built.
        setEmpList();
        recyclerViewForEmpList.setAdapter(new EmpListAdapterForAttendance(this, empArrayList));
        txtNoFound.setVisibility(empArrayList.isEmpty() ? View.VISIBLE : View.GONE);

        btnTakeGroupPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeGroupPhoto();
            }
        });
    }

    public void setEmpList() {
        empArrayList.clear();
        mainArrayList.clear();
        Cursor cursor = null;
        try {
            cursor = databaseHandler.getInfoFromDB("select emp_id, ifnull(sub_ord_first_name,'')||' '||ifnull(sub_ord_last_name,'') as name," +
                    " (ifnull(sub_ord_first_name,'')||' '||ifnull(sub_ord_last_name,'')||' '||ifnull(sub_ord_mob_number,'')) as showOnEmployeeDetail, designation_name from sub_ordinates");
            if (cursor.moveToFirst()) {
                do {
                    empArrayList.add(new Emp_List_Modle_Class(cursor.getString(cursor.getColumnIndex("emp_id")), cursor.getString(cursor.getColumnIndex("name")), false, "", "",
                            cursor.getString(cursor.getColumnIndex("showOnEmployeeDetail")), cursor.getString(cursor.getColumnIndex("designation_name"))));
                    mainArrayList.add(empArrayList.get(empArrayList.size() - 1));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Comma-separated ids of the checked employees, in list order, as the uploaders split them.
     */
    public String getCheckedEmpIds() {
        StringBuilder empIds = new StringBuilder();
        for (Emp_List_Modle_Class emp : mainArrayList) {
            if (emp.isChecked()) {
                if (empIds.length() > 0) {
                    empIds.append(",");
                }
                empIds.append(emp.getEmpId());
            }
        }
        return empIds.toString();
    }

    public void takeGroupPhoto() {
        if (getCheckedEmpIds().equals("")) {
            Toast.makeText(this, "Please select employees", Toast.LENGTH_SHORT).show();
        } else if (!gpsTracker.canGetLocation()) {
            Toast.makeText(this, "Please On your location", Toast.LENGTH_SHORT).show();
        } else if (gpsTracker.getLatitude() == 0 || gpsTracker.getLongitude() == 0) {
            Toast.makeText(this, "Getting Location please wait and try again...", Toast.LENGTH_LONG).show();
        } else {
            // Any "which" other than drawer/validate/coligue_attendance returns here. Back camera
            // with the capture button (no "goneCamera": a blink cannot take a group). The tracker
            // checks the face detector itself, so isFaceDetected is left to it.
            Intent intent = new Intent(this, FaceTrackerActivity.class);
            intent.putExtra("which", "group");
            intent.putExtra("lat", gpsTracker.getLatitude());
            intent.putExtra("lng", gpsTracker.getLongitude());
            intent.putExtra("isFrontCamera", false);
            intent.putExtra("current_brightness", getCurrentBrightness());
            intent.putExtra("isAutoBrightnessOn", isAutomaticBrightnessOnOrOff());
            startActivity(intent);
            finish();
        }
    }

    /**
     * In half: a new row, out_upload_date left NULL (rows with '' there are uploaded as "out").
     * Out half: today's row of the same employees that has no out time yet gets the out columns.
     */
    public void saveGroupAttendance(String photoPath, double lat, double lng) {
        String empIds = getCheckedEmpIds();
        if (photoPath == null || !new File(photoPath).exists()) {
            Toast.makeText(this, "Please take pic first", Toast.LENGTH_SHORT).show();
            return;
        }
        if (empIds.equals("")) {
            Toast.makeText(this, "Please select employees", Toast.LENGTH_SHORT).show();
            return;
        }
        Date now = new Date();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String attendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(now);
        String time = new SimpleDateFormat("hh:mm a", Locale.US).format(now);

        String openRowId = null;
        boolean isOutDone = false;
        Cursor cursor = null;
        try {
            cursor = databaseHandler.getInfoFromDB("select id, ifnull(out_time,'') as out_time from group_photo_attendance_final where date = '" + today + "' and emp_id = '" + empIds + "' order by id desc");
            if (cursor.moveToFirst()) {
                if (cursor.getString(cursor.getColumnIndex("out_time")).equals("")) {
                    openRowId = cursor.getString(cursor.getColumnIndex("id"));
                } else {
                    isOutDone = true;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (isOutDone) {
            new File(photoPath).delete();
            Toast.makeText(this, "Todays In and Out attendance of these employees has been completed...", Toast.LENGTH_LONG).show();
            return;
        }

        ContentValues contentValues = new ContentValues();
        if (openRowId == null) {
            contentValues.put("emp_id", empIds);
            contentValues.put("date", today);
            contentValues.put("in_time", time);
            contentValues.put("in_lat", String.valueOf(lat));
            contentValues.put("in_lng", String.valueOf(lng));
            contentValues.put("in_photo_path", photoPath);
            contentValues.put("cropped_image_in", saveCroppedImage(photoPath));
            contentValues.put("imei", getImei());
            contentValues.put("date_to_send_as_attend_time", attendTime);
            contentValues.put("date_to_send_as_attend_out_time", "");
            contentValues.put("in_upload_date", "");
            databaseHandler.insetIntoDB(contentValues, "group_photo_attendance_final", null);
        } else {
            contentValues.put("out_time", time);
            contentValues.put("out_lat", String.valueOf(lat));
            contentValues.put("out_lng", String.valueOf(lng));
            contentValues.put("out_photo_path", photoPath);
            contentValues.put("cropped_image_out", saveCroppedImage(photoPath));
            contentValues.put("date_to_send_as_attend_out_time", attendTime);
            contentValues.put("out_upload_date", "");
            databaseHandler.updateIntoIntoDB("group_photo_attendance_final", contentValues, " id = '" + openRowId + "' ");
        }
        // The upload flag is reset before the service starts, so it picks up the row just stored
        // (the service sends in halves; Upload_Data sends both).
        new SharedPreferenceToSomethingData(this).isRunningAttendanceUploading(false);
        startService(new Intent(getBaseContext(), ServiceToUploadOfflineData.class));
        Toast.makeText(this, (openRowId == null ? "In" : "Out") + " attendance saved for upload", Toast.LENGTH_SHORT).show();
    }

    /**
     * The uploaders send this file as every employee's emp_image and delete it after a
     * successful upload, so it is a separate file: the part of the photo holding the detected
     * faces, or the whole photo when no face is found.
     */
    public String saveCroppedImage(String photoPath) {
        String croppedPath = photoPath.replace(".jpg", "") + "_cropped.jpg";
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
        Rect bounds = new Rect();
        FaceDetector detector = new FaceDetector.Builder(this).setTrackingEnabled(false).build();
        if (detector.isOperational()) {
            SparseArray<Face> faces = detector.detect(new Frame.Builder().setBitmap(bitmap).build());
            for (int i = 0; i < faces.size(); i++) {
                Face face = faces.valueAt(i);
                bounds.union((int) face.getPosition().x, (int) face.getPosition().y,
                        (int) (face.getPosition().x + face.getWidth()), (int) (face.getPosition().y + face.getHeight()));
            }
        }
        detector.release();
        if (bounds.isEmpty() || !bounds.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
        try (FileOutputStream out = new FileOutputStream(croppedPath)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return croppedPath;
    }

    /**
     * The same device id the other attendance screens store: ANDROID_ID from Android 10 (Q) on,
     * the first slot's IMEI before.
     */
    @SuppressLint("MissingPermission")
    public String getImei() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? telephonyManager.getDeviceId(0) : telephonyManager.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public int getCurrentBrightness() {
        try {
            return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int isAutomaticBrightnessOnOrOff() {
        try {
            return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gpsTracker.stopUsingGPS();
    }
}

/*
 * Records attendance for a colleague who is identified by a 10-digit mobile number or a 12-digit
 * Aadhaar number, with a stamped selfie, coordinates and a reason. Typing the full number checks
 * the local user table and, when online, the server, then loads today's stored record to set
 * isInAttendance and isOutAttendance. The punch buttons run location, mock and number checks, then
 * goToTakeImage hands all form state to FaceTrackerActivity in extras and finishes. When the
 * activity is started again with a hasPic extra, onCreate restores that state, stamps the photo
 * and opens the confirm dialog. The dialog either uploads and stores a row in
 * colligue_attendance_table, or stores the row offline and starts ServiceToUploadOfflineData.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.BackgroundWorks.GeocoderHelper;
import ch.solrivo.nishtha_att_sys.BackgroundWorks.ServiceToSendLatLng;
import ch.solrivo.nishtha_att_sys.BackgroundWorks.ServiceToUploadOfflineData;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.Coligue_reason_model;
import ch.solrivo.nishtha_att_sys.ModleClasses.GPSTracker;
import ch.solrivo.nishtha_att_sys.ModleClasses.MyApplication;
import ch.solrivo.nishtha_att_sys.ModleClasses.PhotoPathClass;
import ch.solrivo.nishtha_att_sys.ModleClasses.SharedPreferenceToSomethingData;
import ch.solrivo.nishtha_att_sys.ModleClasses.Validation_Class_For_Attendance;
import ch.solrivo.nishtha_att_sys.R;
import ch.solrivo.nishtha_att_sys.camera.FaceTrackerActivity;

import com.google.android.gms.vision.face.FaceDetector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class Submit_Coligue_Attendance extends AppCompatActivity {

    EditText edtMobileNumber;
    RadioButton rdbAdharNumber;
    RadioButton rdbMobileNumber;
    RadioGroup rdGroupWhichExist;
    ImageView imgRefreshLocation;
    GPSTracker gpsTracker;
    Toolbar toolbar;
    TextView txtGoogleAddress;
    TextView txtInTime, txtOutTime, txtLat, txtLong , txtEmployeeNameAndMobileNumber;
    Button btnPunchInOrOut, btnPunchInOrOut_;
    DatabaseHandler databaseHandler;
    RotateAnimation rotate;
    /**
     * Becomes true only once the field holds the full length for the chosen type and, for mobile
     * numbers, the number is not found in user_detail; takeSelfi refuses to continue while it is
     * false.
     */
    boolean isValidMobileNumber = false;
    /**
     * Set only from the server lookup response and cleared whenever the number type changes; when
     * the device is online the main punch button accepts the number only if this is true.
     */
    boolean isMobileNumberExistIfOnline = false;
    /**
     * Formats coordinates with up to nine decimals and no trailing zeros, so 23.250000 shows as
     * "23.25" and 0.0 shows as "0", which is the text the zero checks on the punch button compare
     * against.
     */
    DecimalFormat df;
    Spinner spinForReason;
    String[] reasonArray;
    /**
     * Positions match the spinner's positions one to one, so the selected spinner index is used
     * directly as an index here to find the reason id.
     */
    ArrayList<Coligue_reason_model> reasonListMain = new ArrayList<>();
    /**
     * Base64 of the stamped photo as a JPEG at quality 30, filled in drawText and sent as one of
     * the upload parameters.
     */
    String selfi_image_binaryImage = "";
    /**
     * Holds the camera photo's path while a returned photo waits for confirmation; while it is
     * non-empty the number watcher and the radio listener skip their reset logic, so restoring the
     * number and type in onCreate does not clear the form.
     */
    String photoPath = "";
    File fileToSend;
    /**
     * Set by set_All_Environment from today's stored row: true when no in-time is recorded yet;
     * submitSelfiAttendance reads it and goToTakeImage passes it to the camera screen.
     */
    public boolean isInAttendance = false;
    /**
     * True when today's row has an in-time but no out-time; when both flags are false,
     * submitSelfiAttendance asks before allowing another selfie.
     */
    public boolean isOutAttendance = false;
    /**
     * True when the local Coligue_Attendance_Reason table already holds rows, which lets
     * getAttendanceReason skip the server request.
     */
    boolean isTakeReasonFromLocal = false;


    /**
     * Replaces every input filter on the number field with a single length filter; the radio
     * listener uses 10 for mobile numbers and 12 for Aadhaar numbers.
     */
    public void setEditTextMaxLength(int length) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        edtMobileNumber.setFilters(FilterArray);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_coligue_attendance);

        rdbAdharNumber = findViewById(R.id.rdbAdharNumber);
        rdbMobileNumber = findViewById(R.id.rdbMobileNumber);

        txtGoogleAddress = findViewById(R.id.txtGoogleAddress);

        rdGroupWhichExist = findViewById(R.id.rdGroupWhichExist);
        // Switching the number type with no pending photo clears the number, the shown name and
        // the server flag so a value typed for one type is never checked as the other; with a
        // pending photo only the length limit changes, keeping the restored number. The hasPic
        // block sets photoPath before it checks a radio button, so this listener takes the photo
        // branch then and does not touch txtEmployeeNameAndMobileNumber, which is only looked up
        // at the end of onCreate.
        rdGroupWhichExist.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (photoPath.equals("")) {

                    if (rdbMobileNumber.isChecked()) {
                        setEditTextMaxLength(10);
                        isMobileNumberExistIfOnline = false;
                        txtEmployeeNameAndMobileNumber.setText("");
                        edtMobileNumber.setText("");
                    } else {
                        setEditTextMaxLength(12);
                        txtEmployeeNameAndMobileNumber.setText("");
                        isMobileNumberExistIfOnline = false;
                        edtMobileNumber.setText("");
                    }
                } else {
                    if (rdbMobileNumber.isChecked()) {
                        setEditTextMaxLength(10);
                    } else {
                        setEditTextMaxLength(12);
                    }
                }
            }
        });

        spinForReason = findViewById(R.id.spinForReason);

        edtMobileNumber = findViewById(R.id.edtMobileNumber);

        imgRefreshLocation = findViewById(R.id.imgRefreshLocation);

        // Used by rotateImage, the refresh button and submitSelfiAttendance;
        // forReceiveUpdatedLocation reads its latitude and longitude fields when a location
        // broadcast arrives.
        gpsTracker = new GPSTracker(Submit_Coligue_Attendance.this);

        toolbar = findViewById(R.id.toolbarr);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle("COLLEAGUE ATTENDANCE");

        txtInTime = findViewById(R.id.txtInTime);
        txtOutTime = findViewById(R.id.txtOutTime);
        txtLat = findViewById(R.id.txtLat);
        txtLong = findViewById(R.id.txtLong);
        databaseHandler = new DatabaseHandler(this);
        btnPunchInOrOut = findViewById(R.id.btnPunchInOrOut);
        btnPunchInOrOut_ = findViewById(R.id.btnPunchInOrOut_);

        // Fills the reason spinner from the local table or, if that table is empty, from the
        // server; it runs again in the hasPic block below, and the local path clears the list
        // before refilling it.
        getAttendanceReason();

        df = new DecimalFormat("###.#########");

        // Validation only runs when no photo is pending and the trimmed text reaches exactly 10
        // digits (mobile) or 12 digits (Aadhaar); any other length marks the number invalid and
        // clears today's in and out times on screen.
        edtMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (photoPath.equals("")) {
                    if (rdbMobileNumber.isChecked()) {
                        if (edtMobileNumber.getText().toString().trim().length() == 10) {
                            // A mobile number found in user_detail belongs to the signed-in user,
                            // so it is rejected here; single quotes are doubled so the value stays
                            // one SQL literal, e.g. a'b becomes 'a''b'.
                            Cursor cursor = databaseHandler.getInfoFromDB("select emp_id from user_detail where user_detail.mobile_number = '"
                                    + edtMobileNumber.getText().toString().replace("'", "''") + "'");
                            if (!cursor.moveToFirst()) {
                                // The server lookup only runs with a connection, but
                                // set_All_Environment below runs either way, so today's local
                                // attendance state is shown even offline.
                                if (new AsyncToGetData(Submit_Coligue_Attendance.this).isConnectingToInternet()) {
                                    goToServerToTakeEmployeeName();
                                }
                                set_All_Environment(edtMobileNumber.getText().toString());
                                isValidMobileNumber = true;

                            } else {
                                Toast.makeText(Submit_Coligue_Attendance.this, "यह आपका नंबर है | आपको selfie अटेंडेंस ही लगाना है | ",
                                        Toast.LENGTH_SHORT).show();
                                isValidMobileNumber = false;

                            }

                        } else {
                            // Any length other than exactly 10, including a shorter number while
                            // typing, invalidates the number and resets the button label through
                            // setPunchInOrPunchOut.
                            isValidMobileNumber = false;
                            setPunchInOrPunchOut();
                            txtInTime.setText("");
                            txtOutTime.setText("");
                        }
                    } else {
                        // Aadhaar numbers are not checked against user_detail; the local state is
                        // loaded first and the server lookup fills in the name when it answers.
                        if (edtMobileNumber.getText().toString().trim().length() == 12) {
                            set_All_Environment(edtMobileNumber.getText().toString());
                            isValidMobileNumber = true;

                            if (new AsyncToGetData(Submit_Coligue_Attendance.this).isConnectingToInternet()) {
                                goToServerToTakeEmployeeName();
                            }

                        } else {
                            isValidMobileNumber = false;
                            setPunchInOrPunchOut();
                            txtInTime.setText("");
                            txtOutTime.setText("");
                        }
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Return from FaceTrackerActivity. Coordinates come from the extras because the location
        // receivers are not registered until onResume; they are shown too, since the submission
        // sends the shown text.
        if (getIntent().hasExtra("hasPic")) {
            latitudeToSubmitIntoServer = getIntent().getDoubleExtra("lat", 0.000);
            longitudeToSubmitIntoServer = getIntent().getDoubleExtra("lng", 0.000);
            txtLat.setText(df.format(latitudeToSubmitIntoServer));
            txtLong.setText(df.format(longitudeToSubmitIntoServer));
            getAttendanceReason();

            photoPath = getIntent().getStringExtra("photoPath");
            // getBitmapFromPath returns null when no file exists at the path, and then only the
            // toast below is shown and the confirm dialog never opens.
            Bitmap bitmap = getBitmapFromPath(photoPath);
            if (bitmap != null && !bitmap.equals("")) {
                fileToSend = new File(photoPath);
                // Stamps time and coordinates onto the photo, opens the confirm dialog and
                // replaces fileToSend with the stamped copy, so it relies on the coordinates
                // having been restored just above.
                drawText(bitmap);
                // Restoring the type and number here does not trigger validation, since photoPath
                // is already set and both listeners check it first.
                if (getIntent().hasExtra("isAdharOrMob")) {
                    if (getIntent().getStringExtra("isAdharOrMob").equals("mob")) {
                        rdbMobileNumber.setChecked(true);
                    } else {
                        rdbAdharNumber.setChecked(true);
                    }
                }
                if (getIntent().hasExtra("mobile_number")) {
                    edtMobileNumber.setText(getIntent().getStringExtra("mobile_number"));
                }

                // If the reason list is still empty because the server load has not finished,
                // getSpinnerSelection returns 0 here, and the server callback in
                // getAttendanceReason applies the reason_id extra again once the list arrives.
                if (getIntent().hasExtra("reason_id")) {
                    int position = getSpinnerSelection(getIntent().getStringExtra("reason_id"));
                    spinForReason.setSelection(position);
                }


            } else {
                Toast.makeText(this, "Please take pic first", Toast.LENGTH_SHORT).show();
            }
        }

        // Refreshing starts both location services and requests a fix; the new coordinates reach
        // the screen later through the broadcast receivers registered in onResume, and the spin
        // animation stops when the location broadcast arrives.
        imgRefreshLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateImage();
                startService(new Intent(Submit_Coligue_Attendance.this, ServiceToSendLatLng.class));
                startService(new Intent(Submit_Coligue_Attendance.this, GPSTracker.class));
                gpsTracker.getLocation();
            }
        });

        // Checks run in this order: a location source is available, mock location is off, the
        // shown latitude and longitude are not zero, and then, only when online, the number length
        // matches the chosen type and the server has confirmed the number.
        btnPunchInOrOut.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                GPSTracker gpsTracker = new GPSTracker(Submit_Coligue_Attendance.this);
                if (gpsTracker.canGetLocation()) {

                    boolean isMockSettingsON = isMockSettingsON(Submit_Coligue_Attendance.this);
                    boolean areThereMockPermissionApps = areThereMockPermissionApps(Submit_Coligue_Attendance.this);

                    if (new GPSTracker(Submit_Coligue_Attendance.this).getMockLocationEnable()) {
                        Toast.makeText(Submit_Coligue_Attendance.this, "Please Off your Mock location.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Compares the formatted text; with df a latitude of 0.0 is shown as "0",
                        // so both "0" and "0.0" are treated as having no fix yet.
                        if (txtLat.getText().toString().trim().equals("0") || txtLat.getText().toString().trim().equals("0.0") || txtLong.getText().toString().trim().equals("0.0") || txtLong.getText().toString().trim().equals("0")) {
                            Toast.makeText(Submit_Coligue_Attendance.this, "Please get latitude longitude first", Toast.LENGTH_SHORT).show();
                        } else {

                            if (new AsyncToGetData(Submit_Coligue_Attendance.this).isConnectingToInternet()) {
                                // A 10-digit mobile number passes only if the server lookup
                                // succeeded; otherwise the toast says the number is not
                                // registered.
                                if (!edtMobileNumber.getText().toString().trim().equals("") && edtMobileNumber.getText().toString().trim().length() == 10 && rdbMobileNumber.isChecked()) {

                                    if (isMobileNumberExistIfOnline) {
                                        takeSelfi();
                                    } else if (!isMobileNumberExistIfOnline && !edtMobileNumber.getText().toString().trim().equals("")) {
                                        Toast.makeText(Submit_Coligue_Attendance.this, "Mobile number or aadhaar number is not registered", Toast.LENGTH_SHORT).show();
                                    } else if (rdbMobileNumber.isChecked()) {
                                        Toast.makeText(Submit_Coligue_Attendance.this, "Please enter mobile number", Toast.LENGTH_SHORT).show();

                                    } else {
                                        Toast.makeText(Submit_Coligue_Attendance.this, "Please enter Aadhaar Number", Toast.LENGTH_SHORT).show();

                                    }

                                } else if (!edtMobileNumber.getText().toString().trim().equals("") && edtMobileNumber.getText().toString().trim().length() == 12 && rdbAdharNumber.isChecked()) {

                                    if (isMobileNumberExistIfOnline) {
                                        takeSelfi();
                                    } else if (!isMobileNumberExistIfOnline && !edtMobileNumber.getText().toString().trim().equals("")) {
                                        Toast.makeText(Submit_Coligue_Attendance.this, "Mobile number or aadhaar number is not registered", Toast.LENGTH_SHORT).show();
                                    } else if (rdbMobileNumber.isChecked()) {
                                        Toast.makeText(Submit_Coligue_Attendance.this, "Please enter mobile number", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(Submit_Coligue_Attendance.this, "Please enter Aadhaar Number", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    if (rdbMobileNumber.isChecked()) {
                                        Toast.makeText(Submit_Coligue_Attendance.this, "Please enter mobile number", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(Submit_Coligue_Attendance.this, "Please enter Aadhaar Number", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // Without a connection the server cannot confirm the number, so
                                // control goes straight to takeSelfi, which still requires
                                // isValidMobileNumber and the full length.
                                takeSelfi();
                            }

                        }
                    }
                }
            }
        });

        // This button checks for mock locations with both static helpers, the system mock setting
        // and any installed non-system app requesting ACCESS_MOCK_LOCATION, instead of asking
        // GPSTracker, and skips the coordinate and server checks before takeSelfi.
        btnPunchInOrOut_.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {

                boolean isMockSettingsON = isMockSettingsON(Submit_Coligue_Attendance.this);
                boolean areThereMockPermissionApps = areThereMockPermissionApps(Submit_Coligue_Attendance.this);

                if (isMockSettingsON || areThereMockPermissionApps) {
                    Toast.makeText(Submit_Coligue_Attendance.this, "Just stop mock location now.", Toast.LENGTH_SHORT).show();
                } else {
                    takeSelfi();
                }

            }
        });

        // Looked up last, so any listener that writes to this view while onCreate is still running
        // must take the pending-photo branch.
        txtEmployeeNameAndMobileNumber = findViewById(R.id.txtEmployeeNameAndMobileNumber);

    }

    /**
     * Sends the trimmed number with request mode 37 and shows the result in the name view: status
     * "true" sets isMobileNumberExistIfOnline and shows employee_name, any other status clears it
     * and shows the server's message, and a null response clears it with a toast. Exceptions while
     * parsing are caught and ignored, leaving the flag as it was.
     */
    public void goToServerToTakeEmployeeName() {


        AsyncToGetData asyncToGetData = new AsyncToGetData(Submit_Coligue_Attendance.this, 37) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response != null) {
                        JSONObject jsonObject = new JSONObject(response);

                        if (jsonObject.getString("status").equals("true")) {
                            isMobileNumberExistIfOnline = true;
                            txtEmployeeNameAndMobileNumber.setText(jsonObject.getString("employee_name"));
                        } else {
                            isMobileNumberExistIfOnline = false;
                            txtEmployeeNameAndMobileNumber.setText(jsonObject.getString("message"));
                        }
                    } else {
                        isMobileNumberExistIfOnline = false;
                        Toast.makeText(Submit_Coligue_Attendance.this, "Problem to get detail", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {

                }
            }
        };
        asyncToGetData.execute(edtMobileNumber.getText().toString().trim());
    }

    /**
     * Counts today's rows in colligue_attendance_table, with the date formatted as yyyy-MM-dd in
     * Locale.US to match the stored date column, and sets the main button label; both branches set
     * "TAKE SELFIE", so the label is the same for any count. The cursor is closed in finally even
     * if parsing the count throws.
     */
    public void setPunchInOrPunchOut() {
        Cursor coligueAttendanceCursor = databaseHandler.getInfoFromDB("select count(*) from colligue_attendance_table where colligue_attendance_table.date = '" +
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + "'");
        try {
            if (coligueAttendanceCursor.moveToFirst()) {

                int count = Integer.valueOf(coligueAttendanceCursor.getString(0));
                if (count > 0) {
                    btnPunchInOrOut.setText("TAKE SELFIE");
                } else {
                    btnPunchInOrOut.setText("TAKE SELFIE");
                }
            }
        } finally {
            if (coligueAttendanceCursor != null) {
                coligueAttendanceCursor.close();
            }
        }

    }

    /**
     * Rebuilt on every call to areThereMockPermissionApps as a newline-separated list of the
     * package names it found.
     */
    private static String fakeGpsApplications;

    /**
     * Walks all installed applications and counts those that are not system apps, request
     * ACCESS_MOCK_LOCATION and are not this app; any count above zero returns true. Apps that
     * declare no permissions are skipped, and a package that cannot be looked up is logged and
     * skipped so the scan continues.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean areThereMockPermissionApps(Context context) {
        int count = 0;

        fakeGpsApplications = "";
        PackageManager pm = context.getPackageManager();

        List<ApplicationInfo> packages =
                pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo applicationInfo : packages) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName, PackageManager.GET_PERMISSIONS);
                // Get Permissions
                String[] requestedPermissions = packageInfo.requestedPermissions;

                // skip system apps and apps without permissions
                if ((ApplicationInfo.FLAG_SYSTEM & applicationInfo.flags) != 0 || requestedPermissions == null) {
                    continue;
                }
                for (String p : requestedPermissions) {
                    if (p.equals("android.permission.ACCESS_MOCK_LOCATION") &&
                            !applicationInfo.packageName.equals(context.getPackageName())) {
                        count++;
                        fakeGpsApplications += (" \n " + applicationInfo.packageName);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("Got exception ", e.getMessage());
            }
        }

        return count > 0;
    }

    /**
     * Reads the ALLOW_MOCK_LOCATION secure setting: the value "0" returns false and any other
     * value returns true.
     */
    public static boolean isMockSettingsON(Context context) {
        // returns true if mock location enabled, false if not enabled.
        if (Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION).equals("0"))
            return false;
        else
            return true;
    }

    /**
     * A latitude text of "0.0" starts the refresh animation, which also requests a fix, but does
     * not stop the flow; the number must still be valid and have the exact length for the chosen
     * type, 10 or 12, before submitSelfiAttendance runs.
     */
    private void takeSelfi() {
        if (txtLat.getText().toString().trim().equals("0.0")) {
            rotateImage();
        }
        if (isValidMobileNumber) {

            if (rdbMobileNumber.isChecked()) {
                if (edtMobileNumber.getText().toString().trim().length() == 10) {
                    submitSelfiAttendance();
                } else {
                    Toast.makeText(Submit_Coligue_Attendance.this, "Please enter your Nishtha registered mobile number", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (edtMobileNumber.getText().toString().trim().length() == 12) {
                    submitSelfiAttendance();
                } else {
                    Toast.makeText(Submit_Coligue_Attendance.this, "Please enter your Nishtha adhar id", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(Submit_Coligue_Attendance.this, "please enter valid mobile number or adhar id", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Linear search over reasonListMain by reason id; an unknown id, or an empty list, gives 0, so
     * the spinner falls back to its first entry.
     */
    public int getSpinnerSelection(String reasonId) {
        for (int i = 0; i < reasonListMain.size(); i++) {
            if (reasonListMain.get(i).getReasonId().equals(reasonId)) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Writes the current time as dd-MM-yyyy HH:mm:ss plus the raw latitude and longitude on
     * separate lines, e.g. "…,\n23.25,\n77.41", in red at the top-left, wrapped to the bitmap's
     * width by StaticLayout. The stamped bitmap is then shown for confirmation, encoded to Base64
     * and saved to a new file.
     */
    public void drawText(Bitmap bitmap) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String dateStr = simpleDateFormat.format(new Date()) + " ,\n"
                + String.valueOf(latitudeToSubmitIntoServer) + ",\n" + String.valueOf(longitudeToSubmitIntoServer);

        TextPaint textPaint = new TextPaint(Paint.LINEAR_TEXT_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(getResources().getDimension(R.dimen.textsize_for_draw_text));
        StaticLayout mTextLayout = new StaticLayout(dateStr, textPaint, bitmap.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);

        // Canvas can only draw into a mutable bitmap, so the photo is copied into a mutable
        // ARGB_8888 bitmap before the text is drawn.
        Bitmap mutableBitmap = Bitmap.createBitmap(bitmap).copy(Bitmap.Config.ARGB_8888, true);

        //creating canvas to write text
        Canvas canvas = new Canvas(mutableBitmap);
        //text position
        canvas.save();
        canvas.translate(0, 0);
        mTextLayout.draw(canvas);
        canvas.restore();
        // The dialog is shown before the encoding and saving below, but all of it runs on the main
        // thread in this call, so selfi_image_binaryImage and fileToSend are set before the user
        // can press the dialog's submit button.
        final_dialog_befor_submit_into_server(mutableBitmap, 1);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        byte[] b = baos.toByteArray();
        // From here on the upload uses the stamped copy rather than the original file set in
        // onCreate.
        fileToSend = save(mutableBitmap);
        selfi_image_binaryImage = Base64.encodeToString(b, Base64.DEFAULT);

    }

    /**
     * Saves the bitmap as a quality-30 JPEG under PhotoPathClass.TRAINING_PATH, creating the
     * folder when needed. The name pattern repeats the seconds field, so 14:05:07 gives
     * "140500007.jpg"; the same time on another day gives the same name, which is why an existing
     * file is deleted first. Write errors are only printed, and the File is returned whether or
     * not it was written.
     */
    public File save(Bitmap bitmap) {

        String fileName = null;
        fileName = new SimpleDateFormat("HHmmsssss", Locale.US).format(new Date()) + ".jpg";
        PhotoPathClass photoPathClass = new PhotoPathClass();
        String TrainingPath = PhotoPathClass.TRAINING_PATH;

        File dir = new File(TrainingPath);
        if (!dir.exists())
            dir.mkdirs();

        File file = new File(dir, fileName);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream fOut = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * "first" reads slot 0 and any other value reads slot 1; on Android Q and later both return
     * the ANDROID_ID setting instead, and before Android M the second slot returns an empty
     * string. The submit handler asks for "first" and falls back to the other slot only when that
     * result is empty.
     */
    public String getImei(String slotId) {

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        if (slotId.equals("first")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (telephonyManager.getPhoneCount() == 2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        return Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    } else {
                        return telephonyManager.getDeviceId(0);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        return Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    } else {
                        return telephonyManager.getDeviceId(0);
                    }
                }
            } else {
                return telephonyManager.getDeviceId();
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (telephonyManager.getPhoneCount() == 2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        return Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    } else {
                        return telephonyManager.getDeviceId(1);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        return Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    } else {
                        return telephonyManager.getDeviceId(1);
                    }
                }
            } else {
                return "";
            }
        }
    }

    /**
     * Removes the camera's file at photoPath after a successful upload; the stamped copy written
     * by save is not touched here.
     */
    public void deleteUnUsedImage() {
        File f = new File(photoPath);
        if (f.exists()) {
            f.delete();
        }

    }

    /**
     * Shows the stamped selfie in a dialog that cannot be cancelled. "No" only closes it and
     * clears photoPath, so the number listeners work normally again. "Yes" requires an automatic
     * time zone or Indian Standard Time, automatic time, and a non-zero latitude, then uploads
     * when online or offers offline storage otherwise.
     */
    private void final_dialog_befor_submit_into_server(Bitmap bitmap, int which) {


        // A one-element array so the remark watcher inside this method can update it; only the
        // offline path reads it, while the online path reads the remark field directly.
        final String[] remark = {""};
        final Dialog dialog = new Dialog(Submit_Coligue_Attendance.this);
        dialog.setContentView(R.layout.selfi_alert_dialog);
        dialog.setCancelable(false);

        dialog.setCancelable(false);
        Button btnNo = dialog.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                photoPath = "";
            }
        });

        Button btnSubmit = dialog.findViewById(R.id.btnYes);
        EditText edtRemark = dialog.findViewById(R.id.edtRemark);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isTimeZoneAutomatic = new Validation_Class_For_Attendance(Submit_Coligue_Attendance.this).isTimeZoneAutomatic();
                boolean isIndianStanderdTime = new Validation_Class_For_Attendance(Submit_Coligue_Attendance.this).isIndianStanderdTime();
                if (isTimeZoneAutomatic || isIndianStanderdTime) {
                    if (new Validation_Class_For_Attendance(Submit_Coligue_Attendance.this).isTimeAutomatic()) {

                        String imei = "";

                        // getImei is called again to take the value, and the second slot is used
                        // only when the first slot gives an empty result.
                        if (!TextUtils.isEmpty(getImei("first"))) {
                            imei = getImei("first");
                        } else {
                            imei = getImei("");
                        }

                        // Both must hold to block: the shown latitude's integer part is "0" and
                        // the stored latitude is exactly zero; "0.5" with a stored 0.5 passes.
                        if (txtLat.getText().toString().trim().split("\\.")[0].equals("0") && latitudeToSubmitIntoServer == 0.000) {
                            Toast.makeText(Submit_Coligue_Attendance.this, "Your location is not getting properly.", Toast.LENGTH_SHORT).show();

                        } else {
                            if (new AsyncToGetData(Submit_Coligue_Attendance.this).isConnectingToInternet()) {

                                // The reason id is read from the list position that matches the
                                // spinner selection before the dialog closes.
                                int selectedItemPosition = spinForReason.getSelectedItemPosition();
                                String reasonId = reasonListMain.get(selectedItemPosition).getReasonId();

                                dialog.dismiss();

                                // Request mode 17 with the stamped file. A response of "true"
                                // deletes the raw photo, stores today's row locally with the
                                // upload time filled in, shows the server message, and clears the
                                // number. Any other response clears photoPath and shows the
                                // message, in a blocking dialog when show_dialog is "Yes".
                                AsyncToGetData asyncToGetData = new AsyncToGetData(Submit_Coligue_Attendance.this, 17, fileToSend) {
                                    @Override
                                    protected void onPostExecute(String s) {
                                        super.onPostExecute(s);

                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }

                                        if (response.equals("true")) {
                                            deleteUnUsedImage();

                                            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                                            ContentValues cVforColigueAttendanceTable = new ContentValues();
                                            cVforColigueAttendanceTable.put("coligue_mobile_number", edtMobileNumber.getText().toString().trim());
                                            cVforColigueAttendanceTable.put("coligue_attendance_reason_id", reasonListMain.get(spinForReason.getSelectedItemPosition()).getReasonId());
                                            cVforColigueAttendanceTable.put("date", date);
                                            // lat and lng here are not fields of this activity;
                                            // they resolve to members of the AsyncToGetData
                                            // subclass that handles this response.
                                            cVforColigueAttendanceTable.put("in_lat", lat);
                                            cVforColigueAttendanceTable.put("in_lng", lng);
                                            // The pattern repeats the seconds field after the dot,
                                            // so 14:05:07 is stored as "14:05:07.007", not with
                                            // milliseconds.
                                            cVforColigueAttendanceTable.put("date_to_send_as_attend_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                            cVforColigueAttendanceTable.put("date_to_send_as_attend_out_time", "");
                                            cVforColigueAttendanceTable.put("in_time", new SimpleDateFormat("hh:mm a", Locale.US).format(new Date()));
                                            // Type "4" matches the attendance type sent in the
                                            // upload parameters below.
                                            cVforColigueAttendanceTable.put("atten_type", "4");
                                            cVforColigueAttendanceTable.put("in_photo_path", photoPath);
                                            // Online rows get the upload time here, while
                                            // save_data_into_offline_mode stores an empty
                                            // in_upload_date.
                                            cVforColigueAttendanceTable.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                            databaseHandler.insetIntoDB(cVforColigueAttendanceTable, "colligue_attendance_table", null);
                                            photoPath = "";

                                            Toast.makeText(Submit_Coligue_Attendance.this, message, Toast.LENGTH_SHORT).show();
                                            // photoPath was cleared just above, so this setText
                                            // runs the number watcher's too-short branch, which
                                            // invalidates the number and clears the shown times
                                            // before the state is reloaded for the empty number.
                                            edtMobileNumber.setText("");
                                            set_All_Environment(edtMobileNumber.getText().toString());
                                        } else {
                                            photoPath = "";
                                            if (show_dialog.equals("Yes")) {
                                                edtMobileNumber.setText("");
                                                showDialog_If_Not_Validate_Self_Employee(message);
                                            } else {
                                                Toast.makeText(Submit_Coligue_Attendance.this, message, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                };
                                // Parameter order is number, latitude text, longitude text,
                                // attendance type "4", Base64 photo, device id, remark, reason id;
                                // the coordinates sent are the formatted texts, not the double
                                // fields.
                                asyncToGetData.execute(edtMobileNumber.getText().toString().trim(), txtLat.getText().toString().trim(), txtLong.getText().toString().trim(),
                                        "4", selfi_image_binaryImage, imei, edtRemark.getText().toString().trim(),reasonId);

                            } else {

                                // Offline, the user is asked before storing. Accepting closes the
                                // selfie dialog, stores the row locally with the remark, clears
                                // the form, resets the uploading flag kept in shared preferences
                                // and starts ServiceToUploadOfflineData; declining only closes the
                                // selfie dialog.
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Submit_Coligue_Attendance.this);
                                alertDialogBuilder.setTitle(getString(R.string.internet_not_available));
                                alertDialogBuilder.setMessage(getString(R.string.message_when_no_internet_present));
                                String finalImei1 = imei;
                                alertDialogBuilder.setPositiveButton(getString(R.string.yes),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface di, int which) {
                                                dialog.dismiss();
                                                save_data_into_offline_mode(edtMobileNumber.getText().toString().trim(), txtLat.getText().toString().trim(),
                                                        txtLong.getText().toString().trim(), "1", finalImei1, false, remark[0]);

                                                edtMobileNumber.setText("");
                                                set_All_Environment(edtMobileNumber.getText().toString().trim());
                                                new SharedPreferenceToSomethingData(Submit_Coligue_Attendance.this).isRunningAttendanceUploading(false);
                                                startService(new Intent(getBaseContext(), ServiceToUploadOfflineData.class));
                                                Toast.makeText(Submit_Coligue_Attendance.this, "Offline Submission Successful, ", Toast.LENGTH_SHORT).show();
                                                imageToUploadUri = null;
                                                photoPath = "";
                                            }
                                        });

                                alertDialogBuilder.setNegativeButton(getString(R.string.no),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface di, int id) {
                                                dialog.dismiss();
                                            }
                                        });
                                alertDialogBuilder.create();
                                alertDialogBuilder.show();
                            }
                        }
                    } else {
                        Toast.makeText(Submit_Coligue_Attendance.this, "Please on your network provided date time", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Submit_Coligue_Attendance.this, "Please on your network provided date time zone", Toast.LENGTH_SHORT).show();
                }

            }
        });

        ImageView imgSelfi = dialog.findViewById(R.id.selfiImage);

        // Keeps remark[0] in step with every edit so the offline handler stores the latest trimmed
        // text.
        edtRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remark[0] = edtRemark.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // With no bitmap the image view is hidden and the dialog still opens with its buttons.
        if (bitmap != null) {
            imgSelfi.setImageBitmap(bitmap);
        } else {
            imgSelfi.setVisibility(View.GONE);
        }
        dialog.show();
    }

    /**
     * Shows the server's rejection message in a dialog that cannot be dismissed except by its OK
     * button.
     */
    public void showDialog_If_Not_Validate_Self_Employee(String message) {

        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(Submit_Coligue_Attendance.this);

        dialog.setTitle("Attendance Submission Problem");
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        android.app.AlertDialog alertDialog = dialog.create();
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        } else {
            dialog.show();

        }
    }

    /**
     * Shows a blocking progress dialog while the row is inserted on the main thread, then
     * refreshes today's state. Coordinates, reason, number and photo path are read from the views
     * and fields at the moment of the call, and the row's in_upload_date is stored empty.
     */
    public void save_data_into_offline_mode(String mobileNumber, String lat, String lng, String imageStr, String imei, boolean isOldExistingEmployee, String remark) {

        final ProgressDialog progressDialog = new ProgressDialog(Submit_Coligue_Attendance.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        ContentValues contentValues = new ContentValues();
        contentValues.put("in_lat", txtLat.getText().toString().trim());
        contentValues.put("in_lng", txtLong.getText().toString().trim());
        contentValues.put("coligue_attendance_reason_id", reasonListMain.get(spinForReason.getSelectedItemPosition()).getReasonId());
        contentValues.put("date_to_send_as_attend_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
        contentValues.put("date_to_send_as_attend_out_time", "");
        contentValues.put("coligue_mobile_number", edtMobileNumber.getText().toString().trim());
        contentValues.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        contentValues.put("in_time", new SimpleDateFormat("hh:mm a", Locale.US).format(new Date()));
        contentValues.put("atten_type", "4");
        contentValues.put("in_photo_path", photoPath);
        contentValues.put("in_upload_date", "");
        contentValues.put("remark", remark);
        databaseHandler.insetIntoDB(contentValues, "colligue_attendance_table", null);
        set_All_Environment(edtMobileNumber.getText().toString().trim());
        progressDialog.dismiss();
    }

    /**
     * Decodes the file at the path into a bitmap, or returns null when no file exists there, which
     * onCreate treats as no photo taken.
     */
    public Bitmap getBitmapFromPath(String photoPath) {
        File f = new File(photoPath);
        if (f.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Validation only, with a toast for each failed step: high-accuracy location, then automatic
     * time zone or Indian Standard Time, then automatic time, then a 10-digit number; nothing is
     * submitted.
     */
    public void submitColiguAttendance() {
        boolean isLocationOnValidateWithAccuracyMode = new Validation_Class_For_Attendance(Submit_Coligue_Attendance.this).isLocationOn();
        if (isLocationOnValidateWithAccuracyMode) {

            boolean isTimeZoneAutomatic = new Validation_Class_For_Attendance(Submit_Coligue_Attendance.this).isTimeZoneAutomatic();
            boolean isIndianStanderdTime = new Validation_Class_For_Attendance(Submit_Coligue_Attendance.this).isIndianStanderdTime();
            if (isTimeZoneAutomatic || isIndianStanderdTime) {
                if (new Validation_Class_For_Attendance(Submit_Coligue_Attendance.this).isTimeAutomatic()) {
                    if (edtMobileNumber.getText().toString().trim().length() != 10) {
                        Toast.makeText(Submit_Coligue_Attendance.this, "Enter your registered mobile number", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(Submit_Coligue_Attendance.this, "Please On your Network time", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(Submit_Coligue_Attendance.this, "Please On your Network time zone", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(Submit_Coligue_Attendance.this, "Please on your gps location with heigh accuracy mode", Toast.LENGTH_SHORT).show();
        }
    }

    //this method to call through this activity to select date time on text view

    public void set_All_Environment(String mobileNumber) {

        // Reads today's row for the given number with nulls turned into empty strings. An empty
        // in_time sets isInAttendance; an in_time with an empty out_time sets isOutAttendance;
        // both filled clears both flags; no row sets isInAttendance. isOutAttendance keeps its
        // earlier value in the no-row and empty-in_time branches. For example, in_time "10:15 AM"
        // with out_time "" gives isInAttendance false, isOutAttendance true, and shows "10:15 AM".
        Cursor coligueAttendanceCursor = null;
        coligueAttendanceCursor = databaseHandler.getInfoFromDB("select ifnull(colligue_attendance_table.in_time,'') as in_time, ifnull(colligue_attendance_table.out_time,'') as out_time , ifnull(colligue_attendance_table.in_photo_path,'') as in_photo_path , ifnull(colligue_attendance_table.out_photo_path,'') as out_photo_path from colligue_attendance_table  where colligue_attendance_table.coligue_mobile_number = '" + String.valueOf(mobileNumber).replace("'", "''") + "' and colligue_attendance_table.date = '" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + "'");
        if (coligueAttendanceCursor.moveToFirst()) {
            if (coligueAttendanceCursor.getString(coligueAttendanceCursor.getColumnIndex("in_time")).equals("")) {
                isInAttendance = true;
                setPunchInOrPunchOut();

            } else if (coligueAttendanceCursor.getString(coligueAttendanceCursor.getColumnIndex("out_time")).equals("")) {

                isInAttendance = false;
                isOutAttendance = true;

            } else {
                isInAttendance = false;
                isOutAttendance = false;
                setPunchInOrPunchOut();
            }
            txtInTime.setText(coligueAttendanceCursor.getString(coligueAttendanceCursor.getColumnIndex("in_time")));
            txtOutTime.setText(coligueAttendanceCursor.getString(coligueAttendanceCursor.getColumnIndex("out_time")));
        } else {
            isInAttendance = true;
            setPunchInOrPunchOut();
        }


    }


    /**
     * After the location, time zone and automatic time checks, a pending in-attendance or a
     * pending out-attendance goes straight to the camera; when both are already recorded, the user
     * must confirm taking another selfie first.
     */
    public void submitSelfiAttendance() {

        if (gpsTracker.canGetLocation()) {
            boolean isTimeZoneAutomatic = new Validation_Class_For_Attendance(Submit_Coligue_Attendance.this).isTimeZoneAutomatic();
            boolean isIndianStanderdTime = new Validation_Class_For_Attendance(Submit_Coligue_Attendance.this).isIndianStanderdTime();
            if (isTimeZoneAutomatic || isIndianStanderdTime) {

                if (new Validation_Class_For_Attendance(Submit_Coligue_Attendance.this).isTimeAutomatic()) {

                    if (isInAttendance) {
                        goToTakeImage();

                    } else if (!isOutAttendance) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(Submit_Coligue_Attendance.this);
                        dialog.setTitle("Out Selfi Attendance");
                        dialog.setMessage("You have already given your Out Selfie attendance. Do you want to give again Out Selfie Attendance?");
                        dialog.setCancelable(false);
                        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goToTakeImage();
                            }
                        });

                        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = dialog.create();
                        alertDialog.show();
                    } else {
                        goToTakeImage();
                    }
                } else {
                    Toast.makeText(Submit_Coligue_Attendance.this, "Please ON your network provider time...", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(Submit_Coligue_Attendance.this, "Please ON your network provider time zone...", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(Submit_Coligue_Attendance.this, "Please On your location", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds an accurate-mode face detector with all landmarks and reports only whether it is
     * operational; goToTakeImage passes the result to the camera screen.
     */
    public boolean isFaceDetected() {
        FaceDetector faceDetector = new FaceDetector.Builder(Submit_Coligue_Attendance.this)
                .setTrackingEnabled(true)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .setMode(FaceDetector.ACCURATE_MODE)
                .build();

        return faceDetector.isOperational();
    }

    /**
     * Returns the system screen brightness, or 0 when the setting cannot be found.
     */
    public int getCurrentBrightness() {
        try {
            return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the brightness mode setting, 1 for automatic and 0 for manual, and also 0 when
     * reading it fails.
     */
    public int isAutomaticBrightnessOnOrOff() {
        int result = 0;
        try {
            result = Settings.System.getInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            Log.d("tag", e.toString());
        }
        return result;
    }


    private Uri imageToUploadUri;

    /**
     * finish() ends this screen, so everything needed when it is started again travels in the
     * extras: number type, coordinates, number, reason id and isInAttendance, plus camera settings
     * such as brightness, face detection and front camera.
     */
    public void goToTakeImage() {

        Intent I = new Intent(Submit_Coligue_Attendance.this, FaceTrackerActivity.class);
        if (rdbMobileNumber.isChecked()) {
            I.putExtra("isAdharOrMob", "mob");
        } else {
            I.putExtra("isAdharOrMob", "adhar");
        }

        I.putExtra("lat", latitudeToSubmitIntoServer);
        I.putExtra("lng", longitudeToSubmitIntoServer);
        boolean isFaceDetected = isFaceDetected();
        I.putExtra("isFaceDetected", isFaceDetected);
        I.putExtra("current_brightness", getCurrentBrightness());
        I.putExtra("isAutoBrightnessOn", isAutomaticBrightnessOnOrOff());
        I.putExtra("goneCamera", "");
        I.putExtra("isFrontCamera", true);
        I.putExtra("which", "coligue_attendance");
        I.putExtra("mobile_number", edtMobileNumber.getText().toString().trim());
        I.putExtra("reason_id", reasonListMain.get(spinForReason.getSelectedItemPosition()).getReasonId());
        I.putExtra("is_InAttendance", isInAttendance);
        startActivity(I);
        finish();
    }

    /**
     * Inserts each reason id and name through the database handler; an empty list inserts nothing.
     */
    public void submit_reason_into_local_database(ArrayList<Coligue_reason_model> resonArrayList) {
        DatabaseHandler databaseHandler = new DatabaseHandler(Submit_Coligue_Attendance.this);
        if (resonArrayList.size() > 0) {
            for (int i = 0; i < resonArrayList.size(); i++) {
                databaseHandler.insertIntoColigueAttendanceReasonTable(resonArrayList.get(i).getReasonId(), resonArrayList.get(i).getReasonName());
            }
        }
    }

    /**
     * Uses the local reason table when it has rows, otherwise warns once and loads reasons from
     * the server with request mode 16. Both paths fill reasonListMain and the spinner in the same
     * order and then reapply any reason_id extra.
     */
    public void getAttendanceReason() {


        Cursor localReasonCursor = databaseHandler.getInfoFromDB("select Coligue_Attendance_Reason.reason_id as _id, Coligue_Attendance_Reason.reason_name as name from Coligue_Attendance_Reason");
        if (localReasonCursor.moveToFirst()) {
            isTakeReasonFromLocal = true;
        } else {
            isTakeReasonFromLocal = false;
            Toast.makeText(this, "You don't have attendance reason in offline mode, so for first time please take coligue attendance in online mode", Toast.LENGTH_SHORT).show();
        }

        if (isTakeReasonFromLocal) {
            Cursor attendanceReasonCursor = databaseHandler.getInfoFromDB("select Coligue_Attendance_Reason.reason_id as _id, Coligue_Attendance_Reason.reason_name as name from Coligue_Attendance_Reason");
            if (attendanceReasonCursor.moveToFirst()) {
                // A second load (on return from the camera) replaces the list, as the server's does.
                reasonListMain.clear();
                do {

                    Coligue_reason_model reason = new Coligue_reason_model(attendanceReasonCursor.getString(attendanceReasonCursor.getColumnIndex("_id"))
                            , attendanceReasonCursor.getString(attendanceReasonCursor.getColumnIndex("name")));
                    reasonListMain.add(reason);
                } while (attendanceReasonCursor.moveToNext());

                reasonArray = new String[reasonListMain.size()];
                for (int i = 0; i < reasonListMain.size(); i++) {
                    reasonArray[i] = reasonListMain.get(i).getReasonName();

                }
                spinForReason.setAdapter(getArrayAdapter(reasonArray, null, 0));
                if (getIntent().hasExtra("reason_id")) {
                    int position = getSpinnerSelection(getIntent().getStringExtra("reason_id"));
                    spinForReason.setSelection(position);
                }

            }
        } else {
            // On status "true" the server's list replaces reasonListMain and is cached locally, so
            // later loads take the local path.
            AsyncToGetData asyncToGetData = new AsyncToGetData(Submit_Coligue_Attendance.this, 16) {
                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response != null) {
                        if (status.equals("true")) {
                            Submit_Coligue_Attendance.this.reasonListMain = reasonList;
                            if (Submit_Coligue_Attendance.this.reasonListMain != null && Submit_Coligue_Attendance.this.reasonListMain.size() > 0) {
                                submit_reason_into_local_database(reasonListMain);
                                Submit_Coligue_Attendance.this.reasonArray = new String[Submit_Coligue_Attendance.this.reasonListMain.size()];
                                for (int i = 0; i < Submit_Coligue_Attendance.this.reasonListMain.size(); i++) {
                                    Submit_Coligue_Attendance.this.reasonArray[i] = Submit_Coligue_Attendance.this.reasonListMain.get(i).getReasonName();
                                }
                                Submit_Coligue_Attendance.this.spinForReason.setAdapter(Submit_Coligue_Attendance.this.getArrayAdapter(Submit_Coligue_Attendance.this.reasonArray, null, 0));
                                if (Submit_Coligue_Attendance.this.getIntent().hasExtra("reason_id")) {
                                    int position = getSpinnerSelection(getIntent().getStringExtra("reason_id"));
                                    spinForReason.setSelection(position);
                                }
                            }
                        }
                    }
                }
            };
            asyncToGetData.execute();
        }
    }

    /**
     * listNo 0 builds the adapter over firstArray, any other value over secondArray. Both show
     * 17sp black text in the closed spinner and black text on white in the dropdown; only the
     * first adds 10 pixels of vertical padding to dropdown rows.
     */
    public ArrayAdapter getArrayAdapter(String[] firstArray, String[] secondArray, int listNo) {

        if (listNo == 0) {
            return new ArrayAdapter<String>(Submit_Coligue_Attendance.this, android.R.layout.simple_spinner_item, android.R.id.text1, firstArray) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    if (position == getCount()) {
                        ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.parseColor("#808080")); //Hint text color
                    } else {
                        ((TextView) v.findViewById(android.R.id.text1)).setTextSize(17);
                        ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK); //Text color
                    }

                    return v;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View v = super.getDropDownView(position, convertView, parent);
                    ((TextView) v).setPadding(0, 10, 0, 10);
                    v.setBackgroundColor(Color.WHITE);
                    ((TextView) v).setTextColor(Color.BLACK);
                    return v;
                }
            };
        } else {
            return new ArrayAdapter<String>(Submit_Coligue_Attendance.this, android.R.layout.simple_spinner_item, android.R.id.text1, secondArray) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    if (position == getCount()) {
                        ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.parseColor("#808080")); //Hint text color
                    } else {
                        ((TextView) v.findViewById(android.R.id.text1)).setTextSize(17);
                        ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK); //Text color
                    }
                    return v;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View v = super.getDropDownView(position, convertView, parent);
                    v.setBackgroundColor(Color.WHITE);
                    ((TextView) v).setTextColor(Color.BLACK);
                    return v;
                }
            };
        }

    }

    /**
     * Also requests a fresh fix. A repeat count of 1 plays the 1000 ms turn twice, about two
     * seconds, unless forReceiveUpdatedLocation cancels it first.
     */
    public void rotateImage() {
        gpsTracker.getLocation();
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(1);
        imgRefreshLocation.startAnimation(rotate);
    }

    /**
     * Handles "Update_Location_API" broadcasts: stores the lat and lng extras, defaulting to 0.0,
     * in the fields used by drawText and goToTakeImage, shows them through df, and asks
     * GeocoderHelper for a city name.
     */
    BroadcastReceiver broadcastReceiverForGoogleAPILocation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            df = new DecimalFormat("###.#########");
            latitudeToSubmitIntoServer = intent.getDoubleExtra("lat", 0.000);
            longitudeToSubmitIntoServer = intent.getDoubleExtra("lng", 0.000);
            txtLat.setText(df.format(intent.getDoubleExtra("lat", 0.000)));
            txtLong.setText(df.format(intent.getDoubleExtra("lng", 0.000)));
            new GeocoderHelper().fetchCityName(Submit_Coligue_Attendance.this, intent.getDoubleExtra("lat", 0.000), intent.getDoubleExtra("lng", 0.000));
        }
    };


    /**
     * Shows the cityName extra of any "city_name" broadcast as the address text.
     */
    BroadcastReceiver broadcastReceiverForGettingAddress = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            txtGoogleAddress.setText(intent.getStringExtra("cityName"));
        }
    };

    /**
     * Handles "location" broadcasts by stopping the refresh animation and copying the coordinates
     * from gpsTracker's fields, not from the intent extras.
     */
    BroadcastReceiver forReceiveUpdatedLocation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            df = new DecimalFormat("###.#########");
            if (rotate != null) {
                rotate.cancel();
                rotate.reset();
                imgRefreshLocation.clearAnimation();
            }

            latitudeToSubmitIntoServer = gpsTracker.latitude;
            longitudeToSubmitIntoServer = gpsTracker.longitude;
            txtLong.setText(df.format(gpsTracker.longitude));
            txtLat.setText(df.format(gpsTracker.latitude));
        }
    };

    /**
     * Zero until a location broadcast arrives or onCreate restores them from the camera's extras;
     * the submit handler treats a zero latitude with a "0" integer part as no location.
     */
    double latitudeToSubmitIntoServer = 0.000;
    double longitudeToSubmitIntoServer = 0.000;

    /**
     * The receivers are registered as not exported, so only broadcasts from within this app reach
     * them; they are unregistered in onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ContextCompat.registerReceiver(this, broadcastReceiverForGettingAddress, new IntentFilter("city_name"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, forReceiveUpdatedLocation, new IntentFilter("location"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, broadcastReceiverForGoogleAPILocation, new IntentFilter("Update_Location_API"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Exceptions from unregistering, such as for a receiver that was never registered, are caught
     * and ignored so teardown always completes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (broadcastReceiverForGettingAddress != null) {
                unregisterReceiver(broadcastReceiverForGettingAddress);
            }
        } catch (Exception ex) {

        }
        try {
            if (broadcastReceiverForGoogleAPILocation != null) {
                unregisterReceiver(broadcastReceiverForGoogleAPILocation);
            }
            if (forReceiveUpdatedLocation != null) {
                unregisterReceiver(forReceiveUpdatedLocation);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The toolbar's home button acts as back; every other item goes to the default handling, and
     * true reports the home item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}

/*
 * Runs the login screen of an attendance app: a user is matched by registered mobile number and
 * device identifiers against a local database copy of their record. When a user_detail row already
 * has is_logined = 'Y', onCreate opens Drawer_Activity at once; otherwise doLogin calls
 * startHandler, which logs in offline from user_detail or sends an AsyncToGetData request and
 * writes the reply into user_detail, sub_ordinates, designated_employees_list and sometimes
 * selfi_attendance_table. Each successful path ends in getMasterDataThenLogin. A server refusal
 * can open an OTP dialog whose code, typed or read from SMS through the listener bound in
 * onResume, is posted through getHttpClient.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.BackgroundWorks.SmsReceiver;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.GPSTracker;
import ch.solrivo.nishtha_att_sys.ModleClasses.HttpURL_Class;
import ch.solrivo.nishtha_att_sys.ModleClasses.MyApplication;
import ch.solrivo.nishtha_att_sys.ModleClasses.PhotoPathClass;
import ch.solrivo.nishtha_att_sys.ModleClasses.Preference_Class;
import ch.solrivo.nishtha_att_sys.ModleClasses.SharedPreferenceToSomethingData;
import ch.solrivo.nishtha_att_sys.ModleClasses.Validation_Class_For_Attendance;
import ch.solrivo.nishtha_att_sys.R;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields below are shared between onCreate, the layout click handlers and the anonymous
 * AsyncTask subclasses, which reach them through LoginIntoApp.this. Most of them are set once in
 * onCreate. edtOTP, dialogForOTP and pDialog are instead replaced each time an OTP dialog or a
 * verification request is created, so they only point at the newest instance.
 */
public class LoginIntoApp extends AppCompatActivity {
    /**
     * Backed by the "temp_shared" preference file. It holds the sign-up draft keys (temp_image,
     * Name, Last_Name, loginId, password, conf_password), which both onCreate and doSignUP reset
     * to empty strings.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    DatabaseHandler databaseHandler;
    /**
     * edtOTP stays null until send_Request_For_Getting_OTP builds the OTP dialog. The SMS listener
     * bound in onResume checks for that null before writing a detected code into it.
     */
    EditText edtLoginId, edtOTP;
    /**
     * Created afresh in onPreExecute of each OTP verification task and dismissed in its
     * onPostExecute. When two verifications overlap, the later task overwrites this field, and
     * both tasks then dismiss the same newest dialog.
     */
    ProgressDialog pDialog;
    TextInputLayout inputLayoutLoginId;
    TextView txtHelp;
    /**
     * Copied from edtOTP on the UI thread just before a verification task starts. doInBackground
     * reads it from this field and does not touch the view, so the value posted is the one present
     * at the moment the task was launched.
     */
    String OTP = "";
    Handler handler;
    /**
     * Rebuilt each time the server accepts an OTP request. Both verification methods dismiss it
     * when the server answers with status "true", and its Cancel button dismisses it without
     * verifying.
     */
    Dialog dialogForOTP;

    /**
     * Sets up the views and listeners, resets the sign-up draft, and then picks between skipping
     * straight to the main screen and showing the login form with the stored number filled in. The
     * KITKAT requirement comes from getAppSignatures, which is called at the end of this method.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.login_page);
        sharedPreferences = getSharedPreferences("temp_shared", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The apply() here runs before any key is staged, so it writes nothing. The commit() below
        // is the call that stores the empty values, and it does so synchronously before the screen
        // is used.
        editor.apply();
        editor.putString("temp_image", "");
        editor.putString("Name", "");
        editor.putString("Last_Name", "");
        editor.putString("loginId", "");
        editor.putString("password", "");
        editor.putString("conf_password", "");
        // Blanking these keys ensures that a later sign-up started from this screen never sees a
        // half-filled draft left behind by an earlier registration attempt.
        editor.commit();
        editor.apply();
        txtHelp = findViewById(R.id.txtHelp);
        txtHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginIntoApp.this, AboutUs.class);
                startActivity(intent);
            }
        });
        edtLoginId = findViewById(R.id.edtLoginId);
        edtLoginId.requestFocus();
        // Watches the login field so the keyboard closes by itself once a full number has been
        // typed. The user then does not have to dismiss it by hand to reach the login button.
        edtLoginId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit. Once the trimmed text is exactly 10 characters long (for
                // example "9876543210"), the keyboard is hidden. Typing an eleventh character does
                // not reopen it, and deleting back to nine characters leaves it closed.
                if (edtLoginId.getText().toString().trim().length() == 10) {
                    hide_key_board();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Starts listening for one retriever-format SMS, that is, a message that ends with this
        // app's 11-character hash as computed by hash(). A matching message later reaches this
        // activity through SmsReceiver.bindListener in onResume.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The SMS app has started. Your app will now be able to receive the retriever SMS
            }
        });
        // A failure is swallowed on purpose. Automatic detection then never happens, and the user
        // has to type the OTP into the dialog and press Verify by hand.
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
        inputLayoutLoginId = findViewById(R.id.inputLayoutLoginId);
        // Clears the login field's error once the field has any non-blank text. This runs on focus
        // gain and on focus loss alike, so the error shown by doLogin disappears after the user
        // types and moves focus.
        edtLoginId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (edtLoginId.getText().toString().trim().length() > 0) {
                    inputLayoutLoginId.setError("");
                }
            }
        });
        databaseHandler = new DatabaseHandler(this);

        Cursor cursor = null;
        try {
            // Any row flagged is_logined = 'Y' counts as an active session. When one exists, the
            // login form is skipped entirely and the main screen opens instead.
            cursor = databaseHandler.getInfoFromDB("select * from user_detail where user_detail.is_logined = 'Y'");
            if (cursor.moveToFirst()) {
                Intent intent = new Intent(LoginIntoApp.this, Drawer_Activity.class);
                startActivity(intent);
                // finish() only schedules the activity's end and does not return from this method.
                // The finally block, AppValidation and getAppSignatures below still run on this
                // instance after the jump.
                finish();
            } else {
                Cursor cursor1 = null;
                try {
                    // With no active session, the first stored user row (in whatever order the
                    // query returns rows) supplies the prefilled mobile number. With an empty
                    // table, the field simply stays blank.
                    cursor1 = databaseHandler.getInfoFromDB("select * from user_detail");
                    if (cursor1.moveToFirst()) {
                        int index = cursor1.getColumnIndex("mobile_number");
                        edtLoginId.setText(cursor1.getString(index));
                    }
                } finally {
                    if (cursor1 != null)
                        cursor1.close();
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // The location and network-time check runs on every creation, including the case where the
        // activity has just started Drawer_Activity and called finish().
        AppValidation();
        // The returned list is discarded here. hash() writes each computed value to the log as it
        // goes, under the "112 Hash" tag.
        getAppSignatures();
    }

    /**
     * Hides the soft keyboard from whichever view holds focus. With no focused view nothing
     * happens, and any exception is printed rather than allowed to reach the TextWatcher that
     * calls this.
     */
    private void hide_key_board() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the clicked View, the shape Android needs for a layout onClick handler. It hands a
     * fixed web address to whatever app handles ACTION_VIEW.
     */
    public void openEntitWebSite(View view) {
        Uri uri = Uri.parse("http://www.vendor.example");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Both the connection timeout and the socket read timeout are set to 60000 ms, which is 60
     * seconds. A stalled server therefore blocks a background request for at most about one minute
     * per phase.
     */
    public HttpParams getHttpParams() {
        HttpParams htpp = new BasicHttpParams();
        int millisecond = 60000;
        HttpConnectionParams.setConnectionTimeout(htpp, millisecond);
        HttpConnectionParams.setSoTimeout(htpp, millisecond);
        return htpp;
    }

    /**
     * The time check runs only when GPSTracker reports that a location can be obtained. If
     * location is unavailable, this method shows nothing at all. Otherwise, a clock not set to
     * automatic network time raises a non-skippable choice between opening the date settings and
     * leaving the app.
     */
    private void AppValidation() {
        GPSTracker getGPSCoordinates = new GPSTracker(this);
        if (getGPSCoordinates.canGetLocation()) {
            Validation_Class_For_Attendance validation_class_for_attendance = new Validation_Class_For_Attendance(this);
            if (!validation_class_for_attendance.isTimeAutomatic()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Alert!");
                builder.setMessage("Please On Your Network Time Now");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system date settings with request code 0. When the user
                        // returns, onActivityResult calls AppValidation again, so the alert keeps
                        // reappearing until automatic time is switched on.
                        startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes this activity and every activity below it in the same task, so
                        // refusing to turn on network time exits the app.
                        finishAffinity();
                    }
                });
                builder.create();
                builder.show();
            }
        }
    }

    /**
     * Every activity result, whatever its request code, re-runs the validation. The only request
     * started from this screen is the date-settings one, so this acts as its loop.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppValidation();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only a non-blank number starts the login flow. Blank input, or input made only of spaces,
     * puts the error on the TextInputLayout and sends no request.
     */
    public void doLogin(View view) {
        if (!edtLoginId.getText().toString().trim().equals("")) {
            startHandler();
        } else {
            inputLayoutLoginId.setError("Enter Nishtha Registered Mobile Number");
        }
    }

    /**
     * Clears the sign-up draft first, so that Register_Users always opens with empty fields.
     * Registration is allowed only when user_detail has no rows at all; any stored user, logged in
     * or not, blocks it with a toast.
     */
    public void doSignUP(View view) {
        editor.putString("temp_image", "");
        editor.putString("Name", "");
        editor.putString("Last_Name", "");
        editor.putString("loginId", "");
        editor.putString("password", "");
        editor.putString("conf_password", "");
        // commit() rather than apply() is used so the cleared values are on disk before
        // Register_Users can read them.
        editor.commit();
        Cursor cursor = null;
        try {
            cursor = databaseHandler.getInfoFromDB("select * from user_detail");
            if (!cursor.moveToFirst()) {
                Intent intent = new Intent(LoginIntoApp.this, Register_Users.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, "You are already registered", Toast.LENGTH_SHORT).show();
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Returns a device identifier for the slot named by sim. "first" selects slot 0, and any other
     * value selects slot 1. On Android Q and later both choices return the same
     * Settings.Secure.ANDROID_ID, so the two values sent at login are identical there.
     */
    public String getImei(String sim) {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (sim.equals("first")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Whether the phone reports two slots or not, the value read below is slot 0's
                // device ID. Only the build-level test changes the result.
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
                // Before Android M there is no per-slot call, so the single device ID of the phone
                // is returned.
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
                // Before Android M the second value is always an empty string, so login requests
                // from such devices carry "" as their second identifier.
                return "";
            }
        }
    }

    /**
     * Looks for a file or folder whose last path segment equals name, for example
     * ".../training/emp42" matching "emp42". If the match is a directory, its direct children are
     * deleted while the directory itself is kept. It returns whether a match was found. A null or
     * empty list returns false without touching the disk.
     */
    private boolean isNameAlreadyUsed(File[] list, String name) {
        boolean isAlreadyUsed = false;
        if (list != null && list.length > 0) {
            for (File file : list) {
                String sdCardPath = file.getAbsolutePath();
                String[] splitedArray = sdCardPath.split("/");
                String nameWithExtension = splitedArray[splitedArray.length - 1];
                if (nameWithExtension.equals(name)) {
                    isAlreadyUsed = true;
                    File dir = new File(file.getAbsolutePath());
                    if (dir.isDirectory()) {
                        String[] children = dir.list();
                        // Only direct entries are removed. A subfolder that still holds files
                        // cannot be deleted by File.delete(), so it stays, and the failure is not
                        // reported.
                        for (int i = 0; i < children.length; i++) {
                            new File(dir, children[i]).delete();
                        }
                    }
                    // Stops at the first matching entry, so only that one is cleared even if a
                    // later entry has the same name.
                    break;
                }
            }
        }
        return isAlreadyUsed;
    }

    /**
     * Chooses between offline and online login. Offline login succeeds only when the typed number
     * matches a stored user row. Online login sends request type 3 when the number matches a
     * stored row, or when no rows exist at all. A mismatch against existing rows is refused
     * locally, with a toast and no network call.
     */
    public void startHandler() {
        final SharedPreferenceToSomethingData sharedPreferenceToSomethingData = new SharedPreferenceToSomethingData(this);
        // Without connectivity, the local table is the only authority. The device must already
        // hold a row for the typed number, since nothing can be fetched.
        if (!new AsyncToGetData(this).isConnectingToInternet()) {
            Cursor cursor = null;
            try {
                cursor = databaseHandler.getInfoFromDB("select * from user_detail");
                if (cursor.moveToFirst()) {
                    Cursor innerCursor = null;
                    try {
                        // sqlEscapeString quotes the typed number, so input such as 98'76 becomes
                        // one quoted SQL literal instead of breaking the query.
                        innerCursor = databaseHandler.getInfoFromDB("select * from user_detail where user_detail.mobile_number = " + DatabaseUtils.sqlEscapeString(edtLoginId.getText().toString().trim()));
                        if (innerCursor.moveToFirst()) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("is_logined", "Y");
                            // The row is marked as logged in by its emp_id. onCreate's is_logined
                            // = 'Y' check then skips this screen on the next launch.
                            String where = "emp_id = " + DatabaseUtils.sqlEscapeString(innerCursor.getString(innerCursor.getColumnIndex("emp_id")));
                            databaseHandler.updateIntoIntoDB("user_detail", contentValues, where);
                            Toast.makeText(this, "Login successful !", Toast.LENGTH_SHORT).show();
                            // Offline, getMasterDataThenLogin skips the master-data request and
                            // opens Drawer_Activity straight away.
                            getMasterDataThenLogin();
                        } else {
                            // Stored rows exist but none has this mobile number. The device is
                            // therefore already tied to someone else, and no login happens.
                            Toast.makeText(this, "This IMEI is registered for another mobile number. Please use correct number or contact help desk !", Toast.LENGTH_SHORT).show();
                        }
                    } finally {
                        if (innerCursor != null)
                            innerCursor.close();
                    }
                } else {
                    Toast.makeText(this, "No internet available and No login data found in your mobile phone. Please contact help desk", Toast.LENGTH_SHORT).show();
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } else {
            Cursor cursor = null;
            try {
                cursor = databaseHandler.getInfoFromDB("select * from user_detail");
                if (cursor.moveToFirst()) {
                    Cursor innerCursor = null;
                    try {
                        innerCursor = databaseHandler.getInfoFromDB("select * from user_detail where user_detail.mobile_number = " + DatabaseUtils.sqlEscapeString(edtLoginId.getText().toString().trim()));
                        if (innerCursor.moveToFirst()) {
                            // Request type 3 is sent with (mobile, "", slot-0 identifier, slot-1
                            // identifier). The anonymous subclass reads the fields AsyncToGetData
                            // fills in (response, message, isValidate, imeiNotsame, distance and
                            // the JSON arrays) once the request has finished.
                            new AsyncToGetData(this, 3) {
                                @Override
                                protected void onPostExecute(String s) {
                                    super.onPostExecute(s);
                                    // The superclass shows progressDialog while the request runs,
                                    // and it is closed here before any database work or navigation
                                    // begins.
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    if (response != null) {
                                        if (response.equals("true")) {
                                            try {
                                                // Only this path, where the device already holds the
                                                // typed number, stores the distance value. The
                                                // first-login handler further down does not call
                                                // setDistance.
                                                sharedPreferenceToSomethingData.setDistance(distance);
                                                // Maps isValidate onto a boolean. "truetrue" gives
                                                // true and "falsefalse" gives false. Any other
                                                // value, such as "truefalse" or "", falls through to
                                                // true. A null isValidate throws here; the catch
                                                // below then stops the whole success path after only
                                                // the distance has been saved.
                                                if (isValidate.equals("truetrue")) {
                                                    sharedPreferenceToSomethingData.setIsValidatedEmployee(true);
                                                } else if (isValidate.equals("falsefalse")) {
                                                    sharedPreferenceToSomethingData.setIsValidatedEmployee(false);
                                                } else {
                                                    sharedPreferenceToSomethingData.setIsValidatedEmployee(true);
                                                }
                                                JSONArray myDataJArray = myDataJsonArray;
                                                JSONArray subOrdinateJArray = subOrdinateJsonArray;
                                                JSONArray otherSubOrdinateJArray = otherSubOrdinateJsonArray;
                                                // Only the first element of the user array is used.
                                                // An empty array throws JSONException, which the
                                                // outer catch prints, so the user then stays on this
                                                // screen with no toast.
                                                JSONObject object = myDataJArray.getJSONObject(0);
                                                Cursor cursor1 = null;
                                                try {
                                                    // Decides between updating and inserting by the
                                                    // server's emp_id. This is a different check from
                                                    // the mobile-number match that led here.
                                                    cursor1 = LoginIntoApp.this.databaseHandler.getInfoFromDB("select * from user_detail where emp_id = " + DatabaseUtils.sqlEscapeString(object.getString("id")));
                                                    if (cursor1.moveToFirst()) {
                                                        ContentValues contentValues = new ContentValues();
                                                        contentValues.put("isHeSheEng", object.getString("isHeSheEng"));
                                                        contentValues.put("is_logined", "Y");
                                                        contentValues.put("office_id", object.getString("emp_ofcid"));
                                                        contentValues.put("designation_id", object.getString("designation_id"));
                                                        contentValues.put("attn_mode", object.getString("attn_modes"));
                                                        contentValues.put("name", object.getString("empName"));
                                                        contentValues.put("lat", object.getString("lat"));
                                                        contentValues.put("ULB_Id", object.getString("ulb_id"));
                                                        contentValues.put("lng", object.getString("lng"));
                                                        contentValues.put("designation_name", object.getString("designation_name"));
                                                        PhotoPathClass photoPathClass = new PhotoPathClass();
                                                        // The stored path must match the file
                                                        // SaveImageToSDCard writes. For example, fname
                                                        // "emp42" gives <TRAINING_PATH>emp42/emp42_0.png,
                                                        // the folder named after fname holding that single
                                                        // image.
                                                        String photoPath = photoPathClass.TRAINING_PATH + object.getString("fname") + "/" + object.getString("fname") + "_0.png";
                                                        contentValues.put("photo", photoPath);
                                                        // Any earlier images in the same-named training
                                                        // folder are deleted before the server image is
                                                        // written, so the folder ends up holding just this
                                                        // one image.
                                                        saveImageIntoTrainingFolder(object.getString("image"), object.getString("fname"), "front", 0, 0, 0, 0);
                                                        try {
                                                            // "1" turns the landmark preference on, and any
                                                            // other value turns it off. A missing key throws
                                                            // inside this small try, so the preference keeps its
                                                            // old value while the rest of the update still goes
                                                            // ahead.
                                                            if (object.getString("isAddLandMarkShow").equals("1")) {
                                                                new Preference_Class(LoginIntoApp.this).setLandMarkShowOrNow(true);
                                                            } else {
                                                                new Preference_Class(LoginIntoApp.this).setLandMarkShowOrNow(false);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        String where = "emp_id = " + DatabaseUtils.sqlEscapeString(object.getString("id"));
                                                        LoginIntoApp.this.databaseHandler.updateIntoIntoDB("user_detail", contentValues, where);
                                                        // Upserts each subordinate by emp_id: an existing
                                                        // row is updated and a new one is inserted. A
                                                        // subordinate that the server stops sending is left
                                                        // in the table, because nothing here deletes rows.
                                                        for (int i = 0; i < subOrdinateJArray.length(); i++) {
                                                            JSONObject subObject = subOrdinateJArray.getJSONObject(i);
                                                            ContentValues contentValues2 = new ContentValues();
                                                            contentValues2.put("sub_ord_photo_name", subObject.getString("photo_name"));
                                                            contentValues2.put("sub_ord_first_name", subObject.getString("fname"));
                                                            contentValues2.put("sub_ord_last_name", subObject.getString("lname"));
                                                            contentValues2.put("sub_ord_mob_number", subObject.getString("mobile_one"));
                                                            PhotoPathClass photoPathClass1 = new PhotoPathClass();
                                                            // Subordinate photo paths are stored without the
                                                            // ".png" suffix that the user's own photo path
                                                            // carries. They use photo_name rather than fname for
                                                            // both the folder and the file.
                                                            String photoPath1 = photoPathClass1.TRAINING_PATH + subObject.getString("photo_name") + "/" + subObject.getString("photo_name") + "_0";
                                                            contentValues2.put("sub_ord_photo_path", photoPath1);
                                                            contentValues2.put("emp_id", subObject.getString("emp_id"));
                                                            contentValues2.put("ULB_Id", subObject.getString("ulb_id"));
                                                            contentValues2.put("office_id", subObject.getString("emp_ofcid"));
                                                            contentValues2.put("designation_name", subObject.getString("designation_name"));
                                                            // Of the four subordinate loops in this method, only
                                                            // this one writes the validate column. The other
                                                            // paths leave that column as the insert or an
                                                            // earlier update left it.
                                                            contentValues2.put("validate", subObject.getString("validate"));
                                                            String selectionQuery = "select * from sub_ordinates where sub_ordinates.emp_id = " + DatabaseUtils.sqlEscapeString(subObject.getString("emp_id"));
                                                            Cursor cursor2 = null;
                                                            try {
                                                                cursor2 = LoginIntoApp.this.databaseHandler.getInfoFromDB(selectionQuery);
                                                                if (cursor2.moveToFirst()) {
                                                                    LoginIntoApp.this.databaseHandler.updateIntoIntoDB("sub_ordinates", contentValues2, "sub_ordinates.emp_id = " + DatabaseUtils.sqlEscapeString(subObject.getString("emp_id")));
                                                                } else {
                                                                    LoginIntoApp.this.databaseHandler.insetIntoDB(contentValues2, "sub_ordinates", null);
                                                                }
                                                            } finally {
                                                                if (cursor2 != null)
                                                                    cursor2.close();
                                                            }
                                                        }
                                                        // Designated employees are upserted by emp_id in the
                                                        // same way as subordinates. Each row also carries
                                                        // its from_date and to_date range and the
                                                        // is_rejected flag.
                                                        for (int i = 0; i < otherSubOrdinateJArray.length(); i++) {
                                                            JSONObject subObject = otherSubOrdinateJArray.getJSONObject(i);
                                                            ContentValues contentValues2 = new ContentValues();
                                                            contentValues2.put("from_date", subObject.getString("from_date"));
                                                            contentValues2.put("to_date", subObject.getString("to_date"));
                                                            contentValues2.put("person_photo_name", subObject.getString("photo_name"));
                                                            contentValues2.put("person_first_name", subObject.getString("fname"));
                                                            contentValues2.put("person_last_name", subObject.getString("lname"));
                                                            contentValues2.put("person_mob_number", subObject.getString("mobile_one"));
                                                            PhotoPathClass photoPathClass1 = new PhotoPathClass();
                                                            String photoPath1 = photoPathClass1.TRAINING_PATH + subObject.getString("photo_name") + "/" + subObject.getString("photo_name") + "_0";
                                                            contentValues2.put("person_photo_path", photoPath1);
                                                            contentValues2.put("emp_id", subObject.getString("emp_id"));
                                                            contentValues2.put("office_id", subObject.getString("emp_ofcid"));
                                                            contentValues2.put("designation_name", subObject.getString("designation_name"));
                                                            contentValues2.put("ULB_Id", subObject.getString("ulb_id"));
                                                            contentValues2.put("isRejected", subObject.getString("is_rejected"));
                                                            String selectionQuery = "select * from designated_employees_list where designated_employees_list.emp_id = " + DatabaseUtils.sqlEscapeString(subObject.getString("emp_id"));
                                                            Cursor cursor2 = null;
                                                            try {
                                                                cursor2 = LoginIntoApp.this.databaseHandler.getInfoFromDB(selectionQuery);
                                                                if (cursor2.moveToFirst()) {
                                                                    LoginIntoApp.this.databaseHandler.updateIntoIntoDB("designated_employees_list", contentValues2, "designated_employees_list.emp_id = " + DatabaseUtils.sqlEscapeString(subObject.getString("emp_id")));
                                                                } else {
                                                                    LoginIntoApp.this.databaseHandler.insetIntoDB(contentValues2, "designated_employees_list", null);
                                                                }
                                                            } finally {
                                                                if (cursor2 != null)
                                                                    cursor2.close();
                                                            }
                                                        }
                                                        // Navigation happens only after every write above
                                                        // has succeeded. A JSON error part-way leaves the
                                                        // earlier writes in place, since nothing here wraps
                                                        // them in a transaction, and the user is not moved
                                                        // on.
                                                        getMasterDataThenLogin();
                                                    } else {
                                                        // No local row has this emp_id even though one
                                                        // matched the mobile number. A fresh row is
                                                        // therefore inserted, carrying identity columns
                                                        // (mobile_number, emp_id, user_id, login_Id) that
                                                        // the update branch does not set.
                                                        ContentValues contentValues = new ContentValues();
                                                        try {
                                                            if (object.getString("isAddLandMarkShow").equals("1")) {
                                                                new Preference_Class(LoginIntoApp.this).setLandMarkShowOrNow(true);
                                                            } else {
                                                                new Preference_Class(LoginIntoApp.this).setLandMarkShowOrNow(false);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        contentValues.put("isHeSheEng", object.getString("isHeSheEng"));
                                                        contentValues.put("is_logined", "Y");
                                                        contentValues.put("name", object.getString("empName"));
                                                        PhotoPathClass photoPathClass = new PhotoPathClass();
                                                        String photoPath = photoPathClass.TRAINING_PATH + object.getString("fname") + "/" + object.getString("fname") + "_0.png";
                                                        contentValues.put("photo", photoPath);
                                                        contentValues.put("mobile_number", object.getString("mobile_one"));
                                                        contentValues.put("emp_id", object.getString("id"));
                                                        contentValues.put("user_id", object.getString("user_id"));
                                                        contentValues.put("office_id", object.getString("emp_ofcid"));
                                                        contentValues.put("designation_id", object.getString("designation_id"));
                                                        contentValues.put("attn_mode", object.getString("attn_modes"));
                                                        // login_Id takes the number as the user typed it
                                                        // (trimmed). The server's mobile_one goes into
                                                        // mobile_number, so the two columns can differ in
                                                        // form.
                                                        contentValues.put("login_Id", edtLoginId.getText().toString().trim());
                                                        contentValues.put("ULB_Id", object.getString("ulb_id"));
                                                        contentValues.put("lat", object.getString("lat"));
                                                        contentValues.put("lng", object.getString("lng"));
                                                        contentValues.put("designation_name", object.getString("designation_name"));
                                                        LoginIntoApp.this.databaseHandler.insetIntoDB(contentValues, "user_detail", null);
                                                        saveImageIntoTrainingFolder(object.getString("image"), object.getString("fname"), "front", 0, 0, 0, 0);
                                                        for (int i = 0; i < subOrdinateJArray.length(); i++) {
                                                            JSONObject subObject = subOrdinateJArray.getJSONObject(i);
                                                            ContentValues contentValues1 = new ContentValues();
                                                            contentValues1.put("sub_ord_photo_name", subObject.getString("photo_name"));
                                                            contentValues1.put("sub_ord_first_name", subObject.getString("fname"));
                                                            contentValues1.put("sub_ord_last_name", subObject.getString("lname"));
                                                            contentValues1.put("sub_ord_mob_number", subObject.getString("mobile_one"));
                                                            PhotoPathClass photoPathClass1 = new PhotoPathClass();
                                                            String photoPath1 = photoPathClass1.TRAINING_PATH + subObject.getString("photo_name") + "/" + subObject.getString("photo_name") + "_0";
                                                            contentValues1.put("sub_ord_photo_path", photoPath1);
                                                            contentValues1.put("emp_id", subObject.getString("emp_id"));
                                                            contentValues1.put("office_id", subObject.getString("emp_ofcid"));
                                                            contentValues1.put("ULB_Id", subObject.getString("ulb_id"));
                                                            contentValues1.put("designation_name", subObject.getString("designation_name"));
                                                            String selectionQuery = "select * from sub_ordinates where sub_ordinates.emp_id = " + DatabaseUtils.sqlEscapeString(subObject.getString("emp_id"));
                                                            Cursor cursor2 = null;
                                                            try {
                                                                cursor2 = LoginIntoApp.this.databaseHandler.getInfoFromDB(selectionQuery);
                                                                if (cursor2.moveToFirst()) {
                                                                    LoginIntoApp.this.databaseHandler.updateIntoIntoDB("sub_ordinates", contentValues1, "sub_ordinates.emp_id = " + DatabaseUtils.sqlEscapeString(subObject.getString("emp_id")));
                                                                } else {
                                                                    LoginIntoApp.this.databaseHandler.insetIntoDB(contentValues1, "sub_ordinates", null);
                                                                }
                                                            } finally {
                                                                if (cursor2 != null)
                                                                    cursor2.close();
                                                            }
                                                        }
                                                        for (int i = 0; i < otherSubOrdinateJArray.length(); i++) {
                                                            JSONObject subObject = otherSubOrdinateJArray.getJSONObject(i);
                                                            ContentValues contentValues2 = new ContentValues();
                                                            contentValues2.put("from_date", subObject.getString("from_date"));
                                                            contentValues2.put("to_date", subObject.getString("to_date"));
                                                            contentValues2.put("person_photo_name", subObject.getString("photo_name"));
                                                            contentValues2.put("person_first_name", subObject.getString("fname"));
                                                            contentValues2.put("person_last_name", subObject.getString("lname"));
                                                            contentValues2.put("person_mob_number", subObject.getString("mobile_one"));
                                                            PhotoPathClass photoPathClass1 = new PhotoPathClass();
                                                            String photoPath1 = photoPathClass1.TRAINING_PATH + subObject.getString("photo_name") + "/" + subObject.getString("photo_name") + "_0";
                                                            contentValues2.put("person_photo_path", photoPath1);
                                                            contentValues2.put("emp_id", subObject.getString("emp_id"));
                                                            contentValues2.put("office_id", subObject.getString("emp_ofcid"));
                                                            contentValues2.put("designation_name", subObject.getString("designation_name"));
                                                            contentValues2.put("ULB_Id", subObject.getString("ulb_id"));
                                                            contentValues2.put("isRejected", subObject.getString("is_rejected"));
                                                            String selectionQuery = "select * from designated_employees_list where designated_employees_list.emp_id = " + DatabaseUtils.sqlEscapeString(subObject.getString("emp_id"));
                                                            Cursor cursor2 = null;
                                                            try {
                                                                cursor2 = LoginIntoApp.this.databaseHandler.getInfoFromDB(selectionQuery);
                                                                if (cursor2.moveToFirst()) {
                                                                    LoginIntoApp.this.databaseHandler.updateIntoIntoDB("designated_employees_list", contentValues2, "designated_employees_list.emp_id = " + DatabaseUtils.sqlEscapeString(subObject.getString("emp_id")));
                                                                } else {
                                                                    LoginIntoApp.this.databaseHandler.insetIntoDB(contentValues2, "designated_employees_list", null);
                                                                }
                                                            } finally {
                                                                if (cursor2 != null)
                                                                    cursor2.close();
                                                            }
                                                        }
                                                        getMasterDataThenLogin();
                                                    }
                                                } finally {
                                                    if (cursor1 != null)
                                                        cursor1.close();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // When the server refuses without giving a message, a
                                            // local login against the stored row is tried as a
                                            // fallback, following the same rules as the offline
                                            // branch.
                                            if (message == null) {
                                                Cursor cursor11 = null;
                                                try {
                                                    cursor11 = LoginIntoApp.this.databaseHandler.getInfoFromDB("select * from user_detail");
                                                    if (cursor11.moveToFirst()) {
                                                        Cursor innerCursor = null;
                                                        try {
                                                            innerCursor = LoginIntoApp.this.databaseHandler.getInfoFromDB("select * from user_detail where user_detail.mobile_number = " + DatabaseUtils.sqlEscapeString(edtLoginId.getText().toString().trim()));
                                                            if (innerCursor.moveToFirst()) {
                                                                ContentValues contentValues = new ContentValues();
                                                                contentValues.put("is_logined", "Y");
                                                                String where = "emp_id = " + DatabaseUtils.sqlEscapeString(innerCursor.getString(innerCursor.getColumnIndex("emp_id")));
                                                                LoginIntoApp.this.databaseHandler.updateIntoIntoDB("user_detail", contentValues, where);
                                                                Toast.makeText(LoginIntoApp.this, "Login successful !", Toast.LENGTH_SHORT).show();
                                                                getMasterDataThenLogin();
                                                            } else {
                                                                Toast.makeText(LoginIntoApp.this, "This IMEI is registered for another mobile number. Please use correct number or contact help desk !", Toast.LENGTH_SHORT).show();
                                                            }
                                                        } finally {
                                                            if (innerCursor != null)
                                                                innerCursor.close();
                                                        }
                                                    } else {
                                                        // This point is only reachable if user_detail
                                                        // emptied while the request was running, since the
                                                        // number was matched against it before sending.
                                                        Toast.makeText(LoginIntoApp.this, "Problem to login...", Toast.LENGTH_SHORT).show();
                                                    }
                                                } finally {
                                                    if (cursor11 != null)
                                                        cursor11.close();
                                                }
                                            }
                                            // Messages containing "internal" are suppressed. For
                                            // example, a refusal with message "internal error"
                                            // shows nothing, while any other message is shown as a
                                            // toast.
                                            if (message != null && !message.contains("internal")) {
                                                // When the server reports a device mismatch, the
                                                // user is offered the chance to re-register this
                                                // device through OTP. The message toast still
                                                // appears alongside the dialog.
                                                if (imeiNotsame.equals("true")) {
                                                    show_Dialog_For_Getting_Persimission_ForChanging_Imei();
                                                }
                                                Toast.makeText(LoginIntoApp.this, message, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else {
                                        // A null response, meaning no usable reply reached the
                                        // task, gives a generic failure toast and no local
                                        // fallback.
                                        Toast.makeText(LoginIntoApp.this, "Problem to login !", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }.execute(edtLoginId.getText().toString().trim(), "", getImei("first"), getImei(""));
                        } else {
                            // Stored rows exist but none matches the typed number. The device is
                            // kept tied to its stored user, and no request is sent.
                            Toast.makeText(this, "This IMEI is registered for another mobile number. Please use correct number or contact help desk !", Toast.LENGTH_SHORT).show();
                        }
                    } finally {
                        if (innerCursor != null)
                            innerCursor.close();
                    }
                } else {
                    // With an empty user table this is the first login on the device. The same
                    // request is sent, and its handler also seeds today's attendance from
                    // todaysAttendanceOfMine.
                    new AsyncToGetData(this, 3) {
                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (response != null) {
                                if (response.equals("true")) {
                                    try {
                                        JSONArray myDataJArray = myDataJsonArray;
                                        JSONArray subOrdinateJArray = subOrdinateJsonArray;
                                        JSONArray otherSubOrdinateJArray = otherSubOrdinateJsonArray;
                                        JSONArray attendanceDetailJArray = todaysAttendanceOfMine;
                                        // The same isValidate mapping as the handler above:
                                        // "truetrue" gives true, "falsefalse" gives false, and
                                        // anything else gives true. No distance is stored on this
                                        // path.
                                        if (isValidate.equals("truetrue")) {
                                            sharedPreferenceToSomethingData.setIsValidatedEmployee(true);
                                        } else if (isValidate.equals("falsefalse")) {
                                            sharedPreferenceToSomethingData.setIsValidatedEmployee(false);
                                        } else {
                                            sharedPreferenceToSomethingData.setIsValidatedEmployee(true);
                                        }
                                        JSONObject object = myDataJArray.getJSONObject(0);
                                        Cursor cursor1 = null;
                                        try {
                                            cursor1 = LoginIntoApp.this.databaseHandler.getInfoFromDB("select * from user_detail where emp_id = " + DatabaseUtils.sqlEscapeString(object.getString("id")));
                                            // user_detail was empty when the request was sent, so
                                            // this update branch runs only if a row with this
                                            // emp_id appeared while the request was running.
                                            if (cursor1.moveToFirst()) {
                                                ContentValues contentValues1 = new ContentValues();
                                                contentValues1.put("isHeSheEng", object.getString("isHeSheEng"));
                                                contentValues1.put("is_logined", "Y");
                                                contentValues1.put("office_id", object.getString("emp_ofcid"));
                                                contentValues1.put("designation_id", object.getString("designation_id"));
                                                contentValues1.put("attn_mode", object.getString("attn_modes"));
                                                contentValues1.put("name", object.getString("empName"));
                                                contentValues1.put("designation_name", object.getString("designation_name"));
                                                contentValues1.put("lat", object.getString("lat"));
                                                contentValues1.put("lng", object.getString("lng"));
                                                contentValues1.put("ULB_Id", object.getString("ulb_id"));
                                                PhotoPathClass photoPathClass = new PhotoPathClass();
                                                String photoPath = photoPathClass.TRAINING_PATH + object.getString("fname") + "/" + object.getString("fname") + "_0.png";
                                                contentValues1.put("photo", photoPath);
                                                saveImageIntoTrainingFolder(object.getString("image"), object.getString("fname"), "front", 0, 0, 0, 0);
                                                try {
                                                    if (object.getString("isAddLandMarkShow").equals("1")) {
                                                        new Preference_Class(LoginIntoApp.this).setLandMarkShowOrNow(true);
                                                    } else {
                                                        new Preference_Class(LoginIntoApp.this).setLandMarkShowOrNow(false);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                String conditionalQuery = "emp_id = " + DatabaseUtils.sqlEscapeString(object.getString("id"));
                                                LoginIntoApp.this.databaseHandler.updateIntoIntoDB("user_detail", contentValues1, conditionalQuery);
                                                // Subordinates are upserted by emp_id. Unlike the
                                                // matched-number handler, this loop does not write
                                                // the validate column.
                                                for (int i = 0; i < subOrdinateJArray.length(); i++) {
                                                    JSONObject subObject = subOrdinateJArray.getJSONObject(i);
                                                    ContentValues contentValues2 = new ContentValues();
                                                    contentValues2.put("sub_ord_photo_name", subObject.getString("photo_name"));
                                                    contentValues2.put("sub_ord_first_name", subObject.getString("fname"));
                                                    contentValues2.put("sub_ord_last_name", subObject.getString("lname"));
                                                    contentValues2.put("sub_ord_mob_number", subObject.getString("mobile_one"));
                                                    PhotoPathClass photoPathClass1 = new PhotoPathClass();
                                                    String photoPath1 = photoPathClass1.TRAINING_PATH + subObject.getString("photo_name") + "/" + subObject.getString("photo_name") + "_0";
                                                    contentValues2.put("sub_ord_photo_path", photoPath1);
                                                    contentValues2.put("emp_id", subObject.getString("emp_id"));
                                                    contentValues2.put("office_id", subObject.getString("emp_ofcid"));
                                                    contentValues2.put("ULB_Id", subObject.getString("ulb_id"));
                                                    contentValues2.put("designation_name", subObject.getString("designation_name"));
                                                    String selectionQuery = "select * from sub_ordinates where sub_ordinates.emp_id = " + DatabaseUtils.sqlEscapeString(subObject.getString("emp_id"));
                                                    Cursor cursor3 = null;
                                                    try {
                                                        cursor3 = LoginIntoApp.this.databaseHandler.getInfoFromDB(selectionQuery);
                                                        if (cursor3.moveToFirst()) {
                                                            LoginIntoApp.this.databaseHandler.updateIntoIntoDB("sub_ordinates", contentValues2, "sub_ordinates.emp_id = " + DatabaseUtils.sqlEscapeString(subObject.getString("emp_id")));
                                                        } else {
                                                            LoginIntoApp.this.databaseHandler.insetIntoDB(contentValues2, "sub_ordinates", null);
                                                        }
                                                    } finally {
                                                        if (cursor3 != null)
                                                            cursor3.close();
                                                    }
                                                }
                                                for (int i = 0; i < otherSubOrdinateJArray.length(); i++) {
                                                    JSONObject subObject = otherSubOrdinateJArray.getJSONObject(i);
                                                    ContentValues contentValues2 = new ContentValues();
                                                    contentValues2.put("from_date", subObject.getString("from_date"));
                                                    contentValues2.put("to_date", subObject.getString("to_date"));
                                                    contentValues2.put("person_photo_name", subObject.getString("photo_name"));
                                                    contentValues2.put("person_first_name", subObject.getString("fname"));
                                                    contentValues2.put("person_last_name", subObject.getString("lname"));
                                                    contentValues2.put("person_mob_number", subObject.getString("mobile_one"));
                                                    PhotoPathClass photoPathClass1 = new PhotoPathClass();
                                                    String photoPath1 = photoPathClass1.TRAINING_PATH + subObject.getString("photo_name") + "/" + subObject.getString("photo_name") + "_0";
                                                    contentValues2.put("person_photo_path", photoPath1);
                                                    contentValues2.put("emp_id", subObject.getString("emp_id"));
                                                    contentValues2.put("office_id", subObject.getString("emp_ofcid"));
                                                    contentValues2.put("ULB_Id", subObject.getString("ulb_id"));
                                                    contentValues2.put("designation_name", subObject.getString("designation_name"));
                                                    contentValues2.put("isRejected", subObject.getString("is_rejected"));
                                                    String selectionQuery = "select * from designated_employees_list where designated_employees_list.emp_id = " + DatabaseUtils.sqlEscapeString(subObject.getString("emp_id"));
                                                    Cursor cursor3 = null;
                                                    try {
                                                        cursor3 = LoginIntoApp.this.databaseHandler.getInfoFromDB(selectionQuery);
                                                        if (cursor3.moveToFirst()) {
                                                            LoginIntoApp.this.databaseHandler.updateIntoIntoDB("designated_employees_list", contentValues2, "designated_employees_list.emp_id = " + DatabaseUtils.sqlEscapeString(subObject.getString("emp_id")));
                                                        } else {
                                                            LoginIntoApp.this.databaseHandler.insetIntoDB(contentValues2, "designated_employees_list", null);
                                                        }
                                                    } finally {
                                                        if (cursor3 != null)
                                                            cursor3.close();
                                                    }
                                                }
                                                // Today's date is formatted as yyyy-MM-dd using the
                                                // device clock. It must match the date column
                                                // format, because the lookup below compares the two
                                                // strings exactly.
                                                SimpleDateFormat timestamp = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                                Date todaysDate = new Date();
                                                String date = timestamp.format(todaysDate);
                                                Cursor cursor4 = null;
                                                try {
                                                    // Server attendance is copied in only when no
                                                    // selfi_attendance_table row for today exists, of
                                                    // any employee. A second login on the same day
                                                    // therefore adds no duplicates.
                                                    cursor4 = LoginIntoApp.this.databaseHandler.getInfoFromDB("select * from selfi_attendance_table where selfi_attendance_table.date = '" + date + "'");
                                                    if (!cursor4.moveToFirst()) {
                                                        for (int i = 0; i < attendanceDetailJArray.length(); i++) {
                                                            JSONObject subObject = attendanceDetailJArray.getJSONObject(i);
                                                            ContentValues contentValues3 = new ContentValues();
                                                            contentValues3.put("emp_id", subObject.getString("empid"));
                                                            // Each copied row is stamped with the device's
                                                            // current date and time rather than a time from the
                                                            // server. Only emp_id, in_lat and in_lng come from
                                                            // the server record.
                                                            contentValues3.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
                                                            contentValues3.put("in_lat", subObject.getString("lat"));
                                                            contentValues3.put("in_lng", subObject.getString("lng"));
                                                            contentValues3.put("date_to_send_as_attend_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                                            contentValues3.put("date_to_send_as_attend_out_time", "");
                                                            contentValues3.put("in_time", new SimpleDateFormat("hh:mm a", Locale.US).format(new Date()));
                                                            // Rows are inserted as attendance type "1" with an
                                                            // empty in_photo_path and an empty out-time string,
                                                            // so they look like a check-in with no photo and no
                                                            // check-out.
                                                            contentValues3.put("atten_type", "1");
                                                            contentValues3.put("in_photo_path", "");
                                                            contentValues3.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                                            LoginIntoApp.this.databaseHandler.insetIntoDB(contentValues3, "selfi_attendance_table", null);
                                                        }
                                                    }
                                                } finally {
                                                    if (cursor4 != null)
                                                        cursor4.close();
                                                }
                                                getMasterDataThenLogin();
                                            } else {
                                                // The usual first-login path: a new user row is
                                                // built entirely from the server record, and the
                                                // image is saved before the row is inserted.
                                                ContentValues contentValues1 = new ContentValues();
                                                try {
                                                    if (object.getString("isAddLandMarkShow").equals("1")) {
                                                        new Preference_Class(LoginIntoApp.this).setLandMarkShowOrNow(true);
                                                    } else {
                                                        new Preference_Class(LoginIntoApp.this).setLandMarkShowOrNow(false);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // The image write comes before the insert in this
                                                // branch. A failed decode is only logged by
                                                // SaveImageToSDCard, so the insert still goes ahead
                                                // with a photo path pointing at a missing file.
                                                saveImageIntoTrainingFolder(object.getString("image"), object.getString("fname"), "front", 0, 0, 0, 0);
                                                contentValues1.put("is_logined", "Y");
                                                contentValues1.put("name", object.getString("empName"));
                                                contentValues1.put("isHeSheEng", object.getString("isHeSheEng"));
                                                PhotoPathClass photoPathClass = new PhotoPathClass();
                                                String photoPath = photoPathClass.TRAINING_PATH + object.getString("fname") + "/" + object.getString("fname") + "_0.png";
                                                contentValues1.put("photo", photoPath);
                                                contentValues1.put("mobile_number", object.getString("mobile_one"));
                                                contentValues1.put("emp_id", object.getString("id"));
                                                contentValues1.put("user_id", object.getString("user_id"));
                                                contentValues1.put("office_id", object.getString("emp_ofcid"));
                                                contentValues1.put("designation_id", object.getString("designation_id"));
                                                contentValues1.put("attn_mode", object.getString("attn_modes"));
                                                contentValues1.put("login_Id", edtLoginId.getText().toString().trim());
                                                contentValues1.put("lat", object.getString("lat"));
                                                contentValues1.put("ULB_Id", object.getString("ulb_id"));
                                                contentValues1.put("lng", object.getString("lng"));
                                                contentValues1.put("designation_name", object.getString("designation_name"));
                                                // After this insert, is_logined = 'Y' holds for the
                                                // new row, so the next launch skips this screen even
                                                // if the navigation below never happens.
                                                LoginIntoApp.this.databaseHandler.insetIntoDB(contentValues1, "user_detail", null);
                                                for (int i = 0; i < subOrdinateJArray.length(); i++) {
                                                    JSONObject subObject = subOrdinateJArray.getJSONObject(i);
                                                    ContentValues contentValues2 = new ContentValues();
                                                    contentValues2.put("sub_ord_photo_name", subObject.getString("photo_name"));
                                                    contentValues2.put("sub_ord_first_name", subObject.getString("fname"));
                                                    contentValues2.put("sub_ord_last_name", subObject.getString("lname"));
                                                    contentValues2.put("sub_ord_mob_number", subObject.getString("mobile_one"));
                                                    PhotoPathClass photoPathClass1 = new PhotoPathClass();
                                                    String photoPath1 = photoPathClass1.TRAINING_PATH + subObject.getString("photo_name") + "/" + subObject.getString("photo_name") + "_0";
                                                    contentValues2.put("sub_ord_photo_path", photoPath1);
                                                    contentValues2.put("emp_id", subObject.getString("emp_id"));
                                                    contentValues2.put("office_id", subObject.getString("emp_ofcid"));
                                                    contentValues2.put("designation_name", subObject.getString("designation_name"));
                                                    contentValues2.put("ULB_Id", subObject.getString("ulb_id"));
                                                    String selectionQuery = "select * from sub_ordinates where sub_ordinates.emp_id = " + DatabaseUtils.sqlEscapeString(subObject.getString("emp_id"));
                                                    Cursor cursor3 = null;
                                                    try {
                                                        cursor3 = LoginIntoApp.this.databaseHandler.getInfoFromDB(selectionQuery);
                                                        if (cursor3.moveToFirst()) {
                                                            LoginIntoApp.this.databaseHandler.updateIntoIntoDB("sub_ordinates", contentValues2, "sub_ordinates.emp_id = " + DatabaseUtils.sqlEscapeString(subObject.getString("emp_id")));
                                                        } else {
                                                            LoginIntoApp.this.databaseHandler.insetIntoDB(contentValues2, "sub_ordinates", null);
                                                        }
                                                    } finally {
                                                        if (cursor3 != null)
                                                            cursor3.close();
                                                    }
                                                }
                                                for (int i = 0; i < otherSubOrdinateJArray.length(); i++) {
                                                    JSONObject subObject = otherSubOrdinateJArray.getJSONObject(i);
                                                    ContentValues contentValues2 = new ContentValues();
                                                    contentValues2.put("from_date", subObject.getString("from_date"));
                                                    contentValues2.put("to_date", subObject.getString("to_date"));
                                                    contentValues2.put("person_photo_name", subObject.getString("photo_name"));
                                                    contentValues2.put("person_first_name", subObject.getString("fname"));
                                                    contentValues2.put("person_last_name", subObject.getString("lname"));
                                                    contentValues2.put("person_mob_number", subObject.getString("mobile_one"));
                                                    PhotoPathClass photoPathClass1 = new PhotoPathClass();
                                                    String photoPath1 = photoPathClass1.TRAINING_PATH + subObject.getString("photo_name") + "/" + subObject.getString("photo_name") + "_0";
                                                    contentValues2.put("person_photo_path", photoPath1);
                                                    contentValues2.put("emp_id", subObject.getString("emp_id"));
                                                    contentValues2.put("ULB_Id", subObject.getString("ulb_id"));
                                                    contentValues2.put("office_id", subObject.getString("emp_ofcid"));
                                                    contentValues2.put("designation_name", subObject.getString("designation_name"));
                                                    contentValues2.put("isRejected", subObject.getString("is_rejected"));
                                                    String selectionQuery = "select * from designated_employees_list where designated_employees_list.emp_id = " + DatabaseUtils.sqlEscapeString(subObject.getString("emp_id"));
                                                    Cursor cursor3 = null;
                                                    try {
                                                        cursor3 = LoginIntoApp.this.databaseHandler.getInfoFromDB(selectionQuery);
                                                        if (cursor3.moveToFirst()) {
                                                            LoginIntoApp.this.databaseHandler.updateIntoIntoDB("designated_employees_list", contentValues2, "designated_employees_list.emp_id = " + DatabaseUtils.sqlEscapeString(subObject.getString("emp_id")));
                                                        } else {
                                                            LoginIntoApp.this.databaseHandler.insetIntoDB(contentValues2, "designated_employees_list", null);
                                                        }
                                                    } finally {
                                                        if (cursor3 != null)
                                                            cursor3.close();
                                                    }
                                                }
                                                SimpleDateFormat timestamp = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                                Date todaysDate = new Date();
                                                String date = timestamp.format(todaysDate);
                                                Cursor innerCursor = null;
                                                try {
                                                    // The same once-per-day guard as the update branch:
                                                    // any existing row for today blocks the whole copy.
                                                    innerCursor = LoginIntoApp.this.databaseHandler.getInfoFromDB("select * from selfi_attendance_table where selfi_attendance_table.date = '" + date + "'");
                                                    if (!innerCursor.moveToFirst()) {
                                                        for (int i = 0; i < attendanceDetailJArray.length(); i++) {
                                                            JSONObject subObject = attendanceDetailJArray.getJSONObject(i);
                                                            ContentValues contentValues3 = new ContentValues();
                                                            contentValues3.put("emp_id", subObject.getString("empid"));
                                                            contentValues3.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
                                                            contentValues3.put("in_lat", subObject.getString("lat"));
                                                            contentValues3.put("in_lng", subObject.getString("lng"));
                                                            contentValues3.put("date_to_send_as_attend_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                                            contentValues3.put("date_to_send_as_attend_out_time", "");
                                                            contentValues3.put("in_time", new SimpleDateFormat("hh:mm a", Locale.US).format(new Date()));
                                                            contentValues3.put("atten_type", "1");
                                                            contentValues3.put("in_photo_path", "");
                                                            contentValues3.put("in_upload_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                                            LoginIntoApp.this.databaseHandler.insetIntoDB(contentValues3, "selfi_attendance_table", null);
                                                        }
                                                    }
                                                } finally {
                                                    if (innerCursor != null)
                                                        innerCursor.close();
                                                }
                                                getMasterDataThenLogin();
                                            }
                                        } finally {
                                            if (cursor1 != null)
                                                cursor1.close();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // The refusal handling matches the first handler. Here,
                                    // though, user_detail was empty when the request was sent, so
                                    // the local fallback normally reaches "Problem to login...".
                                    if (message == null) {
                                        Cursor cursor11 = null;
                                        try {
                                            cursor11 = LoginIntoApp.this.databaseHandler.getInfoFromDB("select * from user_detail");
                                            if (cursor11.moveToFirst()) {
                                                Cursor innerCursor = null;
                                                try {
                                                    innerCursor = LoginIntoApp.this.databaseHandler.getInfoFromDB("select * from user_detail where user_detail.mobile_number = " + DatabaseUtils.sqlEscapeString(edtLoginId.getText().toString().trim()));
                                                    if (innerCursor.moveToFirst()) {
                                                        ContentValues contentValues = new ContentValues();
                                                        contentValues.put("is_logined", "Y");
                                                        String where = "emp_id = " + DatabaseUtils.sqlEscapeString(innerCursor.getString(innerCursor.getColumnIndex("emp_id")));
                                                        LoginIntoApp.this.databaseHandler.updateIntoIntoDB("user_detail", contentValues, where);
                                                        Toast.makeText(LoginIntoApp.this, "Login successful !", Toast.LENGTH_SHORT).show();
                                                        getMasterDataThenLogin();
                                                    } else {
                                                        Toast.makeText(LoginIntoApp.this, "This IMEI is registered for another mobile number. Please use correct number or contact help desk !", Toast.LENGTH_SHORT).show();
                                                    }
                                                } finally {
                                                    if (innerCursor != null)
                                                        innerCursor.close();
                                                }
                                            } else {
                                                Toast.makeText(LoginIntoApp.this, "Problem to login...", Toast.LENGTH_SHORT).show();
                                            }
                                        } finally {
                                            if (cursor11 != null)
                                                cursor11.close();
                                        }
                                    }
                                    if (message != null && !message.contains("internal")) {
                                        if (imeiNotsame.equals("true")) {
                                            show_Dialog_For_Getting_Persimission_ForChanging_Imei();
                                        }
                                        Toast.makeText(LoginIntoApp.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(LoginIntoApp.this, "Problem to login !", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute(edtLoginId.getText().toString().trim(), "", getImei("first"), getImei(""));
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
    }

    /**
     * Asks whether this device should replace the registered one. Yes requests an OTP, and No just
     * closes the prompt.
     */
    public void show_Dialog_For_Getting_Persimission_ForChanging_Imei() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("IMEI Change");
        // Not cancelable, so Back does not close the prompt; the user must choose Yes or No.
        builder.setCancelable(false);
        builder.setMessage("Do you want to change your NISHTHA registered IMEI ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // The prompt closes before the request starts, so the OTP dialog that may follow
                // is not stacked on top of it.
                send_Request_For_Getting_OTP();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alert = builder.create();
        if (alert.isShowing()) {
            alert.dismiss();
        } else {
            builder.show();
        }
    }

    /**
     * Sends request type 49 with the typed number. A reply with status "true" builds and shows the
     * OTP dialog. Without connectivity only a toast is shown, and no dialog or listener state
     * changes.
     */
    public void send_Request_For_Getting_OTP() {
        if (new AsyncToGetData(this).isConnectingToInternet()) {
            new AsyncToGetData(this, 49) {
                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (response != null) {
                            // The reply is parsed as JSON with status and message keys. A parse
                            // error or a missing key is swallowed by the empty catch, so nothing
                            // is shown in that case.
                            JSONObject object = new JSONObject(response);
                            if (object.getString("status").equals("true")) {
                                // A new dialog and a new edtOTP are created on each accepted
                                // request. From here on, the SMS listener writes into this latest
                                // field.
                                dialogForOTP = new Dialog(LoginIntoApp.this);
                                dialogForOTP.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                // Not cancelable, so the dialog closes only through Cancel or a
                                // verification reply with status "true".
                                dialogForOTP.setCancelable(false);
                                dialogForOTP.setContentView(R.layout.layout_for_otp_detection);
                                edtOTP = dialogForOTP.findViewById(R.id.edtOTP);
                                Button btnVerify = dialogForOTP.findViewById(R.id.btnVerify);
                                Button btnCancel = dialogForOTP.findViewById(R.id.btnCancel);
                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogForOTP.dismiss();
                                    }
                                });
                                btnVerify.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A blank OTP field gives a toast and sends nothing. Any
                                        // non-blank text is passed on to verification without
                                        // further checks on its format.
                                        if (!edtOTP.getText().toString().trim().equals("")) {
                                            verifyOTP_In_Case_If_No_Autodetect_Happened(edtLoginId.getText().toString());
                                        } else {
                                            Toast.makeText(LoginIntoApp.this, "Please enter OTP", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                Button btnResend = dialogForOTP.findViewById(R.id.btnResendOTP);
                                btnResend.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Resend uses request type 46 with the trimmed number and
                                        // only shows the server's message. The dialog stays open,
                                        // and the user must still enter or receive the new code.
                                        new AsyncToGetData(LoginIntoApp.this, 46) {
                                            @Override
                                            protected void onPostExecute(String s) {
                                                super.onPostExecute(s);
                                                if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                                try {
                                                    if (response != null) {
                                                        JSONObject jsonObject = new JSONObject(response);
                                                        Toast.makeText(LoginIntoApp.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (Exception e) {

                                                }
                                            }
                                        }.execute(edtLoginId.getText().toString().trim());
                                    }
                                });
                                dialogForOTP.show();
                            }
                            // This toast appears whether or not the status was "true", so a
                            // refusal's reason is shown even though no dialog opens.
                            Toast.makeText(LoginIntoApp.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {

                    }
                }
            }.execute(edtLoginId.getText().toString());
        } else {
            Toast.makeText(this, getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Final step of every successful login. Online, it waits for master-data request type 32
     * before opening Drawer_Activity. Offline, it opens Drawer_Activity straight away.
     */
    public void getMasterDataThenLogin() {
        if (new AsyncToGetData(this).isConnectingToInternet()) {
            new AsyncToGetData(LoginIntoApp.this, 32) {
                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Navigation happens whatever the master-data request returned, so a failed
                    // download still reaches the main screen.
                    Intent intent = new Intent(LoginIntoApp.this, Drawer_Activity.class);
                    // Drawer_Activity always receives an empty "which" extra from this screen.
                    intent.putExtra("which", "");
                    startActivity(intent);
                    finish();
                }
            }.execute();
        } else {
            Intent intent = new Intent(LoginIntoApp.this, Drawer_Activity.class);
            intent.putExtra("which", "");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Get all the app signatures for the current package
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public ArrayList<String> getAppSignatures() {
        // Builds the 11-character hash that an SMS must end with for SmsRetriever to pass it to
        // this app, one hash per signing certificate. A lookup failure is logged, and an empty
        // list is returned.
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            // Get all package signatures for the current package
            String packageName = getPackageName();
            PackageManager packageManager = getPackageManager();
            Signature[] signatures = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES).signatures;
            // For each signature create a compatible hash
            for (Signature signature : signatures) {
                // signature.toCharsString() is the certificate in hex text. Joined with the
                // package name, it forms the exact input the hash is computed over.
                String hash = hash(packageName, signature.toCharsString());
                if (hash != null) {
                    appCodes.add(String.format("%s", hash));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("112 Hash", "Unable to find package to obtain hash.", e);
        }
        return appCodes;
    }

    /**
     * SHA-256 gives 32 bytes, and the first 9 are kept. 9 bytes encode to exactly 12 Base64
     * characters with no padding (9 / 3 * 4 = 12), of which the first 11 are kept.
     */
    public static final int NUM_HASHED_BYTES = 9;
    public static final int NUM_BASE64_CHAR = 11;

    /**
     * Computes the message hash for one signature. For example, package "a.b" with signature text
     * "3082..." digests the string "a.b 3082...". The result is the first 11 characters of the
     * Base64 of the first 9 digest bytes, or null if the algorithm is missing.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static String hash(String packageName, String signature) {
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_TYPE);
            // UTF-8 is fixed explicitly, so the same package and signature produce the same hash
            // whatever the device's default charset.
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            byte[] hashSignature = messageDigest.digest();
            hashSignature = Arrays.copyOfRange(hashSignature, 0, NUM_HASHED_BYTES);
            // NO_WRAP keeps the result on one line, and NO_PADDING leaves off trailing '='. With
            // exactly 9 input bytes no padding would be needed anyway, so the string is 12
            // characters long before it is trimmed.
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            base64Hash = base64Hash.substring(0, NUM_BASE64_CHAR);
            Log.e("112 Hash", String.format("pkg: %s -- hash: %s", packageName, base64Hash));
            return base64Hash;
        } catch (NoSuchAlgorithmException e) {
            Log.e("112 Hash", "hash:NoSuchAlgorithm", e);
        }
        return null;
    }

    private static final String HASH_TYPE = "SHA-256";

    // This interface is for creating call back method.
    public interface SmsListener {
        /**
         * Receives the full text of a received message.
         */
        void messageReceived(String messageText);
    }

    /**
     * Returns true for any existing path, whether it is a file or a directory. SaveImageToSDCard
     * creates the folder only when this returns false.
     */
    public boolean isDirectoryAllreadyExist(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        } else
            return false;
    }


    public void saveImage(String chunk, String file_name, String which, int emp_id_front, int emp_id_display, int emp_id_legs, int empe_id_side) {

    }

    /**
     * Clears the same-named training folder before writing, so the folder holds only the newly
     * saved image. The image always lands at TRAINING_PATH + fNmae + "/" + fNmae + "_0.png".
     */
    public void saveImageIntoTrainingFolder(String chunks, String fNmae, String front, int i, int i1, int i2, int i3) {
        File[] trainingList = new PhotoPathClass().getTrainingList();
        isNameAlreadyUsed(trainingList, fNmae);
        PhotoPathClass photoPathClass = new PhotoPathClass();
        String mypath = photoPathClass.TRAINING_PATH;
        SaveImageToSDCard(mypath, fNmae, chunks);
    }

    /**
     * Runs on every return to this screen, not just the first one. When online it repeats the
     * version check, and each time it re-binds the SMS listener so detected codes reach this
     * instance.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (new AsyncToGetData(this).isConnectingToInternet()) {
            // Each resume with connectivity starts a new version request, so returning to this
            // screen repeatedly can show the update prompt again.
            new LoginIntoApp.RetrieveFeedTask().execute();
        }
        SmsReceiver.bindListener(new Register_Users.SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                // No OTP is asked for before its dialog has opened.
                if (edtOTP == null) {
                    return;
                }
                // The OTP is the first run of digits: the app hash ending a retriever SMS may hold digits too.
                String otpNumber = messageText.replaceAll("(?s)^\\D*(\\d*).*$", "$1");
                // Because of (?s), the dot also matches line breaks, so a multi-line message such
                // as "Code 4821 for login" followed by the hash line still reduces to "4821". A
                // message with no digits gives "", and afterDetectingSMS then shows "Please Enter
                // OTP" instead of sending anything.
                edtOTP.setText("");
                edtOTP.setText(otpNumber);
                // Auto-detection submits the code at once, with no press of Verify needed, using
                // the trimmed login number.
                afterDetectingSMS(edtLoginId.getText().toString().trim());
            }
        });
    }

    /**
     * Builds a client that speaks HTTPS on port 443 only, with the 60 second timeouts from
     * getHttpParams. Since only "https" is registered in the scheme registry, a plain http URL
     * cannot be executed through this client.
     */
    public DefaultHttpClient getHttpClient() {
        X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        SchemeRegistry registry = new SchemeRegistry();
        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
        registry.register(new Scheme("https", socketFactory, 443));
        SingleClientConnManager mgr = new SingleClientConnManager(httpClient.getParams(), registry);
        DefaultHttpClient client = new DefaultHttpClient(mgr, getHttpParams());

        // Set verifier
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        // Besides the returned client, the call above changes the default host-name verifier for
        // every HttpsURLConnection created later in this process, not just for this client.
        return client;
    }

    /**
     * Posts the detected OTP with the mobile number and the slot-0 identifier to
     * verify_OTP_And_Change_IMEI. A reply with status "true" closes the OTP dialog, and any reply
     * message is shown as a toast. An empty OTP field sends nothing.
     */
    public void afterDetectingSMS(final String mobile_number) {
        if (!edtOTP.getText().toString().equals("")) {
            // The code is copied into the shared OTP field, which the background thread reads.
            OTP = edtOTP.getText().toString();
            new AsyncTask<Void, Void, Void>() {
                String response;
                InputStream is;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // A non-cancelable progress dialog blocks the screen until the reply arrives
                    // or fails.
                    pDialog = new ProgressDialog(LoginIntoApp.this);
                    pDialog.setIndeterminate(false);
                    pDialog.setMessage("Verifying...");
                    pDialog.setCancelable(false);
                    pDialog.show();
                }

                @Override
                protected Void doInBackground(Void... params) {

                    try {
                        List<NameValuePair> nameValuePairs = new ArrayList<>();
                        // The request is sent as form fields OTP, mobile_number and imei. On
                        // Android Q and later the imei value is the ANDROID_ID.
                        nameValuePairs.add(new BasicNameValuePair("OTP", OTP));
                        nameValuePairs.add(new BasicNameValuePair("mobile_number", mobile_number));
                        nameValuePairs.add(new BasicNameValuePair("imei", getImei("first")));
                        DefaultHttpClient httpClient = getHttpClient();
                        HttpPost httpPost = new HttpPost(HttpURL_Class.verify_OTP_And_Change_IMEI);
                        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                        HttpResponse httpResponse = httpClient.execute(httpPost);
                        HttpEntity httpEntity = httpResponse.getEntity();
                        is = httpEntity.getContent();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        // If the request failed above, is is still null here. The reader then
                        // throws, the catch logs it, and response stays null, so onPostExecute
                        // only closes the progress dialog and shows no message.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            // Each line gets a newline appended, so the body ends in "\n".
                            // JSONObject parsing accepts that trailing whitespace.
                            sb.append(line + "\n");
                        }
                        is.close();
                        response = sb.toString();
                    } catch (Exception e) {
                        Log.e("Buffer Error", "Error converting result " + e.toString());
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void s) {

                    try {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        if (response != null) {
                            JSONObject jsonObject = new JSONObject(response);
                            Toast.makeText(LoginIntoApp.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            // Only an explicit status "true" closes the OTP dialog. Any other
                            // status leaves it open so the user can retry or resend.
                            if (jsonObject.getString("status").equals("true")) {
                                dialogForOTP.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        // Also reached when the reply is not JSON or lacks message or status. The
                        // progress dialog is closed, so the screen does not stay blocked.
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Log.e("JSON Parser", "Error parsing data " + e.toString());
                    }
                }
            }.execute();
        } else {
            Toast.makeText(this, "Please Enter OTP", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the same request and handles the reply the same way as afterDetectingSMS. It is
     * reached from the dialog's Verify button with the untrimmed login text as mobile_number.
     */
    public void verifyOTP_In_Case_If_No_Autodetect_Happened(final String mobile_number) {
        if (!edtOTP.getText().toString().equals("")) {
            OTP = edtOTP.getText().toString();
            new AsyncTask<Void, Void, Void>() {
                String response;
                InputStream is;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    pDialog = new ProgressDialog(LoginIntoApp.this);
                    pDialog.setIndeterminate(false);
                    pDialog.setMessage("Verifying...");
                    pDialog.setCancelable(false);
                    pDialog.show();
                }

                @Override
                protected Void doInBackground(Void... params) {

                    try {
                        List<NameValuePair> nameValuePairs = new ArrayList<>();
                        nameValuePairs.add(new BasicNameValuePair("OTP", OTP));
                        nameValuePairs.add(new BasicNameValuePair("mobile_number", mobile_number));
                        nameValuePairs.add(new BasicNameValuePair("imei", getImei("first")));
                        DefaultHttpClient httpClient = getHttpClient();
                        HttpPost httpPost = new HttpPost(HttpURL_Class.verify_OTP_And_Change_IMEI);
                        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                        HttpResponse httpResponse = httpClient.execute(httpPost);
                        HttpEntity httpEntity = httpResponse.getEntity();
                        is = httpEntity.getContent();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line + "\n");
                        }
                        is.close();
                        response = sb.toString();
                    } catch (Exception e) {
                        Log.e("Buffer Error", "Error converting result " + e.toString());
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void s) {

                    try {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        if (response != null) {
                            JSONObject jsonObject = new JSONObject(response);
                            Toast.makeText(LoginIntoApp.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            if (jsonObject.getString("status").equals("true")) {
                                dialogForOTP.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Log.e("JSON Parser", "Error parsing data " + e.toString());
                    }
                }
            }.execute();
        } else {
            Toast.makeText(this, "Please Enter OTP", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Decodes a Base64 image and writes it as a PNG to path + file_name + "/" + file_name +
     * "_0.png". Failures are logged and never thrown, so callers carry on either way.
     */
    public void SaveImageToSDCard(String path, String file_name, String chunk) {
        try {
            // path is joined to file_name with no separator and must therefore end with "/". For
            // example, "<P>/" and "emp42" give the folder "<P>/emp42" and the file
            // "<P>/emp42/emp42_0.png".
            String file_path = path + file_name;
            if (!isDirectoryAllreadyExist(file_path)) {
                new File(file_path).mkdirs();
            }
            file_path += "/" + file_name + "_0.png";
            byte[] decodedString = Base64.decode(chunk, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image. The compress call
            // below then throws, and the outer catch logs it with no file content written.
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            File myPath = new File(file_path);

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(myPath);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                decodedByte.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.v("SaveFile", "" + e);
        }
    }

    /**
     * Fetches the latest version name from getAppVersionDetail in the background. It prompts for
     * an update when that name differs from the installed versionName.
     */
    class RetrieveFeedTask extends AsyncTask<String, Void, String> {
        /**
         * Starts as "" rather than null. When the request fails, the empty string reaches the JSON
         * parser, which throws, and app_version stays null.
         */
        String response = "";

        @Override
        protected String doInBackground(String... params) {
            String app_version = null;
            InputStream is = null;
            try {
                DefaultHttpClient httpClient = getHttpClient();
                HttpPost httpPost = new HttpPost(HttpURL_Class.getAppVersionDetail);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                response = sb.toString();
            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());
            }
            try {
                if (response != null) {
                    JSONObject object = new JSONObject(response);
                    // A reply without an app_version key also leaves the result null, and no
                    // prompt is shown.
                    app_version = object.getString("app_version");
                }
            } catch (Exception e) {
                Log.e("JSON Parser", "Error parsing data " + e.toString());
            }
            return app_version;
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String app_version) {
            super.onPostExecute(app_version);
            if (app_version != null) {
                try {
                    // An empty version string from the server is treated like no answer, and no
                    // prompt is shown.
                    if (!app_version.isEmpty()) {
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        String version = String.valueOf(pInfo.versionName);
                        // Exact string comparison: any difference, such as "2.1" against "2.10",
                        // and even an installed version newer than the server's, triggers the
                        // prompt.
                        if (!version.equals(app_version)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(LoginIntoApp.this);
                            // Not cancelable, and with only an Update Now button, so the user has
                            // to leave for the store page before the prompt goes away.
                            builder.setCancelable(false);
                            builder.setTitle("Update Your App");
                            builder.setMessage("You are using an older version.\nPlease update your NISHTA app.");
                            builder.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the app-store details page for this package name, so
                                    // the link follows whatever package ID the build uses.
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                    startActivity(goToMarket);
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}

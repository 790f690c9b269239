/*
 * Decides where the app starts. It builds the local tables, starts the token and message services,
 * posts the device token to the server, then routes to the drawer or the login screen. With a
 * network operator and internet, startHandler runs, and a logged-in user then goes through
 * isNishthaOnOrNot. That method chains two AsyncToGetData tasks and copies the server's settings
 * and subordinate lists into the local database before opening the drawer. Without internet the
 * user_detail row alone picks the next screen. An empty table with an operator but no connection
 * shows a dialog that retries through settings or refresh. databaseHandler,
 * sharedPreferenceToSomethingData and the lazily built requestQueue are shared by all these steps.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import ch.solrivo.nishtha_att_sys.AnimationHelperClasses.MyBounceInterpolator;
import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.FCMMessageReceiverService;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.HttpURL_Class;
import ch.solrivo.nishtha_att_sys.ModleClasses.MyApplication;
import ch.solrivo.nishtha_att_sys.ModleClasses.PhotoPathClass;
import ch.solrivo.nishtha_att_sys.ModleClasses.Preference_Class;
import ch.solrivo.nishtha_att_sys.ModleClasses.SharedPreferenceToSomethingData;
import ch.solrivo.nishtha_att_sys.R;
import ch.solrivo.nishtha_att_sys.TokenService;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Splash activity whose fields are filled in onCreate before sendRequest_ and startHandler use
 * them, so those methods depend on onCreate having run first.
 */
@SuppressWarnings("ALL")
public class splash_page_for_ICT extends AppCompatActivity {
    /**
     * Opened on the private "app_setting" preferences file in onCreate.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    TextView txtHeadText;
    LinearLayout lnrBottomView, lnrBottomView_Progress;
    Dialog dialogForNetworkCheck;
    SharedPreferenceToSomethingData sharedPreferenceToSomethingData;
    DatabaseHandler databaseHandler;
    /**
     * Set only when first-run initialization succeeds; it runs the one-second delayed jump to the
     * login screen.
     */
    Handler handler;
    /**
     * Holds the most recent token POST built by sendRequest_.
     */
    StringRequest stringRequest;
    /**
     * Built lazily by getRequestQueue and reused for every request this activity sends.
     */
    RequestQueue requestQueue;
    Locale locale;

    @SuppressLint({"ServiceCast", "MissingPermission"})
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the layout inflates without an action bar.
        setTheme(R.style.AppTheme_NoActionBar);
        // Keeps the screen on while the splash waits for its network tasks to finish.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.splash_page_for_ict);

        sharedPreferences = getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.apply();

        lnrBottomView = findViewById(R.id.lnrBottomView);
        txtHeadText = findViewById(R.id.txtHeadText);

        sharedPreferenceToSomethingData = new SharedPreferenceToSomethingData(this);
        sharedPreferenceToSomethingData.isAllowedLastLocationGettingOrNotFalse();
        lnrBottomView_Progress = findViewById(R.id.lnrBottomView_Progress);
        databaseHandler = new DatabaseHandler(this);
        // The tables must exist before the user_detail queries in sendRequest_ and in the branches
        // below.
        databaseHandler.createAllRespectiveTables();
        // Both services are started on every launch, before routing, so they keep running after
        // this activity finishes.
        startService(new Intent(this, TokenService.class));
        startService(new Intent(this, FCMMessageReceiverService.class));
        // The token post is queued asynchronously and goes out whichever branch follows; its reply
        // only stores the token.
        sendRequest_();
        // A non-empty network operator is the first gate; internet is checked only when an
        // operator is present.
        if (isMobileAvailable()) {
            if (new AsyncToGetData(this).isConnectingToInternet()) {
                startHandler();
            } else {
                // Offline: the first user_detail row decides. is_logined "Y" opens the drawer, any
                // other value opens login, and no row at all shows the retry dialog.
                Cursor cursor = databaseHandler.getInfoFromDB("select * from user_detail");
                if (cursor.moveToFirst()) {
                    if (cursor.getString(cursor.getColumnIndex("is_logined")).equals("Y")) {
                        Intent intent = new Intent(this, Drawer_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(this, LoginIntoApp.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    noInternetAvailableDialog();
                }
            }
        } else {
            // No operator: the local row decides in the same way, but an empty table goes straight
            // to login instead of showing the dialog.
            Cursor cursor = databaseHandler.getInfoFromDB("select * from user_detail");
            if (cursor.moveToFirst()) {
                if (cursor.getString(cursor.getColumnIndex("is_logined")).equals("Y")) {
                    Intent intent = new Intent(this, Drawer_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, LoginIntoApp.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    finish();
                }
            }else {
                Intent intent = new Intent(this, LoginIntoApp.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
            }
        }


    }

    /**
     * Returns true only when the telephony service reports a non-empty operator code; an operator
     * code of "" or null gives false.
     */
    public boolean isMobileAvailable() {
        @SuppressLint("MissingPermission") TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));

        if (telephonyManager.getNetworkOperator() != null) {
            return !telephonyManager.getNetworkOperator().equals("");

        } else
            return false;
    }

    // Sends the current FCM token together with device information to the server
    public void sendRequest_() {
        // The employee id comes from the first user_detail row and stays "" when the table is
        // empty, so a first-run device posts an empty emp_id.
        String empID = "";
        Cursor cursor = databaseHandler.getInfoFromDB("select emp_id from user_detail");
        if (cursor.moveToFirst()) {
            empID = cursor.getString(cursor.getColumnIndex("emp_id"));
        } else {
            empID = "";
        }
        cursor.close();
        // Copied into finals so the anonymous request can read them inside getParams and
        // onResponse.
        final String finalEmpId = empID;
        final String newToken = FirebaseInstanceId.getInstance().getToken();
        // Drops any queued requests tagged with this activity before the new one is added.
        getRequestQueue().cancelAll(this);


        stringRequest = new StringRequest(Request.Method.POST, HttpURL_Class.tokenSubmit,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String tokenResponse) {
                        // The token is saved into Preference_Class only when the reply's JSON
                        // "status" is the string "true". Any other status, a non-JSON body or a
                        // parse error is ignored, and network errors do nothing.
                        if (tokenResponse != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(tokenResponse);
                                if (jsonObject.getString("status").equals("true")) {
                                    new Preference_Class(splash_page_for_ICT.this).setToken(newToken);

                                } else {
                                    if (tokenResponse.equals("0")) {

                                    }
                                }

                            } catch (Exception e) {

                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Volley calls getParams when it builds the POST body, so the OS level, device id,
            // face detector state and ids are gathered when the request is sent.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();

                param.put("android_version", String.valueOf(getAndroidOSVersion()));
                param.put("imei", getImei_());
                param.put("token_id", newToken);
                param.put("emp_id", finalEmpId);
                param.put("isFaceDetected", isFaceDetected());

                return param;
            }
        };


        getRequestQueue().add(stringRequest);
    }

    /**
     * SDK_INT is the API level, e.g. 29 on Android 10; it is sent as a string parameter.
     */
    public int getAndroidOSVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Builds a detector and reports "yes" when isOperational() is true and "no" otherwise; the
     * result is sent as text, not as a boolean.
     */
    public String isFaceDetected() {
        FaceDetector faceDetector = new FaceDetector.Builder(this)
                .setTrackingEnabled(true)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .setMode(FaceDetector.ACCURATE_MODE)
                .build();
        if (!faceDetector.isOperational()) {
            return "no";
        } else {
            return "yes";
        }
    }

    /**
     * On Android Q and later this returns the secure ANDROID_ID whatever the SIM slot count. From
     * M up to below Q it uses slot 0's getDeviceId(0), and below M the no-argument getDeviceId().
     * Both outcomes of the two-slot check make the same call, e.g. SDK 28 single- or dual-SIM
     * gives getDeviceId(0).
     */
    public String getImei_() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (telephonyManager.getPhoneCount() == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } else {
                    return telephonyManager.getDeviceId(0);

                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } else {
                    return telephonyManager.getDeviceId(0);


                }
            }
        } else {
            return telephonyManager.getDeviceId();
        }
    }

    /**
     * Creates the queue on first use with the application context, then reuses it for the life of
     * the activity.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Online path for a logged-in user. Task 40 checks whether the server responds; if it does,
     * task 24 fetches the user's settings and lists. If it does not, or there is no internet, the
     * drawer opens directly.
     */
    public void isNishthaOnOrNot() {
        if (new AsyncToGetData(this).isConnectingToInternet()) {
            new AsyncToGetData(this, 40) {
                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // isNishtaRespondingOrNot and the fields read below are inherited from
                    // AsyncToGetData and read after super.onPostExecute.
                    if (isNishtaRespondingOrNot) {
                        new AsyncToGetData(splash_page_for_ICT.this, 24) {
                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                try {
                                    // A null response means no reply came back; that case is
                                    // handled by the else at the end of this block.
                                    if (response != null) {
                                        // isLogined false means the server no longer treats this
                                        // user as logged in.
                                        if (isLogined) {
                                            splash_page_for_ICT.this.sharedPreferenceToSomethingData.setDistance(distance);
                                            // "truetrue" marks the employee validated and
                                            // "falsefalse" not validated; any other value, e.g.
                                            // "truefalse" or "", counts as validated. A null value
                                            // throws and falls to the catch below, which still
                                            // opens the drawer.
                                            if (isValidate.equals("truetrue")) {
                                                splash_page_for_ICT.this.sharedPreferenceToSomethingData.setIsValidatedEmployee(true);
                                            } else if (isValidate.equals("falsefalse")) {
                                                splash_page_for_ICT.this.sharedPreferenceToSomethingData.setIsValidatedEmployee(false);
                                            } else {
                                                splash_page_for_ICT.this.sharedPreferenceToSomethingData.setIsValidatedEmployee(true);
                                            }
                                            splash_page_for_ICT.this.sharedPreferenceToSomethingData.setSummeryShowingOrNot(summaryReportShowingOrNot);
                                            splash_page_for_ICT.this.sharedPreferenceToSomethingData.setProfile_Deleted_Or_Not(profile_deleted_or_not);
                                            splash_page_for_ICT.this.sharedPreferenceToSomethingData.setDistanceToChangeLocation(distance_to_change_location);
                                            splash_page_for_ICT.this.sharedPreferenceToSomethingData.setTimeToChangeLocatoin(time_to_change_location);

                                            // The table is cleared only when the new array has
                                            // entries, so a null or empty array leaves the old
                                            // subordinate rows in place.
                                            if (subOrdinateJsonArray != null && subOrdinateJsonArray.length() > 0) {
                                                splash_page_for_ICT.this.databaseHandler.deleteData("sub_ordinates");
                                                for (int i = 0; i < subOrdinateJsonArray.length(); i++) {
                                                    JSONObject current_sub_ordinate = subOrdinateJsonArray.getJSONObject(i);
                                                    ContentValues contentValues = new ContentValues();
                                                    contentValues.put("sub_ord_photo_name", current_sub_ordinate.getString("photo_name"));
                                                    contentValues.put("sub_ord_first_name", current_sub_ordinate.getString("fname"));
                                                    contentValues.put("sub_ord_last_name", current_sub_ordinate.getString("lname"));
                                                    contentValues.put("sub_ord_mob_number", current_sub_ordinate.getString("mobile_one"));
                                                    // The path is TRAINING_PATH + name + "/" + name +
                                                    // "_0"; for photo_name "p7" that gives TRAINING_PATH
                                                    // + "p7/p7_0". A missing key throws JSONException,
                                                    // ends the loop and reaches the outer catch, with
                                                    // earlier rows already written.
                                                    contentValues.put("sub_ord_photo_path", PhotoPathClass.TRAINING_PATH + current_sub_ordinate.getString("photo_name") + "/" + current_sub_ordinate.getString("photo_name") + "_0");
                                                    contentValues.put("emp_id", current_sub_ordinate.getString("emp_id"));
                                                    contentValues.put("office_id", current_sub_ordinate.getString("emp_ofcid"));
                                                    contentValues.put("designation_name", current_sub_ordinate.getString("designation_name"));
                                                    contentValues.put("validate", current_sub_ordinate.getString("validate"));
                                                    // Quotes are doubled so the id is safe inside the SQL literal
                                                    String empIdForSql = current_sub_ordinate.getString("emp_id").replace("'", "''");

                                                    // The table was just cleared, so this lookup
                                                    // normally finds nothing and the row is inserted. A
                                                    // repeated emp_id in the array finds the earlier row
                                                    // and overwrites it, so the last entry wins.
                                                    Cursor cursorSubOrd = null;
                                                    try {
                                                        cursorSubOrd = splash_page_for_ICT.this.databaseHandler.getInfoFromDB("select * from sub_ordinates where sub_ordinates.emp_id = '" + empIdForSql + "'");
                                                        if (cursorSubOrd.moveToFirst()) {

                                                            splash_page_for_ICT.this.databaseHandler.updateIntoIntoDB("sub_ordinates", contentValues, "sub_ordinates.emp_id = '" + empIdForSql + "'");
                                                        } else {


                                                            splash_page_for_ICT.this.databaseHandler.insetIntoDB(contentValues, "sub_ordinates", null);
                                                        }
                                                    } finally {
                                                        // The cursor is closed in finally so a failed update
                                                        // or insert does not leave it open.
                                                        if (cursorSubOrd != null)
                                                            cursorSubOrd.close();

                                                    }
                                                }
                                            }
                                            // The same clear-then-upsert for the designated
                                            // employee list, storing from/to dates and the
                                            // rejection flag instead of validate.
                                            if (otherSubOrdinateJsonArray != null && otherSubOrdinateJsonArray.length() > 0) {
                                                splash_page_for_ICT.this.databaseHandler.deleteData("designated_employees_list");
                                                for (int i = 0; i < otherSubOrdinateJsonArray.length(); i++) {
                                                    JSONObject current_sub_ordinate = otherSubOrdinateJsonArray.getJSONObject(i);
                                                    ContentValues contentValues = new ContentValues();
                                                    contentValues.put("from_date", current_sub_ordinate.getString("from_date"));
                                                    contentValues.put("to_date", current_sub_ordinate.getString("to_date"));
                                                    contentValues.put("person_photo_name", current_sub_ordinate.getString("photo_name"));
                                                    contentValues.put("person_first_name", current_sub_ordinate.getString("fname"));
                                                    contentValues.put("person_last_name", current_sub_ordinate.getString("lname"));
                                                    contentValues.put("person_mob_number", current_sub_ordinate.getString("mobile_one"));
                                                    contentValues.put("person_photo_path", PhotoPathClass.TRAINING_PATH + current_sub_ordinate.getString("photo_name") + "/" + current_sub_ordinate.getString("photo_name") + "_0");
                                                    contentValues.put("emp_id", current_sub_ordinate.getString("emp_id"));
                                                    contentValues.put("office_id", current_sub_ordinate.getString("emp_ofcid"));
                                                    contentValues.put("designation_name", current_sub_ordinate.getString("designation_name"));
                                                    contentValues.put("isRejected", current_sub_ordinate.getString("is_rejected"));
                                                    // Quotes are doubled so the id is safe inside the SQL literal
                                                    String empIdForSql = current_sub_ordinate.getString("emp_id").replace("'", "''");

                                                    Cursor cursorSubOrd = null;
                                                    try {
                                                        cursorSubOrd = splash_page_for_ICT.this.databaseHandler.getInfoFromDB("select * from designated_employees_list where designated_employees_list.emp_id = '" + empIdForSql + "'");
                                                        if (cursorSubOrd.moveToFirst()) {

                                                            splash_page_for_ICT.this.databaseHandler.updateIntoIntoDB("designated_employees_list", contentValues, "designated_employees_list.emp_id = '" + empIdForSql + "'");
                                                        } else {


                                                            splash_page_for_ICT.this.databaseHandler.insetIntoDB(contentValues, "designated_employees_list", null);
                                                        }
                                                    } finally {
                                                        if (cursorSubOrd != null)
                                                            cursorSubOrd.close();

                                                    }
                                                }
                                            }
                                            // This has its own try, so a null isBackCameraEnable
                                            // or a failed update skips these settings without
                                            // skipping the navigation below.
                                            try {
                                                ContentValues contentValues = new ContentValues();
                                                // Only "1" enables the back camera; any other value,
                                                // e.g. "0" or "2", stores "0".
                                                if (isBackCameraEnable.equals("1")) {
                                                    contentValues.put("isBackCameraEnabled", "1");

                                                } else {
                                                    contentValues.put("isBackCameraEnabled", "0");
                                                }
                                                contentValues.put("isHeSheEng", isHeShe);
                                                contentValues.put("lng", lng);
                                                contentValues.put("lat", lat);
                                                contentValues.put("designation_name", designation_name);
                                                // An empty condition is passed, so no row filter is
                                                // given for user_detail.
                                                splash_page_for_ICT.this.databaseHandler.updateIntoIntoDB("user_detail", contentValues, "");

                                            } catch (Exception e) {
                                            }

                                            // The drawer receives the validation dates and the
                                            // employee validation detail as extras.
                                            Intent intent = new Intent(splash_page_for_ICT.this, Drawer_Activity.class);
                                            intent.putExtra("final_last_validation_date", final_last_validation_date);
                                            intent.putExtra("validation_message", last_validation_date);
                                            intent.putExtra("listOfEmpWithValidationStatus", myAndEmployeeValidationDetail);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            // The server says the user is logged out, so the local
                                            // flag is set to "N" and the next offline launch
                                            // routes to login.
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("is_logined", "N");
                                            splash_page_for_ICT.this.databaseHandler.updateIntoIntoDB("user_detail", contentValues, "");

                                            Toast.makeText(splash_page_for_ICT.this, "You have successfully logout", Toast.LENGTH_SHORT).show();

                                            Intent intent = new Intent(splash_page_for_ICT.this, LoginIntoApp.class);

                                            startActivity(intent);
                                            finish();
                                            // finishAffinity also closes the other activities in
                                            // this task, so pressing back does not return to them.
                                            finishAffinity();
                                        }
                                    } else {
                                        // No reply to the refresh: the drawer opens on the local
                                        // data, as when the check gets none.
                                        startActivity(new Intent(splash_page_for_ICT.this, Drawer_Activity.class));
                                        finish();
                                    }
                                } catch (Exception e) {

                                    // Any exception while parsing or writing still opens the
                                    // drawer with the same extras; rows written before the failure
                                    // stay.
                                    e.printStackTrace();
                                    Intent intent = new Intent(splash_page_for_ICT.this, Drawer_Activity.class);
                                    intent.putExtra("final_last_validation_date", final_last_validation_date);
                                    intent.putExtra("validation_message", last_validation_date);
                                    intent.putExtra("listOfEmpWithValidationStatus", myAndEmployeeValidationDetail);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }.execute();
                    } else {

                        // The server did not respond, so the drawer opens on local data.
                        Intent intent = new Intent(splash_page_for_ICT.this, Drawer_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        finish();
                    }
                }
            }.execute();
        } else {

            // No internet at this point, so the drawer opens on local data in the same way.
            Intent intent = new Intent(this, Drawer_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Runs task 42 and afterwards only dismisses the inherited progressDialog; the task's results
     * are not read here.
     */
    public void getMyAndSubordinatevalidationStatus() {
        new AsyncToGetData(splash_page_for_ICT.this, 42) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        }.execute();
    }

    /**
     * Plays the entry animations, then routes. A row with is_logined 'Y' goes to isNishthaOnOrNot;
     * otherwise task 1 initializes the app for a new user.
     */
    public void startHandler() {
        new SharedPreferenceToSomethingData(this);

        Animation anm_From_Left = AnimationUtils.loadAnimation(this, R.anim.enter_from_left);
        Animation anm_From_Right = AnimationUtils.loadAnimation(this, R.anim.enter_from_right);
        lnrBottomView.startAnimation(anm_From_Right);
        txtHeadText.startAnimation(anm_From_Left);
        Cursor cursor = databaseHandler.getInfoFromDB("select * from user_detail where user_detail.is_logined = 'Y'");
        if (cursor.moveToFirst()) {
            // The cursor is closed in each branch before the async work starts.
            cursor.close();
            isNishthaOnOrNot();
        } else {
            cursor.close();

            new AsyncToGetData(this, 1) {
                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // When initialization is true, login opens after 1000 ms so the animations can
                    // play. When it is false, a toast is shown and the splash stays open.
                    if (initialization) {
                        splash_page_for_ICT.this.handler = new Handler();
                        splash_page_for_ICT.this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(splash_page_for_ICT.this, LoginIntoApp.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);
                                finish();
                            }
                        }, 1000);
                    } else {

                        Toast.makeText(splash_page_for_ICT.this, "Problem to initialize app", Toast.LENGTH_SHORT).show();
                    }

                }
            }.execute();
        }

    }

    /**
     * Reached on return from the settings screen opened by the dialog's settings button; the
     * request code is not checked. Online goes to login, and offline re-shows the
     * dialogForNetworkCheck built in noInternetAvailableDialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (new AsyncToGetData(this).isConnectingToInternet()) {
            Intent intentSplashScreen = new Intent(this, LoginIntoApp.class);
            intentSplashScreen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intentSplashScreen.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intentSplashScreen);
            finish();
        } else {

            dialogForNetworkCheck.show();
        }
    }

    /**
     * Builds a non-cancelable dialog, so the user can leave only through settings or refresh. Both
     * re-check internet and go to login only when connected.
     */
    public void noInternetAvailableDialog() {
        dialogForNetworkCheck = new Dialog(this);
        dialogForNetworkCheck.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForNetworkCheck.setContentView(R.layout.dialog_for_internet_not_available);
        dialogForNetworkCheck.setCancelable(false);
        ImageView imgViewForSetting = dialogForNetworkCheck.findViewById(R.id.imgViewForSetting);
        ImageView imgViewForRefresh = dialogForNetworkCheck.findViewById(R.id.imgViewForRefresh);
        imgViewForSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gives the button its pressed look before leaving for the system settings screen.
                imgViewForSetting.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_click));
                final Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivityForResult(intent, 0);
            }
        });
        // One bounce Animation instance is shared by both buttons: it is started on the settings
        // button and attached to the refresh button.
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        imgViewForSetting.startAnimation(myAnim);

        imgViewForRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgViewForRefresh.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_click));
                if (new AsyncToGetData(splash_page_for_ICT.this).isConnectingToInternet()) {
                    dialogForNetworkCheck.dismiss();
                    Intent intentSplashScreen = new Intent(splash_page_for_ICT.this, LoginIntoApp.class);
                    intentSplashScreen.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intentSplashScreen.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intentSplashScreen);
                    finish();
                } else {

                    // Still offline, so the dialog stays up.
                    dialogForNetworkCheck.show();
                }

            }
        });

        imgViewForRefresh.setAnimation(myAnim);
        dialogForNetworkCheck.show();
    }


    /**
     * Gives the same result as getImei_ case for case: ANDROID_ID on Q and later, getDeviceId(0)
     * from M, and getDeviceId() below M.
     */
    public String getImei() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (telephonyManager.getPhoneCount() == 2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } else {
                    return telephonyManager.getDeviceId(0);

                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } else {
                    return telephonyManager.getDeviceId(0);


                }
            }
        } else {
            return telephonyManager.getDeviceId();
        }
    }
}

package ch.solrivo.nishtha_att_sys;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.HttpURL_Class;
import ch.solrivo.nishtha_att_sys.ModleClasses.Preference_Class;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the device's push token with the same request as splash_page_for_ICT.sendRequest_()
 * (tokenSubmit, via Volley), stores it on "true", and then stops.
 */
public class TokenService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String empId = "";
        Cursor cursor = new DatabaseHandler(this).getInfoFromDB("select emp_id from user_detail");
        if (cursor.moveToFirst()) {
            empId = cursor.getString(cursor.getColumnIndex("emp_id"));
        }
        cursor.close();
        final String finalEmpId = empId;
        final String newToken = FirebaseInstanceId.getInstance().getToken();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpURL_Class.tokenSubmit,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String tokenResponse) {
                        try {
                            if (new JSONObject(tokenResponse).getString("status").equals("true")) {
                                new Preference_Class(TokenService.this).setToken(newToken);
                            }
                        } catch (Exception e) {
                        }
                        stopSelf();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopSelf();
            }
        }) {
            // Built on Volley's network thread, as in the splash.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("android_version", String.valueOf(Build.VERSION.SDK_INT));
                param.put("imei", getImei_());
                param.put("token_id", newToken);
                param.put("emp_id", finalEmpId);
                param.put("isFaceDetected", isFaceDetected());
                return param;
            }
        };
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
        return START_NOT_STICKY;
    }

    /**
     * ANDROID_ID from Android 10 on, slot 0's device id on API 23 to 28, getDeviceId() before.
     */
    @SuppressLint("MissingPermission")
    public String getImei_() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return telephonyManager.getDeviceId(0);
        }
        return telephonyManager.getDeviceId();
    }

    /**
     * "yes" when the Mobile Vision face detector is operational on this device, else "no".
     */
    public String isFaceDetected() {
        FaceDetector faceDetector = new FaceDetector.Builder(this)
                .setTrackingEnabled(true)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .setMode(FaceDetector.ACCURATE_MODE)
                .build();
        return faceDetector.isOperational() ? "yes" : "no";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Screen where an employee punches in or out of attendance. onCreate decides the mode by comparing
 * today's yyyy-MM-dd date with the date stored in Preference_Class, and paints the main button
 * green for Punch In or red for Punch Out. A "location" broadcast receiver, registered in onResume
 * and removed in onPause, keeps the lat and lng fields filled from GPSTracker and starts or stops
 * the refresh spinner. The button then checks internet, a non-zero location and automatic time
 * before opening either the punch-in confirmation or the punch-out dialog. Both dialogs submit
 * through AsyncToGetData and, when the response is "true", store today's date and switch the
 * button to Punch Out. The punch-out dialog also takes a remark and up to three photos from the
 * camera or gallery, kept as Base64 strings.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.CheckNet;
import ch.solrivo.nishtha_att_sys.ModleClasses.GPSTracker;
import ch.solrivo.nishtha_att_sys.ModleClasses.MyApplication;
import ch.solrivo.nishtha_att_sys.ModleClasses.Preference_Class;
import ch.solrivo.nishtha_att_sys.ModleClasses.Utility;
import ch.solrivo.nishtha_att_sys.ModleClasses.Validation_Class_For_Attendance;
import ch.solrivo.nishtha_att_sys.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AttendenceNew extends AppCompatActivity {
    private static final int SELECT_FILE = 1;
    Toolbar       toolBar;
    DatabaseHandler databaseHandler;
    /**
     * Filled from the launching intent's extras in onCreate; they stay null when the intent
     * carries no extras.
     */
    String uid, name, image, email, mobile, imei, currentDate, currentTime;
    /**
     * Reference point from the extras, used by the punch-out dialog as the fixed end of its
     * distance; it is 0.0 when the extra is absent, because getDouble defaults to 0.0.
     */
    double mylat, mylng;
    TextView          username,txtLat,txtLong,txtLastPunchOutTime;
    TextView          dateandtime;
    String            formattedDate2;
    ImageView         profile;
    private LocationManager locManagerFirst;
    /**
     * Read in onResume from the GPS provider's enabled state; checkDateTimeAndGPS shows the
     * "Enable your GPS" dialog only when it is false.
     */
    private boolean gps_enabledFirst = false;
    ImageView profile_image;
    Button button;
    /**
     * Number of camera photos taken in the current punch-out dialog, from 0 to 3; it chooses which
     * slot the next photo fills. Only the dialog's cancel button resets it to 0.
     */
    int flag_capture = 0;
    /**
     * Set true when the user is sent to the location settings screen from the GPS dialog.
     */
    static  boolean gpsStatus;

    /**
     * Base64 JPEG text of the photos for slots one to three of the punch-out dialog.
     */
    String       photoOneBase64, photoTwoBase64, photoThreeBase64, url;
    String       designation, project, location_office;
    Context      context;
    /**
     * Holds the GPS prompt dialog so onPause can cancel it if it is still showing.
     */
    AlertDialog  dia;
    private double newlatitude, newlongitude;
    String        remark, city;
    ImageView     nav_img, nav_img2, cameraOne, cameraTwo, cameraThree;
    TextView      txt_take, txt_distance;
    LinearLayout  camerafour;
    /**
     * distance is in metres, rounded to 2 places; distanceinkm is that value divided by 1000 and
     * rounded to 3 places. The punch-out dialog shows distanceinkm.
     */
    double        distance, distanceinkm;
    RelativeLayout preview;


    /**
     * Current fix written by the location receiver. 0.0 means no fix yet, and every submit path
     * checks for it before going on.
     */
    private double lng = 0.0;
    private double lat = 0.0;
    private Location location;
    private LocationManager locationManager;
    /**
     * Last spinner animation started by rotateImage, kept so the receiver can cancel it once a fix
     * arrives.
     */
    RotateAnimation rotate;
    ImageView imgRefreshLocation;

    /**
     * true means today has no stored attendance date yet, so the button is in Punch In mode; false
     * means Punch Out mode. A successful submit from either dialog sets it to false.
     */
    Boolean flag=true;

    /**
     * Builds the toolbar, reads the user row and the intent extras, wires the refresh icon and the
     * main button, and picks the punch mode from the stored date.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        // Keeps the display awake while the user waits for a GPS fix on this screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.content_login_new);
        toolBar = findViewById(R.id.toolbarr);
        // Setting toolbar as the ActionBar with setSupportActionBar() call
        toolBar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// get a support ActionBar corresponding to this toolbar
        getSupportActionBar().setTitle("PUNCH IN OUT");


        // Turns the Calendar day-of-week constant into an English day name, e.g. Calendar.MONDAY
        // (2) gives "Monday".
        Calendar c = Calendar.getInstance();
        int     dy = c.get(Calendar.DAY_OF_WEEK);
        if (Calendar.MONDAY == dy)
            weekDay = "Monday";
        else if (Calendar.TUESDAY == dy)
            weekDay = "Tuesday";
        else if (Calendar.WEDNESDAY == dy)
            weekDay = "Wednesday";
        else if (Calendar.THURSDAY == dy)
            weekDay = "Thursday";
        else if (Calendar.FRIDAY == dy)
            weekDay = "Friday";
        else if (Calendar.SATURDAY == dy)
            weekDay = "Saturday";
        else if (Calendar.SUNDAY == dy)
            weekDay = "Sunday";
        //--------------------------------------------------------------------------
        //----------------------GetCurrentTime---------------------------------------
        java.util.Date currentTime = c.getTime();
        System.out.println("Current time => " + currentTime);

        // Today's date as text, e.g. 2 March gives "…-03-02" with a 4-digit year, kept in
        // currentDate.
        SimpleDateFormat df   = new SimpleDateFormat("yyyy-MM-dd");
        String           date = df.format(c.getTime());
        currentDate = date;
        // The tracker is created here; the latitude and longitude read inside the if are local and
        // go nowhere, so the fields lat and lng stay 0.0 until the receiver runs.
        gps = new GPSTracker(AttendenceNew.this);
        if (gps.canGetLocation()) {
            double latitude  = gps.getLatitude();
            double longitude = gps.getLongitude();
        }
        profile_image = (ImageView) findViewById(R.id.profile_image);
        username = (TextView) findViewById(R.id.username);
        // Runs before the extras are read because it only needs the local user_detail table and
        // the profile and name views found just above.
        set_Profile_Image();

        // Each extra may be missing; getString then gives null and getDouble gives 0.0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            name = bundle.getString("name");
            image = bundle.getString("image");
            uid = bundle.getString("id");
            email = bundle.getString("email");
            city = bundle.getString("city");
            mobile = bundle.getString("mobile");
            mylat = bundle.getDouble("mylat");
            mylng = bundle.getDouble("mylng");
            imei = bundle.getString("imei");
            location_office = bundle.getString("location");
            designation = bundle.getString("designation");
            project = bundle.getString("project");
        }
        imgRefreshLocation = findViewById(R.id.imgRefreshLocation);
        // While lat is still 0.0 a tap restarts the spinner; once a fix exists it just reports
        // that the location is known.
        imgRefreshLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(lat == 0.0){
                    rotateImage();
                }else {
                    Toast.makeText(AttendenceNew.this,"Got your location",Toast.LENGTH_SHORT).show();
                }


            }
        });

        txtLat = (TextView)findViewById(R.id.txtLat);
        txtLong = (TextView)findViewById(R.id.txtLong);
        txtLastPunchOutTime = (TextView)findViewById(R.id.txtLastPunchOutTime);

        button = (Button) findViewById(R.id.button);

        // Formatted with Locale.US so the digits match the stored date text; the comparison below
        // is plain string equality.
        String currentDateString = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        Preference_Class preference_class = new Preference_Class(this);
        String dateExistInPrefence = preference_class.getAttedanceDate();

        // Same date as today means attendance was already submitted today, so the screen opens in
        // Punch Out mode; any other stored value gives Punch In.
        if(dateExistInPrefence.equals(currentDateString)){
            flag=false;
        }else {
            flag=true;
        }



        // Must run after flag is set, because the button's text and background follow flag.
        setColorOfButton();

        //Button Clicked//--------------------------------------------------------------------------
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches run the same checks in the same order: internet, then a non-zero
                // lat and lng from the receiver, then automatic network time. Only the dialog
                // opened at the end differs.
                if(flag){

                    // The tap time, e.g. 14:05, is saved in the currentTime field before any
                    // check, so it is set even when a check fails.
                    Calendar  cal             = Calendar.getInstance();
                    SimpleDateFormat df                = new SimpleDateFormat("HH:mm");
                    String           formattedDate     = df.format(cal.getTime());
                    AttendenceNew.this.currentTime = formattedDate;
                    if (new CheckNet(AttendenceNew.this).isConnectingToInternet()) {
                        gps = new GPSTracker(AttendenceNew.this);
                        // Checks the receiver's fields, not the tracker just created, so a tap
                        // before the first broadcast shows the wait message.
                        if (lat != 0.0 && lng != 0.0) {

                            if (new Validation_Class_For_Attendance(AttendenceNew.this).isTimeAutomatic()) {
                                makedialogforpunchin();
                            } else {
                                Toast.makeText(AttendenceNew.this, "Please ON your network provider time...", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(AttendenceNew.this, "Getting Location please wait and try again...", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(AttendenceNew.this, "Please connect to the Internet", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Calendar  cal             = Calendar.getInstance();
                    SimpleDateFormat df                = new SimpleDateFormat("HH:mm");
                    String           formattedDate     = df.format(cal.getTime());
                    AttendenceNew.this.currentTime = formattedDate;
                    if (new CheckNet(AttendenceNew.this).isConnectingToInternet()) {
                        gps = new GPSTracker(AttendenceNew.this);
                        if (lat != 0.0 && lng != 0.0) {

                            if (new Validation_Class_For_Attendance(AttendenceNew.this).isTimeAutomatic()) {
                                makedialog();
                            } else {
                                Toast.makeText(AttendenceNew.this, "Please ON your network provider time...", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(AttendenceNew.this, "Getting Location please wait and try again...", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(AttendenceNew.this, "Please connect to the Internet", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });
    }

    /**
     * Green "Punch In" when flag is true, red "Punch Out" when false; called again after each
     * successful submit.
     */
    private void setColorOfButton(){
        if(flag){
            button.setText("Punch In");
            button.setBackgroundResource(R.drawable.button_selectorgreen);
        }else {
            button.setText("Punch Out");
            button.setBackgroundResource(R.drawable.button_selectorred);
        }
    }


    /**
     * Recreated by each check and dialog; its getLatitude and getLongitude give the point the
     * dialogs compare with.
     */
    GPSTracker gps;
    //GPS Variable//--------------------------------------------------------------------------


    private String weekDay = "";

    //Location Variable//--------------------------------------------------------------------------
    BroadcastReceiver forReceiveUpdatedLocation = new BroadcastReceiver() {
        //This Broadcaster Reciever Always call on every time when getting Current Location Lattitude and logitude.
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {

            // The broadcast intent is not read; each broadcast builds a new tracker and copies its
            // latitude and longitude fields into lat and lng.
            GPSTracker gpsTracker = new GPSTracker(AttendenceNew.this);
            lng = gpsTracker.longitude;
            lat = gpsTracker.latitude;


            // Looks at the integer part of the latitude text: 0.0 gives "0" and keeps the spinner
            // running, while 28.61 gives "28" and stops it. A negative value such as -0.5 gives
            // "-0", which does not match.
            String[] latSplit = String.valueOf(lat).split("\\.");
            if(latSplit[0].equals("0")){
                rotateImage();
            }else {
                if(rotate!=null){
                    rotate.cancel();
                }
            }



            // The raw values are shown, including 0.0 while no fix exists.
            txtLong.setText(String.valueOf(lng));
            txtLat.setText(String.valueOf(lat));

        }
    };



    /**
     * Spins the refresh icon a full turn about its centre every second, without end. Each call
     * replaces rotate with a new animation, so a later cancel from the receiver stops only the
     * latest one.
     */
    public void rotateImage() {
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, .5f);
        rotate.setDuration(1000);// We can increase time also here
        rotate.setRepeatCount(Animation.INFINITE);
        imgRefreshLocation.startAnimation(rotate);

    }





    /**
     * Shows the first user_detail row: the photo as a rounded image if its file exists, and a
     * "Welcome" line with the name.
     */
    @SuppressLint("LongLogTag")
    public void set_Profile_Image() {


        //-------------------Work for Image Profile Show Upper
        Cursor userdata = null;
        try {
            // Only the first row is read; with no rows the image and name are left as they are.
            // The cursor is closed in finally even if a read throws.
            userdata = new DatabaseHandler(AttendenceNew.this).getInfoFromDB("select user_detail.photo, user_detail.name , user_detail.mobile_number from user_detail");
            if (userdata.moveToFirst()) {
                String imagefromDB = userdata.getString(userdata.getColumnIndex("photo"));

                // An empty path, or a path whose file is missing, leaves the layout's default
                // image.
                if (!imagefromDB.equals("")) {
                    File    image  = new File(imagefromDB);
                    boolean exists = image.exists();
                    if (exists) {
                        String   imageurl = image.getAbsolutePath();
                        Bitmap   bitmap   = BitmapFactory.decodeFile(imageurl);
                        // Corner radius is half the larger side, so a 200x200 photo gets radius
                        // 100 and shows as a circle; a 300x200 photo gets radius 150 and its
                        // corners are rounded to the shorter side.
                        int      size     = Math.max(bitmap.getWidth(), bitmap.getHeight());
                        Drawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.
                                create(getResources(), bitmap);
                        ((RoundedBitmapDrawable) roundedBitmapDrawable).setCornerRadius(size / 2.0f);
                        profile_image.setImageDrawable(roundedBitmapDrawable);


                    }
                }

                String namefromDB = userdata.getString(userdata.getColumnIndex("name"));

                username.setText("Welcome " + userdata.getString(userdata.getColumnIndex("name")));
            }

        } finally {
            if (userdata != null) {
                userdata.close();
            }
        }
        //------------------------------------------------------------------------------------------
    }


    //  this method for Back Pressed
    @Override
    public void onBackPressed() {

        // Only calls the default back handling, which finishes this screen; the toolbar's home
        // button comes here too.
        super.onBackPressed();
    }






    /**
     * Punch-in confirmation. It opens only when the tracker has a non-zero point, and shows the
     * current time as its message.
     */
    private void makedialogforpunchin() {
        gps = new GPSTracker(this);
        if (gps.canGetLocation()) {

            double latitude  = gps.getLatitude();
            double longitude = gps.getLongitude();
            // Can Get The Location Propaly
        }
        // Both coordinates must be non-zero; otherwise only the wait message is shown and no
        // dialog opens.
        if ((gps.getLatitude() != 0.0 && gps.getLongitude() != 0.0)) {
            Location locationD = new Location("locationA");
            locationD.setLatitude(lat);
            locationD.setLongitude(lng);
            Location locationB = new Location("locationA");
            locationB.setLatitude(gps.getLatitude());
            locationB.setLongitude(gps.getLongitude());
            // Distance in metres between the receiver's lat and lng and the tracker's current
            // point. Worked example: 1234.5678 m rounds to 1234.57, which gives 1.23457 km and
            // then 1.235 km.
            distance = getDistance(locationD, locationB);
            Log.e("distance", "" + distance);
            distance = round(distance, 2);
            distanceinkm = distance / 1000;
            distanceinkm = round(distanceinkm, 3);
            Log.e("distance round", "" + distance);
            Log.e("distance in km round", "" + distanceinkm);

            Calendar     c  = Calendar.getInstance();
            // Month/day/year then hour:minute, e.g. "03/02/… 02:05", with a 12-hour clock.
            SimpleDateFormat df = new SimpleDateFormat("MM'/'dd'/'y hh:mm");
            String       formattedDate2 = df.format(c.getTime());
            final AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setTitle("Submit Attendence !");
            builder1.setIcon(R.drawable.pen);
            builder1.setMessage(formattedDate2);

            // Not cancelable, so the dialog closes only through CANCEL or SUBMIT.
            builder1.setCancelable(false);
            builder1.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            // SUBMIT checks everything again in this order: internet, automatic time, a non-zero
            // tracker point, the employee id and device id, and the integer part of the latitude.
            // The state may have changed since the dialog opened.
            builder1.setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (new CheckNet(AttendenceNew.this).isConnectingToInternet()) {
                        if (new Validation_Class_For_Attendance(AttendenceNew.this).isTimeAutomatic()) {
                            gps = new GPSTracker(AttendenceNew.this);
                            double latitude  = gps.getLatitude();
                            double longitude = gps.getLongitude();

                            if ((gps.getLatitude() != 0.0 && gps.getLongitude() != 0.0)) {
                                String emp_id   = "";
                                Cursor userdata = null;

                                try {
                                    // emp_id stays "" when user_detail has no rows; the cursor is
                                    // closed in finally.
                                    userdata = new DatabaseHandler(AttendenceNew.this).getInfoFromDB("select emp_id from user_detail");
                                    if (userdata.moveToFirst()) {
                                        emp_id = userdata.getString(userdata.getColumnIndex("emp_id"));
                                    }
                                } finally {
                                    if (userdata != null) {
                                        userdata.close();
                                    }
                                }

                                String deviceImei;
                                // Tries the first slot's id first and falls back to the second
                                // slot's id when the first is null or empty.
                                if (TextUtils.isEmpty(getImei("first"))) {

                                    deviceImei = getImei("");

                                } else {

                                    deviceImei = getImei("first");
                                }

                                String latSplit = String.valueOf(lat);
                                String[] aray = latSplit.split("\\.");
                                // Same integer-part test as the receiver: a latitude between 0 and
                                // 1, such as 0.5, is treated as no location and nothing is sent.
                                if (!aray[0].equals("0")) {
                                    // Arguments in order: employee id, latitude, longitude, "3",
                                    // device id. The onPostExecute override reads progressDialog,
                                    // response and message, which the background class provides.
                                    new AsyncToGetData(AttendenceNew.this, 7){
                                        @Override
                                        protected void onPostExecute(String s) {
                                            super.onPostExecute(s);
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }

                                            // Only an exact "true" response stores today's date
                                            // and flips the screen to Punch Out mode. Any other
                                            // response only shows the message.
                                            if (response.equals("true")) {
                                                Preference_Class preference_class = new Preference_Class(AttendenceNew.this);
                                                preference_class.setAttedanceDate();
                                                flag=false;
                                                setColorOfButton();

                                                Toast.makeText(AttendenceNew.this, message, Toast.LENGTH_SHORT).show();

                                            } else {
                                                Toast.makeText(AttendenceNew.this, message, Toast.LENGTH_SHORT).show();
                                            }


                                        }
                                    }.execute(emp_id, String.valueOf(lat), String.valueOf(lng), "3", deviceImei);
                                } else {
                                    Toast.makeText(AttendenceNew.this, "Your location is not getting properly.", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(AttendenceNew.this, "Getting Location please wait and try again...", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(AttendenceNew.this, "Please ON your network provider time...", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(AttendenceNew.this, "Internet Not Available", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            AlertDialog alert11 = builder1.create();
            alert11.show();
            // Button colours are set after show() because the dialog's buttons are available only
            // once the dialog is shown.
            alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#109c8f"));
            alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#109c8f"));
        } else {
            Toast.makeText(AttendenceNew.this, "Getting Location please wait and try again...", Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Returns a device identifier. With "first" it uses SIM slot 0, with any other value slot 1.
     * On Android Q and later both cases return ANDROID_ID from the secure settings, whatever the
     * phone count.
     */
    public String getImei(String Status) {
        String       deviceId, deviceId2;
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (Status.equals("first")) {
            // getPhoneCount exists from Android M. On M to P both the two-SIM and the other branch
            // read the slot's device id by index.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (telephonyManager.getPhoneCount() == 2) {
                    //If thr Device have Two Sim Card!
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        deviceId = Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        return deviceId;
                    } else {
                        deviceId = telephonyManager.getDeviceId(0);
                        return deviceId;
                    }

                } else {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        deviceId = Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        return deviceId;
                    } else {
                        deviceId = telephonyManager.getDeviceId(0);
                        return deviceId;
                    }
                }

            } else {
                // Below Android M the "first" case uses the single-slot getDeviceId().
                deviceId = telephonyManager.getDeviceId();
                return deviceId;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (telephonyManager.getPhoneCount() == 2) {
                    //If thr Device have Two Sim Card!
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        deviceId = Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        return deviceId;
                    } else {
                        deviceId2 = telephonyManager.getDeviceId(1);
                        return deviceId2;
                    }

                } else {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        deviceId = Settings.Secure.getString(MyApplication.getContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        return deviceId;
                    } else {
                        //If thr Device Have Only One Sim Card
                        deviceId2 = telephonyManager.getDeviceId(1);
                        return deviceId2;
                    }

                }


            } else {

                // Below Android M the second-slot case returns an empty string, so the callers'
                // fallback yields "" when the first id was also empty.
                deviceId2 = "";
                return deviceId2;

            }
        }
    }

    //This function For Getting Distance between destination and current location//--------------------------------------------------------------------------
    private double getDistance(Location del, Location loc) {
        // Copies only the coordinates into fresh Location objects before measuring, so the
        // providers and other fields of the inputs do not matter.
        double    dist;
        Location locationA = new Location("A");
        locationA.setLatitude(del.getLatitude());
        locationA.setLongitude(del.getLongitude());
        Location locationB = new Location("B");
        locationB.setLatitude(loc.getLatitude());
        locationB.setLongitude(loc.getLongitude());
        // distanceTo returns metres as a float, widened to double here.
        dist = locationA.distanceTo(locationB);
        return dist;
        //--------------------------------------------------------------------------
    }


    //Punch out dialog where the user can attach images before submitting
    private void makedialog() {

        // Builds the punch-out dialog: time as the message, a remark box, the distance to the
        // reference point, and up to three photos. The buttons are wired in the show listener so
        // that submit does not close the dialog at once.
        Calendar     c              = Calendar.getInstance();
        SimpleDateFormat df                = new SimpleDateFormat("MM'/'dd'/'y hh:mm");
        String           formattedDate  = df.format(c.getTime());
        final AlertDialog.Builder alertDialog     = new AlertDialog.Builder(this);
        alertDialog.setTitle("Punch Out Successfull !");
        gps = new GPSTracker(this);
        // When lat or lng is still 0.0 only a toast is shown; the dialog is still built and shows
        // whatever distanceinkm held before.
        if ((lat != 0.0 && lng != 0.0)) {
            Location locationD = new Location("locationA");
            // Measured from mylat and mylng in the extras to the tracker's current point, not from
            // the receiver's lat and lng.
            locationD.setLatitude(mylat);
            locationD.setLongitude(mylng);
            Location locationB = new Location("locationA");
            locationB.setLatitude(gps.getLatitude());
            locationB.setLongitude(gps.getLongitude());
            distance = getDistance(locationD, locationB);
            Log.e("distance", "" + distance);
            distance = round(distance, 2);
            distanceinkm = distance / 1000;
            distanceinkm = round(distanceinkm, 3);
            Log.e("distance round", "" + distance);
            Log.e("distance in km round", "" + distanceinkm);

        } else {
            Toast.makeText(AttendenceNew.this, "Getting Location please wait and try again...", Toast.LENGTH_LONG).show();
        }



        SpannableString ss = new SpannableString(formattedDate);
        alertDialog.setMessage(ss);
        alertDialog.setCancelable(false);
        LayoutInflater layoutInflater   = LayoutInflater.from(this);
        // Inflated with a null parent because the dialog will host the view through setView.
        View           promptView       = layoutInflater.inflate(R.layout.dialog_layout, null);
        AppCompatEditText editText         = promptView.findViewById(R.id.editText);

        txt_take = promptView.findViewById(R.id.txt_take);
        txt_distance = promptView.findViewById(R.id.txt_distance);

        cameraOne = promptView.findViewById(R.id.cameraOne);
        cameraTwo = promptView.findViewById(R.id.cameraTwo);
        cameraThree = promptView.findViewById(R.id.cameraThree);
        camerafour = promptView.findViewById(R.id.camerafour);
        preview = promptView.findViewById(R.id.preview);

        // e.g. distanceinkm 1.235 reads "You Are 1.235 km away from your location..".
        txt_distance.setText("You Are " + distanceinkm + " km away from your location..");

        // The add-photo tile opens the camera or gallery chooser; the result comes back through
        // onActivityResult.
        camerafour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        // The remark, distance and photos are shown in the dialog.
        alertDialog.setView(promptView);

        // null listeners here still create the buttons. Their real listeners are attached in
        // onShow, which replaces the default handling that would dismiss the dialog on any click.
        alertDialog.setPositiveButton(
                "submit", null).setNegativeButton("cancel", null);


        final AlertDialog alert = alertDialog.create();
        // getButton returns the buttons only after the dialog is shown, which is why the click
        // handlers are attached in this listener.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                final Button button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                Button btnNegative = alert.getButton(AlertDialog.BUTTON_NEGATIVE);

                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resets the photo count so the next punch-out dialog starts filling from
                        // slot one. The Base64 fields keep their old values.
                        flag_capture = 0;
                        alert.cancel();
                    }
                });

                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Checks the receiver's lat and lng first, then internet, employee id,
                        // device id, the integer-part test and automatic time, and only then
                        // sends.
                        gps = new GPSTracker(AttendenceNew.this);
                        if (lat != 0.0 && lng != 0.0) {
                            if (new CheckNet(AttendenceNew.this).isConnectingToInternet()) {
                                String emp_id   = "";
                                Cursor userdata = null;

                                try {
                                    userdata = new DatabaseHandler(AttendenceNew.this).getInfoFromDB("select emp_id from user_detail");
                                    if (userdata.moveToFirst()) {
                                        emp_id = userdata.getString(userdata.getColumnIndex("emp_id"));
                                    }
                                } finally {
                                    if (userdata != null) {
                                        userdata.close();
                                    }
                                }

                                String deviceImei;
                                if (TextUtils.isEmpty(getImei("first"))) {

                                    deviceImei = getImei("");

                                } else {

                                    deviceImei = getImei("first");
                                }
                                String latSplit = String.valueOf(lat);
                                String[] aray = latSplit.split("\\.");
                                if (!aray[0].equals("0")) {
                                    if (new Validation_Class_For_Attendance(AttendenceNew.this).isTimeAutomatic()) {

                                        // Same request as punch-in, with the trimmed remark from
                                        // the dialog added as a sixth argument.
                                        new AsyncToGetData(AttendenceNew.this, 7){
                                            @Override
                                            protected void onPostExecute(String s) {
                                                super.onPostExecute(s);
                                                if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }

                                                // A "true" response stores today's date and keeps
                                                // the button in Punch Out mode.
                                                if (response.equals("true")) {
                                                    Preference_Class preference_class = new Preference_Class(AttendenceNew.this);
                                                    preference_class.setAttedanceDate();

                                                    flag=false;
                                                    setColorOfButton();
                                                    Toast.makeText(AttendenceNew.this, message, Toast.LENGTH_SHORT).show();

                                                } else {
                                                    Toast.makeText(AttendenceNew.this, message, Toast.LENGTH_SHORT).show();
                                                }
                                                // The dialog closes after every completed request,
                                                // whatever the response; when a check fails before
                                                // sending, it stays open.
                                                alert.dismiss();


                                            }
                                        }.execute(emp_id, String.valueOf(lat), String.valueOf(lng), "3", deviceImei, editText.getText().toString().trim());

                                    } else {
                                        Toast.makeText(AttendenceNew.this, "Please ON your network provider time...", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(AttendenceNew.this, "Your location is not getting properly.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(AttendenceNew.this, "Internet Not Available", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(AttendenceNew.this, "Getting Location please wait and try again...", Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        });
        // Button colours are set after show() for the same reason as in the punch-in dialog.
        alert.show();
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#109c8f"));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#109c8f"));
    }
    //--------------------------------------------------------------------------

    private void selectImage() {
        // Title, then three choices. The tapped entry is matched by its text, so renaming an entry
        // means changing the checks below too.
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder  builder  = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Utility.checkPermission runs on every tap; the camera or gallery opens only when
                // it returns true.
                boolean result = Utility.checkPermission(AttendenceNew.this);
                if (items[item].equals("Take Photo")) {
                    if (result)
                        cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    if (result)
                        galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void galleryIntent() {
        Intent        intent      = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 100 marks a gallery pick in onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Select File"), 100);
    }

    private void cameraIntent() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 101 marks a camera capture. With no output file given, the camera returns a
        // small bitmap in the "data" extra.
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the photo count does not change.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == 101) {
                onCaptureImageResult(data);
            }
        }
    }

    //Its a fuction for set the Camera image on imageView.//--------------------------------------------------------------------------
    private void onCaptureImageResult(Intent data) {
        // Reads the thumbnail the camera puts in the "data" extra and encodes it as JPEG at
        // quality 100 before Base64.
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        byte[] b           = bytes.toByteArray();
        Drawable imageDrawable = new BitmapDrawable(getResources(), thumbnail);
        // Each capture moves to the next slot: the first shows the preview row, the second fills
        // slot two, and the third fills slot three and hides the add tile. That leaves no way to
        // take a fourth photo from this dialog.
        flag_capture = flag_capture + 1;
        if (flag_capture == 1) {
            // Base64.DEFAULT inserts line breaks into the output text.
            photoOneBase64 = Base64.encodeToString(b, Base64.DEFAULT);
            cameraOne.setImageBitmap(thumbnail);

            txt_take.setText("Add More Images");
            preview.setVisibility(View.VISIBLE);


        } else if (flag_capture == 2) {
            photoTwoBase64 = Base64.encodeToString(b, Base64.DEFAULT);
            cameraTwo.setImageBitmap(thumbnail);
            txt_take.setText("Add More Images");

        } else if (flag_capture == 3) {
            photoThreeBase64 = Base64.encodeToString(b, Base64.DEFAULT);
            cameraThree.setImageBitmap(thumbnail);
            // Hiding the add tile stops further selectImage calls, which is what keeps
            // flag_capture at 3 or below.
            camerafour.setVisibility(View.GONE);

        }
        Log.e("base64", "-----" + photoOneBase64);
    }
    //--------------------------------------------------------------------------

    //Its a fuction for set the Gallary image on imageView.//--------------------------------------------------------------------------
    private void onSelectFromGalleryResult(Intent data) {
        // A null data intent leaves every slot unchanged. A failed image read is caught and
        // printed, and the slots keep their previous content.
        Bitmap bm = null;
        if (data != null) {
            try {
                // Loads the full-size image from the returned content URI, unlike the camera path,
                // which gets a thumbnail.
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] b           = stream.toByteArray();
                Drawable imageDrawable = new BitmapDrawable(getResources(), bm);
                // The gallery path does not advance the count. It overwrites the slot of the last
                // camera capture; before any capture it fills the first slot and shows the photos.
                if (flag_capture == 0) {
                    flag_capture = 1;
                    preview.setVisibility(View.VISIBLE);
                }
                if (flag_capture == 1) {
                    photoOneBase64 = Base64.encodeToString(b, Base64.DEFAULT);
                    // The gallery image is set as the slot's background, while a camera photo is
                    // set as its image. In a slot that has both, the camera photo draws on top.
                    cameraOne.setBackgroundDrawable(imageDrawable);

                } else if (flag_capture == 2) {
                    photoTwoBase64 = Base64.encodeToString(b, Base64.DEFAULT);
                    cameraTwo.setBackgroundDrawable(imageDrawable);

                } else if (flag_capture == 3) {
                    photoThreeBase64 = Base64.encodeToString(b, Base64.DEFAULT);
                    cameraThree.setBackgroundDrawable(imageDrawable);

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.e("base64", "-----" + photoOneBase64);

    }
    //--------------------------------------------------------------------------


    //This method used to -- round of the distance between 2 location//--------------------------------------------------------------------------
    public static double round(double value, int places) {
        // A negative places value is rejected. Otherwise the value is scaled by 10^places, rounded
        // half up, and scaled back: round(1234.5678, 2) gives 123456.78, then 123457, then
        // 1234.57.
        if (places < 0) throw new IllegalArgumentException();
        // The factor is a long, so for large places the product and Math.round can saturate at
        // Long.MAX_VALUE.
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }
    //--------------------------------------------------------------------------

    //This function used for check the Location Again and again

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onResume() {
        // Each time the screen returns, the spinner restarts until a fix arrives, the receiver is
        // registered for the "location" action, and the GPS provider state is read before the
        // checks.
        super.onResume();
        rotateImage();
        // Paired with the unregister in onPause; registering twice without it would throw nothing
        // here but would deliver updates twice.
        registerReceiver(forReceiveUpdatedLocation, new IntentFilter("location"));
        locManagerFirst = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        gps_enabledFirst = locManagerFirst.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Must run after gps_enabledFirst is read, because the GPS prompt depends on it.
        checkDateTimeAndGPS();

    }
    //--------------------------------------------------------------------------

    @Override
    protected void onPause() {
        super.onPause();
        // Registered again by onResume.
        unregisterReceiver(forReceiveUpdatedLocation);
        // Closes the GPS prompt so it is not left open behind the settings screen or another
        // activity.
        if (dia != null) {
            if (dia.isShowing()) {
                dia.cancel();
            }
        }


    }


    /**
     * Shown when automatic date and time is off. OK opens the date settings screen; CANCEL closes
     * this activity.
     */
    private void dateTimeAlertDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Datetime Problem");
        builder1.setMessage("Please On Automatic date & time .");
        builder1.setCancelable(false);
        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent call_setting_intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                        startActivity(call_setting_intent);
                        dialog.cancel();

                    }
                });

        builder1.setNegativeButton(
                "CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Leaving without automatic time ends the screen, so no punch can be made
                        // with a manual clock.
                        finish();
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
        alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#109c8f"));
        alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#109c8f"));


    }

    /**
     * Same as the date dialog, but shown when the automatic time zone is off; both buttons lead to
     * the same places.
     */
    private void dateTimeZoneAlertDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("TimeZone Problem");
        builder1.setMessage("Please On Automatic date & time Zone.");
        builder1.setCancelable(false);
        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent call_setting_intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                        startActivity(call_setting_intent);
                        dialog.cancel();

                    }
                });

        builder1.setNegativeButton(
                "CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
        alert11.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#109c8f"));
        alert11.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#109c8f"));


    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean getSystemDateAvailability() {
        try {
            // Reads the global auto-time setting, where 1 means on. Any other value shows the date
            // dialog and returns false.
            if (Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME) == 1) {
                return true;
            } else {
                dateTimeAlertDialog();
                return false;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // When the setting cannot be found no dialog is shown, but false is still returned.
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean getSystemTimeZoneAvailability() {
        try {
            if (Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME_ZONE) == 1) {
                return true;
            } else {
                dateTimeZoneAlertDialog();
                return false;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void checkDateTimeAndGPS() {
        // The checks run one after another and stop at the first failure, so at most one of the
        // date, time-zone or GPS dialogs appears per resume.
        if (getSystemDateAvailability()) {
            if (getSystemTimeZoneAvailability()) {
                // The GPS prompt has only an OK button and cannot be cancelled, so the user has to
                // go through the location settings screen.
                if (!gps_enabledFirst) {
                    AlertDialog.Builder dialogBuilder1 = new AlertDialog.Builder(this);
                    dialogBuilder1.setTitle("GPS");
                    dialogBuilder1.setMessage("Please Enable your GPS to Show the location of Facilities.");
                    dialogBuilder1.setCancelable(false);
                    dialogBuilder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent call_setting_intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(call_setting_intent);
                            // Set before the settings screen returns, so it records that the user
                            // was sent there, not whether GPS was actually turned on.
                            gpsStatus = true;
                            dialog.cancel();

                        }
                    });

                    dia = dialogBuilder1.create();
                    dia.show();

                    // The colours are set after show(); only an OK button was added to this
                    // dialog.
                    dia.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#109c8f"));
                    dia.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#109c8f"));

                }
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow has this id and is handled like the back key.
        if(id == android.R.id.home){
            onBackPressed();
        }



        return super.onOptionsItemSelected(item);
    }



}

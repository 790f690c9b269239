/*
 * Runs a selfie attendance screen: the employee takes an In photo and later an Out photo, each
 * stamped with time and GPS position and sent to a server. Location comes from GPSTracker and from
 * a "location" broadcast into the shared latitude/longitude fields, while a refresh icon spins
 * until a fix arrives. A tap runs a chain of checks, launches the camera, then onActivityResult
 * scales the photo (getBitmap), draws the watermark (drawText) and shows a confirmation dialog. On
 * a "true" server reply the dialog stores today's row in selfi_attendance_table and calls
 * set_All_Environment, which rereads that row and sets the In/Out views and isInAttendance.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.GPSTracker;
import ch.solrivo.nishtha_att_sys.ModleClasses.MyApplication;
import ch.solrivo.nishtha_att_sys.ModleClasses.Validation_Class_For_Attendance;
import ch.solrivo.nishtha_att_sys.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Selfi_Attendance_Of_Your extends AppCompatActivity {
    TextView txtLong, txtLat;
    LinearLayout lnrOut, lnrIn;
    CardView cardIn, cardOut;
    /**
     * Latitude and longitude are filled by the receiver, the tap handlers and captureCameraImage,
     * then read by drawText and the submit dialog; a latitude of exactly 0 is taken to mean no fix
     * yet.
     */
    double latitudeToSubmitIntoServer;
    double longitudeToSubmitIntoServer;
    Bitmap bitmapToSend;
    TextView txtTodaysDate;
    ImageView imgViewForOutSelfiAttnPhoto;
    ImageView imgViewForInSelfiAttnPhoto;
    ImageView imgRefreshLocation;
    TextView txtInTime, txtOutTime;
    Toolbar toolBar;
    DatabaseHandler databaseHandler;
    /**
     * Base64 text of the watermarked JPEG, set in drawText and sent as the image argument of the
     * upload.
     */
    String selfi_image_binaryImage;
    RotateAnimation rotate;

    /**
     * File URI given to the camera as its output target and read back in onActivityResult; it is
     * reset before each capture.
     */
    private Uri imageToUploadUri;

    /**
     * Path of the latest photo, written to in_photo_path or out_photo_path after a successful
     * upload.
     */
    String photoPath = "";
    /**
     * Set by set_All_Environment from user_detail; both become "" when no user row exists, and the
     * tap handlers then refuse to continue.
     */
    String myEmpId, myOfficeId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with the no-action-bar
        // style that the Toolbar replaces.
        setTheme(R.style.AppTheme_NoActionBar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.selfi_attendance);
        imgRefreshLocation = findViewById(R.id.imgRefreshLocation);
        databaseHandler = new DatabaseHandler(Selfi_Attendance_Of_Your.this);
        txtLat = findViewById(R.id.txtLat);
        txtLong = findViewById(R.id.txtLong);
        toolBar = findViewById(R.id.toolbarr);
        txtInTime = findViewById(R.id.txtInTime);
        txtOutTime = findViewById(R.id.txtOutTime);
        imgViewForInSelfiAttnPhoto = findViewById(R.id.imgViewForInSelfiAttnPhoto);
        imgViewForOutSelfiAttnPhoto = findViewById(R.id.imgViewForOutSelfiAttnPhoto);
        txtTodaysDate = findViewById(R.id.txtTodaysDate);
        lnrOut = findViewById(R.id.outLnr);
        lnrIn = findViewById(R.id.inLnr);
        cardIn = findViewById(R.id.cardIn);
        cardOut = findViewById(R.id.cardOut);
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("SELFI ATTENDANCE");

        // While no latitude is known, a tap restarts the spinning refresh icon; otherwise it just
        // confirms a fix exists.
        imgRefreshLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (latitudeToSubmitIntoServer == 0) {
                    rotateImage();

                } else {
                    Toast.makeText(Selfi_Attendance_Of_Your.this, "Got your location", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs before any tap can happen because both handlers call equals on myOfficeId, which
        // this call fills.
        set_All_Environment();
        // In tap: checks run in order of location service on, internet, office assigned, automatic
        // network time, In not yet given, and a non-zero fix; the first failing check shows its
        // own toast and stops.
        imgViewForInSelfiAttnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GPSTracker gpsTracker = new GPSTracker(Selfi_Attendance_Of_Your.this);
                if (gpsTracker.canGetLocation()) {
                    if (new AsyncToGetData(Selfi_Attendance_Of_Your.this).isConnectingToInternet()) {
                        if (!myOfficeId.equals("")) {

                            if (new Validation_Class_For_Attendance(Selfi_Attendance_Of_Your.this).isTimeAutomatic()) {
                                // "00:00" is the placeholder that set_All_Environment writes when
                                // today has no In time, so any other text means In is done.
                                if (txtInTime.getText().toString().trim().equals("00:00")) {
                                    GPSTracker gpsTracker1 = new GPSTracker(Selfi_Attendance_Of_Your.this);

                                    // A fix counts only when both coordinates are non-zero; the
                                    // values are stored here and then read again inside
                                    // captureCameraImage.
                                    if (gpsTracker1.getLatitude() != 0 && gpsTracker1.getLongitude() != 0) {
                                        latitudeToSubmitIntoServer = gpsTracker1.getLatitude();
                                        longitudeToSubmitIntoServer = gpsTracker1.getLongitude();
                                        captureCameraImage();
                                    } else {
                                        Toast.makeText(Selfi_Attendance_Of_Your.this, "Getting Location please wait and try again...", Toast.LENGTH_LONG).show();
                                    }

                                } else {
                                    Toast.makeText(Selfi_Attendance_Of_Your.this, "Todays In attendance has been completed...", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(Selfi_Attendance_Of_Your.this, "Please ON your network provider time...", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(Selfi_Attendance_Of_Your.this, "No any office specified for you to attendance", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(Selfi_Attendance_Of_Your.this, "Please connect to the Internet", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(Selfi_Attendance_Of_Your.this, "Please On your location", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Out tap: needs a recorded In time first, then repeats the In checks; if Out is already
        // recorded it asks before allowing another Out photo.
        imgViewForOutSelfiAttnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!txtInTime.getText().toString().equals("00:00")) {
                    GPSTracker gpsTracker = new GPSTracker(Selfi_Attendance_Of_Your.this);
                    if (gpsTracker.canGetLocation()) {
                        if (new AsyncToGetData(Selfi_Attendance_Of_Your.this).isConnectingToInternet()) {
                            if (!myOfficeId.equals("")) {
                                if (new Validation_Class_For_Attendance(Selfi_Attendance_Of_Your.this).isTimeAutomatic()) {
                                    if (txtOutTime.getText().toString().trim().equals("00:00")) {
                                        GPSTracker gpsTracker1 = new GPSTracker(Selfi_Attendance_Of_Your.this);
                                        if (gpsTracker1.getLatitude() != 0 && gpsTracker1.getLongitude() != 0) {
                                            latitudeToSubmitIntoServer = gpsTracker1.getLatitude();
                                            longitudeToSubmitIntoServer = gpsTracker1.getLongitude();
                                            captureCameraImage();
                                        } else {
                                            Toast.makeText(Selfi_Attendance_Of_Your.this, "Getting Location please wait and try again...", Toast.LENGTH_LONG).show();
                                        }

                                    } else {

                                        // Confirming goes straight to the camera;
                                        // captureCameraImage still reads a fresh position before
                                        // launching it.
                                        AlertDialog.Builder alertDailog = new AlertDialog.Builder(Selfi_Attendance_Of_Your.this);
                                        alertDailog.setTitle("Out Selfi Attendance");
                                        alertDailog.setMessage("You have already give your Out attendance. Do you want to give again Out Attendance?");
                                        alertDailog.setCancelable(false);
                                        alertDailog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                captureCameraImage();
                                            }
                                        });
                                        alertDailog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        });

                                        AlertDialog alert = alertDailog.create();
                                        alert.show();
                                    }
                                } else {
                                    Toast.makeText(Selfi_Attendance_Of_Your.this, "Please ON your network provider time...", Toast.LENGTH_LONG).show();
                                }

                            } else {
                                Toast.makeText(Selfi_Attendance_Of_Your.this, "No any office specified for you to attendance", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(Selfi_Attendance_Of_Your.this, "Please connect to the Internet", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(Selfi_Attendance_Of_Your.this, "Please On your location", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(Selfi_Attendance_Of_Your.this, "First you have to have your IN ATTENDANCE, after that you will be able to OUT ATTENDANCE", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Spins the refresh icon about its centre, one turn per second and without end, until the
     * receiver cancels the animation once a fix arrives.
     */
    public void rotateImage() {
        rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        imgRefreshLocation.startAnimation(rotate);
    }

    /**
     * Builds a file target for the photo, hands it to the camera app and waits for request code 2,
     * which onActivityResult matches.
     */
    private void captureCameraImage() {

        if (imageToUploadUri != null) {
            imageToUploadUri = null;
        }
        photoPath = "";

        // The timestamp name, date digits followed directly by time digits, gives each capture its
        // own file in the external storage root.
        String currentDateTimeString = new SimpleDateFormat("yyyy-MM-ddHHmmss", Locale.US).format(new Date());
        photoPath = Environment.getExternalStorageDirectory() + "/" + currentDateTimeString + ".jpg";

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File f = new File(photoPath);
        // With EXTRA_OUTPUT the camera writes the full image to this file, so the result Intent is
        // not read; the same URI is kept for onActivityResult.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        imageToUploadUri = Uri.fromFile(f);

        // Position is read again just before launch, replacing the values the tap handler checked.
        latitudeToSubmitIntoServer = new GPSTracker(Selfi_Attendance_Of_Your.this).getLatitude();
        longitudeToSubmitIntoServer = new GPSTracker(Selfi_Attendance_Of_Your.this).getLongitude();
        startActivityForResult(takePictureIntent, 2);
    }

    /**
     * Only request code 2 with RESULT_OK is handled; a cancelled capture does nothing, and a
     * missing URI or an undecodable file shows an error toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if ((requestCode == 2) && (resultCode == RESULT_OK)) {
            if (imageToUploadUri != null) {

                try {
                    bitmapToSend = MediaStore.Images.Media.getBitmap(getContentResolver(), imageToUploadUri);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmapToSend.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The URI's path is the plain file path set in captureCameraImage; getBitmap
                // returns null on an IOException.
                Bitmap bitmap = getBitmap(imageToUploadUri.getPath());


                if (bitmap != null) {
                    drawText(bitmap);
                } else {
                    Toast.makeText(Selfi_Attendance_Of_Your.this, "Error while capturing Image", Toast.LENGTH_LONG).show();

                }


            } else {
                Toast.makeText(Selfi_Attendance_Of_Your.this, "Error while capturing Image", Toast.LENGTH_LONG).show();

            }

        }
    }

    /**
     * Stamps date-time, latitude and longitude in red at the top-left of a copy of the photo,
     * opens the confirmation dialog with that copy and stores its Base64 JPEG for upload.
     */
    public void drawText(Bitmap myBitmap) {

        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date date = new Date();
        // Three lines, e.g. date and time followed by " ,", then "28.61,", then "77.2", using the
        // shared coordinates as they stand.
        String watermark = dateFormat.format(date) + " ,"
                + "\n" + latitudeToSubmitIntoServer + ","
                + "\n" +longitudeToSubmitIntoServer;

        Resources res = getResources();
        float scale = res.getDisplayMetrics().density;

        TextPaint textPaint = new TextPaint(Paint.LINEAR_TEXT_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(getResources().getDimension(R.dimen.textsize_for_draw_text));

        // StaticLayout wraps the text at the bitmap width, so long lines fold rather than run past
        // the right edge.
        StaticLayout sl = new StaticLayout(watermark, textPaint, myBitmap.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
        // Canvas needs a mutable bitmap, so the photo is copied into a mutable ARGB_8888 one
        // before drawing.
        Bitmap mutableBitmap = Bitmap.createBitmap(myBitmap).copy(Bitmap.Config.ARGB_8888, true);


        Canvas canvas = new Canvas(mutableBitmap);
        canvas.save();
        canvas.translate(0, 0); // position of text
        sl.draw(canvas);
        canvas.restore();

        // The dialog only returns after show(), so the encoding below has finished before the user
        // can press Yes and read selfi_image_binaryImage.
        final_dialog_befor_submit_into_server(mutableBitmap, 1);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.toByteArray();
        // Quality 100 keeps the stamped JPEG at full quality; DEFAULT flags put line breaks into
        // the Base64 text.
        selfi_image_binaryImage = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Spins the refresh icon again when the screen returns with no latitude yet, and starts
     * listening for location broadcasts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (latitudeToSubmitIntoServer == 0) {
            rotateImage();

        }
        // The receiver listens for the "location" action; onDestroy removes it.
        registerReceiver(forReceiveUpdatedLocation, new IntentFilter("location"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(forReceiveUpdatedLocation);

    }

    /**
     * On each location broadcast, reads the tracker's latitude and longitude fields into the
     * shared coordinates, stops or restarts the spinner and shows both values.
     */
    BroadcastReceiver forReceiveUpdatedLocation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GPSTracker gpsTracker = new GPSTracker(Selfi_Attendance_Of_Your.this);
            longitudeToSubmitIntoServer = gpsTracker.longitude;
            latitudeToSubmitIntoServer = gpsTracker.latitude;
            // Only the integer part is tested: 0.0 gives "0" and keeps spinning, 28.61 gives "28"
            // and stops it; any latitude from 0 up to below 1 also counts as no fix.
            String[] decimalvalue = String.valueOf(latitudeToSubmitIntoServer).split("\\.");
            String beforDecimal = decimalvalue[0];
            if (!beforDecimal.equals("0")) {
                if (rotate != null) {
                    rotate.cancel();
                }
            } else {
                rotateImage();
            }
            txtLong.setText(String.valueOf(longitudeToSubmitIntoServer));
            txtLat.setText(String.valueOf(latitudeToSubmitIntoServer));
        }
    };
    /**
     * True while today has no In time; set_All_Environment sets it, and the upload callback uses
     * it to insert a new row or update today's row.
     */
    boolean isInAttendance = true;

    /**
     * Shows the stamped photo in a custom view (hidden when the bitmap is null) and, on Yes,
     * uploads it with the employee id, coordinates and a device id; No only closes the dialog.
     */
    private void final_dialog_befor_submit_into_server(Bitmap bitmap, int type) {


        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Final Submission");
        dialog.setMessage("Are you sure to submit ?");
        dialog.setCancelable(false);


        LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.selfi_alert_dialog, null);

        ImageView selfi_image = (ImageView) view.findViewById(R.id.selfiImage);
        if (bitmap != null) {
            selfi_image.setImageBitmap(bitmap);
        } else {
            selfi_image.setVisibility(View.GONE);
        }


        dialog.setView(view).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String atten_type = "1";
                String imeiNumber = "";
                // Takes the first-slot id and falls back to the second-slot id when the first is
                // empty or null.
                imeiNumber = (TextUtils.isEmpty(getImei("first"))) ? getImei("") : getImei("first");
                // Same integer-part test as the receiver: no upload is started while the
                // latitude's whole part is "0".
                String[] decimalvalue = String.valueOf(latitudeToSubmitIntoServer).split("\\.");
                String beforDecimal = decimalvalue[0];
                if (!beforDecimal.equals("0")) {
                    // Arguments go to execute in this order: employee id, latitude, longitude,
                    // attendance type, Base64 image, device id; onPostExecute reads the
                    // progressDialog, response and message fields of AsyncToGetData.
                    new AsyncToGetData(Selfi_Attendance_Of_Your.this, 5) {
                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Only the exact text "true" counts as success; anything else just
                            // shows the server message and writes nothing locally.
                            if (response.equals("true")) {
                                // In: builds one row for today, with a 12-hour in_time, the photo
                                // path and an empty out send time.
                                if (isInAttendance) {
                                    ContentValues attendance_cvForMyself = new ContentValues();

                                    attendance_cvForMyself.put("emp_id", myEmpId);
                                    attendance_cvForMyself.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
                                    attendance_cvForMyself.put("in_time", new SimpleDateFormat("hh:mm a", Locale.US).format(new Date()));
                                    attendance_cvForMyself.put("atten_type", "1");
                                    attendance_cvForMyself.put("in_photo_path", photoPath);
                                    // Both attend-time columns are NOT NULL; without them the
                                    // insert is dropped.
                                    attendance_cvForMyself.put("date_to_send_as_attend_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US).format(new Date()));
                                    attendance_cvForMyself.put("date_to_send_as_attend_out_time", "");
                                    // The table holds at most one row: an empty table gets a plain
                                    // insert, otherwise it is cleared first so only today's In row
                                    // remains.
                                    Cursor cursor = databaseHandler.getInfoFromDB("select * from selfi_attendance_table");
                                    if (!cursor.moveToFirst()) {
                                        databaseHandler.insetIntoDB(attendance_cvForMyself, "selfi_attendance_table", null);
                                    } else {
                                        // Earlier rows are cleared; today's In row is still written.
                                        databaseHandler.deleteData("selfi_attendance_table");
                                        databaseHandler.insetIntoDB(attendance_cvForMyself, "selfi_attendance_table", null);
                                    }
                                    cursor.close();
                                } else {
                                    // Out: sets only out_time and out_photo_path on the existing
                                    // row, leaving the In data as it was.
                                    ContentValues attendance_cvForMyself = new ContentValues();
                                    attendance_cvForMyself.put("out_time", new SimpleDateFormat("hh:mm a", Locale.US).format(new Date()));
                                    attendance_cvForMyself.put("out_photo_path", photoPath);
                                    // The row is matched by today's yyyy-MM-dd date and the
                                    // employee id, the same key set_All_Environment joins on; with
                                    // no such row nothing is changed.
                                    databaseHandler.updateIntoIntoDB("selfi_attendance_table", attendance_cvForMyself, "date = '" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + "' and  emp_id = '" + myEmpId + "'");

                                }

                                Toast.makeText(Selfi_Attendance_Of_Your.this, message, Toast.LENGTH_SHORT).show();
                                // Rereading the table flips the screen to its Out state and
                                // updates isInAttendance for the next tap.
                                set_All_Environment();
                            } else {
                                Toast.makeText(Selfi_Attendance_Of_Your.this, message, Toast.LENGTH_SHORT).show();

                            }

                        }
                    }.execute(myEmpId, String.valueOf(latitudeToSubmitIntoServer), String.valueOf(longitudeToSubmitIntoServer), atten_type, selfi_image_binaryImage, imeiNumber);
                } else {
                    Toast.makeText(Selfi_Attendance_Of_Your.this, "Your location is not getting properly.", Toast.LENGTH_SHORT).show();
                }

            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Returns a device id for "first" (slot 0) or any other value (slot 1): ANDROID_ID on Android
     * Q and later, getDeviceId for the slot on M to P; the result does not depend on phone count.
     */
    public String getImei(String simSlot) {
        String imei = "";
        TelephonyManager telephonyManager = (TelephonyManager) Selfi_Attendance_Of_Your.this.getSystemService(Context.TELEPHONY_SERVICE);
        if (simSlot.equals("first")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (telephonyManager.getPhoneCount() == 2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        imei = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    } else {
                        imei = telephonyManager.getDeviceId(0);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        imei = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    } else {
                        imei = telephonyManager.getDeviceId(0);
                    }
                }
            } else {
                // Below M there is no per-slot call, so the first slot uses the single
                // getDeviceId() value.
                imei = telephonyManager.getDeviceId();

            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (telephonyManager.getPhoneCount() == 2) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        imei = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    } else {
                        imei = telephonyManager.getDeviceId(1);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        imei = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    } else {
                        imei = telephonyManager.getDeviceId(1);
                    }
                }
            } else {
                // Below M the second slot has no id and returns "", so the caller keeps the
                // first-slot value.
                return "";
            }
        }

        return imei;
    }


    /**
     * Decodes the photo at about 100,000 pixels at most, keeping its aspect ratio, in two passes:
     * a cheap sampled decode, then an exact scale.
     */
    private Bitmap getBitmap(String photoPath) {
        Uri uri = Uri.fromFile(new File(photoPath));

        InputStream inputStream;
        try {
            inputStream = getContentResolver().openInputStream(uri);

            // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so the
            // size is known before any real decode.
            BitmapFactory.Options dbo = new BitmapFactory.Options();
            dbo.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, dbo);
            inputStream.close();

            Bitmap srcBitmap;
            srcBitmap = null;
            int maxSize = 100000;
            int scale = -1;
            // smallest scale whose reduced pixel count fits into maxSize
            for (int i = 1; (true); i++) {
                // Example: 3000×4000 is 12,000,000 pixels; dividing by i² first reaches 100,000 or
                // less at i = 11 (121), so scale is 11.
                if ((dbo.outWidth * dbo.outHeight) * (1 / Math.pow(i, 2)) > maxSize) {
                } else {
                    scale = i;
                    break;
                }
            }

            Log.d("", "scale = " + scale + ", orig-width: " + dbo.outWidth + ", orig-height: " + dbo.outHeight);

            // The bounds pass consumed the first stream, so the file is opened again for the real
            // decode.
            inputStream = getContentResolver().openInputStream(uri);
            // A scale of 1 means the image already fits within maxSize and is decoded at full
            // size.
            if (scale <= 1) {
                srcBitmap = BitmapFactory.decodeStream(inputStream);
            } else {
                // One step less than the fitting factor is used, so the sampled image stays a bit
                // larger than the target and the exact resize below only shrinks it.
                scale = scale - 1;
                BitmapFactory.Options dbo2 = new BitmapFactory.Options();
                dbo2.inSampleSize = scale;
                Bitmap srcBitmapsmall;
                srcBitmapsmall = BitmapFactory.decodeStream(inputStream, null, dbo2);

                int height1 = srcBitmapsmall.getHeight();
                int width1 = srcBitmapsmall.getWidth();
                Log.d("", "1th scale operation dimenions - width: " + width1 + ", height: " + height1);


                // Picks the height y so that y times (width/height · y) equals maxSize; for a 3:4
                // image y = √(100000 / 0.75) ≈ 365 and x ≈ 274, giving about 99,600 pixels.
                double y = Math.sqrt(maxSize / (((double) width1) / height1));
                double x = (y / height1) * width1;

                srcBitmap = Bitmap.createScaledBitmap(srcBitmapsmall, (int) x, (int) y, true);

                // The sampled bitmap is no longer needed once the scaled copy exists, so its pixel
                // memory is released right away.
                srcBitmapsmall.recycle();
                System.gc();


            }
            inputStream.close();

            Log.d("", "bitmap size - width: " + srcBitmap.getWidth() + ", height: " + srcBitmap.getHeight());
            return srcBitmap;

        } catch (IOException e) {
            // Any read or open failure is logged and reported to the caller as null.
            Log.e("", e.getMessage(), e);
            return null;
        }
    }

    /**
     * Loads the user and today's attendance into the screen: employee and office ids, In/Out
     * times, which cards are shown, the Out photo, and isInAttendance.
     */
    public void set_All_Environment() {
        Cursor cursor = null;
        try {
            // The left outer join keeps the user row even with no attendance today, and ifnull
            // turns the missing times and paths into "", which the checks below test.
            cursor = databaseHandler.getInfoFromDB("select user_detail.emp_id, user_detail.name, user_detail.office_id ,ifnull(selfi_attendance_table.in_time,'') as in_time, ifnull(selfi_attendance_table.out_time,'') as out_time , ifnull(selfi_attendance_table.in_photo_path,'') as in_photo_path , ifnull(selfi_attendance_table.out_photo_path,'') as out_photo_path from user_detail left outer join selfi_attendance_table on selfi_attendance_table.emp_id= user_detail.emp_id and selfi_attendance_table.date = '" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + "'");
            txtTodaysDate.setText(new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date()));
            // Only the first user row is used; with no user row both ids become "".
            if (cursor.moveToFirst()) {
                myEmpId = cursor.getString(cursor.getColumnIndex("emp_id"));
                myOfficeId = cursor.getString(cursor.getColumnIndex("office_id"));

                // No In time today: show the "00:00" placeholder and hide the Out section, so only
                // In can be given.
                if (cursor.getString(cursor.getColumnIndex("in_time")).equals("")) {
                    txtInTime.setText("00:00");
                    isInAttendance = true;
                    lnrOut.setVisibility(View.GONE);
                    cardOut.setVisibility(View.GONE);
                } else {


                    // In already given: hide the In section, show the Out section and switch to
                    // update mode for the next upload.
                    lnrOut.setVisibility(View.VISIBLE);
                    cardOut.setVisibility(View.VISIBLE);
                    lnrIn.setVisibility(View.GONE);
                    isInAttendance = false;
                    txtInTime.setText(cursor.getString(cursor.getColumnIndex("in_time")));

                }
                // Out time absent shows "00:00"; when present, the saved Out photo is shown only
                // if its file still exists on disk.
                if (cursor.getString(cursor.getColumnIndex("out_time")).equals("")) {
                    txtOutTime.setText("00:00");
                } else {
                    File f = new File(cursor.getString(cursor.getColumnIndex("out_photo_path")));
                    if (f.exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                        imgViewForOutSelfiAttnPhoto.setImageBitmap(myBitmap);
                    }
                    txtOutTime.setText(cursor.getString(cursor.getColumnIndex("out_time")));

                }


            } else {
                myEmpId = "";
                myOfficeId = "";

            }
        } finally {
            // The finally block closes the cursor even when a lookup or view update throws.
            if (cursor != null) {
                cursor.close();
            }

        }

    }


    /**
     * The toolbar's home arrow acts like Back; the call to super still follows for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Runs a full-screen camera screen that takes one photo for attendance, validation or
 * registration. A shot is allowed only while network-provided time is on and, when face detection
 * is available, only after a full eye blink. Live frames go from a Mobile Vision FaceDetector
 * through a MultiProcessor to one GraphicFaceTracker per face. Each tracker draws an overlay, sets
 * isfacedetecting and feeds the blink state machine that sets valid. The picture callback decodes
 * the JPEG and may rotate it, then counts faces with a second still-image detector.
 * showImageOnDialog saves the file and calls onBackPressed, which restores brightness and opens
 * the next screen chosen by the "which" and "isRegistration" extras, passing the saved path.
 */
package ch.solrivo.nishtha_att_sys.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.PhotoPathClass;
import ch.solrivo.nishtha_att_sys.ModleClasses.SharedPreferenceToSomethingData;
import ch.solrivo.nishtha_att_sys.ModleClasses.Validation_Class_For_Attendance;
import ch.solrivo.nishtha_att_sys.R;
import ch.solrivo.nishtha_att_sys.activity_classes.Drawer_Activity;
import ch.solrivo.nishtha_att_sys.activity_classes.Enter_Self_Validation_Data;
import ch.solrivo.nishtha_att_sys.activity_classes.Group_Photo_Attendance;
import ch.solrivo.nishtha_att_sys.activity_classes.Register_Subordinates;
import ch.solrivo.nishtha_att_sys.activity_classes.Register_Users;
import ch.solrivo.nishtha_att_sys.activity_classes.Submit_Coligue_Attendance;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Capture state lives in plain fields shared by the button handlers, the tracker callbacks and the
 * picture callback. valid, isfacedetecting, go, state and isCaptureButtonEnable together decide
 * when a picture may be taken.
 */
public final class FaceTrackerActivity extends AppCompatActivity {
    private static final String TAG = "FaceTracker";
    /**
     * Null until createCameraSource runs, which may happen only after the permission result.
     * changeCamera replaces it, and startCameraSource sets it back to null when the preview cannot
     * start, so later starts skip it until it is rebuilt.
     */
    private CameraSource mCameraSource = null;
    /**
     * Set true by every tracker update and false when the face goes missing; captureImage requires
     * it whenever isFaceDetected is true.
     */
    boolean isfacedetecting = false;
    private CameraSourcePreview mPreview;
    private GraphicOverlay mGraphicOverlay;
    private static final int RC_HANDLE_GMS = 9001;
    private static final int RC_HANDLE_CAMERA_PERM = 2;
    /**
     * Faces found by setBitmap in the last captured picture. It stays null while the still-image
     * detector is not operational, and it keeps an earlier shot's result if a later detection is
     * skipped.
     */
    private SparseArray<Face> mFaces;
    ImageView imgViewForCameraFlip;
    Button txtEyeBlinkHappenedOrNot;
    Button btnCapture;
    /**
     * Private "temp_shared" preferences; onBackPressed stores the registration image path in them
     * under "temp_image".
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Starts from the caller's "isFaceDetected" extra and is forced true when the accurate
     * detector is operational; nothing in onCreate sets it back to false.
     */
    boolean isFaceDetected = false;
    /**
     * Brightness level and auto-brightness flag handed in by the caller, both 0 when the extras
     * are absent; decreaseLight writes them back to system settings.
     */
    int brightness = 0;
    int isAutobrightnessOn = 0;
    /**
     * Set by decreaseLight so that later focus changes stop raising the brightness again while the
     * screen is closing.
     */
    boolean isBackPressed = false;
    private int currentApiVersion;
    DatabaseHandler databaseHandler;
    /**
     * Torch state toggled by flashOnButton; false means the next call turns the torch on.
     */
    boolean flashmode = false;
    /**
     * Static, so it is shared by every instance of this activity. It holds the Camera found by
     * reflection in flashOnButton, and onDestroy releases it.
     */
    public static Camera camera;
    ProgressDialog progressDialog;

    /**
     * Does nothing; takePicture takes a shutter callback, so this empty one fills that slot.
     */
    CameraSource.ShutterCallback myShutterCallback = new CameraSource.ShutterCallback() {
        @Override
        public void onShutter() {
        }

    };
    /**
     * Path of the newest intermediate image. saveBitmap sets it, and so do the MediaStore lookup
     * or saveBitmapLocal in the picture callback. deleteUnUsedImage and calculateFileSize read it.
     */
    String photoPath = "";
    /**
     * Runs when takePicture delivers the JPEG bytes. Every branch reads the "which" extra through
     * equals, so the caller must supply it. Landscape results are turned upright through
     * rotateImage, which also writes a copy to disk. In blink mode (capture button gone), sign_up
     * and sub_ordinate are turned 90 degrees and all others 270. In button mode, group is left as
     * is and the rest turn 270. Example: a 640x480 drawer shot becomes 480x640.
     */
    CameraSource.PictureCallback myPictureCallback_RAW = new CameraSource.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] bytes) {
            // The shot is in, so a rejected or failed picture can be taken again.
            isCaptureButtonEnable = true;
            // Undoes the FLASH_MODE_ON set by flashLightOn before capture.
            flashLightOff();
            Bitmap bitmap;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (btnCapture.getVisibility() == View.GONE) {
                if (isPhotoShouldBeRotatedOrNot(bitmap)) {
                    if (!getIntent().getStringExtra("which").equals("sub_ordinate") && !getIntent().getStringExtra("which").equals("sign_up")) {
                        bitmap = rotateImage(bitmap, 270);
                    } else {
                        bitmap = rotateImage(bitmap, 90);
                    }
                }
            } else {
                if (isPhotoShouldBeRotatedOrNot(bitmap)) {
                    if (!getIntent().getStringExtra("which").equals("sub_ordinate") && !getIntent().getStringExtra("which").equals("sign_up")) {

                        if (!getIntent().getStringExtra("which").equals("group")) {
                            bitmap = rotateImage(bitmap, 270);
                        }
                    } else {
                        bitmap = rotateImage(bitmap, 270);
                    }
                }
            }
            // getImageUri returns null on any failure; the bitmap is then written with
            // saveBitmapLocal instead.
            try {
                Uri tempUri = getImageUri(FaceTrackerActivity.this, bitmap);
                // CALL THIS METHOD TO GET THE ACTUAL PATH
                if (tempUri != null) {
                    photoPath = getRealPathFromUri(FaceTrackerActivity.this, tempUri);
                } else {
                    photoPath = saveBitmapLocal(bitmap);
                }
                // The detection must run before the branches below, which read mFaces for the
                // final, rotated bitmap.
                setBitmap(bitmap);
                if (mFaces != null) {
                    if ((progressDialog != null) && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Outside registration an empty detection still reaches the final else and is
                    // saved. Only registration, and drawer selfies with several faces, are
                    // rejected by face count.
                    if (mFaces.size() != 0 || getIntent().getBooleanExtra("isRegistration", false)) {
                        // Registration accepts exactly one face. Several faces are rejected with a
                        // message specific to the sign-up or subordinate flow, and none as a bad image.
                        if (getIntent().getBooleanExtra("isRegistration", false)) {
                            bitmapToSend = bitmap;
                            if (mFaces.size() > 0) {
                                if (mFaces.size() == 1) {
                                    // Each accepting branch saves only while isTimeAutomatic
                                    // holds; otherwise a toast is shown and the capture button,
                                    // already re-enabled, allows another try.
                                    if (new Validation_Class_For_Attendance(FaceTrackerActivity.this).isTimeAutomatic()) {
                                        showImageOnDialog(bitmapToSend);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please on your Automatic Network time", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    if (getIntent().getStringExtra("which").equals("sign_up")) {
                                        Toast.makeText(FaceTrackerActivity.this, "More than one face detected. Please take only your image.", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(FaceTrackerActivity.this, "More than one face detected. Please take only Sub Ordinate Image.", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            } else {
                                // Re-arms go so the next completed blink in goneCamera mode
                                // triggers another automatic capture.
                                go = true;
                                Toast.makeText(FaceTrackerActivity.this, "Bad Image.  No face detected.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The "isFaceDetectionAllow" preference defaults to true. When it is
                            // on, a drawer selfie with more than one face is refused and go is
                            // re-armed; every other case is accepted.
                            if (new SharedPreferenceToSomethingData(FaceTrackerActivity.this).getSharedPreferences().getBoolean("isFaceDetectionAllow", true)) {
                                if (getIntent().getStringExtra("which").equals("drawer") && mFaces.size() > 1) {
                                    go = true;
                                    Toast.makeText(FaceTrackerActivity.this, "कृपया केवल अपनी सेल्फी लें |", Toast.LENGTH_LONG).show();
                                } else {
                                    bitmapToSend = bitmap;
                                    if (new Validation_Class_For_Attendance(FaceTrackerActivity.this).isTimeAutomatic()) {
                                        showImageOnDialog(bitmapToSend);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please on your Automatic Network time", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            } else {
                                bitmapToSend = bitmap;
                                if (new Validation_Class_For_Attendance(FaceTrackerActivity.this).isTimeAutomatic()) {
                                    showImageOnDialog(bitmapToSend);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please on your Automatic Network time", Toast.LENGTH_SHORT).show();
                                }

                            }


                        }

                    } else {
                        bitmapToSend = bitmap;
                        if (new Validation_Class_For_Attendance(FaceTrackerActivity.this).isTimeAutomatic()) {
                            showImageOnDialog(bitmapToSend);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please on your Automatic Network time", Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    if ((progressDialog != null) && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    bitmapToSend = bitmap;
                    if (new Validation_Class_For_Attendance(FaceTrackerActivity.this).isTimeAutomatic()) {
                        showImageOnDialog(bitmapToSend);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please on your Automatic Network time", Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    };
    /**
     * Path returned by save for the accepted picture. It is empty if the screen is left before any
     * capture is saved, and onBackPressed forwards it either as "photoPath" or as "temp_image".
     */
    String getFullRegisterImagePath = "";
    Bitmap bitmapToSend = null;
    /**
     * Cleared by captureImage while a picture is pending and set again when it arrives, so
     * repeated taps cannot stack shots.
     */
    boolean isCaptureButtonEnable = true;
    boolean isAutomaticTimeOn = false;

    /**
     * createCameraSource runs here while isFaceDetected still holds its default false, because the
     * extra and the detector check come later. onResume decides valid and the capture button again
     * with the final value.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTheme(R.style.AppTheme_NoActionBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.main);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
        currentApiVersion = android.os.Build.VERSION.SDK_INT;
        databaseHandler = new DatabaseHandler(this);


        // Immersive-sticky flags hide both system bars; the listener below reapplies them.
        final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        // This work only for android 4.4+
        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {

            getWindow().getDecorView().setSystemUiVisibility(flags);

            // Hide the system bars again whenever they become visible
            final View decorView = getWindow()
                    .getDecorView();
            decorView
                    .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // A cleared FULLSCREEN bit means the system bars have come back, so
                            // the full flag set is applied again.
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                decorView.setSystemUiVisibility(flags);
                            }
                        }
                    });
        } // end

        txtEyeBlinkHappenedOrNot = (Button) findViewById(R.id.txtEyeBlinkHappenedOrNot);
        btnCapture = (Button) findViewById(R.id.btnCapture);

        // Opening the editor now lets onBackPressed write through the same editor.
        sharedPreferences = getSharedPreferences("temp_shared", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.apply();



        mPreview = (CameraSourcePreview) findViewById(R.id.preview);
        mGraphicOverlay = (GraphicOverlay) findViewById(R.id.faceOverlay);
        imgViewForCameraFlip = (ImageView) findViewById(R.id.imgViewForCameraFlip);
        // Without camera permission no source is built here; onRequestPermissionsResult builds it
        // once permission is granted.
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {

            createCameraSource();
        } else {
            requestCameraPermission();
        }
        if (getIntent().hasExtra("current_brightness")) {
            brightness = getIntent().getIntExtra("current_brightness", 0);
        } else {
            brightness = 0;
        }
        if (getIntent().hasExtra("isAutoBrightnessOn")) {
            isAutobrightnessOn = getIntent().getIntExtra("isAutoBrightnessOn", 0);
        } else {
            isAutobrightnessOn = 0;
        }
        // Must be read before the detector check below, which can only raise it to true.
        isFaceDetected = getIntent().getBooleanExtra("isFaceDetected", false);

        getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (isFaceDetected()) {
            isFaceDetected = true;
        }

        // Brightness is raised at start and again on every focus change until decreaseLight runs.
        increaseLight();
        try {
            // With "goneCamera", the flip icon shows only when the first user_detail row has
            // isBackCameraEnabled equal to "1". The cursor is closed in finally, and any exception
            // is swallowed, leaving the icon as the layout defines it.
            if (getIntent().hasExtra("goneCamera")) {
                Cursor cursor = null;
                try {

                    String query = "select isBackCameraEnabled from user_detail";
                    cursor = databaseHandler.getInfoFromDB(query);
                    if (cursor.moveToFirst()) {
                        String isBackCameraEnabled = cursor.getString(cursor.getColumnIndex("isBackCameraEnabled"));
                        if (isBackCameraEnabled.equals("1")) {
                            imgViewForCameraFlip.setVisibility(View.VISIBLE);
                        } else {
                            imgViewForCameraFlip.setVisibility(View.GONE);
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            } else if (getIntent().hasExtra("which")) {
                if (getIntent().getStringExtra("which").equals("coligue_attendance")) {
                    imgViewForCameraFlip.setVisibility(View.GONE);
                } else {
                    imgViewForCameraFlip.setVisibility(View.GONE);

                }

            }
        } catch (Exception e) {}
    }

    /**
     * The system-wide writes set manual mode and brightness 255, the top of the 0-255 settings
     * range. They throw a SecurityException without WRITE_SETTINGS access; that is logged and
     * skipped. The window's screenBrightness of 1.0f still brightens this activity either way.
     */
    public void increaseLight() {
        try {
            Settings.System.putInt(
                    getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            ContentResolver cResolver = getApplicationContext().getContentResolver();
            Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, 255);

        } catch (Exception e) {
            e.printStackTrace();
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = 1.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * Restores what the caller passed in. For example, current_brightness 120 with
     * isAutoBrightnessOn 1 gives automatic mode at level 120; a missing extra gives manual mode at
     * 0. Setting isBackPressed first stops onWindowFocusChanged from raising the light again.
     */
    public void decreaseLight() {
        try {
            isBackPressed = true;
            ContentResolver cResolver = getApplicationContext()
                    .getContentResolver();
            if (isAutobrightnessOn == 0) {
                Settings.System.putInt(cResolver,
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            } else {
                Settings.System.putInt(cResolver,
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            }
            Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS,
                    brightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an accurate-mode detector with landmarks and tracking only to ask isOperational,
     * which is false until the native detection files are available on the device.
     */
    public boolean isFaceDetected() {
        FaceDetector detector = new FaceDetector.Builder(this)
                .setTrackingEnabled(true)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .setMode(FaceDetector.ACCURATE_MODE)
                .build();
        boolean operational = detector.isOperational();
        return operational;
    }

    /**
     * When Android says no rationale is needed, the permission dialog opens at once. Otherwise a
     * snackbar that stays until dismissed explains the need, and its OK action requests
     * permission.
     */
    private void requestCameraPermission() {
        Log.w(TAG, "Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }

        final Activity thisActivity = this;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(thisActivity, permissions,
                        RC_HANDLE_CAMERA_PERM);
            }
        };
        Snackbar.make(mGraphicOverlay, "Access to the camera is needed to take the photo", Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", listener)
                .show();

    }

    /**
     * The live detector computes classifications, which supply the eye-open probabilities that
     * onUpdate feeds to blink. With a 1080-pixel-wide screen the preview request is 1080x480 at 2
     * frames per second.
     */
    @SuppressLint("InlinedApi")
    private void createCameraSource() {

        Context context = getApplicationContext();
        FaceDetector detector = new FaceDetector.Builder(context)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .build();

        detector.setProcessor(
                new MultiProcessor.Builder<>(new GraphicFaceTrackerFactory())
                        .build());

        if (!detector.isOperational()) {
            Log.w(TAG, "Face detector dependencies are not yet available.");
        }
        // Back camera by default; the "isFrontCamera" extra switches to the front one. In
        // goneCamera mode with detection, the capture button is hidden and capture comes from
        // blinks.
        int facing = CameraSource.CAMERA_FACING_BACK;
        if (getIntent().getBooleanExtra("isFrontCamera", false)) {

            if (getIntent().hasExtra("goneCamera") && isFaceDetected) {
                btnCapture.setVisibility(View.GONE);
            } else {
                if (isFaceDetected) {
                    valid = false;
                } else {
                    valid = true;
                }
            }
            facing = CameraSource.CAMERA_FACING_FRONT;
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int W = displaymetrics.widthPixels;
        mCameraSource = new CameraSource.Builder(context, detector)
                .setFacing(facing)
                .setRequestedFps(2.0f).setRequestedPreviewSize(W, 480)
                .setAutoFocusEnabled(true)
                .build();
        // Only a back-facing source toggles the torch.
        if (mCameraSource.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK) {
            flashOnButton();
        }

    }

    /**
     * Flips the torch on each call: the first call sets TORCH and flashmode true, the next sets
     * OFF. It does nothing when reflection finds no Camera, and parameter errors are only logged.
     */
    private void flashOnButton() {
        camera = getCamera(mCameraSource);

        if (camera != null) {
            try {
                Camera.Parameters param = camera.getParameters();
                param.setFlashMode(!flashmode ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(param);
                flashmode = flashmode ? false : true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // method to get CAMERA Object of mCameraSource
    @Nullable
    private static Camera getCamera(@NonNull CameraSource cameraSource) {
        Field[] declaredFields = CameraSource.class.getDeclaredFields();

        for (Field field : declaredFields) {
            if (field.getType() == Camera.class) {
                field.setAccessible(true);
                try {
                    Camera camera = (Camera) field.get(cameraSource);
                    if (camera != null) {
                        return camera;
                    }

                    return null;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        return null;
    }

    /**
     * FLASH_MODE_ON fires the flash with the picture, unlike the steady torch. The camera is kept
     * in cam so onPause can release it. A null camera throws inside the try and is only logged.
     */
    public void flashLightOn() {
        try {
            if (getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)) {
                cam = getCamera(mCameraSource);
                Camera.Parameters p = cam.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                cam.setParameters(p);
                cam.startPreview();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            Log.e("tester", "" + e);
        }
    }

    /**
     * Uses a local Camera, so the cam field that onPause checks is left as it is.
     */
    public void flashLightOff() {
        try {
            if (getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)) {
                Camera cam = getCamera(mCameraSource);
                Camera.Parameters p = cam.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                cam.setParameters(p);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    Camera cam;

    /**
     * Picks the opposite facing and builds a fresh detector and source with the same settings as
     * createCameraSource. mCameraSource must be replaced before startCameraSource, which hands
     * that field to mPreview.
     */
    public void changeCamera(View v) {
        int camFacing = 0;
        if (mCameraSource.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK) {
            camFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            camFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        Context context = getApplicationContext();
        FaceDetector detector = new FaceDetector.Builder(context)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .build();

        detector.setProcessor(
                new MultiProcessor.Builder<>(new GraphicFaceTrackerFactory())
                        .build());
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int W = displaymetrics.widthPixels;

        mCameraSource = new CameraSource.Builder(context, detector)
                .setFacing(camFacing)
                .setRequestedFps(2.0f).setRequestedPreviewSize(W, 480)
                .setAutoFocusEnabled(true)
                .build();

        mPreview.stop();

        startCameraSource();

    }

    /**
     * Writes a JPEG at quality 85 to a fixed "Title" file under TRAINING_PATH, overwriting the
     * last one, then inserts it into MediaStore and parses the returned string. Any exception,
     * including a null insert result reaching Uri.parse, makes this return null.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        PhotoPathClass photoPathClass = new PhotoPathClass();
        String path = photoPathClass.TRAINING_PATH;
        File myDir = new File(path, "Title");
        try {
            FileOutputStream fos = new FileOutputStream(myDir);
            inImage.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            fos.flush();
            fos.close();
            Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), myDir.getAbsolutePath(),
                    myDir.getName(), myDir.getName()));
            return imageUri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Names the file from hour, minute, second and millisecond with no separators: 9:05:07.042
     * gives "image_95742.png", although the data is JPEG at quality 90. It returns the folder path
     * root + "/attendance". Write errors are ignored.
     */
    public String saveBitmapLocal(Bitmap finalBitmap) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        Calendar cal = Calendar.getInstance();
        int millisec = cal.get(Calendar.MILLISECOND);
        int sec = cal.get(Calendar.SECOND);
        int min = cal.get(Calendar.MINUTE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        String fname = "image_" + hour + "" + min + "" + sec + millisec + ".png";
        String path = root + "/attendance";
        try {
            File myDir = new File(path);
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            File file = new File(myDir, fname);
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {

        }
        return path;
    }

    /**
     * True only when the bitmap is wider than tall: 640x480 is rotated, while 480x640 and square
     * images are not.
     */
    private boolean isPhotoShouldBeRotatedOrNot(Bitmap bitmap) {
        boolean isNeedToRotate = false;
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        if (width > height) {
            isNeedToRotate = true;
        }
        return isNeedToRotate;
    }

    /**
     * The size uses whole kilobytes, so 150000 bytes counts as 146 KB and is downsampled through
     * getBitmap. A file of 100 KB or less, or a missing file with length 0, keeps the given
     * bitmap. getBitmap can return null on a read error.
     */
    public Bitmap calculateFileSize(String path, Bitmap bitmap) {
        Bitmap bitmap1 = null;

        // Get the size of file
        long fileSize = new File(path).length() / 1024;

        // 100 kb=100*1024
        if (fileSize > 100) {
            bitmap1 = getBitmap(path);
            return bitmap1;
        } else {
            return bitmap;
        }

    }

    /**
     * Downsizes from photoPath first, then writes a quality-100 JPEG under TRAINING_PATH. The name
     * is loginId for sign_up and name_for_photo otherwise, followed by a time stamp. "HHmmsssss"
     * pads seconds to five digits, so "EMP1" at 14:03:07 gives "EMP1140300007.jpg". A file of the
     * same name, such as one from the same second, is deleted and replaced.
     */
    public String save(Bitmap bitmap) {

        bitmap = calculateFileSize(photoPath, bitmap);
        Intent intent = getIntent();
        String nameForPhoto;
        String generatedFileName = "";
        PhotoPathClass photoPathClass = new PhotoPathClass();
        String path = photoPathClass.TRAINING_PATH;
        File myDir = new File(path);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        if (getIntent().getStringExtra("which").equals("sign_up")) {
            nameForPhoto = intent.getStringExtra("loginId");
        } else {

            nameForPhoto = intent.getStringExtra("name_for_photo");
        }
        if (nameForPhoto == null) {
            SimpleDateFormat formatter = new SimpleDateFormat("HHmmsssss", Locale.US);
            Date now = new Date();
            String strDate = formatter.format(now);
            generatedFileName = strDate + ".jpg";
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("HHmmsssss", Locale.US);
            Date now = new Date();
            String strDate = formatter.format(now);
            generatedFileName = nameForPhoto + strDate + ".jpg";
        }
        // Blink-mode pictures that are still landscape are turned 270 degrees here as well.
        if (btnCapture.getVisibility() == View.GONE) {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            if (width > height) {
                bitmap = rotateImage(bitmap, 270);
            }
        }
        File file = new File(myDir, generatedFileName);
        if (file.exists()) file.getAbsoluteFile().delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Joins the folder and name with no separator, so TRAINING_PATH has to end in one for this
        // string to name the file just written.
        String fullPath = path + generatedFileName;
        return fullPath;
    }

    /**
     * Writes a full-size quality-100 JPEG with the same naming as save and points photoPath at it.
     * It returns the same bitmap it was given.
     */
    public Bitmap saveBitmap(Bitmap bitmap) {
        Intent intent = getIntent();
        String nameForPhoto;
        String generatedFileName = "";
        PhotoPathClass photoPathClass = new PhotoPathClass();
        String path = photoPathClass.TRAINING_PATH;
        File myDir = new File(path);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }


        if (getIntent().getStringExtra("which").equals("sign_up")) {
            nameForPhoto = intent.getStringExtra("loginId");
        } else {
            nameForPhoto = intent.getStringExtra("name_for_photo");
        }
        if (nameForPhoto == null) {
            SimpleDateFormat formatter = new SimpleDateFormat("HHmmsssss", Locale.US);
            Date now = new Date();
            String strDate = formatter.format(now);
            generatedFileName = strDate + ".jpg";
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("HHmmsssss", Locale.US);
            Date now = new Date();
            String strDate = formatter.format(now);
            generatedFileName = nameForPhoto + strDate + ".jpg";
        }
        File file = new File(myDir, generatedFileName);
        if (file.exists()) file.getAbsoluteFile().delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
        String fullPath = path + generatedFileName;
        photoPath = fullPath;
        return bitmap;
    }

    /**
     * Decodes the file to about 102400 pixels at most. For a 1920x1080 photo the loop stops at
     * scale 5 (82944 pixels), and scale 4 is decoded. BitmapFactory rounds inSampleSize down to a
     * power of two, giving 480x270. That is scaled to sqrt(102400*270/480) = 240 rows and 426
     * columns. IOException yields null.
     */
    private Bitmap getBitmap(String path) {
        Uri uri = Uri.fromFile(new File(path));
        int MAX_IMAGE_SIZE = 100 * 1024; // max pixel count of the resulting bitmap
        try {
            InputStream in = getContentResolver().openInputStream(uri);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only width and height; the stream is then reopened for the real
            // decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int scale = 1;
            while ((options.outWidth * options.outHeight) * (1 / Math.pow(scale, 2)) >
                    MAX_IMAGE_SIZE) {
                scale++;
            }
            Log.d("",
                    "scale = " + scale + ", orig-width: " + options.outWidth + ", orig-height: " + options.outHeight);
            Bitmap resultBitmap = null;
            in = getContentResolver().openInputStream(uri);
            if (scale > 1) {
                // One step back keeps the sampled image at or above the target, so the exact
                // resize below only shrinks it.
                scale--;
                // scale to max possible inSampleSize that still yields an image
                // larger than target
                options = new BitmapFactory.Options();
                options.inSampleSize = scale;
                resultBitmap = BitmapFactory.decodeStream(in, null, options);
                // resize to desired dimensions
                int height = resultBitmap.getHeight();
                int width = resultBitmap.getWidth();

                Log.d("", "1th scale operation dimenions - width: " + width + ", height: " + height);
                double y = Math.sqrt(MAX_IMAGE_SIZE
                        / (((double) width) / height));
                double x = (y / height) * width;
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(resultBitmap, (int) x, (int) y, true);
                resultBitmap.recycle();
                resultBitmap = scaledBitmap;
                System.gc();
            } else {
                resultBitmap = BitmapFactory.decodeStream(in);
            }
            in.close();
            Log.d("", "bitmap size - width: " + resultBitmap.getWidth() + ", height: " +
                    resultBitmap.getHeight());
            return resultBitmap;
        } catch (IOException e) {
            Log.e("", e.getMessage(), e);
            return null;
        }
    }

    /**
     * Removes the file at photoPath and asks the media scanner to rescan that path so the gallery
     * drops it. rotateImage calls it before writing the rotated copy, and onBackPressed calls it
     * on the way out.
     */
    public void deleteUnUsedImage() {
        File file2 = new File(photoPath);
        if (file2.exists()) file2.getAbsoluteFile().delete();
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(photoPath))));
    }

    /**
     * Despite its name, no dialog is shown. Every branch re-enables capture, saves the bitmap into
     * getFullRegisterImagePath and leaves through onBackPressed, so the face and registration
     * flags change nothing. When the time is not automatic, nothing happens.
     */
    public void showImageOnDialog(Bitmap bitmap) {
        if (new Validation_Class_For_Attendance(FaceTrackerActivity.this).isTimeAutomatic()) {
            if (isFaceDetected) {
                // mFaces stays null when the still-picture detector is not operational.
                if (mFaces != null && mFaces.size() != 0) {
                    isCaptureButtonEnable = true;
                    getFullRegisterImagePath = save(bitmap);
                    onBackPressed();
                } else {
                    isCaptureButtonEnable = true;
                    getFullRegisterImagePath = save(bitmap);
                    onBackPressed();
                }
            } else {
                isCaptureButtonEnable = true;
                if (getIntent().getBooleanExtra("isRegistration", false)) {
                    getFullRegisterImagePath = save(bitmap);
                    onBackPressed();
                } else {
                    getFullRegisterImagePath = save(bitmap);
                    onBackPressed();
                }
            }

        }

    }

    /**
     * Focus returns after dialogs and toasts, so brightness and immersive mode are applied again,
     * brightness only until decreaseLight has run.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isBackPressed)
            increaseLight();

        if (currentApiVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }
    }

    /**
     * A one-off accurate detector that reports only the most prominent face. It runs on the
     * captured bitmap and is released right after. When the detector is not operational, neither
     * detection nor release happens.
     */
    public void setBitmap(Bitmap origBitmap) {
        FaceDetector detector = new FaceDetector.Builder(this)
                .setTrackingEnabled(true)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .setMode(FaceDetector.ACCURATE_MODE)
                .setMinFaceSize(1.0f)
                .setProminentFaceOnly(true)
                .build();
        Bitmap bitmap = origBitmap;
        if (detector.isOperational()) {
            Frame frame = new Frame.Builder().setBitmap(bitmap).build();
            mFaces = detector.detect(frame);
            detector.release();
        }
    }

    /**
     * The button is disabled until the picture arrives, which prevents a second shot while one is
     * being taken. When face detection is available, a completed blink and a
     * tracked face are required.
     */
    public void captureImage(View view) {
        // The two goneCamera checks below differ only in toast length. Without network time, a
        // warning dialog appears and the button stays enabled.
        if (isCaptureButtonEnable) {
            if (new Validation_Class_For_Attendance(FaceTrackerActivity.this).isTimeAutomatic()) {
                if (isFaceDetected) {
                    if (getIntent().hasExtra("gonecamera")) {
                        if (valid && isfacedetecting) {
                            isCaptureButtonEnable = false;
                            progressDialog = new ProgressDialog(FaceTrackerActivity.this);
                            progressDialog.setMessage("Processing...");
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            flashLightOn();
                            mCameraSource.takePicture(myShutterCallback, myPictureCallback_RAW);
                        } else {
                            Toast.makeText(this, "कृपया अपनी पलको को झपकिये.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (valid && isfacedetecting) {
                            isCaptureButtonEnable = false;
                            progressDialog = new ProgressDialog(FaceTrackerActivity.this);
                            progressDialog.setMessage("Processing...");
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            flashLightOn();
                            mCameraSource.takePicture(myShutterCallback, myPictureCallback_RAW);
                        } else {
                            Toast.makeText(this, "कृपया अपनी पलको को झपकिये.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    isCaptureButtonEnable = false;
                    progressDialog = new ProgressDialog(FaceTrackerActivity.this);
                    progressDialog.setMessage("Processing...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    flashLightOn();
                    mCameraSource.takePicture(myShutterCallback, myPictureCallback_RAW);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Warning");
                builder.setMessage("Please on your network provided date time");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }

        }

    }

    /**
     * Reached from blink in goneCamera mode just after valid was set. Unlike captureImage it shows
     * no progress dialog, sets no flash and leaves isCaptureButtonEnable untouched. A time failure
     * re-arms go so the next blink tries again.
     */
    public void captureImageWhileBlinck() {
        if (new Validation_Class_For_Attendance(FaceTrackerActivity.this).isTimeAutomatic()) {
            if (valid) {
                mCameraSource.takePicture(myShutterCallback, myPictureCallback_RAW);
            } else {
                Toast.makeText(this, "Bad image", Toast.LENGTH_SHORT).show();
            }
        } else {
            go = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Warning");
            builder.setMessage("Please on your network provided date time");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * A 270-degree postRotate turns the image clockwise by three quarters, the same as a quarter
     * turn counter-clockwise. The old photoPath file is deleted and the rotated bitmap written
     * through saveBitmap, so photoPath then names the new file.
     */
    public Bitmap rotateImage(Bitmap src, float degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        // return new bitmap rotated using matrix
        src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        // delete old image
        deleteUnUsedImage();
        // create new file
        src = saveBitmap(src);
        return src;
    }

    /**
     * Makes one tracker per newly detected face id; all of them draw on the shared overlay.
     */
    private class GraphicFaceTrackerFactory implements MultiProcessor.Factory<Face> {
        @Override
        public Tracker<Face> create(Face face) {
            return new GraphicFaceTracker(mGraphicOverlay);
        }
    }

    /**
     * Reads the DATA column of the first row. A null or empty cursor throws, and the picture
     * callback's catch handles it; the cursor is closed in finally.
     */
    public String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Keeps one FaceGraphic per tracked face for as long as the detector follows that face.
     */
    private class GraphicFaceTracker extends Tracker<Face> {
        private GraphicOverlay mOverlay;
        private FaceGraphic mFaceGraphic;

        GraphicFaceTracker(GraphicOverlay overlay) {
            mOverlay = overlay;
            mFaceGraphic = new FaceGraphic(overlay);
        }

        @Override
        public void onNewItem(int faceId, Face item) {
            mFaceGraphic.setId(faceId);

        }

        /**
         * Uses the lower of the two eye-open probabilities, so one shut eye counts as closed: left
         * 0.9 with right 0.3 sends 0.3 to blink. Faces whose probabilities are uncomputed never
         * advance the blink state.
         */
        @Override
        public void onUpdate(Detector.Detections<Face> detectionResults, Face face) {

            isfacedetecting = true;
            int camFacing = mCameraSource.getCameraFacing();
            mOverlay.add(mFaceGraphic);
            mFaceGraphic.updateFace(face);
            float eyeLeft = face.getIsLeftEyeOpenProbability();
            float eyeRight = face.getIsRightEyeOpenProbability();

            if ((eyeLeft != Face.UNCOMPUTED_PROBABILITY)
                    && (eyeRight != Face.UNCOMPUTED_PROBABILITY)) {
                float avg = Math.min(eyeLeft, eyeRight);
                blink(avg);
            }
        }

        /**
         * A lost face clears isfacedetecting, so captureImage refuses until a face is tracked
         * again.
         */
        @Override
        public void onMissing(Detector.Detections<Face> detectionResults) {
            mOverlay.remove(mFaceGraphic);
            isfacedetecting = false;

        }

        @Override
        public void onDone() {
            mOverlay.remove(mFaceGraphic);
        }
    }

    /**
     * Each resume starts the preview and locks orientation. With detection on, valid is reset to
     * false, so a new blink is needed after every return. In goneCamera mode the capture button is
     * hidden instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().hasExtra("onlyLandScap")) {
            startCameraSource();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            startCameraSource();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (getIntent().hasExtra("goneCamera") && isFaceDetected) {
                btnCapture.setVisibility(View.GONE);
            } else {
                if (isFaceDetected) {
                    valid = false;
                } else {
                    valid = true;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // cam is set only by flashLightOn(), so it is released here only after a capture attempt,
        // and forgotten so that a later pause does not use it again. Otherwise stopping the preview
        // frees the camera. onResume starts the preview again either way.
        if (cam != null) {
            cam.setPreviewCallback(null);
            mPreview.stop();
            cam.release();
            cam = null;
        } else {
            mPreview.stop();
        }

    }

    /**
     * Each release step sits in its own try, so a failure in one still lets the others run. The
     * static camera is released first, then the Camera found in the source, then the source
     * itself.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
        }
        try {
            if (camera == null) {
                camera = getCamera(mCameraSource);
                camera.stopPreview();
                camera.release();
            }

        } catch (Exception e) {
        }

        try {
            if (mCameraSource != null) {
                mCameraSource.release();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Other request codes go to the superclass. A grant builds the camera source. A denial or an
     * empty result shows a dialog whose OK closes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            Log.d(TAG, "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Camera permission granted - initialize the camera source");
            createCameraSource();
            return;
        }

        Log.e(TAG, "Permission not granted: results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Access to the camera is needed to take the photo").setPositiveButton("OK", listener).show();
    }

    /**
     * Missing or outdated Play services only shows the platform's error dialog; the start is still
     * tried. A failed start releases the source and sets it to null.
     */
    private void startCameraSource() {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().
                isGooglePlayServicesAvailable(
                        getApplicationContext());
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
            dlg.show();
        }

        if (mCameraSource != null) {
            try {
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * Turns the three EXIF rotation constants into degrees; every other orientation value maps to
     * 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * A probability between 0.4 and 0.85 leaves the state unchanged, so small changes near one
     * threshold cannot count as a blink.
     */
    final float OPEN_THRESHOLD = .85f;
    final float CLOSE_THRESHOLD = .4f;
    /**
     * 0 waits for open eyes, 1 has seen them open, 2 has seen them close.
     */
    int state = 0;

    /**
     * A blink is open, then closed, then open. Example: 0.9 moves state 0 to 1, 0.2 moves 1 to 2,
     * 0.95 sets valid and returns to 0. Text updates on the label follow each step, and exceptions
     * are only logged.
     */
    public void blink(float prob) {
        try {
            switch (state) {
                case 0:
                    if (prob > OPEN_THRESHOLD) {
                        state = 1;
                        txtEyeBlinkHappenedOrNot.setText("open eye");
                    }
                    break;
                case 1:
                    if (prob < CLOSE_THRESHOLD) {
                        state = 2;
                        txtEyeBlinkHappenedOrNot.setText("close eyes");
                    }
                    break;
                case 2:
                    if (prob > OPEN_THRESHOLD) {
                        valid = true;
                        state = 0;
                        // go works as a one-shot guard. It is cleared before the automatic capture
                        // so later blinks do nothing until a rejected shot or a time failure sets
                        // it again.
                        if (go && getIntent().hasExtra("goneCamera")) {
                            go = false;
                            captureImageWhileBlinck();
                        }
                        txtEyeBlinkHappenedOrNot.setText("open eye");
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set true by a completed blink, or by onResume and createCameraSource when detection is off.
     * With detection on, onResume sets it false, and it stays true after a blink until the next
     * resume.
     */
    boolean valid = false;
    /**
     * Starts true, so the first completed blink in goneCamera mode captures at once.
     */
    boolean go = true;

    /**
     * Serves both the back key and the exit after a saved capture. For registration, the path goes
     * to "temp_image" with a blocking commit before the next screen starts. sign_up opens
     * Register_Users and every other value opens Register_Subordinates, with the form fields
     * passed along. Other flows go to validation, colleague attendance, the drawer or group
     * attendance.
     */
    @Override
    public void onBackPressed() {
        decreaseLight();
        deleteUnUsedImage();
        if (getIntent().getBooleanExtra("isRegistration", false)) {
            editor.putString("temp_image", getFullRegisterImagePath);
            editor.commit();

            Intent intent;
            if (getIntent().getStringExtra("which").equals("sign_up"))
                intent = new Intent(getApplicationContext(), Register_Users.class);
            else
                intent = new Intent(getApplicationContext(), Register_Subordinates.class);
            if (getIntent().hasExtra("update")) {
                intent.putExtra("update", "");
                intent.putExtra("isCommingFromFaceTrack", true);
            }
            intent.putExtra("isFaceDetected", isFaceDetected);
            intent.putExtra("base64Image", "");
            intent.putExtra("which", getIntent().getStringExtra("which"));
            intent.putExtra("Name", getIntent().getStringExtra("Name"));
            intent.putExtra("name_for_photo", getIntent().getStringExtra("name_for_photo"));

            intent.putExtra("Last_Name", getIntent().getStringExtra("Last_Name"));
            intent.putExtra("loginId", getIntent().getStringExtra("loginId"));
            intent.putExtra("password", getIntent().getStringExtra("password"));
            intent.putExtra("conf_password", getIntent().getStringExtra("conf_password"));
            startActivity(intent);
            finish();
        } else {
            // Non-registration routing is by "which": validate, coligue_attendance, drawer, and
            // any other value goes to Group_Photo_Attendance.
            if (getIntent().getStringExtra("which").equals("validate")) {
                Intent intent = new Intent(FaceTrackerActivity.this, Enter_Self_Validation_Data.class);
                intent.putExtra("isFaceDetected", isFaceDetected);
                intent.putExtra("photoPath", getFullRegisterImagePath);
                intent.putExtra("hasPic", "yes");
                intent.putExtra("isCommingFromFaceTrack", true);
                intent.putExtra("which", getIntent().getStringExtra("which"));
                intent.putExtra("empId", getIntent().getStringExtra("empId"));
                intent.putExtra("userId", getIntent().getStringExtra("userId"));
                intent.putExtra("empOfficeId", getIntent().getStringExtra("empOfficeId"));
                startActivity(intent);
                finish();
            } else if (getIntent().getStringExtra("which").equals("coligue_attendance")) {
                Intent intent = new Intent(FaceTrackerActivity.this, Submit_Coligue_Attendance.class);
                intent.putExtra("isFaceDetected", isFaceDetected);
                // Coordinates default to 0.0 when the caller passed none.
                intent.putExtra("lat", getIntent().getDoubleExtra("lat", 0.0));
                intent.putExtra("lng", getIntent().getDoubleExtra(("lng"), 0.0));
                intent.putExtra("isAdharOrMob", getIntent().getStringExtra("isAdharOrMob"));
                intent.putExtra("photoPath", getFullRegisterImagePath);
                intent.putExtra("hasPic", "yes");
                intent.putExtra("which", getIntent().getStringExtra("which"));
                intent.putExtra("mobile_number", getIntent().getStringExtra("mobile_number"));
                intent.putExtra("reason_id", getIntent().getStringExtra("reason_id"));
                intent.putExtra("is_InAttendance", getIntent().getStringExtra("is_InAttendance"));
                startActivity(intent);
                finish();
            } else {
                Intent intent;
                if (getIntent().getStringExtra("which").equals("drawer")) {
                    intent = new Intent(FaceTrackerActivity.this, Drawer_Activity.class);
                } else {
                    intent = new Intent(FaceTrackerActivity.this, Group_Photo_Attendance.class);
                }
                intent.putExtra("lat", getIntent().getDoubleExtra("lat", 0.0));
                intent.putExtra("lng", getIntent().getDoubleExtra(("lng"), 0.0));
                intent.putExtra("isFaceDetected", isFaceDetected);
                intent.putExtra("photoPath", getFullRegisterImagePath);
                intent.putExtra("isFaceDetected", isFaceDetected);
                intent.putExtra("photoPath", getFullRegisterImagePath);
                intent.putExtra("hasPic", "yes");
                startActivity(intent);
                finish();
            }

        }

    }
}

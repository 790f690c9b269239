package ch.solrivo.nishtha_att_sys;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ch.solrivo.nishtha_att_sys.activity_classes.SplashActivity_For_Check_Permission_For_Check_Permission;
import stubserver.StubServer;

/**
 * Runs the app the way its users do, on a device stood in by Robolectric: the permissions granted,
 * a signed package, a SIM operator, a device id, Wi-Fi, a location fix near the head office, automatic time in the
 * India time zone, a camera and Firebase's token from shadows of the Play-services classes. The JDK's own TLS serves the stub server
 * (Robolectric's Conscrypt can't). The app talks to the stub server, which
 * each test starts from its seed.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {ShadowFirebaseInstanceId.class, ShadowCameraSource.class},
        instrumentedPackages = {"com.google.firebase.iid", "com.google.android.gms.vision"})
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

    /** The device id the app sends as imei (ANDROID_ID from Android 10 on). */
    public static final String DEVICE_ID = "a1b2c3d4e5f60718";
    /** The head office of stubs/seed.json, where its officer 1001 (mobile 9826010001) works. */
    public static final double HEAD_OFFICE_LAT = 21.2514, HEAD_OFFICE_LNG = 81.6296;

    protected Application app;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void setUpDevice() {
        StubServer.reset();
        app = RuntimeEnvironment.getApplication();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("40445");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        // An installed app is signed (the SMS Retriever hash is made from the signature).
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d06092a864886f70d01010105000382010f00")};
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        moveTo(HEAD_OFFICE_LAT, HEAD_OFFICE_LNG);
        // FileProvider keeps the folders of the first test that shared a file; each test has its own.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A GPS fix at this point, as the device's location provider would report it. */
    protected void moveTo(double lat, double lng) {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(locationManager).simulateLocation(location);
    }

    /** Starts the app from its launcher activity. */
    protected Activity launch() {
        Activity launcher = Robolectric.buildActivity(SplashActivity_For_Check_Permission_For_Check_Permission.class).setup().get();
        return next(launcher);
    }

    /**
     * Waits for the background work the screen started (server requests, the splash's handler) and
     * opens, as the system would, each screen it then starts, until one stays; returns that one.
     */
    protected Activity next(Activity from) {
        Activity current = from;
        for (int hops = 0; hops < 10; hops++) {
            Intent started = waitForStartedActivity(current);
            if (started == null) {
                return current;
            }
            reached(current);
            current = open(started);
        }
        return current;
    }

    /** Called with each screen that hands on to another on its own. */
    protected void reached(Activity screen) {
    }

    /** Opens the screen an intent names, with that intent, and lets the requests it starts come back. */
    protected Activity open(Intent intent) {
        ComponentName component = intent.getComponent();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            waitUntil(() -> !busy());
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The next screen the current one starts, or null once it has been quiet (no request running,
     * nothing started, not finishing) for half a second.
     */
    private Intent waitForStartedActivity(Activity current) {
        long end = System.currentTimeMillis() + 30000;
        long quietSince = System.currentTimeMillis();
        do {
            idle();
            Intent intent = shadowOf(current).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(app).getNextStartedActivity();
            }
            if (intent != null && intent.getComponent() != null) {
                return intent;
            }
            if (current.isFinishing() || busy()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 500) {
                return null;
            }
            SystemClock.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Runs what is due on the main thread, including the splash's delayed hand-on. */
    protected void idle() {
        ShadowLooper.idleMainLooper();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Waits, up to 30 s (a loaded machine is slow), for a condition that background work makes true. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            SystemClock.sleep(20);
            idle();
        }
    }

    /** True while an AsyncTask (every server request of the app) is queued or running. */
    private static boolean busy() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    /** The last toast shown, or null. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /** The texts of the visible views of a screen, or of the dialog on top of it. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

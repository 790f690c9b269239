package ch.solrivo.nishtha_att_sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;

import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.HttpURL_Class;
import ch.solrivo.nishtha_att_sys.activity_classes.Drawer_Activity;
import ch.solrivo.nishtha_att_sys.activity_classes.LoginIntoApp;
import ch.solrivo.nishtha_att_sys.activity_classes.SplashActivity_For_Check_Permission_For_Check_Permission;
import ch.solrivo.nishtha_att_sys.activity_classes.splash_page_for_ICT;
import stubserver.StubServer;

/**
 * Start and account jobs: opening the app, the push token and push
 * messages, login, the device change by OTP, sign-up, the forced update, logout and help, with
 * the main actions of the screens they reach (launcher, Register_Users, UserManual, complaint).
 */
public class AccountJobsTest extends AppTest {

    /** 1001, head office officer with three direct reports. */
    static final String OFFICER = "9826010001";
    /** The SMS Retriever hash of the app as AppTest signs it; a retriever SMS ends with it. */
    static final String APP_HASH = "gv64znHEZJU";

    // ---------------------------------------------------------------- open the app

    @Test
    public void firstRunInitialisesTheMasterDataAndOpensLogin() {
        Activity screen = launch();

        assertEquals(LoginIntoApp.class, screen.getClass());
        assertEquals(6, count("select * from Designation"));
        assertEquals(3, count("select * from office_tbl"));
        assertNull(dialogWith("Update Your App"));
    }

    @Test
    public void launcherAsksForMissingPermissionsAndClosesWhenRefused() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        Activity launcher = Robolectric.buildActivity(SplashActivity_For_Check_Permission_For_Check_Permission.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE), Arrays.asList(request.requestedPermissions));

        shadowOf(launcher).getNextStartedActivity(); // the system's permission dialog
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Please allow all permissions to use the app", toast());
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void loggedInStartRefreshesTheUserFromTheServerAndOpensDrawer() {
        login(OFFICER);
        new DatabaseHandler(app).getWritableDatabase().execSQL("delete from sub_ordinates");

        Activity screen = launch();

        assertEquals(Drawer_Activity.class, screen.getClass());
        assertEquals(3, count("select * from sub_ordinates"));
        assertEquals("1", app.getSharedPreferences("SharedPref", 0).getString("summeryShowingOrNot", null));
    }

    @Test
    public void startAfterAnotherPhoneTookTheAccountLogsOut() throws Exception {
        login(OFFICER);
        otherPhoneTakes(OFFICER);

        Activity screen = launch();

        assertEquals(LoginIntoApp.class, screen.getClass());
        assertEquals("You have successfully logout", toast());
        assertEquals(0, count("select * from user_detail where is_logined = 'Y'"));
        assertEquals(OFFICER, edit(screen, R.id.edtLoginId).getText().toString());
    }

    @Test
    public void startWithoutAReplyToTheRefreshOpensDrawer() {
        login(OFFICER);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = requests.getCompletedTaskCount();
        Activity splash;
        // The server answers the check (task 40, outside its lock) and stops while it holds the refresh (task 24).
        synchronized (StubServer.class) {
            splash = Robolectric.buildActivity(splash_page_for_ICT.class).setup().get();
            waitUntil(() -> requests.getCompletedTaskCount() > done && requests.getActiveCount() > 0);
            StubServer.stop();
        }
        try {
            assertTrue(next(splash) instanceof Drawer_Activity);
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void offlineStartWithLoggedInUserOpensDrawer() {
        login(OFFICER);
        setOnline(false);

        assertTrue(launch() instanceof Drawer_Activity);
    }

    @Test
    public void offlineFirstStartAsksForInternetUntilOnline() {
        setOnline(false);
        Activity splash = launch();
        Dialog noInternet = dialog();
        assertTrue(texts(noInternet.getWindow().getDecorView()).contains("Please turn on mobile data or Wi-Fi, then tap Retry."));

        noInternet.findViewById(R.id.imgViewForRefresh).performClick();
        assertTrue(noInternet.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        setOnline(true);
        noInternet.findViewById(R.id.imgViewForRefresh).performClick();
        assertEquals(LoginIntoApp.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- push token

    @Test
    public void pushTokenIsUploadedAtStartAndByTokenService() {
        launch();
        waitUntil(() -> ShadowFirebaseInstanceId.TOKEN.equals(StubServer.token("device:" + DEVICE_ID)));
        waitUntil(() -> ShadowFirebaseInstanceId.TOKEN.equals(app.getSharedPreferences("app_setting", 0).getString("tokenId", null)));

        login(OFFICER);
        shadowOf(app).clearStartedServices();
        launch();
        Intent tokenService = startedService(TokenService.class);
        Robolectric.buildService(TokenService.class, tokenService).create().startCommand(0, 1);

        waitUntil(() -> ShadowFirebaseInstanceId.TOKEN.equals(StubServer.token("1001")));
    }

    // ---------------------------------------------------------------- push messages

    @Test
    public void pushMessagesShowNotificationsThatOpenTheirImageOrLink() {
        FCMMessageReceiverService service = Robolectric.buildService(FCMMessageReceiverService.class).create().get();
        service.onMessageReceived(push("10", StubServer.baseUrl() + "files/holiday.png", "Office closed on Friday"));
        idle();
        service.onMessageReceived(push("11", "https://www.attendance-portal.example/circular", "New leave circular"));
        idle();

        assertEquals(2, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        List<String> image = texts(open(tap("Office closed on Friday")));
        List<String> link = texts(open(tap("New leave circular")));
        assertEquals("Office closed on Friday", image.get(image.size() - 1));
        assertEquals(Arrays.asList("New leave circular", "https://www.attendance-portal.example/circular"), link.subList(link.size() - 2, link.size()));
    }

    @Test
    public void plainPushMessageOpensTheApp() {
        FCMMessageReceiverService service = Robolectric.buildService(FCMMessageReceiverService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("nishtha@fcm.googleapis.com").addData("message", "Please update your profile").build());

        assertTrue(next(open(tap("Please update your profile"))) instanceof LoginIntoApp);
    }

    // ---------------------------------------------------------------- login

    @Test
    public void loginWithRegisteredNumberOpensDrawer() {
        Activity screen = login(OFFICER);

        assertEquals(Drawer_Activity.class, screen.getClass());
        assertEquals(1, count("select * from user_detail where emp_id = '1001' and is_logined = 'Y'"));
        assertEquals(3, count("select * from sub_ordinates"));
        assertEquals(DEVICE_ID, StubServer.boundImei("1001"));
    }

    @Test
    public void loginChecksTheNumberTyped() {
        Activity login = launch();
        press(login, "Login");
        assertEquals("Enter Nishtha Registered Mobile Number",
                ((TextInputLayout) login.findViewById(R.id.inputLayoutLoginId)).getError().toString());

        edit(login, R.id.edtLoginId).setText("9826010009");
        press(login, "Login");
        assertTrue(next(login) instanceof LoginIntoApp);
        assertEquals("This mobile number is not registered with NISHTHA. Please contact your nodal officer.", toast());
        assertEquals(0, count("select * from user_detail"));
    }

    @Test
    public void offlineLoginTakesOnlyTheNumberStoredOnThePhone() {
        logout(login(OFFICER));
        setOnline(false);
        Activity login = launch();

        edit(login, R.id.edtLoginId).setText("7000010002");
        press(login, "Login");
        assertEquals("This IMEI is registered for another mobile number. Please use correct number or contact help desk !", toast());

        edit(login, R.id.edtLoginId).setText(OFFICER);
        press(login, "Login");
        assertEquals("Login successful !", toast());
        assertTrue(next(login) instanceof Drawer_Activity);
    }

    // ---------------------------------------------------------------- device change

    @Test
    public void deviceChangeByOtpFilledInFromTheSms() throws Exception {
        otherPhoneLogsIn(OFFICER);
        Activity login = launch();
        smsArrives("<#> Your NISHTHA OTP is 123456 " + APP_HASH); // before any OTP is asked for: let be
        edit(login, R.id.edtLoginId).setText(OFFICER);
        press(login, "Login");
        next(login);
        assertEquals("Your NISHTHA account is registered on another mobile phone.", toast());

        ((android.app.AlertDialog) dialogWith("Do you want to change your NISHTHA registered IMEI ?")).getButton(Dialog.BUTTON_POSITIVE).performClick();
        next(login);
        assertEquals("OTP has been sent to your registered mobile number XXXXXX0001.", toast());
        smsArrives("<#> Your NISHTHA OTP is " + StubServer.lastOtp(OFFICER) + " " + APP_HASH);
        next(login);

        assertEquals("Your mobile phone has been changed. Please login now.", toast());
        assertEquals(DEVICE_ID, StubServer.boundImei("1001"));
        press(login, "Login");
        assertTrue(next(login) instanceof Drawer_Activity);
    }

    @Test
    public void deviceChangeChecksTheTypedOtp() throws Exception {
        otherPhoneLogsIn(OFFICER);
        Activity login = launch();
        edit(login, R.id.edtLoginId).setText(OFFICER);
        press(login, "Login");
        next(login);
        ((android.app.AlertDialog) dialogWith("Do you want to change your NISHTHA registered IMEI ?")).getButton(Dialog.BUTTON_POSITIVE).performClick();
        next(login);
        Dialog otp = dialogWith("Verify");
        View root = otp.getWindow().getDecorView();

        press(root, "Verify");
        assertEquals("Please enter OTP", toast());
        String first = StubServer.lastOtp(OFFICER);
        press(root, "Resend OTP");
        next(login);
        assertEquals("A new OTP has been sent to XXXXXX0001.", toast());
        ((EditText) otp.findViewById(R.id.edtOTP)).setText(first);
        press(root, "Verify");
        next(login);
        assertEquals("Wrong OTP. Please check the OTP and try again.", toast());
        assertTrue(otp.isShowing());

        ((EditText) otp.findViewById(R.id.edtOTP)).setText(StubServer.lastOtp(OFFICER));
        press(root, "Verify");
        next(login);
        assertFalse(otp.isShowing());
        assertEquals(DEVICE_ID, StubServer.boundImei("1001"));
    }

    // ---------------------------------------------------------------- sign-up

    @Test
    public void signUpWithPhotoAndOtpThenLogin() {
        Activity login = launch();
        press(login, "Sign Up");
        Activity form = next(login);
        fillSignUp(form, "9755010099");
        // Office and designation are chosen before the photo, and kept across it.
        ((Spinner) form.findViewById(R.id.spinDist)).setSelection(1);
        idle();
        ((Spinner) form.findViewById(R.id.spinOffice)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinDesignation)).setSelection(2);
        form = photo(form);
        press(form, "Submit");
        next(form);
        assertEquals("OTP sent to your mobile number XXXXXX0099.", toast());

        Dialog otp = dialogWith("Verify");
        ((EditText) otp.findViewById(R.id.edtOTP)).setText(StubServer.lastOtp("9755010099"));
        press(otp.getWindow().getDecorView(), "Verify");
        next(form);
        assertEquals("Registration complete. Please login with your mobile number.", toast());
        assertTrue(form.isFinishing());

        edit(login, R.id.edtLoginId).setText("9755010099");
        press(login, "Login");
        Activity drawer = next(login);
        assertEquals(Drawer_Activity.class, drawer.getClass());
        assertEquals(1, count("select * from user_detail where mobile_number = '9755010099' and office_id = '3' and is_logined = 'Y'"));
        assertEquals("Kavita Sahu\nAssistant Engineer\n9755010099", ((TextView) drawer.findViewById(R.id.txtViewForUserOrShopName)).getText().toString());
    }

    @Test
    public void signUpChecksThePhotoAndTheNumber() {
        Activity login = launch();
        press(login, "Sign Up");
        Activity form = next(login);
        fillSignUp(form, OFFICER);
        press(form, "Submit");
        assertEquals("Take the photo", toast());

        form = photo(form);
        press(form, "Submit");
        next(form);
        assertEquals("This mobile number is already registered with NISHTHA.", toast());
        assertNull(dialogWith("Verify"));
    }

    // ---------------------------------------------------------------- forced update

    @Test
    public void olderAppIsToldToUpdateOnLoginAndInDrawer() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";

        Activity login = launch();
        assertNotNull(dialogWith("You are using an older version.\nPlease update your NISHTA app."));
        edit(login, R.id.edtLoginId).setText(OFFICER);
        press(login, "Login");
        Activity drawer = next(login);

        Dialog update = dialogWith("You are using an older version.\nPlease update your NISHTHA app.");
        ((androidx.appcompat.app.AlertDialog) update).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(drawer).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=ch.solrivo.nishtha_att_sys", store.getDataString());
    }

    // ---------------------------------------------------------------- logout

    @Test
    public void logoutFromDrawerMenuOpensLoginWithTheNumber() {
        Activity login = logout(login(OFFICER));

        assertTrue(login instanceof LoginIntoApp);
        assertEquals("You have successfully logout", toast());
        assertEquals(0, count("select * from user_detail where is_logined = 'Y'"));
        assertEquals(OFFICER, edit(login, R.id.edtLoginId).getText().toString());
    }

    // ---------------------------------------------------------------- help

    @Test
    public void helpOffersTheWebsiteAndTheHelpline() {
        Activity login = launch();
        press(login, "Visit our website");
        assertEquals("http://www.vendor.example", shadowOf(login).getNextStartedActivity().getDataString());

        Activity drawer = login(OFFICER);
        shadowOf(drawer).clickMenuItem(R.id.help);
        Activity help = next(drawer);
        press(help, "Helpline: 05550100100 (tap to call)");
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:05550100100", dial.getDataString());
    }

    @Test
    public void userManualListsTheManualsAndOpensOne() {
        Activity help = help();
        press(help, "User Manual");
        Activity manuals = next(help);

        ListView list = manuals.findViewById(R.id.listViewForUserManual);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("2. Leave", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        assertEquals(StubServer.baseUrl() + "pdf/Leave.pdf", shadowOf(manuals).getNextStartedActivity().getDataString());
    }

    @Test
    public void faqShowsEachQuestionWithItsAnswerOneAtATime() {
        Activity help = help();
        press(help, "FAQ");
        Activity faq = next(help);

        ExpandableListView list = faq.findViewById(R.id.faqExpandable);
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        assertEquals(Arrays.asList("I changed my mobile phone. What now?"), texts(list.getExpandableListAdapter().getGroupView(1, false, null, list)));
        assertEquals(Arrays.asList("Log in on the new phone; when asked, request the OTP to change the registered device and enter it."),
                texts(list.getExpandableListAdapter().getChildView(1, 0, true, null, list)));
        list.expandGroup(1);
        list.expandGroup(2);
        assertFalse(list.isGroupExpanded(1));
        assertTrue(list.isGroupExpanded(2));
    }

    @Test
    public void faqShowsTheMessageOfAFalseReply() {
        // A reply with status false and a message, as the server gives for a request it can't serve.
        String faq = HttpURL_Class.getusermannual;
        HttpURL_Class.getusermannual = StubServer.baseUrl() + "api/user/dataforfreez";
        try {
            Activity help = help();
            press(help, "FAQ");
            next(help);
            assertEquals("Employee not found", toast());
        } finally {
            HttpURL_Class.getusermannual = faq;
        }
    }

    @Test
    public void complaintIsRegisteredWithItsReason() {
        Activity help = help();
        press(help, "Register Complaint");
        Activity form = next(help);

        Spinner reasons = form.findViewById(R.id.spnComplainReason);
        assertEquals(4, reasons.getAdapter().getCount());
        press(form, "Submit");
        assertEquals("Please describe your complaint", toast());
        reasons.setSelection(1);
        edit(form, R.id.edtComplainRemark).setText("The app says my number is not registered");
        press(form, "Submit");
        next(form);
        assertEquals("Your complaint is registered (number 1).", toast());
        assertTrue(form.isFinishing());
    }

    @Test
    public void faqAndComplaintNeedInternet() {
        Activity help = help();
        setOnline(false);

        press(help, "FAQ");
        assertEquals("No internet available ", toast());
        press(help, "Register Complaint");
        assertEquals("No internet available", toast());
        assertNull(shadowOf(help).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    /** The help screen, from the login screen's Help link. */
    Activity help() {
        Activity login = launch();
        press(login, "Help");
        return next(login);
    }

    static void fillSignUp(Activity form, String mobile) {
        edit(form, R.id.edtFirstName).setText("Kavita");
        edit(form, R.id.edtLastName).setText("Sahu");
        edit(form, R.id.edtMobileNumber).setText(mobile);
        edit(form, R.id.edtPassword).setText("kavita@123");
        edit(form, R.id.edtConfPassword).setText("kavita@123");
    }

    /** Taps the picture, takes the photo with the camera's button, and returns the form it goes back to. */
    Activity photo(Activity form) {
        form.findViewById(R.id.imgViewUserPhoto).performClick();
        Activity camera = next(form);
        camera.findViewById(R.id.btnCapture).performClick();
        return next(camera);
    }

    /** Starts the app, types the mobile number and presses Login; returns the screen reached. */
    Activity login(String mobile) {
        Activity login = launch();
        edit(login, R.id.edtLoginId).setText(mobile);
        press(login, "Login");
        return next(login);
    }

    /** Logout from the Drawer's menu, confirmed; returns the screen reached. */
    Activity logout(Activity drawer) {
        ListView menu = drawer.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (texts(row).contains(drawer.getString(R.string.logout))) {
                menu.performItemClick(row, i, i);
                break;
            }
        }
        ((androidx.appcompat.app.AlertDialog) dialogWith("Do you want to logout ?")).getButton(Dialog.BUTTON_POSITIVE).performClick();
        return next(drawer);
    }

    static EditText edit(Activity screen, int id) {
        return screen.findViewById(id);
    }

    static void press(Activity screen, String label) {
        press(screen.getWindow().getDecorView(), label);
    }

    /** Clicks the visible clickable view showing this text. */
    static void press(View root, String label) {
        View view = find(root, label);
        assertNotNull("no view " + label, view);
        view.performClick();
    }

    private static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && view.isClickable() && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The showing dialog that has this text, or null. */
    static Dialog dialogWith(String text) {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    int count(String sql) {
        Cursor cursor = new DatabaseHandler(app).getInfoFromDB(sql);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /** Mobile data and Wi-Fi on or off. */
    void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
    }

    Intent startedService(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /** What tapping the notification showing this text starts. */
    Intent tap(String text) {
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (text.equals(n.extras.getString(Notification.EXTRA_TEXT))) {
                return shadowOf(n.contentIntent).getSavedIntent();
            }
        }
        throw new AssertionError("no notification " + text);
    }

    static RemoteMessage push(String type, String url, String message) {
        return new RemoteMessage.Builder("nishtha@fcm.googleapis.com").addData("type", type).addData("url", url).addData("message", message).build();
    }

    /** The SMS Retriever's broadcast, as Play services sends it when the SMS with the app's hash arrives. */
    void smsArrives(String text) {
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text);
        app.sendBroadcast(sms);
        idle();
    }

    /** Another phone logs in with this number (and so holds the account if nobody did). */
    static void otherPhoneLogsIn(String mobile) throws Exception {
        serverPost("user/loginuser", "mobile_number", mobile, "password", "", "imei", "other-phone-id", "imei2", "");
    }

    /** Another phone moves the account to itself with the OTP sent to the number. */
    static void otherPhoneTakes(String mobile) throws Exception {
        serverPost("user/sendotpforchangeimei", "mobile_number", mobile);
        JSONObject reply = serverPost("user/changeimei", "OTP", StubServer.lastOtp(mobile), "mobile_number", mobile, "imei", "other-phone-id");
        assertEquals("true", reply.getString("status"));
    }

    static JSONObject serverPost(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(StubServer.baseUrl() + "api/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }
}

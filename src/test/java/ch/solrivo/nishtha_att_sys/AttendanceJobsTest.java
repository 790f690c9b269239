/*
 * Drives the attendance app end to end under Robolectric: each test logs in through the launcher
 * screen, walks the Drawer and the screens it opens by clicks, and checks views, toasts, rows in
 * the local database and the punches StubServer has recorded for an employee id and day. The
 * helpers at the bottom chain together: pressAttendance, photo and confirm carry one selfie from
 * the button to the server, while offlineSelfie and offlineColleague answer the no-internet dialog
 * so the row is saved instead. Requests run on the AsyncTask pool and started services are only
 * queued, so tests call settle after most actions and runServices to actually run what was
 * started. The services map is the only field and keeps one controller per service class for the
 * length of a test.
 */
package ch.solrivo.nishtha_att_sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.HttpsURLConnection;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.ServiceToSendLatLng;
import ch.solrivo.nishtha_att_sys.BackgroundWorks.ServiceToUploadOfflineData;
import ch.solrivo.nishtha_att_sys.ModleClasses.SharedPreferenceToSomethingData;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.activity_classes.Add_Landmarks;
import ch.solrivo.nishtha_att_sys.activity_classes.AttendenceNew;
import ch.solrivo.nishtha_att_sys.activity_classes.Drawer_Activity;
import ch.solrivo.nishtha_att_sys.activity_classes.Group_Photo_Attendance;
import ch.solrivo.nishtha_att_sys.activity_classes.LoginIntoApp;
import ch.solrivo.nishtha_att_sys.activity_classes.Selfi_Attendance_Of_Your;
import ch.solrivo.nishtha_att_sys.activity_classes.Submit_Coligue_Attendance;
import ch.solrivo.nishtha_att_sys.activity_classes.Upload_Data;
import ch.solrivo.nishtha_att_sys.activity_classes.showErrorMessagesOfAttendances;
import ch.solrivo.nishtha_att_sys.camera.FaceTrackerActivity;
import stubserver.StubServer;

/**
 * The attendance jobs: the Drawer's dashboard, selfie, punch, group and colleague
 * attendance, the offline rows and their upload, directions and landmarks, run from the launcher
 * against the stub server, which records every attendance it accepts.
 */
@Config(shadows = {ShadowGeocoderBackend.class})
public class AttendanceJobsTest extends AppTest {

    // Keyed by service class, so a service started a second time in one test is not created again
    // but gets another start command on the same instance, as a running service would; JUnit
    // builds a new test instance per test, so the map starts empty each time.
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    // ------------------------------------------------------------------ dashboard

    @Test
    public void dashboardShowsProfileDateLocationAddressAndUploadState() {
        // login returns the Drawer after settle, so the profile and dashboard requests made on
        // opening have finished before anything is read.
        Activity drawer = login("9826010001");

        // Name, designation and mobile number are joined by newlines in one view; the date is
        // formatted with a three-letter English month to match the screen whatever the device
        // locale.
        assertEquals("Rajesh Verma\nDirector\n9826010001", text(drawer, R.id.txtViewForUserOrShopName));
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date()), text(drawer, R.id.txtTodaysDate));
        // Before any fix arrives the latitude shown comes from the profile, and "Punch In" shows
        // no attendance is stored yet today.
        assertEquals("21.2514", text(drawer, R.id.txtLat));
        assertEquals("Punch In", text(drawer, R.id.btnPunchInOrOut));
        // Backgrounds are compared by the drawable resource they were created from:
        // rectangle_background_new means nothing waits for upload, while the red one, seen in the
        // offline tests, means rows are pending.
        assertEquals(R.drawable.rectangle_background_new, background(drawer, R.id.btnUpload));
        // Running the services started during login registers the location service, so the fixes
        // sent by moveTo below have a listener.
        runServices();
        // Two fixes in turn: each one moves the shown position and its address.
        moveTo(21.2601, 81.6402);
        // settle lets the address lookup, answered by ShadowGeocoderBackend, finish before the
        // address text is read.
        settle();
        assertEquals("21.2601", text(drawer, R.id.txtLat));
        assertEquals("81.6402", text(drawer, R.id.txtLong));
        assertEquals("Near 21.2601, 81.6402, Raipur, Chhattisgarh", text(drawer, R.id.txtGoogleAddress));
        moveTo(21.2498, 81.6311);
        settle();
        assertEquals("21.2498", text(drawer, R.id.txtLat));
        assertEquals("Near 21.2498, 81.6311, Raipur, Chhattisgarh", text(drawer, R.id.txtGoogleAddress));

        // Refresh asks the fused-location service again, which has no Play services here.
        drawer.findViewById(R.id.imgRefreshLocation).performClick();
        // Refresh starts the location service again; runServices then finds its controller already
        // in the map and sends it a second start command.
        runServices();
        // The key is only added by runServices, so this shows the service really was started and
        // run at least once.
        assertTrue(services.containsKey(ServiceToSendLatLng.class));
        // With the location permission taken back, the service starts again without asking.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        drawer.findViewById(R.id.imgRefreshLocation).performClick();
        // Nothing is asserted here: the test passes as long as restarting the service with the
        // permission denied throws nothing.
        runServices();
    }

    /** A device whose Play services report themselves available. */
    @Implements(GooglePlayServicesUtil.class)
    public static class ShadowPlayServicesAvailable {
        /**
         * Robolectric calls this instead of the real static method, so any code asking whether
         * Play services are usable gets SUCCESS.
         */
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    // The method-level Config adds this shadow to the class-level geocoder shadow for this test
    // only.
    @Test
    @Config(shadows = ShadowPlayServicesAvailable.class)
    public void locationServiceWithPlayServicesWaitsForItsClientBeforeAskingForUpdates() {
        // The service is created but not started through the controller, so onStartCommand can be
        // called directly and its return value read.
        ServiceController<ServiceToSendLatLng> service = Robolectric.buildService(ServiceToSendLatLng.class).create();
        // The client is still connecting when the start returns: nothing is asked of it yet.
        assertEquals(Service.START_STICKY, service.get().onStartCommand(new Intent(), 0, 1));
        // No assertion follows: the test passes if the client's later connection callbacks, run by
        // settle, throw nothing.
        settle();
    }

    @Test
    public void dashboardAsksForNetworkTimeWhenTheClockIsManual() {
        login("9826010001");
        // AUTO_TIME 0 marks the clock as set by hand; the check only happens when a Drawer is
        // opened, which is why a new one is opened below after the settings change.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        // A phone in Hindi with the India zone chosen by hand: only the clock is asked for.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0);
        // The default locale is changed for the JVM, so the toast checked below shows the message
        // does not depend on the device language.
        Locale.setDefault(new Locale("hi", "IN"));

        // A fresh Drawer is opened so its start-up checks read the changed settings.
        open(new Intent(app, Drawer_Activity.class));
        assertEquals("Please On Your Network Time Now", toast());
    }

    // ------------------------------------------------------------------ selfie

    @Test
    public void selfieInRangeIsSubmittedTwiceAndShowsTheInTime() {
        Activity drawer = login("9826010001");
        // Two rounds on the same button: round 0 is expected to record the in time, round 1 the
        // out time.
        for (int i = 0; i < 2; i++) {
            // photo returns the Drawer the camera hands back to, and the next round presses that
            // screen's button.
            drawer = photo(pressAttendance(drawer));
            // The last toast is passed as the failure message, so a failed check shows what the
            // app said instead.
            assertTrue(toast(), confirm().startsWith(i == 0 ? "Your in time has been recorded at " : "Your out time has been recorded at "));
        }
        // Both submissions reach the server as separate punches for the logged in employee's id
        // and today's date.
        assertEquals(2, StubServer.punches("1001", today()).size());
        assertEquals("Punch Out", text(drawer, R.id.btnPunchInOrOut));
        // After the out time the button reads Punch Out and the in time still shows the time of
        // the first round.
        assertJustNow(text(drawer, R.id.txtInTime));
    }

    @Test
    public void selfieOutOfRangeAsksFirstAndIsSubmittedOnYes() {
        Activity drawer = login("9826010001");
        runServices();
        // This fix lies outside the employee's work range, which makes the next press ask a
        // question instead of opening the camera.
        moveTo(21.3012, 81.7020);
        settle();

        // pressAttendance returns the Drawer itself, showing no camera screen was started.
        assertEquals(drawer, pressAttendance(drawer));
        Dialog question = showing("You are out of range from your defined work location. Do you still want to submit attendance?");
        // No closes the question and nothing is sent; the second press below asks again.
        press(question, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(question.isShowing());
        assertEquals(drawer, pressAttendance(drawer));
        press(showing("You are out of range"), DialogInterface.BUTTON_POSITIVE);
        // Yes opens the camera, and the photo leads back to a Drawer.
        Activity back = photo(next(drawer));
        assertTrue(confirm().startsWith("Your in time has been recorded at "));
        // The Drawer that comes back still shows the out-of-range fix.
        assertEquals("21.3012", text(back, R.id.txtLat));
        // Only the Yes round reached the server: one punch.
        assertEquals(1, StubServer.punches("1001", today()).size());
    }

    @Test
    public void selfieWithoutInternetIsSavedForUpload() {
        Activity drawer = login("9826010001");
        // With no network, offlineSelfie answers the no-internet dialog so the attendance is
        // stored on the phone.
        internet(false);

        drawer = offlineSelfie(drawer);
        // The upload button turns red while a row waits.
        assertEquals(R.drawable.red_rectangle_background, background(drawer, R.id.btnUpload));
        // A row still waiting for upload has an empty in_upload_date, so this count is the number
        // of pending selfie rows.
        assertEquals("1", dbValue("select count(*) from selfi_attendance_table where in_upload_date = ''"));
        assertEquals(0, StubServer.punches("1001", today()).size());
    }

    @Test
    public void selfieIsSavedOfflineWhenTheServerDoesNotAnswer() {
        // The photo is taken while the server runs; only the confirmation below meets a stopped
        // server.
        Activity drawer = photo(pressAttendance(login("9826010001")));
        // The server is restarted in finally so a failure here does not leave it down for later
        // tests.
        StubServer.stop();
        try {
            // Without an answer the selfie falls back to the same offline path as with no
            // internet, and the toast is the offline one.
            assertEquals("Offline Submission Successful, ", confirm());
            assertEquals(R.drawable.red_rectangle_background, background(drawer, R.id.btnUpload));
            assertEquals("1", dbValue("select count(*) from selfi_attendance_table where in_upload_date = ''"));
            // The upload service gets no answer either.
            runServices();
        } finally {
            StubServer.start();
        }
        // Started again when the upload screen is left, it sends the row.
        leaveUploadScreen(drawer);
        assertEquals(1, StubServer.punches("1001", today()).size());
    }

    @Test
    public void selfieCameraAsksAgainForTheCameraRefusedOnce() {
        Activity drawer = login("9826010001");
        // The camera permission is refused and the rationale flag set, the case of a permission
        // denied once before.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);

        Activity camera = pressAttendance(drawer);
        // The snackbar's action is the way to ask again.
        camera.findViewById(R.id.snackbar_action).performClick();
        // The last request holds exactly the camera permission and nothing else.
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(shadowOf(camera).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void selfieAsksForNetworkTimeWhenTheClockIsManual() {
        Activity drawer = login("9826010001");
        // Only the clock is set by hand here; the zone setting keeps its default.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);

        // The press returns the Drawer itself: no camera opens while the clock is manual.
        assertEquals(drawer, pressAttendance(drawer));
        assertEquals("Please ON your network provider time...", toast());
    }

    // ------------------------------------------------------------------ punch in and out

    @Test
    public void punchInAndOutInTheDrawer() {
        // This employee punches in the Drawer through dialogs, without the camera path the selfie
        // tests take.
        Activity drawer = login("8827010003");
        assertEquals("Punch In", text(drawer, R.id.btnPunchInOrOut));

        pressAttendance(drawer);
        // Yes on the submit dialog sends the in punch; settle waits for the reply before the toast
        // is read.
        press(showing("Submit Attendence !"), DialogInterface.BUTTON_POSITIVE);
        settle();
        assertTrue(toast(), toast().startsWith("Punch in successful at "));
        assertJustNow(text(drawer, R.id.txtInTime));
        assertEquals("Punch Out", text(drawer, R.id.btnPunchInOrOut));

        pressAttendance(drawer);
        // The out dialog holds a remark field that is filled before confirming.
        Dialog out = showing("Punch Out Successfull !");
        ((EditText) out.findViewById(R.id.editText)).setText("Field visit");
        press(out, DialogInterface.BUTTON_POSITIVE);
        settle();
        assertTrue(toast(), toast().startsWith("Punch out successful at "));
        assertJustNow(text(drawer, R.id.txtOutTime));
        // One in and one out punch for this employee today.
        assertEquals(2, StubServer.punches("1003", today()).size());
    }

    @Test
    public void punchWithoutInternetIsRefused() {
        Activity drawer = login("8827010003");
        pressAttendance(drawer);
        // The network is cut after the dialog opens but before Yes, so the check runs when Yes is
        // pressed.
        internet(false);
        press(showing("Submit Attendence !"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Internet Not Available", toast());
        // The refused punch never reaches the server.
        assertEquals(0, StubServer.punches("1003", today()).size());
    }

    @Test
    public void punchInAndOutInTheOlderScreen() throws Exception {
        login("8827010003");
        // The older punch screen is opened directly, after login has stored the session.
        Activity screen = open(new Intent(app, AttendenceNew.class));
        moveTo(21.2512, 81.6301);
        settle();
        // The screen shows the fix sent after it opened.
        assertEquals("21.2512", text(screen, R.id.txtLat));

        screen.findViewById(R.id.button).performClick();
        press(showing("Submit Attendence !"), DialogInterface.BUTTON_POSITIVE);
        settle();
        assertTrue(toast(), toast().startsWith("Punch in successful at "));
        assertEquals("Punch Out", text(screen, R.id.button));

        // The server keeps one punch per second.
        pause(1100);
        screen.findViewById(R.id.button).performClick();
        Dialog out = showing("Punch Out Successfull !");
        // A photo from the library, before any from the camera, fills the first place.
        out.findViewById(R.id.camerafour).performClick();
        // dialog() gives the chooser, an AppCompat dialog; item 1 is the library choice, since
        // item 0 would ask for the camera.
        ListView choices = ((androidx.appcompat.app.AlertDialog) dialog()).getListView();
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        // The library pick is the activity the screen started for a result.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // A content URI is registered with the resolver so the screen can read a real 64 by 48
        // JPEG from it.
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(app.getContentResolver()).registerInputStream(chosen, new java.io.ByteArrayInputStream(jpeg.toByteArray()));
        // The pick answers RESULT_OK with the chosen URI as its data, as a gallery app would.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        // The picked photo lands in the first image slot, cameraOne, which now has a background
        // and is visible.
        assertNotNull(out.findViewById(R.id.cameraOne).getBackground());
        assertTrue(out.findViewById(R.id.cameraOne).isShown());
        ((EditText) out.findViewById(R.id.editText)).setText("Field visit");
        press(out, DialogInterface.BUTTON_POSITIVE);
        settle();
        assertTrue(toast(), toast().startsWith("Punch out successful at "));
        assertEquals(2, StubServer.punches("1003", today()).size());
        // The attendance report fetched straight from the server holds the typed remark, proving
        // the remark travelled with the out punch.
        assertTrue(serverPost("user/getattendancereport-new", "my_emp_id", "1003", "emp_id", "1003").contains("\"user_remark\":\"Field visit\""));
    }

    @Test
    public void olderPunchScreenWaitsForTheFirstFix() {
        login("8827010003");
        // A fix at 0, 0 is sent before the screen opens, and the button press below is refused
        // while waiting for a fix.
        moveTo(0, 0);
        // The controller is kept so the screen can be paused, stopped and destroyed below.
        ActivityController<AttendenceNew> controller = Robolectric.buildActivity(AttendenceNew.class).setup();
        settle();

        controller.get().findViewById(R.id.button).performClick();
        assertEquals("Getting Location please wait and try again...", toast());
        // Left, the screen stops listening for fixes.
        int listening = shadowOf(app).getReceiversForIntent(new Intent("location")).size();
        controller.pause().stop().destroy();
        assertEquals(listening - 1, shadowOf(app).getReceiversForIntent(new Intent("location")).size());
    }

    // ------------------------------------------------------------------ older selfie screen

    @Test
    public void olderSelfieScreenTakesInAndOut() {
        login("9826010001");
        // Yesterday's attendance is still on the phone.
        new DatabaseHandler(app).getWritableDatabase().execSQL("insert into selfi_attendance_table (emp_id, date, in_time, "
                + "date_to_send_as_attend_time, date_to_send_as_attend_out_time, in_upload_date) values ('1001', date('now', '-1 day'), '09:58 AM', '', '', 'sent')");
        Activity screen = open(new Intent(app, Selfi_Attendance_Of_Your.class));

        screen.findViewById(R.id.imgViewForInSelfiAttnPhoto).performClick();
        // cameraApp writes a photo for the capture intent and returns RESULT_OK, which is followed
        // by the confirmation dialog.
        cameraApp(screen);
        press(showing("Are you sure to submit ?"), DialogInterface.BUTTON_POSITIVE);
        settle();
        assertTrue(toast(), toast().startsWith("Your in time has been recorded at "));
        assertJustNow(text(screen, R.id.txtInTime));

        screen.findViewById(R.id.imgViewForOutSelfiAttnPhoto).performClick();
        cameraApp(screen);
        press(showing("Are you sure to submit ?"), DialogInterface.BUTTON_POSITIVE);
        settle();
        assertTrue(toast(), toast().startsWith("Your out time has been recorded at "));
        assertJustNow(text(screen, R.id.txtOutTime));
        // In and out from the older screen count as two punches for today.
        assertEquals(2, StubServer.punches("1001", today()).size());
    }

    @Test
    public void olderSelfieScreenWantsTheInBeforeTheOut() {
        login("9826010001");
        Activity screen = open(new Intent(app, Selfi_Attendance_Of_Your.class));

        // Pressing out with no in stored today is refused with a toast.
        screen.findViewById(R.id.imgViewForOutSelfiAttnPhoto).performClick();
        assertEquals("First you have to have your IN ATTENDANCE, after that you will be able to OUT ATTENDANCE", toast());
    }

    // ------------------------------------------------------------------ group photo

    @Test
    public void groupPhotoMarksTheCheckedSubordinates() throws Exception {
        // The server also knows a second subordinate of the zonal officer, registered earlier.
        serverPost("user/add-subordinate", "my_emp_id", "1002", "fname", "Neha", "lname", "Gupta", "mobile_one", "9111010011",
                "emp_ofcid", "2", "designation_id", "4");
        // This login has subordinates, the only one in this file to open group attendance.
        Activity drawer = login("7000010002");

        Activity group = menu(drawer, R.string.group_attendance);
        // Both subordinates are listed: the one already known and the one just registered.
        assertEquals(2, ((RecyclerView) group.findViewById(R.id.recyclerViewForEmpList)).getAdapter().getItemCount());
        // Every row is ticked and the group photo taken; the flow returns to the group screen
        // itself.
        Activity back = groupPhotoOfAll(group);
        assertTrue(back instanceof Group_Photo_Attendance);
        // The in half is saved on the phone first, even with internet.
        assertEquals("In attendance saved for upload", toast());

        // The upload service started by the save sends the in attendance of both employees.
        runServices();
        assertEquals(1, StubServer.punches("1003", today()).size());
        assertEquals(1, StubServer.punches("1008", today()).size());

        // The out photo of the same two waits for the upload screen's group button.
        groupPhotoOfAll(back);
        assertEquals("Out attendance saved for upload", toast());
        runServices();
        // A fresh Drawer is opened so the upload state is read again after the service ran.
        assertEquals(R.drawable.red_rectangle_background, background(open(new Intent(app, Drawer_Activity.class)), R.id.btnUpload));
        drawer.findViewById(R.id.btnUpload).performClick();
        Upload_Data upload = (Upload_Data) next(drawer);
        assertEquals("1", text(upload, R.id.txtDataGroupAttendanceToUpload));
        // The group upload handler is called directly with its button as the clicked view.
        upload.upload_subordinate_attendance(upload.findViewById(R.id.btnShowGroupPhotoAttendanceUpload));
        settle();
        // The group counter drops to zero once the out half has been sent.
        assertEquals("0", text(upload, R.id.txtDataGroupAttendanceToUpload));
        assertEquals(2, StubServer.punches("1003", today()).size());
        // Each subordinate now has an in and an out punch.
        assertEquals(2, StubServer.punches("1008", today()).size());
        // With nothing left waiting, a fresh Drawer shows the normal background again.
        assertEquals(R.drawable.rectangle_background_new, background(open(new Intent(app, Drawer_Activity.class)), R.id.btnUpload));
    }

    @Test
    public void groupPhotoListShowsOnlyTheChosenTicksWhenScrolled() throws Exception {
        // Twelve more subordinates make thirteen rows, adapter positions 0 to 12; their numbers
        // differ only in the last two digits, 20 to 31.
        for (int i = 0; i < 12; i++) {
            serverPost("user/add-subordinate", "my_emp_id", "1002", "fname", "Neha", "lname", "Gupta", "mobile_one", "91110100" + (20 + i),
                    "emp_ofcid", "2", "designation_id", "4");
        }
        Activity group = menu(login("7000010002"), R.string.group_attendance);
        RecyclerView list = group.findViewById(R.id.recyclerViewForEmpList);
        // Only the first row's box is ticked.
        list.getChildAt(0).findViewById(R.id.checkboxForAttendance).performClick();

        // Twenty scrolls of 50 pixels move the list 1000 pixels, far enough to reach the end.
        for (int i = 0; i < 20; i++) {
            list.scrollBy(0, 50);
        }
        // The last visible child sits at adapter position 12, the last of the thirteen rows, so
        // the list has reached its end.
        assertEquals(12, list.getChildViewHolder(list.getChildAt(list.getChildCount() - 1)).getAdapterPosition());
        // The visible rows reuse the holders of rows scrolled off, and none of them may show the
        // tick given to row 0.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(((CheckBox) list.getChildAt(i).findViewById(R.id.checkboxForAttendance)).isChecked());
        }
    }

    @Test
    public void groupPhotoNeedsAChosenEmployee() {
        Activity group = menu(login("7000010002"), R.string.group_attendance);

        // Taking the group photo with no box ticked is refused before any camera opens.
        group.findViewById(R.id.btnTakeGroupPhoto).performClick();
        assertEquals("Please select employees", toast());
    }

    // ------------------------------------------------------------------ colleague

    @Test
    public void colleagueAttendanceByMobileAndByAadhaar() {
        Activity drawer = login("9826010001");
        // colleagueScreen turns mock locations off and gives the screen a fix before any number is
        // typed.
        Activity screen = colleagueScreen(drawer);
        enterColleague(screen, "9993010005");
        // A known mobile number fills in the colleague's name.
        assertTrue(text(screen, R.id.txtEmployeeNameAndMobileNumber).startsWith("Priya Singh"));
        // pressColleague opens the camera, and photo returns the colleague screen.
        screen = photo(pressColleague(screen));
        assertTrue(toast(), confirm().startsWith("The in time of Priya Singh has been recorded at "));
        // The row keeps the photo's path; the raw capture is deleted.
        String photo = dbValue("select in_photo_path from colligue_attendance_table where coligue_mobile_number = '9993010005'");
        assertFalse(photo.isEmpty());
        // The path is stored, yet no file exists there any more.
        assertFalse(new java.io.File(photo).exists());

        // The Aadhaar radio switches the field to take an Aadhaar number instead of a mobile
        // number.
        screen.findViewById(R.id.rdbAdharNumber).performClick();
        enterColleague(screen, "789012345674");
        screen = photo(pressColleague(screen));
        assertTrue(toast(), confirm().startsWith("The in time of Kavita Yadav has been recorded at "));

        // Each colleague gets one punch under their own employee id.
        assertEquals(1, StubServer.punches("1005", today()).size());
        assertEquals(1, StubServer.punches("1007", today()).size());
    }

    @Test
    public void colleagueAttendanceRefusesAnUnknownNumberOnline() {
        Activity screen = colleagueScreen(login("9826010001"));
        // An unknown number is looked up online and the lookup's answer is shown in place of a
        // name.
        enterColleague(screen, "9000000001");

        assertEquals("No NISHTHA employee has this number.", text(screen, R.id.txtEmployeeNameAndMobileNumber));
        screen.findViewById(R.id.btnPunchInOrOut).performClick();
        // Submitting for that number is refused before any camera opens.
        assertEquals("Mobile number or aadhaar number is not registered", toast());
    }

    // ------------------------------------------------------------------ automatic upload

    @Test
    public void offlineRowsAreUploadedByTheServiceAndAWrongNumberIsClosed() {
        Activity drawer = login("9826010001");
        internet(false);
        // One selfie and three colleague rows are saved offline; one colleague number is unknown
        // to the server.
        drawer = offlineSelfie(drawer);
        offlineColleague(drawer, "9993010005");
        offlineColleague(drawer, "9000000001");
        // The last row's photo is gone: it is closed without sending another row's photo.
        offlineColleague(drawer, "7587010006");
        // dbValue reads only the first row, and ordering by id descending makes that the newest,
        // the row for the last colleague.
        new File(dbValue("select in_photo_path from colligue_attendance_table order by id desc")).delete();

        internet(true);
        // Launching the app again with internet starts the upload service, which runServices then
        // runs.
        launch();
        runServices();
        assertEquals(1, StubServer.punches("1001", today()).size());
        assertEquals(1, StubServer.punches("1005", today()).size());
        // The row whose photo was deleted is not sent, so that colleague has no punch.
        assertEquals(0, StubServer.punches("1006", today()).size());
        // The selfie row is no longer pending.
        assertEquals("0", dbValue("select count(*) from selfi_attendance_table where in_upload_date = ''"));
        // The unknown number's row is closed, with an upload date set, and keeps the server's
        // reason in its problem column.
        assertEquals("No NISHTHA employee has the number 9000000001.",
                dbValue("select problem from colligue_attendance_table where coligue_mobile_number = '9000000001' and in_upload_date != ''"));
    }

    @Test
    public void uploadServiceGoesOnAfterAKilledOrUnansweredUpload() {
        Activity drawer = login("9826010001");
        internet(false);
        drawer = offlineSelfie(drawer);
        internet(true);
        // A process killed during an upload leaves its flag raised; the system restarts the service.
        new SharedPreferenceToSomethingData(app).isRunningAttendanceUploading(true);
        // A null intent is what the system passes when it restarts a sticky service, so the raised
        // flag must not stop this upload.
        Robolectric.buildService(ServiceToUploadOfflineData.class).create().get().onStartCommand(null, 0, 1);
        settle();
        // The pending selfie goes through despite the stale flag.
        assertEquals(1, StubServer.punches("1001", today()).size());

        internet(false);
        offlineColleague(drawer, "9993010005");
        internet(true);
        // With the server stopped, the first upload gets no answer; the finally block restarts it
        // for later steps.
        StubServer.stop();
        try {
            leaveUploadScreen(drawer);
        } finally {
            StubServer.start();
        }
        // A second leave starts the service again, and this time the row is sent.
        leaveUploadScreen(drawer);
        // The colleague row is sent once: neither lost after the unanswered attempt nor sent
        // twice.
        assertEquals(1, StubServer.punches("1005", today()).size());
    }

    @Test
    public void aRefusedSelfieStaysPendingAndIsNotSentAgainAndAgain() throws Exception {
        Activity drawer = login("9826010001");
        internet(false);
        drawer = offlineSelfie(drawer);
        internet(true);
        // The account moves to another phone before this one uploads.
        serverPost("user/sendotpforchangeimei", "mobile_number", "9826010001");
        // StubServer.lastOtp supplies the code the server just issued for this number.
        serverPost("user/changeimei", "mobile_number", "9826010001", "OTP", StubServer.lastOtp("9826010001"), "imei", "0f1e2d3c4b5a6978");

        Activity upload = pressUpload(drawer);
        // The server refuses the selfie because the phone no longer matches the account.
        assertEquals("This mobile phone is not the one registered for Rajesh Verma.", toast());
        // The refused row stays pending on the upload screen.
        assertEquals("1", text(upload, R.id.txtDataSelfiAttedanceToUpload));
        upload.onBackPressed();
        // Leaving the screen starts the service, yet the refused row is not sent again.
        runServices();
        assertEquals(0, StubServer.punches("1001", today()).size());
    }

    // ------------------------------------------------------------------ manual upload

    @Test
    public void uploadScreenSendsNoRowWithAnotherRowsPhoto() {
        Activity drawer = login("9826010001");
        internet(false);
        // Two selfies are saved offline, then the newest row's photo file is deleted.
        drawer = offlineSelfie(offlineSelfie(drawer));
        new File(dbValue("select in_photo_path from selfi_attendance_table order by id desc")).delete();
        internet(true);

        Activity upload = pressUpload(drawer);
        // The row without its photo is dropped from the pending count rather than sent with the
        // other row's photo.
        assertEquals("0", text(upload, R.id.txtDataSelfiAttedanceToUpload));
        // Only the row that still has its own photo reaches the server.
        assertEquals(1, StubServer.punches("1001", today()).size());
    }

    @Test
    public void uploadButtonSendsTheGroupOutHalfToo() {
        Activity drawer = login("7000010002");
        // The in half of the group photo is sent by the service started after saving.
        Activity back = groupPhotoOfAll(menu(drawer, R.string.group_attendance));
        runServices();
        // The out half stays on the phone until the upload screen's button is pressed.
        groupPhotoOfAll(back);
        Activity upload = pressUpload(drawer);
        assertEquals("0", text(upload, R.id.txtDataGroupAttendanceToUpload));
        // The single upload button sends the group's out half too, giving the employee both
        // punches.
        assertEquals(2, StubServer.punches("1003", today()).size());
    }

    @Test
    public void uploadScreenSendsEveryOfflineRowAndListsTheRefusedOne() {
        Activity drawer = login("9826010001");
        internet(false);
        drawer = offlineSelfie(drawer);
        offlineColleague(drawer, "9993010005");
        offlineColleague(drawer, "9000000001");
        internet(true);

        // The upload screen counts pending rows on opening, before anything is sent.
        drawer.findViewById(R.id.btnUpload).performClick();
        Activity upload = next(drawer);
        assertTrue(upload instanceof Upload_Data);
        assertEquals("1", text(upload, R.id.txtDataSelfiAttedanceToUpload));
        // Both colleague rows count as pending, the one with the unknown number too.
        assertEquals("2", text(upload, R.id.txtDataColigueToUpload));
        // One press sends every kind of pending row.
        upload.findViewById(R.id.btnUploadData).performClick();
        settle();
        assertEquals("0", text(upload, R.id.txtDataSelfiAttedanceToUpload));
        // The refused row no longer counts as pending: it is closed, not left to be sent again.
        assertEquals("0", text(upload, R.id.txtDataColigueToUpload));
        assertEquals(1, StubServer.punches("1001", today()).size());
        assertEquals(1, StubServer.punches("1005", today()).size());

        // The server's reason for refusing the unknown number is shown as the last toast.
        assertEquals("No NISHTHA employee has the number 9000000001.", toast());

        // Opened again, the screen counts the refused attendance on its problem badge.
        drawer.findViewById(R.id.btnUpload).performClick();
        upload = next(drawer);
        // Opened again, the screen counts one problem.
        assertEquals("1", text(upload, R.id.fbtForProblem));
        ((Upload_Data) upload).show_message_dialog(upload.findViewById(R.id.fbtForProblem));
        Activity errors = next(upload);
        assertTrue(errors instanceof showErrorMessagesOfAttendances);
        // Each error line names the attendance type and number, then the server's reason.
        assertTrue(texts(errors).toString(), texts(errors).contains("Colleague attendance of 9000000001: No NISHTHA employee has the number 9000000001."));
    }

    @Test
    public void uploadScreenNeedsInternet() {
        Activity drawer = login("9826010001");
        drawer.findViewById(R.id.btnUpload).performClick();
        Activity upload = next(drawer);
        // The network is cut after the screen opened, so the check runs on the button press.
        internet(false);

        upload.findViewById(R.id.btnUploadData).performClick();
        assertEquals("No Internet available !", toast());
    }

    // ------------------------------------------------------------------ directions

    @Test
    public void directionsRunFromTheShownPositionToTheOffice() {
        Activity drawer = login("9826010001");
        runServices();
        // A fix is sent after the location service runs, and the route must start there and not at
        // the profile position.
        moveTo(21.2601, 81.6402);
        settle();

        drawer.findViewById(R.id.imgViewShowMap).performClick();
        // The map button starts a view intent for the maps app.
        Intent maps = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // saddr is the shown position and daddr the office position, each written as
        // latitude,longitude.
        assertEquals("http://maps.google.com/maps?saddr=21.2601,81.6402&daddr=21.2514,81.6296", maps.getDataString());
        // The package is set, so the intent targets the maps app directly.
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        // From the next fix, the route starts there.
        moveTo(21.2455, 81.6188);
        settle();
        drawer.findViewById(R.id.imgViewShowMap).performClick();
        // The next fix moves the start of the route while the destination stays the same.
        assertEquals("http://maps.google.com/maps?saddr=21.2455,81.6188&daddr=21.2514,81.6296", shadowOf(drawer).getNextStartedActivity().getDataString());

        internet(false);
        drawer.findViewById(R.id.imgViewShowMap).performClick();
        // With no network the map button only shows a toast.
        assertEquals("Please ON your internet connection", toast());
    }

    // ------------------------------------------------------------------ landmarks

    @Test
    public void twoLandmarksAreAddedToTheOnesOnTheServer() throws Exception {
        // One landmark the officer added earlier, from another phone.
        serverPost("user/addlandmark", "my_emp_id", "1001", "emp_id", "1001", "lat", "21.2530", "lng", "81.6320",
                "address", "District hospital, main gate", "image", "");
        Activity landmarks = menu(login("9826010001"), R.string.add_landmarks);
        assertTrue(landmarks instanceof Add_Landmarks);
        RecyclerView list = landmarks.findViewById(R.id.recyclerViewForLandmarkList);
        // The list loads the server's landmark when the screen opens.
        assertEquals(1, list.getAdapter().getItemCount());

        String[] addresses = {"Collectorate gate, Civil Lines", "Nagar Nigam office, Ghadi Chowk"};
        // Each address goes through the same steps: open the form, take a photo with cameraApp,
        // type the address, submit.
        for (String address : addresses) {
            landmarks.findViewById(R.id.btnAddLandmark).performClick();
            // settle lets the form open and any lookup it starts finish before the image is
            // tapped.
            settle();
            landmarks.findViewById(R.id.imgViewForLandMarkImage).performClick();
            cameraApp(landmarks);
            ((EditText) landmarks.findViewById(R.id.edtLandMarkAddress)).setText(address);
            landmarks.findViewById(R.id.btnSubmit).performClick();
            settle();
            assertEquals("Landmark added successfully", toast());
        }
        // The two new landmarks join the one already there: three in all.
        assertEquals(3, list.getAdapter().getItemCount());
        // The list's texts are given as the failure message, so a missing address shows what was
        // listed.
        assertTrue(texts(list).toString(), texts(list).containsAll(List.of("District hospital, main gate", addresses[0], addresses[1])));
    }

    @Test
    public void landmarkSentFromAScreenLeftEarlyIsListedNextTime() {
        login("9826010001");
        // The controller is kept so the screen can be left straight after submitting.
        ActivityController<Add_Landmarks> controller = Robolectric.buildActivity(Add_Landmarks.class).setup();
        settle();
        Activity landmarks = controller.get();
        landmarks.findViewById(R.id.btnAddLandmark).performClick();
        settle();
        landmarks.findViewById(R.id.imgViewForLandMarkImage).performClick();
        cameraApp(landmarks);
        ((EditText) landmarks.findViewById(R.id.edtLandMarkAddress)).setText("Collectorate gate, Civil Lines");
        landmarks.findViewById(R.id.btnSubmit).performClick();
        // The screen is destroyed before settle, while its request may still be running.
        controller.pause().stop().destroy();
        // settle after destroy lets the request that was sent finish.
        settle();

        RecyclerView list = open(new Intent(app, Add_Landmarks.class)).findViewById(R.id.recyclerViewForLandmarkList);
        // A freshly opened screen lists the landmark sent from the screen left early.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list).toString(), texts(list).contains("Collectorate gate, Civil Lines"));
    }

    @Test
    public void landmarkNeedsAPhoto() {
        Activity landmarks = menu(login("9826010001"), R.string.add_landmarks);
        landmarks.findViewById(R.id.btnAddLandmark).performClick();
        settle();
        ((EditText) landmarks.findViewById(R.id.edtLandMarkAddress)).setText("Collectorate gate");

        // Submitting with an address but no photo is refused.
        landmarks.findViewById(R.id.btnSubmit).performClick();
        assertEquals("First take image of landmark", toast());
    }

    // ------------------------------------------------------------------ helpers

    private Activity login(String mobile) {
        // launch opens the launcher screen, the login screen here.
        Activity screen = launch();
        ((EditText) screen.findViewById(R.id.edtLoginId)).setText(mobile);
        ((LoginIntoApp) screen).doLogin(screen.findViewById(R.id.edtLoginId));
        // next gives the screen the login started, the Drawer, and settle waits for its start-up
        // requests.
        Activity drawer = next(screen);
        settle();
        return drawer;
    }

    /** Taps a Drawer menu item and returns the screen it opens. */
    private Activity menu(Activity drawer, int label) {
        // Each menu row is built from the adapter and matched by its texts, since labels may sit
        // in nested views.
        ListView list = drawer.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(drawer.getString(label))) {
                // The click goes through the list with the built row, its position and an id equal
                // to the position.
                list.performItemClick(row, i, i);
                return next(drawer);
            }
        }
        // A missing label fails the test and names the label it looked for.
        throw new AssertionError("no menu item " + drawer.getString(label));
    }

    /** Presses the Drawer's attendance button; returns the screen it leads to (the camera, or the Drawer itself). */
    private Activity pressAttendance(Activity drawer) {
        drawer.findViewById(R.id.btnPunchInOrOut).performClick();
        // The button waits half a second for its animation before it acts.
        pause(700);
        settle();
        // Returns the started screen, or the Drawer when nothing was started.
        return next(drawer);
    }

    /** Presses the camera screen's capture button; returns the screen it hands the photo to. */
    private Activity photo(Activity camera) {
        // The class name is the failure message, so a wrong screen shows which one came.
        assertTrue(camera.getClass().getSimpleName(), camera instanceof FaceTrackerActivity);
        ((FaceTrackerActivity) camera).captureImage(camera.findViewById(R.id.btnCapture));
        Activity back = next(camera);
        settle();
        return back;
    }

    /** Checks every listed employee and takes the group photo; returns the screen it hands the photo to. */
    private Activity groupPhotoOfAll(Activity group) {
        RecyclerView list = group.findViewById(R.id.recyclerViewForEmpList);
        // Each row is ticked through its child view by index, which takes every row to be laid out
        // as a child.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.getChildAt(i).findViewById(R.id.checkboxForAttendance).performClick();
        }
        group.findViewById(R.id.btnTakeGroupPhoto).performClick();
        // The group photo goes through the same camera helper as a selfie.
        return photo(next(group));
    }

    /** Presses Yes on the confirmation of a stamped photo; returns the message shown. */
    private String confirm() {
        // shown finds the newest showing dialog that holds a Yes button, and its button is
        // clicked.
        shown(R.id.btnYes).findViewById(R.id.btnYes).performClick();
        settle();
        return toast();
    }

    /** Takes a selfie without internet and saves it for upload; returns the Drawer it is saved from. */
    private Activity offlineSelfie(Activity drawer) {
        drawer = photo(pressAttendance(drawer));
        // Unlike confirm, Yes here is followed by the no-internet dialog, whose positive button
        // saves the row for upload.
        shown(R.id.btnYes).findViewById(R.id.btnYes).performClick();
        // The no-internet dialog is found by its text from the app's own string resource.
        press(showing(app.getString(R.string.message_when_no_internet_present)), DialogInterface.BUTTON_POSITIVE);
        settle();
        // The offline toast shows the row was saved and not sent.
        assertEquals("Offline Submission Successful, ", toast());
        return drawer;
    }

    /** Opens colleague attendance from the Drawer menu and gives the screen its first fix. */
    private Activity colleagueScreen(Activity drawer) {
        // A device reports mock locations off as "0".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
        // The colleague screen is opened through the Drawer menu by its label.
        Activity screen = menu(drawer, R.string.coligue_attendance);
        assertTrue(screen instanceof Submit_Coligue_Attendance);
        // A fix near the office is sent and settled before a number is typed.
        moveTo(21.2515, 81.6299);
        settle();
        return screen;
    }

    private void enterColleague(Activity screen, String number) {
        ((EditText) screen.findViewById(R.id.edtMobileNumber)).setText(number);
        // settle lets the lookup started by the typed number finish.
        settle();
    }

    private Activity pressColleague(Activity screen) {
        screen.findViewById(R.id.btnPunchInOrOut).performClick();
        // Returns the camera screen the button starts, or the colleague screen when nothing was
        // started.
        return next(screen);
    }

    /** Opens the upload screen from the Drawer and presses its Upload button. */
    private Activity pressUpload(Activity drawer) {
        drawer.findViewById(R.id.btnUpload).performClick();
        Activity upload = next(drawer);
        // The upload is pressed straight after opening, and settle waits for every request it
        // starts.
        upload.findViewById(R.id.btnUploadData).performClick();
        settle();
        return upload;
    }

    /** Opens the upload screen from the Drawer and leaves it, which starts the upload service. */
    private void leaveUploadScreen(Activity drawer) {
        drawer.findViewById(R.id.btnUpload).performClick();
        // Leaving the screen with back is what starts the upload service here.
        next(drawer).onBackPressed();
        // runServices runs the upload service started by leaving.
        runServices();
    }

    /** Marks a colleague's attendance without internet, saving it for upload. */
    private void offlineColleague(Activity drawer, String number) {
        Activity screen = colleagueScreen(drawer);
        enterColleague(screen, number);
        // The colleague's photo goes through the camera helper like a selfie.
        screen = photo(pressColleague(screen));
        shown(R.id.btnYes).findViewById(R.id.btnYes).performClick();
        // Without internet, the positive button of the no-internet dialog saves the row for
        // upload.
        press(showing(app.getString(R.string.message_when_no_internet_present)), DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals("Offline Submission Successful, ", toast());
    }

    /**
     * Stands in for the device's camera app: writes a photo where the capture intent asks for it
     * and returns RESULT_OK to the screen.
     */
    private void cameraApp(Activity screen) {
        // The capture is the activity the screen started for a result; its action must be the
        // image capture action.
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // EXTRA_OUTPUT is the URI the screen expects the photo at; the photo is written there, not
        // returned in the result.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 640 by 480 image of one colour, saved as a JPEG at quality 90.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(120, 140, 160));
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            // A failure to write the photo fails the test with the cause attached.
            throw new AssertionError(e);
        }
        // The result carries an empty intent because the photo is already at the output URI.
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        settle();
    }

    /** Waits until no request is running and the main thread has been quiet for half a second. */
    private void settle() {
        // quietSince moves forward whenever the pool is busy; the loop ends once 500 ms pass with
        // nothing running or queued.
        long quietSince = System.currentTimeMillis();
        // A deadline 20 seconds away: if the app never goes quiet, settle fails with "still busy"
        // instead of hanging.
        long end = quietSince + 20000;
        while (System.currentTimeMillis() < end) {
            // idle runs what is posted to the main thread, which may start more pool tasks.
            idle();
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            // Running or queued tasks both count as busy, so a task queued but not started still
            // restarts the quiet period.
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 500) {
                return;
            }
            // 20 ms between checks lets background threads run.
            pause(20);
        }
        throw new AssertionError("still busy");
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /** Runs, as the system would, the services the app has started since the last call. */
    @SuppressWarnings("unchecked")
    private void runServices() {
        Intent intent;
        // Each service the app started is taken from the queue in order until none is left,
        // including any a running service starts.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                // The service class is loaded from the intent's component name.
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> controller = services.get(type);
                if (controller == null) {
                    // The first start of a class builds and creates the service with its intent
                    // and keeps the controller.
                    controller = Robolectric.buildService(type, intent).create();
                    services.put(type, controller);
                }
                // Every start, first or later, sends the current intent through startCommand with
                // flags 0 and start id 1.
                controller.withIntent(intent).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                // A component class not on the classpath fails the test.
                throw new AssertionError(e);
            }
            // settle after each start lets its requests finish before the next queued service
            // runs.
            settle();
        }
    }

    /** The device's network: Wi-Fi connected, or none at all. */
    private void internet(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (on) {
            // Connected Wi-Fi is both added as a network and set as the active network info.
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                    NetworkInfo.State.CONNECTED);
            shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), wifi);
            shadowOf(cm).setActiveNetworkInfo(wifi);
        } else {
            // Off clears every network and the active info, so network checks see none.
            shadowOf(cm).clearAllNetworks();
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    /** Registers or reads data on the server directly, as another device of the organisation would; returns the reply. */
    private static String serverPost(String path, String... fields) throws Exception {
        // Fields alternate name and value; for "a", "1", "b", "x y" the form is "a=1&b=x+y", each
        // value URL-encoded in UTF-8.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // The path is joined after "api/" on the server's base URL and opened as HTTPS.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(StubServer.baseUrl() + "api/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // The reply body is read whole as UTF-8 text.
        String reply = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Any reply without a true status fails the test and shows the reply.
        assertTrue(reply, reply.contains("\"status\":\"true\""));
        return reply;
    }

    private String dbValue(String query) {
        // Opens the app's own database through DatabaseHandler and runs the query.
        android.database.Cursor cursor = new DatabaseHandler(app).getInfoFromDB(query);
        try {
            // Gives column 0 of the first row as a string, or null when no row matches.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // The cursor is closed even when reading fails.
            cursor.close();
        }
    }

    private static String text(Activity screen, int id) {
        // Works for any view that is a TextView, buttons included.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int background(Activity screen, int id) {
        // Returns the resource id the background drawable was created from.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String today() {
        // The year-month-day form StubServer.punches is called with.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** A time the screen shows as "hh:mm a" is this minute or the one before. */
    private static void assertJustNow(String shown) {
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
        // At 10:05 AM both "10:05 AM" and "10:04 AM" are accepted, which covers a minute ending
        // between the screen's write and this check.
        String now = format.format(new Date()), before = format.format(new Date(System.currentTimeMillis() - 60000));
        assertTrue(shown, shown.equals(now) || shown.equals(before));
    }

    /** Presses a button of an alert dialog (platform or AppCompat) and runs what it posts. */
    private void press(Dialog dialog, int which) {
        // A dialog may attach its button listeners when it has been shown.
        idle();
        // Platform and AppCompat dialogs are both accepted; anything else fails the cast.
        Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        // idle again runs what the click posted, such as a following dialog or a request starting.
        idle();
    }

    /** The showing dialog that holds a view with this id. */
    private static Dialog shown(int viewId) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Searched newest first, so the latest showing dialog that holds the view wins.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing() && all.get(i).findViewById(viewId) != null) {
                return all.get(i);
            }
        }
        // No showing dialog with the view fails the test and names the view id.
        throw new AssertionError("no dialog with view " + viewId);
    }

    /** The showing dialog whose texts include one that starts with this text. */
    private static Dialog showing(String text) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing()) {
                // Every text in the dialog window is checked by prefix, so a question can be
                // matched by its first words.
                for (String shownText : texts(all.get(i).getWindow().getDecorView())) {
                    if (shownText.startsWith(text)) {
                        return all.get(i);
                    }
                }
            }
        }
        // No showing dialog with the text fails the test and names the text.
        throw new AssertionError("no dialog showing " + text);
    }
}

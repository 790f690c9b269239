/*
 * Runs the app's background work under Robolectric against its real SQLite file "ICT" and checks
 * what is left behind: the splash's migration of older tables, the Drawer's pruning of uploaded
 * attendance rows, ServiceForAlarm's photo cleanup, preference widget summaries, the network and
 * time-setting checks, and punch state kept across launches. The helpers db, column and exec each
 * open the database, act and close it, so each query sees what the app committed. logIn, menu and
 * tapMenu drive the login screen and the Drawer's side menu, and setOnline rewrites the shadow
 * ConnectivityManager. A test launches the app, seeds or alters state, logs in, then checks
 * tables, files, toasts or views.
 */
package ch.solrivo.nishtha_att_sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.ServiceForAlarm;
import ch.solrivo.nishtha_att_sys.Helpers.EditTextPreference;
import ch.solrivo.nishtha_att_sys.Helpers.ListPreference;
import ch.solrivo.nishtha_att_sys.Helpers.MultiSelectListPreference;
import ch.solrivo.nishtha_att_sys.Helpers.SwitchPreference;
import ch.solrivo.nishtha_att_sys.ModleClasses.AppSettingChanging;
import ch.solrivo.nishtha_att_sys.ModleClasses.PhotoPathClass;
import ch.solrivo.nishtha_att_sys.activity_classes.Add_Landmarks;
import ch.solrivo.nishtha_att_sys.activity_classes.Drawer_Activity;
import ch.solrivo.nishtha_att_sys.activity_classes.LoginIntoApp;

/** Background jobs: the local database, stale photo cleanup, preference widgets, network and settings helpers. */
public class BackgroundJobsTest extends AppTest {

    /**
     * Milliseconds in a minute, as a long so that products such as 24 * 60 * MINUTE are computed
     * in long arithmetic.
     */
    private static final long MINUTE = 60 * 1000L;

    private static String day(int offset) {
        // Today shifted by offset whole days, in the yyyy-MM-dd text the attendance tables store.
        // For example, day(-1) subtracts 86,400,000 ms and gives yesterday. Locale.US keeps the
        // digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + offset * 24 * 60 * MINUTE));
    }

    /** The app's database file, as the app leaves it (or as an older install left it). */
    private SQLiteDatabase db() {
        // This is the file name the app opens, so rows seeded here are the app's own rows.
        File file = app.getDatabasePath("ICT");
        // The databases folder may not exist before the app first runs, and the database file
        // cannot be created without its parent directory.
        file.getParentFile().mkdirs();
        return SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    private List<String> column(String sql) {
        List<String> values = new ArrayList<>();
        SQLiteDatabase db = db();
        // try-with-resources closes the cursor before the database is closed. Only the first
        // column of each row is read, as text.
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        db.close();
        return values;
    }

    private void exec(String sql, Object... args) {
        SQLiteDatabase db = db();
        // Arguments bind to the ? placeholders in order. A null argument stores SQL NULL, which
        // the pruning test uses for a missing out upload.
        db.execSQL(sql, args);
        db.close();
    }

    /** Types the mobile number on the login screen, presses Login and returns the screen reached. */
    private Activity logIn(Activity login, String mobile) {
        // The login screen must be the current screen. The screen reached after login is asserted
        // to be the Drawer, with its toString as the failure message.
        assertTrue(login instanceof LoginIntoApp);
        ((EditText) login.findViewById(R.id.edtLoginId)).setText(mobile);
        ((LoginIntoApp) login).doLogin(login.findViewById(R.id.edtLoginId));
        Activity drawer = next(login);
        assertTrue(String.valueOf(drawer), drawer instanceof Drawer_Activity);
        return drawer;
    }

    /** The labels of the Drawer's side menu. */
    private static List<String> menu(Activity drawer) {
        ListView list = drawer.findViewById(R.id.list_slidermenu);
        List<String> labels = new ArrayList<>();
        // Each row is built through the adapter with no recycled view, so labels are read even for
        // rows not on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtViewForListItem)).getText().toString());
        }
        return labels;
    }

    private void tapMenu(Activity drawer, int label) {
        ListView list = drawer.findViewById(R.id.list_slidermenu);
        // indexOf gives -1 when the label is absent, and the assertion then fails with the label's
        // text.
        int position = menu(drawer).indexOf(drawer.getString(label));
        assertTrue(drawer.getString(label), position >= 0);
        // Clicks by position, passing the position as the item id too. It then idles so the
        // click's work has run before the caller checks.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detail = online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        // Mobile and Wi-Fi report the same state, so a check of either network gives the same
        // answer.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_MOBILE, 0, online, state);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, online, state);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // When online the active network is Wi-Fi; when offline it is null, as on a device with no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(online ? wifi : null);
    }

    // An older install's tables lack later columns; the splash's createAllRespectiveTables adds
    // them, so the first run's master data and the login land in them.
    @Test
    public void splashMigratesTablesOfAnOlderInstall() {
        SQLiteDatabase old = db();
        // Version 1, and the tables below lack columns the app uses later, such as office_tbl's
        // dist_id and the attendance table's remark and upload dates.
        old.setVersion(1);
        old.execSQL("CREATE TABLE office_tbl (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `offc_id` TEXT UNIQUE, `off_name` TEXT)");
        old.execSQL("CREATE TABLE user_detail (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `name` TEXT, `mobile_number` TEXT,"
                + " `is_logined` TEXT, `photo` TEXT, `login_Id` TEXT, `emp_id` TEXT NOT NULL UNIQUE, `office_id` TEXT NOT NULL,"
                + " `designation_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `attn_mode` TEXT)");
        old.execSQL("CREATE TABLE selfi_attendance_table (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, `emp_id` TEXT, `date` TEXT,"
                + " `in_time` TEXT, `out_time` TEXT, `atten_type` TEXT, `in_photo_path` TEXT, `out_photo_path` TEXT)");
        // A row three days old that must survive the migration with its date intact.
        old.execSQL("INSERT INTO selfi_attendance_table (emp_id, date, in_time) VALUES ('1001', ?, '09:30:00')", new Object[]{day(-3)});
        old.close();

        Activity login = launch();

        // The added dist_id column is filled by the first run's master data, which gives three
        // offices.
        assertEquals(Arrays.asList("1|11", "2|12", "3|12"), column("select offc_id || '|' || dist_id from office_tbl order by offc_id"));
        // ifnull turns the added, still-empty columns into '', so the surviving row reads as its
        // date followed by two empty fields.
        assertEquals(Arrays.asList(day(-3) + "||"), column("select date || '|' || ifnull(remark,'') || '|' || ifnull(in_upload_date,'') from selfi_attendance_table"));

        logIn(login, "9826010001");
        // After login, the user row holds values in the lat, lng and ULB_Id columns the old table
        // lacked.
        assertEquals(Arrays.asList("1001|21.2514|81.6296|101"), column("select emp_id || '|' || lat || '|' || lng || '|' || ULB_Id from user_detail"));
    }

    // The Drawer prunes past attendance rows once both their uploads are recorded.
    @Test
    public void drawerPrunesPastRowsUploadedBothWays() {
        Activity login = launch();
        // Both date_to_send columns are '' in every row, so only the dates and upload dates differ
        // between the cases.
        String insertSelfie = "INSERT INTO selfi_attendance_table (remark, date, in_upload_date, out_upload_date,"
                + " date_to_send_as_attend_time, date_to_send_as_attend_out_time) VALUES (?, ?, ?, ?, '', '')";
        // The cases are: both uploads yesterday (pruned), out upload '' (kept), out upload NULL
        // (kept), and both uploads today (kept because the day has not passed).
        exec(insertSelfie, "old-done", day(-1), day(-1), day(-1));
        exec(insertSelfie, "old-out-pending", day(-1), day(-1), "");
        exec(insertSelfie, "old-out-missing", day(-2), day(-2), null);
        exec(insertSelfie, "today-done", day(0), day(0), day(0));
        // Group rows use imei as their label. One is uploaded both ways yesterday; the other has
        // neither upload.
        String insertGroup = "INSERT INTO group_photo_attendance_final (imei, emp_id, date, in_upload_date, out_upload_date,"
                + " date_to_send_as_attend_time, date_to_send_as_attend_out_time) VALUES (?, '1002,1003', ?, ?, ?, '', '')";
        exec(insertGroup, "group-old-done", day(-1), day(-1), day(-1));
        exec(insertGroup, "group-old-pending", day(-1), "", "");

        logIn(login, "9826010001");

        // The remark filter limits the check to the rows this test labelled.
        assertEquals(Arrays.asList("old-out-missing", "old-out-pending", "today-done"),
                column("select remark from selfi_attendance_table where remark is not null order by remark"));
        assertEquals(Arrays.asList("group-old-pending"), column("select imei from group_photo_attendance_final"));
    }

    // The ServiceForAlarm the Drawer starts deletes photos no attendance row uses any more and
    // older than 15 minutes; referenced ones, fresh ones and the profile folders stay.
    @Test
    public void alarmServiceDeletesStalePhotosOnly() throws IOException {
        // Reports external storage as mounted, so the app treats the photo folder's storage as
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity login = launch();
        File folder = new File(PhotoPathClass.TRAINING_PATH);
        folder.mkdirs();
        // Twenty minutes ago, which is past the 15-minute limit. fresh.jpg keeps the current time,
        // so only its age spares it.
        long old = System.currentTimeMillis() - 20 * MINUTE;
        File selfie = photo(folder, "selfie.jpg", old), group = photo(folder, "group.jpg", old),
                colleague = photo(folder, "colleague.jpg", old), uploaded = photo(folder, "uploaded.jpg", old),
                stale = photo(folder, "stale.jpg", old), stale2 = photo(folder, "stale2.jpg", old),
                fresh = photo(folder, "fresh.jpg", System.currentTimeMillis());
        // Backdated like the stale photos, so only its being a folder keeps it.
        File profile = new File(folder, "Rajesh");
        profile.mkdirs();
        profile.setLastModified(old);
        // The referenced photos: one each from the selfie, group and colleague tables, all dated
        // today and not uploaded.
        exec("INSERT INTO selfi_attendance_table (date, in_photo_path, in_upload_date, out_upload_date, date_to_send_as_attend_time,"
                + " date_to_send_as_attend_out_time) VALUES (?, ?, '', '', '', '')", day(0), selfie.getPath());
        // Uploaded both ways on an earlier day: the Drawer prunes this row, so its photo goes too.
        exec("INSERT INTO selfi_attendance_table (date, in_photo_path, in_upload_date, out_upload_date, date_to_send_as_attend_time,"
                + " date_to_send_as_attend_out_time) VALUES (?, ?, ?, ?, '', '')", day(-1), uploaded.getPath(), day(-1), day(-1));
        exec("INSERT INTO group_photo_attendance_final (date, emp_id, out_photo_path, in_upload_date, out_upload_date,"
                + " date_to_send_as_attend_time, date_to_send_as_attend_out_time) VALUES (?, '1002', ?, '', '', '', '')", day(0), group.getPath());
        exec("INSERT INTO colligue_attendance_table (date, in_photo_path, in_upload_date, out_upload_date, date_to_send_as_attend_time,"
                + " date_to_send_as_attend_out_time) VALUES (?, ?, '', '', '', '')", day(0), colleague.getPath());

        logIn(login, "9826010001");
        Intent started;
        // Services started during login are queued. The loop skips the others until it reaches
        // ServiceForAlarm, and fails if the queue runs out first.
        do {
            started = shadowOf(app).getNextStartedService();
            assertNotNull("the Drawer starts ServiceForAlarm", started);
        } while (!started.getComponent().getClassName().equals(ServiceForAlarm.class.getName()));
        // Runs the service's create and start command on the captured intent, with flags 0 and
        // start id 1, so the cleanup finishes before the checks.
        Robolectric.buildService(ServiceForAlarm.class, started).create().startCommand(0, 1);

        for (File kept : new File[]{selfie, group, colleague, fresh, profile}) {
            assertTrue(kept.getName(), kept.exists());
        }
        // uploaded.jpg goes because its row was pruned at login before the service ran. The stale
        // files were never referenced by any row.
        for (File deleted : new File[]{uploaded, stale, stale2}) {
            assertFalse(deleted.getName(), deleted.exists());
        }
    }

    /**
     * Writes a small file with a four-byte body and sets its modification time, which is the age
     * the cleanup compares.
     */
    private static File photo(File folder, String name, long modified) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        file.setLastModified(modified);
        return file;
    }

    // The Helpers/ preference widgets show their value as their summary.
    @Test
    public void preferenceWidgetsShowTheirValueAsSummary() {
        // An empty attribute set lets the widgets be built outside any layout. The parent only
        // gives getView a container.
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        LinearLayout parent = new LinearLayout(app);
        EditTextPreference text = new EditTextPreference(app, attrs);
        text.setTitle("Office");
        text.setText("Zonal Office Bhilai");
        ListPreference list = new ListPreference(app, attrs);
        list.setEntries(new String[]{"English", "Hindi"});
        list.setEntryValues(new String[]{"en", "hi"});
        list.setValue("hi");
        MultiSelectListPreference multi = new MultiSelectListPreference(app, attrs);
        multi.setValues(new HashSet<>(Arrays.asList("1", "3")));
        SwitchPreference onDuty = new SwitchPreference(app, attrs);
        onDuty.setSwitchTextOn("On duty");
        onDuty.setSwitchTextOff("Off duty");
        onDuty.setChecked(true);

        // The text widget's view shows its title, then its text as the summary.
        assertEquals(Arrays.asList("Office", "Zonal Office Bhilai"), texts(text.getView(null, parent)));
        assertTrue(texts(list.getView(null, parent)).contains("hi"));
        // The summary lists the chosen values separated by spaces, in no fixed order, so both
        // sides are compared as sets.
        assertEquals(new HashSet<>(Arrays.asList("1", "3")), new HashSet<>(Arrays.asList(multi.getSummary().toString().trim().split(" "))));
        assertTrue(texts(onDuty.getView(null, parent)).contains("On duty"));
        // Unchecking the switch changes its summary to the off text.
        onDuty.setChecked(false);
        assertEquals("Off duty", onDuty.getSummary().toString());
    }

    // CheckNet and the landmark flag of Preference_Class: the Drawer offers Add Landmarks to a
    // user the server allows it, opening it online and refusing offline.
    @Test
    public void drawerLandmarkItemNeedsTheNetwork() {
        Activity drawer = logIn(launch(), "9826010001");
        // The server allows the landmark item for this seeded user, so the item is listed.
        assertTrue(menu(drawer).contains(drawer.getString(R.string.add_landmarks)));

        setOnline(false);
        tapMenu(drawer, R.string.add_landmarks);
        assertEquals("No internet available !", toast());
        // Offline, the tap only shows the toast; no activity is started.
        assertEquals(null, shadowOf(drawer).getNextStartedActivity());

        setOnline(true);
        tapMenu(drawer, R.string.add_landmarks);
        assertEquals(Add_Landmarks.class.getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
    }

    // Validation_Class_For_Attendance: with network time off the login screen and the Drawer
    // ask for it; India's zone passes without automatic zone, another zone does not.
    @Test
    public void loginAndDrawerAskForNetworkTimeAndZone() {
        // Turns off both automatic time and automatic time zone in global settings.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0);
        Activity login = launch();
        List<String> dialogTexts = new ArrayList<>();
        // The prompt is inside a dialog shown at launch, so the texts of every shown dialog are
        // gathered.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialogTexts.addAll(texts(dialog.getWindow().getDecorView()));
        }
        assertTrue(dialogTexts.toString(), dialogTexts.contains("Please On Your Network Time Now"));

        logIn(login, "9826010001");
        assertEquals("Please On Your Network Time Now", toast());

        // Changes the JVM-wide default zone. The next launch, with automatic zone still off, shows
        // the zone prompt instead.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        launch();
        assertEquals("Please On Your Network Time Zone Now", toast());
    }

    // Preference_Class: the splash keeps the push token; a user without the landmark flag gets
    // no Add Landmarks item; a punch in is kept for the day and shown when the app opens again.
    @Test
    public void punchTimeAndTokenKeptInAppSettings() {
        Activity drawer = logIn(launch(), "8827010003");
        // The token is saved asynchronously, so the test polls the app_setting preferences until
        // tokenId equals the shadow's token.
        waitUntil(() -> ShadowFirebaseInstanceId.TOKEN.equals(app.getSharedPreferences("app_setting", 0).getString("tokenId", null)));
        assertFalse(menu(drawer).contains(drawer.getString(R.string.add_landmarks)));
        assertEquals(drawer.getString(R.string.punch_in), ((TextView) drawer.findViewById(R.id.btnPunchInOrOut)).getText().toString());

        drawer.findViewById(R.id.btnPunchInOrOut).performClick();
        // Punching in asks for confirmation in an AppCompat alert, and its positive button
        // confirms.
        waitUntil(() -> dialog() instanceof androidx.appcompat.app.AlertDialog);
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView txtInTime = drawer.findViewById(R.id.txtInTime);
        // The in time appears once the punch is stored, as two-digit hours and minutes with AM or
        // PM, for example 09:05 AM.
        waitUntil(() -> txtInTime.getText().toString().matches("\\d\\d:\\d\\d [AP]M"));
        String inTime = txtInTime.getText().toString();

        // A fresh launch reads the saved punch: the button offers punch out and shows the same in
        // time.
        Activity reopened = launch();
        assertEquals(drawer.getString(R.string.punch_out), ((TextView) reopened.findViewById(R.id.btnPunchInOrOut)).getText().toString());
        assertEquals(inTime, ((TextView) reopened.findViewById(R.id.txtInTime)).getText().toString());
    }

    // AppSettingChanging (no screen calls it): raises and lowers the screen brightness setting.
    @Test
    public void appSettingChangingSetsBrightness() {
        new AppSettingChanging(app).increaseLight();
        // The -1 default is returned if the setting was never written, so a missing write fails
        // the check instead of matching.
        assertEquals(200, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        new AppSettingChanging(app).decreaseLight();
        assertEquals(30, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }
}

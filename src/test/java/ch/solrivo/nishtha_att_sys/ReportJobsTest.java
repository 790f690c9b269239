/*
 * Robolectric tests that sign in seeded users against a stub server, open each report screen
 * through the Drawer's menu, drive its dialogs, pickers and lists as a user would, and then check
 * the shown texts, row counts, toasts and started intents. The helpers at the end work as a chain:
 * signIn returns the Drawer, menu taps one of its items and returns the screen that opens, and
 * pickDate and pickTime act on whatever dialog is showing, so each call must come right after the
 * click that shows its picker. Server data comes from StubServer and from uploads sent through
 * AsyncToGetData with a numeric job code. waitUntil polls for those server or UI effects before
 * anything is asserted. The tests share the local database, the seed system property and the two
 * static date formats.
 */
package ch.solrivo.nishtha_att_sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.BackgroundWorks.NotificationListener;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.activity_classes.LoginIntoApp;
import ch.solrivo.nishtha_att_sys.activity_classes.My_Payslip;
import ch.solrivo.nishtha_att_sys.activity_classes.Raise_Request_For_Attedance_Deviation;
import ch.solrivo.nishtha_att_sys.activity_classes.Show_All_Employee_Of_This_Office;
import ch.solrivo.nishtha_att_sys.activity_classes.Sub_Ordinates_Attendance_Report;
import ch.solrivo.nishtha_att_sys.fragments.fragment_for_report_item_list;
import stubserver.StubServer;

/** The report jobs, each run the way its users reach it from the Drawer. */
public class ReportJobsTest extends AppTest {

    /** Zonal Office Durg of stubs/seed.json, where 1005 (mobile 9993010005) works. */
    static final String DURG_LAT = "21.1904", DURG_LNG = "81.2849";
    /** Zonal Office Bhilai of stubs/seed.json (1002, 1003, 1004). */
    static final String BHILAI_LAT = "21.2092", BHILAI_LNG = "81.4285";
    /**
     * DMY is the form in which the screens show dates; YMD is the key StubServer.punches takes and
     * the date part of uploaded timestamps. Locale.US keeps the digits and separators the same
     * whatever the default locale is.
     */
    static final SimpleDateFormat DMY = new SimpleDateFormat("dd-MM-yyyy", Locale.US), YMD = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** A punch made in the Drawer shows in my report (days, legend, month), and where it was made on the map. */
    @Test
    public void punchShowsInMyReportAndOnTheMap() {
        // The device is placed at the Bhilai office before sign-in, so the punch is taken there.
        // That is why the in distance reads "0 m" and the map intent below has the same point as
        // both saddr and daddr.
        moveTo(Double.parseDouble(BHILAI_LAT), Double.parseDouble(BHILAI_LNG));
        Activity drawer = signIn("8827010003");
        drawer.findViewById(R.id.btnPunchInOrOut).performClick();
        // The punch confirmation comes up only after asynchronous work, so the test polls until
        // the AppCompat dialog is showing before pressing its positive button.
        waitUntil(() -> dialog() instanceof androidx.appcompat.app.AlertDialog && dialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The report is read only after the stub server has exactly one punch for employee 1003
        // today; otherwise the row could still show as absent.
        waitUntil(() -> StubServer.punches("1003", YMD.format(new Date())).size() == 1);

        Activity report = menu(drawer, R.string.attendance_report);
        // With a single punch and no out time, the average working time is still all zeros.
        assertTrue(texts(report).containsAll(List.of("Present", "Absent", "Out time missing", "Average Working Time \n HH:MM:SS - 00:00:00")));
        // The default report covers 30 days, one row per day.
        assertEquals(30, list(report, R.id.recyclerViewForAttendanceReport).getAdapter().getItemCount());
        // Rows run from newest to oldest, so row i is the day i days back and row 0 is today.
        View today = row(report, R.id.recyclerViewForAttendanceReport, 0);
        // Row 0 also carries the month header, so its texts are the month, the date, the in time,
        // the in distance, an empty out time and out distance ("----"), and "P" for present.
        assertEquals(List.of(new SimpleDateFormat("MMMM").format(new Date()), DMY.format(new Date()),
                punchedAt("1003"), "0 m", "----", "----", "P"), texts(today));
        // No punch out has been made yet, so tapping the out distance must start no activity; idle
        // lets any posted work run before that is checked.
        today.findViewById(R.id.txtPunchOutDistance).performClick();
        idle();
        assertEquals(null, shadowOf(report).getNextStartedActivity());
        today.findViewById(R.id.txtPunchInDistance).performClick();
        // The in-distance tap opens a maps intent whose data string holds the punch coordinates as
        // both source and destination.
        Intent map = startedBy(report);
        assertEquals("com.google.android.apps.maps", map.getPackage());
        assertEquals("http://maps.google.com/maps?saddr=21.2092,81.4285&daddr=21.2092,81.4285", map.getDataString());
    }

    /** My report for a chosen range of days, then that report downloaded (at least 7 days). */
    @Test
    public void reportForADateRangeIsDownloaded() {
        Activity report = menu(signIn("9826010001"), R.string.attendance_report);
        // The download is refused while the default range is in use; the alert asks for a changed
        // range of at least 7 days.
        report.findViewById(R.id.btnDownload).performClick();
        assertEquals("Change date and get attendance at least of 7 days to download report",
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        report.findViewById(R.id.txtChangeDate).performClick();
        // dialog() is the range dialog here. Its From and To buttons each open a DatePickerDialog,
        // which pickDate then answers.
        Dialog range = dialog();
        range.findViewById(R.id.btnFromDate).performClick();
        pickDate(daysAgo(9));
        range.findViewById(R.id.btnToDate).performClick();
        pickDate(daysAgo(0));
        range.findViewById(R.id.btnOk).performClick();
        // The range runs from 9 days ago through today, both ends included, which gives 10 rows.
        waitUntil(() -> list(report, R.id.recyclerViewForAttendanceReport).getAdapter().getItemCount() == 10);
        assertFalse(range.isShowing());
        assertTrue(texts(report).contains("Attendance of Rajesh Verma from " + DMY.format(daysAgo(9).getTime()) + " to " + DMY.format(new Date())
                + ". A full working day is 08:00 hours between the first and the last attendance."));

        report.findViewById(R.id.btnDownload).performClick();
        Intent download = startedBy(report);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The file is served by the stub server on the loopback address at some port, and its name
        // carries employee 1001.
        assertTrue(download.getDataString(), download.getDataString().matches("https://127\\.0\\.0\\.1:\\d+/files/attendance-1001-.*\\.pdf"));
    }

    /** Regularisation of an absent day asked from my report. */
    @Test
    public void regularisationIsAskedFromTheReport() {
        Activity report = menu(signIn("8827010003"), R.string.attendance_report);
        // Using the latest non-Sunday before today keeps this an ordinary working day. For
        // example, on a Monday pastWorkday returns 2, so the row is Saturday's.
        int day = pastWorkday();
        View absent = row(report, R.id.recyclerViewForAttendanceReport, day);
        // Employee 1003 has no punch on that day, so the row is marked "A".
        assertEquals("A", ((TextView) absent.findViewById(R.id.txtAbbriviation)).getText().toString());
        absent.findViewById(R.id.lnrForAllData).performClick();
        Dialog remark = dialog();
        // For an absent day the remark dialog hides the exception button and offers only a
        // regularisation. The short day in exceptionIsAskedFromTheReport gets the reverse.
        assertEquals(View.GONE, remark.findViewById(R.id.btnRaiseExceptionRequest).getVisibility());
        remark.findViewById(R.id.btnDeviationRaise).performClick();
        Dialog request = dialog();
        assertTrue(texts(request.getWindow().getDecorView()).containsAll(List.of("Request for Attendance", DMY.format(daysAgo(day).getTime()))));
        request.findViewById(R.id.lnrForIntime).performClick();
        // The requested hours are 10:00 to 18:30. Each picker is answered right after the tap that
        // opens it.
        pickTime(10, 0);
        request.findViewById(R.id.lnrForOuttime).performClick();
        pickTime(18, 30);
        ((EditText) request.findViewById(R.id.ed_remark)).setText("On site inspection");
        request.findViewById(R.id.submit).performClick();
        waitUntil(() -> !request.isShowing());
        // The toast names the supervisor the request was routed to.
        assertEquals("Your regularisation request has been sent to Sunita Sharma.", toast());
    }

    /** Clearance of a short day (an exception) asked from my report; the day's hours show, my average stays. */
    @Test
    public void exceptionIsAskedFromTheReport() {
        Activity drawer = signIn("9993010005");
        int day = pastWorkday();
        // Punches at 10:00 and 14:00 make a 4-hour day. That is under the 08:00-hour full day, so
        // the report marks it "E".
        uploadPunches(drawer, "1005", daysAgo(day), "10:00", "14:00");
        Activity report = menu(drawer, R.string.attendance_report);
        String average = ((TextView) report.findViewById(R.id.txtAverageWorkingTime)).getText().toString();
        View shortDay = row(report, R.id.recyclerViewForAttendanceReport, day);
        // cells leaves out the month header: date, in time, in distance, out time, out distance
        // and mark. The 14:00 punch shows as "02:00 PM".
        assertEquals(List.of(DMY.format(daysAgo(day).getTime()), "10:00 AM", "0 m", "02:00 PM", "0 m", "E"), cells(shortDay));
        shortDay.findViewById(R.id.lnrForAllData).performClick();
        Dialog remark = dialog();
        assertEquals(View.GONE, remark.findViewById(R.id.btnDeviationRaise).getVisibility());
        remark.findViewById(R.id.btnRaiseExceptionRequest).performClick();
        Dialog request = dialog();
        // The request dialog shows the times in 24-hour form and the worked span (14:00 − 10:00 =
        // "4 hour :0 min").
        assertTrue(texts(request.getWindow().getDecorView()).containsAll(List.of("Exception Request", "10:00", "14:00", "4 hour :0 min")));
        // Opening the exception request does not recompute the report's average.
        assertEquals(average, ((TextView) report.findViewById(R.id.txtAverageWorkingTime)).getText().toString());
        ((EditText) request.findViewById(R.id.ed_remark)).setText("Left for a meeting at the district office");
        request.findViewById(R.id.submit).performClick();
        waitUntil(() -> !request.isShowing());
        assertEquals("Your exception request has been sent to Rajesh Verma.", toast());
    }

    /** A request raised from the form, for a subordinate (with a hyphen in his name) picked from the list of my people. */
    @Test
    public void requestIsRaisedFromTheForm() {
        Activity drawer = signIn("8827010003");
        // The subordinate with mobile 6260010004 is given a hyphenated last name in the local
        // table. The suggestion is "name-mobile", so the entry below contains two hyphens, and the
        // form must still split off the right mobile.
        new DatabaseHandler(app).getWritableDatabase().execSQL("update sub_ordinates set sub_ord_last_name = 'Kumar-Sahu' where sub_ord_mob_number = '6260010004'");
        Activity form = menu(drawer, R.string.request_for_attendance);
        AutoCompleteTextView person = form.findViewById(R.id.autoCompForSubOrdinatesNameAndMyName);
        // The field suggests two people: the signed-in user and that one subordinate.
        assertEquals(2, person.getAdapter().getCount());
        // choose sets the text and fires the item-click listener, as a tap in the drop-down does.
        choose(person, "Ravi Kumar-Sahu-6260010004");
        form.findViewById(R.id.txtToGetDate).performClick();
        pickDate(daysAgo(pastWorkday()));
        form.findViewById(R.id.txtInTime).performClick();
        pickTime(9, 5);
        form.findViewById(R.id.txtOutTime).performClick();
        pickTime(17, 45);
        ((EditText) form.findViewById(R.id.ed_remark)).setText("Field survey");
        ((Raise_Request_For_Attedance_Deviation) form).submit(null);
        waitUntil(() -> "Request successfully saved".equals(toast()));
        // After a successful save the form clears its date field.
        assertEquals("", ((TextView) form.findViewById(R.id.txtToGetDate)).getText().toString());
    }

    /** My absences and exceptions of the last 30 days, listed from the request menu. */
    @Test
    public void myExceptionsAndAbsencesAreListed() {
        Activity drawer = signIn("9993010005");
        int day = pastWorkday();
        uploadPunches(drawer, "1005", daysAgo(day), "10:00", "14:00");
        // This menu item first shows a choice dialog between raising a request and listing one's
        // own.
        menu(drawer, R.string.request_for_attendance);
        Dialog choice = dialog();
        choice.findViewById(R.id.btnMyLeaveRequestList).performClick();
        Activity list = next(drawer);
        // This list has no date-range control; it always covers a fixed window.
        assertFalse(texts(list).contains("Change Date"));
        RecyclerView days = list(list, R.id.recyclerViewForAttendanceReport);
        int workdays = 0;
        // Counts the non-Sundays among the last 30 days, today included. A 30-day span holds 4 or
        // 5 Sundays, so the list has 26 or 25 rows.
        for (int i = 0; i < 30; i++) {
            workdays += daysAgo(i).get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 0 : 1;
        }
        assertEquals(workdays, days.getAdapter().getItemCount());
        List<List<String>> shown = new ArrayList<>();
        for (int i = 0; i < workdays; i++) {
            shown.add(cells(row(list, R.id.recyclerViewForAttendanceReport, i)));
            // Rows here have four cells (date, in, out, mark). The mark is always "A", "E" or
            // "---", so present days show no "P".
            assertTrue(List.of("A", "E", "---").contains(shown.get(i).get(3)));
        }
        // The 10:00–14:00 short day uploaded above appears with its times in 12-hour form and the
        // "E" mark.
        assertTrue(shown.contains(List.of(DMY.format(daysAgo(day).getTime()), "10:00 AM", "02:00 PM", "E")));
    }

    /** My subordinates with their average hours; one's report and another's profile. */
    @Test
    public void subordinatesAreListedWithAverageHours() {
        Activity drawer = signIn("9826010001");
        // The manager uploads two punches for the Durg employee on the same past workday. 09:30 to
        // 18:00 is 8 h 30 min, which shows below as that subordinate's average of 08:30:00.
        colleaguePunch(drawer, "9993010005", DURG_LAT, DURG_LNG, daysAgo(pastWorkday()), "09:30");
        colleaguePunch(drawer, "9993010005", DURG_LAT, DURG_LNG, daysAgo(pastWorkday()), "18:00");
        // That mobile belongs to employee 1005, the id under which the server keys the punches.
        // Both must be stored before the team list is read.
        waitUntil(() -> StubServer.punches("1005", YMD.format(daysAgo(pastWorkday()).getTime())).size() == 2);
        Activity team = menu(drawer, R.string.attendance_report_of_my_sub_ordinates);
        // The manager has three subordinates. The first row has no punches, so its average is
        // 00:00:00.
        assertEquals(3, list(team, R.id.recyclerViewForEmpList).getAdapter().getItemCount());
        assertEquals(List.of("Sunita Sharma", "00:00:00"), texts(row(team, R.id.recyclerViewForEmpList, 0)));
        View priya = row(team, R.id.recyclerViewForEmpList, 1);
        assertEquals(List.of("Priya Singh", "08:30:00"), texts(priya));

        priya.findViewById(R.id.lnrForReport).performClick();
        Activity report = open(startedBy(team));
        assertTrue(texts(report).contains("Priya Singh"));
        // A subordinate's report hides the average-working-time field that one's own report shows.
        assertEquals(View.GONE, report.findViewById(R.id.txtAverageWorkingTime).getVisibility());
        // subList(1, 6) drops the date and keeps in time, in distance, out time, out distance and
        // mark.
        assertEquals(List.of("09:30 AM", "0 m", "06:00 PM", "0 m", "P"), cells(row(report, R.id.recyclerViewForAttendanceReport, pastWorkday())).subList(1, 6));

        row(team, R.id.recyclerViewForEmpList, 2).findViewById(R.id.imgViwForViewProfile).performClick();
        Activity profile = open(startedBy(team));
        // The profile loads from the server, so the test waits for its mobile number before
        // reading the other fields.
        waitUntil(() -> texts(profile).contains("8103010007"));
        assertTrue(texts(profile).containsAll(List.of("Kavita Yadav", "Accounts Officer", "Accounts", "Contractual", "Directorate of Urban Administration, Raipur")));
    }

    /** The summary by office, and the drill-down into an office that has offices under it. */
    @Test
    public void summaryReportDrillsDownToChildOffices() throws Exception {
        // The seed's offices are two levels deep, so the server starts here with one more office under Zonal Office Bhilai.
        String seed = System.getProperty("nishtha.stub.seed");
        // The seed's path is in the "nishtha.stub.seed" property. It is read and given an office
        // with id 4 whose parent_id is "2", which puts it under the Bhilai office. The result is
        // written to a temp file, and the property points there while the test runs.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8));
        data.getJSONArray("offices").put(new JSONObject().put("id", "4").put("name", "Municipal Corporation Bhilai").put("parent_id", "2")
                .put("district_id", "12").put("ulb_id", "102").put("lat", "21.1938").put("lng", "81.3509"));
        Path withSubOffice = Files.createTempFile("seed", ".json");
        // The temp seed is removed when the JVM exits; the finally block restores the property.
        withSubOffice.toFile().deleteOnExit();
        Files.write(withSubOffice, data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("nishtha.stub.seed", withSubOffice.toString());
        try {
            // Resetting the stub server makes it load the modified seed. The second reset in
            // finally reloads the original seed, so later tests see the usual offices.
            StubServer.reset();
            Activity drawer = signIn("9826010001");
            drawer.findViewById(R.id.txtToShowSummaryReport).performClick();
            Activity summary = next(drawer);
            // The extra office makes four summary rows; "7" is the grand total of registered
            // staff.
            assertEquals(4, list(summary, R.id.recyclerViewForTodaysSummaryReport).getAdapter().getItemCount());
            assertTrue(texts(summary).containsAll(List.of("Directorate of Urban Administration, Raipur", "7")));
            View bhilai = row(summary, R.id.recyclerViewForTodaysSummaryReport, 1);
            // Row cells are the serial number, office name, registered, present and absent counts:
            // 3 registered, 0 present, 3 absent.
            assertEquals(List.of("2.", "Zonal Office Bhilai", "3", "0", "3"), texts(bhilai));
            // Because this office now has an office under it, tapping its registered count fills a
            // child-office list on the same screen rather than starting the staff screen.
            bhilai.findViewById(R.id.txtRegistered).performClick();
            waitUntil(() -> summary.findViewById(R.id.recyclerViewForChildOffices) != null
                    && list(summary, R.id.recyclerViewForChildOffices).getAdapter() != null);
            assertTrue(texts(summary).contains("Zonal Office Bhilai"));
            // Child-office rows have four cells; the new office has no staff.
            assertEquals(List.of("1.", "Municipal Corporation Bhilai", "0", "0"), texts(row(summary, R.id.recyclerViewForChildOffices, 0)));
        } finally {
            System.setProperty("nishtha.stub.seed", seed);
            StubServer.reset();
        }
    }

    /** An office's staff for a past day from the summary: searched (also while loading), filtered (also with no employee types on the phone), sorted by in time, one's report. */
    @Test
    public void officeEmployeesAreSearchedFilteredAndSorted() {
        Activity drawer = signIn("9826010001");
        Calendar day = daysAgo(pastWorkday());
        // Two Bhilai staff punch on the same past day, at 09:15 and 08:45, which makes the later
        // in-time sort order checkable.
        colleaguePunch(drawer, "7000010002", BHILAI_LAT, BHILAI_LNG, day, "09:15");
        colleaguePunch(drawer, "6260010004", BHILAI_LAT, BHILAI_LNG, day, "08:45");
        waitUntil(() -> StubServer.punches("1002", YMD.format(day.getTime())).size() == 1 && StubServer.punches("1004", YMD.format(day.getTime())).size() == 1);
        drawer.findViewById(R.id.txtToShowSummaryReport).performClick();
        Activity summary = next(drawer);
        summary.findViewById(R.id.txtDate).performClick();
        pickDate(day);
        // Once that day is picked, the Bhilai row reads 3 registered, 2 present and 1 absent. The
        // test polls because the summary reloads from the server.
        waitUntil(() -> texts(row(summary, R.id.recyclerViewForTodaysSummaryReport, 1)).equals(List.of("2.", "Zonal Office Bhilai", "3", "2", "1")));
        row(summary, R.id.recyclerViewForTodaysSummaryReport, 1).findViewById(R.id.txtRegistered).performClick();
        // This intent is used twice: once to build a screen while loading is held back, and once
        // to open a normal one.
        Intent toStaff = startedBy(summary);
        // A search typed while the list still loads (its request held back) finds no one yet.
        CountDownLatch loading = new CountDownLatch(1);
        // Occupies AsyncTask's serial executor with a job that waits on the latch, so any
        // AsyncTask the staff screen queues runs only after countDown.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { loading.await(); } catch (InterruptedException e) { throw new AssertionError(e); } });
        Activity early = Robolectric.buildActivity(Show_All_Employee_Of_This_Office.class, toStaff).setup().get();
        idle();
        search(early).setQuery("ravi", false);
        // The search runs against an empty list, so the registered total stays "0" instead of
        // failing.
        assertEquals("0", ((TextView) early.findViewById(R.id.txtGradTotalRegistered)).getText().toString());
        loading.countDown();
        Activity staff = open(toStaff);
        RecyclerView list = list(staff, R.id.recyclerViewForTodaysSummaryReport);
        // The three names in their initial order, before any sort.
        assertEquals(List.of("Amit Patel", "Ravi Kumar", "Sunita Sharma"), names(list));

        SearchView search = search(staff);
        search.setQuery("ravi", false);
        // Searching "ravi" leaves one matching name, and the registered total follows the filtered
        // list.
        assertEquals(List.of("Ravi Kumar"), names(list));
        assertEquals("1", ((TextView) staff.findViewById(R.id.txtGradTotalRegistered)).getText().toString());
        // Clearing the query brings back the full list before filtering starts.
        search.setQuery("", false);

        ((Show_All_Employee_Of_This_Office) staff).open_filter_dialog(null);
        Dialog filter = dialog();
        // Picks the designation in the filter spinner, and the Filter button keeps only employees
        // with it. The chosen designation then shows on the screen.
        select(filter.findViewById(R.id.spnForDesignation), "Assistant Engineer");
        filter.findViewById(R.id.btnForFilter).performClick();
        assertEquals(List.of("Amit Patel"), names(list));
        assertTrue(texts(staff).contains("Assistant Engineer"));
        ((Show_All_Employee_Of_This_Office) staff).open_filter_dialog(null);
        // The ALL button clears the designation filter before the next case.
        dialog().findViewById(R.id.btnForALL).performClick();
        // No employee types kept on this phone: Filter with nothing chosen shows everyone.
        new DatabaseHandler(app).getWritableDatabase().delete("Emp_Type", null, null);
        ((Show_All_Employee_Of_This_Office) staff).open_filter_dialog(null);
        dialog().findViewById(R.id.btnForFilter).performClick();
        assertEquals(3, names(list).size());

        // In-time sort puts the employee with no punch that day first, then 08:45 before 09:15.
        staff.findViewById(R.id.txtInTimeSort).performClick();
        idle();
        assertEquals(List.of("Sunita Sharma", "Ravi Kumar", "Amit Patel"), names(list));

        // The employee-type menu shows a dialog with a count for each type: 2 Regular and 1
        // Contractual.
        shadowOf(staff).clickMenuItem(R.id.emp_type);
        RecyclerView types = dialog().findViewById(R.id.recyclerViewForEmployeeTypeList);
        assertEquals(List.of("Regular", "2"), texts(row(types, 0)));
        assertEquals(List.of("Contractual", "1"), texts(row(types, 1)));

        // After the sort, row 0 is the employee without a punch, and that employee's report opens.
        row(staff, R.id.recyclerViewForTodaysSummaryReport, 0).findViewById(R.id.imgViewForAttendanceReport).performClick();
        Activity report = open(startedBy(staff));
        waitUntil(() -> list(report, R.id.recyclerViewForAttendanceReport).getAdapter() != null);
        assertTrue(texts(report).contains("Sunita Sharma"));
    }

    /** The payslip of a month chosen in the month-year picker, and of one of the last months listed. */
    @Test
    public void payslipOfAChosenMonthIsOpened() {
        Activity payslip = menu(signIn("9826010001"), R.string.my_payslip);
        LinearLayout months = payslip.findViewById(R.id.lnrForDifferentMonthPaySlip);
        // The payslip screen lists five earlier months, each with its own download button.
        assertEquals(5, months.getChildCount());
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        payslip.findViewById(R.id.txtMonthAndYear).performClick();
        idle();
        List<NumberPicker> pickers = numberPickers(dialog().getWindow().getDecorView());
        // The first picker takes months 1–12 while Calendar.MONTH is 0-based, hence the +1. For a
        // previous month of February, MONTH is 1 and the picker gets 2.
        pickers.get(0).setValue(last.get(Calendar.MONTH) + 1);
        pickers.get(1).setValue(last.get(Calendar.YEAR));
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The field shows the month without a leading zero, followed by a hyphen and the year.
        assertEquals((last.get(Calendar.MONTH) + 1) + "-" + last.get(Calendar.YEAR), ((TextView) payslip.findViewById(R.id.txtMonthAndYear)).getText().toString());
        // The payslip opens through a chooser; the view intent with the file URL is its
        // EXTRA_INTENT.
        Intent chooser = startedBy(payslip);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String url = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
        // The file name uses the zero-padded "yyyy-MM" form of the chosen month.
        assertTrue(url, url.matches("https://127\\.0\\.0\\.1:\\d+/files/payslip-1001-" + new SimpleDateFormat("yyyy-MM", Locale.US).format(last.getTime()) + "-.*\\.pdf"));

        // The listed months start with the previous month, so child i is i+1 months back. Child 2
        // is three months back, hence the extra −2.
        months.getChildAt(2).findViewById(R.id.btnDownload).performClick();
        last.add(Calendar.MONTH, -2);
        url = ((Intent) startedBy(payslip).getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
        assertTrue(url, url.contains("/files/payslip-1001-" + new SimpleDateFormat("yyyy-MM", Locale.US).format(last.getTime()) + "-"));
    }

    /** The server's popup and the notification-listener prompt on the Drawer until the app's listener is switched on, then my notifications in both tabs. */
    @Test
    public void notificationsAreShown() {
        Activity drawer = signIn("8827010003");
        // The server's popup arrives asynchronously after sign-in, so the test waits for it before
        // looking for the listener prompt.
        waitUntil(() -> shownDialogWith("Welcome to NISHTHA. Please mark your attendance at your office every working day.") != null);
        // The listener prompt is a platform AlertDialog, not the AppCompat one used elsewhere.
        Dialog prompt = shownDialogWith("NISHTHA NOTIFICATION");
        ((android.app.AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens the notification-listener settings for a result, and the
        // Drawer re-checks access when that result comes back.
        Intent settings = shadowOf(drawer).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, settings.getAction());
        // The settings screen lists the app's declared listener, and the user switches it on.
        List<ResolveInfo> listeners = app.getPackageManager().queryIntentServices(new Intent(NotificationListenerService.SERVICE_INTERFACE), 0);
        assertEquals(1, listeners.size());
        ServiceInfo listener = listeners.get(0).serviceInfo;
        assertEquals(NotificationListener.class.getName(), listener.name);
        assertEquals(Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, listener.permission);
        // Writes the secure setting the listener settings screen keeps, in flattened component
        // form, as if the user had switched the listener on.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", new ComponentName(listener.packageName, listener.name).flattenToString());
        // The number of dialogs shown so far is recorded, so any new prompt after the result would
        // show up as a larger count.
        int shown = ShadowDialog.getShownDialogs().size();
        shadowOf(drawer).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        assertEquals("no prompt again", shown, ShadowDialog.getShownDialogs().size());

        // Job 26 raises a regularisation request for employee 1004 on the past workday, with
        // 10:00–18:00 and a remark. It reaches the signed-in supervisor as a notification.
        new AsyncToGetData(drawer, 26).execute(YMD.format(daysAgo(pastWorkday()).getTime()), "Field survey", "1004", "", "10:00", "18:00");
        Activity notifications = menu(drawer, R.string.my_notifications);
        RecyclerView list = list(notifications, R.id.recyclerViewForNotificationList);
        // Two notifications are expected: the general notice and the request. The test polls
        // because both come from the server.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        List<String> all = new ArrayList<>(texts(row(notifications, R.id.recyclerViewForNotificationList, 0)));
        all.addAll(texts(row(notifications, R.id.recyclerViewForNotificationList, 1)));
        assertTrue(all.toString(), all.containsAll(List.of("NISHTHA attendance is now mandatory for all offices.",
                "Ravi Kumar asks for regularisation of " + DMY.format(daysAgo(pastWorkday()).getTime()) + ".")));
        // Approving the request removes its notification, leaving one. The activity-level lookup
        // finds the approve button in whichever row has it.
        notifications.findViewById(R.id.btnApproveRegularizationNotification).performClick();
        waitUntil(() -> list(notifications, R.id.recyclerViewForNotificationList).getAdapter().getItemCount() == 1);
    }

    /** The reports menu opens the payslip, my own report and my subordinates' report. */
    @Test
    public void reportsMenuOpensEachReport() {
        signIn("9826010001");
        // The reports fragment is hosted in a bare FragmentActivity so its three entries can be
        // tapped without the Drawer. commitNow makes its views exist at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new fragment_for_report_item_list()).commitNow();
        host.findViewById(R.id.lnrForMyPaySelip).performClick();
        // getNextStartedActivity consumes each intent, so every assertion sees the one started by
        // the click just before it.
        assertEquals(My_Payslip.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.lnrForSubOrdAttReport).performClick();
        assertEquals(Sub_Ordinates_Attendance_Report.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.lnrForSelfiAttReport).performClick();
        Activity report = open(shadowOf(host).getNextStartedActivity());
        waitUntil(() -> list(report, R.id.recyclerViewForAttendanceReport).getAdapter() != null);
        assertEquals(30, list(report, R.id.recyclerViewForAttendanceReport).getAdapter().getItemCount());
        assertTrue(texts(report).stream().anyMatch(text -> text.startsWith("Attendance of Rajesh Verma")));
        report.findViewById(R.id.txtChangeDate).performClick();
        Dialog range = dialog();
        range.findViewById(R.id.btnFromDate).performClick();
        // From 6 days ago through today is 7 days with both ends included, the least range the
        // download accepts.
        pickDate(daysAgo(6));
        range.findViewById(R.id.btnToDate).performClick();
        pickDate(daysAgo(0));
        range.findViewById(R.id.btnOk).performClick();
        report.findViewById(R.id.btnDownload).performClick();
        assertTrue(startedBy(report).getDataString().contains("/files/attendance-1001-"));
    }

    // ------------------------------------------------------------------ rules and mistakes the jobs rest on

    /** The range dialog takes a From date first, a To date not before it, at most 31 days; today's row asks for no request. */
    @Test
    public void reportRangeAndTodayAreChecked() {
        Activity report = menu(signIn("9826010001"), R.string.attendance_report);
        // Today's row refuses any request, because the day isn't over.
        row(report, R.id.recyclerViewForAttendanceReport, 0).findViewById(R.id.lnrForAllData).performClick();
        assertEquals("Its current date. Please check after 24 hour from today !", toast());

        report.findViewById(R.id.txtChangeDate).performClick();
        Dialog range = dialog();
        // Pressing OK with neither date set is refused.
        range.findViewById(R.id.btnOk).performClick();
        assertEquals("Please select From and To Date !", toast());
        // Picking a To date before any From date is refused.
        range.findViewById(R.id.btnToDate).performClick();
        pickDate(daysAgo(0));
        assertEquals("First select From Date !", toast());
        range.findViewById(R.id.btnFromDate).performClick();
        pickDate(daysAgo(5));
        range.findViewById(R.id.btnToDate).performClick();
        // A To date six days back falls before the From date five days back, and the dialog
        // refuses it with a message.
        pickDate(daysAgo(6));
        assertEquals("\u0915\u0943\u092a\u092f\u093e \u0938\u0939\u0940 \u0926\u093f\u0928\u093e\u0902\u0915 \u091a\u0941\u0928\u0947", toast());
        range.findViewById(R.id.btnFromDate).performClick();
        // 31 days ago through today is 32 days, one over the limit, so OK is refused and the
        // dialog stays open.
        pickDate(daysAgo(31));
        range.findViewById(R.id.btnToDate).performClick();
        pickDate(daysAgo(0));
        range.findViewById(R.id.btnOk).performClick();
        assertEquals("Please select 31 days to see report", toast());
        assertTrue(range.isShowing());
        // Only the From date is changed; the To date of today is kept. 30 days ago through today
        // is 31 days, which is accepted and gives 31 rows.
        range.findViewById(R.id.btnFromDate).performClick();
        pickDate(daysAgo(30));
        range.findViewById(R.id.btnOk).performClick();
        waitUntil(() -> list(report, R.id.recyclerViewForAttendanceReport).getAdapter().getItemCount() == 31);
        assertFalse(range.isShowing());
    }

    /** The regularisation dialog wants an in time before the out time and a remark; a day asked for once can't be asked again. */
    @Test
    public void regularisationRequestIsChecked() {
        Activity report = menu(signIn("8827010003"), R.string.attendance_report);
        int day = pastWorkday();
        row(report, R.id.recyclerViewForAttendanceReport, day).findViewById(R.id.lnrForAllData).performClick();
        dialog().findViewById(R.id.btnDeviationRaise).performClick();
        Dialog request = dialog();
        // An empty submit is first refused for the missing in time.
        request.findViewById(R.id.submit).performClick();
        assertEquals("Please select in time", toast());
        // Picking an out time before any in time is refused at once.
        request.findViewById(R.id.lnrForOuttime).performClick();
        pickTime(18, 0);
        assertEquals("IN TIME \u092a\u0939\u0932\u0947 \u091a\u0941\u0928\u0947 |", toast());
        request.findViewById(R.id.lnrForIntime).performClick();
        pickTime(10, 0);
        request.findViewById(R.id.submit).performClick();
        assertEquals("Please select out time", toast());
        request.findViewById(R.id.lnrForOuttime).performClick();
        // An out time of 09:30 before the 10:00 in time is refused when it is picked, not at
        // submit.
        pickTime(9, 30);
        assertEquals("IN TIME , OUT TIME \u0938\u0947 \u092c\u095c\u093e \u0928\u0939\u0940\u0902 \u0939\u094b \u0938\u0915\u0924\u093e | ", toast());
        request.findViewById(R.id.lnrForOuttime).performClick();
        pickTime(18, 0);
        // 10:00 to 18:00 shows as "8 hour :0 min".
        assertTrue(texts(request.getWindow().getDecorView()).contains("8 hour :0 min"));
        request.findViewById(R.id.submit).performClick();
        assertEquals("Please write your remark", toast());
        ((EditText) request.findViewById(R.id.ed_remark)).setText("On site inspection");
        request.findViewById(R.id.submit).performClick();
        waitUntil(() -> !request.isShowing());

        // The refresh menu item gives the list a new adapter. Waiting for the adapter reference to
        // change ensures the rows below come from the reloaded data.
        RecyclerView.Adapter<?> before = list(report, R.id.recyclerViewForAttendanceReport).getAdapter();
        shadowOf(report).clickMenuItem(R.id.refresh);
        waitUntil(() -> list(report, R.id.recyclerViewForAttendanceReport).getAdapter() != before);
        row(report, R.id.recyclerViewForAttendanceReport, day).findViewById(R.id.lnrForAllData).performClick();
        dialog().findViewById(R.id.btnDeviationRaise).performClick();
        // The day now has a pending request, so a second regularisation for it is refused.
        assertEquals("A request for this date is already pending", toast());
    }

    /** A day with an in time only asks for an expected out time after it. */
    @Test
    public void exceptionRequestWantsAnOutTimeAfterTheInTime() {
        Activity drawer = signIn("9993010005");
        int day = pastWorkday();
        // A single 10:00 punch leaves the day without an out time. The row shows "----" for out
        // time and distance and "---" as its mark.
        uploadPunches(drawer, "1005", daysAgo(day), "10:00");
        Activity report = menu(drawer, R.string.attendance_report);
        View noOut = row(report, R.id.recyclerViewForAttendanceReport, day);
        assertEquals(List.of("10:00 AM", "0 m", "----", "----", "---"), cells(noOut).subList(1, 6));
        noOut.findViewById(R.id.lnrForAllData).performClick();
        dialog().findViewById(R.id.btnRaiseExceptionRequest).performClick();
        Dialog request = dialog();
        ((EditText) request.findViewById(R.id.ed_remark)).setText("Forgot to mark out");
        request.findViewById(R.id.submit).performClick();
        // The remark is already set, so the missing expected out time is what blocks submit.
        assertEquals("Please select expected out time", toast());
        request.findViewById(R.id.lnrForOuttime).performClick();
        // An expected out time of 09:00, before the 10:00 in time, is refused when picked.
        pickTime(9, 0);
        assertEquals("Please select correct out time", toast());
        request.findViewById(R.id.lnrForOuttime).performClick();
        pickTime(17, 15);
        // 10:00 to 17:15 shows as "7 hour :15 min".
        assertTrue(texts(request.getWindow().getDecorView()).containsAll(List.of("10:00", "17:15", "7 hour :15 min")));
        request.findViewById(R.id.submit).performClick();
        waitUntil(() -> !request.isShowing());
        assertEquals("Your exception request has been sent to Rajesh Verma.", toast());
    }

    /** The form takes a past date, an out time after the in time, a remark and a person from the list, in that order. */
    @Test
    public void requestFormIsChecked() {
        Raise_Request_For_Attedance_Deviation form = (Raise_Request_For_Attedance_Deviation) menu(signIn("8827010003"), R.string.request_for_attendance);
        // The form checks its fields in order, so an empty submit is refused first for the date.
        form.submit(null);
        assertEquals("Please select date on which you had present", toast());
        form.findViewById(R.id.txtToGetDate).performClick();
        // Today is refused; the form accepts only days before today.
        pickDate(daysAgo(0));
        assertEquals("Please Select date less than today", toast());
        form.findViewById(R.id.txtToGetDate).performClick();
        pickDate(daysAgo(pastWorkday()));
        form.findViewById(R.id.txtInTime).performClick();
        // Unlike the request dialog, the form takes an in time of 18:00 and an out time of 09:00
        // when they are picked, and refuses them only at submit.
        pickTime(18, 0);
        form.findViewById(R.id.txtOutTime).performClick();
        pickTime(9, 0);
        form.submit(null);
        assertEquals("Please select correct in time and out time", toast());
        form.findViewById(R.id.txtOutTime).performClick();
        // An out time of 19:00, after the 18:00 in time, passes the time check, so the missing
        // remark is reported next.
        pickTime(19, 0);
        form.submit(null);
        assertEquals("Please write your remark", toast());
        ((EditText) form.findViewById(R.id.ed_remark)).setText("Late sitting");
        ((AutoCompleteTextView) form.findViewById(R.id.autoCompForSubOrdinatesNameAndMyName)).setText("Ravi Kumar");
        form.submit(null);
        assertEquals("Please enter correct Emplyee Name", toast());
    }

    /** A summary for a future day and the payslip of this month are refused; no prompt once listener access is on. */
    @Test
    public void futureSummaryAndThisMonthsPayslipAreRefused() {
        // Listener access is switched on before sign-in, so the Drawer must not show its listener
        // prompt.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", new ComponentName(app, NotificationListener.class).flattenToString());
        Activity drawer = signIn("9826010001");
        assertEquals(null, shownDialogWith("NISHTHA NOTIFICATION"));
        drawer.findViewById(R.id.txtToShowSummaryReport).performClick();
        Activity summary = next(drawer);
        summary.findViewById(R.id.txtDate).performClick();
        // daysAgo(−1) is tomorrow. It is refused, and the date field keeps today.
        pickDate(daysAgo(-1));
        assertEquals("Date can't more than today's date", toast());
        assertEquals(DMY.format(new Date()), ((TextView) summary.findViewById(R.id.txtDate)).getText().toString());

        Activity payslip = menu(drawer, R.string.my_payslip);
        payslip.findViewById(R.id.txtMonthAndYear).performClick();
        idle();
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> toast() != null && toast().startsWith("Payslip not found"));
        Calendar now = Calendar.getInstance();
        assertEquals("Payslip not found for " + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.YEAR) + ".", toast());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in with a seeded mobile number, then reopens the app from its launcher; returns the Drawer. */
    private Activity signIn(String mobile) {
        // The first launch shows the login screen. After doLogin, next(login) takes the screen the
        // login starts, and a second launch from the launcher returns the Drawer, which callers
        // use.
        Activity login = launch();
        ((EditText) login.findViewById(R.id.edtLoginId)).setText(mobile);
        ((LoginIntoApp) login).doLogin(login.findViewById(R.id.edtLoginId));
        next(login);
        return launch();
    }

    /** Taps the Drawer's menu item with this label and returns the screen it opens. */
    private Activity menu(Activity drawer, int label) {
        // Each item view is built from the menu's adapter so its label can be read. The matching
        // one is clicked with its position as id, and an unknown label fails the test.
        ListView menu = drawer.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View item = menu.getAdapter().getView(i, null, menu);
            if (texts(item).contains(drawer.getString(label))) {
                menu.performItemClick(item, i, i);
                return next(drawer);
            }
        }
        throw new AssertionError("no menu item " + drawer.getString(label));
    }

    /** The first time an employee punched today, as the report shows it (hh:mm a). */
    private static String punchedAt(String empId) {
        try {
            // Takes the first punch the stub server has for today in HH:mm:ss form and reformats
            // it the way the report does. For example, "14:05:09" becomes "02:05 PM".
            return new SimpleDateFormat("hh:mm a", Locale.US).format(new SimpleDateFormat("HH:mm:ss", Locale.US).parse(StubServer.punches(empId, YMD.format(new Date())).get(0)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The latest day before today that is not a Sunday (Sundays are weekly off), in days back from today. */
    private static int pastWorkday() {
        // Starting at 1 leaves today out. At most one Sunday is skipped, so the result is 1 or 2;
        // on a Monday it is 2, which is Saturday.
        int days = 1;
        while (daysAgo(days).get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            days++;
        }
        return days;
    }

    /** My own attendance taken offline at Durg on a past day at these times (HH:mm), uploaded as the upload service does (task 22). */
    private void uploadPunches(Activity screen, String empId, Calendar day, String... times) {
        for (String time : times) {
            // Sends one job-22 upload per time, at the Durg coordinates. A time of "10:00" becomes
            // "yyyy-MM-dd 10:00:00.000" for that day.
            new AsyncToGetData(screen, 22).execute(empId, DURG_LAT, DURG_LNG, "1", "", YMD.format(day.getTime()) + " " + time + ":00.000", DEVICE_ID, "");
        }
        // Waits until the server holds exactly as many punches for that day as times were sent.
        // Any earlier punch on the same day would keep this from matching.
        waitUntil(() -> StubServer.punches(empId, YMD.format(day.getTime())).size() == times.length);
    }

    /** A colleague's attendance (by mobile) taken offline on a past day at this time, uploaded as the upload service does (task 23). */
    private static void colleaguePunch(Activity screen, String mobile, String lat, String lng, Calendar day, String time) {
        // Does not wait for the server; callers poll StubServer.punches themselves before reading
        // any screen.
        new AsyncToGetData(screen, 23).execute(mobile, lat, lng, "4", "", YMD.format(day.getTime()) + " " + time + ":00.000", DEVICE_ID, "", "1");
    }

    /**
     * Negative counts move forward; daysAgo(−1) is tomorrow. Calendar.add carries across month and
     * year ends.
     */
    private static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    /** Sets the date picker on screen to this day and presses OK. */
    private static void pickDate(Calendar day) {
        // The showing dialog must be the date picker, or the cast fails. updateDate takes a
        // 0-based month, as Calendar gives it. Idling the main looper lets the screen's date
        // listener run, so its toast or field change can be checked right away.
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Sets the time picker on screen and presses OK. */
    private static void pickTime(int hour, int minute) {
        // The showing dialog must be the time picker, or the cast fails. Idling after OK runs the
        // screen's time listener before the caller checks toasts or texts.
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks this entry among a field's suggestions, as a tap on it in the drop-down does. */
    private static void choose(AutoCompleteTextView field, String entry) {
        // A throwaway ListView over the field's adapter serves as the parent passed to the
        // listener. Entries are compared with equals, so the adapter's items must be the
        // suggestion strings. The text is set first, so the listener sees it.
        ListView suggestions = new ListView(field.getContext());
        suggestions.setAdapter(field.getAdapter());
        for (int i = 0; i < suggestions.getCount(); i++) {
            if (entry.equals(suggestions.getItemAtPosition(i))) {
                field.setText(entry);
                field.getOnItemClickListener().onItemClick(suggestions, null, i, i);
                return;
            }
        }
        throw new AssertionError("no suggestion " + entry);
    }

    /** The names an employee list shows, in order. */
    private static List<String> names(RecyclerView list) {
        // Each position is bound into a fresh holder of view type 0, so rows that don't fit on
        // screen are read as well.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.txtEmployeeName)).getText().toString());
        }
        return names;
    }

    /** Selects the entry with this name in a spinner filled from a local table. */
    private static void select(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // The spinner's items are cursor rows, and column 1 holds the name that is compared.
            if (name.equals(((Cursor) spinner.getItemAtPosition(i)).getString(1))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    private static SearchView search(Activity staff) {
        // The search field is the action view of the search item in the screen's toolbar menu.
        return (SearchView) ((Toolbar) staff.findViewById(R.id.toolbarr)).getMenu().findItem(R.id.action_search).getActionView();
    }

    /** The number pickers under a view, in layout order. */
    private static List<NumberPicker> numberPickers(View root) {
        // Walks the tree depth-first, so pickers come back in layout order. The payslip dialog
        // thus gives the month picker first and the year picker second.
        List<NumberPicker> found = new ArrayList<>();
        if (root instanceof NumberPicker) {
            found.add((NumberPicker) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(numberPickers(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    /** The dialog on screen that shows this text, or null. */
    private static Dialog shownDialogWith(String text) {
        // Dialogs once shown but since dismissed stay in the shown list, so only those still
        // showing are searched.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && texts(shown.getWindow().getDecorView()).contains(text)) {
                return shown;
            }
        }
        return null;
    }

    private static RecyclerView list(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** Row i of a list as its adapter binds it (the screen shows only the rows that fit). */
    private static View row(Activity screen, int list, int i) {
        // Resolves the list by id and binds row i the same way as the overload below.
        return row((RecyclerView) screen.findViewById(list), i);
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int i) {
        // Each row gets a holder of its own view type, bound to position i. The view is detached
        // from the list, but clicks on it still run the listeners the adapter bound.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** The texts of a report day, without the month header above it. */
    private static List<String> cells(View row) {
        // The row's lnrForAllData part holds the day's cells. Row 0 also has a month header
        // outside it, which is left out.
        return texts(row.findViewById(R.id.lnrForAllData));
    }

    /** The intent a screen started once its request came back. */
    private Intent startedBy(Activity screen) {
        // peek leaves the intent in place while polling; get then takes it. The wait is needed
        // because screens start activities only after their server request returns.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }
}

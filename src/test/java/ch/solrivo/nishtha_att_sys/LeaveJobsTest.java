/*
 * Drives each leave workflow through the UI under Robolectric, against StubServer: the
 * LeaveManagement hub's tiles, the forms for one's own, a subordinate's and a colleague's leave,
 * the withdrawal lists, and decisions made through LeaveStatusUpdate. Every test starts with hub,
 * which launches the app, logs in a seeded mobile number and taps the leave entry of the Drawer's
 * menu. screen, report, tile, choose, pick, date and decide then act as a user would, each waiting
 * through next or idle for what the action loads. apply and serve post straight to the stub
 * server, both to arrange leaves beforehand and to read back what the app sent.
 */
package ch.solrivo.nishtha_att_sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import ch.solrivo.nishtha_att_sys.activity_classes.LeaveApprove;
import ch.solrivo.nishtha_att_sys.activity_classes.LeaveManagement;
import ch.solrivo.nishtha_att_sys.activity_classes.LeaveRequest;
import ch.solrivo.nishtha_att_sys.activity_classes.LeaveRequestForSubordinates;
import ch.solrivo.nishtha_att_sys.activity_classes.LeaveStatusUpdate;
import ch.solrivo.nishtha_att_sys.activity_classes.LoginIntoApp;
import ch.solrivo.nishtha_att_sys.activity_classes.MyLeaveRequest;
import ch.solrivo.nishtha_att_sys.activity_classes.Sub_Ordinates_Employee_List;
import ch.solrivo.nishtha_att_sys.activity_classes.SubordinateLeaveRequest;
import stubserver.StubServer;

/**
 * The leave jobs, run as their users run them: the app started from its
 * launcher, a seeded user logged in, the leave hub opened from the Drawer's menu, and each screen
 * reached through the hub's tiles.
 */
public class LeaveJobsTest extends AppTest {

    /**
     * The dd-MM-yyyy text the list rows show, so expected range strings can be built from
     * LocalDate values.
     */
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /**
     * A week ahead, so every requested leave starts in the future whatever day the tests run. ISO
     * toString of it matches the dates the app posts.
     */
    private static final LocalDate DAY = LocalDate.now().plusDays(7);

    // ---------------------------------------------------------------- the hub

    @Test
    public void hubOpensEveryLeaveScreenAndNeedsInternet() {
        Activity hub = hub("9826010001");
        assertEquals(LeaveRequest.class.getName(), tile(hub, R.id.create_leave).getComponent().getClassName());
        Intent subordinate = tile(hub, R.id.leave_request_for_subordinate);
        assertEquals(LeaveRequestForSubordinates.class.getName(), subordinate.getComponent().getClassName());
        // The subordinate request is told apart from the colleague request by the absence of the
        // colleague extra.
        assertFalse(subordinate.hasExtra("colleague"));
        assertTrue(tile(hub, R.id.leave_request_for_colleague).hasExtra("colleague"));
        assertEquals(LeaveApprove.class.getName(), tile(hub, R.id.leave_approve).getComponent().getClassName());
        // The report tile starts no screen; it opens a dialog whose two buttons are pressed next.
        assertNull(tile(hub, R.id.leave_report));
        dialog().findViewById(R.id.btnMyLeaveRequestList).performClick();
        assertEquals(MyLeaveRequest.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.leave_report).performClick();
        dialog().findViewById(R.id.btnSubordinateLeaveList).performClick();
        assertEquals(Sub_Ordinates_Employee_List.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces every network the shadow knows with a disconnected one, so the hub's internet
        // check fails.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(connectivity).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    network.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // Offline, the create tile starts nothing and only shows a toast.
        assertNull(tile(hub, R.id.create_leave));
        assertEquals("Please On Your Internet", toast());
    }

    // ---------------------------------------------------------------- leave for myself

    @Test
    public void requestLeaveForMyself() throws Exception {
        Activity form = screen(hub("8827010003"), R.id.create_leave);
        assertEquals("Amit Patel", ((TextView) form.findViewById(R.id.ed_name)).getText().toString());
        // Choosing the type loads that type's allowance and the user's remaining balance into the
        // two labels.
        choose(form, R.id.spinner_type, "Earned Leave");
        assertEquals("30", ((TextView) form.findViewById(R.id.txtLeaveValue)).getText().toString());
        assertEquals("18", ((TextView) form.findViewById(R.id.txtLeaveBalance)).getText().toString());
        choose(form, R.id.spinner_reason, "Family function");
        choose(form, R.id.spinnerappliedfor, "Multiple Days");
        date(form, R.id.calander, DAY);
        date(form, R.id.calanderto, DAY.plusDays(2));
        ((EditText) form.findViewById(R.id.ed_remark)).setText("Sister's wedding");
        pick(form, R.id.autoCompForReportingManagersName, "Rajesh Verma");
        form.findViewById(R.id.submit).performClick();
        waitUntil(form::isFinishing);
        assertEquals("Leave request sent to Rajesh Verma.", toast());

        // Reads back from the stub server the leave the form sent for this user, with dates in ISO
        // form as the app posts them.
        JSONObject leave = serve("user/leavestatus", "user_id", "1003").getJSONArray("response").getJSONObject(0);
        assertEquals(DAY.toString(), leave.getString("fromdate"));
        assertEquals(DAY.plusDays(2).toString(), leave.getString("todate"));
        assertEquals("Earned Leave", leave.getString("leave_type"));
        assertEquals("Rajesh Verma", leave.getString("approverName"));
    }

    @Test
    public void leaveFormChecksDatesRemarkAndBalance() throws Exception {
        Activity form = screen(hub("6260010004"), R.id.create_leave);
        choose(form, R.id.spinner_type, "Earned Leave");
        choose(form, R.id.spinner_reason, "Travel out of station");
        pick(form, R.id.autoCompForReportingManagersName, "Amit Patel");
        choose(form, R.id.spinnerappliedfor, "Single Day");
        // Single Day with no start date is refused at submit.
        form.findViewById(R.id.submit).performClick();
        assertEquals("PLEASE SELECT START DATE OF LEAVE", toast());
        choose(form, R.id.spinnerappliedfor, "Multiple Days");
        date(form, R.id.calander, DAY.plusDays(3));
        // A to date earlier than the from date is refused with a toast as soon as it is picked,
        // before any submit.
        date(form, R.id.calanderto, DAY);
        assertEquals("Please Select Different To Date", toast());
        date(form, R.id.calanderto, DAY.plusDays(4));
        form.findViewById(R.id.submit).performClick();
        assertEquals("PLEASE ENTER REMARK", toast());

        ((EditText) form.findViewById(R.id.ed_remark)).setText("Travel");
        form.findViewById(R.id.submit).performClick();
        // The balance check waits on the server before its dialog appears. This user has no Earned
        // Leave left, so the form stays open.
        next(form);
        assertEquals("Only 0 day(s) of Earned Leave are left for Ravi Kumar.", message());
        assertFalse(form.isFinishing());
    }

    // ---------------------------------------------------------------- leave for a subordinate

    @Test
    public void requestSingleDayLeaveForSubordinate() throws Exception {
        Activity form = screen(hub("9826010001"), R.id.leave_request_for_subordinate);
        choose(form, R.id.spinner_type, "Casual Leave");
        choose(form, R.id.spinner_reason, "Personal work");
        choose(form, R.id.spinnerappliedfor, "Single Day");
        // Single Day hides the to date, and the server record then has the start date as both from
        // and to.
        assertEquals(View.GONE, form.findViewById(R.id.calanderto).getVisibility());
        form.findViewById(R.id.submit).performClick();
        // With nothing picked yet, the reporting manager is the first missing field reported.
        assertEquals("PLEASE SELECT YOUR REPORTING MANAGER", toast());

        pick(form, R.id.autoCompForSubOrdinatesName, "Priya Singh");
        pick(form, R.id.autoCompForReportingManagersName, "Rajesh Verma");
        form.findViewById(R.id.submit).performClick();
        assertEquals("PLEASE SELECT START DATE OF LEAVE", toast());
        date(form, R.id.calander, DAY);
        form.findViewById(R.id.submit).performClick();
        waitUntil(form::isFinishing);
        assertEquals("Leave request sent to Rajesh Verma.", toast());

        JSONObject leave = serve("user/leavestatus", "user_id", "1005").getJSONArray("response").getJSONObject(0);
        assertEquals(DAY.toString(), leave.getString("fromdate"));
        assertEquals(DAY.toString(), leave.getString("todate"));
    }

    // ---------------------------------------------------------------- leave for a colleague

    @Test
    public void requestLeaveForColleagueWithOtp() throws Exception {
        Activity form = screen(hub("8827010003"), R.id.leave_request_for_colleague);
        EditText number = form.findViewById(R.id.edtMobileNumberOrAdhaarNumber);
        // The user's own number is refused at once with a toast.
        number.setText("8827010003");
        assertEquals("यह आपका नंबर है | आप colleague Leave नहीं लगा सकते ", toast());
        // A colleague's number is looked up; next waits until the colleague's name and the
        // approver are filled in.
        number.setText("9993010005");
        next(form);
        assertEquals("Priya Singh (Executive Engineer)", text(form, R.id.txtEmployeeNameAndMobileNumber));
        assertEquals("Sunita Sharma (Executive Engineer)", text(form, R.id.edtApplyTo));
        fillColleagueLeave(form, "Multiple Days");
        date(form, R.id.calanderto, DAY.plusDays(1));
        form.findViewById(R.id.submit).performClick();
        next(form);
        // Submitting sends an OTP to the colleague instead of the request itself.
        assertTrue(toast().startsWith("OTP has been sent to Priya Singh"));

        // The root view of the pin field is the sheet that also holds its submit button.
        View sheet = dialog().findViewById(R.id.pinViewForOTP).getRootView();
        ((EditText) sheet.findViewById(R.id.pinViewForOTP)).setText("123");
        sheet.findViewById(R.id.btnSubmit).performClick();
        // Three digits are refused with a different message from a wrong six-digit code.
        assertEquals("Please enter proper OTP", toast());
        ((EditText) sheet.findViewById(R.id.pinViewForOTP)).setText(StubServer.lastOtp("9993010005").equals("000000") ? "111111" : "000000");
        // The code entered above has six digits but never equals the last OTP sent: it is 111111
        // if that OTP is 000000, otherwise 000000.
        sheet.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Wrong OTP", toast());
        ((EditText) sheet.findViewById(R.id.pinViewForOTP)).setText(StubServer.lastOtp("9993010005"));
        sheet.findViewById(R.id.btnSubmit).performClick();
        // With the last OTP the stub server issued for that number, the request is sent and the
        // form closes.
        waitUntil(form::isFinishing);
        assertEquals("Leave request sent to Rajesh Verma.", toast());
        JSONObject leave = serve("user/leavestatus", "user_id", "1005").getJSONArray("response").getJSONObject(0);
        assertEquals(DAY.plusDays(1).toString(), leave.getString("todate"));
    }

    @Test
    public void requestSingleDayLeaveForColleaguesByAadhaarAndByOtp() throws Exception {
        Activity hub = hub("8827010003");
        Activity form = screen(hub, R.id.leave_request_for_colleague);
        // The Aadhaar radio switches the field to take a 12-digit Aadhaar number instead of a
        // mobile number.
        form.findViewById(R.id.rdbAdharNumber).performClick();
        ((EditText) form.findViewById(R.id.edtMobileNumberOrAdhaarNumber)).setText("789012345674");
        next(form);
        assertEquals("Kavita Yadav (Accounts Officer)", text(form, R.id.txtEmployeeNameAndMobileNumber));
        fillColleagueLeave(form, "Single Day");
        // Found by Aadhaar number, the request is sent straight away with no OTP step.
        form.findViewById(R.id.submit).performClick();
        waitUntil(form::isFinishing);
        assertEquals("Leave request sent to Rajesh Verma.", toast());

        // A second request from the same hub, this time by mobile number, which goes through the
        // OTP sheet.
        form = screen(hub, R.id.leave_request_for_colleague);
        ((EditText) form.findViewById(R.id.edtMobileNumberOrAdhaarNumber)).setText("9993010005");
        next(form);
        fillColleagueLeave(form, "Single Day");
        form.findViewById(R.id.submit).performClick();
        next(form);
        View sheet = dialog().findViewById(R.id.pinViewForOTP).getRootView();
        ((EditText) sheet.findViewById(R.id.pinViewForOTP)).setText(StubServer.lastOtp("9993010005"));
        sheet.findViewById(R.id.btnSubmit).performClick();
        waitUntil(form::isFinishing);

        // Each colleague, one reached by each path, now has a single-day leave on DAY.
        for (String colleague : new String[]{"1007", "1005"}) {
            JSONObject leave = serve("user/leavestatus", "user_id", colleague).getJSONArray("response").getJSONObject(0);
            assertEquals(DAY.toString(), leave.getString("fromdate"));
            assertEquals(DAY.toString(), leave.getString("todate"));
        }
    }

    // ---------------------------------------------------------------- my leave requests

    @Test
    public void myLeaveRequestsShowStatusLetterAndWithdraw() throws Exception {
        // Two pending leaves from the employee to the manager. The first is decided directly on
        // the server, with a remark and a base64 letter image, so the list shows one leave of each
        // kind.
        String approved = apply("1004", "1003", DAY, DAY.plusDays(1));
        apply("1004", "1003", DAY.plusDays(5), DAY.plusDays(5));
        serve("user/updateleaverequests", "lid", approved, "emp_id", "1004", "cstatus", "Approved", "reason", "Get well soon",
                "ba1", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==",
                "unpaid", "0", "myEmpId", "1003");

        // The pending row is listed first and the decided row second.
        Activity list = report(hub("6260010004"), R.id.btnMyLeaveRequestList);
        List<View> rows = rows(list);
        assertEquals(2, rows.size());
        View pending = rows.get(0), decided = rows.get(1);
        assertTrue(texts(pending).contains("Pending"));
        // Only the pending leave can be withdrawn; the decided one shows its letter instead of the
        // delete button.
        assertEquals(View.VISIBLE, pending.findViewById(R.id.btnDeleteLeave).getVisibility());
        assertTrue(texts(decided).contains("Approved"));
        assertTrue(texts(decided).contains("Get well soon"));
        assertTrue(texts(decided).contains(DMY.format(DAY) + " TO " + DMY.format(DAY.plusDays(1))));
        assertEquals(View.VISIBLE, decided.findViewById(R.id.imgViewLetter).getVisibility());
        assertEquals(View.GONE, decided.findViewById(R.id.btnDeleteLeave).getVisibility());

        // Withdraws the pending leave, confirms, and waits for the delete and the reload. Only the
        // decided row remains.
        pending.findViewById(R.id.btnDeleteLeave).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(list);
        assertEquals("Leave deleted.", toast());
        rows = rows(list);
        assertEquals(1, rows.size());
        assertTrue(texts(rows.get(0)).contains("Approved"));
    }

    @Test
    public void withdrawingTheOnlyLeaveLeavesNoRow() throws Exception {
        apply("1004", "1003", DAY, DAY);
        Activity list = report(hub("6260010004"), R.id.btnMyLeaveRequestList);
        rows(list).get(0).findViewById(R.id.btnDeleteLeave).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(list);
        // With the last row gone, the list is empty and the not-found text shows.
        assertEquals(0, rows(list).size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.txtNoFound).getVisibility());
    }

    // ---------------------------------------------------------------- a subordinate's leave requests

    @Test
    public void subordinatesLeaveRequests() throws Exception {
        apply("1005", "1001", DAY, DAY);
        apply("1005", "1001", DAY.plusDays(3), DAY.plusDays(4));
        Activity employees = report(hub("9826010001"), R.id.btnSubordinateLeaveList);
        RecyclerView recycler = employees.findViewById(R.id.recyclerViewForEmpList);
        // Three subordinates are listed for this manager, not only the one with leaves.
        assertEquals(3, recycler.getAdapter().getItemCount());

        // Opens that employee's list of leave requests.
        Activity list = tapRow(employees, "Priya Singh");
        assertTrue(list instanceof SubordinateLeaveRequest);
        List<View> rows = rows(list);
        assertEquals(2, rows.size());
        rows.get(0).findViewById(R.id.btnDeleteLeave).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(list);
        assertEquals("Leave deleted.", toast());
        assertEquals(1, rows(list).size());

        // An employee with no requests gets the empty state.
        list = tapRow(employees, "Kavita Yadav");
        assertEquals(0, rows(list).size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.txtNoFound).getVisibility());
    }

    // ---------------------------------------------------------------- approving

    @Test
    public void approveOneLeaveAndRejectAnother() throws Exception {
        apply("1004", "1003", DAY, DAY.plusDays(1));
        apply("1004", "1003", DAY.plusDays(5), DAY.plusDays(5));
        Activity waiting = screen(hub("8827010003"), R.id.leave_approve);
        List<View> rows = rows(waiting);
        assertEquals(2, rows.size());
        assertTrue(texts(rows.get(0)).contains("Ravi Kumar"));
        assertTrue(texts(rows.get(0)).containsAll(Arrays.asList(DMY.format(DAY), "Multiple Days", "Pending")));

        // Pending is not a decision: the update screen stays open and explains why in a dialog.
        Activity update = decide(waiting, rows.get(0), "Pending", "");
        assertEquals("Please choose Approved or Rejected.", message());
        // The approval letter comes from the gallery: the host hands back a picture on the device.
        update.findViewById(R.id.imgViewLetter).performClick();
        dialog().findViewById(R.id.btnGallery).performClick();
        // Writes a real 60x80 JPEG at quality 90 into the cache folder, so the app can decode what
        // the gallery hands back.
        File letter = new File(app.getCacheDir(), "letter.jpg");
        try (OutputStream out = new FileOutputStream(letter)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the gallery request the update screen started with RESULT_OK and the file's URI,
        // as a picker would.
        shadowOf(update).receiveResult(shadowOf(update).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(letter)));
        // Already on the update screen, so no row is tapped.
        waiting = decide(update, null, "Approved", "Enjoy");
        assertEquals("Leave of Ravi Kumar approved.", toast());
        rows = rows(waiting);
        assertEquals(1, rows.size());
        waiting = decide(waiting, rows.get(0), "Rejected", "Office audit");
        assertEquals("Leave of Ravi Kumar rejected.", toast());
        assertEquals(0, rows(waiting).size());
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.txtNoFound).getVisibility());

        // Clears local data before the applicant logs in, so their list is built only from what
        // the server holds.
        onAnotherPhone();
        rows = rows(report(hub("6260010004"), R.id.btnMyLeaveRequestList));
        assertTrue(texts(rows.get(0)).containsAll(Arrays.asList("Rejected", "Office audit", "Amit Patel")));
        // The rejected leave has no letter; the approved leave's letter opens in a zoom dialog.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.imgViewLetter).getVisibility());
        assertTrue(texts(rows.get(1)).containsAll(Arrays.asList("Approved", "Enjoy")));
        rows.get(1).findViewById(R.id.imgViewLetter).performClick();
        assertTrue(dialog().isShowing());
        assertTrue(dialog().findViewById(R.id.imgViewForZoomImage) != null);
    }

    @Test
    public void approvingBeyondTheBalanceTakesItUnpaid() throws Exception {
        // Two four-day leaves: DAY to DAY+3 and DAY+5 to DAY+8.
        apply("1006", "1005", DAY, DAY.plusDays(3));
        apply("1006", "1005", DAY.plusDays(5), DAY.plusDays(8));
        Activity waiting = screen(hub("9993010005"), R.id.leave_approve);
        waiting = decide(waiting, rows(waiting).get(0), "Approved", "");
        Activity update = decide(waiting, rows(waiting).get(0), "Approved", "");
        // After the first approval 2 days remain, fewer than the second request's 4, so a plain
        // approval is refused with this dialog.
        assertEquals("Only 2 day(s) of Casual Leave are left; approve it as unpaid or reject it.", message());
        ((CheckBox) update.findViewById(R.id.chkUnpaid)).setChecked(true);
        decide(update, null, "Approved", "");
        assertEquals("Leave of Mohan Lal approved.", toast());
        // Approving unpaid leaves the balance at the same 2 days.
        assertEquals("2", serve("user/myleavebalance", "leave_type_id", "1", "my_emp_id", "1006").getString("leaveBalance"));
    }

    @Test
    public void waitingListShowsNothingFoundWhenTheServerIsDown() {
        Activity hub = hub("8827010003");
        // With the server down, the waiting list shows its empty state.
        StubServer.stop();
        try {
            Activity waiting = screen(hub, R.id.leave_approve);
            assertEquals(View.VISIBLE, waiting.findViewById(R.id.txtNoFound).getVisibility());
        } finally {
            // Restarted in finally, so later tests have a server even if the check fails.
            StubServer.start();
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in with a seeded mobile number and opens the leave hub from the Drawer's menu. */
    private Activity hub(String mobile) {
        Activity login = launch();
        ((EditText) login.findViewById(R.id.edtLoginId)).setText(mobile);
        ((LoginIntoApp) login).doLogin(login.findViewById(R.id.edtLoginId));
        Activity drawer = next(login);
        // Menu rows are built through the adapter and matched by any text equal to the leave
        // menu's label.
        ListView menu = drawer.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (texts(row).contains(drawer.getString(R.string.leave_management))) {
                menu.performItemClick(row, i, i);
                Activity hub = next(drawer);
                assertTrue(hub instanceof LeaveManagement);
                return hub;
            }
        }
        // No row carries the label, so the test fails naming the Drawer.
        throw new AssertionError("no leave menu in " + drawer);
    }

    /** The applicant's own phone: the app's data cleared, as where it has never been used. */
    private void onAnotherPhone() {
        // Deletes the app's database, then clears each preferences file by name with its .xml
        // suffix dropped; for example, app_setting.xml clears app_setting.
        app.deleteDatabase("ICT");
        for (String prefs : new File(app.getApplicationInfo().dataDir, "shared_prefs").list()) {
            app.getSharedPreferences(prefs.replace(".xml", ""), Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    /** Taps a hub tile; the screen it starts, or null. */
    private Intent tile(Activity hub, int id) {
        hub.findViewById(id).performClick();
        // Null when the tap starts no activity, as for the report tile or when offline.
        return shadowOf(hub).getNextStartedActivity();
    }

    /** Taps a hub tile and opens the screen it starts, once its lists have loaded. */
    private Activity screen(Activity hub, int id) {
        hub.findViewById(id).performClick();
        // next waits until the started screen has loaded its lists, then returns it.
        return next(hub);
    }

    /** Opens the leave report's choice dialog and presses one of its buttons. */
    private Activity report(Activity hub, int button) {
        hub.findViewById(R.id.leave_report).performClick();
        // Each report button starts its own list screen from the hub.
        dialog().findViewById(button).performClick();
        return next(hub);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks a spinner entry as the user does, and waits for what the choice loads. */
    private void choose(Activity form, int id, String entry) {
        Spinner spinner = form.findViewById(id);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Entries are matched by their toString text. After the selection, next waits for what
            // it loads. An entry not offered fails the test.
            if (spinner.getAdapter().getItem(i).toString().equals(entry)) {
                spinner.setSelection(i);
                next(form);
                return;
            }
        }
        throw new AssertionError(entry + " not offered");
    }

    /** Picks an entry of an AutoCompleteTextView's drop-down, and waits for what the choice loads. */
    private void pick(Activity form, int id, String startOfEntry) {
        AutoCompleteTextView field = form.findViewById(id);
        // Showing the drop-down and idling lets the adapter fill before it is read.
        field.showDropDown();
        idle();
        ListAdapter entries = field.getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            // The first entry that starts with the text wins, so a name matches an entry that adds
            // more text after it.
            if (entries.getItem(i).toString().startsWith(startOfEntry)) {
                field.setListSelection(i);
                // performCompletion commits the highlighted entry, as a tap on it would.
                field.performCompletion();
                next(form);
                return;
            }
        }
        throw new AssertionError(startOfEntry + " not offered");
    }

    /** Taps a date field and sets the date in the picker it opens. */
    private void date(Activity form, int id, LocalDate day) {
        form.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months count from 0, so a date in March is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The colleague form's common part: a leave type, reason, day type, start date and manager. */
    private void fillColleagueLeave(Activity form, String dayType) {
        choose(form, R.id.spinner_type, "Casual Leave");
        choose(form, R.id.spinner_reason, "Personal work");
        choose(form, R.id.spinnerappliedfor, dayType);
        date(form, R.id.calander, DAY);
        pick(form, R.id.autoCompForReportingManagersName, "Rajesh Verma");
    }

    /** The rows a list screen shows. */
    private static List<View> rows(Activity screen) {
        ListView list = screen.findViewById(R.id.projectListView);
        List<View> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter, as when nothing has loaded, counts as no rows.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built fresh through the adapter, so rows off screen are included and
            // their buttons can still be clicked.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** Taps the row of an employee list that shows this name, and opens the screen it starts. */
    private Activity tapRow(Activity employees, String name) {
        RecyclerView recycler = employees.findViewById(R.id.recyclerViewForEmpList);
        // Only laid-out children are searched, so the row must be on screen.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            if (texts(row).toString().contains(name)) {
                // The centre of the row, in the recycler's coordinates.
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                // A down event, then an up event 50 ms later at the same point, form a tap the
                // recycler's touch handling sees.
                recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return next(employees);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Taps a row of the waiting list (when row is given) to open LeaveStatusUpdate, chooses the
     * status, writes the remark and submits. Returns the screen reached.
     */
    private Activity decide(Activity screen, View row, String status, String remark) {
        if (row != null) {
            // This clickable area of the row opens LeaveStatusUpdate for that leave.
            row.findViewById(R.id.nonsoriteminsertonedown).performClick();
            screen = next(screen);
            assertTrue(screen instanceof LeaveStatusUpdate);
        }
        choose(screen, R.id.spinStatus, status);
        ((EditText) screen.findViewById(R.id.edtRemark)).setText(remark);
        screen.findViewById(R.id.btnSubmit).performClick();
        // Waits for the submit's result, which is either the same screen with a dialog or the
        // refreshed waiting list.
        return next(screen);
    }

    /** The message of the alert dialog on top. */
    private static String message() {
        Dialog dialog = dialog();
        // android.R.id.message is the message view of a platform alert dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Arranges a pending leave on the server, as the employee's own phone would send it; its id. */
    private static String apply(String empId, String managerId, LocalDate from, LocalDate to) throws Exception {
        // day_type_id is 1 for one day and 2 for a range; for example, DAY to DAY posts 1.
        boolean oneDay = from.equals(to);
        JSONObject reply = serve("user/leaverequest", "emp_id", empId, "apply_to", managerId, "leave_type_id", "1",
                "leave_reason_id", "1", "day_type_id", oneDay ? "1" : "2", "apply_date", LocalDate.now().toString(),
                "from_date", from.toString(), "to_date", to.toString(), "remark", "Arranged", "myEmpId", empId);
        assertEquals(reply.toString(), "true", reply.getString("status"));
        // The returned id is the lid of the first entry the server lists for the employee.
        return serve("user/leavestatus", "user_id", empId).getJSONArray("response").getJSONObject(0).getString("lid");
    }

    /** Posts a form to the stub server, as the app does; its JSON reply. */
    private static JSONObject serve(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        // Fields come as name and value pairs, so ("user_id", "1003") gives user_id=1003. Values
        // are URL-encoded but names are not, and an odd count throws at fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // The stub's base URL plus api/ and the path, for example api/user/leavestatus.
        HttpURLConnection connection = (HttpURLConnection) new URL(StubServer.baseUrl() + "api/" + path).openConnection();
        // setDoOutput makes the request a POST carrying the form body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes the whole reply a single token. On an HTTP error status,
        // getInputStream throws instead of returning a body.
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(scanner.next());
        }
    }
}

package ch.solrivo.nishtha_att_sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.ModleClasses.EmployeeValidateOrNotDetail;
import ch.solrivo.nishtha_att_sys.activity_classes.DeviationListToApproval;
import ch.solrivo.nishtha_att_sys.activity_classes.Drawer_Activity;
import ch.solrivo.nishtha_att_sys.activity_classes.Enter_Self_Validation_Data;
import ch.solrivo.nishtha_att_sys.activity_classes.ExceptionRequestListToApproval;
import ch.solrivo.nishtha_att_sys.activity_classes.GetOldDesignatedRecord;
import ch.solrivo.nishtha_att_sys.activity_classes.Joining_Detail;
import ch.solrivo.nishtha_att_sys.activity_classes.Joining_DetailFromPOPUp;
import ch.solrivo.nishtha_att_sys.activity_classes.ListOfEmployeeWithStatusOfValidation;
import ch.solrivo.nishtha_att_sys.activity_classes.LoginIntoApp;
import ch.solrivo.nishtha_att_sys.activity_classes.Register_Subordinates;
import ch.solrivo.nishtha_att_sys.camera.FaceTrackerActivity;
import stubserver.StubServer;

/**
 * The approval, organisation and profile jobs, run as their users run them:
 * the app started from its launcher, a seeded user logged in, each screen opened from the Drawer
 * (or from the screen that opens it); then the rules and error paths they rest on. Requests to
 * approve are raised first by the subordinate, on a phone of their own.
 */
public class OrganisationJobsTest extends AppTest {

    /** 1003 asks for two regularisations; his officer 1002 approves one and rejects the other. */
    @Test
    public void officerApprovesAndRejectsRegularisationsAndTheEmployeeSeesTheirStatus() {
        Activity drawer = login("8827010003");
        raise(drawer, 2, "0");
        raise(drawer, 3, "0");

        otherPhone();
        Activity screen = menu(login("7000010002"), R.string.approve_attendance_request);
        assertTrue(screen instanceof DeviationListToApproval);
        screen.findViewById(R.id.btForRequestForApprove).performClick();
        waitForRows(screen, R.id.projectListView, 2);
        decide(screen, 0, R.id.btnApprove, " ");
        assertEquals("Please write approval remark", toast());
        decide(screen, 0, R.id.btnApprove, "was on site");
        assertEquals("submission successful !", toast());
        waitForRows(screen, R.id.projectListView, 1);
        decide(screen, 0, R.id.btnReject, "no proof");
        assertEquals("submission successful !", toast());

        otherPhone();
        screen = menu(login("8827010003"), R.string.approve_attendance_request);
        waitForRows(screen, R.id.projectListViewForMyRequest, 2);
        List<String> mine = texts(screen.findViewById(R.id.projectListViewForMyRequest));
        assertEquals("Rejected", mine.get(mine.indexOf(day(3)) + 8));
        assertEquals("Approved", mine.get(mine.indexOf(day(2)) + 8));
        assertEquals("Sunita Sharma", mine.get(mine.indexOf(day(2)) + 10));
    }

    /** 1002 sees her own exception request pending, then clears one of 1003's two. */
    @Test
    public void officerClearsExceptionsAndSeesHerOwnPending() {
        Activity drawer = login("8827010003");
        raise(drawer, 2, "1");
        raise(drawer, 3, "1");

        otherPhone();
        drawer = login("7000010002");
        raise(drawer, 4, "1");
        Activity screen = menu(drawer, R.string.approve_exception_request_for_drawer);
        assertTrue(screen instanceof ExceptionRequestListToApproval);
        waitForRows(screen, R.id.projectListViewForMyRequest, 1);
        List<String> mine = texts(screen.findViewById(R.id.projectListViewForMyRequest));
        assertTrue(mine.containsAll(List.of(day(4), "Pending", "Rajesh Verma")));

        screen.findViewById(R.id.btForRequestForApprove).performClick();
        waitForRows(screen, R.id.projectListView, 2);
        decide(screen, 1, R.id.btnReject, "");
        assertEquals("Please write reject remark", toast());
        decide(screen, 1, R.id.btnApprove, "network was down");
        assertEquals("submission successful !", toast());
        waitForRows(screen, R.id.projectListView, 1);
        assertTrue(texts(screen.findViewById(R.id.projectListView)).contains(day(2)));
    }

    /**
     * 1002 registers two subordinates, photographed with the back camera; the designation,
     * department and type chosen before the photo are what the server stores.
     */
    @Test
    public void officerRegistersASubordinateWithTheBackCamera() {
        Activity drawer = login("7000010002");
        String[] names = {"Neha", "Ravi"};
        for (int i = 0; i < 2; i++) {
            Activity form = menu(drawer, R.string.register_sub_ordinate);
            type(form, R.id.edtFirstName, names[i]);
            type(form, R.id.edtLastName, "Gupta");
            type(form, R.id.edtMobileNumber, "930101009" + i);
            choose(form, 2 - i);
            form.findViewById(R.id.btnSubmit).performClick();
            assertEquals("Take the photo", toast());

            form.findViewById(R.id.imgViewUserPhoto).performClick();
            Activity camera = next(form);
            assertTrue(camera instanceof FaceTrackerActivity);
            assertFalse(camera.getIntent().getBooleanExtra("isFrontCamera", true));
            camera.findViewById(R.id.btnCapture).performClick();
            form = next(camera);
            assertTrue(form instanceof Register_Subordinates);
            assertEquals(names[i], text(form, R.id.edtFirstName));
            form.findViewById(R.id.btnSubmit).performClick();
            waitUntil(form::isFinishing);
            assertEquals(names[i] + " Gupta is registered as your subordinate.", toast());
        }

        Activity form = menu(drawer, R.string.update_self_and_sub_ordinate_profile_detail);
        Spinner people = form.findViewById(R.id.spinEmployee);
        assertEquals(4, people.getCount());
        for (int i = 0; i < 2; i++) {
            people.setSelection(2 + i);
            next(form);
            assertEquals(names[i] + " Gupta 930101009" + i, ((Cursor) people.getSelectedItem()).getString(2));
            assertEquals(List.of(2 - i, 2 - i, 2 - i), choices(form));
        }
    }

    /** 1002 hands her employees to 1005, then to 1007 from today, and sees both designations. */
    @Test
    public void officerHandsHerEmployeesToAnotherOfficerAndSeesOldDesignations() {
        Activity screen = menu(login("7000010002"), R.string.designate_to_option);
        type(screen, R.id.edtMobileNumber, "5993010005");
        click(screen, "Submit");
        assertEquals("Please enter valid mobile number.", toast());

        type(screen, R.id.edtMobileNumber, "9993010005");
        pick(screen, R.id.txtFromDate, 1);
        pick(screen, R.id.txtToDate, 3);
        click(screen, "Submit");
        next(screen);
        assertEquals("Your employees are designated to Priya Singh from " + day(-1) + " to " + day(-3) + ".", toast());
        assertTrue(texts(dialog().getWindow().getDecorView()).get(1).startsWith("अब आप Priya Singh को कहिये"));

        type(screen, R.id.edtMobileNumber, "8103010007");
        pick(screen, R.id.txtFromDate, 2);
        pick(screen, R.id.txtToDate, 4);
        pick(screen, R.id.txtFromDate, 0);
        assertEquals(day(0), text(screen, R.id.txtFromDate));
        click(screen, "Submit");
        next(screen);

        click(screen, "Old Designated Records");
        Activity old = next(screen);
        assertTrue(old instanceof GetOldDesignatedRecord);
        waitForRows(old, R.id.projectListView, 2);
        List<String> rows = texts(old.findViewById(R.id.projectListView));
        assertEquals("Kavita Yadav (8103010007)", rows.get(0));
        assertEquals("Priya Singh (9993010005)", rows.get(rows.indexOf(day(-1)) - 2));
        assertEquals("Rejected", rows.get(rows.size() - 1));
    }

    /** 1003, restarting the app, proceeds to the validation list and validates 1004 with an Aadhaar number. */
    @Test
    public void officerSubmitsASubordinatesProfileForValidation() {
        login("8827010003");
        Activity drawer = launch();
        dialogWith(R.id.btnProceed).findViewById(R.id.btnProceed).performClick();
        Activity list = next(drawer);
        RecyclerView people = waitForRows(list, 2);
        assertTrue(texts(list).containsAll(List.of("Validated", "Not validated", "Face photo is not clear")));
        tap(people, 1);
        Activity form = next(list);
        assertTrue(form instanceof Enter_Self_Validation_Data);
        assertEquals("Ravi", text(form, R.id.edtUserFirstName));

        ((RadioButton) form.findViewById(R.id.rdbYes)).setChecked(true);
        type(form, R.id.edtAdharNumber, "876543210989");
        assertEquals("Enter valid aadhar number", ((TextInputLayout) form.findViewById(R.id.txtInputLayoutAdharNumber__)).getError());
        type(form, R.id.edtAdharNumber, "876543210988");
        click(form, "Submit");
        assertEquals("Please enter valid aadhaar number and take pic of aadhaar id", toast());
        aadhaarPhoto(form);
        click(form, "Submit");
        waitUntil(form::isFinishing);
        assertEquals("Profile of Ravi Kumar validated successfully.", toast());

        list = menu(drawer, R.string.validate_employees);
        waitForRows(list, 2);
        assertFalse(texts(list).contains("Not validated"));
    }

    /** 1003 opens the Aadhaar list from the Drawer's button and enters 1004's number. */
    @Test
    public void officerEntersTheAadhaarOfASubordinateFromTheDrawerButton() {
        Activity drawer = login("8827010003");
        drawer.findViewById(R.id.btnAdhar).performClick();
        Activity list = next(drawer);
        RecyclerView people = waitForRows(list, 2);
        assertTrue(texts(list).containsAll(List.of("Updated", "Not Updated")));

        people.getLayoutManager().findViewByPosition(1).performClick();
        aadhaar("876543210989");
        assertEquals("Enter valid aadhar number", toast());
        people.getLayoutManager().findViewByPosition(1).performClick();
        aadhaar("876543210988");
        assertEquals("Aadhaar number of Ravi Kumar updated.", toast());
        waitUntil(() -> !texts(list).contains("Not Updated"));
    }

    /** 1006 has given no joining details: the Drawer sends him to the form until he does. */
    @Test
    public void newcomerGivesJoiningDetailsFromTheForcedPopUp() {
        Activity form = login("7587010006");
        assertTrue(form instanceof Joining_DetailFromPOPUp);
        assertEquals("Mohan Lal", text(form, R.id.txtName));
        assertEquals("08-01-1990", text(form, R.id.txtDOB));
        pickDate(form, R.id.txtDOJ, 2022, 10, 21);
        ((Spinner) form.findViewById(R.id.spnQualification)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spnFirstPlaceULB)).setSelection(2);
        click(form, "Submit");
        assertEquals("Any training attended after 01/04/2020 ?", toast());
        ((RadioButton) form.findViewById(R.id.rbtnYes)).setChecked(true);
        click(form, "Submit");
        Activity after = next(form);
        assertEquals("Your joining detail has been saved.", toast());
        assertTrue(after instanceof Drawer_Activity);
    }

    /** The same form from the Drawer's menu, named from the local profile. */
    @Test
    public void officerGivesJoiningDetailsFromTheMenu() {
        Activity form = menu(login("7000010002"), R.string.joining_detail_info);
        assertTrue(form instanceof Joining_Detail);
        assertEquals("Sunita Sharma", text(form, R.id.txtName));
        ((RadioButton) form.findViewById(R.id.rbtnNo)).setChecked(true);
        click(form, "Submit");
        assertEquals("Please enter Date of joining", toast());
        pickDate(form, R.id.txtDOJ, 2015, 0, 5);
        click(form, "Submit");
        assertTrue(next(form) instanceof Drawer_Activity);
        assertEquals("Your joining detail has been saved.", toast());
    }

    /** 1002 changes the last name of her subordinate 1003; the record she reopens shows it. */
    @Test
    public void officerUpdatesTheProfileOfASubordinate() {
        Activity drawer = login("7000010002");
        Activity form = menu(drawer, R.string.update_self_and_sub_ordinate_profile_detail);
        assertEquals("Sharma", text(form, R.id.edtLastName));
        ((Spinner) form.findViewById(R.id.spinEmployee)).setSelection(1);
        next(form);
        assertEquals("Patel", text(form, R.id.edtLastName));
        type(form, R.id.edtMobileNumber, "9826010001");
        form.findViewById(R.id.btnSubmit).performClick();
        next(form);
        assertEquals("This mobile number belongs to another employee.", toast());

        type(form, R.id.edtMobileNumber, "8827010003");
        type(form, R.id.edtLastName, "Patil");
        choose(form, 1);
        // A new photo: the record reloaded after the camera keeps what was typed and chosen.
        form.findViewById(R.id.imgViewUserPhoto).performClick();
        Activity camera = next(form);
        camera.findViewById(R.id.btnCapture).performClick();
        form = next(camera);
        form.findViewById(R.id.btnSubmit).performClick();
        waitUntil(form::isFinishing);
        assertEquals("Record of Amit Patil updated.", toast());

        form = menu(drawer, R.string.update_self_and_sub_ordinate_profile_detail);
        ((Spinner) form.findViewById(R.id.spinEmployee)).setSelection(1);
        next(form);
        assertEquals("Patil", text(form, R.id.edtLastName));
        assertEquals(List.of(1, 1, 1), choices(form));
    }

    // ------------------------------------------------------------------ rules and error paths

    /** A search narrows the approval list; the tapped row of the narrowed list is the one decided. */
    @Test
    public void searchedRequestIsTheOneDecided() {
        raise(login("9993010005"), 2, "0");
        otherPhone();
        raise(login("8103010007"), 2, "0");
        otherPhone();
        Activity screen = menu(login("9826010001"), R.string.approve_attendance_request);
        screen.findViewById(R.id.btForRequestForApprove).performClick();
        waitForRows(screen, R.id.projectListView, 2);
        type(screen, R.id.inputTextNameForSearch, "kavita");
        waitForRows(screen, R.id.projectListView, 1);
        decide(screen, 0, R.id.btnApprove, "seen at the office");
        waitForRows(screen, R.id.projectListView, 1);
        assertTrue(texts(screen.findViewById(R.id.projectListView)).contains("Priya Singh (Executive Engineer)"));
    }

    /** Validated rows only say so; one's own profile, with a new selfie, goes to the officer. */
    @Test
    public void ownProfileWithANewSelfieWaitsForTheOfficer() {
        login("8827010003");
        Activity list = proceedToValidation();
        tap(waitForRows(list, 2), 0);
        assertEquals("सत्यापन हो चूका है | ", toast());

        otherPhone();
        login("6260010004");
        list = proceedToValidation();
        tap(waitForRows(list, 1), 0);
        Activity form = next(list);
        form.findViewById(R.id.imgViewSelfPhoto).performClick();
        Activity camera = next(form);
        assertTrue(camera instanceof FaceTrackerActivity);
        camera.findViewById(R.id.btnCapture).performClick();
        form = next(camera);
        assertTrue(form instanceof Enter_Self_Validation_Data);
        ((RadioButton) form.findViewById(R.id.rdbYes)).setChecked(true);
        type(form, R.id.edtAdharNumber, "456123789011");
        aadhaarPhoto(form);
        click(form, "Submit");
        waitUntil(form::isFinishing);
        assertEquals("Your profile has been sent to your reporting officer for validation.", toast());
    }

    /** An unvalidated profile is entered all through its last day, and when its last day can't be read. */
    @Test
    public void profileIsEnteredOnItsLastDay() {
        login("8827010003");
        ListOfEmployeeWithStatusOfValidation list = (ListOfEmployeeWithStatusOfValidation) proceedToValidation();
        RecyclerView people = waitForRows(list, 2);
        for (String lastDay : new String[]{date("yyyy-MM-dd", 0), ""}) {
            EmployeeValidateOrNotDetail ravi = list.myAndEmployeeValidationDetailMain.get(1);
            list.myAndEmployeeValidationDetailMain.set(1, new EmployeeValidateOrNotDetail(ravi.getEmpId(), ravi.getEmpOfficeId(),
                    ravi.getShowingName(), ravi.getMobileOne(), ravi.getValidate(), ravi.getValidateOrNot(), ravi.getUserId(), "", lastDay));
            tap(people, 1);
            assertTrue(next(list) instanceof Enter_Self_Validation_Data);
        }
    }

    /** Back on the validation list while the server can't be reached, it shows no rows it no longer holds. */
    @Test
    public void validationListComingBackWithoutTheServerKeepsNoStaleRows() {
        login("8827010003");
        ActivityController<ListOfEmployeeWithStatusOfValidation> list = Robolectric.buildActivity(ListOfEmployeeWithStatusOfValidation.class).setup();
        RecyclerView people = waitForRows(list.get(), 2);
        StubServer.stop();
        try {
            next(list.pause().resume().get());
            assertEquals(0, people.getChildCount());
        } finally {
            StubServer.start();
        }
    }

    /** A joining form whose lists could not be loaded is not sent. */
    @Test
    public void joiningFormWithoutItsListsIsNotSent() {
        StubServer.stop();
        try {
            Activity form = open(new Intent(app, Joining_DetailFromPOPUp.class));
            pickDate(form, R.id.txtDOB, 1990, 0, 8);
            pickDate(form, R.id.txtDOJ, 2022, 10, 21);
            ((RadioButton) form.findViewById(R.id.rbtnNo)).setChecked(true);
            click(form, "Submit");
            assertEquals("The lists could not be loaded. Please open this form again.", toast());
        } finally {
            StubServer.start();
        }
    }

    /** A to-date needs a from-date and can't come before it; a from-date can't come after it. */
    @Test
    public void designationPeriodRules() {
        Activity screen = menu(login("7000010002"), R.string.designate_to_option);
        pick(screen, R.id.txtToDate, 2);
        assertEquals("First select from date", toast());
        pick(screen, R.id.txtFromDate, 3);
        pick(screen, R.id.txtToDate, 2);
        assertEquals("Please Select Different To Date", toast());
        pick(screen, R.id.txtToDate, 3);
        pick(screen, R.id.txtFromDate, 4);
        assertEquals("Please Select Different From Date", toast());
        assertEquals(day(-3), text(screen, R.id.txtFromDate));
    }

    /** The server refuses a subordinate whose mobile number is taken; the form stays for a correction. */
    @Test
    public void subordinateWithATakenMobileIsRefused() {
        Activity form = menu(login("7000010002"), R.string.register_sub_ordinate);
        type(form, R.id.edtFirstName, "Neha");
        type(form, R.id.edtLastName, "Gupta");
        type(form, R.id.edtMobileNumber, "8103010007");
        form.findViewById(R.id.imgViewUserPhoto).performClick();
        Activity camera = next(form);
        camera.findViewById(R.id.btnCapture).performClick();
        form = next(camera);
        form.findViewById(R.id.btnSubmit).performClick();
        next(form);
        assertEquals("This mobile number is already registered with NISHTHA.", toast());
        assertFalse(form.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Starts the app from its launcher and logs in with a seeded mobile number; returns the screen reached. */
    private Activity login(String mobile) {
        Activity login = launch();
        ((EditText) login.findViewById(R.id.edtLoginId)).setText(mobile);
        ((LoginIntoApp) login).doLogin(login.findViewById(R.id.edtLoginId));
        return next(login);
    }

    /** The next user logs in on a phone of their own: the app's data starts empty. */
    private void otherPhone() {
        app.deleteDatabase("ICT");
        String[] prefs = new File(app.getApplicationInfo().dataDir, "shared_prefs").list();
        for (int i = 0; prefs != null && i < prefs.length; i++) {
            app.getSharedPreferences(prefs[i].replace(".xml", ""), 0).edit().clear().commit();
        }
    }

    /** Taps the Drawer's menu entry with this label and returns the screen it opens. */
    private Activity menu(Activity drawer, int label) {
        ListView menu = drawer.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (texts(row).contains(drawer.getString(label))) {
                menu.performItemClick(row, i, i);
                return next(drawer);
            }
        }
        throw new AssertionError("no menu entry " + drawer.getString(label));
    }

    /**
     * The user of this device asks for regularisation ("0") or exception clearance ("1") of a past
     * day, through task 26 as the attendance report sends it.
     */
    private void raise(Activity screen, int daysAgo, String type) {
        boolean[] saved = new boolean[1];
        new AsyncToGetData(screen, 26) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                saved[0] = isInserted;
            }
        }.execute(date("yyyy-MM-dd", -daysAgo), "forgot to punch", "", "", "10:00:00", "18:00:00", type);
        waitUntil(() -> saved[0]);
    }

    /** Taps a request to approve, writes the remark, presses Approve or Reject and confirms. */
    private void decide(Activity screen, int position, int button, String remark) {
        ListView list = screen.findViewById(R.id.projectListView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Dialog decision = dialog();
        ((EditText) decision.findViewById(R.id.edtRemarkForApproveReject)).setText(remark);
        decision.findViewById(button).performClick();
        if (dialog() instanceof AlertDialog) {
            ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            next(screen);
        }
    }

    /** Photographs the Aadhaar card with the device's camera app, which hands back a thumbnail. */
    private void aadhaarPhoto(Activity form) {
        form.findViewById(R.id.btnAdhar).performClick();
        dialogWith(R.id.btnCamera).findViewById(R.id.btnCamera).performClick();
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        Bitmap card = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", card));
    }

    /** Restarts the app; the Drawer offers the pending validations, and Proceed opens the list. */
    private Activity proceedToValidation() {
        Activity drawer = launch();
        dialogWith(R.id.btnProceed).findViewById(R.id.btnProceed).performClick();
        return next(drawer);
    }

    /** Types an Aadhaar number into the dialog the list asks with, and submits it. */
    private void aadhaar(String number) {
        AlertDialog ask = (AlertDialog) dialog();
        first(ask.getWindow().getDecorView(), EditText.class).setText(number);
        ShadowToast.reset();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> toast() != null);
    }

    /** Picks the day so many days from today in the date picker a field opens. */
    private void pick(Activity screen, int field, int daysAhead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        pickDate(screen, field, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    private void pickDate(Activity screen, int field, int year, int month, int dayOfMonth) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(year, month, dayOfMonth);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A day as the lists show it: dd-MM-yyyy, so many days before today (after, when negative). */
    private static String day(int daysAgo) {
        return date("dd-MM-yyyy", -daysAgo);
    }

    private static String date(String format, int daysAhead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        return new SimpleDateFormat(format, Locale.US).format(day.getTime());
    }

    /** Chooses the entry at this position in the registration form's designation, department and type. */
    private static void choose(Activity form, int position) {
        for (int spinner : new int[]{R.id.spinDesignation, R.id.spinDepartment, R.id.spinEmpType}) {
            ((Spinner) form.findViewById(spinner)).setSelection(position);
        }
    }

    private static List<Integer> choices(Activity form) {
        List<Integer> chosen = new ArrayList<>();
        for (int spinner : new int[]{R.id.spinDesignation, R.id.spinDepartment, R.id.spinEmpType}) {
            chosen.add(((Spinner) form.findViewById(spinner)).getSelectedItemPosition());
        }
        return chosen;
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /** Clicks the visible view of a screen that shows this text. */
    private static void click(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        view.performClick();
    }

    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first visible text view under root that shows this text. */
    private static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The latest dialog shown that holds this view. */
    private static Dialog dialogWith(int view) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(view) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog shown with " + view);
    }

    private void waitForRows(Activity screen, int list, int rows) {
        waitUntil(() -> ((ListView) screen.findViewById(list)).getAdapter() != null
                && ((ListView) screen.findViewById(list)).getAdapter().getCount() == rows);
        idle();
    }

    /** The employee list of a screen, once it shows so many rows. */
    private RecyclerView waitForRows(Activity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.recyclerViewForEmpList);
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        idle();
        return list;
    }

    /** Taps a row of a list the way a finger does, through the touch events of the list. */
    private void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}

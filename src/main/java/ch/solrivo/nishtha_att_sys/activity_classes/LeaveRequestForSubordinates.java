/*
 * Files a leave request for a person picked from locally stored subordinate lists or, when the
 * launching intent has a "colleague" extra, for a person found on the server by a typed 10- or
 * 12-character number. onCreate fills the leave type, reason and applied-for spinners from
 * background fetches, and each type selection fetches its own reasons. Picking the person sets
 * subOrdinateId and loads their reporting managers, and picking a manager sets reportingManagerId.
 * Submit validates the dates, spinner choices and both ids, then hands everything to
 * LeaveWebservice; colleague requests by mobile number first go through an OTP bottom sheet. Dates
 * are shown as dd-MM-yyyy and sent as yyyy-MM-dd.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.app.DatePickerDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.BackgroundWorks.Async_To_Get_spinner_Data;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.SubOrdinatesListModle;
import ch.solrivo.nishtha_att_sys.ModleClasses.ZoneModleClass;
import ch.solrivo.nishtha_att_sys.R;
import ch.solrivo.nishtha_att_sys.WebservicePackage.LeaveWebservice;

import com.chaos.view.PinView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class LeaveRequestForSubordinates extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Scratch array of display names shared by the spinner-loading callbacks. Each callback
     * rebuilds it from scratch and then builds its adapter from it, and none reads it again
     * afterwards, so the three callbacks can reuse the one field.
     */
    private String[] ZoneArray;
    private TextView ed_name;
    private EditText ed_apply_to;
    private EditText ed_remark;
    AutoCompleteTextView autoCompForReportingManagersName;
    private Spinner spinner_type, spinner_reason;
    private Spinner  spinnerappliedfor;
    private TextView calender,calanderto;
    private EditText designate_to;
    private Button submit;
    Toolbar toolbar;
    /**
     * Backing lists for the three spinners. A spinner's selected position indexes the same
     * position in its list, which is how the submit code turns a selection into a zoneNo. A list
     * stays null until its fetch succeeds, so reading a selection before that throws, and the
     * submit handler's outer catch absorbs it.
     */
    ArrayList<ZoneModleClass> zoneArrarListListappliedfor;
    ArrayList<ZoneModleClass> zoneArrarListListreason;
    ArrayList<ZoneModleClass> zoneArrarListListtype;
    /**
     * Default-locale yyyy-MM-dd formatter used by the date setters to turn a picked Calendar into
     * text, which is then reparsed and shown as dd-MM-yyyy.
     */
    SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("yyyy-MM-dd");
    String currentDate;
    AutoCompleteTextView autoCompForSubOrdinatesName;
    /**
     * Hold the picked end date (myCalendarto) and start date (myCalendar). Both pickers open on
     * myCalendar, so the end picker starts at the chosen start date.
     */
    Calendar myCalendarto = Calendar.getInstance();
    Calendar myCalendar = Calendar.getInstance();
    private String weekDay = "";
    /**
     * Everyone shown in the subordinate picker, in display order; getEmpIdOnAutoSelectedList
     * searches it by mobile number to recover an id.
     */
    ArrayList<SubOrdinatesListModle> subOrdinateListForAutocompleateTextView = new ArrayList<SubOrdinatesListModle>();
    DatabaseHandler databaseHandler;
    boolean isValidMobileNumber = false;
    TextView txtEmployeeNameAndMobileNumber;
    EditText edtMobileNumberOrAdhaarNumber;
    /**
     * Becomes true only when the lookup in goToServerToTakeEmployeeName returns status "true", and
     * any radio change resets it to false. While it is false, colleague-mode submission stops
     * without sending anything.
     */
    boolean isMobileNumberExistIfOnline = false;
    RadioButton rdbAdharNumber, rdbMobileNumber;
    RadioGroup rdGroupWhichExist;
    View sheetView;
    String id;
    LinearLayout lnrOtherCaseInstedColleage;
    LinearLayout lnrForColleague;
    /**
     * OTPForColleagueLeave holds the last OTP returned by the server and is compared with what the
     * user types in the bottom sheet. subOrdinateId is set either from the subordinate picker or
     * from the server lookup's empId, and stays "" until one of them runs.
     */
    String OTPForColleagueLeave = "", subOrdinateId = "", myPrentId;
    /**
     * Starts as "0" and is reset to "" whenever a new manager list is requested. The submit checks
     * treat "0" as no manager chosen, and the two-date path treats "" the same way.
     */
    String reportingManagerId = "0";
    /**
     * Reporting managers of the current subOrdinateId, replaced on each fetch and searched by
     * getReportingManagerId to map a picked row back to its id.
     */
    public ArrayList<SubOrdinatesListModle> listModlesForReportingManagerListForHere = new ArrayList<SubOrdinatesListModle>();
    TextView txtParentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout picks it up.
        setTheme(R.style.AppTheme_NoActionBar);
        // Keeps the screen on while this activity is in front.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.leave_request_for_subordinates);
        toolbar =  findViewById(R.id.toolbarr);
        txtParentName =  findViewById(R.id.edtApplyTo);
        autoCompForReportingManagersName = findViewById(R.id.autoCompForReportingManagersName);

        // Opens the full manager list on any touch, so the user can pick without typing. Returning
        // false lets the normal touch handling, such as cursor placement and the keyboard, still
        // run.
        autoCompForReportingManagersName.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        autoCompForReportingManagersName.showDropDown();
                        autoCompForReportingManagersName.requestFocus();
                        return false;
                    }
                });
        // Same touch behaviour for the subordinate picker.
        autoCompForSubOrdinatesName =  findViewById(R.id.autoCompForSubOrdinatesName);
        autoCompForSubOrdinatesName.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        autoCompForSubOrdinatesName.showDropDown();
                        autoCompForSubOrdinatesName.requestFocus();
                        return false;
                    }
                });
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        databaseHandler = new DatabaseHandler(LeaveRequestForSubordinates.this);
        getSupportActionBar().setTitle("LEAVE REQUEST");
        getIntent().getExtras();

        // Turns today's DAY_OF_WEEK constant into a weekday name in weekDay. The chain covers all
        // seven Calendar constants, so weekDay always gets a name.
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_WEEK);

        if (Calendar.MONDAY == day) {
            weekDay = "Monday";
        } else if (Calendar.TUESDAY == day) {
            weekDay = "Tuesday";
        } else if (Calendar.WEDNESDAY == day) {
            weekDay = "Wednesday";
        } else if (Calendar.THURSDAY == day) {
            weekDay = "Thursday";
        } else if (Calendar.FRIDAY == day) {
            weekDay = "Friday";
        } else if (Calendar.SATURDAY == day) {
            weekDay = "Saturday";
        } else if (Calendar.SUNDAY == day) {
            weekDay = "Sunday";
        }
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        // Today's date in yyyy-MM-dd, passed to every LeaveWebservice call alongside the from and
        // to dates.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = df.format(c.getTime());

        ed_name =findViewById(R.id.ed_name);
        ed_apply_to = findViewById(R.id.apply_to);
        ed_remark = findViewById(R.id.ed_remark);

        spinnerappliedfor = findViewById(R.id.spinnerappliedfor);


        // An applied-for value whose zoneNo is "1" hides the end-date field, and the submit code
        // then treats the request as a single day; any other value shows the field. The list is
        // assigned in its fetch callback before the adapter is set, so it exists by the time this
        // listener fires.
        spinnerappliedfor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1,
                                       int position, long id) {
                if (zoneArrarListListappliedfor.get(spinnerappliedfor.getSelectedItemPosition()).getZoneNo().equals("1")) {
                    calanderto.setVisibility(View.GONE);
                } else {
                    calanderto.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        spinner_type =  findViewById(R.id.spinner_type);
        spinner_reason = findViewById(R.id.spinner_reason);
        calender =  findViewById(R.id.calander);
        calanderto = findViewById(R.id.calanderto);

        designate_to =  findViewById(R.id.designate_to);
        submit = findViewById(R.id.submit);
        // Mode 0 fetch fills the leave type spinner. A message of 0 is treated as no network and
        // leaves the spinner empty. The callback also reads myParentId and myParentName from the
        // task: a non-empty id is kept in myPrentId and its name shown in the apply-to field,
        // otherwise "ADMIN" is shown.
        new Async_To_Get_spinner_Data(LeaveRequestForSubordinates.this,0,"") {
            @Override
            protected void onPostExecute(String s) {
                if (message == 0) {
                    Toast.makeText(LeaveRequestForSubordinates.this, "No network Available", Toast.LENGTH_SHORT).show();
                } else {
                    if (zoneArrayList.size() > 0) {
                        zoneArrarListListtype = zoneArrayList;
                        if (zoneArrarListListtype.size() > 0) {
                            ZoneArray = new String[zoneArrarListListtype.size()];
                            for (int i = 0; i < zoneArrarListListtype.size(); i++) {
                                ZoneArray[i] = zoneArrarListListtype.get(i).getZoneName();
                            }
                            // Setting an adapter makes the Spinner report its first row as
                            // selected. That runs the type listener below, which loads reasons for
                            // the first type without any user action.
                            spinner_type.setAdapter(getArrayAdapter(ZoneArray,null,0));
                        } else {
                            ZoneArray = new String[1];
                                ZoneArray[0] = "Select Leave Reason " ;
                            spinner_type.setAdapter(getArrayAdapter(ZoneArray,null,0));
                        }
                    }
                }
                if (!myParentId.equals("")){
                    myPrentId = myParentId;
                    txtParentName.setText(myParentName);
                }else {
                    txtParentName.setText("ADMIN");
                }
            }
        }.execute();

        // Each leave type selection starts a mode 1 fetch keyed by that type's zoneNo. Its result
        // replaces the reason list and adapter; when the result is empty, a single "Select Leave
        // Reason" row is shown instead.
        spinner_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1,
                                       int position, long id) {
                String zoneId = String.valueOf(zoneArrarListListtype.get(spinner_type.getSelectedItemPosition()).getZoneNo());

                new Async_To_Get_spinner_Data(LeaveRequestForSubordinates.this, 1, zoneId) {
                    @Override
                    protected void onPostExecute(String s) {
                        if (message == 0) {
                            Toast.makeText(LeaveRequestForSubordinates.this, "No network Available", Toast.LENGTH_SHORT).show();
                        } else {
                            if (zoneArrayList.size() > 0) {
                                zoneArrarListListreason = zoneArrayList;
                                if (zoneArrarListListreason.size() > 0) {
                                    ZoneArray = new String[zoneArrarListListreason.size()];
                                    for (int i = 0; i < zoneArrarListListreason.size(); i++) {
                                        ZoneArray[i] = zoneArrarListListreason.get(i).getZoneName();
                                    }
                                    spinner_reason.setAdapter(getArrayAdapter(ZoneArray,null,0));
                                } else {
                                    ZoneArray = new String[1];
                                        ZoneArray[0] = "Select Leave Reason " ;
                                    spinner_reason.setAdapter(getArrayAdapter(ZoneArray,null,0));
                                }
                            } else {
                                ZoneArray = new String[1];
                                    ZoneArray[0] = "Select Leave Reason " ;
                                spinner_reason.setAdapter(getArrayAdapter(ZoneArray,null,0));
                            }
                        }
                    }
                }.execute();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });



        // Mode 2 fetch fills the applied-for spinner. Its zoneNo values decide both the end-date
        // visibility and which submit branch runs.
        new Async_To_Get_spinner_Data(LeaveRequestForSubordinates.this,2,"") {
            @Override
            protected void onPostExecute(String s) {
                if (message == 0) {
                    Toast.makeText(LeaveRequestForSubordinates.this, "No network Available", Toast.LENGTH_SHORT).show();
                } else {
                    if (zoneArrayList.size() > 0) {
                        zoneArrarListListappliedfor = zoneArrayList;
                        if (zoneArrarListListappliedfor.size() > 0) {
                            ZoneArray = new String[zoneArrarListListappliedfor.size()];
                            for (int i = 0; i < zoneArrarListListappliedfor.size(); i++) {
                                ZoneArray[i] = zoneArrarListListappliedfor.get(i).getZoneName();
                            }
                            spinnerappliedfor.setAdapter(getArrayAdapter(ZoneArray,null,0));
                        } else {
                            ZoneArray = new String[1];
                                ZoneArray[0] = "Leave applied for" ;
                            spinnerappliedfor.setAdapter(getArrayAdapter(ZoneArray,null,0));
                        }
                    }
                }
            }
        }.execute();

        // Both pickers open on myCalendar. Picks go to dateFromListener and dateToListener, which
        // update the calendars and then validate and write the text fields.
        calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dailog = new DatePickerDialog(LeaveRequestForSubordinates.this, dateFromListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dailog.show();
            }
        });

        calanderto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dailog = new DatePickerDialog(LeaveRequestForSubordinates.this, dateToListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dailog.show();
            }
        });

        // Shows the name from the first row of the local user_detail table; if the table is empty,
        // ed_name keeps its layout text. The cursor is closed in finally even if the query or the
        // read throws.
        Cursor cursor = null;
        try {
            String sql = "select name ,emp_id from user_detail";
            cursor = new DatabaseHandler(LeaveRequestForSubordinates.this).getInfoFromDB(sql);
            if (cursor.moveToFirst()) {
                ed_name.setText(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Submit validation. The top-level split is on applied-for: zoneNo "1" is the single-day
        // path, where the start date is sent as both from and to, and anything else is the
        // two-date path. Within each path, requests without the "colleague" extra go straight to
        // LeaveWebservice. Colleague requests need a verified number and, with the mobile radio
        // checked, an OTP first. Exceptions not caught inside end in the outer catch and show
        // nothing.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (zoneArrarListListappliedfor.get(spinnerappliedfor.getSelectedItemPosition()).getZoneNo().equals("1")) {
                        // A reason whose zoneNo is "-1" is treated as no reason chosen.
                        if (zoneArrarListListreason.get(spinner_reason.getSelectedItemPosition()).getZoneNo().equals("-1")) {
                            Toast.makeText(LeaveRequestForSubordinates.this, "Please select Leave Reason", Toast.LENGTH_SHORT).show();
                        } else {
                            // The manager must both have an id and still have text in the field,
                            // so clearing the field invalidates an earlier pick.
                            if (reportingManagerId.equals("0") || autoCompForReportingManagersName.getText().toString().equals("")) {
                                Toast.makeText(LeaveRequestForSubordinates.this, "Please Select your Reporting Manager".toUpperCase(), Toast.LENGTH_SHORT).show();
                                autoCompForReportingManagersName.requestFocus();
                            } else {
                                // calender.length() is the length of the TextView text, so an
                                // empty field means no start date was picked.
                                if (calender.length() == 0) {
                                    Toast.makeText(LeaveRequestForSubordinates.this, "Please select Start date of Leave".toUpperCase(), Toast.LENGTH_SHORT).show();
                                } else if (!getIntent().hasExtra("colleague")) {
                                    // Non-colleague single day: the start date is converted from
                                    // dd-MM-yyyy to yyyy-MM-dd and passed twice, as both from and
                                    // to. Text that fails to parse throws ParseException, which
                                    // the outer catch absorbs without a message.
                                    new LeaveWebservice(LeaveRequestForSubordinates.this, "", subOrdinateId, reportingManagerId,"", String.valueOf( zoneArrarListListtype.get(spinner_type.getSelectedItemPosition()).getZoneNo())
                                            ,String.valueOf( zoneArrarListListreason.get(spinner_reason.getSelectedItemPosition()).getZoneNo()),String.valueOf(zoneArrarListListappliedfor.get(spinnerappliedfor.getSelectedItemPosition()).getZoneNo()), currentDate, new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(new SimpleDateFormat("dd-MM-yyyy",Locale.US).parse(calender.getText().toString())),
                                            new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(new SimpleDateFormat("dd-MM-yyyy",Locale.US).parse(calender.getText().toString())), ed_remark.getText().toString(), "1",reportingManagerId).execute();
                                } else {
                                    // Colleague with a verified mobile number: starts
                                    // AsyncToGetData with code 66, subOrdinateId and the typed
                                    // number, and the server's message is shown whatever the
                                    // status. Only a status of "true" opens the OTP sheet and
                                    // stores the returned OTP. The leave itself is then sent from
                                    // the sheet's submit button.
                                    if (isMobileNumberExistIfOnline && rdbMobileNumber.isChecked()) {
                                        new AsyncToGetData(LeaveRequestForSubordinates.this, 66) {
                                            @Override
                                            protected void onPostExecute(String firstResponse) {
                                                super.onPostExecute(firstResponse);
                                                if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                                if (response != null) {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(response);
                                                        Toast.makeText(LeaveRequestForSubordinates.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                        if (jsonObject.getString("status").equals("true")) {
                                                            open_dialog_of_info();
                                                            OTPForColleagueLeave = jsonObject.getString("OTP");
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }
                                        }.execute(subOrdinateId, edtMobileNumberOrAdhaarNumber.getText().toString().trim());
                                    } else {
                                        // Colleague verified while the mobile radio is unchecked:
                                        // no OTP is asked for. The date, reason and manager checks
                                        // are repeated and the request is sent directly.
                                        if (isMobileNumberExistIfOnline) {
                                            if (calender.length() != 0) {
                                                if (zoneArrarListListreason.get(spinner_reason.getSelectedItemPosition()).getZoneNo().equals("-1")) {
                                                    Toast.makeText(LeaveRequestForSubordinates.this, "Please select Leave Reason", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    if (reportingManagerId.equals("0") || autoCompForReportingManagersName.getText().toString().equals("")) {
                                                        Toast.makeText(LeaveRequestForSubordinates.this, "Please Select your Reporting Manager".toUpperCase(), Toast.LENGTH_SHORT).show();
                                                        autoCompForReportingManagersName.requestFocus();
                                                    } else {
                                                        try {
                                                            new LeaveWebservice(LeaveRequestForSubordinates.this, "", subOrdinateId, reportingManagerId,"", String.valueOf( zoneArrarListListtype.get(spinner_type.getSelectedItemPosition()).getZoneNo())
                                                                    ,String.valueOf( zoneArrarListListreason.get(spinner_reason.getSelectedItemPosition()).getZoneNo()),String.valueOf(zoneArrarListListappliedfor.get(spinnerappliedfor.getSelectedItemPosition()).getZoneNo()), currentDate, new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(new SimpleDateFormat("dd-MM-yyyy",Locale.US).parse(calender.getText().toString())),
                                                                    new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(new SimpleDateFormat("dd-MM-yyyy",Locale.US).parse(calender.getText().toString())), ed_remark.getText().toString(), "1",reportingManagerId).execute();
                                                        } catch (ParseException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            } else if (calender.length() == 0 || calanderto.length() == 0) {
                                                if (calender.length() == 0) {
                                                    Toast.makeText(LeaveRequestForSubordinates.this, "Please select Start date of Leave".toUpperCase(), Toast.LENGTH_SHORT).show();
                                                } else if (calanderto.length() == 0) {
                                                    Toast.makeText(LeaveRequestForSubordinates.this, "Please select End date of Leave".toUpperCase(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Two-date path: both fields must be filled, and the start must not be
                        // after the end. Example: a start on day 12 and an end on day 10 of the
                        // same month puts d1 after d2, so "Please Select Correct Date" is shown;
                        // equal dates pass.
                        if (calender.length() != 0&&calanderto.length() != 0)
                        {
                            try {
                                Date d1 = new SimpleDateFormat("dd-MM-yyyy",Locale.US).parse(calender.getText().toString());
                                Date d2 = new SimpleDateFormat("dd-MM-yyyy",Locale.US).parse(calanderto.getText().toString());
                                if (!d1.before(d2) && !d1.equals(d2)) {
                                    Toast.makeText(LeaveRequestForSubordinates.this, "Please Select Correct Date", Toast.LENGTH_SHORT).show();
                                } else {
                                    // An applied-for zoneNo of "-1" is treated as nothing chosen
                                    // and is reported in the else at the end of this block.
                                    if (!zoneArrarListListappliedfor.get(spinnerappliedfor.getSelectedItemPosition()).getZoneNo().equals("-1")) {
                                        if (zoneArrarListListreason.get(spinner_reason.getSelectedItemPosition()).getZoneNo().equals("-1")) {
                                            Toast.makeText(LeaveRequestForSubordinates.this, "Please select Leave Reason", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Shows a Hindi message when no subordinate id was
                                            // resolved. "0" comes from getEmpIdOnAutoSelectedList
                                            // finding no match, and "" means neither a pick nor a
                                            // lookup has happened.
                                            if (subOrdinateId.equals("0") || subOrdinateId.equals("")) {
                                                Toast.makeText(LeaveRequestForSubordinates.this, "कृपया अधीनस्त कर्मचारी का नाम डालें | ", Toast.LENGTH_SHORT).show();
                                            } else {
                                                if (reportingManagerId.equals("0") || reportingManagerId.equals("")) {
                                                    Toast.makeText(LeaveRequestForSubordinates.this, "Please Select your Reporting Manager", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // Non-colleague two-date request: the same call as
                                                    // the single-day one, but with calanderto as the end
                                                    // date.
                                                    if (!getIntent().hasExtra("colleague")) {
                                                        new LeaveWebservice(LeaveRequestForSubordinates.this, "", subOrdinateId, reportingManagerId,"", String.valueOf( zoneArrarListListtype.get(spinner_type.getSelectedItemPosition()).getZoneNo())
                                                                ,String.valueOf( zoneArrarListListreason.get(spinner_reason.getSelectedItemPosition()).getZoneNo()),String.valueOf(zoneArrarListListappliedfor.get(spinnerappliedfor.getSelectedItemPosition()).getZoneNo()), currentDate, new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(new SimpleDateFormat("dd-MM-yyyy",Locale.US).parse(calender.getText().toString())),
                                                                new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(new SimpleDateFormat("dd-MM-yyyy",Locale.US).parse(calanderto.getText().toString())), ed_remark.getText().toString(), "1",reportingManagerId).execute();
                                                    } else {
                                                        // The colleague two-date paths mirror the single-day
                                                        // ones: OTP first for a verified mobile number,
                                                        // direct submission otherwise. The OTP sheet later
                                                        // takes the end date from calanderto, because the
                                                        // field is visible on this path.
                                                        if (isMobileNumberExistIfOnline && rdbMobileNumber.isChecked()) {
                                                            new AsyncToGetData(LeaveRequestForSubordinates.this, 66) {
                                                                @Override
                                                                protected void onPostExecute(String firstResponse) {
                                                                    super.onPostExecute(firstResponse);
                                                                    if (progressDialog.isShowing()) {
                                                                        progressDialog.dismiss();
                                                                    }
                                                                    if (response != null) {
                                                                        try {
                                                                            JSONObject jsonObject = new JSONObject(response);
                                                                            Toast.makeText(LeaveRequestForSubordinates.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                                                            if (jsonObject.getString("status").equals("true")) {
                                                                                open_dialog_of_info();
                                                                                OTPForColleagueLeave = jsonObject.getString("OTP");
                                                                            }
                                                                        } catch (Exception e) {
                                                                        }
                                                                    }
                                                                }
                                                            }.execute(subOrdinateId, edtMobileNumberOrAdhaarNumber.getText().toString().trim());
                                                        } else {
                                                            if (isMobileNumberExistIfOnline) {
                                                                if (!zoneArrarListListappliedfor.get(spinnerappliedfor.getSelectedItemPosition()).getZoneNo().equals("1")) {
                                                                    if (zoneArrarListListreason.get(spinner_reason.getSelectedItemPosition()).getZoneNo().equals("-1")) {
                                                                        Toast.makeText(LeaveRequestForSubordinates.this, "Please select Leave Reason", Toast.LENGTH_SHORT).show();
                                                                    } else {
                                                                        if (reportingManagerId.equals("0") || autoCompForReportingManagersName.getText().toString().equals("")) {
                                                                            Toast.makeText(LeaveRequestForSubordinates.this, "Please Select your Reporting Manager".toUpperCase(), Toast.LENGTH_SHORT).show();
                                                                            autoCompForReportingManagersName.requestFocus();
                                                                        } else {
                                                                            try {
                                                                                new LeaveWebservice(LeaveRequestForSubordinates.this, "", subOrdinateId, reportingManagerId,"", String.valueOf( zoneArrarListListtype.get(spinner_type.getSelectedItemPosition()).getZoneNo())
                                                                                        , String.valueOf(zoneArrarListListreason.get(spinner_reason.getSelectedItemPosition()).getZoneNo()), String.valueOf(zoneArrarListListappliedfor.get(spinnerappliedfor.getSelectedItemPosition()).getZoneNo()), currentDate, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(calender.getText().toString())),
                                                                                        new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(calanderto.getText().toString())), ed_remark.getText().toString(), "1",reportingManagerId).execute();
                                                                            } catch (ParseException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    }
                                                                } else if (calender.length() == 0 || calanderto.length() == 0) {
                                                                    if (calender.length() == 0) {
                                                                        Toast.makeText(LeaveRequestForSubordinates.this, "Please select Start date of Leave".toUpperCase(), Toast.LENGTH_SHORT).show();
                                                                    } else if (calanderto.length() == 0) {
                                                                        Toast.makeText(LeaveRequestForSubordinates.this, "Please select End date of Leave".toUpperCase(), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        Toast.makeText(LeaveRequestForSubordinates.this, "Please select Leave applied for", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (ParseException e) {
                                // Date text that does not parse as dd-MM-yyyy lands here, and the
                                // user is asked for both dates.
                                e.printStackTrace();
                                Toast.makeText(LeaveRequestForSubordinates.this,"Please Select both Date" ,Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Only the first missing date is reported: the start date before the
                            // end date.
                            if (calender.length() == 0) {
                                Toast.makeText(LeaveRequestForSubordinates.this, "Please select Start date of Leave".toUpperCase(), Toast.LENGTH_SHORT).show();
                            } else if (calanderto.length() == 0) {
                                Toast.makeText(LeaveRequestForSubordinates.this, "Please select End date of Leave".toUpperCase(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                } catch (Exception e) {

                }

            }
        });
        // Loads the subordinate picker from the local database. In colleague mode its panel is
        // hidden below, and the person comes from the number lookup instead.
        makeListOfSubOrdinateNameList();

        lnrOtherCaseInstedColleage = findViewById(R.id.lnrOtherCaseInstedColleage);
        lnrForColleague = findViewById(R.id.lnrForColleague);

        // The "colleague" extra switches between the number-entry panel and the subordinate-picker
        // panel. The submit code checks the same extra, so the panel shown and the validation used
        // match.
        if (getIntent().hasExtra("colleague")) {
            lnrOtherCaseInstedColleage.setVisibility(View.GONE);
            lnrForColleague.setVisibility(View.VISIBLE);
        } else {
            lnrOtherCaseInstedColleage.setVisibility(View.VISIBLE);
            lnrForColleague.setVisibility(View.GONE);
        }
        rdGroupWhichExist = findViewById(R.id.rdGroupWhichExist);
        txtEmployeeNameAndMobileNumber = findViewById(R.id.txtEmployeeNameAndMobileNumber);
        edtMobileNumberOrAdhaarNumber = findViewById(R.id.edtMobileNumberOrAdhaarNumber);
        rdbAdharNumber = findViewById(R.id.rdbAdharNumber);
        rdbMobileNumber = findViewById(R.id.rdbMobileNumber);

        // Checks the typed number on every edit. With the mobile radio, exactly 10 characters
        // trigger a local check against user_detail.mobile_number and, if online, a server lookup;
        // with the other radio, exactly 12 characters trigger the lookup. Any other length,
        // including 0 after a radio change, clears the manager list and the shown name. Example:
        // deleting one digit from a 10-digit number leaves 9, so the manager list is cleared.
        edtMobileNumberOrAdhaarNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtMobileNumberOrAdhaarNumber.getText().toString().trim().length() == 10 || edtMobileNumberOrAdhaarNumber.getText().toString().trim().length() == 12) {
                    if (rdbMobileNumber.isChecked()) {
                        if (edtMobileNumberOrAdhaarNumber.getText().toString().trim().length() == 10) {
                            // Quotes are doubled so the typed text stays a plain SQL string literal
                            Cursor myCheckAlreadyExitRecord = databaseHandler.getInfoFromDB("select emp_id from user_detail where user_detail.mobile_number = '" + edtMobileNumberOrAdhaarNumber.getText().toString().replace("'", "''") + "'");
                            // No match in user_detail means the number is not the one stored
                            // locally. A match shows a Hindi message and skips the lookup.
                            if (!myCheckAlreadyExitRecord.moveToFirst()) {
                                // The lookup only runs when a connection is available. Offline,
                                // the number is still marked valid, but
                                // isMobileNumberExistIfOnline keeps its previous value.
                                if (new AsyncToGetData(LeaveRequestForSubordinates.this).isConnectingToInternet()) {
                                    goToServerToTakeEmployeeName();
                                }
                                isValidMobileNumber = true;
                            } else {
                                Toast.makeText(LeaveRequestForSubordinates.this, "यह आपका नंबर है | आप colleague Leave नहीं लगा सकते ", Toast.LENGTH_SHORT).show();
                                isValidMobileNumber = false;
                            }
                            // Closed on both branches, since the query is only needed for
                            // moveToFirst.
                            myCheckAlreadyExitRecord.close();
                        } else {
                            isValidMobileNumber = false;
                        }
                    } else {
                        // With the mobile radio unchecked, only 12 characters count; a
                        // 10-character text here is marked invalid without a lookup.
                        if (edtMobileNumberOrAdhaarNumber.getText().toString().trim().length() == 12) {
                            isValidMobileNumber = true;
                            if (new AsyncToGetData(LeaveRequestForSubordinates.this).isConnectingToInternet()) {
                                goToServerToTakeEmployeeName();
                            }
                        } else {
                            isValidMobileNumber = false;
                        }
                    }
                } else {
                    listModlesForReportingManagerListForHere.clear();
                    autoCompForReportingManagersName.setAdapter(null);
                    isValidMobileNumber = false;
                    txtEmployeeNameAndMobileNumber.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Switching radio sets the input's maximum length (10 for mobile, 12 otherwise) and clears
        // the verified flag, the shown name and the text. That setText("") also runs the text
        // watcher, which clears the manager list.
        rdGroupWhichExist.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rdbMobileNumber.isChecked()) {
                    setEditTextMaxLength(10);
                    isMobileNumberExistIfOnline = false;
                    txtEmployeeNameAndMobileNumber.setText("");
                    edtMobileNumberOrAdhaarNumber.setText("");
                } else {
                    setEditTextMaxLength(12);
                    txtEmployeeNameAndMobileNumber.setText("");
                    isMobileNumberExistIfOnline = false;
                    edtMobileNumberOrAdhaarNumber.setText("");
                }
            }
        });
    }

    /**
     * Looks up the typed number with AsyncToGetData code 37. Status "true" marks the number
     * verified, shows employee_name, takes empId as subOrdinateId and then loads that person's
     * managers, so the manager list follows the looked-up person. Any other status shows the
     * server's message in place of the name, and a null response shows "Problem to get detail".
     * JSON errors are swallowed, leaving the previous state.
     */
    public void goToServerToTakeEmployeeName() {
        new AsyncToGetData(LeaveRequestForSubordinates.this, 37) {
            @Override
            protected void onPostExecute(String firstResponse) {
                super.onPostExecute(firstResponse);
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response != null) {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("true")) {
                            isMobileNumberExistIfOnline = true;
                            txtEmployeeNameAndMobileNumber.setText(jsonObject.getString("employee_name"));
                            subOrdinateId = jsonObject.getString("empId");
                            getMyReportingManagersList();
                        } else {
                            isMobileNumberExistIfOnline = false;
                            txtEmployeeNameAndMobileNumber.setText(jsonObject.getString("message"));
                        }
                    } else {
                        isMobileNumberExistIfOnline = false;
                        Toast.makeText(LeaveRequestForSubordinates.this, "Problem to get detail", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        }.execute(edtMobileNumberOrAdhaarNumber.getText().toString().trim());
    }

    /**
     * Replaces the input's whole filter array with a single LengthFilter, so characters beyond the
     * limit are not accepted. Example: with length 10, an 11th digit is dropped.
     */
    public void setEditTextMaxLength(int length) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        edtMobileNumberOrAdhaarNumber.setFilters(FilterArray);
    }

    /**
     * Shows the OTP sheet. Resend requests a new OTP, which replaces OTPForColleagueLeave on
     * success. Submit needs the entered pin to match the stored OTP, then reruns the date, reason
     * and manager checks and sends the request. Cancel only closes the sheet.
     */
    public void open_dialog_of_info() {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(LeaveRequestForSubordinates.this, R.style.DialogStyle);
        // Back presses and outside taps do not close the sheet; in this code only the Cancel
        // button dismisses it.
        mBottomSheetDialog.setCancelable(false);
        sheetView = LayoutInflater.from(LeaveRequestForSubordinates.this).inflate(R.layout.otp_check_bottom_dialog_layout, (ViewGroup) getWindow().getDecorView().getRootView(), false);
        mBottomSheetDialog.setContentView(sheetView);
        final PinView pinViewForOTP = sheetView.findViewById(R.id.pinViewForOTP);
        Button btnSubmit = sheetView.findViewById(R.id.btnSubmit);
        Button btnResend = sheetView.findViewById(R.id.btnResend);
        Button btnCancel = sheetView.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the typed pin so the new OTP is entered from scratch.
                pinViewForOTP.setText("");
                new AsyncToGetData(LeaveRequestForSubordinates.this, 66) {
                    @Override
                    protected void onPostExecute(String firstResponse) {
                        super.onPostExecute(firstResponse);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Toast.makeText(LeaveRequestForSubordinates.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                if (jsonObject.getString("status").equals("true")) {
                                    OTPForColleagueLeave = jsonObject.getString("OTP");
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }.execute(subOrdinateId, edtMobileNumberOrAdhaarNumber.getText().toString().trim());

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entered pin's length is compared with the stored OTP's length first.
                // Example: a stored 4-character OTP rejects a 3- or 5-character entry as "Please
                // enter proper OTP" before the contents are compared.
                if (pinViewForOTP.getText().toString().trim().equals("") || pinViewForOTP.getText().toString().trim().length() != OTPForColleagueLeave.length()) {
                    Toast.makeText(LeaveRequestForSubordinates.this, "Please enter proper OTP", Toast.LENGTH_SHORT).show();
                } else {
                    if (!OTPForColleagueLeave.equals(pinViewForOTP.getText().toString().trim())) {
                        Toast.makeText(LeaveRequestForSubordinates.this, "Wrong OTP", Toast.LENGTH_SHORT).show();
                    } else {
                        if (calender.length() != 0) {
                            if (zoneArrarListListreason.get(spinner_reason.getSelectedItemPosition()).getZoneNo().equals("-1")) {
                                Toast.makeText(LeaveRequestForSubordinates.this, "Please select Leave Reason", Toast.LENGTH_SHORT).show();
                            } else {
                                if (reportingManagerId.equals("0") || autoCompForReportingManagersName.getText().toString().equals("")) {
                                    Toast.makeText(LeaveRequestForSubordinates.this, "Please Select your Reporting Manager".toUpperCase(), Toast.LENGTH_SHORT).show();
                                    autoCompForReportingManagersName.requestFocus();
                                } else {
                                    try {
                                        // The end date is calanderto when that field is visible
                                        // (two-date requests) and the start date otherwise. A
                                        // single-day request therefore sends the same date twice,
                                        // like the direct submit paths do.
                                        new LeaveWebservice(LeaveRequestForSubordinates.this, "", subOrdinateId, reportingManagerId,""
                                                , String.valueOf( zoneArrarListListtype.get(spinner_type.getSelectedItemPosition()).getZoneNo())
                                                , String.valueOf(zoneArrarListListreason.get(spinner_reason.getSelectedItemPosition()).getZoneNo())
                                                , String.valueOf(zoneArrarListListappliedfor.get(spinnerappliedfor.getSelectedItemPosition()).getZoneNo()), currentDate, new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(new SimpleDateFormat("dd-MM-yyyy",Locale.US).parse(calender.getText().toString())),
                                                new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(new SimpleDateFormat("dd-MM-yyyy",Locale.US).parse((calanderto.getVisibility() == View.VISIBLE ? calanderto : calender).getText().toString())), ed_remark.getText().toString()
                                                , "1",reportingManagerId).execute();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        } else if (calender.length() == 0 || calanderto.length() == 0) {
                            if (calender.length() == 0) {
                                Toast.makeText(LeaveRequestForSubordinates.this, "Please select Start date of Leave".toUpperCase(), Toast.LENGTH_SHORT).show();
                            } else if (calanderto.length() == 0) {
                                Toast.makeText(LeaveRequestForSubordinates.this, "Please select End date of Leave".toUpperCase(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }


        });
        // The sheet view's parent is the bottom sheet container created by setContentView, which
        // is what BottomSheetBehavior.from needs. The 700 dp peek height is converted to pixels
        // for the screen density; at density 2.0 that is 1400 px.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 700, getResources().getDisplayMetrics());
        mBehavior.setPeekHeight(height);
        // Resizes the sheet window when the keyboard opens, so the pin field and buttons stay
        // reachable.
        mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBottomSheetDialog.show();

    }

    /**
     * Builds the subordinate picker from two local tables joined with union all: all of
     * sub_ordinates, plus the designated_employees_list rows whose from_date to to_date range
     * contains today's yyyy-MM-dd date. Each row yields an id, a mobile number and a display text
     * "first last-mobile", with missing names read as ''. Rows are appended to the list rather
     * than replacing earlier ones. With no rows, no adapter or click listener is set and
     * subOrdinateId stays "".
     */
    public void makeListOfSubOrdinateNameList() {
        Cursor cursorForEmployeeList = null;
        try {
            cursorForEmployeeList = databaseHandler.getInfoFromDB("select " +
                    "sub_ordinates.emp_id as _id, sub_ordinates.sub_ord_mob_number as sub_ord_mob_number, " +
                    " ifnull(sub_ordinates.sub_ord_first_name,'') as firstName,  ifnull(sub_ordinates.sub_ord_last_name,'') as lastName," +
                    "(ifnull(sub_ord_first_name,'')||' '||ifnull(sub_ord_last_name,'')||'-'||sub_ord_mob_number) as showOnEmployeeDetail from sub_ordinates " +
                    " union all " +
                    " select " +
                    "designated_employees_list.emp_id as _id, designated_employees_list.person_mob_number as sub_ord_mob_number " +
                    ", ifnull(designated_employees_list.person_first_name,'') as firstName,  ifnull(designated_employees_list.person_last_name,'') as lastName," +
                    "(ifnull(person_first_name,'')||' '||ifnull(person_last_name,'')||'-'||person_mob_number) as showOnEmployeeDetail from designated_employees_list " +
                    "where '" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + "' between from_date and to_date ");

            if (cursorForEmployeeList.moveToFirst()) {
                do {
                    SubOrdinatesListModle subOrdinatesListModle = new SubOrdinatesListModle(cursorForEmployeeList.getString(cursorForEmployeeList.getColumnIndex("_id"))
                            , cursorForEmployeeList.getString(cursorForEmployeeList.getColumnIndex("showOnEmployeeDetail")), cursorForEmployeeList.getString(cursorForEmployeeList.getColumnIndex("sub_ord_mob_number")));
                    subOrdinateListForAutocompleateTextView.add(subOrdinatesListModle);
                } while (cursorForEmployeeList.moveToNext() && !cursorForEmployeeList.isAfterLast());

                String sub_ordinates_list[] = new String[subOrdinateListForAutocompleateTextView.size()];
                for (int i = 0; i < subOrdinateListForAutocompleateTextView.size(); i++) {
                    sub_ordinates_list[i] = subOrdinateListForAutocompleateTextView.get(i).getSubOrdinateName();
                }

                ArrayAdapter<String> sub_ordinates_adapter = new ArrayAdapter<String>(LeaveRequestForSubordinates.this, android.R.layout.select_dialog_item, sub_ordinates_list);
                autoCompForSubOrdinatesName.setThreshold(0);
                autoCompForSubOrdinatesName.setAdapter(sub_ordinates_adapter);

                // Picking a row maps its text back to an id, then loads that person's reporting
                // managers.
                autoCompForSubOrdinatesName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                        subOrdinateId = getEmpIdOnAutoSelectedList(parent.getItemAtPosition(position).toString());
                        getMyReportingManagersList();
                    }
                });
            }
        } finally {
            if (cursorForEmployeeList != null) {
                cursorForEmployeeList.close();
            }
        }
    }

    /**
     * Clears the current manager id and text before fetching, so a manager of the previously
     * chosen person cannot carry over. The mode 3 fetch is keyed by subOrdinateId. A non-empty
     * result becomes the picker's list; an empty one removes the adapter and says no managers are
     * assigned. A null list leaves the picker unchanged.
     */
    public void getMyReportingManagersList() {
        reportingManagerId = "";
        autoCompForReportingManagersName.setText("");
        new Async_To_Get_spinner_Data(LeaveRequestForSubordinates.this, 3, "") {
            @Override
            protected void onPostExecute(String s) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (message == 0) {
                    Toast.makeText(LeaveRequestForSubordinates.this, "No network Available", Toast.LENGTH_SHORT).show();
                } else {

                    if (listModlesForReportingManagerList != null) {

                        if (listModlesForReportingManagerList.size() > 0) {
                            listModlesForReportingManagerListForHere = listModlesForReportingManagerList;

                            if (listModlesForReportingManagerListForHere.size() > 0) {

                                String reporting_managers_list[] = new String[listModlesForReportingManagerListForHere.size()];

                                for (int i = 0; i < listModlesForReportingManagerListForHere.size(); i++) {

                                    reporting_managers_list[i] = listModlesForReportingManagerListForHere.get(i).getSubOrdinateName();
                                }

                                ArrayAdapter<String> reporting_managers_adapter = new ArrayAdapter<String>(LeaveRequestForSubordinates.this,
                                        android.R.layout.select_dialog_item, reporting_managers_list);
                                autoCompForReportingManagersName.setAdapter(reporting_managers_adapter);
                                autoCompForReportingManagersName.setThreshold(0);

                                autoCompForReportingManagersName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

                                        reportingManagerId = getReportingManagerId(parent.getItemAtPosition(position).toString());
                                    }
                                });

                            }
                        } else {
                            autoCompForReportingManagersName.setAdapter(null);
                            Toast.makeText(LeaveRequestForSubordinates.this, "No reporting managers assigned now, Please contact to admin", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }.execute(subOrdinateId);
    }

    /**
     * Maps a picked display text back to an id through its mobile number: the text is split on "-"
     * and the last piece is compared with each stored number. Example: "X-Y Z-1234567890" splits
     * into three pieces and the last is "1234567890", so a hyphen in a name does not matter.
     * Returns the first match, or "0" when nothing matches, which the submit check rejects.
     */
    public String getEmpIdOnAutoSelectedList(String selectedValue) {

        String[] parts = selectedValue.split("-");
        for (int i = 0; i < subOrdinateListForAutocompleateTextView.size(); i++) {
            if (subOrdinateListForAutocompleateTextView.get(i).getMobileNumber().equals(parts[parts.length - 1])) {
                return subOrdinateListForAutocompleateTextView.get(i).getSubOrdinateId();
            }
        }
        return "0";
    }

    /**
     * Same lookup over the reporting manager list; a "0" result fails the manager check at submit.
     */
    public String getReportingManagerId(String selectedValue) {

        String[] parts = selectedValue.split("-");
        for (int i = 0; i < listModlesForReportingManagerListForHere.size(); i++) {
            if (listModlesForReportingManagerListForHere.get(i).getMobileNumber().equals(parts[parts.length - 1])) {
                return listModlesForReportingManagerListForHere.get(i).getSubOrdinateId();
            }
        }
        return "0";
    }


    /**
     * Builds a spinner adapter over zoneArray when i is 0 and over zoneArray_two otherwise; every
     * call in this class passes 0. The selected-item view gets black 17 sp text. Drop-down rows
     * get black text on white, with padding set only in the first variant.
     */
    public ArrayAdapter getArrayAdapter(String[] zoneArray, String[] zoneArray_two, int i) {
        if (i == 0) {
            ArrayAdapter arrayAdapter =
                    new ArrayAdapter(this,
                            android.R.layout.simple_spinner_item, android.R.id.text1, zoneArray) {

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);
                            if (position == getCount()) {
                                ((TextView) v).setTextColor(Color.parseColor("#808080"));
                            } else {
                                ((TextView) v).setTextSize(17);
                                ((TextView) v).setTextColor(Color.BLACK);
                            }
                            return v;
                        }

                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View mView = super.getDropDownView(position, convertView, parent);
                            mView.setPadding(10, 10, 0, 10);
                            mView.setBackgroundColor(Color.WHITE);
                            ((TextView) mView).setTextColor(Color.BLACK);
                            return mView;
                        }
                    };
            return arrayAdapter;
        } else {
            ArrayAdapter arrayAdapter =
                    new ArrayAdapter(this,
                            android.R.layout.simple_spinner_item, android.R.id.text1, zoneArray_two) {

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);
                            if (position == getCount()) {
                                ((TextView) v).setTextColor(Color.parseColor("#808080"));
                            } else {
                                ((TextView) v).setTextSize(17);
                                ((TextView) v).setTextColor(Color.BLACK);
                            }
                            return v;
                        }

                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View mView = super.getDropDownView(position, convertView, parent);
                            mView.setBackgroundColor(Color.WHITE);
                            ((TextView) mView).setTextColor(Color.BLACK);
                            return mView;
                        }
                    };
            return arrayAdapter;
        }
    }

    String item;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        item = parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    /**
     * Start-date callback: stores the picked date in myCalendar first, then updateFromDate checks
     * it against the end date and writes the text.
     */
    DatePickerDialog.OnDateSetListener dateFromListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateFromDate(year, monthOfYear, dayOfMonth);
        }
    };

    /**
     * End-date callback: stores the pick in myCalendarto, then updateToDate checks it and writes
     * the text.
     */
    DatePickerDialog.OnDateSetListener dateToListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendarto.set(Calendar.YEAR, year);
            myCalendarto.set(Calendar.MONTH, monthOfYear);
            myCalendarto.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateToDate();
        }
    };

    /**
     * With no end date yet, any start date is accepted. Otherwise both calendars are formatted to
     * yyyy-MM-dd and reparsed, which drops the time of day, so two picks of the same day compare
     * equal. A start on or before the end is written as dd-MM-yyyy; a later start only shows a
     * toast and leaves the field text unchanged.
     */
    private void updateFromDate(int year, int month, int day) {
        try {
            if (calanderto.getText().toString().trim().equals("")) {
                calender.setText(new SimpleDateFormat("dd-MM-yyyy",Locale.US).format(new SimpleDateFormat("yyyy-MM-dd",Locale.US).parse(fmtDateAndTime.format(myCalendar.getTime()))));
            } else {

                String DateToStr = new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(myCalendarto.getTime());
                Date myToDate = new SimpleDateFormat("yyyy-MM-dd",Locale.US).parse(DateToStr);

                String DateToStr1 = new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(myCalendar.getTime());
                Date myFromDate = new SimpleDateFormat("yyyy-MM-dd",Locale.US).parse(DateToStr1);

                if (myFromDate.equals(myToDate)) {
                    calender.setText(new SimpleDateFormat("dd-MM-yyyy",Locale.US).format(new SimpleDateFormat("yyyy-MM-dd",Locale.US).parse(fmtDateAndTime.format(myCalendar.getTime()))));
                } else if (myFromDate.before(myToDate)) {
                    calender.setText(new SimpleDateFormat("dd-MM-yyyy",Locale.US).format(new SimpleDateFormat("yyyy-MM-dd",Locale.US).parse(fmtDateAndTime.format(myCalendar.getTime()))));
                } else {
                    Toast.makeText(LeaveRequestForSubordinates.this, "From date should be lesser or equal to To date", Toast.LENGTH_SHORT).show();
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a start date first, then uses the same date-only comparison as updateFromDate, and an
     * end on or after the start is written. Example: a start and an end both on day 10 of the same
     * month compare equal and are accepted, while an end on day 9 shows "Please Select Different
     * To Date".
     */
    private void updateToDate() {
        try {
            if (!calender.getText().toString().trim().equals("")) {

                String DateToStr = new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(myCalendarto.getTime());
                Date myToDate = new SimpleDateFormat("yyyy-MM-dd",Locale.US).parse(DateToStr);

                String DateToStr1 = new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(myCalendar.getTime());
                Date myFromDate = new SimpleDateFormat("yyyy-MM-dd",Locale.US).parse(DateToStr1);

                if (myFromDate.before(myToDate) || myFromDate.equals(myToDate)) {
                    calanderto.setText(new SimpleDateFormat("dd-MM-yyyy",Locale.US).format(new SimpleDateFormat("yyyy-MM-dd",Locale.US).parse(fmtDateAndTime.format(myCalendarto.getTime()))));
                } else {
                    Toast.makeText(LeaveRequestForSubordinates.this, "Please Select Different To Date", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(LeaveRequestForSubordinates.this, "First Select From Date", Toast.LENGTH_SHORT).show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * The toolbar's home item behaves like the back button; other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Takes a View so it can serve as a click handler; it closes the activity without sending
     * anything.
     */
    public void cancel(View view) {
        finish();
    }
}

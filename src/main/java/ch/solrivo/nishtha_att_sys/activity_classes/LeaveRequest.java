/*
 * Builds a leave-request screen: it loads leave types, reasons, the "applied for" choices and the
 * list of reporting managers through background tasks, shows the leave balance for the chosen
 * type, and checks the form before passing it to LeaveWebservice. Choosing a leave type starts the
 * reason load and the balance load, so the reason list always depends on the selected type. The
 * start and end date pickers write dd-MM-yyyy text into two TextViews, and submit parses that text
 * back and sends it as yyyy-MM-dd. The employee id read from the local user_detail table is needed
 * before the manager list is requested. The id of the chosen manager is looked up again from that
 * list when a dropdown entry is clicked.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The activity also implements the spinner selection interface itself. Each spinner set up in
 * onCreate gets its own anonymous listener, and those listeners do the real work.
 */
public class LeaveRequest extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    Toolbar toolbar;
    TextView txtParentName,txtLeaveValue,txtLeaveBalance;
    AutoCompleteTextView autoCompForReportingManagersName;
    private TextView txt_frmdate;
    private TextView txt_todate;
    private TextView ed_name;
    private EditText designate_to;
    private EditText ed_apply_to;
    private EditText ed_remark;
    private Spinner spinnerappliedfor;
    private Spinner spinner_type;
    private Spinner spinner_reason;
    /**
     * ZoneArray is shared by the three spinner callbacks, and each one builds a new array before
     * calling setAdapter. An ArrayAdapter keeps the array it was built with, so giving the field a
     * new value later does not change a spinner that is already filled.
     */
    private String[] ZoneArray;
    private Button submit;
    String currentDate;
    /**
     * These lists hold the models behind the applied-for, type and reason spinners. The spinner
     * position is used as an index into them, so each list must line up one-to-one with the names
     * shown in its spinner. Each stays null until its background load succeeds.
     */
    ArrayList<ZoneModleClass> zoneArrarListListappliedfor;
    ArrayList<ZoneModleClass> zoneArrarListListtype;
    ArrayList<ZoneModleClass> zoneArrarListListreason;
    String item;
    private TextView calender;
    private TextView calanderto;
    /**
     * Formats in the default locale, and its output is parsed again with a US-locale parser in
     * updateFromDate and updateToDate. This only lines up because yyyy-MM-dd is all digits and
     * hyphens.
     */
    SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * myCalendar holds the last picked start date and myCalendarto the last picked end date. Both
     * begin at the current date and time.
     */
    Calendar myCalendarto = Calendar.getInstance();
    Calendar myCalendar = Calendar.getInstance();
    String email, mobile,id,myPrentId;
    private String weekDay = "";
    LinearLayout lnrForLeaveBalanceDetail;
    /**
     * "0" means no manager has been chosen from the dropdown. The submit checks refuse to send
     * while it is still "0". getReportingManagerId also returns "0" when it finds no match.
     */
    String reportingManagerId="0";
    /**
     * Filled from the first user_detail row in onCreate. It is sent both as the applicant id and
     * as the argument of the manager-list request.
     */
    String myId="";
    /**
     * Replaced with the list loaded by getMyReportingManagersList, and searched by
     * getReportingManagerId when a dropdown entry is clicked.
     */
    public ArrayList<SubOrdinatesListModle> listModlesForReportingManagerListForHere=new ArrayList<>();
    /**
     * Closes the screen without sending anything.
     */
    public void cancel(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView, so the inflated views use the no-action-bar
        // theme that the custom toolbar needs.
        setTheme(R.style.AppTheme_NoActionBar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.leave_request);

        toolbar = (Toolbar) findViewById(R.id.toolbarr);
        txtParentName =findViewById(R.id.edtApplyTo);
        autoCompForReportingManagersName=findViewById(R.id.autoCompForReportingManagersName);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle("LEAVE REQUEST");
        Cursor cur=null;

        Calendar c = Calendar.getInstance();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);


        // Turns the Calendar day-of-week constant into an English day name. The chain covers all
        // seven Calendar constants, so weekDay is always set.
        if (Calendar.MONDAY == dayOfWeek) {
            weekDay = "Monday";
        } else if (Calendar.TUESDAY == dayOfWeek) {
            weekDay = "Tuesday";
        } else if (Calendar.WEDNESDAY == dayOfWeek) {
            weekDay = "Wednesday";
        } else if (Calendar.THURSDAY == dayOfWeek) {
            weekDay = "Thursday";
        } else if (Calendar.FRIDAY == dayOfWeek) {
            weekDay = "Friday";
        } else if (Calendar.SATURDAY == dayOfWeek) {
            weekDay = "Saturday";
        } else if (Calendar.SUNDAY == dayOfWeek) {
            weekDay = "Sunday";
        }

        System.out.println("Current time => " + c.getTime());

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Today as yyyy-MM-dd. It is sent as the application date with every request, separate
        // from the chosen leave dates.
        currentDate = df.format(c.getTime());


        ed_name = (TextView) findViewById(R.id.ed_name);
        ed_apply_to = (EditText) findViewById(R.id.apply_to);
        ed_remark = (EditText) findViewById(R.id.ed_remark);

        spinnerappliedfor = (Spinner) findViewById(R.id.spinnerappliedfor);
        spinner_type = (Spinner) findViewById(R.id.spinner_type);
        spinner_reason = (Spinner) findViewById(R.id.spinner_reason);
        calender = findViewById(R.id.calander);
        calanderto = findViewById(R.id.calanderto);
        txtLeaveValue =findViewById(R.id.txtLeaveValue);
        txtLeaveBalance =findViewById(R.id.txtLeaveBalance);

        designate_to = findViewById(R.id.designate_to);
        submit=(Button)findViewById(R.id.submit);
        // Hides the end-date field when the chosen applied-for entry has ZoneNo "1". This listener
        // runs when the spinner gets its adapter, so the list it reads has already been filled by
        // then.
        spinnerappliedfor.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        // A single-day leave needs no end date
                        if (zoneArrarListListappliedfor.get(spinnerappliedfor.getSelectedItemPosition()).getZoneNo().equals("1")) {
                            calanderto.setVisibility(View.GONE);
                        } else {
                            calanderto.setVisibility(View.VISIBLE);
                        }
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        Cursor cur1 = null;
        try {
            DatabaseHandler handler1 = new DatabaseHandler(LeaveRequest.this);

            // Only the first row is read. If the table is empty, myId stays "", and that empty id
            // is what the manager request receives.
            cur1 = handler1.getInfoFromDB("select name ,emp_id from user_detail");
            if (cur1.moveToFirst()) {
                myId=cur1.getString(cur1
                        .getColumnIndex("emp_id"));
            }

        } finally {
            if (cur1 != null)
                cur1.close();
        }

        // Mode 0 loads the leave types. message 0 is treated as no network and leaves the type
        // spinner empty. Setting the adapter selects the first type, which fires the type listener
        // below and starts the reason and balance loads.
        new Async_To_Get_spinner_Data(LeaveRequest.this,0,""){
            @Override
            protected void onPostExecute(String result) {
                if (message==0){
                    Toast.makeText(LeaveRequest.this, "No network Available", Toast.LENGTH_SHORT).show();
                }
                else if(zoneArrayList.size()>0){
                    zoneArrarListListtype = zoneArrayList;
                    if (zoneArrarListListtype.size() > 0) {
                        ZoneArray = new String[zoneArrarListListtype.size()];

                        for (int i = 0; i < zoneArrarListListtype.size(); i++) {
                            ZoneArray[i] = zoneArrarListListtype.get(i).getZoneName();
                        }
                        spinner_type.setAdapter(getArrayAdapter(ZoneArray, null, 0));
                    }
                    else{

                        ZoneArray = new String[1];

                        ZoneArray[0] ="Select Leave Reason ";

                        spinner_type.setAdapter(getArrayAdapter(ZoneArray, null, 0));
                    }
                }


            }
        }.execute();
        // Each change of leave type starts two background requests, one for the balance and one
        // for the reasons of that type. The type id is the selected model's ZoneNo.
        spinner_type.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        setLeaveBalanceDetail(String.valueOf(zoneArrarListListtype.get(spinner_type.getSelectedItemPosition()).getZoneNo()));
                        final String selectedLeaveTypeId=String.valueOf(zoneArrarListListtype.get(spinner_type.getSelectedItemPosition()).getZoneNo());
                        // Mode 1 takes the selected leave type id as its parameter. If the result
                        // is empty, the spinner gets one placeholder row, and
                        // zoneArrarListListreason is not updated in that case.
                        new Async_To_Get_spinner_Data(LeaveRequest.this,1, selectedLeaveTypeId) {
                            @Override
                            protected void onPostExecute(String result) {
                                if (message == 0) {
                                    Toast.makeText(LeaveRequest.this, "No network Available", Toast.LENGTH_SHORT).show();
                                } else if (zoneArrayList.size() > 0) {
                                    zoneArrarListListreason = zoneArrayList;
                                    if (zoneArrarListListreason.size() > 0) {
                                        ZoneArray = new String[zoneArrarListListreason.size()];


                                        for (int i = 0; i < zoneArrarListListreason.size(); i++) {
                                            ZoneArray[i] = zoneArrarListListreason.get(i).getZoneName();
                                        }
                                        spinner_reason.setAdapter(getArrayAdapter(ZoneArray, null, 0));
                                    }
                                    else{
                                        ZoneArray = new String[1];
                                        ZoneArray[0] ="Select Leave Reason ";
                                        spinner_reason.setAdapter(getArrayAdapter(ZoneArray, null, 0));
                                    }
                                }
                                else{
                                    ZoneArray = new String[1];

                                    ZoneArray[0] ="Select Leave Reason ";

                                    spinner_reason.setAdapter(getArrayAdapter(ZoneArray, null, 0));
                                }


                            }
                        }.execute();
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        // Mode 2 loads the applied-for choices. Setting the adapter fires the applied-for listener
        // above, which shows or hides the end-date field for the first entry.
        new Async_To_Get_spinner_Data(LeaveRequest.this,2,""){
            @Override
            protected void onPostExecute(String result) {
                if (message==0){
                    Toast.makeText(LeaveRequest.this, "No network Available", Toast.LENGTH_SHORT).show();
                }
                else if(zoneArrayList.size()>0){
                    zoneArrarListListappliedfor = zoneArrayList;
                    if (zoneArrarListListappliedfor.size()>0){
                        ZoneArray = new String[zoneArrarListListappliedfor.size()];


                        for(int i=0;i<zoneArrarListListappliedfor.size();i++){
                            ZoneArray[i]=zoneArrarListListappliedfor.get(i).getZoneName();
                        }
                        spinnerappliedfor.setAdapter(getArrayAdapter(ZoneArray,null,0));
                    }
                    else{
                        ZoneArray = new String[1];

                        ZoneArray[0] ="Select Leave Reason ";

                        spinnerappliedfor.setAdapter(getArrayAdapter(ZoneArray,null,0));
                    }
                }
            }
        }.execute();

        calender.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The start picker opens at the last picked start date, or at today if none has
                // been picked yet.
                DatePickerDialog mdialog = new DatePickerDialog(LeaveRequest.this, dateFromListener, myCalendar
                        .get(Calendar.YEAR) , myCalendar
                        .get(Calendar.MONTH) , myCalendar
                        .get(Calendar.DAY_OF_MONTH));
                Log.e("version", String.valueOf(Build.VERSION.SDK_INT));

                mdialog.show();

            }
        });
        calanderto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The end picker also opens at myCalendar, the start date, not at myCalendarto. So
                // a new pick starts from the chosen start day.
                DatePickerDialog mdialog = new DatePickerDialog(LeaveRequest.this, dateToListener, myCalendar
                        .get(Calendar.YEAR ), myCalendar
                        .get(Calendar.MONTH) , myCalendar
                        .get(Calendar.DAY_OF_MONTH));
                mdialog.show();

            }
        });



        try {
            DatabaseHandler handler = new DatabaseHandler(LeaveRequest.this);

            // The same user_detail query is run again here to show the employee name. If there is
            // no row, the name field stays as the layout sets it.
            cur = handler.getInfoFromDB("select name ,emp_id from user_detail");
            if (cur.moveToFirst()) {
                ed_name.setText(cur.getString(cur
                        .getColumnIndex("name")));
            }

        } finally {
            if (cur != null)
                cur.close();
        }



        // Submit follows two paths. An applied-for ZoneNo of "1" is a single-day request that
        // needs only a start date. Any other value needs start, end and remark text. Both paths
        // also need a reason whose ZoneNo is not "-1" and a manager chosen from the dropdown.
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Any exception inside this handler is caught and ignored. This includes a get()
                // on a list that hasn't loaded yet. In that case the tap does nothing visible.
                try {
                    if (zoneArrarListListappliedfor.get(spinnerappliedfor.getSelectedItemPosition()).getZoneNo().equals("1")) {
                        if (!zoneArrarListListappliedfor.get(spinnerappliedfor.getSelectedItemPosition()).getZoneNo().equals("-1")) {
                            if (!zoneArrarListListreason.get(spinner_reason.getSelectedItemPosition()).getZoneNo().equals("-1")) {
                                // calender.length() is the length of the shown text. It stays
                                // empty until updateFromDate accepts a date.
                                if (calender.length() == 0) {
                                    Toast.makeText(LeaveRequest.this, "Please select Start date of Leave".toUpperCase(), Toast.LENGTH_SHORT).show();
                                } else if(!reportingManagerId.equals("0") && !autoCompForReportingManagersName.getText().toString().equals("")) {

                                    // A single-day request sends the start date as both start and
                                    // end, because the end field is hidden for that choice. Each
                                    // date is converted from the shown dd-MM-yyyy text to
                                    // yyyy-MM-dd.
                                    new LeaveWebservice(LeaveRequest.this, ed_name.getText().toString(), myId, reportingManagerId, "", String.valueOf(zoneArrarListListtype.get(spinner_type.getSelectedItemPosition()).getZoneNo()), String.valueOf(zoneArrarListListreason.get(spinner_reason.getSelectedItemPosition()).getZoneNo()), String.valueOf(zoneArrarListListappliedfor.get(spinnerappliedfor.getSelectedItemPosition()).getZoneNo()), currentDate, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(calender.getText().toString())), new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(calender.getText().toString())), ed_remark.getText().toString(), "1",reportingManagerId).execute();
                                }
                                else{
                                    Toast.makeText(LeaveRequest.this, "Please Select your Reporting Manager".toUpperCase(), Toast.LENGTH_SHORT).show();
                                    autoCompForReportingManagersName.requestFocus();
                                }
                            } else {
                                Toast.makeText(LeaveRequest.this, "Please select Leave Reason", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(LeaveRequest.this, "Please select Leave applied for", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // Only the first empty field gets a message, checked in the order start,
                        // end, remark. A later empty field is reported on a later tap.
                        if (calender.length() == 0 || calanderto.length() == 0 || ed_remark.length() == 0) {
                            if (calender.length() == 0) {
                                Toast.makeText(LeaveRequest.this, "Please select Start date of Leave".toUpperCase(), Toast.LENGTH_SHORT).show();

                                return;
                            } else if (calanderto.length() == 0) {
                                Toast.makeText(LeaveRequest.this, "Please select End date of Leave".toUpperCase(), Toast.LENGTH_SHORT).show();
                            } else if (ed_remark.length() == 0) {
                                Toast.makeText(LeaveRequest.this, "Please enter Remark".toUpperCase(), Toast.LENGTH_SHORT).show();
                            }
                            else if (reportingManagerId .equals("0")){
                                Toast.makeText(LeaveRequest.this, "Please Select your Reporting Manager".toUpperCase(), Toast.LENGTH_SHORT).show();
                                autoCompForReportingManagersName.requestFocus();
                            }
                        } else {
                            try {
                                // Both dates are parsed back from the dd-MM-yyyy text shown on
                                // screen, not taken from the Calendar fields. The text is what the
                                // user saw accepted.
                                Date d1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(calender.getText().toString());
                                Date d2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(calanderto.getText().toString());
                                // Equal dates are allowed, so a multi-day choice may still cover
                                // one day. Only an end date before the start date is rejected
                                // here.
                                if (d1.before(d2) || d1.equals(d2)) {
                                    if (!zoneArrarListListappliedfor.get(spinnerappliedfor.getSelectedItemPosition()).getZoneNo().equals("-1")) {
                                        if (!zoneArrarListListreason.get(spinner_reason.getSelectedItemPosition()).getZoneNo().equals("-1")) {
                                        if(!reportingManagerId.equals("0") && !autoCompForReportingManagersName.getText().toString().equals("")){
                                            // Same argument order as the single-day call, but the
                                            // end date comes from calanderto. The "1" and the
                                            // repeated manager id are passed unchanged in both
                                            // calls.
                                            new LeaveWebservice(LeaveRequest.this, ed_name.getText().toString(), myId, reportingManagerId, "", String.valueOf(zoneArrarListListtype.get(spinner_type.getSelectedItemPosition()).getZoneNo()), String.valueOf(zoneArrarListListreason.get(spinner_reason.getSelectedItemPosition()).getZoneNo()), String.valueOf(zoneArrarListListappliedfor.get(spinnerappliedfor.getSelectedItemPosition()).getZoneNo()), currentDate, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(calender.getText().toString())), new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(calanderto.getText().toString())), ed_remark.getText().toString(), "1",reportingManagerId).execute();
                                        }
                                        else {
                                            Toast.makeText(LeaveRequest.this, "Please Select your Reporting Manager".toUpperCase(), Toast.LENGTH_SHORT).show();
                                            autoCompForReportingManagersName.requestFocus();
                                        }
                                        } else {
                                            Toast.makeText(LeaveRequest.this, "Please select Leave Reason", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(LeaveRequest.this, "Please select Leave applied for", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(LeaveRequest.this, "Please Select Correct Date", Toast.LENGTH_SHORT).show();

                                }
                            } catch (ParseException e1) {
                                e1.printStackTrace();
                                Toast.makeText(LeaveRequest.this, "Please Select both Date", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }catch (Exception e){

                }

            }
        });
        // Runs after myId has been read above, because the request is executed with myId as its
        // argument.
        getMyReportingManagersList();
        // Touching the box opens the full list at once instead of waiting for typed text to match.
        // Returning false lets normal touch handling, such as placing the cursor, go on.
        autoCompForReportingManagersName.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                autoCompForReportingManagersName.showDropDown();
                autoCompForReportingManagersName.requestFocus();
                return false;
            }
        });

        // Only a click on a dropdown entry sets reportingManagerId. Typing a matching name without
        // picking it leaves the id unchanged.
        autoCompForReportingManagersName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                reportingManagerId=getReportingManagerId(parent.getItemAtPosition(position).toString());
            }
        });
    }

    /**
     * Mode 35 fetches the balance for one leave type, passed as the execute argument. The callback
     * closes the task's progress dialog and expects balanceLeaveDetail to be a JSON object with
     * leaveValue and leaveBalance strings.
     */
    public void setLeaveBalanceDetail(String leavetypeId){
        new AsyncToGetData(LeaveRequest.this,35){
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // An empty reply leaves the previous type's numbers on screen. So does a reply
                // that fails to parse, because the catch does nothing.
                if (!balanceLeaveDetail.equals("")){
                    try {
                        JSONObject jsonObject=new JSONObject(balanceLeaveDetail);
                        txtLeaveValue.setText(jsonObject.getString("leaveValue"));
                        txtLeaveBalance.setText(jsonObject.getString("leaveBalance"));
                    }catch (Exception e){

                    }

                }

            }
        }.execute(leavetypeId);
    }
    // Entries look like "name-mobile"; the mobile number after the last hyphen identifies the manager
    public String getReportingManagerId(String details){
        // Stays "0" when no mobile number matches, which the submit checks then treat as no
        // manager chosen.
        String  reportingManagerId="0";
        // For "X-12345" this gives ["X", "12345"], and "12345" is compared. Text with no hyphen
        // gives a single element, so the whole text is compared. Only the first list entry with a
        // matching mobile number is used.
        String[] separated = details.split("-");
        for (int i=0;i<listModlesForReportingManagerListForHere.size();i++){
            if (listModlesForReportingManagerListForHere.get(i).getMobileNumber().equals(separated[separated.length - 1])){
                reportingManagerId=listModlesForReportingManagerListForHere.get(i).getSubOrdinateId();
                break;
            }
        }
        return reportingManagerId;

    }
    /**
     * Mode 3 loads the managers for the employee id passed to execute. The loaded list replaces
     * the field that getReportingManagerId searches, and the names fill the autocomplete box.
     */
    public void getMyReportingManagersList() {
        new Async_To_Get_spinner_Data(this,3,""){
            @Override
            protected void onPostExecute(String s) {
                if (pDialog.isShowing()){
                    pDialog.dismiss();
                }
                // With no network, or when the task returns a null list, the old adapter and the
                // old list stay as they were.
                if(message==0){
                    Toast.makeText(LeaveRequest.this , "No network Available" , Toast.LENGTH_SHORT).show();
                }
                else if (listModlesForReportingManagerList!=null){
                    if(listModlesForReportingManagerList.size()>0) {
                        // The stored list and the adapter's name array are built from the same
                        // list in the same order.
                        listModlesForReportingManagerListForHere=listModlesForReportingManagerList;
                        if(listModlesForReportingManagerListForHere.size()>0){
                        String [] managersList=new String[listModlesForReportingManagerListForHere.size()];
                        for (int i=0;i<listModlesForReportingManagerListForHere.size();i++){
                            managersList[i]=listModlesForReportingManagerListForHere.get(i).getSubOrdinateName();
                        }
                            // Each row is the TextView with id text1 from the custom layout. The
                            // cast in getView depends on the row view itself being that TextView.
                            ArrayAdapter<String> adapter =
                                    new ArrayAdapter<String>
                                            (LeaveRequest.this, R.layout.layout_for_autocomplete_text_view, R.id.text1, managersList) {
                                        @Override
                                        public View getView(int position, View convertView, ViewGroup parent) {
                                            View view = super.getView(position, convertView, parent);
                                            TextView textView = (TextView) view;
                                            textView.setTextSize(12); // Set the desired text size here
                                            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                            return view;
                                        }

                                        @Override
                                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                            // The dropdown rows are built with getView rather than
                                            // getDropDownView, so they use the same row layout and
                                            // styling as the collapsed view.
                                            View view = super.getView(position, convertView, parent);
                                            TextView textView = (TextView) view;
                                            textView.setTextSize(12); // Set the desired text size here
                                            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                            return view;
                                        }

                                    };
                            autoCompForReportingManagersName.setAdapter(adapter);
                        }
                    }else{
                        autoCompForReportingManagersName.setAdapter(null);
                        Toast.makeText(LeaveRequest.this,"No reporting managers assigned now, Please contact to admin",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute(myId);
    }
    /**
     * i == 0 fills the adapter with zone and any other value with zone_id. Every call in this
     * activity passes zone with null and 0. Both branches style rows the same way: black text in
     * the collapsed view and black-on-white dropdown rows.
     */
    public ArrayAdapter getArrayAdapter(final String[] zone, final String[] zone_id, int i) {
        ArrayAdapter adapter_state;
        if (i == 0) {


            adapter_state = new ArrayAdapter(this, android.R.layout.simple_spinner_item, android.R.id.text1, zone) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    View v = null;

                    // The casts to TextView rely on android.R.layout.simple_spinner_item having a
                    // TextView as its root. The id text1 names that same view.
                    v = super.getView(position, convertView, parent);
                    if (position == getCount()) {
                        ((TextView) v).setTextColor(Color.parseColor("#808080"));

                    }else{
                        ((TextView) v).setTextSize(17);
                        ((TextView) v).setTextColor(Color.BLACK);
                    }

                    return v;

                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {

                    View v = null;

                    v = super.getDropDownView(position, convertView, parent);
                    // Padding is left 10, top 10, right 0, bottom 10 pixels. It is applied only in
                    // this branch's dropdown rows.
                    v.setPadding(10, 10, 0, 10);
                    v.setBackgroundColor(Color.WHITE);
                    ((TextView) v).setTextColor(Color.BLACK);

                    return v;

                }

            };
            return adapter_state;
        } else {

            adapter_state = new ArrayAdapter(this, android.R.layout.simple_spinner_item,android.R.id.text1, zone_id) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    View v = null;

                    v = super.getView(position, convertView, parent);
                    if (position == getCount()) {
                        ((TextView) v).setTextColor(Color.parseColor("#808080"));

                    } else{
                        ((TextView) v).setTextSize(17);
                        ((TextView) v).setTextColor(Color.BLACK);
                    }
                    return v;

                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {

                    View v = null;

                    v = super.getDropDownView(position, convertView, parent);

                    v.setBackgroundColor(Color.WHITE);
                    ((TextView) v).setTextColor(Color.BLACK);

                    return v;

                }

            };
            return adapter_state;

        }

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // Keeps the text of the selected row in the item field.
        item = adapterView.getItemAtPosition(i).toString();

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * The picked date is written into myCalendar before it is checked. If updateFromDate rejects
     * it, the picker still opens at that rejected date next time.
     */
    DatePickerDialog.OnDateSetListener dateFromListener = new DatePickerDialog.OnDateSetListener() {


        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateFromDate(year, monthOfYear, dayOfMonth);

        }

    };
    /**
     * The picked end date is stored in myCalendarto before updateToDate checks it. A rejected pick
     * therefore still moves the Calendar.
     */
    DatePickerDialog.OnDateSetListener dateToListener = new DatePickerDialog.OnDateSetListener() {


        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendarto.set(Calendar.YEAR, year);
            myCalendarto.set(Calendar.MONTH, monthOfYear);
            myCalendarto.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateToDate();

        }

    };

    /**
     * The date text is built from myCalendar, not from the year, month and day arguments. Both
     * hold the same picked date because the listener sets myCalendar first.
     */
    private void updateFromDate(int year, int monthOfYear, int dayOfMonth) {
        try {
            // With no end date yet, any start date is accepted. Otherwise the start must be on or
            // before the current end date.
            if (calanderto.getText().toString().trim().equals("")) {
                calender.setText(new SimpleDateFormat("dd-MM-yyyy",Locale.US).format(new SimpleDateFormat("yyyy-MM-dd",Locale.US)
                        .parse(fmtDateAndTime.format(myCalendar.getTime()))));
            } else {
                // Formatting to yyyy-MM-dd and parsing back drops the time of day. Otherwise a
                // Calendar still holding the current clock time from getInstance could compare as
                // later than another on the same day.
                Date d1 = new SimpleDateFormat("yyyy-MM-dd",Locale.US).parse(new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(myCalendarto.getTime()));
                Date d2 = new SimpleDateFormat("yyyy-MM-dd",Locale.US).parse(new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(myCalendar.getTime()));

                if (d2.equals(d1) || d2.before(d1)) {

                    // The date goes from Calendar to yyyy-MM-dd text to Date to dd-MM-yyyy text.
                    // The shown dd-MM-yyyy form is the one submit parses.
                    calender.setText(new SimpleDateFormat("dd-MM-yyyy",Locale.US).format(new SimpleDateFormat("yyyy-MM-dd",Locale.US)
                            .parse(fmtDateAndTime.format(myCalendar.getTime()))));
                } else {
                    Toast.makeText(LeaveRequest.this, "From date should be lesser or equal to To date", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * An end date can only be set after a start date is shown, and it must be on or after
     * myCalendar. Equal dates are accepted.
     */
    private void updateToDate() {
        try {
            if (calender.getText().toString().trim().equals("")) {
                Toast.makeText(LeaveRequest.this, "First Select From Date", Toast.LENGTH_SHORT).show();
            } else {
                // Each date is reduced to midnight by formatting it as yyyy-MM-dd and parsing it
                // back. The comparison below then works by whole days.
                Date d = new SimpleDateFormat("yyyy-MM-dd",Locale.US).parse(new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(new Date()));// current date
                Date d1 = new SimpleDateFormat("yyyy-MM-dd",Locale.US).parse(new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(myCalendarto.getTime()));// select to date
                Date d2 = new SimpleDateFormat("yyyy-MM-dd",Locale.US).parse(new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(myCalendar.getTime()));// select from date
                if (d2.before(d1) || d2.equals(d1)) {
                    calanderto.setText(new SimpleDateFormat("dd-MM-yyyy",Locale.US).format(new SimpleDateFormat("yyyy-MM-dd",Locale.US)
                            .parse(fmtDateAndTime.format(myCalendarto.getTime()))));
                } else {
                    Toast.makeText(LeaveRequest.this, "Please Select Different To Date", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's home item behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

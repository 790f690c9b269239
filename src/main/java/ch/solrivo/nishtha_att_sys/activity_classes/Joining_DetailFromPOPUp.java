/*
 * Shows a joining-details form and fills its five spinners from AsyncToGetData request 68: offices
 * from "ulb_detail", designations from "dsg_detail" and qualifications from
 * "qualification_detail". It also prefills the date of birth and preselects the current office and
 * designation. The user then picks dates of birth and joining and a yes/no training answer, and
 * submitJoiningDetail sends everything as request 69. Each spinner position indexes both the
 * string array shown and the parallel UlbModleClass list, whose getUlbNo value is what gets sent.
 * Dates are shown as day-month-year and sent as yyyy-MM-dd. A successful submit closes the task
 * and restarts the splash activity.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.ModleClasses.UlbModleClass;
import ch.solrivo.nishtha_att_sys.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Joining_DetailFromPOPUp extends AppCompatActivity {
    /**
     * Starting date for both pickers, set to today in onCreate. month stays zero-based as Calendar
     * returns it, which is what DatePickerDialog expects.
     */
    private int year;
    private int month;
    private int day;
    TextView txtName,txtDOB,txtDOJ;
    Spinner spnQualification,spnJoiningDesignation,spnFirstPlaceULB,spnCurrentDesignation,spnCurrentPlaceULB;
    RadioButton rbtnYes,rbtnNo;
    Toolbar toolBar;
    Calendar calendar;
    /**
     * Filled from the request 68 response. While it is empty, the current office spinner keeps its
     * default first item.
     */
    String currentULBId="";
    String current_designation_id="";
    String dob="";
    /**
     * Each list is filled in the same order as the string array behind its spinners, so a selected
     * position maps straight to an entry here. Two spinners share the office list and two share
     * the designation list.
     */
    ArrayList<UlbModleClass> arrayListForUlb=new ArrayList<>();
    ArrayList<UlbModleClass> arrayListForQualification=new ArrayList<>();
    ArrayList<UlbModleClass> arrayListForDesignation=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.AppTheme_NoActionBar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_joining__detail_from_popup);
        toolBar = findViewById(R.id.toolbarr);
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Capacity Building Program");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        txtDOB=findViewById(R.id.txtDOB);
        txtDOJ=findViewById(R.id.txtDOJ);
        txtName=findViewById(R.id.txtName);
        txtName.setText(getIntent().getStringExtra("name"));
        spnQualification=findViewById(R.id.spnQualification);
        spnJoiningDesignation=findViewById(R.id.spnJoiningDesignation);
        spnFirstPlaceULB=findViewById(R.id.spnFirstPlaceULB);
        spnCurrentDesignation=findViewById(R.id.spnCurrentDesignation);
        spnCurrentPlaceULB=findViewById(R.id.spnCurrentPlaceULB);
        txtDOJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectJoiningDate();
            }
        });
        txtDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    setDateOfBirth();
            }
        });
        rbtnYes=findViewById(R.id.rbtnYes);
        rbtnNo=findViewById(R.id.rbtnNo);

        // Captured once, so both pickers always open on today rather than on a date already shown.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Request 68 runs when the screen is created. response and progressDialog are inherited
        // from AsyncToGetData. A null response leaves every spinner without an adapter, which
        // submitJoiningDetail later reports as lists not loaded.
        new AsyncToGetData(Joining_DetailFromPOPUp.this, 68)
        {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                if(response!=null)
                {
                    // Any exception here, such as a missing key or a bad date, is only printed.
                    // Lists already partly filled stay filled, but the adapters may never be set.
                    try
                    {
                        JSONObject jsonObject=new JSONObject(response);
                        // status is compared as the string "true"; any other value leaves the form
                        // empty.
                        if (jsonObject.getString("status").equals("true"))
                        {
                            currentULBId=jsonObject.getString("current_ulb_id");
                            // An empty or all-zero date is skipped so the field stays blank.
                            // Otherwise yyyy-MM-dd text is re-written as dd-MM-yyyy, the same form
                            // the submit step parses back.
                            if (!jsonObject.getString("dob").equals("") && !jsonObject.getString("dob").equals("0000-00-00")) {
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                @SuppressLint("SimpleDateFormat") DateFormat f1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US); //Make sure you know current format of selected date
                                Date d = null;
                                d = f1.parse(jsonObject.getString("dob"));
                                String formattedTime = sdf.format(d);
                                txtDOB.setText(formattedTime);
                            }
                            current_designation_id=jsonObject.getString("current_designation_id");
                            JSONArray jsonArrayForUlb=jsonObject.getJSONArray("ulb_detail");
                            String[] arrayForUlb=new String[jsonArrayForUlb.length()];
                            JSONArray jsonArrayForDesignation=jsonObject.getJSONArray("dsg_detail");
                            String[] arrayForDesignation=new String[jsonArrayForDesignation.length()];
                            JSONArray jsonArrayForQualification=jsonObject.getJSONArray("qualification_detail");
                            String[] arrayForQualification=new String[jsonArrayForQualification.length()];

                            // Index i of the string array and entry i of the list come from the
                            // same JSON object, keeping display text and id aligned.
                            for (int i = 0;i<jsonArrayForUlb.length();i++)
                            {
                                JSONObject jsonObject1=jsonArrayForUlb.getJSONObject(i);
                                arrayForUlb[i]=jsonObject1.getString("ofc_name");
                                arrayListForUlb.add(new UlbModleClass(jsonObject1.getString("ofc_name"),jsonObject1.getString("ofc_id")));
                            }
                            for (int i=0;i<jsonArrayForDesignation.length();i++)
                            {
                                JSONObject jsonObject1=jsonArrayForDesignation.getJSONObject(i);
                                arrayForDesignation[i]=jsonObject1.getString("designation_name");
                                arrayListForDesignation.add(new UlbModleClass(jsonObject1.getString("designation_name"),jsonObject1.getString("designation_id")));
                            }
                            for (int i=0;i<jsonArrayForQualification.length();i++)
                            {
                                JSONObject jsonObject1=jsonArrayForQualification.getJSONObject(i);
                                arrayListForQualification.add(new UlbModleClass(jsonObject1.getString("qualification"),jsonObject1.getString("id")));
                                arrayForQualification[i]=jsonObject1.getString("qualification");
                            }

                            // The current and first-place office spinners share one array. The two
                            // designation spinners do the same, so their positions index the same
                            // list.
                            spnCurrentPlaceULB.setAdapter(new ArrayAdapter<String>(Joining_DetailFromPOPUp.this, android.R.layout.simple_spinner_dropdown_item, arrayForUlb));
                            spnFirstPlaceULB.setAdapter(new ArrayAdapter<String>(Joining_DetailFromPOPUp.this, android.R.layout.simple_spinner_dropdown_item, arrayForUlb));
                            spnCurrentDesignation.setAdapter(new ArrayAdapter<String>(Joining_DetailFromPOPUp.this, android.R.layout.simple_spinner_dropdown_item, arrayForDesignation));
                            spnJoiningDesignation.setAdapter(new ArrayAdapter<String>(Joining_DetailFromPOPUp.this, android.R.layout.simple_spinner_dropdown_item, arrayForDesignation));
                            spnQualification.setAdapter(new ArrayAdapter<String>(Joining_DetailFromPOPUp.this, android.R.layout.simple_spinner_dropdown_item, arrayForQualification));
                            // Preselection runs only after the adapters are set, because
                            // setSelection needs the items to exist.
                            if (!currentULBId.equals(""))
                            {
                                spnCurrentPlaceULB.setSelection(getULBArrayListPosition());
                            }
                            if (!current_designation_id.equals(""))
                            {
                                spnCurrentDesignation.setSelection(getDesignationArrayListPosition());
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Linear search of the office list by the value getUlbNo returns, giving the first match. An
     * id that is not found returns 0, so the first office is silently selected. For example,
     * values "12", "7", "30" with currentULBId "7" give position 1.
     */
    public int getULBArrayListPosition()
    {
        int position=0;
        for (int i=0;i<arrayListForUlb.size();i++)
        {
            if (currentULBId.equals(arrayListForUlb.get(i).getUlbNo()))
                {
                position=i;
                break;

            }
        }
        return position;
    }
    /**
     * Same search over the designation list. An unmatched current_designation_id also falls back
     * to position 0.
     */
    public int getDesignationArrayListPosition()
    {
        int position=0;
        for (int i=0;i<arrayListForDesignation.size();i++)
        {
            if (current_designation_id.equals(arrayListForDesignation.get(i).getUlbNo()))
            {
                position=i;
                break;

            }
        }
        return position;
    }

    /**
     * Opens a picker capped at the current moment, so no future joining date can be chosen. The
     * return value is always null and the click listener ignores it.
     */
    @SuppressWarnings("deprecation")
    public Dialog selectJoiningDate() {
        DatePickerDialog datePickerDialog=new DatePickerDialog(this,dateListenerForJoiningDate,year,month,day);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
        return null;
    }

    /**
     * Same picker for the date of birth, also capped at today and routed to its own listener.
     */
    @SuppressWarnings("deprecation")
    public Dialog setDateOfBirth() {
        DatePickerDialog datePickerDialog=new DatePickerDialog(this,dateListenerForDateOfBirth,year,month,day);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
        return null;
    }
    // the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener dateListenerForJoiningDate = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int month, int day) {
            setJoiningDate(year, month + 1, day);
        }
    };
    private DatePickerDialog.OnDateSetListener dateListenerForDateOfBirth = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int month, int day) {

            setDateOfBirthOnText(year, month + 1, day);
        }
    };


    /**
     * Builds day-month-year text without zero padding. SimpleDateFormat with dd-MM-yyyy still
     * parses single-digit fields on submit.
     */
    private void setJoiningDate(int year, int month, int day) {
        try {
            txtDOJ.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same day-month-year text into the date of birth field, overwriting any value
     * loaded from the server.
     */
    private void setDateOfBirthOnText(int year, int month, int day) {
        try {
            txtDOB.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home arrow behaves like the back button; the event is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in order (date of birth, date of joining, training answer, the loaded lists), and
     * only the first missing field is reported.
     */
    public void submitJoiningDetail(View view)
    {
        if (txtDOB.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "Please enter Date of birth", Toast.LENGTH_SHORT).show();
        }
        else if (txtDOJ.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "Please enter Date of joining", Toast.LENGTH_SHORT).show();
        }
        else if (!rbtnNo.isChecked() && !rbtnYes.isChecked())
        {
            Toast.makeText(this, "Any training attended after 01/04/2020 ?", Toast.LENGTH_SHORT).show();
        }
        // Lists that failed to load leave a spinner with nothing selected, and no id to send.
        else if (spnQualification.getSelectedItemPosition() < 0 || spnJoiningDesignation.getSelectedItemPosition() < 0
                || spnFirstPlaceULB.getSelectedItemPosition() < 0 || spnCurrentDesignation.getSelectedItemPosition() < 0
                || spnCurrentPlaceULB.getSelectedItemPosition() < 0)
        {
            Toast.makeText(this, "The lists could not be loaded. Please open this form again.", Toast.LENGTH_SHORT).show();
        }
        else
        {
            String dob="";
            String doj="";
            String rbtn="";

            // One of the two buttons is known to be checked here, so "1" means yes and "0" means
            // no.
            if (rbtnYes.isChecked())
            {
                rbtn="1";
            }
            else
            {
                rbtn="0";
            }
            // Turns the displayed day-month-year text back into yyyy-MM-dd. If parsing fails, the
            // exception is only printed and the request still goes out with an empty dob or doj.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            @SuppressLint("SimpleDateFormat") DateFormat f1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US); //Make sure you know current format of selected date
            Date d = null;
            try {
                d = f1.parse(txtDOB.getText().toString().trim());
                dob = sdf.format(d);
                d = f1.parse(txtDOJ.getText().toString().trim());
                doj = sdf.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Request 69 receives, in this order: dob, doj, qualification, joining designation,
            // first-place office, current designation, current office, and the training flag.
            new AsyncToGetData(Joining_DetailFromPOPUp.this, 69)
            {
                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                    if(response!=null)
                    {
                        try
                        {
                            JSONObject jsonObject=new JSONObject(response);
                            // The server message is shown whatever the status, so failures are
                            // reported too and the form stays open.
                            Toast.makeText(Joining_DetailFromPOPUp.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            if (jsonObject.getString("status").equals("true"))
                            {
                                // finishAffinity closes this activity and those below it in the
                                // task before the splash activity starts, so back does not return
                                // to the form. A JSON error in this response is swallowed without
                                // any message.
                                finishAffinity();
                                startActivity(new Intent(Joining_DetailFromPOPUp.this, SplashActivity_For_Check_Permission_For_Check_Permission.class));
                            }
                        }
                        catch (Exception e)
                        {

                        }
                    }
                }
            }.execute(dob,doj,
                    arrayListForQualification.get(spnQualification.getSelectedItemPosition()).getUlbNo(),
                    arrayListForDesignation.get(spnJoiningDesignation.getSelectedItemPosition()).getUlbNo(),
                    arrayListForUlb.get(spnFirstPlaceULB.getSelectedItemPosition()).getUlbNo(),
                    arrayListForDesignation.get(spnCurrentDesignation.getSelectedItemPosition()).getUlbNo(),
                    arrayListForUlb.get(spnCurrentPlaceULB.getSelectedItemPosition()).getUlbNo(),
                    rbtn);
        }
    }
}

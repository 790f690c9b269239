/*
 * Shows one employee's attendance history in a list and lets the user act on individual days. On
 * start it resolves an employee id, either from the "empId" extra or from the first row of the
 * local user_detail table, and loads records through AsyncToGetData subclasses whose onPostExecute
 * fills the views. Tapping a row opens a detail dialog that can lead to a deviation dialog or an
 * exception-request dialog, and each of these posts times back to the server. A date-range dialog
 * stores the chosen span in the fromDate and toDate fields, which the download action reads later.
 * The nested adapter binds each record and calls back into the activity's dialog and map methods.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.Attendance_Report;
import ch.solrivo.nishtha_att_sys.ModleClasses.CheckNet;
import ch.solrivo.nishtha_att_sys.ModleClasses.SharedPreferenceToSomethingData;
import ch.solrivo.nishtha_att_sys.R;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class My_Attendance_Report extends AppCompatActivity {
    /**
     * Views and state are bound once in onCreate. txtFromDate and txtTodate are assigned only when
     * the date-range dialog opens, so getDateDifference, showDate and showToDate need that dialog
     * to have been opened first.
     */
    LinearLayout lnrForAttendanceReport,lnrForAttendanceColorCombination;
    TextView empName,txtNotFound; RecyclerView recyclerViewForAttendanceReport;
    /**
     * year, month and day hold the moment onCreate ran. month comes from Calendar and is
     * zero-based. Both date pickers open on this date whatever range was chosen before.
     */
    private int year; private int month; private int day; Calendar calendar; Dialog dialogForDateTimeSelection; TextView txtFromDate,txtTodate,txtAverageWorkingTime; Button btnDownload; TextView txtChangeDate;
    SharedPreferenceToSomethingData sharedPreferenceToSomethingData; Toolbar toolBar;
    TextView txtNote; ProgressBar prgBarWhileLoading;
    /**
     * Both hold "yyyy-MM-dd" text. onCreate sets them to today, and the OK button of the range
     * dialog replaces them. Only downloadAttendanceReport reads them.
     */
    String fromDate = "";
    String toDate = "";

    /**
     * DatePicker reports months zero-based, so the listener adds 1 before passing the month on.
     * This way showDate receives the calendar month, for example 3 for March.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0,
                              int arg1, int arg2, int arg3) {
            showDate(arg1, arg2 + 1, arg3);
        }
    };

    /**
     * Same +1 month shift as the from-date listener. The result goes to showToDate, which also
     * checks the value against the chosen from date.
     */
    private DatePickerDialog.OnDateSetListener myToDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0,
                              int arg1, int arg2, int arg3) {
            showToDate(arg1, arg2 + 1, arg3);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the inflated layout picks it up. The
        // toolbar below stands in for the action bar that this theme leaves out.
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.my_attendance_report);
        sharedPreferenceToSomethingData=new SharedPreferenceToSomethingData(this);
        btnDownload=(Button)findViewById(R.id.btnDownload);
        prgBarWhileLoading=(ProgressBar)findViewById(R.id.prgBarWhileLoading);
        toolBar=(Toolbar)findViewById(R.id.toolbarr);
        lnrForAttendanceReport=(LinearLayout)findViewById(R.id.lnrForAttendanceReport);
        txtAverageWorkingTime=(TextView)findViewById(R.id.txtAverageWorkingTime);
        empName=(TextView)findViewById(R.id.empName);
        lnrForAttendanceColorCombination=(LinearLayout)findViewById(R.id.lnrForAttendanceColorCombination);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // setSupportActionBar is called before getSupportActionBar, which is why the three calls
        // after it can use the action bar without a null check.
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("ATTENDANCE REPORT");
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);
        recyclerViewForAttendanceReport=(RecyclerView)findViewById(R.id.recyclerViewForAttendanceReport);
        txtNote=(TextView)findViewById(R.id.txtNote);
        txtChangeDate=(TextView)findViewById(R.id.txtChangeDate);
        // A vertical LinearLayoutManager is attached before any adapter arrives. The adapter is
        // created later, inside the async callback in go_to_take_old_attendance.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        recyclerViewForAttendanceReport.setLayoutManager(layoutManager1);
        txtNotFound=(TextView)findViewById(R.id.txtNotFound);
        // The average-working-time line is shown only when the launching intent carries a "self"
        // extra. Its value is ignored, only its presence counts.
        if (getIntent().hasExtra("self"))
        {
            txtAverageWorkingTime.setVisibility(View.VISIBLE);
        }
        else
        {
            txtAverageWorkingTime.setVisibility(View.GONE);
        }
        try {
            toDate=new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            fromDate=new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        }catch (Exception e){}
        // With an "empId" extra the screen reports that employee and shows their name. Without it,
        // the id comes from the local user_detail table and the report container is made visible.
        // Both paths pass empty dates and "N", so the first load has no date filter.
        if (getIntent().hasExtra("empId"))
        {
            go_to_take_old_attendance(getIntent().getStringExtra("empId"),"","","N");
            empName.setVisibility(View.VISIBLE);
            // The starting text comes from the "aveage_working" intent extra.
            // showAverageWorkingHour replaces it later only when the server returns exactly one
            // entry.
            txtAverageWorkingTime.setText("Average Working Time \n HH:MM:SS - "+ getIntent().getStringExtra("aveage_working"));
            empName.setText(getIntent().getStringExtra("empName"));
        }
        else {
            lnrForAttendanceReport.setVisibility(View.VISIBLE);
            txtAverageWorkingTime.setText("Average Working Time \n HH:MM:SS - "+ getIntent().getStringExtra("aveage_working"));
            // Only the first emp_id row is used. An empty table means moveToFirst returns false
            // and no report is requested. The finally block closes the cursor on every path,
            // including when the request call throws.
            Cursor cursr = null;
            try {
                DatabaseHandler dh = new DatabaseHandler(this);
                cursr = dh.getInfoFromDB("select " + "emp_id" + " from " + "user_detail");
                if (cursr.moveToFirst()) {
                    go_to_take_old_attendance(cursr.getString(cursr.getColumnIndex("emp_id")),"","","N");
                }
            } finally {
                if (cursr != null) {
                    cursr.close();
                }
            }
        }
        // Requests the legend of attendance abbreviations and colours once per creation,
        // independent of which employee is shown.
        getAllColorIndication();
    }

    /**
     * Resolves the employee id the same way onCreate does, but returns it instead of loading data.
     * It returns "0" when there is no extra and user_detail has no rows. The adapter's distance
     * taps call it for each request.
     */
    public String getEMPIdForLatLongFeach()
    {
        if (getIntent().hasExtra("empId"))
        {
            return getIntent().getStringExtra("empId");
        }
        else
        {
            Cursor cursr = null;
            try {
                DatabaseHandler dh = new DatabaseHandler(this);
                cursr = dh.getInfoFromDB("select " + "emp_id" + " from " + "user_detail");
                if (cursr.moveToFirst()) {
                    return cursr.getString(cursr.getColumnIndex("emp_id"));
                }
            } finally {
                if (cursr != null) {
                    cursr.close();
                }
            }
            return "0";
        }
    }

    /**
     * Fills lnrForAttendanceColorCombination with one inflated row per element of the JSON array
     * response. Each row shows "abbriviation" on a background parsed from "color", next to
     * "full_form". Rows are only appended, never cleared; it is called only from onCreate. A
     * malformed colour or missing key throws inside the loop, and the catch then stops it, so
     * later entries are not added.
     */
    public void getAllColorIndication()
    {
        new AsyncToGetData(this,59){
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The progress dialog belongs to the AsyncToGetData base class. It is closed
                // before the response is inspected, so it never stays up, even when the response
                // is null or fails to parse.
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }

                if (response!=null)
                {
                    try {
                            JSONArray jsonArray=new JSONArray(response);
                            for (int i=0;i<jsonArray.length();i++)
                            {
                                View row = LayoutInflater.from(My_Attendance_Report.this).inflate(R.layout.layout_for_attendance_color_combination_shwoing_scroll, null);
                                TextView abbriviation=(TextView)row.findViewById(R.id.txtForAbbreviation);
                                TextView txtForFullForm=(TextView)row.findViewById(R.id.txtForFullForm);
                                JSONObject object=jsonArray.getJSONObject(i);
                                abbriviation.setText(object.getString("abbriviation"));
                                txtForFullForm.setText(object.getString("full_form"));
                                abbriviation.setBackgroundColor(Color.parseColor(object.getString("color")));
                                lnrForAttendanceColorCombination.addView(row);
                            }
                    }catch (Exception e){}
                }

            }
        }.execute();
    }

    /**
     * Runs only when AsyncToGetData reports a connection; otherwise it shows a toast. The task
     * receives an empty first argument, then toDate, then fromDate, in that order. The label is
     * rewritten only when employeeListWithAverageWorkingHour holds exactly one entry; zero or
     * several entries leave the previous text.
     */
    public void showAverageWorkingHour(String fromDate,String toDate)
    {
        if (new AsyncToGetData(this).isConnectingToInternet()) {
            new AsyncToGetData(this, 31) {
                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                    if (employeeListWithAverageWorkingHour.size()==1)
                    {
                        txtAverageWorkingTime.setText("Average Working Time \n HH:MM:SS - "+employeeListWithAverageWorkingHour.get(0).getAverageWorkingHour());
                    }
                }
            }.execute("",toDate,fromDate);
        }
        else {
            Toast.makeText(My_Attendance_Report.this, "No internet available !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the attendance list for one employee and date range, with withFilter passed through as
     * "Y" or "N". When offline it does nothing at all: no toast, and the current list stays on
     * screen. The average-hours request is started first, so two tasks run side by side.
     */
    private void go_to_take_old_attendance(final String empId,final String fromDate,final String toDate,final String withFilter) {
        if (new AsyncToGetData(this).isConnectingToInternet()) {
            showAverageWorkingHour(fromDate,toDate);
            new AsyncToGetData(this, 9) {
                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    if (progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                    // A fresh adapter is built on every successful load. It wraps
                    // lastAttendanceList from the task, so a refresh replaces the list instead of
                    // merging with it. An empty result hides the list and the note and shows the
                    // not-found text.
                    if (lastAttendanceList.size()>0)
                    {
                        Attendance_Report_Adapter mAdapter = new Attendance_Report_Adapter(My_Attendance_Report.this, lastAttendanceList);
                        recyclerViewForAttendanceReport.setAdapter(mAdapter);

                        txtNote.setText(note_message);
                        txtNotFound.setVisibility(View.GONE);
                        recyclerViewForAttendanceReport.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        txtNote.setVisibility(View.GONE);
                        txtNotFound.setVisibility(View.VISIBLE);
                        recyclerViewForAttendanceReport.setVisibility(View.GONE);

                    }
                }
            }.execute(empId,fromDate,toDate,withFilter);
        }

    }

    /**
     * Asks the server for office and punch coordinates of one attendance entry. punchType is "1"
     * for punch-in and "2" for punch-out, as passed by the adapter. On a "true" status it opens
     * directions in Google Maps; otherwise it toasts the server's "msg".
     */
    public void goToServerToTakeLatLongDataForDistancePloting(final String attid, final String employeecode, final String punchType)
    {
        new AsyncToGetData(this,67){
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                if (response!=null)
                {
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        if (jsonObject.getString("status").equals("true"))
                        {
                            String ofc_lat=jsonObject.getString("ofc_lat");
                            String ofc_lng=jsonObject.getString("ofc_lng");
                            String attLat=jsonObject.getString("attLat");
                            String attLng=jsonObject.getString("attLng");
                            // Double.valueOf checks each coordinate. Non-numeric text throws
                            // NumberFormatException, which the catch swallows, so nothing opens.
                            // The office point becomes the start (saddr) and the punch point the
                            // destination (daddr).
                            String url="http://maps.google.com/maps?"+
                                    "saddr="+Double.valueOf(ofc_lat)+","+Double.valueOf(ofc_lng)+"&daddr="+Double.valueOf(attLat)+","+Double.valueOf(attLng);
                            Intent intent = new Intent( Intent.ACTION_VIEW,Uri.parse(url));
                            // setPackage limits the intent to the Google Maps app. If that app is
                            // missing, startActivity throws ActivityNotFoundException inside the
                            // try, and the catch ignores it silently.
                            intent.setPackage("com.google.android.apps.maps");
                            startActivity(intent);
                        }
                        else
                        {
                            Toast.makeText(My_Attendance_Report.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                        }

                    }catch (Exception e){}
                }

            }
        }.execute(employeecode,attid,punchType);
    }

    /**
     * Builds a deviation dialog for one date, where the user picks both in and out times and
     * writes a remark. The empId parameter goes unused; the submit call reads "empId" from the
     * launching intent, which may be absent when the screen shows the user's own record.
     */
    public void submit_Deviation(final String attenDate, final String empId)
    {
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.deviation_raise_dialog);
        TextView whichRequest=(TextView)dialog.findViewById(R.id.txtWhichRequest);
        whichRequest.setText(getResources().getString(R.string.request_for_attendance));
        final TextView txtForEmpName=(TextView)dialog.findViewById(R.id.txtForEmpName);
        final TextView txtWorkingTime=(TextView)dialog.findViewById(R.id.txtWorkingTime);
        txtForEmpName.setText(getIntent().getStringExtra("empName"));
        final EditText ed_remark=(EditText)dialog.findViewById(R.id.ed_remark);
       final TextView txtDate=(TextView)dialog.findViewById(R.id.txtAttendanceDate);
         final TextView txtInTime=(TextView)dialog.findViewById(R.id.txtInTime);
         final TextView txtOutTime=(TextView)dialog.findViewById(R.id.txtOutTime);
        Button submit=(Button) dialog.findViewById(R.id.submit);  Button cancel=(Button) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // One-element arrays let the anonymous click listener assign the converted times, since
        // captured locals must be effectively final.
        final String[] outTimeToSend = new String[1]; final String[] inTimeToSend = new String[1];
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new CheckNet(My_Attendance_Report.this).checkInternetConnection())
                {
                    // Checks run in this order: connection, in time, out time, then a non-empty
                    // remark. Each failure shows its own toast, and nothing is sent until all
                    // pass.
                    if (!txtInTime.getText().toString().trim().equals("")) {
                        if (!txtOutTime.getText().toString().trim().equals("")) {
                            if (!ed_remark.getText().toString().equals("")) {
                                try {
                                    // Picker text such as "9:5" parses with "HH:mm" and is
                                    // re-formatted as "09:05:00". A parse failure is swallowed and
                                    // leaves the array slot null or at its previous value, and the
                                    // request is still sent.
                                    inTimeToSend[0] =new SimpleDateFormat("HH:mm:ss",Locale.US).format(new SimpleDateFormat("HH:mm",Locale.US).parse(txtInTime.getText().toString()));
                                    outTimeToSend[0] =new SimpleDateFormat("HH:mm:ss",Locale.US).format(new SimpleDateFormat("HH:mm",Locale.US).parse(txtOutTime.getText().toString()));
                                }catch (Exception e){}
                                try {
                                    // The last argument "0" is the only difference from the
                                    // exception-request call, which sends "1". The date shown as
                                    // dd-MM-yyyy is sent as yyyy-MM-dd. The dialog closes only
                                    // when isInserted is true, so after a failure the user can
                                    // edit and resubmit.
                                    new AsyncToGetData(My_Attendance_Report.this, 26) {
                                        @Override
                                        protected void onPostExecute(String s) {
                                            super.onPostExecute(s);
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            Toast.makeText(My_Attendance_Report.this,message,Toast.LENGTH_SHORT).show();
                                            if (isInserted) {
                                                dialog.dismiss();
                                                Toast.makeText(My_Attendance_Report.this, message, Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(My_Attendance_Report.this, message, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }.execute(new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(txtDate.getText().toString().trim())),
                                            ed_remark.getText().toString().trim(), getIntent().getStringExtra("empId"), "",
                                            inTimeToSend[0], outTimeToSend[0], "0");
                                }catch (Exception e){e.printStackTrace();}
                            } else {
                                Toast.makeText(My_Attendance_Report.this, "Please write your remark", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(My_Attendance_Report.this, "Please select out time", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(My_Attendance_Report.this, "Please select in time", Toast.LENGTH_SHORT).show();
                    }
                }
                else {Toast.makeText(My_Attendance_Report.this,"Please check internet connection !",Toast.LENGTH_SHORT).show();}
            }
        });
        // The date is written into the dialog after the listeners are attached. The submit handler
        // reads it back from this TextView when clicked, not from the parameter.
        txtDate.setText(attenDate);

        LinearLayout lnrForIntime=(LinearLayout)dialog.findViewById(R.id.lnrForIntime);
        LinearLayout lnrForOutTime=(LinearLayout) dialog.findViewById(R.id.lnrForOuttime);

        // The picker opens at the current time in 24-hour mode. An in time is accepted only if it
        // is strictly before an out time already chosen. If no out time exists yet, it is taken as
        // is. Times equal to the out time are refused with a toast.
        lnrForIntime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                TimePickerDialog myTimeDialog = new TimePickerDialog(My_Attendance_Report.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        if (!txtOutTime.getText().toString().trim().equals("")) {
                            try {
                                // Both sides are parsed with the same "HH:mm" pattern onto the
                                // same base day, so before() compares only the time of day. For
                                // example, 9:30 is before 17:0.
                                if (sdf.parse(hourOfDay+":"+minute).before(sdf.parse(txtOutTime.getText().toString().trim()))) {
                                    txtInTime.setText(hourOfDay + ":" + minute);
                                    txtWorkingTime.setText(getWorkingHour(txtInTime.getText().toString().trim(),txtOutTime.getText().toString().trim()));
                                } else {
                                    Toast.makeText(My_Attendance_Report.this, "IN TIME , OUT TIME \u0938\u0947 \u092c\u095c\u093e \u0928\u0939\u0940\u0902 \u0939\u094b \u0938\u0915\u0924\u093e | ", Toast.LENGTH_SHORT).show();
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            txtInTime.setText(hourOfDay + ":" + minute);
                        }
                    }
                }, hour, minute, true);

                myTimeDialog.setTitle("Select In Time");
                myTimeDialog.show();
            }
        });


        // An out time needs an in time first, and must be strictly later than it. An accepted
        // value also refreshes the working-time label through getWorkingHour.
        lnrForOutTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);
                TimePickerDialog myTimeDialog = new TimePickerDialog(My_Attendance_Report.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        if (!txtInTime.getText().toString().trim().equals("")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            try {
                                if (sdf.parse(txtInTime.getText().toString().trim()).before(sdf.parse(hourOfDay + ":" + minute))) {
                                    txtOutTime.setText(hourOfDay + ":" + minute);
                                    txtWorkingTime.setText(getWorkingHour(txtInTime.getText().toString().trim(),txtOutTime.getText().toString().trim()));
                                } else {
                                    Toast.makeText(My_Attendance_Report.this, "IN TIME , OUT TIME \u0938\u0947 \u092c\u095c\u093e \u0928\u0939\u0940\u0902 \u0939\u094b \u0938\u0915\u0924\u093e | ", Toast.LENGTH_SHORT).show();
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(My_Attendance_Report.this, "IN TIME \u092a\u0939\u0932\u0947 \u091a\u0941\u0928\u0947 |", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, hour, minute, true);

                myTimeDialog.setTitle("Select Out Time");
                myTimeDialog.show();
            }
        });

        dialog.show();
    }

    /**
     * Returns the span from inTime to outTime as "H hour :M min ". Both must parse as "HH:mm"; on
     * a parse failure it returns "". Example: "9:15" to "17:45" differ by 30,600,000 ms, which
     * gives 0 days, 8 hours and 30 minutes, so "8 hour :30 min ". An out time earlier than the in
     * time gives a negative difference, and a minus sign appears in the text.
     */
    public String getWorkingHour(String inTime, String outTime)
    {
        try {
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");

            java.util.Date startDate = df.parse(inTime);

            java.util.Date endDate = df.parse(outTime);

            long difference = endDate.getTime() - startDate.getTime();
            //You get the difference in milliseconds, and then you can calculate days, hours, minutes and seconds.
            long days = difference / (1000 * 60 * 60 * 24);
            // The days term is always 0 here, because both times fall on the same base day. The
            // remainder arithmetic still holds for any millisecond difference.
            long hours = (difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60);
            long min = (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
            return hours+" hour :"+min+" min ";
        }
        catch (Exception ex)
        {
            return "";
        }
    }

    /**
     * Opens the request dialog in one of three modes, chosen by which times exist. Both present:
     * read-only with working hours. Both empty: all time rows hidden. In time only: the user must
     * pick an out time. If only the out time is present, no branch applies and the rows keep their
     * layout defaults. clickableOutTime is fixed when the dialog is built.
     */
    public void submit_Exception_Request(final String attenDate, final String empId, String inTime, String outTime)
    {
        final boolean clickableOutTime= outTime.equals("");
        final String[] inTimeToSend = new String[1]; final String[] outTimeToSend = new String[1];
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.deviation_raise_dialog);
        TextView whichRequest=(TextView)dialog.findViewById(R.id.txtWhichRequest);
        whichRequest.setText(getResources().getString(R.string.exception_request));
        final TextView txtWorkingTime=(TextView)dialog.findViewById(R.id.txtWorkingTime);
        final TextView txtForEmpName=(TextView)dialog.findViewById(R.id.txtForEmpName);
        ImageView imgViewForInTime=(ImageView)dialog.findViewById(R.id.imgViewForInTime);
        ImageView imgViewForOutTime=(ImageView)dialog.findViewById(R.id.imgViewForOutTime);
        txtForEmpName.setText(getIntent().getStringExtra("empName"));
        final EditText ed_remark=(EditText)dialog.findViewById(R.id.ed_remark);
        final TextView txtDate=(TextView)dialog.findViewById(R.id.txtAttendanceDate);
        final TextView txtInTime=(TextView)dialog.findViewById(R.id.txtInTime);
         final TextView txtOutTime=(TextView)dialog.findViewById(R.id.txtOutTime);
         LinearLayout lnrForOuttime=(LinearLayout) dialog.findViewById(R.id.lnrForOuttime);
         LinearLayout lnrForIntime=(LinearLayout) dialog.findViewById(R.id.lnrForIntime);
        LinearLayout lnrForWorkingHour=(LinearLayout) dialog.findViewById(R.id.lnrForWorkingHour);
        try {
            txtInTime.setText(inTime);
            txtOutTime.setText(outTime);
        }catch (Exception e){}
        // The times are converted once when the dialog opens, so the arrays hold values even if
        // the user never touches a picker. Submit converts them again from the current text.
        try {
            inTimeToSend[0] =new SimpleDateFormat("HH:mm:ss",Locale.US).format(new SimpleDateFormat("HH:mm",Locale.US).parse(txtInTime.getText().toString()));
            outTimeToSend[0] =new SimpleDateFormat("HH:mm:ss",Locale.US).format(new SimpleDateFormat("HH:mm",Locale.US).parse(txtOutTime.getText().toString()));
        }catch (Exception e){}
        if (!inTime.equals("")&&!outTime.equals(""))
        {
            lnrForWorkingHour.setVisibility(View.VISIBLE);
            txtWorkingTime.setText(getWorkingHour(inTime,outTime));
            txtOutTime.setVisibility(View.VISIBLE);
            txtInTime.setVisibility(View.VISIBLE);
            imgViewForInTime.setVisibility(View.INVISIBLE);
            imgViewForOutTime.setVisibility(View.INVISIBLE);
            lnrForOuttime.setClickable(false);
            lnrForIntime.setClickable(false);
        }
        else if (inTime.equals("")&&outTime.equals(""))
        {
            lnrForWorkingHour.setVisibility(View.GONE);
            lnrForOuttime.setVisibility(View.GONE);
            lnrForIntime.setVisibility(View.GONE);
        }
        else if (!inTime.equals("")&&outTime.equals(""))
        {
            lnrForIntime.setClickable(false);
            imgViewForInTime.setVisibility(View.INVISIBLE);
            txtInTime.setVisibility(View.VISIBLE);

            lnrForOuttime.setClickable(true);
            imgViewForOutTime.setVisibility(View.VISIBLE);
            txtOutTime.setVisibility(View.VISIBLE);
        }

        // Fills working hours for every mode. When either time is empty, getWorkingHour fails to
        // parse and returns "", which blanks the label.
        try {
            txtWorkingTime.setText(getWorkingHour(txtInTime.getText().toString().trim(),txtOutTime.getText().toString().trim()));
        }catch (Exception e){}

        // The listener is always attached, but clickableOutTime decides whether it does anything.
        // This way an out time that came from the server can never be changed here.
        lnrForOuttime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickableOutTime)
                {
                    Calendar cal = Calendar.getInstance();
                    int hour = cal.get(Calendar.HOUR_OF_DAY);
                    int minute = cal.get(Calendar.MINUTE);
                    TimePickerDialog myTimeDialog = new TimePickerDialog(My_Attendance_Report.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                            // Validation here differs from the deviation dialog. The candidate is
                            // accepted when the computed duration text has no minus sign, so an
                            // out time equal to the in time (duration "0 hour :0 min ") is
                            // allowed.
                            String workingTime=getWorkingHour(txtInTime.getText().toString().trim(),hourOfDay+":"+minute);
                            // a negative duration means the out time lies before the in time
                            if (!workingTime.contains("-")) {
                                txtOutTime.setText(hourOfDay+":"+minute);
                                txtWorkingTime.setText(workingTime);
                            }
                            else
                            {
                                Toast.makeText(My_Attendance_Report.this,"Please select correct out time",Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, hour, minute, true);
                    myTimeDialog.setTitle("Select Out Time");
                    myTimeDialog.show();
                }
            }
        });

        Button submit=(Button) dialog.findViewById(R.id.submit);
        Button cancel=(Button) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new CheckNet(My_Attendance_Report.this).checkInternetConnection())
                {
                    // Passes when the out-time text is visible and filled, or hidden and empty.
                    // getVisibility reports the TextView's own flag, not that of its parent row,
                    // so hiding lnrForOuttime alone does not make this text count as GONE.
                    if ((txtOutTime.getVisibility()==View.VISIBLE&&!txtOutTime.getText().toString().trim().equals(""))||txtOutTime.getVisibility()==View.GONE&&txtOutTime.getText().toString().trim().equals("")) {
                        if (!ed_remark.getText().toString().equals("")) {
                                try {
                                    inTimeToSend[0] =new SimpleDateFormat("HH:mm:ss",Locale.US).format(new SimpleDateFormat("HH:mm",Locale.US).parse(txtInTime.getText().toString()));
                                    outTimeToSend[0] =new SimpleDateFormat("HH:mm:ss",Locale.US).format(new SimpleDateFormat("HH:mm",Locale.US).parse(txtOutTime.getText().toString()));
                                }catch (Exception e){}
                                try {
                                    // The call is the same as the deviation submission except for
                                    // the trailing "1". The toast is shown in both branches, and
                                    // the dialog closes only on a successful insert.
                                    new AsyncToGetData(My_Attendance_Report.this, 26) {
                                        @Override
                                        protected void onPostExecute(String s) {
                                            super.onPostExecute(s);
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            if (isInserted) {
                                                Toast.makeText(My_Attendance_Report.this,message,Toast.LENGTH_SHORT).show();
                                                dialog.dismiss();
                                            } else {
                                                Toast.makeText(My_Attendance_Report.this,message,Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }.execute(new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(txtDate.getText().toString().trim())),
                                            ed_remark.getText().toString().trim(), getIntent().getStringExtra("empId"), "",
                                            inTimeToSend[0], outTimeToSend[0], "1");
                                }catch (Exception e){e.printStackTrace();}

                        } else {
                            Toast.makeText(My_Attendance_Report.this, "Please write your remark", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(My_Attendance_Report.this, "Please select expected out time", Toast.LENGTH_SHORT).show();
                    }
                }
                else {Toast.makeText(My_Attendance_Report.this,"Please check internet connection !",Toast.LENGTH_SHORT).show();}
            }
        });
        txtDate.setText(attenDate);
        dialog.show();
    }

    /**
     * Shows the details of one day and offers requests according to status. The adapter passes the
     * abbreviation as both abbri and status, and abbri itself is never read. deviationData that is
     * not empty blocks both request buttons, and its text is toasted instead.
     */
    public void showRemarkDialog(final String attenDate, String abbri, final String userRemarks, final String remark, String status, final String inTime, final String outTime, final String image, final Context context, final String fullform, final String deviationData)
    {
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.leave_attn_dialog);
        TextView header=(TextView)dialog.findViewById(R.id.txtAttendanceHeader);
        TextView txtForFullForm=(TextView)dialog.findViewById(R.id.txtForFullForm);
        header.setVisibility(View.GONE);
        LinearLayout lnrForRequest=(LinearLayout)dialog.findViewById(R.id.lnrForRequest);
        Button btnDeviationRaise=(Button)dialog.findViewById(R.id.btnDeviationRaise);
        Button btnRaiseExceptionRequest=(Button)dialog.findViewById(R.id.btnRaiseExceptionRequest);
        ImageView imageViewForMismatch=(ImageView)dialog.findViewById(R.id.imageViewForMismatch);
        LinearLayout linearImage=(LinearLayout)dialog.findViewById(R.id.linearImage);

        txtForFullForm.setText(fullform);
        // An empty image string hides the picture section. Otherwise Glide loads it, and tapping
        // it opens a second dialog that loads the same image at full size.
        if (image.equals(""))
        {
            linearImage.setVisibility(View.GONE);
        }
        else {
            linearImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(image).into(imageViewForMismatch);
        }

        imageViewForMismatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog=new Dialog(My_Attendance_Report.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.zoom_image_dialog);
                ImageView imgViewForZoomImage=(ImageView) dialog.findViewById(R.id.imgViewForZoomImage);
                Glide.with(context).load(image).into(imgViewForZoomImage);
                dialog.show();
            }
        });

        btnDeviationRaise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A deviation is offered only when no deviation data exists for the day. This
                // dialog is dismissed after the deviation dialog is built, so the user returns to
                // the list, not to this dialog.
                if (deviationData.equals("")) {
                    submit_Deviation(attenDate, getIntent().getStringExtra("empId"));
                    dialog.dismiss();
                }
                else
                {
                    Toast.makeText(My_Attendance_Report.this,deviationData,Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnRaiseExceptionRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviationData.equals("")) {
                    String inTime1="",outTime1="";
                    try {
                        // The server gives times like "09:05 AM" ("hh:mm a"). They are converted
                        // to 24-hour "09:05" for the request dialog. If either parse fails, that
                        // value stays "", and submit_Exception_Request then treats it as missing.
                        // An unparsable out time therefore makes it pickable.
                        inTime1=new SimpleDateFormat("HH:mm",Locale.US).format(new SimpleDateFormat("hh:mm a",Locale.US).parse(inTime));
                        outTime1=new SimpleDateFormat("HH:mm",Locale.US).format(new SimpleDateFormat("hh:mm a",Locale.US).parse(outTime));
                    }catch (Exception e){}
                    dialog.dismiss();
                    submit_Exception_Request(attenDate, getIntent().getStringExtra("empId"),inTime1,outTime1);
                }
                else
                {
                    Toast.makeText(My_Attendance_Report.this,deviationData,Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Button mapping: "E" or "---" show the request row with only the exception button. "A"
        // shows it with only the deviation button. "--" and every other status hide both buttons.
        // The "--" branch does not touch the row's visibility, so the layout default applies.
        if (status.equals("E")||status.equals("---"))
        {
            lnrForRequest.setVisibility(View.VISIBLE);
            btnDeviationRaise.setVisibility(View.GONE);
        }
        else if (status.equals("--"))
        {
            btnDeviationRaise.setVisibility(View.GONE);
            btnRaiseExceptionRequest.setVisibility(View.GONE);
        }
        else
        {
            if (status.equals("A"))
            {
                lnrForRequest.setVisibility(View.VISIBLE);
                btnRaiseExceptionRequest.setVisibility(View.GONE);
            }
            else
            {
                btnDeviationRaise.setVisibility(View.GONE);
                btnRaiseExceptionRequest.setVisibility(View.GONE);
            }
        }

        TextView txtContact=(TextView)dialog.findViewById(R.id.txtContact);
        TextView txtRemark=(TextView)dialog.findViewById(R.id.txtRemark);
        TextView attDate=(TextView)dialog.findViewById(R.id.attDate);
        TextView txtSatus=(TextView)dialog.findViewById(R.id.txtSatus);
        TextView txtRemarkYour=(TextView)dialog.findViewById(R.id.txtRemarkYour);
        TextView txtSystemRemark=(TextView)dialog.findViewById(R.id.txtSystemRemark);

        txtRemark.setText(remark);
        attDate.setText(attenDate);
        txtSatus.setText(status);
        txtRemarkYour.setText(userRemarks);
        txtSystemRemark.setText(remark);
        Button btnOk=(Button)dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Only status "E" shows the contact text. txtRemark is set a second time after this, with
        // the same remark as above.
        if (status.equals("E"))
        {
            txtContact.setVisibility(View.VISIBLE);
        }
        else { txtContact.setVisibility(View.GONE);}
        txtRemark.setText(remark);
        dialog.show();
    }

    /**
     * Reuses the leave_attn_dialog layout to show only the user's remark, relabelling the header
     * that showRemarkDialog hides.
     */
    public void showUserRemarkDialog(String remark)
    {
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.leave_attn_dialog);
        TextView txtRemark=(TextView)dialog.findViewById(R.id.txtRemark);
        TextView abbreviation=(TextView)dialog.findViewById(R.id.txtAttendanceHeader);
        abbreviation.setText("Your Remarks");
        Button btnOk=(Button)dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtRemark.setText(remark);
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh item repeats onCreate's id lookup and reloads with empty dates and "N". This
        // drops any range chosen earlier from the list, but the fromDate and toDate fields keep
        // their values.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.help:
                Intent intent = new Intent(My_Attendance_Report.this, AboutUs.class);
                startActivity(intent);
                return true;
            case R.id.refresh:
                if (getIntent().hasExtra("empId"))
                {
                    go_to_take_old_attendance(getIntent().getStringExtra("empId"),"","","N");
                }
                else {
                    Cursor cursr = null;
                    try {
                        DatabaseHandler dh = new DatabaseHandler(this);
                        cursr = dh.getInfoFromDB("select " + "emp_id" + " from " + "user_detail");
                        if (cursr.moveToFirst()) {
                            go_to_take_old_attendance(cursr.getString(cursr.getColumnIndex("emp_id")),"","","N");
                        }

                    } finally {
                        if (cursr != null) {
                            cursr.close();
                        }

                    }
                }
                return true;
            case R.id.selectDate:
                show_date_dialog_to_change();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens the date-range dialog for the employee resolved like onCreate. When there is no extra
     * and user_detail is empty, nothing opens.
     */
    public void show_date_dialog_to_change()
    {
        if (getIntent().hasExtra("empId"))
        {
            openDateTimeSelectionDialog(getIntent().getStringExtra("empId"));
        }
        else {
            Cursor cursr = null;
            try {
                DatabaseHandler dh = new DatabaseHandler(this);
                cursr = dh.getInfoFromDB("select " + "emp_id" + " from " + "user_detail");
                if (cursr.moveToFirst()) {
                    openDateTimeSelectionDialog(cursr.getString(cursr.getColumnIndex("emp_id")));
                }
            } finally {
                if (cursr != null) {
                    cursr.close();
                }
            }
        }
    }

    /**
     * Same as show_date_dialog_to_change. Its single View parameter matches the signature Android
     * needs for an onClick handler declared in a layout, and the view itself is ignored.
     */
    public void show_date_dialog_to_changeDate(View v)
    {
        if (getIntent().hasExtra("empId"))
        {
            openDateTimeSelectionDialog(getIntent().getStringExtra("empId"));
        }
        else {
            Cursor cursr = null;
            try {
                DatabaseHandler dh = new DatabaseHandler(this);
                cursr = dh.getInfoFromDB("select " + "emp_id" + " from " + "user_detail");
                if (cursr.moveToFirst()) {
                    openDateTimeSelectionDialog(cursr.getString(cursr.getColumnIndex("emp_id")));
                }
            } finally {
                if (cursr != null) {
                    cursr.close();
                }
            }
        }
    }

    /**
     * Each call builds a new non-cancelable dialog and rebinds txtFromDate and txtTodate to its
     * views. Any earlier picks are lost, and only the buttons can close it.
     */
    private void openDateTimeSelectionDialog(final String empId)
    {
        dialogForDateTimeSelection=new Dialog(My_Attendance_Report.this);
        View view=getLayoutInflater().inflate(R.layout.date_section_dialog,null);
        dialogForDateTimeSelection.setContentView(view);
        dialogForDateTimeSelection.setCancelable(false);
        txtFromDate=(TextView)view.findViewById(R.id.txtFromDate);
        txtTodate=(TextView)view.findViewById(R.id.txtToDate);
        Button btnFromDate=(Button)view.findViewById(R.id.btnFromDate);
        Button btnOk=(Button)view.findViewById(R.id.btnOk);
        Button btncancel=(Button)view.findViewById(R.id.btnCancel_);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForDateTimeSelection.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sides of the check test txtTodate. An empty from date then reaches
                // getDateDifference, which returns 0 and passes the 31-day limit. The parse that
                // follows throws, the catch swallows it, and the dialog stays open.
                if (!txtTodate.getText().toString().trim().equals("")&&!txtTodate.getText().toString().trim().equals("")) {
                    try {
                        // Allows inclusive spans of up to 31 days. The fields are updated before
                        // the reload starts, and the reload receives the to date first and the
                        // from date second, with filter "Y".
                        if (getDateDifference()<=31) {
                            toDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(txtTodate.getText().toString().trim()));
                            fromDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(txtFromDate.getText().toString().trim()));
                            go_to_take_old_attendance(empId,new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(txtTodate.getText().toString().trim())),new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(txtFromDate.getText().toString().trim())),"Y");
                            dialogForDateTimeSelection.dismiss();
                        }
                        else
                        {
                            Toast.makeText(My_Attendance_Report.this,"Please select 31 days to see report",Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e){}
                }
                else {
                    Toast.makeText(My_Attendance_Report.this,"Please select From and To Date !",Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFromDate();
            }
        });
        Button btnToDate=(Button)view.findViewById(R.id.btnToDate);
        btnToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectToDate();
            }
        });
        dialogForDateTimeSelection.show();
    }

    /**
     * Counts the days from txtFromDate to txtTodate, both ends included. Example: the 1st to the
     * 31st of one month is 30 days of milliseconds, 30 × 86,400,000 ms, so 30 + 1 = 31. It returns
     * 0 when either text is empty or fails to parse.
     */
    public int getDateDifference()
    {
        int dateCount;
        if (!txtFromDate.getText().toString().trim().equals("")&&!txtTodate.getText().toString().trim().equals(""))
        {
            try {
                SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
                java.util.Date timemin = myFormat.parse(txtFromDate.getText().toString().trim());
                java.util.Date timemax = myFormat.parse(txtTodate.getText().toString().trim());
                long total=timemax.getTime()-timemin.getTime();
                // inclusive day count between the two dates
                int days=(int) (total/(24*60*60*1000))+1;
                return days;
            }catch (Exception e){
                return 0;
            }
        }
        else{
            return 0;
        }
    }

    /**
     * Both pickers start at the date captured in onCreate, and future days are blocked through
     * setMaxDate. It always returns null; the picker is shown as a side effect.
     */
    public Dialog selectFromDate() {
        DatePickerDialog datePickerDialog_from = new DatePickerDialog(this, myDateListener, year, month, day);
        datePickerDialog_from.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog_from.show();
        return null;
    }

    /**
     * Writes the from date as day-month-year without zero padding. For example, day 5 of month 3
     * becomes "5-3-" followed by the year. The "dd-MM-yyyy" parsers elsewhere still read such
     * text.
     */
    private void showDate(int year, int month, int day) {
        try {
            String dt=year+"-"+month+"-"+day;
            txtFromDate.setText(dt);

                txtFromDate.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }catch (Exception e){e.printStackTrace();}

    }

    public Dialog selectToDate() {
        DatePickerDialog datePickerDialog_to = new DatePickerDialog(this, myToDateListener, year, month, day);
        datePickerDialog_to.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog_to.show();
        return null;
    }

    /**
     * A to date needs a from date, and it must not fall before it; the same day is allowed. The
     * new date is built as "year-month-day" only for that comparison, and is displayed in the same
     * unpadded day-first form as the from date.
     */
    private void showToDate(int year, int month, int day) {
        try {
            if (!txtFromDate.getText().toString().trim().equals("")) {
                SimpleDateFormat myFormat1 = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
                java.util.Date timemin = myFormat1.parse(txtFromDate.getText().toString());

                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
                String data=year + "-" + month + "-" + day;
                java.util.Date timemax = myFormat.parse(data);
            if (timemin.after(timemax)) {
                Toast.makeText(My_Attendance_Report.this, "कृपया सही दिनांक चुने", Toast.LENGTH_SHORT).show();//Please select right date
            } else {
                txtTodate.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            }
            }
            else {
                Toast.makeText(My_Attendance_Report.this,"First select From Date !",Toast.LENGTH_SHORT).show();
            }
        }catch (java.text.ParseException e){e.printStackTrace();}

    }

    /**
     * Binds each Attendance_Report to a row and routes taps to the enclosing activity's dialogs.
     * Because it is an inner class, it reads the activity's sharedPreferenceToSomethingData and
     * methods directly.
     */
    public class Attendance_Report_Adapter extends RecyclerView.Adapter<Attendance_Report_Adapter.MyViewHolder> {

        private List<Attendance_Report> array_list;
        private Context mContext;

        /**
         * Holds the views of one row_for_attendance_report item, so binding avoids repeated
         * findViewById calls when rows are recycled.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtAttDate;
            public TextView txtPunchInText;
            public TextView txtPunchOutText;
            public TextView txtAbbriviation;
            public TextView txtPunchInDistance;
            public TextView txtPunchOutDistance; ImageView imgUserRemarkAtAttendance;
            LinearLayout lnrForAllData;
            public TextView txtMonthName;


            public MyViewHolder(View view) {
                super(view);
                txtAttDate = (TextView) view.findViewById(R.id.txtBookingDateTitle_);
                txtMonthName=(TextView) view.findViewById(R.id.txtMonthName);
                txtPunchInText=(TextView) view.findViewById(R.id.txtPunchInText);
                txtPunchOutText=(TextView) view.findViewById(R.id.txtPunchOutText);
                txtAbbriviation=(TextView) view.findViewById(R.id.txtAbbriviation);
                imgUserRemarkAtAttendance=(ImageView)view.findViewById(R.id.imgUserRemarkAtAttendance);
                lnrForAllData=(LinearLayout)view.findViewById(R.id.lnrForAllData);
                txtPunchInDistance=(TextView)view.findViewById(R.id.txtPunchInDistance);
                txtPunchOutDistance=(TextView)view.findViewById(R.id.txtPunchOutDistance);
            }
        }

        public Attendance_Report_Adapter(Context mContext, List<Attendance_Report> array_list) {
            this.mContext = mContext;
            this.array_list = array_list;
        }

        @Override
        public Attendance_Report_Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_for_attendance_report, parent, false);
            return new Attendance_Report_Adapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final Attendance_Report_Adapter.MyViewHolder holder, final int position) {
            // Every field is written on each bind, including the "----" placeholders for empty
            // values. A recycled row therefore never keeps text from the record it showed before.
            final Attendance_Report attendance = array_list.get(position);
            holder.txtAttDate.setText(attendance.getDate());
            holder.imgUserRemarkAtAttendance.setTag(position);
            if (attendance.getUserRemarksOfAtAttendance().equals(""))
            {
                holder.imgUserRemarkAtAttendance.setVisibility(View.GONE);
            }
            else {
                holder.imgUserRemarkAtAttendance.setVisibility(View.VISIBLE);
            }
            holder.imgUserRemarkAtAttendance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        showUserRemarkDialog(attendance.getUserRemarksOfAtAttendance());

                    }catch (Exception e){}
                }
            });
            if (!attendance.getInTime().equals(""))
            {
                holder.txtPunchInText.setText(attendance.getInTime());
            }
            else if (attendance.getInTime().equals(""))
            {
                holder.txtPunchInText.setText("----");
            }

            if (!attendance.getPunchInDistance().equals(""))
            {
                holder.txtPunchInDistance.setText(attendance.getPunchInDistance());
            }
            else if (attendance.getPunchInDistance().equals(""))
            {
                holder.txtPunchInDistance.setText("----");
            }

            holder.txtPunchInDistance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A distance tap fetches map data only when the stored preference is not "0"
                    // and a distance exists. Punch-in sends type "1".
                    if (!sharedPreferenceToSomethingData.getSummeryReportShowingOrNot().equals("0")) {
                        if (!attendance.getPunchInDistance().equals("")) {
                            goToServerToTakeLatLongDataForDistancePloting(attendance.getAttid(),getEMPIdForLatLongFeach(),"1");
                        }
                    }
                }
            });

            if (!attendance.getOutTime().equals(""))
            {
                holder.txtPunchOutText.setText(attendance.getOutTime());
            }
            else if (attendance.getOutTime().equals(""))
            {
                holder.txtPunchOutText.setText("----");
            }

            if (!attendance.getPunchOutDistance().equals(""))
            {
                holder.txtPunchOutDistance.setText(attendance.getPunchOutDistance());
            }
            else if (attendance.getPunchOutDistance().equals(""))
            {
                holder.txtPunchOutDistance.setText("----");
            }
            holder.txtPunchOutDistance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same gate as the punch-in distance, but it sends type "2" for the punch-out
                    // location.
                    if (!sharedPreferenceToSomethingData.getSummeryReportShowingOrNot().equals("0")) {
                        if (!attendance.getPunchOutDistance().equals("")) {
                            goToServerToTakeLatLongDataForDistancePloting(attendance.getAttid(),getEMPIdForLatLongFeach(),"2");
                        }
                    }
                }
            });

            holder.txtAbbriviation.setText(attendance.getAbbriviation());
            // An unparsable colour string is ignored, so the badge keeps whatever background the
            // recycled view last had.
            try {
                holder.txtAbbriviation.setBackgroundColor(Color.parseColor(attendance.getTextColorToShow()));
            }catch (Exception e){}
            holder.lnrForAllData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The row date is compared as "dd-MM-yyyy" text with today's date. Today's
                        // row opens no detail dialog, and any other date does.
                        String todaysDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Calendar.getInstance().getTime());
                        if (!attendance.getDate().equals(todaysDate)) {
                            showRemarkDialog(attendance.getDate(), attendance.getAbbriviation(), attendance.getUserRemarksOfAtAttendance(), attendance.getRemark(), attendance.getAbbriviation(), attendance.getInTime(), attendance.getOutTime(), attendance.getImage(), mContext,attendance.getFullForm(),attendance.getDeviationData());
                        }
                        else {
                            Toast.makeText(My_Attendance_Report.this,"Its current date. Please check after 24 hour from today !",Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){}
                }
            });
            try {
                String month1 = new SimpleDateFormat("MMM").format(new SimpleDateFormat("dd-MM-yyyy").parse(attendance.getDate())); //Jan


                // A month header shows above the first row and above any row whose month differs
                // from the row before it. For example, rows for 30-01, 31-01 and 01-02 get headers
                // on the first row and on 01-02 only. The full month name comes from "MMMM".
                if (position == 0 || !month1.equals(new SimpleDateFormat("MMM").format(new SimpleDateFormat("dd-MM-yyyy").parse(array_list.get(position - 1).getDate())))) {
                    holder.txtMonthName.setVisibility(View.VISIBLE);
                    String monthName = new SimpleDateFormat("MMMM").format(new SimpleDateFormat("dd-MM-yyyy").parse(attendance.getDate())); //January
                    holder.txtMonthName.setText(monthName);
                } else if (new SimpleDateFormat("MMM").format(new SimpleDateFormat("dd-MM-yyyy").parse(attendance.getDate())).equals(new SimpleDateFormat("MMM").format(new SimpleDateFormat("dd-MM-yyyy").parse(array_list.get(position - 1).getDate())))) {
                    holder.txtMonthName.setVisibility(View.GONE);
                }
            }
            catch (Exception e){}


        }

        @Override
        public int getItemCount() {
            return array_list.size();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_for_attendance_report,menu);
        return true;
    }

    /**
     * Its View parameter suits a layout onClick handler. Downloading needs a from date and an
     * inclusive span of at least 7 days. Right after onCreate both dates are today, which gives 1,
     * so the alert appears until a range is chosen. Example: day 1 to day 7 is 6 × 86,400,000 ms,
     * so 6 + 1 = 7, which is allowed.
     */
    public void downloadAttendanceReport(View v)
    {
        //check whether it is in 7 days limit or not
        if (!fromDate.equals("")) {
            // Stays 0 when either date fails to parse, which falls below 7 and shows the alert.
            int diffInDays = 0;
            try {
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
                java.util.Date timemin = myFormat.parse(fromDate);
                java.util.Date timemax = myFormat.parse(toDate);
                long total = timemax.getTime() - timemin.getTime();
                // inclusive day count between the two dates
                diffInDays = (int) (total / (24 * 60 * 60 * 1000)) + 1;
            } catch (Exception e) {

            }
            if (diffInDays>=7) {
                // The button is swapped for the progress bar while the request runs, and swapped
                // back in onPostExecute whatever the response was. This keeps a second tap from
                // starting a parallel download.
                btnDownload.setVisibility(View.GONE);
                prgBarWhileLoading.setVisibility(View.VISIBLE);

                new AsyncToGetData(this, 63) {
                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        btnDownload.setVisibility(View.VISIBLE);
                        prgBarWhileLoading.setVisibility(View.GONE);
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("status").equals("true")) {
                                    String url = jsonObject.getString("url");
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                    browserIntent.setData(Uri.parse(url));
                                    // A "true" status gives a "url" that opens in whatever app
                                    // handles ACTION_VIEW. Any other status shows the server's
                                    // "msg" as a toast.
                                    startActivity(browserIntent);
                                } else {
                                    Toast.makeText(My_Attendance_Report.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }.execute(getIntent().getStringExtra("empId"),fromDate,toDate);
            }
            else
            {
                showAlertMessage();
            }
        }
        else
        {
            showAlertMessage();
        }

    }

    /**
     * A single-button dialog that explains the 7-day minimum. It is shown for both failure paths
     * of downloadAttendanceReport.
     */
    public void showAlertMessage()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Change date and get attendance at least of 7 days to download report");
        builder.setTitle("Message");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}

/*
 * Collects a 10-digit mobile number and a from/to date range, shows the local user's name, and
 * submits the three values through AsyncToGetData. The two date pickers write calendarFrom and
 * calendarTo, and each listener checks the new day against the other calendar before writing it as
 * dd-MM-yyyy into its text view. Those text views are the state the rest reads: a blank from-date
 * blocks picking a to-date, and submitDetail parses both back to yyyy-MM-dd before sending. On a
 * "true" status a dialog shows the server message and the form fields are cleared.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Give_All_My_Employee_To_Other extends AppCompatActivity{
    Toolbar toolBar;
    DatabaseHandler databaseHandler;
    EditText edtMobileNumber;
    TextView txtFromDate,txtToDate;
    TextView txtYourName;
    /**
     * Both calendars start at the current moment, so the pickers first open on today, and their
     * time of day is kept through later date picks.
     */
    Calendar calendarFrom = Calendar.getInstance();
    Calendar calendarTo = Calendar.getInstance();


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.give_designation_to_other);
        // Kept for getUserName, which runs at the end of onCreate.
        databaseHandler = new DatabaseHandler(this);
        toolBar = (Toolbar) findViewById(R.id.toolbarr);
        edtMobileNumber = (EditText)findViewById(R.id.edtMobileNumber);
        txtYourName = (TextView)findViewById(R.id.txtYourName);
        txtFromDate = (TextView)findViewById(R.id.txtFromDate);
        txtToDate = (TextView)findViewById(R.id.txtToDate);
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("DESIGNATE TO");
        txtYourName.setText(getUserName());
    }
    /**
     * Only year, month and day are replaced, then the pick is validated; calendarFrom is changed
     * before the check, so a rejection has to restore it.
     */
    DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            calendarFrom.set(Calendar.YEAR, year);
            calendarFrom.set(Calendar.MONTH, monthOfYear);
            calendarFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            set_From_Date_On_TextViews();
        }
    };

    /**
     * Unlike the other formats here, this one uses the device's default locale.
     */
    SimpleDateFormat fmtDateAndTime = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * If no to-date is set yet, any picked from-date is shown. Once a to-date exists, the
     * from-date must be on or before it and not earlier than today.
     */
    public void set_From_Date_On_TextViews() {
        try{
            // With no to-date there is nothing to compare with, so only the picker's minimum date
            // keeps past days out.
            if(txtToDate.getText().toString().trim().equals("")){
                SimpleDateFormat simpleDateFormat= new SimpleDateFormat("dd-MM-yyyy",Locale.US);
                // The day is written as yyyy-MM-dd, parsed back and rewritten as dd-MM-yyyy, the
                // form every later parse of the text views expects.
                String finalFromDate = simpleDateFormat.format(new SimpleDateFormat("yyyy-MM-dd",Locale.US).parse(fmtDateAndTime.format(calendarFrom.getTime())));
                txtFromDate.setText(finalFromDate);
            }
            else{
                SimpleDateFormat date_time_format;

                Date oldDate;
                Date newDate;

                date_time_format = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
                // Formatting and reparsing drops the time of day, so the comparisons below work on
                // whole days.
                oldDate = date_time_format.parse(new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(calendarTo.getTime()));
                newDate = date_time_format.parse(new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(calendarFrom.getTime()));

                // Today is cut to midnight too, so a from-date of today (the picker's first day)
                // passes as equal.
                Date today = date_time_format.parse(date_time_format.format(new Date()));
                // newDate is the from-day and oldDate the to-day, despite the names.
                if(((newDate.before(oldDate)) || (newDate.equals(oldDate)))&&((newDate.after(today)) ||(newDate.equals(today)))){

                    SimpleDateFormat simpleDateFormat= new SimpleDateFormat("dd-MM-yyyy",Locale.US);
                    String finalFromDate = simpleDateFormat.format(new SimpleDateFormat("yyyy-MM-dd",Locale.US).parse(fmtDateAndTime.format(calendarFrom.getTime())));
                    txtFromDate.setText(finalFromDate);
                } else{
                    // On rejection the previously shown from-date text stays as it was, and so
                    // does the from-date the later checks compare with.
                    Toast.makeText(this,"Please Select Different From Date",Toast.LENGTH_SHORT).show();
                    calendarFrom.setTime(new SimpleDateFormat("dd-MM-yyyy",Locale.US).parse(txtFromDate.getText().toString().trim()));
                }
            }
        }
        catch (Exception ae)
        {

        }
    }
    public void openDateTimePickerDialogFromDate(View view) {
        DatePickerDialog datePickerDialog =  new DatePickerDialog(this,fromDateListener,
                calendarFrom.get(Calendar.YEAR),
                calendarFrom.get(Calendar.MONTH),
                calendarFrom.get(Calendar.DAY_OF_MONTH));

        // The picker's lower bound is set only above KitKat (API 19); on older devices a past
        // from-day is refused only when a to-date is already shown.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() );
        }
        datePickerDialog.show();
    }

    DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            calendarTo.set(Calendar.YEAR, year);
            calendarTo.set(Calendar.MONTH, monthOfYear);
            calendarTo.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            set_To_Date_On_TextViews();
        }
    };






    /**
     * A to-date needs a from-date on screen first; the pick is accepted when it is not before
     * calendarFrom, with no check against today, which the picker's minimum covers.
     */
    public void set_To_Date_On_TextViews() {
        try {
            if (!txtFromDate.getText().toString().trim().equals("")) {
                Date oldDate;
                Date newDate;

                SimpleDateFormat date_time_format = new SimpleDateFormat("yyyy-MM-dd",Locale.US);

                oldDate = date_time_format.parse(new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(calendarTo.getTime()));

                newDate = date_time_format.parse(new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(calendarFrom.getTime()));

                if ((newDate.before(oldDate)) || (newDate.equals(oldDate))) {
                    SimpleDateFormat simpleDateFormat= new SimpleDateFormat("dd-MM-yyyy",Locale.US);
                    String finalToDate = simpleDateFormat.format(new SimpleDateFormat("yyyy-MM-dd",Locale.US).parse(fmtDateAndTime.format(calendarTo.getTime())));
                    txtToDate.setText(finalToDate);
                }
                else{
                    Toast.makeText(this,"Please Select Different To Date",Toast.LENGTH_SHORT).show();
                    // The rejected day is dropped: later checks compare with the to-date shown.
                    if (!txtToDate.getText().toString().trim().equals("")) {
                        calendarTo.setTime(new SimpleDateFormat("dd-MM-yyyy",Locale.US).parse(txtToDate.getText().toString().trim()));
                    }
                }

            } else{
                // calendarTo still keeps the picked day here, so the next picker opens on it.
                Toast.makeText(this,"First select from date",Toast.LENGTH_SHORT).show();
            }

        }
        catch(Exception ae)
        {

        }
    }

    public void openDateTimePickerDialogToDate(View view) {
        DatePickerDialog datePickerDialog =  new DatePickerDialog(this, toDateListener,
                calendarTo.get(Calendar.YEAR),
                calendarTo.get(Calendar.MONTH),
                calendarTo.get(Calendar.DAY_OF_MONTH));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() );
        }
        datePickerDialog.show();
    }
    /**
     * Reads the name from the user_detail row with the largest id; ifnull turns a null name into
     * an empty string, and any query or close error also yields "".
     */
    public String getUserName(){
        String user_name = "";
        Cursor user_info_cursor = null;
        try {
            user_info_cursor = databaseHandler.getInfoFromDB("select user_detail.user_id, user_detail.mobile_number, " +
                    "ifnull(user_detail.name,'') as my_name from user_detail where user_detail.id  = (select max(id) from user_detail)");
            if(user_info_cursor.moveToFirst()){
                user_name = user_info_cursor.getString(user_info_cursor.getColumnIndex("my_name"));
            }
        } catch (Exception ex) {
            user_name = "";
        } finally {
            try {if (user_info_cursor != null) { user_info_cursor.close();}} catch (Exception ex) { user_name = ""; }
        }
        return user_name;
    }

    /**
     * finish removes this screen, so going back from the record list does not return to it.
     */
    public void getOldDesignatedRecord(View view){
        startActivity(new Intent(this,GetOldDesignatedRecord.class));
        finish();
    }

    public void submitDetail(View view){
        // Checks run in order and stop at the first failure, each with its own toast; the
        // connectivity check comes first.
        if(new AsyncToGetData(this).isConnectingToInternet()){
            if(edtMobileNumber.getText().toString().trim().length() == 10){
                int firstValueOfMobileNumber = Integer.valueOf(edtMobileNumber.getText().toString().substring(0,1));
                // Only numbers starting with 6, 7, 8 or 9 pass: a number starting with 9 goes on,
                // one starting with 5 gets the invalid-number toast.
                if(firstValueOfMobileNumber > 5){
                    if(!txtFromDate.getText().toString().trim().equals("")){
                        if(!txtToDate.getText().toString().trim().equals("")){
                            try {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
                                // The shown dd-MM-yyyy dates are turned back into yyyy-MM-dd for
                                // the request.
                                String  fromDate = simpleDateFormat.format(new SimpleDateFormat("dd-MM-yyyy",Locale.US).parse(txtFromDate.getText().toString().trim()));
                                String  toDate =simpleDateFormat.format(new SimpleDateFormat("dd-MM-yyyy",Locale.US).parse(txtToDate.getText().toString().trim()));
                                // The anonymous subclass overrides only onPostExecute and reads
                                // progressDialog, response, status, message and
                                // designatedEmployeeName from AsyncToGetData.
                                new AsyncToGetData(this,20) {
                                    @Override
                                    protected void onPostExecute(String s) {
                                        super.onPostExecute(s);
                                        if(progressDialog.isShowing()){
                                            progressDialog.dismiss();
                                        }
                                        // With no response nothing is shown; with one, the message
                                        // is toasted whatever the status, and on "true" the dialog
                                        // appears first.
                                        if(response != null) {
                                            if(status.equals("true")){
                                                show_dialog_for_message(message, designatedEmployeeName);
                                            }
                                            Toast.makeText(Give_All_My_Employee_To_Other.this,message,Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }.execute(edtMobileNumber.getText().toString().trim(),fromDate,toDate);
                            }
                            catch(Exception ae)
                            {

                            }
                        }else{
                            Toast.makeText(this,"Please select to date",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(this,"Please select from date",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(this,"Please enter valid mobile number.",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(this,"Please enter valid Nishtha registered mobile_number",Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this,"No internet available",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The form is cleared before the dialog opens; the calendars keep their values, so the pickers
     * reopen on the last picked days.
     */
    public void show_dialog_for_message(final String message,String designatedEmployeeName){
        edtMobileNumber.setText("");
        txtFromDate.setText("");
        txtToDate.setText("");
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_for_message_after_submit);
        TextView txtForMessage = (TextView)dialog.findViewById(R.id.txtForMessage);
        TextView txtForMessageWithEmployeeName = (TextView)dialog.findViewById(R.id.txtForMessageWithEmployeeName);
        // The designated employee's name is put into a fixed message shown below the server
        // message.
        String forMessageWithEmployeeName = "अब आप "+designatedEmployeeName+" को कहिये की वो लॉगआउट होकर वापस लॉगिन होंगे | ऐसा करने से आपके सारे कर्मचारी उनके मोबाइल में दिखाई देने लगेंगे | ";

        txtForMessageWithEmployeeName.setText(forMessageWithEmployeeName);
        txtForMessage.setText(message);
        Button btnSubmit = (Button)dialog.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            onBackPressed();
        }
        // After onBackPressed the call still falls through to the superclass and returns its
        // result.
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows a payslip screen with a month-year label that opens a month picker, plus buttons for the
 * five previous months. Each selection asks the server for that month's payslip and opens the
 * returned URL. The month and year fields hold the selected period: they start from the current
 * month parsed back out of the label and are overwritten by picker selections. downloadPaySlip
 * hides the download button and shows a progress bar while AsyncToGetData runs with request code
 * 64, then restores both and either launches a viewer chooser or toasts the server message.
 * getMyPaySelipDetail fetches a payslip breakdown with code 33 and fills the totals and allowance
 * rows.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.ModleClasses.MonthYearPickerDialog;
import ch.solrivo.nishtha_att_sys.R;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class My_Payslip extends AppCompatActivity {

    Toolbar toolbar;
    TextView txtTotalDeducation,txtTotalEarn,txtNetPayable, txtMonthAndYear, txtNoFound;
    LinearLayout lnrForAllAllowances, lnrPayslipDetail, lnrForDifferentMonthPaySlip;
    /**
     * Selected period as strings, set in onCreate from the label, replaced in updateDate, and
     * passed to the code-33 fetch.
     */
    String month,year;
    /**
     * Shared calendar that the date listener updates; the payslip list builds its own per-row
     * Calendar instead.
     */
    Calendar calendar = Calendar.getInstance();
    Button btnDownload;
    ProgressBar prgBarWhileLoading;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_slip);
        toolbar = (Toolbar) findViewById(R.id.toolbarr);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.my_payslip));

        btnDownload = (Button) findViewById(R.id.btnDownload);
        prgBarWhileLoading = (ProgressBar) findViewById(R.id.prgBarWhileLoading);
        lnrForDifferentMonthPaySlip = (LinearLayout) findViewById(R.id.lnrForDifferentMonthPaySlip);
        txtNoFound = (TextView) findViewById(R.id.txtNoFound);
        lnrForAllAllowances = (LinearLayout) findViewById(R.id.lnrForAllAllowances);
        lnrPayslipDetail = (LinearLayout) findViewById(R.id.lnrPayslipDetail);
        txtTotalDeducation = (TextView) findViewById(R.id.txtTotalDeducation);
        txtTotalEarn = (TextView) findViewById(R.id.txtTotalEarn  );
        txtNetPayable = (TextView) findViewById(R.id.txtNetPayable);
        txtMonthAndYear = (TextView) findViewById(R.id.txtMonthAndYear);
        // The label is the source of month and year below; it reads a two-digit month, a dash and
        // a four-digit year.
        txtMonthAndYear.setText(new SimpleDateFormat("MM-yyyy", Locale.US).format(new Date()));

        try {
            // Parsing the label back yields a zero-padded month such as "03" and a four-digit
            // year. Any parse failure is swallowed and leaves both fields null.
            month = new SimpleDateFormat("MM", Locale.US).format(new SimpleDateFormat("MM-yyyy").parse(txtMonthAndYear.getText().toString()));
            year = new SimpleDateFormat("yyyy", Locale.US).format(new SimpleDateFormat("MM-yyyy").parse(txtMonthAndYear.getText().toString()));
        } catch (Exception E){}

        // Tapping the label opens MonthYearPickerDialog, whose selection goes to
        // dialogForDateSelection and from there to updateDate.
        txtMonthAndYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MonthYearPickerDialog pickerDialog = new MonthYearPickerDialog();
                pickerDialog.setListener(dialogForDateSelection);
                pickerDialog.show(getSupportFragmentManager(), "MonthYearPickerDialog");
            }
        });


        makeLinearLayoutPayslipList();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void makeLinearLayoutPayslipList(){

        // Builds one row per previous month, with i running from 1 to 5, so the current month is
        // never listed. Each iteration uses a fresh Calendar so the offsets do not accumulate.
        for(int i=1; i<=5; i++){
            final Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -1 * i);

            View layoutView = getLayoutInflater().inflate(R.layout.row_for_linear_layout_payslip_list, null);

            Button button = (Button)layoutView.findViewById(R.id.btnDownload);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(10, 30, 10, 30);
            button.setLayoutParams(params);
            button.setText( new SimpleDateFormat("MMMM").format(calendar.getTime()) + " " + new SimpleDateFormat("yyyy").format(calendar.getTime())+" Pay Slip");
            // The tag carries the period as zero-padded month, dash, year, which the click handler
            // splits apart again; the button text uses the full month name instead.
            button.setTag(new SimpleDateFormat("MM").format(calendar.getTime()) + "-" + new SimpleDateFormat("yyyy").format(calendar.getTime()));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String [] data = button.getTag().toString().split("-");
                    // strip the leading zero of one-digit months
                    if(data[0].length() > 1)
                        if(Integer.valueOf(data[0]) < 10)
                            data[0] = String.valueOf(Integer.valueOf(data[0]) % 10);
                    // For example, "09" becomes 9 % 10 = 9 and is passed as "9", while "10" to
                    // "12" are not below 10 and pass unchanged. downloadPaySlip therefore receives
                    // the month without padding.
                    downloadPaySlip(data[0] ,data[1]);
                }
            });
            // Rows are appended to the container, so calling this method again would add another
            // five.
            lnrForDifferentMonthPaySlip.addView(layoutView);
        }
    }

    private void getMyPaySelipDetail(){
        // Without connectivity, only a toast is shown and no request is made.
        if(new AsyncToGetData(this).isConnectingToInternet())
            new AsyncToGetData(this, 33) {
                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    try{
                        // An empty payload shows the not-found text but leaves lnrPayslipDetail as
                        // it was.
                        if(!paySlipDetail.equals("")){
                            lnrPayslipDetail.setVisibility(View.VISIBLE);
                            txtNoFound.setVisibility(View.GONE);

                            JSONObject jsonObject = new JSONObject(paySlipDetail).getJSONObject("pay_details");
                            // Each amount is parsed to a double, rounded half-up to two places and
                            // shown via doubleValue. So "1234.567" shows as 1234.57, and "1200.50"
                            // as 1200.5.
                            txtNetPayable.setText(String.valueOf(new BigDecimal(Double.valueOf(jsonObject.getString("net_payable"))).setScale(2, RoundingMode.HALF_UP).doubleValue()));
                            txtTotalEarn.setText(String.valueOf(new BigDecimal(Double.valueOf(jsonObject.getString("total_income"))).setScale(2, RoundingMode.HALF_UP).doubleValue()));
                            txtTotalDeducation.setText(String.valueOf(new BigDecimal(Double.valueOf(jsonObject.getString("total_deduction"))).setScale(2, RoundingMode.HALF_UP).doubleValue()));
                            // Clearing old allowance rows first keeps a second load from appending
                            // duplicates.
                            lnrForAllAllowances.removeAllViews();
                            JSONArray allowance = jsonObject.getJSONArray("all_allowances");
                            for (int i=0; i< allowance.length(); i++) {
                                JSONObject jsonObject1 = allowance.getJSONObject(i);
                                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                View view = layoutInflater.inflate(R.layout.row_for_allowances, null);
                                TextView txtAllowanceName = (TextView)view.findViewById(R.id.txtAllowanceName);
                                TextView txtAllowanceValue = (TextView)view.findViewById(R.id.txtAllowanceValue);

                                // component is "name~value"
                                String [] allowances = jsonObject1.getString("component").split("~");

                                txtAllowanceName.setText(allowances[0]);
                                // allowances[1] is the value after the tilde. A component without
                                // a tilde, or with a non-numeric value, throws; the catch below
                                // then shows the not-found text and leaves any rows already added.
                                txtAllowanceValue.setText(String.valueOf(new BigDecimal(Double.valueOf(allowances[1])).setScale(2, RoundingMode.HALF_UP).doubleValue()));

                                lnrForAllAllowances.addView(view);
                            }
                        }else{
                            txtNoFound.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception E){
                        // Any JSON or number error, including a missing key, lands here.
                        txtNoFound.setVisibility(View.VISIBLE);
                        E.printStackTrace();
                    }
                }
            }.execute(month, year);
        else
            Toast.makeText(this, getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
    }

    // Show the selected month and year and fetch that payslip
    private void updateDate(String year, String month) {
        try {
            // The label is written month first even though the parameters come year first,
            // matching the order used in onCreate.
            txtMonthAndYear.setText(month+"-"+year);
            try {
                this.month = month;
                this.year = year;
            } catch (Exception E){}


            // A picker selection both updates the stored period and immediately requests that
            // month's payslip.
            downloadPaySlip(month, year);
        } catch (Exception E){
            E.printStackTrace();
        }
    }

    //To go back to main screen or activity
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Home consumes the event and returns true; every other item goes to the superclass.
            case android.R.id.home:
                this.onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    // Date picker dialog with the day spinner hidden via reflection
    private DatePickerDialog createDialogWithoutDateField() {
        // The dialog is built with no date-set listener; the fields below are then located by
        // name.
        DatePickerDialog dpd = new DatePickerDialog(this, null, 2014, 1, 24);
        try {
            Field[] datePickerDialogFields = dpd.getClass().getDeclaredFields();
            for (Field datePickerDialogField : datePickerDialogFields) {
                // mDatePicker and mDaySpinner are framework field names looked up by reflection.
                // If either is absent nothing is hidden, and any reflection error is swallowed, so
                // the dialog is still returned with its day field visible.
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(dpd);
                    Field datePickerFields[] = datePickerDialogField.getType().getDeclaredFields();
                    for (Field datePickerField : datePickerFields) {
                        if ("mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
        }
        return dpd;
    }

    /**
     * Receives year and month ints from the picker, stores them in the shared calendar, and
     * forwards them as plain decimal strings, so a month of 3 becomes "3" with no padding.
     */
    DatePickerDialog.OnDateSetListener dialogForDateSelection = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            updateDate(String.valueOf(year), String.valueOf(month));
        }

    };

    public void downloadPaySlip(String month, String year) {
        // Hides btnDownload, the field found in onCreate before any row buttons with the same id
        // were inflated, and shows the progress bar until the callback restores both.
        btnDownload.setVisibility(View.GONE);
        prgBarWhileLoading.setVisibility(View.VISIBLE);
        new AsyncToGetData(this, 64) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                btnDownload.setVisibility(View.VISIBLE);
                prgBarWhileLoading.setVisibility(View.GONE);
                // A null response restores the button and shows nothing else.
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only the exact status string "true" opens the URL. Any other status
                        // shows the server's msg in a toast, and an unparsable body is dropped by
                        // the empty catch.
                        if (jsonObject.getString("status").equals("true")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(jsonObject.getString("url")));
                            // The chooser lets the user pick an app for the returned URL;
                            // FLAG_ACTIVITY_NEW_TASK is set on the chooser intent itself.
                            Intent destIntent = Intent.createChooser(intent, "Select application");
                            destIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(destIntent);
                        }else{
                            Toast.makeText(My_Payslip.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception E){}
                }
            }
        }.execute(month, year);
    }

}

/*
 * Lets the signed-in user file an attendance deviation request for themselves or a subordinate on
 * a past day. onCreate fills the name autocomplete from the local database. Picking a suggestion
 * resolves the person's employee id and parent user id from the mobile number at the end of the
 * label. The date picker and the two time pickers write into text views, and submit reads those
 * views back, checks them in a fixed order and sends request 26 through AsyncToGetData. A
 * successful save clears every field and both selected ids, so the next request starts empty.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.CheckNet;
import ch.solrivo.nishtha_att_sys.ModleClasses.SubOrdinatesListModle;
import ch.solrivo.nishtha_att_sys.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Raise_Request_For_Attedance_Deviation extends AppCompatActivity {

    AutoCompleteTextView autoCompForSubOrdinatesNameAndMyName;
    TextView txtToGetDate;
    /**
     * Used only inside updateFromDate to turn the picked calendar back into yyyy-MM-dd text. It
     * uses the default locale, unlike the US-locale formats built elsewhere.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Holds the last picked day, and the date picker reopens on it. It keeps a picked day even
     * when updateFromDate refuses that day.
     */
    Calendar calendarForDateSelection = Calendar.getInstance();
    private EditText ed_remark;
    Toolbar toolbar;
    TextView txtOutTime;
    TextView txtInTime;
    /**
     * Last chosen out and in times. They start at 0 and seed the time pickers, so each picker
     * reopens on the previous choice.
     */
    int outHour, outMinute;
    int inHour, inMinute;
    /**
     * Stores the picked day in the calendar first, because updateFromDate reads the calendar
     * rather than its own arguments.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            calendarForDateSelection.set(Calendar.YEAR, year);
            calendarForDateSelection.set(Calendar.MONTH, monthOfYear);
            calendarForDateSelection.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateFromDate(year, monthOfYear, dayOfMonth);
        }
    };

    /**
     * Filled once in onCreate. Both id lookups scan it, so it must be built before any suggestion
     * is clicked.
     */
    ArrayList<SubOrdinatesListModle> subOrdinateListForAutocompleateTextView = new ArrayList<>();
    /**
     * Set only when a suggestion is clicked. Typing a name without clicking leaves it empty, and
     * submit then refuses the request.
     */
    public String subOrdinateId = "";
    public String myParentUserId = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.raise_request);
        toolbar = findViewById(R.id.toolbarr);
        autoCompForSubOrdinatesNameAndMyName = findViewById(R.id.autoCompForSubOrdinatesNameAndMyName);
        txtToGetDate = findViewById(R.id.txtToGetDate);
        ed_remark = (EditText) findViewById(R.id.ed_remark);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("REQUEST FOR ATTENDANCE");
        // Needs the autocomplete view found above, because it attaches the adapter and the click
        // listener to that view.
        makeListOfSubOrdinateNameList();
        txtOutTime = (TextView) findViewById(R.id.txtOutTime);
        txtInTime = (TextView) findViewById(R.id.txtInTime);
        txtToGetDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(Raise_Request_For_Attedance_Deviation.this, dateSetListener, calendarForDateSelection
                        .get(Calendar.YEAR), calendarForDateSelection.get(Calendar.MONTH),
                        calendarForDateSelection.get(Calendar.DAY_OF_MONTH));
                // On newer platforms the picker stops at the current moment, so future days cannot
                // be chosen. Today stays selectable and is then refused by updateFromDate.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                }
                datePickerDialog.show();
            }
        });
    }


    public void makeListOfSubOrdinateNameList() {
        DatabaseHandler db = new DatabaseHandler(this);
        // Both halves return the same six columns so UNION ALL can stack them. Subordinate rows
        // are labelled 'first last-mobile', with missing names turned into empty text, and the
        // user's own rows are labelled 'name-mobile'. Every row carries the user_id of the first
        // user_detail row as parentUserId. A row whose mobile number is NULL gets a NULL label,
        // since concatenating NULL in SQLite yields NULL.
        String queryForderiveCombinedSubOrdinatesNameFromTable = "select sub_ordinates.emp_id as _id, " +
                "sub_ordinates.sub_ord_mob_number as sub_ord_mob_number, " +
                "ifnull(sub_ordinates.sub_ord_first_name,'') as firstName, " +
                " ifnull(sub_ordinates.sub_ord_last_name,'') as lastName,(ifnull(sub_ord_first_name,'')||' '||ifnull(sub_ord_last_name,'')||'-'||sub_ord_mob_number) as showOnEmployeeDetail, (select user_detail.user_id from user_detail limit 1) as parentUserId from sub_ordinates " +
                " union all " +
                " select user_detail.emp_id as _id, " +
                "user_detail.mobile_number as sub_ord_mob_number, " +
                "'' as firstName, " +
                " '' as lastName, (ifnull(user_detail.name,'')||'-'||user_detail.mobile_number) as showOnEmployeeDetail, (select user_detail.user_id from user_detail limit 1) as parentUserId from user_detail";
        Cursor cursorForSubOrdinateName = db.getInfoFromDB(queryForderiveCombinedSubOrdinatesNameFromTable);
        // An empty result skips the adapter and the listener entirely, leaving the field without
        // suggestions, so no id can ever be set.
        if (cursorForSubOrdinateName.moveToFirst()) {
            while (!cursorForSubOrdinateName.isAfterLast()) {
                SubOrdinatesListModle subOrdinatesListModle = new SubOrdinatesListModle(cursorForSubOrdinateName.getString(cursorForSubOrdinateName.getColumnIndex("_id")),
                        cursorForSubOrdinateName.getString(cursorForSubOrdinateName.getColumnIndex("showOnEmployeeDetail")),
                        cursorForSubOrdinateName.getString(cursorForSubOrdinateName.getColumnIndex("sub_ord_mob_number")),
                        cursorForSubOrdinateName.getString(cursorForSubOrdinateName.getColumnIndex("parentUserId")));
                subOrdinateListForAutocompleateTextView.add(subOrdinatesListModle);
                cursorForSubOrdinateName.moveToNext();
            }
            // The adapter holds plain labels. The click handler resolves the person by label text
            // rather than by position, which stays correct after the suggestions are filtered.
            String[] subOrdinateNames = new String[subOrdinateListForAutocompleateTextView.size()];
            for (int i = 0; i < subOrdinateListForAutocompleateTextView.size(); i++) {
                subOrdinateNames[i] = subOrdinateListForAutocompleateTextView.get(i).getSubOrdinateName();
            }
            ArrayAdapter<String> autocomplteTextViewAdaptor;
            autocomplteTextViewAdaptor = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, subOrdinateNames);
            // Suggestions appear after the first typed character.
            autoCompForSubOrdinatesNameAndMyName.setThreshold(1);
            autoCompForSubOrdinatesNameAndMyName.setAdapter(autocomplteTextViewAdaptor);
            autoCompForSubOrdinatesNameAndMyName.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Splitting on '-' and taking the last piece yields the mobile number.
                            // A hyphen inside a name adds pieces, but the last piece is still the
                            // number.
                            subOrdinateId = getEmpIdOnAutoSelectedList(parent.getItemAtPosition(position).toString());
                            myParentUserId = getParentUserIdOnAutoSelectedList(parent.getItemAtPosition(position).toString());
                        }
                    }
            );
        }
        cursorForSubOrdinateName.close();

    }

    /**
     * Looks up the entry by the mobile number after the last hyphen in a "name-mobile" label. The first
     * match wins. Returns "0" when nothing matches, and submit treats "0" as no selection.
     */
    public String getEmpIdOnAutoSelectedList(String nameOfSubOrdinateSelectedFromAutocompleteTextView) {
        String[] splittedName = nameOfSubOrdinateSelectedFromAutocompleteTextView.split("-");
        String empId = "0";
        for (int i = 0; i < subOrdinateListForAutocompleateTextView.size(); i++) {
            if (subOrdinateListForAutocompleateTextView.get(i).getMobileNumber().equals(splittedName[splittedName.length - 1])) {
                empId = subOrdinateListForAutocompleateTextView.get(i).getSubOrdinateId();
                return empId;
            }
        }
        return empId;
    }

    /**
     * Same mobile-number lookup as getEmpIdOnAutoSelectedList, but returns the parent user id, or
     * "0" when no entry matches.
     */
    public String getParentUserIdOnAutoSelectedList(String nameOfSubOrdinateSelectedFromAutocompleteTextView) {
        String[] splittedName = nameOfSubOrdinateSelectedFromAutocompleteTextView.split("-");
        String myParentId = "0";
        for (int i = 0; i < subOrdinateListForAutocompleateTextView.size(); i++) {
            if (subOrdinateListForAutocompleateTextView.get(i).getMobileNumber().equals(splittedName[splittedName.length - 1])) {
                myParentId = subOrdinateListForAutocompleateTextView.get(i).getParentUserId();
                return myParentId;
            }
        }
        return myParentId;
    }


    private void updateFromDate(int year, int month, int day) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Formatting and then parsing back with a date-only pattern drops the time of day.
            // Both dates then sit at midnight and compare as whole days.
            Date today = sdf.parse(sdf.format(new Date()));
            Date selectedDate = sdf.parse(sdf.format(calendarForDateSelection.getTime()));
            // Only days strictly before today pass. Today itself lands in the else branch.
            if (selectedDate.before(today) && !selectedDate.equals(today)) {
                // The day is shown as dd-MM-yyyy, and submit parses that same text back, so the
                // two formats must stay in step. For example, day 5 of month 3 shows as 05-03-yyyy
                // and is sent as yyyy-03-05.
                String dateInFormatToGet = dateFormat.format(calendarForDateSelection.getTime());
                SimpleDateFormat dateFormatCustom = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date date = dateFormatCustom.parse(dateInFormatToGet);
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                String dateToShow = df.format(date);
                txtToGetDate.setText(dateToShow);
            } else {
                Toast.makeText(this, "Please Select date less than today", Toast.LENGTH_SHORT).show();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns emp_id from the first user_detail row, or an empty string when that table has no
     * rows.
     */
    public String getMyId() {
        DatabaseHandler db = new DatabaseHandler(this);
        String empId = "";
        Cursor cursorForUserDetail = db.getInfoFromDB("select name ,emp_id from user_detail");
        if (cursorForUserDetail.moveToFirst()) {
            empId = cursorForUserDetail.getString(cursorForUserDetail.getColumnIndex("emp_id"));
        }
        cursorForUserDetail.close();
        return empId;
    }

    /**
     * True only when the out time is at least one whole minute after the in time on the same day.
     * An out time past midnight counts as earlier.
     */
    public boolean isRightInOutTime() {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        try {
            SimpleDateFormat dateFormatCustom = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
            Date dateOfSelection = simpleDateFormat1.parse(txtToGetDate.getText().toString().trim());
            String dateWhichIsSelected = dateFormatCustom.format(dateOfSelection);
        } catch (Exception ex) {

        }
        Date inTimeSelected = null;
        Date outTimeSelected = null;
        try {
            // Both texts come from the time listeners as unpadded hour:minute, such as 9:5, which
            // the HH:mm pattern still parses. Both land on the same base day, so only clock times
            // are compared.
            inTimeSelected = simpleDateFormat.parse(txtInTime.getText().toString().trim());
            outTimeSelected = simpleDateFormat.parse(txtOutTime.getText().toString().trim());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long difference = outTimeSelected.getTime() - inTimeSelected.getTime();
        long diffSeconds = difference / 1000;
        long diffMinutes = difference / (60 * 1000);
        long diffHours = difference / (60 * 60 * 1000);
        // Example: in 9:30 and out 17:15 give 27,900,000 ms, or 465 minutes, so the result is
        // true. Equal times give 0, and out 8:0 against in 9:0 gives -60; both return false.
        if (diffMinutes > 00) return true;
        return false;
    }

    /**
     * The checks run in this order and stop at the first failure with a toast: connection, date,
     * in time, out time, in before out, remark, then a resolved employee id.
     */
    public void submit(View view) {
        CheckNet checkNet = new CheckNet(this);
        if (checkNet.checkInternetConnection()) {
            if (!txtToGetDate.getText().toString().equals("")) {
                if (!txtInTime.getText().toString().trim().equals("")) {
                    if (!txtOutTime.getText().toString().trim().equals("")) {
                        if (!isRightInOutTime()) {
                            Toast.makeText(this, "Please select correct in time and out time", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!ed_remark.getText().toString().equals("")) {
                                // The lookups return "0" when the clicked label matched no stored
                                // mobile number.
                                if (!subOrdinateId.equals("") && !subOrdinateId.equals("0")) {
                                    try {
                                        // Request 26 receives its arguments in this order: date as
                                        // yyyy-MM-dd, remark, employee id, parent user id, in
                                        // time, out time.
                                        new AsyncToGetData(this, 26) {
                                            @Override
                                            protected void onPostExecute(String s) {
                                                super.onPostExecute(s);
                                                // progressDialog and isInserted are inherited from
                                                // AsyncToGetData, and isInserted decides which toast
                                                // appears.
                                                if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                                if (isInserted) {
                                                    Toast.makeText(Raise_Request_For_Attedance_Deviation.this, "Request successfully saved", Toast.LENGTH_SHORT).show();
                                                    // The ids are cleared along with the texts, so a new
                                                    // suggestion click is needed before the next submit.
                                                    autoCompForSubOrdinatesNameAndMyName.setText("");
                                                    txtToGetDate.setText("");
                                                    subOrdinateId = "";
                                                    myParentUserId = "";
                                                    ed_remark.setText("");
                                                    txtInTime.setText("");
                                                    txtOutTime.setText("");
                                                } else {
                                                    Toast.makeText(Raise_Request_For_Attedance_Deviation.this, "Problem to submit request", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }.execute(
                                                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(txtToGetDate.getText().toString().trim())),
                                                ed_remark.getText().toString().trim(),
                                                subOrdinateId, myParentUserId,
                                                txtInTime.getText().toString().trim(),
                                                txtOutTime.getText().toString().trim());// all data will be saved
                                    } catch (Exception ex) {

                                    }

                                } else {
                                    Toast.makeText(this, "Please enter correct Emplyee Name", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(this, "Please write your remark", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        Toast.makeText(this, "Please select out time", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please select in time", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Please select date on which you had present", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Please check internet connection !", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home item acts like the back button.
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens in 24-hour mode at the last chosen in time, which is 0:0 the first time.
     */
    public void open_in_time_watch(View view) {
        new TimePickerDialog(this, inTimeListener, inHour, inMinute, true).show();
    }

    protected TimePickerDialog.OnTimeSetListener inTimeListener = new TimePickerDialog.OnTimeSetListener() {

        public void onTimeSet(TimePicker view, int hur, int minu) {
            inHour = hur;
            inMinute = minu;
            // Written without zero padding, so hour 9 and minute 5 become 9:5.
            txtInTime.setText(inHour + ":" + inMinute);
        }

    };


    public void open_out_time_watch(View view) {
        // Opens in 24-hour mode at the last chosen out time, which is 0:0 the first time.
        new TimePickerDialog(this, outTimeListener, outHour, outMinute, true).show();
    }

    protected TimePickerDialog.OnTimeSetListener outTimeListener =
            new TimePickerDialog.OnTimeSetListener() {

                public void onTimeSet(TimePicker view, int hur,
                                      int minu) {
                    outHour = hur;
                    outMinute = minu;
                    // Written without zero padding, in the same form that isRightInOutTime parses.
                    txtOutTime.setText(outHour + ":" + outMinute);
                }

            };
}

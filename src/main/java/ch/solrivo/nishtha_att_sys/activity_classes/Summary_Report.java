/*
 * Shows a per-office attendance summary (registered, present and absent counts) for one chosen
 * day, with grand totals on top. On start the activity writes today's date into txtDate and
 * fetches that day through getSummaryDetail; later picks arrive from the date picker through
 * setDate, which refuses future days. The fetch runs an AsyncToGetData task whose onPostExecute
 * parses the JSON reply, refills the shared list in place and rebinds the adapter. txtDate is the
 * shared state holding the selected day: every fetch and every row tap reads it back, so its
 * dd-MM-yyyy format must be kept. Tapping a count either opens a sub-office fragment over the
 * screen or starts the employee list for that office.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.ModleClasses.SummaryReportModleClass;
import ch.solrivo.nishtha_att_sys.R;
import ch.solrivo.nishtha_att_sys.fragments.Show_Fragment_With_Child_Office;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps one list of office rows that the activity fills and the adapter reads, plus the date state
 * that both the picker and the row taps depend on.
 */
public class Summary_Report extends AppCompatActivity {
    RecyclerView recyclerViewForTodaysSummaryReport;
    TextView txtDate,txtMainHeadOffice,txtGradTotalRegistered,txtGradTotalPresent,txtGradTotalAbsent;
    /**
     * Owned by the activity and handed by reference to each adapter, so it is cleared and refilled
     * in place rather than replaced.
     */
    List<SummaryReportModleClass> summaryReportModleClassArrayList = new ArrayList<>();
    SummaryReportAdapterClass summaryReportAdapterClass;
    SummaryReportAdapterClassForCHilds summaryReportAdapterClassForCHilds;
    /**
     * Starts at the current moment and holds the day last picked, so the picker reopens on that
     * day.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Copies the picked year, month and day into myCalendar and then lets setDate validate and
     * fetch. The month arrives zero-based, as Calendar.MONTH expects.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setDate();
        }
    };
    /**
     * Built without an explicit locale, unlike the other formatters here; it is only used inside
     * setDate before its result is parsed again.
     */
    SimpleDateFormat fmtDateAndTime =  new SimpleDateFormat("yyyy-MM-dd");
    Toolbar toolBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout inflates under a theme without a built-in action
        // bar, which leaves room for the Toolbar to take that role.
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.summary_report);
        toolBar = (Toolbar) findViewById(R.id.toolbarr);
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("SUMMARY REPORT");

        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtMainHeadOffice = (TextView) findViewById(R.id.txtMainHeadOffice);
        txtGradTotalRegistered = (TextView) findViewById(R.id.txtGradTotalRegistered);
        txtGradTotalPresent = (TextView) findViewById(R.id.txtGradTotalPresent);
        txtGradTotalAbsent = (TextView) findViewById(R.id.txtGradTotalAbsent);
        // The initial day shown is today in dd-MM-yyyy; every later step parses this text with the
        // same pattern.
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date date = new Date();
        txtDate.setText(dateFormat.format(date));
        recyclerViewForTodaysSummaryReport = (RecyclerView)findViewById(R.id.recyclerViewForTodaysSummaryReport);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerViewForTodaysSummaryReport.setLayoutManager(mLayoutManager);
        // Bound to the still-empty list so the RecyclerView has an adapter before any data
        // arrives.
        summaryReportAdapterClass = new SummaryReportAdapterClass(this, summaryReportModleClassArrayList);
        recyclerViewForTodaysSummaryReport.setAdapter(summaryReportAdapterClass);
        // Converts the displayed dd-MM-yyyy text back to the yyyy-MM-dd form getSummaryDetail
        // takes. If parsing throws, the catch is empty and no fetch starts.
        try {
            DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            DateFormat format2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Date date2 = format2.parse(txtDate.getText().toString());
            getSummaryDetail(format1.format(date2));
        }catch (Exception e){

        }
    }


    /**
     * Opens the picker preset to myCalendar's year, month and day; the choice is handled by
     * dateSetListener.
     */
    public void open_date_picker(View v){
        DatePickerDialog d = new DatePickerDialog(this, dateSetListener, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        d.show();
    }

    /**
     * Validates the picked day and, if allowed, shows it and fetches its summary. Both today and
     * the chosen day are formatted to yyyy-MM-dd and parsed back, which drops the time of day, so
     * the comparison is by calendar day alone and picking today itself passes. A future day only
     * shows a toast and leaves txtDate and the list unchanged.
     */
    private void setDate() {
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date todayDate  = sdf.parse(sdf.format(new Date()));
            Date choosenDate  = sdf.parse(sdf.format(myCalendar.getTime()));
            if(choosenDate.before(todayDate) || choosenDate.equals(todayDate)){
                // txtDate is updated before the fetch, because row taps later read the day from
                // this text rather than from myCalendar.
                txtDate.setText((new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(sdf.parse(fmtDateAndTime.format(myCalendar.getTime())))));
                getSummaryDetail((new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(sdf.parse(fmtDateAndTime.format(myCalendar.getTime())))));
            }
            else {
                Toast.makeText(this, "Date can't more than today's date", Toast.LENGTH_SHORT).show();
            }
        }catch (ParseException e){
            e.printStackTrace();
        }
    }


    /**
     * Expects date as yyyy-MM-dd and hands it to the task's execute. The second constructor
     * argument is passed to AsyncToGetData as it stands.
     */
    public void getSummaryDetail(final String date){
        AsyncToGetData asyncToGetData = new AsyncToGetData(
                Summary_Report.this,39
        ){
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // progressDialog belongs to the base task; it is dismissed only if still showing.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                try {
                    // The reply is read from the task's response field, not from the parameter s.
                    // A null response leaves the list and the totals untouched.
                    if (response != null) {
                        // Old rows are dropped first so a new day's records replace the previous
                        // ones instead of being appended to them.
                        if (!summaryReportModleClassArrayList.isEmpty()) {
                            summaryReportModleClassArrayList.clear();
                        }
                        // So are the totals, which only the new records set again.
                        txtGradTotalRegistered.setText("");
                        txtGradTotalPresent.setText("");
                        txtGradTotalAbsent.setText("");
                        JSONObject mainObj = new JSONObject(response);
                        // The status is compared as the string "true", so any other value leaves
                        // the list empty and the totals blank.
                        if(mainObj.getString("status").equals("true")){
                            JSONArray summeryRecord = mainObj.getJSONArray("summeryRecord");
                            for(int i=0;i<summeryRecord.length();i++){
                                JSONObject jsonObject = summeryRecord.getJSONObject(i);
                                // Only the first record names the head office label, whichever
                                // kind of record it is.
                                if(i==0){
                                    txtMainHeadOffice.setText(jsonObject.getString("office_name"));
                                }
                                // A record counts as the grand-total record if its office_id is
                                // empty or if reading office_id throws, for example when the key
                                // is absent; either path writes its three counts to the totals.
                                try{
                                    String idMain = jsonObject.getString("office_id");
                                    if(idMain.equals("")){
                                        txtGradTotalRegistered.setText(jsonObject.getString("registered"));
                                        txtGradTotalPresent.setText(jsonObject.getString("present"));
                                        txtGradTotalAbsent.setText(jsonObject.getString("absent"));
                                    }
                                }catch (Exception e){
                                    txtGradTotalRegistered.setText(jsonObject.getString("registered"));
                                    txtGradTotalPresent.setText(jsonObject.getString("present"));
                                    txtGradTotalAbsent.setText(jsonObject.getString("absent"));
                                }
                               // Only records that have an office_id key become rows, so a record
                               // lacking the key feeds the totals alone, while one with an empty
                               // id feeds the totals and is also listed. The serial number is i +
                               // 1 over all records: if record 0 has no office_id, the first row
                               // shown is numbered 2.
                               if(jsonObject.has("office_id")) {
                                   // Argument order is name, registered, present, serial, office
                                   // id, child flag, absent. A missing key here throws to the
                                   // outer catch, which ends the loop with the rows added so far.
                                   SummaryReportModleClass summaryReportModleClass = new SummaryReportModleClass(jsonObject.getString("office_name"),
                                           jsonObject.getString("registered"), jsonObject.getString("present"),
                                           String.valueOf(i + 1), jsonObject.getString("office_id"), jsonObject.getString("childExistOrNot"), jsonObject.getString("absent"));
                                   summaryReportModleClassArrayList.add(summaryReportModleClass);
                               }
                            }
                            // A new adapter is attached over the same list object, so on a
                            // successful reply it starts with the fresh rows.
                            summaryReportAdapterClass = new SummaryReportAdapterClass(Summary_Report.this,summaryReportModleClassArrayList);
                            recyclerViewForTodaysSummaryReport.setAdapter(summaryReportAdapterClass);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The rows shown follow the list on every outcome, a failed or partial one included.
                summaryReportAdapterClass.notifyDataSetChanged();
            }
        };
        // Runs the task with the yyyy-MM-dd date as its only parameter.
        asyncToGetData.execute(date);
    }


    /**
     * Binds one summary row per office. childExistOrNot decides both the look and the tap target:
     * "true" shows plain counts on green and opens a sub-office fragment; any other value
     * underlines the counts on white and starts the employee list.
     */
    public class SummaryReportAdapterClass extends RecyclerView.Adapter<SummaryReportAdapterClass.MyViewHolder> {
        private Context mContext;
        /**
         * Same list instance as the activity's, so its size and contents follow each refill.
         */
        private List<SummaryReportModleClass> array_list;
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtSrNo,txtOfficeName,txtRegistered,txtTotalPresent,txtTotalAbsent;
            LinearLayout lnrForChild;
            public MyViewHolder(View view) {
                super(view);
                txtSrNo = (TextView) view.findViewById(R.id.txtSrno);
                txtOfficeName = (TextView) view.findViewById(R.id.txtOfficeName);
                txtRegistered = (TextView) view.findViewById(R.id.txtRegistered);
                txtTotalPresent = (TextView) view.findViewById(R.id.txtTotalPresent);
                txtTotalAbsent = (TextView) view.findViewById(R.id.txtTotalAbsent);
                lnrForChild = (LinearLayout)view.findViewById(R.id.lnrForChild);
            }
        }
        public SummaryReportAdapterClass(Context mContext, List<SummaryReportModleClass> array_list) {
            this.mContext = mContext;
            this.array_list = array_list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_for_summary_report_list, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.txtSrNo.setText(array_list.get(position).getSrNo());
            holder.txtOfficeName.setText(array_list.get(position).getOfficesName());
            // Must equal "true" exactly; "True" or "1" take the leaf-office branch.
            if(array_list.get(position).getChildExistOrNot().equals("true")){
                holder.txtRegistered.setText(array_list.get(position).getTotalRegistered());
                holder.txtTotalAbsent.setText(array_list.get(position).getTotalAbsent());
                holder.txtTotalPresent.setText(array_list.get(position).getTotalPresent());
                holder.lnrForChild.setBackgroundColor(Color.GREEN);
            }
            else {
                // Each count is wrapped in a SpannableString with an UnderlineSpan over its whole
                // length, marking it as a link to the employee list.
                SpannableString spanString = new SpannableString(array_list.get(position).getTotalRegistered());
                spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
                holder.txtRegistered.setText(spanString);

                SpannableString spanString1 = new SpannableString(array_list.get(position).getTotalPresent());
                spanString1.setSpan(new UnderlineSpan(), 0, spanString1.length(), 0);
                holder.txtTotalPresent.setText(spanString1);

                SpannableString spanString2 = new SpannableString(array_list.get(position).getTotalAbsent());
                spanString2.setSpan(new UnderlineSpan(), 0, spanString2.length(), 0);
                holder.txtTotalAbsent.setText(spanString2);
                holder.lnrForChild.setBackgroundColor(Color.WHITE);
            }
            // Listeners are set on every bind, replacing those on a recycled holder. The handler
            // uses the position captured when the row was bound.
            holder.txtRegistered.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(array_list.get(position).getChildExistOrNot().equals("true")) {
                        Fragment fragment = new Show_Fragment_With_Child_Office();
                        Bundle bundle = new Bundle();
                        try {
                            // Turns the displayed dd-MM-yyyy day back into yyyy-MM-dd for the
                            // fragment. If parsing fails, the bundle simply has no "date" key.
                            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat format2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            Date date = format2.parse(txtDate.getText().toString().trim());
                            bundle.putString("date", format1.format(date));
                        }catch (Exception e){

                        }
                        // The fragment learns which office to expand from office_id and
                        // office_name.
                        bundle.putString("office_id", array_list.get(position).getOfficeId());
                        bundle.putString("office_name", array_list.get(position).getOfficesName());
                        fragment.setArguments(bundle);
                        // The fragment replaces whatever is in rlOutForChildFragment and is put on
                        // the back stack, so Back or the up arrow removes it before leaving the
                        // activity.
                        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left)
                                .replace(R.id.rlOutForChildFragment, fragment)
                                .addToBackStack("")
                                .setCustomAnimations(android.R.anim.overshoot_interpolator, android.R.anim.overshoot_interpolator).commit();
                    }
                    else {
                        Intent in = new Intent(Summary_Report.this, Show_All_Employee_Of_This_Office.class);
                        // "which" tells the employee screen which count was tapped: 1 for
                        // registered, 2 for present, 3 for absent.
                        in.putExtra("which", "1");
                        try {
                            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat format2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            Date date = format2.parse(txtDate.getText().toString().trim());
                            in.putExtra("date", format1.format(date));
                        }catch (Exception e){

                        }
                        in.putExtra("office_id", array_list.get(position).getOfficeId());
                        in.putExtra("office_name", array_list.get(position).getOfficesName());
                        // Carries the tapped count itself, here the registered figure, as
                        // total_number_of_employees.
                        in.putExtra("total_number_of_employees", array_list.get(position).getTotalRegistered());
                        startActivity(in);
                    }
                }
            });
            // Same routing as the registered tap, except the leaf branch sends "which" = 2 and the
            // present count.
            holder.txtTotalPresent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(array_list.get(position).getChildExistOrNot().equals("true")) {
                        Fragment fragment = new Show_Fragment_With_Child_Office();
                        Bundle bundle = new Bundle();
                        try {
                            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat format2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            Date date = format2.parse(txtDate.getText().toString().trim());
                            bundle.putString("date", format1.format(date));
                        }catch (Exception e){

                        }
                        bundle.putString("office_id", array_list.get(position).getOfficeId());
                        bundle.putString("office_name", array_list.get(position).getOfficesName());
                        fragment.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left)
                                .replace(R.id.rlOutForChildFragment, fragment)
                                .addToBackStack("")
                                .setCustomAnimations(android.R.anim.overshoot_interpolator, android.R.anim.overshoot_interpolator).commit();

                    }
                    else {
                        Intent in = new Intent(Summary_Report.this, Show_All_Employee_Of_This_Office.class);
                        // Code 2 marks the present column.
                        in.putExtra("which", "2");
                        try {
                            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat format2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            Date date = format2.parse(txtDate.getText().toString().trim());
                            in.putExtra("date", format1.format(date));
                        }catch (Exception e){

                        }
                        in.putExtra("office_id", array_list.get(position).getOfficeId());
                        in.putExtra("office_name", array_list.get(position).getOfficesName());
                        // The present count goes out as total_number_of_employees, so its meaning
                        // depends on "which".
                        in.putExtra("total_number_of_employees", array_list.get(position).getTotalPresent());
                        startActivity(in);
                    }
                }
            });

            // Same routing as the other two taps, with "which" = 3 and the absent count for leaf
            // offices.
            holder.txtTotalAbsent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(array_list.get(position).getChildExistOrNot().equals("true")) {
                        Fragment fragment = new Show_Fragment_With_Child_Office();
                        Bundle bundle = new Bundle();
                        try {
                            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat format2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            Date date = format2.parse(txtDate.getText().toString().trim());
                            bundle.putString("date", format1.format(date));
                        }catch (Exception e){

                        }
                        bundle.putString("office_id", array_list.get(position).getOfficeId());
                        bundle.putString("office_name", array_list.get(position).getOfficesName());
                        fragment.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left)
                                .replace(R.id.rlOutForChildFragment, fragment)
                                .addToBackStack("")
                                .setCustomAnimations(android.R.anim.overshoot_interpolator, android.R.anim.overshoot_interpolator).commit();

                    }
                    else {
                        Intent in = new Intent(Summary_Report.this, Show_All_Employee_Of_This_Office.class);
                        // Code 3 marks the absent column.
                        in.putExtra("which", "3");
                        try {
                            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat format2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            Date date = format2.parse(txtDate.getText().toString().trim());
                            in.putExtra("date", format1.format(date));
                        }catch (Exception e){

                        }
                        in.putExtra("office_id", array_list.get(position).getOfficeId());
                        in.putExtra("office_name", array_list.get(position).getOfficesName());
                        // The absent count goes out as total_number_of_employees.
                        in.putExtra("total_number_of_employees", array_list.get(position).getTotalAbsent());
                        startActivity(in);
                    }
                }
            });
        }
        @Override
        public int getItemCount() {
            // Reads the shared list's current size, so after a clear and refill the count matches
            // the new rows.
            return array_list.size();
        }
    }

    /**
     * A simpler row binder over the same row layout: it fills only serial, name, registered and
     * present, always underlines both counts and attaches no tap handlers.
     */
    public class SummaryReportAdapterClassForCHilds extends RecyclerView.Adapter<SummaryReportAdapterClassForCHilds.MyViewHolder> {
        private Context mContext;
        private List<SummaryReportModleClass> array_list;
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtSrNo,txtOfficeName,txtRegistered,txtTotalPresent;
            LinearLayout lnrForChild;
            public MyViewHolder(View view) {
                super(view);
                txtSrNo = (TextView) view.findViewById(R.id.txtSrno);
                txtOfficeName = (TextView) view.findViewById(R.id.txtOfficeName);
                txtRegistered = (TextView) view.findViewById(R.id.txtRegistered);
                txtTotalPresent = (TextView) view.findViewById(R.id.txtTotalPresent);
                lnrForChild = (LinearLayout)view.findViewById(R.id.lnrForChild);
            }
        }
        public SummaryReportAdapterClassForCHilds(Context mContext, List<SummaryReportModleClass> array_list) {
            this.mContext = mContext;
            this.array_list = array_list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_for_summary_report_list, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.txtSrNo.setText(array_list.get(position).getSrNo());
            holder.txtOfficeName.setText(array_list.get(position).getOfficesName());
            // Both counts are underlined whatever the child flag, unlike the main adapter.
            SpannableString spanString = new SpannableString(array_list.get(position).getTotalRegistered());
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
            holder.txtRegistered.setText(spanString);
            SpannableString spanString1 = new SpannableString(array_list.get(position).getTotalPresent());
            spanString1.setSpan(new UnderlineSpan(), 0, spanString1.length(), 0);
            holder.txtTotalPresent.setText(spanString1);
        }
        @Override
        public int getItemCount() {
            return array_list.size();
        }
    }
    /**
     * Maps the toolbar's up arrow to onBackPressed, which first pops an open sub-office fragment
     * and otherwise finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

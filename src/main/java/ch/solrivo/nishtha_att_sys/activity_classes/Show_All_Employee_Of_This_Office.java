/*
 * Shows the employees of one office as a list that can be searched, sorted and filtered, with a
 * bottom sheet of counts per employee type. onCreate reads the office, mode ("which"), date and
 * header values from the launching Intent and starts a background request. Its JSON fills
 * employeeArrayList and employeeArrayListAccordinglyEmployeeType. Toolbar search filters the full
 * list by free text, and open_filter_dialog narrows it through manualFilter by department,
 * designation, employee type or working-hour band. in_time_sort rebuilds the full or filtered list
 * with a flipped order flag, sorts it and shows it, using the visibility of cardViewFilterInfo to
 * choose which list; a row's report icon fetches an average working hour before opening
 * My_Attendance_Report.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.Employee_Detail_Modle_Class;
import ch.solrivo.nishtha_att_sys.ModleClasses.Employee_Detail_Modle_Class_According_To_Employee_Type;
import ch.solrivo.nishtha_att_sys.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own SearchView listener, so each keystroke in the toolbar search arrives in
 * onQueryTextChange once onCreateOptionsMenu registers it.
 */
public class Show_All_Employee_Of_This_Office extends AppCompatActivity implements SearchView.OnQueryTextListener {

    RecyclerView recyclerViewForTodaysSummaryReport;
    /**
     * The count label starts with the total passed in the Intent and is overwritten with the size
     * of each search or filter result.
     */
    TextView txtGradTotalRegistered, txtMainHeadOffice;
    EmployeeListAdapter employee_list_with_todays_present_time;
    /**
     * The master list. Each response refills it in place, and it is never reassigned. Search,
     * manual filter and the unfiltered sort all read from it, and manualFilterList can return this
     * very object.
     */
    List<Employee_Detail_Modle_Class> employeeArrayList = new ArrayList<>();
    /**
     * Counts per employee type from the same response, shown only in the bottom sheet of
     * open_dialog_of_info. The list stays empty until a response with status "true" is parsed.
     */
    List<Employee_Detail_Modle_Class_According_To_Employee_Type> employeeArrayListAccordinglyEmployeeType = new ArrayList<>();
    Toolbar toolBar;
    /**
     * Mode string from the Intent, also sent with the request. The value "3" hides in/out times in
     * the header, in every row and in the working-hour section of the filter sheet.
     */
    String which = "";
    boolean outTimeOrder = false;
    View sheetView;
    /**
     * Strip that shows the active filter. in_time_sort treats only GONE as "no filter", so VISIBLE
     * and INVISIBLE both make it sort filteredList.
     */
    CardView cardViewFilterInfo;
    LinearLayout lnrForFilterDes, lnrForFilterDep, lnrForFilterEmpType, lnrForFilterWorkingHour,lnrForInTimeOutTimeText;

    TextView txtDep, txtDes, txtEmpType, txtWorkingHourFilter;
    /**
     * Result of the last manualFilter call. When no criterion was set, this is the master list
     * object itself.
     */
    ArrayList<Employee_Detail_Modle_Class> filteredList = new ArrayList<>();

    /**
     * Working-hour band as "HH:mm" strings, set by the filter sheet's radio buttons. An empty
     * from_time means no band, and manualFilterList reads both fields directly instead of taking
     * them as arguments.
     */
    String from_time = "", to_time = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses the no-action-bar
        // theme, which lets the Toolbar below serve as the action bar.
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.employee_list_with_todays_present_time);

        toolBar = findViewById(R.id.toolbarr);
        // setSupportActionBar has to run before getSupportActionBar; under a no-action-bar theme
        // without a Toolbar, that call returns null.
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("EMPLOYEE LIST");

        cardViewFilterInfo = findViewById(R.id.cardViewFilterInfo);
        lnrForFilterDes = findViewById(R.id.lnrForFilterDes);
        lnrForFilterWorkingHour = findViewById(R.id.lnrForFilterWorkingHour);
        lnrForFilterDep = findViewById(R.id.lnrForFilterDep);
        lnrForFilterEmpType = findViewById(R.id.lnrForFilterEmpType);
        txtDep = findViewById(R.id.txtDep);
        txtDes = findViewById(R.id.txtDes);
        txtEmpType = findViewById(R.id.txtEmpType);
        txtWorkingHourFilter = findViewById(R.id.txtWorkingHourFilter);
        lnrForInTimeOutTimeText = findViewById(R.id.lnrForInTimeOutTimeText);
        recyclerViewForTodaysSummaryReport = findViewById(R.id.recyclerViewForTodaysSummaryReport);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Show_All_Employee_Of_This_Office.this);
        recyclerViewForTodaysSummaryReport.setLayoutManager(linearLayoutManager);
        // An empty list until the load replaces it, so search and filter have an adapter to update.
        employee_list_with_todays_present_time = new EmployeeListAdapter(Show_All_Employee_Of_This_Office.this, employeeArrayList);
        recyclerViewForTodaysSummaryReport.setAdapter(employee_list_with_todays_present_time);

        txtGradTotalRegistered = findViewById(R.id.txtGradTotalRegistered);

        txtMainHeadOffice = findViewById(R.id.txtMainHeadOffice);
        // Both values come from the Intent as strings. The total is shown as given until a search
        // or filter replaces it with a count.
        txtMainHeadOffice.setText(getIntent().getStringExtra("office_name"));
        txtGradTotalRegistered.setText(getIntent().getStringExtra("total_number_of_employees"));

        // Read once and compared with "3" here, in the adapter and in the filter sheet, so the
        // Intent is expected to carry this extra.
        which = getIntent().getStringExtra("which");

        // Mode "3" hides the in/out time heading. The rows and the filter sheet apply the same
        // rule on their own.
        if(which.equals("3")){
            lnrForInTimeOutTimeText.setVisibility(View.GONE);
        }


        // The request's result arrives in onPostExecute on the main thread. The body is read from
        // the inherited field response, not from msg.
        AsyncToGetData asyncToGetData = new AsyncToGetData(Show_All_Employee_Of_This_Office.this, 48) {
            @Override
            protected void onPostExecute(String msg) {

                super.onPostExecute(msg);
                // The sort label stays hidden while the lists are rebuilt. It appears again only
                // on status "true" or in the catch block.
                TextView txtInTimeSort = findViewById(R.id.txtInTimeSort);
                txtInTimeSort.setVisibility(View.GONE);
                try {
                    if (response != null) {
                        // Both lists are cleared in place rather than replaced, because adapters
                        // and filteredList can hold references to these same objects.
                        if (!employeeArrayList.isEmpty()) {
                            employeeArrayList.clear();
                        }
                        if (!employeeArrayListAccordinglyEmployeeType.isEmpty()) {
                            employeeArrayListAccordinglyEmployeeType.clear();
                        }
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // status is compared as the string "true". Any other value leaves both
                        // lists empty, keeps the current adapter and keeps the sort label hidden.
                        if (status.equals("true")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("employee_list");
                            JSONArray employee_type_wise_list = jsonObject.getJSONArray("employee_type_wise_list");


                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Serial numbers follow the JSON position, starting at 1, and are
                                // assigned before sorting. Each item also stores the current
                                // inTimeOrder flag. A missing key throws JSONException and lands
                                // in the catch block.
                                Employee_Detail_Modle_Class employee_detail_modle_class = new Employee_Detail_Modle_Class(String.valueOf(i + 1), object.getString("employeeName"), object.getString("mobile_one"), object.getString("profilePic"), object.getString("designation"), object.getString("department"), object.getString("intime"), object.getString("outtime"), object.getString("intimeWithDate"), object.getString("outTimeWithDate"), object.getString("emptype"), inTimeOrder, object.getString("working_hour"),object.getString("empid"));
                                employeeArrayList.add(employee_detail_modle_class);
                            }


                            // Orders the list by the item class's own natural ordering, the same
                            // ordering in_time_sort uses.
                            Collections.sort(employeeArrayList);

                            for (int i = 0; i < employee_type_wise_list.length(); i++) {
                                JSONObject object = employee_type_wise_list.getJSONObject(i);
                                // Each entry keeps its type name and its count as strings,
                                // numbered from 1 in JSON order.
                                Employee_Detail_Modle_Class_According_To_Employee_Type employee_detail_modle_class_according_to_employee_type = new Employee_Detail_Modle_Class_According_To_Employee_Type(String.valueOf(i + 1), object.getString("emp_type"), object.getString("numberOfEmployee"));
                                employeeArrayListAccordinglyEmployeeType.add(employee_detail_modle_class_according_to_employee_type);
                            }

                            // A new adapter over the same master list replaces the empty one from
                            // onCreate, and setting it redraws every row.
                            employee_list_with_todays_present_time = new EmployeeListAdapter(Show_All_Employee_Of_This_Office.this, employeeArrayList);
                            recyclerViewForTodaysSummaryReport.setAdapter(employee_list_with_todays_present_time);

                            TextView txtInTimeSort1 = findViewById(R.id.txtInTimeSort);
                            txtInTimeSort1.setVisibility(View.VISIBLE);

                        }

                        // progressDialog is inherited from AsyncToGetData. The success path, the
                        // null path and the catch block each dismiss it only if it is still
                        // showing.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Items parsed before the failure stay in employeeArrayList and are shown. For
                    // example, if the third of five entries lacks "empid", the first two appear,
                    // unsorted, because the sort had not run yet.
                    employee_list_with_todays_present_time = new EmployeeListAdapter(Show_All_Employee_Of_This_Office.this, employeeArrayList);
                    recyclerViewForTodaysSummaryReport.setAdapter(employee_list_with_todays_present_time);
                    TextView txtInTimeSort1 = findViewById(R.id.txtInTimeSort);
                    txtInTimeSort1.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        };

        // The arguments are, in order, the office id, the mode and the date, all taken from the
        // Intent.
        asyncToGetData.execute(getIntent().getStringExtra("office_id"), which, getIntent().getStringExtra("date"));


    }

    /**
     * Sort direction, false by default. The first tap takes the else branch and sets it true; each
     * later tap flips it before the items are rebuilt.
     */
    boolean inTimeOrder;

    /**
     * The View parameter is not used. Posting to the main looper runs the body after the current
     * click event has been handled, and the sort label stays hidden until the new adapter is set.
     */
    public void in_time_sort(View view) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                TextView txtInTimeSort = findViewById(R.id.txtInTimeSort);
                txtInTimeSort.setVisibility(View.GONE);


                // The two branches do the same work. They differ only in the new flag value and
                // the icon: true shows the descending icon, false the ascending one.
                if (inTimeOrder) {

                    inTimeOrder = false;


                    List<Employee_Detail_Modle_Class> new_employee_list = new ArrayList<>();

                    TextView txtInTimeSort1 = findViewById(R.id.txtInTimeSort);
                    txtInTimeSort1.setBackground(getResources().getDrawable(R.mipmap.sort_icon_asc));


                    // Only GONE selects the master list; otherwise the last manualFilter result is
                    // sorted. A search typed in the toolbar changes neither source list.
                    if (cardViewFilterInfo.getVisibility() == View.GONE) {

                        if (employeeArrayList != null) {
                            for (int i = 0; i < employeeArrayList.size(); i++) {
                                // Items are rebuilt rather than edited so each copy carries the
                                // new flag. Serial numbers restart at 1 in the current order and
                                // are assigned before the sort.
                                new_employee_list.add(new Employee_Detail_Modle_Class(String.valueOf(i + 1), employeeArrayList.get(i).getEmployeeName(), employeeArrayList.get(i).getMobile_one(), employeeArrayList.get(i).getProfile_pic(), employeeArrayList.get(i).getDesignation(), employeeArrayList.get(i).getDepartment(), employeeArrayList.get(i).getInTime(), employeeArrayList.get(i).getOutTime(), employeeArrayList.get(i).getInTimeWithDate(), employeeArrayList.get(i).getOutTimeWithDate(), employeeArrayList.get(i).getEmpType(), inTimeOrder, employeeArrayList.get(i).getWorkingHour(),employeeArrayList.get(i).getEmpid()));
                            }
                        }

                    } else {
                        if (filteredList != null) {

                            for (int i = 0; i < filteredList.size(); i++) {
                                new_employee_list.add(new Employee_Detail_Modle_Class(String.valueOf(i + 1), filteredList.get(i).getEmployeeName(), filteredList.get(i).getMobile_one(), filteredList.get(i).getProfile_pic(), filteredList.get(i).getDesignation(), filteredList.get(i).getDepartment(), filteredList.get(i).getInTime(), filteredList.get(i).getOutTime(), filteredList.get(i).getInTimeWithDate(), filteredList.get(i).getOutTimeWithDate(), filteredList.get(i).getEmpType(), inTimeOrder, filteredList.get(i).getWorkingHour(),filteredList.get(i).getEmpid()));
                            }

                        }

                    }
                    // Only the new copies are sorted and shown. employeeArrayList and filteredList
                    // keep their previous order and stored flags.
                    Collections.sort(new_employee_list);
                    employee_list_with_todays_present_time = new EmployeeListAdapter(Show_All_Employee_Of_This_Office.this, new_employee_list);

                    recyclerViewForTodaysSummaryReport.setAdapter(employee_list_with_todays_present_time);

                    TextView txtInTimeSort2 = findViewById(R.id.txtInTimeSort);
                    txtInTimeSort2.setVisibility(View.VISIBLE);

                } else {
                    // Setting the flag first means every copy built below carries true.
                    inTimeOrder = true;

                    TextView txtInTimeSort1 = findViewById(R.id.txtInTimeSort);
                    txtInTimeSort1.setBackground(getResources().getDrawable(R.mipmap.sort_icon_dsc));


                    List<Employee_Detail_Modle_Class> new_employee_list = new ArrayList<>();
                    if (cardViewFilterInfo.getVisibility() == View.GONE) {
                        if (employeeArrayList != null) {
                            for (int i = 0; i < employeeArrayList.size(); i++) {
                                // Same copy as in the other branch, but each item now stores true.
                                new_employee_list.add(new Employee_Detail_Modle_Class(String.valueOf(i + 1), employeeArrayList.get(i).getEmployeeName(), employeeArrayList.get(i).getMobile_one(), employeeArrayList.get(i).getProfile_pic(), employeeArrayList.get(i).getDesignation(), employeeArrayList.get(i).getDepartment(), employeeArrayList.get(i).getInTime(), employeeArrayList.get(i).getOutTime(), employeeArrayList.get(i).getInTimeWithDate(), employeeArrayList.get(i).getOutTimeWithDate(), employeeArrayList.get(i).getEmpType(), inTimeOrder, employeeArrayList.get(i).getWorkingHour(),employeeArrayList.get(i).getEmpid()));
                            }

                        }
                    } else {
                        if (filteredList != null) {

                            for (int i = 0; i < filteredList.size(); i++) {
                                new_employee_list.add(new Employee_Detail_Modle_Class(String.valueOf(i + 1), filteredList.get(i).getEmployeeName(), filteredList.get(i).getMobile_one(), filteredList.get(i).getProfile_pic(), filteredList.get(i).getDesignation(), filteredList.get(i).getDepartment(), filteredList.get(i).getInTime(), filteredList.get(i).getOutTime(), filteredList.get(i).getInTimeWithDate(), filteredList.get(i).getOutTimeWithDate(), filteredList.get(i).getEmpType(), inTimeOrder, filteredList.get(i).getWorkingHour(),filteredList.get(i).getEmpid()));
                            }

                        }

                    }
                    // The sorted copies get a fresh adapter, so a later search or manual filter
                    // shows items from the unsorted source lists again.
                    Collections.sort(new_employee_list);
                    employee_list_with_todays_present_time = new EmployeeListAdapter(Show_All_Employee_Of_This_Office.this, new_employee_list);

                    recyclerViewForTodaysSummaryReport.setAdapter(employee_list_with_todays_present_time);
                    TextView txtInTimeSort2 = findViewById(R.id.txtInTimeSort);
                    txtInTimeSort2.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.menu_with_search_view, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // findItem returns null if the inflated menu has no search item, and then no search is
        // wired up.
        if (null != item) {

            SearchView searchView = (SearchView) item.getActionView();

            searchView.setQueryHint("Employee search");
            searchView.setOnQueryTextListener(this);
            // Combines two flags: the search item always shows in the bar, and its action view
            // collapses into an icon.
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW
                    | MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default behaviour, since filtering
        // already happens on each change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Search always runs on the full list, so typing replaces any manual filter on screen. The
        // count label shows the number of matches. Before a successful load the list is empty.
        List<Employee_Detail_Modle_Class> filteredModelList = filter(s);

        txtGradTotalRegistered.setText(String.valueOf(filteredModelList.size()));
        // updateList swaps only the adapter's list and never changes employeeArrayList, so
        // clearing the query brings every row back.
        employee_list_with_todays_present_time.updateList(filteredModelList);
        return true;
    }

    /**
     * Every filter-sheet action goes through here. It computes the matches, stores them for
     * in_time_sort, then updates the count label and the rows. It always returns true.
     */
    public boolean manualFilter(String dep, String des, String empType) {
        List<Employee_Detail_Modle_Class> filteredModelList = manualFilterList(dep, des, empType);
        // The cast holds because manualFilterList only returns ArrayList objects: either its own
        // new list or employeeArrayList, which is created as an ArrayList and never reassigned.
        filteredList = (ArrayList<Employee_Detail_Modle_Class>) filteredModelList;
        txtGradTotalRegistered.setText(String.valueOf(filteredModelList.size()));
        employee_list_with_todays_present_time.updateList(filteredModelList);
        return true;
    }

    /**
     * The query is lowercased once. Name, department and designation are lowercased before
     * contains; mobile and employee type are matched as stored; the three time fields must start
     * with the query. An empty query matches every item. For example, "09" matches an in-time of
     * "09:12" through startsWith, but an in-time of "10:09" alone does not match.
     */
    private List<Employee_Detail_Modle_Class> filter(String query) {
        query = query.toLowerCase();


        final List<Employee_Detail_Modle_Class> filteredModelList = new ArrayList<>();
        for (Employee_Detail_Modle_Class model : employeeArrayList) {
            final String text = model.getEmployeeName().toLowerCase();

            if (text.contains(query) || model.getDepartment().toLowerCase().contains(query) || model.getMobile_one().contains(query)
                    || model.getDesignation().toLowerCase().contains(query) || model.getDepartment().equals(query) || model.getEmpType().contains(query) || model.getInTime().startsWith(query) || model.getOutTime().startsWith(query) || model.getWorkingHour().startsWith(query)) {

                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Each non-empty argument must equal the matching field, with both sides lowercased. The match
     * is exact but ignores case: "sales" selects "Sales" but not "Sales East". Empty arguments are
     * ignored. The chain of branches below picks the test that fits the non-empty arguments, and
     * the band always comes from from_time and to_time.
     */
    private List<Employee_Detail_Modle_Class> manualFilterList(String dep, String Des, String EmpType) {

        dep = dep.toLowerCase();
        Des = Des.toLowerCase();
        EmpType = EmpType.toLowerCase();

        final List<Employee_Detail_Modle_Class> filteredModelList = new ArrayList<>();
        // With no criterion at all, the master list object itself is returned, not a copy, so the
        // caller shares it.
        if (dep.equals("") && Des.equals("") && EmpType.equals("") && from_time.equals("")) {
            return employeeArrayList;
        }
        for (Employee_Detail_Modle_Class model : employeeArrayList) {
            final String department = model.getDepartment().toLowerCase();
            final String designation = model.getDesignation().toLowerCase();
            final String employeeType = model.getEmpType().toLowerCase();

            Date bandStart = null, bandEnd = null, workingTime = null;
            // The band bounds and the item's working hour are parsed only when a band is set.
            // Without a band, workingTime stays null, and only the band-free branches below run.
            if (!from_time.equals("")) {

                try {
                    // Parsed with only "HH:mm", all three values land on the same base day, so
                    // Date.after and Date.before compare times of day.
                    final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    bandStart = sdf.parse(from_time);
                    bandEnd = sdf.parse(to_time);
                    String h1 = "", m1 = "";
                    // The working hour is split at ":" into hours and minutes. A value without ":"
                    // throws here, and the catch block below skips the item.
                    h1 = model.getWorkingHour().split(":")[0];
                    m1 = model.getWorkingHour().split(":")[1];

                    // Single digits are padded with a leading zero, so "7:5" becomes "07:05"
                    // before it is parsed.
                    if (h1.length() < 2) {
                        h1 = "0" + h1;
                    }

                    if (m1.length() < 2) {
                        m1 = "0" + m1;
                    }

                    String workingHour = h1 + ":" + m1;
                    workingTime = sdf.parse(workingHour);

                } catch (Exception e) {
                    // A working hour that can't be read is in no band.
                    e.printStackTrace();
                    continue;
                }
            }

            // The branches run from the most criteria to the fewest, and the first whose arguments
            // are all non-empty decides. Here all three fields must match.
            if (!dep.equals("") && !Des.equals("") && !EmpType.equals("")) {
                if (!from_time.equals("")) {

                    if (department.toLowerCase().equals(dep) && designation.toLowerCase().equals(Des) && employeeType.toLowerCase().equals(EmpType) && workingTime.after(bandStart) && workingTime.before(bandEnd) || workingTime.equals(bandEnd) || workingTime.equals(bandStart)) {
                        filteredModelList.add(model);
                    }

                } else {
                    if (department.toLowerCase().equals(dep) && designation.toLowerCase().equals(Des) && employeeType.toLowerCase().equals(EmpType)) {
                        filteredModelList.add(model);
                    }
                }


            } else if (!dep.equals("") && !Des.equals("")) {


                if (!from_time.equals("")) {

                    if (department.toLowerCase().equals(dep) && designation.toLowerCase().equals(Des) && workingTime.after(bandStart) && workingTime.before(bandEnd) || workingTime.equals(bandEnd) || workingTime.equals(bandStart)) {
                        filteredModelList.add(model);
                    }

                } else {

                    // Without a band, the two fields alone decide.
                    if (department.toLowerCase().equals(dep) && designation.toLowerCase().equals(Des) ) {
                        filteredModelList.add(model);
                    }
                }

            } else if (!dep.equals("") && !EmpType.equals("")) {


                if (!from_time.equals("")) {

                    if (department.toLowerCase().equals(dep) && employeeType.toLowerCase().equals(EmpType) && workingTime.after(bandStart) && workingTime.before(bandEnd) || workingTime.equals(bandEnd) || workingTime.equals(bandStart)) {
                        filteredModelList.add(model);
                    }

                } else {

                    if (department.toLowerCase().equals(dep) && employeeType.toLowerCase().equals(EmpType) ) {
                        filteredModelList.add(model);
                    }
                }


            } else if (!Des.equals("") && !EmpType.equals("")) {

                if (!from_time.equals("")) {

                    if (designation.toLowerCase().equals(Des) && employeeType.toLowerCase().equals(EmpType) && workingTime.after(bandStart) && workingTime.before(bandEnd) || workingTime.equals(bandEnd) || workingTime.equals(bandStart)) {
                        filteredModelList.add(model);
                    }

                } else {

                    if (designation.toLowerCase().equals(Des) && employeeType.toLowerCase().equals(EmpType) ) {
                        filteredModelList.add(model);
                    }
                }

            } else if (!Des.equals("")) {

                if (!from_time.equals("")) {

                    if (designation.toLowerCase().equals(Des)){
                        // Band test: strictly inside (after start and before end) or equal to
                        // either end, which makes the band inclusive. For 06:00–08:00, the values
                        // 06:00, 07:30 and 08:00 pass and 08:01 does not.
                        if(workingTime.after(bandStart) && workingTime.before(bandEnd) || workingTime.equals(bandEnd) || workingTime.equals(bandStart)) {
                            filteredModelList.add(model);
                        }
                    }

                } else {


                    if (designation.toLowerCase().equals(Des) ){
                        filteredModelList.add(model);
                    }
                }

            } else if (!EmpType.equals("")) {

                if (!from_time.equals("")) {

                    if (employeeType.toLowerCase().equals(EmpType)){

                        if(workingTime.after(bandStart) && workingTime.before(bandEnd) || workingTime.equals(bandEnd) || workingTime.equals(bandStart)){
                            filteredModelList.add(model);
                        }
                    }

                } else {

                    if (employeeType.toLowerCase().equals(EmpType)){
                        filteredModelList.add(model);
                    }
                }

            } else if (!dep.equals("")) {

                if (!from_time.equals("")) {

                    if (department.toLowerCase().equals(dep)){

                        if(workingTime.after(bandStart) && workingTime.before(bandEnd) || workingTime.equals(bandEnd) || workingTime.equals(bandStart)){
                            filteredModelList.add(model);
                        }
                    }


                } else {

                    if (department.toLowerCase().equals(dep)){
                        filteredModelList.add(model);
                    }
                }

            } else {
                if (!from_time.equals("")) {

                    if(workingTime.after(bandStart) && workingTime.before(bandEnd) || workingTime.equals(bandEnd) || workingTime.equals(bandStart)){
                        filteredModelList.add(model);
                    }
                } else {

                    manualFilter("", "", "");

                }




            }


        }

        return filteredModelList;
    }


    /**
     * An inner class, so rows can read "which" and open dialogs and activities on the activity. It
     * keeps the list it is given, not a copy, so a caller that changes that list later must notify
     * the adapter.
     */
    public class EmployeeListAdapter extends RecyclerView.Adapter<EmployeeListAdapter.MyViewHolder> {

        Context mContext;
        private List<Employee_Detail_Modle_Class> array_list;

        /**
         * Replaces the list reference and redraws every row. The old list is left untouched.
         */
        public void updateList(List<Employee_Detail_Modle_Class> list) {
            array_list = list;
            notifyDataSetChanged();
        }

        /* Get the reference of the Context and data-set into Adapter */
        EmployeeListAdapter(Context mContext, List<Employee_Detail_Modle_Class> myDataset) {

            this.mContext = mContext;
            this.array_list = myDataset;
        }

        @Override
        public EmployeeListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.row_for_employee_list, parent, false);
            EmployeeListAdapter.MyViewHolder viewHolder = new EmployeeListAdapter.MyViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(EmployeeListAdapter.MyViewHolder holder, int position) {

            // All text comes from the item's stored strings. The serial number is the one assigned
            // when the item was built, not the row position.
            holder.txtWorkingHour.setText(array_list.get(position).getWorkingHour());
            holder.txtSrNo.setText(array_list.get(position).getSr_nr());
            holder.txtEmployeeName.setText(array_list.get(position).getEmployeeName());

            holder.txtInTime.setText(array_list.get(position).getInTime());
            holder.txtOutTime.setText(array_list.get(position).getOutTime());

            holder.txtMobileNumber.setText(array_list.get(position).getMobile_one());

            // Both visibilities are set because holders are recycled. A row hidden for one item
            // would otherwise stay hidden when the holder is bound to another.
            if(which.equals("3")){
                holder.lnrForIntimeOutTime.setVisibility(View.GONE);
            }else{
                holder.lnrForIntimeOutTime.setVisibility(View.VISIBLE);
            }


            // Picasso loads the picture URL in the background and shows the placeholder drawable
            // until the image arrives.
            Picasso.with(mContext).load(array_list.get(position).getProfile_pic()).placeholder(mContext.getResources().getDrawable(R.drawable.no_profile_pic_available_)).into(holder.imgViewForEmployeeImage);


            // A new listener is attached on each bind. It reads array_list at the bound position
            // when clicked and shows the same picture in a dialog without a title.
            holder.imgViewForEmployeeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final Dialog m_dialog = new Dialog(Show_All_Employee_Of_This_Office.this);
                    m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    m_dialog.setContentView(R.layout.zoom_image_dialog);


                    ImageView imgViewForZoomImage = m_dialog.findViewById(R.id.imgViewForZoomImage);
                    Picasso.with(mContext).load(array_list.get(position).getProfile_pic()).placeholder(mContext.getResources().getDrawable(R.drawable.no_profile_pic_available_)).into(imgViewForZoomImage);
                    m_dialog.show();

                }
            });


            // Opens the attendance report for this row's employee id and name through
            // showOtherEmployeeAttendanceDetail.
            holder.imgViewForAttendanceReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOtherEmployeeAttendanceDetail(array_list.get(position).getEmpid(),array_list.get(position).getEmployeeName());
                }
            });


        }


        // Return the size of your data-set (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // The row count follows whichever list the last updateList or constructor call
            // supplied.
            return array_list.size();
        }

        /**
         * Looks up each row view once, so later binds reuse the references.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView txtEmployeeName, txtSrNo, txtWorkingHour, txtInTime, txtOutTime, txtMobileNumber;
            ImageView imgViewForEmployeeImage, imgViewForAttendanceReport;
            LinearLayout lnrForIntimeOutTime;
            public MyViewHolder(View view) {
                super(view);
                txtWorkingHour = view.findViewById(R.id.txtWorkingHour);
                txtSrNo = view.findViewById(R.id.txtSrno);
                txtEmployeeName = view.findViewById(R.id.txtEmployeeName);
                txtInTime = view.findViewById(R.id.txtInTime);
                txtOutTime = view.findViewById(R.id.txtOutTime);
                txtMobileNumber = view.findViewById(R.id.txtMobileNumber);
                imgViewForEmployeeImage = view.findViewById(R.id.imgViewForProfilePic);
                imgViewForAttendanceReport = view.findViewById(R.id.imgViewForAttendanceReport);
                lnrForIntimeOutTime = view.findViewById(R.id.lnrForIntimeOutTime);


            }
        }
    }
    /**
     * The first instance is created only to call isConnectingToInternet. The request itself runs
     * in a second instance, whose inherited employeeListWithAverageWorkingHour holds the result.
     */
    public void showOtherEmployeeAttendanceDetail(String employeeId,String empName) {


        final AsyncToGetData m_asyncToGetData = new AsyncToGetData(Show_All_Employee_Of_This_Office.this);
        if (m_asyncToGetData.isConnectingToInternet()) {
            new AsyncToGetData(Show_All_Employee_Of_This_Office.this, 31) {
                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Exactly one entry passes its average working hour. Zero or several entries
                    // pass "00:00:00" instead. The extra keys must match what the receiving
                    // activity reads, since extras are looked up by name.
                    if(employeeListWithAverageWorkingHour.size()==1) {
                        Intent intent = new Intent(Show_All_Employee_Of_This_Office.this, My_Attendance_Report.class);
                        intent.putExtra("empId", employeeId);
                        intent.putExtra("empName", empName);
                        intent.putExtra("aveage_working", employeeListWithAverageWorkingHour.get(0).getAverageWorkingHour());
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(Show_All_Employee_Of_This_Office.this, My_Attendance_Report.class);
                        intent.putExtra("empId", employeeId);
                        intent.putExtra("empName", empName);
                        intent.putExtra("aveage_working", "00:00:00");
                        startActivity(intent);
                    }
                }
            }.execute(employeeId, "", "");
        } else {
            // With no connection, nothing is requested and only a short toast appears.
            Toast.makeText(Show_All_Employee_Of_This_Office.this, "No internet available !", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Bottom sheet listing the type counts from the last response. It uses
     * employeeArrayListAccordinglyEmployeeType directly, so it is empty before a successful load.
     * Each call also overwrites the field sheetView.
     */
    public void open_dialog_of_info() {


        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(Show_All_Employee_Of_This_Office.this);


        // The root view is passed only to supply layout parameters; attachToRoot is false because
        // setContentView attaches the view to the dialog.
        sheetView = LayoutInflater.from(Show_All_Employee_Of_This_Office.this).inflate(R.layout.bottom_layout_for_employee_type_count, (ViewGroup) getWindow().getDecorView().getRootView(), false);
        mBottomSheetDialog.setContentView(sheetView);

        RecyclerView recyclerViewForEmployeeTypeList = sheetView.findViewById(R.id.recyclerViewForEmployeeTypeList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Show_All_Employee_Of_This_Office.this);
        recyclerViewForEmployeeTypeList.setLayoutManager(linearLayoutManager);
        EmployeeListAdapterAccordingToEmployeeType employeeListAdapterAccordingToEmployeeType = new EmployeeListAdapterAccordingToEmployeeType(Show_All_Employee_Of_This_Office.this, employeeArrayListAccordinglyEmployeeType);
        recyclerViewForEmployeeTypeList.setAdapter(employeeListAdapterAccordingToEmployeeType);


        // After setContentView, the sheet view sits inside the dialog's bottom-sheet container.
        // The behaviour is taken from that parent to set the collapsed height.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
        // Converts 150 dp to pixels for the peek height. On a screen with density 2.0, that is 300
        // px.
        int peekHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());

        mBehavior.setPeekHeight(peekHeight);

        mBottomSheetDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // There is no return here, so super.onOptionsItemSelected still runs for every item,
            // including after opening the type sheet.
            onBackPressed();
        }
        if (item.getItemId() == R.id.emp_type) {
            open_dialog_of_info();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter for the type-count sheet. Like the employee adapter, it keeps the list it is given
     * rather than a copy.
     */
    public class EmployeeListAdapterAccordingToEmployeeType extends RecyclerView.Adapter<EmployeeListAdapterAccordingToEmployeeType.MyViewHolder> {

        Context mContext;
        private List<Employee_Detail_Modle_Class_According_To_Employee_Type> array_list;

        public void updateList(List<Employee_Detail_Modle_Class_According_To_Employee_Type> list) {
            array_list = list;
            notifyDataSetChanged();
        }

        /* Get the reference of the Context and data-set into Adapter */
        EmployeeListAdapterAccordingToEmployeeType(Context mContext, List<Employee_Detail_Modle_Class_According_To_Employee_Type> myDataset) {

            this.mContext = mContext;
            this.array_list = myDataset;
        }

        @Override
        public EmployeeListAdapterAccordingToEmployeeType.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.row_for_employee_type_list, parent, false);
            EmployeeListAdapterAccordingToEmployeeType.MyViewHolder viewHolder = new EmployeeListAdapterAccordingToEmployeeType.MyViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(EmployeeListAdapterAccordingToEmployeeType.MyViewHolder holder, int position) {

            // Shows the type name and its count as received in the response.
            holder.txtEmployeeTypeName.setText(array_list.get(position).getEmployeeTypeName());
            holder.txtEmployeeCount.setText(array_list.get(position).getEmployeeCount());


        }


        // Return the size of your data-set (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return array_list.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView txtEmployeeTypeName, txtEmployeeCount;

            public MyViewHolder(View view) {
                super(view);
                txtEmployeeTypeName = view.findViewById(R.id.txtEmployeeTypeName);
                txtEmployeeCount = view.findViewById(R.id.txtEmployeeCount);

            }
        }
    }

    /**
     * Builds a new filter sheet each time it opens: three spinners filled from local tables, a
     * radio group of working-hour bands, and two buttons. Filter applies the checked band alone,
     * or otherwise the spinner choices; All clears every criterion. The sheet's cursors and
     * databases stay open until it is dismissed.
     */
    public void open_filter_dialog(View view) {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(Show_All_Employee_Of_This_Office.this);


        // This local sheetView hides the field of the same name. The listeners below use the local
        // one, and the field is not changed.
        View sheetView = LayoutInflater.from(Show_All_Employee_Of_This_Office.this).inflate(R.layout.filter_layout, (ViewGroup) getWindow().getDecorView().getRootView(), false);
        mBottomSheetDialog.setContentView(sheetView);

        final Spinner spnForDesignation = sheetView.findViewById(R.id.spnForDesignation);
        final Spinner spnForDepartment = sheetView.findViewById(R.id.spnForDepartment);
        final Spinner spnForEmpType = sheetView.findViewById(R.id.spnForEmpType);
        final RadioGroup rdGroup = sheetView.findViewById(R.id.rdGroup);
        LinearLayout lnrWorkingHour = sheetView.findViewById(R.id.lnrWorkingHour);

        Button btnForFilter = sheetView.findViewById(R.id.btnForFilter);
        Button btnForALL = sheetView.findViewById(R.id.btnForALL);
        btnForALL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                from_time = "";
                to_time = "";
                // from_time is cleared first and all three criteria are empty, so manualFilterList
                // returns the master list. Every employee shows again and the count shows the full
                // size.
                manualFilter("", "", "");
                mBottomSheetDialog.dismiss();
                txtDep.setText("");
                txtDes.setText("");
                txtEmpType.setText("");
                // GONE, not INVISIBLE, so in_time_sort goes back to sorting the full list.
                cardViewFilterInfo.setVisibility(View.GONE);
                rdGroup.clearCheck();
            }
        });


        // Mode "3" hides the band choices, matching the hidden time columns.
        if(which.equals("3")){
            lnrWorkingHour.setVisibility(View.GONE);
        }else{
            lnrWorkingHour.setVisibility(View.VISIBLE);
        }


        btnForFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // -1 means no radio button is checked, which clears the band.
                if (rdGroup.getCheckedRadioButtonId() != -1) {
                    rdGroup.getCheckedRadioButtonId();

                    // Looks up the checked button in the sheet so its label can be copied into the
                    // filter strip.
                    RadioButton radioButton = sheetView.findViewById(rdGroup.getCheckedRadioButtonId());

                    txtWorkingHourFilter.setText(radioButton.getText());

                    // Each button maps to a fixed band. "More than 8" is capped at 20:00, so a
                    // working hour of 09:30 passes it and 21:00 does not.
                    if (rdGroup.getCheckedRadioButtonId() == R.id.rd_0) {
                        from_time = "00:00";
                        to_time = "00:00";
                    } else if (rdGroup.getCheckedRadioButtonId() == R.id.rd_0_2) {
                        from_time = "00:00";
                        to_time = "02:00";
                    } else if (rdGroup.getCheckedRadioButtonId() == R.id.rd_2_4) {
                        from_time = "02:00";
                        to_time = "04:00";

                    } else if (rdGroup.getCheckedRadioButtonId() == R.id.rd_4_6) {
                        from_time = "04:00";
                        to_time = "06:00";

                    } else if (rdGroup.getCheckedRadioButtonId() == R.id.rd_6_8) {
                        from_time = "06:00";
                        to_time = "08:00";

                    } else if (rdGroup.getCheckedRadioButtonId() == R.id.rdMoreThan_8) {
                        from_time = "08:00";
                        to_time = "20:00";

                    }

                } else {
                    from_time = "";
                    to_time = "";
                }


                // A band takes priority over the spinner choices. The spinners are not read, and
                // filtering runs on the band alone through the no-criteria branch.
                if (!from_time.equals("")) {
                    lnrForFilterWorkingHour.setVisibility(View.VISIBLE);
                    cardViewFilterInfo.setVisibility(View.VISIBLE);
                    manualFilter("", "", "");


                } else {

                    // Position 0 is the "Select ..." row added from the MatrixCursor, and -1 a
                    // spinner left without an adapter (empty table), so a positive position is a
                    // real choice. Column 1 of the selected cursor row is "name".
                    if ((spnForDepartment.getSelectedItemPosition() > 0) && (spnForDesignation.getSelectedItemPosition() > 0) && (spnForEmpType.getSelectedItemPosition() > 0)) {

                        // All three spinners have a real choice, so all three names are applied.
                        manualFilter(((Cursor) spnForDepartment.getSelectedItem()).getString(1), ((Cursor) spnForDesignation.getSelectedItem()).getString(1), ((Cursor) spnForEmpType.getSelectedItem()).getString(1));

                        cardViewFilterInfo.setVisibility(View.VISIBLE);
                        lnrForFilterDep.setVisibility(View.VISIBLE);
                        lnrForFilterDes.setVisibility(View.VISIBLE);
                        lnrForFilterEmpType.setVisibility(View.VISIBLE);
                        txtDep.setText(((Cursor) spnForDepartment.getSelectedItem()).getString(1));
                        txtDes.setText(((Cursor) spnForDesignation.getSelectedItem()).getString(1));
                        txtEmpType.setText(((Cursor) spnForEmpType.getSelectedItem()).getString(1));

                    } else if ((spnForDepartment.getSelectedItemPosition() > 0) && (spnForDesignation.getSelectedItemPosition() > 0)) {

                        manualFilter(((Cursor) spnForDepartment.getSelectedItem()).getString(1), ((Cursor) spnForDesignation.getSelectedItem()).getString(1), "");

                        cardViewFilterInfo.setVisibility(View.VISIBLE);
                        lnrForFilterDep.setVisibility(View.VISIBLE);
                        lnrForFilterDes.setVisibility(View.VISIBLE);
                        // INVISIBLE keeps the strip's layout steady while the unused criterion is
                        // blanked.
                        lnrForFilterEmpType.setVisibility(View.INVISIBLE);
                        txtEmpType.setText("");
                        txtDep.setText(((Cursor) spnForDepartment.getSelectedItem()).getString(1));
                        txtDes.setText(((Cursor) spnForDesignation.getSelectedItem()).getString(1));

                    } else if ((spnForDesignation.getSelectedItemPosition() > 0) && (spnForEmpType.getSelectedItemPosition() > 0)) {
                        // Designation and employee type are chosen, and the department is not.
                        cardViewFilterInfo.setVisibility(View.VISIBLE);
                        lnrForFilterDep.setVisibility(View.INVISIBLE);
                        lnrForFilterDes.setVisibility(View.VISIBLE);
                        lnrForFilterEmpType.setVisibility(View.VISIBLE);
                        txtDep.setText("");
                        txtDes.setText(((Cursor) spnForDesignation.getSelectedItem()).getString(1));
                        txtEmpType.setText(((Cursor) spnForEmpType.getSelectedItem()).getString(1));


                        manualFilter("", ((Cursor) spnForDesignation.getSelectedItem()).getString(1), ((Cursor) spnForEmpType.getSelectedItem()).getString(1));
                    } else if ((spnForDepartment.getSelectedItemPosition() > 0) && (spnForEmpType.getSelectedItemPosition() > 0)) {
                        // Department and employee type are chosen, and the designation is not.
                        cardViewFilterInfo.setVisibility(View.VISIBLE);
                        lnrForFilterDep.setVisibility(View.VISIBLE);
                        lnrForFilterDes.setVisibility(View.INVISIBLE);
                        lnrForFilterEmpType.setVisibility(View.VISIBLE);
                        txtDes.setText("");
                        txtDep.setText(((Cursor) spnForDepartment.getSelectedItem()).getString(1));
                        txtEmpType.setText(((Cursor) spnForEmpType.getSelectedItem()).getString(1));


                        manualFilter(((Cursor) spnForDepartment.getSelectedItem()).getString(1), "", ((Cursor) spnForEmpType.getSelectedItem()).getString(1));
                    } else {


                        // At most one spinner has a real choice here; they are checked in the
                        // order designation, employee type, department.
                        if (spnForDesignation.getSelectedItemPosition() > 0) {
                            cardViewFilterInfo.setVisibility(View.VISIBLE);
                            lnrForFilterDes.setVisibility(View.VISIBLE);
                            lnrForFilterDep.setVisibility(View.INVISIBLE);
                            lnrForFilterEmpType.setVisibility(View.INVISIBLE);
                            txtEmpType.setText("");
                            txtDep.setText("");
                            txtDes.setText(((Cursor) spnForDesignation.getSelectedItem()).getString(1));
                            manualFilter("", ((Cursor) spnForDesignation.getSelectedItem()).getString(1), "");


                        } else if (spnForEmpType.getSelectedItemPosition() > 0) {
                            cardViewFilterInfo.setVisibility(View.VISIBLE);
                            lnrForFilterEmpType.setVisibility(View.VISIBLE);
                            lnrForFilterDep.setVisibility(View.INVISIBLE);
                            lnrForFilterDes.setVisibility(View.INVISIBLE);
                            txtEmpType.setText(((Cursor) spnForEmpType.getSelectedItem()).getString(1));
                            manualFilter("", "", ((Cursor) spnForEmpType.getSelectedItem()).getString(1));
                        } else if (spnForDepartment.getSelectedItemPosition() > 0) {
                            cardViewFilterInfo.setVisibility(View.VISIBLE);
                            lnrForFilterDep.setVisibility(View.VISIBLE);
                            lnrForFilterDes.setVisibility(View.INVISIBLE);
                            lnrForFilterEmpType.setVisibility(View.INVISIBLE);
                            txtEmpType.setText("");
                            txtDes.setText("");
                            txtDep.setText(((Cursor) spnForDepartment.getSelectedItem()).getString(1));
                            manualFilter(((Cursor) spnForDepartment.getSelectedItem()).getString(1), "", "");
                        } else {
                            // INVISIBLE rather than GONE, so a later in_time_sort still sorts
                            // filteredList. This call sets filteredList to the master list.
                            cardViewFilterInfo.setVisibility(View.INVISIBLE);
                            manualFilter("", "", "");
                        }
                    }
                }
                // The sheet closes on every path, which also runs the dismiss listener that closes
                // the cursors.
                mBottomSheetDialog.dismiss();

            }
        });


        // A one-row header cursor. The "_id" column is required by SimpleCursorAdapter, and the
        // SQL aliases give the table rows the same column names so the merged cursor has uniform
        // columns.
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", "name"});
        matrixCursor.addRow(new String[]{"-1", "Select Department"});

        DatabaseHandler databaseHandler = new DatabaseHandler(Show_All_Employee_Of_This_Office.this);
        Cursor cursor = databaseHandler.getInfoFromDB(" select depart_id as  _id, depart_name as name from Department");

        Cursor mergeCursor = new MergeCursor(new Cursor[]{matrixCursor, cursor});

        // The adapter is set only if the table has at least one row. Otherwise the spinner has no
        // adapter and is skipped by every position check.
        if (cursor.moveToNext()) {

            SimpleCursorAdapter adapter_department = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, mergeCursor, new String[]{"name"}, new int[]{android.R.id.text1}, 0);
            adapter_department.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnForDepartment.setAdapter(adapter_department);


            //Needed if you want an item selected, a string matching the item should be used
            String searchString = txtDep.getText().toString();
            int spinnerPosition = 0;

//loop selection to set spinner selection
            for (int i = 0; i < adapter_department.getCount(); i++) {
                // Walks the merged rows, and the first whose name equals the label's current text
                // is preselected, so the last applied choice reappears. For example, if the label
                // reads "Sales" and that is merged row 3, position 3 is selected; with no match,
                // position 0, the "Select" row, stays.
                mergeCursor.moveToPosition(i);
                if (mergeCursor.getString(mergeCursor.getColumnIndex("name")).contentEquals(searchString)) {
                    spinnerPosition = i;
                    break;
                }
            }
            spnForDepartment.setSelection(spinnerPosition);


        }


        // Same header-plus-table setup for employee types, preselected from the txtEmpType label.
        MatrixCursor matrixCursor1 = new MatrixCursor(new String[]{"_id", "name"});
        matrixCursor1.addRow(new String[]{"-1", "Select Employee TYpe"});

        DatabaseHandler databaseHandler1 = new DatabaseHandler(Show_All_Employee_Of_This_Office.this);
        Cursor cursor2 = databaseHandler1.getInfoFromDB(" select emp_type_id as  _id, emp_type_name as name from Emp_Type");

        Cursor mergeCursor1 = new MergeCursor(new Cursor[]{matrixCursor1, cursor2});


        if (cursor2.moveToNext()) {

            SimpleCursorAdapter adapter_employe_type = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, mergeCursor1, new String[]{"name"}, new int[]{android.R.id.text1}, 0);
            adapter_employe_type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnForEmpType.setAdapter(adapter_employe_type);


            //Needed if you want an item selected, a string matching the item should be used
            String searchString = txtEmpType.getText().toString();
            int spinnerPosition = 0;

//loop selection to set spinner selection
            for (int i = 0; i < adapter_employe_type.getCount(); i++) {
                // Preselects the employee type whose name equals the label text, falling back to
                // position 0.
                mergeCursor1.moveToPosition(i);
                if (mergeCursor1.getString(mergeCursor1.getColumnIndex("name")).contentEquals(searchString)) {
                    spinnerPosition = i;
                    break;
                }
            }
            spnForEmpType.setSelection(spinnerPosition);
        }


        // Same setup for designations, preselected from the txtDes label.
        MatrixCursor matrixCursor2 = new MatrixCursor(new String[]{"_id", "name"});
        matrixCursor2.addRow(new String[]{"-1", "Select Designation"});

        DatabaseHandler databaseHandler2 = new DatabaseHandler(Show_All_Employee_Of_This_Office.this);
        Cursor cursor3 = databaseHandler2.getInfoFromDB("select designation_id as  _id, designation_name as name from Designation");

        Cursor mergeCursor2 = new MergeCursor(new Cursor[]{matrixCursor2, cursor3});
        if (cursor3.moveToNext()) {

            SimpleCursorAdapter adapter_designation = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, mergeCursor2, new String[]{"name"}, new int[]{android.R.id.text1}, 0);
            adapter_designation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnForDesignation.setAdapter(adapter_designation);

            //Needed if you want an item selected, a string matching the item should be used
            String searchString = txtDes.getText().toString();
            int spinnerPosition = 0;

//loop selection to set spinner selection
            for (int i = 0; i < adapter_designation.getCount(); i++) {
                // Preselects the designation whose name equals the label text, falling back to
                // position 0.
                mergeCursor2.moveToPosition(i);
                if (mergeCursor2.getString(mergeCursor2.getColumnIndex("name")).contentEquals(searchString)) {
                    spinnerPosition = i;
                    break;
                }
            }
            spnForDesignation.setSelection(spinnerPosition);


        }


        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
        // A peek height of 700 dp, for example 2100 px at density 3.0, so the tall sheet opens far
        // enough to reach the buttons.
        int peekHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 700, getResources().getDisplayMetrics());

        mBehavior.setPeekHeight(peekHeight);

        // The spinners read the cursors while the sheet is up; they and their databases close with it.
        mBottomSheetDialog.setOnDismissListener(dialog -> {
            mergeCursor.close(); mergeCursor1.close(); mergeCursor2.close();
            databaseHandler.close(); databaseHandler1.close(); databaseHandler2.close();
        });
        mBottomSheetDialog.show();
    }

}

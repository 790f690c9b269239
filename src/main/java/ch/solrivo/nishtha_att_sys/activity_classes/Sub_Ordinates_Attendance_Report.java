/*
 * Shows the current user's subordinates together with each one's average working hour, fetched
 * from the server rather than read from the local database. onCreate sets up the toolbar and list,
 * then starts an AsyncToGetData request; when it completes, its list becomes empArrayList and an
 * EmpListListAdapter is attached to show it. Tapping a row opens My_Attendance_Report for that
 * employee, and tapping the row's image opens ViewSubordinateProfile. setEmpList can instead fill
 * empArrayList from two local tables.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.Emp_List_Modle_Class;
import ch.solrivo.nishtha_att_sys.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Sub_Ordinates_Attendance_Report extends AppCompatActivity {
    RecyclerView recyclerViewForEmpList;
    /**
     * Starts empty and is replaced by the request's list in onPostExecute; the row click handler
     * reads it by position, so it must remain the same list the adapter was given.
     */
    List<Emp_List_Modle_Class> empArrayList = new ArrayList<Emp_List_Modle_Class>();
    DatabaseHandler databaseHandler;
    EmpListListAdapter empListListAdapter;
    Toolbar toolBar;
    GestureDetector mGestureDetector;
    private OnItemClickListener mListener;
    public ArrayList<Emp_List_Modle_Class> employeeListWithAverageWorkingHourMain = new ArrayList<Emp_List_Modle_Class>();

    /**
     * Stores a click listener and builds a GestureDetector whose onSingleTapUp returns true, so
     * onTouchEvent reports a completed single tap; this instance is not meant to be shown as a
     * screen.
     */
    public Sub_Ordinates_Attendance_Report(Sub_Ordinates_Attendance_Report mainActivity, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(mainActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    public Sub_Ordinates_Attendance_Report() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated without a built-in
        // action bar, which leaves room for the layout's Toolbar to become the action bar.
        setTheme(R.style.AppTheme_NoActionBar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.sub_ordinate_attendance_list);
        databaseHandler = new DatabaseHandler(this);
        toolBar = (Toolbar) findViewById(R.id.toolbarr);
        setSupportActionBar(toolBar);
        // getSupportActionBar only returns the toolbar once setSupportActionBar has run on the
        // line above.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("MY SUB ORDINATE LIST");
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);

        // The request is started before recyclerViewForEmpList is assigned below; this works only
        // because onPostExecute runs after onCreate has returned, so the view is set by then.
        getEmployeeListWithAverageWorkingHour();

        recyclerViewForEmpList = (RecyclerView) findViewById(R.id.recyclerViewForEmpList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Sub_Ordinates_Attendance_Report.this);
        recyclerViewForEmpList.setLayoutManager(linearLayoutManager);


    }

    public void getEmployeeListWithAverageWorkingHour() {
        // 28: request for the average working hours of the subordinates
        new AsyncToGetData(Sub_Ordinates_Attendance_Report.this, 28) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The dialog is dismissed only if still visible, so a dialog already closed
                // elsewhere does not matter here.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // With an empty result no adapter is attached and the list stays blank.
                if (employeeListWithAverageWorkingHour.size() > 0) {
                    // empArrayList now points at the task's own list, so the adapter and the click
                    // handlers share it.
                    empArrayList = employeeListWithAverageWorkingHour;
                    empListListAdapter = new EmpListListAdapter(Sub_Ordinates_Attendance_Report.this, empArrayList);
                    recyclerViewForEmpList.setAdapter(empListListAdapter);

                }

            }
        }.execute();
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help item opens AboutUs; the toolbar's up arrow behaves like the back button; any
        // other item goes to the default handling.
        switch (item.getItemId()) {
            case R.id.help:
                startActivity(new Intent(this, AboutUs.class));
                return true;

            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void setEmpList() {
        // The list is emptied first so a repeated call does not append duplicates.
        if (empArrayList.size() > 0) {
            empArrayList.clear();
        }
        Cursor allEmp = null;
        try {
            // Joins the permanent subordinates with designated employees whose from_date to
            // to_date range includes today, written as yyyy-MM-dd text; with dates stored in that
            // same form, SQLite's between compares them as strings. In SQLite, a null mobile
            // number makes the whole showOnEmployeeDetail value null, while null names become
            // empty strings.
            allEmp = databaseHandler.getInfoFromDB("select sub_ordinates.emp_id as _id, ifnull(sub_ordinates.sub_ord_first_name,'') as firstName,  ifnull(sub_ordinates.sub_ord_last_name,'') as lastName,(ifnull(sub_ord_first_name,'')||' '||ifnull(sub_ord_last_name,'')||' '||sub_ord_mob_number) as showOnEmployeeDetail, designation_name from sub_ordinates  union all select designated_employees_list.emp_id as _id, ifnull(designated_employees_list.person_first_name,'') as firstName,  ifnull(designated_employees_list.person_last_name,'') as lastName,(ifnull(person_first_name,'')||' '||ifnull(person_last_name,'')||' '||person_mob_number) as showOnEmployeeDetail, designation_name from designated_employees_list where '" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + "' between from_date and to_date ");
            if (allEmp.moveToFirst()) {
                do {

                    // The name is firstName, a space, then lastName, so a null first name and a
                    // last name X give " X".
                    Emp_List_Modle_Class modle_class = new Emp_List_Modle_Class(allEmp.getString(allEmp.getColumnIndex("_id")), allEmp.getString(allEmp.getColumnIndex("firstName")) + " " + allEmp.getString(allEmp.getColumnIndex("lastName")), false, "", "", allEmp.getString(allEmp.getColumnIndex("showOnEmployeeDetail")), allEmp.getString(allEmp.getColumnIndex("designation_name")));
                    empArrayList.add(modle_class);


                } while (allEmp.moveToNext());
            }
        } finally {
            // The cursor is closed in finally so it is released even if reading a row throws.
            if (allEmp != null) {
                allEmp.close();
            }
        }
    }

    /**
     * Binds each employee's display name and average working hour into a row, and wires the row
     * and its image to open the report and profile screens.
     */
    public class EmpListListAdapter extends RecyclerView.Adapter<EmpListListAdapter.MyViewHolder> {
        private Context mContext;
        private List<Emp_List_Modle_Class> array_list;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtForEmpName, txtForEmpAverageWorkingHour;
            ImageView imgViwForViewProfile;
            LinearLayout lnrForReport;

            public MyViewHolder(View view) {
                super(view);
                txtForEmpName = view.findViewById(R.id.txtForEmpName);
                txtForEmpAverageWorkingHour = view.findViewById(R.id.txtForEmpAverageWorkingHour);
                imgViwForViewProfile = view.findViewById(R.id.imgViwForViewProfile);
                lnrForReport = view.findViewById(R.id.lnrForReport);
            }
        }

        public EmpListListAdapter(Context mContext, List<Emp_List_Modle_Class> array_list) {
            this.mContext = mContext;
            this.array_list = array_list;
        }

        @Override
        public EmpListListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.row_for_emp_list_for_average_working_hour_list, parent, false);
            return new EmpListListAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(EmpListListAdapter.MyViewHolder holder, int position) {
            holder.txtForEmpName.setText(array_list.get(position).getShowItem());
            holder.txtForEmpAverageWorkingHour.setText(array_list.get(position).getAverageWorkingHour());
            // The underline flag is OR-ed into the existing paint flags, so other flags on the
            // text view are kept.
            holder.txtForEmpAverageWorkingHour.setPaintFlags(holder.txtForEmpAverageWorkingHour.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.lnrForReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the attendance report for the employee at the position captured when
                    // this row was bound, passing an empty aveage_working extra.
                    Intent intent = new Intent(Sub_Ordinates_Attendance_Report.this, My_Attendance_Report.class);
                    intent.putExtra("empId", empArrayList.get(position).getEmpId());
                    intent.putExtra("empName", empArrayList.get(position).getShowItem());
                    intent.putExtra("aveage_working", "");
                    startActivity(intent);
                }
            });


            // Opens the subordinate's profile, passing the name and id under the keys name and
            // empid.
            holder.imgViwForViewProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Sub_Ordinates_Attendance_Report.this, ViewSubordinateProfile.class);
                    intent.putExtra("name", array_list.get(position).getShowItem());
                    intent.putExtra("empid", array_list.get(position).getEmpId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return array_list.size();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the shared help menu to the toolbar; it is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_for_all_toolbar_help, menu);

        return super.onCreateOptionsMenu(menu);
    }
}

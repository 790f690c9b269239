/*
 * Lists the user's subordinates from the local database and opens a leave request screen for the
 * one tapped. onCreate fills empArrayList through setEmpList before creating the adapter, so the
 * first layout already shows every row. Taps are detected by a second instance of this class,
 * built with the two-argument constructor, that serves only as the RecyclerView's item touch
 * listener. Its GestureDetector recognises a single tap, and its OnItemClickListener starts
 * SubordinateLeaveRequest with the tapped row's id and name.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.Emp_List_Modle_Class;
import ch.solrivo.nishtha_att_sys.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Sub_Ordinates_Employee_List extends AppCompatActivity implements RecyclerView.OnItemTouchListener {
    RecyclerView recyclerViewForEmpList;
    TextView txtForEmpAverageWorkingHour, txtViewProfile;
    List<Emp_List_Modle_Class> empArrayList = new ArrayList<Emp_List_Modle_Class>();
    DatabaseHandler databaseHandler;
    EmpListListAdapter empListListAdapter;
    Toolbar toolBar;
    GestureDetector mGestureDetector;
    private OnItemClickListener mListener;


    /**
     * Used only to build the touch listener: it keeps the click callback and a GestureDetector
     * whose onSingleTapUp returns true, so onTouchEvent reports a completed tap.
     */
    public Sub_Ordinates_Employee_List(Sub_Ordinates_Employee_List mainActivity, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(mainActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    public Sub_Ordinates_Employee_List() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.sub_ordinate_attendance_list);
        databaseHandler = new DatabaseHandler(this);
        toolBar = (Toolbar) findViewById(R.id.toolbarr);
        // setEmpList runs before the adapter is built, and the adapter holds this same list, so no
        // later notify call is needed.
        setEmpList();
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("MY SUB ORDINATE LIST");
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);
        // This screen reuses the attendance list layout, so the average working hour and view
        // profile labels are hidden.
        txtForEmpAverageWorkingHour = (TextView) findViewById(R.id.txtForEmpAverageWorkingHour);
        txtForEmpAverageWorkingHour.setVisibility(View.GONE);
        txtViewProfile = (TextView) findViewById(R.id.txtViewProfile);
        txtViewProfile.setVisibility(View.GONE);
        recyclerViewForEmpList = (RecyclerView) findViewById(R.id.recyclerViewForEmpList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Sub_Ordinates_Employee_List.this);
        recyclerViewForEmpList.setLayoutManager(linearLayoutManager);

        empListListAdapter = new EmpListListAdapter(Sub_Ordinates_Employee_List.this, empArrayList);
        recyclerViewForEmpList.setAdapter(empListListAdapter);

        // The listener instance is created with new and never started as an activity; only it has
        // mListener and mGestureDetector set, while this activity's own copies stay null.
        recyclerViewForEmpList.addOnItemTouchListener(new Sub_Ordinates_Employee_List(Sub_Ordinates_Employee_List.this, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Reads the tapped row from empArrayList, the list the adapter displays, so the
                // position maps to the same employee.
                Intent intent = new Intent(Sub_Ordinates_Employee_List.this, SubordinateLeaveRequest.class);
                intent.putExtra("empId", empArrayList.get(position).getEmpId());
                intent.putExtra("empName", empArrayList.get(position).getEmpName());
                startActivity(intent);
            }

        }));


    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
        // The list is cleared first so calling again replaces the rows instead of adding
        // duplicates.
        if (empArrayList.size() > 0) {
            empArrayList.clear();
        }
        Cursor allEmp = null;
        try {
            // Same union as the attendance report: all rows of sub_ordinates plus designated
            // employees whose from_date to to_date range, stored as yyyy-MM-dd text, includes
            // today's date.
            allEmp = databaseHandler.getInfoFromDB("select sub_ordinates.emp_id as _id, ifnull(sub_ordinates.sub_ord_first_name,'') as firstName,  ifnull(sub_ordinates.sub_ord_last_name,'') as lastName,(ifnull(sub_ord_first_name,'')||' '||ifnull(sub_ord_last_name,'')||' '||sub_ord_mob_number) as showOnEmployeeDetail, designation_name from sub_ordinates  union all  select designated_employees_list.emp_id as _id, ifnull(designated_employees_list.person_first_name,'') as firstName,  ifnull(designated_employees_list.person_last_name,'') as lastName,(ifnull(person_first_name,'')||' '||ifnull(person_last_name,'')||' '||person_mob_number) as showOnEmployeeDetail, designation_name from designated_employees_list where '" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + "' between from_date and to_date ");
            if (allEmp.moveToFirst()) {
                do {

                    // Builds the display name as firstName, a space, then lastName, with null
                    // names already turned into empty strings by the query.
                    Emp_List_Modle_Class modle_class = new Emp_List_Modle_Class(allEmp.getString(allEmp.getColumnIndex("_id")), allEmp.getString(allEmp.getColumnIndex("firstName")) + " " + allEmp.getString(allEmp.getColumnIndex("lastName")), false, "", "", allEmp.getString(allEmp.getColumnIndex("showOnEmployeeDetail")), allEmp.getString(allEmp.getColumnIndex("designation_name")));
                    empArrayList.add(modle_class);


                } while (allEmp.moveToNext());
            }
        } finally {
            // Closing in finally frees the cursor even when reading a row fails.
            if (allEmp != null) {
                allEmp.close();
            }
        }
    }


    /**
     * mListener is null on the activity instance itself, so the null check lets only the dedicated
     * listener instance report clicks. A click fires when the touch lands on a child view and the
     * detector sees a single tap. Returning false never takes over the gesture, so scrolling keeps
     * working.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }
        return false;
    }

    /**
     * Nothing to do here, because onInterceptTouchEvent never claims the gesture.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }


    /**
     * Shows one text row per employee; taps are handled by the RecyclerView's item touch listener
     * rather than here.
     */
    public class EmpListListAdapter extends RecyclerView.Adapter<EmpListListAdapter.MyViewHolder> {
        private Context mContext;
        private List<Emp_List_Modle_Class> array_list;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtForEmpName;

            public MyViewHolder(View view) {
                super(view);
                txtForEmpName = view.findViewById(R.id.txtForEmpName);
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
                    inflate(R.layout.row_for_emp_list, parent, false);
            return new EmpListListAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(EmpListListAdapter.MyViewHolder holder, int position) {

            // Shows the name followed by the designation in brackets, so name X with designation Y
            // reads "X(Y)".
            holder.txtForEmpName.setText(array_list.get(position).getEmpName() + "(" + array_list.get(position).getDesignationName() + ")");


        }

        @Override
        public int getItemCount() {
            return array_list.size();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the shared help menu; its items are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_for_all_toolbar_help, menu);

        return super.onCreateOptionsMenu(menu);
    }
}

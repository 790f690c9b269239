/*
 * Lists the current user's subordinates from the local database and opens
 * ShowMyExceptionsAndAbsent_List for the employee whose row is tapped. onCreate fills the shared
 * empArrayList through setEmpList, then binds it to an EmpListListAdapter. A second, never-started
 * instance of this class acts as the RecyclerView touch listener. Its GestureDetector recognises a
 * single tap, and onInterceptTouchEvent then passes the tapped row's adapter position to the
 * OnItemClickListener created in onCreate, which reads that row back from empArrayList.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

/**
 * In this activity SubOrdinates list is displayed. Further user can click on a particular employee for exception or regularization.
 */
public class Sub_Ordinates_Employee_List_For_Applyting_Regular_OrException extends AppCompatActivity implements RecyclerView.OnItemTouchListener {

    EmpListListAdapter empListListAdapter;
    /**
     * The only list instance for the screen: the adapter keeps this same reference, setEmpList
     * refills it in place, and the click callback indexes it by adapter position.
     */
    List<Emp_List_Modle_Class> empArrayList = new ArrayList<>();
    DatabaseHandler databaseHandler;
    Toolbar toolBar;
    TextView txtForEmpAverageWorkingHour;

    //Fields used by the 'implement RecyclerView.OnItemTouchListener' methods
    private OnItemClickListener mListener;
    /**
     * Set only by the two-argument constructor; on the instance the system starts as the activity
     * it stays null, along with mListener.
     */
    GestureDetector mGestureDetector;

    /**
     * Android creates activities through a public no-argument constructor, which has to be
     * declared here because another constructor exists.
     */
    public Sub_Ordinates_Employee_List_For_Applyting_Regular_OrException() {
    }

    /**
     * Builds an object that is used only as a RecyclerView touch listener, never started as an
     * activity; it keeps the click callback and a tap detector built on the given context.
     */
    public Sub_Ordinates_Employee_List_For_Applyting_Regular_OrException(Sub_Ordinates_Employee_List_For_Applyting_Regular_OrException context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes GestureDetector.onTouchEvent report true for the event that
                // completes a single tap, which is the condition onInterceptTouchEvent checks
                // before calling mListener.
                return true;
            }
        });
    }

    RecyclerView recyclerViewForEmpList;
    //Callback for clicks on items of the RecyclerView
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.sub_ordinate_attendance_list);
        databaseHandler = new DatabaseHandler(this);
        toolBar = (Toolbar) findViewById(R.id.toolbarr);
        // Runs before the adapter exists; because the adapter is later given this same list, the
        // rows loaded here show up without a notify call.
        setEmpList();

        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("MY SUB ORDINATE LIST");


        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);
        txtForEmpAverageWorkingHour = (TextView) findViewById(R.id.txtForEmpAverageWorkingHour);
        // The average-working-hour label from the shared layout is hidden on this screen.
        txtForEmpAverageWorkingHour.setVisibility(View.GONE);

        recyclerViewForEmpList = (RecyclerView) findViewById(R.id.recyclerViewForEmpList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerViewForEmpList.setLayoutManager(mLayoutManager);

        empListListAdapter = new EmpListListAdapter(this, empArrayList);
        recyclerViewForEmpList.setAdapter(empListListAdapter);


        // Registers a second object of this class whose onInterceptTouchEvent turns taps into
        // onItemClick calls on the anonymous listener below.
        recyclerViewForEmpList.addOnItemTouchListener(
                new Sub_Ordinates_Employee_List_For_Applyting_Regular_OrException(this, new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Passes the tapped row's employee id and display name as the "empId" and
                        // "empName" extras.
                        Intent intent = new Intent(Sub_Ordinates_Employee_List_For_Applyting_Regular_OrException.this, ShowMyExceptionsAndAbsent_List.class);
                        //**********************for Apply Regullirization of a particular employee and shows list of Exceptions and absent******************
                        intent.putExtra("empId", empArrayList.get(position).getEmpId());
                        intent.putExtra("empName", empArrayList.get(position).getEmpName());
                        startActivity(intent);
                    }
                })
        );


        //*********************end recycler view************
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { //This method is used to implement Option Menu
        switch (item.getItemId()) {
            case R.id.help:
                Intent intent = new Intent(this, AboutUs.class);
                startActivity(intent);
                return true;
            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //This method is used to get all the complete SubOrdinates name and append its designation and put it in a list.
    public void setEmpList() {
        // The list is emptied in place rather than replaced, so the adapter's reference to it
        // stays valid.
        if (empArrayList.size() > 0) {
            empArrayList.clear();
        }
        // Joins all rows of sub_ordinates with the rows of designated_employees_list whose
        // from_date..to_date range contains today, formatted as yyyy-MM-dd with Locale.US. Null
        // names become empty strings, but the mobile number is not wrapped in ifnull, so in SQLite
        // a null number makes the whole showOnEmployeeDetail value null.
        String selectQuery = "select sub_ordinates.emp_id as _id, ifnull(sub_ordinates.sub_ord_first_name,'') as firstName,  ifnull(sub_ordinates.sub_ord_last_name,'') as lastName,(ifnull(sub_ord_first_name,'')||' '||ifnull(sub_ord_last_name,'')||' '||sub_ord_mob_number) as showOnEmployeeDetail, designation_name from sub_ordinates  union all  select designated_employees_list.emp_id as _id, ifnull(designated_employees_list.person_first_name,'') as firstName,  ifnull(designated_employees_list.person_last_name,'') as lastName,(ifnull(person_first_name,'')||' '||ifnull(person_last_name,'')||' '||person_mob_number) as showOnEmployeeDetail, designation_name from designated_employees_list where '" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + "' between from_date and to_date ";

        Cursor cursor = databaseHandler.getInfoFromDB(selectQuery);
        // On an empty result moveToFirst returns false, and the list stays empty.
        if (cursor.moveToFirst()) {
            do {
                // The display name is built in Java from the null-substituted columns: a first
                // name F with a null last name gives "F " with a trailing space.
                Emp_List_Modle_Class model = new Emp_List_Modle_Class(cursor.getString(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("firstName")) + " " + cursor.getString(cursor.getColumnIndex("lastName")), false, "", "", cursor.getString(cursor.getColumnIndex("showOnEmployeeDetail")), cursor.getString(cursor.getColumnIndex("designation_name")));
                empArrayList.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    //Recycler View Overridden methods are :
// interface RecyclerView.onItemTouchListener method overridden
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Finds the row view under the touch point; touches outside any row give null and are
        // ignored.
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }
        // Always returning false leaves scrolling and child clicks to the RecyclerView, because
        // this listener only observes events.
        return false;
    }

    /**
     * Left empty: RecyclerView routes events here only after onInterceptTouchEvent returns true,
     * and that method never does.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    //OptionMenu method is used to populate the OptionMenu with the menu resources
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        // Adds the help item that onOptionsItemSelected handles by opening AboutUs.
        inflater.inflate(R.menu.menu_for_all_toolbar_help, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //Recycler View Override Methods over
    public class EmpListListAdapter extends RecyclerView.Adapter<EmpListListAdapter.MyViewHolder> {
        /**
         * The same list object as the activity's empArrayList, so changes made there are seen
         * here.
         */
        private List<Emp_List_Modle_Class> array_list;
        private Context mContext;

        public EmpListListAdapter(Context mContext, List<Emp_List_Modle_Class> array_list) {
            this.mContext = mContext;
            this.array_list = array_list;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_for_emp_list, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Each row shows the name with the designation in parentheses, for example "F
            // L(Manager)".
            holder.txtForEmpName.setText(array_list.get(position).getEmpName() + "(" + array_list.get(position).getDesignationName() + ")");
        }

        @Override
        public int getItemCount() {
            return array_list.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtForEmpName;


            public MyViewHolder(View itemView) {
                super(itemView);
                txtForEmpName = (TextView) itemView.findViewById(R.id.txtForEmpName);
            }
        }


    }
    //For RecyclerView End
}

package ch.solrivo.nishtha_att_sys.activity_classes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.EmployeeValidateOrNotDetail;
import ch.solrivo.nishtha_att_sys.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity showing one row per EmployeeValidateOrNotDetail with its validation status. A second
 * instance, built by the two-argument constructor, serves as the RecyclerView touch listener.
 */
public class ListOfEmployeeWithStatusOfValidation extends AppCompatActivity implements RecyclerView.OnItemTouchListener
{
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_for_all_toolbar_help,menu);
        return super.onCreateOptionsMenu(menu);
    }

    Toolbar toolBar;
    RecyclerView recyclerViewForEmpList;
    EmpListListAdapter empListListAdapter;

    DatabaseHandler databaseHandler;

    //list of data shown in the recycler view
    public ArrayList<EmployeeValidateOrNotDetail> myAndEmployeeValidationDetailMain = new ArrayList<>();

    TextView txtLastValidationDate;

    /**
     * Android creates activities through this public no-argument constructor, so it must stay even
     * though the class has another.
     */
    public ListOfEmployeeWithStatusOfValidation() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The NoActionBar theme must be in place before setContentView. setSupportActionBar then
        // installs the layout's toolbar, which it refuses to do if the window already has its own
        // action bar.
        setTheme(R.style.AppTheme_NoActionBar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.layout_for_showing_list_of_employee_with_validation_status);

        //our database work
        databaseHandler = new DatabaseHandler(this);

        //ID associate
        toolBar = findViewById(R.id.toolbarr);
        txtLastValidationDate = findViewById(R.id.txtLastValidationDate);

        //after that we are associate our tool bar to its object.
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("EMPLOYEE VALIDATION LIST");
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);

        recyclerViewForEmpList = findViewById(R.id.recyclerViewForEmpList);

        //our make linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewForEmpList.setLayoutManager(layoutManager);

        //our recycler view logic adapter work
        empListListAdapter = new EmpListListAdapter(this,myAndEmployeeValidationDetailMain);
        recyclerViewForEmpList.setAdapter(empListListAdapter);

//        Our on tauch listener on recycler view item
        recyclerViewForEmpList.addOnItemTouchListener(new ListOfEmployeeWithStatusOfValidation(ListOfEmployeeWithStatusOfValidation.this, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Date sendDate=null;
                // The activity field is read at tap time, so after onPostExecute swaps in a new
                // list the position still indexes the list the current adapter shows.
                String lastSendDate = myAndEmployeeValidationDetailMain.get(position).getLastValidationDate();
                String formateLastDate = "yyyy-MM-dd";

                //check whether the validation date has expired
                try {
                    // Locale.US keeps parsing independent of the device locale. The parsed Date is
                    // midnight at the start of the last validation day; the check compares with the
                    // last moment of that day.
                    SimpleDateFormat parser = new SimpleDateFormat(formateLastDate, Locale.US);
                    Calendar dayAfter = Calendar.getInstance();
                    dayAfter.setTime(parser.parse(lastSendDate));
                    dayAfter.add(Calendar.DAY_OF_MONTH, 1);
                    sendDate = new Date(dayAfter.getTimeInMillis() - 1);
                } catch (Exception e) { }

                Date currentDate=new Date();

                // "1" means already validated: only a toast shows and no entry screen opens.
                if (myAndEmployeeValidationDetailMain.get(position).getValidate().equals("1"))
                {
                    Toast.makeText(ListOfEmployeeWithStatusOfValidation.this,"सत्यापन हो चूका है | " , Toast.LENGTH_SHORT).show();
                }
                // Without a readable last day there is no deadline to hold the entry to.
                else if (!myAndEmployeeValidationDetailMain.get(position).getValidate().equals("1") && (sendDate == null || currentDate.before(sendDate) || currentDate.equals(sendDate)))
                {
                    Intent intent = new Intent(ListOfEmployeeWithStatusOfValidation.this, Enter_Self_Validation_Data.class);
                    intent.putExtra("empId",myAndEmployeeValidationDetailMain.get(position).getEmpId());
                    intent.putExtra("empOfficeId",myAndEmployeeValidationDetailMain.get(position).getEmpOfficeId());
                    intent.putExtra("userId",myAndEmployeeValidationDetailMain.get(position).getUserId());
                    intent.putExtra("empName",myAndEmployeeValidationDetailMain.get(position).getShowingName());
                    intent.putExtra("mobileNumber",myAndEmployeeValidationDetailMain.get(position).getMobileOne());
                    startActivity(intent);
                }
                else if (!myAndEmployeeValidationDetailMain.get(position).getValidate().equals("1") && currentDate.after(sendDate))
                {
                    Toast.makeText(ListOfEmployeeWithStatusOfValidation.this, "आपका सत्यापन दिनांक खत्म हो चूका है , कृपया अपने नोडल अधिकारी से बात करें या NISHTHA हेल्पलाइन नंबर में कॉल करें | " , Toast.LENGTH_SHORT).show();
                }

            }
        }));

    }

    public void getMyAndSubordinatevalidationStatus()
    {
        // onPostExecute runs on the main thread. progressDialog and myAndEmployeeValidationDetail
        // are fields of AsyncToGetData.
        AsyncToGetData asyncToGetData = new AsyncToGetData(ListOfEmployeeWithStatusOfValidation.this , 42){
            @Override
            protected void onPostExecute(String s)
            {
                super.onPostExecute(s);
                if (progressDialog.isShowing())progressDialog.dismiss();

                // An empty result leaves the adapter on the list onResume emptied.
                if (!myAndEmployeeValidationDetail.isEmpty())
                {
                    myAndEmployeeValidationDetailMain.clear();
                    // The field now points at the task's list. A new adapter is built on it
                    // because the old adapter still holds the cleared list.
                    myAndEmployeeValidationDetailMain = myAndEmployeeValidationDetail;
                    empListListAdapter = new EmpListListAdapter(ListOfEmployeeWithStatusOfValidation.this,myAndEmployeeValidationDetailMain);
                    recyclerViewForEmpList.setAdapter(empListListAdapter);
                }
            }
        };
        asyncToGetData.execute();
    }

    //when ever this activity is calling after then onResume () method is calling , for refreshing a new list
    @Override
    protected void onResume()
    {
        super.onResume();
        // This runs on first start and on every return, so the list is fetched again each time the
        // screen comes back. The extra only decides whether the last_validation_date text is
        // shown.
        // The adapter is told, so it shows no rows the list no longer holds.
        if (!myAndEmployeeValidationDetailMain.isEmpty()){myAndEmployeeValidationDetailMain.clear(); empListListAdapter.notifyDataSetChanged();}
        //its check first that , for any work intent is access or not.
        if (getIntent().hasExtra("listOfEmpWithValidationStatus"))
        {
            txtLastValidationDate.setText(getIntent().getStringExtra("last_validation_date"));
        }
        getMyAndSubordinatevalidationStatus();
    }

    /**
     * Adapter binding one row per entry. It keeps the list object it was given, so a replaced list
     * needs a new adapter.
     */
    public class EmpListListAdapter extends RecyclerView.Adapter<EmpListListAdapter.MyViewHolder>
    {
        private Context mContext;
        private List<EmployeeValidateOrNotDetail> array_list;

        //our constructer
        public EmpListListAdapter(Context mContext, List<EmployeeValidateOrNotDetail> array_list)
        {
            this.mContext = mContext;
            this.array_list = array_list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            //our work for showing objects
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_for_emp_list_for_showing_its_validation_status, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position)
        {
            //our showing work
            holder.txtForEmpName.setText(array_list.get(position).getShowingName());
            holder.txtForEmpValidationStatus.setText(array_list.get(position).getValidateOrNot());

            // for making validation status on items.
            if (array_list.get(position).getValidate().equals("1"))
            {
                holder.txtForEmpValidationStatus.setBackgroundColor(Color.GREEN);
            }
            else if (array_list.get(position).getValidate().equals("2"))
            {
                holder.txtForEmpValidationStatus.setBackgroundColor(Color.YELLOW);
            }
            else
            {
                holder.txtForEmpValidationStatus.setBackgroundColor(Color.RED);
            }

            // The reason view shows only for a non-empty reason and is hidden otherwise, so a
            // recycled row does not keep another entry's reason.
            if (!array_list.get(position).getUnValideReason().equals(""))
            {
                holder.txtReasonForNotValidate.setVisibility(View.VISIBLE);
                holder.txtReasonForNotValidate.setText(array_list.get(position).getUnValideReason());
            }
            else
            {
                holder.txtReasonForNotValidate.setVisibility(View.GONE);
            }

            // our work for edite last date only
            String lastValidationDate = array_list.get(position).getLastValidationDate();
            // Stored "yyyy-MM-dd" dates are shown as "dd-MM-yyyy". A value that fails to parse
            // leaves the view's text unchanged.
            String endDateConvertInOtherformate = "dd-MM-yyyy";
            String formateLastDate = "yyyy-MM-dd";

            try
            {
                //This Two line for convert string to date object in DLM formate.
                SimpleDateFormat sdf1 = new SimpleDateFormat(formateLastDate, Locale.US);
                Date Date1 = sdf1.parse(lastValidationDate);

                //This two line for convert date object in string in FDF formate.
                SimpleDateFormat sdf2 = new SimpleDateFormat(endDateConvertInOtherformate, Locale.US);
                String endDateInFDF = sdf2.format(Date1);

                holder.txtForEmpLastValidationDate.setText(endDateInFDF);
            }
            catch (Exception e)
            { }

        }

        @Override
        public int getItemCount() { return array_list.size(); }

        //holder for the views of one row
        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            TextView txtForEmpName;
            TextView txtForEmpValidationStatus;
            TextView txtReasonForNotValidate;
            TextView txtForEmpLastValidationDate;

            public MyViewHolder(View view)
            {
                super(view);
                txtForEmpName = (TextView) view.findViewById(R.id.txtForEmpName);
                txtForEmpValidationStatus = (TextView) view.findViewById(R.id.txtForEmpValidationStatus);
                txtReasonForNotValidate = (TextView) view.findViewById(R.id.txtReasonForNotValidate);
                txtForEmpLastValidationDate = (TextView) view.findViewById(R.id.txtForEmpLastValidationDate);
            }
        }
    }

    //Our intarFace for touch and listen to click or not Item
    public interface OnItemClickListener
    {
        //when user click in any Item , then onItemClick method is calling.
        public void onItemClick(View view, int position);
    }
    //interface Create Object
    private OnItemClickListener mListener;
    //GestureDetector create Object
    GestureDetector mGestureDetector;

    //Constructer for touch listen
    public ListOfEmployeeWithStatusOfValidation(ListOfEmployeeWithStatusOfValidation context, final OnItemClickListener listener) {
        // onCreate never runs for this instance, so only mListener and mGestureDetector are used.
        // The context passed in is the running activity.
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
            // Returning true makes mGestureDetector.onTouchEvent report true only on the up event
            // of a single tap, so scrolls and flings never trigger a click.
            @Override public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

        });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e)
    {
        //find the row under the touch point
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        //After that we check it again , touch is not sucseful then retun ,
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e))
        {
            //after that we get its adapter position, after that we call inteface onClick() method
            mListener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }
        // Returning false never intercepts, so the RecyclerView keeps scrolling and its children
        // still get their events.
        return false;
    }



    //after that some over_ride method
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The Up arrow acts like Back, and help opens AboutUs.
            case android.R.id.home:
                onBackPressed();
                return true;
            //After that for help
            case R.id.help:
            startActivity(new Intent(ListOfEmployeeWithStatusOfValidation.this, AboutUs.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

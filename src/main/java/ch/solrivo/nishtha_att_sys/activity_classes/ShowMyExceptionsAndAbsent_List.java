package ch.solrivo.nishtha_att_sys.activity_classes;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.solrivo.nishtha_att_sys.R;

import java.util.Calendar;

/**
 * Screen for a person's attendance exceptions and absences, listed in a RecyclerView.
 */
public class ShowMyExceptionsAndAbsent_List extends AppCompatActivity {

    TextView empName;
    Toolbar toolBar;
    RecyclerView recyclerViewForAttendanceReport;
    TextView txtChangeDate;
    private int year;
    private int month;
    private int day;
    Calendar calendar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.my_attendance_report);
        toolBar = findViewById(R.id.toolbarr);
        recyclerViewForAttendanceReport = findViewById(R.id.recyclerViewForAttendanceReport);
        txtChangeDate = findViewById(R.id.txtChangeDate);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewForAttendanceReport.setLayoutManager(linearLayoutManager);

        // year, month and day start at today's date. month is 0-based as Calendar returns it.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);
        txtChangeDate = (TextView) findViewById(R.id.txtChangeDate);
        String empId = "";
        // The list request is made only when the starting intent carries "empId". Without it the
        // screen stays empty. The call passes empty from and to values and the status "N".
        if(getIntent().hasExtra("empId")){
            empId = getIntent().getStringExtra("empId");
            go_to_take_Absent_Or_Exception_List(empId,"","","N");
        }

    }

    private void go_to_take_Absent_Or_Exception_List(String empId, String from, String to, String status) {
    }

}

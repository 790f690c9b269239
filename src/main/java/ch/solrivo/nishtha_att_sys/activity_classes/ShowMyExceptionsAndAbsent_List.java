/*
 * Lists the days in one person's attendance report that still call for a request: absent,
 * exception and missing out time. onCreate reads the empId extra and fetches the report through
 * AsyncToGetData request 9, but only when that extra is present. The result callback filters
 * lastAttendanceList and hands the kept days to DayAdapter, which binds one row per day.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.ModleClasses.Attendance_Report;
import ch.solrivo.nishtha_att_sys.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);
        txtChangeDate = (TextView) findViewById(R.id.txtChangeDate);
        // The shared layout's range and download controls call methods only My_Attendance_Report has.
        txtChangeDate.setVisibility(View.GONE);
        findViewById(R.id.btnDownload).setVisibility(View.GONE);
        String empId = "";
        // Without the extra no request is made, so the list stays empty and the not-found text
        // keeps its layout default.
        if(getIntent().hasExtra("empId")){
            empId = getIntent().getStringExtra("empId");
            // From and to are passed as empty text and the status as "N", in the order request 9
            // takes them.
            go_to_take_Absent_Or_Exception_List(empId,"","","N");
        }

    }

    /**
     * The attendance report (request 9) of the person, keeping the days that need a request:
     * absent ("A"), exception ("E") and out time missing ("---").
     */
    private void go_to_take_Absent_Or_Exception_List(String empId, String from, String to, String status) {
        new AsyncToGetData(this, 9) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                List<Attendance_Report> days = new ArrayList<>();
                // lastAttendanceList is inherited from AsyncToGetData and is read only after
                // super.onPostExecute has run.
                for (Attendance_Report day : lastAttendanceList) {
                    if (day.getAbbriviation().equals("A") || day.getAbbriviation().equals("E") || day.getAbbriviation().equals("---")) {
                        days.add(day);
                    }
                }
                recyclerViewForAttendanceReport.setAdapter(new DayAdapter(days));
                // The not-found text shows only when the filter kept no day.
                findViewById(R.id.txtNotFound).setVisibility(days.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute(empId, from, to, status);
    }

    /** One row_for_attendance_report row per day: date, in and out time, and the coloured status. */
    class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Attendance_Report> days;

        DayAdapter(List<Attendance_Report> days) {
            this.days = days;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated row. The
            // bind step looks up each child view again on every call.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_for_attendance_report, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Empty in and out times are shown as "----" rather than left blank.
            Attendance_Report day = days.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.txtBookingDateTitle_)).setText(day.getDate());
            ((TextView) row.findViewById(R.id.txtPunchInText)).setText(day.getInTime().equals("") ? "----" : day.getInTime());
            ((TextView) row.findViewById(R.id.txtPunchOutText)).setText(day.getOutTime().equals("") ? "----" : day.getOutTime());
            TextView status = row.findViewById(R.id.txtAbbriviation);
            status.setText(day.getAbbriviation());
            // parseColor throws on colour text it cannot read. The catch leaves the status with
            // whatever background the recycled row already had.
            try {
                status.setBackgroundColor(Color.parseColor(day.getTextColorToShow()));
            } catch (Exception e) {
            }
            // The remark icon in the row layout is always hidden on this screen.
            row.findViewById(R.id.imgUserRemarkAtAttendance).setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            // Matches the filtered list, so an empty filter result draws no rows.
            return days.size();
        }
    }

}

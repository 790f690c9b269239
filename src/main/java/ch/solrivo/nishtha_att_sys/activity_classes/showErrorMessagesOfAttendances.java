/*
 * Builds, each time the screen is created, a list of colleague-attendance rows whose problem
 * column holds text. Each row shows its number, the colleague's number and message, and its date
 * and time. Then the rows still at N or Y are marked S. The query ignores isSeen, so rows already
 * marked S keep showing here. The inner adapter reads errorList from the activity, so setErrorList
 * runs before the adapter is set and before txtNoFound is decided.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.ErrorListModleClass;
import ch.solrivo.nishtha_att_sys.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened from the problem badge of Upload_Data. Lists the colleague attendances the server
 * refused for good: the uploaders stamp such a row with the server message in problem and isSeen
 * "N". The badge counts rows whose isSeen is "N" or "Y", so the rows shown here are marked "S"
 * (shown): the badge falls when Upload_Data resumes, and the messages stay listed here.
 */
public class showErrorMessagesOfAttendances extends AppCompatActivity {

    Toolbar toolBar;
    RecyclerView recyclerViewForErrorList;
    TextView txtNoFound;
    DatabaseHandler databaseHandler;
    /**
     * Filled in place by setErrorList; the adapter holds no copy and shows whatever this list
     * contains.
     */
    List<ErrorListModleClass> errorList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.show_error_messages_of_attendances);
        toolBar = findViewById(R.id.toolbarr);
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("UPLOAD PROBLEMS");
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);
        txtNoFound = findViewById(R.id.txtNoFound);
        recyclerViewForErrorList = findViewById(R.id.recyclerViewForErrorList);
        recyclerViewForErrorList.setLayoutManager(new LinearLayoutManager(this));
        databaseHandler = new DatabaseHandler(this);

        setErrorList();
        recyclerViewForErrorList.setAdapter(new ErrorListAdapter());
        // Decided once here; nothing refreshes the list or this text while the screen is open.
        txtNoFound.setVisibility(errorList.isEmpty() ? View.VISIBLE : View.GONE);

        ContentValues contentValues = new ContentValues();
        contentValues.put("isSeen", "S");
        // Only rows with problem text and isSeen N or Y change. Rows already at S and rows without
        // a problem keep their value, so a second opening updates nothing new.
        databaseHandler.updateIntoIntoDB("colligue_attendance_table", contentValues, " ifnull(problem,'') != '' and isSeen in ('N','Y') ");
    }

    /**
     * Newest first. The colleague's number (mobile or Aadhaar) tells the rows apart.
     */
    public void setErrorList() {
        // Cleared first so a second call does not append duplicates to the list the adapter shows.
        errorList.clear();
        Cursor cursor = null;
        try {
            // ifnull turns a null problem into '', so null and empty problems are both left out.
            // dateTime joins date and in_time with a space: date D and in_time T give "D T", and
            // both null give a single space.
            cursor = databaseHandler.getInfoFromDB("select id, ifnull(atten_type,'') as atten_type, problem, ifnull(date,'')||' '||ifnull(in_time,'') as dateTime," +
                    " ifnull(coligue_mobile_number,'') as mobile from colligue_attendance_table where ifnull(problem,'') != '' order by id desc");
            // moveToFirst returns false on an empty result, leaving errorList empty and the
            // no-data text visible.
            if (cursor.moveToFirst()) {
                do {
                    errorList.add(new ErrorListModleClass(cursor.getString(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("atten_type")),
                            cursor.getString(cursor.getColumnIndex("problem")), cursor.getString(cursor.getColumnIndex("dateTime")),
                            cursor.getString(cursor.getColumnIndex("mobile"))));
                } while (cursor.moveToNext());
            }
        } finally {
            // The finally block closes the cursor even when a getString call throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Returning true marks the up press as handled instead of passing it on to the
            // superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class ErrorListAdapter extends RecyclerView.Adapter<ErrorListAdapter.MyViewHolder> {

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtSrno, txtMessage, txtEdate;

            public MyViewHolder(View view) {
                super(view);
                txtSrno = view.findViewById(R.id.txtSrno);
                txtMessage = view.findViewById(R.id.txtMessage);
                txtEdate = view.findViewById(R.id.txtEdate);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_for_notification_list, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            ErrorListModleClass error = errorList.get(position);
            // Serial numbers are 1-based positions, so the first (newest) row shows 1.
            holder.txtSrno.setText(String.valueOf(position + 1));
            // Every row comes from the colleague table (atten_type "4").
            holder.txtMessage.setText("Colleague attendance of " + error.getMobileNumber() + ": " + error.getMessage());
            holder.txtEdate.setText(error.getDate());
        }

        @Override
        public int getItemCount() {
            return errorList.size();
        }
    }
}

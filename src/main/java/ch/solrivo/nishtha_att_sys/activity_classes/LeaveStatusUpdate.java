package ch.solrivo.nishtha_att_sys.activity_classes;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.R;
import ch.solrivo.nishtha_att_sys.WebservicePackage.LeaveStatusUpdateWebser;

/**
 * One leave application picked in LeaveApprove (LeaveApproveAdapter passes it in the extras and
 * finishes the list). The approver picks a status from R.array.status and a remark;
 * LeaveStatusUpdateWebser posts them and finishes this screen on success.
 */
public class LeaveStatusUpdate extends AppCompatActivity {

    Toolbar toolBar;
    TextView txtName, txtApplyDate, txtFromDate, txtToDate, txtReason, txtUserRemark;
    Spinner spinStatus;
    EditText edtRemark;
    CheckBox chkUnpaid;
    Button btnSubmit;
    String[] statusArray;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.leave_status_update);
        toolBar = findViewById(R.id.toolbarr);
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("LEAVE REQUEST");
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);

        txtName = findViewById(R.id.txtName);
        txtApplyDate = findViewById(R.id.txtApplyDate);
        txtFromDate = findViewById(R.id.txtFromDate);
        txtToDate = findViewById(R.id.txtToDate);
        txtReason = findViewById(R.id.txtReason);
        txtUserRemark = findViewById(R.id.txtUserRemark);
        spinStatus = findViewById(R.id.spinStatus);
        edtRemark = findViewById(R.id.edtRemark);
        chkUnpaid = findViewById(R.id.chkUnpaid);
        btnSubmit = findViewById(R.id.btnSubmit);

        txtName.setText(getIntent().getStringExtra("name"));
        txtApplyDate.setText(getIntent().getStringExtra("applydate"));
        txtFromDate.setText(getIntent().getStringExtra("fromdate"));
        txtToDate.setText(getIntent().getStringExtra("todate"));
        txtReason.setText(getIntent().getStringExtra("reason"));
        txtUserRemark.setText(getIntent().getStringExtra("user_remark"));

        statusArray = getResources().getStringArray(R.array.status);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, statusArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinStatus.setAdapter(spinnerArrayAdapter);
        // The list shows the current status as a word (Pending, Approved/Approve,
        // Rejected/Reject, any case); the spinner starts on the matching entry.
        String currentStatus = getIntent().getStringExtra("statusss");
        for (int i = 0; i < statusArray.length; i++) {
            if (currentStatus != null && statusArray[i].toLowerCase().startsWith(currentStatus.toLowerCase())) {
                spinStatus.setSelection(i);
                break;
            }
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cstatus is the chosen word, the same words the list reads as cstatus. No image
                // is attached here, so ba1 goes empty.
                new LeaveStatusUpdateWebser(LeaveStatusUpdate.this, getIntent().getStringExtra("lid"), getIntent().getStringExtra("emp_id"),
                        statusArray[spinStatus.getSelectedItemPosition()], edtRemark.getText().toString().trim(), "",
                        chkUnpaid.isChecked() ? "1" : "0").execute();
            }
        });
    }

    /**
     * LeaveApproveAdapter finished the list before opening this screen, so leaving by Back, the
     * toolbar arrow or a successful update (LeaveStatusUpdateWebser calls finish) opens it again,
     * freshly loaded.
     */
    @Override
    public void finish() {
        startActivity(new Intent(this, LeaveApprove.class));
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

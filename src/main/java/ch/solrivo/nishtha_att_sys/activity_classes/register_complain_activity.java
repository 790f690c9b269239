/*
 * Loads complaint reasons with fetch 92 into a spinner, then on submit sends the chosen reason's
 * id and the trimmed complaint text with fetch 93. complainReasonList is shared between the two
 * steps: the spinner labels are built from it in order, so the selected position picks the
 * matching reason id. The result toast shows the server message.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.ModleClasses.Coligue_reason_model;
import ch.solrivo.nishtha_att_sys.R;

import java.util.ArrayList;

/**
 * Complaint form opened from AboutUs (only when online): a reason from fetch 92 and the text of
 * the complaint, sent with fetch 93.
 */
public class register_complain_activity extends AppCompatActivity {
    Toolbar toolBar;
    Spinner spnComplainReason;
    EditText edtComplainRemark;
    /**
     * Starts empty so submitComplain can tell when no reasons have arrived, either because fetch
     * 92 has not finished or because it returned none.
     */
    ArrayList<Coligue_reason_model> complainReasonList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.register_complain);
        toolBar = findViewById(R.id.toolbarr);
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("REGISTER COMPLAINT");
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);

        spnComplainReason = findViewById(R.id.spnComplainReason);
        edtComplainRemark = findViewById(R.id.edtComplainRemark);

        new AsyncToGetData(register_complain_activity.this, 92) {
            @Override
            protected void onPostExecute(String s) {
                // reasonList is read after super.onPostExecute returns; an empty one leaves the
                // spinner with no items, and submitting then stops at the first check.
                super.onPostExecute(s);
                // The spinner positions index complainReasonList when the form is submitted.
                complainReasonList = reasonList;
                ArrayList<String> reasonNames = new ArrayList<>();
                for (Coligue_reason_model reason : complainReasonList) {
                    reasonNames.add(reason.getReasonName());
                }
                spnComplainReason.setAdapter(new ArrayAdapter<>(register_complain_activity.this, android.R.layout.simple_spinner_dropdown_item, reasonNames));
            }
        }.execute();
    }

    /**
     * Set as android:onClick of the submit button. On success the form closes.
     */
    public void submitComplain(View view) {
        // Checked first because get() on an empty list would throw; this also covers a tap made
        // before fetch 92 has finished.
        if (complainReasonList.isEmpty()) {
            Toast.makeText(this, "No complaint reason available", Toast.LENGTH_SHORT).show();
        } else if (edtComplainRemark.getText().toString().trim().equals("")) {
            // Reached when the remark is empty after trimming, so a remark of only spaces is
            // refused too.
            Toast.makeText(this, "Please describe your complaint", Toast.LENGTH_SHORT).show();
        } else {
            new AsyncToGetData(register_complain_activity.this, 93) {
                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // A null response is treated as no answer from the server; the form stays open
                    // so it can be sent again.
                    if (response == null) {
                        Toast.makeText(register_complain_activity.this, "Server is not responding", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(register_complain_activity.this, message, Toast.LENGTH_SHORT).show();
                    // Only the exact string "true" closes the form; otherwise the message toast is
                    // the only feedback and the input stays for another try.
                    if (response.equals("true")) {
                        finish();
                    }
                }
            }.execute(complainReasonList.get(spnComplainReason.getSelectedItemPosition()).getReasonId(), edtComplainRemark.getText().toString().trim());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows one subordinate's profile. The name comes from the intent extra right away. Mobile,
 * designation, department, employee type, office and photo come from the JSON that fetch 90
 * returns for the empid extra. The anonymous AsyncToGetData subclass reads the inherited response
 * field after super.onPostExecute and fills the views from it.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.R;

import com.squareup.picasso.Picasso;

import org.json.JSONObject;

/**
 * Profile of one subordinate, opened from Sub_Ordinates_Attendance_Report with the extras "name"
 * and "empid" (lower-case id). The name is shown at once; the rest comes from fetch 90.
 */
public class ViewSubordinateProfile extends AppCompatActivity {
    Toolbar toolBar;
    ImageView imgViewForProfilePic;
    TextView txtName, txtMobile, txtDesignation, txtDepartment, txtEmpType, txtOffice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.view_subordinate_profile);
        toolBar = findViewById(R.id.toolbarr);
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("PROFILE");
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);

        imgViewForProfilePic = findViewById(R.id.imgViewForProfilePic);
        txtName = findViewById(R.id.txtName);
        txtMobile = findViewById(R.id.txtMobile);
        txtDesignation = findViewById(R.id.txtDesignation);
        txtDepartment = findViewById(R.id.txtDepartment);
        txtEmpType = findViewById(R.id.txtEmpType);
        txtOffice = findViewById(R.id.txtOffice);
        // A missing "name" extra gives null, which setText shows as an empty field.
        txtName.setText(getIntent().getStringExtra("name"));

        // The empid extra is the single argument passed to execute, so it is the value fetch 90
        // runs with.
        new AsyncToGetData(ViewSubordinateProfile.this, 90) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A null response leaves only the name on screen.
                if (response != null) {
                    // Any JSON error, such as a missing key, lands in the catch below. Fields set
                    // before the failing key keep their new text: with no "designation" key, only
                    // the mobile number is filled.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The status is compared as the string "true"; any other value shows the
                        // server's message instead.
                        if (jsonObject.getString("status").equals("true")) {
                            txtMobile.setText(jsonObject.getString("mobile_one"));
                            txtDesignation.setText(jsonObject.getString("designation"));
                            txtDepartment.setText(jsonObject.getString("department"));
                            txtEmpType.setText(jsonObject.getString("emptype"));
                            txtOffice.setText(jsonObject.getString("office_name"));
                            // Picasso rejects an empty path, so "" keeps the placeholder.
                            if (!jsonObject.getString("profilePic").equals("")) {
                                // Picasso loads the URL in the background and keeps the
                                // placeholder drawable in the view until the image arrives.
                                Picasso.with(ViewSubordinateProfile.this).load(jsonObject.getString("profilePic"))
                                        .placeholder(getResources().getDrawable(R.drawable.no_profile_pic_available_)).into(imgViewForProfilePic);
                            }
                        } else {
                            Toast.makeText(ViewSubordinateProfile.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Errors are only printed, so a bad response leaves the screen partly
                        // filled with no message to the user.
                        e.printStackTrace();
                    }
                }
            }
        }.execute(getIntent().getStringExtra("empid"));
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

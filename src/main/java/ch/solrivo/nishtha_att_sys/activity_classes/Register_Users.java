package ch.solrivo.nishtha_att_sys.activity_classes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.BackgroundWorks.SmsReceiver;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.R;
import ch.solrivo.nishtha_att_sys.camera.FaceTrackerActivity;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Sign-up of a new user (LoginIntoApp) and, with the extra "update", the profile update of the
 * user or of one of the subordinates (Drawer). Sign-up ends with the OTP sent to the new mobile
 * number; the user then logs in from the login screen.
 *
 * The photo is taken by FaceTrackerActivity, which does not return a result: this screen finishes
 * when it opens the camera, and the camera starts it again. The typed form waits in the
 * temp_shared preferences (Name, Last_Name, loginId, password, conf_password, the chosen
 * designation, emp_type, department, dist, office and gender, and emp_id for the profile being
 * updated), and the photo path comes back in temp_image.
 * Register_Subordinates uses the same form.
 */
public class Register_Users extends AppCompatActivity {

    /**
     * The same callback as LoginIntoApp.SmsListener, so SmsReceiver.bindListener takes it.
     */
    public interface SmsListener extends LoginIntoApp.SmsListener {
    }

    Toolbar toolBar;
    DatabaseHandler databaseHandler;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    EditText edtFirstName, edtLastName, edtMobileNumber, edtPassword, edtConfPassword, edtOTP;
    RadioButton rbtnMale, rbtnFemale;
    ImageView imgViewUserPhoto;
    LinearLayout lnrForUpdate, lnrPassword;
    Spinner spinEmployee, spinDesignation, spinEmpType, spinDepartment, spinDist, spinOffice;
    Dialog dialogForOTP;
    boolean isUpdate;
    /**
     * Back from the camera, the first record loaded in update mode keeps the typed text, the
     * choices and the new photo instead of the server's.
     */
    boolean isCommingFromFaceTrack;
    /**
     * Base64 JPEG of the photo; "" until one is taken (or loaded in update mode).
     */
    String binaryImage = "";
    /**
     * The district the office spinner was last filled for.
     */
    String officeDistId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.register_users);
        toolBar = findViewById(R.id.toolbarr);
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("REGISTRATION");
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);

        databaseHandler = new DatabaseHandler(this);
        sharedPreferences = getSharedPreferences("temp_shared", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        edtMobileNumber = findViewById(R.id.edtMobileNumber);
        edtPassword = findViewById(R.id.edtPassword);
        edtConfPassword = findViewById(R.id.edtConfPassword);
        rbtnMale = findViewById(R.id.rbtnMale);
        rbtnFemale = findViewById(R.id.rbtnFemale);
        imgViewUserPhoto = findViewById(R.id.imgViewUserPhoto);
        lnrForUpdate = findViewById(R.id.lnrForUpdate);
        lnrPassword = findViewById(R.id.lnrPassword);
        spinEmployee = findViewById(R.id.spinEmployee);
        spinDesignation = findViewById(R.id.spinDesignation);
        spinEmpType = findViewById(R.id.spinEmpType);
        spinDepartment = findViewById(R.id.spinDepartment);
        spinDist = findViewById(R.id.spinDist);
        spinOffice = findViewById(R.id.spinOffice);

        isUpdate = getIntent().hasExtra("update");
        // The camera always hands "which" back. Without it this is a fresh start, and nothing of
        // an earlier form may come back.
        isCommingFromFaceTrack = getIntent().hasExtra("which");
        if (!isCommingFromFaceTrack) {
            editor.putString("temp_image", "");
            editor.putString("Name", "");
            editor.putString("Last_Name", "");
            editor.putString("loginId", "");
            editor.putString("password", "");
            editor.putString("conf_password", "");
            editor.putString("emp_id", "");
            editor.commit();
        }
        edtFirstName.setText(sharedPreferences.getString("Name", ""));
        edtLastName.setText(sharedPreferences.getString("Last_Name", ""));
        edtMobileNumber.setText(sharedPreferences.getString("loginId", ""));
        edtPassword.setText(sharedPreferences.getString("password", ""));
        edtConfPassword.setText(sharedPreferences.getString("conf_password", ""));
        showPhoto(sharedPreferences.getString("temp_image", ""));

        // Master tables filled by get_Master_Info at first start; ids are aliased _id for the adapter.
        fillSpinner(spinDesignation, "select designation_id as _id, designation_name as name from Designation");
        fillSpinner(spinEmpType, "select emp_type_id as _id, emp_type_name as name from Emp_Type");
        fillSpinner(spinDepartment, "select depart_id as _id, depart_name as name from Department");
        fillSpinner(spinDist, "select dist_id as _id, dist_name as name from District");
        spinDist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A record load fills the offices itself and selects its office; the callback of
                // that district selection comes later and must not reset it.
                if (!selectedId(spinDist).equals(officeDistId)) {
                    fillOffices(selectedId(spinDist), "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        if (isCommingFromFaceTrack) {
            showChoices(sharedPreferences.getString("designation", ""), sharedPreferences.getString("emp_type", ""),
                    sharedPreferences.getString("department", ""), sharedPreferences.getString("dist", ""),
                    sharedPreferences.getString("office", ""), sharedPreferences.getString("gender", ""));
        }

        if (isUpdate) {
            getSupportActionBar().setTitle("UPDATE PROFILE");
            lnrForUpdate.setVisibility(View.VISIBLE);
            // Login asks only for the mobile number, and most records (every subordinate's) have
            // no password: the record's own, loaded into the hidden fields, goes back unchanged.
            lnrPassword.setVisibility(View.GONE);
            fillSpinner(spinEmployee, "select emp_id as _id, office_id, name || ' (Myself)' as name from user_detail where is_logined = 'Y'"
                    + " union all select emp_id, office_id, ifnull(sub_ord_first_name,'') || ' ' || ifnull(sub_ord_last_name,'') || ' ' || ifnull(sub_ord_mob_number,'') from sub_ordinates");
            selectById(spinEmployee, sharedPreferences.getString("emp_id", ""));
            // Also called for the first selection once the spinner is laid out.
            spinEmployee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    loadRecord();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes over from LoginIntoApp's listener while this screen is in front. The app hash at
        // the end of a retriever SMS may hold digits, so only the first group of digits is used.
        SmsReceiver.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                Matcher matcher = Pattern.compile("\\d{4,}").matcher(messageText);
                if (dialogForOTP != null && dialogForOTP.isShowing() && matcher.find()) {
                    edtOTP.setText(matcher.group());
                    verifyOTP();
                }
            }
        });
    }

    public String which() {
        return "sign_up";
    }

    public boolean isFrontCamera() {
        return true;
    }

    public void fillSpinner(Spinner spinner, String query) {
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item,
                databaseHandler.getInfoFromDB(query), new String[]{"name"}, new int[]{android.R.id.text1}, 0);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * The _id of the selected row, or "" when the spinner is empty.
     */
    public String selectedId(Spinner spinner) {
        Cursor cursor = (Cursor) spinner.getSelectedItem();
        return cursor == null ? "" : cursor.getString(0);
    }

    public void selectById(Spinner spinner, String id) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((Cursor) spinner.getItemAtPosition(i)).getString(0).equals(id)) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    public void fillOffices(String distId, String officeId) {
        officeDistId = distId;
        fillSpinner(spinOffice, "select offc_id as _id, off_name as name from office_tbl where dist_id = " + DatabaseUtils.sqlEscapeString(distId));
        selectById(spinOffice, officeId);
    }

    /**
     * Shows the form's choices: designation, employee type, department, district, its office, and
     * gender ("F" or "M").
     */
    public void showChoices(String designationId, String empTypeId, String departmentId, String distId, String officeId, String gender) {
        rbtnFemale.setChecked(gender.equals("F"));
        rbtnMale.setChecked(!rbtnFemale.isChecked());
        selectById(spinDesignation, designationId);
        selectById(spinEmpType, empTypeId);
        selectById(spinDepartment, departmentId);
        selectById(spinDist, distId);
        fillOffices(selectedId(spinDist), officeId);
    }

    /**
     * The photo is sent as JPEG quality 50, as the validation screen sends its selfie.
     */
    public void showPhoto(String path) {
        File file = new File(path);
        if (!path.equals("") && file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            binaryImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            imgViewUserPhoto.setImageBitmap(bitmap);
        }
    }

    public void takePhoto(View view) {
        editor.putString("Name", edtFirstName.getText().toString().trim());
        editor.putString("Last_Name", edtLastName.getText().toString().trim());
        editor.putString("loginId", edtMobileNumber.getText().toString().trim());
        editor.putString("password", edtPassword.getText().toString().trim());
        editor.putString("conf_password", edtConfPassword.getText().toString().trim());
        editor.putString("designation", selectedId(spinDesignation));
        editor.putString("emp_type", selectedId(spinEmpType));
        editor.putString("department", selectedId(spinDepartment));
        editor.putString("dist", selectedId(spinDist));
        editor.putString("office", selectedId(spinOffice));
        editor.putString("gender", rbtnFemale.isChecked() ? "F" : "M");
        editor.putString("emp_id", selectedId(spinEmployee));
        editor.commit();
        Intent intent = new Intent(this, FaceTrackerActivity.class);
        intent.putExtra("isRegistration", true);
        intent.putExtra("which", which());
        intent.putExtra("Name", edtFirstName.getText().toString().trim());
        intent.putExtra("Last_Name", edtLastName.getText().toString().trim());
        // The photo file is named after loginId (sign_up) or name_for_photo (subordinate).
        intent.putExtra("loginId", edtMobileNumber.getText().toString().trim());
        intent.putExtra("name_for_photo", edtMobileNumber.getText().toString().trim());
        intent.putExtra("password", edtPassword.getText().toString().trim());
        intent.putExtra("conf_password", edtConfPassword.getText().toString().trim());
        if (isUpdate) {
            intent.putExtra("update", "");
        }
        intent.putExtra("isFrontCamera", isFrontCamera());
        // The camera puts these back when it closes.
        intent.putExtra("current_brightness", Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        intent.putExtra("isAutoBrightnessOn", Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
        startActivity(intent);
        finish();
    }

    /**
     * The values every submit sends, in the order of task codes 72, 74 and 75; the last one,
     * the employee being updated, is read by 74 only.
     */
    public String[] formValues() {
        return new String[]{edtFirstName.getText().toString().trim(), edtLastName.getText().toString().trim(),
                edtMobileNumber.getText().toString().trim(), edtPassword.getText().toString().trim(), binaryImage,
                rbtnFemale.isChecked() ? "F" : "M", selectedId(spinDesignation), selectedId(spinEmpType),
                selectedId(spinDepartment), selectedId(spinDist), selectedId(spinOffice), selectedId(spinEmployee)};
    }

    public void submitUserDetail(View view) {
        String err_msg = "";
        if (edtFirstName.getText().toString().trim().equals("")) {
            err_msg = "Enter first name";
        } else if (edtLastName.getText().toString().trim().equals("")) {
            err_msg = "Enter last name";
        } else if (edtMobileNumber.getText().toString().trim().length() != 10) {
            err_msg = "Enter 10 digit mobile number";
        } else if (lnrPassword.getVisibility() == View.VISIBLE && edtPassword.getText().toString().trim().equals("")) {
            err_msg = "Enter password";
        } else if (lnrPassword.getVisibility() == View.VISIBLE && !edtPassword.getText().toString().trim().equals(edtConfPassword.getText().toString().trim())) {
            err_msg = "Password and confirm password do not match";
        } else if (binaryImage.equals("")) {
            err_msg = "Take the photo";
        } else if (selectedId(spinOffice).equals("")) {
            err_msg = "Select office";
        }
        if (err_msg.equals("")) {
            sendForm();
        } else {
            Toast.makeText(this, err_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sign-up: the mobile number must be new (70), then the form goes (72) and the server sends the
     * OTP. Update: the mobile number must not belong to another employee (71), then the form goes
     * (74).
     */
    public void sendForm() {
        new AsyncToGetData(this, isUpdate ? 71 : 70) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (response == null) {
                    Toast.makeText(Register_Users.this, "Problem to connect server", Toast.LENGTH_SHORT).show();
                } else if (response.equals("true")) {
                    Toast.makeText(Register_Users.this, message, Toast.LENGTH_SHORT).show();
                } else if (isUpdate) {
                    updateDetail();
                } else {
                    signUp();
                }
            }
        }.execute(edtMobileNumber.getText().toString().trim(), selectedId(spinEmployee));
    }

    public void signUp() {
        // Listens for the OTP SMS for the next five minutes.
        SmsRetriever.getClient(this).startSmsRetriever();
        new AsyncToGetData(this, 72) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (response != null) {
                    Toast.makeText(Register_Users.this, message, Toast.LENGTH_SHORT).show();
                    if (response.equals("true")) {
                        showOTPDialog();
                    }
                }
            }
        }.execute(formValues());
    }

    public void showOTPDialog() {
        dialogForOTP = new Dialog(this);
        dialogForOTP.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForOTP.setCancelable(false);
        dialogForOTP.setContentView(R.layout.layout_for_otp_detection);
        edtOTP = dialogForOTP.findViewById(R.id.edtOTP);
        Button btnVerify = dialogForOTP.findViewById(R.id.btnVerify);
        Button btnCancel = dialogForOTP.findViewById(R.id.btnCancel);
        Button btnResend = dialogForOTP.findViewById(R.id.btnResendOTP);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogForOTP.dismiss();
            }
        });
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edtOTP.getText().toString().trim().equals("")) {
                    verifyOTP();
                } else {
                    Toast.makeText(Register_Users.this, "Please enter OTP", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncToGetData(Register_Users.this, 46) {
                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        try {
                            Toast.makeText(Register_Users.this, new JSONObject(response).getString("message"), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                }.execute(edtMobileNumber.getText().toString().trim());
            }
        });
        dialogForOTP.show();
    }

    /**
     * A verified OTP completes the registration; back on the login screen the user logs in with
     * the new mobile number.
     */
    public void verifyOTP() {
        new AsyncToGetData(this, 73) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (response != null) {
                    Toast.makeText(Register_Users.this, message, Toast.LENGTH_SHORT).show();
                    if (response.equals("true")) {
                        dialogForOTP.dismiss();
                        finish();
                    }
                }
            }
        }.execute(edtMobileNumber.getText().toString().trim(), edtOTP.getText().toString().trim());
    }

    public void updateDetail() {
        new AsyncToGetData(this, 74) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (response != null) {
                    Toast.makeText(Register_Users.this, message, Toast.LENGTH_SHORT).show();
                    if (response.equals("true")) {
                        finish();
                    }
                }
            }
        }.execute(formValues());
    }

    /**
     * Fills the form with the registration record of the employee chosen in spinEmployee (task 45).
     */
    public void loadRecord() {
        Cursor employee = (Cursor) spinEmployee.getSelectedItem();
        new AsyncToGetData(this, 45) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    JSONObject record = new JSONObject(response);
                    if (!isCommingFromFaceTrack) {
                        edtFirstName.setText(record.getString("fname"));
                        edtLastName.setText(record.getString("lname"));
                        edtMobileNumber.setText(record.getString("mobile_one"));
                        edtPassword.setText(record.getString("andr_pass"));
                        edtConfPassword.setText(record.getString("andr_pass"));
                        showChoices(record.getString("designation_id"), record.getString("emp_type_id"), record.getString("dptid"),
                                record.getString("district_id"), record.getString("emp_ofcid"), record.getString("gander"));
                    }
                    // Leaving the camera without a shot hands back an empty temp_image.
                    if (!isCommingFromFaceTrack || binaryImage.equals("")) {
                        binaryImage = userImageBase64 == null ? "" : userImageBase64;
                        if (!binaryImage.equals("")) {
                            byte[] imageBytes = Base64.decode(binaryImage, Base64.DEFAULT);
                            imgViewUserPhoto.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
                        } else {
                            imgViewUserPhoto.setImageResource(R.drawable.no_profile_pic_available_);
                        }
                    }
                    isCommingFromFaceTrack = false;
                } catch (Exception e) {
                    Toast.makeText(Register_Users.this, "Record not found", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute(employee.getString(0), employee.getString(1));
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

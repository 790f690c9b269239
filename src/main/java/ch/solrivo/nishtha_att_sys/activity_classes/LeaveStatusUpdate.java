package ch.solrivo.nishtha_att_sys.activity_classes;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.R;
import ch.solrivo.nishtha_att_sys.WebservicePackage.LeaveStatusUpdateWebser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * One leave application picked in LeaveApprove (LeaveApproveAdapter passes it in the extras and
 * finishes the list). The approver picks a status from R.array.status, a remark and, if any, a
 * photo of the approval letter; LeaveStatusUpdateWebser posts them and finishes this screen on
 * success.
 */
public class LeaveStatusUpdate extends AppCompatActivity {

    Toolbar toolBar;
    TextView txtName, txtApplyDate, txtFromDate, txtToDate, txtReason, txtUserRemark;
    Spinner spinStatus;
    EditText edtRemark;
    CheckBox chkUnpaid;
    Button btnSubmit;
    ImageView imgViewLetter;
    String[] statusArray;
    /**
     * Base64 JPEG of the approval letter, sent as ba1; "" while none is attached.
     */
    String letterBase64 = "";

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
        imgViewLetter = findViewById(R.id.imgViewLetter);
        imgViewLetter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera_Or_Gallery_For_Taking_Photo();
            }
        });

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
                // cstatus is the chosen word, the same words the list reads as cstatus. Without a
                // letter ba1 goes empty.
                new LeaveStatusUpdateWebser(LeaveStatusUpdate.this, getIntent().getStringExtra("lid"), getIntent().getStringExtra("emp_id"),
                        statusArray[spinStatus.getSelectedItemPosition()], edtRemark.getText().toString().trim(), letterBase64,
                        chkUnpaid.isChecked() ? "1" : "0").execute();
            }
        });
    }

    /**
     * The letter is photographed (the camera's thumbnail, request 101) or picked from the gallery
     * (100), as AttendenceNew takes its pictures.
     */
    public void openCamera_Or_Gallery_For_Taking_Photo() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.open_camera_or_gallery);
        ((TextView) dialog.findViewById(R.id.txtAdharTitle)).setText("Take or choose a photo of the approval letter");
        dialog.findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 101);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select File"), 100);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            Bitmap letter = requestCode == 101 ? (Bitmap) data.getExtras().get("data")
                    : MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            letter.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            letterBase64 = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
            imgViewLetter.setImageBitmap(letter);
        } catch (IOException e) {
            Toast.makeText(this, "The letter could not be read", Toast.LENGTH_SHORT).show();
        }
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

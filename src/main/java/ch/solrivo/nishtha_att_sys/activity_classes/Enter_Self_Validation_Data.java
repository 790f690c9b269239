/*
 * Shows a form where an employee asks for their profile details to be validated. onCreate fills
 * the designation, employee-type, department and district spinners from the local database, then
 * fetches the employee's record and stored photos from the server. When that reply arrives it
 * fills the form and chains a second request that disables every field group the server marks as
 * frozen. The selected district drives the office spinner through file_Office_Spinner, which
 * refills officeArrayList; selectSpinnerItemByValue and submitUserProfileData index into that list
 * by spinner position. The selfie is taken in FaceTrackerActivity and comes back through a new
 * launch intent, ID photos come back through onActivityResult routed by whichPhoto, and
 * submitUserProfileData validates in a fixed order before sending everything as one positional
 * AsyncToGetData call.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.VerhoeffAlgorithm;
import ch.solrivo.nishtha_att_sys.ModleClasses.ZoneModleClass;
import ch.solrivo.nishtha_att_sys.R;
import ch.solrivo.nishtha_att_sys.camera.FaceTrackerActivity;

import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Holds all form state in fields that several callbacks share. The two boolean flags and
 * whichPhoto decide how server replies and camera results are merged into the form, so their order
 * of setting matters.
 */
public class Enter_Self_Validation_Data extends AppCompatActivity {


    /**
     * edtUserPassword is hidden in onCreate but is still filled from the server record and
     * forwarded to FaceTrackerActivity.
     */
    EditText edtUserFirstName , edtUserLastName, edtMobileNumberr , edtMobileNumberrOptional , edtUserPassword
            , edtAdhar,edtOtherIdentityTypeNumber;
    /**
     * isCommingForFaceTrack is set when this launch carries a photo from the face tracker, and it
     * stops the server selfie from replacing that photo. isCommingFromCameraByTakingAdharImage is
     * set once the user picks camera or gallery, and it makes a later record reply skip filling
     * the form, so fresh input is not overwritten.
     */
    boolean isCommingForFaceTrack=false,isCommingFromCameraByTakingAdharImage=false;
    Button btnAdhar,btnOtherIdentityTypePhoto;
    LinearLayout lnrInfoPersonal,lnrForAdharIdInfo,lnrForotheridInfo;
    RadioButton rbtnMale,rbtnFemale,rdbYes,rdbNo;
    RadioGroup rdGroupForAdharIdInfoYesOrNo;
    TextInputLayout txtInputLayoutAdharNumber__,txtInputLayoutotherIdentityNumber;
    Spinner spinDesignation,spinEmpType,spinDepartment,spinDist,spinOffice,spnForIdProof;
    /**
     * Each cursor that is handed to its SimpleCursorAdapter stays open while the spinner displays
     * it, and its _id column supplies the item ids used for selection and submission.
     */
    SimpleCursorAdapter adapterforDesination,adapterforEmpType,adapterforDepart,adapterforDistrict,adapterforBlock
            ,adapterforOfficeType;
    Cursor cursorForDesignation,cursorForEmpType,cursorForDepart,cursorForDistrictData,cursorForBlockData,cursorForOfficeType;
    Toolbar toolBar;
    TextView txtDob , txtIctId,txtNodleOfficerName,txtSelectedOfficeName;
    ImageView imgViewSelfPhoto,imgViewForAdharPhoto,imgViewForotherIdentity_ProofImage;

    DatabaseHandler databaseHandler;
    String username="";
    /**
     * Base64 JPEG of the Aadhaar photo and of the other ID photo. They come from the server or the
     * camera or gallery, and an empty string means no photo yet, which isValidIdProof rejects.
     */
    String binaryImageAdhar="", binaryOtherIdImage="";
    /**
     * True only after the text watcher has seen exactly 12 characters that pass
     * validateAadharNumber; any other length resets it to false.
     */
    boolean isValidAdhar=false;
    String officeId="";

    /**
     * imagePath is the selfie file named by the face tracker. binaryImageSelfi is the Base64
     * selfie, taken from that file or from the server, and submission needs it to be non-empty.
     */
    String imagePath="", binaryImageSelfi="";
    /**
     * 0 until a photo dialog is opened, so onActivityResult ignores results while it is 0. The
     * value is kept after a result arrives and is replaced only by the next dialog.
     */
    int whichPhoto=0;
    /**
     * District id taken from the server record. The district listener compares the selection with
     * it to avoid rebuilding the office list, and clears it after the first mismatch.
     */
    public String distId="";
    /**
     * Parallel to the office spinner: position i of the spinner shows officeArrayList.get(i), so
     * the list and the adapter must always be rebuilt together.
     */
    ArrayList<ZoneModleClass> officeArrayList =new ArrayList<>();



    /**
     * Gives a yes or no result for whichever ID kind is chosen. For Aadhaar it needs non-empty
     * text and the field isValidAdhar (the boolean field, not this method); for the other kind it
     * needs only non-empty text. Unlike isValidIdProof, it does not check that a photo exists.
     */
    public boolean isValidAdhar()
    {
        boolean isValid=false;
        if(rdbYes.isChecked()) {
            if (!edtAdhar.getText().toString().trim().equals("") && isValidAdhar) {
                isValid = true;
            }
        }else{
            if (!edtOtherIdentityTypeNumber.getText().toString().trim().equals("") ) {
                isValid = true;
            }
        }
        return isValid;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The theme is set before setContentView, so the inflated layout and the toolbar set as
        // action bar below use the no-action-bar style.
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.activity_user__profile_for_validate_self);

        txtSelectedOfficeName=findViewById(R.id.txtSelectedOfficeName);
        txtInputLayoutAdharNumber__=findViewById(R.id.txtInputLayoutAdharNumber__);
        lnrForAdharIdInfo=findViewById(R.id.lnrForAdharIdInfo);
        lnrForotheridInfo=findViewById(R.id.lnrForotheridInfo);
        rdGroupForAdharIdInfoYesOrNo=findViewById(R.id.rdGroupForAdharIdInfoYesOrNo);
        txtInputLayoutotherIdentityNumber=findViewById(R.id.txtInputLayoutotherIdentityNumber);
        btnOtherIdentityTypePhoto = findViewById(R.id.btnOtherIdentityTypePhoto);
        // Opens the camera-or-gallery dialog for the other ID photo; any type other than "adhar"
        // makes whichPhoto 3.
        btnOtherIdentityTypePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera_Or_Gallery_For_Taking_Photo("other_id_photo");
            }
        });
        // Shows only one ID section at a time. It reads rdbYes, which is looked up later in
        // onCreate; the listener runs only on later check changes, including the ones the server
        // record makes.
        rdGroupForAdharIdInfoYesOrNo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(rdbYes.isChecked()){
                    lnrForAdharIdInfo.setVisibility(View.VISIBLE);
                    lnrForotheridInfo.setVisibility(View.GONE);
                }else{
                    lnrForAdharIdInfo.setVisibility(View.GONE);
                    lnrForotheridInfo.setVisibility(View.VISIBLE);
                }
            }
        });

        toolBar = (Toolbar) findViewById(R.id.toolbarr);
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("ASK FOR VALIDATE");

        lnrInfoPersonal=findViewById(R.id.lnrInfoPersonal);

        databaseHandler=new DatabaseHandler(this);

        imgViewSelfPhoto=findViewById(R.id.imgViewSelfPhoto);
        imgViewForAdharPhoto =findViewById(R.id.imgViewForAdharPhoto);
        txtIctId=findViewById(R.id.txtIctId);
        txtNodleOfficerName=findViewById(R.id.txtNodleOfficerName);

        txtDob=findViewById(R.id.txtDob);

        edtMobileNumberr=findViewById(R.id.edtMobileNumberr);
        edtUserPassword=findViewById(R.id.edtUserPassword);
        // The field stays hidden, but setText still fills it and its text goes to
        // FaceTrackerActivity.
        edtUserPassword.setVisibility(View.GONE);
        edtUserFirstName=findViewById(R.id.edtUserFirstName);
        edtUserLastName=findViewById(R.id.edtUserLastName);
        edtMobileNumberrOptional=findViewById(R.id.edtMobileNumberrOptional);
        edtAdhar=findViewById(R.id.edtAdharNumber);
        edtOtherIdentityTypeNumber = findViewById(R.id.edtOtherIdentityTypeNumber);
        btnAdhar=findViewById(R.id.btnAdhar);

        // Validates the Aadhaar number as the user types, keeping the isValidAdhar field current
        // for both validation methods.
        edtAdhar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Checks the untrimmed length but validates the trimmed text. At any other length
                // the flag drops to false and the error text is left as it was, so an old message
                // can stay visible while the user shortens the number.
                if(edtAdhar.getText().toString().length()==12) {
                    if(validateAadharNumber(edtAdhar.getText().toString().trim())) {
                        txtInputLayoutAdharNumber__.setError("");
                        isValidAdhar = true;
                    }
                    else {
                        txtInputLayoutAdharNumber__.setError("Enter valid aadhar number");
                        isValidAdhar = false;
                    }
                }
                else{
                    isValidAdhar = false;
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        spinDesignation=findViewById(R.id.spinDesignation);
        spinEmpType=findViewById(R.id.spinEmpType);
        spinDepartment=findViewById(R.id.spinDepartment);
        spinDist=findViewById(R.id.spinDist);
        spinOffice=findViewById(R.id.spinOffice);
        spnForIdProof=findViewById(R.id.spnForIdProof);


        // The four cursor spinners are filled here, before the record request starts, so
        // selectSpinnerItemByValue finds their adapters when the reply arrives. The office spinner
        // is filled later, from the district listener or the reply.
        file_Designation_Spinner();
        file_Emp_Type_Spinner();
        file_Depart_Spinner();
        file_District_Spinner();
        imgViewSelfPhoto = (ImageView) findViewById(R.id.imgViewSelfPhoto);
        imgViewForotherIdentity_ProofImage= (ImageView) findViewById(R.id.imgViewForotherIdentity_ProofImage);

        rbtnMale=findViewById(R.id.rbtnMale);
        rbtnFemale=findViewById(R.id.rbtnFemale);

        rdbYes=findViewById(R.id.rdbYes);
        rdbNo=findViewById(R.id.rdbNo);

        txtSelectedOfficeName=findViewById(R.id.txtSelectedOfficeName);

        // Opens the dialog for the Aadhaar photo, which sets whichPhoto to 2.
        btnAdhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openCamera_Or_Gallery_For_Taking_Photo("adhar");

            }
        });

        // The selfie is taken in another activity. The current names, mobile number and password
        // travel with it, and finish() ends this screen, so edits not carried in the extras are
        // lost. A photo comes back only through a new launch with "hasPic" and "photoPath", which
        // onCreate reads below.
        imgViewSelfPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent= new Intent(Enter_Self_Validation_Data.this, FaceTrackerActivity.class);
                intent.putExtra("isRegistration",false);

                intent.putExtra("empId",getIntent().getStringExtra("empId"));
                intent.putExtra("userId",getIntent().getStringExtra("userId"));
                intent.putExtra("empOfficeId",getIntent().getStringExtra("empOfficeId"));
                // Tells the face tracker whether the Play services face detector is usable on this
                // device.
                intent.putExtra("isFaceDetected",isFaceDetected());
                intent.putExtra("which","validate");
                intent.putExtra("Name",edtUserFirstName.getText().toString().trim());
                intent.putExtra("Last_Name",edtUserLastName.getText().toString().trim());
                intent.putExtra("loginId",edtMobileNumberr.getText().toString().trim());
                intent.putExtra("password",edtUserPassword.getText().toString().trim());
                intent.putExtra("conf_password","");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.putExtra("camera","front");
                intent.putExtra("isFrontCamera",true);
                // The screen brightness value and mode go to the face tracker; both helpers return
                // 0 when the setting cannot be read.
                intent.putExtra("current_brightness",getCurrentBrightness());
                intent.putExtra("isAutoBrightnessOn",isAutomaticBrightnessOnOrOff());
                startActivity(intent);
                finish();

            }
        });


        // The request starts before the photo extras are read, but its reply is handled in a
        // callback. isCommingForFaceTrack is set in this same onCreate, before the reply's handler
        // reads it.
        get_My_Record_From_Server();
        if(getIntent().hasExtra("hasPic")){
            if(getIntent().getBooleanExtra("isCommingFromFaceTrack",false)){
                isCommingForFaceTrack=true;
            }
            // A selfie file that exists is re-encoded as JPEG at quality 50 and kept as Base64 for
            // submission. A missing file leaves binaryImageSelfi empty.
            imagePath=getIntent().getStringExtra("photoPath");
            if(!imagePath.equals(""))
            {
                File mFile = new File(imagePath);
                if(mFile.exists())
                {
                    Bitmap myBitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath());
                    ByteArrayOutputStream baos=new ByteArrayOutputStream();
                    myBitmap.compress(Bitmap.CompressFormat.JPEG,50,baos);
                    byte [] b=baos.toByteArray();
                    binaryImageSelfi= Base64.encodeToString(b,Base64.DEFAULT);
                    imgViewSelfPhoto.setImageBitmap(myBitmap);
                }
            }

        }

        // When the district changes, the office list is rebuilt for the new district. The first
        // callback after setup sees an empty distId, so it loads the offices of the first
        // district. After the record sets distId and selects that district, the match skips the
        // reload and keeps the office chosen from the record. Any later change clears distId, so
        // every later selection, even back to that district, reloads.
        spinDist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!distId.equals(((Cursor) spinDist.getSelectedItem()).getString(0))) {
                    distId="";
                    file_Office_Spinner(((Cursor) spinDist.getSelectedItem()).getString(0));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * Two stages. The regex must match the whole string as exactly 12 digits, so "12345678901" or
     * a string with a space fails at once. Only then is the Verhoeff checksum run over the digits.
     */
    public static boolean validateAadharNumber(String aadharNumber){
        Pattern aadharPattern = Pattern.compile("\\d{12}");
        boolean isValidAadhar = aadharPattern.matcher(aadharNumber).matches();
        if(isValidAadhar){
            isValidAadhar = VerhoeffAlgorithm.validateVerhoeff(aadharNumber);
        }
        return isValidAadhar;
    }

    /**
     * Reads the system brightness level; if the setting is missing, the exception is printed and 0
     * is returned.
     */
    public int getCurrentBrightness(){
        int currentScreenBrightness=0;
        try {
            currentScreenBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return currentScreenBrightness;
    }

    /**
     * Returns the Settings SCREEN_BRIGHTNESS_MODE value, where 1 is automatic and 0 is manual. Any
     * read failure is logged and also gives 0.
     */
    public int isAutomaticBrightnessOnOrOff()
    {

        int isOn=0;
        try {
            isOn = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        }
        catch (Exception e)
        {
            Log.d("tag",e.toString());

        }
        return isOn;

    }

    /**
     * Builds a Play services vision face detector only to ask whether it is operational, which is
     * false while the detector's dependencies are not available on the device.
     */
    public boolean isFaceDetected() {

        FaceDetector detector = new FaceDetector.Builder(this)
                .setTrackingEnabled(true)
                .setLandmarkType(FaceDetector.ALL_LANDMARKS)
                .setMode(FaceDetector.ACCURATE_MODE)
                .build();

        if (detector.isOperational()) {
            return true;
        } else {
            return false;
        }
    }




    /**
     * whichPhoto is set as soon as the dialog opens, even if it is then closed without a choice.
     * Camera uses request code 1 and gallery uses 2; onActivityResult treats every code other than
     * 1 as a gallery result.
     */
    public void openCamera_Or_Gallery_For_Taking_Photo(String photoType){

        final Dialog dialog = new Dialog(Enter_Self_Validation_Data.this);
        dialog.setContentView(R.layout.open_camera_or_gallery);

        TextView txtAdharTitle =(TextView)dialog.findViewById(R.id.txtAdharTitle);

        // 2 = aadhaar photo, 3 = other id proof photo; read in onActivityResult
        if(photoType.equals("adhar")){
            whichPhoto=2;
        }
        else{
            whichPhoto=3;
        }

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnCamera = (Button) dialog.findViewById(R.id.btnCamera);
        Button btnGallery=(Button) dialog.findViewById(R.id.btnGallery);

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before leaving for the camera, so a record reply that arrives later does not
                // refill the form.
                isCommingFromCameraByTakingAdharImage=true;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Without an output URI, ACTION_IMAGE_CAPTURE returns only a small thumbnail
                // bitmap in the "data" extra, which onActivityResult reads.
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });

        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The gallery path sets the same flag, with the same effect on a late record
                // reply.
                isCommingFromCameraByTakingAdharImage=true;
                //open Gallery
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select File"), 2);
                dialog.dismiss();
            }
        });


        dialog.show();

    }


    /**
     * The id column is aliased to _id because SimpleCursorAdapter requires a column with that
     * name, and getItemId then returns the district id. Unlike the other three fillers, this one
     * sets the adapter even when the table is empty, so the finally block never closes this
     * cursor.
     */
    public void file_District_Spinner()
    {
        try{

            cursorForDistrictData=databaseHandler.getInfoFromDB("select District.dist_id as _id, District.dist_name as name from District");
            adapterforDistrict = new SimpleCursorAdapter(this,
                    android.R.layout.simple_spinner_item, cursorForDistrictData,
                    new String[] { "name" },
                    new int[] { android.R.id.text1 }, 0);
            adapterforDistrict
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinDist.setAdapter(adapterforDistrict);

        }finally {
            // A cursor handed to its adapter stays open: the spinner reads it as long as it shows it.
            if (cursorForDistrictData!=null && adapterforDistrict==null)
            {
                cursorForDistrictData.close();
            }
        }
    }

    /**
     * The adapter is set only when moveToNext finds at least one row. On an empty table the
     * adapter stays null, the finally block closes the cursor, and the spinner keeps no adapter.
     */
    public void file_Depart_Spinner() {
        try{

            cursorForDepart=databaseHandler.getInfoFromDB("select Department.depart_id as _id, Department.depart_name as name from Department");

            if(cursorForDepart.moveToNext()){
                adapterforDepart = new SimpleCursorAdapter(this,
                        android.R.layout.simple_spinner_item, cursorForDepart,
                        new String[] { "name" },
                        new int[] { android.R.id.text1 }, 0);
                adapterforDepart
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinDepartment.setAdapter(adapterforDepart);
            }

        }finally {
            if (cursorForDepart!=null && adapterforDepart==null)
            {
                cursorForDepart.close();
            }
        }
    }

    /**
     * Same pattern as the department spinner: the adapter is set only when there is at least one
     * row, otherwise the cursor is closed.
     */
    public void file_Emp_Type_Spinner() {
        try{

            cursorForEmpType=databaseHandler.getInfoFromDB("select Emp_Type.emp_type_id as _id, Emp_Type.emp_type_name as name from Emp_Type");

            if(cursorForEmpType.moveToNext()){
                adapterforEmpType= new SimpleCursorAdapter(this,
                        android.R.layout.simple_spinner_item, cursorForEmpType,
                        new String[] { "name" },
                        new int[] { android.R.id.text1 }, 0);
                adapterforEmpType
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinEmpType.setAdapter(adapterforEmpType);
            }

        }finally {
            if (cursorForEmpType!=null && adapterforEmpType==null)
            {
                cursorForEmpType.close();
            }
        }
    }


    /**
     * The first request carries empId and empOfficeId from the launch intent. Its handler places
     * the server selfie unless a face-tracker photo arrived, then fills the form from the JSON
     * response unless the user has already opened the camera or gallery. It ends by calling
     * takeDataForFreezingField, so the freeze request runs only after a non-empty reply was
     * handled.
     */
    public void get_My_Record_From_Server(){


        AsyncToGetData asyncToGetData =new AsyncToGetData(Enter_Self_Validation_Data.this, 45) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }

                if(!isCommingForFaceTrack) {
                    // userImageBase64 is filled by the AsyncToGetData request. Copying it to
                    // binaryImageSelfi lets the user submit without retaking the selfie.
                    if (userImageBase64 != null && !userImageBase64.equals("")) {

                        byte[] imageBytes = Base64.decode(userImageBase64, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        imgViewSelfPhoto.setImageBitmap(bitmap);
                        binaryImageSelfi = userImageBase64;

                    }
                }

                if(!isCommingFromCameraByTakingAdharImage){
                    if (response!=null && !response.equals("")) {
                        try {

                            lnrInfoPersonal.setVisibility(View.VISIBLE);
                            // Each getString throws when a key is missing, which jumps straight to
                            // the catch and leaves the remaining fields unset.
                            JSONObject jsonObjectUserData = new JSONObject(response);

                            username = jsonObjectUserData.getString("username");
                            if (!jsonObjectUserData.getString("adhar_id").equals("")  &&  !jsonObjectUserData.getString("adhar_id").equals("121212121212")) {
                                edtAdhar.setEnabled(true);
                                btnAdhar.setClickable(true);
                                btnAdhar.setEnabled(true);
                            }
                            else{
                                edtAdhar.setEnabled(true);
                                btnAdhar.setClickable(true);
                                btnAdhar.setEnabled(true);
                            }

                            edtMobileNumberr.setText(jsonObjectUserData.getString("mobile_one"));
                            edtMobileNumberrOptional.setText(jsonObjectUserData.getString("mobile_two"));
                            edtUserPassword.setText(jsonObjectUserData.getString("andr_pass"));
                            edtUserFirstName.setText(jsonObjectUserData.getString("fname"));
                            edtUserLastName.setText(jsonObjectUserData.getString("lname"));
                            txtIctId.setText(jsonObjectUserData.getString("ictid"));
                            txtNodleOfficerName.setText(jsonObjectUserData.getString("ndlmgr"));
                            // A dob string that contains "00" anywhere is left out. Otherwise
                            // yyyy-MM-dd is reformatted, so 1990-07-15 is shown as 15-07-1990; a
                            // parse failure goes to the catch.
                            if (!jsonObjectUserData.getString("dob").contains("00"))
                                txtDob.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(jsonObjectUserData.getString("dob"))));
                            edtMobileNumberrOptional.setText(jsonObjectUserData.getString("mobile_two"));

                            // Any gender value other than "M", including empty, checks the female
                            // button.
                            if (jsonObjectUserData.getString("gander").equals("M")) {
                                rbtnMale.setChecked(true);
                            } else {
                                rbtnFemale.setChecked(true);
                            }
                            // An adhar_id of "0" selects the other-ID option; the group listener
                            // then swaps the visible section. The same test below picks which ID
                            // data to load.
                            if (!jsonObjectUserData.getString("adhar_id").equals("0")) {
                                rdbYes.setChecked(true);
                            } else {
                                rdbNo.setChecked(true);
                            }

                            if (!jsonObjectUserData.getString("adhar_id").equals("0")) {
                                edtAdhar.setText(jsonObjectUserData.getString("adhar_id"));

                                // A stored Aadhaar image also fills binaryImageAdhar, so
                                // isValidIdProof passes without a new photo as long as the number
                                // still validates.
                                if (adharImageBase64 != null) {
                                    if (!adharImageBase64.equals("")) {
                                        imgViewForAdharPhoto.setVisibility(View.VISIBLE);
                                        binaryImageAdhar = adharImageBase64;
                                        byte[] imageBytes = Base64.decode(adharImageBase64, Base64.DEFAULT);
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                        imgViewForAdharPhoto.setImageBitmap(bitmap);

                                    } else {
                                        imgViewForAdharPhoto.setVisibility(View.GONE);
                                    }
                                } else {
                                    imgViewForAdharPhoto.setVisibility(View.GONE);
                                }
                            } else {
                                if (!jsonObjectUserData.getString("id_number").equals("")) {
                                    edtOtherIdentityTypeNumber.setText(jsonObjectUserData.getString("id_number"));

                                    if (!jsonObjectUserData.getString("id_type").equals("")) {
                                        // id_type is 1-based while spinner positions are 0-based,
                                        // so "3" selects position 2. Submission adds 1 back,
                                        // making the two directions inverse; a non-numeric value
                                        // throws into the catch.
                                        spnForIdProof.setSelection(Integer.valueOf(jsonObjectUserData.getString("id_type")) - 1);
                                    }

                                    if (otherIdProofImageBase64 != null) {
                                        if (!otherIdProofImageBase64.equals("")) {
                                            imgViewForotherIdentity_ProofImage.setVisibility(View.VISIBLE);
                                            binaryOtherIdImage = otherIdProofImageBase64;
                                            byte[] imageBytes = Base64.decode(otherIdProofImageBase64, Base64.DEFAULT);
                                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                            imgViewForotherIdentity_ProofImage.setImageBitmap(bitmap);

                                        }
                                    }
                                }
                            }

                            if (!jsonObjectUserData.getString("designation_id").equals("")) {

                                // In cursor mode the match is on the adapter item id, that is the
                                // _id column. A value that is not found yields position 0, so the
                                // first designation is selected.
                                spinDesignation.setSelection(selectSpinnerItemByValue(spinDesignation, jsonObjectUserData.getString("designation_id"), false));

                            }

                            if (!jsonObjectUserData.getString("emp_type_id").equals("")) {

                                spinEmpType.setSelection(selectSpinnerItemByValue(spinEmpType, jsonObjectUserData.getString("emp_type_id"), false));

                            }

                            if (!jsonObjectUserData.getString("dptid").equals("")) {

                                spinDepartment.setSelection(selectSpinnerItemByValue(spinDepartment, jsonObjectUserData.getString("dptid"), false));

                            }

                            if (!jsonObjectUserData.getString("district_id").equals("")) {
                                // distId is set before the selection, so the district listener
                                // finds a match and does not rebuild the office list that is
                                // filled just below.
                                distId= jsonObjectUserData.getString("district_id");
                                spinDist.setSelection(selectSpinnerItemByValue(spinDist, jsonObjectUserData.getString("district_id"), false));

                            }


                            if (!jsonObjectUserData.getString("emp_ofcid").equals("")) {
                                officeId=jsonObjectUserData.getString("emp_ofcid");
                                // This must run before the office selection below, because
                                // selectSpinnerItemByValue(..., true) searches
                                // officeArrayList, which this call refills. setSelection above
                                // updates the selected item at once, so this reads the record's
                                // district. When district_id was empty, it reads whatever district
                                // is already selected.
                                file_Office_Spinner(((Cursor) spinDist.getSelectedItem()).getString(0));

                                // Office mode compares officeArrayList ids, which line up with the
                                // office spinner positions because both come from the same loop in
                                // file_Office_Spinner.
                                spinOffice.setSelection(selectSpinnerItemByValue(spinOffice, jsonObjectUserData.getString("emp_ofcid"), true));
                            }

                            takeDataForFreezingField();


                        } catch (Exception e) {
                            // Any JSON, date or number failure lands here. The fields after the
                            // failing one stay unset; the frozen fields are still locked.
                            e.printStackTrace();
                            takeDataForFreezingField();
                        }
                    }
                }

            }
        };
        asyncToGetData.execute(getIntent().getStringExtra("empId"),getIntent().getStringExtra("empOfficeId"));

    }

    public void takeDataForFreezingField(){

        // Freeze flags are requested with empId alone. Only the first entry of the returned list
        // is read.
        AsyncToGetData asyncToGetData =new AsyncToGetData(Enter_Self_Validation_Data.this, 43) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                // a value of "1" marks the field as frozen, so its inputs get disabled
                if( !myAndEmployeeValidationDetailFreezData.isEmpty())
                {
                    // A frozen name disables both name fields. The disabled fields still hold
                    // their values, and submission still reads them.
                    if(myAndEmployeeValidationDetailFreezData.get(0).getName().equals("1")){
                        edtUserFirstName.setEnabled(false);
                        edtUserLastName.setEnabled(false);
                    }

                    // A frozen selfie stops the image from launching the face tracker.
                    if(myAndEmployeeValidationDetailFreezData.get(0).getEmp_pic().equals("1")){
                        imgViewSelfPhoto.setClickable(false);
                        imgViewSelfPhoto.setEnabled(false);


                    }

                    if(myAndEmployeeValidationDetailFreezData.get(0).getGender().equals("1")){
                        rbtnMale.setEnabled(false);
                        rbtnFemale.setEnabled(false);


                    }

                    // A frozen ID number locks both ID kinds and the ID type spinner, whichever
                    // kind is shown.
                    if(myAndEmployeeValidationDetailFreezData.get(0).getId_number().equals("1")){
                        edtAdhar.setEnabled(false);
                        edtOtherIdentityTypeNumber.setEnabled(false);
                        spnForIdProof.setEnabled(false);

                    }

                    // A frozen ID photo disables both photo buttons, so neither dialog can set
                    // whichPhoto.
                    if(myAndEmployeeValidationDetailFreezData.get(0).getId_pic().equals("1")){
                        btnAdhar.setEnabled(false);
                        btnAdhar.setClickable(false);
                        btnOtherIdentityTypePhoto.setClickable(false);
                        btnOtherIdentityTypePhoto.setEnabled(false);

                    }

                    if(myAndEmployeeValidationDetailFreezData.get(0).getDesignation().equals("1")){
                        spinDesignation.setEnabled(false);
                    }

                    if(myAndEmployeeValidationDetailFreezData.get(0).getEmp_type().equals("1")){
                        spinEmpType.setEnabled(false);
                    }

                    if(myAndEmployeeValidationDetailFreezData.get(0).getDepartment().equals("1")){
                        spinDepartment.setEnabled(false);
                    }

                    // The district is locked together with the office because a district change
                    // rebuilds the office list.
                    if(myAndEmployeeValidationDetailFreezData.get(0).getOffice().equals("1")){
                        spinOffice.setEnabled(false);
                        spinDist.setEnabled(false);
                    }

                }

            }
        };
        asyncToGetData.execute(getIntent().getStringExtra("empId"));

    }

    /**
     * Same pattern as the other cursor spinners: the _id alias feeds item ids, and the adapter is
     * set only when at least one row exists.
     */
    public void file_Designation_Spinner(){
        try{

            cursorForDesignation=databaseHandler.getInfoFromDB("select Designation.designation_id as _id, Designation.designation_name as name from Designation");

            if(cursorForDesignation.moveToNext()){
                adapterforDesination = new SimpleCursorAdapter(this,
                        android.R.layout.simple_spinner_item, cursorForDesignation,
                        new String[] { "name" },
                        new int[] { android.R.id.text1 }, 0);
                adapterforDesination
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinDesignation.setAdapter(adapterforDesination);
            }

        }finally {
            if (cursorForDesignation!=null && adapterforDesination==null)
            {
                cursorForDesignation.close();
            }
        }
    }

    /**
     * Rebuilds officeArrayList and the office spinner for one district. The cursor is always
     * closed in finally because the rows are copied into the list and an array of names, and the
     * spinner's adapter holds no cursor. The district id is placed in the SQL text inside quotes.
     */
    public void file_Office_Spinner(String districtId) {

        // The list is cleared first, so spinner position i again matches list index i.
        if(officeArrayList.size()>0){officeArrayList.clear();}
        try {
            cursorForOfficeType= databaseHandler.getInfoFromDB("select office_tbl.offc_id as _id , office_tbl.off_name as name from office_tbl where office_tbl.dist_id = '" + districtId + "'");
            if (cursorForOfficeType.moveToFirst()) {

                do {
                    // getString(1) is the office name (shown through getZoneName) and getString(0)
                    // is the office id (compared through getZoneNo).
                    ZoneModleClass zmc = new ZoneModleClass(cursorForOfficeType.getString(1), cursorForOfficeType.getString(0));

                    officeArrayList.add(zmc);

                } while (cursorForOfficeType.moveToNext());

                String[] validZone = new String[officeArrayList.size()];
                for (int i = 0; i < officeArrayList.size(); i++) {
                    validZone[i] = officeArrayList.get(i).getZoneName();
                }

                (spinOffice).setAdapter(getArrayAdapter(validZone));
            } else {
                (spinOffice).setAdapter(null);
                // With no offices the spinner has no adapter and nothing selected. The list is
                // empty, and submitUserProfileData stops with "Select office".
                txtSelectedOfficeName.setText("");
            }
        } finally {
            if (cursorForOfficeType != null) cursorForOfficeType.close();
        }
    }


    /**
     * Wraps the office names in an ArrayAdapter with fixed styling. getView styles the closed
     * spinner label at 14sp in black; getDropDownView styles each open row at 13sp in black.
     */
    public ArrayAdapter getArrayAdapter(String[] stringArray) {

        ArrayAdapter arrayAdapter = new ArrayAdapter(
                this, android.R.layout.simple_spinner_item, android.R.id.text1, stringArray) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (position == getCount()) {
                    ((TextView) v).setTextColor(getResources().getColor(android.R.color.darker_gray));
                } else {
                    ((TextView) v).setTextSize(14);
                    ((TextView) v).setTextColor(getResources().getColor(android.R.color.black));
                }
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                view.setBackgroundResource(R.drawable.apptheme_edit_text_holo_light);
                // setBackgroundColor replaces the drawable set on the line before, so dropdown
                // rows show plain white.
                view.setBackgroundColor(Color.WHITE);
                ((TextView) view).setTextSize(13);

                ((TextView) view).setTextColor(getResources().getColor(android.R.color.black));

                return view;
            }
        };
        return arrayAdapter;
    }


    /**
     * Returns the spinner position whose value matches, or 0 when nothing matches, including on an
     * empty list. With value_With_ZoneId it searches officeArrayList by office id and ignores
     * spnAny; otherwise it reads the spinner's SimpleCursorAdapter.
     */
    public int selectSpinnerItemByValue(Spinner spnAny, String value, boolean value_With_ZoneId) {

        if (value_With_ZoneId) {
            for (int i = 0; i < officeArrayList.size(); i++) {
                if (officeArrayList.get(i).getZoneNo().equals(value)) {
                    return i;
                }
            }
        } else {
            SimpleCursorAdapter simpleCursorAdapter = (SimpleCursorAdapter) spnAny.getAdapter();
            for (int i = 0; i < simpleCursorAdapter.getCount(); i++) {

                // getItemId gives the _id as a long, so String.valueOf(7L) is "7", and a value
                // written as "07" does not match and yields position 0.
                if (String.valueOf(simpleCursorAdapter.getItemId(i)).equals(value)) {
                    return i;
                }
            }
        }

        return 0;
    }


    /**
     * Returns an empty string when the chosen ID kind has a number and a photo, and for Aadhaar
     * also a checksum-valid number; otherwise it returns the message to show. Only the visible
     * kind is checked.
     */
    public String isValidIdProof(){
        String err_msg="";

        if(rdbYes.isChecked()){
            if(!edtAdhar.getText().toString().trim().equals("") && !binaryImageAdhar.equals("") && isValidAdhar){
                err_msg= "";
            }else{
                err_msg= "Please enter valid aadhaar number and take pic of aadhaar id";
            }
        }else{
            if(!edtOtherIdentityTypeNumber.getText().toString().trim().equals("") && !binaryOtherIdImage.equals("")){
                err_msg= "";
            }else{
                err_msg= "Please enter other id number and take pic of it";
            }
        }
        return err_msg;
    }


    /**
     * Checks run in this order: first name, last name, selfie, id proof, office. Only the first failure is
     * shown, and nothing is sent until all pass. Gender is "F" only when the female button is
     * checked; otherwise it is "M". Only the fields of the chosen id kind are filled, and the
     * other kind goes out as empty strings.
     */
    public void submitUserProfileData(View view){

        String err_msg="";
        String gender="", adhar_pic="", adhar_number="", id_number="",id_type="", id_pic="";
        if(rbtnFemale.isChecked()){
            gender="F";
        }else {gender="M";}

        if(rdbYes.isChecked()) {
            adhar_pic = binaryImageAdhar;
            adhar_number = edtAdhar.getText().toString().trim();
        } else{
            // The ID type is the 1-based spinner position, so position 0 is sent as "1", the
            // inverse of the mapping used when loading the record.
            id_type=String.valueOf(spnForIdProof.getSelectedItemPosition()+1);
            id_number=edtOtherIdentityTypeNumber.getText().toString().trim();
            id_pic=binaryOtherIdImage;
        }

        if(!edtUserFirstName.getText().toString().trim().equals("")) {
            if (!edtUserLastName.getText().toString().trim().equals("")) {
                if(!binaryImageSelfi.equals(""))
                {

                    err_msg= isValidIdProof();
                    // A district without offices leaves the office spinner with nothing selected.
                    if(err_msg.equals("") && spinOffice.getSelectedItemPosition() < 0){
                        err_msg= "Select office";
                    }
                    if(err_msg.equals("")){

                        AsyncToGetData asyncToGetData =new AsyncToGetData(Enter_Self_Validation_Data.this, 44) {
                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                if (progressDialog.isShowing())
                                {
                                    progressDialog.dismiss();
                                }

                                Toast.makeText(Enter_Self_Validation_Data.this,message,Toast.LENGTH_SHORT).show();
                                // The server message is shown in every case, but the screen closes
                                // only when response is exactly "true".
                                if(response.equals("true")){
                                    onBackPressed();
                                }

                            }
                        };
                        // The server reads these 17 values by position, so their order must stay
                        // as it is. Each cursor spinner's selected item is its current row, and
                        // column 0 is the _id; the office id comes from officeArrayList at the
                        // spinner's position.
                        asyncToGetData.execute(getIntent().getStringExtra("empId"),getIntent().getStringExtra("userId"),edtUserFirstName.getText().toString().trim(),edtUserLastName.getText().toString().trim(),binaryImageSelfi, edtMobileNumberr.getText().toString().trim(),gender,adhar_pic,adhar_number,id_type,id_number,id_pic,((Cursor) spinDesignation.getSelectedItem()).getString(0),((Cursor)spinEmpType.getSelectedItem()).getString(0),((Cursor)spinDepartment.getSelectedItem()).getString(0),((Cursor) spinDist.getSelectedItem()).getString(0), officeArrayList.get(spinOffice.getSelectedItemPosition()).getZoneNo());


                    }else{
                        Toast.makeText(Enter_Self_Validation_Data.this,err_msg,Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(Enter_Self_Validation_Data.this, "Take pic of your face",Toast.LENGTH_SHORT).show();
                }

            }else {
                Toast.makeText(Enter_Self_Validation_Data.this, "Enter last name",Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(Enter_Self_Validation_Data.this, "Enter first name",Toast.LENGTH_SHORT).show();
        }



    }


    /**
     * whichPhoto chooses which ID image receives the result, and requestCode chooses the source.
     * Code 1 reads the camera thumbnail from the "data" extra; any other code reads a gallery URI.
     * resultCode is not consulted: a result with no data shows a toast, and a failed gallery load
     * is only logged, leaving the previous photo in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(whichPhoto==2) {
            if (requestCode == 1) {
                Bitmap photo;
                if (data != null && data.hasExtra("data")) {
                    photo = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Camera thumbnails are re-encoded as JPEG at quality 30 before being stored
                    // as Base64.
                    photo.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    binaryImageAdhar = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    imgViewForAdharPhoto.setVisibility(View.VISIBLE);
                    imgViewForAdharPhoto.setImageBitmap(photo);
                } else {
                    Toast.makeText(Enter_Self_Validation_Data.this,"Please Take Photo",Toast.LENGTH_SHORT).show();
                }
            } else {
                if (data != null) {
                    Uri ImageUri = data.getData();
                    Bitmap photo = null;
                    try {
                        // The full gallery image is loaded through the content resolver and then
                        // compressed at the same quality 30.
                        photo = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), ImageUri);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        imgViewForAdharPhoto.setVisibility(View.VISIBLE);
                        imgViewForAdharPhoto.setImageBitmap(photo);
                        binaryImageAdhar = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(Enter_Self_Validation_Data.this,"Please Select Photo",Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if(whichPhoto==3){
            // Same flow as the Aadhaar branch, but it fills binaryOtherIdImage and the other-ID
            // preview.
            if (requestCode == 1) {
                Bitmap photo;
                if (data != null && data.hasExtra("data")) {
                    photo = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    binaryOtherIdImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    imgViewForotherIdentity_ProofImage.setVisibility(View.VISIBLE);
                    imgViewForotherIdentity_ProofImage.setImageBitmap(photo);
                } else {
                    Toast.makeText(Enter_Self_Validation_Data.this,"Please Take Photo",Toast.LENGTH_SHORT).show();
                }
            } else {
                if (data != null) {
                    Uri ImageUri = data.getData();
                    Bitmap photo = null;
                    try {
                        photo = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), ImageUri);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        imgViewForotherIdentity_ProofImage.setVisibility(View.VISIBLE);
                        imgViewForotherIdentity_ProofImage.setImageBitmap(photo);
                        binaryOtherIdImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(Enter_Self_Validation_Data.this,"Please Select Photo",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){

            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }



    /**
     * Takes a View so it can be bound as a click handler. It finishes the screen and also calls
     * onBackPressed.
     */
    public void cancelUserProfile(View view)
    {
        finish();
        onBackPressed();
    }
}

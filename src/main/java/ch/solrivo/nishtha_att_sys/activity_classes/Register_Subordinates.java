package ch.solrivo.nishtha_att_sys.activity_classes;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.ModleClasses.PhotoPathClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers a subordinate of the logged-in user (Drawer, extra camera = "back"). The form, the
 * photo round trip through FaceTrackerActivity ("which" = "sub_ordinate") and the temp_shared
 * preferences are those of Register_Users; the subordinate gets no password, since login asks
 * only for the mobile number. On success the new subordinate is stored in sub_ordinates, which
 * the leave, report and group attendance screens list.
 */
public class Register_Subordinates extends Register_Users {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("REGISTER SUBORDINATE");
        lnrPassword.setVisibility(View.GONE);
    }

    @Override
    public String which() {
        return "sub_ordinate";
    }

    /**
     * The camera does not hand "camera" back, so after a photo the back camera stays chosen.
     */
    @Override
    public boolean isFrontCamera() {
        return "front".equals(getIntent().getStringExtra("camera"));
    }

    @Override
    public void sendForm() {
        new AsyncToGetData(this, 75) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (response != null) {
                    Toast.makeText(Register_Subordinates.this, message, Toast.LENGTH_SHORT).show();
                    if (response.equals("true")) {
                        saveSubOrdinates(subOrdinateJsonArray);
                        finish();
                    }
                } else {
                    Toast.makeText(Register_Subordinates.this, "Problem to connect server", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute(formValues());
    }

    /**
     * Stores the rows the way login does with its subOrdinateJsonArray: one row per emp_id.
     */
    public void saveSubOrdinates(JSONArray subOrdinates) {
        try {
            for (int i = 0; i < subOrdinates.length(); i++) {
                JSONObject subObject = subOrdinates.getJSONObject(i);
                ContentValues contentValues = new ContentValues();
                contentValues.put("sub_ord_photo_name", subObject.getString("photo_name"));
                contentValues.put("sub_ord_first_name", subObject.getString("fname"));
                contentValues.put("sub_ord_last_name", subObject.getString("lname"));
                contentValues.put("sub_ord_mob_number", subObject.getString("mobile_one"));
                contentValues.put("sub_ord_photo_path", PhotoPathClass.TRAINING_PATH + subObject.getString("photo_name") + "/" + subObject.getString("photo_name") + "_0");
                contentValues.put("emp_id", subObject.getString("emp_id"));
                contentValues.put("ULB_Id", subObject.getString("ulb_id"));
                contentValues.put("office_id", subObject.getString("emp_ofcid"));
                contentValues.put("designation_name", subObject.getString("designation_name"));
                contentValues.put("validate", subObject.getString("validate"));
                String where = "sub_ordinates.emp_id = " + DatabaseUtils.sqlEscapeString(subObject.getString("emp_id"));
                Cursor cursor = null;
                try {
                    cursor = databaseHandler.getInfoFromDB("select * from sub_ordinates where " + where);
                    if (cursor.moveToFirst()) {
                        databaseHandler.updateIntoIntoDB("sub_ordinates", contentValues, where);
                    } else {
                        databaseHandler.insetIntoDB(contentValues, "sub_ordinates", null);
                    }
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

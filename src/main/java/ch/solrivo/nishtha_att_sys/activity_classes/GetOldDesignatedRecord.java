/*
 * Shows the earlier designation records for the user stored in the local user_detail table,
 * fetched from a server. onCreate binds an adapter to the empty downloadList1 and calls
 * getAllDesignatedRecords, which reads emp_id and starts the DownLoadList task with it. The task
 * posts emp_id as a form field, reads the reply into response, parses it and, when status is
 * "true", builds a new downloadList1 from the old_ordinate_detail_array entries. onPostExecute
 * then binds a fresh adapter to that list or shows a no-record message.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.Adapters.OldDesignatedRecordAdapter;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.HttpURL_Class;
import ch.solrivo.nishtha_att_sys.ModleClasses.OldDesignatedRecord;
import ch.solrivo.nishtha_att_sys.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetOldDesignatedRecord extends AppCompatActivity {
    /**
     * Rows handed to the list view; DownLoadList replaces this object on a successful reply, and
     * onPostExecute reads this field rather than the task's result.
     */
    ArrayList<OldDesignatedRecord> downloadList1 = new ArrayList<OldDesignatedRecord>();
    TextView edt_name;
    TextView edt_applydate;
    TextView edt_fromdate;
    TextView edt_todate;
    Button    change;
    Spinner edt_status;
    ListView projectListView;
    OldDesignatedRecordAdapter adapter;
    Toolbar toolbar;
    TextView txtNoFound;
    AlertDialog alertDialog;
    /**
     * response, status and inputStream are written by DownLoadList on its worker thread and read
     * there in the later steps of the same call.
     */
    private String response;
    private String status;
    private InputStream inputStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(R.style.AppTheme_NoActionBar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.leave_approve);
        toolbar = (Toolbar)findViewById(R.id.toolbarr);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle("OLD DESIGNATED RECORD");
        txtNoFound = (TextView)findViewById(R.id.txtNoFound);
        projectListView = (ListView)findViewById(R.id.projectListView); // list view is found.
        // The list view gets an adapter over the still-empty list before the download starts; a
        // new adapter replaces it when data arrives.
        adapter = new OldDesignatedRecordAdapter(this,downloadList1);
        projectListView.setAdapter(adapter);
        getAllDesignatedRecords();
    }
    public void getAllDesignatedRecords(){
        DatabaseHandler databaseHandler = new DatabaseHandler(GetOldDesignatedRecord.this);
        // The query returns every user_detail row, but only the first row's emp_id is used; with
        // no rows no request is made and the list stays empty with no message set.
        Cursor cursor = databaseHandler.getInfoFromDB("select name ,emp_id from user_detail");
        if(cursor.moveToFirst()){
            new DownLoadList(GetOldDesignatedRecord.this).execute(cursor.getString(cursor.getColumnIndex("emp_id")));
        }
        // The cursor and database can be closed right after execute because the task was given the
        // emp_id string, not the cursor.
        cursor.close();
        databaseHandler.close();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home/up item acts like the back button.
        if(id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Raw AsyncTask: params[0] is the emp_id, and the result is the list, though onPostExecute
     * reads downloadList1 directly.
     */
    public class DownLoadList extends AsyncTask {
        private ProgressDialog dialog;
        private Context context;
        public DownLoadList(Context context) {
            this.context = context;
            dialog = new ProgressDialog(context);
        }
        protected void onPreExecute() {
            this.dialog.setMessage("Please wait ...");
            // The user cannot dismiss the dialog, so the screen stays blocked until onPostExecute
            // dismisses it.
            this.dialog.setCancelable(false);
            this.dialog.show();
        }
        @Override
        protected Object doInBackground(Object[] params) {
            // If the request throws, the exception is only printed and inputStream keeps its
            // earlier value, null on first use; the read below then throws and is logged, and
            // response stays as it was.
            try {
                HttpClient httpClient = new DefaultHttpClient();
                List<NameValuePair> data = new ArrayList<>();
                data.add(new BasicNameValuePair("emp_id", params[0].toString()));
                Log.e("VALUE TO BE SENT", ""+params[0].toString());
                HttpPost httpPost = new HttpPost(HttpURL_Class.getMyOldDesignatedRecordList);
                // The body is form-encoded UTF-8 with the single field emp_id.
                httpPost.setEntity(new UrlEncodedFormEntity(data, HTTP.UTF_8));
                Log.e("ParamsForList...",""+data);
                HttpResponse repsonsePOST = httpClient.execute(httpPost);
                HttpEntity entity = repsonsePOST.getEntity();
                inputStream = entity.getContent();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (ClientProtocolException e2) {
                e2.printStackTrace();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            try {
                // The reader's buffer is 8 characters; lines are joined back with a newline, so
                // response holds the whole body.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        inputStream, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                inputStream.close();
                response = sb.toString();
                Log.e("Listservice response", ""+response);
            } catch (Exception e5) {
                Log.e("Buffer Error", "Error converting result " + e5.toString());
            }
            try {
                if(response!=null)
                {
                    JSONObject jsonObjectResult = new JSONObject(response);
                    String Statement = jsonObjectResult.getString("status");
                    // The array is read before status is checked, so a reply lacking
                    // old_ordinate_detail_array throws here and is only logged, with no toast even
                    // when status is not "true".
                    JSONArray Array = jsonObjectResult.getJSONArray("old_ordinate_detail_array");
                    status = Statement;
                    // getString also turns a JSON boolean true into "true", so either form passes.
                    if (status.equals("true")) {
                        // A new list is filled only on a "true" status, so after success it holds
                        // exactly the rows of that reply; the list the ListView shows is not touched
                        // off the main thread, and onPostExecute binds the new one.
                        downloadList1 = new ArrayList<OldDesignatedRecord>();
                        for (int i = 0; i < Array.length(); i++) {
                            JSONObject final_data = Array.getJSONObject(i);
                            // Every key is required: a missing one throws mid-loop, and the rows
                            // added before it stay in the new list, which onPostExecute then
                            // shows.
                            String id = final_data.getString("id");
                            String from_date = final_data.getString("from_date");
                            String to_date = final_data.getString("to_date");
                            String designatedEmployee = final_data.getString("designatedEmployee");
                            String isRejected = final_data.getString("is_rejected");
                            OldDesignatedRecord record = new OldDesignatedRecord(id,
                                    from_date,
                                    to_date,
                                    designatedEmployee,
                                    isRejected);
                            downloadList1.add(record);
                        }
                    } else {
                        // doInBackground runs off the main thread, so the toast is posted through
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(GetOldDesignatedRecord.this, "Network Failure....", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            } catch (final Exception e) {
                Log.e("JSON Parser", "Error parsing data " + e.toString());
            }
            return downloadList1;
        }
        protected void onPostExecute(Object result) {
            dialog.dismiss();
            // After a non-"true" status or a failed request the list is the earlier one, empty on
            // first load, so the no-record text appears.
            if (downloadList1.size() > 0) {
                // A fresh adapter is needed because the one from onCreate still holds the
                // original, now replaced, list object.
                adapter = new OldDesignatedRecordAdapter(GetOldDesignatedRecord.this, downloadList1);
                projectListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                txtNoFound.setText("No Record Found !");
                txtNoFound.setVisibility(View.VISIBLE);
            }
        }
    }
}

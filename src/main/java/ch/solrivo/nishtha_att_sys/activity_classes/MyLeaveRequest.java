/*
 * Lists the signed-in user's leave requests and lets one be withdrawn. getMyLeave reads emp_id
 * from the local user_detail table and starts DownLoadList. DownLoadList posts that id as user_id
 * to the leave-status endpoint on a background thread, parses the JSON reply into LeaveStatus
 * rows, and on the UI thread either hands them to LeaveStatusAdapter or shows the not-found text.
 * The background pass writes the activity fields is, response, status, message and downloadList,
 * and onPostExecute then reads downloadList. showAlertForDeleteLeave asks for confirmation, sends
 * the leave id through AsyncToGetData and, on a "true" status, calls getMyLeave again so the list
 * is reloaded.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.Adapters.LeaveStatusAdapter;
import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.HttpURL_Class;
import ch.solrivo.nishtha_att_sys.ModleClasses.LeaveStatus;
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
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyLeaveRequest extends AppCompatActivity {

    /**
     * projectList collects the rows of every download made by this activity, while downloadList
     * holds only the rows of the latest download and is what the adapter shows.
     */
    private List<LeaveStatus> projectList,downloadList;
    private LeaveStatusAdapter adapter;
    private ListView projectListView;
    TextView txtNoFound;
    /**
     * status and message are set from the reply's top-level "status" and "message" fields during
     * the background pass of DownLoadList.
     */
    private String user_id,message,zone,status;
    private String response;
    private Context context;
    /**
     * is holds the raw reply stream and response its text; both are written by one background step
     * and read by the next inside doInBackground.
     */
    private InputStream is;
    private ProgressDialog dialog;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        getWindow ().addFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.leave_list);

        toolbar=findViewById(R.id.toolbarr);

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle("MY LEAVE REQUEST");

        txtNoFound=findViewById(R.id.txtNoFound);
        projectListView=findViewById(R.id.projectListView);
        projectList=new ArrayList<>();

        // onCreate runs once per activity instance, so any later reload comes only from the delete
        // flow calling getMyLeave again.
        getMyLeave();

    }

    private void getMyLeave()
    {
        Cursor cursor = null;
        try
        {
            DatabaseHandler db=new DatabaseHandler(MyLeaveRequest.this);
            // Only the first row of user_detail is used; with no row, moveToFirst returns false,
            // no download starts, and neither the list nor the not-found text is updated.
            cursor = db.getInfoFromDB("select name ,emp_id from user_detail");
            if(cursor.moveToFirst())
            {
                // This emp_id value is what doInBackground sends to the server under the form
                // field name user_id.
                String emp_id=cursor.getString(cursor.getColumnIndex("emp_id"));
                //Then pass this value
                new DownLoadList(MyLeaveRequest.this).execute(emp_id);
            }
        }
        finally
        {
            // finally closes the cursor even if starting the download throws; the null check
            // covers getInfoFromDB failing before any cursor exists.
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * leaveId is passed as the first execute argument to the AsyncToGetData task with code 50,
     * whose reply is read back from deleteLeaveResponse.
     */
    public void showAlertForDeleteLeave(final String leaveId)
    {
        final AlertDialog.Builder alert = new AlertDialog.Builder(MyLeaveRequest.this);
        alert.setTitle("Delete Leave");
        alert.setCancelable(false);
        alert.setMessage("Are you sure ?");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {

                // The confirmation dialog is closed before the request starts, so only the task's
                // progress dialog stays on screen.
                dialog.cancel();
                AsyncToGetData asyncToGetData = new AsyncToGetData(MyLeaveRequest.this , 50){
                    @Override
                    protected void onPostExecute(String s)
                    {
                        super.onPostExecute(s);
                        if (progressDialog.isShowing())progressDialog.dismiss();

                        try
                        {
                            if (deleteLeaveResponse != "")
                            {
                                JSONObject jsonobject = new JSONObject(deleteLeaveResponse);
                                // Only a "true" status reloads the list; the server's message is
                                // shown in both cases, so a refused delete still tells the user
                                // why.
                                if (jsonobject.getString("status").equals("true"))
                                {
                                    getMyLeave();
                                }
                                Toast.makeText(MyLeaveRequest.this, jsonobject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (Exception e)
                        { }

                    }
                };
                asyncToGetData.execute(leaveId);
            }
        });

        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alert.create();
        if(alertDialog.isShowing())
            alertDialog.dismiss();
        else
            alert.show();
    }

    //For going back to the previous activity
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //Inner class for downloading the leave list from the server
    public class DownLoadList extends AsyncTask
    {
        /**
         * These fields shadow the activity's own context and dialog; the task shows and dismisses
         * its own progress dialog.
         */
        private Context context;
        private ProgressDialog dialog;

        public DownLoadList(Context context)
        {
            this.context = context;
            dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute()
        {
            // A non-cancelable dialog blocks the screen until onPostExecute dismisses it, whether
            // the download worked or not.
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            // A reload starts clean, so a failed request can't reuse the previous call's reply.
            is = null; response = null; downloadList = null;
            try {
                // Set up the form-encoded post with the user_id.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // params[0] is the emp_id passed from getMyLeave; toString turns it into the
                // user_id form value.
                nameValuePairs.add(new BasicNameValuePair("user_id", params[0].toString()));
                Log.e("VALUE TO BE SENT", ""+ params[0].toString());
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(HttpURL_Class.leave_status_list);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                Log.e("ParamsForList...", ""+ nameValuePairs);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If the post failed, is is null and building the InputStreamReader throws; the catch
            // logs it, response stays null, the parse block is skipped and downloadList stays
            // null.
            try {
                // The reply is read line by line and each line gets a trailing newline, which the
                // JSON parser ignores.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                response = sb.toString();
                Log.e("Listservice response", "" + response);
            } catch (Exception e) {
                Log.e("Buffer Error", "Error converting result " + e.toString());
            }

            // try parse the string to a JSON object
            try {
                if(response != null) {
                    JSONObject jsonObj = new JSONObject(response);
                    // downloadList is created before status is checked, so a reply whose status is
                    // not "true" still ends as an empty list rather than null.
                    downloadList=new ArrayList<>();
                    status=jsonObj.getString("status");
                    message = jsonObj.getString("message");
                    // getJSONArray throws when "response" is missing or not an array, even for a
                    // non-true status; the catch logs it and downloadList remains the empty list
                    // created above.
                    JSONArray projectPlanArray = jsonObj.getJSONArray("response");

                    if (status.equals("true"))
                    {

                        // Every element must carry each key read below except leave_type; a
                        // missing one makes getString throw, which ends the loop and keeps only
                        // the rows added so far.
                        for (int i = 0; i < projectPlanArray.length(); i++)
                        {
                            JSONObject project = projectPlanArray.getJSONObject(i);
                            String i_lid = project.getString("lid");
                            String i_apply_date = project.getString("apply_date");
                            String i_fromdate = project.getString("fromdate");
                            String i_todate = project.getString("todate");
                            String i_status = project.getString("status");
                            String i_fname = project.getString("fname");

                            // leave_type alone is optional: a missing key falls back to "NA"
                            // instead of aborting the row.
                            String leave_type="NA";
                            try{
                                leave_type = project.getString("leave_type");
                            }catch(Exception e){leave_type="NA";}

                            String approval_reason = project.getString("approval_reason");
                            String approvalImage = project.getString("approvalImage");
                            String approval_image = project.getString("approval_image");
                            String canBeDeleted = project.getString("canBeDeleted");
                            String approverName = project.getString("approverName");

                            LeaveStatus leaveStatus=new LeaveStatus(i_lid,i_apply_date,i_fromdate,i_todate,i_status,i_fname,leave_type,approval_reason,approvalImage,approval_image,canBeDeleted,approverName);
                            downloadList.add(leaveStatus);
                        }

                    } else {
                        // doInBackground runs off the UI thread, so the toast is posted through
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(MyLeaveRequest.this, "Network Failure....", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

            } catch (Exception e) {
                Log.e("JSON Parser", "Error parsing data " + e.toString());
            }
            // onPostExecute reads the downloadList field directly rather than this returned
            // object.
            return downloadList;
        }

        // Shows the downloaded list, or the "not found" text when it is empty.
        @Override
        protected void onPostExecute(Object result) {
            dialog.dismiss();
            // null means the request or the parse failed before the list was created; treating it
            // as empty shows the not-found text.
            if (downloadList == null) downloadList = new ArrayList<>();
            projectList.addAll(downloadList);

            // A new adapter is set for a non-empty list; an empty result (say after withdrawing
            // the last leave) clears the earlier rows.
            if(downloadList.size()>0) {
                // For example, three parsed rows get a new adapter and the not-found text is
                // hidden, while zero rows detach the adapter and show that text.
                adapter = new LeaveStatusAdapter(MyLeaveRequest.this, downloadList);
                projectListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                txtNoFound.setVisibility(View.GONE);
            }
            else {
                projectListView.setAdapter(null);
                txtNoFound.setVisibility(View.VISIBLE);
            }

            projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {

                }
            });
        }
    }
}

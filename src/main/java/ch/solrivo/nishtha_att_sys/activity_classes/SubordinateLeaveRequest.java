/*
 * Shows the leave requests of the employee passed in as the "empId" extra, fetched from a remote
 * service. DownLoadList posts that id as the form field user_id to
 * HttpURL_Class.leave_status_list, using the client from getHttpClient. It reads the reply into
 * the outer fields is and response, parses the JSON into downloadList, and onPostExecute on the UI
 * thread either binds those rows to the ListView or shows txtNoFound. showAlertForDeleteLeave asks
 * for confirmation, sends the leave id through AsyncToGetData, and starts a new DownLoadList when
 * the reply's status is "true". The outer fields is, response, downloadList, status and message
 * carry data from the background thread to onPostExecute.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.Adapters.LeaveStatusAdapter;
import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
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

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

/***
 * This activity shows  the LeaveStatus of a SubOrdinate
 *
 */
public class SubordinateLeaveRequest extends AppCompatActivity {
    /**
     * Written by DownLoadList on its background thread and read back in the same run.
     */
    private InputStream is;
    private String response;
    private LeaveStatusAdapter adapter;
    /**
     * Gathers every row downloaded and is never cleared, so repeated loads add to it; the ListView
     * is bound to downloadList, not to this list.
     */
    private List<LeaveStatus> projectList;
    private ListView projectListView;
    private List<LeaveStatus> downloadList;
    private String status;
    private String message;
    private ProgressDialog dialog;
    private Context context;
    private String zone;
    private String user_id;
    Toolbar toolbar;
    TextView txtNoFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.leave_list);
        toolbar = (Toolbar) findViewById(R.id.toolbarr);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle("MY LEAVE REQUEST");
        txtNoFound = (TextView) findViewById(R.id.txtNoFound);

        projectListView = (ListView) (findViewById(R.id.projectListView));
        projectList = new ArrayList<>();
        // Without the extra no request is sent and the ListView is left without an adapter.
        if (getIntent().hasExtra("empId")) {
            DownLoadList downLoadListAsyncTask = new DownLoadList(this);
            downLoadListAsyncTask.execute(getIntent().getStringExtra("empId"));
        }


    }

    /**
     * Both the connect timeout and the socket read timeout are 60000 ms, that is 60 seconds.
     */
    public HttpParams getHttpParams() {

        HttpParams htpp = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(htpp, 60000);
        HttpConnectionParams.setSoTimeout(htpp, 60000);

        return htpp;
    }

    /**
     * Builds a client whose connection manager registers only the https scheme on port 443, using
     * the shared SSLSocketFactory with the browser-compatible hostname verifier. The first
     * DefaultHttpClient serves only as a source of default params for SingleClientConnManager.
     */
    public DefaultHttpClient getHttpClient() {

        HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

        DefaultHttpClient client = new DefaultHttpClient();

        SchemeRegistry registry = new SchemeRegistry();
        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        // The shared socket factory gets this verifier, so it also applies to other users of
        // SSLSocketFactory.getSocketFactory().
        socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
        registry.register(new Scheme("https", socketFactory, 443));

        SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);

        // The timeouts from getHttpParams apply to this client only.
        DefaultHttpClient httpClient = new DefaultHttpClient(mgr, getHttpParams());

        // Set verifier
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

        return httpClient;
    }


    //For Background Thread(It means it will effect our main thread to run fast)
    public class DownLoadList extends AsyncTask {

        private Context context;
        private ProgressDialog dialog;

        public DownLoadList(Context context) {

            this.context = context;
            // Built in the constructor because the dialog needs a context; it is shown in
            // onPreExecute and dismissed in onPostExecute.
            dialog = new ProgressDialog(this.context);

        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Please wait...");
            // The dialog cannot be cancelled by the user, so the screen stays blocked until
            // onPostExecute runs.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Object doInBackground(Object[] param) {
            // A reload starts clean, so a failed request can't reuse the previous call's reply.
            is = null; response = null; downloadList = null;
            // Any failure here is only logged and leaves is null, so the read step below then
            // fails and response stays null.
            try {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("user_id", param[0].toString()));
                Log.e("VALUE TO BE SENT", "" + param[0].toString());

                HttpClient httpclient = getHttpClient();
                HttpPost httppost = new HttpPost(HttpURL_Class.leave_status_list);
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                Log.e("ParamsForList...", "" + nameValuePairs);
                // This local HttpResponse hides the outer String field response, which is set only
                // after the body has been read.
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The reply is read line by line, with a newline restored after each line. A failure
            // here is only logged, and response stays null.
            try {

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

            try {

                // If response is null, downloadList stays null and onPostExecute shows txtNoFound.
                if (response != null) {

                    JSONObject jObj = new JSONObject(response);
                    // downloadList is created before status, message and the "response" array are
                    // read, so a reply missing any of them ends up as an empty list rather than
                    // null.
                    downloadList = new ArrayList<LeaveStatus>();
                    downloadList.clear();
                    status = jObj.getString("status");
                    message = jObj.getString("message");

                    JSONArray listArray = jObj.getJSONArray("response");
                    // status and message are stored whatever their values; only "true" leads to
                    // rows being parsed.
                    if (status.equals("true")) {

                        for (int i = 0; i < listArray.length(); i++) {

                            JSONObject leave = listArray.getJSONObject(i);

                            String applyDate = leave.getString("apply_date");
                            String fromDate = leave.getString("fromdate");
                            String toDate = leave.getString("todate");

                            // This local status holds the leave's own state and hides the field
                            // that holds the reply's overall status.
                            String status = leave.getString("status");
                            String name = leave.getString("fname");
                            String leave_type = "NA";


                            try {
                                // leave_type is the only optional key; if it is missing the value
                                // stays "NA". Any other missing key throws and ends the loop,
                                // keeping the rows already added.
                                leave_type = leave.getString("leave_type");
                            } catch (Exception e) {

                            }

                            LeaveStatus model = new LeaveStatus(leave.getString("lid"), applyDate, fromDate, toDate,
                                    status, name, leave_type, leave.getString("approval_reason"),
                                    leave.getString("approvalImage"), leave.getString("approval_image"),
                                    leave.getString("canBeDeleted"), leave.getString("approverName"), "");


                            downloadList.add(model);
                        }
                    } else {
                        // Toast must be shown on the UI thread, and doInBackground runs on a
                        // worker thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(SubordinateLeaveRequest.this, "Network Failure....", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                }

            } catch (Exception e) {
                Log.e("JSON Parser", "Error parsing data " + e.toString());
            }

            // The returned value is ignored; onPostExecute reads the downloadList field directly.
            return downloadList;


        }

        @Override
        protected void onPostExecute(Object result) {
            dialog.dismiss();
            if (downloadList != null) {
                projectList.addAll(downloadList);
            }
            // Rows are bound only when at least one leave was parsed; null and empty both take the
            // else branch.
            if(downloadList != null && downloadList.size()>0) {
                adapter = new LeaveStatusAdapter(SubordinateLeaveRequest.this, downloadList);

                projectListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }else{
                // Removing the adapter clears rows from an earlier load, for example after the
                // last leave has been deleted.
                projectListView.setAdapter(null);
                txtNoFound.setVisibility(View.VISIBLE);
            }
        }
    }






    @Override
    public boolean onOptionsItemSelected(MenuItem item) { //This method is used to implement Option Menu
        switch (item.getItemId()) {

            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * leaveId is passed to AsyncToGetData as its execute argument; progressDialog and
     * deleteLeaveResponse used below are members of that class.
     */
    public void showAlertForDeleteLeave(final String leaveId) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle("Delete Leave");
        alertDialog.setCancelable(false);
        // Setting Dialog Message
        alertDialog.setMessage("Are you sure ?");




        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.cancel();
                        //*****************Delete the leave in background, then reload the list
                        AsyncToGetData asyncToGetData=new AsyncToGetData(SubordinateLeaveRequest.this,50){
                            @Override
                            protected void onPostExecute(String response) {
                                super.onPostExecute(response);
                                // The dialog is dismissed only if still showing, since the
                                // superclass onPostExecute may already have closed it.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                try {
                                    if(deleteLeaveResponse!="") {
                                        JSONObject jObj = new JSONObject(deleteLeaveResponse);
                                        if (jObj.getString("status").equals("true")) {
                                            // After a successful delete the list is downloaded
                                            // again; that reload replaces the adapter with the new
                                            // rows, or clears it if none remain.
                                            if (getIntent().hasExtra("empId")) {
                                                DownLoadList downLoadListAsyncTask = new DownLoadList(SubordinateLeaveRequest.this);
                                                downLoadListAsyncTask.execute(getIntent().getStringExtra("empId"));
                                            }
                                        }
                                        // The server's message is shown whether or not the delete
                                        // succeeded; a reply that is not valid JSON is dropped
                                        // without a message.
                                        Toast.makeText(SubordinateLeaveRequest.this, "" + jObj.getString("message"), Toast.LENGTH_SHORT).show();
                                    }
                                }catch(Exception e){

                                }
                            }
                        };

                        asyncToGetData.execute(leaveId);

                        //*********End of delete in background


                    }
                });



        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });



        // Showing Alert Message
        AlertDialog alertDia = alertDialog.create();
        // alertDia has just been created and never shown, so the else branch runs, and
        // alertDialog.show() builds and shows a separate dialog from the builder.
        if (alertDia.isShowing()) {
            alertDia.dismiss();
        } else {
            alertDialog.show();
        }
    }
}

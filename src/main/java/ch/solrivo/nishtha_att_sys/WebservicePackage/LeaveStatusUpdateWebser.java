/*
 * Sends a change of a leave request's status to the server as a UTF-8 form POST and shows the
 * result to the user. The constructor stores the request fields. onPreExecute shows a progress
 * dialog that cannot be cancelled. doInBackground adds the employee id found by getEmpId, posts
 * the form with the client from getHttpClient, and parses the reply into status and msg.
 * onPostExecute runs on the main thread and branches on those fields, casting the context to an
 * Activity when the status is "true", so the context must be an Activity.
 */
package ch.solrivo.nishtha_att_sys.WebservicePackage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.HttpURL_Class;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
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
import org.json.JSONObject;

public class LeaveStatusUpdateWebser extends AsyncTask<Void, Void, Void> {

    Context contxt;
    ProgressDialog pDialog;

    String lid;
    String emp_id;
    String cstatus;
    String reason;
    String letterBase64;
    String unpaid;

    /**
     * Written in doInBackground and read in onPostExecute; response stays null when the request or
     * the read of its body fails.
     */
    String status;
    String msg;
    String response;

    /**
     * Carries the response body stream from the request step to the read step in doInBackground.
     */
    InputStream is;
    /**
     * Both the connect timeout and the socket read timeout are 1000 * 60 = 60000 ms.
     */
    public HttpParams getHttpParams() {
        HttpParams htpp = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(htpp, 1000 * 60);
        HttpConnectionParams.setSoTimeout(htpp, 1000 * 60);

        return htpp;
    }

    /**
     * Registers only the https scheme on port 443, with the browser-compatible hostname verifier.
     * It hands the registry to a single-connection manager and builds the client with
     * getHttpParams. Each call also sets the process-wide default hostname verifier of
     * HttpsURLConnection.
     */
    public DefaultHttpClient getHttpClient() {

        X509HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

        DefaultHttpClient client = new DefaultHttpClient();

        SchemeRegistry registry = new SchemeRegistry();
        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        socketFactory.setHostnameVerifier(hostnameVerifier);
        registry.register(new Scheme("https", socketFactory, 443));
        SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
        DefaultHttpClient httpClient = new DefaultHttpClient(mgr, getHttpParams());

        // Set verifier
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

        return httpClient;
    }
    
    public LeaveStatusUpdateWebser(Context contxt, String lid, String emp_id, String cstatus, String reason, String letterBase64, String unpaid) {
        this.contxt = contxt;
        this.lid = lid;
        this.emp_id = emp_id;
        this.cstatus = cstatus;
        this.reason = reason;
        this.letterBase64 = letterBase64;
        this.unpaid = unpaid;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Not cancellable, so the user stays behind it until onPostExecute dismisses it.
        pDialog = new ProgressDialog(contxt);
        pDialog.setIndeterminate(false);
        pDialog.setMessage("Please Wait...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The letter is sent as base64 text under the key "ba1"; the constructor values are
            // passed as given.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("lid", lid));
            nameValuePairs.add(new BasicNameValuePair("emp_id", emp_id));
            nameValuePairs.add(new BasicNameValuePair("cstatus", cstatus));
            nameValuePairs.add(new BasicNameValuePair("reason", reason));
            nameValuePairs.add(new BasicNameValuePair("ba1", letterBase64));
            nameValuePairs.add(new BasicNameValuePair("unpaid", unpaid));
            // Runs the local database lookup on this background thread; an empty string is sent
            // when it fails.
            nameValuePairs.add(new BasicNameValuePair("myEmpId", getEmpId()));

            DefaultHttpClient httpClient = getHttpClient();
            HttpPost httpPost = new HttpPost(HttpURL_Class.update_leave_request);

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

            // If this throws, the catches below only print the trace and is stays null. The read
            // step then fails on the null stream, response stays null, and onPostExecute shows
            // "Server is not responding."
            HttpResponse responce = httpClient.execute(httpPost);
            is = responce.getEntity().getContent();
            int status_code = responce.getStatusLine().getStatusCode();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Appends a newline after every line, so a body of {"status":"true"} becomes
            // {"status":"true"} followed by "\n"; JSONObject ignores the trailing whitespace.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            response = sb.toString();
            Log.v("Login web responce", "Login response == " + response);
        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString());
        }
        try {
            // Both "status" and "message" must be present. If "message" is missing, getString
            // throws after status is set, leaving msg null. If "status" is missing, status stays
            // null and onPostExecute shows the alert.
            if (response != null) {
                JSONObject jObj = new JSONObject(response);
                status = jObj.getString("status");
                msg = jObj.getString("message");
                if (status.equals("true")) {

                }
            }
        } catch (Exception e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }
        return null;
    }

    /**
     * Returns emp_id from the user_detail row with the largest id. It returns "" when the table is
     * empty, when the query throws, or when closing the cursor throws; the cursor is closed in the
     * finally block either way.
     */
    public String getEmpId() {
        String empId = "";
        DatabaseHandler db;
        Cursor cursor = null;
        try {
            db = new DatabaseHandler(contxt);
            cursor = db.getInfoFromDB("select user_detail.emp_id from user_detail where user_detail.id  = (select max(id) from user_detail)");

            if (cursor.moveToFirst()) {
                empId = cursor.getString(cursor.getColumnIndex("emp_id"));
            }
        } catch (Exception e) {
            empId = "";
        } finally {
            try {
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                empId = "";
            }
        }
        return empId;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Dismissed before either branch, so it never stays over the alert or the finished
        // Activity.
        pDialog.dismiss();
        if (response != null) {
            Log.e("test", "status " + status);
            Log.e("test", "message " + msg);

            // Comparing from the literal side also handles a null status, which falls to the
            // alert.
            if ("true".equals(status)) {

                // The Handler is created on the main thread here. It shows the toast and finishes
                // the Activity 1000 ms later, so the user first sees the dialog close.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(contxt, "" + msg, Toast.LENGTH_LONG).show();
                        ((Activity) contxt).finish();

                    }
                }, 1000);
            } else {
                new AlertDialog.Builder(contxt)
                        .setTitle("Message")
                        .setMessage(msg)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        } else {
            // Reached when no response body was read at all.
            new AlertDialog.Builder(contxt)
                    .setTitle("Message")
                    .setMessage("Server is not responding.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }
}

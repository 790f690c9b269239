/*
 * Sends a leave application as a UTF-8 form POST on a background thread and reports the outcome on
 * the UI thread. onPreExecute shows a progress dialog that cannot be cancelled. doInBackground
 * posts fourteen fields: thirteen from the constructor values plus the local user's emp_id from
 * getEmpId. It then reads the whole reply into response and parses status and message out of it.
 * onPostExecute dismisses the dialog and either toasts and finishes the screen or shows an alert
 * through showMessage. The fields response, status and msg carry the result from the background
 * thread to the UI thread.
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * Submits a leave request in the background, the same way LeaveStatusUpdateWebser posts a status
 * change: progress dialog, form POST to submite_leave, then a toast and finish() on "true" or an
 * alert otherwise. The calling screens do nothing after execute(), so all result UI is here.
 */
public class LeaveWebservice extends AsyncTask<Void, Void, Void> {

    /**
     * Used for the dialog, the database, the toast and the final Activity cast, so it must be a
     * live Activity for the whole request.
     */
    Context contxt;
    ProgressDialog pDialog;

    String name;
    String empId;
    String applyToId;
    String designateTo;
    String leaveTypeId;
    String leaveReasonId;
    String dayTypeId;
    String applyDate;
    String fromDate;
    String toDate;
    String remark;
    String leaveStatus;
    String reportingManagerId;

    /**
     * Set only in doInBackground and read only in onPostExecute. AsyncTask makes those writes
     * visible on the UI thread.
     */
    String status;
    String msg;
    /**
     * Stays null when the request or the read throws. onPostExecute uses that null to tell "no
     * reply" apart from "reply refused".
     */
    String response;

    /**
     * contxt must be an Activity; it is finished on success. Dates are yyyy-MM-dd.
     */
    public LeaveWebservice(Context contxt, String name, String empId, String applyToId, String designateTo,
                           String leaveTypeId, String leaveReasonId, String dayTypeId, String applyDate,
                           String fromDate, String toDate, String remark, String leaveStatus, String reportingManagerId) {
        this.contxt = contxt;
        this.name = name;
        this.empId = empId;
        this.applyToId = applyToId;
        this.designateTo = designateTo;
        this.leaveTypeId = leaveTypeId;
        this.leaveReasonId = leaveReasonId;
        this.dayTypeId = dayTypeId;
        this.applyDate = applyDate;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.remark = remark;
        this.leaveStatus = leaveStatus;
        this.reportingManagerId = reportingManagerId;
    }

    /**
     * Connect and read timeouts of 60 s each, as in LeaveStatusUpdateWebser.
     */
    public HttpParams getHttpParams() {
        HttpParams htpp = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(htpp, 1000 * 60);
        HttpConnectionParams.setSoTimeout(htpp, 1000 * 60);
        return htpp;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is shown before doInBackground starts and cannot be cancelled, so the form
        // cannot be submitted twice while a request is running.
        pDialog = new ProgressDialog(contxt);
        pDialog.setIndeterminate(false);
        pDialog.setMessage("Please Wait...");
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("name", name));
            nameValuePairs.add(new BasicNameValuePair("emp_id", empId));
            nameValuePairs.add(new BasicNameValuePair("apply_to", applyToId));
            nameValuePairs.add(new BasicNameValuePair("designate_to", designateTo));
            nameValuePairs.add(new BasicNameValuePair("leave_type_id", leaveTypeId));
            nameValuePairs.add(new BasicNameValuePair("leave_reason_id", leaveReasonId));
            nameValuePairs.add(new BasicNameValuePair("day_type_id", dayTypeId));
            nameValuePairs.add(new BasicNameValuePair("apply_date", applyDate));
            nameValuePairs.add(new BasicNameValuePair("from_date", fromDate));
            nameValuePairs.add(new BasicNameValuePair("to_date", toDate));
            nameValuePairs.add(new BasicNameValuePair("remark", remark));
            // The form's "status" field carries leaveStatus. It is separate from the reply's
            // "status" key, which is read into the status field.
            nameValuePairs.add(new BasicNameValuePair("status", leaveStatus));
            nameValuePairs.add(new BasicNameValuePair("reporting_manager_id", reportingManagerId));
            // The logged-in user, who differs from emp_id when applying for someone else.
            nameValuePairs.add(new BasicNameValuePair("myEmpId", getEmpId()));

            HttpPost httpPost = new HttpPost(HttpURL_Class.submite_leave);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            // A new client is built for each request, using the 60 s timeouts. The HTTP status
            // code is not inspected; whatever body comes back is read and judged only by its JSON.
            HttpResponse httpResponse = new DefaultHttpClient(getHttpParams()).execute(httpPost);

            InputStream is = httpResponse.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line gets a "\n" appended, so response always ends with a newline.
                // JSONObject ignores the trailing whitespace.
                sb.append(line + "\n");
            }
            is.close();
            response = sb.toString();
            Log.v("Leave web responce", "Leave response == " + response);
        } catch (Exception e) {
            // response stays null and onPostExecute shows "Server is not responding."
            Log.e("LeaveWebservice", "Error sending leave request " + e.toString());
        }
        // Parsing is in its own try so that response stays set when the body is not JSON. For
        // example, an HTML error page leaves status and msg null, so the alert branch runs instead
        // of "Server is not responding.".
        try {
            if (response != null) {
                JSONObject jObj = new JSONObject(response);
                // Each value is assigned only if its key lookup succeeds. A reply
                // {"status":"true"} without "message" sets status but leaves msg null, so the
                // toast text becomes "null".
                status = jObj.getString("status");
                msg = jObj.getString("message");
            }
        } catch (Exception e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }
        return null;
    }

    /**
     * emp_id of the user_detail row with the highest id, or "" when there is none.
     */
    public String getEmpId() {
        String myEmpId = "";
        Cursor cursor = null;
        try {
            // Called from doInBackground, so this query runs off the UI thread. The row with the
            // largest id is the last one inserted into user_detail.
            cursor = new DatabaseHandler(contxt).getInfoFromDB("select user_detail.emp_id from user_detail where user_detail.id  = (select max(id) from user_detail)");
            if (cursor.moveToFirst()) {
                myEmpId = cursor.getString(cursor.getColumnIndex("emp_id"));
            }
        } catch (Exception e) {
            // A missing table or column ends up here. The request is still sent, with myEmpId as
            // "".
            myEmpId = "";
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return myEmpId;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        pDialog.dismiss();
        if (response != null) {
            // Written as "true".equals(status) so that a null status, from an unparsed reply,
            // falls to the alert branch instead of throwing.
            if ("true".equals(status)) {
                // The toast shows and the form closes after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(contxt, "" + msg, Toast.LENGTH_LONG).show();
                        ((Activity) contxt).finish();
                    }
                }, 1000);
            } else {
                // msg may be null when the reply had no "message" key. The alert then shows no
                // text, and the form stays open for another try.
                showMessage(msg);
            }
        } else {
            showMessage("Server is not responding.");
        }
    }

    /**
     * A plain alert whose only button dismisses it, so the form keeps its entered values.
     */
    private void showMessage(String text) {
        new AlertDialog.Builder(contxt)
                .setTitle("Message")
                .setMessage(text)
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

/*
 * Loads FAQ entries from a server and shows each question as an expandable group with its answer
 * as the only child. onCreate starts a DownLoadList task. Its background step posts to
 * HttpURL_Class.getusermannual through the Apache HTTP client built by getHttpClient, reads the
 * body as UTF-8, and parses it into the header list and question-to-answer map kept on the
 * activity. onPostExecute then builds the ExpandableListAdapter from those fields on the main
 * thread.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.Adapters.ExpandableListAdapter;
import ch.solrivo.nishtha_att_sys.ModleClasses.HttpURL_Class;
import ch.solrivo.nishtha_att_sys.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class FAQ extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * projectList holds what the screen shows. downloadList is rebuilt by each parse and then
     * appended to projectList.
     */
    private List<FAQLeaveStatus> projectList, downloadList;
    /**
     * Raw response body. It stays null when the request or the read fails, and then parsing is
     * skipped.
     */
    private String response;
    private String status;
    private String message;
    /**
     * Response stream, passed from the request step to the read step of doInBackground.
     */
    private InputStream is = null;
    /**
     * Index of the group expanded last, or -1 before any group has been expanded. Collapsing a
     * group does not reset it.
     */
    private int lastExpandedPosition = -1;
    ExpandableListAdapter listAdapter;
    ExpandableListView faqExpandable;
    /**
     * Maps each question text to a one-item list that holds its answer. It is built in
     * doInBackground and read by the adapter.
     */
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle("FAQ");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        faqExpandable = findViewById(R.id.faqExpandable);
        projectList = new ArrayList<>();
        // The task's result reaches the list only in onPostExecute, which runs on the main thread
        // after onCreate returns, so the listeners below are already attached by then.
        new FAQ.DownLoadList(FAQ.this).execute("1");
        // Listview Group click listener
        faqExpandable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false lets the list handle the click and expand or collapse the group
                // itself.
                return false;
            }
        });

        // Listview Group expanded listener: keeps only one group open at a time
        faqExpandable.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // For example, with group 2 open, expanding 5 collapses 2 and records 5.
                // Collapsing 5 and expanding it again skips the collapse, because the index
                // already matches.
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    faqExpandable.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

        // Listview Group collapsed listener
        faqExpandable.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        // Listview on child click listener
        faqExpandable.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Returning false leaves child clicks to the list's default handling.
                return false;
            }
        });
    }
    /**
     * Connect and read timeouts are both 60000 ms, which is 60 seconds.
     */
    public HttpParams getHttpParams() {
        HttpParams htpp = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(htpp, 60000);
        HttpConnectionParams.setSoTimeout(htpp, 60000);
        return htpp;
    }

    /**
     * Builds a client whose connection manager registers only the https scheme on port 443. It
     * uses the default SSL socket factory with the browser-compatible hostname verifier, and the
     * returned client gets its timeouts from getHttpParams.
     */
    public DefaultHttpClient getHttpClient() {
        X509HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

        DefaultHttpClient httpClient = new DefaultHttpClient();

        SchemeRegistry registry = new SchemeRegistry();
        SSLSocketFactory socketFactory = org.apache.http.conn.ssl.SSLSocketFactory
                .getSocketFactory();
        socketFactory.setHostnameVerifier(hostnameVerifier);
        registry.register(new Scheme("https", socketFactory, 443));
        SingleClientConnManager mgr = new SingleClientConnManager(
                httpClient.getParams(), registry);
        // The first client only supplies default parameters to the connection manager; this second
        // client is the one returned.
        DefaultHttpClient httpClient2 = new DefaultHttpClient(mgr,
                getHttpParams());

        // Set verifier
        HttpsURLConnection
                .setDefaultHostnameVerifier(hostnameVerifier);
        return httpClient2;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Raw AsyncTask: the background step also writes its results to activity fields, and
     * onPostExecute reads those fields instead of its argument.
     */
    public class DownLoadList extends AsyncTask {
        private Context context;
        private ProgressDialog dialog;

        public DownLoadList(Context context) {
            this.context = context;
            dialog = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Please wait...");
            // The dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                DefaultHttpClient httpClient = getHttpClient();
                // Sends a POST with no body to the FAQ address.
                HttpPost httpPost = new HttpPost(HttpURL_Class.getusermannual);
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
            // If the request failed, is is still null and the reader throws. That exception is
            // caught with nothing done, so response stays as it was.
            try {
                // Reads with an 8-character buffer and adds a newline after each line. Neither
                // affects the JSON parsing.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                is.close();
                response = stringBuilder.toString();
            } catch (Exception e) {

            }
            try {
                // Expects an object with string fields status and message and an array field
                // response whose items have question, answer and id. A missing field throws, and
                // the catch keeps whatever was built before the throw; this also applies to a
                // missing array when status is not "true".
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    downloadList = new ArrayList<>();
                    status = jsonObject.getString("status");
                    message = jsonObject.getString("message");
                    JSONArray projectArray = jsonObject.getJSONArray("response");
                    listDataHeader = new ArrayList<String>();
                    listDataChild = new HashMap<String, List<String>>();
                    // Only the exact status "true" fills the lists. Any other status shows the
                    // server's message and leaves the lists empty.
                    if (status.equals("true")) {
                        for (int i = 0; i < projectArray.length(); i++) {
                            JSONObject faqObject = projectArray.getJSONObject(i);
                            String Question = faqObject.getString("question");
                            String Answer = faqObject.getString("answer");
                            String id=faqObject.getString("id");

                            FAQLeaveStatus faqLeaveStatus = new FAQLeaveStatus(id,Question, Answer);
                            downloadList.add(faqLeaveStatus);
                            // If two entries have the same question text, both are added as
                            // headers but the map keeps one entry, and the later answer replaces
                            // the earlier one.
                            listDataHeader.add(Question);
                            List<String> Answer2 = new ArrayList<String>();
                            Answer2.add(Answer);
                            // Header, Child data
                            listDataChild.put(listDataHeader.get(i), Answer2);
                        }
                    } else {
                        // A toast needs the main thread's looper; this runs on the task's thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(FAQ.this, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            } catch (Exception e) {
            }
            // Returns the list, though onPostExecute reads the field directly.
            return downloadList;
        }

        @Override
        protected void onPostExecute(Object o) {
            // A screen left or rotated away has lost the dialog's window with it.
            if (isDestroyed()) {
                return;
            }
            // The dialog is dismissed before the result check, so it closes on failure too.
            dialog.dismiss();
            // downloadList is null when no response was parsed.
            if (downloadList != null) {
                projectList.addAll(downloadList);
            }
            // With no entries the adapter is never set and the list stays blank.
            if (projectList.size() > 0) {
                listAdapter = new ExpandableListAdapter(FAQ.this, listDataHeader, listDataChild);
                faqExpandable.setAdapter(listAdapter);
            }
        }
    }
}

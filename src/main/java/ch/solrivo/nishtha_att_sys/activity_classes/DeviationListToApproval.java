/*
 * Shows two lists on one screen: attendance deviation requests waiting for this user's approval,
 * and the user's own sent requests with their status. onCreate sets up the views and loads the
 * sent-requests list first, while the approval list stays hidden until its button is tapped.
 * changeButtonColor swaps visibility and button styling, then fetches fresh data for the chosen
 * list. Each fetch is an AsyncToGetData subclass whose onPostExecute replaces the backing list
 * field and builds a new adapter. Tapping an approval row opens a dialog, and a non-empty remark
 * leads to approveRejectDeviation, which asks for confirmation, submits, and on success reloads
 * the approval list.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.Adapters.DeviationListAdapter;
import ch.solrivo.nishtha_att_sys.Adapters.DeviationRequestListAdapter;
import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.ModleClasses.DeviationListModleClass;
import ch.solrivo.nishtha_att_sys.ModleClasses.MyDeviationRequestModleClass;
import ch.solrivo.nishtha_att_sys.R;

import java.util.ArrayList;

public class DeviationListToApproval extends AppCompatActivity {
    Toolbar toolbar;
    EditText inputTextNameForSearch;
    Button btForRequestForApprove, btnMyRequests;
    TextView txtNoFound;

    private ListView projectListView,projectListViewForMyRequest;
    private DeviationListAdapter adapter;
    private DeviationRequestListAdapter deviationRequestListAdapter;

    /**
     * Kept as a field so the success callback in approveRejectDeviation can close it after the
     * confirmation step. It is reassigned on every row click, so it always refers to the most
     * recently opened dialog.
     */
    Dialog dialogToApproveReject;

    private String zone;

    /**
     * Backing list for the approval rows. The row click listener reads from it by clicked
     * position, so its order must match the rows the ListView shows. It starts empty and is
     * replaced by each successful fetch or by updateList.
     */
    public ArrayList<DeviationListModleClass> deviationListMain=new ArrayList<>();
    /**
     * Backing list for the sent-requests rows. It starts empty and is replaced by each non-empty
     * result of getMyDeviationRequests.
     */
    public ArrayList<MyDeviationRequestModleClass> myDeviationRequestModleClassArrayListMain=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated views use it. A NoActionBar
        // theme lets setSupportActionBar install the toolbar, because AppCompat refuses when the
        // window already supplies an action bar.
        setTheme(R.style.AppTheme_NoActionBar);
        // Keeps the display awake while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_deviation_approval);

        toolbar = (Toolbar) findViewById(R.id.toolbarr);
        setSupportActionBar(toolbar);
        // Set the title colour of the toolbar to white
        toolbar.setTitleTextColor(Color.WHITE);
        // Set the Title of Toolbar
        getSupportActionBar().setTitle(getResources().getString(R.string.approve_attendance_request));

        inputTextNameForSearch = (EditText)findViewById(R.id.inputTextNameForSearch);
        inputTextNameForSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The adapter stays null until the first non-empty approval-list fetch, so typing
                // before then shows a toast on every keystroke instead of filtering.
                if(adapter!=null)
                {
                    // Filtering goes through the adapter's Filter, and Android delivers the
                    // filtered result back to the adapter asynchronously.
                    adapter.getFilter().filter(charSequence);
                }
                else {

                    Toast.makeText(DeviationListToApproval.this,"No record found !",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // buttons to switch between requests to approve and my own requests
        btForRequestForApprove = (Button) findViewById(R.id.btForRequestForApprove);
        btnMyRequests = (Button) findViewById(R.id.btmyRequest);

        // by default set the color of button My Request
        btnMyRequests.setBackground(getResources().getDrawable(R.drawable.white_rectangle_background_new));
        btnMyRequests.setTextColor(Color.BLACK);

        txtNoFound=(TextView)findViewById(R.id.txtNoFound);

        projectListView = (ListView) findViewById(R.id.projectListView);
        projectListViewForMyRequest=(ListView) findViewById(R.id.projectListViewForMyRequest);

        // hide the list view for Deviation List
        projectListView.setVisibility(View.GONE);

        // get the list for All my sent request
        getMyDeviationRequests();

        // open the approve / reject dialog for the clicked request
        projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // A new dialog is built for each click, and its views and listeners are bound to
                // the clicked row.
                dialogToApproveReject = new Dialog(DeviationListToApproval.this);
                dialogToApproveReject.setContentView(R.layout.layout_to_approve_deviation);

                TextView txtMessage = (TextView) dialogToApproveReject.findViewById(R.id.txtMessage);
                final EditText edtRemarkForApproveReject = (EditText) dialogToApproveReject.findViewById(R.id.edtRemarkForApproveReject);

                TextView txtName = (TextView) dialogToApproveReject.findViewById(R.id.txtName);
                TextView txtAttendanceDate = (TextView) dialogToApproveReject.findViewById(R.id.txtAttendanceDate);
                TextView txtInTime = (TextView) dialogToApproveReject.findViewById(R.id.txtInTime);
                TextView txtOutTime = (TextView) dialogToApproveReject.findViewById(R.id.txtOutTime);

                Button btnCancelDialog = (Button) dialogToApproveReject.findViewById(R.id.btncancelDialog);
                Button btnReject = (Button) dialogToApproveReject.findViewById(R.id.btnReject);
                Button btnApprove = (Button) dialogToApproveReject.findViewById(R.id.btnApprove);

                // Every detail shown comes from deviationListMain at the clicked position i. For
                // example, tapping the third row reads index 2.
                txtName.setText(deviationListMain.get(i).getNameWithDesignation());
                txtAttendanceDate.setText(deviationListMain.get(i).getAttendanceDate());
                txtInTime.setText(deviationListMain.get(i).getIn_time());
                txtOutTime.setText(deviationListMain.get(i).getOut_time());

               // The message embeds the row's attendance date. It is the same value shown in
               // txtAttendanceDate.
               txtMessage.setText("कर्मचारी ने आपको रिक्वेस्ट की है कि  इनकी उपस्थिति  दिनांक  "+deviationListMain.get(i).getAttendanceDate()+" की लगाइ जाए | ");

                btnCancelDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogToApproveReject.dismiss();
                    }
                });

                // The clicked position is held in a final local so the approve and reject
                // listeners can read the same row when they run later.
                final int finalI = i;
                btnApprove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The remark is required and is checked after trimming, so a remark of
                        // only spaces is refused. The trimmed text is what gets submitted, with
                        // the code "A".
                        if (!edtRemarkForApproveReject.getText().toString().trim().equals("")) {

                            approveRejectDeviation("A",deviationListMain.get(finalI).getDeviationId(), edtRemarkForApproveReject.getText().toString().trim(),deviationListMain.get(finalI).getEmpId(),deviationListMain.get(finalI).getAttendanceDate(),deviationListMain.get(finalI).getIn_time(),deviationListMain.get(finalI).getOut_time());
                        } else
                            Toast.makeText(DeviationListToApproval.this, "Please write approval remark", Toast.LENGTH_SHORT).show();
                        }
                });

                btnReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This is the same remark check as for approve, but the reject path
                        // submits the code "R".
                        if (!edtRemarkForApproveReject.getText().toString().trim().equals("")) {
                            approveRejectDeviation("R",deviationListMain.get(finalI).getDeviationId(), edtRemarkForApproveReject.getText().toString().trim(),deviationListMain.get(finalI).getEmpId(),deviationListMain.get(finalI).getAttendanceDate(),deviationListMain.get(finalI).getIn_time(),deviationListMain.get(finalI).getOut_time());
                        } else
                            Toast.makeText(DeviationListToApproval.this, "Please write reject remark", Toast.LENGTH_SHORT).show();
            }
        });

                dialogToApproveReject.show();
    }
});
    }

    // This function switches between the two lists and changes the button colors
    public void changeButtonColor(View view) {

        // The method takes the clicked View, which is the signature Android uses for onClick
        // handlers declared in layout XML. The branch is picked by the button's id, and any other
        // id does nothing.
        switch (view.getId()) {

            case R.id.btForRequestForApprove:

                inputTextNameForSearch.setVisibility(View.VISIBLE);
                projectListView.setVisibility(View.VISIBLE);

                projectListViewForMyRequest.setVisibility(View.GONE);

                btnMyRequests.setBackground(getResources().getDrawable(R.drawable.rectangle_background_new));
                btnMyRequests.setTextColor(Color.WHITE);

                btForRequestForApprove.setBackground(getResources().getDrawable(R.drawable.white_rectangle_background_new));
                btForRequestForApprove.setTextColor(Color.BLACK);

                // Each tap refetches from the server, so switching tabs always shows current data
                // rather than a cached list.
                getMyDeviationListToApprove();

                break;

            case R.id.btmyRequest:

                projectListView.setVisibility(View.GONE);
                projectListViewForMyRequest.setVisibility(View.VISIBLE);

                btnMyRequests.setBackground(getResources().getDrawable(R.drawable.white_rectangle_background_new));
                btnMyRequests.setTextColor(Color.BLACK);

                btForRequestForApprove.setBackground(getResources().getDrawable(R.drawable.rectangle_background_new));
                btForRequestForApprove.setTextColor(Color.WHITE);

                getMyDeviationRequests();

                // The search box is hidden in this mode because the text watcher filters only the
                // approval adapter, not the sent-requests one.
                inputTextNameForSearch.setVisibility(View.GONE);

                break;

            default:

                break;
        }

    }

    // this function is used to get Deviation request for approval
    private void getMyDeviationListToApprove() {

        // Connectivity is checked with a separate helper instance. When offline, nothing is
        // fetched and no message appears, so the list keeps whatever it showed before.
        if (new AsyncToGetData(DeviationListToApproval.this).isConnectingToInternet()) {

            // request type 29: deviation requests waiting for approval
            new AsyncToGetData(DeviationListToApproval.this, 29) {
                @Override
                protected void onPostExecute(String s) {

                    super.onPostExecute(s);

                    // progressDialog and deviationList are members of AsyncToGetData. They are
                    // read here in onPostExecute, which runs on the UI thread after the background
                    // work.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // An empty result hides the list and shows txtNoFound. That text view is
                    // shared with the sent-requests list, so it reflects whichever fetch finished
                    // last.
                    if (deviationList.size() > 0) {

                        txtNoFound.setVisibility(View.GONE);
                        projectListView.setVisibility(View.VISIBLE);

                        // The field now points at the task's own list object, so the click
                        // listener and the new adapter read the same rows.
                        deviationListMain=deviationList;
                        // A new adapter is built on each fetch, and the adapter field is replaced
                        // too, so the search watcher filters the newest data.
                        adapter = new DeviationListAdapter(DeviationListToApproval.this, deviationListMain,0);
                        projectListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else {

                        projectListView.setVisibility(View.GONE);
                        txtNoFound.setVisibility(View.VISIBLE);
                    }
                }
            }.execute();
        }
    }

    /**
     * Replaces only the list that row clicks index into. The adapter and ListView are not touched,
     * so a caller must pass rows in the same order as those displayed.
     */
    public void updateList(ArrayList<DeviationListModleClass>deviationListMain)
    {
        this.deviationListMain=deviationListMain;
    }

    // this function to used to get all sent deviation Request along with status for request
    private void getMyDeviationRequests() {

        if (new AsyncToGetData(DeviationListToApproval.this).isConnectingToInternet()) {

            // request type 57: deviation requests sent by the current user
            new AsyncToGetData(DeviationListToApproval.this, 57) {
                @Override
                protected void onPostExecute(String s) {

                    super.onPostExecute(s);

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // This follows the same pattern as the approval fetch, but reads the task's
                    // myDeviationRequestModleClassArrayList and fills the second ListView.
                    if (myDeviationRequestModleClassArrayList.size() > 0) {

                        txtNoFound.setVisibility(View.GONE);
                        projectListViewForMyRequest.setVisibility(View.VISIBLE);

                        myDeviationRequestModleClassArrayListMain=myDeviationRequestModleClassArrayList;
                        deviationRequestListAdapter = new DeviationRequestListAdapter(DeviationListToApproval.this, myDeviationRequestModleClassArrayListMain);
                        projectListViewForMyRequest.setAdapter(deviationRequestListAdapter);
                        deviationRequestListAdapter.notifyDataSetChanged();

                    } else {

                        // Only the sent-requests list is hidden here. The approval list's
                        // visibility is left as the current tab set it.
                        projectListViewForMyRequest.setVisibility(View.GONE);
                        txtNoFound.setVisibility(View.VISIBLE);
                    }
                }
            }.execute();
        }
    }


    // ask for confirmation, then submit the approve / reject decision
    public void approveRejectDeviation(final String approveOrReject, final String deviationId, final String remark, final String empId , final String attendanceDate , final String inTime , final String outTime) {
        // Nothing is sent until the user taps Yes. The row dialog stays open underneath while this
        // confirmation is shown.
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("Final Submission");

        adb.setMessage("Are you sure ?");
        adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, int which) {
                // The request is sent as status, deviation id, remark, employee id, attendance
                // date, in time and out time, in that order.
                String status;
                // "A" maps to status "1", and any other code maps to "2". For example, "R" sends
                // "2".
                if (approveOrReject.equals("A"))
                    status = "1";
                else
                    status = "2";


                // request type 30: approve or reject a deviation request
                new AsyncToGetData(DeviationListToApproval.this, 30) {
                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        // Only the exact string "true" counts as success. On success, the approval
                        // list is reloaded so the handled request drops out, and both dialogs
                        // close. On failure, only the confirmation closes, so the row dialog and
                        // its remark stay open for another try.
                        if (response.equals("true")) {
                            getMyLocalDeviationList();
                            Toast.makeText(DeviationListToApproval.this, "submission successful !", Toast.LENGTH_SHORT).show();
                            dialogInterface.dismiss();
                            dialogToApproveReject.dismiss();
                        } else {
                            Toast.makeText(DeviationListToApproval.this, "Problem to submission !", Toast.LENGTH_SHORT).show();
                            dialogInterface.dismiss();
                        }

                    }
                }.execute(status, deviationId, remark,empId,attendanceDate,inTime,outTime);
            }
        });
        // Declining closes just the confirmation and leaves the row dialog open with its remark.
        adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
            }
        });

        adb.show();
    }

    /**
     * Public entry point that refetches the approval list. It is called after a successful
     * submission.
     */
    public void getMyLocalDeviationList()
    {
        getMyDeviationListToApprove();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's home item is handled like the Back key, and every other item falls
            // through to the default handling.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

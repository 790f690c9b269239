/*
 * Shows two lists of attendance exception requests on one screen, and two buttons switch between
 * them: the user's own requests, and requests from others that wait for this user's decision. Each
 * list is fetched by an AsyncToGetData task started with a numeric code. Its onPostExecute
 * override stores the task's list in a field here and attaches a new adapter, or shows the
 * not-found text when the list is empty. Tapping a pending row opens a dialog that takes a remark,
 * asks for confirmation, and submits the decision through another task; on success it reloads the
 * pending list. onCreate loads the own-requests list first.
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
import android.widget.LinearLayout;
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

public class ExceptionRequestListToApproval extends AppCompatActivity {
    Toolbar toolbar;
    EditText inputTextNameForSearch;
    Button btForRequestForApprove, btnMyRequests;
    TextView txtNoFound;
    private ListView projectListView, projectListViewForMyRequest;
    /**
     * Rows of the pending-approval list. The item-click handler reads this list by the clicked
     * position, so it must hold the rows in the same order as the list view shows them.
     */
    public ArrayList<DeviationListModleClass> deviationListMain = new ArrayList<>();
    private DeviationRequestListAdapter deviationRequestListAdapter;
    /**
     * Holds the user's own requests after a load. The assignment in getMyExceptionRequests copies
     * only the reference, so this field points at the task's own list object.
     */
    public ArrayList<MyDeviationRequestModleClass> myDeviationRequestModleClassArrayListMain = new ArrayList<>();
    /**
     * Adapter for the pending list. It stays null until a pending load returns at least one row,
     * and the search box checks for that before filtering.
     */
    private DeviationListAdapter adapter;
    private String zone;
    /**
     * Approve/reject dialog from the most recent row tap. Each tap replaces it with a new dialog,
     * and a successful submission dismisses whichever dialog is held here at that moment.
     */
    Dialog dialogToApproveReject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_deviation_approval);
        toolbar = findViewById(R.id.toolbarr);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setTitle("Exception Clearance");
        inputTextNameForSearch = findViewById(R.id.inputTextNameForSearch);
        // Each change to the text filters the pending list's adapter with the full current text.
        // Until pending rows have loaded, typing only shows a toast.
        inputTextNameForSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                } else {
                    Toast.makeText(ExceptionRequestListToApproval.this, "No record found !", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btForRequestForApprove = findViewById(R.id.btForRequestForApprove);
        btnMyRequests = findViewById(R.id.btmyRequest);
        btForRequestForApprove.setText(getResources().getString(R.string.my_exception_request_to_approve));
        btnMyRequests.setText(getResources().getString(R.string.my_exception_request));
        btnMyRequests.setBackground(getResources().getDrawable(R.drawable.white_rectangle_background_new));
        btnMyRequests.setTextColor(Color.BLACK);
        txtNoFound = findViewById(R.id.txtNoFound);
        projectListView = findViewById(R.id.projectListView);
        projectListViewForMyRequest = findViewById(R.id.projectListViewForMyRequest);
        // The screen starts on the own-requests tab: that button gets the white style in the lines
        // above, and the pending list stays hidden until the other button is pressed.
        projectListView.setVisibility(View.GONE);
        getMyExceptionRequests();
        // Opens the decision dialog for a pending row. position is final so that the button
        // handlers below read the same index of deviationListMain when they are pressed, which may
        // be later.
        projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                dialogToApproveReject = new Dialog(ExceptionRequestListToApproval.this);
                dialogToApproveReject.setContentView(R.layout.layout_to_approve_deviation);
                LinearLayout lnrForTiming = dialogToApproveReject.findViewById(R.id.lnrForTiming);
                // The shared dialog layout has a timing section, and this screen hides it.
                lnrForTiming.setVisibility(View.GONE);
                TextView txtMessage = dialogToApproveReject.findViewById(R.id.txtMessage);
                final EditText edtRemarkForApproveReject = dialogToApproveReject.findViewById(R.id.edtRemarkForApproveReject);
                TextView txtName = dialogToApproveReject.findViewById(R.id.txtName);
                TextView txtAttendanceDate = dialogToApproveReject.findViewById(R.id.txtAttendanceDate);
                TextView txtInTime = dialogToApproveReject.findViewById(R.id.txtInTime);
                TextView txtOutTime = dialogToApproveReject.findViewById(R.id.txtOutTime);
                Button btncancelDialog = dialogToApproveReject.findViewById(R.id.btncancelDialog);
                Button btnReject = dialogToApproveReject.findViewById(R.id.btnReject);
                Button btnApprove = dialogToApproveReject.findViewById(R.id.btnApprove);
                txtName.setText(deviationListMain.get(position).getNameWithDesignation());
                txtAttendanceDate.setText(deviationListMain.get(position).getAttendanceDate());
                txtInTime.setText(deviationListMain.get(position).getIn_time());
                txtOutTime.setText(deviationListMain.get(position).getOut_time());
                // The message text includes the row's attendance date.
                txtMessage.setText("कर्मचारी ने आपको रिक्वेस्ट किया है कि इनका Exception दिनांक  " + deviationListMain.get(position).getAttendanceDate() + " क्लियर किया जाये | ");
                btncancelDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogToApproveReject.dismiss();
                    }
                });
                btnApprove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The trimmed remark must be non-empty. A remark of only spaces is refused
                        // with a toast and nothing is sent.
                        if (!edtRemarkForApproveReject.getText().toString().trim().equals("")) {
                            // Passes "A" with the row's deviation id, employee id, date and times.
                            // The confirmation step and the request both happen in
                            // approveRejectDeviation.
                            approveRejectDeviation("A", deviationListMain.get(position).getDeviationId(), edtRemarkForApproveReject.getText().toString().trim(), deviationListMain.get(position).getEmpId(), deviationListMain.get(position).getAttendanceDate(), deviationListMain.get(position).getIn_time(), deviationListMain.get(position).getOut_time());
                        } else {
                            Toast.makeText(ExceptionRequestListToApproval.this, "Please write approval remark", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                btnReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!edtRemarkForApproveReject.getText().toString().trim().equals("")) {
                            // Same path as approve, but with "R", which approveRejectDeviation
                            // turns into status "2".
                            approveRejectDeviation("R", deviationListMain.get(position).getDeviationId(), edtRemarkForApproveReject.getText().toString().trim(), deviationListMain.get(position).getEmpId(), deviationListMain.get(position).getAttendanceDate(), deviationListMain.get(position).getIn_time(), deviationListMain.get(position).getOut_time());
                        } else {
                            Toast.makeText(ExceptionRequestListToApproval.this, "Please write reject remark", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialogToApproveReject.show();
            }
        });
    }

    /**
     * Switches tabs by the clicked view's id; any other id matches no case and changes nothing.
     * Each switch restyles both buttons and reloads the chosen list from the server instead of
     * reusing the last result.
     */
    public void changeButtonColor(View v) {
        switch (v.getId()) {
            case R.id.btForRequestForApprove:
                projectListView.setVisibility(View.VISIBLE);
                inputTextNameForSearch.setVisibility(View.VISIBLE);
                projectListViewForMyRequest.setVisibility(View.GONE);
                btForRequestForApprove.setBackground(getResources().getDrawable(R.drawable.white_rectangle_background_new));
                btForRequestForApprove.setTextColor(Color.BLACK);
                btnMyRequests.setBackground(getResources().getDrawable(R.drawable.rectangle_background_new));
                btnMyRequests.setTextColor(Color.WHITE);
                getMyExceptionRequestToApprove();
                break;
            case R.id.btmyRequest:
                projectListView.setVisibility(View.GONE);
                projectListViewForMyRequest.setVisibility(View.VISIBLE);
                btnMyRequests.setBackground(getResources().getDrawable(R.drawable.white_rectangle_background_new));
                btnMyRequests.setTextColor(Color.BLACK);
                btForRequestForApprove.setBackground(getResources().getDrawable(R.drawable.rectangle_background_new));
                btForRequestForApprove.setTextColor(Color.WHITE);
                getMyExceptionRequests();
                // The search box filters only the pending list, so it is hidden on this tab.
                inputTextNameForSearch.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Loads the user's own requests only when a connection is available. Offline the call does
     * nothing, and the list keeps whatever it showed before.
     */
    private void getMyExceptionRequests() {
        if (new AsyncToGetData(this).isConnectingToInternet()) {
            new AsyncToGetData(this, 58) {
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // The task's progress dialog is dismissed here, after super.onPostExecute, and
                    // only if it is still showing.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // An empty result hides the list and shows the not-found text instead of an
                    // empty list.
                    if (myDeviationRequestModleClassArrayList.size() > 0) {
                        txtNoFound.setVisibility(View.GONE);
                        projectListViewForMyRequest.setVisibility(View.VISIBLE);
                        myDeviationRequestModleClassArrayListMain = myDeviationRequestModleClassArrayList;
                        // A new adapter is built on every load instead of refreshing the old one.
                        deviationRequestListAdapter = new DeviationRequestListAdapter(ExceptionRequestListToApproval.this, myDeviationRequestModleClassArrayListMain, "1");
                        projectListViewForMyRequest.setAdapter(deviationRequestListAdapter);
                        deviationRequestListAdapter.notifyDataSetChanged();
                    } else {
                        projectListViewForMyRequest.setVisibility(View.GONE);
                        txtNoFound.setVisibility(View.VISIBLE);
                    }
                }
            }.execute();
        }
    }

    /**
     * Same flow as getMyExceptionRequests, but for requests that wait for this user's decision. It
     * fills deviationListMain and the searchable adapter.
     */
    private void getMyExceptionRequestToApprove() {
        if (new AsyncToGetData(this).isConnectingToInternet()) {
            new AsyncToGetData(this, 55) {
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (deviationList.size() > 0) {
                        txtNoFound.setVisibility(View.GONE);
                        projectListView.setVisibility(View.VISIBLE);
                        deviationListMain = deviationList;
                        // Because the adapter is replaced here, later searches filter the newly
                        // loaded rows.
                        adapter = new DeviationListAdapter(ExceptionRequestListToApproval.this, deviationListMain, 1);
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
     * Asks for confirmation with a Yes/No alert before anything is sent. Only Yes starts the
     * submission task, and No just closes the alert.
     */
    public void approveRejectDeviation(final String approvedOrRejected, String deviation_id, String remark, String emp_id, String attendance_date, String in_time, String out_time) {
        final AlertDialog.Builder alertDialogBuilderr = new AlertDialog.Builder(this);
        alertDialogBuilderr.setTitle("Final Submission");// set title
        alertDialogBuilderr.setMessage("Are you sure ?");
        alertDialogBuilderr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterfacee, int which) {
                // "A" maps to status "1" and any other value maps to "2", so "R" gives "2".
                String status = approvedOrRejected.equals("A") ? "1" : "2";
                // The seven values go to execute in a fixed order: status, deviation id, remark,
                // employee id, attendance date, in time, out time.
                new AsyncToGetData(ExceptionRequestListToApproval.this, 56) {
                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Only the exact response "true" counts as success; then the pending list
                        // is reloaded and both the confirmation and the remark dialog close. Any
                        // other response closes only the confirmation, so the remark dialog stays
                        // open for another try.
                        if (response.equals("true")) {
                            getMyLocalDeviationList();
                            Toast.makeText(ExceptionRequestListToApproval.this, "submission successful !", Toast.LENGTH_SHORT).show();
                            dialogInterfacee.dismiss();
                            dialogToApproveReject.dismiss();
                        } else {
                            Toast.makeText(ExceptionRequestListToApproval.this, "Problem to submission !", Toast.LENGTH_SHORT).show();
                            dialogInterfacee.dismiss();
                        }
                    }
                }.execute(status, deviation_id, remark, emp_id, attendance_date, in_time, out_time);
            }
        });
        alertDialogBuilderr.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilderr.show();
    }

    /**
     * Reloads the pending list. approveRejectDeviation calls it after a successful submission.
     */
    public void getMyLocalDeviationList() {
        getMyExceptionRequestToApprove();
    }

    /**
     * Replaces the list that the item-click handler reads by position. The adapter is left
     * unchanged.
     */
    public void updateList(ArrayList<DeviationListModleClass> deviationListMain) {
        this.deviationListMain = deviationListMain;
    }
}

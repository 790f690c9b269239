/*
 * Shows the leave requests fetched for the employee id stored in the local user_detail table, and
 * sends status changes for them back to the server. onCreate reads that id and starts
 * DownLoadList. DownLoadList posts the id, reads the reply into the shared fields is and response,
 * and parses the JSON rows into downloadList1. On the UI thread it then appends those rows to
 * projectList behind a LeaveApproveAdapter. makedialog shows one request in a full-screen dialog,
 * and its button starts DownLoad with the leave id, employee id and chosen spinner position. Both
 * tasks post to the same URL and write the same activity fields, so each one overwrites what the
 * other left.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.Adapters.LeaveApproveAdapter;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.HttpURL_Class;
import ch.solrivo.nishtha_att_sys.ModleClasses.LeaveApproveStatus;
import ch.solrivo.nishtha_att_sys.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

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

public class LeaveApprove extends AppCompatActivity {

	Toolbar toolbar;
	private String user_id;
	private ListView projectListView;
	/**
	 * projectList holds every row bound to the list view and is created in onCreate. Only
	 * downloadList1 gets the inline initializer; it holds the rows parsed by the latest task.
	 */
	private List<LeaveApproveStatus> projectList, downloadList1 = new ArrayList<LeaveApproveStatus>();
	List<LeaveApproveStatus> list;
	private LeaveApproveAdapter adapter;
	/**
	 * status, message and response are written by both background tasks; response holds the raw
	 * reply text.
	 */
	private String status, message, response, emp_id, reason, lid, zone;
	/**
	 * Stream of the latest HTTP reply, set inside doInBackground and closed after it is read.
	 */
	private InputStream is;

	TextView txtNoFound;
	private Context context;
	private ProgressDialog dialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.leave_approve);

		toolbar=findViewById(R.id.toolbarr);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		getSupportActionBar().setTitle("LEAVE REQUESTS");

		txtNoFound = findViewById(R.id.txtNoFound);
		projectListView = findViewById(R.id.projectListView);


		projectList = new ArrayList<LeaveApproveStatus>();

		// Only the first row of user_detail is used. If the table is empty, no task runs, the list
		// stays blank and txtNoFound is not shown.
		DatabaseHandler db=new DatabaseHandler(this);
		Cursor cursor=db.getInfoFromDB("select name ,emp_id from user_detail");
		if(cursor.moveToFirst())
		{
			DownLoadList task = new DownLoadList(this);
			task.execute(cursor.getString(cursor.getColumnIndex("emp_id")));
		}
	}

	AlertDialog alertDialog;
	Spinner edt_status;
	Button change;
	TextView edt_name, edt_todate, edt_fromdate, edt_applydate;
	String statusss, name, todate, fromdate, applydate;
	/**
	 * Builds a new dialog on every call and stores it and its views in fields, so the button's
	 * listener dismisses the dialog created most recently. The status spinner is filled from
	 * R.array.status and opens on its first entry.
	 */
	private void makedialog(final String lid2, final String emp_id2, final String name, final String fromdate, final String todate, final String applydate, final String status_value) {
		AlertDialog.Builder builder = new AlertDialog.Builder(LeaveApprove.this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		View view = getLayoutInflater().inflate(R.layout.alertlayout, null);
		builder.setView(view);

		edt_name = (TextView) view.findViewById(R.id.name);
		edt_todate = (TextView) view.findViewById(R.id.todate);
		edt_fromdate = (TextView) view.findViewById(R.id.fromdate);
		edt_applydate = (TextView) view.findViewById(R.id.apply_date);

		edt_status = (Spinner) view.findViewById(R.id.status);

		change = (Button) view.findViewById(R.id.change);

		edt_fromdate.setText(fromdate);
		edt_name.setText(name);
		edt_applydate.setText(applydate);
		edt_todate.setText(todate);


		final ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(LeaveApprove.this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.status)); //selected item will look like a spinner set from XML
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		edt_status.setAdapter(spinnerArrayAdapter);

		change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read the status chosen by the user at the moment of confirming
				final int statusvalue = edt_status.getSelectedItemPosition();
				// This toast appears as soon as the task is queued, before the server replies;
				// DownLoad shows its own toast after parsing the reply.
				Toast.makeText(LeaveApprove.this, "Status Changed Successfully", Toast.LENGTH_SHORT).show();
				DownLoad task = new DownLoad(LeaveApprove.this);
				// The argument order must match DownLoad's reads: lid at index 0, emp_id at 1,
				// status at 2.
				task.execute(lid2, emp_id2, statusvalue);
				alertDialog.dismiss();
			}
		});

		builder.setTitle("Leave Detail");
		builder.setMessage("You can Change Status Here");
		alertDialog = builder.create();
		alertDialog.show();
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				onBackPressed();
				return  true;
		}
		return super.onOptionsItemSelected(item);
	}




	/**
	 * Fetches the leave list for one employee id passed as the only execute argument. It fills
	 * downloadList1 in the background and binds projectList on the UI thread.
	 */
	public class DownLoadList extends AsyncTask<Object, Object, Object> {

		private ProgressDialog dialog;
		private Context context;

		public DownLoadList(Context context) {
			this.context = context;
			// The dialog is non-cancelable, so the screen stays blocked until onPostExecute
			// dismisses it.
			dialog = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {

			dialog.setMessage("Please wait ...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			String url_select = HttpURL_Class.leave_approve;

			try {
				// Set up the post data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// arg0[0] must be non-null, or toString throws outside any catch and the task
				// fails.
				nameValuePairs.add(new BasicNameValuePair("user_id", arg0[0].toString()));

				Log.e("VALUE TO BE SENT", "" + arg0[0].toString());

				// Make the HTTP request
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url_select);
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

				Log.e("ParamsForList...", "" + nameValuePairs);

				// This local HttpResponse shadows the String field response only inside this try;
				// the field is assigned later from the text that was read.
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				// If the request threw, is is null or still holds an earlier stream. A null makes
				// the reader constructor throw; the catch logs it, and response keeps its earlier
				// value, which is null if nothing has been read yet.
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						is, "UTF-8"), 8);
				StringBuilder sb = new StringBuilder();

				String line = null;
				while ((line = reader.readLine()) != null) {
					// Adding the newline back keeps line breaks in the text, which the JSON parser
					// ignores.
					sb.append(line + "\n");
				}

				is.close();
				response = sb.toString();
				Log.e("Listservice response", "" + response);

			} catch (Exception e) {
				Log.e("Buffer Error", "Error converting result " + e.toString());
			}

			try {
				if (response != null) {
					// status, message and the response array must all be present before status is
					// checked. A missing key jumps to the catch below, so no rows are added and no
					// toast is shown.
					JSONObject root = new JSONObject(response);
					downloadList1 = new ArrayList<LeaveApproveStatus>();

					status = root.getString("status");
					message = root.getString("message");
					JSONArray response_Array = root.getJSONArray("response");

					if (status.equals("true")) {
						// Each row needs every key read below. A missing key stops the loop, and
						// rows parsed before it stay in downloadList1 and are still displayed.
						for (int i = 0; i < response_Array.length(); i++) {
							JSONObject leave = response_Array.getJSONObject(i);

							String leaveid = leave.getString("lid");
							String emp_id2 = leave.getString("emp_id");
							String applydate = leave.getString("apply_date");
							// apply_date is split on whitespace. The first token is kept and the
							// second is read into applyTime and dropped. A value with no space makes the
							// second nextToken throw, which ends parsing in the catch below.
							StringTokenizer st=new StringTokenizer(applydate);
							applydate=st.nextToken();
							String applyTime=st.nextToken();


							String fromdate = leave.getString("fromdate");
							String todate = leave.getString("todate");
							String cstatus = leave.getString("cstatus");
							String reason = leave.getString("reason");
							String name = leave.getString("fname");
							String department_name = leave.getString("department");
							String designation_name = leave.getString("designation_name");
							String nameOfEmp = leave.getString("nameOfEmp");
							String leaveType = leave.getString("leave_type");
							String remark = leave.getString("remark");

							String halfOrFullDayLeave = leave.getString("halfOrFullDayLeave");


							String showName = leave.getString("showName");
							// The arguments are positional, so their order must follow the
							// constructor; fname goes third and showName ninth.
							LeaveApproveStatus detailDownload = new LeaveApproveStatus(leaveid, emp_id2, name, applydate, fromdate, todate, cstatus, reason, showName, department_name, designation_name, nameOfEmp, leaveType,remark,halfOrFullDayLeave);
							downloadList1.add(detailDownload);
						}
					} else {
						// doInBackground runs off the main thread, so the toast is posted to the
						// UI thread. Any status text other than "true" lands here.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(LeaveApprove.this, "Network Failure....",
								               Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			} catch (Exception e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}

			// The return value is unused; onPostExecute reads the downloadList1 field directly.
			return downloadList1;

		}

		protected void onPostExecute(Object result1) {
			dialog.dismiss();
			// Rows are appended, not replaced, so a second run would show earlier rows again.
			projectList.addAll(downloadList1);

			// If the server returns zero rows, or the request fails, projectList stays empty and
			// only txtNoFound is shown.
			if (projectList.size() > 0) {
				adapter = new LeaveApproveAdapter(LeaveApprove.this, projectList);
				projectListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				txtNoFound.setVisibility(View.VISIBLE);
			}
		}
	}


	/**
	 * Sends one status change: leave id, employee id and status index, in that argument order. It
	 * uses the same URL as the list request but posts different parameters.
	 */
	public class DownLoad extends AsyncTask<Object, Object, Object> {

		private ProgressDialog dialog;
		private Context context;

		public DownLoad(Context context) {
			this.context = context;
			dialog = new ProgressDialog(this.context);
		}

		@Override
		protected void onPreExecute() {

			dialog.setMessage("Please wait ...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			String url_select = HttpURL_Class.leave_approve;
			// Starts clean, so a failed request can't reuse the list request's reply and rows.
			is = null; response = null; downloadList1 = new ArrayList<LeaveApproveStatus>();

			try {
				// Set up the post data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("lid", arg0[0].toString()));
				nameValuePairs.add(new BasicNameValuePair("emp_id", arg0[1].toString()));
				nameValuePairs.add(new BasicNameValuePair("status_id", arg0[2].toString()));

				Log.e("VALUE TO BE SENT", "" + arg0[0].toString());

				// Make the HTTP request
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url_select);
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

				Log.e("ParamsForList...", "" + nameValuePairs);

				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						is, "UTF-8"), 8);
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
				if (response != null) {
					JSONObject root = new JSONObject(response);
					// Nothing is ever added to this list here; it is rebuilt only so onPostExecute
					// sees an empty list.
					downloadList1 = new ArrayList<LeaveApproveStatus>();

					status = root.getString("status");
					message = root.getString("message");
					JSONArray response_Array = root.getJSONArray("response");

					// The reply still needs all three keys, including the response array, before
					// either toast can show.
					if (status.equals("true")) {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(LeaveApprove.this, "Status Updated Successfully.", Toast.LENGTH_SHORT).show();
							}
						});

					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(LeaveApprove.this, "Network Failure....",
								               Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			} catch (Exception e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}

			return downloadList1;

		}

		protected void onPostExecute(Object result1) {
			dialog.dismiss();
			// downloadList1 is empty at this point, so this adds no rows; the adapter is rebuilt
			// over the rows projectList already holds.
			projectList.addAll(downloadList1);
			adapter = new LeaveApproveAdapter(LeaveApprove.this, projectList);
			projectListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
}

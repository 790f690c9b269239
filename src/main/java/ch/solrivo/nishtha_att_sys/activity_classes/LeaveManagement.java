/*
 * Leave-management menu screen with five tiles, each of which checks connectivity through
 * AsyncToGetData.isConnectingToInternet before doing anything. Without a connection it only shows
 * a toast. With a connection, each tile either starts another activity or, for the report tile,
 * first opens a dialog that chooses between two list screens. The toolbar menu adds a help entry
 * that opens AboutUs, and the home entry goes back.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.R;

public class LeaveManagement extends AppCompatActivity {

	LinearLayout leave_create, leave_approve, leave_report, leave_request_for_subordinate, leave_request_for_colleague;
	Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.leave_management);

		toolbar=findViewById(R.id.toolbarr);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		// Sets the animation used for the transition into this screen; it must run during onCreate
		// to affect this opening.
		overridePendingTransition(R.anim.enter_from_left,R.anim.exit_to_left);
		getSupportActionBar().setTitle(getResources().getString(R.string.leave_management_header));


		leave_create = findViewById(R.id.create_leave);
		leave_request_for_colleague = findViewById(R.id.leave_request_for_colleague);
		leave_report = findViewById(R.id.leave_report);
		leave_approve = findViewById(R.id.leave_approve);
		leave_request_for_subordinate = findViewById(R.id.leave_request_for_subordinate);
		leave_create.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new AsyncToGetData is built for each click, so connectivity is checked at tap
				// time rather than once at startup.
				if(new AsyncToGetData(LeaveManagement.this).isConnectingToInternet()) {
					Intent leave_create_intent = new Intent(LeaveManagement.this, LeaveRequest.class);
					startActivity(leave_create_intent);
				} else
				{
					Toast.makeText(LeaveManagement.this,"Please On Your Internet",Toast.LENGTH_SHORT).show();
				}
			}
		});

		leave_request_for_subordinate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(new AsyncToGetData(LeaveManagement.this).isConnectingToInternet())
				{
					Intent i_leave_request_for_subordinate=new Intent(LeaveManagement.this,LeaveRequestForSubordinates.class);
					startActivity(i_leave_request_for_subordinate);
				}
				else{
					Toast.makeText(LeaveManagement.this,"Please On Your Internet",Toast.LENGTH_SHORT).show();
				}
			}
		});

		leave_request_for_colleague.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(new AsyncToGetData(LeaveManagement.this).isConnectingToInternet()) {
					// This tile opens the same screen as the subordinate tile. The only difference
					// between the two launches is the "colleague" extra, set to an empty string.
					Intent i_leave_request_for_colleague = new Intent(LeaveManagement.this, LeaveRequestForSubordinates.class);
					i_leave_request_for_colleague.putExtra("colleague", "");
					startActivity(i_leave_request_for_colleague);
				}
				else{
					Toast.makeText(LeaveManagement.this,"Please On Your Internet",Toast.LENGTH_SHORT).show();
				}
			}
		});

		leave_report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(new AsyncToGetData(LeaveManagement.this).isConnectingToInternet())
				{
					// The dialog is created per tap, so its two buttons are wired again each time.
					// Each button dismisses the dialog before starting its screen, so the dialog
					// is gone when the user comes back.
					final Dialog dialog=new Dialog(LeaveManagement.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_for_my_or_sub_ordinate_leave_list_selection);

					Button btnMyLeaveRequestList=dialog.findViewById(R.id.btnMyLeaveRequestList);
					Button btnSubordinateLeaveList=dialog.findViewById(R.id.btnSubordinateLeaveList);
					btnMyLeaveRequestList.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent i_leave_report=new Intent(LeaveManagement.this,MyLeaveRequest.class);
							startActivity(i_leave_report);
						}
					});

					btnSubordinateLeaveList.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent i_sub_ordinates = new Intent(LeaveManagement.this, Sub_Ordinates_Employee_List.class);
							startActivity(i_sub_ordinates);
						}
					});
					dialog.show();
				}
				else{
					Toast.makeText(LeaveManagement.this,"Please On Your Internet",Toast.LENGTH_SHORT).show();
				}
			}
		});

		leave_approve.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(new AsyncToGetData(LeaveManagement.this).isConnectingToInternet()) {
					Intent leave_approve_intent = new Intent(LeaveManagement.this, LeaveApprove.class);

					startActivity(leave_approve_intent);
				}
				else{
					Toast.makeText(LeaveManagement.this,"Please On Your Internet",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The two checks are independent, and the call always falls through to super, so the
		// result does not report which item was handled.
		if(item.getItemId()==android.R.id.home)
			onBackPressed();
		if(item.getItemId()==R.id.help)
			startActivity(new Intent(this,AboutUs.class));
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// This inflates the menu that supplies the R.id.help item checked in
		// onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.menu_for_all_toolbar_help,menu);
		return super.onCreateOptionsMenu(menu);
	}
}

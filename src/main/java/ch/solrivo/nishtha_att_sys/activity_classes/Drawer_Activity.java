/*
 * Runs the main screen after login: a navigation drawer built from the stored user row and
 * preferences, and a punch-in/out or selfie attendance flow. onCreate starts the background
 * services, binds views, fills the drawer from user_detail.attn_mode, and may raise validation,
 * notification-access, server-message and version dialogs. Location reaches the screen through
 * broadcast receivers that are registered in onResume and dropped in onPause and onDestroy. They
 * fill txtLat and txtLong, and the attendance code later submits that text. A selfie is stamped,
 * Base64 encoded and sent through AsyncToGetData, or kept in selfi_attendance_table for
 * ServiceToUploadOfflineData; flag, punchInOut and selfieAttendance decide which dialog a tap on
 * btnPunchInOrOut opens.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import ch.solrivo.nishtha_att_sys.Adapters.BaseAdapter_For_DrawerList;
import ch.solrivo.nishtha_att_sys.AnimationHelperClasses.MyBounceInterpolator;
import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.BackgroundWorks.GeocoderHelper;
import ch.solrivo.nishtha_att_sys.BackgroundWorks.MyLocationService;
import ch.solrivo.nishtha_att_sys.BackgroundWorks.ServiceForAlarm;
import ch.solrivo.nishtha_att_sys.BackgroundWorks.ServiceToSendLatLng;
import ch.solrivo.nishtha_att_sys.BackgroundWorks.ServiceToUploadOfflineData;
import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;
import ch.solrivo.nishtha_att_sys.ModleClasses.CheckNet;
import ch.solrivo.nishtha_att_sys.ModleClasses.DrawerItem;
import ch.solrivo.nishtha_att_sys.ModleClasses.EmployeeValidateOrNotDetail;
import ch.solrivo.nishtha_att_sys.ModleClasses.FaceOverlayView;
import ch.solrivo.nishtha_att_sys.ModleClasses.GPSTracker;
import ch.solrivo.nishtha_att_sys.ModleClasses.HttpURL_Class;
import ch.solrivo.nishtha_att_sys.ModleClasses.MyApplication;
import ch.solrivo.nishtha_att_sys.ModleClasses.PhotoPathClass;
import ch.solrivo.nishtha_att_sys.ModleClasses.Preference_Class;
import ch.solrivo.nishtha_att_sys.ModleClasses.SharedPreferenceToSomethingData;
import ch.solrivo.nishtha_att_sys.ModleClasses.Validation_Class_For_Attendance;
import ch.solrivo.nishtha_att_sys.R;
import ch.solrivo.nishtha_att_sys.camera.FaceTrackerActivity;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the five views wired in setListener all route through
 * the single onClick switch, which dispatches on the view id.
 */
public class Drawer_Activity extends AppCompatActivity implements View.OnClickListener
{
	/**
	 * Preference wrapper created in initialize_variables; visibleOrNotCondition, the drawer gates
	 * and setColorOfSyncButton all read it, so it must exist before any of them run.
	 */
	SharedPreferenceToSomethingData sharedPreferenceToSomethingData;
	ListView list_slidermenu;
	ActionBarDrawerToggle drawerToggle;
	DrawerLayout drawerLayout;
	ArrayList<DrawerItem> drawerArrayList = new ArrayList<>();
	ImageView imgRefreshLocation, imgViewShowMap, imageViewForProfilePic;
	Button btnPunchInOrOut, btnAdhar;
	Handler handler2;
	RotateAnimation rotate;

	/**
	 * Filled from user_detail by getEmpInfo or set_All_Environment, and set to empty strings when
	 * the table has no row; they stay null until one of those methods runs, and
	 * submitSelfiAttendance calls myOfficeId.equals.
	 */
	String myEmpId, myOfficeId;
	/**
	 * Pattern "###.######" keeps at most six decimals and drops trailing zeros, so 12.3456789
	 * prints as 12.345679 and a zero coordinate prints as "0". This is why the location checks
	 * compare the labels with both "0.0" and "0".
	 */
	DecimalFormat df;

	TextView txtLat, txtLong, txtInTime, txtOutTime;

	DatabaseHandler databaseHandler;
	/**
	 * Chosen once in addItemOnDrawerArrayList from attn_mode; takeSelfie sends punch mode to the
	 * punch dialogs and selfie mode to submitSelfiAttendance.
	 */
	boolean punchInOut = false, selfieAttendance = false;
	boolean isRefresh = false;
	GPSTracker gpsTracker;
	TextView txtViewForUserOrShopName, txtTodaysDate;
	Toolbar toolbar;
	LinearLayout lnrPunchInOutTime;
	/**
	 * Settings action opened from the notification-access prompt; the secure setting below lists
	 * the enabled notification listeners that isNotificationServiceEnabled parses.
	 */
	private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
	private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
	TextView txtGoogleAddress, txtGoogleAddressDialog;
	/**
	 * Registered in onResume for the "city_name" action. It writes the cityName extra into the
	 * main address label and, once a confirmation dialog has been built, into that dialog's label
	 * as well, so a late geocoder result still reaches an open dialog.
	 */
	BroadcastReceiver broadcastReceiverForGettingAddress = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			txtGoogleAddress.setText(intent.getStringExtra("cityName"));
			if (txtGoogleAddressDialog != null)
			{
				txtGoogleAddressDialog.setText(intent.getStringExtra("cityName"));
			}
		}
	};

	private AlertDialog enableNotificationListenerAlertDialog;

	/**
	 * Path of the photo handed in through the "photoPath" extra. deleteUnUsedImage removes the
	 * file, the offline save stores the path in in_photo_path, and it is reset to empty after an
	 * offline submission.
	 */
	String photoPath = "";
	Bitmap bitmapToSend;
	private Uri imageToUploadUri;

	/**
	 * Coordinates passed to FaceTrackerActivity and printed onto the selfie by drawText; both
	 * location receivers and the "lat"/"lng" intent extras overwrite them, and 0.0 stands for no
	 * fix yet.
	 */
	double latitudeToSubmitIntoServer = 0.0;
	double longitudeToSubmitIntoServer = 0.0;

	/**
	 * Base64 JPEG of the stamped selfie, written at the end of drawText and sent as the fifth
	 * argument of the type 5 request. Because drawText shows the dialog and then encodes on the
	 * same UI pass, the string is ready before the user can tap Yes.
	 */
	String selfi_image_binaryImage = "";
	Button btnUpload;
	TextView txtToShowSummaryReport;

	/**
	 * Set only when the photo passed in through the extras decodes; passed to the upload task's
	 * constructor alongside the Base64 text.
	 */
	File fileToSend = null;
	Bitmap mBitmap;
	/**
	 * Face list from the last setBitmap call; onActivityResult checks its size before stamping a
	 * camera result.
	 */
	private SparseArray<Face> mFaces;
	private FaceOverlayView mFaceOverlayView;

	/**
	 * Handles the "Update_Location_API" action. Missing extras fall back to 0.0, so a broadcast
	 * without coordinates resets the labels to "0" and blocks attendance until a real fix arrives.
	 */
	BroadcastReceiver broadcastReceiverForGoogleAPILocation = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			{
				latitudeToSubmitIntoServer = intent.getDoubleExtra("lat", 0.00);
				longitudeToSubmitIntoServer = intent.getDoubleExtra("lng", 0.00);

				txtLat.setText(df.format(intent.getDoubleExtra("lat", 0.00)));
				txtLong.setText(df.format(intent.getDoubleExtra("lng", 0.00)));

				// Starts a city-name lookup for the new position; the address labels are filled
				// separately by broadcastReceiverForGettingAddress.
				GeocoderHelper geocoderHelper = new GeocoderHelper();
				geocoderHelper.fetchCityName(Drawer_Activity.this, intent.getDoubleExtra("lat", 0.00), intent.getDoubleExtra
						("lng", 0.00));

			}
		}
	};
	/**
	 * Registered for "update_record" in onResume; each broadcast recounts pending offline rows and
	 * recolours the upload button.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("update_record"))
			{
				setColorOfSyncButton();
			}
		}
	};
	/**
	 * Handles the "location" action. Unlike the other receiver, it ignores the intent's extras and
	 * reads the latitude and longitude fields of this screen's GPSTracker.
	 */
	BroadcastReceiver forReceiveUpdatedLocation = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The formatter is rebuilt on every update with the same pattern as
			// initialize_variables, so formatting here does not depend on the earlier setup.
			df = new DecimalFormat("###.######");
			if (rotate != null)
			{
				rotate.cancel();
				rotate.reset();
				imgRefreshLocation.clearAnimation();
				isRefresh = false;
			}
			latitudeToSubmitIntoServer = gpsTracker.latitude;
			longitudeToSubmitIntoServer = gpsTracker.longitude;
			txtLong.setText(df.format(gpsTracker.longitude));
			txtLat.setText(df.format(gpsTracker.latitude));
		}
	};

	/**
	 * Must run after setContentView; every later method assumes these views are non-null, and
	 * onCreate calls it before any code that touches them.
	 */
	public void initialize_views()
	{
		btnAdhar = (Button) findViewById(R.id.btnAdhar);
		btnUpload = (Button) findViewById(R.id.btnUpload);
		txtToShowSummaryReport = (TextView) findViewById(R.id.txtToShowSummaryReport);
		txtTodaysDate = (TextView) findViewById(R.id.txtTodaysDate);
		btnPunchInOrOut = (Button) findViewById(R.id.btnPunchInOrOut);
		imgRefreshLocation = (ImageView) findViewById(R.id.imgRefreshLocation);
		imgViewShowMap = (ImageView) findViewById(R.id.imgViewShowMap);
		lnrPunchInOutTime = (LinearLayout) findViewById(R.id.lnrPunchInOutTime);
		txtLat = (TextView) findViewById(R.id.txtLat);
		txtLong = (TextView) findViewById(R.id.txtLong);
		txtInTime = (TextView) findViewById(R.id.txtInTime);
		txtOutTime = (TextView) findViewById(R.id.txtOutTime);
		list_slidermenu = (ListView) findViewById(R.id.list_slidermenu);
		imageViewForProfilePic = (ImageView) findViewById(R.id.imageViewForProfilePic);
		txtViewForUserOrShopName = (TextView) findViewById(R.id.txtViewForUserOrShopName);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		toolbar = (Toolbar) findViewById(R.id.toolbarr);
		txtGoogleAddress = (TextView) findViewById(R.id.txtGoogleAddress);
	}

	/**
	 * Creates the tracker, handler, database and preference helpers and the coordinate formatter.
	 * setProfile_Drawer, visibleOrNotCondition and the drawer build all depend on these objects,
	 * so onCreate calls this method before them.
	 */
	public void initialize_variables()
	{
		gpsTracker = new GPSTracker(this);
		handler2 = new Handler();
		databaseHandler = new DatabaseHandler(this);
		sharedPreferenceToSomethingData = new SharedPreferenceToSomethingData(this);
		df = new DecimalFormat("###.######");
	}

	/**
	 * Starts four background services each time the screen is created; startService on a service
	 * that is already running only delivers another start command rather than a second instance.
	 */
	public void startServices()
	{
		startService(new Intent(this, GPSTracker.class));
		startService(new Intent(this, ServiceToSendLatLng.class));
		startService(new Intent(this, MyLocationService.class));
		startService(new Intent(this, ServiceForAlarm.class));
	}

	/**
	 * btnAdhar visibility changes only when the "isBlinkForAadhaarUpdate" key exists, so without
	 * it the layout default stands. The summary link is shown for any stored value other than "0"
	 * and is never hidden here.
	 */
	public void visibleOrNotCondition()
	{
		if (new SharedPreferenceToSomethingData(this).getSharedPreferences().contains("isBlinkForAadhaarUpdate"))
		{
			if (new SharedPreferenceToSomethingData(this).getIsBlinckForAdharUpdate())
			{
				btnAdhar.setVisibility(View.VISIBLE);
			} else
			{
				btnAdhar.setVisibility(View.GONE);
			}
		}

		if (!sharedPreferenceToSomethingData.getSummeryReportShowingOrNot().equals("0"))
		{
			txtToShowSummaryReport.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Routes the five clickable views to onClick; each case there matches one of these ids.
	 */
	public void setListener()
	{
		btnAdhar.setOnClickListener(this);
		btnPunchInOrOut.setOnClickListener(this);
		txtToShowSummaryReport.setOnClickListener(this);
		imgRefreshLocation.setOnClickListener(this);
		imgViewShowMap.setOnClickListener(this);
	}

	/**
	 * Builds drawerArrayList in display order, so the menu order is the order of the add calls.
	 * Only some items depend on state: group attendance and the attendance mode come from
	 * user_detail, add landmarks from a preference, and validate employees from an intent extra.
	 * It also sets the punch or selfie mode, so onCreate must call it before the adapter is
	 * created and after the views exist.
	 */
	public void addItemOnDrawerArrayList()
	{
		drawerArrayList.add(new DrawerItem(getResources().getString(R.string.register_sub_ordinate), R.drawable.register_sub_ord_, true));

		Cursor cursor = null;
		try
		{
			// Reads attn_mode from the first user_detail row and tests it with contains. For
			// example, "1,2" adds group attendance and turns on selfie mode, "3" turns on punch
			// mode, and "1,3" gives only selfie mode because the else-if never reaches the "3"
			// test.
			cursor = databaseHandler.getInfoFromDB("select user_detail.attn_mode from user_detail");
			{
				// With an empty user_detail table none of the mode items are added and both mode
				// flags stay false, so a tap on the punch button then does nothing.
				if (cursor.moveToFirst())
				{
					{
						if (cursor.getString(cursor.getColumnIndex("attn_mode")).contains("2"))
						{
							drawerArrayList.add(new DrawerItem(getResources().getString(R.string.group_attendance), R
									.drawable.group_attendance, false));
						}

						if (cursor.getString(cursor.getColumnIndex("attn_mode")).contains("1"))
						{
							selfieAttendance = true;
							// Selfie mode fills myEmpId and myOfficeId and sets the button label
							// from today's selfie_attendance_table row.
							set_All_Environment();
						} else if (cursor.getString(cursor.getColumnIndex("attn_mode")).contains("3"))
						{
							punchInOut = true;
							// Punch mode needs the employee and office ids before the dialogs run.
							getEmpInfo();

							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

							// flag becomes false when the stored attendance date is today (the
							// next tap punches out) and true on any other day (the next tap
							// punches in). The stored date is compared as yyyy-MM-dd in the US
							// locale.
							if (new Preference_Class(this).getAttedanceDate().equals(simpleDateFormat.format(new Date())))
							{
								flag = false;
							} else
							{
								flag = true;
							}

							// setColorOfButton already fills one of the time labels; both labels
							// are then set from the stored punch-in and punch-out values whatever
							// the date.
							setColorOfButton();
							txtInTime.setText(new Preference_Class(this).getPunchIn());
							txtOutTime.setText(new Preference_Class(this).getPunchOut());
						}
					}
				}
			}
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		drawerArrayList.add(new DrawerItem(getResources().getString(R.string.coligue_attendance), R.drawable
				.coligue_attendance, true));

		drawerArrayList.add(new DrawerItem(getResources().getString(R.string.attendance_report), R.drawable
				.attendance_report, false));

		drawerArrayList.add(new DrawerItem(getResources().getString(R.string.attendance_report_of_my_sub_ordinates),
				R.drawable.attendance_report, true));


		drawerArrayList.add(new DrawerItem(getResources().getString(R.string.leave_management), R.drawable.leave_mgn,
				false));

		drawerArrayList.add(new DrawerItem(getResources().getString(R.string.request_for_attendance), R.drawable.approved_deviations, false));

		drawerArrayList.add(new DrawerItem(getResources().getString(R.string.approve_attendance_request), R.drawable
				.approved_deviations, false));

		drawerArrayList.add(new DrawerItem(getResources().getString(R.string.approve_exception_request_for_drawer),
				R.drawable.approved_deviations, true));

		Preference_Class preference_class = new Preference_Class(this);

		// The landmark item appears only when the stored preference allows it.
		if (preference_class.isShowAddLandMark())
		{
			drawerArrayList.add(new DrawerItem(getResources().getString(R.string.add_landmarks), R.drawable.landmark, false));
		}

		drawerArrayList.add(new DrawerItem(getResources().getString(R.string.designate_to_option), R.drawable
				.attendance_report, true));

		ArrayList<EmployeeValidateOrNotDetail> employeeValidateOrNotDetailArrayList = new ArrayList<>();
		try
		{
			// A missing extra yields null and the isEmpty call throws; the empty catch below then
			// leaves the validate item out instead of stopping the screen.
			employeeValidateOrNotDetailArrayList = (ArrayList<EmployeeValidateOrNotDetail>) getIntent().getSerializableExtra("listOfEmpWithValidationStatus");
			if (!employeeValidateOrNotDetailArrayList.isEmpty())
			{
				drawerArrayList.add(new DrawerItem(getResources().getString(R.string.validate_employees), R.drawable
						.register_sub_ord, false));
			}

		} catch (Exception e)
		{

		}

		drawerArrayList.add(new DrawerItem(getResources().getString(R.string.update_self_and_sub_ordinate_profile_detail), R.drawable.update_user_sub_profile, false));

		drawerArrayList.add(new DrawerItem(getResources().getString(R.string.joining_detail_info), R.drawable.update_user_sub_profile, false));

		drawerArrayList.add(new DrawerItem(getResources().getString(R.string.my_payslip), R.drawable.attendance_report, false));

		drawerArrayList.add(new DrawerItem(getResources().getString(R.string.my_notifications), R.drawable.attendance_report, true));

		// Logout is always the last item.
		drawerArrayList.add(new DrawerItem(getResources().getString(R.string.logout), R.drawable.logout, false));
	}

	/**
	 * Punch-mode state: true means the next submission is a punch-in, false a punch-out. It is set
	 * from the stored attendance date and cleared after a successful punch.
	 */
	Boolean flag = true;
	/**
	 * Filled by set_All_Environment from today's selfie row; submitSelfiAttendance checks
	 * coordinates only when isInAttendance is true.
	 */
	public boolean isOutAttendance = false;
	public boolean isInAttendance = false;
	/**
	 * Set by the first back press and reset by a 2000 ms timer, so only a second press inside that
	 * window leaves the screen.
	 */
	private boolean backPressedToExitOnce = false;

	/**
	 * Dispatches on the row's visible label, compared with string resources, rather than on its
	 * position, so renaming a string or changing the row layout changes which branch runs. The row
	 * is expected to be a LinearLayout whose first child holds the label at index 1.
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private void onListViewItemClick(LinearLayout linearLayout)
	{
		// The drawer closes before the chosen screen or dialog opens.
		drawerLayout.closeDrawer(Gravity.LEFT);

		final Thread delayThread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					sleep(1000);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				super.run();
			}
		};
		delayThread.start();

		LinearLayout layout = (LinearLayout) linearLayout.getChildAt(0);
		TextView txtViewForListItem = (TextView) layout.getChildAt(1).findViewById(R.id.txtViewForListItem);

		if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.selfi_attendance)))
		{
			// The attendance entries share one gate: the time zone must be automatic or match the
			// standard zone that isIndianStanderdTime checks, network time must be on, and
			// location must be on. Each failed check shows its own toast.
			if (new Validation_Class_For_Attendance(this).isTimeZoneAutomatic() || new Validation_Class_For_Attendance(this).isIndianStanderdTime())
			{
				if (new Validation_Class_For_Attendance(this).isTimeAutomatic())
				{
					if (new Validation_Class_For_Attendance(this).isLocationOn())
					{
						startActivity(new Intent(this, Drawer_Activity.class));
					} else
					{
						Toast.makeText(this, "Please on your Location", Toast.LENGTH_SHORT).show();
					}
				} else
				{
					Toast.makeText(this, "Please on your Automatic Network time", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(this, "Please on your Automatic Network time zone", Toast.LENGTH_SHORT).show();
			}
		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.group_attendance
		)))
		{
			// Most server-backed entries first require getProfile_Deteleted_Or_Not to equal "1";
			// any other value, including an empty one, shows the deleted-profile toast.
			if (sharedPreferenceToSomethingData.getProfile_Deteleted_Or_Not().equals("1"))
			{
				if (new Validation_Class_For_Attendance(this).isTimeZoneAutomatic() || new Validation_Class_For_Attendance(this).isIndianStanderdTime())
				{
					if (new Validation_Class_For_Attendance(this).isTimeAutomatic())
					{
						if (new Validation_Class_For_Attendance(this).isLocationOn())
						{
							// Validation gate, also used by colleague attendance and
							// goToPunchAttendance. If "isValidate" is absent, access is allowed;
							// if it is true, access is allowed; if it is false, access is allowed
							// only while offline, so an unvalidated user can still submit offline.
							if (sharedPreferenceToSomethingData.getSharedPreferences().contains("isValidate"))
							{
								if (sharedPreferenceToSomethingData.getSharedPreferences().getBoolean("isValidate", false))
								{
									startActivity(new Intent(this, Group_Photo_Attendance.class));
								} else
								{
									if (!new CheckNet(this).isConnectingToInternet())
									{
										startActivity(new Intent(this, Group_Photo_Attendance.class));
									} else
									{
										Toast.makeText(this, "Your profile not validated !", Toast.LENGTH_SHORT).show();
									}
								}
							} else
							{
								startActivity(new Intent(this, Group_Photo_Attendance.class));
							}
						} else
						{
							Toast.makeText(this, "Please on your Location", Toast.LENGTH_SHORT).show();
						}
					} else
					{
						Toast.makeText(this, "Please on your Automatic Network time", Toast.LENGTH_SHORT).show();
					}
				} else
				{
					Toast.makeText(this, "Please on your Automatic Network time zone", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(this, "Your profile has been deleted from Nishtha", Toast.LENGTH_SHORT).show();
			}
		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.punch_in_and_out))
		)
		{
			if (new Validation_Class_For_Attendance(this).isTimeZoneAutomatic() || new Validation_Class_For_Attendance(this).isIndianStanderdTime())
			{
				if (new Validation_Class_For_Attendance(this).isTimeAutomatic())
				{
					if (new Validation_Class_For_Attendance(this).isLocationOn())
					{
						startActivity(new Intent(this, Drawer_Activity.class));
					} else
					{
						Toast.makeText(this, "Please on your Location", Toast.LENGTH_SHORT).show();
					}
				} else
				{
					Toast.makeText(this, "Please on your Automatic Network time", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(this, "Please on your Automatic Network time zone", Toast.LENGTH_SHORT).show();
			}
		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.leave_management))
		)
		{
			if (sharedPreferenceToSomethingData.getProfile_Deteleted_Or_Not().equals("1"))
			{

				// Server-backed screens open only when AsyncToGetData reports a connection;
				// otherwise the user gets a toast and stays on this screen.
				if (new AsyncToGetData(this).isConnectingToInternet())
				{
					startActivity(new Intent(this, LeaveManagement.class));
				} else
				{
					Toast.makeText(this, "No internet available", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(this, "Your profile has been deleted from Nishtha", Toast.LENGTH_SHORT).show();
			}

		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.request_for_attendance))
		)
		{
			if (sharedPreferenceToSomethingData.getProfile_Deteleted_Or_Not().equals("1"))
			{
				if (new AsyncToGetData(this).isConnectingToInternet())
				{
					final Dialog dialog = new Dialog(this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_for_my_or_sub_ordinate_leave_list_selection);
					Button btnMyLeaveRequestList = (Button) dialog.findViewById(R.id.btnMyLeaveRequestList);
					btnMyLeaveRequestList.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
							Intent intent = new Intent(Drawer_Activity.this, ShowMyExceptionsAndAbsent_List.class);
							intent.putExtra("empId", getEmpId());
							Drawer_Activity.this.startActivity(intent);
						}
					});

					Button btnSubordinateLeaveList = (Button) dialog.findViewById(R.id.btnSubordinateLeaveList);
					btnSubordinateLeaveList.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
							Intent intent = new Intent(Drawer_Activity.this, Sub_Ordinates_Employee_List.class);
							Drawer_Activity.this.startActivity(intent);
						}
					});
					dialog.show();

					Intent intent = new Intent(this, Raise_Request_For_Attedance_Deviation.class);
					this.startActivity(intent);
				} else
				{
					Toast.makeText(this, "No internet available", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(this, "Your profile has been deleted from Nishtha", Toast.LENGTH_SHORT).show();
			}

		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.approve_exception_request_for_drawer)))
		{
			if (sharedPreferenceToSomethingData.getProfile_Deteleted_Or_Not().equals("1"))
			{

				if (new AsyncToGetData(this).isConnectingToInternet())
				{
					startActivity(new Intent(this, ExceptionRequestListToApproval.class));
				} else
				{
					Toast.makeText(this, "No internet available", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(this, "Your profile has been deleted from Nishtha", Toast.LENGTH_SHORT).show();
			}

		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.approve_attendance_request))
		)
		{
			if (sharedPreferenceToSomethingData.getProfile_Deteleted_Or_Not().equals("1"))
			{
				if (new AsyncToGetData(this).isConnectingToInternet())
				{
					startActivity(new Intent(this, DeviationListToApproval.class));
				} else
				{
					Toast.makeText(this, "No internet available", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(this, "Your profile has been deleted from Nishtha", Toast.LENGTH_SHORT).show();
			}

		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.register_sub_ordinate))
		)
		{
			if (sharedPreferenceToSomethingData.getProfile_Deteleted_Or_Not().equals("1"))
			{

				if (new AsyncToGetData(this).isConnectingToInternet())
				{
					startActivity(new Intent(this, Register_Subordinates.class).putExtra("camera", "back"));
				} else
				{
					Toast.makeText(this, "No internet available", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(this, "Your profile has been deleted from Nishtha", Toast.LENGTH_SHORT).show();
			}

		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.validate_employees)
		)
		)
		{
			if (sharedPreferenceToSomethingData.getProfile_Deteleted_Or_Not().equals("1"))
			{
				// The list is fetched from the server; the screen opens only when the response
				// holds at least one employee.
				getMyAndSubordinatevalidationStatus();

			} else
			{
				Toast.makeText(this, "Your profile has been deleted from Nishtha", Toast.LENGTH_SHORT).show();
			}

		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.help)))
		{
			Intent intent = new Intent(this, AboutUs.class);
			startActivity(intent);

		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.logout)))
		{
			show_Logout_Dialog();
		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.lock_device)))
		{
			dailNumberForIMEI();

		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.add_landmarks)
		)
		)
		{
			if (sharedPreferenceToSomethingData.getProfile_Deteleted_Or_Not().equals("1"))
			{
				if (new AsyncToGetData(this).isConnectingToInternet())
				{
					startActivity(new Intent(this, Add_Landmarks.class));
				} else
				{
					Toast.makeText(this, "No internet available !", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(this, "Your profile has been deleted from Nishtha", Toast.LENGTH_SHORT).show();
			}

		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.attendance_report)))
		{
			if (sharedPreferenceToSomethingData.getProfile_Deteleted_Or_Not().equals("1"))
			{
				if (new AsyncToGetData(this).isConnectingToInternet())
				{
					// Request type 31 fetches average working hours. Exactly one entry passes that
					// entry's average to the report; no entries or several entries pass
					// "00:00:00".
					new AsyncToGetData(this, 31)
					{
						@Override
						protected void onPostExecute(String s)
						{
							super.onPostExecute(s);
							if (progressDialog.isShowing())
							{
								progressDialog.dismiss();
							}

							if (employeeListWithAverageWorkingHour.size() == 1)
							{
								Intent intent = new Intent(Drawer_Activity.this, My_Attendance_Report.class);
								intent.putExtra("empId", getEmpId());
								intent.putExtra("self", "");
								intent.putExtra("aveage_working", employeeListWithAverageWorkingHour.get(0)
										.getAverageWorkingHour());
								Drawer_Activity.this.startActivity(intent);
							} else
							{
								Intent intent = new Intent(Drawer_Activity.this, My_Attendance_Report.class);
								intent.putExtra("empId", getEmpId());
								intent.putExtra("self", "");
								intent.putExtra("aveage_working", "00:00:00");
								Drawer_Activity.this.startActivity(intent);
							}

						}
					}.execute("", "", "");

				} else
				{
					Toast.makeText(this, "No internet available !", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(this, "Your profile has been deleted from Nishtha", Toast.LENGTH_SHORT).show();
			}

		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.attendance_report_of_my_sub_ordinates)))
		{
			if (sharedPreferenceToSomethingData.getProfile_Deteleted_Or_Not().equals("1"))
			{
				if (new AsyncToGetData(this).isConnectingToInternet())
				{
					Intent intent = new Intent(this, Sub_Ordinates_Attendance_Report.class);
					intent.putExtra("show_average", "");
					startActivity(intent);
				} else
				{
					Toast.makeText(this, "No internet available !", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(this, "Your profile has been deleted from Nishtha", Toast.LENGTH_SHORT).show();
			}

		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.my_payslip)
		)
		)
		{
			if (sharedPreferenceToSomethingData.getProfile_Deteleted_Or_Not().equals("1"))
			{
				if (new AsyncToGetData(this).isConnectingToInternet())
				{
					startActivity(new Intent(this, My_Payslip.class));
				} else
				{
					Toast.makeText(this, "No internet available !", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(this, "Your profile has been deleted from Nishtha", Toast.LENGTH_SHORT).show();
			}

		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.coligue_attendance))
		)
		{
			// Colleague attendance skips the deleted-profile check and applies only the validation
			// gate.
			if (sharedPreferenceToSomethingData.getSharedPreferences().contains("isValidate"))
			{
				if (sharedPreferenceToSomethingData.getSharedPreferences().getBoolean("isValidate", false))
				{
					startActivity(new Intent(this, Submit_Coligue_Attendance.class));
				} else
				{
					if (!new CheckNet(this).isConnectingToInternet())
					{
						startActivity(new Intent(this, Submit_Coligue_Attendance.class));
					} else
					{
						Toast.makeText(this, "Your profile not validated !", Toast.LENGTH_SHORT).show();

					}
				}
			} else
			{
				startActivity(new Intent(this, Submit_Coligue_Attendance.class));
			}

		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.designate_to_option)
		)
		)
		{
			if (sharedPreferenceToSomethingData.getProfile_Deteleted_Or_Not().equals("1"))
			{

				if (new AsyncToGetData(this).isConnectingToInternet())
				{
					startActivity(new Intent(this, Give_All_My_Employee_To_Other.class));
				} else
				{
					Toast.makeText(this, "No internet available !", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(this, "Your profile has been deleted from Nishtha", Toast.LENGTH_SHORT).show();
			}

		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.check_face_detected_or_not)))
		{
			if (isFaceDetected())
			{
				Toast.makeText(this, "Face Detected", Toast.LENGTH_SHORT).show();
			} else
			{
				Toast.makeText(this, "Face Not Detected", Toast.LENGTH_SHORT).show();
			}
		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.update_self_and_sub_ordinate_profile_detail)))
		{
			if (sharedPreferenceToSomethingData.getProfile_Deteleted_Or_Not().equals("1"))
			{
				if (new AsyncToGetData(this).isConnectingToInternet())
				{
					Intent intent = new Intent(this, Register_Users.class);
					intent.putExtra("update", "");
					startActivity(intent);
				} else
				{
					Toast.makeText(this, "No internet available !", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(this, "Your profile has been deleted from Nishtha", Toast.LENGTH_SHORT).show();
			}
		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.joining_detail_info))
		)
		{
			if (sharedPreferenceToSomethingData.getProfile_Deteleted_Or_Not().equals("1"))
			{
				if (new AsyncToGetData(this).isConnectingToInternet())
				{
					startActivity(new Intent(this, Joining_Detail.class));
				} else
				{
					Toast.makeText(this, "No internet available !", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(this, "Your profile has been deleted from Nishtha", Toast.LENGTH_SHORT).show();
			}

		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.my_notifications)
		)
		)
		{
			if (sharedPreferenceToSomethingData.getProfile_Deteleted_Or_Not().equals("1"))
			{
				if (new AsyncToGetData(this).isConnectingToInternet())
				{
					startActivity(new Intent(this, MyNotifications.class));
				} else
				{
					Toast.makeText(this, "No internet available !", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(this, "Your profile has been deleted from Nishtha", Toast.LENGTH_SHORT).show();
			}

		} else if (txtViewForListItem.getText().toString().equals(getResources().getString(R.string.change_theme)))
		{
			// Theme picker; the chosen theme is saved and the app restarts from the splash screen
			// so that it applies.
			final Dialog dialog = new Dialog(this, R.style.Theme_AppCompat_Dialog_Alert);
			dialog.setContentView(R.layout.change_theme_dialog);

			Button btnSetTheme = (Button) dialog.findViewById(R.id.btnSetTheme);

			Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});

			final AppCompatCheckBox chkBoxColor1 = (AppCompatCheckBox) dialog.findViewById(R.id.chkBoxColor1);
			final AppCompatCheckBox chkBoxColor2 = (AppCompatCheckBox) dialog.findViewById(R.id.chkBoxColor2);
			final AppCompatCheckBox chkBoxColor3 = (AppCompatCheckBox) dialog.findViewById(R.id.chkBoxColor3);
			final AppCompatCheckBox chkBoxColor4 = (AppCompatCheckBox) dialog.findViewById(R.id.chkBoxColor4);


			chkBoxColor1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if (isChecked)
					{
						chkBoxColor2.setChecked(false);
						chkBoxColor3.setChecked(false);
						chkBoxColor4.setChecked(false);
					}
				}
			});

			chkBoxColor1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if (isChecked)
					{
						chkBoxColor2.setChecked(false);
						chkBoxColor3.setChecked(false);
						chkBoxColor4.setChecked(false);
					}
				}
			});

			chkBoxColor1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if (isChecked)
					{
						chkBoxColor2.setChecked(false);
						chkBoxColor3.setChecked(false);
						chkBoxColor4.setChecked(false);
					}
				}
			});

			chkBoxColor1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if (isChecked)
					{
						chkBoxColor2.setChecked(false);
						chkBoxColor3.setChecked(false);
						chkBoxColor4.setChecked(false);
					}
				}
			});

			btnSetTheme.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The first checked box wins and stores "1" to "4"; with none checked the
					// stored theme stays as it was, but the app still restarts.
					if (chkBoxColor1.isChecked())
					{
						new SharedPreferenceToSomethingData(Drawer_Activity.this).setTheme("1");
					} else if (chkBoxColor2.isChecked())
					{
						new SharedPreferenceToSomethingData(Drawer_Activity.this).setTheme("2");
					} else if (chkBoxColor3.isChecked())
					{
						new SharedPreferenceToSomethingData(Drawer_Activity.this).setTheme("3");
					} else if (chkBoxColor4.isChecked())
					{
						new SharedPreferenceToSomethingData(Drawer_Activity.this).setTheme("4");
					}
					dialog.dismiss();

					startActivity(new Intent(Drawer_Activity.this, SplashActivity_For_Check_Permission_For_Check_Permission.class));
					// finishAffinity closes every activity in the task, so the restarted flow is
					// the only one left.
					finishAffinity();
				}
			});

			dialog.show();
		}
	}

	@SuppressLint("HardwareIds")
	private void dailNumberForIMEI()
	{
		// The id is read only once READ_PHONE_STATE is granted. From API 29 on, ANDROID_ID is read
		// instead of the device id.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
		{
			TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
			String imei = "";

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			{
				imei = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure
						.ANDROID_ID);
			} else
			{
				imei = telephonyManager.getDeviceId();
			}
		}
	}

	/**
	 * Sends request type 51 with the first-slot device id. When the reply's status is "true", the
	 * first popupMessage entry's matter_to_show text is shown; a missing field, an empty array or
	 * unparsable JSON is swallowed and no popup appears.
	 */
	public void showMatterFromServer()
	{
		new AsyncToGetData(this, 51)
		{
			@Override
			protected void onPostExecute(String s)
			{
				super.onPostExecute(s);
				if (progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}

				try
				{
					if (response != null)
					{
						JSONObject jObj = new JSONObject(response);

						String status = jObj.getString("status");

						if (status.equals("true"))
						{
							JSONArray jsonArray = jObj.getJSONArray("popupMessage");

							JSONObject object1 = jsonArray.getJSONObject(0);
							String matterOrImageNameToShow = object1.getString("matter_to_show");

							Drawer_Activity.this.showPopUpAlert(matterOrImageNameToShow);
						}
					}
				} catch (Exception e)
				{

				}
			}
		}.execute(getImei("first"));
	}

	/**
	 * The call order is a precondition. setContentView must come before initialize_views,
	 * initialize_variables before anything that reads the database or preferences, and
	 * addItemOnDrawerArrayList before the adapter is built from drawerArrayList.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The theme is applied before setContentView so the layout inflates with it.
		setTheme(R.style.AppTheme_NoActionBar);

		setContentView(R.layout.drawer_layout);

		startServices();
		initialize_views();
		initialize_variables();
		visibleOrNotCondition();
		setListener();
		setProfile_Drawer();
		
		hideFolder();

		toolbar.setTitle(R.string.app_name);
		// Making the toolbar the action bar with home-as-up lets the drawer toggle receive the
		// android.R.id.home item.
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		toolbar.setTitleTextColor(Color.WHITE);

		addItemOnDrawerArrayList();


		// Today's date in day, abbreviated English month and four-digit year form; the US locale
		// keeps the month name in English on any device language.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		txtTodaysDate.setText(dateFormat.format(new Date()));

		// The version check and server message run only when a connection is reported; offline
		// start-up skips both.
		if (new AsyncToGetData(this).isConnectingToInternet())
		{
			new RetrieveFeedTask().execute();
			showMatterFromServer();
		}

		// Blinks btnAdhar every 4000 ms; the runnable posts itself again each time it runs, until
		// onDestroy removes it.
		handler2.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Animation animation = AnimationUtils.loadAnimation(Drawer_Activity.this, R.anim.blink_animation);
				btnAdhar.startAnimation(animation);
				handler2.postDelayed(this, 4000);
			}
		}, 4000);

		// The adapter gets the list built above; items added later would not show without
		// notifying it.
		list_slidermenu.setAdapter(new BaseAdapter_For_DrawerList(drawerArrayList, this));

		list_slidermenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				onListViewItemClick((LinearLayout) view);
			}
		});

		// On the home item this override opens or closes the drawer itself and returns false. The
		// activity's onOptionsItemSelected therefore goes on to its own switch and to super.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name)
		{
			@Override
			public boolean onOptionsItemSelected(MenuItem item)
			{
				try
				{
					if (rotate != null)
					{
						rotate.cancel();
						rotate.reset();
						imgRefreshLocation.clearAnimation();
					}
				} catch (Exception e)
				{

				}

				if (item != null && item.getItemId() == android.R.id.home)
				{
					if (drawerLayout.isDrawerOpen(Gravity.LEFT))
					{
						drawerLayout.closeDrawer(Gravity.LEFT);
					} else
					{
						drawerLayout.openDrawer(Gravity.LEFT);
					}
				}
				return false;
			}
		};

		drawerLayout.setDrawerListener(drawerToggle);

		// Draws the toggle icon in the state that matches the drawer; onPostCreate syncs it again
		// after state restore.
		drawerToggle.syncState();

		// Shows the tracker's last known position until a broadcast brings a newer one.
		txtLong.setText(df.format(gpsTracker.getLongitude()));
		txtLat.setText(df.format(gpsTracker.getLatitude()));

		try
		{
			// Clears attendance data through the database helper on every creation; failures are
			// ignored so the screen still opens.
			deleteDataBaseData();
		} catch (Exception e)
		{

		}

		// Returning from the camera flow with "hasPic" brings the fix and photo path used for the
		// stamp. A photo that decodes is stamped and shown for confirmation; one that doesn't
		// decode asks for a new picture.
		if (getIntent().hasExtra("hasPic"))
		{
			latitudeToSubmitIntoServer = getIntent().getDoubleExtra("lat", 0.0);
			longitudeToSubmitIntoServer = getIntent().getDoubleExtra("lng", 0.0);
			photoPath = getIntent().getStringExtra("photoPath");

			Bitmap bitmap = getBitmapFromPath(photoPath);

			calculateFileSize(photoPath);

			if (bitmap != null && !bitmap.equals(""))
			{
				fileToSend = new File(photoPath);

				drawText(bitmap);

			} else
			{
				Toast.makeText(this, "Please take pic first", Toast.LENGTH_SHORT).show();
			}
		}

		//showing dialog to proceed for validation
		if (getIntent().hasExtra("listOfEmpWithValidationStatus"))
		{
			// The same extra that adds the validate drawer item also triggers this
			// proceed-or-later dialog when the list is non-empty.
			ArrayList<EmployeeValidateOrNotDetail> listOfEmpWithValidationStatus = (ArrayList<EmployeeValidateOrNotDetail>) this.getIntent().getSerializableExtra("listOfEmpWithValidationStatus");
			if (!listOfEmpWithValidationStatus.isEmpty())
			{
				final Dialog dialog = new Dialog(Drawer_Activity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_for_showing_proceed_or_later_validation);
				Button btnProceed = (Button) dialog.findViewById(R.id.btnProceed);
				TextView txtMessageForUser = (TextView) dialog.findViewById(R.id.txtMessageForUser);
				txtMessageForUser.setText(this.getIntent().getStringExtra("validation_message"));

				btnProceed.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(Drawer_Activity.this, ListOfEmployeeWithStatusOfValidation.class);
						// The list is forwarded unchanged to the validation screen.
						intent.putExtra("listOfEmpWithValidationStatus", Drawer_Activity.this.getIntent().getSerializableExtra("listOfEmpWithValidationStatus"));
						startActivity(intent);
						dialog.dismiss();
					}
				});
				Button btnLater = (Button) dialog.findViewById(R.id.btnLater);
				btnLater.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});


				try
				{

					// dialog.show is wrapped so a failure while showing it does not stop onCreate.
					dialog.show();
				} catch (Exception e)
				{

				}
			}
		}


		// Asks for notification-listener access unless the preference turns the prompt off or
		// access is already granted.
		notificationPopUpAllowOrNot();


		// Reads the newest user_detail row; when isHeSheEng is "1", the user is sent to the
		// joining-details screen and this activity finishes.
		Cursor cursorForEnrySet = this.databaseHandler.getInfoFromDB("select isHeSheEng, name from user_detail order by id desc limit 1");

		if(cursorForEnrySet.moveToFirst())
		{
			if(cursorForEnrySet.getString(cursorForEnrySet.getColumnIndex("isHeSheEng"))!=null)
			{
				if(cursorForEnrySet.getString(cursorForEnrySet.getColumnIndex("isHeSheEng")).equals("1"))
				{
					showPopUpForEntry(cursorForEnrySet.getString(cursorForEnrySet.getColumnIndex("name")));
				}
			}
		}

	}

	/**
	 * Passes the user's name to the joining-details screen and finishes this activity, so back
	 * does not return here.
	 */
	private void showPopUpForEntry(String name)
	{
		Intent intent = new Intent(this,Joining_DetailFromPOPUp.class);
		intent.putExtra("name",name);
		startActivity(intent);
		finish();
	}

	/**
	 * Prompts when the preference key is absent, or when it is present and true, and no listener
	 * of this package is enabled. onActivityResult repeats the same test for request 5, so the
	 * prompt returns after the settings screen until access is on.
	 */
	public void notificationPopUpAllowOrNot()
	{
		if (sharedPreferenceToSomethingData.getSharedPreferences().contains("isNotificationPopUpAllowed"))
		{
			if (sharedPreferenceToSomethingData.getisNotificationPopupAllowed())
			{
				if (!isNotificationServiceEnabled())
				{
					enableNotificationListenerAlertDialog = buildNotificationServiceAlertDialog();
					enableNotificationListenerAlertDialog.show();
				}
			}
		} else
		{
			if (!isNotificationServiceEnabled())
			{
				enableNotificationListenerAlertDialog = buildNotificationServiceAlertDialog();
				enableNotificationListenerAlertDialog.show();
			}
		}
	}

	/**
	 * Requires GPS, a connection and a non-zero latitude label. It then opens the maps app with
	 * directions from the displayed position to the office coordinates stored in user_detail.
	 */
	private void showGoogleMap()
	{
		if (new GPSTracker(this).canGetLocation())
		{
			if (new AsyncToGetData(this).isConnectingToInternet())
			{
				if (txtLat.getText().toString().equals("0.0") || txtLat.getText().toString().trim().equals("0"))
				{
					Toast.makeText(this, "Please wait till getting your latitude and longitude", Toast.LENGTH_SHORT)
							.show();

				} else
				{
					Double officeLat = 0.0, officeLng = 0.0;
					Cursor cursor = null;
					try
					{
						cursor = databaseHandler.getInfoFromDB("select ifnull(user_detail.lat,'') as lat, ifnull(user_detail.lng,'') as lng from user_detail limit 1");
						if (cursor.moveToFirst())
						{
							// A blank office latitude leaves both office values at 0.0, so
							// directions then point to 0,0.
							if (!cursor.getString(cursor.getColumnIndex("lat")).equals(""))
							{
								officeLat = Double.valueOf(cursor.getString(cursor.getColumnIndex("lat")));
								officeLng = Double.valueOf(cursor.getString(cursor.getColumnIndex("lng")));
							}
						}
					} finally
					{
						if (cursor != null)
						{
							cursor.close();
						}
					}


					String uri = "http://maps.google.com/maps?saddr=" + txtLat.getText().toString().trim() + "," +
							txtLong.getText().toString().trim() + "&daddr=" + officeLat + "," + officeLng;

					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
					// Limits the view intent to the maps app package so no app chooser appears.
					intent.setPackage("com.google.android.apps.maps");
					startActivity(intent);
				}
			} else
			{
				Toast.makeText(this, "Please ON your internet connection", Toast.LENGTH_SHORT).show();
			}
		} else
		{
			Toast.makeText(this, "On your gps", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Entry point for the punch button after its animation. Mock locations are refused, the
	 * validation gate runs, and takeSelfie makes the final choice. When the tracker cannot get a
	 * location, nothing happens.
	 */
	private void goToPunchAttendance()
	{
		if (new GPSTracker(this).canGetLocation())
		{
			if (txtLat.getText().toString().equals("0.0") && txtLat.getText().toString().equals("0"))
			{
				rotateImage();
			} else if (new GPSTracker(this).getMockLocationEnable())
			{
				Toast.makeText(this, "Please Off your Mock location.", Toast.LENGTH_SHORT).show();
			} else
			{
				if (sharedPreferenceToSomethingData.getSharedPreferences().contains("isValidate"))
				{
					if (sharedPreferenceToSomethingData.getSharedPreferences().getBoolean("isValidate", false))
					{
						takeSelfie();
					} else
					{
						if (!new CheckNet(this).isConnectingToInternet())
						{
							takeSelfie();
						} else
						{
							Toast.makeText(this, "Your profile not validated !", Toast.LENGTH_SHORT).show();
						}
					}
				} else
				{
					takeSelfie();
				}
			}
		}
	}

	/**
	 * Builds a non-cancelable prompt with only a positive button. It opens the
	 * notification-listener settings with request code 5, which onActivityResult uses to check
	 * again.
	 */
	private android.app.AlertDialog buildNotificationServiceAlertDialog()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("NISHTHA NOTIFICATION");
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setMessage(R.string.notification_listener_service_explanation);
		alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				startActivityForResult(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS), 5);
			}
		});
		return (alertDialogBuilder.create());
	}

	/**
	 * The secure setting holds colon-separated flattened component names, such as "p/.A:q/.B". The
	 * method returns true as soon as one entry parses to a component of this package. An empty or
	 * missing value returns false, and releases before KITKAT always return true.
	 */
	private boolean isNotificationServiceEnabled()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			String pkgName = getPackageName();
			final String flat = Settings.Secure.getString(getContentResolver(),
					ENABLED_NOTIFICATION_LISTENERS);
			if (!TextUtils.isEmpty(flat))
			{
				final String[] names = flat.split(":");
				for (int i = 0; i < names.length; i++)
				{
					final ComponentName cn = ComponentName.unflattenFromString(names[i]);
					if (cn != null)
					{
						if (TextUtils.equals(pkgName, cn.getPackageName()))
						{
							return true;
						}
					}
				}
			}
			return false;
		} else
		{
			return true;
		}
	}


	/**
	 * Shows the server text in a non-cancelable alert whose OK button cancels it.
	 */
	public void showPopUpAlert(String matterOrImageNameToShow)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Message From Nishtha");
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setMessage(matterOrImageNameToShow);
		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
			}
		});
		android.app.AlertDialog alertDialog = alertDialogBuilder.create();
		if (alertDialog.isShowing())
		{
			alertDialog.dismiss();
		} else
		{
			alertDialogBuilder.show();
		}
	}

	/**
	 * Request type 52 fills the task's myAndEmployeeValidationDetail and last_validation_date.
	 * Only a non-empty list opens the validation screen, with both values passed as extras.
	 */
	public void getMyAndSubordinatevalidationStatus()
	{
		new AsyncToGetData(this, 52)
		{
			@Override
			protected void onPostExecute(String s)
			{
				super.onPostExecute(s);
				if (progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				if (!myAndEmployeeValidationDetail.isEmpty())
				{
					ArrayList<EmployeeValidateOrNotDetail> listOfEmpWithValidationStatus = myAndEmployeeValidationDetail;
					Intent intent = new Intent(Drawer_Activity.this, ListOfEmployeeWithStatusOfValidation.class);
					intent.putExtra("last_validation_date", last_validation_date);
					intent.putExtra("listOfEmpWithValidationStatus", listOfEmpWithValidationStatus);
					Drawer_Activity.this.startActivity(intent);
				}
			}
		}.execute();
	}

	/**
	 * Final dispatch for an attendance tap. A zero latitude label first starts a location refresh.
	 * With location on and a non-zero label, punch mode opens the punch-in or punch-out dialog by
	 * flag, and selfie mode goes to submitSelfiAttendance. With location on and a zero label, the
	 * user is asked to wait. With location off, submission goes ahead only when the label is zero
	 * and there is no connection.
	 */
	private void takeSelfie()
	{
		if (txtLat.getText().toString().trim().equals("0.0") || txtLat.getText().toString().trim().equals("0"))
		{
			rotateImage();
		}
		if (new Validation_Class_For_Attendance(this).isLocationOn())
		{
			if (!txtLat.getText().toString().trim().equals("0.0") && !txtLat.getText().toString().trim().equals("0"
			))
			{
				// flag true means no punch stored for today, so the punch-in dialog opens; false
				// opens the punch-out dialog.
				if (punchInOut)
				{
					if (flag)
					{
						makedialogforpunchin();
					} else
					{
						makedialog();
					}
				} else if (selfieAttendance)
				{
					submitSelfiAttendance();
				}
			} else if (!txtLat.getText().toString().trim().equals("0.0") && !txtLat.getText().toString().trim().equals
					           ("0") && !(new AsyncToGetData(this).isConnectingToInternet()))
			{
				if (punchInOut)
				{
					if (flag)
					{
						makedialogforpunchin();
					} else
					{
						makedialog();
					}
				} else if (selfieAttendance)
				{
					submitSelfiAttendance();
				}
			} else
			{
				// No usable fix yet: a new fix is requested and nothing is submitted on this tap.
				rotateImage();
				gpsTracker.getLocation();
				Toast.makeText(this, "Please wait till getting your location", Toast.LENGTH_SHORT).show();
			}
		} else
		{

			if ((txtLat.getText().toString().trim().equals("0.0") || txtLat.getText().toString().trim().equals("0")) && !(new AsyncToGetData(this).isConnectingToInternet())
			)
			{
				if (punchInOut)
				{
					if (flag)
					{
						makedialogforpunchin();
					} else
					{
						makedialog();
					}
				} else if (selfieAttendance)
				{
					submitSelfiAttendance();
				}
			} else
			{
				Toast.makeText(this, "Please On Your GPS", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Compares the displayed position with the office coordinates in user_detail using
	 * Location.distanceTo, in metres, against the getDistance preference parsed as a number. With
	 * a limit of "200", 150 m opens FaceTrackerActivity directly, while 350 m first asks whether
	 * to submit out of range. A blank office position counts as 0,0 and normally triggers the
	 * question.
	 */
	public void openDialogToShowOfficeDistanceFromAttendancePoint()
	{
		Double officeLat = 0.0, officeLng = 0.0;
		Cursor cursor = null;
		try
		{
			cursor = databaseHandler.getInfoFromDB("select ifnull(user_detail.lat,'') as lat, ifnull(user_detail.lng,'') as lng from user_detail limit 1");
			if (cursor.moveToFirst())
			{
				if (!cursor.getString(cursor.getColumnIndex("lat")).equals(""))
				{
					officeLat = Double.valueOf(cursor.getString(cursor.getColumnIndex("lat")));
					officeLng = Double.valueOf(cursor.getString(cursor.getColumnIndex("lng")));
				}
			}
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		Location location = new Location("locationA");
		// Parses the label text, so the labels must hold numbers in df's format; text that can't
		// be parsed throws NumberFormatException here.
		location.setLatitude(Double.valueOf(txtLat.getText().toString().trim()));
		location.setLongitude(Double.valueOf(txtLong.getText().toString().trim()));
		Location location1 = new Location("locationA");
		location1.setLatitude(officeLat);
		location1.setLongitude(officeLng);

		final double distance = location.distanceTo(location1);

		if (distance <= Double.valueOf(sharedPreferenceToSomethingData.getDistance()))
		{
			// Both paths hand the same extras to FaceTrackerActivity, marked "which" = "drawer";
			// the face and brightness values come from isFaceDetected, getCurrentBrightness and
			// isAutomaticBrightnessOnOrOff.
			Intent intent = new Intent(this, FaceTrackerActivity.class);
			intent.putExtra("lat", latitudeToSubmitIntoServer);
			intent.putExtra("lng", longitudeToSubmitIntoServer);
			intent.putExtra("isFaceDetected", isFaceDetected());
			intent.putExtra("current_brightness", getCurrentBrightness());
			intent.putExtra("isAutoBrightnessOn", isAutomaticBrightnessOnOrOff());
			intent.putExtra("isFrontCamera", true);
			intent.putExtra("which", "drawer");
			intent.putExtra("goneCamera", "");
			startActivity(intent);

			finish();
		}

		final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);

		alertDialogBuilder.setMessage("You are out of range from your defined work location. Do you still want to " +
				"submit attendance?");
		alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface arg0, int arg1)
			{
				arg0.dismiss();
			}
		});
		alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface arg0, int arg1)
			{
				Intent intent = new Intent(Drawer_Activity.this, FaceTrackerActivity.class);
				intent.putExtra("lat", latitudeToSubmitIntoServer);
				intent.putExtra("lng", longitudeToSubmitIntoServer);
				intent.putExtra("isFaceDetected", isFaceDetected());
				intent.putExtra("isAutoBrightnessOn", isAutomaticBrightnessOnOrOff());
				intent.putExtra("current_brightness", getCurrentBrightness());
				intent.putExtra("isFrontCamera", true);
				intent.putExtra("which", "drawer");
				intent.putExtra("goneCamera", "");
				startActivity(intent);

				finish();
			}
		});
		// The builder is created in every case, but the out-of-range question is shown only when
		// the distance exceeds the limit.
		if (distance > Double.valueOf(sharedPreferenceToSomethingData.getDistance()))
		{
			alertDialogBuilder.show();
		}
	}

	/**
	 * Returns the system brightness mode, 1 for automatic and 0 for manual. When the setting can't
	 * be read, the failure is logged and 0 is returned.
	 */
	public int isAutomaticBrightnessOnOrOff()
	{
		int autobright = 0;
		try
		{
			autobright = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Exception e)
		{
			Log.d("tag", e.toString());
		}
		return autobright;
	}

	/**
	 * When the folder at PhotoPathClass.FOLDER_PATH exists, renames the public Pictures
	 * "facerecognition" directory to ".facerecognition" and shows a toast if the rename works. All
	 * errors are ignored.
	 */
	public void hideFolder()
	{
		try
		{
			PhotoPathClass photoPathClass = new PhotoPathClass();

			File myFile = new File(photoPathClass.FOLDER_PATH);


			if ((myFile.exists()))
			{
				File srcDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						"facerecognition");
				File desDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						".facerecognition");
				boolean success = srcDir.renameTo(desDir);

				if (success)
				{
					Toast.makeText(this, "Folder rename successfully", Toast.LENGTH_SHORT).show();
				}
			}

		} catch (Exception e)
		{

		}
	}

	/**
	 * Integer division by 1024 gives whole kilobytes: 150000 bytes gives 146 and returns a
	 * downscaled bitmap, while 102400 bytes gives exactly 100 and returns null. A missing file has
	 * length 0 and also returns null.
	 */
	public Bitmap calculateFileSize(String photoPath)
	{
		File file = new File(photoPath);
		long kb = file.length() / (1024);

		if (kb > 100)
		{
			return getBitmap(photoPath);
		} else
		{
			return null;
		}
	}

	/**
	 * Plays the bounce animation on the tapped view; onClick delays the real work by 500 ms so the
	 * animation is visible first.
	 */
	public void boundAnimation(View view)
	{
		final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
		view.startAnimation(myAnim);
		MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 10);

		myAnim.setInterpolator(interpolator);
	}

	/**
	 * Shows the first user_detail row's name, designation and mobile number on three lines and the
	 * stored photo as a rounded image. It runs in onCreate and again in onResume, so profile edits
	 * made elsewhere appear on return.
	 */
	private void setProfile_Drawer()
	{
		Cursor cursor = null;
		try
		{
			cursor = databaseHandler.getInfoFromDB("select user_detail.photo, user_detail.designation_name, user_detail.name , user_detail.mobile_number from user_detail");

			if (cursor.moveToFirst())
			{
				txtViewForUserOrShopName.setText(cursor.getString(cursor.getColumnIndex("name")) + "\n" +
						cursor.getString(cursor.getColumnIndex("designation_name")) + "\n" + cursor
						.getString(cursor.getColumnIndex("mobile_number")));

				String image = cursor.getString(cursor.getColumnIndex("photo"));
				if (!image.equals(""))
				{
					File file = new File(image);
					if (file.exists())
					{
						try
						{
							Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
							RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
							// A corner radius of half the longer side rounds a square photo into a
							// circle; a 400 by 300 image gets a radius of 200.
							roundedBitmapDrawable.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2.0f);
							imageViewForProfilePic.setImageDrawable(roundedBitmapDrawable);
						} catch (Exception e)
						{

						}
					}
				}
			}
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	/**
	 * Decodes the file at full size; returns null when the file is missing or BitmapFactory cannot
	 * decode it.
	 */
	public Bitmap getBitmapFromPath(String photoPath)
	{
		File file = new File(photoPath);
		if (file.exists())
		{
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			return bitmap;
		} else
		{
			return null;
		}
	}

	/**
	 * Delegates to the database helper and ignores any failure, so start-up never stops on it.
	 */
	public void deleteDataBaseData()
	{
		try
		{
			databaseHandler.deleteDataAttedance();
		} catch (Exception e)
		{

		}
	}

	/**
	 * Takes a View so it matches the click-handler signature; it opens the upload screen.
	 */
	public void goToUploadActivity(View view)
	{
		startActivity(new Intent(this, Upload_Data.class));
	}

	/**
	 * Both the connection timeout and the socket read timeout are 10,000 ms, so a silent server
	 * ends the version check after about ten seconds per phase.
	 */
	public HttpParams getHttpParams()
	{
		HttpParams htpp = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(htpp, 1000 * 10);
		HttpConnectionParams.setSoTimeout(htpp, 1000 * 10);
		return htpp;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnAdhar:
				showEmployeeListWhoseAdharNoUpdated();
				break;
			case R.id.btnPunchInOrOut:
				// Bounces the button, waits 500 ms on a worker thread, then runs
				// goToPunchAttendance on the UI thread, which it must do because it shows dialogs
				// and toasts. Exceptions on either side are swallowed.
				boundAnimation(v);

				Thread myThread = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							Thread.sleep(500);
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									try
									{
										goToPunchAttendance();
									} catch (Exception e)
									{

									}
								}
							});
						} catch (Exception e)
						{
						}
					}
				});
				myThread.start();
				break;

			case R.id.imgRefreshLocation:
				// Requests a new location fix and restarts the service that sends coordinates.
				rotateImage();
				gpsTracker.getLocation();
				break;
			case R.id.imgViewShowMap:
				showGoogleMap();
				break;

			case R.id.txtToShowSummaryReport:
				summaryReport();
				break;

			default:
				break;
		}
	}

	public void summaryReport()
	{
		startActivity(new Intent(this, Summary_Report.class));
	}

	/**
	 * Stops GPS updates and unregisters the four receivers that onResume registers. Each
	 * unregister sits in a try block because unregistering a receiver that isn't registered throws
	 * IllegalArgumentException.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		gpsTracker.stopUsingGPS();

		try
		{
			if (broadcastReceiverForGoogleAPILocation != null)
			{
				unregisterReceiver(broadcastReceiverForGoogleAPILocation);
			}

			if (forReceiveUpdatedLocation != null)
			{
				unregisterReceiver(forReceiveUpdatedLocation);
			}
		} catch (Exception e)
		{

		}


		try
		{
			if (broadcastReceiverForGettingAddress != null)
			{
				unregisterReceiver(broadcastReceiverForGettingAddress);
			}
		} catch (Exception e)
		{

		}

		try
		{
			if (broadcastReceiver != null)
			{
				unregisterReceiver(broadcastReceiver);
			}
		} catch (Exception e)
		{

		}
	}

	@Override
	protected void onDestroy()
	{
		// onDestroy repeats the unregistering; after onPause those calls throw, and the empty
		// catches absorb the error.
		super.onDestroy();
		// Ends the blinking of btnAdhar.
		handler2.removeCallbacksAndMessages(null);
		try
		{
			if (broadcastReceiverForGettingAddress != null)
			{
				unregisterReceiver(broadcastReceiverForGettingAddress);
			}
		} catch (Exception e)
		{

		}

		try
		{
			if (broadcastReceiverForGoogleAPILocation != null)
			{
				unregisterReceiver(broadcastReceiverForGoogleAPILocation);
			}
			gpsTracker.stopUsingGPS();

			if (forReceiveUpdatedLocation != null)
			{
				unregisterReceiver(forReceiveUpdatedLocation);
			}
		} catch (Exception e)
		{

		}

		try
		{
			if (broadcastReceiver != null)
			{
				unregisterReceiver(broadcastReceiver);
			}
		} catch (Exception e)
		{

		}
	}

	/**
	 * Request 2 loads the camera image from imageToUploadUri, runs face detection on it, and
	 * stamps and confirms only when at most one face is found; with two or more faces nothing
	 * further happens. Request 5 follows the notification settings screen and checks listener
	 * access again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 2)
		{
			if (resultCode == RESULT_OK)
			{
				if (imageToUploadUri != null)
				{
					try
					{
						bitmapToSend = MediaStore.Images.Media.getBitmap(getContentResolver(), imageToUploadUri);
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						bitmapToSend.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
					} catch (IOException e)
					{
						e.printStackTrace();
					}

					setBitmap(bitmapToSend);

					if (mFaces.size() <= 1)
					{

						// The stamp uses the downscaled copy from getBitmap, not the full-size
						// bitmap used for face detection.
						Bitmap bitmap = getBitmap(imageToUploadUri.getPath());
						if (bitmap != null)
						{
							drawText(bitmap);
						} else
						{
							Toast.makeText(this, "Error while capturing Image", Toast.LENGTH_LONG).show();
						}
					}
				} else
				{
					Toast.makeText(this, "Error while capturing Image", Toast.LENGTH_LONG).show();
				}
			}
		} else if (requestCode == 5)
		{
			if (sharedPreferenceToSomethingData.getSharedPreferences().contains("isNotificationPopUpAllowed"))
			{
				if (sharedPreferenceToSomethingData.getisNotificationPopupAllowed())
				{
					if (!isNotificationServiceEnabled())
					{
						enableNotificationListenerAlertDialog = buildNotificationServiceAlertDialog();
						enableNotificationListenerAlertDialog.show();
					}
				}
			} else
			{
				if (!isNotificationServiceEnabled())
				{
					enableNotificationListenerAlertDialog = buildNotificationServiceAlertDialog();
					enableNotificationListenerAlertDialog.show();
				}
			}

		}
	}

	/**
	 * Decodes the file to about IMAGE_MAX_SIZE pixels. A first pass reads only the dimensions, the
	 * loop finds the smallest scale with width times height divided by scale squared at most
	 * 100000, and the decode uses one step less. The result is then resized to that pixel count
	 * while keeping the aspect ratio. Returns null on an IOException.
	 */
	private Bitmap getBitmap(String path)
	{

		Uri uri = Uri.fromFile(new File(path));
		InputStream in = null;
		try
		{
			final int IMAGE_MAX_SIZE = 100000;

			in = getContentResolver().openInputStream(uri);
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, o);
			in.close();


			int scale = 1;

			// Example: 1000 by 800 is 800000 pixels; scale 2 leaves 200000 and scale 3 leaves
			// about 88889, so the loop stops at 3.
			while ((o.outWidth * o.outHeight) * (1 / Math.pow(scale, 2)) >
					IMAGE_MAX_SIZE)
			{
				scale++;
			}
			Log.d("", "scale = " + scale + ", orig-width: " + o.outWidth + ", orig-height: " + o.outHeight);

			Bitmap b = null;
			in = getContentResolver().openInputStream(uri);
			if (scale > 1)
			{
				// Stepping back to 2 decodes at 500 by 400, still above the target, so the final
				// resize only shrinks. BitmapFactory treats inSampleSize as a power of two,
				// rounding other values down.
				scale--;
				// scale to max possible inSampleSize that still yields an image
				// larger than target
				o = new BitmapFactory.Options();
				o.inSampleSize = scale;
				b = BitmapFactory.decodeStream(in, null, o);

				// resize to desired dimensions
				int height = b.getHeight();
				int width = b.getWidth();
				Log.d("", "1th scale operation dimenions - width: " + width + ", height: " + height);

				// y is the height that gives IMAGE_MAX_SIZE pixels at this aspect ratio. For 500
				// by 400, y = sqrt(100000 / 1.25) ≈ 282.8 and x ≈ 353.6, so the result is 353 by
				// 282, about 99,500 pixels.
				double y = Math.sqrt(IMAGE_MAX_SIZE
						/ (((double) width) / height));
				double x = (y / height) * width;

				Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, (int) x,
						(int) y, true);
				// The intermediate bitmap is recycled as soon as the scaled copy exists, to free
				// its pixel memory.
				b.recycle();
				b = scaledBitmap;

				System.gc();
			} else
			{
				// Images already at or below 100000 pixels are decoded without sampling or
				// resizing.
				b = BitmapFactory.decodeStream(in);
			}
			in.close();

			Log.d("", "bitmap size - width: " + b.getWidth() + ", height: " +
					b.getHeight());
			return b;
		} catch (IOException e)
		{
			Log.e("", e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Prints the current date and time and the submit coordinates in red at the top-left of the
	 * photo, wrapped to the photo's width. It then shows the confirmation dialog with the result
	 * and stores the JPEG as Base64 for the upload.
	 */
	public void drawText(Bitmap src)
	{
		Format formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		String date = formatter.format(new Date());
		// The stamp has three lines: the date followed by " ,", the latitude followed by ",", and
		// the longitude.
		String text = date + " ," + "\n" + latitudeToSubmitIntoServer + "," + "\n" +
				longitudeToSubmitIntoServer;
		float scale = getResources().getDisplayMetrics().density;
		TextPaint paint = new TextPaint(android.graphics.Paint.LINEAR_TEXT_FLAG);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(Color.RED);
		paint.setTextSize(getResources().getDimension(R.dimen.textsize_for_draw_text));
		StaticLayout textLayout = new StaticLayout(
				text, paint, src.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
		Bitmap bitmap = Bitmap.createBitmap(src);
		// Canvas can only draw on a mutable bitmap, so the text goes onto a mutable ARGB_8888
		// copy.
		Bitmap bitmap1 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap1);
		canvas.save();

		// calculate x and y position where your text will be placed
		float textX = 0;
		float textY = 0;
		canvas.translate(textX, textY);
		textLayout.draw(canvas);
		canvas.restore();


		final_dialog_befor_submit_into_server(bitmap1, 1);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 keeps the stamped JPEG at full quality, so the Base64 text is as large as
		// the encoded image allows.
		bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] byteArrayImage = baos.toByteArray();
		selfi_image_binaryImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
	}

	/**
	 * Runs the vision face detector in accurate mode with all landmarks on the bitmap. mFaces is
	 * replaced only when the detector is operational, and the detector is released after use.
	 */
	public void setBitmap(Bitmap bitmap)
	{
		mBitmap = bitmap;
		FaceDetector detector = new FaceDetector.Builder(this)
				.setTrackingEnabled(true)
				.setLandmarkType(FaceDetector.ALL_LANDMARKS)
				.setMode(FaceDetector.ACCURATE_MODE)
				.build();
		if (detector.isOperational())
		{
			Frame frame = new Frame.Builder().setBitmap(bitmap).build();
			mFaces = detector.detect(frame);
			detector.release();
		}

	}


	/**
	 * Confirmation dialog for a stamped selfie. No deletes the photo. Yes checks the time
	 * settings, picks a device id, and either uploads the attendance as request type 5 or stores
	 * it for offline upload. The dialog cannot be cancelled, so one of its buttons has to close
	 * it.
	 */
	private void final_dialog_befor_submit_into_server(Bitmap bitmap, int go_ahed_to_submit_data_without_any_option)
	{
		// A one-element array lets the anonymous text watcher and click handlers share a mutable
		// remark.
		final String[] remark = {""};

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.selfi_alert_dialog);
		dialog.setCancelable(false);

		mFaceOverlayView = (FaceOverlayView) dialog.findViewById(R.id.face_overlay);

		final ImageView selfiImage = (ImageView) dialog.findViewById(R.id.selfiImage);

		txtGoogleAddressDialog = (TextView) dialog.findViewById(R.id.txtGoogleAddress);
		// Copies the address already shown; broadcastReceiverForGettingAddress keeps this label
		// current while the dialog is open.
		txtGoogleAddressDialog.setText(txtGoogleAddress.getText().toString());

		final EditText edtRemark = (EditText) dialog.findViewById(R.id.edtRemark);


		Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
		Button btnYes = (Button) dialog.findViewById(R.id.btnYes);


		btnNo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();

				deleteUnUsedImage();
			}
		});

		btnYes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (new Validation_Class_For_Attendance(Drawer_Activity.this).isTimeZoneAutomatic() || new Validation_Class_For_Attendance(Drawer_Activity.this).isIndianStanderdTime())
				{
					if (new Validation_Class_For_Attendance(Drawer_Activity.this).isTimeAutomatic())
					{
						String imei = "";

						// Uses the first slot's id and falls back to the second slot's when the
						// first is empty.
						if (TextUtils.isEmpty(getImei("first")))
						{
							imei = getImei("");
						} else
						{
							imei = getImei("first");
						}

						// Splitting on the dot keeps the integer part of the latitude text:
						// "12.971599" gives "12" and passes, while "0" gives "0" and is refused as
						// no fix.
						if (!txtLat.getText().toString().trim().split("\\.")[0].equals("0")
								&& new AsyncToGetData(Drawer_Activity.this).isConnectingToInternet())
						{
							if (new AsyncToGetData(Drawer_Activity.this).isConnectingToInternet())
							{
								final String finalImei1 = imei;
								// The request arguments are the employee id, latitude and
								// longitude text, attendance type "1", Base64 image, device id and
								// remark.
								new AsyncToGetData(Drawer_Activity.this, 5, fileToSend)
								{
									@Override
									protected void onPostExecute(String s)
									{
										super.onPostExecute(s);

										if (progressDialog.isShowing())
										{
											progressDialog.dismiss();
										}
										if (response != null)
										{
											// Accepted: the local photo is deleted and a row with
											// in_upload_date already filled is stored, so
											// setColorOfSyncButton does not count this submission
											// as pending.
											if (response.equals("true"))           //all data submit into server
											{
												Drawer_Activity.this.deleteUnUsedImage();
												ContentValues cv = new ContentValues();
												cv.put("emp_id", Drawer_Activity.this.myEmpId);
												SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
												cv.put("date", simpleDateFormat1.format(new Date()));
												cv.put("in_lat", Drawer_Activity.this.txtLat.getText().toString().trim());
												cv.put("in_lng", Drawer_Activity.this.txtLong.getText().toString().trim());
												SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat
														("yyyy-MM-dd HH:mm:ss.sss", Locale.US);
												cv.put("date_to_send_as_attend_time", simpleDateFormat2.format(new Date()));
												cv.put("date_to_send_as_attend_out_time", "");
												SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("hh:mm a", Locale.US);
												cv.put("in_time", simpleDateFormat3.format(new Date()));
												cv.put("atten_type", "1");
												cv.put("in_photo_path", Drawer_Activity.this.photoPath);
												SimpleDateFormat simpleDateFormat4 = new SimpleDateFormat
														("yyyy-MM-dd HH:mm:ss.sss", Locale.US);
												cv.put("in_upload_date", simpleDateFormat4.format(new Date()));
												Drawer_Activity.this.databaseHandler.insetIntoDB(cv, "selfi_attendance_table", null);
												Toast.makeText(Drawer_Activity.this, message, Toast.LENGTH_LONG).show();
												Drawer_Activity.this.set_All_Environment();

												dialog.dismiss();
											} else
											{
												// A reply without "internal" in its message means
												// the server refused the data. show_dialog equal to
												// "Yes" opens a blocking alert with that message;
												// any other value shows a toast and closes the
												// confirmation.
												if (!message.contains("internal"))        //saved into server but have some data error
												{
													if (show_dialog.equals("Yes"))
													{
														Drawer_Activity.this.showDialog_If_Not_Validate_Self_Employee(message);
													} else
													{
														Toast.makeText(Drawer_Activity.this, message, Toast.LENGTH_LONG).show();
														dialog.dismiss();
													}
												}
												else       //No internet Or Other error
												{
													// A message that mentions "internal" is treated like
													// a lost connection: the row is stored with an empty
													// in_upload_date and the offline upload service is
													// started.
													Drawer_Activity.this.save_data_into_offline_mode(Drawer_Activity.this.myEmpId, Drawer_Activity.this.txtLat.getText().toString().trim(), Drawer_Activity.this.txtLong.getText().toString().trim(), "1",
															finalImei1, false, remark[0]);
													Drawer_Activity.this.set_All_Environment();

													Toast.makeText(Drawer_Activity.this, "Offline Submission Successful, ", Toast.LENGTH_SHORT).show();

													Drawer_Activity.this.imageToUploadUri = null;
													Drawer_Activity.this.photoPath = "";

													Drawer_Activity.this.setColorOfSyncButton();
													// The uploading flag is cleared before the service
													// starts.
													new SharedPreferenceToSomethingData(Drawer_Activity.this).isRunningAttendanceUploading(false);
													Drawer_Activity.this.startService(new Intent(Drawer_Activity.this.getBaseContext(), ServiceToUploadOfflineData.class));

													dialog.dismiss();
												}
												dialog.dismiss();
											}
										} else
										{
											// A null response takes the same offline path as an
											// internal error.
											Drawer_Activity.this.save_data_into_offline_mode(Drawer_Activity.this.myEmpId, Drawer_Activity.this.txtLat.getText().toString().trim(), Drawer_Activity.this.txtLong.getText().toString().trim(), "1",
													finalImei1, false, remark[0]);
											Drawer_Activity.this.set_All_Environment();

											Toast.makeText(Drawer_Activity.this, "Offline Submission Successful, ", Toast.LENGTH_SHORT).show();

											Drawer_Activity.this.imageToUploadUri = null;
											Drawer_Activity.this.photoPath = "";

											dialog.dismiss();
											Drawer_Activity.this.setColorOfSyncButton();
											new SharedPreferenceToSomethingData(Drawer_Activity.this).isRunningAttendanceUploading(false);
											Drawer_Activity.this.startService(new Intent(Drawer_Activity.this.getBaseContext(), ServiceToUploadOfflineData.class));
										}
									}
								}.execute(myEmpId, txtLat.getText().toString().trim(), txtLong.getText().toString().trim(), "1", selfi_image_binaryImage, finalImei1, edtRemark.getText().toString().trim());

							} else
							{
								androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Drawer_Activity.this);
								builder.setTitle(getString(R.string.internet_not_available));
								builder.setMessage(getString(R.string.message_when_no_internet_present));

								final String finalImei = imei;
								builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog1, int which)
									{
										dialog.dismiss();
										save_data_into_offline_mode(myEmpId, txtLat.getText().toString().trim(), txtLong.getText().toString().trim(), "1",
												finalImei, false, remark[0]);
										set_All_Environment();
										setColorOfSyncButton();

										Toast.makeText(Drawer_Activity.this, "Offline Submission Successful, ", Toast.LENGTH_SHORT).show();

										imageToUploadUri = null;
										photoPath = "";

										dialog.dismiss();
									}
								});

								builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog1, int which)
									{
										dialog.dismiss();
									}
								});
								builder.create();
								builder.show();
							}
						} else if (!(new AsyncToGetData(Drawer_Activity.this).isConnectingToInternet()))
						{
							if (new AsyncToGetData(Drawer_Activity.this).isConnectingToInternet())
							{
								new AsyncToGetData(Drawer_Activity.this, 5, fileToSend)
								{
									@Override
									protected void onPostExecute(String s)
									{
										super.onPostExecute(s);

										if (progressDialog.isShowing())
										{
											progressDialog.dismiss();
										}

										if (response.equals("true"))           //all data submit into server
										{
											ContentValues cv = new ContentValues();
											cv.put("emp_id", Drawer_Activity.this.myEmpId);
											SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
											cv.put("date", simpleDateFormat.format(new Date()));
											cv.put("in_lat", Drawer_Activity.this.txtLat.getText().toString().trim());
											cv.put("in_lng", Drawer_Activity.this.txtLong.getText().toString().trim());
											SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat
													("yyyy-MM-dd HH:mm:ss.sss", Locale.US);
											cv.put("date_to_send_as_attend_time", simpleDateFormat1.format(new Date()));
											cv.put("date_to_send_as_attend_out_time", "");
											SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("hh:mm a",
													Locale.US);
											cv.put("in_time", simpleDateFormat2.format(new Date()));
											cv.put("atten_type", "1");
											cv.put("in_photo_path", Drawer_Activity.this.photoPath);
											SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat
													("yyyy-MM-dd HH:mm:ss.sss", Locale.US);
											cv.put("in_upload_date", simpleDateFormat3.format(new Date()));
											Drawer_Activity.this.databaseHandler.insetIntoDB(cv, "selfi_attendance_table", null);
											Toast.makeText(Drawer_Activity.this, message, Toast.LENGTH_LONG).show();
											Drawer_Activity.this.set_All_Environment();
										} else
										{
											if (show_dialog.equals("Yes"))
											{
												Drawer_Activity.this.showDialog_If_Not_Validate_Self_Employee(message);
											} else
											{
												Toast.makeText(Drawer_Activity.this, message, Toast.LENGTH_LONG).show();
												dialog.dismiss();
											}
										}
									}
								}.execute(myEmpId, txtLat.getText().toString().trim(), txtLong.getText().toString().trim(), "1", selfi_image_binaryImage, imei, edtRemark.getText().toString().trim());

							} else
							{
								// Without a connection, the user is asked whether to store the
								// attendance locally. Yes writes the pending row and recolours the
								// upload button; No only closes the confirmation dialog.
								androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Drawer_Activity.this);
								builder.setTitle(getString(R.string.internet_not_available));
								builder.setMessage(getString(R.string.message_when_no_internet_present));

								final String finalImei = imei;
								builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog1, int which)
									{
										dialog.dismiss();
										save_data_into_offline_mode(myEmpId, txtLat.getText().toString().trim(), txtLong.getText().toString().trim(), "1",
												finalImei, false, remark[0]);
										set_All_Environment();
										setColorOfSyncButton();

										dialog.dismiss();

										Toast.makeText(Drawer_Activity.this, "Offline Submission Successful, ", Toast.LENGTH_LONG).show();

										imageToUploadUri = null;
										photoPath = "";
									}
								});

								builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog1, int which)
									{
										dialog.dismiss();
									}
								});
								builder.create();
								builder.show();

							}
						} else
						{
							// Online, but the latitude's integer part is "0", so no position is
							// taken as known yet.
							Toast.makeText(Drawer_Activity.this, "Your location is not getting properly.", Toast.LENGTH_SHORT).show();
						}

					} else
					{
						Toast.makeText(Drawer_Activity.this, "Please on your network provided date time", Toast
								.LENGTH_SHORT).show();
					}
				} else
				{
					Toast.makeText(Drawer_Activity.this, "Please on your network provided date time zone", Toast
							.LENGTH_SHORT).show();
				}
			}
		});


		// Keeps remark[0] equal to the trimmed text on every edit; offline saves read it, while
		// online uploads read the field directly, which gives the same text.
		edtRemark.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				remark[0] = edtRemark.getText().toString().trim();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		edtRemark.setVisibility(View.VISIBLE);

		// A null bitmap hides the preview instead of showing an empty frame.
		if (bitmap != null)
		{
			selfiImage.setImageBitmap(bitmap);
		} else
		{
			selfiImage.setVisibility(View.GONE);
		}
		dialog.show();


	}

	/**
	 * Shows the server's refusal message in a non-cancelable alert that only OK closes.
	 */
	public void showDialog_If_Not_Validate_Self_Employee(String message)
	{
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Drawer_Activity.this);
		alertDialogBuilder.setTitle("Attendance Submission Problem");
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		if (alertDialog.isShowing())
		{
			alertDialog.dismiss();
		} else
		{
			alertDialogBuilder.show();
		}
	}

	/**
	 * Removes the photo at photoPath if the file is still there; it is called when the user
	 * declines and after an accepted upload.
	 */
	public void deleteUnUsedImage()
	{
		final File photoFile = new File(photoPath);
		if (photoFile.exists())
		{
			photoFile.delete();
		}
	}

	/**
	 * Stores one pending selfie row. The coordinates are taken from the labels and the employee id
	 * from the field, and in_upload_date is left empty so the sync count and
	 * ServiceToUploadOfflineData treat the row as not yet uploaded. The spinner is shown and
	 * dismissed around the synchronous insert.
	 */
	public void save_data_into_offline_mode(String myEmpId1, String lat1, String lng1, String attn_type, String imei1
			, boolean parseInt, String remark)
	{
		final ProgressDialog dialog = new ProgressDialog(Drawer_Activity.this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("Please wait...");
		dialog.setCancelable(false);
		dialog.show();

		ContentValues cv = new ContentValues();
		cv.put("in_lat", txtLat.getText().toString().trim());
		cv.put("in_lng", txtLong.getText().toString().trim());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss", Locale.US);
		cv.put("date_to_send_as_attend_time", simpleDateFormat.format(new Date()));
		cv.put("date_to_send_as_attend_out_time", "");
		cv.put("emp_id", myEmpId);
		SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		cv.put("date", simpleDateFormat1.format(new Date()));
		SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("hh:mm a", Locale.US);
		cv.put("in_time", simpleDateFormat3.format(new Date()));
		cv.put("atten_type", "1");
		cv.put("in_photo_path", photoPath);
		cv.put("in_upload_date", "");
		cv.put("remark", remark);

		databaseHandler.insetIntoDB(cv, "selfi_attendance_table", null);
		dialog.dismiss();
	}


	/**
	 * Selfie-mode gate: location must be available, an office id must be stored, and the time zone
	 * and network time checks must pass. For an in-attendance both labels must also be non-zero.
	 * Every passing path leads to goToTakeImage.
	 */
	public void submitSelfiAttendance()
	{
		if (gpsTracker.canGetLocation())
		{
			if (!myOfficeId.equals(""))
			{
				if (!new Validation_Class_For_Attendance(this).isTimeZoneAutomatic()
						&& !new Validation_Class_For_Attendance(this).isIndianStanderdTime())
				{
					Toast.makeText(this, "Please ON your network provider time zone...", Toast.LENGTH_LONG)
							.show();
				} else if (new Validation_Class_For_Attendance(this).isTimeAutomatic())
				{
					if (isInAttendance)
					{
						if (!txtLat.getText().toString().trim().equals("0.0") && !txtLat.getText().toString().trim
								().equals("0") && !txtLong.getText().toString().trim().equals("0.0") &&
								!txtLong.getText().toString().trim().equals("0"))
						{
							goToTakeImage();
						} else
						{
							Toast.makeText(this, "Getting Location please wait and try again...", Toast.LENGTH_LONG)
									.show();
						}
					} else if (!isOutAttendance)
					{
						goToTakeImage();
					} else
					{
						goToTakeImage();
					}
				} else
				{
					Toast.makeText(this, "Please ON your network provider time...", Toast.LENGTH_LONG).show();
				}
			} else
			{
				Toast.makeText(this, "No any office specified for you to attendance", Toast.LENGTH_LONG)
						.show();
			}
		} else
		{
			Toast.makeText(this, "Please On your location", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reads the system brightness, which Android keeps in the 0 to 255 range; returns 0 when the
	 * setting is not found.
	 */
	public int getCurrentBrightness()
	{
		int defaultValue = 0;
		try
		{

			defaultValue = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e)
		{
			e.printStackTrace();
		}

		return defaultValue;
	}

	/**
	 * Continues to the office distance check, which decides whether the face capture screen opens
	 * directly or after a question.
	 */
	public void goToTakeImage()
	{
		openDialogToShowOfficeDistanceFromAttendancePoint();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// RECEIVER_NOT_EXPORTED limits these receivers to broadcasts sent from this app. Each one
		// is registered again on every resume, matching the unregistering in onPause.
		ContextCompat.registerReceiver(this, broadcastReceiverForGettingAddress, new IntentFilter("city_name"), ContextCompat.RECEIVER_NOT_EXPORTED);

		try
		{
			if (new SharedPreferenceToSomethingData(this).getSharedPreferences().contains("isBlinkForAadhaarUpdate"
			))
			{
				if (new SharedPreferenceToSomethingData(this).getIsBlinckForAdharUpdate())
				{
					btnAdhar.setVisibility(View.VISIBLE);
				} else
				{
					btnAdhar.setVisibility(View.GONE);
				}
			}
		} catch (Exception e)
		{

		}

		ContextCompat.registerReceiver(this, broadcastReceiverForGoogleAPILocation, new IntentFilter("Update_Location_API"), ContextCompat.RECEIVER_NOT_EXPORTED);
		ContextCompat.registerReceiver(this, forReceiveUpdatedLocation, new IntentFilter("location"), ContextCompat.RECEIVER_NOT_EXPORTED);


		// This local tracker shadows the field and is used only for the time setting warnings.
		GPSTracker gpsTracker = new GPSTracker(this);
		if (gpsTracker.canGetLocation())
		{
			if (!new Validation_Class_For_Attendance(this).isTimeZoneAutomatic() && !new
					Validation_Class_For_Attendance(this).isIndianStanderdTime())
			{
				Toast.makeText(this, "Please On Your Network Time Zone Now", Toast.LENGTH_LONG).show();
			} else if (!new Validation_Class_For_Attendance(this).isTimeAutomatic())
			{
				Toast.makeText(this, "Please On Your Network Time Now", Toast.LENGTH_LONG).show();
			}
		}
		// Recounts pending offline rows on each return, so the upload button reflects uploads done
		// while the screen was hidden.
		setColorOfSyncButton();

		if (new AsyncToGetData(this).isConnectingToInternet())
		{
			// checks the published app version
			new RetrieveFeedTask().execute();
		}

		setProfile_Drawer();

		// Registered last, after the sync state has been refreshed directly.
		ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("update_record"), ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Counts pending rows in the group photo, selfie and colleague tables. Any pending row turns
	 * the upload button red and starts ServiceToUploadOfflineData; when none are pending, the
	 * default background is restored and the service is stopped.
	 */
	private void setColorOfSyncButton()
	{
		boolean isSelfieAttendanceDataThere = false;
		boolean isGroupPhotoAttendanceDataThere = false;
		boolean isColligueAttendanceDataThere = false;

		Cursor cursor1 = null;

		try
		{
			// UNION ALL counts a row once for a pending in-upload and once more for a pending
			// out-upload. A row with both pending counts as 2, which is fine because only a count
			// above zero matters.
			cursor1 = databaseHandler.getInfoFromDB("select count(*) as dataCount from ( select * from group_photo_attendance_final where in_upload_date = '' union all select * from group_photo_attendance_final where out_upload_date = '') as MainTable   ");
			if (cursor1.moveToFirst())
			{
				if (Integer.valueOf(cursor1.getString(cursor1.getColumnIndex("dataCount"))) > 0)
				{
					isGroupPhotoAttendanceDataThere = true;
				}
			}
		} finally
		{
			if (cursor1 != null)
			{
				cursor1.close();
			}
		}

		Cursor cursor2 = null;
		try
		{
			cursor2 = databaseHandler.getInfoFromDB("select count(*) as dataCount from ( select * from selfi_attendance_table where in_upload_date = '' union all select * from selfi_attendance_table where selfi_attendance_table.out_upload_date = '') as MainTable   ");
			if (cursor2.moveToFirst())
			{
				if (Integer.valueOf(cursor2.getString(cursor2.getColumnIndex("dataCount"))) > 0)
				{
					isSelfieAttendanceDataThere = true;
				}
			}
		} finally
		{
			if (cursor2 != null)
			{
				cursor2.close();
			}
		}


		Cursor cursor = null;
		try
		{
			// Colleague rows with an empty mobile number are left out of the pending count.
			cursor = databaseHandler.getInfoFromDB("select count(*) as dataCount from ( select * from colligue_attendance_table where in_upload_date = '' and colligue_attendance_table.coligue_mobile_number !='' union all  select * from colligue_attendance_table where out_upload_date = '' and  colligue_attendance_table.coligue_mobile_number !='') as MainTable   ");
			if (cursor.moveToFirst())
			{
				if (Integer.valueOf(cursor.getString(cursor.getColumnIndex("dataCount"))) > 0)
				{
					isColligueAttendanceDataThere = true;
				}
			}
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		if (!isSelfieAttendanceDataThere && !isGroupPhotoAttendanceDataThere && !isColligueAttendanceDataThere)
		{
			btnUpload.setBackground(getResources().getDrawable(R.drawable.rectangle_background_new));
			new SharedPreferenceToSomethingData(Drawer_Activity.this).isRunningAttendanceUploading(false);
			stopService(new Intent(getBaseContext(), ServiceToUploadOfflineData.class));
		} else
		{
			btnUpload.setVisibility(View.VISIBLE);
			btnUpload.setBackground(getResources().getDrawable(R.drawable.red_rectangle_background));
			// The uploading flag is cleared before the start so the service begins from a reset
			// state.
			new SharedPreferenceToSomethingData(Drawer_Activity.this).isRunningAttendanceUploading(false);
			startService(new Intent(getBaseContext(), ServiceToUploadOfflineData.class));
		}
	}

	/**
	 * Requests a fresh location from the tracker, clears the refresh icon's animation and restarts
	 * ServiceToSendLatLng; the new position then arrives through the location broadcasts.
	 */
	public void rotateImage()
	{
		gpsTracker.getLocation();

		if (rotate != null)
		{
			rotate.cancel();
			rotate.reset();
		}
		imgRefreshLocation.clearAnimation();

		startService(new Intent(this, ServiceToSendLatLng.class));
	}

	/**
	 * Punch-out dialog with an optional remark. Once the location, connection, coordinates and
	 * time checks pass, it sends request type 7 with attendance type "3". On "true" it stores
	 * today's date and the punch-out time, clears flag and updates the labels.
	 */
	private void makedialog()
	{
		Calendar c = Calendar.getInstance();
		SimpleDateFormat dateformat = new SimpleDateFormat("MM'/'dd'/'y hh:mm");
		String datetime = dateformat.format(c.getTime());

		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Drawer_Activity.this);
		builder.setTitle("Punch Out Successfull !");
		SpannableString ss1 = new SpannableString(datetime);
		builder.setMessage(ss1);
		builder.setCancelable(false);

		LayoutInflater inflater = LayoutInflater.from(this);
		final View view = inflater.inflate(R.layout.dialog_layout, null);
		final AppCompatEditText input = (AppCompatEditText) view.findViewById(R.id.editText);

		// Null listeners here, replaced in onShow, stop the buttons from closing the dialog
		// automatically, so it stays open after a failed check and closes only when cancelled or
		// after the server replies.
		builder.setView(view)
				.setPositiveButton("submit", null).setNegativeButton("cancel", null);


		final androidx.appcompat.app.AlertDialog alert = builder.create();

		alert.setOnShowListener(new DialogInterface.OnShowListener()
		{

			@Override
			public void onShow(DialogInterface dialog)
			{
				Button btnsubmit = alert.getButton(DialogInterface.BUTTON_POSITIVE);
				Button btncancel = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
				btncancel.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						alert.cancel();
					}
				});
				btnsubmit.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (txtLat.getText().toString().trim().equals("0.0") || txtLat.getText().toString().trim().equals("0") || txtLong.getText().toString().trim().equals("0.0") || txtLong.getText().toString().trim().equals("0"))
						{
							Toast.makeText(Drawer_Activity.this, "Getting Location please wait and try again...",
									Toast.LENGTH_LONG).show();
						} else
						{
							if (new AsyncToGetData(Drawer_Activity.this).isConnectingToInternet())
							{
								String empId = "";
								String remark = input.getText().toString();

								Cursor cursor = null;

								try
								{
									// Takes the employee id from the first user_detail row; with
									// no row the request is sent with an empty id.
									cursor = new DatabaseHandler(Drawer_Activity.this).getInfoFromDB("select emp_id from user_detail");

									if (cursor.moveToFirst())
									{
										empId = cursor.getString(cursor.getColumnIndex("emp_id"));
									}
								} finally
								{
									if (cursor != null)
									{
										cursor.close();
									}
								}

								String imei = "";
								if (TextUtils.isEmpty(getImei("first")))
								{
									imei = getImei("");
								} else
								{
									imei = getImei("first");
								}


								if (!txtLat.getText().toString().trim().split("\\.")[0].equals("0"))
								{
									if (!new Validation_Class_For_Attendance(Drawer_Activity.this).isTimeZoneAutomatic() && !new Validation_Class_For_Attendance(Drawer_Activity.this).isIndianStanderdTime())
									{
										Toast.makeText(Drawer_Activity.this, "Please ON your network provider time zone...", Toast.LENGTH_LONG).show();
									} else
									{
										if (new Validation_Class_For_Attendance(Drawer_Activity.this).isTimeAutomatic())
										{
											new AsyncToGetData(Drawer_Activity.this, 7)
											{
												@Override
												@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
												protected void onPostExecute(String s)
												{
													super.onPostExecute(s);

													if (progressDialog.isShowing())
													{
														progressDialog.dismiss();
													}

													if (response.equals("true"))
													{
														new Preference_Class(Drawer_Activity.this).setAttedanceDate();
														new Preference_Class(Drawer_Activity.this).setPunchOutTime();
														Drawer_Activity.this.flag = false;
														Drawer_Activity.this.setColorOfButton();

														Toast.makeText(Drawer_Activity.this, message, Toast.LENGTH_LONG)
																.show();
													} else
													{
														Toast.makeText(Drawer_Activity.this, message, Toast
																.LENGTH_LONG).show();
													}

													alert.dismiss();
												}
											}.execute(empId, txtLat.getText().toString().trim(), txtLong.getText().toString().trim(), "3", imei, remark);

										} else
										{
											Toast.makeText(Drawer_Activity.this, "Please ON your network provider time...", Toast.LENGTH_LONG).show();
										}
									}
								} else
								{
									Toast.makeText(Drawer_Activity.this, "Your location is not getting properly.", Toast.LENGTH_LONG).show();
								}
							} else
							{
								Toast.makeText(Drawer_Activity.this, "Internet Not Available", Toast.LENGTH_LONG)
										.show();
							}
						}
					}
				});
			}
		});
		alert.show();
	}

	/**
	 * Punch-in confirmation. The dialog shows the current time, and SUBMIT repeats the connection,
	 * time and location checks before sending request type 7 with an empty remark. Standard dialog
	 * buttons close it on any tap, so a failed check only shows a toast.
	 */
	private void makedialogforpunchin()
	{
		if (gpsTracker.canGetLocation())
		{
			gpsTracker.getLatitude();
			gpsTracker.getLongitude();
		}

		if (txtLat.getText().toString().trim().equals("0.0") || txtLat.getText().toString().trim().equals("0") || txtLong.getText().toString().trim().equals("0.0") || txtLong.getText().toString().trim().equals("0"))
		{
			Toast.makeText(this, "Getting Location please wait and try again...", Toast.LENGTH_LONG).show();
		} else
		{
			Location location1 = new Location("locationA");
			location1.setLatitude(Double.valueOf(txtLat.getText().toString().trim()));
			location1.setLongitude(Double.valueOf(txtLong.getText().toString().trim()));
			Location location2 = new Location("locationA");
			location2.setLatitude(gpsTracker.getLatitude());
			location2.setLongitude(gpsTracker.getLongitude());

			Calendar c = Calendar.getInstance();
			SimpleDateFormat dateformat = new SimpleDateFormat("MM'/'dd'/'y hh:mm");
			String datetime = dateformat.format(c.getTime());

			androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Drawer_Activity.this);
			builder.setTitle("Submit Attendence !");
			builder.setIcon(R.drawable.pen);
			builder.setMessage(datetime);
			builder.setCancelable(false);

			builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{

				}
			});

			builder.setPositiveButton("SUBMIT", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (new AsyncToGetData(Drawer_Activity.this).isConnectingToInternet())
					{
						if ((new Validation_Class_For_Attendance(Drawer_Activity.this).isTimeZoneAutomatic() || new Validation_Class_For_Attendance(Drawer_Activity.this).isIndianStanderdTime()))
						{
							if (new Validation_Class_For_Attendance(Drawer_Activity.this).isTimeAutomatic())
							{
								if (txtLat.getText().toString().trim().equals("0.0") || txtLat.getText().toString().trim().equals("0") || txtLong.getText().toString().trim().equals("0.0") || txtLong.getText().toString().trim().equals("0"))
								{
									Toast.makeText(Drawer_Activity.this, "Getting Location please wait and try again...",
											Toast.LENGTH_LONG).show();
								} else
								{
									String empId = "";
									String remark = "";

									Cursor cursor = null;

									try
									{
										cursor = new DatabaseHandler(Drawer_Activity.this).getInfoFromDB("select emp_id from user_detail");

										if (cursor.moveToFirst())
										{
											empId = cursor.getString(cursor.getColumnIndex("emp_id"));
										}
									} finally
									{
										if (cursor != null)
										{
											cursor.close();
										}
									}

									String imei = "";
									if (TextUtils.isEmpty(getImei("first")))
									{
										imei = getImei("");
									} else
									{
										imei = getImei("first");
									}


									if (!txtLat.getText().toString().trim().split("\\.")[0].equals("0"))
									{
										new AsyncToGetData(Drawer_Activity.this, 7)
										{
											@Override
											@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
											protected void onPostExecute(String s)
											{
												super.onPostExecute(s);

												if (progressDialog.isShowing())
												{
													progressDialog.dismiss();
												}

												if (response.equals("true"))
												{
													new Preference_Class(Drawer_Activity.this).setAttedanceDate();
													new Preference_Class(Drawer_Activity.this).setPunchInTIme();

													// Shown once with flag still true, which writes the new in
													// time, and again after clearing it, which turns the button
													// to punch out.
													Drawer_Activity.this.setColorOfButton();
													Drawer_Activity.this.flag = false;
													Drawer_Activity.this.setColorOfButton();

													Toast.makeText(Drawer_Activity.this, message, Toast.LENGTH_LONG)
															.show();
												} else
												{
													Toast.makeText(Drawer_Activity.this, message, Toast.LENGTH_LONG)
															.show();
												}


											}
										}.execute(empId, txtLat.getText().toString().trim(), txtLong.getText().toString().trim(), "3", imei, remark);


									} else
									{
										Toast.makeText(Drawer_Activity.this, "Your location is not getting properly.", Toast.LENGTH_LONG).show();
									}

								}
							} else
							{
								Toast.makeText(Drawer_Activity.this, "Please ON your network provider time...", Toast
										.LENGTH_LONG).show();
							}
						} else
						{
							Toast.makeText(Drawer_Activity.this, "Please ON your network provider time zone...", Toast
									.LENGTH_LONG).show();
						}
					} else
					{
						Toast.makeText(Drawer_Activity.this, "Internet Not Available", Toast.LENGTH_LONG).show();
					}
				}
			});

			androidx.appcompat.app.AlertDialog dialog = builder.create();
			dialog.show();
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#109c8f"));
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#109c8f"));
		}
	}

	/**
	 * flag true shows the punch-in label and, if the stored attendance date is today, the stored
	 * in time; false shows the punch-out label and, under the same date rule, the out time.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	private void setColorOfButton()
	{
		if (flag)
		{
			btnPunchInOrOut.setText(getResources().getString(R.string.punch_in));

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

			if (new Preference_Class(this).getAttedanceDate().equals(simpleDateFormat.format(new Date())))
			{
				txtInTime.setText(new Preference_Class(this).getPunchIn());
			}

		} else
		{
			btnPunchInOrOut.setText(getResources().getString(R.string.punch_out));

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

			if (new Preference_Class(this).getAttedanceDate().equals(simpleDateFormat.format(new Date())))
			{
				txtOutTime.setText(new Preference_Class(this).getPunchOut());
			}
		}
	}

	/**
	 * Returns a device id for a SIM slot: "first" gives slot 0 and any other value gives slot 1.
	 * From API 29 both give ANDROID_ID, so they are equal there; below API 23 the second slot
	 * gives "". Callers try "first" and fall back to "" when the first result is empty.
	 */
	@SuppressLint("MissingPermission")
	public String getImei(String slotName)
	{

		TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = "";
		String imei1Or2 = "";
		if (slotName.equals("first"))
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				if (tel.getPhoneCount() == 2)
				{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
					{
						imei = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
						imei1Or2 = imei;
					} else
					{
						imei = tel.getDeviceId(0);
						imei1Or2 = imei;
					}
				} else
				{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
					{
						imei = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

						imei1Or2 = imei;
					} else
					{
						imei = tel.getDeviceId(0);
						imei1Or2 = imei;
					}
				}
			} else
			{
				imei = tel.getDeviceId();
				imei1Or2 = imei;
			}
		} else
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				if (tel.getPhoneCount() == 2)
				{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
					{
						imei = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
						imei1Or2 = imei;
					} else
					{
						imei = tel.getDeviceId(1);
						imei1Or2 = imei;
					}
				} else
				{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
					{
						imei = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

						imei1Or2 = imei;
					} else
					{
						imei = tel.getDeviceId(1);
						imei1Or2 = imei;
					}
				}
			} else
			{
				imei = "";
				imei1Or2 = imei;
			}
		}
		return imei1Or2;
	}


	/**
	 * Loads the employee and office ids from the first user_detail row, or empty strings when the
	 * table is empty; punch mode calls it before any dialog runs.
	 */
	public void getEmpInfo()
	{
		Cursor cursor = null;

		try
		{
			cursor = databaseHandler.getInfoFromDB("select user_detail.emp_id,  user_detail.name, user_detail.office_id  from user_detail");

			if (cursor.moveToFirst())
			{
				myEmpId = cursor.getString(cursor.getColumnIndex("emp_id"));
				myOfficeId = cursor.getString(cursor.getColumnIndex("office_id"));
			} else
			{
				myEmpId = "";
				myOfficeId = "";
			}
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	/**
	 * Reads the emp_id of the row with the highest id; no row or any query error gives "".
	 */
	public String getEmpId()
	{
		String id = "";
		Cursor cursor = null;

		try
		{
			cursor = databaseHandler.getInfoFromDB("select user_detail.emp_id from user_detail where user_detail.id  = (select max(id) from user_detail)");

			if (cursor.moveToFirst())
			{
				id = cursor.getString(cursor.getColumnIndex("emp_id"));
			} else
			{
				id = "";
			}
		} catch (Exception e)
		{
			id = "";
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return id;
	}


	/**
	 * Joins user_detail with today's selfie_attendance_table row and sets the in/out state, the
	 * button label and the time labels from it. With no in_time the next action is an
	 * in-attendance; with an in_time but no out_time it is an out-attendance; with both, the label
	 * reads mark attendance and both flags are false.
	 */
	public void set_All_Environment()
	{

		Cursor cursor = null;

		try
		{
			// The join condition includes today's date as yyyy-MM-dd, so rows from earlier days
			// never count; ifnull turns a missing row into empty times.
			cursor = databaseHandler.getInfoFromDB("select user_detail.emp_id, user_detail.name, user_detail.office_id ,ifnull(selfi_attendance_table.in_time,'') as in_time, ifnull(selfi_attendance_table.out_time,'') as out_time , ifnull(selfi_attendance_table.in_photo_path,'') as in_photo_path , ifnull(selfi_attendance_table.out_photo_path,'') as out_photo_path from user_detail left outer join selfi_attendance_table on selfi_attendance_table.emp_id= user_detail.emp_id and selfi_attendance_table.date = '"
					+ new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + "'");

			if (cursor.moveToFirst())
			{
				myEmpId = cursor.getString(cursor.getColumnIndex("emp_id"));


				myOfficeId = cursor.getString(cursor.getColumnIndex("office_id"));

				if (cursor.getString(cursor.getColumnIndex("in_time")).equals(""))
				{
					isInAttendance = true;
					isOutAttendance = false;

					btnPunchInOrOut.setText(getResources().getString(R.string.punch_in
					));
				} else if (cursor.getString(cursor.getColumnIndex("out_time")).equals(""))
				{
					isInAttendance = false;
					isOutAttendance = true;
					btnPunchInOrOut.setText(getResources().getString(R.string.punch_out
					));
				} else
				{
					isInAttendance = false;
					isOutAttendance = false;
					btnPunchInOrOut.setText(getResources().getString(R
							.string.mark_attendance));
				}
				txtInTime.setText(cursor.getString(cursor.getColumnIndex("in_time")));
				txtOutTime.setText(cursor.getString(cursor.getColumnIndex("out_time")));
			} else
			{
				myEmpId = "";
				myOfficeId = "";
			}
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}


	@Override
	public void onBackPressed()
	{
		// Back first closes an open drawer. Otherwise the first press shows a top-aligned Snackbar
		// and arms backPressedToExitOnce, and only a second press within 2000 ms leaves the
		// screen.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0)
		{
			DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
			if (drawer.isDrawerOpen(GravityCompat.START))
			{
				drawer.closeDrawer(GravityCompat.START);
			} else if (backPressedToExitOnce)
			{
				super.onBackPressed();
			} else
			{
				this.backPressedToExitOnce = true;

				Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Back press again for exit", Snackbar.LENGTH_LONG);
				View sbView = snackbar.getView();
				sbView.setBackground(getResources().getDrawable(R.drawable.app_main_background));
				TextView txtViewSnackbarMessage = (TextView) sbView.findViewById(com.google.android.material.R.id.snackbar_text);
				txtViewSnackbarMessage.setTextColor(Color.WHITE);
				txtViewSnackbarMessage.setTextSize(20);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
				// Moving the Snackbar's gravity to TOP relies on its view using FrameLayout layout
				// parameters.
				params.gravity = Gravity.TOP;
				sbView.setLayoutParams(params);
				snackbar.show();

				new android.os.Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						backPressedToExitOnce = false;
					}
				}, 2000);
			}
		} else
		{
			super.onBackPressed();
		}
	}


	/**
	 * On Yes, writes "N" to is_logined in user_detail through updateIntoIntoDB with an empty
	 * condition, opens the login screen and finishes the whole task, so back cannot return to this
	 * screen.
	 */
	public void show_Logout_Dialog()
	{
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder
				(this);

		builder.setCancelable(false);
		builder.setIcon(R.drawable.logout);
		builder.setTitle("Logout");
		builder.setMessage("Do you want to logout ?");

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(DialogInterface dialog, int which)
			{

				ContentValues contentValues = new ContentValues();
				contentValues.put("is_logined", "N");
				databaseHandler.updateIntoIntoDB("user_detail", contentValues, "");

				Toast.makeText(Drawer_Activity.this, "You have successfully logout", Toast.LENGTH_SHORT).show();

				Intent intent = new Intent(Drawer_Activity.this, LoginIntoApp.class);
				startActivity(intent);


				finish();
				finishAffinity();

			}
		});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});

		builder.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (drawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}

		int id = item.getItemId();

		switch (id)
		{
			// The help item opens AboutUs and then still falls through to super.
			case R.id.help:
				Intent intent = new Intent(this, AboutUs.class);
				startActivity(intent);
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Lets the toggle adjust its icon to the new configuration.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_for_all_toolbar_help
		, menu);


		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Fetches the published app version name and prompts for an update when it differs from the
	 * installed versionName. Any failure along the way makes doInBackground return null, and no
	 * prompt appears.
	 */
	class RetrieveFeedTask extends AsyncTask<String, Void, String>
	{

		String response = "";

		@Override
		protected String doInBackground(String... urls)
		{
			InputStream is = null;

			// Read response to string
			try
			{
				HttpPost httppost = new HttpPost(HttpURL_Class.getAppVersionDetail);
				// Posts to the version endpoint with the ten-second timeouts from getHttpParams.
				HttpResponse httpResponse = new DefaultHttpClient(getHttpParams()).execute(httppost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			try
			{
				// If the request failed, the stream is null and reading throws; the catch logs it
				// and response stays empty, so the JSON parse below also fails and the task
				// returns null.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null)
				{
					sb.append(line + "\n");
				}
				is.close();
				response = sb.toString();
			} catch (Exception e)
			{
				Log.e("Buffer Error", "Error converting result " + e.toString());
			}

			String webServicesVersionCode = null;

			try
			{
				if (response != null)
				{
					JSONObject jsonObject = new JSONObject(response);
					webServicesVersionCode = jsonObject.getString("app_version");
				}
			} catch (Exception ex)
			{
				Log.e("JSON Parser", "Error parsing data " + ex.toString());
			}

			return webServicesVersionCode;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			if (result != null)
			{
				try
				{
					if (!result.isEmpty())
					{
						// Compares version names as plain strings, so any mismatch, in either
						// direction, shows the non-cancelable prompt.
						if (!String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionName).equals(result))
						{
							androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder
									(Drawer_Activity.this);
							builder.setCancelable(false);
							builder.setTitle("Update Your App");
							builder.setMessage("You are using an older version.\nPlease update your NISHTHA app.");
							builder.setPositiveButton("Update Now", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// Opens the store listing for this package name.
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google" +
											".com/store/apps/details?id=" + getPackageName()));
									startActivity(intent);
									dialog.dismiss();
								}
							});
							builder.show();
						}
					}
				} catch (Exception ex)
				{

				}
			}
		}
	}

	/**
	 * Builds the same detector as setBitmap but reports only whether it is operational; no image
	 * is examined, so the result says nothing about a face in a photo.
	 */
	public boolean isFaceDetected()
	{
		FaceDetector face_detector1 = new FaceDetector.Builder(this)
				.setTrackingEnabled(true)
				.setLandmarkType(FaceDetector.ALL_LANDMARKS)
				.setMode(FaceDetector.ACCURATE_MODE)
				.build();


		return face_detector1.isOperational();
	}

	/**
	 * Opens the screen listing employees with their btnAdhar update status; btnAdhar is the only
	 * caller.
	 */
	public void showEmployeeListWhoseAdharNoUpdated()
	{

		startActivity(new Intent(this, ListOfEmployeeWithStatusOfAdharUpdateOrNot.class));
	}


}

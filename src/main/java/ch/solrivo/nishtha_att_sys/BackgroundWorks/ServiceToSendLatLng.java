/*
 * Tracks the device through the fused location provider and broadcasts each usable fix as an
 * "Update_Location_API" intent with "lat" and "lng" extras. When started, the service connects a
 * Play services client and borrows the location request built by a helper instance made with the
 * Context constructor. Once connected, it broadcasts the last known fix and asks for periodic
 * updates, each of which broadcasts again. A fix that is missing or mocked starts
 * MyLocationService instead, and a real fix stops it. Each permission check passes when coarse or
 * fine location is granted; with neither, nothing is requested or sent.
 */
package ch.solrivo.nishtha_att_sys.BackgroundWorks;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import ch.solrivo.nishtha_att_sys.ModleClasses.MyApplication;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class ServiceToSendLatLng extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
	/**
	 * Request code handed to requestPermissions; the Activity's permission result callback
	 * receives it back.
	 */
	private static final int MY_PERMISSION_REQUEST_CODE = 7171;
	private static final int PLAY_SERVICES_RES_REQUEST = 7172;
	private static int UPDATE_INTERVAL = 4000; //4 sec
	private static int FASTEST_INTERVAL = 1000;  //1 sec
	/**
	 * Never assigned, so it stays 0 and the request sets no minimum distance between updates.
	 */
	private static int DISTANCE;
	/**
	 * Latest fix read by sendLatLongBroadcast or delivered to onLocationChanged; a mocked fix is
	 * stored here too, so isLocationAbleToGet counts it.
	 */
	private Location mLastLocation;
	/**
	 * Null until createLocationRequest runs, which happens only in the Context constructor when
	 * permission is held and Play services are usable; startLocationUpdates skips while it is
	 * null.
	 */
	public LocationRequest mlocationRequest;
	private GoogleApiClient mGoogleApiClient;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Each start builds and connects a new client and replaces the stored reference; this
		// service receives the connection and location callbacks.
		mGoogleApiClient = new GoogleApiClient.Builder(getBaseContext())
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();

		// connect() returns at once; onConnected or onConnectionFailed is called later.
		mGoogleApiClient.connect();
		ServiceToSendLatLng serviceToSendLatLng = new ServiceToSendLatLng(getBaseContext());
		// The new instance builds the request; the running service takes it over, so that
		// onConnected asks for the updates.
		mlocationRequest = serviceToSendLatLng.mlocationRequest;
		// Does nothing while the client is still connecting; onConnected asks for the updates.
		startLocationUpdates();
		// START_STICKY asks the system to recreate the service after it is killed and call
		// onStartCommand again, which rebuilds the client; the intent may then be null, and it is
		// not read here.
		return START_STICKY;
	}

	/**
	 * A failed connection is ignored and not retried, so this client requests no updates and sends
	 * no broadcast.
	 */
	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
	}

	@Override
	public void onLocationChanged(Location location) {
		// Overwritten at once: sendLatLongBroadcast reads getLastLocation again and broadcasts
		// that value, not this parameter.
		mLastLocation = location;
		sendLatLongBroadcast();
	}

	@Override
	public void onConnected(@Nullable Bundle bundle) {
		// Broadcasts the last known fix straight away, before the first update arrives.
		sendLatLongBroadcast();
		startLocationUpdates();
	}

	@Override
	public void onConnectionSuspended(int i) {
		// Reconnects the same client; onConnected then runs again and requests updates again.
		mGoogleApiClient.connect();
	}

	/**
	 * Requests updates only when location permission is held, the client is connected and a
	 * request exists; otherwise it returns silently, so onConnected is where updates normally
	 * start.
	 */
	private void startLocationUpdates() {
		if (ActivityCompat.checkSelfPermission(MyApplication.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MyApplication.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			if (mlocationRequest != null) {
				LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mlocationRequest, this);
			}
		}
	}

	/**
	 * The permission prompt needs an Activity; for any other context (the service passes its
	 * base context) nothing is asked and no request is made.
	 */
	public ServiceToSendLatLng(Context context) {
		if (ActivityCompat.checkSelfPermission(MyApplication.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MyApplication.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			if (context instanceof Activity) {
				ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSION_REQUEST_CODE);
			}
		} else {
			// With permission held, the request is built only when Play services are usable.
			if (checkPlayServices()) {
				createLocationRequest();
				// mGoogleApiClient is still null in a freshly built instance, so this call only
				// checks permission and sends nothing.
				sendLatLongBroadcast();
			}
		}
	}

	/**
	 * No-argument constructor the system uses to create the service; the request stays null until
	 * onStartCommand copies one in.
	 */
	public ServiceToSendLatLng() {

	}

	/**
	 * Returns true only when a last known fix exists and it came from a mock provider. Returns
	 * false when there is no fix, which includes a client not connected yet (connect() returns
	 * before the connection is made).
	 */
	public boolean isFromMockLocation() {
		mGoogleApiClient = new GoogleApiClient.Builder(MyApplication.getContext())
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();

		mGoogleApiClient.connect();
		if (mGoogleApiClient.isConnected()) {
			mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
			if (mLastLocation != null) {
				return mLastLocation.isFromMockProvider();
			}
		}
		return false;
	}

	/**
	 * True once any fix has been stored, mocked ones included; false on an instance that has never
	 * read one.
	 */
	public boolean isLocationAbleToGet() {
		return mLastLocation != null;
	}

	/**
	 * A real fix stops MyLocationService and broadcasts the coordinates as double extras; no fix
	 * or a mocked fix starts MyLocationService instead. Does nothing without a client or without
	 * permission.
	 */
	private void sendLatLongBroadcast() {
		if (ActivityCompat.checkSelfPermission(MyApplication.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MyApplication.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		if (mGoogleApiClient != null) {
			mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
			if (mLastLocation != null && !mLastLocation.isFromMockProvider()) {
				MyApplication.getContext().stopService(new Intent(MyApplication.getContext(), MyLocationService.class));
				// Receivers must register for this exact action string to get the coordinates.
				Intent i = new Intent("Update_Location_API");
				i.putExtra("lat", mLastLocation.getLatitude());
				i.putExtra("lng", mLastLocation.getLongitude());
				MyApplication.getContext().sendBroadcast(i);
			} else {
				MyApplication.getContext().startService(new Intent(MyApplication.getContext(), MyLocationService.class));
			}
		}
	}

	/**
	 * Asks for updates about every 4 s and accepts them as often as every 1 s, with no distance
	 * filter and balanced power accuracy.
	 */
	private void createLocationRequest() {
		mlocationRequest = com.google.android.gms.location.LocationRequest.create();
		mlocationRequest.setInterval(UPDATE_INTERVAL);
		mlocationRequest.setFastestInterval(FASTEST_INTERVAL);
		mlocationRequest.setSmallestDisplacement(DISTANCE);
		mlocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
	}

	/**
	 * Returns false on any Play services error. Recoverable errors post the Play services
	 * notification (a service has no window for the error dialog) and others show a toast.
	 */
	private boolean checkPlayServices() {
		MyApplication context = MyApplication.getContext();
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(MyApplication.getContext());
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.showErrorNotification(resultCode, context);
			} else {
				Toast.makeText(context, "This device is not supported", Toast.LENGTH_SHORT).show();
			}
			return false;
		}

		return true;
	}

	/**
	 * Returns null, so the service can only be started, not bound.
	 */
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

/*
 * Background service that streams the device location. Each start registers for updates every 4
 * seconds from the GPS provider if it is enabled, else from the network provider, else from the
 * passive one. Every fix not flagged as mock is broadcast under "Update_Location_API" with the
 * doubles "lat" and "lng". The three listeners in mLocationListeners are indexed GPS, network,
 * passive, and onStartCommand picks one by that index. Destroying the service removes updates from
 * all three.
 */
package ch.solrivo.nishtha_att_sys.BackgroundWorks;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import ch.solrivo.nishtha_att_sys.ModleClasses.MyApplication;

public class MyLocationService extends Service{

    private static final String TAG = "MyLocationService";
    private LocationManager mLocationManager = null;
    /**
     * 4000 ms between updates; a distance of 0 sets no minimum movement.
     */
    private static final int LOCATION_INTERVAL = 1000*4;
    private static final float LOCATION_DISTANCE = 0;
    public MyLocationService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Also called in onCreate; it fetches the manager only while it is still null.
        initializeLocationManager();
        try {

            // A second LocationManager handle is fetched only to check which providers are
            // enabled; the updates are requested on mLocationManager.
            LocationManager service = (LocationManager)
                    getSystemService(Context.LOCATION_SERVICE);

            // getting GPS status
            boolean isGPSEnabled = service
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            boolean isNetworkEnabled = service
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isGPSEnabled) {

                mLocationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                        mLocationListeners[0]);
            } else if (isNetworkEnabled) {
                mLocationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                        mLocationListeners[1]);

            } else {
                mLocationManager.requestLocationUpdates(
                        LocationManager.PASSIVE_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE,
                        mLocationListeners[2]);
            }
        } catch (java.lang.SecurityException ex) {
            // Without location permission requestLocationUpdates throws SecurityException; it is
            // only logged, and the service still returns START_STICKY with no updates registered.
            Log.i(TAG, "fail to request location update, ignore", ex);
        } catch (IllegalArgumentException ex) {
            Log.d(TAG, "gps provider does not exist " + ex.getMessage());
        }
        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // argument is not read here, so the null intent of such a restart needs no handling.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        Log.e(TAG, "onCreate");
        initializeLocationManager();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the service ends the updates its listeners asked for.
        for (LocationListener listener : mLocationListeners) {
            mLocationManager.removeUpdates(listener);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void initializeLocationManager() {
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    public class LocationListener implements android.location.LocationListener {
        Location mLastLocation;

        /**
         * Starts from an empty Location tagged with the provider name, and broadcasts its
         * coordinates unless it is flagged as mock.
         */
        LocationListener(String provider) {
            mLastLocation = new Location(provider);
            if (!mLastLocation.isFromMockProvider()) {
                sendLocationBroadcast(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            // Copies the new fix into mLastLocation, then skips broadcasting fixes from mock
            // providers.
            mLastLocation.set(location);
            if (!mLastLocation.isFromMockProvider()) {
                sendLocationBroadcast(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * Created with the service instance; the index order must match the provider choice in
     * onStartCommand.
     */
    LocationListener[] mLocationListeners = new LocationListener[] {
            new LocationListener(LocationManager.GPS_PROVIDER),
            new LocationListener(LocationManager.NETWORK_PROVIDER),
            new LocationListener(LocationManager.PASSIVE_PROVIDER)
    };

    public void sendLocationBroadcast(double latitude,double longitude) {
        // Sent through the application context, so any receiver registered for this action gets
        // each fix.
        Intent intent = new Intent("Update_Location_API");
        intent.putExtra("lat",latitude);
        intent.putExtra("lng",longitude);
        //send broadcast
        MyApplication.getContext().sendBroadcast(intent);
    }
}

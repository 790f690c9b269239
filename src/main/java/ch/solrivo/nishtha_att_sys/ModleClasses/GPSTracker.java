package ch.solrivo.nishtha_att_sys.ModleClasses;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Location from the platform LocationManager (GPS and network providers). Built with
 * new GPSTracker(context) it fills latitude/longitude from the last known fix at once and then
 * follows updates; it also runs as a started service. Each new fix is broadcast as "location"
 * (no extras): receivers read the coordinates from their own tracker.
 */
public class GPSTracker extends Service implements LocationListener {

    /**
     * The fix broadcast last, shared by all trackers so that a fix reaching several of them is
     * broadcast once (a receiver that builds a new tracker per broadcast would otherwise double
     * the broadcasts with each fix).
     */
    private static long lastBroadcastTime = -1;
    private static double lastBroadcastLatitude, lastBroadcastLongitude;

    private Context mContext;
    private LocationManager locationManager;
    private Location location;
    private boolean canGetLocation = false;

    public double latitude;
    public double longitude;

    public GPSTracker() {
    }

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mContext = this;
        getLocation();
        return START_STICKY;
    }

    /**
     * Reads the last known fix of the enabled providers and asks them for updates, paced by the
     * server's settings timeToChangeLocation (seconds) and distanceToChangeLocation (metres).
     * Without permission or providers the fields keep their values.
     */
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        try {
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            canGetLocation = isGPSEnabled || isNetworkEnabled;

            SharedPreferenceToSomethingData settings = new SharedPreferenceToSomethingData(mContext);
            long minTime = Long.parseLong(settings.getTimeToChangeLocation()) * 1000;
            float minDistance = Float.parseFloat(settings.getDistanceToChangeLocation());

            if (isNetworkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, this);
                setLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
            }
            // A GPS fix, when there is one, wins over the network one.
            if (isGPSEnabled) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, this);
                setLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }

    private void setLocation(Location newLocation) {
        if (newLocation != null) {
            location = newLocation;
            latitude = newLocation.getLatitude();
            longitude = newLocation.getLongitude();
        }
    }

    public void stopUsingGPS() {
        if (locationManager != null) {
            locationManager.removeUpdates(GPSTracker.this);
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * True when the GPS or the network provider is enabled.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * True when the current fix came from a mock provider.
     */
    public boolean getMockLocationEnable() {
        return location != null && location.isFromMockProvider();
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        setLocation(newLocation);
        if (newLocation.getTime() != lastBroadcastTime || latitude != lastBroadcastLatitude
                || longitude != lastBroadcastLongitude) {
            lastBroadcastTime = newLocation.getTime();
            lastBroadcastLatitude = latitude;
            lastBroadcastLongitude = longitude;
            mContext.sendBroadcast(new Intent("location"));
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

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}

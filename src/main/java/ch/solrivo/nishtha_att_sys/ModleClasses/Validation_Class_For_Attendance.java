/*
 * Checks device conditions used around attendance: whether automatic time and time zone are on,
 * whether the default zone is Indian time, and whether a GPSTracker reports it can get a location.
 * Each check reads the current state on every call and keeps no state besides the context.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;
import java.util.TimeZone;

public class Validation_Class_For_Attendance {

    public Context context;
    public Validation_Class_For_Attendance(Context context){
        this.context=context;
    }
    public boolean isTimeAutomatic() {
        // Global settings are read on API 17 and later and System ones before; a missing setting
        // counts as 0, so it reports false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        } else {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
        }
    }

    /**
     * Checks the zone's English display name, so it matches whatever language the device uses.
     */
    public boolean isIndianStanderdTime(){
        // For example a zone shown as India Standard Time passes, while a zone name without India
        // fails.
        if(TimeZone.getDefault().getDisplayName(Locale.ENGLISH).contains("India")){
            return true;
        }
        return false;
    }

    public boolean isTimeZoneAutomatic() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0) == 1;
        } else {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME_ZONE, 0) == 1;
        }
    }

    public boolean isLocationOn(){
        // A new GPSTracker is built on each call and its canGetLocation result is returned
        // directly.
        GPSTracker gpsTracker=new GPSTracker(context);
        if(gpsTracker.canGetLocation()){
            return true;
        }
        return false;
    }
}

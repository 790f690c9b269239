/*
 * Each setter writes one key through a single editor made in the constructor and commits it
 * straight away, so later reads see the value. Getters supply defaults when a key is missing, and
 * the string getters also treat a stored empty string as missing. Keys are literal strings shared
 * by each setter and its getter, so renaming one side strands data already saved under the old
 * key.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

import android.content.Context;
import android.content.SharedPreferences;

import ch.solrivo.nishtha_att_sys.R;

// Reads and writes app settings stored in the "SharedPref" preference file.

public class SharedPreferenceToSomethingData {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    public SharedPreferenceToSomethingData(Context context){
        sharedPreferences=context.getSharedPreferences("SharedPref",Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
        editor.commit();
    }

    /**
     * Stored under isRunningUploadingService; getIsRunningAttendanceUploading reads it back and
     * gives false if it was never set.
     */
    public void isRunningAttendanceUploading(boolean b){
        editor.putBoolean("isRunningUploadingService",b);
        editor.commit();
        editor.apply();
    }
    public boolean getIsRunningAttendanceUploading(){
        return  sharedPreferences.getBoolean("isRunningUploadingService",false);
    }
    //Distance for maark attendance
    public void setDistance(String distance){
        editor.putString("distance",distance);
        editor.commit();
        editor.apply();
    }
    public void isNotificationPopupAllowed(boolean b){
        editor.putBoolean("isNotificationPopUpAllowed",b);
        editor.commit();
        editor.apply();
    }
    public boolean getisNotificationPopupAllowed(){
        // Defaults to true, so pop-ups count as allowed until false is stored.
        return sharedPreferences.getBoolean("isNotificationPopUpAllowed",true);
    }
    public void setSummeryShowingOrNot(String summeryShowingOrNot){
        editor.putString("summeryShowingOrNot",summeryShowingOrNot);
        editor.commit();
        editor.apply();
    }
    public void setProfile_Deleted_Or_Not(String profile_Deleted_Or_Not){
        editor.putString("profile_Deleted_Or_Not",profile_Deleted_Or_Not);
        editor.commit();
        editor.apply();
    }
    public void setDistanceToChangeLocation(String distanceToChangeLocation){
        editor.putString("distanceToChangeLocation",distanceToChangeLocation);
        editor.commit();
        editor.apply();
    }
    public void setIsFaceUsingOrNot(boolean isFaceDetectionAllow){
        editor.putBoolean("isFaceDetectionAllow",isFaceDetectionAllow);
        editor.commit();
        editor.apply();
    }
    public void setTimeToChangeLocatoin(String timeToChangeLocation){
        editor.putString("timeToChangeLocation",timeToChangeLocation);
        editor.commit();
        editor.apply();
    }

    /**
     * Returns the stored distance unless it is missing or empty, then 200; for example a stored
     * 150 gives 150 and a stored empty string gives 200. The value stays a string for the caller
     * to parse.
     */
    public String getDistance(){
        if(!sharedPreferences.getString("distance","").equals(""))
            return sharedPreferences.getString("distance","200");
        return "200";
    }
    public  String getSummeryReportShowingOrNot(){
        if(!sharedPreferences.getString("summeryShowingOrNot","").equals(""))
            return sharedPreferences.getString("summeryShowingOrNot","0");
        return "0";
    }
    public  String getProfile_Deteleted_Or_Not(){
        // Gives 1 both when the key is missing, since getString then returns its default 1, and
        // when an empty string was stored.
        if(!sharedPreferences.getString("profile_Deleted_Or_Not","1").equals(""))
            return sharedPreferences.getString("profile_Deleted_Or_Not","1");
        return "1";
    }
    public  String getDistanceToChangeLocation(){
        if(!sharedPreferences.getString("distanceToChangeLocation","").equals(""))
            return sharedPreferences.getString("distanceToChangeLocation","0");
        return "0";
    }
    public   String getTimeToChangeLocation(){
        // Missing or empty gives 4; any other stored text is returned unchanged.
        if(!sharedPreferences.getString("timeToChangeLocation","").equals(""))
            return sharedPreferences.getString("timeToChangeLocation","4");
        return "4";
    }
    /**
     * Writes false to the same isAllowedLastLocation key that
     * setIsAllowedLastLocationGettingOrNotTrue sets to true; the getter also defaults to false.
     */
    public  void isAllowedLastLocationGettingOrNotFalse(){
       editor.putBoolean("isAllowedLastLocation",false);
       editor.commit();
       editor.apply();
    }
    public  void setIsAllowedLastLocationGettingOrNotTrue(){
        editor.putBoolean("isAllowedLastLocation",true);
        editor.commit();
        editor.apply();
    }
    public  boolean isAllowedLastLocationGettingAllowed(){
        return sharedPreferences.getBoolean("isAllowedLastLocation",false);

    }
    public void setIsBlinkForAdharUpdate(boolean isBlinkForAdharUpdate){
        // Stored under isBlinkForAadhaarUpdate, the key getIsBlinckForAdharUpdate reads; it reads
        // false until set.
        editor.putBoolean("isBlinkForAadhaarUpdate",isBlinkForAdharUpdate);
        editor.commit();
    }
    public void setIsValidatedEmployee(boolean isValidate){
        editor.putBoolean("isValidate",isValidate);
        editor.commit();
    }
    public boolean isValidate(){
        return sharedPreferences.getBoolean("isValidate",false);
    }
    public boolean getIsBlinckForAdharUpdate(){
        return sharedPreferences.getBoolean("isBlinkForAadhaarUpdate",false);
    }
    /**
     * Exposes the underlying preferences so callers can read keys or check for them without going
     * through this class.
     */
    public SharedPreferences getSharedPreferences(){
        return sharedPreferences;
    }

       public void setTheme(String themeNo)
       {
           editor.putString("theme",themeNo);
           editor.commit();
           editor.apply();
       }

       public int getTheme()
       {

           // A missing key and any stored theme other than 1 to 4, such as 5 or an empty string,
           // give AppTheme_NoActionBar; for example 3 gives R.style.theme_3.
           if (sharedPreferences.contains("theme")) {
               if (sharedPreferences.getString("theme", "").equals("1")) {
                   return R.style.theme_1;
               } else if (sharedPreferences.getString("theme", "").equals("2")) {
                   return R.style.theme_2;
               } else if (sharedPreferences.getString("theme", "").equals("3")) {
                   return R.style.theme_3;
               } else if (sharedPreferences.getString("theme", "").equals("4")) {
                   return R.style.theme_4;
               }
               else {
                   return R.style.AppTheme_NoActionBar;
               }
           }
               else
               {
                   return R.style.AppTheme_NoActionBar;
               }
       }

}

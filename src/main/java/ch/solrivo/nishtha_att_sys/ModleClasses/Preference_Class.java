/*
 * Stores the app language and today's attendance markers (date, punch-in and punch-out time) in
 * the private app_setting preference file, plus a landmark flag and a token. Each setter stamps or
 * stores its value and commits at once through one editor made in the constructor, and the getters
 * read back with fixed defaults.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Preference_Class {

    public static final String SETTING_PREFERENCE="app_setting";
    public static final String APP_LANGUAGE="app_language";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Context context;
    public Preference_Class(Context context){
        this.context=context;
        sharedPreferences=context.getSharedPreferences(SETTING_PREFERENCE, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.apply();
    }

    public void setAppLanguage(String lan){
        editor.putString(APP_LANGUAGE,lan);
        editor.commit();
        editor.apply();
    }
    public void setAttedanceDate(){
        // Locale.US keeps the digits Western and the pattern fixed as year-month-day, whatever the
        // device locale.
        editor.putString("attendanceDate",new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        editor.commit();
    }
    public void setPunchInTIme(){
        // hh:mm a gives a 12-hour time such as 09:05 PM; Locale.US keeps the AM/PM marker in
        // English.
        editor.putString("punch_in",new SimpleDateFormat("hh:mm a", Locale.US).format(new Date()));
        editor.commit();
    }

    public void setPunchOutTime(){
        editor.putString("punch_out",new SimpleDateFormat("hh:mm a", Locale.US).format(new Date()));
        editor.commit();
    }
    public String  getAttedanceDate(){
        return sharedPreferences.getString("attendanceDate","");
    }
    public String  getPunchIn(){
        // Returns 00:00 until setPunchInTIme has stored a value.
        return sharedPreferences.getString("punch_in","00:00");
    }
    public String  getPunchOut(){
        return sharedPreferences.getString("punch_out","00:00");
    }
    public void setLandMarkShowOrNow(boolean b){
        editor.putBoolean("isLandMarkShow",b);
        editor.commit();
    }
    public boolean isShowAddLandMark(){
        return sharedPreferences.getBoolean("isLandMarkShow",false);
    }
    public void setToken(String token){
        editor.putString("tokenId",token);
        editor.commit();
    }
    public String  getToken(){
        return sharedPreferences.getString("tokenId","");
    }
}

/*
 * Reads and writes the locker on/off flag in the app's default shared preferences under
 * Constant.LOCK_STATUS. An unset flag reads as false.
 */
package com.talvelor.screenlockcat;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceData {


    public static SharedPreferences getSharedPreferences(Context context){
        return  PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setLockerStatus(Context ctx, Boolean selected){

        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean(Constant.LOCK_STATUS,selected);
        // apply saves in the background, but a get made right after already sees the new value in
        // memory.
        editor.apply();
    }

    public static Boolean getLockerStatus(Context ctx){
        return getSharedPreferences(ctx).getBoolean(Constant.LOCK_STATUS,false);
    }
}

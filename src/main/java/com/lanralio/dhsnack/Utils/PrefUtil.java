/*
 * Thin wrappers over the context's default SharedPreferences, with a getter and setter pair for
 * each value type and a removal method. Getters return the stored value, or the caller's default
 * when the key is absent. Setters write with commit, which runs the write synchronously and
 * returns whether it succeeded. removeSharedPreferences uses apply instead, so it returns nothing
 * and the write finishes in the background.
 */
package com.lanralio.dhsnack.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * <p>
 * PrefrenceUtil
 */

public final class PrefUtil {

    /**
     * If the value stored under the key is not a String, SharedPreferences throws
     * ClassCastException; the same holds for every typed getter here.
     */
    public static String getStringPreference(Context context, String strKey, String strDefValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences != null)
            return sharedPreferences.getString(strKey, strDefValue);
        // Unlike the other getters, this fallback returns null instead of the caller's default.
        return null;
    }


    public static boolean setStringPreference(Context context, String strKey, String strValue) {
        boolean result = false;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A null or empty key is refused and false is returned without writing; the other setters
        // do not check the key.
        if (sharedPreferences != null && !TextUtils.isEmpty(strKey)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(strKey, strValue);
            // commit blocks until the change is written and reports success, so a caller can rely
            // on the result.
            result = editor.commit();
        }
        return result;
    }


    public static float getFloatPreference(Context context, String strKey, float defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences != null)
            return sharedPreferences.getFloat(strKey, defaultValue);
        return defaultValue;
    }


    public static boolean setFloatPreference(Context context, String strKey, float fValue) {

        boolean result = false;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // A key written here as a float makes a later getter of another type, such as
            // getIntegerPreference, throw ClassCastException.
            editor.putFloat(strKey, fValue);
            result = editor.commit();
        }
        return result;
    }


    public static long getLongPreference(Context context, String strKey, long defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences != null)
            return sharedPreferences.getLong(strKey, defaultValue);
        return defaultValue;
    }


    public static boolean setLongPreference(Context context, String strKey, long lValue) {

        boolean result = false;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(strKey, lValue);
            result = editor.commit();
        }
        return result;
    }


    /**
     * The default is returned only when the key is absent, never when it holds a value of another
     * type.
     */
    public static int getIntegerPreference(Context context, String strKey, int defaultValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences != null)
            return sharedPreferences.getInt(strKey, defaultValue);
        return defaultValue;
    }

    public static boolean setIntegerPreference(Context context, String strKey, int nValue) {

        boolean result = false;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(strKey, nValue);
            result = editor.commit();
        }
        return result;
    }


    /**
     * bDefValue is returned when the key has never been set, so callers decide what an unset flag
     * means.
     */
    public static boolean getBooleanPreference(Context context, String strKey, boolean bDefValue) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(strKey, bDefValue);
        }
        return bDefValue;
    }

    public static boolean setBooleanPreference(Context context, String strKey, boolean boolValue) {

        boolean result = false;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(strKey, boolValue);
            result = editor.commit();
        }
        return result;
    }


    /**
     * Removing a key that is absent changes nothing. apply queues the write and reports no result,
     * unlike the commit used by the setters.
     */
    public static void removeSharedPreferences(Context context, String strKey) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(strKey);
        editor.apply();
    }
}

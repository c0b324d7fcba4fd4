/*
 * Typed get and put wrappers over one private SharedPreferences file named by prefsName. Every
 * call looks the file up again by that name, so changing the public static prefsName redirects all
 * later reads and writes. Puts use commit, which writes synchronously and returns whether the
 * write succeeded.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    /**
     * Public and non-final; reassigning it switches the file used by every method.
     */
    public static String prefsName = "OSport_user";

    public static float getFloat(Context context, String key) {
        // A missing key reads as -1, the same as a stored -1.
        return getFloat(context, key, -1f);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getFloat(key, defaultValue);
    }

    public static boolean putFloat(Context context, String key, float value) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        prefs.putFloat(key, value);
        // commit blocks until written and reports failure as false.
        return prefs.commit();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        prefs.putInt(key, value);
        return prefs.commit();
    }

    /**
     * Unlike the other types, long has no overload that supplies a default.
     */
    public static long getLong(Context context, String key, long defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        prefs.putLong(key, value);
        return prefs.commit();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        // A null default becomes "", so a missing key reads as "" and getString(context, key)
        // never returns a missing key as null.
        if (defaultValue == null) {
            defaultValue = "";
        }
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        prefs.putString(key, value);
        return prefs.commit();
    }


    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        prefs.putBoolean(key, value);
        return prefs.commit();
    }

    /**
     * The numbered "2" variants delegate unchanged to the plain getters and apply the same
     * defaults.
     */
    public static boolean getBoolean2(Context context, String key, boolean defaultValue) {
        return getBoolean(context, key, defaultValue);
    }

    public static float getFloat2(Context context, String key) {
        return getFloat(context, key);
    }

    public static int getInt2(Context context, String key) {
        return getInt(context, key);
    }

    public static String getString2(Context context, String key) {
        return getString(context, key);
    }
}

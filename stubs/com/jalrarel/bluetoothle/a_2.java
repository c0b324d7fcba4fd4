// Stand-in for the MediaTek SmartDevice Bluetooth LE preference helper (obfuscated vendor class com.jalrarel.bluetoothle.a), not served.
package com.jalrarel.bluetoothle;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Boolean settings of the LE profiles (e.g. "disconnect_warning_preference"), kept in the default
 * shared preferences.
 */
public class a_2 {
    public static boolean a(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void b(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}

// Stand-in for the MediaTek SmartDevice notification block list (obfuscated vendor class com.jalrarel.app.notification.d), not served.
package com.jalrarel.app.notification;

import android.content.Context;
import android.preference.PreferenceManager;

import app.util.AppUtils;

import java.util.HashSet;

/**
 * Package names whose notifications are not forwarded to the watch, kept in the default shared
 * preferences under "notification_block_list".
 */
public class d_2 {
    private static final String KEY = "notification_block_list";
    private static d_2 instance;
    private HashSet<String> blocked;

    public static synchronized d_2 c() {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    /** The live block list. */
    public HashSet<String> b() {
        if (blocked == null) {
            blocked = new HashSet<>(PreferenceManager.getDefaultSharedPreferences(context())
                    .getStringSet(KEY, new HashSet<String>()));
        }
        return blocked;
    }

    /** Blocks a package. */
    public void a(String packageName) {
        b().add(packageName);
    }

    /** Unblocks a package. */
    public void b(String packageName) {
        b().remove(packageName);
    }

    /** Stores the given list as the block list. */
    public void a(HashSet<String> list) {
        blocked = list;
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putStringSet(KEY, new HashSet<>(list)).apply();
    }

    private static Context context() {
        return AppUtils.getContext();
    }
}

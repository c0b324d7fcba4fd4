// Stand-in for the MediaTek SmartDevice proximity/find-me profile control (obfuscated vendor class com.jalrarel.bluetoothle.c), not served.
package com.jalrarel.bluetoothle;

import android.content.Context;

import com.mediatek.leprofiles.PxpFmStatusRegister;

/**
 * Find-me alert level (0 off, 2 alerting) and the link-loss alert setting.
 */
public class c_2 {
    private static boolean linkLossAlert;

    /**
     * Sets the find-me alert level of the watch.
     */
    public static void a(int level) {
        PxpFmStatusRegister.getInstance().setFindMeStatus(level);
    }

    /**
     * Re-reads the "disconnect_warning_preference" setting for the link-loss alert.
     */
    public static void b(Context context) {
        linkLossAlert = a_2.a(context, "disconnect_warning_preference", false);
    }

    public static boolean isLinkLossAlertOn() {
        return linkLossAlert;
    }
}

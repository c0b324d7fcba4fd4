package com.valbelia.bluetooth.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * Remembers the address of the last connected watch (for the bond authorization of the next
 * connect).
 */
public class SportParser {
    private static final String PREFS = "kct_sdk";
    private static final String KEY_LAST_DEVICE = "last_device_address";

    public static String getLastDeviceAddress(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LAST_DEVICE, null);
    }

    /**
     * A null device forgets the saved one.
     */
    public static void saveLastDevice(Context context, BluetoothDevice device) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_LAST_DEVICE, device == null ? null : device.getAddress()).apply();
    }
}

/*
 * Bond requests that never throw: every method turns any failure into false after logging the
 * cause chain.
 */
package com.valbelia.bluetooth.utils;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Bonding of a device through BluetoothDevice's bond methods (the hidden ones by reflection).
 */
public class BluetoothBondUtils {
    /**
     * createBond is public API, so it is called directly. Catching Throwable turns a
     * SecurityException or any other error into false.
     */
    public static boolean createBond(BluetoothDevice device) {
        try {
            return device.createBond();
        } catch (Throwable e) {
            Log.w("BondUtils", "createBond: " + Utils.getCauseChain(e));
            return false;
        }
    }

    public static boolean removeBond(BluetoothDevice device) {
        return invoke(device, "removeBond");
    }

    public static boolean cancelBondProcess(BluetoothDevice device) {
        return invoke(device, "cancelBondProcess");
    }

    /**
     * Looks up a public no-argument method by name at run time. A missing method, a failed
     * invocation, or a result that is not Boolean true all give false.
     */
    private static boolean invoke(BluetoothDevice device, String name) {
        try {
            Method m = device.getClass().getMethod(name);
            Object r = m.invoke(device);
            return r instanceof Boolean && (Boolean) r;
        } catch (Throwable e) {
            Log.w("BondUtils", name + ": " + Utils.getCauseChain(e));
            return false;
        }
    }
}

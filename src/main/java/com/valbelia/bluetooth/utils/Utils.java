/*
 * Static helpers for the Bluetooth SDK: looking up a resource id by name, flattening an
 * exception's cause chain into one line, and a set of overloads that forward scan data to
 * LeDeviceResolver. The forwarding methods add no logic of their own; each passes its arguments
 * through unchanged. They accept the platform scan types, the SDK's own scanner types, or raw
 * advertisement bytes, some with a timestamp.
 */
package com.valbelia.bluetooth.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.text.TextUtils;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.obvelio.fundo.LeDeviceResolver;

public class Utils {

    /**
     * Returns 0 for a null context, an empty type or name, or an empty package name. Otherwise it
     * asks the package's resources for the name and, if that gives no positive id, retries with
     * the name in lowercase: "App_Name" falls back to "app_name". Log.collectDeviceInfo uses it to
     * find the app_name string.
     */
    public static int getResourceId(Context context, String refType, String refName) {
        int result = 0;
        if (context != null && !TextUtils.isEmpty(refType) && !TextUtils.isEmpty(refName)) {
            String packageName = context.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                return 0;
            } else {
                result = context.getResources().getIdentifier(refName, refType, packageName);
                if (result <= 0) {
                    result = context.getResources().getIdentifier(refName.toLowerCase(), refType, packageName);
                }

                return result;
            }
        } else {
            return result;
        }
    }

    /**
     * Joins the throwable and each cause in turn, each rendered by toString, into one line: an
     * IOException caused by a RuntimeException reads "java.io.IOException: a Caused by:
     * java.lang.RuntimeException: b". Null gives an empty string.
     */
    public static String getCauseChain(Throwable ex){
        if (ex == null){
            return "";
        }
        StringBuilder sb = new StringBuilder(ex.toString());
        ex = ex.getCause();
        while (ex != null) {
            sb.append(" Caused by: ").append(ex.toString());
            ex = ex.getCause();
        }
        return sb.toString();
    }

    /**
     * Each conversion overload returns whatever LeDeviceResolver.convert gives for the same
     * arguments; the overloads that take a timestamp pass it along as given.
     */
    public static BluetoothLeDevice convBluetoothLeDeviceFrom(BluetoothDevice device, ScanRecord record) {
        return LeDeviceResolver.convert(device, record);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(BluetoothDevice device, ScanRecord record, long timestamp) {
        return LeDeviceResolver.convert(device, record, timestamp);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(BluetoothDevice device, com.valbelia.bluetooth.le.scanner.ScanRecord record) {
        return LeDeviceResolver.convert(device, record);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(BluetoothDevice device, com.valbelia.bluetooth.le.scanner.ScanRecord record, long timestamp) {
        return LeDeviceResolver.convert(device, record, timestamp);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(BluetoothDevice device, byte[] scanRecord) {
        return LeDeviceResolver.convert(device, scanRecord);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(BluetoothDevice device, byte[] scanRecord, long timestamp) {
        return LeDeviceResolver.convert(device, scanRecord, timestamp);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(ScanResult result) {
        return LeDeviceResolver.convert(result);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(ScanResult result, long timestamp) {
        return LeDeviceResolver.convert(result, timestamp);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(com.valbelia.bluetooth.le.scanner.ScanResult result) {
        return LeDeviceResolver.convert(result);
    }

    public static BluetoothLeDevice convBluetoothLeDeviceFrom(com.valbelia.bluetooth.le.scanner.ScanResult result, long timestamp) {
        return LeDeviceResolver.convert(result, timestamp);
    }

    /**
     * Device type as the int code chosen by LeDeviceResolver.pickDeviceType for the same
     * arguments.
     */
    public static int pickDeviceTypeFrom(BluetoothDevice device, ScanRecord record) {
        return LeDeviceResolver.pickDeviceType(device, record);
    }

    public static int pickDeviceTypeFrom(BluetoothDevice device, com.valbelia.bluetooth.le.scanner.ScanRecord record) {
        return LeDeviceResolver.pickDeviceType(device, record);
    }

    public static int pickDeviceTypeFrom(BluetoothDevice device, byte[] recordBytes) {
        return LeDeviceResolver.pickDeviceType(device, recordBytes);
    }

    public static int pickDeviceTypeFrom(ScanResult result) {
        return LeDeviceResolver.pickDeviceType(result);
    }

    public static int pickDeviceTypeFrom(com.valbelia.bluetooth.le.scanner.ScanResult result) {
        return LeDeviceResolver.pickDeviceType(result);
    }

    /**
     * Whether to pair before a GATT connection, as decided by
     * LeDeviceResolver.shouldPairBeforeConnect for the same arguments.
     */
    public static boolean shouldPairBeforeConnectGatt(BluetoothDevice device, ScanRecord record) {
        return LeDeviceResolver.shouldPairBeforeConnect(device, record);
    }

    public static boolean shouldPairBeforeConnectGatt(BluetoothDevice device, com.valbelia.bluetooth.le.scanner.ScanRecord record) {
        return LeDeviceResolver.shouldPairBeforeConnect(device, record);
    }

    public static boolean shouldPairBeforeConnectGatt(BluetoothDevice device, byte[] recordBytes) {
        return LeDeviceResolver.shouldPairBeforeConnect(device, recordBytes);
    }

    public static boolean shouldPairBeforeConnectGatt(ScanResult result) {
        return LeDeviceResolver.shouldPairBeforeConnect(result);
    }

    public static boolean shouldPairBeforeConnectGatt(com.valbelia.bluetooth.le.scanner.ScanResult result) {
        return LeDeviceResolver.shouldPairBeforeConnect(result);
    }
}

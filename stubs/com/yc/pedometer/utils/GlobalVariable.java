// Stand-in for the UTE band SDK (com.yc.pedometer), not served: SDK constants.
package com.yc.pedometer.utils;

/**
 * Broadcast actions the SDK sends (battery read, with int extra "get_ble_battery"; firmware version
 * read) and the name of its settings file.
 */
public class GlobalVariable {
    public static final String READ_BATTERY_ACTION = "com.yc.pedometer.READ_BATTERY_ACTION";
    public static final String READ_BLE_VERSION_ACTION = "com.yc.pedometer.READ_BLE_VERSION_ACTION";
    public static final String SettingSP = "SettingSP";
}

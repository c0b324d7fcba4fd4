// Stand-in for the UTE band SDK (com.yc.pedometer), not served.
package com.yc.pedometer.sdk;

/**
 * A band found by a scan.
 */
public interface DeviceScanInterfacer {
    void LeScanCallback(android.bluetooth.BluetoothDevice device, int rssi);
}

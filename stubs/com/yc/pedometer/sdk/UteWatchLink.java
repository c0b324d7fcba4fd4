// Stand-in for the UTE band SDK (com.yc.pedometer), not served: the seam where a stand-in band plugs in.
package com.yc.pedometer.sdk;

/**
 * The band side of the SDK stand-in: it gets the app's connect, scan and write requests. It answers
 * through BLEServiceOperate.reportScannedDevice, BluetoothLeService.deliverResult, DataProcessing's
 * notify methods, UTESQLOperate's put methods and the GlobalVariable broadcasts.
 */
public interface UteWatchLink {
    void onConnect(String address);

    void onDisconnect();

    void onScan(boolean start);

    /**
     * A command of WriteCommandToBLE, by method name, with its arguments.
     */
    void onCommand(String name, Object... args);
}

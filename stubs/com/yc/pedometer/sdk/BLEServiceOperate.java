// Stand-in for the UTE band SDK (com.yc.pedometer), not served: the SDK's service entry point.
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Binds the SDK's BLE service (reported as status 39 on the ServiceStatusCallback), scans for bands
 * and connects one by address through the band link (see {@link UteWatchLink}).
 */
public class BLEServiceOperate {
    private static BLEServiceOperate instance;
    private static UteWatchLink watchLink;
    private final Context context;
    private final BluetoothLeService bleService = new BluetoothLeService();
    private ServiceStatusCallback serviceStatusCallback;
    private DeviceScanInterfacer scanListener;

    private BLEServiceOperate(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BLEServiceOperate getInstance(Context context) {
        if (instance == null) instance = new BLEServiceOperate(context);
        return instance;
    }

    public static synchronized void setWatchLink(UteWatchLink link) {
        watchLink = link;
    }

    static synchronized UteWatchLink getWatchLink() {
        return watchLink;
    }

    /**
     * The service counts as bound at once: status 39 is posted to the main thread.
     */
    public void setServiceStatusCallback(final ServiceStatusCallback callback) {
        this.serviceStatusCallback = callback;
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (serviceStatusCallback == callback) callback.OnServiceStatuslt(39);
            }
        });
    }

    public void setDeviceScanListener(DeviceScanInterfacer listener) {
        this.scanListener = listener;
    }

    public boolean isSupportBle4_0() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBleEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public BluetoothLeService getBleService() {
        return bleService;
    }

    public void connect(String address) {
        UteWatchLink link = getWatchLink();
        if (link != null) link.onConnect(address);
    }

    public void disConnect() {
        UteWatchLink link = getWatchLink();
        if (link != null) link.onDisconnect();
    }

    public void startLeScan() {
        UteWatchLink link = getWatchLink();
        if (link != null) link.onScan(true);
    }

    public void stopLeScan() {
        UteWatchLink link = getWatchLink();
        if (link != null) link.onScan(false);
    }

    public void unBindService() {
        serviceStatusCallback = null;
    }

    /**
     * Band side: a band found by the running scan.
     */
    public void reportScannedDevice(BluetoothDevice device, int rssi) {
        DeviceScanInterfacer l = scanListener;
        if (l != null) l.LeScanCallback(device, rssi);
    }
}

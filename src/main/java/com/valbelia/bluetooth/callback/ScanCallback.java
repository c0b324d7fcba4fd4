package com.valbelia.bluetooth.callback;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;

import java.util.List;

/**
 * Scan results of KCTBluetoothManager.startScan, already resolved to FunDo devices.
 */
public interface ScanCallback {
    void onScanResult(int callbackType, BluetoothLeDevice device);

    void onBatchScanResults(List<BluetoothLeDevice> devices);

    void onScanFailed(int errorCode);
}

package com.valbelia.bluetooth.callback;

import android.bluetooth.BluetoothDevice;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;

/**
 * Link events of the KCT SDK, delivered on the main thread: connection state (3 = connected),
 * scanned devices, the connected device and each command frame from the device.
 */
public interface IConnectListener {
    void onConnectState(int error, int state);

    void onScanDevice(BluetoothLeDevice device);

    void onConnectDevice(BluetoothDevice device);

    void onCommand_d2a(byte[] command);
}

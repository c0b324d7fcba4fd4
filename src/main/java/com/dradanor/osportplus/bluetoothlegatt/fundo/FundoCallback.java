/*
 * Listener contract through which the Fundo Bluetooth side reports scan hits, raw incoming bytes,
 * connection state changes and generic coded events with optional arguments.
 */
package com.dradanor.osportplus.bluetoothlegatt.fundo;

import android.bluetooth.BluetoothDevice;

import com.dradanor.osportplus.base.BaseCallback;

public interface FundoCallback extends BaseCallback {
    void onEvent(int eventCode, boolean success, Object... args);

    void onDeviceFound(BluetoothDevice device);

    void onDataReceived(byte[] data);

    void setConnected(boolean isSuccess);

    void onNotifyReady();

    void onDisconnected();
}

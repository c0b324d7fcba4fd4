package com.dradanor.osportplus.bean;

import android.bluetooth.BluetoothDevice;

/**
 * A device found while scanning in ConnectActivity: the device type of the chosen protocol, the
 * device, its signal strength and its advertisement. Posted on EventBus when tapped, so the
 * service of that type connects to it.
 */
public class BluetoothDeviceInfo {
    private int deviceType;
    private BluetoothDevice device;
    private int rssi;
    private byte[] scanRecord;

    public BluetoothDeviceInfo(int deviceType, BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.deviceType = deviceType;
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}

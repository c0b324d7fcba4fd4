/*
 * Holds the state kept for one Bluetooth LE device: the platform device object, an integer status
 * starting at 0, connected and ready flags, and the raw advertisement bytes from a scan. Each
 * value is stored and returned through plain accessors with no checks, and the scan record array
 * is kept as passed, not copied.
 */
package com.dradanor.osportplus.bluetoothlegatt.device;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙设备信息
 */
public class BleDeviceInfo {


    /**
     * 蓝牙设备
     */
    private BluetoothDevice device;
    /**
     * 蓝牙状态
     */
    private int status = 0;
    /**
     * 是否已经连接
     */
    private boolean connected;
    /**
     * 广播扫描记录
     */
    private byte[] scanRecord;

    /**
     * Changed only through setReady and read through isReady; it starts false.
     */
    private boolean ready;



    public void setStatus(int status) {
        this.status = status;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public int getStatus() {
        return status;
    }

    public void setNotified(boolean notified) {
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isReady() {
        return ready;
    }


}

/*
 * Describes one Bluetooth action: a search, a connect, or a data send. The constructor used
 * decides which one and sets operationType to the matching constant. Fields a constructor does not
 * set keep their defaults: no device or buffer for a search, no device for a data send, and false
 * flags. There are no setters, so an operation cannot change after it is built.
 */
package com.dradanor.osportplus.bean;

import android.bluetooth.BluetoothDevice;

public class BluetoothOperation {
    public static final int BLE_ACTION_SEARCH = 0;
    public static final int BLE_ACTION_CONNECT = 1;
    public static final int BLE_ACTION_DATA = 2;
    private boolean handConnect;
    private boolean handSearch;
    private boolean search;
    private BluetoothDevice device;
    private byte[] buffer;
    /**
     * Starts at -1, but every constructor overwrites it with one of the three action constants.
     */
    private int operationType = -1;

    public BluetoothOperation( byte[] buffer) {
        operationType = BLE_ACTION_DATA;
        // The array reference is stored as given, so later changes to the caller's array show up
        // in getBuffer.
        this.buffer = buffer;
    }

    public BluetoothOperation(boolean handConnect, BluetoothDevice device) {
        this.handConnect = handConnect;
        operationType = BLE_ACTION_CONNECT;
        this.device = device;
    }
    public BluetoothOperation(boolean handConnect, BluetoothDevice device, byte[] buffer) {
        this.handConnect = handConnect;
        operationType = BLE_ACTION_CONNECT;
        this.device = device;
        // Same as the two-argument connect form, plus a payload buffer kept alongside the device.
        this.buffer = buffer;
    }

    public BluetoothOperation(boolean handSearch, boolean search) {
        operationType = BLE_ACTION_SEARCH;
        this.handSearch = handSearch;
        this.search = search;

    }

    public byte[] getBuffer() {
        return buffer;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getOperationType() {
        return operationType;
    }

    public boolean isHandConnect() {
        return handConnect;
    }

    public boolean isHandSearch() {
        return handSearch;
    }

    public boolean isSearch() {
        return search;
    }
}

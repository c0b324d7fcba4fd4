/*
 * One GATT command in one of two shapes: a characteristic write with its bytes, or a notification
 * toggle for a UUID. Fields that the chosen constructor does not set keep their defaults, and
 * neither constructor sets flags.
 */
package com.dradanor.osportplus.bluetoothlegatt.alpha;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

public class BleCommand {
    public int type = 0;
    public BluetoothGattCharacteristic characteristic;
    public byte[] value;
    public UUID uuid;
    public int flags;
    public boolean notify;

    public BleCommand(int x, BluetoothGattCharacteristic characteristic, byte[] value) {
        this.type = x;
        this.characteristic = characteristic;
        this.value = value;
    }

    public BleCommand(int x, UUID uuid, boolean notify) {
        this.type = x;
        this.uuid = uuid;
        this.notify = notify;
    }
}

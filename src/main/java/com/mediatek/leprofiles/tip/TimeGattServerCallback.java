/*
 * Serves the Time profile's GATT requests for a TimeProfileServer, reading and writing its fields
 * directly. For reads of current time, local time info and reference time info, the server first
 * refreshes the characteristic's value, and then the bytes from the requested offset are returned.
 * Connection changes record the connected device; on disconnect, the device is cleared along with
 * the notification flag. Writes to the Current Time client configuration descriptor set
 * server.mNotifiable, which the descriptor read reply reports and which decides whether time
 * changes reach the server's handler.
 */
package com.mediatek.leprofiles.tip;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.mediatek.leprofiles.BleGattUuid;

import java.util.Arrays;
import java.util.UUID;

class TimeGattServerCallback extends BluetoothGattServerCallback {

    /**
     * The server whose mDevice, mNotifiable and mBluetoothGattServer fields these callbacks read
     * and write.
     */
    final TimeProfileServer server;

    TimeGattServerCallback(TimeProfileServer timeProfileServer) {
        server = timeProfileServer;
    }

    @Override
    public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset,
            BluetoothGattCharacteristic characteristic) {
        final UUID uuid = characteristic.getUuid();
        // The value is refreshed on every read, so the reply carries the time at the moment of the
        // request; other UUIDs return without any response.
        if (uuid.equals(BleGattUuid.Char.CURRENT_TIME)) {
            server.readCurrentTime(characteristic);
        } else if (uuid.equals(BleGattUuid.Char.LOCAL_TIME_INFO)) {
            server.readLocalTimeInfo(characteristic);
        } else if (uuid.equals(BleGattUuid.Char.REF_TIME_INFO)) {
            server.readReferenceTimeInfo(characteristic);
        } else {
            return;
        }

        if (server.mBluetoothGattServer != null) {
            final byte[] data = characteristic.getValue();
            // An offset equal to the length is accepted and returns an empty slice: with a 10-byte
            // value, offset 10 gives zero bytes, while offset 11 gets GATT_INVALID_OFFSET.
            if (offset < 0 || offset > data.length) {
                server.mBluetoothGattServer.sendResponse(device, requestId,
                        BluetoothGatt.GATT_INVALID_OFFSET, offset, null);
                return;
            }
            server.mBluetoothGattServer.sendResponse(device, requestId,
                    BluetoothGatt.GATT_SUCCESS, offset,
                    Arrays.copyOfRange(data, offset, data.length));
        } else {
            Log.e("CtsGattServer", "onCharacteristicReadRequest(), mBluetoothGattServer = null");
        }

    }

    /**
     * Characteristic writes are ignored, and no response is sent from here.
     */
    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
            BluetoothGattCharacteristic characteristic, boolean preparedWrite,
            boolean responseNeeded, int offset, byte[] value) {
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
        Log.v("CtsGattServer", "onConnectionStateChange- device:" + device + " status:" + status
                + " newState:" + newState);
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Clearing the flag stops time changes from being forwarded until a new client enables
            // notifications again.
            server.mDevice = null;
            server.mNotifiable = false;
        } else if (newState == BluetoothProfile.STATE_CONNECTED) {
            server.mDevice = device;
        }
    }

    @Override
    public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset,
            BluetoothGattDescriptor descriptor) {
        final BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();

        final UUID descUuid = descriptor.getUuid();
        final UUID charUuid = characteristic.getUuid();
        final UUID serviceUuid = characteristic.getService().getUuid();

        if (server.mBluetoothGattServer != null) {
            // Only the configuration descriptor of the Current Time characteristic in the Current
            // Time service is answered; any other descriptor is logged with no response.
            if (BleGattUuid.Desc.CLIENT_CHARACTERISTIC_CONFIG.equals(descUuid)
                    && BleGattUuid.Char.CURRENT_TIME.equals(charUuid)
                    && BleGattUuid.Service.CURRENT_TIME.equals(serviceUuid)) {
                // The reply is built from the server flag rather than from the descriptor's stored
                // value.
                final byte[] results = server.mNotifiable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                Log.d("CtsGattServer", "onDescriptorReadRequest, result = " + server.mNotifiable);
                server.mBluetoothGattServer.sendResponse(device, requestId,
                        BluetoothGatt.GATT_SUCCESS, offset, results);

            } else {
                Log.e("CtsGattServer",
                        "onDescriptorReadRequest(), UUID not matched: service: " + serviceUuid
                                + ", characteristic: " + charUuid + ", descriptor: " + descUuid);
            }
        } else {
            Log.e("CtsGattServer", "onDescriptorReadRequest(), UUID error: service: " + serviceUuid
                    + ", charactor: " + charUuid + ", desc: " + descUuid);
        }

    }

    @Override
    public void onDescriptorWriteRequest(BluetoothDevice device, int requestId,
            BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded,
            int offset, byte[] value) {
        // A null stored value is treated as empty, so on a fresh descriptor only offset 0 passes
        // the check below.
        final byte[] curValue = descriptor.getValue() != null ? descriptor.getValue() : new byte[0];
        final BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        final UUID descUuid = descriptor.getUuid();
        final UUID charUuid = characteristic.getUuid();
        final UUID serviceUuid = characteristic.getService().getUuid();

        boolean enabled = false;
        if (BleGattUuid.Desc.CLIENT_CHARACTERISTIC_CONFIG.equals(descUuid)
                && BleGattUuid.Char.CURRENT_TIME.equals(charUuid)
                && BleGattUuid.Service.CURRENT_TIME.equals(serviceUuid)) {
            final boolean badOffset = offset < 0 || offset > curValue.length;
            // A bad offset is reported ahead of an empty or null payload.
            if (badOffset || value == null || value.length == 0) {
                if (responseNeeded && server.mBluetoothGattServer != null) {
                    server.mBluetoothGattServer.sendResponse(device, requestId,
                            badOffset ? BluetoothGatt.GATT_INVALID_OFFSET
                                    : BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH,
                            offset, null);
                }
                return;
            }
            byte[] newValue = null;
            // Both branches build offset + value.length bytes, with the stored prefix before
            // offset followed by the new bytes, so any stored tail past the write is dropped;
            // stored {01,00} with offset 1 and value {02,00} gives {01,02,00}.
            if (curValue.length >= offset + value.length) {
                newValue = new byte[offset + value.length];
                System.arraycopy(curValue, 0, newValue, 0, offset);
                System.arraycopy(value, 0, newValue, offset, value.length);
            } else {
                newValue = new byte[offset + value.length];
                System.arraycopy(curValue, 0, newValue, 0, curValue.length);
                System.arraycopy(value, 0, newValue, offset, value.length);
            }

            // A prepared write leaves the descriptor value unchanged, but the notification flag
            // below is still updated from the payload.
            if (preparedWrite) {
                Log.v("CtsGattServer", "onCharacteristicWriteRequest - preparedWrite write\n");

            } else {
                Log.v("CtsGattServer", "onDescriptorWriteRequest - a normal write\n");
                descriptor.setValue(newValue);

            }
            // Only the notification bit of the first byte matters: 0x01 or 0x03 enables, while
            // 0x02 or 0x00 leaves enabled false; the disable branch changes nothing.
            if (BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE[0] == (BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE[0] & value[0])) {
                enabled = true;
            } else if (BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE[0] == (BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE[0] & value[0])) {

            }
            // Any payload without that bit turns notifications off.
            server.mNotifiable = enabled;
            Log.d("CtsGattServer", "onDescriptorWriteRequest, enabled: " + server.mNotifiable);

            if (responseNeeded && server.mBluetoothGattServer != null) {
                // The written bytes are echoed back in the success response.
                server.mBluetoothGattServer.sendResponse(device, requestId,
                        BluetoothGatt.GATT_SUCCESS, offset, value);
            }
        }

    }

    @Override
    public void onExecuteWrite(BluetoothDevice device, int requestId, boolean execute) {
    }

    @Override
    public void onServiceAdded(int status, BluetoothGattService service) {
    }

}

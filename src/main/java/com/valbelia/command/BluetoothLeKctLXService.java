/*
 * Bound service that owns one BluetoothGatt connection for an OTA transfer. A client binds and
 * then calls initialize, connect and testDiscoverService, in that order. After
 * ACTION_GATT_SERVICES_DISCOVERED it enables notifications and writes identify and block data.
 * Descriptor and characteristic writes run one at a time: enqueue starts an operation when idle,
 * and each write callback calls next to start the following one. Results and notifications reach
 * clients only as broadcasts. Unbinding or reconnecting closes the GATT and drops pending
 * operations.
 */
package com.valbelia.command;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * GATT link for the firmware update of BK watches (OAD: an identify and a block characteristic).
 * Each GATT event goes out as a broadcast "com.example.bluetooth.le.ACTION_..."; GATT operations
 * run one at a time from a queue.
 */
public class BluetoothLeKctLXService extends Service {
    public static final UUID UUID_OTA_SERVICE = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
    public static final UUID UUID_IDENTFY = UUID.fromString("f000ffc1-0451-4000-b000-000000000000");
    public static final UUID UUID_BLOCK = UUID.fromString("f000ffc2-0451-4000-b000-000000000000");
    /**
     * Standard Client Characteristic Configuration descriptor; writing it tells the device to send
     * or stop notifications.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final String PREFIX = "com.example.bluetooth.le.";
    public static final String ACTION_GATT_CONNECTED = PREFIX + "ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = PREFIX + "ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = PREFIX + "ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED_FAIL = PREFIX + "ACTION_GATT_SERVICES_DISCOVERED_FAIL";
    public static final String ACTION_DATA_AVAILABLE = PREFIX + "ACTION_DATA_AVAILABLE";
    public static final String ACTION_DATA_WRITE_SUCCESS = PREFIX + "ACTION_DATA_WRITE_SUCCESS";
    public static final String ACTION_DATA_WRITE_FAIL = PREFIX + "ACTION_DATA_WRITE_FAIL";
    public static final String ACTION_NOTIFY_SUCCESS = PREFIX + "ACTION_NOTIFY_SUCCESS";
    public static final String ACTION_NOTIFY_FAIL = PREFIX + "ACTION_NOTIFY_FAIL";
    public static final String EXTRA_DATA = PREFIX + "EXTRA_DATA";
    /**
     * Raw notification bytes, sent alongside the text form in EXTRA_DATA.
     */
    public static final String EXTRA_DATA_BYTE = PREFIX + "EXTRA_DATA_BYTE";
    public static final String EXTRA_UUID = PREFIX + "EXTRA_UUID";

    private final IBinder binder = new LocalBinder();
    /**
     * Pending GATT operations. The queue and busy are guarded by the service's own monitor.
     */
    private final LinkedList<Runnable> queue = new LinkedList<>();
    /**
     * True from the moment an operation starts until its callback, or a failure path, calls next.
     */
    private boolean busy;
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;

    public class LocalBinder extends Binder {
        public BluetoothLeKctLXService getService() {
            return BluetoothLeKctLXService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closing on unbind releases the GATT when clients unbind, so a client must bind and
        // connect again to continue.
        close();
        return super.onUnbind(intent);
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(new Intent(ACTION_GATT_CONNECTED));
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Pending operations are dropped on disconnect because their callbacks will never
                // arrive, and busy would otherwise stay set.
                clearQueue();
                broadcast(new Intent(ACTION_GATT_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // Clients must listen for the FAIL action as well; no GATT status code is attached to
            // either broadcast.
            broadcast(new Intent(status == BluetoothGatt.GATT_SUCCESS ? ACTION_GATT_SERVICES_DISCOVERED : ACTION_GATT_SERVICES_DISCOVERED_FAIL));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            broadcast(new Intent(status == BluetoothGatt.GATT_SUCCESS ? ACTION_DATA_WRITE_SUCCESS : ACTION_DATA_WRITE_FAIL));
            // This callback frees the queue for the next operation; without it the queue stalls
            // with busy set.
            next();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            broadcast(new Intent(status == BluetoothGatt.GATT_SUCCESS ? ACTION_NOTIFY_SUCCESS : ACTION_NOTIFY_FAIL));
            next();
        }

        // Notifications are not queued operations, so they never call next.
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            byte[] value = c.getValue();
            Intent intent = new Intent(ACTION_DATA_AVAILABLE);
            intent.putExtra(EXTRA_DATA, Utils.toHexString(value));
            intent.putExtra(EXTRA_DATA_BYTE, value);
            intent.putExtra(EXTRA_UUID, c.getUuid().toString());
            broadcast(intent);
        }
    };

    private void broadcast(Intent intent) {
        sendBroadcast(intent);
    }

    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing BluetoothManager leaves adapter null, which makes connect return false.
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }

    public boolean connect(String address) {
        if (adapter == null || address == null) return false;
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // Any earlier GATT is closed first, so only one connection and its pending operations
        // exist at a time.
        close();
        // autoConnect false asks for a direct connection attempt instead of waiting in the
        // background for the device.
        gatt = device.connectGatt(this, false, callback);
        return gatt != null;
    }

    public void disconnect() {
        // The GATT object is kept. The DISCONNECTED callback clears the queue, and close happens
        // on unbind or on the next connect.
        if (gatt != null) gatt.disconnect();
    }

    private void close() {
        clearQueue();
        if (gatt != null) gatt.close();
        gatt = null;
    }

    /**
     * Public so clients can drop pending writes; it also resets busy so new operations start at
     * once.
     */
    public synchronized void clearQueue() {
        queue.clear();
        busy = false;
    }

    public void testDiscoverService() {
        // The result arrives as ACTION_GATT_SERVICES_DISCOVERED or its FAIL variant. Writes queued
        // before discovery find no OTA service and fail.
        if (gatt != null) gatt.discoverServices();
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        return gatt == null ? null : gatt.getServices();
    }

    public void setCharacteristicNotification(final BluetoothGattCharacteristic characteristic, final boolean enabled) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                // Enabling only locally routes notifications to this app; the descriptor write
                // below is what tells the device to send them.
                gatt.setCharacteristicNotification(characteristic, enabled);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                // Without the config descriptor nothing asynchronous starts and no callback will
                // come, so next runs now to keep the queue moving.
                if (descriptor == null) {
                    next();
                    return;
                }
                descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                // A write the stack refuses produces no onDescriptorWrite, so the queue is
                // advanced here.
                if (!gatt.writeDescriptor(descriptor)) next();
            }
        });
    }

    public void writeOTAIdentfy(byte[] data) {
        write(UUID_IDENTFY, data);
    }

    public void writeOTABlock(byte[] data) {
        write(UUID_BLOCK, data);
    }

    private void write(final UUID uuid, final byte[] data) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                // The service and characteristic are looked up when the operation runs. A missing
                // one becomes ACTION_DATA_WRITE_FAIL rather than an exception.
                BluetoothGattService service = gatt.getService(UUID_OTA_SERVICE);
                BluetoothGattCharacteristic c = service == null ? null : service.getCharacteristic(uuid);
                if (c == null) {
                    broadcast(new Intent(ACTION_DATA_WRITE_FAIL));
                    next();
                    return;
                }
                c.setValue(data);
                // The queue advances only from onCharacteristicWrite or the failure branch below,
                // so even this write type depends on that callback arriving.
                c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                if (!gatt.writeCharacteristic(c)) {
                    broadcast(new Intent(ACTION_DATA_WRITE_FAIL));
                    next();
                }
            }
        });
    }

    private void enqueue(Runnable operation) {
        synchronized (this) {
            // With no GATT the operation is dropped without any broadcast.
            if (gatt == null) return;
            queue.add(operation);
            // While another operation is in flight this one waits; the callback's call to next
            // will start it.
            if (busy) return;
            busy = true;
        }
        // runNext holds the lock only while polling, so the GATT call itself runs without holding
        // the monitor.
        runNext();
    }

    private void next() {
        synchronized (this) {
            // busy is cleared first so that an empty queue leaves the service idle. Example: with
            // two writes queued, the first callback keeps busy set and starts the second, and the
            // second callback finds the queue empty and leaves busy false.
            busy = false;
            if (queue.isEmpty()) return;
            busy = true;
        }
        runNext();
    }

    private void runNext() {
        Runnable operation;
        synchronized (this) {
            operation = queue.poll();
            // If clearQueue or close emptied the queue or dropped the GATT after busy was set,
            // busy is reset here so that later enqueues can start.
            if (operation == null || gatt == null) {
                busy = false;
                return;
            }
        }
        operation.run();
    }
}

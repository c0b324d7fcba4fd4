/*
 * Hosts a GATT server that exposes the phone's time. start opens the server, adds the service with
 * its three readable characteristics and registers for clock and time-zone broadcasts; stop undoes
 * all of this. Reads are answered by the read methods, which fill the characteristic they are
 * passed. Broadcasts go to a TimeChangeHandler. A main-thread message of kind 4 notifies the
 * stored device of the current time, provided notifications are enabled. Call stop only after a
 * start that returned true, because unregistering a receiver that was never registered throws.
 */
package com.mediatek.leprofiles.tip;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mediatek.leprofiles.BleGattUuid;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Current Time Service GATT server: the watch reads the phone's time (Current Time, Local Time
 * Information, Reference Time Information) and, once it enables notifications, is told of clock
 * and time-zone changes.
 */
public class TimeProfileServer {
    /** adjust reason bits of the Current Time characteristic */
    private static final int REASON_MANUAL = 0x01;
    private static final int REASON_TIME_ZONE = 0x04;

    /**
     * Package-visible and volatile: stop clears them here, other code in the package may set them,
     * and notifyCurrentTime sees the latest write on the main thread without locking.
     */
    volatile boolean mNotifiable;
    volatile BluetoothDevice mDevice;
    BluetoothGattServer mBluetoothGattServer;
    private BluetoothGattCharacteristic currentTime;
    private final Context context;
    private final TimeChangeListener timeChangeListener = new TimeChangeHandler(this);

    final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what 4 are handled. They carry the time in obj as a Long and the
            // adjust reason in arg1; any other message is ignored.
            if (msg.what == 4) notifyCurrentTime((Long) msg.obj, msg.arg1);
        }
    };

    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A time-zone broadcast gives reason 0x04. The only other registered action, a clock
            // change, gives 0x01.
            int reason = Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction()) ? REASON_TIME_ZONE : REASON_MANUAL;
            timeChangeListener.onTimeChanged(System.currentTimeMillis(), reason);
        }
    };

    public TimeProfileServer(Context context) {
        this.context = context;
    }

    /**
     * Opens the GATT server with the Current Time Service and follows clock changes.
     */
    public boolean start() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Returns false before anything is registered when the Bluetooth service is missing or,
        // below, when the server cannot be opened.
        if (manager == null) return false;
        mBluetoothGattServer = manager.openGattServer(context, new TimeGattServerCallback(this));
        if (mBluetoothGattServer == null) return false;
        BluetoothGattService service = new BluetoothGattService(BleGattUuid.Service.CURRENT_TIME, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        currentTime = new BluetoothGattCharacteristic(BleGattUuid.Char.CURRENT_TIME,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(BleGattUuid.Desc.CLIENT_CHARACTERISTIC_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        // The configuration descriptor starts with notifications off, which matches mNotifiable
        // starting as false.
        cccd.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        currentTime.addDescriptor(cccd);
        service.addCharacteristic(currentTime);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleGattUuid.Char.LOCAL_TIME_INFO,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        service.addCharacteristic(new BluetoothGattCharacteristic(BleGattUuid.Char.REF_TIME_INFO,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
        mBluetoothGattServer.addService(service);
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // Registered last, so a failed open leaves no receiver behind.
        context.registerReceiver(timeReceiver, filter);
        return true;
    }

    public void stop() {
        context.unregisterReceiver(timeReceiver);
        if (mBluetoothGattServer != null) mBluetoothGattServer.close();
        mBluetoothGattServer = null;
        // Clearing these makes any later notifyCurrentTime return early.
        mNotifiable = false;
        mDevice = null;
    }

    void readCurrentTime(BluetoothGattCharacteristic characteristic) {
        // Reads carry adjust reason 0; only notifications pass a nonzero reason.
        characteristic.setValue(currentTimeValue(System.currentTimeMillis(), 0));
    }

    /**
     * Time zone in 15-minute steps and the daylight-saving offset (in 15-minute steps too).
     */
    void readLocalTimeInfo(BluetoothGattCharacteristic characteristic) {
        TimeZone zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        int dst = zone.inDaylightTime(new java.util.Date(now)) ? zone.getDSTSavings() : 0;
        int raw = zone.getRawOffset();
        // Both offsets are divided into 15-minute steps. A raw offset of +5:30 (19,800,000 ms)
        // gives 22, and one hour of daylight saving gives 4. Negative offsets stay negative in the
        // signed byte, so -5:00 gives -20.
        characteristic.setValue(new byte[]{(byte) (raw / (15 * 60 * 1000)), (byte) (dst / (15 * 60 * 1000))});
    }

    /**
     * Source "manual", accuracy unknown, no update since.
     */
    void readReferenceTimeInfo(BluetoothGattCharacteristic characteristic) {
        characteristic.setValue(new byte[]{4, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
    }

    private void notifyCurrentTime(long time, int reason) {
        // Copies the volatile fields to locals, so a concurrent stop cannot null them between the
        // check and the send.
        BluetoothGattServer server = mBluetoothGattServer;
        BluetoothDevice device = mDevice;
        if (server == null || device == null || !mNotifiable || currentTime == null) return;
        currentTime.setValue(currentTimeValue(time, reason));
        // Passing false sends a notification rather than an indication, so the peer sends no
        // confirmation.
        server.notifyCharacteristicChanged(device, currentTime, false);
    }

    /**
     * Year (little-endian), month, day, hours, minutes, seconds, day of week (1 = Monday),
     * 1/256 s, adjust reason.
     */
    private static byte[] currentTimeValue(long time, int reason) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int year = c.get(Calendar.YEAR);
        // Calendar numbers the days Sunday 1 to Saturday 7. Adding 5, taking modulo 7 and adding 1
        // maps Monday (2) to 1 and Sunday (1) to 7.
        int dayOfWeek = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        // The year is split low byte first, so 0x07E8 gives 0xE8 then 0x07. Calendar's 0-based
        // month is raised by one. Milliseconds become 1/256 s, so 500 ms gives 128.
        return new byte[]{(byte) year, (byte) (year >> 8), (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),
                (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND), (byte) dayOfWeek,
                (byte) (c.get(Calendar.MILLISECOND) * 256 / 1000), (byte) reason};
    }
}

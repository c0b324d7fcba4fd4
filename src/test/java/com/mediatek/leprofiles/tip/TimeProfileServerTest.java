/*
 * Starts TimeProfileServer on Robolectric's Bluetooth GATT server shadow, then plays the watch's
 * side by calling the server's captured GattServerCallback directly with a connect, reads and
 * descriptor writes. The shadow records each response the server sends, and the tests decode those
 * bytes as the Current Time characteristic. Notification state is read from the server's
 * mNotifiable field, and a time-zone broadcast checks that a clock change rewrites the
 * characteristic's value. Every test begins from a started server and a connected device, set up
 * in start().
 */
package com.mediatek.leprofiles.tip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServerCallback;
import android.content.Intent;
import android.os.Looper;

import com.mediatek.leprofiles.BleGattUuid;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGattServer;

/**
 * The Current Time Service GATT server a watch reads the phone's clock from (time-server).
 */
@RunWith(RobolectricTestRunner.class)
public class TimeProfileServerTest {
    /**
     * The same application object receives the permission grant, builds the server and later
     * carries the time-zone broadcast.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:22:33:44:55");
    private TimeProfileServer server;
    private ShadowBluetoothGattServer gatt;
    private BluetoothGattServerCallback callback;
    private BluetoothGattCharacteristic currentTime;

    @Before
    public void start() {
        // The grant comes before start(), which the next lines require to succeed and to have
        // opened a GATT server.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        server = new TimeProfileServer(app);
        assertTrue(server.start());
        // The shadow of the opened server records every response sent and holds the callback the
        // server registered.
        gatt = shadowOf(server.mBluetoothGattServer);
        callback = gatt.getGattServerCallback();
        currentTime = server.mBluetoothGattServer.getService(BleGattUuid.Service.CURRENT_TIME).getCharacteristic(BleGattUuid.Char.CURRENT_TIME);
        // Status 0 is GATT_SUCCESS and 2 is BluetoothProfile.STATE_CONNECTED, so the server sees
        // the watch as connected before each test.
        callback.onConnectionStateChange(watch, 0, 2);
    }

    @Test
    public void watchReadsCurrentTime() {
        // Request id 1 at offset 0, so the response holds the whole value.
        callback.onCharacteristicReadRequest(watch, 1, 0, currentTime);
        byte[] value = gatt.getResponses().get(0);
        Calendar now = Calendar.getInstance();
        // The value is 10 bytes long; the test decodes bytes 0 to 4, byte 7 and, in the next test,
        // byte 9.
        assertEquals(10, value.length);
        // The year is stored little-endian: low byte first, high byte second.
        assertEquals(now.get(Calendar.YEAR), (value[0] & 0xff) | (value[1] & 0xff) << 8);
        assertEquals(now.get(Calendar.MONTH) + 1, value[2]);
        assertEquals(now.get(Calendar.DAY_OF_MONTH), value[3]);
        assertEquals(now.get(Calendar.HOUR_OF_DAY), value[4]);
        // Calendar numbers Sunday 1 to Saturday 7; (d + 5) % 7 + 1 maps Monday 2 to 1 and Sunday 1
        // to 7.
        assertEquals((now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1, value[7]);   // 1 = Monday
        // an offset past the value is refused with no data
        callback.onCharacteristicReadRequest(watch, 2, 11, currentTime);
        byte[] refused = gatt.getResponses().get(1);
        // The shadow may record a refusal either as null or as an empty array, so both pass.
        assertTrue(refused == null || refused.length == 0);
    }

    @Test
    public void notificationsFollowTheCccdAndClockChanges() {
        BluetoothGattDescriptor cccd = currentTime.getDescriptor(BleGattUuid.Desc.CLIENT_CHARACTERISTIC_CONFIG);
        // Request id 3, not a prepared write, response needed, offset 0.
        callback.onDescriptorWriteRequest(watch, 3, cccd, false, true, 0, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        assertTrue(server.mNotifiable);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, cccd.getValue());
        // The receiver runs on the main looper, so the next line's idle is what delivers the
        // broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Byte 9 is the adjust-reason bit field; 4 is bit 2, the time-zone-change flag of the
        // Current Time Service.
        assertEquals(4, currentTime.getValue()[9]);          // adjust reason: time zone changed
        callback.onDescriptorWriteRequest(watch, 4, cccd, false, true, 0, new byte[0]);
        assertTrue(server.mNotifiable);                      // an empty write is refused
        callback.onDescriptorWriteRequest(watch, 5, cccd, false, true, 0, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        assertFalse(server.mNotifiable);
    }
}

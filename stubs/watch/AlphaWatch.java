// Stand-in for the Alpha watch (device type 2), which cannot be had: plays the watch's side of the
// GATT link that AlphaBleService holds.
package watch;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Sits between the app's GATT client and its callback: with Robolectric a test adds
 * {@link #service()} as a discoverable service of the app's BluetoothGatt and sets this as the
 * gatt's callback, built around the app's own. It keeps every frame the app writes, and when the
 * app switches the sport indication on it sends the records it was given, in AlphaBleService's
 * frames; when it switches notifications on, the battery level (0x85).
 */
public class AlphaWatch extends BluetoothGattCallback {
    private final BluetoothGatt gatt;
    private final BluetoothGattCallback app;
    private final List<byte[]> written = new ArrayList<>();
    private final List<byte[]> records = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int battery = 80;

    public AlphaWatch(BluetoothGatt gatt, BluetoothGattCallback app) {
        this.gatt = gatt;
        this.app = app;
    }

    /**
     * The watch's GATT service: write, notify and indicate characteristics, each notifying one
     * with its client configuration descriptor.
     */
    public static BluetoothGattService service() {
        BluetoothGattService service = new BluetoothGattService(AlphaBleService.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(AlphaBleService.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(notifying(AlphaBleService.NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        service.addCharacteristic(notifying(AlphaBleService.SPORT_UUID, BluetoothGattCharacteristic.PROPERTY_INDICATE));
        return service;
    }

    private static BluetoothGattCharacteristic notifying(UUID uuid, int property) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, property, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(AlphaBleService.DESCRIPTOR_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return characteristic;
    }

    /**
     * The link comes up and the services are found.
     */
    public void connect() {
        // The app then asks for discovery; the shadow gatt reports the services through this.
        app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    public void disconnect() {
        app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
    }

    /**
     * Frames the app wrote, oldest first.
     */
    public List<byte[]> written() {
        return written;
    }

    public void addHourlySteps(Date hour, int steps) {
        int[] t = parts(hour);
        records.add(frame(0x81, t[0], t[1], t[2], t[3], steps >> 24, steps >> 16, steps >> 8, steps));
    }

    public void addDaySteps(Date day, int steps) {
        int[] t = parts(day);
        records.add(frame(0x82, t[0], t[1], t[2], steps >> 24, steps >> 16, steps >> 8, steps));
    }

    public void addSport(Date start, int mode, int seconds, int steps, int meters, int kcal) {
        int[] t = parts(start);
        records.add(frame(0x83, t[0], t[1], t[2], t[3], t[4], t[5], mode, seconds >> 8, seconds,
                steps >> 24, steps >> 16, steps >> 8, steps, meters >> 8, meters, kcal >> 8, kcal));
    }

    public void addHeartRate(Date time, int bpm) {
        int[] t = parts(time);
        records.add(frame(0x84, t[0], t[1], t[2], t[3], t[4], bpm));
    }

    /**
     * The level the watch reports when the app switches its notifications on.
     */
    public void setBattery(int level) {
        battery = level;
    }

    /**
     * Sent at once on the notify characteristic.
     */
    public void sendBattery(int level) {
        push(AlphaBleService.NOTIFY_UUID, frame(0x85, level));
    }

    private static int[] parts(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return new int[]{c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }

    private static byte[] frame(int cmd, int... params) {
        byte[] frame = new byte[params.length + 3];
        frame[0] = (byte) cmd;
        frame[1] = (byte) params.length;
        for (int i = 0; i < params.length; i++) {
            frame[i + 2] = (byte) params[i];
            frame[frame.length - 1] ^= (byte) params[i];
        }
        return frame;
    }

    private void push(UUID uuid, byte[] value) {
        BluetoothGattCharacteristic characteristic = gatt.getService(AlphaBleService.SERVICE_UUID).getCharacteristic(uuid);
        characteristic.setValue(value);
        app.onCharacteristicChanged(gatt, characteristic);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        app.onConnectionStateChange(g, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        app.onServicesDiscovered(g, status);
    }

    /**
     * Write confirmations reach the app later on the main thread, as a radio's do, not inside its
     * write call.
     */
    @Override
    public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic characteristic, final int status) {
        byte[] value = characteristic.getValue();
        written.add(value == null ? new byte[0] : Arrays.copyOf(value, value.length));
        main.post(new Runnable() {
            @Override
            public void run() {
                app.onCharacteristicWrite(g, characteristic, status);
            }
        });
    }

    /**
     * Switching the sport indication on makes the watch send what it holds, then forget it;
     * switching its notifications on makes it report its battery level.
     */
    @Override
    public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor descriptor, final int status) {
        final boolean sportOn = AlphaBleService.SPORT_UUID.equals(descriptor.getCharacteristic().getUuid())
                && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        final boolean notifyOn = AlphaBleService.NOTIFY_UUID.equals(descriptor.getCharacteristic().getUuid())
                && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        main.post(new Runnable() {
            @Override
            public void run() {
                app.onDescriptorWrite(g, descriptor, status);
                if (notifyOn) sendBattery(battery);
                if (sportOn) {
                    List<byte[]> held = new ArrayList<>(records);
                    records.clear();
                    for (byte[] record : held) push(AlphaBleService.SPORT_UUID, record);
                }
            }
        });
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
        app.onCharacteristicChanged(g, characteristic);
    }
}

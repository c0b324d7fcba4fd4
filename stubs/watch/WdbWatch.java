// Stand-in for the WDB band (device type 4), which cannot be had: plays the band's side of the GATT
// link (service fff0, notify fff1, write fff2) that WDBBleService holds.
package watch;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.dradanor.osportplus.bluetoothlegatt.device.WDBBleService;
import com.dradanor.osportplus.bluetoothlegatt.device.WdbBluetoothManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sits between the app's GATT client and its callback, as {@link AlphaWatch} does. It keeps every
 * frame the app writes (joined back from its 20-byte writes) and answers the data requests from
 * what it was given: 0xC4 (weekday, hour) with that hour's 0x24 slots, 0xB5 (day) with the day's
 * 0xB5 sport records and their routes ({@link #sendTrack}), 0xB1 (day) with the day's 0xB1
 * heart-rate list. Pushes of today's steps, battery and live heart rate are the band's own and are
 * sent on request of the caller.
 */
public class WdbWatch extends BluetoothGattCallback {
    private final BluetoothGatt gatt;
    private final BluetoothGattCallback app;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<byte[]> written = new ArrayList<>();
    private final List<long[]> hours = new ArrayList<>();
    private final List<long[]> sports = new ArrayList<>();
    private final List<long[]> heartRates = new ArrayList<>();
    private final Map<Long, double[][]> tracks = new HashMap<>();
    private byte[] pending = new byte[0];

    public WdbWatch(BluetoothGatt gatt, BluetoothGattCallback app) {
        this.gatt = gatt;
        this.app = app;
    }

    public static BluetoothGattService service() {
        BluetoothGattService service = new BluetoothGattService(WDBBleService.serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WDBBleService.writeCharUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(WDBBleService.notifyCharUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(WDBBleService.descriptorUuid,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        return service;
    }

    public void connect() {
        // The app then asks for discovery; the shadow gatt reports the services through this.
        app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
    }

    public void disconnect() {
        app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
    }

    /**
     * Whole frames the app wrote, oldest first.
     */
    public List<byte[]> written() {
        return written;
    }

    /**
     * One hour of six 10-minute slots; see {@link #stepSlot} and {@link #sleepSlot}.
     */
    public void addHour(Date hourStart, int... slots) {
        long[] row = new long[7];
        row[0] = hourStart.getTime();
        for (int i = 0; i < 6 && i < slots.length; i++) row[i + 1] = slots[i];
        hours.add(row);
    }

    public static int stepSlot(int steps) {
        return steps & 0x3FFF;
    }

    /**
     * Mode 0 deep, 1 light, 2 awake, as the app stores them.
     */
    public static int sleepSlot(int mode) {
        return 0x4000 | (mode == 0 ? 31 : mode == 1 ? 11 : 1);
    }

    /**
     * points: the route as {seconds from start, latitude, longitude}, each at most 255 s and 0.032767
     * degrees from the one before, as one 0xB7 item carries.
     */
    public void addSport(Date start, int type, int seconds, int steps, double[]... points) {
        sports.add(new long[]{start.getTime(), type, seconds, steps});
        tracks.put(start.getTime(), points);
    }

    public void addHeartRate(Date time, int bpm) {
        heartRates.add(new long[]{time.getTime(), bpm});
    }

    public void sendTodaySteps(int steps) {
        send(frame(0x26, steps >> 16, steps >> 8, steps, 0));
    }

    public void sendBattery(int level) {
        send(frame(0xE3, 0, level));
    }

    public void sendLiveHeartRate(int bpm) {
        send(frame(0x99, 0, 0, 0, 0, bpm >> 8, bpm));
    }

    /**
     * [cmd][len][params][xor of params], as WdbBluetoothManager frames them.
     */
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

    /**
     * Sent in 20-byte notifications.
     */
    private void send(byte[] value) {
        BluetoothGattCharacteristic notify = gatt.getService(WDBBleService.serviceUuid).getCharacteristic(WDBBleService.notifyCharUuid);
        for (int from = 0; from < value.length; from += 20) {
            notify.setValue(Arrays.copyOfRange(value, from, Math.min(value.length, from + 20)));
            app.onCharacteristicChanged(gatt, notify);
        }
    }

    private void answer(byte[] request) {
        int cmd = request[0] & 0xFF;
        if (cmd == 0xC4 && request.length >= 4) {
            int weekday = request[2], hour = request[3];
            for (long[] row : hours) {
                Calendar c = calendar(row[0]);
                if (c.get(Calendar.DAY_OF_WEEK) - 1 == (weekday == 7 ? 0 : weekday) && c.get(Calendar.HOUR_OF_DAY) == hour) {
                    int[] p = new int[16];
                    p[0] = c.get(Calendar.YEAR) % 100;
                    p[1] = c.get(Calendar.MONTH) + 1;
                    p[2] = c.get(Calendar.DAY_OF_MONTH);
                    p[3] = hour;
                    for (int i = 0; i < 6; i++) {
                        p[4 + 2 * i] = (int) (row[i + 1] >> 8);
                        p[5 + 2 * i] = (int) row[i + 1];
                    }
                    send(frame(0x24, p));
                }
            }
        } else if (cmd == 0xB5 && request.length >= 6) {
            List<long[]> day = onDay(sports, request);
            for (int i = 0; i < day.size(); i++) {
                long[] s = day.get(i);
                byte[] t = WdbBluetoothManager.toTimeBytes(s[0]);
                send(new byte[]{(byte) 0xB5, 1, t[0], t[1], t[2], t[3], (byte) (s[2] >> 8), (byte) s[2], (byte) s[1],
                        (byte) (i + 1), (byte) day.size(), (byte) (s[3] >> 8), (byte) s[3]});
            }
            for (long[] s : day) sendTrack(s[0], tracks.get(s[0]));
        } else if (cmd == 0xB1 && request.length >= 6) {
            List<long[]> day = onDay(heartRates, request);
            if (day.isEmpty()) return;
            int length = 3 + 6 * day.size() + 1;
            byte[] list = new byte[length];
            list[0] = (byte) 0xB1;
            list[1] = (byte) (length >> 8);
            list[2] = (byte) length;
            for (int i = 0; i < day.size(); i++) {
                byte[] t = WdbBluetoothManager.toTimeBytes(day.get(i)[0]);
                list[3 + 6 * i] = 1;
                System.arraycopy(t, 0, list, 4 + 6 * i, 4);
                list[8 + 6 * i] = (byte) day.get(i)[1];
            }
            send(list);
        }
    }

    /**
     * The first point as 0xB6 [time][lat + 90e6][lng + 180e6, in millionths of a degree][year][steps]
     * [heart rate], the rest as 0xB7 with two 9-byte items [seconds since the point before][lat][lng]
     * [0][steps][heart rate], lat and lng changes as a sign bit (1 plus) and 15 bits of millionths.
     * Steps and heart rate are 0.
     */
    private void sendTrack(long start, double[][] points) {
        if (points == null || points.length == 0) return;
        byte[] t = WdbBluetoothManager.toTimeBytes(start + (long) (points[0][0] * 1000));
        int lat = (int) Math.round(points[0][1] * 1e6), lng = (int) Math.round(points[0][2] * 1e6);
        int year = calendar(start).get(Calendar.YEAR);
        byte[] fix = {(byte) 0xB6, t[0], t[1], t[2], t[3], 0, 0, 0, 0, 0, 0, 0, 0, (byte) (year >> 8), (byte) year, 0, 0, 0};
        for (int k = 0; k < 4; k++) {
            fix[5 + k] = (byte) ((lat + 90000000) >> (24 - 8 * k));
            fix[9 + k] = (byte) ((lng + 180000000) >> (24 - 8 * k));
        }
        send(fix);
        byte[] deltas = new byte[19];
        for (int i = 1; i < points.length; i++) {
            int at = (i - 1) % 2 * 9 + 1, nextLat = (int) Math.round(points[i][1] * 1e6), nextLng = (int) Math.round(points[i][2] * 1e6);
            deltas[at] = (byte) (points[i][0] - points[i - 1][0]);
            putDelta(deltas, at + 1, nextLat - lat);
            putDelta(deltas, at + 3, nextLng - lng);
            lat = nextLat;
            lng = nextLng;
            // An odd last item is left zero: no time offset, so the app skips it as a repeat of its time.
            if (i % 2 == 0 || i == points.length - 1) {
                deltas[0] = (byte) 0xB7;
                send(deltas);
                deltas = new byte[19];
            }
        }
    }

    private static void putDelta(byte[] b, int at, int delta) {
        int v = delta < 0 ? -delta : 0x8000 | delta;
        b[at] = (byte) (v >> 8);
        b[at + 1] = (byte) v;
    }

    /**
     * Rows dated on the day of the request's time bytes (params 0-3).
     */
    private static List<long[]> onDay(List<long[]> rows, byte[] request) {
        Calendar asked = WdbBluetoothManager.bytesToCalendar(Arrays.copyOfRange(request, 2, 6));
        List<long[]> day = new ArrayList<>();
        for (long[] row : rows) {
            Calendar c = calendar(row[0]);
            if (c.get(Calendar.YEAR) == asked.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == asked.get(Calendar.DAY_OF_YEAR)) {
                day.add(row);
            }
        }
        return day;
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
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
     * A frame longer than 20 bytes arrives in pieces; its length byte tells when it is whole. The
     * confirmation reaches the app later on the main thread, as a radio's does.
     */
    @Override
    public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic characteristic, final int status) {
        byte[] value = characteristic.getValue();
        byte[] joined = Arrays.copyOf(pending, pending.length + value.length);
        System.arraycopy(value, 0, joined, pending.length, value.length);
        pending = joined;
        // The 20-byte rows of a 0xA4 notification carry no length byte: each is whole.
        boolean row = (pending[0] & 0xFF) == 0xA4;
        final byte[] whole = row || pending.length >= 2 && pending.length >= (pending[1] & 0xFF) + 3 ? pending : null;
        if (whole != null) {
            written.add(whole);
            pending = new byte[0];
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                app.onCharacteristicWrite(g, characteristic, status);
                if (whole != null) answer(whole);
            }
        });
    }

    @Override
    public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor descriptor, final int status) {
        main.post(new Runnable() {
            @Override
            public void run() {
                app.onDescriptorWrite(g, descriptor, status);
            }
        });
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
        app.onCharacteristicChanged(g, characteristic);
    }
}

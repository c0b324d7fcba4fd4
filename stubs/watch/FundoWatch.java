// Stand-in for a Fundo/KCT bracelet (device type 1), which cannot be had: plays the bracelet's side of
// the FunDo GATT link (service fea0, notify fea1, write fea2) that the KCT SDK's LeConnection holds.
package watch;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.obvelio.fundo.FundoGattUuids;
import com.valbelia.bluetooth.pkt.FunDo.FunDoPkt;
import com.valbelia.bluetooth.utils.Checksum;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Sits between the app's GATT client and its callback, as {@link WdbWatch} does. It keeps every
 * FunDo frame the app writes (joined from its writes) and answers as the bracelet does: the bond
 * authorisation (type 4, key 0x55) with 0x56 "accepted", the compat-info query (type 1, key 0x14)
 * with 0x15, the battery query (type 4, key 0x40) with 0x41 [level, status]; when the app switches
 * real-time data on (type 10, key 0xA6) it sends the heart-rate readings it was given as one 0xA4
 * list of 7-byte records [year-2000, month, day, hour, minute, second, bpm] and today's steps; the
 * history request (type 10, key 0xA0) gets the day's steps, sleep, GPS workouts or swims it was
 * given (see {@link #addSteps}, {@link #addSleep}, {@link #addGpsRun}, {@link #addSwim}); it takes flash pushes
 * (type 20), dial operations (type 22) and notifications (type 6, answered on their last part); any other command is
 * acknowledged with an empty answer. Answers carry the request's sequence number and reach the app
 * later on the main thread, as a radio's do.
 */
public class FundoWatch extends BluetoothGattCallback {
    private final BluetoothGatt gatt;
    private final BluetoothGattCallback app;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final FunDoPkt.PktReassembler frames = new FunDoPkt.PktReassembler();
    private final List<byte[]> written = new ArrayList<>();
    private final ByteArrayOutputStream heartRates = new ByteArrayOutputStream();
    private int battery = 80;
    private final TreeMap<Integer, byte[]> flash = new TreeMap<>();
    private final TreeMap<Long, Integer> hourSteps = new TreeMap<>();
    private final TreeMap<Long, Integer> sleepPhases = new TreeMap<>();
    private final TreeMap<Long, byte[]> gpsRuns = new TreeMap<>();
    private final TreeMap<Long, byte[]> swims = new TreeMap<>();
    private final int dialId;
    private int authAnswer = 1;
    private final byte[] firmwareVersion = {1, 2, 3};
    private int platformCode = 786;
    private int flashState = 0;
    private int sequence = 1;

    public FundoWatch(BluetoothGatt gatt, BluetoothGattCallback app) {
        this(gatt, app, 0);
    }

    /**
     * dialId: the one dial installed on the watch.
     */
    public FundoWatch(BluetoothGatt gatt, BluetoothGattCallback app, int dialId) {
        this.gatt = gatt;
        this.app = app;
        this.dialId = dialId;
    }

    public static BluetoothGattService service() {
        BluetoothGattService service = new BluetoothGattService(FundoGattUuids.serviceD.getUuid(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(FundoGattUuids.charF.getUuid(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(FundoGattUuids.charE.getUuid(),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        return service;
    }

    /**
     * Whole frames the app wrote, oldest first.
     */
    public List<byte[]> written() {
        return written;
    }

    /**
     * The first byte of the bond authorisation answer: 1 accepts the phone.
     */
    public void setAuthAnswer(int answer) {
        authAnswer = answer;
    }

    /**
     * The flash data received so far, joined in pack order.
     */
    public byte[] flashData() {
        int size = 0;
        for (byte[] pack : flash.values()) size += pack.length;
        byte[] data = new byte[size];
        int offset = 0;
        for (byte[] pack : flash.values()) {
            System.arraycopy(pack, 0, data, offset, pack.length);
            offset += pack.length;
        }
        return data;
    }

    /**
     * The firmware version (major.minor.patch) and platform (adapter) code the bracelet reports;
     * 1.2.3 and 786, a GPS bracelet, unless set.
     */
    public void setFirmware(int major, int minor, int patch, int platformCode) {
        firmwareVersion[0] = (byte) major;
        firmwareVersion[1] = (byte) minor;
        firmwareVersion[2] = (byte) patch;
        this.platformCode = platformCode;
    }

    /**
     * The state the bracelet reports for its flash: 0 (unless set) takes a new write.
     */
    public void setFlashState(int state) {
        flashState = state;
    }

    public void setBattery(int level) {
        battery = level;
    }

    public void addHeartRate(Date time, int bpm) {
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        heartRates.write(c.get(Calendar.YEAR) - 2000);
        heartRates.write(c.get(Calendar.MONTH) + 1);
        heartRates.write(c.get(Calendar.DAY_OF_MONTH));
        heartRates.write(c.get(Calendar.HOUR_OF_DAY));
        heartRates.write(c.get(Calendar.MINUTE));
        heartRates.write(c.get(Calendar.SECOND));
        heartRates.write(bpm);
    }

    /**
     * The steps of the hour starting at hour; the history request (type 10, key 0xA0, mode 3) for
     * a day gets its 0xA3 list of running totals per hour, and real-time data (0xA6) gets today's
     * total as 0xAC [steps, kcal, km].
     */
    public void addSteps(Date hour, int steps) {
        hourSteps.put(startOf(hour, Calendar.HOUR_OF_DAY), steps);
    }

    /**
     * A sleep phase from start until the next one: mode 0 awake, 1 light, 2 deep, as the app
     * stores them. A night belongs to the day it began on (phases up to noon count for the day
     * before); mode 1 of the history request for that day gets its 0xA2 list [mode, hour, minute].
     */
    public void addSleep(Date start, int mode) {
        sleepPhases.put(start.getTime(), mode);
    }

    /**
     * A workout with its GPS track, sent on mode 2 of the history request for its day as one 0xA5
     * frame: the 49-byte record [type, start, seconds, metres, calories (cal), steps, heart max/avg/min,
     * cadence max/avg/min, pace max (fastest)/avg/min (slowest) in s/km, point count] then a
     * 16-byte item per point [time, altitude (m, 16 bits), longitude, latitude (millionths of a
     * degree)]. points: {seconds from start, latitude, longitude, altitude in m}; the duration,
     * distance, paces and cadence are worked out from them.
     */
    public void addGpsRun(Date start, int type, int kcal, int steps, int[] heartMaxAvgMin, double[]... points) {
        int seconds = (int) points[points.length - 1][0];
        double metres = 0;
        int fastest = Integer.MAX_VALUE, slowest = 0;
        ByteArrayOutputStream track = new ByteArrayOutputStream();
        for (int i = 0; i < points.length; i++) {
            double[] q = points[i];
            if (i > 0) {
                float[] d = new float[1];
                Location.distanceBetween(points[i - 1][1], points[i - 1][2], q[1], q[2], d);
                metres += d[0];
                int pace = (int) Math.round((q[0] - points[i - 1][0]) * 1000 / Math.max(d[0], 1));
                fastest = Math.min(fastest, pace);
                slowest = Math.max(slowest, pace);
            }
            writeTime(track, new Date(start.getTime() + (long) (q[0] * 1000)));
            writeNumber(track, (int) q[3], 2);
            writeNumber(track, (int) Math.round(q[2] * 1E6), 4);
            writeNumber(track, (int) Math.round(q[1] * 1E6), 4);
        }
        int cadence = seconds == 0 ? 0 : steps * 60 / seconds;
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(type);
        writeTime(record, start);
        int[] numbers = {seconds, (int) metres, kcal * 1000, steps};
        for (int n : numbers) writeNumber(record, n, 4);
        for (int h : heartMaxAvgMin) record.write(h);
        int[] shorts = {cadence, cadence, cadence, fastest, (int) Math.round(seconds * 1000 / Math.max(metres, 1)), slowest};
        for (int n : shorts) writeNumber(record, n, 2);
        writeNumber(record, points.length, 4);
        record.write(new byte[7], 0, 7);
        record.write(track.toByteArray(), 0, track.size());
        gpsRuns.put(start.getTime(), record.toByteArray());
    }

    /**
     * A swim in one style (0 back, 1 breast, 2 butterfly, 3 freestyle, 4 medley), sent on mode 4 of
     * the history request for its day as one 0xB6 frame: [style, start, seconds, kcal, pool length
     * (16), laps (16), average swolf, pace max (fastest)/avg/min (slowest) per 100 m (16 each),
     * style count, 4 reserved bytes] then [style, strokes (16)] and each lap's swolf (32).
     * laps: {seconds, strokes} each.
     */
    public void addSwim(Date start, int style, int poolLength, int kcal, int[]... laps) {
        int seconds = 0, strokes = 0, swolfs = 0, fastest = Integer.MAX_VALUE, slowest = 0;
        ByteArrayOutputStream perLap = new ByteArrayOutputStream();
        for (int[] lap : laps) {
            seconds += lap[0];
            strokes += lap[1];
            swolfs += lap[0] + lap[1];
            writeNumber(perLap, lap[0] + lap[1], 4);
            fastest = Math.min(fastest, lap[0] * 100 / poolLength);
            slowest = Math.max(slowest, lap[0] * 100 / poolLength);
        }
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(style);
        writeTime(record, start);
        writeNumber(record, seconds, 4);
        writeNumber(record, kcal, 4);
        writeNumber(record, poolLength, 2);
        writeNumber(record, laps.length, 2);
        writeNumber(record, swolfs / laps.length, 4);
        int[] paces = {fastest, seconds * 100 / (poolLength * laps.length), slowest};
        for (int n : paces) writeNumber(record, n, 2);
        record.write(1);
        record.write(new byte[4], 0, 4);
        record.write(style);
        writeNumber(record, strokes, 2);
        record.write(perLap.toByteArray(), 0, perLap.size());
        swims.put(start.getTime(), record.toByteArray());
    }

    /**
     * One frame of the bracelet's own on the notify characteristic.
     */
    public void send(int type, int key, byte... payload) {
        send(type, key, sequence++, payload);
    }

    /**
     * One frame on the notify characteristic under the given sequence number.
     */
    public void send(int type, int key, int seq, byte... payload) {
        byte[] frame = FunDoPkt.builder().setType(type).setCommandId(key).setSequence(seq).setResponse(true)
                .setPayload(payload).build().toBytes();
        BluetoothGattCharacteristic notify = gatt.getService(FundoGattUuids.serviceD.getUuid()).getCharacteristic(FundoGattUuids.charF.getUuid());
        notify.setValue(frame);
        app.onCharacteristicChanged(gatt, notify, frame);
    }

    /**
     * An answer carries the sequence number of the request it answers.
     */
    private void reply(final int type, final int key, final int seq, final byte... payload) {
        main.post(new Runnable() {
            @Override
            public void run() {
                send(type, key, seq, payload);
            }
        });
    }

    /**
     * Today's step total as real-time data; without steps or heart rates held, a plain answer.
     */
    private void replyTodaySteps(int seq) {
        long today = startOf(new Date(), Calendar.DAY_OF_MONTH);
        int steps = 0;
        for (int n : hourSteps.subMap(today, nextDay(today)).values()) steps += n;
        if (steps > 0) {
            ByteArrayOutputStream value = new ByteArrayOutputStream();
            writeNumber(value, steps, 4);
            writeNumber(value, Float.floatToIntBits(steps * 0.04f), 4);
            writeNumber(value, Float.floatToIntBits(steps * 0.7f / 1000), 4);
            reply(10, 0xAC, seq, value.toByteArray());
        } else {
            reply(10, 0xA6, seq);
        }
    }

    /**
     * A history request [mode, year - 2000, month, day, hour, minute, second] is answered with what
     * the bracelet holds for that day: mode 1 the night's sleep (0xA2), 2 the GPS workouts (0xA5),
     * 3 the steps per hour (0xA3), 4 the swims (0xB6); with nothing held, a plain answer.
     */
    private void replyHistory(int seq, byte[] p) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set((p[1] & 0xff) + 2000, (p[2] & 0xff) - 1, p[3] & 0xff);
        long day = c.getTimeInMillis();
        byte[] date = {p[1], p[2], p[3]};
        int sent = 0;
        if (p[0] == 1) {
            ByteArrayOutputStream value = new ByteArrayOutputStream();
            value.write(date, 0, 3);
            Calendar t = Calendar.getInstance();
            for (Map.Entry<Long, Integer> phase : sleepPhases.subMap(day + 12 * 3600000L, nextDay(day) + 12 * 3600000L).entrySet()) {
                t.setTimeInMillis(phase.getKey());
                value.write(phase.getValue());
                value.write(t.get(Calendar.HOUR_OF_DAY));
                value.write(t.get(Calendar.MINUTE));
            }
            if (value.size() > 3) reply(10, 0xA2, seq, value.toByteArray());
            sent = value.size() - 3;
        } else if (p[0] == 3) {
            SortedMap<Long, Integer> hours = hourSteps.subMap(day, nextDay(day));
            ByteArrayOutputStream value = new ByteArrayOutputStream();
            value.write(date, 0, 3);
            value.write(0);
            int total = 0;
            for (int h = 0; h < 24; h++) {
                c.setTimeInMillis(day);
                c.set(Calendar.HOUR_OF_DAY, h);
                Integer steps = hours.get(c.getTimeInMillis());
                total += steps == null ? 0 : steps;
                writeNumber(value, total, 4);
            }
            if (!hours.isEmpty()) reply(10, 0xA3, seq, value.toByteArray());
            sent = hours.size();
        } else if (p[0] == 2 || p[0] == 4) {
            for (byte[] record : (p[0] == 2 ? gpsRuns : swims).subMap(day, nextDay(day)).values()) {
                reply(10, p[0] == 2 ? 0xA5 : 0xB6, seq, record);
                sent++;
            }
        }
        if (sent == 0) reply(10, 0xA0, seq);
    }

    private static long startOf(Date time, int field) {
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        if (field == Calendar.DAY_OF_MONTH) c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long nextDay(long day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    private static void writeTime(ByteArrayOutputStream out, Date time) {
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        int[] fields = {c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
        for (int f : fields) out.write(f);
    }

    /**
     * Big-endian, in size bytes.
     */
    private static void writeNumber(ByteArrayOutputStream out, int value, int size) {
        for (int i = size - 1; i >= 0; i--) out.write(value >> (8 * i));
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        app.onConnectionStateChange(g, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        app.onServicesDiscovered(g, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
        app.onDescriptorWrite(g, descriptor, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
        app.onMtuChanged(g, mtu, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
        byte[] chunk = characteristic.getValue().clone();
        app.onCharacteristicWrite(g, characteristic, status);
        FunDoPkt.PktReassembler.AssemblyResult result = frames.feed(chunk);
        if (result == null || result.pkt == null) return;
        FunDoPkt pkt = result.pkt;
        written.add(pkt.toBytes());
        int type = pkt.getType() & 0xFF, key = pkt.getCommandId() & 0xFF, seq = pkt.getSequence();
        byte[] p = pkt.getPayload();
        if (type == 4 && key == 0x55) {
            reply(4, 0x56, seq, (byte) authAnswer);
        } else if (type == 1 && key == 0x14) {
            reply(1, 0x15, seq, (byte) 0, (byte) 0, (byte) 185, (byte) 5, (byte) 2, (byte) 0, (byte) 1);
        } else if (type == 4 && key == 0x40) {
            reply(4, 0x41, seq, (byte) battery, (byte) 0);
        } else if (type == 10 && key == 0xA6) {
            if (heartRates.size() > 0) {
                byte[] records = heartRates.toByteArray();
                heartRates.reset();
                reply(10, 0xA4, seq, records);
            }
            replyTodaySteps(seq);
        } else if (type == 10 && key == 0xA0 && p.length >= 7) {
            replyHistory(seq, p);
        } else if (type == 20 && key == 1) {
            // write accepted for the asked category, at offset 0, uncompressed, window of 4 packs
            reply(20, 2, seq, p[0], (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
                    (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 4);
        } else if (type == 20 && key == 3) {
            // a pack [total, index, length, CRC, data]: kept by index when its CRC holds
            int len = (p[4] & 0xff) << 8 | p[5] & 0xff;
            boolean ok = Checksum.calculate(p, 8, len) == ((p[6] & 0xff) << 8 | (p[7] & 0xff));
            if (ok) flash.put((p[2] & 0xff) << 8 | p[3] & 0xff, Arrays.copyOfRange(p, 8, 8 + len));
            reply(20, 4, seq, p[0], p[1], p[2], p[3], (byte) (ok ? 1 : 0));
        } else if (type == 22 && key == 3) {
            // dial operation [0, operation, dial id]: done only for the installed dial
            int id = (p[2] & 0xff) << 24 | (p[3] & 0xff) << 16 | (p[4] & 0xff) << 8 | p[5] & 0xff;
            reply(22, 4, seq, (byte) 0, p[1], (byte) (id == dialId ? 1 : 0));
        } else if (type == 6 && key == 0x60) {
            // a notification, answered on its last part
            if (!pkt.isMultiPart()) reply(6, 0x60, seq);
        } else if (type == 1 && key == 0x12) {
            answerFirmwareInfo(seq);
        } else if (type == 20 && key == 5) {
            answerFlashState(seq);
        } else if (type != 0xFF) {
            // Every other command is acknowledged under its own type, key and sequence.
            reply(type, key, seq);
        }
    }

    /**
     * The firmware-info answer (type 1, key 0x13): [major, minor, patch, DFU mode 0, platform code
     * as 24 bits big-endian].
     */
    private void answerFirmwareInfo(int seq) {
        reply(1, 0x13, seq, firmwareVersion[0], firmwareVersion[1], firmwareVersion[2], (byte) 0,
                (byte) (platformCode >> 16), (byte) (platformCode >> 8), (byte) platformCode);
    }

    /**
     * The flash-state answer (type 20, key 6): [state, size of the flash data held as 32 bits
     * big-endian].
     */
    private void answerFlashState(int seq) {
        int held = flashData().length;
        reply(20, 6, seq, (byte) flashState, (byte) (held >> 24), (byte) (held >> 16), (byte) (held >> 8), (byte) held);
    }
}

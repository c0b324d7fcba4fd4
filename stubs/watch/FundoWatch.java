// Stand-in for a Fundo/KCT bracelet (device type 1), which cannot be had: plays the bracelet's side of
// the FunDo GATT link (service fea0, notify fea1, write fea2) that the KCT SDK's LeConnection holds.
package watch;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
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
import java.util.TreeMap;
import java.util.UUID;

/**
 * Sits between the app's GATT client and its callback, as {@link WdbWatch} does. It keeps every
 * FunDo frame the app writes (joined from its writes) and answers as the bracelet does: the bond
 * authorisation (type 4, key 0x55) with 0x56 "accepted", the compat-info query (type 1, key 0x14)
 * with 0x15, the battery query (type 4, key 0x40) with 0x41 [level, status]; when the app switches
 * real-time data on (type 10, key 0xA6) it sends the heart-rate readings it was given as one 0xA4
 * list of 7-byte records [year-2000, month, day, hour, minute, second, bpm]; it takes flash pushes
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
        } else if (type == 10 && key == 0xA6 && heartRates.size() > 0) {
            byte[] records = heartRates.toByteArray();
            heartRates.reset();
            reply(10, 0xA4, seq, records);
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

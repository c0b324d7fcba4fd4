// Stand-in for a FunDo watch (the KCT SDK's BLE device, type 1), which cannot be had: plays the
// watch's side of the GATT link LeConnection holds.
package com.obvelio.fundo;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.valbelia.bluetooth.pkt.FunDo.FunDoPkt;
import com.valbelia.bluetooth.utils.Checksum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Sits between the app's GATT client and its callback: with Robolectric a test adds
 * {@link #service()} as a discoverable service of the app's BluetoothGatt and sets this as the
 * gatt's callback, built around the app's own. It joins the chunks the app writes into frames and
 * keeps them, and answers bond authorisation (key 0x55), compat info (0x14), flash pushes (type
 * 20), dial operations (type 22) and notifications (type 6) as a watch does, on the notify
 * characteristic.
 */
public class FunDoWatch extends BluetoothGattCallback {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final BluetoothGatt gatt;
    private final BluetoothGattCallback app;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final FunDoPkt.PktReassembler frames = new FunDoPkt.PktReassembler();
    private final List<byte[]> written = new ArrayList<>();
    private final TreeMap<Integer, byte[]> flash = new TreeMap<>();
    private final int dialId;
    private int authAnswer = 1;

    /**
     * dialId: the one dial installed on the watch.
     */
    public FunDoWatch(BluetoothGatt gatt, BluetoothGattCallback app, int dialId) {
        this.gatt = gatt;
        this.app = app;
        this.dialId = dialId;
    }

    /**
     * The watch's FunDo service: notify characteristic 0xFEA1 with its client configuration, write
     * characteristic 0xFEA2.
     */
    public static BluetoothGattService service() {
        BluetoothGattService service = new BluetoothGattService(FundoGattUuids.serviceD.getUuid(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(FundoGattUuids.charF.getUuid(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(FundoGattUuids.charE.getUuid(), BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        return service;
    }

    /**
     * The first byte of the bond authorisation answer: 1 accepts the phone.
     */
    public void setAuthAnswer(int answer) {
        authAnswer = answer;
    }

    /**
     * Frames the app wrote, oldest first.
     */
    public List<byte[]> written() {
        return written;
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
     * The watch sends one frame on the notify characteristic (the app must have found the service).
     */
    public void send(int type, int key, int seq, byte... payload) {
        BluetoothGattCharacteristic notify = gatt.getService(FundoGattUuids.serviceD.getUuid()).getCharacteristic(FundoGattUuids.charF.getUuid());
        byte[] frame = FunDoPkt.builder().setType(type).setCommandId(key).setSequence(seq).setResponse(true).setPayload(payload).build().toBytes();
        notify.setValue(frame);
        app.onCharacteristicChanged(gatt, notify, frame);
    }

    private void answer(final int type, final int key, final int seq, final byte... payload) {
        main.post(new Runnable() {
            @Override
            public void run() {
                send(type, key, seq, payload);
            }
        });
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
        app.onConnectionStateChange(g, status, state);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        app.onServicesDiscovered(g, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
        app.onDescriptorWrite(g, d, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
        app.onMtuChanged(g, mtu, status);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        byte[] chunk = c.getValue().clone();
        app.onCharacteristicWrite(g, c, status);
        FunDoPkt.PktReassembler.AssemblyResult ret = frames.feed(chunk);
        if (ret == null || ret.pkt == null) return;
        FunDoPkt pkt = ret.pkt;
        written.add(pkt.toBytes());
        int seq = pkt.getSequence();
        byte[] p = pkt.getPayload();
        if (pkt.getType() == 4 && pkt.getCommandId() == 0x55) {
            answer(4, 0x56, seq, (byte) authAnswer);
        } else if (pkt.getType() == 1 && pkt.getCommandId() == 0x14) {
            // MTU 185, AGPS index 5, dial version 2, long messages supported
            answer(1, 0x15, seq, (byte) 0, (byte) 0, (byte) 185, (byte) 5, (byte) 2, (byte) 0, (byte) 1);
        } else if (pkt.getType() == 20 && pkt.getCommandId() == 1) {
            // write accepted for the asked category, at offset 0, uncompressed, window of 4 packs
            answer(20, 2, seq, p[0], (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
                    (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 4);
        } else if (pkt.getType() == 20 && pkt.getCommandId() == 3) {
            // a pack [total, index, length, CRC, data]: kept by index when its CRC holds
            int len = (p[4] & 0xff) << 8 | p[5] & 0xff;
            boolean ok = Checksum.calculate(p, 8, len) == ((p[6] & 0xff) << 8 | (p[7] & 0xff));
            if (ok) flash.put((p[2] & 0xff) << 8 | p[3] & 0xff, Arrays.copyOfRange(p, 8, 8 + len));
            answer(20, 4, seq, p[0], p[1], p[2], p[3], (byte) (ok ? 1 : 0));
        } else if (pkt.getType() == 22 && pkt.getCommandId() == 3) {
            // dial operation [0, operation, dial id]: done only for the installed dial
            int id = (p[2] & 0xff) << 24 | (p[3] & 0xff) << 16 | (p[4] & 0xff) << 8 | p[5] & 0xff;
            answer(22, 4, seq, (byte) 0, p[1], (byte) (id == dialId ? 1 : 0));
        } else if (pkt.getType() == 6 && pkt.getCommandId() == 0x60 && !pkt.isMultiPart()) {
            // a notification, answered on its last part
            answer(6, 0x60, seq);
        }
    }
}

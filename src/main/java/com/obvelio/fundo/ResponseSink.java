package com.obvelio.fundo;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.LeConnection;
import com.valbelia.bluetooth.conn.PacketRequest;
import com.valbelia.bluetooth.pkt.Packet;

import java.util.List;

/**
 * Outcome of a Request: failed, answered with packets the request does not understand, or done
 * with its decoded result (null when the answer was invalid).
 */
public interface ResponseSink<T> {
    void onFailure(BluetoothLeDevice device, LeConnection connection, PacketRequest request, Throwable error);

    void onUnsupported(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> packets);

    void onDone(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> packets, T result);
}

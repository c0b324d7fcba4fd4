/*
 * Base of the decoders for a Request's answer. Request calls onResponse with all answer packets
 * and the first of them. A subclass can then end with deliver for a decoded result or passThrough
 * for packets it does not understand, and each of these checks the owner again before the sink is
 * reached.
 */
package com.obvelio.fundo;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.LeConnection;
import com.valbelia.bluetooth.conn.PacketRequest;
import com.valbelia.bluetooth.pkt.Packet;

import java.util.List;

/**
 * Decodes the answer packets of one Request and hands the outcome to its sink, unless the
 * request's owner is gone.
 */
public abstract class ResponseHandler<T> {
    private final RequestBuilder owner;

    protected ResponseHandler(RequestBuilder owner) {
        this.owner = owner;
    }

    /**
     * rawResponsePacket is the first element of allResponsePackets, or null when Request got an
     * empty list.
     */
    abstract void onResponse(ResponseSink<T> responseSink, BluetoothLeDevice leDevice, LeConnection leConnection, PacketRequest request, List<Packet> allResponsePackets, Packet rawResponsePacket);

    void passThrough(ResponseSink<T> responseSink, BluetoothLeDevice leDevice, LeConnection leConnection, PacketRequest request, List<Packet> packets) {
        if (owner.isActive()) responseSink.onUnsupported(leDevice, leConnection, request, packets);
    }

    void deliver(ResponseSink<T> responseSink, BluetoothLeDevice leDevice, LeConnection leConnection, PacketRequest request, List<Packet> packets, T result) {
        if (owner.isActive()) responseSink.onDone(leDevice, leConnection, request, packets, result);
    }
}

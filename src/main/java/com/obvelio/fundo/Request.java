package com.obvelio.fundo;

import com.valbelia.bluetooth.conn.LeConnection;
import com.valbelia.bluetooth.conn.PacketRequest;
import com.valbelia.bluetooth.pkt.FunDo.FunDoPkt;
import com.valbelia.bluetooth.pkt.Packet;

import java.io.IOException;
import java.util.List;

/**
 * One typed device request: a FunDo packet sent on a LeConnection whose answer is decoded by a
 * ResponseHandler into T. Results are dropped once the owner (RequestBuilder) is inactive.
 */
public class Request<T> {
    private final RequestBuilder owner;
    private final FunDoPkt packet;
    private final Long timeout;
    private final ResponseHandler<T> handler;
    private LeConnection connection;
    private boolean ack = true;
    private boolean addToTail = true;

    public Request(RequestBuilder owner, FunDoPkt.FunDoPktBuilder builder, Long timeout, ResponseHandler<T> handler) {
        this(owner, builder.build(), timeout, handler);
    }

    public Request(RequestBuilder owner, FunDoPkt packet, Long timeout, ResponseHandler<T> handler) {
        this.owner = owner;
        this.packet = packet;
        this.timeout = timeout;
        this.handler = handler;
    }

    public void setConnection(LeConnection connection) {
        this.connection = connection;
    }

    /**
     * false sends the packet without waiting for an answer.
     */
    public void setAck(boolean ack) {
        this.ack = ack;
    }

    /**
     * false queues the request ahead of the ordinary commands.
     */
    public void setAddToTail(boolean addToTail) {
        this.addToTail = addToTail;
    }

    public void execute(ResponseSink<T> sink) {
        send(sink);
    }

    /**
     * Queues the request on the connection and returns the queued PacketRequest. Without a
     * connection the sink gets an IOException at once and null is returned.
     */
    public PacketRequest send(final ResponseSink<T> sink) {
        final LeConnection conn = connection;
        if (conn == null) {
            if (owner.isActive()) sink.onFailure(null, null, null, new IOException("not connected"));
            return null;
        }
        PacketRequest request = PacketRequest.builder(packet)
                .setExpectResponse(ack)
                .setTimeout(timeout)
                .setStatus(addToTail ? null : 1)
                .setListener(new PacketRequest.ListenerAdapter() {
                    @Override
                    public void onError(LeConnection c, PacketRequest r, Throwable t) {
                        if (owner.isActive()) sink.onFailure(c == null ? null : c.getLeDevice(), c, r, t);
                    }

                    @Override
                    public void onPackets(LeConnection c, PacketRequest r, List<Packet> packets) {
                        if (!owner.isActive()) return;
                        handler.onResponse(sink, c.getLeDevice(), c, r, packets, packets.isEmpty() ? null : packets.get(0));
                    }
                })
                .build();
        conn.submitCommand(request);
        return request;
    }
}

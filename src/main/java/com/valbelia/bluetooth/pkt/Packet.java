/*
 * Base packet that keeps its data as a list of byte-array chunks and joins them on demand into one
 * cached array. PacketFactory sorts incoming frames by first byte and length into a FunDoPkt, a
 * CmdPacket1.FramePacket or a plain Packet.
 */
package com.valbelia.bluetooth.pkt;

import com.valbelia.bluetooth.pkt.FunDo.CmdPacket1;
import com.valbelia.bluetooth.pkt.FunDo.FunDoPkt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Packet {
    /**
     * Static, so one counter is shared by every Packet and subclass instance; AtomicInteger lets
     * threads update it without locking.
     */
    protected static final AtomicInteger SEQUENCE_COUNTER = new AtomicInteger();
    protected final List<byte[]> chunks;
    /**
     * Filled by the first toBytes call and returned unchanged afterwards, so chunks added later
     * are not reflected.
     */
    protected byte[] cachedBytes;
    protected boolean ackRequired;
    protected Long sentTime;

    protected Packet() {
        this.chunks = new ArrayList<byte[]>();
    }

    public Packet(byte[] bytes) {
        this();
        // A null array leaves chunks empty, and toBytes then returns a zero-length array.
        if (bytes == null)
            return;
        this.chunks.add(bytes);
    }

    public Packet(List<byte[]> list) {
        this();
        this.chunks.addAll(list);
    }

    public void setAckRequired(boolean ackRequired) {
        this.ackRequired = ackRequired;
    }

    public void setSentTime(Long sentTime) {
        this.sentTime = sentTime;
    }

    public boolean matches(Packet packet) {
        return false;
    }

    /**
     * Synchronized so that concurrent callers build the cache only once. Chunks {1, 2} and {3}
     * give totalLength 3 and the result {1, 2, 3}; callers receive the cached array itself.
     */
    public synchronized byte[] toBytes() {
        if (this.cachedBytes != null)
            return this.cachedBytes;
        if (this.chunks.isEmpty()) {
            this.cachedBytes = new byte[0];
            return this.cachedBytes;
        }

        int totalLength = 0;
        for (byte[] chunk : this.chunks)
            totalLength += chunk.length;

        this.cachedBytes = new byte[totalLength];
        int offset = 0;
        for (int i = 0; i < this.chunks.size(); ++i) {
            byte[] chunk = this.chunks.get(i);
            System.arraycopy(chunk, 0, this.cachedBytes, offset, chunk.length);
            offset += chunk.length;
        }
        return this.cachedBytes;
    }

    public boolean isMultiPart() {
        return false;
    }

    protected List<byte[]> getChunks() {
        return this.chunks;
    }

    public boolean isAckRequired() {
        return this.ackRequired;
    }

    public Long getSentTime() {
        return this.sentTime;
    }

    public static class PacketFactory {
        public static Packet parse(byte[] data) {
            return parseStrict(data, false);
        }

        public static Packet parseStrict(byte[] data, boolean isStrict) {
            // The casts are needed because Java bytes are signed: without them 0xBA is the int
            // 186, which no byte equals. A 0xBA frame under 13 bytes or a 0xAB frame under 2 bytes
            // becomes a plain Packet, and an empty array throws at data[0].
            if (data[0] == (byte) 0xba && data.length >= 13)
                return FunDoPkt.PktFactory.parseWithSeqReset(data, isStrict);
            else return (data[0] == (byte) 0xab && data.length >= 2)
                       ? new CmdPacket1.FramePacket(data) : new Packet(data);
        }
    }
}

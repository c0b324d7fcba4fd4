/*
 * Encodes and decodes a framed packet: an 8-byte head (magic 0xBA, flag byte, body length, body
 * checksum, sequence), a 5-byte sub-header (type, reserved byte, command id, payload length) and
 * then the payload. Outgoing packets come from the protected constructor, which lays out every
 * byte once and stores the frame as cachedBytes and as a fragment. Incoming bytes go through
 * PktFactory.parse, which picks a subclass by the type byte and reads only the fixed fields, so
 * head, header, body and payload are sliced lazily out of toBytes(). PktReassembler collects
 * transport chunks in order, cuts a frame from the front, verifies its checksum and hands the
 * frame's chunks to the parsed packet through setFragments. Subclasses steer request/response
 * classification and reply matching through expectsResponse and getAcceptedCommands, which the
 * constructors reach through initResponse.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.utils.BinaryUtils.BinaryCodec;
import com.valbelia.bluetooth.utils.Checksum;
import com.valbelia.bluetooth.utils.Log;

import util.collection.IntKeyedMap;

import java.util.ArrayList;
import java.util.List;

public class FunDoPkt extends Packet {
    public static final byte MAGIC = (byte)0xBA;
    /**
     * Length of the head in front of the body; body length, checksum and sequence all sit inside
     * it.
     */
    public static final int FIXED_HEADER_LEN = 8;
    /**
     * For a consistent packet frameLength equals payloadLength plus this, e.g. a 7-byte payload
     * gives frame length 12 and a full frame of 8 + 12 = 20 bytes.
     */
    public static final int SUB_HEADER_LEN = 5;
    private static final int MASK_6BIT = 0b111111;
    private static final int PROTOCOL_NONE = 0x00;
    private static final int HEADER_TYPE_MASK = 0x0f;
    /**
     * Flag bits of head byte 1, above the 4-bit version nibble; bit 0x80 is never set here and
     * isValid rejects frames that carry it.
     */
    private static final int FLAG_C_BIT = 0x10;
    private static final int FLAG_I_BIT = 0x20;
    private static final int FLAG_J_BIT = 0x40;
    private static final int ZERO_FLAGS = 0x00;

    /**
     * Value from head bytes 4-5, computed over the body only, so rewriting the sequence bytes does
     * not change it.
     */
    private final int checksum;
    /**
     * Body length from head bytes 2-3; in decoded packets it may disagree with payloadLength, and
     * PktReassembler has a separate path for that case.
     */
    private final int frameLength;
    private final int sequence;
    private final int payloadLength;
    private final boolean extraFlag;
    private final boolean lastFlag;

    private final int type;
    private final int reserved;
    private final int commandId;
    private final int version;
    /**
     * Not final because initResponse may overwrite it after the frame bytes are already encoded,
     * so it can differ from the flag bit in the head.
     */
    protected boolean response;

    /**
     * Slices of the frame: filled by the building constructor, null after decoding until the
     * matching getter derives them from toBytes().
     */
    private byte[] head;
    private byte[] header;
    private byte[] body;
    private byte[] payload;

    /**
     * Builds an outgoing frame from its parts. A null sequence draws the next value from the
     * shared counter, a null ackRequired lets initResponse choose the direction from
     * expectsResponse, and a null sentTime falls back to defaultExpiry.
     */
    protected FunDoPkt(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        // A null payload is treated as an empty one; a non-null one is copied, so later changes to
        // the caller's array do not reach the packet.
        this.payloadLength = (payload == null? 0: payload.length);
        this.payload = new byte[this.payloadLength];
        if (this.payloadLength > 0) {
            System.arraycopy(payload, 0, this.payload, 0, this.payload.length);
        }

        // -----------------------------------------------------------------
        // header
        // Byte 0: type
        // Byte 1: reserved (0)
        // Byte 2: commandId
        // Byte 3-4: payloadLength
        // -----------------------------------------------------------------
        this.header = new byte[SUB_HEADER_LEN];
        this.type = type;
        this.header[0] = (byte)(this.type & 0xff);
        this.reserved = (PROTOCOL_NONE & HEADER_TYPE_MASK);
        this.header[1] = (byte)(this.reserved & 0xff);
        this.commandId = commandId;
        this.header[2] = (byte)(this.commandId & 0xff);
        // The length field is taken from the copy, so it always agrees with the bytes appended to
        // the body below.
        BinaryCodec.putUInt16(this.header, 3, this.payload.length);

        // ========== body (header, payload) ==========
        this.body = new byte[this.header.length + this.payload.length];
        System.arraycopy(this.header, 0, this.body, 0, this.header.length);
        System.arraycopy(this.payload, 0, this.body, SUB_HEADER_LEN, this.payload.length);

        // ========== head ==========
        // Byte0: 0xBA
        // Byte1: version (bit 0-3) | response 0x10 | extraFlag 0x20 | lastFlag 0x40
        // Byte2-3: body length
        // Byte4-5: body checksum
        // Byte6-7: sequence
        this.version = 0;
        this.response = response;
        this.extraFlag = extraFlag;
        this.lastFlag = lastFlag;
        // frameLength of a built packet equals payloadLength + SUB_HEADER_LEN by construction, so
        // the reassembler's consistency check passes for it.
        this.frameLength = this.body.length;
        if (sequence != null) {
            this.sequence = sequence & 0xffff;
        } else {
            // Masking to 16 bits makes the encoded sequence wrap from 65535 back to 0 as the
            // shared counter grows.
            this.sequence = SEQUENCE_COUNTER.getAndIncrement() & 0xffff;
        }

        // Default is that requests need an acknowledgement and responses do not; a non-null
        // ackRequired argument overrides it, and with a null one initResponse recomputes both
        // fields at the end.
        this.ackRequired = !this.response;

        if (ackRequired != null) {
            this.ackRequired = ackRequired;
        }

        if (sentTime != null) {
            this.sentTime = sentTime;
        }

        this.head = new byte[FIXED_HEADER_LEN];
        this.head[0] = (byte)(MAGIC & 0xff);

        // Version is always 0 for built packets; the flag bits are ORed in above the low nibble.
        this.head[1] = (byte)(this.version & 0x0f);
        if (this.response) {
            this.head[1] |= FLAG_C_BIT;
        }
        if (this.extraFlag) {
            this.head[1] |= FLAG_I_BIT;
        }
        if (this.lastFlag) {
            this.head[1] |= FLAG_J_BIT;
        }
        BinaryCodec.putUInt16(this.head, 2, this.body.length);
        // Computed only after the body holds header and payload, since the checksum covers exactly
        // those bytes.
        this.checksum = Checksum.compute(this.body);
        BinaryCodec.putUInt16(this.head, 4, this.checksum);
        BinaryCodec.putUInt16(this.head, 6, this.sequence);

        // The whole frame is cached and added to the fragment list, so toBytes() returns it
        // directly.
        this.cachedBytes = new byte[this.head.length + this.body.length];
        System.arraycopy(this.head, 0, this.cachedBytes, 0, this.head.length);
        System.arraycopy(this.body, 0, this.cachedBytes, this.head.length, this.body.length);
        chunks.add(this.cachedBytes);

        // Runs only when no sentTime was supplied; the base hook returns null, which leaves it
        // unset.
        if (this.sentTime == null) {
            this.sentTime = defaultExpiry(commandId);
        }
        // Must stay last: subclass expectsResponse reads commandId, which is assigned above.
        initResponse(ackRequired);
    }

    /**
     * Decodes only the fixed fields: data needs at least 13 bytes (head plus sub-header) starting
     * with MAGIC, otherwise a RuntimeException is thrown. The payload is not read and the checksum
     * is not verified here; longer data is accepted as is.
     */
    public FunDoPkt(byte[] data) {
        super(data);
        if (data.length < 13 || data[0] != MAGIC) {
           throw new RuntimeException("invalid Pkt data");
        }
        this.version = (data[1] & 0x0f);
        this.response = ((data[1] & FLAG_C_BIT) != 0);
        this.extraFlag = ((data[1] & FLAG_I_BIT) != 0);
        this.lastFlag = ((data[1] & FLAG_J_BIT) != 0);

        this.frameLength = BinaryCodec.getUInt16(data, 2);
        this.checksum = BinaryCodec.getUInt16(data, 4);
        this.sequence = BinaryCodec.getUInt16(data, 6);

        this.type = (data[8] & 0xff);

        // ========== header, body ==========
        this.reserved = (data[9] & 0x3F);
        this.commandId = (data[10] & 0xff);
        // Read from the sub-header independently of frameLength; isValid and the reassembler
        // compare the two.
        this.payloadLength = BinaryCodec.getUInt16(data, 11);
        this.ackRequired = !this.response;
        if (this.sentTime == null) {
            this.sentTime = defaultExpiry(commandId);
        }
        // Null means the direction is always recomputed: the base class keeps the decoded flag,
        // while subclasses classify by command id whatever the flag bit says.
        initResponse(null);
    }

    /**
     * Hook for a default expiry per command id, consulted by both constructors when sentTime is
     * still null; returning null keeps it unset.
     */
    protected Long defaultExpiry(int commandId) {
        return null;
    }

    /**
     * Acts only when no explicit ackRequired was given: expectsResponse() true marks the packet a
     * response with no ack, false a request that needs one. It runs inside the constructors, so
     * overrides of expectsResponse cannot rely on subclass instance fields, which are not yet
     * initialised then.
     */
    protected void initResponse(Boolean ackRequired) {
        if (ackRequired == null) {
            if (this.expectsResponse()) {
                this.response = true;
                this.ackRequired = false;
            } else {
                this.response = false;
                this.ackRequired = true;
            }
        }
    }

    /**
     * Replaces the fragment list but leaves cachedBytes alone, so a packet that already cached its
     * bytes keeps returning them.
     */
    public void setFragments(List<byte[]> chunks) {
        this.chunks.clear();
        this.chunks.addAll(chunks);
    }

    /**
     * Base rule: the packet's own response flag decides; subclasses replace it with per-command
     * tables.
     */
    protected boolean expectsResponse() {
        return this.response;
    }

    /**
     * A reply must share the type; its command id must equal this one when getAcceptedCommands
     * gives null or an empty array, otherwise it must be one of the listed ids. E.g. a type 0x19
     * request with command 1 accepts replies with command 1 or 2.
     */
    protected boolean matchesReply(FunDoPkt pkt) {
        if (pkt.getType() != this.getType()) return false;
        int[] acceptedCommands = getAcceptedCommands();
        if (acceptedCommands == null || acceptedCommands.length == 0) {
            return pkt.getCommandId() == this.getCommandId();
        }
        for (int cmdId : acceptedCommands) {
            if (pkt.getCommandId() == cmdId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean matches(Packet otherPkt) {
        // Only a request that requires an acknowledgement can be matched, first by sequence number
        // and then by type and command via matchesReply.
        if (!(otherPkt instanceof FunDoPkt pkt)) return false;
        return this.isRequest() && this.isAckRequired()
                && pkt.getSequence() == this.getSequence()
                && matchesReply(pkt);
    }

    protected int[] getAcceptedCommands() {
        return null;
    }

    @Override
    public synchronized byte[] toBytes() {
        if (this.cachedBytes != null) {
            return this.cachedBytes;
        }

        // No fragments yields an empty array, which the slice getters turn into empty results.
        if (chunks.isEmpty()) return new byte[0];

        // Fragments are cut at 13 + payloadLength bytes. E.g. payloadLength 7 gives 20; fragments
        // of 12 and 12 bytes copy 12 then 8, and the 20-byte result is cached.
        int expectedLength = FIXED_HEADER_LEN + SUB_HEADER_LEN + this.getPayloadLength();

        // 計算總長度（即時從 chunks 動態計算）
        int totalLength = 0;
        for (byte[] chunk : chunks) {
            totalLength += chunk.length;
        }

        // 限制最大長度
        int lengthToUse = Math.min(totalLength, expectedLength);

        byte[] combined = new byte[lengthToUse];

        int offset = 0;
        int remaining = lengthToUse;

        // 合併 chunks（最多到達 expectedLength）
        for (int i = 0; i < chunks.size() && remaining > 0; i++) {
            byte[] part = chunks.get(i);
            int copyLen = Math.min(part.length, remaining);
            System.arraycopy(part, 0, combined, offset, copyLen);
            remaining -= copyLen;
            offset += copyLen;
        }

        // 只有當抓到足夠長度時，才設 cachedBytes
        if (lengthToUse >= expectedLength) {
            this.cachedBytes = combined;
        }
        return combined;
    }

    /**
     * Buffers chunks in arrival order and cuts frames from the front. Between calls partial holds
     * the first chunks merged until the 13 header bytes are present, nextIndex counts the chunks
     * merged into it, parsed holds the decoded header once known, and bufferedLength is the byte
     * total of chunks. Every exit that consumes or drops data resets partial, nextIndex and
     * parsed, so the next feed starts at the new front.
     */
    public static class PktReassembler {
        private static final String TAG = "c";
        // 原始資料片段集合
        private final List<byte[]> chunks = new ArrayList<>();
        // 拼接緩衝區
        private byte[] partial;
        int nextIndex;
        // 解析結果
        private FunDoPkt parsed;
        // 目前緩衝總長度
        private int bufferedLength;

        // 計算給定長度範圍內的校驗碼
        private int computeChecksum(List<byte[]> list, int totalLen) {
            int checksumRange = totalLen - FIXED_HEADER_LEN;
            byte[] firstChunk = list.get(0);
            int skip = Math.min(FIXED_HEADER_LEN, firstChunk.length);
            int firstLen = Math.min(checksumRange, firstChunk.length - skip);
            Checksum cs = new Checksum(firstChunk, skip, firstLen);
            int headLeft = FIXED_HEADER_LEN - skip;
            for (int i = 1; i < list.size() && checksumRange - firstLen >= 0; i++) {
                byte[] chunk = list.get(i);
                int start = Math.min(headLeft, chunk.length);
                headLeft -= start;
                int len = Math.min(checksumRange - firstLen, chunk.length - start);
                cs.update(chunk, start, len);
                firstLen += len;
            }
            return cs.getValue();
        }

        /**
         * The chunks are copied before resetChunks because list is a view of the buffer that
         * clearing empties. The packet is returned in relatedPkt, not pkt.
         */
        private AssemblyResult consumeFrame(FunDoPkt parsed, List<byte[]> list) {
            parsed.setFragments(new ArrayList<>(list));
            // 重置拼接 chunks
            resetChunks(list);
            // 清除內部緩存
            this.partial = null;
            this.nextIndex = 0;
            this.parsed = null;
            return new AssemblyResult(null, parsed, null);
        }

        /**
         * Returns the shortest front run of chunks whose total reaches totalLen, or all chunks if
         * they fall short. It is a subList view, so clearing it removes those chunks from the
         * buffer, including any bytes of the last chunk beyond totalLen. E.g. chunks of 10, 6 and
         * 9 bytes with totalLen 20 give all three (25 bytes).
         */
        private List<byte[]> takeChunks(int totalLen) {
            int endIndex = 0;
            int dataLen = 0;
            while (endIndex < chunks.size()) {
                dataLen += chunks.get(endIndex).length;
                endIndex++;
                if (dataLen >= totalLen) break;
            }
            return chunks.subList(0, endIndex);
        }

        /**
         * Clears the taken chunks through the view, then recounts bufferedLength from the chunks
         * left rather than subtracting.
         */
        private void resetChunks(List<byte[]> list) {
            list.clear();
            this.bufferedLength = 0;
            for (byte[] chunk : this.chunks) {
                this.bufferedLength += chunk.length;
            }
        }

        /**
         * Accepts only when the chunks add up exactly to totalLen, so a frame ending inside a
         * chunk fails here; a stored checksum of 0 is accepted whatever the computed value.
         */
        private boolean hasValidChecksum(FunDoPkt pkt, List<byte[]> list, int totalLen) {
            int remain = 0;
            for (byte[] chunk : list) remain += chunk.length;
            if (remain != totalLen) return false;
            int realChecksum = computeChecksum(list, totalLen);
            return pkt.getChecksum() == realChecksum || pkt.getChecksum() == 0;
        }

        /**
         * Discards the oldest chunk and returns it in rawBytes so the caller sees what was
         * skipped; the remaining chunks are only examined on the next feed, which may be
         * feed(null).
         */
        private AssemblyResult dropFirstChunk() {
            byte[] first = this.chunks.remove(0);
            this.bufferedLength -= first.length;
            this.partial = null;
            this.nextIndex = 0;
            this.parsed = null;
            return new AssemblyResult(null, null, first);
        }

        /**
         * Exactly one field is set per result: pkt for a normally framed packet, relatedPkt for
         * one recovered despite inconsistent length fields, rawBytes for a dropped chunk.
         */
        public class AssemblyResult {
            public final FunDoPkt pkt;
            public final FunDoPkt relatedPkt;
            public final byte[] rawBytes;

            private AssemblyResult(FunDoPkt pkt, FunDoPkt relatedPkt, byte[] rawBytes) {
                this.pkt = pkt;
                this.relatedPkt = relatedPkt;
                this.rawBytes = rawBytes;
            }
        }

        /**
         * 嘗試從新的 chunk 中組裝完整 Pkt
         */
        public synchronized AssemblyResult feed(byte[] next) {
            int reqSize;

            if (next != null) {
                this.chunks.add(next);
                this.bufferedLength += next.length;
            }

            if (this.chunks.isEmpty()) return null;

            // 1. 嘗試解析標頭
            if (this.parsed == null) {
                if (this.partial == null) {
                    this.nextIndex = 0;
                    // Frames are expected to start at the beginning of a chunk; the magic is
                    // checked only at partial[0].
                    this.partial = this.chunks.get(this.nextIndex++);
                }
                if (partial[0] != MAGIC) {
                    Log.i(TAG, "try: invalid protocol");
                    return dropFirstChunk();
                }
                // Merges following chunks until the 13 header bytes are present; with too few
                // chunks it waits, keeping partial and nextIndex for the next call.
                while (partial.length < FIXED_HEADER_LEN + SUB_HEADER_LEN) {
                    if (this.chunks.size() > nextIndex) {
                        byte[] addition = this.chunks.get(this.nextIndex++);
                        byte[] combined = new byte[partial.length + addition.length];
                        System.arraycopy(partial, 0, combined, 0, partial.length);
                        System.arraycopy(addition, 0, combined, partial.length, addition.length);
                        partial = combined;
                        continue;
                    }
                    return null;
                }
                try {
                    // partial may hold more than 13 bytes; only the fixed fields are read from it.
                    this.parsed = PktFactory.parse(partial);
                } catch (Exception e) {
                    Log.i(TAG, "try: invalid data", e);
                    return dropFirstChunk();
                }
            }

            // Inconsistent length fields: the frame is tried at payloadLength + 13 first and, only
            // if that much is not buffered, at frameLength + 8. E.g. frameLength 10 and
            // payloadLength 7 try 20 bytes, else 18; if the first candidate fails the checksum the
            // second is not tried.
            if (this.parsed.getFrameLength() != this.parsed.getPayloadLength() + SUB_HEADER_LEN) {
                AssemblyResult assembly = null;
                // 長度欄位不一致：先依 payload 長度，再依 frame 長度嘗試
                if (this.bufferedLength >= this.parsed.getPayloadLength() + FIXED_HEADER_LEN + SUB_HEADER_LEN) {
                    reqSize = this.parsed.getPayloadLength() + FIXED_HEADER_LEN + SUB_HEADER_LEN; // h1 + h2 + len
                    List<byte[]> list = takeChunks(reqSize);
                    if (hasValidChecksum(this.parsed, list, reqSize)) {
                        Log.w(TAG, "try: invalid len1 or len2: get h1 + h2 + len_of_v");
                        assembly = consumeFrame(this.parsed, list);
                    }
                } else if (this.bufferedLength >= this.parsed.getFrameLength() + FIXED_HEADER_LEN) {
                    reqSize = this.parsed.getFrameLength() + FIXED_HEADER_LEN; // h1 + len
                    List<byte[]> list = takeChunks(reqSize);
                    if (hasValidChecksum(this.parsed, list, reqSize)) {
                        Log.w(TAG, "try: invalid len1 or len2: get h1 + len_of_h2AndV");
                        assembly = consumeFrame(this.parsed, list);
                    }
                } else {
                    Log.i(TAG, "try: invalid len1 or len2: wait more");
                    return null;
                }
                if (assembly == null) {
                    Log.i(TAG, "try: invalid len1 or len2");
                    return dropFirstChunk();
                }
                return assembly;
            }

            // 完整收包
            reqSize = FIXED_HEADER_LEN + SUB_HEADER_LEN + this.parsed.getPayloadLength();
            if (this.bufferedLength >= reqSize) {
                List<byte[]> list = takeChunks(reqSize);
                int realChecksum = computeChecksum(list, reqSize);
                // A stored checksum of 0 disables the comparison.
                if (realChecksum != this.parsed.getChecksum() && this.parsed.getChecksum() != 0) {
                    Log.i(TAG, "try: the c is error: getC=" + this.parsed.getChecksum() + ", c=" + realChecksum);
                    return dropFirstChunk();
                }
                // 設定片段清單
                this.parsed.setFragments(new ArrayList<>(list));
                // 重置拼接 chunks
                resetChunks(list);
                // 建立結果
                AssemblyResult assembly = new AssemblyResult(this.parsed, null, null);
                // 清除內部緩存
                this.partial = null;
                this.nextIndex = 0;
                this.parsed = null;
                return assembly;
            }
            return null;
        }

        // 取得目前解析的 Pkt
        public synchronized FunDoPkt getCurrentPkt() {
            return this.parsed;
        }

        // 重置所有緩衝與狀態
        public synchronized void reset() {
            this.partial = null;
            this.nextIndex = 0;
            this.parsed = null;
            this.chunks.clear();
            this.bufferedLength = 0;
        }
    }

    public boolean isResponse() {
        return this.response;
    }

    public boolean isRequest() {
        return !this.isResponse();
    }

    /**
     * Reports the 0x40 flag bit, stored as lastFlag.
     */
    @Override
    public boolean isMultiPart() {
        return this.lastFlag;
    }

    public boolean isExtraFlag() {
        return this.extraFlag;
    }

    public int getFrameLength() {
        return this.frameLength;
    }

    public int getChecksum() {
        return this.checksum;
    }

    public int getSequence() {
        return this.sequence;
    }

    public int getType() {
        return this.type;
    }

    public int getCommandId() {
        return this.commandId;
    }

    public int getPayloadLength() {
        return this.payloadLength;
    }

    /**
     * Built packets return the head made by the constructor, decoded ones slice it from toBytes();
     * unlike the other slices, an empty result for a too-short frame is cached too.
     */
    public synchronized byte[] getHead() {
        if (this.head != null) return this.head;
        byte[] data = toBytes();
        if (data.length < FunDoPkt.FIXED_HEADER_LEN) {
            this.head = new byte[0];
        } else {
            this.head = new byte[FunDoPkt.FIXED_HEADER_LEN];
            System.arraycopy(data, 0, this.head, 0, this.head.length);
        }
        return this.head;
    }

    /**
     * Slices the five sub-header bytes after the head and caches them only when all five are
     * present.
     */
    public synchronized byte[] getHeader() {
        if (this.header != null) return this.header;
        byte[] data = this.toBytes();
        byte[] result;
        if (data.length < FIXED_HEADER_LEN + SUB_HEADER_LEN) {
            result = new byte[0];
        } else {
            result = new byte[SUB_HEADER_LEN];
            System.arraycopy(data, FIXED_HEADER_LEN, result, 0, SUB_HEADER_LEN);
        }
        if (result.length == SUB_HEADER_LEN) {
            this.header = result;
        }
        return result;
    }

    /**
     * Reads at most frameLength bytes after the head; a partial body is returned uncached until
     * enough fragments arrive.
     */
    public synchronized byte[] getBody() {
        if (this.body != null) return this.body;
        byte[] data = this.toBytes();
        byte[] result;
        if (data.length < FIXED_HEADER_LEN) {
            result = new byte[0];
        } else {
            int lengthToRead = Math.min(data.length - FIXED_HEADER_LEN, this.getFrameLength());
            result = new byte[lengthToRead];
            System.arraycopy(data, FIXED_HEADER_LEN, result, 0, result.length);
        }
        if (result.length >= this.getFrameLength()) {
            this.body = result;
        }
        return result;
    }

    /**
     * Reads at most payloadLength bytes after the 13 header bytes; a partial payload is returned
     * uncached.
     */
    public synchronized byte[] getPayload() {
        if (this.payload != null) return this.payload;
        byte[] data = this.toBytes();
        byte[] result;
        if (data.length < FIXED_HEADER_LEN + SUB_HEADER_LEN) {
            result = new byte[0];
        } else {
            int lengthToRead = Math.min(data.length - (FIXED_HEADER_LEN + SUB_HEADER_LEN), this.getPayloadLength());
            result = new byte[lengthToRead];
            System.arraycopy(data, FIXED_HEADER_LEN + SUB_HEADER_LEN, result, 0, result.length);
        }
        if (result.length >= this.getPayloadLength()) {
            this.payload = result;
        }
        return result;
    }

    public static FunDoPktBuilder builder() {
        return new FunDoPktBuilder();
    }

    /**
     * type and commandId must be set before build(), since create takes int and unboxing a null
     * Integer throws NullPointerException. extraFlag defaults to true; an unset sequence, expiry
     * or expect flag stays null, so the packet draws a new sequence, uses defaultExpiry and lets
     * initResponse decide the direction.
     */
    public static class FunDoPktBuilder {
        private Integer type;
        private Integer sequence;
        private Integer commandId;
        private byte[] payload;
        private Long expiry;
        private boolean response;
        private boolean extraFlag = true;
        private boolean lastFlag;
        private Boolean expectResponse;

        private boolean getResponse() {
            return this.response;
        }

        private boolean isResponse() {
            return this.response;
        }

        private boolean isLastFlag() {
            return this.lastFlag;
        }

        private Integer getSequence() {
            return this.sequence;
        }

        private Integer getType() {
            return this.type;
        }

        private Integer getCommandId() {
            return this.commandId;
        }

        private byte[] getPayload() {
            return this.payload;
        }

        /**
         * Becomes the ackRequired argument; any explicit value, even false, stops initResponse
         * from overriding the response flag.
         */
        public FunDoPktBuilder setExpectFlag(boolean flag) {
            this.expectResponse = flag;
            return this;
        }

        public FunDoPktBuilder setSequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        /**
         * Passed to the constructor as sentTime.
         */
        public FunDoPktBuilder setExpiry(Long delay) {
            this.expiry = delay;
            return this;
        }

        public FunDoPktBuilder setResponse(boolean response) {
            this.response = response;
            return this;
        }

        public FunDoPktBuilder setPayload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        public FunDoPkt build() {
            return FunDoPkt.PktFactory.create(this.type, this.commandId, this.response, this.extraFlag, this.lastFlag, this.sequence, this.payload, this.expectResponse, this.expiry);
        }

        public FunDoPktBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public FunDoPktBuilder setExtraFlag(boolean extraFlag) {
            this.extraFlag = extraFlag;
            return this;
        }

        /**
         * Builds a new packet on every call, so without setSequence each call consumes a fresh
         * sequence number.
         */
        public byte[] toBytes() {
            return build().toBytes();
        }

        public FunDoPktBuilder setCommandId(int commandId) {
            this.commandId = commandId;
            return this;
        }

        public FunDoPktBuilder setLastFlag(boolean last) {
            this.lastFlag = last;
            return this;
        }
    }

    /**
     * Maps the type byte to a subclass; types without an entry, e.g. 0x0B and 0x18, get the base
     * FunDoPkt.
     */
    public static class PktFactory {
        private static final IntKeyedMap<Class<? extends FunDoPkt>> classByType = new IntKeyedMap<>() {{
            put(0x01, CmdPacket1.class);
            put(0x02, Command2Packet.class);
            put(0x03, Command3Packet.class);
            put(0x04, FunDoType4Packet.class);
            put(0x05, CmdPacket5.class);
            put(0x06, Command6Packet.class);
            put(0x07, Command7Packet.class);
            put(0x08, Command8Packet.class);
            put(0x09, FunDoPkt9.class);
            put(0x0A, Command10Packet.class);
            put(0x0C, CmdPacket12.class);
            put(0x0D, FunDoPkt13.class);
            put(0x0E, Command14Packet.class);
            put(0x0F, FunDoType15Packet.class);

            put(0x10, FunDoType16Packet.class);
            put(0x11, FunDoType17Packet.class);
            put(0x12, Command18Packet.class);
            put(0x13, FunDoType19Packet.class);
            put(0x14, CmdPacket20.class);
            put(0x15, FunDoType21Packet.class);
            put(0x16, FunDoType22Packet.class);
            put(0x17, Command23Packet.class);

            put(0x19, FunDoPkt25.class);
            put(0xFD, FunDoPkt253.class);
            put(0xFE, FunDoPkt254.class);
            put(0xFF, FunDoPkt255.class);
        }};

        /**
         * Calls the subclass's nine-argument constructor reflectively; if the type is unknown or
         * that constructor is missing or throws, it logs and falls back to the base class, which
         * encodes the same type byte but has none of the subclass tables.
         */
        public static FunDoPkt create(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
            Class<? extends FunDoPkt> clazz = classByType.get(type);
            if (clazz != null) {
                try {
                    return clazz.getDeclaredConstructor(int.class, int.class, boolean.class, boolean.class, boolean.class, Integer.class, byte[].class, Boolean.class, Long.class)
                            .newInstance(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
                } catch (Exception newInstance) {
                    Log.w("Pkt", String.format("newInstance: 0x%02X", type), newInstance);
                }
            }
            return new FunDoPkt(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
        }

        /**
         * payload here is a sub-header followed by payload, as for createFromParts.
         */
        public static FunDoPkt createWithPayload(boolean response, boolean extraFlag, int sequence, byte[] payload) {
            return createFromParts(response, extraFlag, false, sequence, payload, null, null);
        }

        /**
         * data is a sub-header followed by payload: type comes from byte 0, command id from byte
         * 2, and everything after byte 4 becomes the payload; the length bytes 3-4 are ignored and
         * recomputed. Needs at least 3 bytes, and 5 or fewer give an empty payload.
         */
        public static FunDoPkt createFromParts(boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] data, Boolean ackRequired, Long sentTime) {
            int type = (data[0] & 0xff);
            int commandId = (data[2] & 0xff);
            byte[] partData = null;
            if (data.length > 5) {
                partData = new byte[data.length - 5];
                System.arraycopy(data, 5, partData, 0, partData.length);
            }
            return FunDoPkt.PktFactory.create(type, commandId, response, extraFlag, lastFlag, sequence, partData, ackRequired, sentTime);
        }

        /**
         * 透過 byte 資料建立 Pkt (預設)
         * @param data 資料
         * @return 封包
         */
        public static FunDoPkt parse(byte[] data) {
            return PktFactory.parseWithSeqReset(data, false);
        }

        /**
         * 透過 byte 資料建立 Pkt
         *
         * @param data 資料
         * @param maintain true 時以新的序號取代 data 中的序號
         * @return 封包
         */
        public static FunDoPkt parseWithSeqReset(byte[] data, boolean maintain) {
            // The type is read from byte 8, so data needs at least 9 bytes before the
            // constructor's own 13-byte check.
            int type = data[8] & 0xff;
            int sequence;
            Class<? extends FunDoPkt> clazz = classByType.get(type);
            if (clazz != null) {
                try {
                    // Overwrites bytes 6-7 of the caller's array with the next shared counter
                    // value; the checksum covers only the body, so it stays valid. Unknown types
                    // skip this rewrite.
                    if (maintain) {
                        sequence = BinaryCodec.getUInt16(data, 6);
                        int newSeq = SEQUENCE_COUNTER.getAndIncrement();
                        Log.v("FunDoPkt.Factory", "valueOf: seq change " + sequence + " to " + newSeq);
                        BinaryCodec.putUInt16(data, 6, newSeq);
                    }
                    // Uses the public byte[] constructor; on any failure the base class is used
                    // instead.
                    return clazz.getConstructor(byte[].class).newInstance(data);
                } catch (Exception newInstance) {
                    Log.w("Pkt", String.format("newInstance: 0x%02X", type), newInstance);
                }
            }
            return new FunDoPkt(data);
        }

        /**
         * A request with extraFlag set, lastFlag clear and a new sequence; the null ackRequired
         * lets the subclass table decide the direction.
         */
        public static FunDoPkt wrap(byte[] param) {
            return createFromParts(false, true, false, null, param, null, null);
        }

        /**
         * The explicit ackRequired keeps the packet a request whatever the subclass table says.
         */
        public static FunDoPkt wrapWithFlag(byte[] param, boolean ackRequired) {
            return createFromParts(false, true, false, null, param, Boolean.valueOf(ackRequired), null);
        }
    }

    /**
     * Stricter than the decoding constructor: it also requires version 0, bit 0x80 of the flag
     * byte clear, frameLength equal to payloadLength + 5 and a registered type. Any exception,
     * such as from null or short data, yields false; the checksum is not checked.
     */
    public static boolean isValid(byte[] data) {
        try {
            FunDoPkt p = new FunDoPkt(data);
            if (p.version != 0) return false;
            if ((data[1] & 0x80) != 0) return false;
            if (p.getFrameLength() != p.getPayloadLength() + SUB_HEADER_LEN) {
                return false;
            }
            return PktFactory.classByType.get(p.type) != null;
        } catch (Throwable ignore) {
            return false;
        }
    }
}

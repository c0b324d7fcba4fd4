/*
 * Defines the type-1 command packet. Command ids 0x10 to 0x1E are paired: each even id accepts
 * itself and the next odd id, and the odd ids are the ones marked as expecting a response. Both
 * lookups key on getCommandId() and read static tables built once when the class initializes. The
 * nested FramePacket separately builds and parses a raw frame made of a two-byte header around a
 * command byte and an optional payload.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import lib.collection.IntKeyedMap;
import com.valbelia.bluetooth.pkt.Packet;

public class CmdPacket1 extends FunDoPkt {

    public static final int CMD_1 = 0x01;
    public static final int CMD_16 = 0x10;
    public static final int CMD_17 = 0x11;
    public static final int CMD_18 = 0x12;
    public static final int CMD_19 = 0x13;
    public static final int CMD_20 = 0x14;
    public static final int CMD_21 = 0x15;
    public static final int CMD_22 = 0x16;
    public static final int CMD_23 = 0x17;
    public static final int CMD_24 = 0x18;
    public static final int CMD_25 = 0x19;
    public static final int CMD_26 = 0x1A;
    public static final int CMD_27 = 0x1B;
    public static final int CMD_28 = 0x1C;
    public static final int CMD_29 = 0x1D;
    public static final int CMD_30 = 0x1E;

    protected CmdPacket1(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }

    public CmdPacket1(byte[] data) {
        super(data);
    }

    public static FunDoPktBuilder newBuilder() {
        // Presets type 1 on the builder; the caller sets the command id and payload.
        return new FunDoPktBuilder().setType(1);
    }

    @Override
    protected boolean expectsResponse() {
        // Ids missing from the table, including every even id and CMD_30, take the false fallback;
        // e.g. CMD_21 (0x15) yields true and CMD_20 yields false.
        return booleanFlags.get(getCommandId(), Boolean.valueOf(false));
    }

    private static final IntKeyedMap<Boolean> booleanFlags = new IntKeyedMap<Boolean>() {{
        put(CMD_17, true);
        put(CMD_19, true);
        put(CMD_21, true);
        put(CMD_23, true);
        put(CMD_25, true);
        put(CMD_27, true);
        put(CMD_29, true);
    }};

    @Override
    protected int[] getAcceptedCommands() {
        // E.g. a packet with CMD_24 accepts {0x18, 0x19}, and CMD_30 accepts only itself; CMD_1
        // and the odd ids are not keys here.
        return intArrayByCmd.get(getCommandId());
    }
    private static final IntKeyedMap<int[]> intArrayByCmd = new IntKeyedMap<int[]>() {{
        put(CMD_16, new int[] {CMD_16, CMD_17});
        put(CMD_18, new int[] {CMD_18, CMD_19});
        put(CMD_20, new int[] {CMD_20, CMD_21});
        put(CMD_22, new int[] {CMD_22, CMD_23});
        put(CMD_24, new int[] {CMD_24, CMD_25});
        put(CMD_26, new int[] {CMD_26, CMD_27});
        put(CMD_28, new int[] {CMD_28, CMD_29});
        put(CMD_30, new int[] {CMD_30});
    }};


    public static class FramePacket extends Packet {
        public static final int HEADER_LENGTH = 2;
        public static final byte HEADER = (byte) 0b10101011;

        private int command;
        private byte[] payload;

        public FramePacket(int command, byte[] payload) {
            this.command = command;
            this.payload = payload;

            int payloadLength = payload == null ? 0 : payload.length;

            // The frame is header, then command, then payload: command 0x10 with payload {0x05}
            // gives the 3-byte chunk {HEADER, 0x10, 0x05}, and a null payload gives just the 2
            // header bytes.
            byte[] chunk = new byte[HEADER_LENGTH + payloadLength];
            chunk[0] = HEADER;
            // Only the low 8 bits of command are kept, so 0x110 and 0x10 encode the same.
            chunk[1] = (byte) command;

            if (payload != null) {
                System.arraycopy(payload, 0, chunk, HEADER_LENGTH, payload.length);
            }

            // Stores the encoded frame in chunks, whereas the parsing constructor passes the raw
            // data to the Packet constructor.
            chunks.add(chunk);
        }

        public FramePacket(byte[] chunk) {
            super(chunk);

            // Rejects data too short for the header, or not starting with the marker byte, before
            // any field is read.
            if (chunk.length < HEADER_LENGTH || chunk[0] != HEADER) {
                throw new RuntimeException("invalid Pkt data");
            }

            // Masked to read the command unsigned, so a byte of 0xC0 yields 192 rather than -64.
            command = chunk[1] & 0xff;
            payload = new byte[chunk.length - HEADER_LENGTH];
            System.arraycopy(chunk, HEADER_LENGTH, payload, 0, payload.length);
        }
    }

}

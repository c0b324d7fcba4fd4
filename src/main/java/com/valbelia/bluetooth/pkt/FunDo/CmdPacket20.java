/*
 * Builds type-20 packets that wrap a structured payload inside an outer command. buildExtended
 * packs a type, a command id and optional counters into a fixed layout under CmdPacket1.CMD_1
 * (value 1), and buildFromRange frames a byte slice with its length and checksum under command 3.
 * The shorter build methods pass nulls, or derive the offset and length, and end in one of these
 * two. Odd command ids pair with the next even id, and only ids 2, 4 and 6 expect a response.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import lib.collection.IntKeyedMap;
import com.valbelia.bluetooth.utils.BinaryUtils;
import com.valbelia.bluetooth.utils.Checksum;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CmdPacket20 extends FunDoPkt {

    public static final int CMD_20 = 20;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;
    public static final int MODE_7 = 7;
    public static final int MODE_8 = 8;


    protected CmdPacket20(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }

    public CmdPacket20(byte[] data) {
        super(data);
    }

    public static FunDoPkt buildSimple(int type, int commandId) {
        return buildWithValues(type, commandId, null, null, null, null);
    }

    public static FunDoPkt buildWithValues(int type, int commandId, Long min, Integer max, Integer val, Long sec) {
        return buildExtended(type, commandId, min, max, val, sec, null);
    }

    /**
     * Layout: byte 0 is type, bytes 1-4 commandId, 5-8 min, 9 max, 10-12 val, 13-16 sec and 17-20
     * cals; any field that falls inside the chosen length but was not given is written as zero.
     */
    public static FunDoPkt buildExtended(int type, int commandId, Long min, Integer max, Integer val, Long sec, Long cals) {
        // 5 bytes base, 9 with min; 17 when any of max/val/sec is given, 21 with cals as well
        int len;
        if (max == null && val == null && sec == null) {
            len = min != null ? 9 : 5;
        } else {
            // cals alone never widens the payload: when max, val and sec are all null it is
            // dropped, so passing only cals gives the 5-byte form.
            len = cals != null ? 21 : 17;
        }

        byte[] b = new byte[len];

        if (len >= 21) {
            BinaryUtils.BinaryCodec.putUInt32(b, 17, cals != null ? cals : 0L);
        }
        if (len >= 17) {
            BinaryUtils.BinaryCodec.putUInt32(b, 13, sec != null ? sec : 0L);
            BinaryUtils.BinaryCodec.putInt24(b, 10, val != null ? val : 0);
            b[9] = (byte) (max != null ? max : 0);
        }
        if (len >= 9) {
            BinaryUtils.BinaryCodec.putUInt32(b, 5, min != null ? min : 0L);
        }

        // Type and command id are written for every length, so even the 5-byte form from
        // buildSimple carries both.
        BinaryUtils.BinaryCodec.putInt32(b, 1, commandId);
        b[0] = (byte)type;

        return newBuilder().setCommandId(CmdPacket1.CMD_1).setPayload(b).build();
    }

    public static FunDoPkt buildFromBytes(int type, int commandId, byte[] chunk) {
        return buildFromOffset(type, commandId, chunk, 0);
    }

    public static FunDoPkt buildFromOffset(int type, int commandId, byte[] chunk, int offset) {
        // Takes the rest of the array from offset onward; e.g. a 10-byte chunk at offset 4 frames
        // 6 bytes.
        return buildFromRange(type, commandId, chunk, offset, chunk.length - offset);
    }

    public static FunDoPkt buildFromRange(int type, int commandId, byte[] chunk, int offset, int len) {
        // Eight header bytes hold four 16-bit fields (type, commandId, slice length, and a
        // checksum over just that slice), followed by the copied slice.
        byte[] packet = new byte[8 + len];

        BinaryUtils.BinaryCodec.putInt16(packet, 0, type);
        BinaryUtils.BinaryCodec.putInt16(packet, 2, commandId);
        BinaryUtils.BinaryCodec.putInt16(packet, 4, len);
        BinaryUtils.BinaryCodec.putInt16(packet, 6, Checksum.calculate(chunk, offset, len));

        System.arraycopy(chunk, offset, packet, 8, len);
        return newBuilder().setCommandId(3).setPayload(packet).build();
    }

    public static FunDoPktBuilder newBuilder() {
        return new FunDoPktBuilder().setType(20);
    }

    @Override
    protected boolean expectsResponse() {
        return booleanFlags.get(getCommandId(), Boolean.valueOf(false));
    }

    private static final IntKeyedMap<Boolean> booleanFlags = new IntKeyedMap<Boolean>() {{
        put(2, true);
        put(4, true);
        put(6, true);
    }};

    @Override
    protected int[] getAcceptedCommands() {
        // Command 1, used by buildExtended, accepts {1, 2}; command 3, used by buildFromRange,
        // accepts {3, 4}; command 5 accepts {5, 6}.
        return intArrayByCmd.get(getCommandId());
    }
    private static final IntKeyedMap<int[]> intArrayByCmd = new IntKeyedMap<int[]>() {{
        put(1, new int[] {1, 2});
        put(3, new int[] {3, 4});
        put(5, new int[] {5, 6});
    }};

    /**
     * SOURCE retention means this marker cannot be read through reflection at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Internal {
    }
}

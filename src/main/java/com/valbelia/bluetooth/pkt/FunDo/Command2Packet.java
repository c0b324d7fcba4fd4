/*
 * Sets the reply rules for packets whose builder sets type 0x02. Most requests accept only a reply
 * with their own command id, and a few also accept one follow-up id. Those follow-up ids, 0x2F,
 * 0x38, 0x3A and 0x3D, are the ones flagged in BOOLEAN_FLAGS. matchesReply first defers to the
 * inherited check and then adds one exception for a 0x27 request.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.collection.SparseArrayCompat;
import com.valbelia.bluetooth.utils.Log;

public class Command2Packet extends FunDoPkt {

    public static final int SUB_CODE_1 = 0x01;
    public static final int SUB_CODE_32 = 0x20;
    public static final int SUB_CODE_33 = 0x21;
    public static final int SUB_CODE_34 = 0x22;
    public static final int SUB_CODE_35 = 0x23;
    public static final int SUB_CODE_36 = 0x24;
    public static final int SUB_CODE_37 = 0x25;
    public static final int SUB_CODE_38 = 0x26;
    public static final int SUB_CODE_39 = 0x27;
    public static final int SUB_CODE_40 = 0x28;
    public static final int SUB_CODE_41 = 0x29;
    public static final int SUB_CODE_44 = 0x2c;
    public static final int SUB_CODE_45 = 0x2d;
    public static final int SUB_CODE_46 = 0x2e;
    public static final int SUB_CODE_47 = 0x2f;
    public static final int SUB_CODE_48 = 0x30;
    public static final int SUB_CODE_49 = 0x31;
    public static final int SUB_CODE_50 = 0x32;
    public static final int SUB_CODE_51 = 0x33;
    public static final int SUB_CODE_55 = 0x37;
    public static final int SUB_CODE_56 = 0x38;
    public static final int SUB_CODE_57 = 0x39;
    public static final int SUB_CODE_58 = 0x3a;
    public static final int SUB_CODE_59 = 0x3b;
    public static final int SUB_CODE_61 = 0x3d;
    public static final int COMMAND_CODE = 0x02;

    /**
     * command ids flagged for expectsResponse(); absent ids count as false
     */
    private static final SparseArrayCompat<Boolean> BOOLEAN_FLAGS = new SparseArrayCompat<Boolean>();
    
    static {

        // Only these four ids make expectsResponse return true; each is the second entry of a list
        // in RESPONSE_CODES.
        BOOLEAN_FLAGS.put(SUB_CODE_47, true);

        BOOLEAN_FLAGS.put(SUB_CODE_56, true);

        BOOLEAN_FLAGS.put(SUB_CODE_58, true);

        BOOLEAN_FLAGS.put(SUB_CODE_61, true);

    }

    /**
     * reply command ids accepted for each request command id
     */
    private static final SparseArrayCompat<int[]> RESPONSE_CODES = new SparseArrayCompat<int[]>() {{

        put(SUB_CODE_1, new int[] { SUB_CODE_1 });

        put(SUB_CODE_32, new int[] { SUB_CODE_32 });

        put(SUB_CODE_33, new int[] { SUB_CODE_33 });

        put(SUB_CODE_34, new int[] { SUB_CODE_34 });

        put(SUB_CODE_35, new int[] { SUB_CODE_35 });

        put(SUB_CODE_36, new int[] { SUB_CODE_36 });

        put(SUB_CODE_37, new int[] { SUB_CODE_37 });

        put(SUB_CODE_38, new int[] { SUB_CODE_38 });

        put(SUB_CODE_39, new int[] { SUB_CODE_39 });

        put(SUB_CODE_40, new int[] { SUB_CODE_40 });

        put(SUB_CODE_41, new int[] { SUB_CODE_41 });

        // 0x2C accepts 0x2C or 0x2D, and 0x2D is also a request key of its own that accepts only
        // itself.
        put(SUB_CODE_44, new int[] { SUB_CODE_44, SUB_CODE_45 });

        put(SUB_CODE_45, new int[] { SUB_CODE_45 });

        put(SUB_CODE_46, new int[] { SUB_CODE_46, SUB_CODE_47 });

        put(SUB_CODE_48, new int[] { SUB_CODE_48 });

        put(SUB_CODE_49, new int[] { SUB_CODE_49 });

        put(SUB_CODE_50, new int[] { SUB_CODE_50 });

        put(SUB_CODE_51, new int[] { SUB_CODE_51 });

        put(SUB_CODE_55, new int[] { SUB_CODE_55, SUB_CODE_56 });

        put(SUB_CODE_57, new int[] { SUB_CODE_57, SUB_CODE_58 });

        // A 0x3B request pairs with 0x3D, skipping 0x3C, for which no constant exists here.
        put(SUB_CODE_59, new int[] { SUB_CODE_59, SUB_CODE_61 });

    }};
    
    protected Command2Packet(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }

    public Command2Packet(byte[] device_packet) {
        super(device_packet);
    }

    public static FunDoPktBuilder newBuilder() {
        return new FunDoPktBuilder().setType(COMMAND_CODE);
    }

    @Override
    protected boolean expectsResponse() {
        return BOOLEAN_FLAGS.get(getCommandId(), false);
    }

    @Override
    protected boolean matchesReply(FunDoPkt pktReply) {
        // The inherited check runs first, so the exception below can only widen the result and
        // never rejects a reply the parent accepts.
        boolean match = super.matchesReply(pktReply);
        // a reply 0x25 to request 0x27 is accepted as well, with a warning
        if (!match && getCommandId() == Command2Packet.SUB_CODE_39) {
            if (pktReply.getCommandId() == Command2Packet.SUB_CODE_37) {
                Log.w(Command2Packet.class.getSimpleName(), String.format(
                        "note: device response 0x%02X for 0x%02X 0x%02X", pktReply.getCommandId(), Command2Packet.COMMAND_CODE, getCommandId()));
                match = true;
            }
        }
        return match;
    }

    @Override
    protected int[] getAcceptedCommands() {
        // Ids with no entry, such as the follow-ups 0x2F or 0x3D, yield null.
        return RESPONSE_CODES.get(getCommandId());
    }
}

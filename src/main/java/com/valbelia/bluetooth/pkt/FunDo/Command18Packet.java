/*
 * Supplies the reply rules, keyed by command id, for packets whose builder sets type 0x12.
 * Requests 0x01, 0x06, 0x08 and 0x0A each accept their own id plus one or two follow-up ids.
 * Exactly those follow-up ids, 0x02, 0x04, 0x07, 0x09 and 0x0B, are flagged in BOOLEAN_FLAGS.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.collection.SparseArrayCompat;

public class Command18Packet extends FunDoPkt {

    public static final int SUB_CODE_1 = 0x01;
    public static final int SUB_CODE_2 = 0x02;
    public static final int SUB_CODE_3 = 0x03;
    public static final int SUB_CODE_4 = 0x04;
    public static final int SUB_CODE_5 = 0x05;
    public static final int SUB_CODE_6 = 0x06;
    public static final int SUB_CODE_7 = 0x07;
    public static final int SUB_CODE_8 = 0x08;
    public static final int SUB_CODE_9 = 0x09;
    public static final int SUB_CODE_10 = 0x0a;
    public static final int SUB_CODE_11 = 0x0b;
    public static final int COMMAND_CODE = 0x12;

    /**
     * command ids flagged for expectsResponse(); absent ids count as false
     */
    private static final SparseArrayCompat<Boolean> BOOLEAN_FLAGS = new SparseArrayCompat<Boolean>();
    
    static {

        // Each flagged id is listed as a reply in RESPONSE_CODES, never as a request key.
        BOOLEAN_FLAGS.put(SUB_CODE_2, true);

        BOOLEAN_FLAGS.put(SUB_CODE_4, true);

        BOOLEAN_FLAGS.put(SUB_CODE_7, true);

        BOOLEAN_FLAGS.put(SUB_CODE_9, true);

        BOOLEAN_FLAGS.put(SUB_CODE_11, true);

    }

    /**
     * reply command ids accepted for each request command id
     */
    private static final SparseArrayCompat<int[]> RESPONSE_CODES = new SparseArrayCompat<int[]>() {{

        // A 0x01 request takes 0x01, 0x02 or 0x04 as reply; it is the only request here with two
        // follow-up ids.
        put(SUB_CODE_1, new int[] { SUB_CODE_1, SUB_CODE_2, SUB_CODE_4 });

        put(SUB_CODE_6, new int[] { SUB_CODE_6, SUB_CODE_7 });

        put(SUB_CODE_8, new int[] { SUB_CODE_8, SUB_CODE_9 });

        put(SUB_CODE_10, new int[] { SUB_CODE_10, SUB_CODE_11 });

    }};
    
    protected Command18Packet(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }

    public Command18Packet(byte[] device_packet) {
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
    protected int[] getAcceptedCommands() {
        // Ids 0x02 to 0x05, 0x07, 0x09 and 0x0B have no entry and get null.
        return RESPONSE_CODES.get(getCommandId());
    }
}

/*
 * Gives the reply rules for packets whose builder sets type 0x03. Requests 0x30 and 0x37 accept
 * only themselves, while 0x31, 0x33 and 0x35 each also accept the next id up. Those next ids,
 * 0x32, 0x34 and 0x36, are the only ones flagged as expecting a response.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.collection.SparseArrayCompat;

public class Command3Packet extends FunDoPkt {

    public static final int SUB_CODE_48 = 0x30;
    public static final int SUB_CODE_49 = 0x31;
    public static final int SUB_CODE_50 = 0x32;
    public static final int SUB_CODE_51 = 0x33;
    public static final int SUB_CODE_52 = 0x34;
    public static final int SUB_CODE_53 = 0x35;
    public static final int SUB_CODE_54 = 0x36;
    public static final int SUB_CODE_55 = 0x37;
    public static final int COMMAND_CODE = 0x03;

    /**
     * command ids flagged for expectsResponse(); absent ids count as false
     */
    private static final SparseArrayCompat<Boolean> BOOLEAN_FLAGS = new SparseArrayCompat<Boolean>();
    
    static {

        // Each flagged id is the follow-up reply of a request one below it; for example, 0x32
        // answers 0x31.
        BOOLEAN_FLAGS.put(SUB_CODE_50, true);

        BOOLEAN_FLAGS.put(SUB_CODE_52, true);

        BOOLEAN_FLAGS.put(SUB_CODE_54, true);

    }

    /**
     * reply command ids accepted for each request command id
     */
    private static final SparseArrayCompat<int[]> RESPONSE_CODES = new SparseArrayCompat<int[]>() {{

        put(SUB_CODE_48, new int[] { SUB_CODE_48 });

        put(SUB_CODE_49, new int[] { SUB_CODE_49, SUB_CODE_50 });

        put(SUB_CODE_51, new int[] { SUB_CODE_51, SUB_CODE_52 });

        put(SUB_CODE_53, new int[] { SUB_CODE_53, SUB_CODE_54 });

        put(SUB_CODE_55, new int[] { SUB_CODE_55 });

    }};
    
    protected Command3Packet(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }

    public Command3Packet(byte[] device_packet) {
        super(device_packet);
    }

    public static FunDoPktBuilder newBuilder() {
        return new FunDoPktBuilder().setType(COMMAND_CODE);
    }

    @Override
    protected boolean expectsResponse() {
        // Request ids such as 0x30 or 0x31 are absent from BOOLEAN_FLAGS and give false.
        return BOOLEAN_FLAGS.get(getCommandId(), false);
    }

    @Override
    protected int[] getAcceptedCommands() {
        // The reply-only ids 0x32, 0x34 and 0x36 have no entry of their own and return null.
        return RESPONSE_CODES.get(getCommandId());
    }
}

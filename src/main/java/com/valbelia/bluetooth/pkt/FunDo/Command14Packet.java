/*
 * Keeps the reply rules for packets whose builder sets type 0x0E. Requests 0xE0 and 0xE1 accept
 * only a reply with the same command id, and no command id expects a response because
 * BOOLEAN_FLAGS is left empty.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.collection.SparseArrayCompat;

public class Command14Packet extends FunDoPkt {

    public static final int SUB_CODE_224 = 0xE0;
    public static final int SUB_CODE_225 = 0xE1;
    public static final int COMMAND_CODE = 0x0E;

    /**
     * command ids flagged for expectsResponse(); absent ids count as false
     */
    private static final SparseArrayCompat<Boolean> BOOLEAN_FLAGS = new SparseArrayCompat<Boolean>();

    /**
     * reply command ids accepted for each request command id
     */
    private static final SparseArrayCompat<int[]> RESPONSE_CODES = new SparseArrayCompat<int[]>() {{

        put(SUB_CODE_224, new int[] { SUB_CODE_224 });

        put(SUB_CODE_225, new int[] { SUB_CODE_225 });

    }};
    
    protected Command14Packet(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }

    public Command14Packet(byte[] device_packet) {
        super(device_packet);
    }

    public static FunDoPktBuilder newBuilder() {
        return new FunDoPktBuilder().setType(COMMAND_CODE);
    }

    @Override
    protected boolean expectsResponse() {
        // BOOLEAN_FLAGS has no entries, so this is false for every command id.
        return BOOLEAN_FLAGS.get(getCommandId(), false);
    }

    @Override
    protected int[] getAcceptedCommands() {
        // Any id other than 0xE0 and 0xE1 gets null, which is what SparseArrayCompat.get returns
        // for a missing key.
        return RESPONSE_CODES.get(getCommandId());
    }
}

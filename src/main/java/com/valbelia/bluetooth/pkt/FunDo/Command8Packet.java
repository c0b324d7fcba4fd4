/*
 * Handles packets whose builder sets type 0x08. A 0x80 request accepts 0x80 or 0x81 as reply, and
 * only 0x81 is flagged as expecting a response.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.collection.SparseArrayCompat;

public class Command8Packet extends FunDoPkt {

    public static final int SUB_CODE_128 = 0x80;
    public static final int SUB_CODE_129 = 0x81;
    public static final int COMMAND_CODE = 0x08;

    /**
     * command ids flagged for expectsResponse(); absent ids count as false
     */
    private static final SparseArrayCompat<Boolean> BOOLEAN_FLAGS = new SparseArrayCompat<Boolean>();
    
    static {

        BOOLEAN_FLAGS.put(SUB_CODE_129, true);

    }

    /**
     * reply command ids accepted for each request command id
     */
    private static final SparseArrayCompat<int[]> RESPONSE_CODES = new SparseArrayCompat<int[]>() {{

        put(SUB_CODE_128, new int[] { SUB_CODE_128, SUB_CODE_129 });

    }};
    
    protected Command8Packet(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }

    public Command8Packet(byte[] device_packet) {
        super(device_packet);
    }

    public static FunDoPktBuilder newBuilder() {
        // Only the type is set here; the command id and the other fields are set on the returned
        // builder by the caller.
        return new FunDoPktBuilder().setType(COMMAND_CODE);
    }

    @Override
    protected boolean expectsResponse() {
        // True only for 0x81; 0x80 and any other id are absent and give false.
        return BOOLEAN_FLAGS.get(getCommandId(), false);
    }

    @Override
    protected int[] getAcceptedCommands() {
        // Returns null for 0x81 and for any id other than 0x80.
        return RESPONSE_CODES.get(getCommandId());
    }
}

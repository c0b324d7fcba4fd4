/*
 * Keeps the reply rules for packets whose builder sets type 0x06. Requests 0x60, 0x64 and 0x65
 * accept only a reply with the same command id. BOOLEAN_FLAGS stays empty, so no id expects a
 * response.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.collection.SparseArrayCompat;

public class Command6Packet extends FunDoPkt {

    public static final int SUB_CODE_96 = 0x60;
    public static final int SUB_CODE_100 = 0x64;
    public static final int SUB_CODE_101 = 0x65;
    public static final int SUB_CODE_102 = 0x66;
    public static final int COMMAND_CODE = 0x06;

    /**
     * command ids flagged for expectsResponse(); absent ids count as false
     */
    private static final SparseArrayCompat<Boolean> BOOLEAN_FLAGS = new SparseArrayCompat<Boolean>();

    /**
     * reply command ids accepted for each request command id
     */
    private static final SparseArrayCompat<int[]> RESPONSE_CODES = new SparseArrayCompat<int[]>() {{

        put(SUB_CODE_96, new int[] { SUB_CODE_96 });

        put(SUB_CODE_100, new int[] { SUB_CODE_100 });

        put(SUB_CODE_101, new int[] { SUB_CODE_101 });

    }};
    
    protected Command6Packet(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }

    public Command6Packet(byte[] device_packet) {
        super(device_packet);
    }

    public static FunDoPktBuilder newBuilder() {
        return new FunDoPktBuilder().setType(COMMAND_CODE);
    }

    @Override
    protected boolean expectsResponse() {
        // Always false, because nothing is ever put into BOOLEAN_FLAGS.
        return BOOLEAN_FLAGS.get(getCommandId(), false);
    }

    @Override
    protected int[] getAcceptedCommands() {
        // 0x66 has a constant but no entry, so it, like any unknown id, returns null.
        return RESPONSE_CODES.get(getCommandId());
    }
}

/*
 * Handles packets whose builder sets type 0x07. A 0x70 request accepts 0x70 or 0x71 as reply, and
 * only 0x71 is flagged as expecting a response. 0x70 also carries a default expiry of ten seconds.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.collection.SparseArrayCompat;

public class Command7Packet extends FunDoPkt {

    public static final int SUB_CODE_112 = 0x70;
    public static final int SUB_CODE_113 = 0x71;
    public static final int COMMAND_CODE = 0x07;

    /**
     * command ids flagged for expectsResponse(); absent ids count as false
     */
    private static final SparseArrayCompat<Boolean> BOOLEAN_FLAGS = new SparseArrayCompat<Boolean>();
    
    static {

        BOOLEAN_FLAGS.put(SUB_CODE_113, true);

    }

    /**
     * reply command ids accepted for each request command id
     */
    private static final SparseArrayCompat<int[]> RESPONSE_CODES = new SparseArrayCompat<int[]>() {{

        put(SUB_CODE_112, new int[] { SUB_CODE_112, SUB_CODE_113 });

    }};

    /**
     * default expiry per command id
     */
    private static final SparseArrayCompat<Long> TIMEOUT_MS = new SparseArrayCompat<Long>();

    static {

        // 10 * 1000L is 10000 ms; the L suffix makes the product a long, so it boxes to the Long
        // that the table holds.
        TIMEOUT_MS.put(SUB_CODE_112, 10 * 1000L);

    }
    
    protected Command7Packet(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }

    public Command7Packet(byte[] device_packet) {
        super(device_packet);
    }

    public static FunDoPktBuilder newBuilder() {
        return new FunDoPktBuilder().setType(COMMAND_CODE);
    }

    @Override
    protected Long defaultExpiry(int commandId) {
        // Uses the id passed in rather than this packet's own; ids without an entry, including
        // 0x71, give null.
        return TIMEOUT_MS.get(commandId);
    }

    @Override
    protected boolean expectsResponse() {
        return BOOLEAN_FLAGS.get(getCommandId(), false);
    }

    @Override
    protected int[] getAcceptedCommands() {
        // Only 0x70 has a list; 0x71 and any other id return null.
        return RESPONSE_CODES.get(getCommandId());
    }
}

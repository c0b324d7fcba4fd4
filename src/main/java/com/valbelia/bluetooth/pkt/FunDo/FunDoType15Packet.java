/*
 * Type-15 member of the FunDoPkt family whose two per-command lookups come from static tables.
 * expectsResponse is false for every command because flagTable is empty, and getAcceptedCommands
 * has an entry only for command 240. newBuilder returns a FunDoPktBuilder with type 15 already
 * set.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.collection.SparseArrayCompat;

public class FunDoType15Packet extends FunDoPkt {
    public static final int CODE_240 = 240, CODE_15 = 15;
    /**
     * Empty anonymous subclass, so get always falls back to false.
     */
    private static final SparseArrayCompat<Boolean> flagTable = new SparseArrayCompat<Boolean>() {
    };

    private static final SparseArrayCompat<int[]> rangeTable = new SparseArrayCompat<int[]>() {{
        put(CODE_240, new int[]{CODE_240});
    }};

    protected FunDoType15Packet(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }

    public FunDoType15Packet(byte[] frameBytes) {
        super(frameBytes);
    }

    @Override
    protected boolean expectsResponse() {
        return flagTable.get(getCommandId(), false);
    }

    @Override
    protected int[] getAcceptedCommands() {
        // Returns {240} for command 240 and null for any other command.
        return rangeTable.get(getCommandId());
    }

    public static FunDoPkt.FunDoPktBuilder newBuilder() {
        return new FunDoPkt.FunDoPktBuilder().setType(FunDoType15Packet.CODE_15);
    }
}

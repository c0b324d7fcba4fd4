/*
 * Type-21 packet with two commands. expectsResponse is true only for command 2, and
 * getAcceptedCommands gives {1, 2} for command 1 and null for every other id, 2 included.
 * newBuilder presets type 21 on a FunDoPktBuilder.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.collection.SparseArrayCompat;

public class FunDoType21Packet extends FunDoPkt {
    public static final int TYPE_21 = 21;
    public static final int SUB_1 = 1;
    public static final int SUB_2 = 2;

    private static final SparseArrayCompat<Boolean> flagTable = new SparseArrayCompat<Boolean>() {
        {
            put(SUB_2, true);
        }
    };

    private static final SparseArrayCompat<int[]> indexTable = new SparseArrayCompat<int[]>() {
        {
            // Command 2 appears here only as the partner of 1; it has no key of its own.
            put(SUB_1, new int[]{SUB_1, SUB_2});
        }
    };

    protected FunDoType21Packet(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }

    public FunDoType21Packet(byte[] frameBytes) {
        super(frameBytes);
    }

    @Override
    protected boolean expectsResponse() {
        return flagTable.get(getCommandId(), Boolean.valueOf(false));
    }

    @Override
    protected int[] getAcceptedCommands() {
        return FunDoType21Packet.indexTable.get(getCommandId());
    }

    public static FunDoPktBuilder newBuilder() {
        return new FunDoPktBuilder().setType(TYPE_21);
    }
}

/*
 * Type-17 packet whose per-command behaviour comes from two static lookup tables keyed by command
 * id; newBuilder returns a FunDoPktBuilder with type 17 set.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.collection.SparseArrayCompat;

public class FunDoType17Packet extends FunDoPkt {
    public static final int TYPE_17 = 17;
    public static final int SUB_1 = 1;
    public static final int SUB_2 = 2;
    public static final int SUB_3 = 3;
    public static final int SUB_4 = 4;
    public static final int SUB_5 = 5;
    public static final int SUB_6 = 6;
    public static final int SUB_7 = 7;
    public static final int SUB_8 = 8;
    public static final int SUB_9 = 9;
    public static final int SUB_10 = 10;

    /**
     * Commands 2 to 5 and 10 return true from expectsResponse, while 1 and 6 to 9 take the false
     * default passed at the get call.
     */
    private static final SparseArrayCompat<Boolean> flagTable = new SparseArrayCompat<Boolean>() {
        {
            put(SUB_2, true);
            put(SUB_3, true);
            put(SUB_4, true);
            put(SUB_5, true);
            put(SUB_10, true);
        }
    };

    /**
     * Only commands 1 and 9 have entries, and 9 lists itself and 10. Ids 2 to 8 and 10 get null
     * from getAcceptedCommands; 10 appears here only as a value.
     */
    private static final SparseArrayCompat<int[]> indexTable = new SparseArrayCompat<int[]>() {
        {
            put(SUB_1, new int[]{SUB_1});
            put(SUB_9, new int[]{SUB_9, SUB_10});
        }
    };

    protected FunDoType17Packet(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }

    public FunDoType17Packet(byte[] frameBytes) {
        super(frameBytes);
    }

    @Override
    protected boolean expectsResponse() {
        // Boolean.valueOf(false) is the same boxed default that the other packet types pass as a
        // plain false.
        return flagTable.get(getCommandId(), Boolean.valueOf(false));
    }

    @Override
    protected int[] getAcceptedCommands() {
        return FunDoType17Packet.indexTable.get(getCommandId());
    }

    public static FunDoPktBuilder newBuilder() {
        return new FunDoPktBuilder().setType(TYPE_17);
    }
}

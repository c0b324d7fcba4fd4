/*
 * Type-19 packet that adds a per-command default expiry to the usual two lookup tables, all keyed
 * by command id. The tables fit together: the eleven keys of timeoutTable are exactly the keys of
 * indexTable, and each key of flagTable is the second element of one two-element indexTable entry.
 * newBuilder presets type 19.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.collection.SparseArrayCompat;

public class FunDoType19Packet extends FunDoPkt {
    public static final int TYPE_19 = 19;
    public static final int SUB_0 = 0;
    public static final int SUB_1 = 1;
    public static final int SUB_2 = 2;
    public static final int SUB_3 = 3;
    public static final int SUB_4 = 4;
    public static final int SUB_5 = 5;
    public static final int SUB_6 = 6;
    public static final int SUB_7 = 7;
    public static final int SUB_8 = 8;
    public static final int SUB_9 = 9;
    public static final int SUB_160 = 160;
    public static final int SUB_161 = 161;
    public static final int SUB_162 = 162;
    public static final int SUB_163 = 163;
    public static final int SUB_164 = 164;
    public static final int SUB_165 = 165;
    public static final int SUB_166 = 166;
    public static final int SUB_167 = 167;
    public static final int SUB_168 = 168;
    public static final int SUB_171 = 171;

    /**
     * defaultExpiry returns the listed value for these eleven ids and null for any other, such as
     * the flagged ids 2 or 160.
     */
    private static final SparseArrayCompat<Long> timeoutTable = new SparseArrayCompat<Long>() {
        {
            put(SUB_1, 6000L);
            put(SUB_3, 19000L);
            put(SUB_5, 10000L);
            put(SUB_7, 10000L);
            put(SUB_9, 10000L);
            put(SUB_161, 10000L);
            put(SUB_163, 10000L);
            put(SUB_165, 5000L);
            put(SUB_167, 10000L);
            put(SUB_0, 5000L);
            put(SUB_171, 5000L);
        }
    };

    /**
     * These nine ids return true from expectsResponse; each is a partner listed second in
     * indexTable, and none is a key there.
     */
    private static final SparseArrayCompat<Boolean> flagTable = new SparseArrayCompat<Boolean>() {
        {
            put(SUB_2, true);
            put(SUB_4, true);
            put(SUB_6, true);
            put(SUB_8, true);
            put(SUB_160, true);
            put(SUB_162, true);
            put(SUB_164, true);
            put(SUB_166, true);
            put(SUB_168, true);
        }
    };

    private static final SparseArrayCompat<int[]> indexTable = new SparseArrayCompat<int[]>() {
        {
            // Pairs mostly run n to n+1, but 9 pairs with 160 rather than 10, and 0 and 171 list
            // only themselves.
            put(SUB_1, new int[]{SUB_1, SUB_2});
            put(SUB_3, new int[]{SUB_3, SUB_4});
            put(SUB_5, new int[]{SUB_5, SUB_6});
            put(SUB_7, new int[]{SUB_7, SUB_8});
            put(SUB_9, new int[]{SUB_9, SUB_160});
            put(SUB_161, new int[]{SUB_161, SUB_162});
            put(SUB_163, new int[]{SUB_163, SUB_164});
            put(SUB_165, new int[]{SUB_165, SUB_166});
            put(SUB_167, new int[]{SUB_167, SUB_168});
            put(SUB_0, new int[]{SUB_0});
            put(SUB_171, new int[]{SUB_171});
        }
    };

    protected FunDoType19Packet(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }

    public FunDoType19Packet(byte[] frameBytes) {
        super(frameBytes);
    }

    @Override
    protected boolean expectsResponse() {
        return flagTable.get(getCommandId(), Boolean.valueOf(false));
    }

    @Override
    protected Long defaultExpiry(int commandId) {
        // Looks up the commandId argument rather than getCommandId(), so a caller may ask about
        // any id.
        return FunDoType19Packet.timeoutTable.get(commandId);
    }

    @Override
    protected int[] getAcceptedCommands() {
        return FunDoType19Packet.indexTable.get(getCommandId());
    }

    public static FunDoPktBuilder newBuilder() {
        return new FunDoPktBuilder().setType(TYPE_19);
    }
}

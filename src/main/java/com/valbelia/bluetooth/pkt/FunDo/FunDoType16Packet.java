/*
 * Type-16 packet that answers FunDoPkt's per-command lookups from two static tables keyed by the
 * packet's command id; newBuilder presets type 16.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.collection.SparseArrayCompat;

public class FunDoType16Packet extends FunDoPkt
{
    public static final int TYPE_16 = 16;
    public static final int SUB_1 = 1;
    public static final int SUB_2 = 2;
    public static final int SUB_3 = 3;
    public static final int SUB_4 = 4;
    public static final int SUB_5 = 5;
    /**
     * Commands 3 and 4 return true from expectsResponse, and every other id takes the false
     * default.
     */
    private static final SparseArrayCompat<Boolean> flagTable = new SparseArrayCompat<Boolean>() {
        {
            put(SUB_3, true);
            put(SUB_4, true);
        }
    };
    /**
     * Command 2 lists 2, 3 and 4, and commands 1 and 5 list only themselves. Commands 3 and 4 have
     * no key here, so getAcceptedCommands gives them null.
     */
    private static final SparseArrayCompat<int[]> indexTable = new SparseArrayCompat<int[]>() {
        {
            put(SUB_1, new int[]{SUB_1});
            put(SUB_2, new int[]{SUB_2, SUB_3, SUB_4});
            put(SUB_5, new int[]{SUB_5});
        }
    };

    protected FunDoType16Packet(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }

    public FunDoType16Packet(byte[] frameBytes) {
        super(frameBytes);
    }

    @Override
    protected boolean expectsResponse() {
        return flagTable.get(getCommandId(), false);
    }

    @Override
    protected int[] getAcceptedCommands() {
        return indexTable.get(getCommandId());
    }

    public static FunDoPktBuilder newBuilder() {
        return new FunDoPktBuilder().setType(TYPE_16);
    }
}

/*
 * Type-22 packet that answers per-command lookups from static tables keyed by command id, except
 * that the expiry for command 3 also depends on the payload. newBuilder presets type 22.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.collection.SparseArrayCompat;

public class FunDoType22Packet extends FunDoPkt
{
    public static final int TYPE_22 = 22;
    public static final int SUB_1 = 1;
    public static final int SUB_2 = 2;
    public static final int SUB_3 = 3;
    public static final int SUB_4 = 4;
    public static final int SUB_5 = 5;
    public static final int OPT_0 = 0;
    public static final int OPT_1 = 1;
    public static final int OPT_2 = 2;
    public static final int OPT_3 = 3;
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;

    /**
     * Keys are the lookup values built in defaultExpiry, not plain command ids: 259 is command 3
     * with 1 in bits 8 to 15.
     */
    private static final SparseArrayCompat<Long> timeoutTable = new SparseArrayCompat<Long>() {
        {
            put(1, 5000L);
            put(3, 6000L);
            put(259, 20000L);
        }
    };

    /**
     * Commands 2 and 4 return true from expectsResponse and appear in indexTable as partners of 1
     * and 3; command 5 stands alone.
     */
    private static final SparseArrayCompat<Boolean> flagTable = new SparseArrayCompat<Boolean>() {
        {
            put(SUB_2, true);
            put(SUB_4, true);
        }
    };

    private static final SparseArrayCompat<int[]> indexTable = new SparseArrayCompat<int[]>() {
        {
            put(SUB_1, new int[]{SUB_1, SUB_2});
            put(SUB_3, new int[]{SUB_3, SUB_4});
            put(SUB_5, new int[]{SUB_5});
        }
    };

    protected FunDoType22Packet(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }

    public FunDoType22Packet(byte[] frameBytes) {
        super(frameBytes);
    }

    @Override
    protected boolean expectsResponse() {
        return flagTable.get(getCommandId(), Boolean.valueOf(false));
    }

    @Override
    protected Long defaultExpiry(int commandId) {
        // for command 3 the second payload byte selects the timeout entry
        if (commandId == SUB_3) {
            byte[] params = getPayload();
            // A payload {x, 1} gives lang 1 and key 3 | 1 << 8 = 259, so 20000. A payload shorter
            // than two bytes keeps key 3 and gives 6000. A second byte of 2 gives 515, which has
            // no entry, so null.
            int lang = (params.length >= 2) ? (params[1] & 0xFF) : 0;
            commandId |= lang << 8;
        }
        // Commands other than 1 and 3 have no entry and get null.
        return FunDoType22Packet.timeoutTable.get(commandId);
    }

    @Override
    protected int[] getAcceptedCommands() {
        return FunDoType22Packet.indexTable.get(getCommandId());
    }

    public static FunDoPktBuilder newBuilder() {
        return new FunDoPktBuilder().setType(TYPE_22);
    }
}

/*
 * Type-4 packet covering commands 21 and 64 to 86, answering per-command lookups from three static
 * tables keyed by command id; newBuilder presets type 4. Each id flagged in flagTable is the
 * second element of one two-element indexTable entry, and only command 85 has a default expiry.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.collection.SparseArrayCompat;

public class FunDoType4Packet extends FunDoPkt
{
    public static final int TYPE_4 = 4;

    public static final int SUB_64 = 64;
    public static final int SUB_65 = 65;
    public static final int SUB_66 = 66;
    public static final int SUB_67 = 67;
    public static final int SUB_68 = 68;
    public static final int SUB_69 = 69;
    public static final int SUB_70 = 70;
    public static final int SUB_71 = 71;
    public static final int SUB_72 = 72;
    public static final int SUB_73 = 73;
    public static final int SUB_74 = 74;
    public static final int SUB_75 = 75;
    public static final int SUB_76 = 76;
    public static final int SUB_77 = 77;
    public static final int SUB_78 = 78;
    public static final int SUB_79 = 79;
    public static final int SUB_80 = 80;
    public static final int SUB_81 = 81;
    public static final int SUB_82 = 82;
    public static final int SUB_83 = 83;
    public static final int SUB_84 = 84;
    public static final int SUB_21 = 21;
    public static final int SUB_85 = 85;
    public static final int SUB_86 = 86;

    /**
     * defaultExpiry returns null for every command other than 85.
     */
    private static final SparseArrayCompat<Long> timeoutTable = new SparseArrayCompat<Long>() {
        {
            put(85, 10000L);
        }
    };

    /**
     * 86 is entered as a literal while the other ids use their constants; the lookup behaves the
     * same.
     */
    private static final SparseArrayCompat<Boolean> flagTable = new SparseArrayCompat<Boolean>() {
        {
            put(SUB_65, true);
            put(SUB_67, true);
            put(SUB_69, true);
            put(SUB_80, true);
            put(SUB_82, true);
            put(SUB_84, true);
            put(86, true);
        }
    };

    /**
     * Before 70 the pairs start on even ids (64, 66, 68), and from 79 on they start on odd ids
     * (79, 81, 83, 85). Ids 70 to 78 and 21 list only themselves. Flagged partners such as 65 have
     * no key of their own and get null from getAcceptedCommands.
     */
    private static final SparseArrayCompat<int[]> indexTable = new SparseArrayCompat<int[]>() {
        {
            put(SUB_64, new int[]{SUB_64, SUB_65});
            put(SUB_66, new int[]{SUB_66, SUB_67});
            put(SUB_68, new int[]{SUB_68, SUB_69});
            put(SUB_70, new int[]{SUB_70});
            put(SUB_71, new int[]{SUB_71});
            put(SUB_72, new int[]{SUB_72});
            put(SUB_73, new int[]{SUB_73});
            put(SUB_74, new int[]{SUB_74});
            put(SUB_75, new int[]{SUB_75});
            put(SUB_76, new int[]{SUB_76});
            put(SUB_77, new int[]{SUB_77});
            put(SUB_78, new int[]{SUB_78});
            put(SUB_79, new int[]{SUB_79, SUB_80});
            put(SUB_81, new int[]{SUB_81, SUB_82});
            put(SUB_83, new int[]{SUB_83, SUB_84});
            put(SUB_21, new int[]{SUB_21});
            put(SUB_85, new int[]{SUB_85, SUB_86});
        }
    };

    protected FunDoType4Packet(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }

    public FunDoType4Packet(byte[] frameBytes) {
        super(frameBytes);
    }

    @Override
    protected boolean expectsResponse() {
        return flagTable.get(getCommandId(), Boolean.valueOf(false));
    }

    @Override
    protected Long defaultExpiry(int commandId) {
        // Uses the commandId argument rather than getCommandId().
        return FunDoType4Packet.timeoutTable.get(commandId);
    }

    @Override
    protected int[] getAcceptedCommands() {
        return FunDoType4Packet.indexTable.get(getCommandId());
    }

    public static FunDoPktBuilder newBuilder() {
        return new FunDoPktBuilder().setType(FunDoType4Packet.TYPE_4);
    }
}

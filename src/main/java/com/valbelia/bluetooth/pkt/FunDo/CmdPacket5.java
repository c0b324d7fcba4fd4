/*
 * Defines the type-5 command packet. Only CMD_82 (0x52) expects a response, and only CMD_80 (0x50)
 * has an accepted-command set, which contains just itself.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import lib.collection.IntKeyedMap;

public class CmdPacket5 extends FunDoPkt {

    public static final int CMD_5 = 0x05;
    public static final int CMD_80 = 0x50;
    public static final int CMD_81 = 0x51;
    public static final int CMD_82 = 0x52;

    protected CmdPacket5(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }

    public CmdPacket5(byte[] data) {
        super(data);
    }

    public static FunDoPktBuilder newBuilder() {
        return new FunDoPktBuilder().setType(5);
    }

    @Override
    protected boolean expectsResponse() {
        // Every command other than CMD_82, such as CMD_5 or CMD_81, takes the false fallback.
        return booleanFlags.get(getCommandId(), Boolean.valueOf(false));
    }

    private static final IntKeyedMap<Boolean> booleanFlags = new IntKeyedMap<Boolean>() {{
        put(CMD_82, true);
    }};

    @Override
    protected int[] getAcceptedCommands() {
        // Only CMD_80 is a key in this table.
        return intArrayByCmd.get(getCommandId());
    }
    private static final IntKeyedMap<int[]> intArrayByCmd = new IntKeyedMap<int[]>() {{
        put(CMD_80, new int[] {CMD_80});
    }};
}

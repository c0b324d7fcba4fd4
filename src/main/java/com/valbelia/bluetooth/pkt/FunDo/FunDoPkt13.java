package com.valbelia.bluetooth.pkt.FunDo;

/**
 * Type 0x0D packets. No command has its own reply table: a reply must carry the same command id.
 */
public class FunDoPkt13 extends FunDoPkt {
    public static final int TYPE = 0x0D;

    protected FunDoPkt13(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }

    public FunDoPkt13(byte[] data) {
        super(data);
    }

    public static FunDoPktBuilder newBuilder() {
        return new FunDoPktBuilder().setType(TYPE);
    }
}

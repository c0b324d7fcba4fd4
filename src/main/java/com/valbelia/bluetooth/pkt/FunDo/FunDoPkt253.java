/*
 * Packet subclass for type 0xFD that decides direction and reply matching by command id: without
 * an explicit ackRequired, command 2 is treated as a response and every other command as a request
 * needing acknowledgement.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import util.collection.IntKeyedMap;

public class FunDoPkt253 extends FunDoPkt {
    public static final int TYPE = 0xFD;
    public static final int SUBTYPE_1 = 0x01;
    public static final int SUBTYPE_2 = 0x02;
    private static final IntKeyedMap<Boolean> requiresResponseMap = new IntKeyedMap<>() {{
        put(SUBTYPE_2, true);
    }};
    /**
     * A request with command 1 accepts a reply with command 1 or 2; other ids must match exactly.
     */
    private static final IntKeyedMap<int[]> replyTypesMap = new IntKeyedMap<>() {{
        put(SUBTYPE_1, new int[]{SUBTYPE_1, SUBTYPE_2});
    }};

    protected FunDoPkt253(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }
    public FunDoPkt253(byte[] data) {
        super(data);
    }
    public static FunDoPktBuilder newBuilder() {
        return new FunDoPktBuilder().setType(TYPE);
    }
    @Override
    protected boolean expectsResponse() {
        return requiresResponseMap.get(this.getCommandId(), false);
    }
    @Override
    protected int[] getAcceptedCommands() { return replyTypesMap.get(this.getCommandId()); }
}

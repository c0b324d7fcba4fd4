/*
 * Packet subclass for type 0xFE that decides direction and reply matching by command id: without
 * an explicit ackRequired, command 0xF2 is treated as a response and every other command as a
 * request needing acknowledgement.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import util.collection.IntKeyedMap;

public class FunDoPkt254 extends FunDoPkt {
    public static final int TYPE = 0xFE;
    public static final int SUBTYPE_241 = 0xF1;
    public static final int SUBTYPE_242 = 0xF2;
    private static final IntKeyedMap<Boolean> requiresResponseMap = new IntKeyedMap<>() {{
        put(SUBTYPE_242, true);
    }};
    /**
     * A request with command 0xF1 accepts a reply with 0xF1 or 0xF2; other ids must match exactly.
     */
    private static final IntKeyedMap<int[]> replyTypesMap = new IntKeyedMap<>() {{
        put(SUBTYPE_241, new int[]{SUBTYPE_241, SUBTYPE_242});
    }};

    protected FunDoPkt254(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }
    public FunDoPkt254(byte[] data) {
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

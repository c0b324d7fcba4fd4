/*
 * Packet subclass for type 0xFF that decides direction and reply matching by command id: without
 * an explicit ackRequired, command 1 is treated as a response and every other command as a request
 * needing acknowledgement.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import util.collection.IntKeyedMap;

public class FunDoPkt255 extends FunDoPkt {
    public static final int TYPE = 0xFF;
    public static final int SUBTYPE_0 = 0x00;
    public static final int SUBTYPE_1 = 0x01;
    private static final IntKeyedMap<Boolean> requiresResponseMap = new IntKeyedMap<>() {{
        put(SUBTYPE_1, true);
    }};
    /**
     * A request with command 0 accepts a reply with command 0 or 1; other ids must match exactly.
     */
    private static final IntKeyedMap<int[]> replyTypesMap = new IntKeyedMap<>() {{
        put(SUBTYPE_0, new int[]{SUBTYPE_0, SUBTYPE_1});
    }};

    protected FunDoPkt255(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }
    public FunDoPkt255(byte[] data) {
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

/*
 * Packet subclass for type 0x09 that decides direction and reply matching by command id: without
 * an explicit ackRequired, command 0x91 is treated as a response and every other command as a
 * request needing acknowledgement.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import util.collection.IntKeyedMap;

public class FunDoPkt9 extends FunDoPkt {
    public static final int TYPE = 0x09;
    public static final int SUBTYPE_144 = 0x90;
    public static final int SUBTYPE_145 = 0x91;
    public static final int SUBTYPE_146 = 0x92;
    private static final IntKeyedMap<Boolean> requiresResponseMap = new IntKeyedMap<>() {{
        put(SUBTYPE_145, true);
    }};
    /**
     * A request with command 0x90 accepts a reply with 0x90 or 0x91; 0x92 accepts only 0x92, the
     * same result as having no entry.
     */
    private static final IntKeyedMap<int[]> replyTypesMap = new IntKeyedMap<>() {{
        put(SUBTYPE_144, new int[]{SUBTYPE_144, SUBTYPE_145});
        put(SUBTYPE_146, new int[]{SUBTYPE_146});
    }};

    protected FunDoPkt9(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }
    public FunDoPkt9(byte[] data) {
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

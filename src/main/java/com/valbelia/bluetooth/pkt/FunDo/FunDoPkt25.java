/*
 * Packet subclass for type 0x19 that decides direction and reply matching by command id. When no
 * explicit ackRequired is given, commands 2, 4 and 6 are treated as responses and every other
 * command as a request needing acknowledgement.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import util.collection.IntKeyedMap;

public class FunDoPkt25 extends FunDoPkt {
    public static final int TYPE = 0x19;
    public static final int SUBTYPE_1 = 0x01;
    public static final int SUBTYPE_2 = 0x02;
    public static final int SUBTYPE_3 = 0x03;
    public static final int SUBTYPE_4 = 0x04;
    public static final int SUBTYPE_5 = 0x05;
    public static final int SUBTYPE_6 = 0x06;
    private static final IntKeyedMap<Boolean> requiresResponseMap = new IntKeyedMap<>() {{
        put(SUBTYPE_2, true);
        put(SUBTYPE_4, true);
        put(SUBTYPE_6, true);
    }};
    /**
     * A request with command 1 accepts replies with command 1 or 2, and command 3 accepts 3 or 4;
     * other requests, e.g. command 5, need a reply with the same id.
     */
    private static final IntKeyedMap<int[]> replyTypesMap = new IntKeyedMap<>() {{
        put(SUBTYPE_1, new int[]{SUBTYPE_1, SUBTYPE_2});
        put(SUBTYPE_3, new int[]{SUBTYPE_3, SUBTYPE_4});
    }};

    protected FunDoPkt25(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }
    public FunDoPkt25(byte[] data) {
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

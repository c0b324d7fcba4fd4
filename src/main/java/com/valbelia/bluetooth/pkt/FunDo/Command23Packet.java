/*
 * Pairs two requests with their replies for packets whose builder sets type 0x17. Request 0x01
 * accepts 0x01 or 0x02, and request 0x03 accepts 0x03 or 0x04. Only the reply ids 0x02 and 0x04
 * are flagged as expecting a response.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.collection.SparseArrayCompat;

public class Command23Packet extends FunDoPkt {

    public static final int SUB_CODE_1 = 0x01;
    public static final int SUB_CODE_2 = 0x02;
    public static final int SUB_CODE_3 = 0x03;
    public static final int SUB_CODE_4 = 0x04;
    public static final int COMMAND_CODE = 0x17;

    /**
     * command ids flagged for expectsResponse(); absent ids count as false
     */
    private static final SparseArrayCompat<Boolean> BOOLEAN_FLAGS = new SparseArrayCompat<Boolean>();
    
    static {

        BOOLEAN_FLAGS.put(SUB_CODE_2, true);

        BOOLEAN_FLAGS.put(SUB_CODE_4, true);

    }

    /**
     * reply command ids accepted for each request command id
     */
    private static final SparseArrayCompat<int[]> RESPONSE_CODES = new SparseArrayCompat<int[]>() {{

        put(SUB_CODE_1, new int[] { SUB_CODE_1, SUB_CODE_2 });

        put(SUB_CODE_3, new int[] { SUB_CODE_3, SUB_CODE_4 });

    }};
    
    protected Command23Packet(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }

    public Command23Packet(byte[] device_packet) {
        super(device_packet);
    }

    public static FunDoPktBuilder newBuilder() {
        return new FunDoPktBuilder().setType(COMMAND_CODE);
    }

    @Override
    protected boolean expectsResponse() {
        // Any id other than 0x02 and 0x04 is absent from BOOLEAN_FLAGS and gives false, including
        // the request ids 0x01 and 0x03.
        return BOOLEAN_FLAGS.get(getCommandId(), false);
    }

    @Override
    protected int[] getAcceptedCommands() {
        // 0x02 and 0x04 appear only as replies, so for them, as for any unknown id, this returns
        // null.
        return RESPONSE_CODES.get(getCommandId());
    }
}

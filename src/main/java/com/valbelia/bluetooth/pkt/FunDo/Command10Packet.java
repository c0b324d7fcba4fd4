/*
 * Holds the reply rules for packets whose builder sets type 0x0A. initResponse fixes the response
 * and ack flags for 0xB3, 0xB4 and 0xB5. expectsResponse reads BOOLEAN_FLAGS, and matchesReply
 * checks the reply's type and then its command id against a list in RESPONSE_CODES. For commands
 * 0xA0 and 0xA6, getSubType reads the first payload byte so that matchesReply can use a narrower
 * list keyed by command id and sub-type, falling back to the list for the command id alone.
 */
package com.valbelia.bluetooth.pkt.FunDo;

import androidx.collection.SparseArrayCompat;

public class Command10Packet extends FunDoPkt {

    public static final int CODE_186 = 0xBa;
    /**
     * Sentinel that getSubType returns when there is no sub-type; it is negative, so it cannot
     * clash with a masked payload byte, which lies in 0 to 255.
     */
    public static final int LEVEL_NONE = -65536;
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_6 = 6;
    public static final int LEVEL_7 = 7;
    public static final int LEVEL_8 = 8;
    public static final int MODE_NONE = -65536;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int CODE_160 = 0xA0;
    public static final int CODE_161 = 0xA1;
    public static final int CODE_162 = 0xA2;
    public static final int CODE_163 = 0xA3;
    public static final int CODE_164 = 0xA4;
    public static final int CODE_165 = 0xA5;
    public static final int CODE_166 = 0xA6;
    public static final int CODE_167 = 0xA7;
    public static final int CODE_168 = 0xA8;
    public static final int CODE_169 = 0xA9;
    public static final int CODE_170 = 0xAA;
    public static final int CODE_171 = 0xAB;
    public static final int CODE_172 = 0xAC;
    public static final int CODE_177 = 0xB1;
    public static final int CODE_178 = 0xB2;
    public static final int CODE_179 = 0xB3;
    public static final int CODE_180 = 0xB4;
    public static final int CODE_181 = 0xB5;
    public static final int CODE_182_A = 0xB6;
    public static final int CODE_175 = 0xAf;
    public static final int CODE_173 = 0xAd;
    public static final int CODE_187 = 0xBb;
    public static final int CODE_182_B = 0xB6;
    public static final int CODE_183 = 0xB7;
    public static final int COMMAND_CODE = 0x0A;

    /**
     * command ids flagged for expectsResponse(); absent ids count as false
     */
    private static final SparseArrayCompat<Boolean> BOOLEAN_FLAGS = new SparseArrayCompat<Boolean>();
    
    static {

        // Each flagged id also appears as an accepted reply in RESPONSE_CODES, while the request
        // keys 0xA0 and 0xA6 are not flagged.
        BOOLEAN_FLAGS.put(0xA1, true);

        BOOLEAN_FLAGS.put(0xA2, true);

        BOOLEAN_FLAGS.put(0xA3, true);

        BOOLEAN_FLAGS.put(0xA4, true);

        BOOLEAN_FLAGS.put(0xA5, true);

        BOOLEAN_FLAGS.put(0xA7, true);

        BOOLEAN_FLAGS.put(0xA8, true);

        BOOLEAN_FLAGS.put(0xA9, true);

        BOOLEAN_FLAGS.put(0xAA, true);

        BOOLEAN_FLAGS.put(0xAB, true);

        BOOLEAN_FLAGS.put(0xAC, true);

        BOOLEAN_FLAGS.put(0xB1, true);

        BOOLEAN_FLAGS.put(0xB2, true);

        BOOLEAN_FLAGS.put(0xAf, true);

        BOOLEAN_FLAGS.put(0xAd, true);

        BOOLEAN_FLAGS.put(0xB7, true);

        BOOLEAN_FLAGS.put(0xBa, true);

    }

    /**
     * reply command ids accepted for each request command id,
     * or for (command id << 8) | sub-type
     */
    private static final SparseArrayCompat<int[]> RESPONSE_CODES = new SparseArrayCompat<int[]>() {{

        // Fallback for 0xA0 when the sub-type has no entry of its own; for example, payload byte
        // 0x06 gives key 0xA006, which is missing, so this list is used.
        put(0xA0, new int[] { 0xA0, 0xA1, 0xA2, 0xA4, 0xA3, 0xA5, CODE_182_A, CODE_183, 0xAd, CODE_186, 0xAd, 0xAf });

        // 0xA000 is 0xA0 << 8 with sub-type 0x00; such a request accepts only a plain 0xA0 reply.
        put(0xA000, new int[] { 0xA0 });

        put(0xA001, new int[] { 0xA0, 0xA2 });

        put(0xA002, new int[] { 0xA0, 0xA4 });

        put(0xA003, new int[] { 0xA0, 0xA3 });

        put(0xA004, new int[] { 0xA0, 0xA5, CODE_182_A, 0xB7, CODE_186 });

        put(0xA005, new int[] { 0xA0, 0xAd });

        put(0xA007, new int[] { 0xA0, 0xAf });

        put(0xA008, new int[] { 0xA0, CODE_187 });

        put(0xA6, new int[] { 0xA6, 0xA7, 0xA8, 0xA9, 0xAA, 0xAB, 0xAC, CODE_177, CODE_178 });

        put(0xA601, new int[] { 0xA6, 0xA8 });

        put(0xA602, new int[] { 0xA6, 0xA9, 0xAB });

        put(0xA603, new int[] { 0xA6, 0xAA, 0xAC });

        put(0xA605, new int[] { 0xA6, CODE_177 });

        put(CODE_179, new int[] { CODE_179 });

        put(0xB5, new int[] { 0xB5 });

    }};
    
    protected Command10Packet(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }

    public Command10Packet(byte[] device_packet) {
        super(device_packet);
    }

    public static FunDoPktBuilder newBuilder() {
        return new FunDoPktBuilder().setType(COMMAND_CODE);
    }

    /**
     * For 0xB3 and 0xB5 both flags are cleared, and for 0xB4 only response is set; these three
     * ignore ackSetting, while every other id lets FunDoPkt apply it.
     */
    @Override
    protected void initResponse(Boolean ackSetting) {
        switch (getCommandId()) {
            case CODE_179:
                response = false;
                ackRequired = false;
                break;
            case CODE_180:
                response = true;
                ackRequired = false;
                break;
            case CODE_181:
                response = false;
                ackRequired = false;
                break;
            default:
                super.initResponse(ackSetting);
                break;
        }
    }

    @Override
    protected boolean expectsResponse() {
        return BOOLEAN_FLAGS.get(getCommandId(), false);
    }

    @Override
    protected boolean matchesReply(FunDoPkt pktReply) {

        // Type 17 replies are tested before the type comparison, which would reject them whenever
        // this packet's type differs. Command id 5 matches a 0xB6 request or a 0xA0 request with
        // sub-type 6; command id 10 matches only the latter.
        switch (pktReply.getType()) {
            case 17: {
                // type 17 replies with command id 5 or 10 are matched here
                switch (pktReply.getCommandId()) {
                    case 5:
                        return (getCommandId() == CODE_182_A)
                                || (getCommandId() == CODE_160 && getSubType() == LEVEL_6);
                    case 10:
                        return (getCommandId() == CODE_160 && getSubType() == LEVEL_6);
                }
                break;
            }
        }

        if (pktReply.getType() != getType()) return false;

        // retrieve list of sub-codes
        int[] accepted_commands = null;
        int subtype = getSubType();

        if (subtype != LEVEL_NONE) {
            // The command id goes above the sub-type byte; for example, 0xA0 with payload byte
            // 0x04 gives 0xA004, which also accepts 0xA5, 0xB6, 0xB7 and 0xBA.
            accepted_commands = RESPONSE_CODES.get((getCommandId() << 8) | subtype);
        }

        if (accepted_commands == null) {
            accepted_commands = RESPONSE_CODES.get(getCommandId());
        }

        // no list found: any reply command id is fine
        if (accepted_commands == null || accepted_commands.length == 0)
            return true;

        // Once a list exists, the reply's command id must equal one of its entries; a matching
        // type alone is not enough.
        for (int command : accepted_commands) {
            if (pktReply.getCommandId() == command)
                return true;
        }

        return false;
    }

    /**
     * first payload byte for commands 0xA0 and 0xA6, otherwise LEVEL_NONE
     */
    public int getSubType() {
        int sub_code = getCommandId();
        switch (sub_code){
            case CODE_160:
            case CODE_166:
                // payload.length would throw on a null payload, so 0xA0 and 0xA6 packets need a
                // non-null payload; an empty one yields LEVEL_NONE.
                byte [] payload = getPayload();
                if (payload.length > 0)
                    return (payload[0] & 0xFF);
                break;
        }
        return LEVEL_NONE;
    }
}

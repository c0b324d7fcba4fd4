/*
 * Defines the type-12 command packet, which adds one behaviour to its base class: choosing a
 * default for ackRequired on request packets that were given no ack setting. For the listed group
 * of commands, that default comes from the first payload byte; every other such request is set to
 * require an ack.
 */
package com.valbelia.bluetooth.pkt.FunDo;

public class CmdPacket12 extends FunDoPkt {

    public static final int CMD_12 = 0x0C;
    public static final int CMD_192 = 0xC0;
    public static final int CMD_193 = 0xC1;
    public static final int CMD_194 = 0xC2;
    public static final int CMD_195 = 0xC3;
    public static final int CMD_196 = 0xC4;
    public static final int CMD_197 = 0xC5;
    public static final int CMD_198 = 0xC6;
    public static final int CMD_199 = 0xC7;
    public static final int CMD_200 = 0xC8;
    public static final int CMD_201 = 0xC9;
    public static final int CMD_202 = 0xCA;
    public static final int CMD_203 = 0xCB;
    public static final int CMD_204 = 0xCC;
    public static final int CMD_205 = 0xCD;
    public static final int CMD_206 = 0xCE;
    public static final int CMD_210 = 0xD2;
    public static final int CMD_211 = 0xD3;
    public static final int CMD_212 = 0xD4;
    public static final int CMD_213 = 0xD5;
    public static final int CMD_214 = 0xD6;

    protected CmdPacket12(int type, int commandId, boolean response, boolean extraFlag, boolean lastFlag, Integer sequence, byte[] payload, Boolean ackRequired, Long sentTime) {
        super(type, commandId, response, extraFlag, lastFlag, sequence, payload, ackRequired, sentTime);
    }

    public CmdPacket12(byte[] data) {
        super(data);
    }

    @Override
    protected void initResponse(Boolean ackRequired) {
        // Only requests with no explicit ack setting are adjusted here. A non-null ackRequired or a
        // non-request packet leaves ackRequired as it is.
        if (ackRequired == null && isRequest()) {
            int commandId = getCommandId();
            // E.g. CMD_210 (0xD2) falls to the default branch and gets ackRequired = true,
            // whatever its payload holds.
            switch (commandId) {
                case CMD_192:
                case CMD_193:
                case CMD_194:
                case CMD_195:
                case CMD_196:
                case CMD_200:
                case CMD_201:
                case CMD_202:
                case CMD_203:
                case CMD_205:
                    // the first payload byte decides; an empty payload leaves the flag untouched
                    byte[] payload = getPayload();
                    if (payload.length > 0) {
                        // Any nonzero first byte means an ack: CMD_200 with payload {0x01, ...}
                        // sets true, and with {0x00, ...} sets false.
                        this.ackRequired = payload[0] != (byte) 0;
                        return;
                    }
                    return;
                default:
                    this.ackRequired = true;
                    return;
            }
        }
    }

    public static FunDoPktBuilder newBuilder() {
        // Presets type 12 on the builder; the caller sets the command id and payload.
        return new FunDoPktBuilder().setType(12);
    }
}

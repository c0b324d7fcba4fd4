package com.valbelia.command;

/**
 * Builds the body of a FunDo frame: [type, 0, key, value length (big-endian 16 bits), value].
 */
class CommandPacketBuilder {
    byte[] build(byte type, byte key, byte[] value) {
        int length = value == null ? 0 : value.length;
        byte[] body = new byte[5 + length];
        body[0] = type;
        body[1] = 0;
        body[2] = key;
        body[3] = (byte) (length >> 8);
        body[4] = (byte) length;
        if (length > 0) System.arraycopy(value, 0, body, 5, length);
        return body;
    }
}

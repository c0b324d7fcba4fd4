package com.valbelia.command;

import com.valbelia.bluetooth.utils.Checksum;

/**
 * Builds the 8-byte head of a FunDo frame for a body: [0xBA, flags, body length, body checksum,
 * sequence], the 16-bit fields big-endian. Requests carry flag 0x20; answers also set 0x10.
 */
class PacketFrameBuilder {
    private static final int FLAG_RESPONSE = 0x10;
    private static final int FLAG_EXTRA = 0x20;

    static byte[] createHeader(int sequence, byte[] body) {
        return createFlaggedHeader(0, 1, sequence, body);
    }

    /**
     * response and extra are 1 to set the flag, 0 to leave it clear.
     */
    static byte[] createFlaggedHeader(int response, int extra, int sequence, byte[] body) {
        int checksum = Checksum.compute(body);
        int flags = (response != 0 ? FLAG_RESPONSE : 0) | (extra != 0 ? FLAG_EXTRA : 0);
        return new byte[]{(byte) 0xBA, (byte) flags, (byte) (body.length >> 8), (byte) body.length,
                (byte) (checksum >> 8), (byte) checksum, (byte) (sequence >> 8), (byte) sequence};
    }
}

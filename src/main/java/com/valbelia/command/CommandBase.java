package com.valbelia.command;

/**
 * One FunDo frame from the watch: 8-byte head (0xBA, flags, body length, checksum, session
 * sequence) and the body [group, 0, key, value length, value].
 */
class CommandBase {
    private final byte[] head;
    private final byte[] data;

    /**
     * Throws IllegalArgumentException for a frame without the 0xBA head or shorter than head and
     * body header.
     */
    CommandBase(byte[] frame) {
        if (frame == null || frame.length < 13 || frame[0] != (byte) 0xBA) {
            throw new IllegalArgumentException("not a FunDo frame");
        }
        head = new byte[8];
        System.arraycopy(frame, 0, head, 0, 8);
        data = new byte[frame.length - 8];
        System.arraycopy(frame, 8, data, 0, data.length);
    }

    /**
     * The body: group, 0, key, value length and the value.
     */
    byte[] getData() {
        return data;
    }

    int getCommandId() {
        return data[0] & 0xff;
    }

    int getKey() {
        return data[2] & 0xff;
    }

    /**
     * The value, as long as the body holds it.
     */
    byte[] getValue() {
        int length = Math.min((data[3] & 0xff) << 8 | (data[4] & 0xff), data.length - 5);
        byte[] value = new byte[Math.max(length, 0)];
        System.arraycopy(data, 5, value, 0, value.length);
        return value;
    }

    /**
     * The frame sequence: frames of one multi-frame answer share it.
     */
    int getSessionId() {
        return (head[6] & 0xff) << 8 | (head[7] & 0xff);
    }

    boolean hasMore() {
        return (head[1] & 0x40) != 0;
    }
}

/*
 * Passes each packet-builder write straight to the matching BinaryCodec writer, so callers get the
 * big-endian layout without naming BinaryCodec.
 */
package com.valbelia.command;

import com.valbelia.bluetooth.utils.BinaryUtils.BinaryCodec;

/**
 * Packet-builder names of the big-endian writers of BinaryUtils.BinaryCodec.
 */
class ByteWriters {
    /**
     * Holds only static forwarders that write into the caller's array at the given offset and
     * return nothing, so the caller sizes the array.
     */
    static class ByteWriter {
        static void putUnsignedShort(byte[] b, int offset, int value) {
            BinaryCodec.putUInt16(b, offset, value);
        }

        static void putUnsignedInt(byte[] b, int offset, long value) {
            BinaryCodec.putUInt32(b, offset, value);
        }

        static void putShort(byte[] b, int offset, short value) {
            BinaryCodec.putInt16(b, offset, value);
        }

        static void putInt(byte[] b, int offset, int value) {
            BinaryCodec.putInt32(b, offset, value);
        }

        static void putMedium(byte[] b, int offset, int value) {
            BinaryCodec.putInt24(b, offset, value);
        }

        /**
         * The two Leading forms fix the offset at 0, for a field that starts the array.
         */
        static void putLeadingShort(byte[] b, int value) {
            BinaryCodec.putInt16(b, 0, value);
        }

        static void putLeadingUnsignedInt(byte[] b, long value) {
            BinaryCodec.putUInt32(b, 0, value);
        }
    }
}

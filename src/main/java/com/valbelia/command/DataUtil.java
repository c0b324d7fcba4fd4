/*
 * Passes each parser read to a BinaryCodec reader and returns its result, under the names the
 * parsers use.
 */
package com.valbelia.command;

import com.valbelia.bluetooth.utils.BinaryUtils.BinaryCodec;

/**
 * Parser names of the big-endian readers of BinaryUtils.BinaryCodec.
 */
class DataUtil {
    static class ByteReader {
        /**
         * Casts the unsigned byte to short, so 0xFF stays 255 rather than -1.
         */
        static short readUInt8(byte[] b, int offset) {
            return (short) BinaryCodec.readUnsignedByte(b, offset);
        }

        static int readUInt16(byte[] b, int offset) {
            return BinaryCodec.readUnsignedShort(b, offset);
        }

        static int readInt24(byte[] b, int offset) {
            return BinaryCodec.readInt24(b, offset);
        }

        static int readInt32(byte[] b, int offset) {
            return BinaryCodec.readInt(b, offset);
        }

        /**
         * Returns what readLong gives, as a long, unlike the int readers above.
         */
        static long readUInt32(byte[] b, int offset) {
            return BinaryCodec.readLong(b, offset);
        }
    }
}

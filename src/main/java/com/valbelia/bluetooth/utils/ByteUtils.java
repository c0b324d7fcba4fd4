/*
 * Aliases over BinaryUtils.BinaryCodec grouped by width. They add no checks, so byte order,
 * truncation and out-of-range behaviour are those of the codec.
 */
package com.valbelia.bluetooth.utils;

/**
 * Engine-side names of the big-endian codec in BinaryUtils.BinaryCodec.
 */
public class ByteUtils {

    public static class Ints {
        public static int getUInt16(byte[] b, int offset) {
            return BinaryUtils.BinaryCodec.getUInt16(b, offset);
        }

        public static int getUInt24(byte[] b, int offset) {
            return BinaryUtils.BinaryCodec.readInt24(b, offset);
        }

        /**
         * Only the low 24 bits of value are stored.
         */
        public static void putUInt24(byte[] b, int offset, int value) {
            BinaryUtils.BinaryCodec.putInt24(b, offset, value);
        }
    }

    public static class Longs {
        public static void putUInt32(byte[] b, int offset, long value) {
            BinaryUtils.BinaryCodec.putUInt32(b, offset, value);
        }
    }
}

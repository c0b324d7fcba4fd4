/*
 * Reads and writes big-endian integers of one to four bytes in a caller's array. BinaryCodec does
 * the work, and ByteWriter and Codec only delegate to it. No method checks bounds, so an offset
 * too close to the end throws ArrayIndexOutOfBoundsException. Writes keep only the low bits of
 * value: putUInt16 of 0x12345 stores 0x23, 0x45.
 */
package com.valbelia.bluetooth.utils;

/**
 * Big-endian byte codecs of the SDK: frame and flash headers (BinaryCodec), file headers
 * (ByteWriter) and flash replies (Codec). All write into and read from a caller's array at an
 * offset.
 */
public class BinaryUtils {

    public static class BinaryCodec {
        /**
         * The (byte) casts drop all but the low 16 bits, so negative values store their two's
         * complement.
         */
        public static void putUInt16(byte[] b, int offset, int value) {
            b[offset] = (byte) (value >> 8);
            b[offset + 1] = (byte) value;
        }

        /**
         * Each byte is masked with 0xff before shifting to stop sign extension: bytes 0xFF, 0x10
         * give 65296, not a negative number.
         */
        public static int getUInt16(byte[] b, int offset) {
            return (b[offset] & 0xff) << 8 | (b[offset + 1] & 0xff);
        }

        /**
         * Signed and unsigned 16-bit writes share one encoding; -2 is stored as 0xFF, 0xFE.
         */
        public static void putInt16(byte[] b, int offset, int value) {
            putUInt16(b, offset, value);
        }

        public static void putInt24(byte[] b, int offset, int value) {
            b[offset] = (byte) (value >> 16);
            b[offset + 1] = (byte) (value >> 8);
            b[offset + 2] = (byte) value;
        }

        public static void putInt32(byte[] b, int offset, int value) {
            b[offset] = (byte) (value >> 24);
            b[offset + 1] = (byte) (value >> 16);
            b[offset + 2] = (byte) (value >> 8);
            b[offset + 3] = (byte) value;
        }

        /**
         * A value above 0xFFFFFFFF loses its high bits in the int cast.
         */
        public static void putUInt32(byte[] b, int offset, long value) {
            putInt32(b, offset, (int) value);
        }

        /**
         * Throws on an empty array.
         */
        public static int readFirstByte(byte[] b) {
            return b[0] & 0xff;
        }

        public static int readUnsignedByte(byte[] b, int offset) {
            return b[offset] & 0xff;
        }

        public static int readUnsignedShort(byte[] b, int offset) {
            return getUInt16(b, offset);
        }

        /**
         * The short cast restores the sign, so 0xFF, 0xFE reads as -2.
         */
        public static short readShort(byte[] b, int offset) {
            return (short) getUInt16(b, offset);
        }

        /**
         * Unsigned 24-bit read: the result is always between 0 and 16777215.
         */
        public static int readInt24(byte[] b, int offset) {
            return (b[offset] & 0xff) << 16 | (b[offset + 1] & 0xff) << 8 | (b[offset + 2] & 0xff);
        }

        public static int readInt(byte[] b, int offset) {
            return (b[offset] & 0xff) << 24 | (b[offset + 1] & 0xff) << 16 | (b[offset + 2] & 0xff) << 8 | (b[offset + 3] & 0xff);
        }

        /**
         * Four bytes as an int; values from 2^31 come out negative (use readLong for those).
         */
        public static int readUnsignedInt(byte[] b, int offset) {
            return readInt(b, offset);
        }

        /**
         * Four bytes as an unsigned value.
         */
        public static long readLong(byte[] b, int offset) {
            // The & 0xffffffffL widens the value without sign, so 0xFF, 0xFF, 0xFF, 0xFF reads as
            // 4294967295 rather than -1.
            return readInt(b, offset) & 0xffffffffL;
        }

        public static void writeByte(byte[] b, int offset, int value) {
            b[offset] = (byte) value;
        }

        public static void writeShort(byte[] b, int offset, int value) {
            putUInt16(b, offset, value);
        }

        /**
         * The low four bytes of value.
         */
        public static void writeLong(byte[] b, int offset, long value) {
            putInt32(b, offset, (int) value);
        }
    }

    public static class ByteWriter {
        public static void writeUInt16(byte[] b, int offset, int value) {
            BinaryCodec.putUInt16(b, offset, value);
        }

        public static void writeUInt32(byte[] b, int offset, long value) {
            BinaryCodec.putUInt32(b, offset, value);
        }

        /**
         * The four bytes at the start of buffer.
         */
        public static void writeHeaderWord(byte[] buffer, int value) {
            BinaryCodec.putInt32(buffer, 0, value);
        }
    }

    public static class Codec {
        public static int readUInt16(byte[] b, int offset) {
            return BinaryCodec.getUInt16(b, offset);
        }
    }
}

package com.valbelia.bluetooth.utils;

/**
 * The 16-bit check of FunDo frames, flash packs and dial files: CRC-16/CCITT (polynomial 0x1021,
 * start 0xFFFF) over the covered bytes, which may be fed in parts.
 */
public class Checksum {
    private int crc = 0xffff;

    public Checksum() {
    }

    public Checksum(byte[] b, int offset, int length) {
        update(b, offset, length);
    }

    public void update(byte[] b, int offset, int length) {
        int c = crc;
        for (int i = offset; i < offset + length; i++) {
            c ^= (b[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                c = (c & 0x8000) != 0 ? (c << 1) ^ 0x1021 : c << 1;
            }
            c &= 0xffff;
        }
        crc = c;
    }

    public int getValue() {
        return crc;
    }

    public static int compute(byte[] b) {
        return calculate(b, 0, b.length);
    }

    public static int calculate(byte[] b, int offset, int length) {
        return new Checksum(b, offset, length).getValue();
    }
}

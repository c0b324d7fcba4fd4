package com.valbelia.bluetooth.conn;

import android.graphics.Bitmap;

import com.valbelia.bluetooth.utils.BinaryUtils;

/**
 * Encodes a bitmap into a watch-face file. Layout: bytes 0-19 file header (written by
 * DialFileWriter), 20-39 face descriptor (width, height, format, face id, pixel offset, pixel
 * count, big-endian), 40-43 flash value (patched by FlashHeaderWriter), pixels from the header size
 * on, RGB565 big-endian, row by row.
 */
class BluetoothServicePresenter {
    private static final int PIXEL_OFFSET = 44;
    private final Bitmap bitmap;
    private final boolean opaque;
    private final int headerSize;

    BluetoothServicePresenter(Bitmap bitmap, boolean opaque, int headerSize) {
        this.bitmap = bitmap;
        this.opaque = opaque;
        this.headerSize = headerSize;
    }

    byte[] encode(BluetoothPresenterContract contract) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] file = new byte[PIXEL_OFFSET + pixels.length * 2];
        int d = headerSize;
        BinaryUtils.BinaryCodec.putUInt16(file, d, w);
        BinaryUtils.BinaryCodec.putUInt16(file, d + 2, h);
        BinaryUtils.BinaryCodec.putUInt16(file, d + 4, contract.format);
        BinaryUtils.BinaryCodec.putUInt16(file, d + 6, opaque ? 1 : 0);
        BinaryUtils.BinaryCodec.putInt32(file, d + 8, contract.dialId);
        BinaryUtils.BinaryCodec.putInt32(file, d + 12, PIXEL_OFFSET);
        BinaryUtils.BinaryCodec.putInt32(file, d + 16, pixels.length);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int rgb565 = ((c >> 19) & 0x1f) << 11 | ((c >> 10) & 0x3f) << 5 | ((c >> 3) & 0x1f);
            BinaryUtils.BinaryCodec.putUInt16(file, PIXEL_OFFSET + i * 2, rgb565);
        }
        return file;
    }
}

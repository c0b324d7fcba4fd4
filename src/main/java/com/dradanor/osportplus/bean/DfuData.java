package com.dradanor.osportplus.bean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Firmware image of a BK band for the OAD update that BLEBluetoothService runs: the identify data
 * (the image header, its first 16 bytes) and the image in 16-byte blocks, each written with its
 * index in front, little-endian, as the band reports the index back.
 */
public class DfuData {
    private static final int BLOCK_SIZE = 16;
    private final byte[] image;
    public int blockIdx;
    public int nBlocks;
    public byte[] initData;

    public DfuData(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            image = new byte[(int) file.length()];
            int read = 0;
            while (read < image.length) {
                int n = in.read(image, read, image.length - read);
                if (n < 0) throw new IOException("short read: " + file);
                read += n;
            }
        } finally {
            in.close();
        }
        if (image.length < BLOCK_SIZE) throw new IOException("not a firmware image: " + file);
        initData = Arrays.copyOf(image, BLOCK_SIZE);
        nBlocks = (image.length + BLOCK_SIZE - 1) / BLOCK_SIZE;
    }

    public boolean hasNextOadBlock() {
        return blockIdx < nBlocks;
    }

    /**
     * The current block with its index; a short last block is padded with 0xFF.
     */
    public byte[] getOadBlock() {
        byte[] block = new byte[BLOCK_SIZE + 2];
        block[0] = (byte) blockIdx;
        block[1] = (byte) (blockIdx >> 8);
        Arrays.fill(block, 2, block.length, (byte) 0xFF);
        int from = blockIdx * BLOCK_SIZE;
        System.arraycopy(image, from, block, 2, Math.min(BLOCK_SIZE, image.length - from));
        return block;
    }

    public void incOadBlockIdx() {
        blockIdx++;
    }

    public void setOadBlockIdx(int idx) {
        blockIdx = idx;
    }

    public void reset() {
        blockIdx = 0;
    }
}

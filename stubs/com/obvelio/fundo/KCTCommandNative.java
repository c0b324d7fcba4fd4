// Stand-in for the native library libKCTCommand behind com.obvelio.fundo.Jni (not available on the host):
// the block codec and the configuration tables the SDK reads through ConfigProvider.
package com.obvelio.fundo;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * cmprs1/dcmprs1 compress and restore one block (deflate here); getData0/getData1 return the
 * configuration table of the given size (all zero: the stand-in has no table data).
 */
public final class KCTCommandNative {
    private KCTCommandNative() {
    }

    public static byte[] cmprs1(byte[] bytes) {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(bytes);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(bytes.length);
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    public static byte[] dcmprs1(byte[] bytes, int decompressedSize) throws DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(bytes);
        byte[] out = new byte[decompressedSize];
        int n = 0;
        while (n < decompressedSize && !inflater.finished()) {
            int r = inflater.inflate(out, n, decompressedSize - n);
            if (r == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
            n += r;
        }
        inflater.end();
        if (n == decompressedSize) return out;
        byte[] part = new byte[n];
        System.arraycopy(out, 0, part, 0, n);
        return part;
    }

    public static int[] getData0(int size) {
        return new int[size];
    }

    public static int[] getData1(int size, int k) {
        return new int[size];
    }
}

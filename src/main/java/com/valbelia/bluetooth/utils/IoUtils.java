package com.valbelia.bluetooth.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers: quiet close and copy.
 */
public class IoUtils {
    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Throwable ignore) {
        }
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        return copy(in, out, true);
    }

    /**
     * Copies to the end of in; flushes out when flush is true. Returns the byte count.
     */
    public static long copy(InputStream in, OutputStream out, boolean flush) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        if (flush) out.flush();
        return total;
    }
}

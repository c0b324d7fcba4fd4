package com.valbelia.bluetooth.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET of a URL into a stream.
 */
public class Downloader {
    /**
     * Writes the response body to out; closes out when closeOutput is true. A non-2xx answer
     * throws.
     */
    public static void download(String url, OutputStream out, boolean closeOutput) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        InputStream in = null;
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) throw new IOException("HTTP " + code + " for " + url);
            in = conn.getInputStream();
            IoUtils.copy(in, out);
        } finally {
            IoUtils.closeQuietly(in);
            if (closeOutput) IoUtils.closeQuietly(out);
            conn.disconnect();
        }
    }
}

package com.valbelia.bluetooth.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * HTTP helpers of the engine for the SDK server: JSON text, bytes and files.
 */
public class DataUtils {
    public static String httpGet(String url) throws IOException {
        return new String(loadBytes(url), StandardCharsets.UTF_8);
    }

    public static byte[] loadBytes(String url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Downloader.download(url, out, true);
        return out.toByteArray();
    }

    public static void download(String url, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        Downloader.download(url, new FileOutputStream(file), true);
    }

    /**
     * Downloads into the app's cache folder under the URL's last path segment and returns the
     * file's path.
     */
    public static String downloadToCache(Context context, String url) throws IOException {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) name = name.substring(0, query);
        if (name.length() == 0) name = "download" + System.currentTimeMillis();
        File file = new File(context.getCacheDir(), name);
        download(url, file);
        return file.getAbsolutePath();
    }
}

/*
 * Builds the SDK server's request URLs from one base address and forwards compression and table
 * lookups to KCTCommandNative. The base address is read from the stored setting on every call, so
 * a changed setting applies to the next URL built. getInstance keeps the first context it is given
 * for the life of the process.
 */
package com.obvelio.fundo;

import android.content.Context;
import android.net.Uri;

import app.util.SharedPrefs;

/**
 * Addresses and field names of the SDK server, and the native codec (KCTCommandNative stands in
 * for libKCTCommand). The server root is the setting "kct_sdk_base_url", so a run can point it at
 * a local server.
 */
public class ConfigProvider {
    private static final String DEFAULT_BASE_URL = "https://sdk.kct.example/";
    private static ConfigProvider instance;
    private final Context context;

    private ConfigProvider(Context context) {
        // Keeps the application context where one exists, so the shared instance does not hold on
        // to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ConfigProvider getInstance(Context context) {
        // Only the first call's context is used; contexts passed to later calls are ignored.
        if (instance == null) instance = new ConfigProvider(context);
        return instance;
    }

    private String getBaseUrl() {
        String url = SharedPrefs.getString(context, "kct_sdk_base_url");
        // A missing or empty setting falls back to the built-in address.
        if (url == null || url.isEmpty()) url = DEFAULT_BASE_URL;
        // Ensures one trailing slash, so paths such as "dial/list" join directly. A stored root
        // without a slash gets one; a root that already ends in one is left as is.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * A resource (firmware) id is appended to this.
     */
    public String getResourceBaseUrl() {
        return getBaseUrl() + "resource/";
    }

    public String getNameField() {
        return "name";
    }

    public String getFileField() {
        return "file";
    }

    public String getDialListUrl(String appKey, String appSecret, int platform, String features, String extra) {
        // appendQueryParameter encodes each value, so values containing spaces or "&" reach the
        // server intact.
        return Uri.parse(getBaseUrl() + "dial/list").buildUpon()
                .appendQueryParameter("appKey", appKey)
                .appendQueryParameter("appSecret", appSecret)
                .appendQueryParameter("platform", String.valueOf(platform))
                .appendQueryParameter("features", features)
                .appendQueryParameter("extra", extra)
                .build().toString();
    }

    public String getDialFileUrl(String appKey, String appSecret, int dialId, String kind) {
        return Uri.parse(getBaseUrl() + "dial/file").buildUpon()
                .appendQueryParameter("appKey", appKey)
                .appendQueryParameter("appSecret", appSecret)
                .appendQueryParameter("dialId", String.valueOf(dialId))
                .appendQueryParameter("kind", kind)
                .build().toString();
    }

    public String getAgpsUrl(String appKey, String appSecret, int index) {
        return Uri.parse(getBaseUrl() + "agps").buildUpon()
                .appendQueryParameter("appKey", appKey)
                .appendQueryParameter("appSecret", appSecret)
                .appendQueryParameter("index", String.valueOf(index))
                .build().toString();
    }

    public String getDefaultAgpsUrl() {
        return getBaseUrl() + "agps/default";
    }

    public byte[] compress(byte[] data) {
        return KCTCommandNative.cmprs1(data);
    }

    public byte[] decompress(byte[] data, int decompressedSize) throws Exception {
        // decompressedSize goes straight to the native decoder, which may throw, so callers must
        // handle the exception.
        return KCTCommandNative.dcmprs1(data, decompressedSize);
    }

    public int[] lookup(int size) {
        return KCTCommandNative.getData0(size);
    }

    public int[] lookup(int size, int k) {
        return KCTCommandNative.getData1(size, k);
    }
}

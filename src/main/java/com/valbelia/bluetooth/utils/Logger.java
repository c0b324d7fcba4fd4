package com.valbelia.bluetooth.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "data" member of the SDK server's JSON answers.
 */
public class Logger {
    /**
     * The "data" array, or null when the answer has none.
     */
    public static JSONArray parseDataArray(String json) throws JSONException {
        return new JSONObject(json).optJSONArray("data");
    }

    public static String parseDataString(String json) throws JSONException {
        return new JSONObject(json).getString("data");
    }
}

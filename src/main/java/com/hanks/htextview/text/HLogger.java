/*
 * Writes the message's toString to the Android info log under the tag HLog; a null message throws.
 */
package com.hanks.htextview.text;

import android.util.Log;

public class HLogger {
    public static void logInfo(Object msg) {
        Log.i("HLog", msg.toString());
    }
}

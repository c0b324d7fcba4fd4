/*
 * Returns the AndroidX LocalBroadcastManager for a context, so broadcasts sent through it stay
 * inside the app's process.
 */
package compat.broadcast.local;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The app's in-process broadcasts: AndroidX LocalBroadcastManager.
 */
public class LocalBroadcaster {

    public static LocalBroadcastManager getInstance(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }
}

/*
 * A WeakHandler2 whose messages run on a single HandlerThread shared by every instance, started on
 * first construction.
 */
package com.valbelia.bluetooth;

import android.os.HandlerThread;
import android.os.Looper;

import com.valbelia.bluetooth.utils.Log;

public class BackgroundWeakHandler<T> extends WeakHandler2<T> {
    private static HandlerThread handlerThread;

    public BackgroundWeakHandler(T ref) {
        super(obtainLooper(), ref);
    }

    // Lazily starts the shared background thread.
    private static Looper obtainLooper() {
        // Locks the class so concurrent constructors start only one thread.
        synchronized (BackgroundWeakHandler.class) {
            if (handlerThread == null) {
                Log.d("HandlerOther", "Creating new handler thread");
                handlerThread = new HandlerThread("HandlerOther");
                handlerThread.start();
            }
        }
        // getLooper waits until the started thread has prepared its looper.
        return handlerThread.getLooper();
    }

}

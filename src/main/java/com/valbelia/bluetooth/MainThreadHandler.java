/*
 * A WeakHandler2 bound to the main looper, so its messages run on the UI thread.
 */
package com.valbelia.bluetooth;

import android.os.Looper;

public class MainThreadHandler<T> extends WeakHandler2<T> {

    public MainThreadHandler(T ref) {
        super(Looper.getMainLooper(), ref);
    }

}

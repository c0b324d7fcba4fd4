package com.valbelia.bluetooth;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A Handler on its own background thread: the engine's work queue, also handed to LeConnection as
 * its worker handler.
 *
 * @param <T> the owner, named in the thread name
 */
class CallbackQueue<T> extends Handler {
    CallbackQueue(T owner) {
        super(startThread(owner));
    }

    private static android.os.Looper startThread(Object owner) {
        HandlerThread thread = new HandlerThread(owner.getClass().getSimpleName() + "-queue");
        thread.start();
        return thread.getLooper();
    }

    void enqueue(Runnable task) {
        post(task);
    }
}

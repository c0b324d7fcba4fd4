/*
 * Runnables travel as WHAT_RUN messages carrying the runnable as obj, which lets hasRunnable and
 * cancelRunnable find them by identity. The post*Delayed methods first drop every pending message
 * with the same what, keeping at most one of each queued. Subclasses choose the looper.
 */
package com.valbelia.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that only dispatches messages while its referent is still alive.
 */
public class WeakHandler2<T> extends Handler {
    public static final int WHAT_RUN = 0;
    protected WeakReference<T> reference;

    public WeakHandler2(Looper looper, T ref) {
        super(looper);
        reference = new WeakReference<>(ref);
    }

    public WeakHandler2(T ref) {
        // Handler's no-argument constructor binds to the calling thread's looper and throws if
        // that thread has none.
        this.reference = new WeakReference<T>(ref);
    }

    /**
     * WHAT_RUN is 0, so postEmptyDelayed(0, ...) also cancels every pending runnable.
     */
    public void postEmptyDelayed(int what, long delay) {
        removeMessages(what);
        sendEmptyMessageDelayed(what, delay);
    }

    public void postMessageDelayed(Message msg, long delay) {
        removeMessages(msg.what);
        sendMessageDelayed(msg, delay);
    }

    public void postRunnable(Runnable runnable) {
        postRunnableDelayed(runnable, 0L);
    }

    /**
     * Unlike the other post methods, this does not remove earlier runnables, so several can be
     * queued.
     */
    public void postRunnableDelayed(Runnable runnable, long delay) {
        sendMessageDelayed(obtainMessage(WHAT_RUN, runnable), delay);
    }

    public boolean hasRunnable(Runnable runnable) {
        return hasMessages(WHAT_RUN, runnable);
    }

    public void cancelRunnable(Runnable runnable) {
        removeMessages(WHAT_RUN, runnable);
    }

    @Override
    public void handleMessage(Message msg) {
        if (reference.get() == null) {
            return;
        }
        // Messages with any other what are ignored here unless a subclass overrides handleMessage.
        if (msg.what == WHAT_RUN && msg.obj != null) {
            ((Runnable)msg.obj).run();
        }
    }
}

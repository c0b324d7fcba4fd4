// Stand-in for com.badoo.mobile.util.WeakHandler (com.badoo.mobile:android-weak-handler:1.1, not served):
// a main-looper Handler wrapper with the members the app calls.
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Posts messages and runnables like a Handler on the main looper. The callback is held weakly
 * through a static inner handler, so a pending message does not keep its owner alive; the caller
 * keeps the WeakHandler itself as a field.
 */
public class WeakHandler {
    private final Handler.Callback callback;
    private final ExecHandler handler;

    public WeakHandler() {
        callback = null;
        handler = new ExecHandler(null);
    }

    public WeakHandler(Handler.Callback callback) {
        this.callback = callback;
        handler = new ExecHandler(new WeakReference<>(callback));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> callback;

        ExecHandler(WeakReference<Handler.Callback> callback) {
            super(Looper.getMainLooper());
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback cb = callback == null ? null : callback.get();
            if (cb != null) {
                cb.handleMessage(msg);
            }
        }
    }
}

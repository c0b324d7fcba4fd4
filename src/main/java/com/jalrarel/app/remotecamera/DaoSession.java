package com.jalrarel.app.remotecamera;

/**
 * State of one remote-capture session driven by the watch (MediaTek remote camera): whether a
 * start is allowed, whether the preview is connected and whether a close is under way, plus the
 * screen that the Bluetooth dialer closes.
 */
public class DaoSession {
    public static boolean closing = false;
    public static boolean connected = false;
    public static boolean canStart = false;

    private static CloseListener listener;

    /** The screen told to close; null when none is open. */
    public static void register(CloseListener closeListener) {
        listener = closeListener;
    }

    /** The open remote-camera screen. */
    public interface CloseListener {
        void onDialerClose();

        void applyOrientation();
    }
}

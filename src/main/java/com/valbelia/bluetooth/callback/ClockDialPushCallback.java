/*
 * Used by ClockDialPushController2, which forwards each event only while the push is still the
 * active one. onSuccess, onError and onCancelled each end a push.
 */
package com.valbelia.bluetooth.callback;

import com.valbelia.bluetooth.conn.ClockDialPushController;

/**
 * Progress of a custom watch face push.
 */
public interface ClockDialPushCallback {
    void onPrePush(ClockDialPushController controller, long offset, long length);

    void onProgress(ClockDialPushController controller, int packetPos, int packetsCount, long offset, long length);

    void onSuccess(ClockDialPushController controller);

    void onError(ClockDialPushController controller, Throwable err);

    void onCancelled(ClockDialPushController controller);
}

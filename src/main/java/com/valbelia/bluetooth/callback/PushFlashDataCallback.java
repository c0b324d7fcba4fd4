/*
 * Passed to LeConnection.startFlashDataPush. ClockDialPushController2 forwards onPrePush and
 * onProgress as they arrive and treats onSuccess, onError and onCancelled as the end of the push.
 */
package com.valbelia.bluetooth.callback;

import com.valbelia.bluetooth.conn.PushFlashDataController;

/**
 * Progress of a flash data push.
 */
public interface PushFlashDataCallback {
    void onPrePush(PushFlashDataController controller, long offset, long length);

    void onProgress(PushFlashDataController controller, int packetPos, int packetsCount, long offset, long length);

    void onSuccess(PushFlashDataController controller);

    void onError(PushFlashDataController controller, Throwable err);

    void onCancelled(PushFlashDataController controller);
}

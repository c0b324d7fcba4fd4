// Stand-in for com.mediatek.camera.service.RemoteCameraController (MediaTek wearable SDK, not served):
// the reports the phone's remote camera sends to the watch.
package com.mediatek.camera.service;

import android.util.Log;

/**
 * Reports remote-camera events to the watch. Here the reports go to the log.
 */
public class RemoteCameraController {
    private static final RemoteCameraController INSTANCE = new RemoteCameraController();

    public static RemoteCameraController getInstance() {
        return INSTANCE;
    }

    /** Whether the camera preview started. */
    public void sendOnStart(boolean started) {
        report("start," + started);
    }

    /** The camera screen closed. */
    public void sendOnDestory() {
        report("destroy");
    }

    /** The camera failed. */
    public void sendOnApCrashed() {
        report("crashed");
    }

    private void report(String event) {
        Log.i("RemoteCameraController", event);
    }
}

// Stand-in for the UTE band SDK (com.yc.pedometer), not served: the SDK's BLE service.
package com.yc.pedometer.sdk;

/**
 * Carries band results to the app's ICallback.
 */
public class BluetoothLeService {
    private ICallback callback;

    public void setICallback(ICallback callback) {
        this.callback = callback;
    }

    /**
     * Band side: a command result or band event (status codes as ICallback says).
     */
    public void deliverResult(boolean result, int status) {
        ICallback c = callback;
        if (c != null) c.OnResult(result, status);
    }
}

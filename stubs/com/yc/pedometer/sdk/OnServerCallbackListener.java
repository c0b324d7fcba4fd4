// Stand-in for the UTE band SDK (com.yc.pedometer), not served.
package com.yc.pedometer.sdk;

/**
 * Result of a server request of the SDK.
 */
public interface OnServerCallbackListener {
    void OnServerCallback(int status);
}

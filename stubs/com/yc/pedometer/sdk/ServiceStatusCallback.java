// Stand-in for the UTE band SDK (com.yc.pedometer), not served.
package com.yc.pedometer.sdk;

/**
 * State of the SDK service (39 = bound and ready).
 */
public interface ServiceStatusCallback {
    void OnServiceStatuslt(int status);
}

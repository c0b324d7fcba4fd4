// Stand-in for the UTE band SDK (com.yc.pedometer), not served.
package com.yc.pedometer.sdk;

/**
 * A heart rate was measured.
 */
public interface RateChangeListener {
    void onRateChange(int rate, int status);
}

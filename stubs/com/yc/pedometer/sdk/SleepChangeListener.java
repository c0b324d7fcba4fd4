// Stand-in for the UTE band SDK (com.yc.pedometer), not served.
package com.yc.pedometer.sdk;

/**
 * Sleep data changed.
 */
public interface SleepChangeListener {
    void onSleepChange();
}

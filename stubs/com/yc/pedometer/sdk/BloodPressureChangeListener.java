// Stand-in for the UTE band SDK (com.yc.pedometer), not served.
package com.yc.pedometer.sdk;

/**
 * A blood pressure was measured.
 */
public interface BloodPressureChangeListener {
    void onBloodPressureChange(int highPressure, int lowPressure, int status);
}

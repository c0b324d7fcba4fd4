// Stand-in for the UTE band SDK (com.yc.pedometer), not served.
package com.yc.pedometer.sdk;

/**
 * Today's steps changed.
 */
public interface StepChangeListener {
    void onStepChange(com.yc.pedometer.info.StepOneDayAllInfo info);
}

// Stand-in for the UTE band SDK (com.yc.pedometer), not served: hands measured data to the app's listeners.
package com.yc.pedometer.sdk;

import android.content.Context;

import com.yc.pedometer.info.StepOneDayAllInfo;

/**
 * Holds the app's data listeners; the band side reports through the notify methods.
 */
public class DataProcessing {
    private static DataProcessing instance;
    private StepChangeListener stepListener;
    private SleepChangeListener sleepListener;
    private RateChangeListener rateListener;
    private BloodPressureChangeListener bloodPressureListener;

    public static synchronized DataProcessing getInstance(Context context) {
        if (instance == null) instance = new DataProcessing();
        return instance;
    }

    public void setOnStepChangeListener(StepChangeListener listener) {
        stepListener = listener;
    }

    public void setOnSleepChangeListener(SleepChangeListener listener) {
        sleepListener = listener;
    }

    public void setOnRateListener(RateChangeListener listener) {
        rateListener = listener;
    }

    public void setOnBloodPressureListener(BloodPressureChangeListener listener) {
        bloodPressureListener = listener;
    }

    public void notifyStepChange(StepOneDayAllInfo info) {
        if (stepListener != null) stepListener.onStepChange(info);
    }

    public void notifySleepChange() {
        if (sleepListener != null) sleepListener.onSleepChange();
    }

    public void notifyRateChange(int rate, int status) {
        if (rateListener != null) rateListener.onRateChange(rate, status);
    }

    public void notifyBloodPressureChange(int high, int low, int status) {
        if (bloodPressureListener != null) bloodPressureListener.onBloodPressureChange(high, low, status);
    }
}

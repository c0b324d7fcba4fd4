/*
 * Presenter contract for the blood pressure screen: it adds picking a date from a string and
 * stepping one day at a time.
 */
package com.dradanor.osportplus.function.bloodPressure;

import com.dradanor.osportplus.base.BaseCallback;

public interface BloodPressurePresenter extends BaseCallback {

    /**
     * BloodPressureActivity passes an unpadded "year-month-day" string here.
     */
    void changeDate(String s);

    void moveToNextDay();

    void moveToPreviousDay();
}

/*
 * Callbacks through which BloodPressurePresenter drives the blood pressure screen: the day's
 * records, a highest and lowest summary with times, and the date switch labels.
 */
package com.dradanor.osportplus.function.bloodPressure;

import com.dradanor.osportplus.base.ValueCallback;

import app.ble.sport.BloodPressureRecord2;

import java.util.List;

public interface BloodPressureView extends ValueCallback<BloodPressurePresenter> {

    void showRecords(List<BloodPressureRecord2> records);

    void showSummary(String maxBP, String maxBPTime, String minBP, String minBPTime);

    /**
     * BloodPressureActivity hides the week label when this text is empty.
     */
    void showWeek(String s);

    void showYear(String s);

    void showMonth(String s);

    void showDay(String s);

    void showToday(String s);
}

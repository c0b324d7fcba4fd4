/*
 * Display contract for the goal screen: row text setters, plus a picker request whose viewFlag
 * comes back through onPickerValueChanged; the presenter arrives through onResult.
 */
package com.dradanor.osportplus.function.goalset;

import com.dradanor.osportplus.base.ValueCallback;

public interface GoalSetView extends ValueCallback<GoalSetPresenter> {
    void setStepsValue(String value);

    void setDistanceValue(String value);

    void setTimeValue(String value);

    void showValuePicker(String[] values, int position, String unit, int viewFlag);

    void setCaloriesValue(String value);

    void setSleepValue(String value);
}

/*
 * Actions the goal view forwards: one click per goal row, the picked option index with its row
 * flag, and save.
 */
package com.dradanor.osportplus.function.goalset;

import com.dradanor.osportplus.base.BaseCallback;

public interface GoalSetPresenter extends BaseCallback {
    void onDistanceClick();

    void onCaloriesClick();

    void onStepsClick();

    void onTimeClick();

    void onSleepClick();

    /**
     * position indexes the options built by the last click handler for the same viewFlag.
     */
    void onPickerValueChanged(int position, int viewFlag);
    void onSaveClick();
}

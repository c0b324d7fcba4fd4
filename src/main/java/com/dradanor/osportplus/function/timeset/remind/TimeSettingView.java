/*
 * Declares what a presenter can ask of the reminder screen: hiding sections, filling in texts,
 * setting the switch and opening pickers.
 */
package com.dradanor.osportplus.function.timeset.remind;

import com.dradanor.osportplus.base.ValueCallback;

public interface TimeSettingView extends ValueCallback<TimeSettingPresenter> {

    void hideContent();

    void setStartTime(String startTime);


    void setSwitchChecked(boolean b);

    void showGoalPicker(String[] goalNumber, int value, String unit);

    /**
     * ph and pm preselect the pickers, and the activity ignores them unless ph is below 24 and pm
     * below 60.
     */
    void showRemindTimePicker(String[] h, String[] min, int ph, int pm);


    void hideAfter();

    void setAfterTime(String time);

    void hidePrompt();

    void setEndTime(String time);

    void hideCustom();

    void hideThreshold();

    void setRepeatDays(String repeatDays);

    void setPromptText(String s);

    void setThresholdText(String threshold);
}

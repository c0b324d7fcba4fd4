/*
 * Declares the actions a reminder settings screen can trigger: picking the reminder type, times,
 * interval and switch state, opening pickers, and saving the general, do-not-disturb and
 * heart-rate reminders.
 */
package com.dradanor.osportplus.function.timeset;

import com.dradanor.osportplus.base.BaseCallback;

public interface RemindSettingPresenter extends BaseCallback {

    void save();

    void setRemindType(int remindType);

    void setStartTime(int hour, int minute);

    void setEndTime(int hour, int minute);

    void setEnabled(boolean enabled);

    void showStartTimePicker();

    void saveDisturb();

    void showIntervalPicker();

    void setInterval(int interval);

    void showEndTimePicker();

    void saveHeartRemind();
}

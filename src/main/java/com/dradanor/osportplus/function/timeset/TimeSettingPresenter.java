/*
 * Contract for a reminder time screen's presenter: it takes a mode, start and end times, a
 * duration and an on/off flag, and saves the sedentary or do-not-disturb settings.
 */
package com.dradanor.osportplus.function.timeset;

import com.dradanor.osportplus.base.BaseCallback;

public interface TimeSettingPresenter extends BaseCallback {
    void saveSedentary();

    void setMode(int mode);

    void setStartTime(int hour, int minute);

    void setEnabled(boolean enable);

    void selectStartTime();

    void setEndTime(int hour, int minute);

    void saveDisturb();

    void selectDuration();

    void setDuration(int duration);

    void selectEndTime();
}

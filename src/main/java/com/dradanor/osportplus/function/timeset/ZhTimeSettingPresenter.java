package com.dradanor.osportplus.function.timeset;

import com.dradanor.osportplus.base.BaseCallback;

/**
 * Presenter of TimeSettingActivity (the Fundo watches): sedentary, heart-rate, drink and
 * do-not-disturb settings, chosen by setSettingType.
 */
public interface ZhTimeSettingPresenter extends BaseCallback {
    void saveSedentary();

    void setSettingType(int settingType);

    void setStartTime(int hour, int minute);

    void setEnabled(boolean enable);

    void selectStartTime();

    void setEndTime(int hour, int minute);

    void saveDisturb();

    void selectDuration();

    void setInterval(int interval);

    void selectEndTime();

    void saveHeartRate();

    void selectThreshold();

    void setStepThreshold(int threshold);

    void saveDrink();

    /**
     * The day setters receive 1 to select the day and 0 to clear it.
     */
    void setSunday(int value);

    void setMonday(int value);

    void setTuesday(int value);

    void setWednesday(int value);

    void setThursday(int value);

    void setFriday(int value);

    void setSaturday(int value);
}

package com.dradanor.osportplus.function.timeset;

import com.dradanor.osportplus.base.BaseCallback;

/**
 * Adds heart-rate thresholds and drink, medicine and meeting intervals to the two-mode contract.
 * Several enable flags are passed as int.
 */
public interface ZhTimeSettingPresenter extends BaseCallback {
    void saveSedentary();

    void setMode(int mode);

    void setStartTime(int hour, int minute);

    void setEnabled(boolean enable);

    void selectStartTime();

    void setHeartRateEnabled(int enable);

    void setEndTime(int hour, int minute);

    void saveDisturb();

    void setDisturbEnabled(int enable);

    void selectDuration();

    void setDuration(int duration);

    void selectEndTime();

    void setSedentaryInterval(int interval);

    void saveHeartRate();

    void setMinThreshold(int threshold);

    void selectThreshold();

    void setMaxThreshold(int threshold);

    void saveDrink();

    void setDrinkInterval(int interval);

    void setMedicineInterval(int interval);

    void setMeetingInterval(int interval);

}

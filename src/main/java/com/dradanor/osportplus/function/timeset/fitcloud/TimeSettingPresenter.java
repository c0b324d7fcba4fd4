/*
 * Operations the settings screen forwards to its presenter. The activity sends day repeat values 1
 * for selected and 0 for cleared. It calls initType before any picker or save call.
 */
package com.dradanor.osportplus.function.timeset.fitcloud;

import com.dradanor.osportplus.base.BaseCallback;

public interface TimeSettingPresenter extends BaseCallback {
    void showStartTimePicker();
    void showEndTimePicker();
    void showAfterPicker();
    void showThresholdPicker();
    void saveSedentary();
    void saveHeart();
    void saveDrink();
    void saveDisturb();
    void setEnabled(boolean b);
    void initType(int type);
    void setRepeatMon(int value);
    void setRepeatTue(int value);
    void setRepeatWed(int value);
    void setRepeatThu(int value);
    void setRepeatFri(int value);
    void setRepeatSat(int value);
    void setRepeatSun(int value);
}

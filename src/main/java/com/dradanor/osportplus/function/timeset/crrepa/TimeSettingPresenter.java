/*
 * Actions the time setting screen sends to its presenter: switch state, picker requests, converted
 * picker results, per-weekday flags and one save call per setting type.
 */
package com.dradanor.osportplus.function.timeset.crrepa;

import com.dradanor.osportplus.base.BaseCallback;

public interface TimeSettingPresenter extends BaseCallback {

    public void setSwitchOn(boolean on);

    public void showStartPicker();

    public void showEndPicker();

    public void showThresholdPicker();

    public void showAfterPicker();

    public void setStartTime(int hour, int min);

    public void setEndTime(int hour, int min);

    public void setSteps(int threshold);

    public void setAfter(int after);

    /**
     * Receives 0 to 3 from the Intent, once, before the rows are bound.
     */
    public void setType(int settingType);

    /**
     * isRepeat is 1 to select the day and 0 to clear it, as the activity passes.
     */
    public void setMonRepeat(int isRepeat);

    public void setTueRepeat(int isRepeat);

    public void setWedRepeat(int isRepeat);

    public void setThuRepeat(int isRepeat);

    public void setFriRepeat(int isRepeat);

    public void setSatRepeat(int isRepeat);

    public void setSunRepeat(int isRepeat);

    public void saveSedentary();

    public void saveHeart();

    public void saveDrink();

    public void saveDisturb();
}

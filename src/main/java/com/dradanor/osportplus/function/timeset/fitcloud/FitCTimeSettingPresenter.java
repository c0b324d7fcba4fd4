package com.dradanor.osportplus.function.timeset.fitcloud;

import com.dradanor.osportplus.function.timeset.RemindSettingPresenter2;

/**
 * Presenter of FitCTimeSettingActivity (FitCloud watches, device type 8): the four settings (0
 * sedentary, 1 heart rate, 2 drink, 3 do-not-disturb) are stored like the ZH ones. No FitCloud
 * watch service exists, so nothing is sent. TimeSettingView declares no picker, so the picker
 * calls only choose the value a picked index would set.
 */
public class FitCTimeSettingPresenter extends RemindSettingPresenter2 implements TimeSettingPresenter {

    public FitCTimeSettingPresenter(TimeSettingView view) {
        view.setPresenter(this);
    }

    @Override
    public void initType(int type) {
        setMode(type);
    }

    @Override
    public void saveHeart() {
        saveHeartRate();
    }

    @Override
    public void showStartTimePicker() {
        selectStartTime();
    }

    @Override
    public void showEndTimePicker() {
        selectEndTime();
    }

    @Override
    public void showAfterPicker() {
        selectDuration();
    }

    @Override
    public void showThresholdPicker() {
        selectThreshold();
    }

    /**
     * The repeat string is Sunday first; value 1 selects the day and 0 clears it.
     */
    private void setRepeatDay(int index, int value) {
        StringBuilder repeat = new StringBuilder(remind.getNote());
        repeat.setCharAt(index, value == 1 ? '1' : '0');
        remind.setNote(repeat.toString());
    }

    @Override
    public void setRepeatSun(int value) {
        setRepeatDay(0, value);
    }

    @Override
    public void setRepeatMon(int value) {
        setRepeatDay(1, value);
    }

    @Override
    public void setRepeatTue(int value) {
        setRepeatDay(2, value);
    }

    @Override
    public void setRepeatWed(int value) {
        setRepeatDay(3, value);
    }

    @Override
    public void setRepeatThu(int value) {
        setRepeatDay(4, value);
    }

    @Override
    public void setRepeatFri(int value) {
        setRepeatDay(5, value);
    }

    @Override
    public void setRepeatSat(int value) {
        setRepeatDay(6, value);
    }
}

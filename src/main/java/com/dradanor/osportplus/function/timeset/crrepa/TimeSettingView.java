/*
 * Callbacks the presenter uses to fill the time setting screen, open its picker popups and hide
 * rows. Through ValueCallback the view also receives the presenter it forwards taps to.
 */
package com.dradanor.osportplus.function.timeset.crrepa;

import com.dradanor.osportplus.base.ValueCallback;

public interface TimeSettingView extends ValueCallback<TimeSettingPresenter> {


    public void showStartTime(String time);

    public void setSwitchChecked(boolean open);

    public void showGoalPicker(String[] hourData,int defaultValue, String unit);

    public void showTimePicker(String[] hourData,String[] minData,int defaultHourValue,int defaultMinValue);

    public void showAfterTime(String time);

    public void showEndTime(String time);

    /**
     * days holds one '0' or '1' per weekday, Sunday first, and needs at least seven characters.
     */
    public void showRepeatDays(String days);

    public void showThreshold(String threshold);

    public void showPrompt(String prompt);

    public void hideAfterLayout();

    public void hidePrompt();

    public void hideStartLayout();

    public void hideEndLayout();

    public void hideContent();

    public void hideThresholdLayout();

    public void hideCustomLayout();

}

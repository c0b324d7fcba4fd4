/*
 * Describes the screen side of the reminder settings: switch state, start, end and interval
 * labels, a single-column option picker, and a two-column hour and minute picker, each given its
 * items and preselected indices.
 */
package com.dradanor.osportplus.function.timeset;

import com.dradanor.osportplus.base.ValueCallback;

public interface RemindSettingView extends ValueCallback<RemindSettingPresenter> {

    void setSwitchChecked(boolean enabled);

    void showStartTime(String text);

    void showEndTime(String time);

    void showIntervalText(String duration);

    /**
     * 选择时间段
     */
    void showOptionPicker(String[] items, int selectedIndex, String suffix);

    /**
     * 选择时间
     */
    void showTimePicker(String[] hourItems, String[] minuteItems, int hourIndex, int minuteIndex);
}

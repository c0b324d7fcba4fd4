/*
 * Contract for a settings screen that shows several setting types. It has text setters for times,
 * duration, notice, weekdays and title, a value picker and a time picker taking label arrays and a
 * focus position, the on/off switch, and calls that show or hide the layout for each type.
 */
package com.dradanor.osportplus.function.timeset;

import com.dradanor.osportplus.base.ValueCallback;

/**
 * Screen side of TimeSettingActivity. This is a separate interface from TimeSettingView, not an
 * extension of it.
 */
public interface ZhTimeSettingView extends ValueCallback<ZhTimeSettingPresenter> {

    void setStartTimeText(String text);

    void showDurationPicker(String[] values, int position, String unit);

    void showTimePicker(String[] hours, String[] minutes, int hour, int minute);

    void setSwitchChecked(boolean checked);

    void hideSettings();

    void showDisturbLayout();

    void setDurationText(String text);

    void setEndTimeText(String text);

    void showHeartLayout();

    void hideDurationLayout();

    void showSedentaryLayout();

    void setNoticeText(String text);

    void setWeekText(String text);

    void setTitleText(String text);
}

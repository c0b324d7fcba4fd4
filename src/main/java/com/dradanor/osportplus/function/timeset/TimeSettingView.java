/*
 * Screen contract that TimeSettingPresenterImpl drives: start, end and duration texts, two
 * pickers, the switch, and hiding rows. showPicker's third argument receives the unit label.
 */
package com.dradanor.osportplus.function.timeset;

import com.dradanor.osportplus.base.ValueCallback;

public interface TimeSettingView extends ValueCallback<TimeSettingPresenter> {

    void showStartTime(String text);

    void showPicker(String[] oldValues, int oldFocus, String newValues);

    void showTimePicker(String[] options, String[] options2, int focus, int focus2);

    void setChecked(boolean checked);

    void hideContent();

    void hideDuration();

    void showDuration(String text);

    void showEndTime(String text);
}

package com.dradanor.osportplus.function.timeset;

import com.dradanor.osportplus.base.ValueCallback;

/**
 * Adds threshold visibility and medicine, period and repeat texts. This is a separate interface
 * from TimeSettingView, not an extension of it.
 */
public interface ZhTimeSettingView extends ValueCallback<ZhTimeSettingPresenter> {

    void showStartTime(String text);

    void showPicker(String[] oldValues, int oldFocus, String newValues);

    void showTimePicker(String[] options, String[] options2, int focus, int focus2);

    void setChecked(boolean checked);

    void hideContent();

    void hideDuration();

    void showDuration(String text);

    void showEndTime(String text);

    void hideThreshold();

    void showThreshold();

    void showMedicine();

    void showPeriod(String text);

    void showRepeat(String text);

    void showMedicineTime(String text);
}

/*
 * View contract that the reminder presenters drive: it shows the time picker, repeat days, repeat
 * mode, subtitle, selected hour and time text.
 */
package com.dradanor.osportplus.function.addreminders;

import com.dradanor.osportplus.base.ValueCallback;

public interface AddRemindersView extends ValueCallback<AddRemindersPresenter> {
    void showLoading();

    void showTimePicker(String[] hh, String[] mm, int h, int m);

    void setRepeatDays(String days);

    void setRepeatMode(int position);

    /**
     * 显示副标题
     */
    void showSubtitle(String text);

    void setSelectedHour(int hour);

    void setTimeText(String time);

    void refreshData();
}

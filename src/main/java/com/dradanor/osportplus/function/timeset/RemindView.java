/*
 * Lists what a reminder presenter drives on screen: switch state, title, formatted times and
 * counts, the week string, pickers with default indexes and the loading state. onResult, inherited
 * from ValueCallback, receives the presenter.
 */
package com.dradanor.osportplus.function.timeset;

import com.dradanor.osportplus.base.ValueCallback;

public interface RemindView extends ValueCallback<RemindPresenter> {

    void showOpenState(boolean b);//开关改变状态

    void showOptions();

    void showTitle(String s);//页面脚标名字

    void showRepeat(String s);//提醒时间

    void showTime(String s);//开始时间

    void showInterval(String s);//结束时间

    void showTimePicker(String[] hourItems, String[] minuteItems, int index1,int index2);//时间选择器picker

    void showOptionPicker(String[] dataItems, int defaultIndex,String s);//选择picker

    void showEndTime(String s);//星期重复设置

    void showCount(String s);

    void showLoading();

    void showPresenterFields();

    void hideLoading();

    void showSaved();

}

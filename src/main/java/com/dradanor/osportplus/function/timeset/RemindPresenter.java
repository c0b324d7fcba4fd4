/*
 * Declares the calls a reminder settings screen makes on its presenter: preparing pickers, passing
 * picked times, options, intervals and counts, toggling the switch and saving each reminder kind.
 * The onSuccess2 and onFailure2 callbacks that implementations override come through BaseCallback.
 */
package com.dradanor.osportplus.function.timeset;

import com.dradanor.osportplus.base.BaseCallback;

public interface RemindPresenter extends BaseCallback{
    void setStartTime(int hour,int minutes);//设置开始时间

    void setEndTime(int hour,int minutes);//设置结束时间

    void saveSettings();//保存时间设置

    void setRemindType(int type);//设置提醒类型

    void initHourItems();//时间选择初始化显示

    void setOption(int i);

    void initIntervalItems();//间隔时间初始化显示

    void setInterval(int i);

    void setPeriod(int i);

    void initEndTimeItems();//结束时间选择初始化显示

    void setExtra(int i);

    void saveRemindSettings();//保存提醒设置

    void setFlagR(int i);

    void initRepeatItems();//提醒次数初始化界面

    void setRemindOption(int i);

    void saveSedentary();

    void setHeartOption(int option);

    void setStepCount(int option);

    void setRemindCount(int option);

    void onSwitchChanged(boolean b);//开关控制

    void saveDisturb();

}

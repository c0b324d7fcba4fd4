/*
 * Declares the actions the reminder settings screen forwards: toggling the reminder, opening
 * pickers for interval, start, end and threshold, recording picked values and day flags, and
 * saving.
 */
package com.dradanor.osportplus.function.timeset.remind;

import com.dradanor.osportplus.base.BaseCallback;

public interface TimeSettingPresenter extends BaseCallback {

    // 设置是否开启
    void setRemindEnabled(boolean enabled);

    // 选择间隔时间
    void chooseAfter();

    // 选择开始时间
    void chooseStart();

    // 选择结束时间
    void chooseEnd();

    // 选择阈值
    void chooseThreshold();

    // 设置周一
    void setMonday(int i);

    // 设置周二
    void setTuesday(int i);

    // 设置周三
    void setWednesday(int i);

    // 设置周四
    void setThursday(int i);

    // 设置周五
    void setFriday(int i);

    // 设置周六
    void setSaturday(int i);

    // 设置周日
    void setSunday(int i);

    // 设置间隔时间长度
    void setInterval(int i);

    // 设置开始时间的小时和分钟
    void setStartClock(int hour,int minute);

    // 设置结束时间的小时和分钟
    void setEndClock(int hour,int minute);

    /**
     * The activity calls one of the four save methods on its save button, chosen by the type it
     * passed earlier to setType.
     */
    void saveSedentary();

    void setType(int currentType);

    void setSteps(int steps);

    void saveHeart();

    void saveDrink();

    void saveDisturb();
}

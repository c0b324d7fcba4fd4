/*
 * Loads, shows, edits and stores one of four reminder settings for the watch at the current
 * Bluetooth address, chosen by remindType 0 to 3. setType must come first, then onSuccess2 reads
 * the device from UserSettings, runs the matching load method and hides the rows that type does
 * not use. Each load method copies one stored SportSettings row into the presenter's fields, or
 * makes a blank one, and then calls refreshView. The setters and pickers edit those fields and
 * update the view. setSwitchOn or a direct save call writes the fields back into remindEntity and
 * inserts or replaces it through DaoManager.
 */
package com.dradanor.osportplus.function.timeset.crrepa;

import android.util.Log;

import app.data.DaoManager;
import app.data.UserSettings;
import app.util.AppUtils;

import com.dradanor.silvercrest.R;

import data.greendao.dao.BLERemindDao;

import app.ble.sport.SportSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class CrrepaTimeSettingPresenter implements TimeSettingPresenter {
    /**
     * Receives every display call; set once in the constructor and never replaced.
     */
    private TimeSettingView view;

    /**
     * 提醒内容
     */
    private SportSettings remindEntity;
    /**
     * 提醒类型
     */
    private int remindType = 0;
    /**
     * 是否开启
     */
    private boolean enabled = false;
    /**
     * 提醒时间
     */
    private int intervalMinutes = 30;
    /**
     * 开始的小时
     */
    private int startHour = 9;
    /**
     * 开始的分钟
     */
    private int startMinute = 0;
    /**
     * 结束的小时
     */
    private int endHour = 20;
    /**
     * 结束的分钟
     */
    private int endMinute = 0;

    /**
     * 提醒阈值
     */
    private int stepThreshold = 100;
    /**
     * 重复日期
     */
    private String repeatCode = "0111110";
    /**
     * 重复周一
     */
    private int repeatMonday = 0;
    /**
     * 重复周二
     */
    private int repeatTuesday = 0;
    /**
     * 重复周三
     */
    private int repeatWednesday = 0;
    /**
     * 重复周四
     */
    private int repeatThursday = 0;
    /**
     * 重复周五
     */
    private int repeatFriday = 0;
    /**
     * 重复周六
     */
    private int repeatSaturday = 0;
    /**
     * 重复周日
     */
    private int repeatSunday = 0;

    /**
     * 手表设备
     */
    private UserSettings bleDevice = null;
    /**
     * 设备地址
     */
    private String bleAddress = "";

    /**
     * Holds the device type read from UserSettings in onSuccess2; the save methods write it with
     * setLaps.
     */
    private int userId = 0;

    /**
     * 选择器选项
     */
    private String[] timeItems;

    /**
     * Hour labels "0" to "23", rebuilt each time a start or end time picker opens for remind types
     * other than 0.
     */
    private String[] hourItems;

    /**
     * Minute labels "0" to "59", filled in the same loop as hourItems.
     */
    private String[] minuteItems;

    /**
     * Registers this presenter with the view at once, so the view can call back before onSuccess2
     * has loaded any data.
     */
    public CrrepaTimeSettingPresenter(TimeSettingView timeSettingView) {
        this.view = timeSettingView;
        this.view.setPresenter(this);
    }

    /**
     * 组装重复日期代码
     */
    private void buildRepeatCode() {
        // Starting with repeatSunday + "" turns the whole expression into string concatenation;
        // without the empty string the first ints would be summed. Sunday comes first, then Monday
        // to Saturday, so Sunday 0, Monday to Friday 1, Saturday 0 gives "0111110", the same
        // layout refreshView reads back.
        repeatCode =
                repeatSunday
                        + ""
                        + repeatMonday
                        + repeatTuesday
                        + repeatWednesday
                        + repeatThursday
                        + repeatFriday
                        + repeatSaturday;
    }

    /**
     * 查询久坐提醒
     */
    private void loadSedentaryRemind() {
        // The sedentary query matches the stored address, Remind true and Type 0, and keeps at
        // most one row.
        Log.d("CRREPATimeSettingPresenter", "getRemindSendentary:   bleAddress  " + bleAddress);

        // 查询手环设置
        QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppUtils.getContext())
                .getBleRemindDao().queryBuilder();
        qb.where(BLERemindDao.Properties.BleMac.eq(bleAddress));
        qb.where(BLERemindDao.Properties.Remind.eq(true));
        qb.where(BLERemindDao.Properties.Type.eq(0));
        qb.limit(1);
        List<SportSettings> list = qb.build().list();
        Log.d("CRREPATimeSettingPresenter", "getRemindSendentary: list   " + list.size());

        // When a row is found it becomes remindEntity, so a later save replaces that row;
        // otherwise a new empty SportSettings is kept and the defaults stay in the fields.
        if (null != list && list.size() == 1) {
            remindEntity = list.get(0);
            // 阈值或间隔为 0 时保留默认值
            if (remindEntity.getMaxHeartRate() != 0 && remindEntity.getTotalSteps() != 0) {
                // Only the hour parts of the window are loaded for this type, so startMinute and
                // endMinute keep their current values, which are 0 by default.
                enabled = remindEntity.getLocked();
                repeatCode = remindEntity.getNote();
                startHour = remindEntity.getHeartRate();
                endHour = remindEntity.getAltitude();
                intervalMinutes = remindEntity.getTotalSteps();
                // A stored threshold above 1000 is replaced by 100, so a stored 1500 shows as 100
                // steps, while a stored 300 stays 300.
                int maxStep = (int) remindEntity.getMaxHeartRate();
                if (maxStep > 1000) {
                    stepThreshold = 100;
                } else {
                    stepThreshold = (int) remindEntity.getMaxHeartRate();
                }
            }

        } else {
            remindEntity = new SportSettings();
        }

        // The entity is never null here, because both branches above assign it.
        Log.d("CRREPATimeSettingPresenter", "getRemindSendentary:  createStart   " + remindEntity.toString());

        // refreshView reads repeatCode, so a row loaded above must carry a seven-digit note.
        refreshView();
    }

    /**
     * 查询心率提醒
     */
    private void loadHeartRemind() {
        // 查询手环设置
        QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppUtils.getContext())
                .getBleRemindDao().queryBuilder();
        qb.where(BLERemindDao.Properties.BleMac.eq(bleAddress));
        qb.where(BLERemindDao.Properties.Remind.eq(true));
        qb.where(BLERemindDao.Properties.Type.eq(1));
        qb.limit(1);
        List<SportSettings> list = qb.build().list();
        if (null != list && list.size() == 1) {
            // Unlike the sedentary case, every field is copied even when it is zero, including the
            // start and end minutes; repeatCode is not read for this type and keeps its current
            // value.
            remindEntity = list.get(0);
            enabled = remindEntity.getLocked();
            startHour = remindEntity.getHeartRate();
            startMinute = remindEntity.getCadence();
            endHour = remindEntity.getAltitude();
            endMinute = remindEntity.getGrade();
            intervalMinutes = remindEntity.getTotalSteps();
        } else {
            remindEntity = new SportSettings();
        }
        refreshView();
    }

    /**
     * 查询喝水提醒
     */
    private void loadDrinkRemind() {
        // 查询手环设置
        QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppUtils.getContext())
                .getBleRemindDao().queryBuilder();
        qb.where(BLERemindDao.Properties.BleMac.eq(bleAddress));
        qb.where(BLERemindDao.Properties.Remind.eq(true));
        qb.where(BLERemindDao.Properties.Type.eq(2));
        qb.limit(1);
        List<SportSettings> list = qb.build().list();
        if (null != list && list.size() == 1) {
            // Same as the heart reminder, but the repeat days are also taken from the note.
            remindEntity = list.get(0);
            repeatCode = remindEntity.getNote();
            enabled = remindEntity.getLocked();
            startHour = remindEntity.getHeartRate();
            startMinute = remindEntity.getCadence();
            endHour = remindEntity.getAltitude();
            endMinute = remindEntity.getGrade();
            intervalMinutes = remindEntity.getTotalSteps();
        } else {
            remindEntity = new SportSettings();
        }
        refreshView();
    }

    /**
     * 查询免打扰提醒
     */
    private void loadDisturbRemind() {
        // 查询手环设置
        QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppUtils.getContext())
                .getBleRemindDao().queryBuilder();
        qb.where(BLERemindDao.Properties.BleMac.eq(bleAddress));
        qb.where(BLERemindDao.Properties.Remind.eq(true));
        qb.where(BLERemindDao.Properties.Type.eq(3));
        qb.limit(1);
        List<SportSettings> list = qb.build().list();
        if (null != list && list.size() == 1) {
            // Only the switch and the time window are loaded; the interval, threshold and repeat
            // days keep their current values.
            remindEntity = list.get(0);
            enabled = remindEntity.getLocked();
            startHour = remindEntity.getHeartRate();
            startMinute = remindEntity.getCadence();
            endHour = remindEntity.getAltitude();
            endMinute = remindEntity.getGrade();
        } else {
            remindEntity = new SportSettings();
        }
        refreshView();
    }

    /**
     * 更新界面
     */
    private void refreshView() {
        // 重复日期值
        repeatSunday = Integer.valueOf(repeatCode.substring(0, 1));
        // Each position holds one digit for one day, Sunday at index 0 and Saturday at index 6, so
        // repeatCode needs at least seven digit characters.
        repeatMonday = Integer.valueOf(repeatCode.substring(1, 2));
        repeatTuesday = Integer.valueOf(repeatCode.substring(2, 3));
        repeatWednesday = Integer.valueOf(repeatCode.substring(3, 4));
        repeatThursday = Integer.valueOf(repeatCode.substring(4, 5));
        repeatFriday = Integer.valueOf(repeatCode.substring(5, 6));
        repeatSaturday = Integer.valueOf(repeatCode.substring(6));
        // 总开关
        view.setSwitchChecked(enabled);
        // Turning the switch off hides the content, but nothing here shows it again when enabled
        // is true.
        if (!enabled) {
            view.hideContent();
        }
        // 提醒时间
        view.showAfterTime(intervalMinutes + " " + AppUtils.getString(R.string.time_unit));

        // 开始时间
        String shour = "";
        // Pads single-digit values with a leading zero, so hour 9 and minute 5 become "09:05";
        // setStartTime and setEndTime repeat the same padding.
        if (startHour < 10) {
            shour = "0" + startHour;
        } else {
            shour = startHour + "";
        }

        String sminute = "";
        if (startMinute < 10) {
            sminute = "0" + startMinute;
        } else {
            sminute = startMinute + "";
        }
        // 结束时间
        String ehour = "";
        if (endHour < 10) {
            ehour = "0" + endHour;
        } else {
            ehour = endHour + "";
        }
        String eminute = "";
        if (endMinute < 10) {
            eminute = "0" + endMinute;
        } else {
            eminute = endMinute + "";
        }

        view.showStartTime(shour + ":" + sminute);
        view.showEndTime(ehour + ":" + eminute);

        // 提醒阈值
        view.showThreshold(stepThreshold + " " + AppUtils.getString(R.string.steps_unit));

        // 重复日期
        view.showRepeatDays(repeatCode);
    }

    /**
     * Left empty, so a failure callback changes nothing.
     */
    @Override
    public void onFailure2() {

    }

    /**
     * Expects setType to have been called already; the default remindType 0 loads the sedentary
     * reminder.
     */
    @Override
    public void onSuccess2() {
        // 当前用户Id
        bleDevice = UserSettings.getInstance();
        bleAddress = bleDevice.getBleDeviceAddress();
        // The device type, not a user id, ends up in userId.
        userId = bleDevice.getDeviceType();

        // Each branch loads first, which also calls refreshView, then hides the rows that type
        // does not use; any other type loads nothing, so remindEntity stays null.
        if (remindType == 0) {
            loadSedentaryRemind();
        } else if (remindType == 1) {
            loadHeartRemind();
            // 隐藏：显示阈值，重复日期，开始时间，结束时间
            view.hideThresholdLayout();
            view.hideCustomLayout();
            view.hideStartLayout();
            view.hideEndLayout();
            view.showPrompt(AppUtils.getString(R.string.heart_remaind_tiplabel));
        } else if (remindType == 2) {
            loadDrinkRemind();
            // 隐藏：显示阈值，提示
            view.hideThresholdLayout();
            view.hidePrompt();
        } else if (remindType == 3) {
            loadDisturbRemind();
            // 隐藏：重复日期，提醒间隔，显示阈值
            view.hideCustomLayout();
            view.hideAfterLayout();
            view.hideThresholdLayout();
            view.showPrompt(AppUtils.getString(R.string.disturb_remaind_tiplabel));
        }
    }

    /**
     * Only stores the type; it takes effect on the next onSuccess2, setSwitchOn or picker call.
     */
    @Override
    public void setType(int remindType) {
        this.remindType = remindType;
    }

    /**
     * The day setters only update the separate day fields; buildRepeatCode folds them into
     * repeatCode at save time.
     */
    @Override
    public void setSunRepeat(int repeat) {
        this.repeatSunday = repeat;
    }

    @Override
    public void setMonRepeat(int repeat) {
        this.repeatMonday = repeat;
    }

    @Override
    public void setTueRepeat(int repeat) {
        this.repeatTuesday = repeat;
    }

    @Override
    public void setWedRepeat(int repeat) {
        this.repeatWednesday = repeat;
    }

    @Override
    public void setThuRepeat(int repeat) {
        this.repeatThursday = repeat;
    }

    @Override
    public void setFriRepeat(int repeat) {
        this.repeatFriday = repeat;
    }

    @Override
    public void setSatRepeat(int repeat) {
        this.repeatSaturday = repeat;
    }

    /**
     * Stores the new interval and updates its label; nothing is saved until a save method runs.
     */
    @Override
    public void setAfter(int after) {
        this.intervalMinutes = after;
        view.showAfterTime(intervalMinutes + " " + AppUtils.getString(R.string.time_unit));
    }

    /**
     * Stores the time and shows it as zero-padded "HH:MM" without saving it.
     */
    @Override
    public void setStartTime(int hour, int minute) {
        this.startHour = hour;
        this.startMinute = minute;
        String shour = "";
        if (startHour < 10) {
            shour = "0" + startHour;
        } else {
            shour = startHour + "";
        }
        String sminute = "";
        if (startMinute < 10) {
            sminute = "0" + startMinute;
        } else {
            sminute = startMinute + "";
        }
        view.showStartTime(shour + ":" + sminute);
    }

    @Override
    public void setEndTime(int hour, int minute) {
        this.endHour = hour;
        this.endMinute = minute;
        String ehour = "";
        if (endHour < 10) {
            ehour = "0" + endHour;
        } else {
            ehour = endHour + "";
        }
        String eminute = "";
        if (endMinute < 10) {
            eminute = "0" + endMinute;
        } else {
            eminute = endMinute + "";
        }
        view.showEndTime(ehour + ":" + eminute);
    }

    @Override
    public void setSteps(int steps) {
        this.stepThreshold = steps;
        view.showThreshold(stepThreshold + " " + AppUtils.getString(R.string.steps_unit));
    }

    /**
     * Saving happens at once with whatever the fields hold now, so earlier edits to times,
     * interval or days are saved with the switch state. Each save uses remindEntity, which only a
     * load method assigns, so onSuccess2 must have run before.
     */
    @Override
    public void setSwitchOn(boolean isOn) {
        this.enabled = isOn;
        if (remindType == 0) {
            saveSedentary();
        } else if (remindType == 1) {
            saveHeart();
        } else if (remindType == 2) {
            saveDrink();
        } else if (remindType == 3) {
            saveDisturb();
        }
    }

    @Override
    public void showAfterPicker() {
        // Sedentary and drink offer 30 to 360 minutes in 30-minute steps, and the selected index
        // is intervalMinutes / 30 - 1, so 90 selects index 2, "90". A zero interval is first reset
        // to 30 so the index is not -1.
        if (remindType == 0 || remindType == 2) {
            timeItems = new String[12];
            for (int i = 0; i < timeItems.length; i++) {
                timeItems[i] = 30 * (i + 1) + "";
            }
            String unit = AppUtils.getString(R.string.time_unit);

            if (intervalMinutes == 0) {
                intervalMinutes = 30;
            }
            view.showGoalPicker(timeItems, intervalMinutes / 30 - 1, unit);
        } else if (remindType == 1) {
            timeItems = new String[24];
            for (int i = 0; i < timeItems.length; i++) {
                timeItems[i] = 10 * (i + 1) + "";
            }
            String unit = AppUtils.getString(R.string.time_unit);

            if (intervalMinutes == 0) {
                intervalMinutes = 10;
            }
            view.showGoalPicker(timeItems, intervalMinutes / 10 - 1, unit);
        }
    }

    @Override
    public void showStartPicker() {
        // Sedentary reminders pick only the hour, and startHour is used directly as the index into
        // "0" to "23"; the other types get an hour and minute picker.
        if (remindType == 0) {
            timeItems = new String[24];
            for (int i = 0; i < timeItems.length; i++) {
                timeItems[i] = i + "";
            }
            String unit = AppUtils.getString(R.string.hour);
            view.showGoalPicker(timeItems, startHour, unit);
        } else {
            hourItems = new String[24];
            minuteItems = new String[60];
            // One 60-step loop fills both arrays; the hour array is only written for the first 24
            // indices.
            for (int i = 0; i < minuteItems.length; i++) {
                if (i < hourItems.length) {
                    hourItems[i] = i + "";
                }
                minuteItems[i] = i + "";
            }
            view.showTimePicker(hourItems, minuteItems, startHour, startMinute);
        }
    }

    @Override
    public void showEndPicker() {
        // Same choice as showStartPicker, but for the end time.
        if (remindType == 0) {
            timeItems = new String[24];
            for (int i = 0; i < timeItems.length; i++) {
                timeItems[i] = i + "";
            }
            String unit = AppUtils.getString(R.string.hour);
            view.showGoalPicker(timeItems, endHour, unit);
        } else {

            hourItems = new String[24];
            minuteItems = new String[60];
            for (int i = 0; i < minuteItems.length; i++) {
                if (i < hourItems.length) {
                    hourItems[i] = i + "";
                }
                minuteItems[i] = i + "";
            }
            view.showTimePicker(hourItems, minuteItems, endHour, endMinute);
        }
    }

    @Override
    public void showThresholdPicker() {
        // Offers 100 to 1000 steps in steps of 100; a threshold of 300 selects index 300 / 100 - 1
        // = 2, and zero is first reset to 100.
        timeItems = new String[10];
        for (int i = 0; i < timeItems.length; i++) {
            timeItems[i] = 100 * (i + 1) + "";
        }

        String unit = AppUtils.getString(R.string.steps_unit);
        if (stepThreshold == 0) {
            stepThreshold = 100;
        }
        view.showGoalPicker(timeItems, stepThreshold / 100 - 1, unit);
    }

    @Override
    public void saveSedentary() {
        // buildRepeatCode must run before setNote, otherwise day changes made through the setters
        // would not reach the stored note.
        buildRepeatCode();
        remindEntity.setLaps(userId);
        remindEntity.setName(bleAddress);
        // setActive is always true here; the user's on or off choice is written with setLocked
        // instead.
        remindEntity.setActive(true);        // false：关闭 true：开启
        // StepLimit holds the remind type number, 0 for sedentary.
        remindEntity.setStepLimit(0);    // 久坐提醒 0
        remindEntity.setLocked(enabled);
        remindEntity.setNote(repeatCode);

        //开始
        remindEntity.setHeartRate(startHour);

        //结束
        remindEntity.setAltitude(endHour);

        //提醒间隔
        remindEntity.setTotalSteps(intervalMinutes);
        // The step threshold is stored in the max heart rate field; loadSedentaryRemind reads it
        // back from there.
        remindEntity.setMaxHeartRate(stepThreshold); // 阈值

        // 数据库操作
        DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(remindEntity);

        Log.e("CRREPATimeSettingPresenter", "saveRemindSendentary: enable = " + enabled);
        Log.e("CRREPATimeSettingPresenter", "saveRemindSendentary: start = " + startHour);
        Log.e("CRREPATimeSettingPresenter", "saveRemindSendentary: end = " + endHour);
        Log.e("CRREPATimeSettingPresenter", "saveRemindSendentary: repeat = " + repeatCode);
        Log.e("CRREPATimeSettingPresenter", "saveRemindSendentary: time = " + intervalMinutes);
        Log.e("CRREPATimeSettingPresenter", "saveRemindSendentary: threshold = " + stepThreshold);
        Log.e("CRREPATimeSettingPresenter", "saveRemind-------久坐设置---------------------");
    }

    @Override
    public void saveHeart() {
        // repeatCode is rebuilt, but it is not written into the note for this type.
        buildRepeatCode();
        remindEntity.setLaps(userId);
        remindEntity.setName(bleAddress);
        remindEntity.setActive(true);     // false：关闭 true：开启
        remindEntity.setStepLimit(1);    // 心率提醒 1
        remindEntity.setLocked(enabled);

        // Heart, drink and disturb store the start and end minutes in the cadence and grade
        // fields, which the matching load methods read back.
        remindEntity.setHeartRate(startHour);
        remindEntity.setCadence(startMinute);
        remindEntity.setAltitude(endHour);
        remindEntity.setGrade(endMinute);
        remindEntity.setTotalSteps(intervalMinutes);
        // 数据库访问
        DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(remindEntity);

        // Gathers the saved values into a map that is not used further in this method.
        Map<String, Object> map = new HashMap<>();
        map.put("enable", enabled);
        map.put("startHour", startHour);
        map.put("startMin", startMinute);
        map.put("endHour", endHour);
        map.put("endMin", endMinute);
        map.put("interval", intervalMinutes);
    }

    @Override
    public void saveDrink() {
        buildRepeatCode();
        remindEntity.setLaps(userId);
        remindEntity.setName(bleAddress);
        remindEntity.setActive(true);     // false：关闭 true：开启
        remindEntity.setStepLimit(2);    // 喝水提醒 2
        // The rebuilt repeat code is stored as the note, Sunday first.
        remindEntity.setNote(repeatCode);
        remindEntity.setLocked(enabled);
        remindEntity.setHeartRate(startHour);
        remindEntity.setCadence(startMinute);
        remindEntity.setAltitude(endHour);
        remindEntity.setGrade(endMinute);
        remindEntity.setTotalSteps(intervalMinutes);
        // 数据库访问
        DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(remindEntity);

        // 元素转移：把周日移到最后
        String s2 = repeatCode.substring(1) + repeatCode.substring(0, 1);
        Map<String, Object> map = new HashMap<>();
        map.put("enable", enabled);
        map.put("startHour", startHour);
        map.put("startMin", startMinute);
        map.put("endHour", endHour);
        map.put("endMin", endMinute);
        map.put("repeat", s2);
        map.put("interval", intervalMinutes);
    }

    @Override
    public void saveDisturb() {
        // Only the switch and the time window are written; the interval, threshold and repeat days
        // of the entity are left as they were.
        remindEntity.setLaps(userId);
        remindEntity.setName(bleAddress);
        remindEntity.setActive(true);     // false：关闭 true：开启
        remindEntity.setStepLimit(3);    // 免打扰提醒 3
        remindEntity.setLocked(enabled);
        remindEntity.setHeartRate(startHour);
        remindEntity.setCadence(startMinute);
        remindEntity.setAltitude(endHour);
        remindEntity.setGrade(endMinute);
        // 数据库访问
        DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(remindEntity);
    }
}

/*
 * Loads, changes and sends the settings for the reminder kinds chosen by mode. Mode 0 keeps its on
 * state and interval in UserSettings, while modes 1 and 3 keep a SportSettings row per device in
 * the local database. After setRemindType, onSuccess2 takes the WriteCommandToBLE instance and the
 * device address and type, then runs the loader for the mode, which pushes the switch state and
 * formatted times or interval to the view. The pickers show choices built from the current fields,
 * the setters update fields and view, and setEnabled saves through the mode's method, each of
 * which sends a command to the device.
 */
package com.dradanor.osportplus.function.timeset;

import android.util.Log;

import app.data.DaoManager;
import app.data.UserSettings;
import app.util.AppUtils;
import app.ble.sport.SportSettings;

import com.dradanor.silvercrest.R;
import com.yc.pedometer.sdk.WriteCommandToBLE;

import data.greendao.dao.BLERemindDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 久坐提醒、心率提醒、勿扰时间设置presenter
 */
public class SedentaryRemindPresenter implements RemindSettingPresenter {


    private boolean isOpen = false;
    /**
     * Only 0, 1 or 3 select a loader in onSuccess2 and a save in setEnabled; other values load and
     * save nothing there.
     */
    private int mode = 0;
    private int hour = 9;
    private int minute = 0;
    private int endHour=20;
    private int endMinute=0;
    /**
     * For mode 0 it mirrors the period in UserSettings; for mode 1 it is stored in TotalSteps.
     */
    private int interval = 30;
    private String[] intervalItems;
    private String[] hourItems;
    private String[] minuteItems;

    /**
     * Set in onSuccess2; every save method uses it.
     */
    private WriteCommandToBLE bleWriter;
    private RemindSettingView view;
    private SportSettings remindEntity;
    private UserSettings settings = null;

    private String mac = "";
    private int userCode = 0;

    public SedentaryRemindPresenter(RemindSettingView remindSettingView) {
        view = remindSettingView;
        view.onResult(this);
    }

    // 1.创建提醒设置对象
    private void createRemind(int type) {
        // Builds an unsaved entity tagged with the device address, device type and reminder type,
        // used when no stored row matches.
        remindEntity = new SportSettings();
        remindEntity.setActive(true);
        remindEntity.setName(mac);
        remindEntity.setLaps(userCode);
        remindEntity.setStepLimit(type);
    }

    // 2.加载间隔时间
    private void loadInterval() {
        // The sedentary interval lives in UserSettings rather than the database, so reloading it
        // picks up what setInterval stored for mode 0.
        interval = settings.getPeriod();
    }

    // 3.加载数据
    private void loadDisturbSettings() {
        // Fetches at most one active type 3 row for the device and copies its on state and
        // start/end times. Without a row a new type 3 entity is made, and the current times are
        // shown, 09:00–20:00 unless already changed.
        QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppUtils.getContext())
                .getBleRemindDao().queryBuilder();
        qb.where(BLERemindDao.Properties.BleMac.eq(mac), new WhereCondition[0]);
        qb.where(BLERemindDao.Properties.Remind.eq(true), new WhereCondition[0]);
        qb.where(BLERemindDao.Properties.Type.eq(3), new WhereCondition[0]);
        qb.limit(1);
        List<SportSettings> list = qb.build().list();
        if (list != null && list.size() == 1) {
            remindEntity = list.get(0);
            isOpen = remindEntity.getLocked();
            hour = remindEntity.getHeartRate();
            minute = remindEntity.getCadence();
            endHour=remindEntity.getAltitude();
            endMinute=remindEntity.getGrade();

        } else {
            createRemind(3);
        }
        view.setSwitchChecked(isOpen);
        String str1,str2,str3,str4;
        // Each part is zero-padded to two digits, so 9 and 0 give "09:00".
        if(hour<10){
             str1="0"+hour;
        }else {
             str1=""+hour;
        }
        if(minute<10){
            str2="0"+minute;
        }else {
            str2=""+minute;
        }
        if(endHour<10){
            str3="0"+endHour;
        }else {
            str3=""+endHour;
        }
        if(endMinute<10){
            str4="0"+endMinute;
        }else {
            str4=""+endMinute;
        }
        view.showStartTime(str1+":"+str2);
        view.showEndTime(str3+":"+str4);
    }

    private void loadHeartRemind() {
        // Type 1 row: only the on state and interval are read. Without a row a new type 1 entity
        // is made, and the interval keeps its value, 30 by default.
        QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppUtils.getContext())
                .getBleRemindDao().queryBuilder();
        qb.where(BLERemindDao.Properties.BleMac.eq(mac), new WhereCondition[0]);
        qb.where(BLERemindDao.Properties.Remind.eq(true), new WhereCondition[0]);
        qb.where(BLERemindDao.Properties.Type.eq(1), new WhereCondition[0]);
        qb.limit(1);
        List<SportSettings> list = qb.build().list();
        if (list != null && list.size() == 1) {
            remindEntity = list.get(0);
            isOpen = remindEntity.getLocked();

            interval = remindEntity.getTotalSteps();
        } else {
            createRemind(1);
        }

        view.setSwitchChecked(isOpen);
        view.showIntervalText(interval + " " + AppUtils.getString(R.string.time_unit));
    }

    // 1.加载久坐提醒设置数据
    private void loadSedentarySettings() {
        // The sedentary on state comes from UserSettings, not the database.
        isOpen = settings.getSedentaryRemind();
        view.setSwitchChecked(isOpen);
        loadInterval();
        view.showIntervalText(interval + " " + AppUtils.getString(R.string.time_unit));
    }

    // + 5.保存久坐提醒
    @Override
    public void save() {
        // Reloads the interval from UserSettings so the command carries the stored period, sends
        // the on state as 1 or 0 with it, then records the on state in UserSettings.
        loadInterval();
        bleWriter.sendSedentaryRemindCommand(isOpen ? 1 : 0, interval);
        settings.setSedentaryRemind(isOpen);
    }

    // + 3.设置提醒类型
    @Override
    public void setRemindType(int remindType) {
        mode = remindType;
    }

    // + 4.设置开始时间
    @Override
    public void setStartTime(int hour, int minutes) {
        this.hour=hour;
        this.minute=minutes;
        String str1,str2;
        // The checks read the parameters, which equal the fields after assignment; for example, 7
        // and 5 show "07:05".
        if(hour<10){
            str1="0"+this.hour;
        }else {

            str1=""+this.hour;

        }
        if(minute<10){
            str2="0"+this.minute;
        }else {
            str2=""+this.minute;
        }
        view.showStartTime(str1+":"+str2);
    }

    // + 2.开关改变
    @Override
    public void setEnabled(boolean on) {
        // Stores the switch state and saves by mode; mode 2 and unknown modes only keep the field.
        isOpen = on;
        if (mode == 0) {
            save();
        } else if (mode == 1) {
            saveHeartRemind();
        } else if (mode == 3) {
            saveDisturb();
        }



    }

    // + 1.显示设置开始时间
    @Override
    public void showStartTimePicker() {
        hourItems = new String[24];
        minuteItems = new String[60];
        // One loop over the 60 minutes also fills the 24 hours while i is below 24.
        for (int i = 0; i < minuteItems.length; i++) {
            if (i < hourItems.length) {
                hourItems[i] = "" + i;
            }
            minuteItems[i] = "" + i;
        }
        view.showTimePicker(hourItems, minuteItems, hour, minute);
    }

    // + 1.选择提醒间隔
    @Override
    public void showIntervalPicker() {
            // Offers ten choices from 30 to 300. The default index is interval / 30 - 1, so 120
            // selects index 3 ("120").
            intervalItems = new String[10];
            for (int i = 0; i < intervalItems.length; i++) {
                intervalItems[i] = ""
                        + ((i + 1) * 30);
            }
            String str = AppUtils.getString(R.string.time_unit);
            view.showOptionPicker(intervalItems, interval / 30 - 1, str);
    }

    // + 4.设置选中的间隔
    @Override
    public void setInterval(int option) {
        // The chosen value is stored as the interval and, for the sedentary reminder, written to
        // settings at once.
        interval = option;
        if (mode == 0) {
            settings.setPeriod(option);
        }
        view.showIntervalText(interval + " " + AppUtils.getString(R.string.time_unit));
    }

    @Override
    public void showEndTimePicker() {

        hourItems = new String[24];
        minuteItems = new String[60];
        for (int i = 0; i < minuteItems.length; i++) {
            if (i < hourItems.length) {
                hourItems[i] = "" + i;
            }
            minuteItems[i] = "" + i;
        }
        view.showTimePicker(hourItems, minuteItems, endHour, endMinute);


    }
    // + 4.选择提醒结束时时间
    @Override
    public void setEndTime(int endHour, int endMinute) {

        this.endHour=endHour;
        this.endMinute=endMinute;
        String str1,str2;
        // Same zero-padding as the start time; for example, 20 and 0 show "20:00".
        if(endHour<10){
            str1="0"+this.endHour;
        }else {

            str1=""+this.endHour;

        }
        if(endMinute<10){
            str2="0"+this.endMinute;
        }else {
            str2=""+this.endMinute;
        }
        view.showEndTime(str1+":"+str2);

    }

    // + 5.保存勿扰
    @Override
    public void saveDisturb() {
        remindEntity.setLocked(isOpen);
        remindEntity.setHeartRate(hour);
        remindEntity.setCadence(minute);
        remindEntity.setAltitude(endHour);
        remindEntity.setGrade(endMinute);
        // The same on state fills all four flag arguments, and the command is sent before the row
        // is stored.
        bleWriter.sendDisturbToBle(isOpen, isOpen, isOpen, isOpen, hour, minute, endHour, endMinute);
        DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(remindEntity);
    }

    @Override
    public void saveHeartRemind() {
        remindEntity.setLocked(isOpen);
        remindEntity.setTotalSteps(interval);
        Log.e("UETTimeSettingPresenter", "saveRemindHear: isOpen = " + isOpen);
        Log.e("UETTimeSettingPresenter", "saveRemindHear: after = " + interval);
        // Sends the on state and interval for the type 1 reminder, then stores the row.
        bleWriter.sendKeySetTimingTestRate(isOpen, interval);
        DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(remindEntity);
    }

    @Override
    public void onSuccess2() {
        // Must follow setRemindType and come before any save, since it sets the writer, settings
        // and device values they use.
        bleWriter = WriteCommandToBLE.getInstance(AppUtils.getContext());
        settings = UserSettings.getInstance();

        mac = settings.getBleDeviceAddress();
        userCode = settings.getDeviceType();


        // Mode 2 has no loader here, so its fields keep their initial values.
        if (mode == 0) {
            loadSedentarySettings();
        } else if (mode == 1) {
            loadHeartRemind();
        } else if (mode == 3) {
            loadDisturbSettings();
        }

    }

    @Override
    public void onFailure2() {

    }
}

/*
 * Holds the state of one reminder being added or edited and saves it to one of two stores, chosen
 * by the user's device type. The constructor registers itself with the view. Then onSuccess2 reads
 * UserSettings, and loadReminder copies an existing reminder into the fields and pushes them to
 * the view. The view's setters and saveTime update the fields as the user edits, and save writes
 * them back: type 0 through DataProcessingService, and type 1 through the greenDAO store, followed
 * by a BLE command with the stored alarms for that device address and a broadcast.
 */
package com.dradanor.osportplus.function.addreminders;

import android.content.Intent;

import app.data.DaoManager;
import app.data.UserSettings;
import util.log.AppLog;
import app.common.core.util.AppContextHolder;
import app.common.core.util.ObjectUtil;

import com.valbelia.command.BLEBluetoothManager;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;

import data.greendao.dao.BLERemindDao;

import app.ble.sport.HeartRateRecord;
import app.ble.sport.SportSettings;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddRemindersPresenter2 implements AddRemindersPresenter{
    private AddRemindersView view;
    /**
     * Per-day repeat values, each 0 or 1. save joins them with Sunday first into a seven-digit
     * string.
     */
    private int mondayRepeat = 0;
    private int tuesdayRepeat = 0;
    private int wednesdayRepeat = 0;
    private int thursdayRepeat = 0;
    private int fridayRepeat = 0;
    private int saturdayRepeat = 0;
    private int sundayRepeat = 0;
    /**
     * Reminder type code; the initial 4 matches the sport icon that the fragment starts with
     * selected.
     */
    private int remindType = 4;
    /**
     * Time in "HH:mm" form. onTimeClicked and save split it on ':' and parse both halves, so it
     * must keep that shape.
     */
    private String time = "00:00";
    /**
     * Written unchanged into the type-0 record by save; nothing in this presenter changes them.
     */
    private int alarmType = 1;
    private int snooze = 0;
    private boolean enabled = true;
    /**
     * -1 means a new reminder; any other value indexes the list that loadReminder reads from the
     * chosen store.
     */
    private int position = -1;
    private HeartRateRecord reminder = null;
    private SportSettings bleRemind = null;
    private String bleMac = "";
    /**
     * Device type from UserSettings. 0 and 1 select the store; with any other value, loadReminder
     * and save write nothing.
     */
    private int dataSource;
    private UserSettings userSettings = null;

    /**
     * Registers with the view at once, so the presenter is in place before the fragment's
     * onCreateView calls onSuccess2.
     */
    public AddRemindersPresenter2(AddRemindersView view, int position) {
        this.view = view;
        view.setPresenter(this);
        this.position = position;
    }

    /**
     * Needs userSettings to be set first, which onSuccess2 does before calling it.
     */
    private void loadReminder() {

        bleMac = userSettings.getBleDeviceAddress();
        dataSource = userSettings.getDeviceType();
        if (dataSource == 0) {
            if (this.position != -1) {
                // The stored record keeps the type in status, the enabled state in valid, the time
                // string in mid and the seven-digit repeat string in bleMac; save writes the same
                // fields.
                List<HeartRateRecord> reminders = DataProcessingService.getInstance().loadReminders();
                reminder = reminders.get(position);
                remindType = reminder.getStatus();
                enabled = reminder.getValid();
                time = reminder.getMid();
                String repeat = reminder.getBleMac();
                // Each character is parsed as an integer, so a non-digit throws
                // NumberFormatException. For "1000001", only Sunday and Saturday end up as 1.
                sundayRepeat = (Integer.valueOf(repeat.substring(0, 1)));
                mondayRepeat = (Integer.valueOf(repeat.substring(1, 2)));
                tuesdayRepeat = (Integer.valueOf(repeat.substring(2, 3)));
                wednesdayRepeat = (Integer.valueOf(repeat.substring(3, 4)));
                thursdayRepeat = (Integer.valueOf(repeat.substring(4, 5)));
                fridayRepeat = (Integer.valueOf(repeat.substring(5, 6)));
                saturdayRepeat = (Integer.valueOf(repeat.substring(6)));
                view.setSelectedHour(remindType);
                view.setRepeatDays(reminder.getBleMac());
                view.setTimeText(time);
            }
            // Shows the six-icon row whether or not a reminder was loaded.
            view.showLoading();
        }else if(dataSource ==1){
            QueryBuilder<SportSettings> builder = DaoManager.getInstance(AppContextHolder.getContext())
                    .getBleRemindDao()
                    .queryBuilder();
            // Reads only rows for the current device address with Remind false; save runs the same
            // query before sending the alarms.
            builder.where(BLERemindDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
            builder.where(BLERemindDao.Properties.Remind.eq(false), new WhereCondition[0]);
            List<SportSettings> bleReminds = builder.build().list();
            if(bleReminds!=null){
                if(bleReminds.size()>0){
                    if(position != -1){
                        bleRemind = bleReminds.get(position);
                        // Hour and minute are stored as integers in heartRate and cadence and
                        // padded to two digits; for example, 7 and 5 become "07:05".
                        int hour = bleRemind.getHeartRate();
                        int minute = bleRemind.getCadence();
                        String hourStr = hour > 9 ? hour+"" : "0"+hour;
                        String minuteStr = minute > 9 ? minute+"" : "0"+minute;
                        remindType = bleRemind.getStepLimit();
                        time =  hourStr +":"+ minuteStr;
                        String repeat = bleRemind.getNote();
                        sundayRepeat = (Integer.valueOf(repeat.substring(0, 1)));
                        mondayRepeat = (Integer.valueOf(repeat.substring(1, 2)));
                        tuesdayRepeat = (Integer.valueOf(repeat.substring(2, 3)));
                        wednesdayRepeat = (Integer.valueOf(repeat.substring(3, 4)));
                        thursdayRepeat = (Integer.valueOf(repeat.substring(4, 5)));
                        fridayRepeat = (Integer.valueOf(repeat.substring(5, 6)));
                        saturdayRepeat = (Integer.valueOf(repeat.substring(6)));
                        // Under the package-name check the alternate two-icon row is filled via
                        // setRepeatMode; otherwise the six-icon row is filled via setSelectedHour.
                        if(AppContextHolder.getContext().getPackageName().equals("com.seculus.smart")){
                            view.setRepeatMode(bleRemind.getStepLimit());
                        }else {
                            view.setSelectedHour(remindType);
                        }
                        view.setRepeatDays(bleRemind.getNote());
                        view.setTimeText(hourStr +":"+ minuteStr);
                    }
                }
            }


            if(AppContextHolder.getContext().getPackageName().equals("com.seculus.smart")){
                view.refreshData();
            }else {
                view.showLoading();
            }

        }


    }

    @Override
    public void onTimeClicked() {
        // Builds the labels "00" to "23" and "00" to "59" in one loop and passes the current hour
        // and minute as picker indices; "08:30" gives indices 8 and 30.
        String[] hours = new String[24];
        String[] minutes = new String[60];
        for (int i = 0; i < 60; i++) {
            minutes[i] = i > 9 ? i + "" : "0" + i;
            if (i < 24) {
                hours[i] = i > 9 ? i + "" : "0" + i;
            }
        }
        String[] divide = this.time.split(":");
        int selectHour = Integer.valueOf(divide[0].trim());
        int selectMinute = Integer.valueOf(divide[1].trim());
        view.showTimePicker(hours, minutes, selectHour, selectMinute);
    }

    @Override
    public void saveTime(String hour, String minute) {
        // hour and minute arrive as the picker's zero-padded labels, so time stays in HH:mm form.
        this.time = hour + ":" + minute;
        view.setTimeText(time);
    }

    @Override
    public void setThuRepeat(int thursdayRepeat) {
        this.thursdayRepeat = thursdayRepeat;
    }

    @Override
    public void setFriRepeat(int fridayRepeat) {
        this.fridayRepeat = fridayRepeat;
    }

    @Override
    public void setSatRepeat(int saturdayRepeat) {
        this.saturdayRepeat = saturdayRepeat;
    }

    @Override
    public void setSunRepeat(int sundayRepeat) {
        this.sundayRepeat = sundayRepeat;
    }

    @Override
    public void setMonRepeat(int mondayRepeat) {
        this.mondayRepeat = mondayRepeat;
    }

    @Override
    public void setWedRepeat(int wednesdayRepeat) {
        this.wednesdayRepeat = wednesdayRepeat;
    }

    @Override
    public void setTueRepeat(int tuesdayRepeat) {
        this.tuesdayRepeat = tuesdayRepeat;
    }

    @Override
    public void setDefaultRepeat(int remindType) {
        // Stores the type code sent by the view's type icons; the repeat days are left as they
        // are.
        this.remindType = remindType;
    }

    @Override
    public void onSuccess2() {
        // The fragment calls this from onCreateView. UserSettings is fetched first because
        // loadReminder reads it.
        userSettings = UserSettings.getInstance();
        loadReminder();
    }

    @Override
    public void onFailure2() {

    }

    @Override
    public void save()
    {

        // An empty time stops the save before anything is written.
        if (ObjectUtil.isEmpty((Object) time)) return;
        // Repeat string starts with Sunday, followed by Monday to Saturday
        StringBuilder repeat = new StringBuilder();
        // With Sunday and Monday on and the other days off, this builds "1100000".
        repeat.append(sundayRepeat);
        repeat.append(mondayRepeat);
        repeat.append(tuesdayRepeat);
        repeat.append(wednesdayRepeat);
        repeat.append(thursdayRepeat);
        repeat.append(fridayRepeat);
        repeat.append(saturdayRepeat);
        if (dataSource == 0) {
            // A new record is created only when loadReminder loaded nothing; otherwise the loaded
            // record is updated and written back.
            if (reminder == null) {
                reminder = new HeartRateRecord();
            }
            reminder.setMid(time);
            reminder.setBleMac("" + repeat);
            reminder.setHeartRate(alarmType);
            reminder.setRestingRate(snooze);
            reminder.setValid(enabled);
            reminder.setStatus(remindType);
            DataProcessingService.getInstance().updateReminder(reminder);
        } else if (dataSource == 1) {
            // A new row is tied to the current device address and marked Locked true, which is
            // sent below as the alarm's enable value.
            if (bleRemind == null) {
                bleRemind = new SportSettings();
                bleRemind.setName(bleMac);
                bleRemind.setLaps(UserSettings.getInstance().getDeviceType());
                bleRemind.setActive(false);
                int hour = Integer.valueOf(time.split(":")[0].trim());
                int minute = Integer.valueOf(time.split(":")[1].trim());
                bleRemind.setLocked(true);
                bleRemind.setNote(repeat + "");
                bleRemind.setStepLimit(remindType);
                bleRemind.setHeartRate(hour);
                bleRemind.setCadence(minute);
                DaoManager.getInstance(AppContextHolder.getContext()).insertOrReplaceBleRemind(bleRemind);
                AppLog.logMessage("bleRemind==null bleRemind " + bleRemind.toString());
            } else {
                int hour = Integer.valueOf(time.split(":")[0].trim());
                int minute = Integer.valueOf(time.split(":")[1].trim());
                bleRemind.setLocked(true);
                bleRemind.setNote(repeat + "");
                bleRemind.setStepLimit(remindType);
                bleRemind.setHeartRate(hour);
                bleRemind.setCadence(minute);
                bleRemind.setName(UserSettings.getInstance().getBleDeviceAddress());
                AppLog.logMessage("bleRemind ！=null bleRemind " + bleRemind.toString());
                DaoManager.getInstance(AppContextHolder.getContext()).insertOrReplaceBleRemind(bleRemind);
            }
            // After storing, all rows for this address with Remind false are read again and packed
            // into one command, so the device receives the whole list and not only this alarm.
            List<HashMap<String, Object>> maps = new ArrayList<>();
            QueryBuilder<SportSettings> builder = DaoManager.getInstance(AppContextHolder.getContext())
                    .getBleRemindDao()
                    .queryBuilder();
            builder.where(BLERemindDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
            builder.where(BLERemindDao.Properties.Remind.eq(false), new WhereCondition[0]);
            List<SportSettings> bleReminds = builder.build().list();
            if(bleReminds!=null){
                for (int i=0 ;i<bleReminds.size();i++){
                    SportSettings blereminder = bleReminds.get(i);
                    // The device expects the week to start on Monday, so Sunday is moved to the end
                    String  mrepeat = blereminder.getNote();
                    // For example, "1100000" (Sunday and Monday) becomes "1000001".
                    String repeat2 = mrepeat.substring(1);
                    String last = mrepeat.substring(0, 1);
                    String repeatblo = repeat2 + last;
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("enable", blereminder.getLocked());
                    map.put("hour", blereminder.getHeartRate());
                    map.put("minute", blereminder.getCadence());
                    map.put("repeat", repeatblo);
                    map.put("type", 1);
                    maps.add(map);
                }
                byte[] data = BLEBluetoothManager.BLE_COMMAND_a2d_setAlarmClock_pack(maps);
                BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(data));
            }
            // This broadcast is sent after every type-1 save, even when the query returned null
            // and no command went out.
            Intent intent = new Intent();
            intent.setAction("com.dradanor.reminder");
            AppContextHolder.getContext().sendBroadcast(intent);
        }
    }
}

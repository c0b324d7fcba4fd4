/*
 * Presenter for a reminder settings screen that covers four reminder kinds chosen by remindType:
 * sedentary, heart rate, drink and do-not-disturb. onSuccess2() reads the device address from
 * UserSettings, loads at most one stored SportSettings row for that device and kind, copies its
 * values into the fields and pushes them to the view through refreshView(). The picker and setter
 * methods then edit the fields. setEnabled() and the save methods write the fields back into the
 * bean, store it through DaoManager with insert-or-replace, and queue a BLE command built from a
 * value map through BLEBluetoothService.
 */
package com.dradanor.osportplus.function.timeset;

import app.data.DaoManager;
import app.data.UserSettings;
import util.log.AppLog;
import app.util.AppUtils;
import app.ble.sport.SportSettings;

import com.valbelia.command.BLEBluetoothManager;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.silvercrest.R;

import data.greendao.dao.BLERemindDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;

public class RemindSettingPresenterImpl implements ZhTimeSettingPresenter {

    // 0 代表久坐 1 心率 2 喝水 3 勿扰
    private int remindType = 0;

    /**
     * Set only by the load methods that onSuccess2() calls. The save methods dereference it, so onSuccess2()
     * must run first with remindType 0 to 3.
     */
    private SportSettings remindBean;
    /**
     * Receives every display update; the constructor registers this presenter with it.
     */
    private ZhTimeSettingView view;
    private UserSettings deviceManager = null;
    /**
     * Shared by every single-column picker (hours, intervals, step thresholds), so it holds the
     * items of whichever picker opened last.
     */
    private String[] optionItems;
    /**
     * Hour texts 0 to 23, rebuilt together with minuteItems each time a two-column time picker
     * opens.
     */
    private String[] hourItems;
    private String[] minuteItems;

    /**
     * These defaults stay in effect when no stored row is found: switch off, interval 30, 09:00 to
     * 20:00, threshold 100.
     */
    private boolean enabled = false;
    private int interval = 30;
    private int startHour = 9;
    private int startMinute = 0;
    private int endHour = 20;
    private int endMinute = 0;
    private int threshold = 100;
    /**
     * Holds seven digits, one per weekday, with index 0 for Sunday through index 6 for Saturday,
     * as the day setters show; the default turns on Monday to Friday.
     */
    private String repeatCode = "0111110";
    /**
     * Each flag holds the digit at the position given by its suffix, so repeatFlag0 is Sunday.
     */
    private int repeatFlag2 = 0;
    private int repeatFlag3 = 0;
    private int repeatFlag4 = 0;
    private int repeatFlag5 = 0;
    private int repeatFlag6 = 0;
    private int repeatFlag0 = 0;
    private int repeatFlag1 = 0;
    /**
     * Set in onSuccess2; every load query filters on this address.
     */
    private String deviceMac = "";
    /**
     * Taken from getDeviceType() in onSuccess2 and written as laps by each save.
     */
    private int userId = 0;

    /**
     * Only registers with the view; the fields are not loaded until onSuccess2() runs.
     */
    public RemindSettingPresenterImpl(ZhTimeSettingView view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Joins the flags in Sunday-first order, so Monday and Friday on gives "0100010". Each flag
     * must be a single digit, or the result is longer than the seven characters refreshView
     * splits.
     */
    private void buildRepeatCode(){
        repeatCode = repeatFlag0 +""+ repeatFlag1 +""+ repeatFlag2 +""+ repeatFlag3 +""+ repeatFlag4 +""+ repeatFlag5 +""+ repeatFlag6;
    }

    /**
     * Stores the sedentary reminder as type 0, then sends the switch, start and end hour, interval
     * and step threshold. Only hours are stored and sent, matching the hour-only sedentary
     * pickers.
     */
    @Override
    public void saveSedentary() {
        // 0 代表久坐  存储
        buildRepeatCode();

        remindBean.setName(UserSettings.getInstance().getBleDeviceAddress());
        remindBean.setLaps(userId);
        remindBean.setActive(true);
        remindBean.setStepLimit(0);   // 0 代表久坐
        remindBean.setLocked(enabled);
        remindBean.setNote(repeatCode);
        remindBean.setHeartRate(startHour);
        remindBean.setAltitude(endHour);
        remindBean.setTotalSteps(interval);
        remindBean.setMaxHeartRate(threshold);

        AppLog.logMessage("保存久坐提醒 \n " + remindBean.toString());

        DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(remindBean);

        //下发久坐
        String repeat = repeatCode.substring(1)+repeatCode.substring(0,1);

        HashMap<String, Object> valueMap = new HashMap<>();
        valueMap.put("enable", enabled);
        valueMap.put("start", startHour);
        valueMap.put("end", endHour);
        // The device always gets "1111111" here; the chosen weekdays are kept only in the stored
        // note.
        valueMap.put("repeat", "1111111");
        valueMap.put("time", interval);
        valueMap.put("threshold", threshold);

        AppLog.logMessage("saveRemindSendentary: enable = "+enabled);
        AppLog.logMessage("saveRemindSendentary: start = "+startHour);
        AppLog.logMessage("saveRemindSendentary: end = "+endHour);
        AppLog.logMessage("saveRemindSendentary: repeat = "+"1111111");
        AppLog.logMessage("saveRemindSendentary: time = "+interval);
        AppLog.logMessage("saveRemindSendentary: threshold = "+threshold);
        AppLog.logMessage("saveRemind-------久坐设置---------------------");

        byte[] cmd = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setSedentary_pack(valueMap);

        // Wraps the command bytes in a BluetoothOperation and hands them to the BLE service.
        BLEBluetoothService.getInstance().bluetoothOperation(new com.dradanor.osportplus.bean.BluetoothOperation(cmd));
    }

    /**
     * Does nothing, so the default field values stay and remindBean stays null.
     */
    @Override
    public void onFailure2() {

    }

    /**
     * Must be set before onSuccess2(), which chooses the load method and layout from it. It also picks
     * which save runs in setEnabled.
     */
    @Override
    public void setSettingType(int remindType) {
        this.remindType = remindType;
    }

    /**
     * Stores the picked time and shows it zero-padded, so 7 and 5 give "07:05". Nothing is saved
     * until a save method runs.
     */
    @Override
    public void setStartTime(int startHour, int startMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;

        String startHourStr = this.startHour<10?("0"+this.startHour):(this.startHour+"");
        String startMinuteStr = this.startMinute<10?("0"+this.startMinute):(this.startMinute+"");
        view.setStartTimeText(startHourStr+":"+startMinuteStr);
    }

    /**
     * Formats the same way as setStartTime, so 20 and 0 give "20:00".
     */
    @Override
    public void setEndTime(int endHour, int endMinute) {
        this.endHour = endHour;
        this.endMinute = endMinute;

        String endHourStr = this.endHour<10?("0"+this.endHour):(this.endHour+"");
        String endMinuteStr = this.endMinute<10?("0"+this.endMinute):(this.endMinute+"");
        view.setEndTimeText(endHourStr+":"+endMinuteStr);
    }

    /**
     * A switch change saves at once for the current kind, which writes the database and sends the
     * BLE command.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // 0 代表久坐 1 心率 2 喝水 3 勿扰
        if (remindType == 0) {
            saveSedentary();
        } else if (remindType == 1) {
            saveHeartRate();
        } else if (remindType == 2) {
            saveDrink();
        } else if (remindType == 3) {
            saveDisturb();
        }
    }

    /**
     * For sedentary, shows one hour column 0 to 23 whose selected index is startHour itself. The
     * other kinds get an hour and minute picker placed at startHour and startMinute, so both must
     * fall in 0 to 23 and 0 to 59.
     */
    @Override
    public void selectStartTime() {
        // 0 代表久坐 1 心率 2 喝水 3 勿扰
        if (remindType == 0) {
            optionItems = new String[ 24];
            for (int i = 0; i < optionItems.length; i++) {
                optionItems[i] = i + "";
            }
            String title = AppUtils.getString(R.string.hour);
            view.showDurationPicker(optionItems, startHour, title);
        } else {
            hourItems = new String[ 24];
            minuteItems = new String[ 60];

            // One loop to 60 fills both arrays, and the hour entries stop after index 23.
            for (int i = 0; i < minuteItems.length; i++) {
                if (i<hourItems.length){
                    hourItems[i] = i + "";
                }
                minuteItems[i] = i + "";
            }
            view.showTimePicker(hourItems, minuteItems, startHour, startMinute);
        }
    }

    /**
     * Changes only the flag; repeatCode is rebuilt from the flags at the next save.
     */
    @Override
    public void setThursday(int value) {
        this.repeatFlag4 = value;
    }

    /**
     * Stores do-not-disturb as type 3 with start and end hour and minute; no interval or week
     * pattern is stored or sent.
     */
    @Override
    public void saveDisturb() {
        // 勿扰设置存储
        remindBean.setName(UserSettings.getInstance().getBleDeviceAddress());
        remindBean.setLaps(userId);
        remindBean.setActive(true);
        remindBean.setStepLimit(3);   // 3 代表勿扰提醒
        remindBean.setLaps(userId);
        remindBean.setLocked(enabled);
        remindBean.setHeartRate(startHour);
        remindBean.setCadence(startMinute);
        remindBean.setAltitude(endHour);
        remindBean.setGrade(endMinute);

        DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(remindBean);

        // 勿扰设置下发
        HashMap<String, Object> valueMap = new HashMap<>();
        valueMap.put("enable", enabled);
        valueMap.put("startHour", startHour);
        valueMap.put("startMin", startMinute);
        valueMap.put("endHour", endHour);
        valueMap.put("endMin", endMinute);
        byte[] cmd = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setDisturb_pack(valueMap);

        BLEBluetoothService.getInstance().bluetoothOperation(new com.dradanor.osportplus.bean.BluetoothOperation(cmd));
    }

    @Override
    public void setFriday(int value) {
        this.repeatFlag5 = value;
    }

    /**
     * Lists intervals in steps of 30 and selects index interval/30 - 1, so interval 90 gives index
     * 2, the option "90". Sedentary and drink get 12 options (30 to 360) and heart rate gets 24
     * (30 to 720); do-not-disturb opens no picker.
     */
    @Override
    public void selectDuration() {
        // 0 代表久坐 1 心率 2 喝水
        if (remindType == 0 || remindType == 2) {
            optionItems = new String[ 12];
            for (int i = 0; i < optionItems.length; i++) {
                optionItems[i] = (i+1) * 30 + "";
            }

            String title = AppUtils.getString(R.string.time_unit);

            // A zero interval would give index -1, so it becomes 30, which selects index 0.
            if (interval == 0) {
                interval = 30;
            }
            view.showDurationPicker(optionItems, interval / 30 - 1, title);

        } else if (remindType == 1) {
            optionItems = new String[ 24];
            for (int i = 0; i < optionItems.length; i++) {
                optionItems[i] = (i+1) * 30 + "";
            }
            String title = AppUtils.getString(R.string.time_unit);
            if (interval == 0) {
                interval = 30;
            }
            view.showDurationPicker(optionItems, interval / 30 - 1, title);

        }
    }

    @Override
    public void setInterval(int interval) {
        this.interval = interval;
        view.setDurationText(this.interval + " " + AppUtils.getString(R.string.time_unit));
    }

    /**
     * Works like selectStartTime, but with endHour and endMinute.
     */
    @Override
    public void selectEndTime() {
        // 0 代表久坐 1 心率 2 喝水 3 勿扰
        if (remindType == 0) {
            optionItems = new String[ 24];
            for (int i = 0; i < optionItems.length; i++) {
                optionItems[i] = i + "";
            }
            String title = AppUtils.getString(R.string.hour);
            view.showDurationPicker(optionItems, endHour, title);
        } else {
            hourItems = new String[ 24];
            minuteItems = new String[ 60];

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
    public void setSaturday(int value) {
        this.repeatFlag6 = value;
    }

    /**
     * Stores the heart-rate reminder as type 1 with start and end time and interval, then sends
     * the auto heart-rate command; no week pattern is stored or sent.
     */
    @Override
    public void saveHeartRate() {
        // 0 代表久坐 1 心率 2 喝水 3 勿扰

        // 心率设置存储
        buildRepeatCode();

        remindBean.setName(UserSettings.getInstance().getBleDeviceAddress());
        remindBean.setLaps(userId);
        remindBean.setActive(true);
        remindBean.setStepLimit(1);   // 1 代表心率提醒
        remindBean.setLaps(userId);
        remindBean.setLocked(enabled);
        remindBean.setHeartRate(startHour);
        remindBean.setCadence(startMinute);
        remindBean.setAltitude(endHour);
        remindBean.setGrade(endMinute);
        remindBean.setTotalSteps(interval);

        DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(remindBean);

        // 心率设置下发
        HashMap<String, Object> valueMap = new HashMap<>();
        valueMap.put("enable", enabled);
        valueMap.put("startHour", startHour);
        valueMap.put("startMin", startMinute);
        valueMap.put("endHour", endHour);
        valueMap.put("endMin", endMinute);
        valueMap.put("interval", interval);

        byte[] cmd = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setAutoHeartData_pack(valueMap);

        BLEBluetoothService.getInstance().bluetoothOperation(new com.dradanor.osportplus.bean.BluetoothOperation(cmd));
    }

    @Override
    public void setSunday(int value) {
        this.repeatFlag0 = value;
    }

    /**
     * Lists 100 to 1000 steps in hundreds and selects index threshold/100 - 1, so 300 gives index
     * 2. A zero threshold becomes 100 so the index is not -1.
     */
    @Override
    public void selectThreshold() {
        optionItems = new String[10];

        for (int i = 0; i < optionItems.length; i++) {
            optionItems[i] = (i + 1) * 100 + "";
        }
        String title = AppUtils.getString(R.string.steps_unit);

        if (threshold == 0) {
            threshold = 100;
        }
        view.showDurationPicker(optionItems, threshold / 100 - 1, title);
    }

    @Override
    public void setMonday(int value) {
        this.repeatFlag1 = value;
    }

    /**
     * Stores the drink reminder as type 2 with the week note, start and end time and interval.
     */
    @Override
    public void saveDrink() {
        // 0 代表久坐 1 心率 2 喝水 3 勿扰
        // 喝水设置存储
        buildRepeatCode();

        remindBean.setName(UserSettings.getInstance().getBleDeviceAddress());
        remindBean.setLaps(userId);
        remindBean.setActive(true);
        remindBean.setStepLimit(2);   // 2 代表喝水提醒
        remindBean.setLaps(userId);
        remindBean.setNote(repeatCode);
        remindBean.setLocked(enabled);
        remindBean.setHeartRate(startHour);
        remindBean.setCadence(startMinute);
        remindBean.setAltitude(endHour);
        remindBean.setGrade(endMinute);
        remindBean.setTotalSteps(interval);
        DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(remindBean);

        // 喝水设置下发
        String repeat = repeatCode.substring(1)+repeatCode.substring(0,1);

        HashMap<String, Object> valueMap = new HashMap<>();
        valueMap.put("enable", enabled);
        valueMap.put("startHour", startHour);
        valueMap.put("startMin", startMinute);
        valueMap.put("endHour", endHour);
        valueMap.put("endMin", endMinute);
        // As in saveSedentary, the device gets every day as repeat, while the stored note keeps
        // the chosen weekdays.
        valueMap.put("repeat", "1111111");
        valueMap.put("interval", interval);

        byte[] cmd = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setDrink_pack(valueMap);

        BLEBluetoothService.getInstance().bluetoothOperation(new com.dradanor.osportplus.bean.BluetoothOperation(cmd));
    }

    @Override
    public void setWednesday(int value) {
        this.repeatFlag3 = value;
    }

    @Override
    public void setTuesday(int value) {
        this.repeatFlag2 = value;
    }

    /**
     * Stores the picked threshold and shows it in the title text, the same label refreshView
     * fills.
     */
    @Override
    public void setStepThreshold(int value) {
        this.threshold = value;
        view.setTitleText(this.threshold + " " + AppUtils.getString(R.string.steps_unit));
    }

    /**
     * Loads the state before any save can run. It reads the device address and userId, loads the
     * row for remindType, then adjusts the layout: sedentary keeps the default layout, heart rate
     * hides the duration row and adds a notice, drink shows the heart and sedentary sections, and
     * do-not-disturb hides the duration row and shows its own section and notice.
     */
    @Override
    public void onSuccess2() {
        deviceManager = UserSettings.getInstance();
        deviceMac = deviceManager.getBleDeviceAddress();
        userId = deviceManager.getDeviceType();

        // 0 代表久坐 1 心率 2 喝水 3 勿扰
        if (remindType == 0) {
            loadSedentaryRemind();
        } else if (remindType == 1) {
            loadHeartRemind();
            view.showHeartLayout();
            view.hideDurationLayout();
            view.setNoticeText(AppUtils.getString(R.string.heart_remaind_tiplabel));
        } else if (remindType == 2) {
            loadDrinkRemind();
            view.showHeartLayout();
            view.showSedentaryLayout();
        } else if (remindType == 3) {
            loadDisturbRemind();
            view.hideDurationLayout();
            view.showDisturbLayout();
            view.showHeartLayout();
            view.setNoticeText(AppUtils.getString(R.string.disturb_remaind_tiplabel));
        }
    }

    /**
     * Queries at most one row that has this device address, Remind true and Type 0.
     */
    private void loadSedentaryRemind() {
        QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppUtils.getContext()).getBleRemindDao().queryBuilder();
        qb.where(BLERemindDao.Properties.BleMac.eq(deviceMac));
        qb.where(BLERemindDao.Properties.Remind.eq(true));
        qb.where(BLERemindDao.Properties.Type.eq(0));

        List<SportSettings> remindBeansList = qb.limit(1).build().list();

        // With limit(1) the size is 0 or 1, so a missing row falls back to a fresh bean and the
        // current field values stay.
        if (remindBeansList == null || remindBeansList.size() != 1) {
            remindBean = new SportSettings();
            AppLog.logMessage("没有读取导久坐提醒   新建对象");
        } else {
            remindBean = remindBeansList.get(0);
            AppLog.logMessage("获取久坐提醒 \n " + remindBean.toString());
            // Values are copied only when both threshold and interval are non-zero. Minutes are
            // not read here.
            if (remindBean.getMaxHeartRate() != 0 && remindBean.getTotalSteps() != 0) {
                enabled = remindBean.getLocked();
                repeatCode = remindBean.getNote();
                startHour = remindBean.getHeartRate();
                endHour = remindBean.getAltitude();
                interval = remindBean.getTotalSteps();

                // Thresholds above 1000 fall outside the ten picker options and are reset to 100,
                // so 1500 becomes 100 while 800 is kept.
                threshold = remindBean.getMaxHeartRate() > 1000 ? 100: remindBean.getMaxHeartRate();
            }
        }
        refreshView();
    }

    /**
     * Reads the Type 1 row and copies switch, hours, minutes and interval with no zero check.
     * repeatCode is not read, so refreshView parses the value it already holds.
     */
    private void loadHeartRemind() {
        QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppUtils.getContext()).getBleRemindDao().queryBuilder();
        qb.where(BLERemindDao.Properties.BleMac.eq(deviceMac));
        qb.where(BLERemindDao.Properties.Remind.eq(true));
        qb.where(BLERemindDao.Properties.Type.eq(1));

        List<SportSettings> remindBeansList = qb.limit(1).build().list();

        if (remindBeansList == null || remindBeansList.size() != 1) {
            remindBean = new SportSettings();
        } else {
            remindBean = remindBeansList.get(0);
            enabled = remindBean.getLocked();
            startHour = remindBean.getHeartRate();
            startMinute = remindBean.getCadence();
            endHour = remindBean.getAltitude();
            endMinute = remindBean.getGrade();
            interval = remindBean.getTotalSteps();
        }
        refreshView();
    }

    /**
     * Reads the Type 2 row and also restores repeatCode from the note, which must hold seven
     * digits for refreshView.
     */
    private void loadDrinkRemind() {
        QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppUtils.getContext()).getBleRemindDao().queryBuilder();
        qb.where(BLERemindDao.Properties.BleMac.eq(deviceMac));
        qb.where(BLERemindDao.Properties.Remind.eq(true));
        qb.where(BLERemindDao.Properties.Type.eq(2));

        List<SportSettings> remindBeansList = qb.limit(1).build().list();

        if (remindBeansList == null || remindBeansList.size() != 1) {
            remindBean = new SportSettings();
        } else {
            remindBean = remindBeansList.get(0);
            repeatCode = remindBean.getNote();
            enabled = remindBean.getLocked();
            startHour = remindBean.getHeartRate();
            startMinute = remindBean.getCadence();
            endHour = remindBean.getAltitude();
            endMinute = remindBean.getGrade();
            interval = remindBean.getTotalSteps();
        }
        refreshView();
    }

    /**
     * Reads the Type 3 row and restores only the switch and the start and end times.
     */
    private void loadDisturbRemind() {
        QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppUtils.getContext()).getBleRemindDao().queryBuilder();
        qb.where(BLERemindDao.Properties.BleMac.eq(deviceMac));
        qb.where(BLERemindDao.Properties.Remind.eq(true));
        qb.where(BLERemindDao.Properties.Type.eq(3));

        List<SportSettings> remindBeansList = qb.limit(1).build().list();

        if (remindBeansList == null || remindBeansList.size() != 1) {
            remindBean = new SportSettings();
        } else {
            remindBean = remindBeansList.get(0);
            enabled = remindBean.getLocked();
            startHour = remindBean.getHeartRate();
            startMinute = remindBean.getCadence();
            endHour = remindBean.getAltitude();
            endMinute = remindBean.getGrade();
        }
        refreshView();
    }

    /**
     * Pushes every field to the view, whichever kind is loaded.
     */
    private void refreshView() {

        // Splits repeatCode into one digit per flag. This throws if repeatCode is null, shorter
        // than seven characters, or holds a non-digit; substring(6) takes everything after the
        // sixth character.
        repeatFlag0 = Integer.valueOf(repeatCode.substring(0,1));
        repeatFlag1 = Integer.valueOf(repeatCode.substring(1,2));
        repeatFlag2 = Integer.valueOf(repeatCode.substring(2,3));
        repeatFlag3 = Integer.valueOf(repeatCode.substring(3,4));
        repeatFlag4 = Integer.valueOf(repeatCode.substring(4,5));
        repeatFlag5 = Integer.valueOf(repeatCode.substring(5,6));
        repeatFlag6 = Integer.valueOf(repeatCode.substring(6));

        view.setSwitchChecked(enabled);

        // Visibility changes here only for the disabled case.
        if (!enabled) {
            view.hideSettings();
        }

        view.setDurationText(interval + " " + AppUtils.getString(R.string.time_unit));

        // Zero-pads each part, so 9 and 0 give "09:00".
        String startHourStr = startHour<10?("0"+startHour):(startHour+"");
        String startMinuteStr = startMinute<10?("0"+startMinute):(startMinute+"");

        String endHourStr = endHour<10?("0"+endHour):(endHour+"");
        String endMinuteStr = endMinute<10?("0"+endMinute):(endMinute+"");

        view.setStartTimeText(startHourStr+":"+startMinuteStr);
        view.setEndTimeText(endHourStr+":"+endMinuteStr);
        view.setTitleText(threshold + " " + AppUtils.getString(R.string.steps_unit));
        // Passes the raw seven-digit code for the weekday display.
        view.setWeekText(repeatCode);
    }
}

/*
 * Loads, edits, stores and sends one of four reminder kinds, chosen by mode 0–3, for the Bluetooth
 * device currently bound in UserSettings. The caller sets the mode with setRemindType. onSuccess2
 * then reads the device address and type, fetches the matching stored SportSettings row or makes a
 * new one, and pushes formatted values to the view. The picker init methods show choices built
 * from the current fields, and the setters update the fields and the view. onSwitchChanged, or a
 * direct save call, writes the entity through DaoManager and, for modes 0, 2 and 3, also notifies
 * the device through WdbBluetoothManager. Week days travel as a seven-digit string in storage and
 * as a bit mask in packets.
 */
package com.dradanor.osportplus.function.timeset;

import app.data.DaoManager;
import app.data.UserSettings;
import app.util.AppUtils;
import app.ble.sport.SportSettings;

import com.dradanor.osportplus.bluetoothlegatt.device.WdbBluetoothManager;
import com.dradanor.silvercrest.R;

import data.greendao.dao.BLERemindDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 提醒及勿扰时间设置presenter
 */
public class MultiRemindPresenter implements RemindPresenter {


    /**
     * On/off state; stored in the entity's Locked field and sent as the first packet byte (1 or
     * 0).
     */
    private boolean isOpen = false;
    /**
     * Reminder kind 0–3. It picks the loader onSuccess2 runs, the save onSwitchChanged calls and
     * the pickers the init methods show, so it must be set before onSuccess2.
     */
    private int mode = 0;
    /**
     * Start and end times. In the entity the start hour and minute live in HeartRate and Cadence,
     * and the end hour and minute in Altitude and Grade.
     */
    private int hour = 9;
    private int minute = 0;
    private int endHour=20;
    private int endMinute=0;
    /**
     * Interval value shown with the time unit string and kept in TotalSteps; initIntervalItems
     * treats 0 as unset.
     */
    private int interval = 30;
    /**
     * Reminder count, kept in MaxHeartRate and offered as 0–6 by initRepeatItems.
     */
    private int remindCount=0;
    private String[] items;
    private String[] hourItems;
    private String[] minuteItems;

    /**
     * Seven digits, Sunday first, then Monday to Saturday; the default turns on Monday to Friday.
     * It is stored in the entity's Note.
     */
    private String weekRepeat="0111110";
    /**
     * Per-day flags, expected to be 0 or 1. applyLoadedSettings fills them from weekRepeat, the
     * day setters change them, and buildWeekString and encodeWeekFlags read them back.
     */
    private int repeatMonday = 0;
    private int repeatTuesday = 0;
    private int repeatWednesday = 0;
    private int repeatThursday = 0;
    private int repeatFriday = 0;
    private int repeatSaturday = 0;
    private int repeatSunday = 0;


    private RemindView view;
    private SportSettings remindEntity;
    private UserSettings settings = null;

    /**
     * Device address and type from UserSettings. They stay empty and 0 until onSuccess2 runs, and
     * both the queries and new entities use them.
     */
    private String mac = "";
    private int userCode = 0;
    /**
     * Set in onSuccess2; every save that sends something needs onSuccess2 to have run first.
     */
    private WdbBluetoothManager bleSender;

    public MultiRemindPresenter(RemindView remindView) {
        view = remindView;
        // Hands this presenter to the view through onResult so the view can call back into it.
        view.onResult(this);
    }

    // 1.创建提醒设置对象
    private void createRemind(int type) {
        // Builds an unsaved entity tagged with the device address, device type and reminder type,
        // used when no stored row matches; the presenter fields are left as they are.
        remindEntity = new SportSettings();
        remindEntity.setActive(true);
        remindEntity.setName(mac);
        remindEntity.setLaps(userCode);
        remindEntity.setStepLimit(type);
    }

    private void buildWeekString() {
        // Rebuilds the seven digits in the order applyLoadedSettings parses them, Sunday first.
        // For example, only Monday and Friday on gives "0100010".
        weekRepeat = "" + repeatSunday + repeatMonday
                + repeatTuesday + repeatWednesday + repeatThursday
                + repeatFriday + repeatSaturday;
    }

    // 2.加载勿扰程序数据
    private void loadDisturbSettings() {
        // Fetches at most one active type 3 row for this device and copies its on state and
        // start/end hours and minutes. Without a row it creates a fresh type 3 entity, and the
        // current fields stay, including the default week string.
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
        applyLoadedSettings();
    }

    // 2.加载类型2的提醒设置数据
    private void loadHeartSettings() {
        // Type 2 row: besides the on state and times, it also reads the week string, interval and
        // count. A stored Note that is not seven digits makes applyLoadedSettings throw while
        // parsing it.
        QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppUtils.getContext())
                .getBleRemindDao().queryBuilder();
        qb.where(BLERemindDao.Properties.BleMac.eq(mac), new WhereCondition[0]);
        qb.where(BLERemindDao.Properties.Remind.eq(true), new WhereCondition[0]);
        qb.where(BLERemindDao.Properties.Type.eq(2), new WhereCondition[0]);
        qb.limit(1);
        List<SportSettings> list = qb.build().list();
        if (list != null && list.size() == 1) {
            remindEntity = list.get(0);
            weekRepeat=remindEntity.getNote();
            isOpen = remindEntity.getLocked();
            hour = remindEntity.getHeartRate();
            minute = remindEntity.getCadence();
            endHour=remindEntity.getAltitude();
            endMinute=remindEntity.getGrade();
            interval = remindEntity.getTotalSteps();
            remindCount = remindEntity.getMaxHeartRate();
        } else {
            createRemind(2);
        }
        applyLoadedSettings();
    }

    // 2.加载类型1的提醒设置数据
    private void loadTimedSettings() {
        // Type 1 row: reads the on state, the times and the interval; the week string keeps its
        // current value.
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
            hour = remindEntity.getHeartRate();
            minute = remindEntity.getCadence();
            endHour=remindEntity.getAltitude();
            endMinute=remindEntity.getGrade();
            interval = remindEntity.getTotalSteps();

        } else {
            createRemind(1);
        }
        applyLoadedSettings();
    }

    // 2.加载类型0的提醒设置数据
    private void loadSedentarySettings() {
        // Type 0 row: reads the on state, week string, start and end hours and interval; the
        // minute fields and the count keep their values.
        QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppUtils.getContext())
                .getBleRemindDao().queryBuilder();
        qb.where(BLERemindDao.Properties.BleMac.eq(mac), new WhereCondition[0]);
        qb.where(BLERemindDao.Properties.Remind.eq(true), new WhereCondition[0]);
        qb.where(BLERemindDao.Properties.Type.eq(0), new WhereCondition[0]);
        qb.limit(1);
        List<SportSettings> list = qb.build().list();
        if (list != null && list.size() == 1) {
            remindEntity = list.get(0);
            isOpen = remindEntity.getLocked();
            weekRepeat=remindEntity.getNote();
            hour = remindEntity.getHeartRate();
            endHour=remindEntity.getAltitude();
            interval = remindEntity.getTotalSteps();
        } else {
            createRemind(0);
        }
        applyLoadedSettings();
    }


    // 3.计算星期的每个日子
    private byte encodeWeekFlags() {
        // Packs the day flags into one byte: bit 7 Sunday, bit 6 Saturday, down to bit 1 Monday,
        // with bit 0 always 0. With the default Monday–Friday flags, bits 1–5 are set, giving 0x3E
        // (62). A flag other than 0 or 1 would spill into neighbouring bits.
        return (byte) (repeatSunday << 7 | repeatSaturday << 6
                | repeatFriday << 5 | repeatThursday << 4
                | repeatWednesday << 3 | repeatTuesday << 2
                | repeatMonday << 1 | 0);
    }

    // 3.应用装载的配置
    private void applyLoadedSettings() {
        // Parses weekRepeat one character per day, Sunday first. The string must hold at least
        // seven digits, or substring or valueOf throws before the view is updated.
        repeatSunday = Integer
                .valueOf(weekRepeat.substring(0, 1));
        repeatMonday = Integer
                .valueOf(weekRepeat.substring(1, 2));
        repeatTuesday = Integer
                .valueOf(weekRepeat.substring(2, 3));
        repeatWednesday = Integer
                .valueOf(weekRepeat.substring(3, 4));
        repeatThursday = Integer
                .valueOf(weekRepeat.substring(4, 5));
        repeatFriday = Integer
                .valueOf(weekRepeat.substring(5, 6));
        repeatSaturday = Integer
                .valueOf(weekRepeat.substring(6));
        view.showOpenState(isOpen);    //开关状态
        // The saved marker is shown only when the reminder is off.
        if(!isOpen){
            view.showSaved();
        }
        view.showRepeat(interval+" "+AppUtils.getString(R.string.time_unit));
        //共通部分
        String str1,str2,str3,str4;
        // Each time part is zero-padded to two digits, so 9 and 5 give "09:05".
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
        // The end time goes to showInterval and the week string to showEndTime, as the view
        // methods are wired here.
        view.showTime(str1+":"+str2);  //开始时间
        view.showInterval(str3+":"+str4);   //结束时间
        view.showCount(remindCount+" "+AppUtils.getString(R.string.remind_number_unit));
        view.showEndTime(weekRepeat);

    }

    // + 5.保存时间设置
    @Override
    public void saveSettings() {
        // Used for mode 0: rebuilds the week string, copies the on state, hours and interval into
        // the entity and stores it. It then sends a five-byte packet of on, start hour, end hour,
        // interval and week mask.
        buildWeekString();
        remindEntity.setLocked(isOpen);
        remindEntity.setNote(weekRepeat);
        remindEntity.setHeartRate(hour);
        remindEntity.setAltitude(endHour);
        remindEntity.setTotalSteps(interval);
        DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(remindEntity);
        // Each value is cast to a byte, so only its low eight bits are sent.
        byte[] packet1 = {
                isOpen ? (byte) 1 : 0,
                (byte) hour,
                (byte) endHour,
                (byte) interval,
                encodeWeekFlags()};

        bleSender.sendResponsePacket(packet1);
    }

    // + 3.设置提醒类型
    @Override
    public void setRemindType(int remindType) {
        mode = remindType;
    }

    @Override
    public void onSwitchChanged(boolean on) {
        // Stores the new switch state, then saves through the method for the current mode; a mode
        // outside 0–3 only updates the field.
        isOpen = on;
        if (mode == 0) {
            saveSettings();
        } else if (mode == 1) {
            saveRemindSettings();

        }else if (mode == 2) {
            saveSedentary();
        }
        else if (mode == 3) {
            saveDisturb();
        }

    }

    // + 1.初始化时间显示
    @Override
    public void initHourItems() {
        // Mode 0 offers hours only, as a 24-entry list whose index equals the hour; the other
        // modes use an hour-and-minute picker preset to the start time.
        if (mode == 0) {
            items = new String[24];
            for (int i = 0; i < items.length; i++) {
                items[i] = i + "";
            }
            String str = AppUtils.getString(R.string.hour);
            view.showOptionPicker(items, hour, str);
        } else {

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
    }

    @Override
    public void setOption(int option) {
        // Sets the Thursday flag; it reaches storage and the packet on the next save.
        repeatThursday = option;
    }


    // + 1.初始化提醒次数选择
    @Override
    public void initRepeatItems() {
        // Offers counts 0–6; the current count doubles as the default index because each entry
        // equals its index.
        items = new String[7];
        for (int i = 0; i < items.length; i++) {
            items[i] = i + "";
        }
        String str = AppUtils.getString(R.string.remind_number_unit);
        view.showOptionPicker(items, remindCount, str);
    }



    @Override
    public void setRemindOption(int option) {
        // Sets the Monday flag.
        repeatMonday = option;
    }

    @Override
    public void setHeartOption(int option) {
        // Sets the Wednesday flag.
        repeatWednesday = option;

    }

    @Override
    public void setStepCount(int option) {
        // Sets the Tuesday flag.
        repeatTuesday = option;
    }

    // + 4.设置提醒次数
    @Override
    public void setRemindCount(int option) {
        // Stores the count and refreshes its text with the count unit.
        remindCount=option;
        view.showCount(remindCount+" "+AppUtils.getString(R.string.remind_number_unit));

    }

    // + 1.选择提醒间隔
    @Override
    public void initIntervalItems() {
                // Mode 0 lists 12 steps of 30 (30–360) and mode 2 lists 48 steps of 5 (5–240);
                // other modes show nothing. The default index is the interval divided by the step,
                // minus one. For example, interval 90 in mode 0 gives index 2 ("90"), and 0 is
                // first replaced by the smallest step so it maps to index 0.
                if(mode==0){
                    items = new String[12];
                    for (int i = 0; i < items.length; i++) {
                        items[i] = ""
                                + ((i + 1) * 30);
                    }
                     String str = AppUtils.getString(R.string.time_unit);
                    if(interval==0){
                        interval = 30;
                    }
                    view.showOptionPicker(items, interval / 30 - 1, str);
                }else if(mode==2){
                    items = new String[48];
                    for (int i = 0; i < items.length; i++) {
                        items[i] = ""
                                + ((i + 1) * 5);
                    }
                    String str = AppUtils.getString(R.string.time_unit);
                    if(interval==0){
                        interval = 5;
                    }
                    view.showOptionPicker(items, interval / 5 - 1, str);
                }

    }

    // + 4.设置选中的间隔
    @Override
    public void setInterval(int option) {
            // The value is stored exactly as passed in, and the shown text uses it directly.
            interval = option;
            view.showRepeat(interval+" "+AppUtils.getString(R.string.time_unit));

    }

    // + 4.选择提醒结束时间
    @Override
    public void initEndTimeItems() {
        // Same picker layout as initHourItems, preset to the end time instead of the start time.
        if (mode == 0) {
            items = new String[24];
            for (int i = 0; i < items.length; i++) {
                items[i] = i + "";
            }
            String str = AppUtils.getString(R.string.hour);
            view.showOptionPicker(items, endHour, str);

        } else {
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


    }
    @Override
    public void setPeriod(int option) {
        // Sets the Friday flag.
        this.repeatFriday=option;

    }

    @Override
    public void setExtra(int option) {
        // Sets the Saturday flag.
        this.repeatSaturday=option;

    }





    @Override
    public void setFlagR(int option) {
         // Sets the Sunday flag.
         this.repeatSunday=option;

    }


    // + 4.选择提醒结束时时间
    @Override
    public void setEndTime(int hour2, int minutes2) {

            // Stores the end time and shows it zero-padded; for example, 20 and 0 give "20:00".
            endHour=hour2;
            endMinute=minutes2;
            String str1,str2;
            if(endHour<10){
                str1="0"+ endHour;
            }else {
                str1=""+ endHour;
            }
            if(endMinute<10){
                str2="0"+ endMinute;
            }else {
                str2=""+ endMinute;
            }
            view.showInterval(str1+":"+str2);
    }

    // + 4.设置开始时间
    @Override
    public void setStartTime(int hour1, int min1) {
            // Stores the start time and shows it zero-padded; for example, 7 and 30 give "07:30".
            hour=hour1;
            minute=min1;
            String str1,str2;
            if(hour<10){
                str1="0"+ hour;
            }else {
                str1=""+ hour;
            }
            if(minute<10){
                str2="0"+ minute;
            }else {
                str2=""+ minute;
            }
            view.showTime(str1+":"+str2);

    }

    @Override
    public void saveSedentary() {
        // Used for mode 2: copies every field, including the minutes, count and week string, into
        // the entity and stores it. The packet then carries on, start hour, start minute,
        // interval, count and week mask, sent with sendRequestPacket.
        buildWeekString();
        remindEntity.setNote(weekRepeat);
        remindEntity.setLocked(isOpen);
        remindEntity.setHeartRate(hour);
        remindEntity.setCadence(minute);
        remindEntity.setAltitude(endHour);
        remindEntity.setGrade(endMinute);
        remindEntity.setTotalSteps(interval);
        remindEntity.setMaxHeartRate(remindCount);
        // Before packing, an interval above 240 (the top of the 5-step list) falls back to 30 and
        // a count above 6 falls back to 0; for example, 300 becomes 30.
        if (interval > 240) {
            interval = 30;
        }
        if (remindCount > 6) {
            remindCount = 0;
        }
        DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(remindEntity);
        byte[] packet2 = {
                isOpen ? (byte) 1 : 0,
                (byte) hour,
                (byte) minute,
                (byte) interval,
                (byte) remindCount,
                encodeWeekFlags()};
        bleSender.sendRequestPacket(packet2);
    }

    @Override
    public void saveRemindSettings() {
        buildWeekString();
        remindEntity.setLocked(isOpen);
        remindEntity.setHeartRate(hour);
        remindEntity.setCadence(minute);
        remindEntity.setAltitude(endHour);
        remindEntity.setGrade(endMinute);
        remindEntity.setTotalSteps(interval);


    }

    @Override
    public void saveDisturb() {
        // Used for mode 3: copies the on state and times into the entity, stores it, then calls
        // sendDisplaySettings; no packet is built here.
        remindEntity.setLocked(isOpen);
        remindEntity.setHeartRate(hour);
        remindEntity.setCadence(minute);
        remindEntity.setAltitude(endHour);
        remindEntity.setGrade(endMinute);
        DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(remindEntity);
        bleSender.sendDisplaySettings();

    }

    @Override
    public void onSuccess2() {
        // The settings, sender and device values are read first because the queries, new entities
        // and saves all use them; the mode set earlier picks the loader.
        settings = UserSettings.getInstance();
        bleSender = WdbBluetoothManager.getInstance();

        mac = settings.getBleDeviceAddress();
        userCode = settings.getDeviceType();


        if (mode == 0) {
            loadSedentarySettings();
        } else if (mode == 1) {
            loadTimedSettings();
            // Modes 1 and 3 hide the loading state, set their title and return. Modes 0 and 2 fall
            // through to showLoading, and any other mode returns without loading.
            view.hideLoading();
            view.showTitle(AppUtils.getString(R.string.heart_remaind_tiplabel));
            return;
        } else if (mode == 2) {
            loadHeartSettings();
            view.showPresenterFields();
        }else if (mode == 3) {
            loadDisturbSettings();
            view.hideLoading();
            view.showOptions();
            view.showTitle(AppUtils.getString(R.string.disturb_remaind_tiplabel));
            return;
        } else {
            return;
        }
        view.showLoading();

    }

    @Override
    public void onFailure2() {

    }
}

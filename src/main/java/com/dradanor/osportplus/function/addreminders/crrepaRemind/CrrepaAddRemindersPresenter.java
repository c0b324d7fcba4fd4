/*
 * Backs the add-reminder screen by keeping one reminder's time and seven day flags in fields,
 * loading them from a stored record and writing them back. The constructor registers this
 * presenter with the view, and the view's onSuccess2 call triggers loadReminder. loadReminder
 * picks the record at index among this device's records and splits its hour, minute and repeat
 * string into the fields. The time picker and day toggles then change those fields through
 * onTimeClicked, saveTime and the set*Repeat methods. save packs the fields back into the same
 * record, stores it and broadcasts an action. reminder starts null and is only assigned inside
 * loadReminder for device types 6, 7 and 8, so save depends on such a load having run first.
 */
package com.dradanor.osportplus.function.addreminders.crrepaRemind;

import android.content.Intent;
import android.util.Log;

import app.ble.sport.SportSettings;
import app.data.DaoManager;
import app.data.UserSettings;
import app.util.AppUtils;
import app.util.CommonUtils;

import com.dradanor.osportplus.function.addreminders.AddRemindersPresenter;
import com.dradanor.osportplus.function.addreminders.AddRemindersView;

import data.greendao.dao.BLERemindDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class CrrepaAddRemindersPresenter implements AddRemindersPresenter {

    private AddRemindersView view;

    /**
     * Each day flag is 0 or 1, as pushed by the view. save joins them Sunday first into the
     * seven-character repeat string, so Sunday and Monday on gives "1100000".
     */
    private int monday=0,tuesday=0,wednesday=0,
            thursday=0,friday=0,saturday=0,sunday=0;
    private String time="00:00";//时间 格式为HH:mm
    /**
     * index is the reminder's position in the query result, with -1 meaning none was chosen.
     * loadReminder sets it to 0 when nothing is loaded, and save writes it into the record's max
     * heart rate field.
     */
    private int index=-1,deviceType;


    private SportSettings reminder = null;
    private  String bleMac="";

    public CrrepaAddRemindersPresenter(AddRemindersView view,int index) {
        this.view = view;
        this.view.setPresenter(this);
        this.index=index;
    }



    private void loadReminder() {
        bleMac =UserSettings.getInstance().getBleDeviceAddress();
        deviceType= UserSettings.getInstance().getDeviceType();
        // Only device types 6, 7 and 8 load anything; for other types the reminder and the view
        // are left as they are.
        if (deviceType == 6 || deviceType== 7 || deviceType == 8) {
            QueryBuilder<SportSettings> queryBuilder = DaoManager.getInstance(AppUtils.getAppContext()).getBleRemindDao().queryBuilder();
            // The two where calls are combined with AND, so the list holds only this device
            // address's records whose Remind flag is false.
            queryBuilder.where(BLERemindDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
            queryBuilder.where(BLERemindDao.Properties.Remind.eq(false), new WhereCondition[0]);
            List<SportSettings> reminderList = queryBuilder.build().list();
            if (reminderList!=null&&reminderList.size()>0&&index!=-1){
                reminder =reminderList.get(index);
                // The hour is kept in the heart-rate field and the minute in the cadence field;
                // save writes them the same way.
                int hour = reminder.getHeartRate();
                int min = reminder.getCadence();

                // Pads to two digits so time keeps the HH:mm shape: hour 7 gives "07", hour 12
                // gives "12".
                String getHour = hour > 9 ? "" + hour : "0" + hour;
                String getMin = min > 9 ? "" + min : "0" + min;
                time = getHour + ":" + getMin;
                String mark = reminder.getNote();
                this.sunday = Integer.valueOf(mark.substring(0, 1));//周日 0 不设置 1 设置
                this.monday = Integer.valueOf(mark.substring(1, 2));//周一
                this.tuesday = Integer.valueOf(mark.substring(2, 3));//周二
                this.wednesday = Integer.valueOf(mark.substring(3, 4));//周三
                this.thursday = Integer.valueOf(mark.substring(4, 5));//周四
                this.friday = Integer.valueOf(mark.substring(5, 6));//周五
                this.saturday = Integer.valueOf(mark.substring(6));//周六
                view.setRepeatDays(reminder.getNote());
                view.setTimeText(getHour + ":" + getMin);
            }else {
                index =0;
                reminder=new SportSettings();
            }
            view.refreshData();
        }
    }

    private void sendReminderBroadcast() {
        // Only the action is set on the intent; it carries no extras.
        Intent intent = new Intent();
        intent.setAction("com.dradanor.reminder");
        AppUtils.getAppContext().sendBroadcast(intent);
    }

    @Override
    public void onTimeClicked() {
        // One loop fills both label arrays; hours only takes entries while i is below 24, giving
        // "00"–"23" and "00"–"59".
        String[] hours = new String[24];
        String[] minutes = new String[60];
        for (int i = 0; i < minutes.length; i++) {
            minutes[i] = i > 9 ? "" + i : "0" + i;
            if (i < 24)
                hours[i] = i > 9 ? "" + i : "0" + i;
        }
        // The current time's parts become the picker's starting indices, so "07:30" opens at hour
        // index 7 and minute index 30.
        String[] times = time.split(":");
        int nowHour = Integer.valueOf(times[0].trim());
        int nowMin = Integer.valueOf(times[1].trim());

        view.showTimePicker(hours, minutes, nowHour, nowMin);
    }

    @Override
    public void saveTime(String hour, String min) {
        // The picker hands back labels that are already padded, so time stays in the HH:mm shape
        // that onTimeClicked and save split on ":".
        time = hour + ":" + min;
        view.setTimeText(time);
    }

    @Override
    public void setMonRepeat(int i) {
        monday =i;
    }

    @Override
    public void setTueRepeat(int i) {
        tuesday =i;
    }

    @Override
    public void setWedRepeat(int i) {
        wednesday =i;
    }

    @Override
    public void setThuRepeat(int i) {
        thursday =i;
    }

    @Override
    public void setFriRepeat(int i) {
        friday =i;
    }

    @Override
    public void setSatRepeat(int i) {
        saturday =i;
    }

    @Override
    public void setSunRepeat(int i) {
        sunday =i;
    }

    @Override
    public void setDefaultRepeat(int i) {

    }


    @Override
    public void onSuccess2() {
        loadReminder();
    }

    @Override
    public void onFailure2() {

    }

    @Override
    public void save() {
        Log.d("CRREPAAddRemindersPrese", "saveReminder:  示例保存闹钟 ");
        // When CommonUtils.isEmpty reports the time empty, nothing is stored and no broadcast is
        // sent.
        if (CommonUtils.isEmpty((Object) time)) return;
        int hour = Integer.valueOf(time.split(":")[0].trim());
        int min = Integer.valueOf(time.split(":")[1].trim());

        StringBuilder repeat = new StringBuilder();


        repeat.append(sunday).append(monday).append(tuesday).append(wednesday).append(thursday).append(friday)
                .append(saturday);
        // Reuses SportSettings fields to hold the reminder. With "08:05" and only Monday on, this
        // stores note "0100000", heart rate 8 and cadence 5; loadReminder reads them back from the
        // same fields.
        reminder.setLocked(true);
        reminder.setActive(false);
        reminder.setNote(""+repeat);
        reminder.setHeartRate(hour);
        reminder.setCadence(min);
        reminder.setName(UserSettings.getInstance().getBleDeviceAddress());
        reminder.setMaxHeartRate(index);
        Log.d("CRREPAAddRemindersPrese", "saveReminder: bleRemind   "+ reminder.toString());
        DaoManager.getInstance(AppUtils.getAppContext()).insertOrReplaceBleRemind(reminder);
        // The broadcast goes out after the write, so receivers that read the store see the new
        // record.
        sendReminderBroadcast();
    }
}

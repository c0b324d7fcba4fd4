/*
 * Holds the state of one reminder being added or edited and moves it between the database, the
 * screen and the band. The view calls onSuccess2 to load the reminder at the given list position,
 * which fills the seven 0/1 day fields and the "HH:mm" time and pushes them to the view. Day
 * toggles and the time picker then change those fields. save packs them back into the stored
 * entity, writes it, calls sendRemindAndProfile on WdbBluetoothManager and broadcasts an intent.
 * All state lives in fields of this one instance, so loading must run before an edit is saved, or
 * the edit is stored as a new reminder.
 */
package com.dradanor.osportplus.function.addreminders;

import android.content.Intent;

import app.ble.sport.SportSettings;
import app.data.DaoManager;
import app.data.UserSettings;
import app.util.AppContextHolder;
import app.util.ObjectUtil;

import com.dradanor.osportplus.bluetoothlegatt.device.WdbBluetoothManager;

import data.greendao.dao.BLERemindDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ReminderEditPresenter implements AddRemindersPresenter {

    private AddRemindersView view;

    /**
     * One field per weekday, 1 when the reminder repeats on that day and 0 when not; save writes
     * them as the digits of the note string.
     */
    private int mondayRepeat = 0;
    private int tuesdayRepeat = 0;
    private int wednesdayRepeat = 0;
    private int thursdayRepeat = 0;
    private int fridayRepeat = 0;
    private int saturdayRepeat = 0;
    private int sundayRepeat = 0;

    /**
     * Kept as two-digit "HH:mm" text, because onTimeClicked and save split it on the colon and
     * parse both halves; a new reminder starts at "00:00".
     */
    private String time = "00:00";

    /**
     * Position in the filtered reminder list to edit; -1 means add a new one, and loading then
     * picks nothing.
     */
    private int index = -1;
    /**
     * Stays null until loadReminder picks one or save creates one, and save uses that null to tell
     * a new reminder from an edit.
     */
    private SportSettings reminder = null;

    /**
     * Read from UserSettings in loadReminder; save copies bleMac into the name of a new reminder.
     */
    private String bleMac = "";
    private int bleState = 0;


    /**
     * Registers itself with the view right away, so the view holds a presenter before its
     * onCreateView calls onSuccess2.
     */
    public ReminderEditPresenter(AddRemindersView view, int index) {
        this.view = view;
        view.setPresenter(this);
        this.index = index;
    }


    /**
     * Loads reminders only when the device type read from UserSettings is 4; for any other type
     * the view is neither filled nor refreshed.
     */
    private void loadReminder() {
        bleMac = UserSettings.getInstance().getBleDeviceAddress();
        bleState = UserSettings.getInstance().getDeviceType();
        if (bleState == 4) {

            // Only reminders of this device whose remind flag is false are listed
            QueryBuilder<SportSettings> reqest = DaoManager.getInstance(AppContextHolder.getContext()).getBleRemindDao().queryBuilder();
            reqest.where(BLERemindDao.Properties.BleMac.eq(bleMac), new WhereCondition[0]);
            reqest.where(BLERemindDao.Properties.Remind.eq(false), new WhereCondition[0]);
            List<SportSettings> decReminders = reqest.build().list();

            if (decReminders != null && decReminders.size() > 0) {
                // index must be a valid position in the list the query returns, or get throws.
                if (index != -1) {
                    reminder = decReminders.get(index);
                    // The hour is stored in the heartRate column and the minute in cadence; each
                    // is padded to two digits, so hour 7 and minute 5 give "07:05".
                    int hour = reminder.getHeartRate();
                    int min = reminder.getCadence();

                    if (hour > 9) {
                        time = "" + hour;
                    } else {
                        time = "0" + hour;
                    }

                    if (min > 9) {
                        time = time + ":" + min;
                    } else {
                        time = time + ":0" + min;

                    }
                    // One digit per day, Sunday first
                    String date = reminder.getNote();
                    // The note must hold at least seven digit characters, or substring or valueOf
                    // throws.
                    sundayRepeat = Integer.valueOf(date.substring(0, 1));
                    mondayRepeat = Integer.valueOf(date.substring(1, 2));
                    tuesdayRepeat = Integer.valueOf(date.substring(2, 3));
                    wednesdayRepeat = Integer.valueOf(date.substring(3, 4));
                    thursdayRepeat = Integer.valueOf(date.substring(4, 5));
                    fridayRepeat = Integer.valueOf(date.substring(5, 6));
                    saturdayRepeat = Integer.valueOf(date.substring(6));

                    // The raw note is passed on so the view can mark the same days itself.
                    view.setRepeatDays(reminder.getNote());
                    view.setTimeText(time);

                }

            }
            // Runs even when nothing matched or index is -1.
            view.refreshData();
        }
    }

    @Override
    public void onTimeClicked() {

        // Each label sits at the index it names, so a picker row doubles as the number: index 7
        // holds "07".
        String[] hours = new String[24];
        String[] mins = new String[60];
        // One loop to 60 fills the minutes and, while i is below 24, the hours too.
        for (int i = 0; i < 60; i++) {
            if (i > 9) {
                mins[i] = "" + i;
            } else {
                mins[i] = "0" + i;
            }
            if (i < 24) {
                if (i > 9) hours[i] = "" + i;
                else hours[i] = "0" + i;
            }
        }


        // The current time picks the starting picker rows; "07:05" gives h 7 and m 5.
        String[] times = time.split(":");
        int h = Integer.valueOf(times[0].trim());
        int m = Integer.valueOf(times[1].trim());
        view.showTimePicker(hours, mins, h, m);
    }

    @Override
    public void saveTime(String hour, String min) {
        // hour and min come straight from the picker labels, so the time keeps its two-digit form.
        time = hour + ":" + min;
        view.setTimeText(time);
    }

    @Override
    public void setThuRepeat(int i) {
        thursdayRepeat = i;
    }

    @Override
    public void setFriRepeat(int i) {
        fridayRepeat = i;
    }

    @Override
    public void setSatRepeat(int i) {
        saturdayRepeat = i;
    }

    @Override
    public void setSunRepeat(int i) {
        sundayRepeat = i;

    }

    @Override
    public void setMonRepeat(int i) {
        mondayRepeat = i;
    }

    @Override
    public void setWedRepeat(int i) {
        wednesdayRepeat = i;
    }

    @Override
    public void setTueRepeat(int i) {
        tuesdayRepeat = i;
    }

    @Override
    public void setDefaultRepeat(int i) {

    }

    /**
     * Entry point the view calls from onCreateView to load and show the reminder.
     */
    @Override
    public void onSuccess2() {
        loadReminder();
    }

    @Override
    public void onFailure2() {

    }

    @Override
    public void save() {
        // Returns without writing or sending anything when time is empty.
        if (ObjectUtil.isEmpty(time)) return;
        String[] times = time.split(":");
        int h = Integer.valueOf(times[0].trim());
        int m = Integer.valueOf(times[1].trim());
        // Days are written Sunday first to match how loadReminder reads them; with Monday and
        // Friday on, the note is "0100010".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(sundayRepeat);
        stringBuilder.append(mondayRepeat);
        stringBuilder.append(tuesdayRepeat);
        stringBuilder.append(wednesdayRepeat);
        stringBuilder.append(thursdayRepeat);
        stringBuilder.append(fridayRepeat);
        stringBuilder.append(saturdayRepeat);
        // A new reminder (position -1) gets the address and the remind flag false that
        // loadReminder's query filters on; saving switches the reminder on.
        if (reminder == null) {
            reminder = new SportSettings();
            reminder.setName(bleMac);
            reminder.setActive(false);
        }
        // New and loaded reminders alike are marked locked and get the current days and time
        // before being written.
        reminder.setLocked(true);
        reminder.setNote(stringBuilder.toString());
        reminder.setHeartRate(h);
        reminder.setCadence(m);
        // insertOrReplace lets the same call store a new reminder and overwrite a loaded one.
        DaoManager.getInstance(AppContextHolder.getContext()).insertOrReplaceBleRemind(reminder);

        // The band is sent reminders only after the row is written.
        WdbBluetoothManager.getInstance().sendRemindAndProfile();

        // Every save ends with a broadcast that carries only this action and no extras.
        Intent intent = new Intent();
        intent.setAction("com.dradanor.reminder");
        AppContextHolder.getContext().sendBroadcast(intent);
    }
}

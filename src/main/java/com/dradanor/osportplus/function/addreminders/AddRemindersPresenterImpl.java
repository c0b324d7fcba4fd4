/*
 * Holds the state of one reminder being added or edited, and writes it to the local database and
 * to the device. onSuccess2 reads the device address and type from UserSettings. For device type 2
 * with a position other than -1, it loads the stored reminder at that position into the fields and
 * the view. The view's setters change the weekday flags, the type code and the time string. save
 * turns these into a SportSettings row, stores it, sends it over BLE and broadcasts an intent. For
 * any other device type nothing is loaded or saved.
 */
package com.dradanor.osportplus.function.addreminders;

import android.content.Intent;
import android.widget.Toast;

import app.data.DaoManager;
import app.data.UserSettings;
import app.ble.sport.SportSettings;
import app.util.AppUtils;
import app.util.CommonUtils;

import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.silvercrest.R;

import data.greendao.dao.BLERemindDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class AddRemindersPresenterImpl implements AddRemindersPresenter {

    /**
     * Weekday flags, 1 for repeat and 0 for off; save joins them, Sunday first, into the
     * seven-character note.
     */
    private int mFlag = 0;
    private int tuFlag = 0;
    private int wFlag = 0;
    private int thFlag = 0;
    private int fFlag = 0;
    private int sFlag = 0;
    private int suFlag = 0;
    /**
     * Type code, 4 by default, which matches the fragment's initial sport selection.
     */
    private int remindType = 4;
    private AddRemindersView view;
    /**
     * Kept as "HH:MM"; onTimeClicked and save split it on ':' and parse both parts.
     */
    private String timeString = "00:00";
    private int snooze = 5;
    /**
     * Index into this device's filtered reminder list; -1 means no stored reminder is loaded.
     */
    private int position = -1;
    private UserSettings deviceSettings;
    private String macAdd = "";
    /**
     * Null until a stored reminder is loaded or save creates one; once set, each later save
     * updates this same object.
     */
    private SportSettings reminder = null;
    private int deviceType;

    /**
     * Registers itself on the view at once, so the view can call back before any data is loaded.
     */
    public AddRemindersPresenterImpl(AddRemindersView view, int position) {
        this.view = view;
        this.view.setPresenter(this);
        this.position = position;
    }

    /**
     * Pads the hour and minute to two digits; e.g. 7 and 5 become "07:05".
     */
    private void loadData() {
        macAdd = deviceSettings.getBleDeviceAddress();
        deviceType = deviceSettings.getDeviceType();
        if (deviceType == 2) {
            List<SportSettings> list = null;
            // Lists this device's reminders whose Remind property is false; save runs the same
            // query, so position indexes the same list.
            QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppUtils.getContext())
                    .getBleRemindDao().queryBuilder();
            qb.where(BLERemindDao.Properties.BleMac.eq(macAdd), new WhereCondition[0]);
            qb.where(BLERemindDao.Properties.Remind.eq(Boolean.valueOf(false)), new WhereCondition[0]);
            list = qb.build().list();
            if (list != null && list.size() > 0 && position != -1) {
                reminder = list.get(position);
                int hour = reminder.getHeartRate();
                int min = reminder.getCadence();
                String hours = "";
                if (hour > 9) {
                    hours = "" + hour;
                } else {
                    hours = "0" +hour;
                }
                String mins = "";
                if (min > 9) {
                    mins = "" + min;
                } else {
                    mins = "0" + min;
                }
                remindType = reminder.getStepLimit();
                String timeTmp = hours + ":" + mins;
                timeString = timeTmp;
                String dateTmp = reminder.getNote();
                // The note holds one digit per day, Sunday first; each digit is parsed so the
                // flags start from the stored repeat days.
                int suday = Integer.valueOf(dateTmp.substring(0, 1));
                int monday = Integer.valueOf(dateTmp.substring(1, 2));
                int tuesday = Integer.valueOf(dateTmp.substring(2, 3));
                int wednesday = Integer.valueOf(dateTmp.substring(3, 4));
                int thursday = Integer.valueOf(dateTmp.substring(4, 5));
                int friday = Integer.valueOf(dateTmp.substring(5, 6));
                int saturday = Integer.valueOf(dateTmp.substring(6));
                sFlag = saturday;
                thFlag = thursday;
                wFlag = wednesday;
                tuFlag = tuesday;
                fFlag = friday;
                mFlag = monday;
                suFlag = suday;
                // Pushes the stored type code, repeat days, time and snooze to the view so its
                // widgets match the fields.
                view.setSelectedHour(reminder.getStepLimit());
                view.setRepeatDays(reminder.getNote());
                view.setTimeText(hours + ":" + mins);
                snooze = reminder.getTotalSteps();
                view.showSubtitle("" + snooze);
            }
            // Called for device type 2 whether or not a reminder was found.
            view.showLoading();
        }
    }
    @Override
    public void onTimeClicked() {
        // Builds "00" to "23" and "00" to "59" in one loop, filling hours only while i < 24.
        // Because entry i is i padded, the parsed hour and minute also serve as list positions;
        // e.g. "08:30" gives positions 8 and 30.
        String[] listHour = new String[24];
        String[] listMin = new String[60];
        for (int i = 0; i < listMin.length; i++) {
            if (i > 9) {
                listMin[i] = "" + i;
            } else {
                listMin[i] = "0" + i;
            }
            if (i < 24) {
                if (i > 9) {
                    listHour[i] = "" + i;
                } else {
                    listHour[i] = "0" + i;
                }
            }
        }

        String[] time = timeString.split(":");
        int hour = Integer.valueOf(time[0].trim());
        int min = Integer.valueOf(time[1].trim());
        view.showTimePicker(listHour, listMin, hour, min);
    }

    @Override
    public void saveTime(String hour, String min) {
        // Stores the chosen strings, already two digits each from the picker lists, and shows them
        // in the view.
        timeString = hour + ":" + min;
        view.setTimeText(timeString);
    }

    @Override
    public void setThuRepeat(int thuFlag) {
        this.thFlag = thuFlag;
    }

    @Override
    public void setFriRepeat(int friFlag) {
        this.fFlag = friFlag;
    }

    @Override
    public void setSatRepeat(int satFlag) {
        this.sFlag = satFlag;
    }

    @Override
    public void setSunRepeat(int sunFlag) {
        this.suFlag = sunFlag;
    }

    @Override
    public void setMonRepeat(int monFlag) {
        this.mFlag = monFlag;
    }

    @Override
    public void setWedRepeat(int wedFlag) {
        this.wFlag = wedFlag;
    }

    @Override
    public void setTueRepeat(int tueFlag) {
        this.tuFlag = tueFlag;
    }

    /**
     * Sets the type code, not a repeat pattern.
     */
    @Override
    public void setDefaultRepeat(int mode) {
        this.remindType = mode;
    }

    /**
     * Must run before save, because it sets deviceType and macAdd.
     */
    @Override
    public void onSuccess2() {
        deviceSettings = UserSettings.getInstance();
        loadData();
    }

    @Override
    public void onFailure2() {

    }

    @Override
    public void save() {
        // Nothing is saved while the time string is empty.
        if (CommonUtils.isEmpty(timeString))
            return;
        // The "" after the first flag makes this string concatenation; e.g. Sunday 0, Monday to
        // Friday 1 and Saturday 0 give "0111110".
        String selected = suFlag + "" + mFlag + tuFlag + wFlag + thFlag + fFlag + sFlag;
        if (deviceType == 2) {
            if(reminder == null) {
                int count = 0;
                List<SportSettings> list = null;
                QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppUtils.getContext())
                        .getBleRemindDao().queryBuilder();
                qb.where(BLERemindDao.Properties.BleMac.eq(macAdd), new WhereCondition[0]);
                qb.where(BLERemindDao.Properties.Remind.eq(Boolean.valueOf(false)), new WhereCondition[0]);
                list = qb.build().list();
                if (list != null && list.size() > 0) {
                    // When six or more reminders are stored, a new one is refused and a hint is
                    // shown.
                    if (list.size() >= 6) {
                        Toast.makeText(AppUtils.getContext(), R.string.reminders_hint1, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // take the first slot from 0 to 19 that no stored reminder uses, else 0
                    int sortDay = 0;
                    // E.g. stored slots 0, 1 and 3 give slot 2; an empty list leaves count at 0.
                    for (int i = 0; i < 20; i++) {
                        boolean canSort = false;
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getPauseCount().intValue() == i) {
                                canSort = true;
                                break;
                            }
                        }
                        if (!canSort) {
                            sortDay = i;
                            break;
                        }
                    }
                    count = sortDay;
                }
                // A new reminder gets the device address, device type and slot only here; later
                // saves keep them.
                reminder = new SportSettings();
                String id = macAdd;
                reminder.setName(id);
                reminder.setActive(false);
                reminder.setLaps(deviceType);
                reminder.setPauseCount(count);
            }
            // E.g. "07:05" gives hour 7 and min 5.
            int hour = Integer.valueOf(timeString.split(":")[0].trim());
            int min = Integer.valueOf(timeString.split(":")[1].trim());
            reminder.setLocked(true);
            reminder.setNote(selected + "");
            reminder.setStepLimit(remindType);
            reminder.setHeartRate(hour);
            reminder.setCadence(min);
            reminder.setTotalSteps(snooze);

            // Writes the row first, then sends it to the device with mode 1 and broadcasts the
            // "com.dradanor.reminder" action.
            DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(reminder);
            AlphaBleService.getInstance().sendSedentaryAlarm(reminder, 1);
            Intent intent = new Intent();
            intent.setAction("com.dradanor.reminder");
            AppUtils.getContext().sendBroadcast(intent);
        }
    }
}

/*
 * Keeps the settings of a sedentary (mode 0) or do-not-disturb (mode 3) reminder, loads them from
 * the local database for the current device, shows them on the view, and on save writes them back
 * and sends them over BLE. The view must call setMode before onSuccess2, which reads the device
 * address and type from UserSettings and picks the query. The save methods need the remind record,
 * and only that load creates it. Times are held as separate ints and zero-padded as HH:mm for
 * display and as HHmm for the device.
 */
package com.dradanor.osportplus.function.timeset;

import app.ble.sport.SportSettings;
import app.data.DaoManager;
import app.data.UserSettings;
import app.util.AppUtils;

import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.silvercrest.R;

import data.greendao.dao.BLERemindDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class TimeSettingPresenterImpl implements TimeSettingPresenter {


    /**
     * Set once in the constructor, which also registers this presenter with it.
     */
    private TimeSettingView view;
    /**
     * Only 0 and 3 have load and save paths, and 2 only opens the duration picker; other values
     * are just stored.
     */
    private int mode = 0;
    private boolean enabled = false;
    /**
     * 30 is the first duration picker option; with 9:00 and 18:00 these defaults stay on screen
     * when no record is stored.
     */
    private int duration = 30;

    private int startHour = 9;
    private int startMinute = 00;


    private int endHour = 18;
    private int endMinute = 00;


    /**
     * Null until loadSedentaryRemind or loadDisturbRemind runs, so any save or setEnabled call in
     * modes 0 and 3 needs onSuccess2 to have run first.
     */
    private SportSettings remind;

    private String[] durationOptions;
    private String[] hourOptions;
    private String[] minuteOptions;

    /**
     * These three are filled by onSuccess2 and then used as query filters and as values for a new
     * record.
     */
    private UserSettings device = null;
    private String bleMac = "";
    private int deviceType = 0;

    public TimeSettingPresenterImpl(TimeSettingView view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Copies the state into the record through the same setter mapping that loadSedentaryRemind
     * reads back (locked, heartRate, cadence, altitude, grade, totalSteps), stores it, then sends
     * it.
     */
    @Override
    public void saveSedentary() {

        remind.setLocked(enabled);
        remind.setHeartRate(startHour);
        remind.setCadence(startMinute);
        remind.setAltitude(endHour);
        remind.setGrade(endMinute);
        remind.setTotalSteps(duration);


        // Replaces the loaded record, or inserts the one that was created when nothing matched.
        DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(remind);

        // Numbers under 10 get a leading zero, so 9:05 to 18:00 is sent as "0905" and "1800".
        String startHourStr = startHour < 10 ? "0" + startHour : startHour + "";
        String startMinuteStr = startMinute < 10 ? "0" + startMinute : startMinute + "";

        String endHourStr = endHour < 10 ? "0" + endHour : endHour + "";
        String endMinuteStr = endMinute < 10 ? "0" + endMinute : endMinute + "";

        String startTime = startHourStr + startMinuteStr;
        String endTime = endHourStr + endMinuteStr;

        // The device call takes the flag as 1 or 0.
        int enable = enabled ? 1 : 0;
        AlphaBleService.getInstance().sendSedentary(enable, duration, startTime, endTime);

    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setStartTime(int hour, int minute) {
        startHour = hour;
        startMinute = minute;

        String startHourStr = startHour < 10 ? "0" + startHour : startHour + "";
        String startMinuteStr = startMinute < 10 ? "0" + startMinute : startMinute + "";
        view.showStartTime(startHourStr + ":" + startMinuteStr);
    }

    @Override
    public void setEnabled(boolean enable) {
        enabled = enable;
        switch (mode) {
            case 0:
                saveSedentary();
                break;
            case 3:
                saveDisturb();
                break;
            default:
                break;
        }
    }

    @Override
    public void selectStartTime() {

        hourOptions = new String[24];
        minuteOptions = new String[60];
        for (int i = 0; i < minuteOptions.length; i++) {
            if (i < hourOptions.length) {
                hourOptions[i] = i + "";
            }
            minuteOptions[i] = i + "";
        }
        view.showTimePicker(hourOptions, minuteOptions, startHour, startMinute);
    }

    @Override
    public void setEndTime(int hour, int minute) {
        endHour = hour;
        endMinute = minute;

        String endHourStr = endHour < 10 ? "0" + endHour : endHour + "";
        String endMinuteStr = endMinute < 10 ? "0" + endMinute : endMinute + "";
        view.showEndTime(endHourStr + ":" + endMinuteStr);
    }

    @Override
    public void saveDisturb() {

        remind.setLocked(enabled);
        remind.setHeartRate(startHour);
        remind.setCadence(startMinute);
        remind.setAltitude(endHour);
        remind.setGrade(endMinute);

        DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(remind);


        String startHourStr = startHour < 10 ? "0" + startHour : startHour + "";
        String startMinuteStr = startMinute < 10 ? "0" + startMinute : startMinute + "";

        String endHourStr = endHour < 10 ? "0" + endHour : endHour + "";
        String endMinuteStr = endMinute < 10 ? "0" + endMinute : endMinute + "";


        String startTime = startHourStr + startMinuteStr;
        String endTime = endHourStr + endMinuteStr;

        int enable = enabled ? 1 : 0;
        AlphaBleService.getInstance().sendRestMode(enable, startTime, endTime);
    }

    @Override
    public void selectDuration() {

        switch (mode) {
            case 0:
            case 2:

                // options 30, 40, ... 120
                durationOptions = new String[10];
                for (int i = 0; i < durationOptions.length; i++) {
                    durationOptions[i] = (i * 10 + 30) + "";
                }
                // The position is (duration - 30) / 10, so 60 gives 3, the "60" label. Integer
                // division turns 45 into 1, the "40" label.
                view.showPicker(durationOptions, (duration - 30) == 0 ? 0 : ((duration - 30) / 10), AppUtils.getString(R.string.time_unit));
                break;
            default:
                break;
        }

    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
        view.showDuration(this.duration + " " + AppUtils.getString(R.string.time_unit));
    }

    @Override
    public void selectEndTime() {
        hourOptions = new String[24];
        minuteOptions = new String[60];
        for (int i = 0; i < minuteOptions.length; i++) {
            if (i < hourOptions.length) {
                hourOptions[i] = i + "";
            }
            minuteOptions[i] = i + "";
        }
        view.showTimePicker(hourOptions, minuteOptions, endHour, endMinute);
    }


    @Override
    public void onSuccess2() {
        device = UserSettings.getInstance();
        bleMac = device.getBleDeviceAddress();
        deviceType = device.getDeviceType();
        switch (mode) {
            case 0:
                loadSedentaryRemind();
                break;
            case 3:
                loadDisturbRemind();
                // Runs after the load because refreshView has just filled in the duration text.
                view.hideDuration();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure2() {

    }

    /**
     * Filters on address, device type, Remind true and Type 0, with at most one row. A match
     * copies the stored values into the state; an empty result keeps the defaults and creates a
     * new record.
     */
    private void loadSedentaryRemind() {
        QueryBuilder<SportSettings> queryBuilder = DaoManager.getInstance(AppUtils.getContext()).getBleRemindDao().queryBuilder();
        queryBuilder.where(BLERemindDao.Properties.BleMac.eq(bleMac));
        queryBuilder.where(BLERemindDao.Properties.DeviceType.eq(deviceType));
        queryBuilder.where(BLERemindDao.Properties.Remind.eq(true));
        queryBuilder.where(BLERemindDao.Properties.Type.eq(0));

        queryBuilder.limit(1);

        List<SportSettings> data = queryBuilder.build().list();
        if (data != null && data.size() == 1) {
            this.remind = data.get(0);

            enabled = remind.getLocked();
            startHour = remind.getHeartRate();
            startMinute = remind.getCadence();
            endHour = remind.getAltitude();
            endMinute = remind.getGrade();
            duration = remind.getTotalSteps();

        } else {
            // nothing stored yet for this device
            remind = new SportSettings();
            // The new record gets the device type, address, 0 and true, the same values the query
            // filters on; the time fields are only filled in at save.
            remind.setLaps(deviceType);
            remind.setName(bleMac);

            remind.setStepLimit(0);
            remind.setActive(true);
        }
        refreshView();
    }

    /**
     * Same as loadSedentaryRemind with Type 3, except that the duration is not read back, so it
     * stays at its current value (30 by default).
     */
    private void loadDisturbRemind() {
        QueryBuilder<SportSettings> queryBuilder = DaoManager.getInstance(AppUtils.getContext()).getBleRemindDao().queryBuilder();
        queryBuilder.where(BLERemindDao.Properties.BleMac.eq(bleMac));
        queryBuilder.where(BLERemindDao.Properties.DeviceType.eq(deviceType));
        queryBuilder.where(BLERemindDao.Properties.Remind.eq(true));
        queryBuilder.where(BLERemindDao.Properties.Type.eq(3));

        queryBuilder.limit(1);

        List<SportSettings> data = queryBuilder.build().list();
        if (data != null && data.size() == 1) {
            this.remind = data.get(0);

            enabled = remind.getLocked();
            startHour = remind.getHeartRate();
            startMinute = remind.getCadence();
            endHour = remind.getAltitude();
            endMinute = remind.getGrade();
        } else {
            remind = new SportSettings();
            remind.setLaps(deviceType);
            remind.setName(bleMac);
            remind.setStepLimit(3);
            remind.setActive(true);
        }

        refreshView();
    }


    /**
     * The content is hidden when disabled, but nothing here shows it again when enabled.
     */
    private void refreshView() {
        view.setChecked(enabled);

        if (!enabled) {
            view.hideContent();
        }

        view.showDuration(duration + " " + AppUtils.getString(R.string.time_unit));

        String startHourStr = startHour < 10 ? "0" + startHour : startHour + "";
        String startMinuteStr = startMinute < 10 ? "0" + startMinute : startMinute + "";

        String endHourStr = endHour < 10 ? "0" + endHour : endHour + "";
        String endMinuteStr = endMinute < 10 ? "0" + endMinute : endMinute + "";

        view.showStartTime(startHourStr + ":" + startMinuteStr);
        view.showEndTime(endHourStr + ":" + endMinuteStr);

    }
}

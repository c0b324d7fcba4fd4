package com.dradanor.osportplus.function.timeset;

import app.ble.sport.SportSettings;
import app.data.DaoManager;
import app.data.UserSettings;
import app.util.AppUtils;

import com.dradanor.osportplus.base.BaseCallback;

import data.greendao.dao.BLERemindDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Presenter of ZhTimeSettingActivity (the ZH watches, device type 6): one reminder setting per
 * mode (0 sedentary, 1 heart rate, 2 drink, 3 do-not-disturb, 4 medicine, 5 meeting), kept as a
 * row of the BLE remind table with Remind true and Type = mode, the layout the other families use.
 * No ZH watch service exists, so the settings are only stored. A select call chooses which value
 * the next picked value sets.
 */
public class RemindSettingPresenter2 implements BaseCallback {
    private static final int PICK_DURATION = 0, PICK_THRESHOLD = 1, PICK_START = 2, PICK_END = 3;

    protected int mode = 0;
    protected SportSettings remind;
    private int picked = PICK_DURATION;

    public RemindSettingPresenter2(RemindSettingView2 view) {
        view.setPresenter(this);
    }

    protected RemindSettingPresenter2() {
    }

    /**
     * Must be called before onSuccess2, which loads the row of this mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Loads the stored row of the current mode, or starts a new one (09:00 to 20:00, every 30
     * minutes, 100 steps, Monday to Friday, off).
     */
    @Override
    public void onSuccess2() {
        String bleMac = UserSettings.getInstance().getBleDeviceAddress();
        QueryBuilder<SportSettings> qb = DaoManager.getInstance(AppUtils.getContext()).getBleRemindDao().queryBuilder();
        qb.where(BLERemindDao.Properties.BleMac.eq(bleMac));
        qb.where(BLERemindDao.Properties.Remind.eq(true));
        qb.where(BLERemindDao.Properties.Type.eq(mode));
        List<SportSettings> list = qb.limit(1).build().list();
        if (list != null && list.size() == 1) {
            remind = list.get(0);
        } else {
            remind = new SportSettings();
            remind.setName(bleMac);
            remind.setActive(true);
            remind.setStepLimit(mode);
            remind.setLocked(false);
            remind.setNote("0111110");
            remind.setHeartRate(9);
            remind.setCadence(0);
            remind.setAltitude(20);
            remind.setGrade(0);
            remind.setTotalSteps(30);
            remind.setMaxHeartRate(100);
        }
        remind.setLaps(UserSettings.getInstance().getDeviceType());
    }

    @Override
    public void onFailure2() {

    }

    /**
     * Switching saves the current mode at once.
     */
    public void setEnabled(boolean enabled) {
        remind.setLocked(enabled);
        save(mode);
    }

    protected void save(int type) {
        remind.setStepLimit(type);
        DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(remind);
    }

    public void saveSedentary() {
        save(0);
    }

    public void saveHeartRate() {
        save(1);
    }

    public void saveDrink() {
        save(2);
    }

    public void saveDisturb() {
        save(3);
    }

    public void saveMedicine() {
        save(4);
    }

    public void saveMeeting() {
        save(5);
    }

    public void selectDuration() {
        picked = PICK_DURATION;
    }

    public void selectThreshold() {
        picked = PICK_THRESHOLD;
    }

    public void selectStartTime() {
        picked = PICK_START;
    }

    public void selectEndTime() {
        picked = PICK_END;
    }

    /**
     * The meeting time is kept as the start time of the meeting row.
     */
    public void selectMeetingTime() {
        picked = PICK_START;
    }

    /**
     * Picker index to value, as on the other time-setting screens: intervals step by 30 minutes,
     * thresholds by 100 steps, times are whole hours.
     */
    public void setPickedValue(int value) {
        if (picked == PICK_DURATION) {
            remind.setTotalSteps((value + 1) * 30);
        } else if (picked == PICK_THRESHOLD) {
            remind.setMaxHeartRate((value + 1) * 100);
        } else if (picked == PICK_START) {
            remind.setHeartRate(value);
            remind.setCadence(0);
        } else {
            remind.setAltitude(value);
            remind.setGrade(0);
        }
    }
}

/*
 * Keeps one reminder setting per mode for the paired device, backing a TimeSettingView. After
 * setType picks the mode, onSuccess2 reads the device address and type from UserSettings, loads
 * the matching stored row or makes a new one, and refreshView pushes switch, times, interval,
 * threshold and repeat days to the view. Picker callbacks change the fields and relabel the view.
 * The save methods copy the fields back into the same row and store it through DaoManager, and
 * setRemindEnabled saves at once for the current mode.
 */
package com.dradanor.osportplus.function.timeset.remind;

import app.ble.sport.SportSettings;

import app.data.DaoManager;
import app.data.UserSettings;

import app.util.AppUtils;

import com.dradanor.silvercrest.R;

import data.greendao.dao.BLERemindDao;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ReminderSettingPresenter implements TimeSettingPresenter {
  /**
   * Selects which load and save pair and picker layout run, and is written as the row type by
   * newSettings, so setType must be called before onSuccess2.
   */
  private int mode = 0; // 0久坐 1心率 2喝水 3免打扰
  private boolean enabled = false;
  private int interval = 30; // 时间间隔 久坐单位分钟
  private int startHour = 9; // 开始时间
  private int startMinute = 00; // 开始时间
  private int endHour = 20; // 结束时间
  private int endMinute = 00; // 结束时间
  private int threshold = 100; //阈值
  /**
   * Seven '0'/'1' characters starting with Sunday; refreshView parses it character by character,
   * so any stored note must keep exactly this shape.
   */
  private String repeatPattern = "0111110";
  /**
   * Changed by the setX day callbacks; only buildRepeatPattern, called at save time, turns them
   * back into repeatPattern.
   */
  private int monday = 0, tuesday = 0, wednesday = 0, thursday = 0, friday = 0, saturday = 0, sunday = 0;
  private TimeSettingView view;
  private String[] hourItems;
  private String[] hourPickerItems;
  private String[] minuteItems;
  /**
   * Null until a load method runs from onSuccess2; every save method writes into this row, so
   * saving before loading fails.
   */
  private SportSettings settings;
  private UserSettings bleDevice = null;
  private String bleMac = "";
  /**
   * Holds the value from getDeviceType, and each save stores it with setLaps.
   */
  private int userId = 0;

  @Override
  public void onSuccess2() {
    // Device data is read here rather than in the constructor, so loads filter on the address
    // current at callback time.
    bleDevice = UserSettings.getInstance();
    bleMac = bleDevice.getBleDeviceAddress();
    userId = bleDevice.getDeviceType();
    if (mode == 0) {
      loadRemindSetting();
    } else if (mode == 1) {
      loadHeartSetting();
      view.hideThreshold();
      view.hideCustom();
      view.setPromptText(AppUtils.getString(R.string.heart_remaind_tiplabel));
    } else if (mode == 2) {
      loadSleepSetting();
      view.hideThreshold();
      view.hidePrompt();
    } else if (mode == 3) {
      loadDisturbSetting();
      view.hideCustom();
      view.hideAfter();
      view.hideThreshold();
      view.setPromptText(AppUtils.getString(R.string.disturb_remaind_tiplabel));
    }
  }

  @Override
  public void onFailure2() {

  }

  /**
   * Registers itself with the view so the view's callbacks reach this presenter.
   */
  public ReminderSettingPresenter(TimeSettingView view) {
    this.view = view;
    this.view.setPresenter(this);
  }

  /**
   * A new row carries the device address, the remind flag and the type that the load queries
   * filter on, so it is found again after saving.
   */
  private SportSettings newSettings() {
    SportSettings row = new SportSettings();
    row.setName(bleMac);
    row.setActive(true);
    row.setStepLimit(mode);
    return row;
  }

  /**
   * Sunday goes first: Sunday 0, Monday to Friday 1, Saturday 0 gives "0111110", the default
   * pattern.
   */
  private void buildRepeatPattern() {
    repeatPattern = sunday + "" + monday + "" + tuesday + "" + wednesday + "" + thursday + ""
        + friday + "" + saturday;
  }

  private void loadDisturbSetting() {
    QueryBuilder<SportSettings> query =
        DaoManager.getInstance(AppUtils.getContext()).getBleRemindDao().queryBuilder();
    query.where(BLERemindDao.Properties.BleMac.eq(bleMac));
    query.where(BLERemindDao.Properties.Remind.eq(true));
    query.where(BLERemindDao.Properties.Type.eq(3));
    query.limit(1);
    // limit(1) caps the result at one row; an empty result creates a fresh row and keeps the field
    // defaults, such as 09:00 to 20:00.
    List<SportSettings> list = query.build().list();
    if ((list != null) && list.size() == 1) {
      settings = list.get(0);
      // This mode restores only the switch and the four time parts: heartRate and cadence hold the
      // start hour and minute, altitude and grade the end hour and minute.
      enabled = settings.getLocked();
      startHour = settings.getHeartRate();
      startMinute = settings.getCadence();
      endHour = settings.getAltitude();
      endMinute = settings.getGrade();
    } else {
      settings = newSettings();
    }
    refreshView();
  }

  private void loadSleepSetting() {
    QueryBuilder<SportSettings> query =
        DaoManager.getInstance(AppUtils.getContext()).getBleRemindDao().queryBuilder();
    query.where(BLERemindDao.Properties.BleMac.eq(bleMac));
    query.where(BLERemindDao.Properties.Remind.eq(true));
    query.where(BLERemindDao.Properties.Type.eq(2));
    query.limit(1);
    List<SportSettings> list = query.build().list();
    if ((list != null) && list.size() == 1) {
      settings = list.get(0);
      // Unlike mode 1, this mode restores the repeat days from the note, and totalSteps holds the
      // interval.
      repeatPattern = settings.getNote();
      enabled = settings.getLocked();
      startHour = settings.getHeartRate();
      startMinute = settings.getCadence();
      endHour = settings.getAltitude();
      endMinute = settings.getGrade();
      interval = settings.getTotalSteps();
    } else {
      settings = newSettings();
    }
    refreshView();
  }

  private void loadHeartSetting() {
    QueryBuilder<SportSettings> query =
        DaoManager.getInstance(AppUtils.getContext()).getBleRemindDao().queryBuilder();
    query.where(BLERemindDao.Properties.BleMac.eq(bleMac));
    query.where(BLERemindDao.Properties.Remind.eq(true));
    query.where(BLERemindDao.Properties.Type.eq(1));
    query.limit(1);
    List<SportSettings> list = query.build().list();
    if ((list != null) && list.size() == 1) {
      settings = list.get(0);
      enabled = settings.getLocked();
      startHour = settings.getHeartRate();
      startMinute = settings.getCadence();
      endHour = settings.getAltitude();
      endMinute = settings.getGrade();
      interval = settings.getTotalSteps();
    } else {
      settings = newSettings();
    }
    refreshView();
  }

  private void loadRemindSetting() {
    QueryBuilder<SportSettings> query =
        DaoManager.getInstance(AppUtils.getContext()).getBleRemindDao().queryBuilder();
    query.where(BLERemindDao.Properties.BleMac.eq(bleMac));
    query.where(BLERemindDao.Properties.Remind.eq(true));
    query.where(BLERemindDao.Properties.Type.eq(0));
    query.limit(1);
    List<SportSettings> list = query.build().list();
    if ((list != null) && list.size() == 1) {
      settings = list.get(0);
      // A found row with a zero threshold or interval keeps every default but is still used as
      // settings, so the next save overwrites it with the defaults.
      if (settings.getMaxHeartRate() != 0 && settings.getTotalSteps() != 0) {
        enabled = settings.getLocked();
        repeatPattern = settings.getNote();
        startHour = settings.getHeartRate();
        endHour = settings.getAltitude();
        interval = settings.getTotalSteps();
        // A stored threshold above 1000 falls back to 100, which keeps it inside the 100 to 1000
        // picker range that chooseThreshold indexes.
        threshold = settings.getMaxHeartRate() > 1000 ? 100 : settings.getMaxHeartRate();
      }
    } else {
      settings = newSettings();
    }
    refreshView();
  }

  private void refreshView() {
    // Splits the pattern into the day flags; a pattern shorter than seven characters or holding a
    // non-digit throws here.
    sunday = Integer.valueOf(repeatPattern.substring(0, 1));
    monday = Integer.valueOf(repeatPattern.substring(1, 2));
    tuesday = Integer.valueOf(repeatPattern.substring(2, 3));
    wednesday = Integer.valueOf(repeatPattern.substring(3, 4));
    thursday = Integer.valueOf(repeatPattern.substring(4, 5));
    friday = Integer.valueOf(repeatPattern.substring(5, 6));
    saturday = Integer.valueOf(repeatPattern.substring(6));
    view.setSwitchChecked(enabled);
    // A disabled reminder still gets all labels set below, only the content area is hidden.
    if (!enabled) {
      view.hideContent();
    }
    view.setAfterTime(interval + " " + AppUtils.getString(R.string.time_unit));
    // Pads single digits to two places: startHour 9 and startMinute 0 show as "09:00", 20 stays
    // "20".
    String startHourString = startHour < 10 ? "0" + startHour : startHour + "";
    String startMinutesString = startMinute < 10 ? "0" + startMinute : startMinute + "";
    String endHourString = endHour < 10 ? "0" + endHour : endHour + "";
    String endMinutesString = endMinute < 10 ? "0" + endMinute : endMinute + "";
    view.setStartTime(startHourString + ":" + startMinutesString);
    view.setEndTime(endHourString + ":" + endMinutesString);
    view.setThresholdText(threshold + " " + AppUtils.getString(R.string.steps_unit));
    view.setRepeatDays(repeatPattern);
  }

  @Override
  public void saveSedentary() {
    buildRepeatPattern();
    // This mode stores only whole hours, so startMinute and endMinute are never saved for it.
    settings.setLaps(userId);
    settings.setLocked(enabled);
    settings.setNote(repeatPattern);
    settings.setHeartRate(startHour);
    settings.setAltitude(endHour);
    settings.setTotalSteps(interval);
    settings.setMaxHeartRate(threshold);
    // The row is stored before the Sunday-last string below is built, so the stored note keeps
    // Sunday first.
    DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(settings);
    // Sunday moves from the first to the last position
    String repeat = repeatPattern.substring(1) + repeatPattern.substring(0, 1);
    HashMap<String, Object> map = new HashMap<>();
    map.put("enable", enabled);
    map.put("start", startHour);
    map.put("end", endHour);
    map.put("repeat", repeat);
    map.put("time", interval);
    map.put("threshold", threshold);
  }

  @Override
  public void setType(int type) {
    this.mode = type;
  }

  @Override
  public void setStartClock(int hour, int minute) {
    // Stores the picked time and relabels the view right away; nothing is saved until a save
    // method runs.
    this.startHour = hour;
    this.startMinute = minute;
    String startHourString = startHour < 10 ? "0" + startHour : startHour + "";
    String startMinutesString = startMinute < 10 ? "0" + startMinute : startMinute + "";
    view.setStartTime(startHourString + ":" + startMinutesString);
  }

  @Override
  public void setRemindEnabled(boolean enabled) {
    this.enabled = enabled;
    // Toggling the switch saves at once, using whatever other values the fields hold at that
    // moment.
    if (mode == 0) {
      saveSedentary();
    } else if (mode == 1) {
      saveHeart();
    } else if (mode == 2) {
      saveDrink();
    } else if (mode == 3) {
      saveDisturb();
    }
  }

  @Override
  public void chooseStart() {
    // Mode 0 uses a single hour picker indexed by startHour, matching the hour-only save; other
    // modes pick hour and minute.
    if (mode == 0) {
      hourItems = new String[24];
      for (int i = 0; i < hourItems.length; i++) {
        hourItems[i] = i + "";
      }
      String unit = AppUtils.getString(R.string.hour);
      view.showGoalPicker(hourItems, startHour, unit);
    } else {
      hourPickerItems = new String[24];
      minuteItems = new String[60];
      // One pass of 60 fills both arrays, adding hours only while i is below 24, so the hours run
      // 0 to 23 and the minutes 0 to 59.
      for (int i = 0; i < minuteItems.length; i++) {
        if (i < hourPickerItems.length) {
          hourPickerItems[i] = i + "";
        }
        minuteItems[i] = i + "";
      }
      view.showRemindTimePicker(hourPickerItems, minuteItems, startHour, startMinute);
    }
  }

  @Override
  public void setThursday(int selectStatus) {
    this.thursday = selectStatus;
  }

  @Override
  public void setEndClock(int hour, int minute) {
    this.endHour = hour;
    this.endMinute = minute;
    String endHourString = endHour < 10 ? "0" + endHour : endHour + "";
    String endMinutesString = endMinute < 10 ? "0" + endMinute : endMinute + "";
    view.setEndTime(endHourString + ":" + endMinutesString);
  }

  @Override
  public void saveDisturb() {
    settings.setLaps(userId);
    settings.setLocked(enabled);
    settings.setHeartRate(startHour);
    settings.setCadence(startMinute);
    settings.setAltitude(endHour);
    settings.setGrade(endMinute);
    DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(settings);
    HashMap<String, Object> map = new HashMap<>();
    map.put("enable", enabled);
    map.put("startHour", startHour);
    map.put("startMin", startMinute);
    map.put("endHour", endHour);
    map.put("endMin", endMinute);
  }

  @Override
  public void setFriday(int selectStatus) {
    this.friday = selectStatus;
  }

  @Override
  public void chooseAfter() {
    // Modes 0 and 2 offer 30 to 360 in steps of 30; an interval of 90 selects index 90 / 30 - 1 =
    // 2.
    if (mode == 0 || mode == 2) {
      hourItems = new String[12];
      for (int i = 0; i < hourItems.length; i++) {
        hourItems[i] = ((i + 1) * 30) + "";
      }
      String unit = AppUtils.getString(R.string.time_unit);
      // A zero interval would give index -1, so it is reset to the first option before indexing.
      if (interval == 0) {
        interval = 30;
      }
      view.showGoalPicker(hourItems, interval / 30 - 1, unit);
    } else if (mode == 1) {
      hourItems = new String[24];
      for (int i = 0; i < hourItems.length; i++) {
        hourItems[i] = ((i + 1) * 10) + "";
      }
      String unit = AppUtils.getString(R.string.time_unit);
      if (interval == 0) {
        interval = 10;
      }
      view.showGoalPicker(hourItems, interval / 10 - 1, unit);
    }
  }

  @Override
  public void setInterval(int interval) {
    // Stores the value as given and relabels the view; it is saved only on the next save call.
    this.interval = interval;
    view.setAfterTime(this.interval + " " + AppUtils.getString(R.string.time_unit));
  }

  @Override
  public void chooseEnd() {
    if (mode == 0) {
      hourItems = new String[24];
      for (int i = 0; i < hourItems.length; i++) {
        hourItems[i] = i + "";
      }
      String unit = AppUtils.getString(R.string.hour);
      view.showGoalPicker(hourItems, endHour, unit);
    } else {
      hourPickerItems = new String[24];
      minuteItems = new String[60];
      for (int i = 0; i < minuteItems.length; i++) {
        if (i < hourPickerItems.length) {
          hourPickerItems[i] = i + "";
        }
        minuteItems[i] = i + "";
      }
      view.showRemindTimePicker(hourPickerItems, minuteItems, endHour, endMinute);
    }
  }

  @Override
  public void setSaturday(int selectStatus) {
    this.saturday = selectStatus;
  }

  @Override
  public void saveHeart() {
    // Unlike saveDrink, this save does not write repeatPattern to the note, which matches
    // loadHeartSetting not reading it.
    buildRepeatPattern();
    settings.setLaps(userId);
    settings.setLocked(enabled);
    settings.setHeartRate(startHour);
    settings.setCadence(startMinute);
    settings.setAltitude(endHour);
    settings.setGrade(endMinute);
    settings.setTotalSteps(interval);
    DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(settings);
    HashMap<String, Object> map = new HashMap<>();
    map.put("enable", enabled);
    map.put("startHour", startHour);
    map.put("startMin", startMinute);
    map.put("endHour", endHour);
    map.put("endMin", endMinute);
    map.put("interval", interval);
  }

  @Override
  public void setSunday(int selectStatus) {
    this.sunday = selectStatus;
  }

  @Override
  public void chooseThreshold() {
    // Offers 100 to 1000 in steps of 100; a zero threshold is reset to 100 so the index never
    // falls below 0.
    hourItems = new String[10];
    for (int i = 0; i < hourItems.length; i++) {
      hourItems[i] = ((i + 1) * 100) + "";
    }
    String unit = AppUtils.getString(R.string.steps_unit);
    if (threshold == 0) {
      threshold = 100;
    }
    // A threshold of 300 selects index 300 / 100 - 1 = 2.
    view.showGoalPicker(hourItems, threshold / 100 - 1, unit);
  }

  @Override
  public void setMonday(int selectStatus) {
    this.monday = selectStatus;
  }

  @Override
  public void saveDrink() {
    buildRepeatPattern();
    settings.setLaps(userId);
    settings.setNote(repeatPattern);
    settings.setLocked(enabled);
    settings.setHeartRate(startHour);
    settings.setCadence(startMinute);
    settings.setAltitude(endHour);
    settings.setGrade(endMinute);
    settings.setTotalSteps(interval);
    DaoManager.getInstance(AppUtils.getContext()).insertOrReplaceBleRemind(settings);
    // Moves Sunday to the end: "0111110" becomes "1111100".
    String repeat = repeatPattern.substring(1) + repeatPattern.substring(0, 1);
    HashMap<String, Object> map = new HashMap<>();
    map.put("enable", enabled);
    map.put("startHour", startHour);
    map.put("startMin", startMinute);
    map.put("endHour", endHour);
    map.put("endMin", endMinute);
    map.put("repeat", repeat);
    map.put("interval", interval);
  }

  @Override
  public void setWednesday(int selectStatus) {
    this.wednesday = selectStatus;
  }

  @Override
  public void setTuesday(int selectStatus) {
    this.tuesday = selectStatus;
  }

  @Override
  public void setSteps(int steps) {
    // Stores the value as the threshold and relabels the view; saveSedentary is the only save that
    // writes it to the row.
    this.threshold = steps;
    view.setThresholdText(this.threshold + " " + AppUtils.getString(R.string.steps_unit));
  }
}

/*
 * Turns stored or device-reported sleep records into the day, week and month screens of a sleep
 * details view. The view calls setDate, setViewType or onSuccess2; loadData then resets the shared
 * totals and texts and branches on viewType. It next branches on the stored device type to one
 * loader per device family, and finally pushes the results to the view. Loaders write into shared
 * fields (totalSleep, the time texts, barValues, sleepCharts, chartData, startAngle), and the
 * title, span and progress helpers read them afterwards. Date navigation moves currentDate, keeps
 * the week, month and year filters in step and reloads.
 */
package com.dradanor.osportplus.function.sleepdatadetails;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.Toast;

import app.data.DaoManager;
import app.data.UserSettings;
import util.log.AppLog;
import app.util.AppUtil;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.PrefsHelper;

import com.dradanor.osportplus.bean.SleepChart;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.view.LinChart.SleepData;
import com.dradanor.osportplus.view.LinChart.SleepLineChartData;
import com.dradanor.silvercrest.R;
import com.yc.pedometer.info.SleepTimeInfo;

import data.greendao.dao.BLESleepDao;
import data.greendao.dao.CRREPASleepDao;
import data.greendao.dao.FitCloudSleepDao;
import data.greendao.dao.Sleep2503Dao;
import data.greendao.dao.SleepCDao;
import data.greendao.dao.SleepDao;
import data.greendao.dao.WdbSleepDao;
import data.greendao.dao.ZHECGSleepDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import app.ble.sport.BLESleep;
import app.ble.sport.BleActivityRecord;
import app.ble.sport.BloodPressureRecord;
import app.ble.sport.CRREPASleepEntity;
import app.ble.sport.FitCloudSleep;
import app.ble.sport.SleepRecord2;
import app.ble.sport.SportDetail;
import app.ble.sport.UserProfile;

/**
 * Keeps all of its state in instance fields and overwrites them on every load, so the view sees
 * results only through the show calls made at the end of loadData and inside the week and month
 * loaders.
 */
public class SleepDetailsPresenter2 implements SleepDetailsPresenter {

    /**
     * Application context from AppUtils, passed only to DaoManager.getInstance for the greenDAO
     * queries; toasts and resource lookups fetch their own context from AppUtils.
     */
    private Context context = AppUtils.getContext();
    /**
     * UserSettings singleton, fetched in onSuccess2; its device type and addresses decide the
     * loader family and the BleMac value every query filters on.
     */
    private UserSettings deviceConfig;
    /**
     * Holds the device type read in onSuccess2, not a date. loadData sends 1, 3, 4, 5, 6, 7 and 8
     * to their own loaders, and every other value to the SleepC or Sleep tables depending on
     * deviceVersion.
     */
    private int dateType = 0;
    /**
     * 设备MAC地址
     */
    private String bleMac = "";
    /**
     * Receives every result; the constructor registers this presenter with it at once, so it must
     * not be null.
     */
    private SleepDetailsView view;
    /**
     * year and week filter the week queries, and year and month filter the month queries. Only
     * setViewType, onDateNext and onDatePrevious set them, so a week or month load that runs
     * before one of those filters on 0. goalSleep is the daily target in hours from loadGoalSleep.
     */
    private int year = 0, week = 0, month = 0, goalSleep = 0;
    /**
     * Unit labels from resources. They are concatenated into every time text and later located
     * with indexOf by the span builders, so the texts must keep them verbatim for the size spans
     * to land on the numbers.
     */
    private String hourUnit = AppUtils.getString(R.string.h), minuteUnit = AppUtils.getString(R.string.min);
    /**
     * Number of bars and of line chart entries: 7 for a week and the day count of the month for a
     * month. Every week and month loader loops exactly this many times, so barValues must have at
     * least this length.
     */
    private int barCount = 7;
    /**
     * One value per bar in hours, e.g. 450 minutes becomes 7.5. It is reallocated for each week or
     * month load and multiplied by 60 again when handed to SleepLineChartData.
     */
    private float[] barValues;
    /**
     * Pie slices for the day view, created fresh in loadData's day branch before a loader appends
     * to them. Slice sizes are minutes, and most day loaders end with a slice for the rest of a
     * 1440 minute day.
     */
    private ArrayList<SleepChart> sleepCharts;
    /**
     * 开始绘制饼状图的开始角度
     */
    private int startAngle = 0;
    /**
     * currentDate is the date the queries and headers use, as yyyy-MM-dd text. baseDate remembers
     * the day chosen by setDate or day navigation, and setViewType rebuilds currentDate from it,
     * so switching views keeps the chosen day.
     */
    private String currentDate = "", baseDate = "";
    /**
     * 主要是分日，周，月统计。
     * 0代表日；1代表周；2代表月
     */
    private int viewType = 0;
    /**
     * Minute totals for the loaded period. Week and month loaders add into totalSleep bar by bar
     * instead of assigning it, so resetData must zero it before each load or the totals would grow
     * with every reload.
     */
    private int totalSleep = 0, averageSleep = 0;
    /**
     * Filled only by the SleepC day loader, in minutes after its division by 60; every other path
     * leaves them at the zero resetData gave them.
     */
    private int lightSleep = 0, deepSleep = 0;
    /**
     * Formatted texts for the view. resetData empties them, and most loaders that find no data
     * write explicit zero texts instead, so the view does not show blanks.
     */
    private String startTime = "", endTime = "", lightTimeText = "", deepTimeText = "", totalTimeText = "", averageTimeText = "";

    /**
     * Sum of the gaps from each awake-type segment row to the next row of another type in the day
     * loaders; despite its name it is what awakeTimeText shows.
     */
    private long sleepMinutes = 0;
    /**
     * lastStartMinute is the minute of day of an open awake row, with -1 meaning none is open.
     * lastEndMinute is the minute of the row that closed the last interval.
     */
    private long lastStartMinute = -1, lastEndMinute = 0;
    /**
     * userId is read once from preferences in the constructor and filters every database query
     * through the Mid column.
     */
    private String awakeTimeText = "", userId = "";

    /**
     * Awake minutes set only by the SleepC day loader, after the same division by 60 applied to
     * its light and deep totals.
     */
    private int awakeMinutes = 0;
    /**
     * Line chart entries for the week and month views, one per bar. Loaders append to it, so
     * resetData clears it first, or a reload would double the entries.
     */
    private List<SleepLineChartData> chartData;
    /**
     * Firmware version from preferences. When no loader for the device type matches, a value below
     * 1.1 selects the SleepC table and anything else the Sleep table.
     */
    private float deviceVersion = 0.0f;

    /**
     * Reads the user id and the device version once; a later change in preferences is not seen
     * until a new presenter is built. A stored default id is used when none has been saved.
     */
    public SleepDetailsPresenter2(SleepDetailsView view) {
        this.view = view;
        this.userId = PrefsHelper.getString(AppUtils.getContext(), "USER_ID", "110");
        this.deviceVersion = PrefsHelper.getFloat(AppUtils.getContext(), "device_version");
        this.view.setPresenter(this);
        this.chartData = new ArrayList<>();
    }

    /**
     * Must run after setDate, since it reads currentDate for the header and the queries. Device
     * types 0 and 5 take their address from getDeviceAddress, all others from getBleDeviceAddress,
     * the addresses their syncs store rows under. Every query filters on this address, so it is
     * set before loadData.
     */
    @Override
    public void onSuccess2() {
        deviceConfig = UserSettings.getInstance();
        dateType = deviceConfig.getDeviceType();
        if (dateType != 0 && dateType != 5) {
            bleMac = deviceConfig.getBleDeviceAddress();
        } else {
            bleMac = deviceConfig.getDeviceAddress();
        }
        // The header is drawn before loading, and the goal must be read before loadData.
        // updateDayView, which loadData calls for the day view, computes the goal percentage from
        // goalSleep.
        updateDayHeader();
        loadGoalSleep();
        loadData();
    }

    /**
     * Runs one complete load for the current viewType. Each branch prepares its output containers,
     * calls exactly one device loader and then hands the results to the view. A viewType other
     * than 0, 1 or 2 only resets the fields.
     */
    private void loadData() {
        // Zeroing first matters because the week and month loaders add into totalSleep and
        // chartData rather than assigning them.
        resetData();
        switch (viewType) {
            case 0:
                // A new list on every day load, so slices from the previously shown day cannot
                // carry over into this pie.
                this.sleepCharts = new ArrayList<>();
                if (dateType == 1) {
                    loadBleDaySleep();
                } else if (dateType == 3) {
                    loadUetDaySleep();
                } else if (dateType == 4) {
                    loadWdbDaySleep();
                } else if (dateType == 5) {
                    loadSleep2503DaySleep();
                } else if (dateType == 6) {
                    loadZhecgDaySleep();
                } else if (dateType == 7) {
                    loadCrrepaDaySleep();
                } else if (dateType == 8) {
                    loadFitCloudDaySleep();
                } else if (deviceVersion < 1.1F) {
                    loadSleepCDay();
                } else {
                    loadSleepDay();
                }
                // startAngle and the slices both come from the chart helper the chosen loader
                // called, so this call must follow the loader.
                this.view.showSleepPie(this.startAngle, this.sleepCharts);
                this.updateDayView();
                break;
            case 1:
                // A week always has seven bars; the loaders fill index 0 for the week start held
                // in currentDate and step one day per index.
                this.barCount = 7;
                this.barValues = new float[7];
                if (dateType == 1) {
                    loadBleWeekSleep();
                } else if (dateType == 3) {
                    loadUetWeekSleep();
                } else if (dateType == 4) {
                    loadWdbWeekSleep();
                } else if (dateType == 5) {
                    loadSleep2503Week();
                } else if (dateType == 6) {
                    loadZhecgWeekSleep();
                } else if (dateType == 7) {
                    loadCrrepaWeekSleep();
                } else if (dateType == 8) {
                    loadFitCloudWeekSleep();
                } else if (deviceVersion < 1.1F) {
                    loadSleepCWeek();
                } else {
                    loadSleepWeek();
                }
                this.view.showChartValues(this.barCount, this.barValues);
                this.view.setBarCount(this.barCount);
                this.updateViewTitles();
                break;
            case 2:
                // The bar count is the number of days in currentDate's month, e.g. 30 for a 30-day
                // month, and barValues is sized to match. currentDate must split on '-' into
                // numeric year and month parts here, or the parse throws.
                this.barValues = new float[this.barCount = DateUtils.getDaysOfMonth(
                        Integer.valueOf(this.currentDate.split("-")[0]).intValue(),
                        Integer.valueOf(this.currentDate.split("-")[1]).intValue())];
                if (dateType == 1) {
                    loadBleMonthSleep();
                } else if (dateType == 3) {
                    loadUetMonthSleep();
                } else if (dateType == 4) {
                    loadWdbMonthSleep();
                } else if (dateType == 5) {
                    loadSleep2503Month();
                } else if (dateType == 6) {
                    loadZhecgMonthSleep();
                } else if (dateType == 7) {
                    loadCrrepaMonthSleep();
                } else if (dateType != 8) {
                    if (deviceVersion < 1.1F) {
                        loadSleepCMonth();
                    } else {
                        loadSleepMonth();
                    }
                }
                // Month results go to showLightPoints while the week branch calls showChartValues;
                // both then receive the same bar count and the title spans built from
                // totalTimeText and averageTimeText.
                this.view.showLightPoints(this.barCount, this.barValues);
                this.view.setBarCount(this.barCount);
                this.updateViewTitles();
                break;
            default:
                break;
        }
    }

    /**
     * Returns every per-load accumulator to its start state: totals to 0, texts to empty, the
     * awake pairing to its no-open-row marker and the line chart list to empty. barValues,
     * sleepCharts and startAngle are not touched here; loadData reallocates the first two before
     * each load.
     */
    private void resetData() {
        this.totalSleep = 0;
        this.averageSleep = 0;
        this.lightSleep = 0;
        this.deepSleep = 0;
        this.startTime = "";
        this.endTime = "";
        this.lightTimeText = "";
        this.deepTimeText = "";
        this.totalTimeText = "";
        this.averageTimeText = "";
        this.awakeTimeText = "";
        this.lastStartMinute = -1L;
        this.lastEndMinute = 0L;
        this.sleepMinutes = 0L;
        this.awakeMinutes = 0;
        if (this.chartData != null) {
            this.chartData.clear();
        }

    }

    /**
     * Pushes the day results to the view: bedtime and wake-up texts, light and deep texts, the
     * awake text, the total as a styled span and the goal percentage. It reads only fields that
     * the day loader has just written.
     */
    private void updateDayView() {
        this.view.showDayView();
        this.view.showBedtime(this.startTime);
        this.view.showWakeupTime(this.endTime);
        this.view.showLight(this.lightTimeText);
        this.view.showDeep(this.deepTimeText);
        // showTotal receives awakeTimeText; the total duration reaches the view only through the
        // span built on the next line from totalTimeText.
        this.view.showTotal(this.awakeTimeText);
        SpannableString totalSleepTime = this.buildSummarySpan();
        this.view.showDayTime(totalSleepTime);
        this.showGoalProgress();
    }

    /**
     * The goal is in hours and defaults to 8 when unset; showGoalProgress multiplies it by 60 to
     * compare it with the minutes in totalSleep.
     */
    private void loadGoalSleep() {
        this.goalSleep = PrefsHelper.getInt(AppUtils.getContext(), "GOAL_SLEEP", 8);
        this.view.showGoal(this.goalSleep + "");
    }

    /**
     * Titles for the week and month views: the period total from totalTimeText and the average
     * from averageTimeText, both of which the loader must fill before this runs.
     */
    private void updateViewTitles() {
        this.view.showDetails();
        SpannableString totalSleepTime = this.buildSummarySpan();
        this.view.showTimeSpan(totalSleepTime);
        SpannableString avgSleepTime = this.buildAverageSpan();
        this.view.showTime(avgSleepTime);
    }

    /**
     * Fills the day header from AppUtil.solarToLunar(currentDate), the same date the BLE day query
     * and the evening queries of the other loaders use, not from currentDate itself. Month and
     * weekday names come from string arrays indexed from 1, so month 3 reads monthArr[2]. A
     * ParseException leaves the header as it was; a non-numeric month escapes as a
     * NumberFormatException.
     */
    private void updateDayHeader() {
        try {
            AppLog.logMessage("显示日期  currentDate  " + this.currentDate);
            AppLog.logMessage("显示日期  Utils.getSubtractDay(currentDate)  " + AppUtil.solarToLunar(this.currentDate));
            String[] datas = AppUtil.solarToLunar(this.currentDate).split("-");
            String year = datas[0];
            int month = Integer.valueOf(datas[1].trim());
            String[] monthArr = AppUtils.getResources().getStringArray(R.array.my_birthday_month);
            String month_str = monthArr[month - 1];
            String day = datas[2];
            // DateUtils.getDayOfWeek is used as a 1-based value here, since weekArr is read at
            // week - 1.
            int week = DateUtils.getDayOfWeek(DateUtils.parseDate(AppUtil.solarToLunar(this.currentDate)));
            String[] weekArr = AppUtils.getResources().getStringArray(R.array.main_date_week_arr);
            String weekStr = weekArr[week - 1];
            this.view.showYear(year);
            this.view.showMonth(month_str);
            this.view.showDay(day);
            this.view.showWeek(weekStr);
            this.view.showToday("");
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Month header from currentDate, which setViewType and the month navigation set to the first
     * of the month. The day slot is blanked and the weekday slot shows the month label instead.
     */
    private void updateMonthHeader() {
        String[] datas = this.currentDate.split("-");
        String year = datas[0];
        int month = Integer.valueOf(datas[1].trim());
        String[] monthArr = AppUtils.getResources().getStringArray(R.array.my_birthday_month);
        String month_str = monthArr[month - 1];
        this.view.showYear(year);
        this.view.showMonth(month_str);
        this.view.showDay("");
        this.view.showWeek(AppUtils.getString(R.string.data_details_month));
        this.view.showToday("");
    }

    /**
     * Week header: the year and month name of the week start and a range from the start day to the
     * day of DateUtils.weekEndOf, e.g. start day 08 and end day 14 show as 08-14. Across a month
     * end the month name stays that of the start, e.g. 29-04.
     */
    private void updateWeekHeader() {
        String[] datas = this.currentDate.split("-");
        String year = datas[0];
        int month = Integer.valueOf(datas[1].trim());
        String[] monthArr = AppUtils.getResources().getStringArray(R.array.my_birthday_month);
        // Converts the 1-based month to an array index before the lookup.
        --month;
        String month_str = monthArr[month];
        String day = datas[2];
        String endDate = DateUtils.weekEndOf(this.currentDate);
        String endDay = endDate.split("-")[2];
        this.view.showYear(year);
        this.view.showMonth(month_str);
        this.view.showDay(day + "-" + endDay);
        this.view.showWeek(AppUtils.getString(R.string.data_details_week));
        this.view.showToday("");
    }

    /**
     * Day view for device type 1. Totals come from the single summary row (Subsection false) and
     * the timeline from the segment rows (Subsection true), both for the date AppUtil.solarToLunar
     * returns for currentDate. Light plus deep gives totalSleep, e.g. 250 and 95 minutes give 345,
     * shown as 5 h 45 min. With no summary row the texts read zero and totalSleep stays 0.
     */
    private void loadBleDaySleep() {
        String date = AppUtil.solarToLunar(this.currentDate);
        QueryBuilder<BLESleep> qb = DaoManager.getInstance(this.context).getBleSleepDao().queryBuilder();
        qb.where(BLESleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.Date.eq(date), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.Subsection.eq(false), new WhereCondition[0]);
        // limit(1) together with the size() == 1 check means any further summary row stored for
        // the same day is ignored.
        qb.limit(1);
        List<BLESleep> sportDetails = qb.build().list();
        if (sportDetails != null && sportDetails.size() == 1) {
            BLESleep sportDetail = sportDetails.get(0);
            int lightValue = sportDetail.getLightTime();
            int deepValue = sportDetail.getDeepTime();
            this.totalSleep = lightValue + deepValue;
            this.lightTimeText = lightValue / 60 + " " + this.hourUnit + " " + lightValue % 60 + " " + this.minuteUnit;
            this.deepTimeText = deepValue / 60 + " " + this.hourUnit + " " + deepValue % 60 + " " + this.minuteUnit;
            this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
        } else {
            this.lightTimeText = "0 " + this.hourUnit + " 0 " + this.minuteUnit;
            this.deepTimeText = "0 " + this.hourUnit + " 0 " + this.minuteUnit;
            this.totalTimeText = "0 " + this.hourUnit + " 0 " + this.minuteUnit;
        }
        qb = DaoManager.getInstance(this.context).getBleSleepDao().queryBuilder();
        qb.where(BLESleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.Date.eq(date), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.Subsection.eq(true), new WhereCondition[0]);
        List<BLESleep> sportDetailList = qb.build().list();
        // 找出起始时间和结束时间
        if (sportDetailList != null && sportDetailList.size() > 0) {
            BLESleep sportDetail = sportDetailList.get(0);
            BLESleep sportDetailS = sportDetailList.get(sportDetailList.size() - 1);
            // Hours and minutes are zero-padded to two digits, so 7 and 5 become 07 and 05. The
            // time text is hour, unit, minute with no minute unit, e.g. 23 h 05.
            String h = sportDetail.getHour() > 9 ? sportDetail.getHour() + "" : 0 + "" + sportDetail.getHour();
            String h1 = sportDetail.getMinute() > 9 ? sportDetail.getMinute() + "" : 0 + "" + sportDetail.getMinute();
            String h2 = sportDetailS.getHour() > 9 ? sportDetailS.getHour() + "" : 0 + "" + sportDetailS.getHour();
            String h5 = sportDetailS.getMinute() > 9 ? sportDetailS.getMinute() + "" : 0 + "" + sportDetailS.getMinute();
            this.startTime = h + " " + this.hourUnit + " " + h1;
            this.endTime = h2 + " " + this.hourUnit + " " + h5;
            // Awake pairing: a type 0 row opens an interval at its minute of day, and the next row
            // of another type closes it and adds the gap, e.g. 02:10 then 02:35 adds 25 minutes. A
            // second type 0 row before a closing row moves the start forward, so only the latest
            // opening counts.
            for (int i = 0; i < sportDetailList.size(); i++) {
                BLESleep sportDetailitem = sportDetailList.get(i);
                Log.d("SleepDetailsPresenter", "getSleepDayDataBLE:  睡眠类型     " + sportDetailitem.getSleepType()
                        + "   时间" + sportDetailitem.getHour() + "  " + sportDetailitem.getMinute() + "  日期" + sportDetailitem.getDate());
                if (sportDetailitem.getSleepType().intValue() == 0) {
                    lastStartMinute = sportDetailitem.getHour().intValue() * 60 + sportDetailitem.getMinute().intValue();
                } else {
                    lastEndMinute = sportDetailitem.getHour().intValue() * 60 + sportDetailitem.getMinute().intValue();
                    if (lastStartMinute != -1L) {
                        sleepMinutes += lastEndMinute - lastStartMinute;
                        lastStartMinute = -1L;
                    }
                }
            }
            this.awakeTimeText = sleepMinutes / 60 + " " + this.hourUnit + " " + sleepMinutes % 60 + " " + this.minuteUnit;
            // The pie's rest-of-day slice uses totalSleep from the summary row, so the summary
            // query has to run before this call.
            this.addBleSleepCharts(sportDetailList);
        } else {
            // No segment rows: zero start, end and awake texts, and no slices are added, so the
            // pie list stays empty.
            this.startTime = "0 " + this.hourUnit + " 0";
            this.endTime = "0 " + this.hourUnit + " 0";
            this.awakeTimeText = "0 " + this.hourUnit + " 0 " + this.minuteUnit;
        }

    }

    /**
     * Day view for the SleepC table. Each summary row of currentDate carries a duration and a
     * type, summed as awake for 0, light for 1 and deep for 2. The sums are divided by 60 and then
     * formatted as hours and minutes. For example light rows totalling 9000 give lightSleep 150
     * and the text 2 h 30 min. The total also counts rows of any other type.
     */
    private void loadSleepCDay() {
        QueryBuilder<UserProfile> qb = DaoManager.getInstance(this.context).getSleepCDao().queryBuilder();
        qb.where(SleepCDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(SleepCDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(SleepCDao.Properties.Date.eq(this.currentDate), new WhereCondition[0]);
        qb.where(SleepCDao.Properties.Subsection.eq(false), new WhereCondition[0]);
        List<UserProfile> sportDetails = qb.build().list();
        if (sportDetails != null && sportDetails.size() != 0) {
            int lightValue = 0;
            int deepValue = 0;
            int totalValue = 0;
            int awakeValue = 0;
            for (int i = 0; i < sportDetails.size(); i++) {
                UserProfile sportDetail = sportDetails.get(i);
                int duration = sportDetail.getDuration();
                int type = sportDetail.getSleepType();
                if (type == 0) {
                    awakeValue += duration;
                } else if (type == 1) {
                    lightValue += duration;
                } else if (type == 2) {
                    deepValue += duration;
                }
                totalValue += duration;
            }
            // Integer division drops each remainder separately, e.g. 9059 also becomes 150, so the
            // parts can add up to slightly less than the exact total.
            this.lightSleep = lightValue / 60;
            this.deepSleep = deepValue / 60;
            this.totalSleep = totalValue / 60;
            this.awakeMinutes = awakeValue / 60;
            // This two-slice pie has no rest-of-day slice and always starts at the fixed angle the
            // helper sets.
            this.addTwoSegmentChart(this.lightSleep, this.deepSleep);
            this.lightTimeText = this.lightSleep / 60 + " " + this.hourUnit + " " + this.lightSleep % 60 + " " + this.minuteUnit;
            this.deepTimeText = this.deepSleep / 60 + " " + this.hourUnit + " " + this.deepSleep % 60 + " " + this.minuteUnit;
            this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
            this.awakeTimeText = this.awakeMinutes / 60 + " " + this.hourUnit + " " + this.awakeMinutes % 60 + " " + this.minuteUnit;
        } else {
            this.lightSleep = 0;
            this.deepSleep = 0;
            this.totalSleep = 0;
            this.lightTimeText = "0 " + this.hourUnit + " 0 " + this.minuteUnit;
            this.deepTimeText = "0 " + this.hourUnit + " 0 " + this.minuteUnit;
            this.totalTimeText = "0 " + this.hourUnit + " 0 " + this.minuteUnit;
            this.awakeTimeText = "0 " + this.hourUnit + " 0 " + this.minuteUnit;
        }
    }

    /**
     * Day view for the generic Sleep table. The summary row stores light and deep time as H:M
     * text, so parseMinutes turns 5:30 into 330 before the totals and texts are built; malformed
     * text throws out of the whole load. The segment rows then supply bedtime, wake time, awake
     * minutes and the pie slices.
     */
    private void loadSleepDay() {
        QueryBuilder<BloodPressureRecord> qb = DaoManager.getInstance(this.context).getSleepDao().queryBuilder();
        qb.where(SleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(SleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(SleepDao.Properties.Date.eq(this.currentDate), new WhereCondition[0]);
        qb.where(SleepDao.Properties.Subsection.eq(false), new WhereCondition[0]);
        qb.limit(1);
        List<BloodPressureRecord> uetSportRecords = qb.build().list();
        if (uetSportRecords != null && uetSportRecords.size() == 1) {
            BloodPressureRecord sportDetail = uetSportRecords.get(0);
            String lightText = sportDetail.getLightTime();
            String deepText = sportDetail.getDeepTime();
            int lightValue = parseMinutes(lightText);
            int deepValue = parseMinutes(deepText);
            this.totalSleep = lightValue + deepValue;
            this.lightTimeText = lightValue / 60 + " " + this.hourUnit + " " + lightValue % 60 + " " + this.minuteUnit;
            this.deepTimeText = deepValue / 60 + " " + this.hourUnit + " " + deepValue % 60 + " " + this.minuteUnit;
            this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
        } else {
            this.lightTimeText = "0 " + this.hourUnit + " 0 " + this.minuteUnit;
            this.deepTimeText = "0 " + this.hourUnit + " 0 " + this.minuteUnit;
            this.totalTimeText = "0 " + this.hourUnit + " 0 " + this.minuteUnit;
        }

        qb = DaoManager.getInstance(this.context).getSleepDao().queryBuilder();
        qb.where(SleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(SleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(SleepDao.Properties.Date.eq(this.currentDate), new WhereCondition[0]);
        qb.where(SleepDao.Properties.Subsection.eq(true), new WhereCondition[0]);
        List<BloodPressureRecord> sportDetailList = qb.build().list();

        // 找出起始时间和结束时间
        if (sportDetailList != null && sportDetailList.size() > 0) {
            for (int i = 0; i < sportDetailList.size(); i++) {
                BloodPressureRecord detailItem = sportDetailList.get(i);
                int type = detailItem.getSleepType();

                // Bedtime is the first row that is not type 0, so leading awake rows do not count
                // as falling asleep. The empty startTime left by resetData marks it as not yet
                // found. The hour is not padded here, the minute is.
                if (type != 0 && CommonUtils.isEmpty(this.startTime)) {
                    String h = "" + detailItem.getHour();
                    String m;
                    if (detailItem.getMinute() > 9) {
                        m = "" + detailItem.getMinute();
                    } else {
                        m = "0" + detailItem.getMinute();
                    }

                    this.startTime = h + " " + this.hourUnit + " " + m;
                }

                // 找出结束时间
                if (i == sportDetailList.size() - 1) {
                    String h = "" + detailItem.getHour();
                    String m;
                    if (detailItem.getMinute() > 9) {
                        m = "" + detailItem.getMinute();
                    } else {
                        m = "0" + detailItem.getMinute();
                    }
                    this.endTime = h + " " + this.hourUnit + " " + m;
                }

                // Same awake pairing as the type 1 loader; lastStartMinute enters this loop as -1
                // because resetData ran first.
                if (type == 0) {
                    lastStartMinute = detailItem.getHour() * 60 + detailItem.getMinute();
                } else {
                    lastEndMinute = detailItem.getHour() * 60 + detailItem.getMinute();
                    if (lastStartMinute != -1L) {
                        sleepMinutes += lastEndMinute - lastStartMinute;
                        lastStartMinute = -1L;
                    }

                }

            }

            this.awakeTimeText = sleepMinutes / 60 + " " + this.hourUnit + " " + sleepMinutes % 60 + " " + this.minuteUnit;
            // The slices' rest-of-day share uses totalSleep from the parsed summary row.
            this.addSleepCharts(sportDetailList);
        } else {
            this.startTime = "0 " + this.hourUnit + " 0";
            this.endTime = "0 " + this.hourUnit + " 0";
            this.awakeTimeText = "0 " + this.hourUnit + " 0 " + this.minuteUnit;
        }

    }

    /**
     * Day view for device type 3, read from UETBleService rather than the database. The service's
     * begin and end values are formatted as minutes of day, e.g. a begin of 1390 shows as 23 h 10,
     * and minutes are not padded, so 5 past shows as 5. sponValue holds the begin time and
     * startValue the end time. A null result gives all-zero texts and no pie slices.
     */
    private void loadUetDaySleep() {
        SleepTimeInfo sideStepInfo = UETBleService.getInstance().querySleepDetail(this.currentDate);
        if (sideStepInfo != null) {
            this.totalSleep = sideStepInfo.getSleepTotalTime();
            int deepValue = sideStepInfo.getDeepTime();
            int lightValue = sideStepInfo.getLightTime();
            int sponValue = sideStepInfo.getBeginTime();
            int startValue = sideStepInfo.getEndTime();
            int auwakeSleep = sideStepInfo.getAwakeTime();
            this.lightTimeText = lightValue / 60 + " " + this.hourUnit + " " + lightValue % 60 + " " + this.minuteUnit;
            this.deepTimeText = deepValue / 60 + " " + this.hourUnit + " " + deepValue % 60 + " " + this.minuteUnit;
            this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
            this.startTime = sponValue / 60 + " " + this.hourUnit + " " + sponValue % 60;
            this.endTime = startValue / 60 + " " + this.hourUnit + " " + startValue % 60;
            this.awakeTimeText = auwakeSleep / 60 + " " + this.hourUnit + " " + auwakeSleep % 60 + " " + this.minuteUnit;
            // The slices follow the service's state and duration arrays, which are read index by
            // index and so must be at least as long as each other.
            this.addUetSleepCharts(sideStepInfo);
        } else {
            this.lightTimeText = "0 " + this.hourUnit + " 0 " + this.minuteUnit;
            this.deepTimeText = "0 " + this.hourUnit + " 0 " + this.minuteUnit;
            this.totalTimeText = "0 " + this.hourUnit + " 0 " + this.minuteUnit;
            this.awakeTimeText = "0 " + this.hourUnit + " 0 " + this.minuteUnit;
            this.startTime = "0 " + this.hourUnit + " 0";
            this.endTime = "0 " + this.hourUnit + " 0";
        }

    }

    /**
     * Day view for device type 4. A night spans two dates: rows with DateHour 22 to 24 from the
     * date AppUtil.solarToLunar gives for currentDate, then rows with DateHour 0 to 21 from
     * currentDate itself, joined evening first. Every segment row stands for 10 minutes of its
     * type, e.g. 18 light and 9 deep rows give 180 and 90 minutes and a total of 270.
     */
    private void loadWdbDaySleep() {
        List list = new ArrayList();
        QueryBuilder<BleActivityRecord> qb = DaoManager.getInstance(this.context).getWdbSleepDao().queryBuilder();
        qb.where(WdbSleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(WdbSleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(WdbSleepDao.Properties.Date.eq(AppUtil.solarToLunar(this.currentDate)), new WhereCondition[0]);

        /**
         * 前一天睡觉时间  高
         */
        qb.where(WdbSleepDao.Properties.DateHour.between(22, 24), new WhereCondition[0]);
        qb.where(WdbSleepDao.Properties.Subsection.eq(true), new WhereCondition[0]);
        // orderAsc sorts by hour only; rows within the same hour keep whatever order the database
        // returns.
        qb.orderAsc(new Property[]{WdbSleepDao.Properties.DateHour});

        List<BleActivityRecord> sleeplist = qb.build().list();
        list.addAll(sleeplist);

        qb = DaoManager.getInstance(this.context).getWdbSleepDao().queryBuilder();
        qb.where(WdbSleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(WdbSleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(WdbSleepDao.Properties.Date.eq(this.currentDate), new WhereCondition[0]);
        /**
         * 第二天早晨醒来时间  低
         */
        qb.where(WdbSleepDao.Properties.DateHour.between(0, 21), new WhereCondition[0]);
        qb.where(WdbSleepDao.Properties.Subsection.eq(true), new WhereCondition[0]);
        qb.orderAsc(new Property[]{WdbSleepDao.Properties.DateHour});
        List<BleActivityRecord> wakelist = qb.build().list();
        list.addAll(wakelist);
        int awake = 0;
        int light = 0;
        int deep = 0;

        // Rows whose type is outside 0 to 2 are counted nowhere, so they add to none of the three
        // sums.
        for (BleActivityRecord allitem :
                (List<BleActivityRecord>) list) {
            int status = allitem.getSleepType();
            switch (status) {
                case 0:
                    awake += 10;
                    break;
                case 1:
                    light += 10;
                    break;
                case 2:
                    deep += 10;
                    break;
                default:
                    break;

            }
        }

        if (awake > 0) {
            this.awakeTimeText = awake / 60 + " " + this.hourUnit + " " + awake % 60 + " " + this.minuteUnit;
        } else {
            this.awakeTimeText = "0 " + this.hourUnit + " 0 " + this.minuteUnit;
        }

        if (light > 0) {
            this.lightTimeText = light / 60 + " " + this.hourUnit + " " + light % 60 + " " + this.minuteUnit;
        } else {
            this.lightTimeText = "0 " + this.hourUnit + " 0 " + this.minuteUnit;
        }

        if (deep > 0) {
            this.deepTimeText = deep / 60 + " " + this.hourUnit + " " + deep % 60 + " " + this.minuteUnit;
        } else {
            this.deepTimeText = "0 " + this.hourUnit + " 0 " + this.minuteUnit;
        }

        // The total leaves out awake rows, unlike the device 4 week and month loaders, which add
        // awake rows into each bar.
        this.totalSleep = light + deep;

        Log.d("SleepDetailsPresenter", "getSleepDayDataWDB:  睡眠总长 " + this.totalSleep);
        if (this.totalSleep > 0) {
            this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
        } else {
            this.totalTimeText = 0 + " " + hourUnit + " " + 0 + " " + this.minuteUnit;
        }
        // 找出起始时间和结束时间
        if (list.size() > 0) {
            Log.d("SleepDetailsPresenter", "getSleepDayDataWDB:    sleeplist  " + sleeplist.size());
            Log.d("SleepDetailsPresenter", "getSleepDayDataWDB:    wakelist  " + wakelist.size());


            // Bedtime prefers the first evening row and falls back to the first morning row; wake
            // time comes from the last morning row whenever there is one. With only evening rows,
            // endTime stays empty from resetData. Hours and minutes here are unpadded.
            if (sleeplist.size() > 0) {
                BleActivityRecord detailItem = sleeplist.get(0);
                this.startTime = detailItem.getHour() + " " + this.hourUnit + " " + detailItem.getMinute();
                Log.d("SleepDetailsPresenter", "getSleepDayDataWDB:    sleeplist  " + startTime);
            } else if (wakelist.size() > 0) {
                BleActivityRecord detailItem = wakelist.get(0);
                this.startTime = detailItem.getHour() + " " + hourUnit + " " + detailItem.getMinute();
                detailItem = wakelist.get(wakelist.size() - 1);
                this.endTime = detailItem.getHour() + " " + hourUnit + " " + detailItem.getMinute();
                Log.d("SleepDetailsPresenter", "getSleepDayDataWDB:    wakelist  " + endTime);
            }
            if (wakelist.size() > 0) {
                BleActivityRecord detailItem = wakelist.get(wakelist.size() - 1);
                this.endTime = detailItem.getHour() + " " + hourUnit + " " + detailItem.getMinute();
                Log.d("SleepDetailsPresenter", "getSleepDayDataWDB:    wakelist  " + endTime);
            }

        } else {
            this.startTime = 0 + " " + this.hourUnit + " " + 0;
            this.endTime = 0 + " " + this.hourUnit + " " + 0;
        }

        // Runs even when list is empty, leaving a single slice of 1440 minus totalSleep, which is
        // then the whole day.
        this.addWdbCharts(list);
    }

    /**
     * Day view for device type 5. The previous day comes from DateUtils.getPreviousDay on
     * currentDate's parts, and the night is its rows with DateHour above 21 followed by
     * currentDate's rows with DateHour below 9. Each row marks a change of state, so the time up
     * to the next row is credited to the earlier row's state.
     */
    private void loadSleep2503DaySleep() {
        String[] dateStr = this.currentDate.split("[-]");
        int year1 = Integer.valueOf(dateStr[0]);
        int month = Integer.valueOf(dateStr[1]);
        int day1 = Integer.valueOf(dateStr[2]);
        AppUtil.getWeekOfYear(this.currentDate);
        String date2Str = DateUtils.normalizeDate(DateUtils.getPreviousDay(year1, month, day1));
        QueryBuilder<SportDetail> qb = DaoManager.getInstance(this.context).getSleep2503Dao().queryBuilder();
        qb.where(Sleep2503Dao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.Date.eq(date2Str), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.DateHour.gt(21), new WhereCondition[0]);
        List<SportDetail> sportDetails1 = qb.build().list();
        qb = DaoManager.getInstance(this.context).getSleep2503Dao().queryBuilder();
        qb.where(Sleep2503Dao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.Date.eq(this.currentDate), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.DateHour.lt(9), new WhereCondition[0]);
        List<SportDetail> sportDetails2 = qb.build().list();
        List sportDetails = new ArrayList();
        sportDetails.addAll(sportDetails1);
        sportDetails.addAll(sportDetails2);
        // With no rows nothing below runs, so the texts keep resetData's empty values and the pie
        // receives no slices.
        if (sportDetails.size() > 0) {
            int light = 0;
            int deep = 0;
            int awake = 0;
            int lastHour = 0;
            int lastStatus = 0;
            // lastStatus starts at 0 and lastHour takes the first row's time, so the first row
            // adds nothing. A time below the previous one gets 1440 added, and later rows stay
            // shifted because lastHour is then past 1440. Example: 23:00 light, 01:30 deep, 03:00
            // awake become 1380, 1530 and 1620, giving light 150 and deep 90; the state of the
            // final row gets no time.
            for (int i = 0; i < sportDetails.size(); i++) {
                SportDetail item = (SportDetail) sportDetails.get(i);
                int status = item.getSleepType();
                int h = item.getHour() * 60 + item.getMinute();
                if (lastHour == 0) {
                    lastHour = h;
                }

                if (h < lastHour) {
                    h += 24 * 60;
                }

                // 按上一条记录的状态累计到当前记录的时长
                if (lastStatus == 1) {
                    light += h - lastHour;
                } else if (lastStatus == 2) {
                    deep += h - lastHour;
                } else if (lastStatus == 0) {
                    awake += h - lastHour;
                }

                lastStatus = status;
                lastHour = h;
            }

            if (light > 0) {
                this.lightTimeText = light / 60 + this.hourUnit + light % 60 + this.minuteUnit;
            } else {
                this.lightTimeText = "0" + this.hourUnit + "0";
            }

            if (deep > 0) {
                this.deepTimeText = deep / 60 + this.hourUnit + deep % 60 + this.minuteUnit;
            } else {
                this.deepTimeText = "0" + this.hourUnit + "0";
            }

            if (awake > 0) {
                this.awakeTimeText = awake / 60 + this.hourUnit + awake % 60 + this.minuteUnit;
            } else {
                this.awakeTimeText = "0" + this.hourUnit + "0" + this.minuteUnit;
            }

            // Unlike the other day loaders, this total includes awake time, and these texts have
            // no spaces around the units.
            this.totalSleep = light + deep + awake;
            this.totalTimeText = this.totalSleep / 60 + this.hourUnit + this.totalSleep % 60 + this.minuteUnit;
            SportDetail sportDetail = (SportDetail) sportDetails.get(0);
            SportDetail sportDetailS = (SportDetail) sportDetails.get(sportDetails.size() - 1);
            this.startTime = sportDetail.getHour() + this.hourUnit + sportDetail.getMinute();
            this.endTime = sportDetailS.getHour() + this.hourUnit + sportDetailS.getMinute();
            this.add2503SleepCharts(sportDetails);
        }

    }

    /**
     * Day view for device type 8. The summary row supplies light, deep and wake values, turned
     * into text by DateUtils.formatMinutes with its colon replaced by the hour unit. Segment rows
     * from the evening (DateHour 20 to 24 on the solarToLunar date) and the morning (0 to 9 on
     * currentDate) then give bedtime, wake time, awake minutes and slices, in query order.
     */
    private void loadFitCloudDaySleep() {
        QueryBuilder<FitCloudSleep> qb = DaoManager.getInstance(this.context).getFitCloudSleepDao().queryBuilder();
        qb.where(FitCloudSleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(FitCloudSleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(FitCloudSleepDao.Properties.Date.eq(this.currentDate), new WhereCondition[0]);
        qb.where(FitCloudSleepDao.Properties.Subsection.eq(false), new WhereCondition[0]);
        qb.limit(1);
        List<FitCloudSleep> sportDetails = qb.build().list();
        if (sportDetails != null && sportDetails.size() == 1) {
            FitCloudSleep sportDetail = sportDetails.get(0);
            int lightValue = sportDetail.getLightTime();
            int deepValue = sportDetail.getDeepTime();
            int wakeValue = sportDetail.getWakeTime();
            this.totalSleep = lightValue + deepValue;
            this.lightTimeText = DateUtils.formatMinutes(lightValue).replace(":", this.hourUnit);
            this.deepTimeText = DateUtils.formatMinutes(deepValue).replace(":", this.hourUnit);
            this.endTime = DateUtils.formatMinutes(wakeValue).replace(":", this.hourUnit);
            this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
        } else {
            this.lightTimeText = "0" + this.hourUnit + "0";
            this.deepTimeText = "0" + this.hourUnit + "0";
            this.totalTimeText = "0 " + this.hourUnit + " 0 ";
            this.endTime = "0" + this.hourUnit + "0";
        }

        List list = new ArrayList();
        qb = DaoManager.getInstance(this.context).getFitCloudSleepDao().queryBuilder();
        qb.where(FitCloudSleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(FitCloudSleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(FitCloudSleepDao.Properties.Date.eq(AppUtil.solarToLunar(this.currentDate)), new WhereCondition[0]);
        /**
         * 前一天睡觉时间  高
         */
        qb.where(FitCloudSleepDao.Properties.DateHour.between(20, 24), new WhereCondition[0]);
        qb.where(FitCloudSleepDao.Properties.Subsection.eq(true), new WhereCondition[0]);
        list.addAll(qb.build().list());
        qb = DaoManager.getInstance(this.context).getFitCloudSleepDao().queryBuilder();
        qb.where(FitCloudSleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(FitCloudSleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(FitCloudSleepDao.Properties.Date.eq(this.currentDate), new WhereCondition[0]);
        /**
         * 第二天早晨醒来时间  低
         */
        qb.where(FitCloudSleepDao.Properties.DateHour.between(0, 9), new WhereCondition[0]);
        qb.where(FitCloudSleepDao.Properties.Subsection.eq(true), new WhereCondition[0]);
        list.addAll(qb.build().list());

        // 找出起始时间和结束时间
        if (list.size() > 0) {
            FitCloudSleep sportDetail = (FitCloudSleep) list.get(0);
            FitCloudSleep sportDetailS = (FitCloudSleep) list.get(list.size() - 1);
            String h0 = sportDetail.getHour() > 9 ? sportDetail.getHour() + "" : 0 + "" + sportDetail.getHour();
            String h1 = sportDetail.getMinute() > 9 ? sportDetail.getMinute() + "" : 0 + "" + sportDetail.getMinute();
            String h2 = sportDetailS.getHour() > 9 ? sportDetailS.getHour() + "" : 0 + "" + sportDetailS.getHour();
            String h3 = sportDetailS.getMinute() > 9 ? sportDetailS.getMinute() + "" : 0 + "" + sportDetailS.getMinute();
            this.startTime = h0 + this.hourUnit + h1;
            this.endTime = h2 + this.hourUnit + h3;
            // The pairing state is reset here as well as in resetData, so this loop does not
            // depend on the caller. Only a type 0 row opens an interval, and any later row closes
            // it without recording lastEndMinute.
            this.sleepMinutes = 0;
            this.lastStartMinute = -1;
            for (int i = 0; i < list.size(); ++i) {
                FitCloudSleep sportDetailitem = (FitCloudSleep) list.get(i);
                if (sportDetailitem.getSleepType().intValue() == 0) {
                    lastStartMinute = sportDetailitem.getHour().intValue() * 60 + sportDetailitem.getMinute().intValue();
                } else if (lastStartMinute != -1L) {
                    sleepMinutes += sportDetailitem.getHour().intValue() * 60 + sportDetailitem.getMinute().intValue() - lastStartMinute;
                    lastStartMinute = -1L;
                }
            }

            this.awakeTimeText = DateUtils.formatMinutes((int) sleepMinutes).replace(":", this.hourUnit);
            // addFitCloudCharts sets no colour on the segment slices, only on the final
            // rest-of-day slice.
            this.addFitCloudCharts(list);
        } else {
            this.startTime = "0" + this.hourUnit + "0";
            this.endTime = "0" + this.hourUnit + "0";
            this.awakeTimeText = "0" + this.hourUnit + "0";
        }
    }

    /**
     * Day view for device type 6. Only the first row for currentDate is used: its totals give the
     * texts, and its encoded sleepDetail string gives times and slices through
     * addZhecgSleepCharts, which also sets startTime and endTime. deepCValue holds the light time
     * and lowValue the deep time. The texts carry no minute unit, e.g. 95 light minutes show as 1,
     * unit, 35.
     */
    private void loadZhecgDaySleep() {
        QueryBuilder<SleepRecord2> qb = DaoManager.getInstance(this.context).getZhEcgSleepDao().queryBuilder();
        qb.where(ZHECGSleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(ZHECGSleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(ZHECGSleepDao.Properties.Date.eq(this.currentDate), new WhereCondition[0]);
        List<SleepRecord2> sportDetails = qb.build().list();
        if (sportDetails != null && sportDetails.size() > 0) {
            SleepRecord2 sportDetail = sportDetails.get(0);
            this.totalSleep = sportDetail.getTotalTime();
            int deepCValue = sportDetail.getLightTime();
            int lowValue = sportDetail.getDeepTime();
            int sponCValue = sportDetail.getAwakeTime();
            this.lightTimeText = deepCValue / 60 + this.hourUnit + deepCValue % 60;
            this.deepTimeText = lowValue / 60 + this.hourUnit + lowValue % 60;
            this.awakeTimeText = sponCValue / 60 + this.hourUnit + sponCValue % 60;
            this.totalTimeText = this.totalSleep / 60 + this.hourUnit + this.totalSleep % 60;
            this.addZhecgSleepCharts(sportDetail);
        } else {
            this.lightTimeText = "0" + this.hourUnit + "0";
            this.deepTimeText = "0" + this.hourUnit + "0";
            this.totalTimeText = "0" + this.hourUnit + "0";
        }

    }

    /**
     * Day view for device type 7, built like the type 8 loader: a summary row for the totals, then
     * evening rows (DateHour 20 to 24 on the solarToLunar date) and morning rows (0 to 9 on
     * currentDate) for the timeline and the pie.
     */
    private void loadCrrepaDaySleep() {
        Log.d("SleepDetailsPresenter", "getCRREPASleepData: ");
        QueryBuilder<CRREPASleepEntity> qb = DaoManager.getInstance(this.context).getCrrepaSleepDao().queryBuilder();
        qb.where(CRREPASleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(CRREPASleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(CRREPASleepDao.Properties.Date.eq(this.currentDate), new WhereCondition[0]);
        qb.where(CRREPASleepDao.Properties.Subsection.eq(false), new WhereCondition[0]);
        qb.limit(1);
        List<CRREPASleepEntity> sportDetails = qb.build().list();

        if (sportDetails != null && sportDetails.size() == 1) {
            CRREPASleepEntity sportDetail = sportDetails.get(0);
            int lightValue = sportDetail.getLightTime();
            int deepValue = sportDetail.getDeepTime();
            this.totalSleep = lightValue + deepValue;
            this.lightTimeText = lightValue / 60 + this.hourUnit + lightValue % 60;
            this.deepTimeText = deepValue / 60 + this.hourUnit + deepValue % 60;
            this.totalTimeText = totalSleep / 60 + " " + this.hourUnit + " " + totalSleep % 60 + " ";
        } else {
            this.lightTimeText = "0" + this.hourUnit + "0";
            this.deepTimeText = "0" + this.hourUnit + "0";
            this.totalTimeText = "0" + " " + this.hourUnit + " " + 0 + " ";
        }


        List list = new ArrayList();
        qb = DaoManager.getInstance(this.context).getCrrepaSleepDao().queryBuilder();
        qb.where(CRREPASleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(CRREPASleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(CRREPASleepDao.Properties.Date.eq(AppUtil.solarToLunar(this.currentDate)), new WhereCondition[0]);
        /**
         * 前一天睡觉时间  高
         */
        qb.where(CRREPASleepDao.Properties.DateHour.between(20, 24), new WhereCondition[0]);
        qb.where(CRREPASleepDao.Properties.Subsection.eq(true), new WhereCondition[0]);
        list.addAll(qb.build().list());
        qb = DaoManager.getInstance(this.context).getCrrepaSleepDao().queryBuilder();
        qb.where(CRREPASleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(CRREPASleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(CRREPASleepDao.Properties.Date.eq(this.currentDate), new WhereCondition[0]);
        /**
         * 第二天早晨醒来时间  低
         */
        qb.where(CRREPASleepDao.Properties.DateHour.between(0, 9), new WhereCondition[0]);
        qb.where(CRREPASleepDao.Properties.Subsection.eq(true), new WhereCondition[0]);
        list.addAll(qb.build().list());

        // 找出起始时间和结束时间
        if (list.size() > 0) {
            CRREPASleepEntity sportDetail = (CRREPASleepEntity) list.get(0);
            CRREPASleepEntity sportDetailS = (CRREPASleepEntity) list.get(list.size() - 1);
            String h0 = sportDetail.getHour() > 9 ? sportDetail.getHour() + "" : 0 + "" + sportDetail.getHour();
            String h1 = sportDetail.getMinute() > 9 ? sportDetail.getMinute() + "" : 0 + "" + sportDetail.getMinute();
            String h2 = sportDetailS.getHour() > 9 ? sportDetailS.getHour() + "" : 0 + "" + sportDetailS.getHour();
            String h3 = sportDetailS.getMinute() > 9 ? sportDetailS.getMinute() + "" : 0 + "" + sportDetailS.getMinute();
            this.startTime = h0 + this.hourUnit + h1;
            this.endTime = h2 + this.hourUnit + h3;
            this.sleepMinutes = 0;
            this.lastStartMinute = -1;
            for (int i = 0; i < list.size(); ++i) {
                CRREPASleepEntity sportDetailitem = (CRREPASleepEntity) list.get(i);
                if (sportDetailitem.getSleepType().intValue() == 0) {
                    lastStartMinute = sportDetailitem.getHour() * 60 + sportDetailitem.getMinute();
                } else {
                    lastEndMinute = sportDetailitem.getHour() * 60 + sportDetailitem.getMinute();
                    // An awake interval counts only when its end is later than its start, so a
                    // pair that straddles midnight, e.g. 23:50 then 00:10, adds nothing rather
                    // than a negative value.
                    if (lastStartMinute != -1) {
                        if (lastEndMinute > lastStartMinute) {
                            sleepMinutes += lastEndMinute - lastStartMinute;
                        }
                        lastStartMinute = -1;
                    }
                }
            }

            // The awake text has no minute unit, matching the light and deep texts of this loader.
            this.awakeTimeText = sleepMinutes / 60 + this.hourUnit + sleepMinutes % 60;
            this.addCrrepaSleepCharts(list);
        } else {
            this.startTime = "0" + this.hourUnit + "0";
            this.endTime = "0" + this.hourUnit + "0";
            this.awakeTimeText = "0" + this.hourUnit + "0";
        }

    }

    /**
     * Week view for device type 1. Bars come from summary rows of the stored week and year: bar i
     * belongs to currentDate stepped i times with AppUtil.lunarToSolar, and its height is that
     * day's light plus deep in hours. The line chart then groups segment rows by the same stepped
     * dates.
     */
    private void loadBleWeekSleep() {
        QueryBuilder<BLESleep> qb = DaoManager.getInstance(this.context).getBleSleepDao().queryBuilder();
        qb.where(BLESleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.DateWeek.eq(this.week), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.Subsection.eq(false), new WhereCondition[0]);
        Query<BLESleep> query = qb.build();
        String date = this.currentDate;
        List<BLESleep> sportDetailList = query.list();
        if (sportDetailList != null && sportDetailList.size() >= 1) {
            // For each bar the last matching summary row wins, since counts is assigned rather
            // than added; a day without a row gets 0. Example: 420 light and 60 deep minutes give
            // a bar of 8.0 and add 480 to totalSleep.
            for (int index = 0; index < this.barCount; ++index) {
                float counts = 0.0F;
                for (int i = 0; i < sportDetailList.size(); ++i) {
                    BLESleep sportDetail = sportDetailList.get(i);
                    if (sportDetail.getDate().equals(date)) {
                        counts = sportDetail.getLightTime().intValue() + sportDetail.getDeepTime().intValue();
                    }
                }
                // Stepping with the same call onDateNext uses to move forward a day keeps bar i on
                // the i-th day after the week start.
                date = AppUtil.lunarToSolar(date);
                this.barValues[index] = counts / 60.0F;
                this.totalSleep = (int) ((float) this.totalSleep + counts);
            }
        } else {
            for (int index = 0; index < this.barCount; ++index) {
                this.barValues[index] = 0.0F;
            }
        }

        //平均时间
        List<Float> sleepSize = new ArrayList<>();
        // The average counts only days with data, so three nights totalling 1350 minutes average
        // 450 rather than 192. With no data the divisor falls back to 1 and the average is 0.
        for (float barValue : this.barValues) {
            if (barValue > 0.0F) {
                sleepSize.add(barValue);
            }
        }
        int days = sleepSize.size() > 0 ? sleepSize.size() : 1;
        this.averageSleep = this.totalSleep / days;
        AppLog.logMessage("currentAverageTimes " + this.averageSleep);
        AppLog.logMessage("sleepSize.size() " + sleepSize.size());
        this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
        this.averageTimeText = this.averageSleep / 60 + " " + this.hourUnit + " " + this.averageSleep % 60 + " " + this.minuteUnit;
        qb = DaoManager.getInstance(this.context).getBleSleepDao().queryBuilder();
        qb.where(BLESleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.DateWeek.eq(this.week), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.Subsection.eq(true), new WhereCondition[0]);
        List<BLESleep> sportDetails = qb.build().list();
        if (sportDetails != null && sportDetails.size() > 0) {
            String item = this.currentDate;
            String[] sleepTitles = new String[this.barCount];
            // One chart entry per day. Its title is the first matching row's date followed by the
            // padded time, e.g. hour 7 minute 5 gives 07:05:00. Each matching row becomes a
            // SleepData of its type lasting until the next row of the whole result, plus 1440 when
            // the next time of day is earlier; the final row of the result adds no entry.
            for (int i = 0; i < this.barCount; ++i) {
                ArrayList<SleepData> sleepDatas = new ArrayList<>();
                for (int j = 0; j < sportDetails.size(); ++j) {
                    BLESleep detailItem = sportDetails.get(j);
                    if (item.equals(detailItem.getDate())) {
                        // 睡眠图的标题
                        if (sleepTitles[i] == null)
                            sleepTitles[i] = detailItem.getDate() + " " + this.twoDigit(detailItem.getHour()) + ":" + this.twoDigit(detailItem.getMinute()) + ":00";
                        int m = detailItem.getHour() * 60 + detailItem.getMinute();
                        if (j != sportDetails.size() - 1) {
                            BLESleep nextItem = sportDetails.get(j + 1);
                            int n = nextItem.getHour() * 60 + nextItem.getMinute();
                            if (m > n) {
                                n += 24 * 60;
                            }
                            SleepData sleepData = new SleepData();
                            sleepData.setSleepType(detailItem.getSleepType());
                            sleepData.setSleepTypeTime(n - m);
                            sleepDatas.add(sleepData);
                        }
                    }
                }
                item = AppUtil.lunarToSolar(item);
                // The entry's total is the bar turned back into minutes, so it shows light plus
                // deep from the summary row, not the sum of the segments.
                this.chartData.add(new SleepLineChartData(sleepDatas, this.barValues[i] * 60, sleepTitles[i]));
            }
        } else {
            // No segment rows: one empty placeholder per bar keeps the chart's entry count equal
            // to barCount.
            for (int i = 0; i < this.barCount; ++i) {
                this.chartData.add(new SleepLineChartData(null, 0, null));
            }
        }
        // The second argument is 0 in the week loaders and 1 in the month loaders.
        this.view.showLineChart(this.chartData, 0);
    }

    /**
     * Month view for device type 1. Summary rows are matched to bars by their day field, day 1
     * going to index 0. The chart pass steps dates from currentDate, which setViewType and the
     * month navigation set to the first of the month, so both passes line up by day.
     */
    private void loadBleMonthSleep() {
        QueryBuilder<BLESleep> qb = DaoManager.getInstance(this.context).getBleSleepDao().queryBuilder();
        qb.where(BLESleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.DateMonth.eq(this.month), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.Subsection.eq(false), new WhereCondition[0]);
        List<BLESleep> sportDetailList = qb.build().list();
        if (sportDetailList != null && sportDetailList.size() >= 1) {
            for (int index = 0; index < this.barCount; ++index) {
                float counts = 0.0F;
                for (int i = 0; i < sportDetailList.size(); ++i) {
                    BLESleep sportDetail = sportDetailList.get(i);
                    int day = sportDetail.getDay().intValue();
                    if (day == index + 1) {
                        int lightValue = sportDetail.getLightTime();
                        int deepValue = sportDetail.getDeepTime();
                        counts = lightValue + deepValue;
                    }
                }
                this.barValues[index] = counts / 60.0F;
                this.totalSleep = (int) ((float) this.totalSleep + counts);
            }
        } else {
            for (int index = 0; index < this.barCount; ++index) {
                this.barValues[index] = 0.0F;
            }
        }

        //平均时间
        List<Float> sleepSize = new ArrayList<>();
        for (int i = 0; i < this.barValues.length; i++) {
            if (barValues[i] > 0) {
                sleepSize.add(barValues[i]);
            }
        }

        // Averages over days with data; with none, totalSleep is 0, so the fallback also shows 0.
        if (sleepSize.size() > 0) {
            this.averageSleep = this.totalSleep / sleepSize.size();
        } else {
            this.averageSleep = this.totalSleep;
        }
        this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
        this.averageTimeText = this.averageSleep / 60 + " " + this.hourUnit + " " + this.averageSleep % 60 + " " + this.minuteUnit;
        qb = DaoManager.getInstance(this.context).getBleSleepDao().queryBuilder();
        qb.where(BLESleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.DateMonth.eq(this.month), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(BLESleepDao.Properties.Subsection.eq(true), new WhereCondition[0]);
        List<BLESleep> sportDetails = qb.build().list();
        if (sportDetails != null && sportDetails.size() > 0) {
            String item = this.currentDate;
            String[] sleepTitles = new String[this.barCount];
            for (int i = 0; i < this.barCount; ++i) {
                ArrayList<SleepData> sleepDatas = new ArrayList<>();
                for (int j = 0; j < sportDetails.size(); ++j) {
                    BLESleep detailItem = sportDetails.get(j);
                    if (item.equals(detailItem.getDate())) {
                        // 睡眠图的标题
                        if (sleepTitles[i] == null)
                            sleepTitles[i] = detailItem.getDate() + " " + this.twoDigit(detailItem.getHour()) + ":" + this.twoDigit(detailItem.getMinute()) + ":00";
                        int m = detailItem.getHour() * 60 + detailItem.getMinute();
                        if (j != sportDetails.size() - 1) {
                            BLESleep nextItem = sportDetails.get(j + 1);
                            int n = nextItem.getHour() * 60 + nextItem.getMinute();
                            if (m > n) {
                                n += 24 * 60;
                            }
                            SleepData sleepData = new SleepData();
                            sleepData.setSleepType(detailItem.getSleepType());
                            sleepData.setSleepTypeTime(n - m);
                            sleepDatas.add(sleepData);
                        }
                    }
                }
                item = AppUtil.lunarToSolar(item);
                this.chartData.add(new SleepLineChartData(sleepDatas, this.barValues[i] * 60, sleepTitles[i]));
            }
        } else {
            for (int i = 0; i < this.barCount; ++i) {
                this.chartData.add(new SleepLineChartData(null, 0, null));
            }
        }
        this.view.showLineChart(this.chartData, 1);

    }

    /**
     * Week view for the SleepC table. Each day's bar sums the durations of all its summary rows
     * and divides by 60 twice, so 27000 becomes 450 and then 7.5 hours. The first matching row's
     * start time string becomes the chart title. totalSleep is the week sum divided by 60.
     */
    private void loadSleepCWeek() {
        QueryBuilder<UserProfile> qb = DaoManager.getInstance(this.context).getSleepCDao().queryBuilder();
        qb.where(SleepCDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(SleepCDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(SleepCDao.Properties.DateWeek.eq(this.week), new WhereCondition[0]);
        qb.where(SleepCDao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(SleepCDao.Properties.Subsection.eq(false), new WhereCondition[0]);
        List<UserProfile> uetSportRecords = qb.build().list();
        String syncDate = this.currentDate;
        if (uetSportRecords != null && uetSportRecords.size() >= 1) {
            String[] tagValue = new String[this.barCount];
            int total = 0;
            for (int i = 0; i < this.barCount; ++i) {
                ArrayList<SleepData> sleepDatas = new ArrayList<>();
                int value = 0;
                for (int j = 0; j < uetSportRecords.size(); ++j) {
                    UserProfile sportRecord = uetSportRecords.get(j);
                    if (sportRecord.getDate().equals(syncDate)) {
                        value += sportRecord.getDuration().intValue();
                        if (tagValue[i] == null) {
                            tagValue[i] = sportRecord.getStartTime();
                        }
                        int m = sportRecord.getDuration();
                        if (j != uetSportRecords.size() - 1) {
                            int n = uetSportRecords.get(j + 1).getDuration();
                            if (m > n) {
                                n += 24 * 60;
                            }
                            SleepData sleepData = new SleepData();
                            sleepData.setSleepType(sportRecord.getSleepType());
                            sleepData.setSleepTypeTime(n - m);
                            sleepDatas.add(sleepData);
                        }
                    }
                }
                syncDate = AppUtil.lunarToSolar(syncDate);
                // value / 60 is integer division before the float division, so 27059 also yields
                // 7.5.
                this.barValues[i] = value / 60 / 60.0F;
                total += value;
                this.chartData.add(new SleepLineChartData(sleepDatas, this.barValues[i] * 60, tagValue[i]));
            }
            this.totalSleep = total / 60;
        } else {
            for (int i = 0; i < this.barCount; ++i) {
                this.barValues[i] = 0.0F;
                this.chartData.add(new SleepLineChartData(null, 0, null));
            }
        }

        // The average divides by every bar, days without data included, so 1350 minutes over a
        // week shows 192.
        this.averageSleep = this.totalSleep / this.barCount;
        this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
        this.averageTimeText = this.averageSleep / 60 + " " + this.hourUnit + " " + this.averageSleep % 60 + " " + this.minuteUnit;
        this.view.showLineChart(this.chartData, 0);
    }

    /**
     * Month variant of the SleepC week loader: rows are matched to bars by their day field instead
     * of a stepped date, and the average divides by the month's day count.
     */
    private void loadSleepCMonth() {
        QueryBuilder<UserProfile> qb = DaoManager.getInstance(this.context).getSleepCDao().queryBuilder();
        qb.where(SleepCDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(SleepCDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(SleepCDao.Properties.DateMonth.eq(this.month), new WhereCondition[0]);
        qb.where(SleepCDao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(SleepCDao.Properties.Subsection.eq(false), new WhereCondition[0]);
        List<UserProfile> uetSportRecords = qb.build().list();
        if (uetSportRecords != null && uetSportRecords.size() >= 1) {
            String[] tagValue = new String[this.barCount];
            int total = 0;

            for (int i = 0; i < this.barCount; ++i) {
                ArrayList<SleepData> sleepDatas = new ArrayList<>();
                int value = 0;

                for (int j = 0; j < uetSportRecords.size(); ++j) {
                    UserProfile sportRecord = uetSportRecords.get(j);
                    int day = sportRecord.getDay().intValue();
                    // Day 1 of the month maps to index 0, so a row with day 15 fills bar 14.
                    if (day == i + 1) {
                        value += sportRecord.getDuration().intValue();
                        if (tagValue[i] == null) {
                            tagValue[i] = sportRecord.getStartTime();
                        }
                        int m = sportRecord.getDuration();
                        if (j != uetSportRecords.size() - 1) {
                            int n = uetSportRecords.get(j + 1).getDuration();
                            if (m > n) {
                                n += 24 * 60;
                            }
                            SleepData sleepData = new SleepData();
                            sleepData.setSleepType(sportRecord.getSleepType());
                            sleepData.setSleepTypeTime(n - m);
                            sleepDatas.add(sleepData);
                        }
                    }
                }
                this.barValues[i] = value / 60 / 60.0F;
                total += value;
                this.chartData.add(new SleepLineChartData(sleepDatas, this.barValues[i] * 60, tagValue[i]));
            }

            this.totalSleep = total / 60;
        } else {
            for (int i = 0; i < this.barCount; ++i) {
                this.barValues[i] = 0.0F;
                this.chartData.add(new SleepLineChartData(null, 0, null));
            }
        }

        this.averageSleep = this.totalSleep / this.barCount;
        this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
        this.averageTimeText = this.averageSleep / 60 + " " + this.hourUnit + " " + this.averageSleep % 60 + " " + this.minuteUnit;
        this.view.showLineChart(this.chartData, 1);
    }

    /**
     * Week view for the generic Sleep table. Each bar is the matching summary row's light plus
     * deep time, parsed from H:M text and shown in hours, e.g. 6:30 and 1:15 give 465 minutes and
     * a bar of 7.75. The chart pass groups segment rows as the type 1 week loader does.
     */
    private void loadSleepWeek() {
        QueryBuilder<BloodPressureRecord> qb = DaoManager.getInstance(this.context).getSleepDao().queryBuilder();
        qb.where(SleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(SleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(SleepDao.Properties.DateWeek.eq(this.week), new WhereCondition[0]);
        qb.where(SleepDao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(SleepDao.Properties.Subsection.eq(false), new WhereCondition[0]);
        Query<BloodPressureRecord> query = qb.build();
        String date = this.currentDate;
        List<BloodPressureRecord> uetSportRecords = query.list();
        if (uetSportRecords != null && uetSportRecords.size() >= 1) {
            for (int index = 0; index < this.barCount; ++index) {
                float value = 0.0F;
                for (int j = 0; j < uetSportRecords.size(); ++j) {
                    BloodPressureRecord sportRecord = uetSportRecords.get(j);
                    if (sportRecord.getDate().equals(date)) {
                        String lightText = sportRecord.getLightTime();
                        String deepText = sportRecord.getDeepTime();
                        // A malformed time string throws from parseMinutes and aborts the whole
                        // load before the view is updated.
                        value = this.parseMinutes(lightText) + this.parseMinutes(deepText);
                    }
                }
                date = AppUtil.lunarToSolar(date);
                this.barValues[index] = value / 60.0F;
                this.totalSleep = (int) ((float) this.totalSleep + value);
            }
        } else {
            for (int index = 0; index < this.barCount; ++index) {
                this.barValues[index] = 0.0F;
            }
        }

        // The average divides by all seven bars, whether or not a day has data.
        this.averageSleep = this.totalSleep / this.barCount;
        this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
        this.averageTimeText = this.averageSleep / 60 + " " + this.hourUnit + " " + this.averageSleep % 60 + " " + this.minuteUnit;
        qb = DaoManager.getInstance(this.context).getSleepDao().queryBuilder();
        qb.where(SleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(SleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(SleepDao.Properties.DateWeek.eq(this.week), new WhereCondition[0]);
        qb.where(SleepDao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(SleepDao.Properties.Subsection.eq(true), new WhereCondition[0]);
        List<BloodPressureRecord> sportDetailList = qb.build().list();
        if (sportDetailList != null && sportDetailList.size() > 0) {
            String item = this.currentDate;
            String[] sleepTitles = new String[this.barCount];
            for (int i = 0; i < this.barCount; ++i) {
                ArrayList<SleepData> sleepDatas = new ArrayList<>();
                for (int j = 0; j < sportDetailList.size(); ++j) {
                    BloodPressureRecord detailItem = sportDetailList.get(j);
                    if (item.equals(detailItem.getDate())) {
                        // 睡眠图的标题
                        if (sleepTitles[i] == null)
                            sleepTitles[i] = detailItem.getDate() + " " + this.twoDigit(detailItem.getHour()) + ":" + this.twoDigit(detailItem.getMinute()) + ":00";
                        int m = detailItem.getHour() * 60 + detailItem.getMinute();
                        if (j != sportDetailList.size() - 1) {
                            BloodPressureRecord nextItem = sportDetailList.get(j + 1);
                            int n = nextItem.getHour() * 60 + nextItem.getMinute();
                            if (m > n) {
                                n += 24 * 60;
                            }
                            SleepData sleepData = new SleepData();
                            sleepData.setSleepType(detailItem.getSleepType());
                            sleepData.setSleepTypeTime(n - m);
                            sleepDatas.add(sleepData);
                        }
                    }
                }
                item = AppUtil.lunarToSolar(item);
                this.chartData.add(new SleepLineChartData(sleepDatas, this.barValues[i] * 60, sleepTitles[i]));
            }
        } else {
            for (int i = 0; i < this.barCount; ++i) {
                this.chartData.add(new SleepLineChartData(null, 0, null));
            }
        }
        this.view.showLineChart(this.chartData, 0);
    }

    /**
     * Month variant of loadSleepWeek: summary rows map to bars by their day field, e.g. day 15 to
     * index 14, while the chart pass steps dates from the first of the month.
     */
    private void loadSleepMonth() {
        QueryBuilder<BloodPressureRecord> qb = DaoManager.getInstance(this.context).getSleepDao().queryBuilder();
        qb.where(SleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(SleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(SleepDao.Properties.DateMonth.eq(this.month), new WhereCondition[0]);
        qb.where(SleepDao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(SleepDao.Properties.Subsection.eq(false), new WhereCondition[0]);
        List<BloodPressureRecord> uetSportRecords = qb.build().list();
        if (uetSportRecords != null && uetSportRecords.size() >= 1) {
            for (int index = 0; index < this.barCount; ++index) {
                float value = 0.0F;

                for (int j = 0; j < uetSportRecords.size(); ++j) {
                    BloodPressureRecord sportRecord = uetSportRecords.get(j);
                    int dates = sportRecord.getDay().intValue();
                    if (dates == index + 1) {
                        String lightText = sportRecord.getLightTime();
                        String deepText = sportRecord.getDeepTime();
                        value = this.parseMinutes(lightText) + this.parseMinutes(deepText);
                    }
                }

                this.barValues[index] = value / 60.0F;
                this.totalSleep = (int) ((float) this.totalSleep + value);
            }
        } else {
            for (int index = 0; index < this.barCount; ++index) {
                this.barValues[index] = 0.0F;
            }
        }

        this.averageSleep = this.totalSleep / this.barCount;
        this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
        this.averageTimeText = this.averageSleep / 60 + " " + this.hourUnit + " " + this.averageSleep % 60 + " " + this.minuteUnit;
        qb = DaoManager.getInstance(this.context).getSleepDao().queryBuilder();
        qb.where(SleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(SleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(SleepDao.Properties.DateMonth.eq(this.month), new WhereCondition[0]);
        qb.where(SleepDao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(SleepDao.Properties.Subsection.eq(true), new WhereCondition[0]);
        List<BloodPressureRecord> sportDetailList = qb.build().list();
        if (sportDetailList != null && sportDetailList.size() > 0) {
            String item = this.currentDate;
            String[] sleepTitles = new String[this.barCount];

            for (int i = 0; i < this.barCount; ++i) {
                ArrayList<SleepData> sleepDatas = new ArrayList<>();

                for (int j = 0; j < sportDetailList.size(); ++j) {
                    BloodPressureRecord detailItem = sportDetailList.get(j);
                    String date = detailItem.getDate();
                    if (item.equals(date)) {
                        // 睡眠图的标题
                        if (sleepTitles[i] == null)
                            sleepTitles[i] = date + " " + this.twoDigit(detailItem.getHour()) + ":" + this.twoDigit(detailItem.getMinute()) + ":00";
                        int m = detailItem.getHour() * 60 + detailItem.getMinute();

                        if (j != sportDetailList.size() - 1) {
                            BloodPressureRecord nextItem = sportDetailList.get(j + 1);
                            int n = nextItem.getHour() * 60 + nextItem.getMinute();

                            if (m > n) {
                                n += 24 * 60;
                            }
                            SleepData sleepData = new SleepData();
                            sleepData.setSleepType(detailItem.getSleepType());
                            sleepData.setSleepTypeTime(n - m);
                            sleepDatas.add(sleepData);
                        }
                    }
                }
                item = AppUtil.lunarToSolar(item);
                this.chartData.add(new SleepLineChartData(sleepDatas, this.barValues[i] * 60, sleepTitles[i]));


            }
        } else {
            for (int i = 0; i < this.barCount; ++i) {
                this.chartData.add(new SleepLineChartData(null, 0, null));
            }
        }
        this.view.showLineChart(this.chartData, 1);
    }

    /**
     * Week view for device type 3, queried from UETBleService one day at a time:
     * queryLastSleepDate gives the bar's minutes and querySleepDetail the chart segments, so each
     * day makes two service calls.
     */
    private void loadUetWeekSleep() {
        String sleepDate = this.currentDate;
        for (int index = 0; index < this.barCount; ++index) {
            float top = (float) UETBleService.getInstance().queryLastSleepDate(sleepDate);
            this.barValues[index] = top / 60.0F;
            this.totalSleep = (int) ((float) this.totalSleep + top);
            SleepTimeInfo sideStepInfo = UETBleService.getInstance().querySleepDetail(sleepDate);
            List<SleepData> sleepDatas = new ArrayList<>();
            String tagTitle;
            int totalSleepTime;
            if (sideStepInfo != null) {
                int[] sleepStatueArray = sideStepInfo.getSleepStatueArray();
                int[] durationTimeArray = sideStepInfo.getDurationTimeArray();

                for (int i = 0; i < sleepStatueArray.length; ++i) {
                    int sleepStatue = sleepStatueArray[i];
                    int durationTime = durationTimeArray[i];
                    SleepData sleepData = new SleepData();
                    // The service's states 0 and 2 are swapped into the types the stored rows use,
                    // where 0 gets the awake colour and 2 the deep colour, matching how
                    // addUetSleepCharts colours states 0 and 2. Any other state leaves the
                    // SleepData type unset.
                    switch (sleepStatue) {
                        case 0:
                            sleepData.setSleepType(2);
                            break;
                        case 1:
                            sleepData.setSleepType(1);
                            break;
                        case 2:
                            sleepData.setSleepType(0);
                            break;
                        default:
                            break;
                    }

                    sleepData.setSleepTypeTime(durationTime);
                    sleepDatas.add(sleepData);
                }

                // The title uses the begin minute of day without padding, e.g. 1390 gives 23:10:00
                // but 425 gives 7:5:00.
                tagTitle = sleepDate + " " + sideStepInfo.getBeginTime() / 60 + ":" + sideStepInfo.getBeginTime() % 60 + ":00";
                totalSleepTime = sideStepInfo.getSleepTotalTime();
            } else {
                tagTitle = "";
                totalSleepTime = 0;
            }

            sleepDate = AppUtil.lunarToSolar(sleepDate);
            // Unlike the database loaders, the entry total is the service's total sleep time, not
            // the bar value.
            this.chartData.add(new SleepLineChartData(sleepDatas, totalSleepTime, tagTitle));
        }

        this.averageSleep = this.totalSleep / this.barCount;
        this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
        this.averageTimeText = this.averageSleep / 60 + " " + this.hourUnit + " " + this.averageSleep % 60 + " " + this.minuteUnit;
        this.view.showLineChart(this.chartData, 0);
    }

    /**
     * Month variant of the device 3 loader: the same two service calls per day, stepping from the
     * first of the month for barCount days, with the chart flagged as a month.
     */
    private void loadUetMonthSleep() {
        String sleepDate = this.currentDate;
        for (int index = 0; index < this.barCount; ++index) {
            float top = (float) UETBleService.getInstance().queryLastSleepDate(sleepDate);
            this.barValues[index] = top / 60.0F;
            this.totalSleep = (int) ((float) this.totalSleep + top);
            SleepTimeInfo sideStepInfo = UETBleService.getInstance().querySleepDetail(sleepDate);
            List<SleepData> sleepDatas = new ArrayList<>();
            String tagTitle;
            int totalSleepTime;
            if (sideStepInfo != null) {
                int[] sleepStatueArray = sideStepInfo.getSleepStatueArray();
                int[] durationTimeArray = sideStepInfo.getDurationTimeArray();

                for (int i = 0; i < sleepStatueArray.length; ++i) {
                    int sleepStatue = sleepStatueArray[i];
                    int durationTime = durationTimeArray[i];
                    SleepData sleepData = new SleepData();
                    switch (sleepStatue) {
                        case 0:
                            sleepData.setSleepType(2);
                            break;
                        case 1:
                            sleepData.setSleepType(1);
                            break;
                        case 2:
                            sleepData.setSleepType(0);
                            break;
                        default:
                            break;
                    }

                    sleepData.setSleepTypeTime(durationTime);
                    sleepDatas.add(sleepData);
                }

                tagTitle = sleepDate + " " + sideStepInfo.getBeginTime() / 60 + ":" + sideStepInfo.getBeginTime() % 60 + ":00";
                totalSleepTime = sideStepInfo.getSleepTotalTime();
            } else {
                tagTitle = "";
                totalSleepTime = 0;
            }

            sleepDate = AppUtil.lunarToSolar(sleepDate);
            this.chartData.add(new SleepLineChartData(sleepDatas, totalSleepTime, tagTitle));
        }

        this.averageSleep = this.totalSleep / this.barCount;
        this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
        this.averageTimeText = this.averageSleep / 60 + " " + this.hourUnit + " " + this.averageSleep % 60 + " " + this.minuteUnit;
        this.view.showLineChart(this.chartData, 1);
    }

    /**
     * Week view for device type 4. Every segment row counts 10 minutes, so a day's bar is its row
     * count times 10 with awake rows included, e.g. 48 rows give 480 minutes and a bar of 8.0.
     */
    private void loadWdbWeekSleep() {
        QueryBuilder<BleActivityRecord> qb = DaoManager.getInstance(this.context).getWdbSleepDao().queryBuilder();
        qb.where(WdbSleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(WdbSleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(WdbSleepDao.Properties.DateWeek.eq(this.week), new WhereCondition[0]);
        qb.where(WdbSleepDao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(WdbSleepDao.Properties.Subsection.eq(true), new WhereCondition[0]);
        Query<BleActivityRecord> query = qb.build();
        String date = this.currentDate;
        List<BleActivityRecord> uetSportRecords = query.list();
        if (uetSportRecords != null && uetSportRecords.size() >= 1) {
            int awake = 0;
            int light = 0;
            int deep = 0;
            for (int index = 0; index < this.barCount; ++index) {
                float value = 0.0F;
                // Counters restart for each day; value is rewritten after every matching row, so
                // it ends as that day's full sum.
                awake = light = deep = 0;
                for (int k = 0; k < uetSportRecords.size(); ++k) {
                    BleActivityRecord sportRecord = uetSportRecords.get(k);
                    if (sportRecord.getDate().equals(date)) {
                        int type = sportRecord.getSleepType();
                        switch (type) {
                            case 0://醒着
                                awake += 10;
                                break;
                            case 1://浅睡
                                light += 10;
                                break;
                            case 2://深睡
                                deep += 10;
                                break;
                            default:
                                break;
                        }
                        value = light + deep + awake;
                    }
                }
                date = AppUtil.lunarToSolar(date);
                this.barValues[index] = value / 60.0F;
                this.totalSleep = (int) ((float) this.totalSleep + value);
            }
        } else {
            for (int index = 0; index < this.barCount; ++index) {
                this.barValues[index] = 0.0F;
            }
        }

        this.averageSleep = this.totalSleep / this.barCount;
        this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
        this.averageTimeText = this.averageSleep / 60 + " " + this.hourUnit + " " + this.averageSleep % 60 + " " + this.minuteUnit;
        // query.list() runs the built query again for the chart pass instead of reusing the first
        // result.
        List<BleActivityRecord> sportDetailList = query.list();
        if (sportDetailList != null && sportDetailList.size() > 0) {
            String item = this.currentDate;
            String[] sleepTitles = new String[this.barCount];

            for (int i = 0; i < this.barCount; ++i) {
                ArrayList<SleepData> sleepDatas = new ArrayList<>();
                for (int j = 0; j < sportDetailList.size(); ++j) {
                    BleActivityRecord detailItem = sportDetailList.get(j);
                    String itemDate = detailItem.getDate();
                    if (item.equals(itemDate)) {
                        // 睡眠图的标题
                        if (sleepTitles[i] == null)
                            sleepTitles[i] = itemDate + " " + this.twoDigit(detailItem.getHour()) + ":" + this.twoDigit(detailItem.getMinute()) + ":00";
                        int m = detailItem.getHour() * 60 + detailItem.getMinute();
                        if (j != sportDetailList.size() - 1) {
                            BleActivityRecord nextItem = sportDetailList.get(j + 1);
                            int n = nextItem.getHour() * 60 + nextItem.getMinute();
                            if (m > n) {
                                n += 24 * 60;
                            }
                            SleepData sleepData = new SleepData();
                            sleepData.setSleepType(detailItem.getSleepType());
                            sleepData.setSleepTypeTime(n - m);
                            sleepDatas.add(sleepData);
                        }
                    }

                }
                item = AppUtil.lunarToSolar(item);
                this.chartData.add(new SleepLineChartData(sleepDatas, this.barValues[i] * 60, sleepTitles[i]));
            }
        } else {
            for (int i = 0; i < this.barCount; ++i) {
                this.chartData.add(new SleepLineChartData(null, 0, null));
            }
        }
        this.view.showLineChart(this.chartData, 0);
    }

    /**
     * Month variant of the device 4 loader: rows map to bars by their day field, and the chart
     * pass reuses the same list, stepping dates from the first of the month.
     */
    private void loadWdbMonthSleep() {
        QueryBuilder<BleActivityRecord> qb = DaoManager.getInstance(this.context).getWdbSleepDao().queryBuilder();
        qb.where(WdbSleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(WdbSleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(WdbSleepDao.Properties.DateMonth.eq(this.month), new WhereCondition[0]);
        qb.where(WdbSleepDao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(WdbSleepDao.Properties.Subsection.eq(true), new WhereCondition[0]);
        List<BleActivityRecord> uetSportRecords = qb.build().list();


        if (uetSportRecords != null && uetSportRecords.size() >= 1) {
            int awake = 0;
            int light = 0;
            int deep = 0;
            for (int index = 0; index < this.barCount; ++index) {
                float value = 0.0F;
                awake = light = deep = 0;
                for (int k = 0; k < uetSportRecords.size(); ++k) {
                    BleActivityRecord sportRecord = uetSportRecords.get(k);
                    int day = sportRecord.getDay().intValue();
                    if (day == index + 1) {
                        int status = sportRecord.getSleepType();
                        switch (status) {
                            case 0://醒着
                                awake += 10;
                                break;
                            case 1://浅睡
                                light += 10;
                                break;
                            case 2://深睡
                                deep += 10;
                                break;
                            default:
                                break;
                        }
                        value = light + deep + awake;

                    }
                }
                this.barValues[index] = value / 60.0F;
                this.totalSleep = (int) ((float) this.totalSleep + value);
            }
        } else {
            for (int index = 0; index < this.barCount; ++index) {
                this.barValues[index] = 0.0F;
            }
        }

        this.averageSleep = this.totalSleep / this.barCount;
        this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
        this.averageTimeText = this.averageSleep / 60 + " " + this.hourUnit + " " + this.averageSleep % 60 + " " + this.minuteUnit;
        if (uetSportRecords != null && uetSportRecords.size() > 0) {
            String item = this.currentDate;
            String[] sleepTitles = new String[this.barCount];
            for (int i = 0; i < this.barCount; ++i) {
                ArrayList<SleepData> sleepDatas = new ArrayList<>();
                for (int j = 0; j < uetSportRecords.size(); ++j) {
                    BleActivityRecord detailItem = uetSportRecords.get(j);
                    String date = detailItem.getDate();
                    if (item.equals(date)) {
                        // 睡眠图的标题
                        if (sleepTitles[i] == null)
                            sleepTitles[i] = date + " " + this.twoDigit(detailItem.getHour()) + ":" + this.twoDigit(detailItem.getMinute()) + ":00";
                        int m = detailItem.getHour() * 60 + detailItem.getMinute();
                        if (j != uetSportRecords.size() - 1) {
                            BleActivityRecord nextItem = uetSportRecords.get(j + 1);
                            int n = nextItem.getHour() * 60 + nextItem.getMinute();
                            if (m > n) {
                                n += 24 * 60;
                            }
                            SleepData sleepData = new SleepData();
                            sleepData.setSleepType(detailItem.getSleepType());
                            sleepData.setSleepTypeTime(n - m);
                            sleepDatas.add(sleepData);
                        }
                    }
                }
                item = AppUtil.lunarToSolar(item);
                this.chartData.add(new SleepLineChartData(sleepDatas, this.barValues[i] * 60, sleepTitles[i]));
            }
        } else {
            for (int i = 0; i < this.barCount; ++i) {
                this.chartData.add(new SleepLineChartData(null, 0, null));
            }
        }
        this.view.showLineChart(this.chartData, 1);
    }

    /**
     * Week view for device type 5 from summary rows: light plus deep plus awake, with a null awake
     * value counted as 0, e.g. 300, 120 and null give 420 minutes and a bar of 7.0.
     */
    private void loadSleep2503Week() {
        QueryBuilder<SportDetail> qb = DaoManager.getInstance(this.context).getSleep2503Dao().queryBuilder();
        qb.where(Sleep2503Dao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.DateWeek.eq(this.week), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.Subsection.eq(false), new WhereCondition[0]);
        Query<SportDetail> query = qb.build();
        String date = this.currentDate;
        List<SportDetail> sportDetailList = query.list();
        if (sportDetailList != null && sportDetailList.size() >= 1) {
            for (int index = 0; index < this.barCount; ++index) {
                float counts = 0.0F;
                for (int i = 0; i < sportDetailList.size(); ++i) {
                    SportDetail sportDetail = sportDetailList.get(i);
                    if (sportDetail.getDate().equals(date)) {
                        counts = sportDetail.getLightTime().intValue() + sportDetail.getDeepTime().intValue()
                                + (sportDetail.getAwakeTime() == null ? 0 : sportDetail.getAwakeTime().intValue());
                    }
                }
                date = AppUtil.lunarToSolar(date);
                this.barValues[index] = counts / 60.0F;
                this.totalSleep = (int) ((float) this.totalSleep + counts);
            }
        } else {
            for (int index = 0; index < this.barCount; ++index) {
                this.barValues[index] = 0.0F;
            }
        }

        this.averageSleep = this.totalSleep / this.barCount;
        this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
        this.averageTimeText = this.averageSleep / 60 + " " + this.hourUnit + " " + this.averageSleep % 60 + " " + this.minuteUnit;
        qb = DaoManager.getInstance(this.context).getSleep2503Dao().queryBuilder();
        qb.where(Sleep2503Dao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.DateWeek.eq(this.week), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.Subsection.eq(true), new WhereCondition[0]);
        List<SportDetail> sportDetails = qb.build().list();
        if (sportDetails != null && sportDetails.size() > 0) {
            String item = this.currentDate;
            String[] sleepTitles = new String[this.barCount];
            for (int i = 0; i < this.barCount; ++i) {
                ArrayList<SleepData> sleepDatas = new ArrayList<>();
                for (int j = 0; j < sportDetails.size(); ++j) {
                    SportDetail detailItem = sportDetails.get(j);
                    if (item.equals(detailItem.getDate())) {
                        // 睡眠图的标题
                        if (sleepTitles[i] == null)
                            sleepTitles[i] = detailItem.getDate() + " " + this.twoDigit(detailItem.getHour()) + ":" + this.twoDigit(detailItem.getMinute()) + ":00";
                        int m = detailItem.getHour() * 60 + detailItem.getMinute();
                        if (j != sportDetails.size() - 1) {
                            SportDetail nextItem = sportDetails.get(j + 1);
                            int n = nextItem.getHour() * 60 + nextItem.getMinute();
                            if (m > n) {
                                n += 24 * 60;
                            }
                            SleepData sleepData = new SleepData();
                            sleepData.setSleepType(detailItem.getSleepType());
                            sleepData.setSleepTypeTime(n - m);
                            sleepDatas.add(sleepData);
                        }
                    }
                }
                item = AppUtil.lunarToSolar(item);
                this.chartData.add(new SleepLineChartData(sleepDatas, this.barValues[i] * 60, sleepTitles[i]));
            }
        } else {
            for (int i = 0; i < this.barCount; ++i) {
                this.chartData.add(new SleepLineChartData(null, 0, null));
            }
        }
        this.view.showLineChart(this.chartData, 0);
    }

    /**
     * Month variant of the device 5 week loader: summary rows map to bars by their day field, and
     * segment rows fill the chart by stepped dates.
     */
    private void loadSleep2503Month() {
        Log.d("SleepDetailsPresenter", "getSleepMonthData2503:  查询2503月睡眠 ");
        QueryBuilder<SportDetail> qb = DaoManager.getInstance(this.context).getSleep2503Dao().queryBuilder();
        qb.where(Sleep2503Dao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.DateMonth.eq(this.month), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.Subsection.eq(false), new WhereCondition[0]);
        List<SportDetail> sportDetailList = qb.build().list();
        if (sportDetailList != null && sportDetailList.size() >= 1) {
            for (int index = 0; index < this.barCount; ++index) {
                float counts = 0.0F;
                for (int i = 0; i < sportDetailList.size(); ++i) {
                    SportDetail sportDetail = sportDetailList.get(i);
                    if (sportDetail.getDay().intValue() == index + 1) {
                        counts = sportDetail.getLightTime().intValue() + sportDetail.getDeepTime().intValue()
                                + (sportDetail.getAwakeTime() == null ? 0 : sportDetail.getAwakeTime().intValue());
                    }
                }
                this.barValues[index] = counts / 60.0F;
                this.totalSleep = (int) ((float) this.totalSleep + counts);
            }
        } else {
            for (int index = 0; index < this.barCount; ++index) {
                this.barValues[index] = 0.0F;
            }
        }

        this.averageSleep = this.totalSleep / this.barCount;
        this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
        this.averageTimeText = this.averageSleep / 60 + " " + this.hourUnit + " " + this.averageSleep % 60 + " " + this.minuteUnit;
        qb = DaoManager.getInstance(this.context).getSleep2503Dao().queryBuilder();
        qb.where(Sleep2503Dao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.DateMonth.eq(this.month), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(Sleep2503Dao.Properties.Subsection.eq(true), new WhereCondition[0]);
        List<SportDetail> sportDetails = qb.build().list();
        if (sportDetails != null && sportDetails.size() > 0) {
            String item = this.currentDate;
            String[] sleepTitles = new String[this.barCount];
            for (int i = 0; i < this.barCount; ++i) {
                ArrayList<SleepData> sleepDatas = new ArrayList<>();
                for (int j = 0; j < sportDetails.size(); ++j) {
                    SportDetail detailItem = sportDetails.get(j);
                    if (item.equals(detailItem.getDate())) {
                        // 睡眠图的标题
                        if (sleepTitles[i] == null)
                            sleepTitles[i] = detailItem.getDate() + " " + this.twoDigit(detailItem.getHour()) + ":" + this.twoDigit(detailItem.getMinute()) + ":00";
                        int m = detailItem.getHour() * 60 + detailItem.getMinute();
                        if (j != sportDetails.size() - 1) {
                            SportDetail nextItem = sportDetails.get(j + 1);
                            int n = nextItem.getHour() * 60 + nextItem.getMinute();
                            if (m > n) {
                                n += 24 * 60;
                            }
                            SleepData sleepData = new SleepData();
                            sleepData.setSleepType(detailItem.getSleepType());
                            sleepData.setSleepTypeTime(n - m);
                            sleepDatas.add(sleepData);
                        }
                    }
                }
                item = AppUtil.lunarToSolar(item);
                this.chartData.add(new SleepLineChartData(sleepDatas, this.barValues[i] * 60, sleepTitles[i]));
            }
        } else {
            for (int i = 0; i < this.barCount; ++i) {
                this.chartData.add(new SleepLineChartData(null, 0, null));
            }
        }
        this.view.showLineChart(this.chartData, 1);
    }

    /**
     * Week view for device type 6: bars from the summary rows' light plus deep, chart entries from
     * segment rows; the encoded detail string the day loader decodes is not used here.
     */
    private void loadZhecgWeekSleep() {
        QueryBuilder<SleepRecord2> qb = DaoManager.getInstance(this.context).getZhEcgSleepDao().queryBuilder();
        qb.where(ZHECGSleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(ZHECGSleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(ZHECGSleepDao.Properties.DateWeek.eq(this.week), new WhereCondition[0]);
        qb.where(ZHECGSleepDao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(ZHECGSleepDao.Properties.Subsection.eq(false), new WhereCondition[0]);
        Query<SleepRecord2> query = qb.build();
        String date = this.currentDate;
        List<SleepRecord2> uetSportRecords = query.list();
        if (uetSportRecords != null && uetSportRecords.size() >= 1) {
            for (int index = 0; index < this.barCount; ++index) {
                float value = 0.0F;

                for (int k = 0; k < uetSportRecords.size(); ++k) {
                    SleepRecord2 sportRecord = uetSportRecords.get(k);
                    if (sportRecord.getDate().equals(date)) {
                        value = sportRecord.getLightTime().intValue() + sportRecord.getDeepTime().intValue();
                    }
                }

                date = AppUtil.lunarToSolar(date);
                this.barValues[index] = value / 60.0F;
                this.totalSleep = (int) ((float) this.totalSleep + value);
            }
        } else {
            for (int index = 0; index < this.barCount; ++index) {
                this.barValues[index] = 0.0F;
            }
        }

        this.averageSleep = this.totalSleep / this.barCount;
        this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
        this.averageTimeText = this.averageSleep / 60 + " " + this.hourUnit + " " + this.averageSleep % 60 + " " + this.minuteUnit;
        qb = DaoManager.getInstance(this.context).getZhEcgSleepDao().queryBuilder();
        qb.where(ZHECGSleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(ZHECGSleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(ZHECGSleepDao.Properties.DateWeek.eq(this.week), new WhereCondition[0]);
        qb.where(ZHECGSleepDao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(ZHECGSleepDao.Properties.Subsection.eq(true), new WhereCondition[0]);
        List<SleepRecord2> sportDetailList = qb.build().list();
        if (sportDetailList != null && sportDetailList.size() > 0) {
            String item = this.currentDate;
            String[] sleepTitles = new String[this.barCount];

            for (int i = 0; i < this.barCount; ++i) {
                ArrayList<SleepData> sleepDatas = new ArrayList<>();
                for (int j = 0; j < sportDetailList.size(); ++j) {
                    SleepRecord2 detailItem = sportDetailList.get(j);
                    String itemDate = detailItem.getDate();
                    if (item.equals(itemDate)) {
                        // 睡眠图的标题
                        if (sleepTitles[i] == null)
                            sleepTitles[i] = itemDate + " " + this.twoDigit(detailItem.getHour()) + ":" + this.twoDigit(detailItem.getMinute()) + ":00";
                        int m = detailItem.getHour() * 60 + detailItem.getMinute();
                        if (j != sportDetailList.size() - 1) {
                            SleepRecord2 nextItem = sportDetailList.get(j + 1);
                            int n = nextItem.getHour() * 60 + nextItem.getMinute();
                            if (m > n) {
                                n += 24 * 60;
                            }
                            SleepData sleepData = new SleepData();
                            sleepData.setSleepType(detailItem.getSleepType());
                            sleepData.setSleepTypeTime(n - m);
                            sleepDatas.add(sleepData);
                        }
                    }
                }
                item = AppUtil.lunarToSolar(item);
                this.chartData.add(new SleepLineChartData(sleepDatas, this.barValues[i] * 60, sleepTitles[i]));
            }
        } else {
            for (int i = 0; i < this.barCount; ++i) {
                this.chartData.add(new SleepLineChartData(null, 0, null));
            }
        }
        this.view.showLineChart(this.chartData, 0);
    }

    /**
     * Month variant of the device 6 loader; here j walks the bars and i the rows, the reverse of
     * the other loaders.
     */
    private void loadZhecgMonthSleep() {
        QueryBuilder<SleepRecord2> qb = DaoManager.getInstance(this.context).getZhEcgSleepDao().queryBuilder();
        qb.where(ZHECGSleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(ZHECGSleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(ZHECGSleepDao.Properties.DateMonth.eq(this.month), new WhereCondition[0]);
        qb.where(ZHECGSleepDao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(ZHECGSleepDao.Properties.Subsection.eq(false), new WhereCondition[0]);
        List<SleepRecord2> uetSportRecords = qb.build().list();
        if (uetSportRecords != null && uetSportRecords.size() >= 1) {
            for (int j = 0; j < this.barCount; ++j) {
                float counts = 0.0F;

                for (int i = 0; i < uetSportRecords.size(); ++i) {
                    SleepRecord2 sportRecord = uetSportRecords.get(i);
                    int day = sportRecord.getDay().intValue();
                    if (day == j + 1) {
                        counts = sportRecord.getLightTime().intValue() + sportRecord.getDeepTime().intValue();
                    }
                }

                this.barValues[j] = counts / 60.0F;
                this.totalSleep = (int) ((float) this.totalSleep + counts);
            }
        } else {
            for (int j = 0; j < this.barCount; ++j) {
                this.barValues[j] = 0.0F;
            }
        }

        this.averageSleep = this.totalSleep / this.barCount;
        this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
        this.averageTimeText = this.averageSleep / 60 + " " + this.hourUnit + " " + this.averageSleep % 60 + " " + this.minuteUnit;
        qb = DaoManager.getInstance(this.context).getZhEcgSleepDao().queryBuilder();
        qb.where(ZHECGSleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(ZHECGSleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(ZHECGSleepDao.Properties.DateMonth.eq(this.month), new WhereCondition[0]);
        qb.where(ZHECGSleepDao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(ZHECGSleepDao.Properties.Subsection.eq(true), new WhereCondition[0]);
        List<SleepRecord2> sportDetailList = qb.build().list();
        if (sportDetailList != null && sportDetailList.size() > 0) {
            String item = this.currentDate;
            String[] sleepTitles = new String[this.barCount];

            for (int i = 0; i < this.barCount; ++i) {
                ArrayList<SleepData> sleepDatas = new ArrayList<>();
                for (int j = 0; j < sportDetailList.size(); ++j) {
                    SleepRecord2 detailItem = sportDetailList.get(j);
                    String date = detailItem.getDate();
                    if (item.equals(date)) {
                        // 睡眠图的标题
                        if (sleepTitles[i] == null)
                            sleepTitles[i] = date + " " + this.twoDigit(detailItem.getHour()) + ":" + this.twoDigit(detailItem.getMinute()) + ":00";
                        int m = detailItem.getHour() * 60 + detailItem.getMinute();

                        if (j != sportDetailList.size() - 1) {
                            SleepRecord2 nextItem = sportDetailList.get(j + 1);
                            int n = nextItem.getHour() * 60 + nextItem.getMinute();

                            if (m > n) {
                                n += 24 * 60;
                            }
                            SleepData sleepData = new SleepData();
                            sleepData.setSleepType(detailItem.getSleepType());
                            sleepData.setSleepTypeTime(n - m);
                            sleepDatas.add(sleepData);
                        }

                    }

                }
                item = AppUtil.lunarToSolar(item);
                this.chartData.add(new SleepLineChartData(sleepDatas, this.barValues[i] * 60, sleepTitles[i]));
            }
        } else {
            for (int i = 0; i < this.barCount; ++i) {
                this.chartData.add(new SleepLineChartData(null, 0, null));
            }
        }
        this.view.showLineChart(this.chartData, 1);

    }

    /**
     * Week view for device type 8; both the bar pass and the chart pass read segment rows
     * (Subsection true) from the same built query.
     */
    private void loadFitCloudWeekSleep() {
        QueryBuilder<FitCloudSleep> qb = DaoManager.getInstance(this.context).getFitCloudSleepDao().queryBuilder();
        qb.where(FitCloudSleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(FitCloudSleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(FitCloudSleepDao.Properties.DateWeek.eq(this.week), new WhereCondition[0]);
        qb.where(FitCloudSleepDao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(FitCloudSleepDao.Properties.Subsection.eq(true), new WhereCondition[0]);
        Query<FitCloudSleep> query = qb.build();
        String date = this.currentDate;
        List<FitCloudSleep> uetSportRecords = query.list();
        if (uetSportRecords != null && uetSportRecords.size() >= 1) {
            for (int index = 0; index < this.barCount; ++index) {
                float value = 0.0F;
                for (int k = 0; k < uetSportRecords.size(); ++k) {
                    FitCloudSleep sportRecord = uetSportRecords.get(k);
                    if (sportRecord.getDate().equals(date)) {
                        sportRecord.getSleepType().intValue();
                        value = 0;
                    }
                }
                date = AppUtil.lunarToSolar(date);
                this.barValues[index] = value / 3600.0F;
                this.totalSleep = (int) ((float) this.totalSleep + value / 60.0F);
            }
        } else {
            for (int index = 0; index < this.barCount; ++index) {
                this.barValues[index] = 0.0F;
            }
        }

        this.averageSleep = this.totalSleep / this.barCount;
        this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
        this.averageTimeText = this.averageSleep / 60 + " " + this.hourUnit + " " + this.averageSleep % 60 + " " + this.minuteUnit;
        // The chart pass lists the same query again and groups rows by the stepped dates, as the
        // other week loaders do.
        List<FitCloudSleep> sportDetailList = query.list();
        if (sportDetailList != null && sportDetailList.size() > 0) {
            String item = this.currentDate;
            String[] sleepTitles = new String[this.barCount];
            for (int i = 0; i < this.barCount; ++i) {
                ArrayList<SleepData> sleepDatas = new ArrayList<>();
                for (int j = 0; j < sportDetailList.size(); ++j) {
                    FitCloudSleep detailItem = sportDetailList.get(j);
                    String itemDate = detailItem.getDate();
                    if (item.equals(itemDate)) {
                        // 睡眠图的标题
                        if (sleepTitles[i] == null)
                            sleepTitles[i] = itemDate + " " + this.twoDigit(detailItem.getHour()) + ":" + this.twoDigit(detailItem.getMinute()) + ":00";
                        int m = detailItem.getHour() * 60 + detailItem.getMinute();
                        if (j != sportDetailList.size() - 1) {
                            FitCloudSleep nextItem = sportDetailList.get(j + 1);
                            int n = nextItem.getHour() * 60 + nextItem.getMinute();
                            if (m > n) {
                                n += 24 * 60;
                            }
                            SleepData sleepData = new SleepData();
                            sleepData.setSleepType(detailItem.getSleepType());
                            sleepData.setSleepTypeTime(n - m);
                            sleepDatas.add(sleepData);
                        }
                    }
                }
                item = AppUtil.lunarToSolar(item);
                this.chartData.add(new SleepLineChartData(sleepDatas, this.barValues[i] * 60, sleepTitles[i]));
            }
        } else {
            for (int i = 0; i < this.barCount; ++i) {
                this.chartData.add(new SleepLineChartData(null, 0, null));
            }
        }
        this.view.showLineChart(this.chartData, 0);
    }

    /**
     * Month view for device type 7 from segment rows, each counting 10 minutes by type and mapped
     * to bars by their day field.
     */
    private void loadCrrepaMonthSleep() {
        QueryBuilder<CRREPASleepEntity> qb = DaoManager.getInstance(this.context).getCrrepaSleepDao().queryBuilder();
        qb.where(CRREPASleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(CRREPASleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(CRREPASleepDao.Properties.DateMonth.eq(this.month), new WhereCondition[0]);
        qb.where(CRREPASleepDao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(CRREPASleepDao.Properties.Subsection.eq(true), new WhereCondition[0]);
        List<CRREPASleepEntity> sportDetails = qb.build().list();
        if (sportDetails != null && sportDetails.size() >= 1) {
            int awake = 0;
            int light = 0;
            int deep = 0;
            for (int index = 0; index < this.barCount; ++index) {
                float value = 0.0F;
                awake = light = deep = 0;
                for (int k = 0; k < sportDetails.size(); ++k) {
                    CRREPASleepEntity sportRecord = sportDetails.get(k);
                    int day = sportRecord.getDay().intValue();
                    if (day == index + 1) {
                        int status = sportRecord.getSleepType();
                        switch (status) {
                            case 0://醒着
                                awake += 10;
                                break;
                            case 1://浅睡
                                light += 10;
                                break;
                            case 2://深睡
                                deep += 10;
                                break;
                            default:
                                break;
                        }
                        value = light + deep + awake;

                    }
                }
                this.barValues[index] = value / 60.0F;
                this.totalSleep = (int) ((float) this.totalSleep + value);
            }
        } else {
            for (int index = 0; index < this.barCount; ++index) {
                this.barValues[index] = 0.0F;
            }
        }

        this.averageSleep = this.totalSleep / this.barCount;
        this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
        this.averageTimeText = this.averageSleep / 60 + " " + this.hourUnit + " " + this.averageSleep % 60 + " " + this.minuteUnit;
        if (sportDetails != null && sportDetails.size() > 0) {
            String item = this.currentDate;
            String[] sleepTitles = new String[this.barCount];
            for (int i = 0; i < this.barCount; ++i) {
                ArrayList<SleepData> sleepDatas = new ArrayList<>();
                for (int j = 0; j < sportDetails.size(); ++j) {
                    CRREPASleepEntity detailItem = sportDetails.get(j);
                    String date = detailItem.getDate();
                    if (item.equals(date)) {
                        // 睡眠图的标题
                        if (sleepTitles[i] == null)
                            sleepTitles[i] = date + " " + this.twoDigit(detailItem.getHour()) + ":" + this.twoDigit(detailItem.getMinute()) + ":00";
                        int m = detailItem.getHour() * 60 + detailItem.getMinute();
                        if (j != sportDetails.size() - 1) {
                            CRREPASleepEntity nextItem = sportDetails.get(j + 1);
                            int n = nextItem.getHour() *
                                    60 + nextItem.getMinute();
                            if (m > n) {
                                n += 24 * 60;
                            }

                            SleepData sleepData = new SleepData();
                            sleepData.setSleepType(detailItem.getSleepType());
                            sleepData.setSleepTypeTime(n - m);
                            sleepDatas.add(sleepData);
                        }
                    }
                }
                item = AppUtil.lunarToSolar(item);
                this.chartData.add(new SleepLineChartData(sleepDatas, this.barValues[i] * 60, sleepTitles[i]));
            }
        } else {
            for (int j = 0; j < this.barCount; ++j) {
                this.chartData.add(new SleepLineChartData(null, 0, null));
            }
        }
        this.view.showLineChart(this.chartData, 1);
    }

    /**
     * Week variant of the device 7 loader: the same 10-minute counting, with rows matched to the
     * day stepped from the week start.
     */
    private void loadCrrepaWeekSleep() {
        QueryBuilder<CRREPASleepEntity> qb = DaoManager.getInstance(this.context).getCrrepaSleepDao().queryBuilder();
        qb.where(CRREPASleepDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
        qb.where(CRREPASleepDao.Properties.BleMac.eq(this.bleMac), new WhereCondition[0]);
        qb.where(CRREPASleepDao.Properties.DateWeek.eq(this.week), new WhereCondition[0]);
        qb.where(CRREPASleepDao.Properties.DateYear.eq(this.year), new WhereCondition[0]);
        qb.where(CRREPASleepDao.Properties.Subsection.eq(true), new WhereCondition[0]);
        Query<CRREPASleepEntity> query = qb.build();
        String date = this.currentDate;
        List<CRREPASleepEntity> sportDetails = query.list();
        if (sportDetails != null && sportDetails.size() >= 1) {
            int awake = 0;
            int light = 0;
            int deep = 0;
            for (int index = 0; index < this.barCount; ++index) {
                float value = 0.0F;
                awake = light = deep = 0;
                for (int k = 0; k < sportDetails.size(); ++k) {
                    CRREPASleepEntity sportRecord = sportDetails.get(k);
                    if (sportRecord.getDate().equals(date)) {
                        int status = sportRecord.getSleepType();
                        switch (status) {
                            case 0://醒着
                                awake += 10;
                                break;
                            case 1://浅睡
                                light += 10;
                                break;
                            case 2://深睡
                                deep += 10;
                                break;
                            default:
                                break;
                        }
                        value = light + deep + awake;

                    }
                }
                date = AppUtil.lunarToSolar(date);
                this.barValues[index] = value / 60.0F;
                this.totalSleep = (int) ((float) this.totalSleep + value);
            }
        } else {
            for (int index = 0; index < this.barCount; ++index) {
                this.barValues[index] = 0.0F;
            }
        }

        this.averageSleep = this.totalSleep / this.barCount;
        this.totalTimeText = this.totalSleep / 60 + " " + this.hourUnit + " " + this.totalSleep % 60 + " " + this.minuteUnit;
        this.averageTimeText = this.averageSleep / 60 + " " + this.hourUnit + " " + this.averageSleep % 60 + " " + this.minuteUnit;
        List<CRREPASleepEntity> sportDetailList = query.list();
        if (sportDetailList != null && sportDetailList.size() > 0) {
            String item = this.currentDate;
            String[] sleepTitles = new String[this.barCount];

            for (int i = 0; i < this.barCount; ++i) {
                ArrayList<SleepData> sleepDatas = new ArrayList<>();

                for (int j = 0; j < sportDetailList.size(); ++j) {
                    CRREPASleepEntity detailItem = sportDetailList.get(j);
                    String itemDate = detailItem.getDate();
                    if (item.equals(itemDate)) {
                        // 睡眠图的标题
                        if (sleepTitles[i] == null)
                            sleepTitles[i] = itemDate + " " + this.twoDigit(detailItem.getHour()) + ":" + this.twoDigit(detailItem.getMinute()) + ":00";
                        int m = detailItem.getHour() * 60 + detailItem.getMinute();
                        if (j != sportDetailList.size() - 1) {
                            CRREPASleepEntity nextItem = sportDetailList.get(j + 1);
                            int n = nextItem.getHour() * 60 + nextItem.getMinute();
                            if (m > n) {
                                n += 24 * 60;
                            }
                            SleepData sleepData = new SleepData();
                            sleepData.setSleepType(detailItem.getSleepType());
                            sleepData.setSleepTypeTime(n - m);
                            sleepDatas.add(sleepData);
                        }
                    }
                }
                item = AppUtil.lunarToSolar(item);
                this.chartData.add(new SleepLineChartData(sleepDatas, this.barValues[i] * 60, sleepTitles[i]));
            }
        } else {
            for (int i = 0; i < this.barCount; ++i) {
                this.chartData.add(new SleepLineChartData(null, 0, null));
            }
        }
        this.view.showLineChart(this.chartData, 0);
    }

    /**
     * Pads single-digit values with a leading zero, so 7 gives 07 and 12 stays 12; the chart
     * titles use it for hours and minutes.
     */
    private String twoDigit(int value) {
        return value > 9 ? value + "" : "0" + value;
    }

    /**
     * Converts H:M text to minutes, e.g. 7:05 gives 425 and 0:45 gives 45, after trimming each
     * part. Non-numeric parts throw IllegalArgumentException without the original cause, text with
     * no colon fails on e[1] with ArrayIndexOutOfBoundsException, and null text fails with
     * NullPointerException.
     */
    private int parseMinutes(String time) {
        try {
            String[] e = time.split(":");
            int h = Integer.valueOf(e[0].trim()) * 60 + Integer.valueOf(e[1].trim());
            return h;
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Styles totalTimeText: the whole text in the sleep colour, and the hour and minute numbers at
     * 22 dp. With units h and min, 7 h 30 min has hourIndex 2 and minIndex 7, so the size spans
     * cover 0 to 2 and 3 to 7. When the minute unit is absent, as in the type 6 and 7 texts,
     * minIndex is -1 and only the colour applies.
     */
    private SpannableString buildSummarySpan() {
        int hourIndex = this.totalTimeText.indexOf("" + this.hourUnit);
        int minIndex = this.totalTimeText.indexOf("" + this.minuteUnit);
        SpannableString spanString = new SpannableString(this.totalTimeText);
        if (hourIndex != -1 && hourIndex != -1) {
            ForegroundColorSpan onesSpan = new ForegroundColorSpan(AppUtils.getColor(R.color.progress_sleep_color));
            spanString.setSpan(onesSpan, 0, this.totalTimeText.length(), 33);
            AbsoluteSizeSpan stopSpan = new AbsoluteSizeSpan(22, true);
            AbsoluteSizeSpan infoSpan = new AbsoluteSizeSpan(22, true);
            // Keeps the minute span's start no later than its end, which also rules out a minIndex
            // of -1.
            if (hourIndex + 1 <= minIndex) {
                spanString.setSpan(stopSpan, 0, hourIndex, 33);
                spanString.setSpan(infoSpan, hourIndex + 1, minIndex, 33);
            }
        }

        return spanString;
    }

    /**
     * Week and month views append two spaces and AVG and use the average colour. The colour span
     * ends at the end of averageTimeText, so the suffix keeps the default colour. Both unit
     * positions must be found before any span is set.
     */
    private SpannableString buildAverageSpan() {
        int hourIndex = this.averageTimeText.indexOf("" + this.hourUnit);
        int minIndex = this.averageTimeText.indexOf("" + this.minuteUnit);
        SpannableString ss;
        ForegroundColorSpan fcs;
        if (this.viewType != 0) {
            ss = new SpannableString(this.averageTimeText + "  AVG");
            fcs = new ForegroundColorSpan(AppUtils.getColor(R.color.sleep_details_avg));
        } else {
            ss = new SpannableString(this.averageTimeText);
            fcs = new ForegroundColorSpan(AppUtils.getColor(R.color.progress_sleep_color));
        }

        if (hourIndex != -1 && minIndex != -1) {
            ss.setSpan(fcs, 0, this.averageTimeText.length(), 33);
            AbsoluteSizeSpan minSpan = new AbsoluteSizeSpan(22, true);
            AbsoluteSizeSpan secondSpan = new AbsoluteSizeSpan(22, true);
            ss.setSpan(minSpan, 0, hourIndex, 33);
            ss.setSpan(secondSpan, hourIndex + 1, minIndex, 33);
        }

        return ss;
    }

    /**
     * The percentage is totalSleep divided by the goal in minutes, times 100 and truncated: 390
     * minutes against 8 hours gives 81, and more sleep than the goal can go past 100. A goal of 0
     * divides by zero in float, which the cast turns into Integer.MAX_VALUE, or 0 when totalSleep
     * is also 0.
     */
    private void showGoalProgress() {
        int progress = (int) (100.0F * ((float) this.totalSleep / (60.0F * (float) this.goalSleep)));
        String tipText = progress + "% " + AppUtils.getString(R.string.main_today_goal);
        // The styled part runs up to the first space, covering the number and its percent sign.
        int index = tipText.indexOf(" ");
        SpannableString spanString = new SpannableString(tipText);
        ForegroundColorSpan fcs = new ForegroundColorSpan(AppUtils.getColor(R.color.report_goal_color));
        spanString.setSpan(fcs, 0, index, 33);
        AbsoluteSizeSpan offsetSpan = new AbsoluteSizeSpan(22, true);
        spanString.setSpan(offsetSpan, 0, index, 33);
        this.view.showProgress(spanString);
    }


    /**
     * Pie for the SleepC day view: the first argument becomes a light slice and the second a deep
     * slice, both in minutes, starting at a fixed 270 degrees.
     */
    private void addTwoSegmentChart(int remainder, int people_1) {
        SleepChart sleepChart1 = new SleepChart();
        SleepChart sleepChart2 = new SleepChart();
        sleepChart1.setSleepTimes(remainder);
        sleepChart1.setSleepStateColor(R.color.piechart_light_color);
        sleepChart2.setSleepTimes(people_1);
        sleepChart2.setSleepStateColor(R.color.piechart_deep_color);
        this.sleepCharts.add(sleepChart1);
        this.sleepCharts.add(sleepChart2);
        this.startAngle = 270;
    }

    /**
     * Pie for the device 3 day view. The start angle maps the begin minute onto the dial and adds
     * 270, e.g. 1380 gives 345 + 270 = 615. Each state gets a slice of its duration, coloured deep
     * for 0, light for 1 and awake for 2, and a last slice of 1440 minus totalSleep fills the rest
     * of the day.
     */
    private void addUetSleepCharts(SleepTimeInfo info) {
        int startSleepTime = info.getBeginTime();
        int[] sleepStatuArry = info.getSleepStatueArray();
        int[] durationTimeArray = info.getDurationTimeArray();

        for (int i = 0; i < sleepStatuArry.length; ++i) {
            int sleepStatue = sleepStatuArry[i];
            int durationTime = durationTimeArray[i];
            if (i == 0) {
                float radioPerMinute = startSleepTime / 1440.0F;
                this.startAngle = (int) (radioPerMinute * 360.0F) + 270;
            }

            SleepChart item = new SleepChart();
            item.setSleepTimes(durationTime);
            switch (sleepStatue) {
                case 0:
                    item.setSleepStateColor(R.color.piechart_deep_color);
                    break;
                case 1:
                    item.setSleepStateColor(R.color.piechart_light_color);
                    break;
                case 2:
                    item.setSleepStateColor(R.color.piechart_sober_color);
            }

            this.sleepCharts.add(item);
        }

        SleepChart restChart = new SleepChart();
        restChart.setSleepTimes(1440 - this.totalSleep);
        restChart.setSleepStateColor(R.color.piechart_without_color);
        this.sleepCharts.add(restChart);
    }


    /**
     * Decodes sleepDetail, a list of code@H:M entries joined by '|'. startTime and endTime come
     * from the first and last entries with the colon replaced by the spaced hour unit, e.g. 23:40
     * becomes 23, unit, 40. Every entry must contain '@' followed by numeric H:M text, otherwise
     * the indexing or Integer.valueOf throws.
     */
    private void addZhecgSleepCharts(SleepRecord2 sportDetail) {
        String[] objects = sportDetail.getSleepDetail().split("[|]");
        List list = new ArrayList();
        if (objects.length > 0) {
            this.startTime = objects[0].split("[@]")[1].replace(":", " " + this.hourUnit + " ");
            this.endTime = objects[objects.length - 1].split("[@]")[1].replace(":", " " + this.hourUnit + " ");
        }

        for (int index = 0; index < objects.length; ++index) {
            int sleepType = 2;
            String range = objects[index];
            BLESleep segment = new BLESleep();
            String[] objects1 = range.split("[@]");
            String code = objects1[0];
            int status;
            // Codes 1 and 2 become light (type 1), code 3 stays deep (type 2), and codes 0, 4, 5
            // or anything else become awake (type 0); the intermediate status only feeds this
            // choice.
            switch (code) {
                case "0":
                    status = 3;
                    break;
                case "1":
                    status = 0;
                    break;
                case "2":
                    status = 1;
                    break;
                case "3":
                    status = 2;
                    break;
                case "4":
                    status = 4;
                    break;
                case "5":
                    status = 5;
                    break;
                default:
                    status = -1;
                    break;
            }

            if (status == 0 || status == 1) {
                sleepType = 1;
            } else if (status != 2) {
                sleepType = 0;
            }

            String[] timeParts = objects1[1].split("[:]");
            segment.setHour(Integer.valueOf(timeParts[0]));
            segment.setMinute(Integer.valueOf(timeParts[1]));
            segment.setSleepType(Integer.valueOf(sleepType));
            list.add(segment);
        }

        // Slices run between consecutive entries, e.g. 2@23:40 then 3@01:10 gives 1420 to 1510, a
        // 90 minute light slice. The first entry sets the start angle, and the last entry only
        // closes the previous slice.
        for (int i = 0; i < list.size(); ++i) {
            BLESleep item = (BLESleep) list.get(i);
            int startMinute = item.getHour().intValue() * 60 + item.getMinute().intValue();
            if (i == 0) {
                this.startAngle = (int) ((float) startMinute / 1440.0F * 360.0F) + 270;
            }

            if (i != list.size() - 1) {
                BLESleep nextItem = (BLESleep) list.get(i + 1);
                int endMinute = nextItem.getHour().intValue() * 60 + nextItem.getMinute().intValue();
                if (startMinute > endMinute) {
                    endMinute += 1440;
                }

                SleepChart sleepChart = new SleepChart();
                sleepChart.setSleepTimes(endMinute - startMinute);
                switch (item.getSleepType()) {
                    case 0:
                        sleepChart.setSleepStateColor(R.color.piechart_sober_color);
                        break;
                    case 1:
                        sleepChart.setSleepStateColor(R.color.piechart_light_color);
                        break;
                    case 2:
                        sleepChart.setSleepStateColor(R.color.piechart_deep_color);
                }

                this.sleepCharts.add(sleepChart);
            }
        }

        SleepChart sleepChart = new SleepChart();
        sleepChart.setSleepTimes(1440 - this.totalSleep);
        sleepChart.setSleepStateColor(R.color.piechart_without_color);
        this.sleepCharts.add(sleepChart);
    }


    /**
     * Same slice scheme as addBleSleepCharts, but the segment slices get no state colour.
     */
    private void addFitCloudCharts(List sportDetails) {
        for (int i = 0; i < sportDetails.size(); ++i) {
            FitCloudSleep sportDetail = (FitCloudSleep) sportDetails.get(i);
            int startMinute = sportDetail.getHour() * 60 + sportDetail.getMinute();
            if (i == 0) {
                this.startAngle = (int) ((float) startMinute / 1440.0F * 360.0F) + 270;
            }

            if (i != sportDetails.size() - 1) {
                FitCloudSleep nextItem = (FitCloudSleep) sportDetails.get(i + 1);
                int endMinute = nextItem.getHour() * 60 + nextItem.getMinute();
                if (startMinute > endMinute) {
                    endMinute += 1440;
                }

                SleepChart sleepChart = new SleepChart();
                sleepChart.setSleepTimes(endMinute - startMinute);
                this.sleepCharts.add(sleepChart);
            }
        }

        SleepChart sleepChart = new SleepChart();
        sleepChart.setSleepTimes(1440 - this.totalSleep);
        sleepChart.setSleepStateColor(R.color.piechart_without_color);
        this.sleepCharts.add(sleepChart);
    }

    /**
     * Shared pie scheme: the first row's minute of day sets the start angle (minute / 1440 × 360 +
     * 270). Each row except the last gives a slice lasting until the next row, with 1440 added
     * when the next time is earlier, coloured by type 0, 1 or 2. A final slice of 1440 minus
     * totalSleep fills the day. Example: rows at 23:00 and 00:30 become 1380 and 1470, a 90 minute
     * slice.
     */
    private void addBleSleepCharts(List sportDetails) {
        for (int i = 0; i < sportDetails.size(); ++i) {
            BLESleep sportDetail = (BLESleep) sportDetails.get(i);
            int startMinute = sportDetail.getHour() * 60 + sportDetail.getMinute();
            if (i == 0) {
                this.startAngle = (int) ((float) startMinute / 1440.0F * 360.0F) + 270;
            }

            if (i != sportDetails.size() - 1) {
                BLESleep nextItem = (BLESleep) sportDetails.get(i + 1);
                int endMinute = nextItem.getHour() * 60 + nextItem.getMinute();
                if (startMinute > endMinute) {
                    endMinute += 1440;
                }

                SleepChart sleepChart = new SleepChart();
                sleepChart.setSleepTimes(endMinute - startMinute);
                switch (sportDetail.getSleepType()) {
                    case 0:
                        sleepChart.setSleepStateColor(R.color.piechart_sober_color);
                        break;
                    case 1:
                        sleepChart.setSleepStateColor(R.color.piechart_light_color);
                        break;
                    case 2:
                        sleepChart.setSleepStateColor(R.color.piechart_deep_color);
                }

                this.sleepCharts.add(sleepChart);
            }
        }

        SleepChart sleepChart = new SleepChart();
        sleepChart.setSleepTimes(1440 - this.totalSleep);
        sleepChart.setSleepStateColor(R.color.piechart_without_color);
        this.sleepCharts.add(sleepChart);
    }

    /**
     * Same scheme as addBleSleepCharts for the device 5 rows; rows of a type other than 0, 1 or 2
     * get no colour.
     */
    private void add2503SleepCharts(List sportDetails) {
        for (int i = 0; i < sportDetails.size(); ++i) {
            SportDetail sportDetail = (SportDetail) sportDetails.get(i);
            int startMinute = sportDetail.getHour().intValue() * 60 + sportDetail.getMinute().intValue();
            if (i == 0) {
                this.startAngle = (int) ((float) startMinute / 1440.0F * 360.0F) + 270;
            }

            if (i != sportDetails.size() - 1) {
                SportDetail nextItem = (SportDetail) sportDetails.get(i + 1);
                int endMinute = nextItem.getHour().intValue() * 60 + nextItem.getMinute().intValue();
                if (startMinute > endMinute) {
                    endMinute += 1440;
                }

                SleepChart sleepChart = new SleepChart();
                sleepChart.setSleepTimes(endMinute - startMinute);
                switch (sportDetail.getSleepType()) {
                    case 0:
                        sleepChart.setSleepStateColor(R.color.piechart_sober_color);
                        break;
                    case 1:
                        sleepChart.setSleepStateColor(R.color.piechart_light_color);
                        break;
                    case 2:
                        sleepChart.setSleepStateColor(R.color.piechart_deep_color);
                }

                this.sleepCharts.add(sleepChart);
            }
        }

        SleepChart sleepChart = new SleepChart();
        sleepChart.setSleepTimes(1440 - this.totalSleep);
        sleepChart.setSleepStateColor(R.color.piechart_without_color);
        this.sleepCharts.add(sleepChart);
    }

    /**
     * Same scheme as addBleSleepCharts for the generic Sleep table's segment rows.
     */
    private void addSleepCharts(List sportDetails) {
        for (int i = 0; i < sportDetails.size(); ++i) {
            BloodPressureRecord sportDetail = (BloodPressureRecord) sportDetails.get(i);
            int startMinute = sportDetail.getHour().intValue() * 60 + sportDetail.getMinute().intValue();
            if (i == 0) {
                this.startAngle = (int) ((float) startMinute / 1440.0F * 360.0F) + 270;
            }

            if (i != sportDetails.size() - 1) {
                BloodPressureRecord nextItem = (BloodPressureRecord) sportDetails.get(i + 1);
                int endMinute = nextItem.getHour().intValue() * 60 + nextItem.getMinute().intValue();
                if (startMinute > endMinute) {
                    endMinute += 1440;
                }

                SleepChart sleepChart = new SleepChart();
                sleepChart.setSleepTimes(endMinute - startMinute);
                switch (sportDetail.getSleepType()) {
                    case 0:
                        sleepChart.setSleepStateColor(R.color.piechart_sober_color);
                        break;
                    case 1:
                        sleepChart.setSleepStateColor(R.color.piechart_light_color);
                        break;
                    case 2:
                        sleepChart.setSleepStateColor(R.color.piechart_deep_color);
                }

                this.sleepCharts.add(sleepChart);
            }
        }

        SleepChart sleepChart = new SleepChart();
        sleepChart.setSleepTimes(1440 - this.totalSleep);
        sleepChart.setSleepStateColor(R.color.piechart_without_color);
        this.sleepCharts.add(sleepChart);
    }

    /**
     * Same scheme as addBleSleepCharts for the device 4 rows; with an empty list only the
     * rest-of-day slice is added.
     */
    private void addWdbCharts(List sportDetails) {
        Log.d("SleepDetailsPresenter", "设置饼状图   " + sportDetails.size());
        for (int i = 0; i < sportDetails.size(); ++i) {
            BleActivityRecord sportDetail = (BleActivityRecord) sportDetails.get(i);
            int startMinute = sportDetail.getHour() * 60 + sportDetail.getMinute();
            if (i == 0) {
                this.startAngle = (int) ((float) startMinute / 1440.0F * 360.0F) + 270;
            }

            if (i != sportDetails.size() - 1) {
                BleActivityRecord nextItem = (BleActivityRecord) sportDetails.get(i + 1);
                int endMinute = nextItem.getHour() * 60 + nextItem.getMinute();
                if (startMinute > endMinute) {
                    endMinute += 1440;
                }

                SleepChart sleepChart = new SleepChart();
                sleepChart.setSleepTimes(endMinute - startMinute);
                switch (sportDetail.getSleepType()) {
                    case 0:
                        sleepChart.setSleepStateColor(R.color.piechart_sober_color);
                        break;
                    case 1:
                        sleepChart.setSleepStateColor(R.color.piechart_light_color);
                        break;
                    case 2:
                        sleepChart.setSleepStateColor(R.color.piechart_deep_color);
                }

                this.sleepCharts.add(sleepChart);
            }
        }

        SleepChart sleepChart = new SleepChart();
        sleepChart.setSleepTimes(1440 - this.totalSleep);
        sleepChart.setSleepStateColor(R.color.piechart_without_color);
        this.sleepCharts.add(sleepChart);
    }

    /**
     * Same scheme as addBleSleepCharts for the device 7 rows joined from the evening and morning
     * queries.
     */
    private void addCrrepaSleepCharts(List crrepaSleepEntities) {

        for (int i = 0; i < crrepaSleepEntities.size(); ++i) {
            CRREPASleepEntity item = (CRREPASleepEntity) crrepaSleepEntities.get(i);
            int startMinute = item.getHour() * 60 + item.getMinute();
            if (i == 0) {
                this.startAngle = (int) ((float) startMinute / 1440.0F * 360.0F) + 270;
            }

            if (i != crrepaSleepEntities.size() - 1) {
                CRREPASleepEntity nextItem = (CRREPASleepEntity) crrepaSleepEntities.get(i + 1);
                int endMinute = nextItem.getHour() * 60 + nextItem.getMinute();
                if (startMinute > endMinute) {
                    endMinute += 1440;
                }
                int min = endMinute - startMinute;
                SleepChart sleepChart = new SleepChart();
                sleepChart.setSleepTimes(min);
                switch (item.getSleepType()) {
                    case 0:
                        sleepChart.setSleepStateColor(R.color.piechart_sober_color);
                        break;
                    case 1:
                        sleepChart.setSleepStateColor(R.color.piechart_light_color);
                        break;
                    case 2:
                        sleepChart.setSleepStateColor(R.color.piechart_deep_color);
                    default:
                        break;
                }
                this.sleepCharts.add(sleepChart);
            }
        }

        SleepChart sleepChart = new SleepChart();
        sleepChart.setSleepTimes(1440 - this.totalSleep);
        sleepChart.setSleepStateColor(R.color.piechart_without_color);
        this.sleepCharts.add(sleepChart);
    }

    /**
     * Moves one day, week or month forward and reloads. A step that would go past today shows a
     * toast and returns before loadData, so nothing changes. Day steps also move baseDate, but
     * week and month steps do not, so switching back to the day view returns to the last day
     * chosen there.
     */
    @Override
    public void onDateNext() {
        switch (this.viewType) {
            case 0:
                // Compares the text forms, so the block applies only when currentDate is written
                // exactly as yyyy-MM-dd.
                if (this.currentDate.equals(DateUtils.formatNow("yyyy-MM-dd"))) {
                    Toast.makeText(AppUtils.getContext(), R.string.date_switch_day_prompt, Toast.LENGTH_SHORT).show();
                    return;
                }
                String nextDate = AppUtil.lunarToSolar(this.currentDate);
                this.currentDate = nextDate;
                this.baseDate = nextDate;
                this.updateDayHeader();
                break;
            case 1:
                try {
                    Date nextWeek = DateUtils.parseDate(DateUtils.nextWeekStart(this.currentDate));
                    Date today = DateUtils.parseDate(DateUtils.formatNow("yyyy-MM-dd"));
                    // The step is refused only when the next week would start after today; a week
                    // starting today is allowed.
                    if (DateUtils.isAfter(nextWeek, today)) {
                        Toast.makeText(AppUtils.getContext(), R.string.date_switch_week_prompt, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    this.currentDate = DateUtils.nextWeekStart(this.currentDate);
                    this.week = AppUtil.getWeekOfYear(this.currentDate);
                    this.year = Integer.valueOf(this.currentDate.split("-")[0].trim());
                    this.updateWeekHeader();
                } catch (ParseException e) {
                    // On a parse failure the date stays as it was, and loadData below still
                    // reloads the same period.
                    e.printStackTrace();
                    Log.e("SleepDetailsPresenter", "setDateNext:   ParseException " + e.toString());
                }
                break;
            case 2:
                try {
                    // Months compare at month precision: moving into the current month is allowed,
                    // moving beyond it is not.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                    Date date1 = format.parse(DateUtils.formatNow("yyyy-MM"));
                    Date date2 = format.parse(DateUtils.firstDayOfNextMonth(this.currentDate));
                    if (date2.after(date1)) {
                        Toast.makeText(AppUtils.getContext(), R.string.date_switch_month_prompt, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    this.currentDate = DateUtils.firstDayOfNextMonth(this.currentDate);
                    this.month = Integer.valueOf(this.currentDate.split("-")[1].trim());
                    this.year = Integer.valueOf(this.currentDate.split("-")[0].trim());
                    this.updateMonthHeader();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
        }

        this.loadData();
    }

    /**
     * Steps back one day (through AppUtil.solarToLunar, the call the day header also uses), one
     * week or one month, with no lower bound, then reloads. As in onDateNext, only the day step
     * updates baseDate.
     */
    @Override
    public void onDatePrevious() {
        if (this.viewType == 0) {
            String lastDate = AppUtil.solarToLunar(this.currentDate);
            this.currentDate = lastDate;
            this.baseDate = lastDate;
            this.updateDayHeader();
        } else if (this.viewType == 1) {
            this.currentDate = DateUtils.previousWeekStart(this.currentDate);
            this.week = AppUtil.getWeekOfYear(this.currentDate);
            this.year = Integer.valueOf(this.currentDate.split("-")[0].trim());
            this.updateWeekHeader();
        } else if (this.viewType == 2) {
            this.currentDate = DateUtils.firstDayOfPreviousMonth(this.currentDate);
            this.month = Integer.valueOf(this.currentDate.split("-")[1].trim());
            this.year = Integer.valueOf(this.currentDate.split("-")[0].trim());
            this.updateMonthHeader();
        }

        this.loadData();
    }

    /**
     * Empty input means today; otherwise DateUtils.normalizeDate prepares the text before it is
     * stored. currentDate and baseDate both take the value, and nothing is loaded until
     * setViewType or onSuccess2 runs.
     */
    @Override
    public void setDate(String date) {
        this.currentDate = CommonUtils.isEmpty(date) ? DateUtils.formatNow("yyyy-MM-dd") : DateUtils.normalizeDate(date);
        this.baseDate = this.currentDate;
    }


    /**
     * Switches between the day, week and month views. currentDate is always rebuilt from baseDate,
     * so repeated switches do not drift, and the week and month views also set the week, month and
     * year filters their queries need. The chart visibility gets 0 for the day view and 8
     * otherwise, then the data reloads.
     */
    public void setViewType(int type) {
        this.viewType = type;
        switch (this.viewType) {
            case 0:
                this.currentDate = this.baseDate;
                this.updateDayHeader();
                break;
            case 1:
                this.currentDate = DateUtils.weekStartOf(this.baseDate);
                this.week = AppUtil.getWeekOfYear(this.currentDate);
                // The year is taken from the week start, so a week that starts in one year and
                // ends in the next filters on the first year.
                this.year = Integer.valueOf(this.currentDate.split("-")[0].trim());
                this.updateWeekHeader();
                break;
            case 2:
                this.currentDate = DateUtils.firstDayOfMonth(this.baseDate);
                this.month = Integer.valueOf(this.currentDate.split("-")[1].trim());
                this.year = Integer.valueOf(this.currentDate.split("-")[0].trim());
                this.updateMonthHeader();
        }

        this.view.setChartVisibility(this.viewType == 0 ? 0 : 8);
        this.loadData();
    }


    /**
     * Sets the calendar's visibility from the application UI version: two specific version codes
     * get 4 and every other code gets 0.
     */
    @Override
    public void onFailure2() {
        if (AppUtil.getApplicationUiVersion() != 1002 && AppUtil.getApplicationUiVersion() != 1005) {
            this.view.setCalendarVisibility(0);
        } else {
            this.view.setCalendarVisibility(4);
        }

    }
}

/*
 * Loads heart-rate history for one day, week or month from the band's local greenDAO tables, or
 * from the UETBleService singleton for device type 3, and fills a chart view and three summary
 * labels from it. Callers set a date through setDate and the device context through onSuccess2.
 * They then move between periods with setPeriodType, nextPeriod and previousPeriod, which update
 * the date fields and title and, unless nextPeriod stops at the current period, call refreshData.
 * refreshData resets the shared highest, lowest and average fields and sizes the chart buckets for
 * the period. It then runs the matching loader and pushes the chart and the summary texts to the
 * view.
 */
package com.dradanor.osportplus.function.hrdatadetails;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.Toast;

import app.data.DaoManager;
import app.data.UserSettings;
import app.ble.sport.BleSportSummary;
import app.ble.sport.FitCloudHREntity;
import app.ble.sport.HR2503Entity;
import app.ble.sport.HeartRateRecord2;
import app.ble.sport.SleepRecord;
import app.ble.sport.SportDeviceMeta;
import app.ble.sport.WdbHeartRate;
import app.ble.sport.ZhEcgHeartRate;
import app.common.core.util.AgeUtils;
import app.common.core.util.AppContextHolder;
import app.util.DateUtils;
import app.util.MathUtils;
import app.common.core.util.ObjectUtil;
import app.common.core.util.SharedPrefs;
import app.common.core.util.SportUtils;
import util.log.AppLog;

import com.dradanor.osportplus.bean.HeartRateChartDay;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.silvercrest.R;
import com.yc.pedometer.info.RateOneDayInfo;

import data.greendao.dao.AlphaHeartRateDao;
import data.greendao.dao.BLEHeartRateDao;
import data.greendao.dao.CRREPAHeartRateDao;
import data.greendao.dao.FitCloudHRDao;
import data.greendao.dao.HR2503Dao;
import data.greendao.dao.HeartrateCDao;
import data.greendao.dao.WdbHeartRateDao;
import data.greendao.dao.ZhEcgHeartRateDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Holds all query and display state for one heart-rate report screen; every public entry point
 * changes the fields below and then rebuilds the view from them, so these fields must agree with
 * periodType before refreshData runs.
 */
public class HeartRateDetailsPresenter
    implements HrReportPresenter
{
    /**
     * Bound once in the constructor; every bind and refresh method writes straight into it.
     */
    private HrReportView view;
    /**
     * Per-bucket average rates for the week or month chart, reallocated by refreshData with length
     * entryCount, so a slot with no data stays 0; day mode allocates it too, but the day chart is
     * drawn from chartData instead.
     */
    private float[] averageRates;
    private Context context;
    private UserSettings dataManager;
    private String userId;
    private int year; // 年份
    private int week; // 第几周
    private int month; // 月份
    /**
     * Replaced on every refresh: 1440 in day mode, 7 in week mode and the month's day count in
     * month mode; loadYearRates and the week and month loaders use it as their loop bound.
     */
    private int entryCount;  // 数据个数（当前统计时间段）
    /**
     * Ten thresholds built by calcHeartRateZones; null until onSuccess2 has run, and passed
     * unchanged to every chart call.
     */
    private int[] heartRateZones;  // 心率区间
    /**
     * In yyyy-MM-dd form once set, because normalizeDate pads month and day; the string equality
     * against DateUtils.formatNow("yyyy-MM-dd") in bindDayTitle and nextPeriod depends on that
     * padding. Week mode keeps the week's first day here and month mode the month's first day.
     */
    private String selectedDate;  // 查询日期     格式：2018-01-10
    /**
     * The day the user anchored on; setPeriodType derives the week or month start from it, and
     * only setDate and day stepping move it, so stepping through weeks or months and then
     * returning to day mode lands back on this day.
     */
    private String baseDate;  // 日期范围（月切换到日，可以显示月份；周切换到月、日，可以显示周、月份）
    /**
     * Picks both the loader in refreshData and the step in nextPeriod and previousPeriod; a value
     * other than 0, 1 or 2 draws no chart.
     */
    private int periodType; // 0:日 1:周 2:月
    /**
     * 220 minus the user's age, set in calcHeartRateZones; it only feeds heartRateZones.
     */
    private int maxHeartRate;
    /**
     * Read from shared preferences in onSuccess2; 3 routes to the UET service, 1, 2 and 4 to 8 to
     * their own DAOs, and any other value, including the default 0, to the HeartrateC table.
     */
    private int deviceType;
    /**
     * Chosen in onSuccess2; every DAO query filters on it, so an empty value here matches only
     * rows stored with an empty MAC.
     */
    private String macAddress;

    /**
     * A value of 0 also means "not yet set": the loaders' min/max updates replace a 0 with the
     * next reading, which is why resetStats must zero these before each load.
     */
    private int highestRate; // 最高心率
    private int lowestRate; // 最低心率
    private int averageRate; // 平均心率

    /**
     * Each holds the number, one space and the unit string built by formatSummaryText;
     * buildHighlightedText relies on that space.
     */
    private String highestText;
    private String lowestText;
    private String averageText;
    /**
     * Minute-of-day and rate points for the day chart; only loadDayData rebuilds it, so in week or
     * month mode it keeps the last day's list.
     */
    private ArrayList<HeartRateChartDay> chartData;

    /**
     * The defaults leave deviceType 0 and heartRateZones null, so onSuccess2 has to run before a
     * refresh can show the right device's data. The presenter registers itself on the view last,
     * after every field has a value.
     */
    public HeartRateDetailsPresenter(HrReportView hrReportView)
    {
        this.year = 0;    // 当前统计时间段  年份
        this.week = 0;   //当前统计周
        this.month = 0;    //当前统计时间段  月份
        this.entryCount = 12;   // 当前统计时间段  显示柱状条数目
        context = AppContextHolder.getContext();
        // The user id is read once, with "110" as the fallback when no USER_ID preference exists;
        // a later change of user isn't seen by this instance.
        this.userId = SharedPrefs.getString(AppContextHolder.getContext(), "USER_ID", "110");
        this.selectedDate = "";    //当前查询的日期 日期格式： 格式：2018-01-10
        this.baseDate = "";   //默认日期(切换到日，可以显示月份；周切换到月、日，可以显示周、月份)
        this.periodType = 0;    //当前统计时间段  类型 （0：日 1:周 2：月）
        this.deviceType = 0;    //手环类型
        this.macAddress = "";    //mac地址
        this.highestRate = 0;  // 当前统计时间段 最高值
        this.lowestRate = 0;   // 当前统计时间段 最低值
        this.averageRate = 0;   // 当前统计时间段  平均值
        this.highestText = "";    //最高值显示文字
        this.lowestText = "";    //最低值显示文字
        this.averageText = "";    //平均值显示文字
        this.view = hrReportView;
        this.view.setPresenter(this);
    }

    /**
     * Must run after formatSummaryText; before that the three texts are empty strings, and
     * buildHighlightedText returns them unstyled because they contain no space.
     */
    private void bindSummary()
    {
        this.view.showAverageRate(buildHighlightedText(averageText));
        this.view.showHighestRate(buildHighlightedText(highestText));
        this.view.showLowestRate(buildHighlightedText(lowestText));
    }

    /**
     * Used for device type 3 in week and month mode. It asks UETBleService for the day summary of
     * entryCount consecutive dates. It starts at selectedDate, advances with
     * SportUtils.lunarToSolar, and tracks the daily highest and lowest and the sum of averages.
     */
    private void loadYearRates()
    {
        List arrayList = new ArrayList();
        List arrayList2 = new ArrayList();
        String myDate = selectedDate;
        int totalHeartRate = 0;
        int oneDayHeartRate;
        for (int i = 0; i < entryCount; i++) {
            // One service query per bucket, so a month of 31 days makes 31 calls.
            RateOneDayInfo rateOneDay = UETBleService.getInstance().queryRateSummary(myDate);
            if (rateOneDay != null) {
                oneDayHeartRate = rateOneDay.getHighestRate();
                arrayList.add(oneDayHeartRate);
                oneDayHeartRate = rateOneDay.getLowestRate();
                arrayList2.add(oneDayHeartRate);
                totalHeartRate += rateOneDay.getVerageRate();
                // Only days with a summary write their slot; refreshData sized averageRates to
                // entryCount, so i stays inside it, and days without a summary keep 0.
                averageRates[i] = rateOneDay.getVerageRate();
            }
            myDate = SportUtils.lunarToSolar(myDate);
        }
        try
        {
            // When no day had a summary, Collections.max throws NoSuchElementException on the
            // empty list; the catch then leaves highest, lowest and average at the 0 set by
            // resetStats.
            int max = (Integer)Collections.max(arrayList);
            int min = (Integer)Collections.min(arrayList2);
            highestRate = max;   //最高心率 更新
            lowestRate = min;  //最低心率 更新
            // Divides by the number of days that had info. Two days of 70 and 80 in a week give
            // 150 / 2 = 75.
            averageRate = totalHeartRate / arrayList.size();   //平均心率 更新
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the catch, so the summary texts are built even when no day returned data.
        formatSummaryText();  //更新底部文本显示

    }

    /**
     * Fills the five title labels for one day from selectedDate: for 2018-01-10 the year label
     * gets "2018", the month label the first entry of R.array.my_birthday_month (parsed month
     * minus 1) and the day label "10". The weekday label uses DateUtils.getDayOfWeek's result
     * minus 1 as the index into R.array.main_date_week_arr.
     */
    private void bindDayTitle()
    {
        try {
            // 格式：2018-01-10
            String[] oneOfWeek = selectedDate.split("-");
            String value = oneOfWeek[0];
            int monthIndex = Integer.valueOf(oneOfWeek[1].trim());   //几月
            String month = AppContextHolder.getResources().getStringArray(R.array.my_birthday_month)[monthIndex - 1];   //算月
            String valueDay = oneOfWeek[2];     //几号

            Date date = DateUtils.parseDate(selectedDate);

            //获取星期几
            int dayOfWeek = DateUtils.getDayOfWeek(date);

            String week = AppContextHolder.getResources().getStringArray(R.array.main_date_week_arr)[dayOfWeek - 1];
            view.showYear(value);  //显示第一个文字 ：2018,如：      2018
            view.showMonth(month);  //显示第二个文字 ：小写“月”，如： 一月
            view.showDay(valueDay);  //显示第三个文字 ：数字，如：    18
            // Today shows the "today" string with the weekday as sublabel; any other day shows the
            // weekday first and clears the sublabel, so a stale "today" never lingers.
            if (selectedDate.equals(DateUtils.formatNow("yyyy-MM-dd"))) {//判断选择日期是否为当天，如果是：显示第四个文字：“今天”；第五个文字：星期；
                view.showDateLabel(AppContextHolder.getString(R.string.main_tab_today));  //显示第四个文字 ：今天，如：今天
                view.showDateSubLabel(week);     //显示第五个文字 ：星期，如：星期五
            }else {//不是今天，如果是：显示第四个文字：“星期”；第五个文字：空；
                view.showDateLabel(week);  //显示第四个文字 ：星期，如：星期五
                view.showDateSubLabel("");     //显示第五个文字 ：空
            }

        } catch (Exception ex) {
            // Any parse or index failure is printed and logged, then swallowed, leaving the labels
            // as they were.
            ex.printStackTrace();
            AppLog.logMessage("日期显示  e  " + ex.toString());
        }
    }

    /**
     * Unlike bindDayTitle this has no try block, so a selectedDate without a numeric second
     * dash-separated part throws out of the caller. The local named week holds the year part.
     */
    private void bindMonthTitle()    //显示月 UI文字
    {
        String[] oneOfWeek = selectedDate.split("-");
        String week = oneOfWeek[0];
        int monthIndex = Integer.valueOf(oneOfWeek[1].trim());
        String month = AppContextHolder.getResources().getStringArray(R.array.my_birthday_month)[monthIndex - 1];
        view.showYear(week);
        view.showMonth(month);
        // The day slot is cleared because the month view has no single day.
        view.showDay("");
        view.showDateLabel(AppContextHolder.getString(R.string.data_details_month));
        view.showDateSubLabel("");
    }

    /**
     * Shows the range as the start day and the day part of DateUtils.weekEndOf(selectedDate); only
     * day numbers are joined, so if the end falls in a later month the label pairs the start
     * month's name with the other month's day number.
     */
    private void bindWeekTitle()    //显示周 UI文字 如：6 - 12
    {
        String[] oneOfWeek = selectedDate.split("-");
        String value = oneOfWeek[0];
        int monthIndex = Integer.valueOf(oneOfWeek[1].trim());
        String month = AppContextHolder.getResources().getStringArray(R.array.my_birthday_month)[monthIndex - 1];
        String weekStart = oneOfWeek[2];
        String weekEnd = DateUtils.weekEndOf(selectedDate).split("-")[2];
        view.showYear(value);
        view.showMonth(month);
        view.showDay(weekStart + "-" + weekEnd);   //如：6-12
        view.showDateLabel(AppContextHolder.getString(R.string.data_details_week));
        view.showDateSubLabel("");
    }

    /**
     * Pads a single-digit month or day with a leading zero, e.g. "2018-1-5" becomes "2018-01-05";
     * two-digit parts pass through, and input with fewer than three dash-separated parts throws
     * ArrayIndexOutOfBoundsException.
     */
    private String normalizeDate(String dateStr)     //转换日期格式  格式化  如：2018-1-05     ————》 2018-01-05
    {
        String[] dateParts = dateStr.split("-");
        String year = dateParts[0];
        String month = dateParts[1];
        String day = dateParts[2];
        if (month.length() == 1) {
            month = "0" + month;
        }
        if (day.length() == 1) {
            day = "0" + day;
        }
        return year + "-" + month + "-" + day;    //小于两位补零
    }

    /**
     * Colors the whole text with progress_hr_color and enlarges the part before the first space to
     * 22 dp; for "72 " followed by the unit, index is 2, so only "72" is enlarged. Text with no
     * space, such as the empty string, comes back with no spans.
     */
    private SpannableString buildHighlightedText(String text)
    {
        int index = text.indexOf(" ");

        SpannableString sp = new SpannableString(text);
        if (index == -1)
        {
            return sp;
        }
        sp.setSpan(new ForegroundColorSpan(AppContextHolder.getColor(R.color.progress_hr_color)), 0,
                text.length(), 33);
        sp.setSpan(new AbsoluteSizeSpan(22, true), 0, index,
                33);
        return sp;
    }

    /**
     * Rebuilds the report for the current period. resetStats runs first so the min/max updates
     * start from 0, then entryCount and a fresh averageRates are sized before the loader writes
     * into them, and the chart is pushed before the summary labels.
     */
    private void refreshData()    //刷新
    {
        this.resetStats();
        switch (this.periodType) {
            case 0: {    //日

                // 1440 is 24 × 60, matching the minute-of-day x values built in loadDayData.
                entryCount = 1440;
                averageRates = new float[1440];
                loadDayData();
                view.showDayChart(entryCount, chartData, heartRateZones);
                break;
            }
            case 1: {    //周

                entryCount = 7;
                averageRates = new float[7];
                loadWeekData();
                view.showWeekChart(entryCount, averageRates, heartRateZones);
                break;
            }
            case 2: {    //月
                // The bucket count is the number of days DateUtils.getDaysInMonth gives for
                // selectedDate's year and month, so loadMonthData fills exactly one slot per day
                // of that month.
                this.entryCount = DateUtils.getDaysInMonth(Integer.valueOf(selectedDate.split("-")[0]), Integer.valueOf(selectedDate.split("-")[1]));
                averageRates = new float[this.entryCount];
                loadMonthData();
                this.view.showMonthChart(this.entryCount, averageRates, this.heartRateZones);
                break;
            }
        }
        // Also runs for an unknown periodType; since no loader then called formatSummaryText, the
        // labels get the empty strings from resetStats.
        bindSummary();  //显示底部文字（最高，最低，平均值）
    }

    //获取 一天时间段内的心率值 及 该天最高、最低、平均心率值
    private void loadDayData() {
        // Fills chartData and the day summary. Type 3 reads the summary and the per-reading list
        // from UETBleService. Every other type queries one greenDAO table for the user id, MAC and
        // selectedDate, sorted ascending by its id or time column.
        List list = null;
        int i = 0;

        int totalDayHR = 0;     //全天心率和
        int bmp = 0;
        int preTime = 0;
        int time = 0;   //测量的时间

        if (deviceType == 3) {  //UET手环
            RateOneDayInfo rateOneday = UETBleService.getInstance().queryRateSummary(this.selectedDate);   //查询 某一天DayInfo数据
            // If the service has no summary for the day, the three values stay at 0 from
            // resetStats.
            if (rateOneday != null) {
                this.highestRate = rateOneday.getHighestRate();
                this.lowestRate = rateOneday.getLowestRate();
                this.averageRate = rateOneday.getVerageRate();
            }
            // For type 3 the texts are built before the detail list is read, and the detail points
            // are charted in the service's order without the time check used below.
            formatSummaryText();
            List rateList = UETBleService.getInstance().queryRateDetails(this.selectedDate);
            chartData = new ArrayList();
            for (i = 0; i < rateList.size(); i++) {
                RateOneDayInfo rate = (RateOneDayInfo) rateList.get(i);
                time = rate.getTime();
                bmp = rate.getRate();
                chartData.add(new HeartRateChartDay(time, bmp));
            }
        }
        else
        {
            QueryBuilder queryBuilder;
            if (deviceType == 1) {
                queryBuilder = DaoManager.getInstance(context).getBleHeartRateDao().queryBuilder();
                //mid为用户ID
                queryBuilder.where(BLEHeartRateDao.Properties.Mid.eq(userId), new WhereCondition[0]); //第2个参数为空数组
                queryBuilder.where(BLEHeartRateDao.Properties.BleMac.eq(macAddress), new WhereCondition[0]);
                queryBuilder.where(BLEHeartRateDao.Properties.Date.eq(selectedDate), new WhereCondition[0]);
                // Only type 1 also requires History = TRUE; the other tables are filtered by user,
                // MAC and date alone.
                queryBuilder.where(BLEHeartRateDao.Properties.History.eq(Boolean.TRUE), new WhereCondition[0]);
                queryBuilder.orderAsc(new Property[]{BLEHeartRateDao.Properties.Id});
            }
            else if (deviceType == 2) {
                queryBuilder = DaoManager.getInstance(context).getAlphaHeartRateDao().queryBuilder();
                queryBuilder.where(AlphaHeartRateDao.Properties.Mid.eq(userId), new WhereCondition[0]);
                queryBuilder.where(AlphaHeartRateDao.Properties.BleMac.eq(macAddress), new WhereCondition[0]);
                queryBuilder.where(AlphaHeartRateDao.Properties.Date.eq(selectedDate), new WhereCondition[0]);
                queryBuilder.orderAsc(new Property[]{AlphaHeartRateDao.Properties.DateTime});
            }
            else if (deviceType == 4) {
                queryBuilder = DaoManager.getInstance(context).getWdbHeartRateDao().queryBuilder();
                queryBuilder.where(WdbHeartRateDao.Properties.Mid.eq(userId), new WhereCondition[0]);
                queryBuilder.where(WdbHeartRateDao.Properties.BleMac.eq(macAddress), new WhereCondition[0]);
                queryBuilder.where(WdbHeartRateDao.Properties.Date.eq(selectedDate), new WhereCondition[0]);
                queryBuilder.orderAsc(new Property[]{WdbHeartRateDao.Properties.DateTime});
            }
            else if (deviceType == 5) {
                queryBuilder = DaoManager.getInstance(context).getHr2503Dao().queryBuilder();
                queryBuilder.where(HR2503Dao.Properties.Mid.eq(userId), new WhereCondition[0]);
                queryBuilder.where(HR2503Dao.Properties.BleMac.eq(macAddress), new WhereCondition[0]);
                queryBuilder.where(HR2503Dao.Properties.Date.eq(selectedDate), new WhereCondition[0]);
                queryBuilder.orderAsc(new Property[]{HR2503Dao.Properties.DateTime});
            }
            else if (deviceType == 6) {
                queryBuilder = DaoManager.getInstance(context).getZhEcgHeartRateDao().queryBuilder();
                queryBuilder.where(ZhEcgHeartRateDao.Properties.Mid.eq(userId), new WhereCondition[0]);
                queryBuilder.where(ZhEcgHeartRateDao.Properties.BleMac.eq(macAddress), new WhereCondition[0]);
                queryBuilder.where(ZhEcgHeartRateDao.Properties.Date.eq(selectedDate), new WhereCondition[0]);
                // Type 6 and the default table are ordered by their DateHour column, type 1 by Id
                // and the others by DateTime; the time check further down depends on this
                // ascending order.
                queryBuilder.orderAsc(new Property[]{ZhEcgHeartRateDao.Properties.DateHour});
            }
            else if (deviceType == 7) {
                queryBuilder = DaoManager.getInstance(context).getCrrepaHeartRateDao().queryBuilder();
                queryBuilder.where(CRREPAHeartRateDao.Properties.Mid.eq(userId), new WhereCondition[0]);
                queryBuilder.where(CRREPAHeartRateDao.Properties.BleMac.eq(macAddress), new WhereCondition[0]);
                queryBuilder.where(CRREPAHeartRateDao.Properties.Date.eq(selectedDate), new WhereCondition[0]);
                queryBuilder.orderAsc(new Property[]{CRREPAHeartRateDao.Properties.DateTime});
            } else if (deviceType == 8) {
                queryBuilder = DaoManager.getInstance(context).getFitCloudHrDao().queryBuilder();
                queryBuilder.where(FitCloudHRDao.Properties.Mid.eq(userId), new WhereCondition[0]);
                queryBuilder.where(FitCloudHRDao.Properties.BleMac.eq(macAddress), new WhereCondition[0]);
                queryBuilder.where(FitCloudHRDao.Properties.Date.eq(selectedDate), new WhereCondition[0]);
                queryBuilder.orderAsc(new Property[]{FitCloudHRDao.Properties.DateTime});
            } else {
                queryBuilder = DaoManager.getInstance(context).getHeartrateCDao().queryBuilder();
                queryBuilder.where(HeartrateCDao.Properties.Mid.eq(userId), new WhereCondition[0]);
                queryBuilder.where(HeartrateCDao.Properties.BleMac.eq(macAddress), new WhereCondition[0]);
                queryBuilder.where(HeartrateCDao.Properties.Date.eq(selectedDate), new WhereCondition[0]);
                queryBuilder.orderAsc(new Property[]{HeartrateCDao.Properties.DateHour});
            }
            list = queryBuilder.build().list();
            chartData = new ArrayList();
            // An empty result still builds the "0 unit" texts so the summary shows zeros, and
            // leaves chartData empty for the chart.
            if (list == null || list.size() == 0) {
                formatSummaryText();
                return;
            }
            int size = list.size();
            for (int index = 0; index < size; index++) {
                StringBuilder stringBuilder;
                Integer heartRate;
                if (deviceType == 1) {
                    SportDeviceMeta sportDeviceMeta = (SportDeviceMeta) list.get(index);
                    try {
                        // The time is taken from the part after the space: "2018-01-10 08:35:00"
                        // gives hour 8 and minute 35, so time = 8 × 60 + 35 = 515. A string
                        // without a space or colon throws ArrayIndexOutOfBoundsException, which
                        // the catch turns into a skipped row; a non-numeric part throws
                        // NumberFormatException, which is not caught here.
                        String[] timeStr = sportDeviceMeta.getDateTime().split(" ")[1].split(":");
                        time = (Integer.valueOf(timeStr[0]).intValue() * 60) + Integer.valueOf(timeStr[1]).intValue();    //计算该条数据的 时间 转化成分钟
                        heartRate = sportDeviceMeta.getCalories();   //该条数据的 心率值 (the entity keeps the HEART_RATE column as calories)
                        bmp = heartRate.intValue();
                    } catch (IndexOutOfBoundsException ex) {
                        continue;
                    }
                } else if (deviceType == 2) {
                    SleepRecord sleepRecord = (SleepRecord) list.get(index);
                    try {
                        String[] timeStr = sleepRecord.getDateTime().split(" ")[1].split(":");
                        time = (Integer.valueOf(timeStr[0]).intValue() * 60) + Integer.valueOf(timeStr[1]).intValue();
                        heartRate = sleepRecord.getHeartRate();
                        bmp = heartRate.intValue();
                    } catch (IndexOutOfBoundsException ex) {
                        continue;
                    }
                } else if (deviceType == 4) {
                    WdbHeartRate wdbHeartRate = (WdbHeartRate) list.get(index);
                    try {
                        String[] timeStr = wdbHeartRate.getDateTime().split(" ")[1].split(":");
                        time = (Integer.valueOf(timeStr[0]).intValue() * 60) + Integer.valueOf(timeStr[1]).intValue();
                        heartRate = wdbHeartRate.getHeartRate();
                        bmp = heartRate.intValue();
                    } catch (IndexOutOfBoundsException ex) {
                        continue;
                    }
                } else if (deviceType == 5) {
                   HR2503Entity hr2503Entity = (HR2503Entity) list.get(index);
                    try {
                        String[] timeStr = hr2503Entity.getDateTime().split(" ")[1].split(":");
                        time = (Integer.valueOf(timeStr[0]).intValue() * 60) + Integer.valueOf(timeStr[1]).intValue();
                        heartRate = hr2503Entity.getHeartRate();
                        bmp = heartRate.intValue();
                    } catch (IndexOutOfBoundsException ex) {
                        stringBuilder = new StringBuilder();
                        Log.d("HRDetailsPresenter", stringBuilder.append("getHRDayData:   e  ").append(ex.getMessage().toString()).toString());
                        continue;
                    }
                } else if (deviceType == 6) {
                    ZhEcgHeartRate zhEcgHeartRate = (ZhEcgHeartRate) list.get(index);
                    try {
                        // For type 6 the x value comes from DateHour, scaled by 60 when
                        // SportUtils.getProductCode() is 1008 and by 5 when it is 1009, so
                        // DateHour 12 gives 720 or 60. Any other product code records the point at
                        // time 0 with rate 0.
                        if (SportUtils.getProductCode() == 1008) {
                            time = (zhEcgHeartRate.getDateHour().intValue() * 60) + 0;
                            heartRate = zhEcgHeartRate.getHeartRate();
                            bmp = heartRate.intValue();
                        } else if (SportUtils.getProductCode() == 1009) {
                            time = (zhEcgHeartRate.getDateHour().intValue() * 5) + 0;
                            heartRate = zhEcgHeartRate.getHeartRate();
                            bmp = heartRate.intValue();
                        } else {
                            bmp = 0;
                            time = 0;
                        }
                    } catch (IndexOutOfBoundsException ex) {
                        stringBuilder = new StringBuilder();
                        Log.d("HRDetailsPresenter", stringBuilder.append("getHRDayData:   e  ").append(ex.getMessage().toString()).toString());
                        continue;
                    }
                } else if (deviceType == 7) {
                    BleSportSummary bleSportSummary = (BleSportSummary) list.get(index);
                    try {
                        String[] timeStr = bleSportSummary.getDateTime().split(" ")[1].split(":");
                        time = (Integer.valueOf(timeStr[0]).intValue() * 60) + Integer.valueOf(timeStr[1]).intValue();
                        heartRate = bleSportSummary.getHeartRate();
                        bmp = heartRate.intValue();
                    } catch (IndexOutOfBoundsException ex) {
                        continue;
                    }
                } else if (deviceType == 8) {
                    FitCloudHREntity fitCloudHREntity = (FitCloudHREntity) list.get(index);
                    try {
                        String[] timeStr = fitCloudHREntity.getDateTime().split(" ")[1].split(":");
                        time = (Integer.valueOf(timeStr[0]).intValue() * 60) + Integer.valueOf(timeStr[1]).intValue();
                        heartRate = fitCloudHREntity.getHeartRate();
                        bmp = heartRate.intValue();
                    } catch (IndexOutOfBoundsException ex) {
                        continue;
                    }
                } else {
                    HeartRateRecord2 heartRateRecord = (HeartRateRecord2) list.get(index);    //从数据库里读取每条数据
                    try {
                        String[] timeStr = heartRateRecord.getDateTime().split(" ")[1].split(":");    //只求取时间(小时：分钟：秒)，求取小时和分钟，转换为分钟。
                        time = (Integer.valueOf(timeStr[0]).intValue() * 60) + Integer.valueOf(timeStr[1]).intValue();    //计算该条数据的 时间 转化成分钟
                        heartRate = heartRateRecord.getHeartRate();   //该条数据的 心率值
                        bmp = heartRate.intValue();
                    } catch (IndexOutOfBoundsException ex) {
                        continue;
                    }
                }
                // Rows earlier than the last accepted time are dropped, keeping the chart's x
                // values non-decreasing; equal times are kept, so two readings in one minute both
                // appear.
                if (time >= preTime) {
                    AppLog.logMessage("getHRDayData:  查询数据 构建图标 \n time  " + time + "bmp   " + bmp);

                    chartData.add(new HeartRateChartDay(time, bmp));     //添加到该图标列表

                    // Zero rates are charted and counted in size below but add nothing to the
                    // total. The min/max updates that follow treat 0 as unset: readings 0, 60, 80
                    // give highest 80 and lowest 60, while a 0 after other readings sets lowest to
                    // 0, so the next reading replaces it.
                    if (bmp > 0) {
                        totalDayHR += bmp;   //全部心率值和
                    }
                    //最高心率赋值（最高心率是否为0，当前心率是否大于等于最高心率）
                    this.highestRate = (this.highestRate == 0 || bmp >= this.highestRate) ? bmp : this.highestRate;
                    //最低心率赋值（最低心率是否为0，当前心率是否小于等于最低心率）
                    this.lowestRate = (this.lowestRate == 0 || bmp <= this.lowestRate) ? bmp : this.lowestRate;

                    // Only accepted rows move preTime, so a dropped row does not raise the bar for
                    // the rows after it.
                    preTime = time;
                }
            }
            // size counts every queried row, including dropped and zero-rate ones. If that pulls
            // the average below the lowest reading, the midpoint replaces it: rates 60 and 80 plus
            // one dropped row give 140 / 3 = 46, under 60, so the average becomes (80 + 60) / 2 =
            // 70.
            averageRate = totalDayHR / size;   //平均心率
            if (averageRate < this.lowestRate) {    //假如平均心率小于最低心率
                averageRate = (this.highestRate + this.lowestRate) / 2;      //（最高+最低） 除2
            }
            AppLog.logMessage("显示日平均心率  totalDayHR  " + totalDayHR);
            AppLog.logMessage("显示日平均心率  list.size()  " + list.size());
            AppLog.logMessage("显示日平均心率  avg  " + averageRate);

            formatSummaryText();

        }
    }

    //获取 一月时间段内的心率值 及 该月最高、最低、平均心率值
    private void loadMonthData() {
        // Type 3 hands over to loadYearRates. Other types take every row for the user, MAC, month
        // and year and bucket each by its DateDay into averageRates[DateDay - 1]. The month and
        // year fields must already match selectedDate, which setPeriodType, nextPeriod and
        // previousPeriod ensure.
        int value;
        int monthHRResultSum = 0;

        Integer heartRate;
        List allDatas;
        QueryBuilder queryBuilder;
        if (this.deviceType == 3) {
            loadYearRates();
            return;
        } else if (this.deviceType == 1) {
            queryBuilder = DaoManager.getInstance(this.context).getBleHeartRateDao().queryBuilder();
            queryBuilder.where(BLEHeartRateDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
            queryBuilder.where(BLEHeartRateDao.Properties.BleMac.eq(this.macAddress), new WhereCondition[0]);
            queryBuilder.where(BLEHeartRateDao.Properties.DateMonth.eq(Integer.valueOf(this.month)), new WhereCondition[0]);
            queryBuilder.where(BLEHeartRateDao.Properties.DateYear.eq(Integer.valueOf(this.year)), new WhereCondition[0]);
            queryBuilder.where(BLEHeartRateDao.Properties.History.eq(Boolean.TRUE), new WhereCondition[0]);
            allDatas = queryBuilder.build().list();
        } else if (this.deviceType == 2) {
            queryBuilder = DaoManager.getInstance(this.context).getAlphaHeartRateDao().queryBuilder();
            queryBuilder.where(AlphaHeartRateDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
            queryBuilder.where(AlphaHeartRateDao.Properties.BleMac.eq(this.macAddress), new WhereCondition[0]);
            queryBuilder.where(AlphaHeartRateDao.Properties.DateMonth.eq(Integer.valueOf(this.month)), new WhereCondition[0]);
            queryBuilder.where(AlphaHeartRateDao.Properties.DateYear.eq(Integer.valueOf(this.year)), new WhereCondition[0]);
            allDatas = queryBuilder.build().list();
        } else if (this.deviceType == 4) {
            queryBuilder = DaoManager.getInstance(this.context).getWdbHeartRateDao().queryBuilder();
            queryBuilder.where(WdbHeartRateDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
            queryBuilder.where(WdbHeartRateDao.Properties.BleMac.eq(this.macAddress), new WhereCondition[0]);
            queryBuilder.where(WdbHeartRateDao.Properties.DateMonth.eq(Integer.valueOf(this.month)), new WhereCondition[0]);
            queryBuilder.where(WdbHeartRateDao.Properties.DateYear.eq(Integer.valueOf(this.year)), new WhereCondition[0]);
            allDatas = queryBuilder.build().list();
        } else if (this.deviceType == 5) {
            queryBuilder = DaoManager.getInstance(this.context).getHr2503Dao().queryBuilder();
            queryBuilder.where(HR2503Dao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
            queryBuilder.where(HR2503Dao.Properties.BleMac.eq(this.macAddress), new WhereCondition[0]);
            queryBuilder.where(HR2503Dao.Properties.DateMonth.eq(Integer.valueOf(this.month)), new WhereCondition[0]);
            queryBuilder.where(HR2503Dao.Properties.DateYear.eq(Integer.valueOf(this.year)), new WhereCondition[0]);
            allDatas = queryBuilder.build().list();
        } else if (this.deviceType == 6) {
            queryBuilder = DaoManager.getInstance(this.context).getZhEcgHeartRateDao().queryBuilder();
            queryBuilder.where(ZhEcgHeartRateDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
            queryBuilder.where(ZhEcgHeartRateDao.Properties.BleMac.eq(this.macAddress), new WhereCondition[0]);
            queryBuilder.where(ZhEcgHeartRateDao.Properties.DateMonth.eq(Integer.valueOf(this.month)), new WhereCondition[0]);
            queryBuilder.where(ZhEcgHeartRateDao.Properties.DateYear.eq(Integer.valueOf(this.year)), new WhereCondition[0]);
            allDatas = queryBuilder.build().list();
        } else if (this.deviceType == 7) {
            queryBuilder = DaoManager.getInstance(this.context).getCrrepaHeartRateDao().queryBuilder();
            queryBuilder.where(CRREPAHeartRateDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
            queryBuilder.where(CRREPAHeartRateDao.Properties.BleMac.eq(this.macAddress), new WhereCondition[0]);
            queryBuilder.where(CRREPAHeartRateDao.Properties.DateMonth.eq(Integer.valueOf(this.month)), new WhereCondition[0]);
            queryBuilder.where(CRREPAHeartRateDao.Properties.DateYear.eq(Integer.valueOf(this.year)), new WhereCondition[0]);
            allDatas = queryBuilder.build().list();
        } else if (this.deviceType == 8) {
            queryBuilder = DaoManager.getInstance(this.context).getFitCloudHrDao().queryBuilder();
            queryBuilder.where(FitCloudHRDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
            queryBuilder.where(FitCloudHRDao.Properties.BleMac.eq(this.macAddress), new WhereCondition[0]);
            queryBuilder.where(FitCloudHRDao.Properties.DateMonth.eq(Integer.valueOf(this.month)), new WhereCondition[0]);
            queryBuilder.where(FitCloudHRDao.Properties.DateYear.eq(Integer.valueOf(this.year)), new WhereCondition[0]);
            allDatas = queryBuilder.build().list();
        } else {
            queryBuilder = DaoManager.getInstance(this.context).getHeartrateCDao().queryBuilder();
            queryBuilder.where(HeartrateCDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
            queryBuilder.where(HeartrateCDao.Properties.BleMac.eq(this.macAddress), new WhereCondition[0]);
            queryBuilder.where(HeartrateCDao.Properties.DateMonth.eq(Integer.valueOf(this.month)), new WhereCondition[0]);
            queryBuilder.where(HeartrateCDao.Properties.DateYear.eq(Integer.valueOf(this.year)), new WhereCondition[0]);
            allDatas = queryBuilder.build().list();
        }
        // Each day rescans the full list, so the work is days × rows; a row adds only to the pass
        // where its DateDay equals day + 1, and a DateDay outside 1 to entryCount is never summed.
        // An empty result leaves every slot and the average at 0.
        if (allDatas != null && allDatas.size() != 0) {
            for (int day = 0; day < this.entryCount; day++) {
                int dayHrResultSum = 0;
                int dayHrResultCount = 0;
                for (int index = 0; index < allDatas.size(); index++) {
                    int sportDay;
                    if (this.deviceType == 1) {
                        SportDeviceMeta sportDeviceMeta = (SportDeviceMeta) allDatas.get(index);
                        sportDay = sportDeviceMeta.getDateDay();
                        heartRate = sportDeviceMeta.getCalories();
                    } else if (this.deviceType == 2) {
                        SleepRecord sleepRecord = (SleepRecord) allDatas.get(index);
                        sportDay = sleepRecord.getDateDay();
                        heartRate = sleepRecord.getHeartRate();
                    } else if (this.deviceType == 4) {
                        WdbHeartRate wdbHeartRate = (WdbHeartRate) allDatas.get(index);
                        sportDay = wdbHeartRate.getDateDay();
                        heartRate = wdbHeartRate.getHeartRate();
                    } else if (this.deviceType == 5) {
                        HR2503Entity hr2503Entity = (HR2503Entity) allDatas.get(index);
                        sportDay = hr2503Entity.getDateDay();
                        heartRate = hr2503Entity.getHeartRate();
                    } else if (this.deviceType == 6) {
                        ZhEcgHeartRate zhEcgHeartRate = (ZhEcgHeartRate) allDatas.get(index);
                        sportDay = zhEcgHeartRate.getDateDay();
                        heartRate = zhEcgHeartRate.getHeartRate();
                    } else if (this.deviceType == 7) {
                        BleSportSummary bleSportSummary = (BleSportSummary) allDatas.get(index);
                        sportDay = bleSportSummary.getDateDay();
                        heartRate = bleSportSummary.getHeartRate();
                    } else if (this.deviceType == 8) {
                        FitCloudHREntity fitCloudHREntity = (FitCloudHREntity) allDatas.get(index);
                        sportDay = fitCloudHREntity.getDateDay();
                        heartRate = fitCloudHREntity.getHeartRate();
                    } else {
                        HeartRateRecord2 heartRateRecord = (HeartRateRecord2) allDatas.get(index);
                        sportDay = heartRateRecord.getDateDay();
                        heartRate = heartRateRecord.getHeartRate();
                    }
                    if (sportDay == day + 1) {
                        dayHrResultSum += heartRate;
                        dayHrResultCount++;
                    }
                    // These run for every row on every day pass, not only for rows matching the
                    // day, so they cover the whole month.
                    this.highestRate = (this.highestRate == 0 || heartRate >= this.highestRate) ? heartRate : this.highestRate;
                    this.lowestRate = (this.lowestRate == 0 || heartRate <= this.lowestRate) ? heartRate : this.lowestRate;
                }
                monthHRResultSum += dayHrResultSum;
                float[] rates = this.averageRates;
                if (dayHrResultCount == 0) {
                    value = 0;
                } else {
                    // Integer division: a day with rows of 70 and 81 stores 151 / 2 = 75.
                    value = dayHrResultSum / dayHrResultCount;
                }
                rates[day] = (float) value;
            }
            // Divides the summed in-range rates by every row returned, e.g. 30 rows totalling 2100
            // give 70.
            this.averageRate = monthHRResultSum / allDatas.size();
        }
        formatSummaryText();
    }

    //获取 一周时间段内的心率值 及 该周最高、最低、平均心率值
    private void loadWeekData() {
        // Type 3 hands over to loadYearRates. Otherwise it takes every row for the user, MAC, week
        // number and year, then walks entryCount dates from selectedDate. A row counts for a date
        // only when its date string equals that date exactly, so both must share the zero-padded
        // form.
        int hour;
        int weekHRResultSum = 0;
        Integer heartRate;

        List allDatas;
        QueryBuilder queryBuilder;
        if (this.deviceType == 3) {
            loadYearRates();
            return;
        } else if (this.deviceType == 1) {
            queryBuilder = DaoManager.getInstance(this.context).getBleHeartRateDao().queryBuilder();
            queryBuilder.where(BLEHeartRateDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
            queryBuilder.where(BLEHeartRateDao.Properties.BleMac.eq(this.macAddress), new WhereCondition[0]);
            queryBuilder.where(BLEHeartRateDao.Properties.DateWeek.eq(Integer.valueOf(this.week)), new WhereCondition[0]);
            queryBuilder.where(BLEHeartRateDao.Properties.DateYear.eq(Integer.valueOf(this.year)), new WhereCondition[0]);
            queryBuilder.where(BLEHeartRateDao.Properties.History.eq(Boolean.TRUE), new WhereCondition[0]);
            // Only type 1 sorts its rows; the order does not change the sums below.
            queryBuilder.orderDesc(BLEHeartRateDao.Properties.DateTime);
            allDatas = queryBuilder.build().list();
        } else if (this.deviceType == 2) {
            queryBuilder = DaoManager.getInstance(this.context).getAlphaHeartRateDao().queryBuilder();
            queryBuilder.where(AlphaHeartRateDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
            queryBuilder.where(AlphaHeartRateDao.Properties.BleMac.eq(this.macAddress), new WhereCondition[0]);
            queryBuilder.where(AlphaHeartRateDao.Properties.DateWeek.eq(Integer.valueOf(this.week)), new WhereCondition[0]);
            queryBuilder.where(AlphaHeartRateDao.Properties.DateYear.eq(Integer.valueOf(this.year)), new WhereCondition[0]);
            allDatas = queryBuilder.build().list();
        } else if (this.deviceType == 4) {
            queryBuilder = DaoManager.getInstance(this.context).getWdbHeartRateDao().queryBuilder();
            queryBuilder.where(WdbHeartRateDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
            queryBuilder.where(WdbHeartRateDao.Properties.BleMac.eq(this.macAddress), new WhereCondition[0]);
            queryBuilder.where(WdbHeartRateDao.Properties.DateWeek.eq(Integer.valueOf(this.week)), new WhereCondition[0]);
            queryBuilder.where(WdbHeartRateDao.Properties.DateYear.eq(Integer.valueOf(this.year)), new WhereCondition[0]);
            allDatas = queryBuilder.build().list();
        } else if (this.deviceType == 5) {
            queryBuilder = DaoManager.getInstance(this.context).getHr2503Dao().queryBuilder();
            queryBuilder.where(HR2503Dao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
            queryBuilder.where(HR2503Dao.Properties.BleMac.eq(this.macAddress), new WhereCondition[0]);
            queryBuilder.where(HR2503Dao.Properties.DateWeek.eq(Integer.valueOf(this.week)), new WhereCondition[0]);
            queryBuilder.where(HR2503Dao.Properties.DateYear.eq(Integer.valueOf(this.year)), new WhereCondition[0]);
            allDatas = queryBuilder.build().list();
        } else if (this.deviceType == 6) {
            queryBuilder = DaoManager.getInstance(this.context).getZhEcgHeartRateDao().queryBuilder();
            queryBuilder.where(ZhEcgHeartRateDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
            queryBuilder.where(ZhEcgHeartRateDao.Properties.BleMac.eq(this.macAddress), new WhereCondition[0]);
            queryBuilder.where(ZhEcgHeartRateDao.Properties.DateWeek.eq(Integer.valueOf(this.week)), new WhereCondition[0]);
            queryBuilder.where(ZhEcgHeartRateDao.Properties.DateYear.eq(Integer.valueOf(this.year)), new WhereCondition[0]);
            allDatas = queryBuilder.build().list();
        } else if (this.deviceType == 7) {
            queryBuilder = DaoManager.getInstance(this.context).getCrrepaHeartRateDao().queryBuilder();
            queryBuilder.where(CRREPAHeartRateDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
            queryBuilder.where(CRREPAHeartRateDao.Properties.BleMac.eq(this.macAddress), new WhereCondition[0]);
            queryBuilder.where(CRREPAHeartRateDao.Properties.DateWeek.eq(Integer.valueOf(this.week)), new WhereCondition[0]);
            queryBuilder.where(CRREPAHeartRateDao.Properties.DateYear.eq(Integer.valueOf(this.year)), new WhereCondition[0]);
            allDatas = queryBuilder.build().list();
        } else if (this.deviceType == 8) {
            queryBuilder = DaoManager.getInstance(this.context).getFitCloudHrDao().queryBuilder();
            queryBuilder.where(FitCloudHRDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
            queryBuilder.where(FitCloudHRDao.Properties.BleMac.eq(this.macAddress), new WhereCondition[0]);
            queryBuilder.where(FitCloudHRDao.Properties.DateWeek.eq(Integer.valueOf(this.week)), new WhereCondition[0]);
            queryBuilder.where(FitCloudHRDao.Properties.DateYear.eq(Integer.valueOf(this.year)), new WhereCondition[0]);
            allDatas = queryBuilder.build().list();
        } else {
            queryBuilder = DaoManager.getInstance(this.context).getHeartrateCDao().queryBuilder();
            queryBuilder.where(HeartrateCDao.Properties.Mid.eq(this.userId), new WhereCondition[0]);
            queryBuilder.where(HeartrateCDao.Properties.BleMac.eq(this.macAddress), new WhereCondition[0]);
            queryBuilder.where(HeartrateCDao.Properties.DateWeek.eq(Integer.valueOf(this.week)), new WhereCondition[0]);
            queryBuilder.where(HeartrateCDao.Properties.DateYear.eq(Integer.valueOf(this.year)), new WhereCondition[0]);
            allDatas = queryBuilder.build().list();
        }
        if (allDatas != null && allDatas.size() != 0) {
            // An empty result skips all bucketing, so the chart shows zeros and the average stays
            // 0.
            int dayOfWeek = 0;
            String date = this.selectedDate;
            while (dayOfWeek < this.entryCount) {
                int dayHRResultSum = 0;
                int dayHRResultCount = 0;
                for (int i = 0; i < allDatas.size(); i++) {
                    String dateStr;
                    if (this.deviceType == 1) {
                        SportDeviceMeta sportDeviceMeta = (SportDeviceMeta) allDatas.get(i);
                        dateStr = sportDeviceMeta.getDate();
                        heartRate = sportDeviceMeta.getCalories();
                    } else if (this.deviceType == 2) {
                        SleepRecord sleepRecord = (SleepRecord) allDatas.get(i);
                        dateStr = sleepRecord.getDate();
                        heartRate = sleepRecord.getHeartRate();
                    } else if (this.deviceType == 4) {
                        WdbHeartRate wdbHeartRate = (WdbHeartRate) allDatas.get(i);
                        dateStr = wdbHeartRate.getDate();
                        heartRate = wdbHeartRate.getHeartRate();
                    } else if (this.deviceType == 5) {
                        HR2503Entity hr2503Entity = (HR2503Entity) allDatas.get(i);
                        dateStr = hr2503Entity.getDate();
                        heartRate = hr2503Entity.getHeartRate();
                    } else if (this.deviceType == 6) {
                        ZhEcgHeartRate zhEcgHeartRate = (ZhEcgHeartRate) allDatas.get(i);
                        dateStr = zhEcgHeartRate.getDate();
                        heartRate = zhEcgHeartRate.getHeartRate();
                    } else if (this.deviceType == 7) {
                        BleSportSummary bleSportSummary = (BleSportSummary) allDatas.get(i);
                        dateStr = bleSportSummary.getDate();
                        heartRate = bleSportSummary.getHeartRate();
                    } else if (this.deviceType == 8) {
                        FitCloudHREntity fitCloudHREntity = (FitCloudHREntity) allDatas.get(i);
                        dateStr = fitCloudHREntity.getDate();
                        heartRate = fitCloudHREntity.getHeartRate();
                    } else {
                        HeartRateRecord2 heartRateRecord = (HeartRateRecord2) allDatas.get(i);
                        dateStr = heartRateRecord.getDate();
                        heartRate = heartRateRecord.getHeartRate();
                    }
                    if (date.equals(dateStr)) {
                        dayHRResultSum += heartRate;
                        dayHRResultCount++;
                    }
                    this.highestRate = (this.highestRate == 0 || heartRate >= this.highestRate) ? heartRate : this.highestRate;
                    this.lowestRate = (this.lowestRate == 0 || heartRate <= this.lowestRate) ? heartRate : this.lowestRate;
                }
                weekHRResultSum += dayHRResultSum;
                // The division happens in int before the cast, so rows of 70 and 81 store 75.0,
                // not 75.5.
                this.averageRates[dayOfWeek] = dayHRResultCount == 0 ? 0.0f : (float) (dayHRResultSum / dayHRResultCount);
                // The next date comes from SportUtils.lunarToSolar, the same call nextPeriod uses
                // to step one day.
                date = SportUtils.lunarToSolar(date);
                dayOfWeek++;
            }
            int weekAverageRate = 0;
            int weekDay = 0;
            float[] fArr = this.averageRates;
            // The week average is the mean of the non-zero daily averages, so days without
            // readings don't lower it: 70, 0 and 80 give 150 / 2 = 75. The compound += converts
            // each float to int when adding.
            for (float value : fArr) {
                if (value > 0.0f) {
                    weekDay++;
                    weekAverageRate += value;
                    AppLog.logMessage("显示周平均心率  v  " + value);
                }
            }
            // With no positive day weekDay is 0, so the zero total is checked first to avoid
            // dividing by it.
            if (weekAverageRate == 0) {
                hour = 0;
            } else {
                hour = weekAverageRate / weekDay;
            }
            this.averageRate = hour;

            // weekHRResultSum only appears in the log.
            AppLog.logMessage("显示周平均心率  totalWeekHR  " + weekHRResultSum);
            AppLog.logMessage("显示周平均心率  list.size()  " + allDatas.size());
            AppLog.logMessage("显示周平均心率  avg  " + this.averageRate);
        }
        formatSummaryText();
    }

    /**
     * Needs dataManager, which onSuccess2 sets just before. maxHeartRate is 220 minus the age
     * AgeUtils.getAge returns for the stored birthday. Each of the ten zones is maxHeartRate times
     * the quotient MathUtils.divide returns for (i + 1) and 10, cast to int. For age 30 the base
     * is 190, and a quotient of 0.5 at i = 4 gives 95.
     */
    private void calcHeartRateZones()
    {
        maxHeartRate = 220 - AgeUtils.getAge(
                DateUtils.parseDateOrNull(dataManager.getBirthday(), "yyyy-MM-dd"));
        this.heartRateZones = new int[10];
        for (int i = 0; i < this.heartRateZones.length; i++) {
            this.heartRateZones[i] = ((int)(this.maxHeartRate * MathUtils.divide(i + 1, 10.0D, 1)));
        }
    }

    /**
     * Called at the start of refreshData; zeroing the rates restores the 0 the min/max updates
     * treat as unset, and emptying the texts means a load that never calls formatSummaryText
     * leaves blank labels.
     */
    private void resetStats()    //重置最高、最低、平均
    {
        highestRate = 0;
        lowestRate = 0;
        averageRate = 0;
        highestText = "";
        lowestText = "";
        averageText = "";

    }

    /**
     * Each text is the number, one space and the heart_rate_unit string, e.g. 72 becomes "72 "
     * plus the unit; that single space is where buildHighlightedText splits the enlarged number
     * from the unit.
     */
    private void formatSummaryText()    //生成最高、最低、平均显示文字
    {
        averageText = (averageRate + " " + AppContextHolder.getString(R.string.heart_rate_unit));
        highestText = (highestRate + " " + AppContextHolder.getString(R.string.heart_rate_unit));
        lowestText = (lowestRate + " " + AppContextHolder.getString(R.string.heart_rate_unit));
    }

    /**
     * An empty or null date falls back to today; any other value is padded by normalizeDate.
     * baseDate moves with it, so the next setPeriodType derives its week or month from this day.
     * Nothing is reloaded here.
     */
    @Override
    public void setDate(String selectedDate)
    {
        this.selectedDate = (
                ObjectUtil.isEmpty(selectedDate) ? DateUtils.formatNow("yyyy-MM-dd") : normalizeDate(selectedDate));

        this.baseDate = this.selectedDate;
    }

    /**
     * Advances one period unless that would pass today; then a toast appears and the method
     * returns before refreshData. Only the day step moves baseDate, while the week and month steps
     * change selectedDate and their week or month and year fields.
     */
    @Override
    public void nextPeriod()
    {
        // 往后推算下一个    日、周、月
        switch (this.periodType) {
            case 0:  //日,  2018-01-06   01月06日
                // 往后推算，显示一天
                if (this.selectedDate.equals(DateUtils.formatNow("yyyy-MM-dd"))) {
                    Toast.makeText(AppContextHolder.getContext(), R.string.date_switch_day_prompt,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                else
                {
                    this.baseDate = SportUtils.lunarToSolar(this.selectedDate);
                    this.selectedDate = this.baseDate;
                    bindDayTitle();
                }
                break;
            case 1:  //周
                // 往后推算，显示一周 ，如:2018-01-06
                try {
                    // Compares the next week's start with today and stops when it lies after
                    // today, so the week containing today is still reachable.
                    Date tempNextTime = DateUtils.parseDate(DateUtils.nextWeekStart(selectedDate));    //往后推算一周
                    Date dateTime = DateUtils.parseDate(DateUtils.formatNow("yyyy-MM-dd"));    //当前日期
                    if(DateUtils.isAfter(tempNextTime, dateTime))   // 如果下一周超过当前日期，则不再往后
                    {
                        Toast.makeText(AppContextHolder.getContext(), R.string.date_switch_week_prompt,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedDate = DateUtils.nextWeekStart(selectedDate);
                    // The week number and year are recomputed from the new start because the week
                    // queries filter on them, not on selectedDate.
                    week = SportUtils.getWeekOfYear(selectedDate);
                    year = Integer.valueOf(selectedDate.split("-")[0].trim());
                    bindWeekTitle();
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
                break;
            case 2:    //月

                // 往后推算，显示一月，如:2018-01-06
                try {
                    // Both months are parsed with "yyyy-MM"; DateFormat.parse(String) ignores
                    // trailing text, so firstDayOfNextMonth's full date reduces to its month, and
                    // the step stops once that month is after the current one.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                    Date curTime = sdf.parse(DateUtils.formatNow("yyyy-MM")); //当前月份
                    Date nextTime = sdf.parse(DateUtils.firstDayOfNextMonth(selectedDate));  //下一个月份
                    if (nextTime.after(curTime)) {  // 如果所选下一个月份超过当前月份，则不再往后
                        Toast.makeText(AppContextHolder.getContext(), R.string.date_switch_month_prompt, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedDate = DateUtils.firstDayOfNextMonth(selectedDate);
                    // Month and year are refreshed from the new first day, because the month
                    // queries filter on these fields.
                    month = Integer.valueOf(selectedDate.split("-")[1].trim());
                    year = Integer.valueOf(selectedDate.split("-")[0].trim());
                    bindMonthTitle();
                } catch (ParseException e1) {
                    // A parse failure is only printed; the break still leads to refreshData with
                    // the unchanged date.
                    e1.printStackTrace();
                }
                break;
        }
        refreshData();
    }

    /**
     * Steps back one period with no lower bound and always refreshes. As in nextPeriod, only the
     * day step moves baseDate.
     */
    @Override
    public void previousPeriod()
    {
        // 往前推算上一个    日、周、月
        switch (this.periodType) {
            case 0:    //  日
                // 往前推算，显示上一天
                selectedDate = SportUtils.solarToLunar(selectedDate);
                baseDate = selectedDate;
                bindDayTitle();
                break;
            case 1:   //周
                // 往前推算，显示上一周，如:2018-01-06
                selectedDate = DateUtils.previousWeekStart(selectedDate);
                week = SportUtils.getWeekOfYear(selectedDate);
                year = Integer.valueOf(selectedDate.split("-")[0].trim());
                bindWeekTitle();
                break;
            case 2:  //月
                // 往前推算，显示上一月，如:2018-02-06
                selectedDate = DateUtils.firstDayOfPreviousMonth(selectedDate);
                month = Integer.valueOf(selectedDate.split("-")[1].trim());
                year = Integer.valueOf(selectedDate.split("-")[0].trim());
                bindMonthTitle();
                break;
        }
        refreshData();
    }

    /**
     * In week or month mode this is the period's first day, not baseDate.
     */
    @Override
    public String getDate()
    {
        return this.selectedDate;
    }

    /**
     * Switches between day (0), week (1) and month (2). Day mode restores baseDate, week mode
     * snaps to DateUtils.weekStartOf(baseDate) and month mode to
     * DateUtils.firstDayOfMonth(baseDate), each updating the fields the queries filter on and then
     * the title. Because it always starts from baseDate, any week or month stepping done before is
     * discarded.
     */
    public void setPeriodType(int selectedTypeIndex)
    {
        this.periodType = selectedTypeIndex;
        switch (selectedTypeIndex) {
            case 0:
                this.selectedDate = this.baseDate;
                view.showDayMode();    //切换到日显示
                bindDayTitle();
                break;
            case 1:
                this.selectedDate = DateUtils.weekStartOf(this.baseDate);
                this.week = SportUtils.getWeekOfYear(this.selectedDate);
                this.year = Integer.valueOf(this.selectedDate.split("-")[0].trim());
                view.showWeekMode();    //切换到周显示
                bindWeekTitle();
                break;
            case 2:
                this.selectedDate = DateUtils.firstDayOfMonth(this.baseDate);
                this.month = Integer.valueOf(this.selectedDate.split("-")[1].trim());
                this.year = Integer.valueOf(this.selectedDate.split("-")[0].trim());
                view.showMonthMode();    //切换到月显示
                bindMonthTitle();
                break;
            default:
                break;
        }
        // 0 and 8 are the Android View.VISIBLE and View.GONE values, so the day-only views show
        // only in day mode.
        this.view.setDayViewsVisibility(selectedTypeIndex == 0 ? 0 : 8);
        // An unknown index keeps the date and still refreshes, which draws no chart.
        this.refreshData();
    }

    /**
     * Finishes setup once user data is available: the zones need UserSettings, and deviceType and
     * macAddress pick the table and filter for every query. It refreshes in the current
     * periodType, which is 0 unless setPeriodType ran first, and sets the title after the data.
     */
    @Override
    public void onSuccess2()
    {
        dataManager = UserSettings.getInstance();
        calcHeartRateZones();

        deviceType = SharedPrefs.getInt(AppContextHolder.getContext(),
                "device_type");
        // Device types 0 and 5 read the band MAC; every other type reads the device MAC.
        macAddress = ((deviceType == 0) || (deviceType == 5) ?
                dataManager.getBandMac() :
                dataManager.getDeviceMac());  //手环mac地址
        int appUiVersion = UserSettings.getInstance().getUiVersion();
        refreshData();
        // UI version 1010 gets the week-style title, though periodType is not changed here.
        if (appUiVersion == 1010)
        {
            bindWeekTitle();
        }
        else
        {
            bindDayTitle();
        }

    }

    /**
     * Nothing is loaded on failure, so deviceType stays 0, macAddress empty and heartRateZones
     * null until onSuccess2 runs.
     */
    @Override
    public void onFailure2()
    {
    }
}

/*
 * Builds the report charts for one recorded sport session from a summary and its stored track
 * samples. The summary arrives through showDataLap; onSuccess2 then runs a fixed sequence. That
 * sequence derives heart-rate zone bounds from the user's birthday, formats summary strings, loads
 * the track rows that share the summary's delta index, and pushes texts, zone counts, four series
 * and padded axis ranges to the chart view. The order matters: deltaIndex is set in fillSummary
 * before loadSamples queries with it, and bindSummary runs after loadSamples so it sends the best
 * pace and the zone counts. Whether the mode is a pace mode decides the formatting and whether the
 * pace series is plotted as negative minutes or as speed.
 */
package app.sport.report2;

import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSession;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;
import app.ble.sport.SportTrack;
import app.data.DaoManager;
import app.data.UserSettings;
import app.util.AppUtil;
import app.util.AppUtils;
import app.util.BinaryUtils;
import app.util.DateUtils;
import app.util.MathUtils;
import app.util.PrefsHelper;

import com.dradanor.osportplus.function.sportmode.common.SportCommonChartView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonDataView;
import com.dradanor.silvercrest.R;

import data.greendao.dao.SportDeltaDao;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The constructor registers this object as the chart view's presenter, so the view can call
 * onSuccess2 and getDataCount.
 */
public class SportReportPresenter implements SportCommonDataView {

    /**
     * Assigned only by showDataLap; onSuccess2 and getDataCount dereference it, so showDataLap
     * must be called first.
     */
    private SportSummary sportData = null;
    /**
     * Copied from the summary in fillSummary and used as the query key in loadSamples.
     */
    private long deltaIndex = 0;
    private String title = "";
    private String unit = "";
    /**
     * Best-pace text; it is filled only when samples exist and otherwise stays empty.
     */
    private String paceText = "";
    private String summaryPace = "";
    private String altitude = "";
    private String maxAltitude = "";
    private String stepRate = "";
    private String maxStepRate = "";
    private String heartRate = "";
    private String maxHeartRate = "";

    /**
     * Ten heart-rate bounds in bpm, built in initZones from the maximum heart rate (220 minus
     * age).
     */
    private int[] zones;
    /**
     * Per-band sample counts for 50, 60, 70, 80 and 90 percent of maximum heart rate, reset before
     * every load.
     */
    private int zone50Count = 0, zone60Count = 0, zone70Count = 0,
            zone80Count = 0, zone90Count = 0;
    /**
     * In pace mode this is the smallest raw pace (capped at 5000); otherwise it is the largest raw
     * value, shown divided by 1000 as km/h.
     */
    private int bestPaceSeconds = 0;
    private int peakAltitude = 0;
    private int peakCadence = 0;
    private int peakHeartRate = 0;
    private int firstZone;
    private int lastZone;
    private int lowestAltitude = 0;
    /**
     * paceAxisMin is the most negative plotted pace, truncated to an int; speedAxisMin ends up
     * holding the largest truncated speed.
     */
    private int paceAxisMin = 0;
    private int speedAxisMin = 0;
    private List samples = null;
    /**
     * Parallel arrays of length sampleCount, allocated only when the query returns rows.
     */
    private float[] paces, altitudes, cadences, heartRates;
    private int sampleCount = 0;

    private SportCommonChartView view;

    private UserSettings dataManager;

    public SportReportPresenter(SportCommonChartView chartView) {
        view = chartView;
        chartView.setPresenter(this);
    }


    @Override
    public void showDataSummary(SportRecord sportSummary) {

    }

    @Override
    public void showDataRoute(SportRecord2 sportData2) {

    }

    @Override
    public void showDataLap(SportSummary sportSummary) {
        // The summary is kept here, and every later step reads its mode, index and averages.
        sportData = sportSummary;
    }

    @Override
    public void showDataSplit(BleGpsSport bleGpsSport) {

    }

    @Override
    public void showDataPace(BleSportSession bleSportSession) {

    }

    @Override
    public void onSuccess2() {
        // initZones reads the birthday through dataManager, so dataManager is assigned first.
        dataManager = UserSettings.getInstance();
        initZones();
        fillSummary();
        loadSamples();
        bindSummary();
        sendSeries();
        extendChartRange();
        // Outside pace mode, the view is told to clear its chart after all data has been sent.
        if (!AppUtil.isPaceMode(sportData.getMode())) {
            view.clearChart();
        }
    }

    @Override
    public void onFailure2() {

    }

    @Override
    public int getDataCount() {
        // Returns the summary's mode value.
        return sportData.getMode();
    }

    private void fillSummary() {
        final DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
        twoDecimalFormat.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());
        deltaIndex = sportData.getDeltaIndex();
        int pace = sportData.getAvgPace();
        if (AppUtil.isPaceMode(sportData.getMode())) {
            // 配速图
            title = AppUtils.getString(R.string.sport_pace);
            unit = AppUtils.getString(R.string.sport_report_pace_chart_unit);
            // Formats minutes and seconds: 325 gives 5'25", and 302 gives 5'02" because
            // single-digit seconds get a leading zero.
            int seconds = pace % 60;

            summaryPace = (pace / 60) + "'" +
                    (seconds < 10 ? "0" + seconds : "" + seconds) + "\"";
        } else {
            // 速度图
            title = AppUtils.getString(R.string.sport_report_speed);
            unit = AppUtils.getString(R.string.sport_report_speed_chart_unit);

            // A raw 8500 is shown as 8.50km/h.
            summaryPace = twoDecimalFormat.format(pace / 1000.0) + "km/h";
        }

        int step = sportData.getStep();
        int minutes = sportData.getTimes() / 60;
        // Steps per whole minute: 3000 steps over 1530 s gives 25 minutes and a rate of 120. Under
        // 60 s the minute count is 0, so the raw step total is shown instead of dividing by zero.
        stepRate = "" + (minutes == 0 ? step : step / minutes);
        altitude = sportData.getAvgAltitude() + " " +
                AppUtils.getString(R.string.sport_report_altitude_unit);
        heartRate = sportData.getAvgHeartRate() + " " +
                AppUtils.getString(R.string.heart_rate_unit);
        peakHeartRate = sportData.getMaxHeartRate();
        maxHeartRate = peakHeartRate + " " + AppUtils.getString(R.string.heart_rate_unit);
    }


    private void bindSummary() {
        view.setChartCaption(title, unit);
        view.showChartHeader(paceText);
        view.showChartFooter(summaryPace);
        view.showChartUnit(stepRate);
        view.showChartTitle(maxStepRate);
        view.showChartYLabel(altitude);
        view.showChartDescription(maxAltitude);
        view.showChartNote(heartRate);
        view.showChartXLabel(maxHeartRate);
        sendZoneCounts();
    }

    // 初始化心率区间
    private void initZones() {
        int age;//用户年龄
        String birthdayStr = dataManager.getUserBirthday();
        Date birthday = DateUtils.parseDateOrNull(birthdayStr, "yyyy-MM-dd");
        age = BinaryUtils.getAge(birthday);
        // At age 30 the maximum is 190, so a factor of 0.3 gives a bound of 57 and the last bound
        // is 190.
        int maxHeartRate = 220 - age;
        zones = new int[10];
        for (int i = 0; i < zones.length; i++) {
            // 计算每一个区间的心率上限
            zones[i] = (int) (maxHeartRate * MathUtils.divide(i + 1, 10.0, 1));

            // Only the lowest and highest bounds are kept; extendChartRange sends them as the
            // heart-rate axis limits.
            if (i == 0) {
                firstZone = zones[i];
            } else if (i == zones.length - 1) {
                lastZone = zones[i];
            }
        }
    }

    private void loadSamples() {
        // Counts are cleared first so a repeated onSuccess2 does not add to the previous totals.
        resetZoneCounts();
        QueryBuilder<SportTrack> queryBuilder = DaoManager.getInstance(AppUtils.getContext()).getSportDeltaDao().queryBuilder();
        queryBuilder.where(SportDeltaDao.Properties.DeltaIndex.eq(deltaIndex));
        samples = queryBuilder.build().list();
        // With no rows, the arrays and texts keep their prior values (null and empty strings
        // initially).
        if (samples != null && samples.size() != 0) {
            // 初始化数据数组
            sampleCount = samples.size();
            paces = new float[sampleCount];
            altitudes = new float[sampleCount];
            cadences = new float[sampleCount];
            heartRates = new float[sampleCount];
            SportTrack sportSample;
            for (int i = 0; i < samples.size(); i++) {
                sportSample = (SportTrack) samples.get(i);
                // Altitude comes from getLaps, cadence from getAvgPace and pace from getSteps.
                int altitude = sportSample.getLaps();
                int cadence = sportSample.getAvgPace();
                int pace = sportSample.getSteps();
                int heartRate = sportSample.getHeartRate();
                // 统计心率在每一个区间的次数
                classifyHeartRate(heartRate);

                // The first sample seeds every running maximum and minimum before the comparisons
                // below.
                if (i == 0) { // 第一条数据用来初始化范围边界
                    bestPaceSeconds = pace;
                    peakAltitude = altitude;
                    lowestAltitude = altitude;
                    peakCadence = cadence;

                    if (AppUtil.isPaceMode(sportData.getMode())) {// 转换成配速
                        // A pace of 0 or above 5000 is clamped to 5000, so an empty reading plots
                        // as the slowest value and keeps the axis bounded.
                        if (pace == 0 || pace > 5000) {
                            pace = 5000;
                        }
                        bestPaceSeconds = pace;
                        paceAxisMin = (int) (-(pace / 60f));
                    } else {
                        speedAxisMin = (int) (pace / 1000f);
                    }
                }

                // 记录3条图的数据
                altitudes[i] = altitude;
                cadences[i] = cadence;
                heartRates[i] = heartRate;

                // 记录3条图的边界
                peakAltitude = altitude > peakAltitude ?
                        altitude : peakAltitude;
                lowestAltitude = altitude < lowestAltitude ?
                        altitude : lowestAltitude;
                peakCadence = cadence > peakCadence ? cadence : peakCadence;

                if (AppUtil.isPaceMode(sportData.getMode())) {// 转换成配速
                    if (pace == 0 || pace > 5000) {
                        pace = 5000;
                    }
                    // Pace is plotted as negative minutes so that faster paces sit higher: 300
                    // becomes -5.0, and the clamped 5000 becomes about -83.3, whose truncation -83
                    // can become the axis minimum.
                    paces[i] = -(pace / 60f);
                    // 选最小的作为左边界
                    paceAxisMin = paceAxisMin < paces[i] ? paceAxisMin : (int) paces[i];
                    // 求配速最快
                    bestPaceSeconds = pace < bestPaceSeconds ? pace : bestPaceSeconds;
                } else {
                    // 转换成速度
                    paces[i] = pace / 1000f;
                    // 求最快速度
                    speedAxisMin = speedAxisMin > paces[i] ?
                            speedAxisMin : (int) paces[i];
                    // 求配速最快
                    bestPaceSeconds = pace > bestPaceSeconds ? pace
                            : bestPaceSeconds;

                }
            }
            // 数据完事后我们构建需要的数据
            // 最佳配速文字描述处理
            final DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
            twoDecimalFormat.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());
            if (AppUtil.isPaceMode(sportData.getMode())) {
                int seconds = bestPaceSeconds % 60;
                // The best pace uses the same minute and second format as the summary pace.
                paceText = (bestPaceSeconds / 60) + "'" +
                        (seconds < 10 ? "0" + seconds : "" + seconds) + "\"";
            } else {

                paceText = twoDecimalFormat.format(bestPaceSeconds / 1000.0) + "km/h";
            }
            // 最高步频
            maxStepRate = "" + peakCadence;
            maxAltitude = peakAltitude + " " + AppUtils.getString(R.string.sport_report_altitude_unit);
        }
    }

    // 分类心率
    private void classifyHeartRate(int rate) {
        // 按最大心率（220 - 年龄）的百分比统计心率区间

        int age;//用户年龄
        String birthdayStr = UserSettings.getInstance().getUserBirthday();
        String[] str = birthdayStr.split("-");
        // Age is the current year minus the year part of the birthday string, which is split on
        // hyphens.
        age = DateUtils.getYear(new Date()) - Integer.valueOf(str[0].trim());
        int bpmMax = 220 - age;
        double bpmDivision;
        bpmDivision = rate / (float) bpmMax;

        // The ratio picks the highest band reached: with a maximum of 190, a rate of 150 gives
        // about 0.79 and counts toward the 70 percent band. Rates below 50 percent are not
        // counted, so the bands can sum to less than sampleCount.
        if (bpmDivision >= 0.9) {
            zone90Count++;
        } else if (bpmDivision >= 0.8) {
            zone80Count++;
        } else if (bpmDivision >= 0.7) {
            zone70Count++;
        } else if (bpmDivision >= 0.6) {
            zone60Count++;
        } else if (bpmDivision >= 0.5) {
            zone50Count++;
        }
    }

    /**
     * 发送运动心率区间
     */
    private void sendZoneCounts() {
        // Labels carry raw counts, with index 0 for the 50 percent band through index 4 for the 90
        // percent band.
        String[] labels = new String[5];
        labels[0] = "" + zone50Count;
        labels[1] = "" + zone60Count;
        labels[2] = "" + zone70Count;
        labels[3] = "" + zone80Count;
        labels[4] = "" + zone90Count;

        // 百分比
        int[] colors = new int[5];
        if (sampleCount != 0) {
            // Percentages round up: 1 of 3 samples gives 34, so the values can total more than
            // 100. Empty bands stay 0, and with no samples every value stays 0.
            colors[0] = zone50Count == 0 ? 0 : (int) Math.ceil(zone50Count / (float) sampleCount * 100);
            colors[1] = zone60Count == 0 ? 0 : (int) Math.ceil(zone60Count / (float) sampleCount * 100);
            colors[2] = zone70Count == 0 ? 0 : (int) Math.ceil(zone70Count / (float) sampleCount * 100);
            colors[3] = zone80Count == 0 ? 0 : (int) Math.ceil(zone80Count / (float) sampleCount * 100);
            colors[4] = zone90Count == 0 ? 0 : (int) Math.ceil(zone90Count / (float) sampleCount * 100);
        }

        // 发送心率区间统计数
        view.setChartLabels(labels);
        // 发送每个区间的百分比
        view.setChartColors(colors);
    }

    private void resetZoneCounts() {
        zone50Count = 0;
        zone60Count = 0;
        zone70Count = 0;
        zone80Count = 0;
        zone90Count = 0;
    }


    /**
     * 扩展展示范围
     */
    private void extendChartRange() {
        // Maximums are padded by 30 percent, truncated: 200 becomes 260. The altitude floor is 0
        // unless the lowest altitude is negative.
        peakAltitude += (int) (peakAltitude * 0.3);
        lowestAltitude = lowestAltitude >= 0 ? 0 : lowestAltitude;
        view.setChartSize(sampleCount, peakAltitude, lowestAltitude);
        peakCadence += (int) (peakCadence * 0.3);
        view.setChartRange(sampleCount, peakCadence);
        peakHeartRate += (int) (peakHeartRate * 0.3);
        view.setChartMargin(sampleCount, firstZone, lastZone);
        if (AppUtil.isPaceMode(sportData.getMode())) {
            // The pace axis is pushed 30 percent further down: -83 becomes -83 + (int)(-24.9) =
            // -107, with 2 as the other bound.
            paceAxisMin = -Math.abs(paceAxisMin) + (int) (-Math.abs(paceAxisMin) * 0.3);
            view.setChartPadding(sampleCount, 2, paceAxisMin);
        } else {
            // The speed axis top grows by 30 percent: 15 becomes 19, with 0 as the other bound.
            speedAxisMin = speedAxisMin + (int) (speedAxisMin * 0.3);
            view.setChartPadding(sampleCount, speedAxisMin, 0);
        }
    }

    private void sendSeries() {
        // 发送图表的数据到视图
        view.setChartScale(sampleCount, altitudes);
        // Without samples the series arrays passed here are still null.
        view.setChartAxis(sampleCount, paces);
        view.setChartValues(sampleCount, cadences);
        // The heart-rate series is sent together with the ten zone bounds.
        view.setChartSeries(sampleCount, heartRates, zones);
    }
}

/*
 * Loads one sport session's GPS samples from the greenDAO store and turns them into texts, value
 * arrays and axis ranges for a SportCommonChartView. The session arrives through showDataSplit.
 * onSuccess2 then runs updateSummary, loadRecords, pushTexts, drawCharts and updateChartRange in
 * that order, with each step handing state to the next through fields. Sessions whose mode is in
 * AppUtil's supported list are treated as pace sessions, stored as negated minutes per sample; all
 * other sessions are speed sessions that keep raw samples. getDataCount exposes the mode so the
 * view can pick the same branch.
 */
package app.sport.map;

import app.data.DaoManager;
import app.ble.sport.BleGPSEntity;
import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSession;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;
import app.util.AppUtil;
import app.util.AppUtils;

import com.dradanor.osportplus.function.sportmode.common.SportCommonChartView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonDataView;
import com.dradanor.silvercrest.R;

import data.greendao.dao.BleGPSDao;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 依赖SportCommonChartView的实现
 * <p>
 * 从数据仓库中加载实体数据，并分发至Activity/Fragment。
 */
public class SportReportPresenter implements SportCommonDataView {
    private SportCommonChartView view;

    /**
     * The session's date-time, used as the key that links GPS rows to this session.
     */
    private String gpsIndex = "";
    /**
     * Set by showDataSplit. onSuccess2 and getDataCount both dereference it, so it must be set
     * before either runs.
     */
    private BleGpsSport sportRecord = null;
    // MARK: 布局集合
    private String paceTitle = "";
    private String paceUnit = "";
    private String bestPace = "";
    private String averagePace = "";
    /**
     * paceValues and altitudeValues hold one entry per GPS row and stay null when the session has
     * no rows.
     */
    private float[] paceValues;
    private String altitudeAverage = "";
    private String altitudeMaximum = "";
    private float[] altitudeValues;
    // MARK: 成员属性
    private int paceMax = 0;
    private int altitudeMax = 0;
    private int altitudeMin = 0;
    private int paceMin = 0;
    private int speedMax = 0;
    // MARK: 部分参数
    private List records = null;
    /**
     * Number of GPS rows; when the session has none it stays at its previous value, initially 0.
     */
    private int pointCount = 0; // 图表数据

    /**
     * Registers itself with the view at once, so the view can call back as soon as its layout
     * exists.
     */
    public SportReportPresenter(SportCommonChartView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    private void updateSummary() {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());

        // gpsIndex must be set here, because loadRecords queries with it afterwards.
        gpsIndex = sportRecord.getDateTime();
        int time = sportRecord.getAvgPace();
        if (AppUtil.isInSupportedListN(sportRecord.getMode())) {
            paceTitle = AppUtils.getString(R.string.sport_pace);
            paceUnit = AppUtils.getString(R.string.sport_report_pace_chart_unit);

            // Example: avgPace 325 gives 5 minutes and 25 seconds, shown as 5'25"; seconds below
            // 10 get a leading zero.
            int minPace = time / 60;
            int secPace = time % 60;
            String strPace = secPace + "";
            if (secPace < 10) {
                strPace = "0" + secPace;
            }

            averagePace = minPace + "'" + strPace + "\"";
        } else {
            paceTitle = AppUtils.getString(R.string.sport_report_speed);
            paceUnit = AppUtils.getString(R.string.sport_report_speed_chart_unit);

            double distance = sportRecord.getSportDistance();
            // A zero sport time yields 0 instead of dividing by zero.
            double time_double = sportRecord.getSportTime() == 0 ? 0 : (float) distance / sportRecord.getSportTime();
            String str = decimalFormat.format(time_double);
            // The speed is rounded to two decimals before the ×3.6 conversion from metres per
            // second to km/h, and rounded again after it. Example: 5000 over 1800 gives 2.78, then
            // 10.008, shown as 10.01km/h.
            double time_double1 = (double) Double.parseDouble(str) * 3.6;
            String one = decimalFormat.format(time_double1);
            averagePace = decimalFormat.format(Double.parseDouble(one)) + "km/h";
        }
    }

    private void loadRecords() {
        DaoManager daoManager = DaoManager.getInstance(AppUtils.getContext());
        QueryBuilder<BleGPSEntity> queryBuilder2 = daoManager.getBleGpsDao().queryBuilder();
        queryBuilder2.where(BleGPSDao.Properties.GpsIndex.eq(gpsIndex));
        records = queryBuilder2.build().list();
        // With no rows, the arrays stay null and the best-pace and altitude texts keep their
        // previous values.
        if (records == null || records.size() == 0) {
            return;
        }

        int altitudeTotal = 0;
        pointCount = records.size();
        paceValues = new float[records.size()];
        altitudeValues = new float[records.size()];
        for (int i = 0; i < records.size(); ++i) {
            BleGPSEntity gpsEntity = (BleGPSEntity) records.get(i);
            int altitude = gpsEntity.getAltitude();
            int sample = gpsEntity.getPace();
            altitudeTotal += altitude;

            // The first row seeds the extremes, so values from an earlier pass do not carry over.
            if (i == 0) {
                altitudeMax = altitude;
                altitudeMin = altitude;
            }
                if (i == 0) {
                    paceMax = sample;
                    if (AppUtil.isInSupportedListN(sportRecord.getMode())) {
                        // Pace samples of 0 or above 5000 are clamped to 5000 before conversion,
                        // both here and in the conversion below.
                        if (sample == 0 || sample > 5000) {
                            sample = 5000;
                        }
                        // 初始化最小配速
                        paceMin = (int) (-(sample / 60f));
                    } else {
                        speedMax = sample;
                    }
                }

            altitudeValues[i] = altitude;
            altitudeMax = altitude > altitudeMax ? altitude : altitudeMax;
            altitudeMin = altitude < altitudeMin ? altitude : altitudeMin;
            if (AppUtil.isInSupportedListN(sportRecord.getMode())
            ) {
                if (sample == 0 || sample > 5000) {
                    sample = 5000;
                }
                // Stored negated and in minutes, so a faster pace is a larger value: 300 becomes
                // -5.0. paceMin keeps the most negative value truncated to int, which is the
                // slowest sample.
                paceValues[i] = -(sample / 60f);
                paceMin = (int) paceMin < paceValues[i] ? paceMin : (int) paceValues[i];
                sample = sample > paceMax ? paceMax : sample;
                paceMax = sample;
            } else {
                // Speed samples are kept unchanged, and speedMax tracks the largest one truncated
                // to int.
                paceValues[i] = sample;
                speedMax = speedMax > paceValues[i] ? speedMax : (int) paceValues[i];
                sample = sample < paceMax ? paceMax : sample;
                paceMax = sample;
            }
        }

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());
        // 最佳配速/速度
        if (AppUtil.isInSupportedListN(sportRecord.getMode())) {
            // Best pace is the smallest nonzero raw pace sample, e.g. 272 gives 4'32".
            int minAltitude = findMinAltitude();
            int midMinPace = minAltitude % 60;
            int realMinPace = minAltitude / 60;

            String strPace = midMinPace + "";
            if (midMinPace < 10) {
                strPace = "0" + midMinPace;
            }
            bestPace = realMinPace + "'" + strPace + "\"";
        } else {
            // Speed modes take 3600 divided by the session's minimum pace; a minimum pace of 360
            // gives 10.00km/h.
            bestPace = decimalFormat.format((double) 3600 / sportRecord.getMinPace()) + "km/h";
        }

        // 平均海拔
        if (altitudeTotal != 0) {
            altitudeTotal /= records.size();
        }
        altitudeAverage = altitudeTotal + " " + AppUtils.getString(R.string.sport_report_altitude_unit);
        altitudeMaximum = altitudeMax + " " + AppUtils.getString(R.string.sport_report_altitude_unit);
    }

    /**
     * Re-queries the same session's GPS rows and returns the smallest nonzero pace sample, or 0
     * when there are no rows or all samples are 0. It replaces the records field with its own
     * query result.
     */
    private int findMinAltitude() {
        DaoManager daoManager = DaoManager.getInstance(AppUtils.getContext());
        QueryBuilder<BleGPSEntity> queryBuilder2 = daoManager.getBleGpsDao().queryBuilder();
        queryBuilder2.where(BleGPSDao.Properties.GpsIndex.eq(sportRecord.getDateTime()));
        records = queryBuilder2.build().list();
        int minPaceTime = 0;
        if (records.isEmpty()) {
            return minPaceTime;
        }
        for (int i = 0; i < records.size(); ++i) {
            BleGPSEntity gpsEntity = (BleGPSEntity) records.get(i);
            int sample = gpsEntity.getPace();

            if (sample != 0 && (minPaceTime == 0 || minPaceTime > sample)) {
                minPaceTime = sample;
            }
        }
        return minPaceTime;
    }

    private void updateChartRange() {
        // Adds 30% headroom above the highest altitude and pins the floor at 0 unless some
        // altitude is negative. A max of 100 and a min of 20 give a range of 0 to 130.
        altitudeMax += (int) (altitudeMax * 0.3);
        altitudeMin = altitudeMin < 0 ? altitudeMin : 0;
        view.setChartSize(pointCount, altitudeMax, altitudeMin);
        if (AppUtil.isInSupportedListN(sportRecord.getMode())) {
            // Extends the negative pace floor by 30%, with the extra part truncated toward zero:
            // -8 becomes -8 - 2 = -10. The top stays fixed at 2, just above zero.
            paceMin = -Math.abs(paceMin) + (int) -(Math.abs(paceMin) * 0.3);
            view.setChartPadding(pointCount, 2, paceMin);
        } else {
            // Speed gets 30% headroom over its top sample with a floor of 0, so 20 becomes 26.
            speedMax += (int) (speedMax * 0.3);
            view.setChartPadding(pointCount, speedMax, 0);
        }
    }

    private void drawCharts() {
        // The data goes in before updateChartRange sets the viewports, because loading line data
        // lets the chart recompute its viewport.
        view.setChartScale(pointCount, altitudeValues);
        view.setChartAxis(pointCount, paceValues);
    }

    private void pushTexts() {
        // The view binds each of these calls to a fixed text view, so this must run only after the
        // view's layout is inflated.
        view.setChartCaption(paceTitle, paceUnit);

        view.showChartHeader(bestPace);
        view.showChartFooter(averagePace);
        view.showChartYLabel(altitudeAverage);
        view.showChartDescription(altitudeMaximum);
    }

    @Override
    public void showDataSummary(SportRecord data) {

    }

    @Override
    public void showDataRoute(SportRecord2 data) {

    }

    @Override
    public void showDataLap(SportSummary data) {

    }

    @Override
    public void showDataSplit(BleGpsSport data) {
        // Must be called before onSuccess2 or getDataCount.
        sportRecord = data;
    }

    @Override
    public void showDataPace(BleSportSession data) {

    }

    @Override
    public void onSuccess2() {
        // Order matters: updateSummary sets gpsIndex for loadRecords, and loadRecords fills the
        // texts and arrays that pushTexts and drawCharts use. updateChartRange comes last so the
        // chart data does not replace its viewports.
        updateSummary();
        loadRecords();
        pushTexts();
        drawCharts();
        updateChartRange();

        if (!AppUtil.isInSupportedListN(sportRecord.getMode())) {
            view.clearChart();
        }
    }

    @Override
    public void onFailure2() {
    }

    @Override
    public int getDataCount() {
        // Returns the session mode, not a count. The view tests it against the same supported list
        // to choose between pace and speed axes.
        return sportRecord.getMode();
    }
}

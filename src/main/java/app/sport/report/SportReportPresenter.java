/*
 * Computes a sport session's pace and heart rate report and pushes it to a chart view. The session
 * comes in through showDataPace. onSuccess2 then clears earlier results and derives ten heart rate
 * zones from the user's birthday. It reads the pace rows and GPS rows dated within the session
 * window. It then sends the summary texts, both series and both viewports to the view, in that
 * order. Results live in fields shared between these steps, so loadSportData must run before the
 * show methods.
 */
package app.sport.report;

import android.util.Log;

import app.ble.sport.BleGpsSport;
import app.ble.sport.BleHealthRecord;
import app.ble.sport.BleSportSession;
import app.ble.sport.PaceRecord;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;
import app.data.DaoManager;
import app.data.UserSettings;
import app.util.AppContextHolder;
import app.util.AppUtil;
import app.util.BinaryUtils;
import app.util.DateUtils;
import app.util.MathUtils;

import com.dradanor.osportplus.function.sportmode.common.SportCommonChartView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonDataView;
import com.dradanor.silvercrest.R;

import data.greendao.dao.WdbSportGPSDao;
import data.greendao.dao.WdbSportPaceDao;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SportReportPresenter implements SportCommonDataView {

    private SportCommonChartView view;
    /**
     * Set by showDataPace; onSuccess2 reads it without a null check.
     */
    private BleSportSession sportRecord = null;

    private String lastPaceText = "";
    private String averagePaceText = "";
    private String averageHeartRateText = "";
    private String maxHeartRateText = "";

    /**
     * Lowest and highest pace of the session. With no pace rows they stay at 20 and 0. They become
     * the bottom and top of the pace viewport.
     */
    private double firstPace = 20;
    private double lastPace = 0;
    private int maxHeartRate = 0;
    /**
     * Cleared for sport modes 1 and 4, which leaves the pace series as zeros and skips the pace
     * viewport.
     */
    private boolean showPaceChart = true;
    private UserSettings userInfo;
    private int[] heartRateZones;
    private float[] heartRateValues;
    private float[] paceValues;
    private int paceCount = 0;
    private int heartRateCount = 0;
    /**
     * Lowest and highest zone, used as the heart rate chart's y range.
     */
    private int zoneStartHeartRate;
    private int zoneEndHeartRate;

    public SportReportPresenter(SportCommonChartView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * The base is 220 minus the user's age from the stored birthday; each of the ten zones scales
     * it by MathUtils.divide(i + 1, 10.0, 1).
     */
    private void computeHeartRateZones() {

        Date birthdate = DateUtils.parseDateOrNull(
                userInfo.getUserBirthday(),
                "yyyy-MM-dd");

        int age = 220 - BinaryUtils.getAge(birthdate);

        heartRateZones = new int[10];
        for (int i = 0; i < heartRateZones.length; i++) {
            heartRateZones[i] = (int) (age * MathUtils.divide(i + 1, 10.0, 1));
            if (i == 0) {
                zoneStartHeartRate = heartRateZones[i];
            } else if (i == heartRateZones.length - 1) {
                zoneEndHeartRate = heartRateZones[i];
            }
        }
    }

    private void loadSportData() {

        int sportMode = sportRecord.getSportMode().intValue();
        if (sportMode == 4 || sportRecord.getSportMode().intValue() == 1)
            showPaceChart = false;


        Date startTime = sportRecord.getStartTime();
        Date endTime = sportRecord.getEndTime();
        QueryBuilder<PaceRecord> qbPace = DaoManager
                .getInstance(AppContextHolder.getContext())
                .getWdbSportPaceDao().queryBuilder();
        qbPace.where(WdbSportPaceDao.Properties.Date.between(startTime, endTime));
        List<PaceRecord> paceRecords = qbPace.build().list();
        paceCount = paceRecords.size();
        // One slot per pace row; slots stay 0 when the pace chart is off, though every pace still
        // counts toward the total.
        paceValues = new float[paceCount];
        double total = 0;

        DecimalFormat df = new DecimalFormat("0.00");
        df.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());

        if (paceRecords != null && paceRecords.size() != 0) {

            for (int i = 0; i < paceRecords.size(); i++) {
                PaceRecord paceRecord = paceRecords.get(i);

                double paceValue = paceRecord.getPace();
                if (showPaceChart) {
                    paceValues[i] = (float) paceValue;
                    Log.d("SportReportPresenter", "getIncrementData:  pace  " + paceValue);
                }
                total += paceValue;
            }
        }

        QueryBuilder<PaceRecord> qbPace2 = DaoManager
                .getInstance(AppContextHolder.getContext())
                .getWdbSportPaceDao().queryBuilder();
        qbPace2.where(WdbSportPaceDao.Properties.Date.between(startTime, endTime));
        // ordered by pace: the first record is the minimum, the last the maximum
        qbPace2.orderAsc(WdbSportPaceDao.Properties.Pace);
        List<PaceRecord> paceRawRecords = qbPace2.build().list();
        if (paceRawRecords.size() > 0) {
            PaceRecord paceMin = paceRawRecords.get(0);
            // Indexes with paceRawRecords.size(), so the last row of this ordered list is the maximum.
            PaceRecord paceMax = paceRawRecords.get(paceRawRecords.size() - 1);

            firstPace = paceMin.getPace();
            lastPace = paceMax.getPace();

            lastPaceText = df.format(lastPace);

            // This query has the same filter as the first, so the average covers all pace rows:
            // paces 4, 6 and 8 give 6.00.
            double averagePace = total / paceRawRecords.size();
            averagePaceText = df.format(averagePace);
        }

        QueryBuilder<BleHealthRecord> qbRecords = DaoManager
                .getInstance(AppContextHolder.getContext())
                .getWdbSportGPSDao().queryBuilder();
        qbRecords.where(WdbSportGPSDao.Properties.Date
                .between(startTime, endTime));

        List<BleHealthRecord> bleHealthRecords = qbRecords.build().list();
        heartRateCount = bleHealthRecords.size();
        // One slot per GPS row, so the chart's x axis counts rows, including those without a heart
        // rate.
        heartRateValues = new float[heartRateCount];
        if (bleHealthRecords != null && bleHealthRecords.size() != 0) {
            int totalValues = 0;
            int countedValues = 0;
            for (int i = 0; i < bleHealthRecords.size(); i++) {
                BleHealthRecord bleHealthRecord = bleHealthRecords.get(i);

                int heartRate = bleHealthRecord.getHeartRate();
                // Skipped samples keep 0 in heartRateValues, and the average below divides only
                // by the counted rows: 100, 0 and 120 give 220 / 2 = 110.
                if (heartRate <= 0)
                    continue;

                // Only a valid first row seeds the maximum; otherwise it starts from the 0 set by
                // resetState, which gives the same result for positive rates.
                if (i == 0) {
                    maxHeartRate = heartRate;
                }

                heartRateValues[i] = heartRate;
                maxHeartRate = heartRate > maxHeartRate ? heartRate : maxHeartRate;
                totalValues += heartRate;
                countedValues++;
            }

            // Integer division truncates: 100 and 101 average 100. With no GPS rows at all, both
            // texts stay empty from resetState.
            int averageHeartRate = countedValues > 0 ? totalValues / countedValues : 0;

            maxHeartRateText = maxHeartRate + " " + AppContextHolder.getString(R.string.heart_rate_unit);
            averageHeartRateText = averageHeartRate + " " + AppContextHolder.getString(R.string.heart_rate_unit);
        }
    }

    /**
     * Restores the defaults so a second onSuccess2 does not reuse pace limits, counts or texts
     * from an earlier session.
     */
    private void resetState() {
        lastPaceText = "";
        averagePaceText = "";
        averageHeartRateText = "";
        maxHeartRateText = "";

        lastPace = 0;
        maxHeartRate = 0;
        firstPace = 20;
        showPaceChart = true;

        paceCount = 0;
        heartRateCount = 0;
    }

    private void showChartViewports() {

        maxHeartRate += (int) (maxHeartRate * 0.3);
        // The heart rate y range runs from the lowest to the highest zone, in setChartMargin's
        // order of bottom then top.
        view.setChartMargin(heartRateCount, zoneStartHeartRate, zoneEndHeartRate);

        if (showPaceChart) {
            // setChartPadding takes top before bottom, so the highest pace is the top.
            view.setChartPadding(paceCount, (int) lastPace, (int) firstPace);
        }

    }

    /**
     * The pace series is sent even when showPaceChart is false.
     */
    private void showCharts() {
        view.setChartAxis(paceCount, paceValues);
        view.setChartSeries(heartRateCount, heartRateValues, heartRateZones);

    }

    /**
     * Highest pace goes to the header, average pace to the footer, average heart rate to the note
     * and maximum heart rate to the x label.
     */
    private void showSummary() {
        view.showChartHeader(lastPaceText);
        view.showChartFooter(averagePaceText);
        view.showChartNote(averageHeartRateText);
        view.showChartXLabel(maxHeartRateText);
    }

    @Override
    public void onSuccess2() {
        userInfo = UserSettings.getInstance();

        // The reset must come before loading, which overwrites these fields only when rows exist.
        resetState();

        computeHeartRateZones();
        loadSportData();

        showSummary();
        showCharts();
        showChartViewports();
    }

    @Override
    public int getDataCount() {
        return 0;
    }

    @Override
    public void showDataSummary(SportRecord record) {

    }

    @Override
    public void showDataRoute(SportRecord2 record) {

    }


    @Override
    public void showDataLap(SportSummary record) {

    }

    @Override
    public void showDataSplit(BleGpsSport record) {

    }

    @Override
    public void showDataPace(BleSportSession record) {
        sportRecord = record;
    }

    @Override
    public void onFailure2() {

    }
}

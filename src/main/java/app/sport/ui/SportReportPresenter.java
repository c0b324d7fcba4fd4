/*
 * Computes the data behind the sport report charts for one SportRecord, which showDataSummary
 * supplies before onSuccess2 runs. onSuccess2 first resets the state, then derives ten heart-rate
 * zone bounds from the user's age. It then loads the pace and heart-rate rows stored between the
 * record's start and end times, and finally pushes the texts, both chart series and both viewports
 * to the view in that order. Pace is plotted as negated minutes, so larger pace values plot lower.
 * Sport modes 4 and 1 leave the pace chart values at zero and its texts empty.
 */
package app.sport.ui;

import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSession;
import app.ble.sport.SportEvent;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;
import app.ble.sport.StepRecord;
import app.data.DaoManager;
import app.data.UserSettings;
import app.util.AppContextHolder;
import app.util.BinaryUtils;
import app.util.DateUtils;
import app.util.MathUtils;

import com.dradanor.osportplus.function.sportmode.common.SportCommonChartView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonDataView;
import com.dradanor.silvercrest.R;

import data.greendao.dao.AlphaSportHRDao;
import data.greendao.dao.AlphaSportPaceDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SportReportPresenter implements SportCommonDataView {
    private SportCommonChartView view;
    private SportRecord record = null;
    private UserSettings settings;
    private float[] paceValues;
    private float[] hrValues;
    private int[] hrZones;
    private String paceBest = "";
    private String paceAverage = "";
    private String hrAverage = "";
    private String hrMaximum = "";
    private int bestPaceSeconds = 0;
    private int maxHr = 0;
    private int paceAxisMin = 20;
    private int zoneLow;
    private int zoneHigh;
    private boolean showPace = true;
    private int paceCount = 0;
    private int hrCount = 0;

    public SportReportPresenter(SportCommonChartView view) {
        this.view = view;
        view.setPresenter(this);
    }

    private void computeHrZones() {
        // The maximum heart rate is 220 minus the age from the yyyy-MM-dd birthday, so age 40
        // gives 180. Zone i is that value times computeZoneRatio(i+1, 10.0, 1), truncated. The
        // first and last bounds become the heart-rate viewport's bottom and top.
        int maxHR = 220 - BinaryUtils.getAge(DateUtils.parseDateOrNull(settings.getUserBirthday(), "yyyy-MM-dd"));
        hrZones = new int[10];
        for (int i = 0; i < hrZones.length; i++) {
            hrZones[i] = (int) (maxHR * MathUtils.computeZoneRatio(i + 1, 10.0, 1));
            if (i == 0)
                zoneLow = hrZones[i];
            else if (i == hrZones.length - 1)
                zoneHigh = hrZones[i];
        }
    }

    private void loadReportData() {
        // no pace chart for sport modes 4 and 1
        if (record.getMode() == 4 || record.getMode() == 1)
            showPace = false;
        Date startTime = record.getStartTime();
        Date endTime = record.getEndTime();
        QueryBuilder queryBuilder = DaoManager.getInstance(AppContextHolder.getContext()).getAlphaSportPaceDao().queryBuilder();
        queryBuilder.where(AlphaSportPaceDao.Properties.Date.between(startTime, endTime));
        List<SportEvent> records = queryBuilder.build().list();
        // The array lengths become the point counts passed to the view. When pace is hidden, the
        // array keeps its zeros but is still drawn with its full count.
        paceValues = new float[records.size()];
        paceCount = paceValues.length;
        if (records != null && records.size() != 0) {
            int paceAll = 0;
            for (int i = 0; i < records.size(); i++) {
                SportEvent record = records.get(i);
                int pace = record.getStatus();
                // bestPaceSeconds starts from the first value, clamped when pace is shown, then
                // keeps the smallest clamped value.
                if (i == 0)
                    this.bestPaceSeconds = pace;
                if (showPace) {
                    // A pace of 0 or above 5000 is clamped to 5000, which plots at about -83.3.
                    // paceAxisMin starts at 20, so the first value always replaces it: 390 s plots
                    // as -6.5 and truncates to -6.
                    if (pace == 0 || pace > 5000)
                        pace = 5000;
                    paceValues[i] = -((float) pace / 60f);
                    paceAxisMin = paceAxisMin < paceValues[i] ? paceAxisMin : (int) paceValues[i];
                    bestPaceSeconds = (i == 0 || pace < bestPaceSeconds) ? pace : bestPaceSeconds;
                }
                // The average includes the clamped values when pace is shown, and integer division
                // drops the remainder.
                paceAll += pace;
            }
            paceAll = paceAll / records.size();
            int sec;
            int min = 0;
            if (showPace) {
                sec = bestPaceSeconds % 60;
                min = bestPaceSeconds / 60;
                String secString;
                if (sec < 10)
                    secString = "0" + sec;
                else
                    secString = sec + "";
                paceBest = min + "'" + secString + "\"";
                sec = paceAll % 60;
                min = paceAll / 60;
                if (sec < 10)
                    secString = "0" + sec;
                else
                    secString = "" + sec;
                paceAverage = min + "'" + secString + "\"";
            }
        }
        queryBuilder = DaoManager.getInstance(AppContextHolder.getContext()).getAlphaSportHeartRateDao().queryBuilder();
        queryBuilder.where(AlphaSportHRDao.Properties.Date.between(startTime, endTime));
        List<StepRecord> hrRecords = queryBuilder.build().list();
        hrValues = new float[hrRecords.size()];
        hrCount = hrValues.length;
        if (hrRecords != null && hrRecords.size() != 0) {
            int hrAll = 0;
            for (int i = 0; i < hrRecords.size(); i++) {
                StepRecord record = hrRecords.get(i);
                // The heart rate is read from each StepRecord's getSteps value.
                int hr = record.getSteps();
                if (i == 0)
                    this.maxHr = hr;
                hrValues[i] = hr;
                this.maxHr = hr > this.maxHr ? hr : this.maxHr;
                hrAll += hr;
            }
            hrAll = hrAll / hrRecords.size();
            // Both heart-rate texts are set only when rows exist; otherwise they keep the empty
            // strings from resetState.
            hrMaximum = maxHr + " " + AppContextHolder.getString(R.string.heart_rate_unit);
            hrAverage = hrAll + " " + AppContextHolder.getString(R.string.heart_rate_unit);
        }
    }

    /**
     * Clears the texts and accumulators between runs. The arrays and zone bounds are rebuilt later
     * in each onSuccess2.
     */
    private void resetState() {
        paceBest = "";
        paceAverage = "";
        hrAverage = "";
        hrMaximum = "";
        bestPaceSeconds = 0;
        maxHr = 0;
        paceAxisMin = 20;
        showPace = true;
        paceCount = 0;
        hrCount = 0;
    }

    private void updateChartRanges() {
        maxHr = maxHr + (int) (maxHr * 0.3);
        // The heart-rate viewport spans the lowest to the highest zone bound.
        view.setChartMargin(hrCount, zoneLow, zoneHigh);
        if (showPace) {
            // Adds 30% depth below the deepest pace: -6 becomes -6 + (int)(-1.8) = -7. The pace
            // viewport then runs from top 2 down to -7.
            paceAxisMin = -Math.abs(paceAxisMin) + (int) (-Math.abs(paceAxisMin) * 0.3);
            view.setChartPadding(paceCount, 2, paceAxisMin);
        }
    }

    /**
     * Called before updateChartRanges in onSuccess2, so the viewports are applied to charts that
     * already hold their data.
     */
    private void pushChartData() {
        view.setChartAxis(paceCount, paceValues);
        view.setChartSeries(hrCount, hrValues, hrZones);
    }

    private void pushTexts() {
        view.showChartHeader(paceBest);
        view.showChartFooter(paceAverage);
        view.showChartNote(hrAverage);
        view.showChartXLabel(hrMaximum);
    }

    @Override
    public void showDataSummary(SportRecord sportRecord) {
        record = sportRecord;
    }

    @Override
    public void showDataRoute(SportRecord2 sportRecord2) {

    }

    @Override
    public void showDataLap(SportSummary sportSummary) {

    }

    @Override
    public void showDataSplit(BleGpsSport bleGpsSport) {

    }

    @Override
    public void showDataPace(BleSportSession bleSportSession) {

    }

    @Override
    public void onSuccess2() {
        // Read on each run because computeHrZones needs the current birthday.
        settings = UserSettings.getInstance();
        resetState();
        computeHrZones();
        loadReportData();
        pushTexts();
        pushChartData();
        updateChartRanges();
    }

    @Override
    public void onFailure2() {
    }

    @Override
    public int getDataCount() {
        return 0;
    }
}

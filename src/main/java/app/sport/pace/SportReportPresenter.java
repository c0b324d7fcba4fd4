/*
 * Turns one recorded workout into chart data and summary texts for a SportCommonChartView, which
 * gets this presenter through setPresenter in the constructor. showDataRoute must run first to
 * store the record and parse its sport type. onSuccess2 then builds heart-rate levels and average
 * texts, walks the track points for series, maxima and zone counts, pushes texts and zone
 * percentages, hands over the series and finally sets axis ranges with headroom. Most steps branch
 * on SportUtils.isInSupportedListL: those types show pace as minutes and seconds and plot it as
 * negative minutes, while others show speed in km/h. All results live in fields shared between
 * these steps, so the call order in onSuccess2 matters.
 */
package app.sport.pace;

import android.util.Log;

import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSession;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;
import app.ble.sport.SportTrack;
import app.data.UserSettings;
import app.util.AppContextHolder;
import app.util.BinaryUtils;
import app.util.DateUtils;
import app.util.MathUtils;
import app.util.SharedPrefs;
import app.util.SportUtils;

import com.dradanor.osportplus.function.sportmode.common.SportCommonChartView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonDataView;
import com.dradanor.silvercrest.R;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 * @Description 详情实现类
 */
public class SportReportPresenter implements SportCommonDataView {
    private SportCommonChartView view;

    private SportRecord2 sport = null;

    /**
     * Display strings built by bindReport and getIncrementData and handed to the view only in
     * pushReport; they stay empty until onSuccess2 runs.
     */
    private String paceTitle = "";
    private String paceUnit = "";
    private String maxPaceText = "";
    private String avgPaceText = "";
    private String avgCadenceText = "";
    private String maxCadenceText = "";
    private String avgAltitudeText = "";
    private String maxAltitudeText = "";
    private String heartText = "";
    private String heartRateAvgText = "";

    /**
     * Samples per heart-rate zone, filled by countHeartZone and reset at the start of
     * getIncrementData so repeated loads don't accumulate.
     */
    private int hrZone1Count = 0;
    private int hrZone2Count = 0;
    private int hrZone3Count = 0;
    private int hrZone4Count = 0;
    private int hrZone5Count = 0;
    /**
     * For list-L types, the fastest clamped pace in seconds; otherwise the largest raw per-point
     * value.
     */
    private int max_pace = 0;
    private int max_altitude = 0;
    private int max_cadence = 0;
    private int heart_rate_avg = 0;
    private int min_altitude = 0;
    /**
     * Most negative plotted pace in minutes, truncated to int; setRuler extends it by 30% for the
     * axis.
     */
    private int min_pace = 0;
    private int max_speed = 0;
    /**
     * Parsed in showDataRoute; getDataCount unboxes it, so calling that first throws
     * NullPointerException.
     */
    private Integer sportType;

    /**
     * Raw list whose entries are cast to SportTrack in getIncrementData; null or empty skips the
     * series step.
     */
    private List points = null;
    private int itemCount = 0;
    /**
     * One entry per point, index-aligned with points and passed to the view in setRuler2.
     */
    private float[] altitudes;
    private float[] cadences;
    private float[] heartRates;
    private float[] paces;
    /**
     * Ten thresholds from getRound; the first and last also become lowestHeartLevel and
     * highestHeartLevel for setChartMargin.
     */
    private int[] heartLevels;
    private int lowestHeartLevel;
    private int highestHeartLevel;
    private UserSettings userInfo;

    public SportReportPresenter(SportCommonChartView view) {
        this.view = view;
        // The view gets this presenter at construction; data arrives later through showDataRoute
        // and onSuccess2.
        view.setPresenter(this);
    }

    /**
     * Sends the texts to fixed view slots whose method names don't match their content: maximum
     * pace goes to the header, average pace to the footer, average cadence to the unit, and so on.
     * It must follow bindReport and getIncrementData, which build these texts.
     */
    private void pushReport() {
        view.setChartCaption(paceTitle, paceUnit);
        view.showChartHeader(maxPaceText);
        view.showChartFooter(avgPaceText);
        view.showChartUnit(avgCadenceText);
        view.showChartTitle(maxCadenceText);
        view.showChartYLabel(avgAltitudeText);
        view.showChartDescription(maxAltitudeText);
        view.showChartNote(heartText);
        view.showChartXLabel(heartRateAvgText);
        configureChartZones();
    }

    /**
     * Sends zone counts as label strings and each zone's share of all points as a whole
     * percentage, rounded up. Example: 3 of 7 points in a zone gives 3/7*100 = 42.86, sent as 43.
     * Rounding up can make the five shares sum above 100, while points below half the maximum
     * count in no zone and can make it sum below.
     */
    private void configureChartZones() {
        String[] zone = new String[5];
        zone[0] = hrZone1Count + "";
        zone[1] = hrZone2Count + "";
        zone[2] = hrZone3Count + "";
        zone[3] = hrZone4Count + "";
        zone[4] = hrZone5Count + "";

        int[] seek = new int[5];
        // With itemCount 0 every share stays 0, which also avoids dividing by zero.
        if (itemCount != 0) {
            seek[0] = hrZone1Count == 0 ? 0 : ((Float) (float) Math.ceil((float) hrZone1Count / itemCount * 100f)).intValue();
            seek[1] = hrZone2Count == 0 ? 0 : ((Float) (float) Math.ceil((float) hrZone2Count / itemCount * 100f)).intValue();
            seek[2] = hrZone3Count == 0 ? 0 : ((Float) (float) Math.ceil((float) hrZone3Count / itemCount * 100f)).intValue();
            seek[3] = hrZone4Count == 0 ? 0 : ((Float) (float) Math.ceil((float) hrZone4Count / itemCount * 100f)).intValue();
            seek[4] = hrZone5Count == 0 ? 0 : ((Float) (float) Math.ceil((float) hrZone5Count / itemCount * 100f)).intValue();
        }

        view.setChartLabels(zone);
        view.setChartColors(seek);
    }

    /**
     * Counts one sample into one of five heart-rate zones. The value `age` holds 220 minus the
     * user's age, an age-based maximum. For example, at age 30 the maximum is 190, and a reading
     * of 152 gives 0.8, which counts into hrZone4Count. Readings below half the maximum count
     * nowhere. The stored birthday must start with a numeric year, or Integer.valueOf throws
     * NumberFormatException.
     */
    private void countHeartZone(int heart) {
        String[] user = UserSettings.getInstance().getUserBirthday().split("-");
        int age = 220 - (DateUtils.getYear(new Date()) - Integer.valueOf(user[0].trim()));
        float fluctuation = ((float) heart) / age;

        // Checked from the top down so each sample lands in exactly one zone, or none.
        if (fluctuation >= 0.9) {
            hrZone5Count++;
        } else if (fluctuation >= 0.8) {
            hrZone4Count++;
        } else if (fluctuation >= 0.7) {
            hrZone3Count++;
        } else if (fluctuation >= 0.6) {
            hrZone2Count++;
        } else if (fluctuation >= 0.5) {
            hrZone1Count++;
        }
    }

    /**
     * Builds the average texts from the record summary; sport must already be set by
     * showDataRoute.
     */
    private void bindReport() {
        DecimalFormat df = new DecimalFormat("0.00");
        df.setDecimalFormatSymbols(SportUtils.getDecimalFormatSymbols());

        // The summary speed string times 1000, truncated. For list-L types this is read as
        // seconds: "0.5" gives 500, shown as 8'20". Otherwise it is divided back by 1000: "12.5"
        // gives "12.50km/h".
        int speed = (int) (Float.valueOf(sport.getSpeed()) * 1000);

        if (SportUtils.isInSupportedListL(sportType)) {
            paceTitle = AppContextHolder.getString(R.string.sport_pace);
            paceUnit = AppContextHolder.getString(R.string.sport_report_pace_chart_unit);

            int minutes = speed / 60;
            int seconds = speed % 60;
            avgPaceText = minutes + "\'" + (seconds < 10 ? "0" + seconds : seconds) + "\"";
        } else {
            paceTitle = AppContextHolder.getString(R.string.sport_report_speed);
            paceUnit = AppContextHolder.getString(R.string.sport_report_speed_chart_unit);
            avgPaceText = df.format((double) speed / 1000) + "km/h";
        }

        int sc = Integer.valueOf(sport.getTime()) / 60;

        // Frequency is shown as given, with no unit.
        avgCadenceText = sport.getFrequency();
        avgAltitudeText = "" + sport.getAltitude() + " " + AppContextHolder.getString(R.string.sport_report_altitude_unit);
        heartText = "" + sport.getHeart() + " " + AppContextHolder.getString(R.string.heart_rate_unit);

        // Heart must be an integer string, or Integer.valueOf throws NumberFormatException.
        heart_rate_avg = Integer.valueOf(sport.getHeart());

        heartRateAvgText = "" + heart_rate_avg + " " + AppContextHolder.getString(R.string.heart_rate_unit);
    }

    /**
     * Computes ten heart-rate levels from the age-based maximum, 220 minus age, and keeps the
     * first and last as the range passed to setChartMargin.
     */
    private void getRound() {
        int age = BinaryUtils.getAge(DateUtils.getStringOf(userInfo.getUserBirthday(), "yyyy-MM-dd"));

        int maxHeartRate = 220 - age;
        // ten heart-rate levels as fractions of the age-based maximum
        heartLevels = new int[10];

        for (int i = 0; i < 10; i++) {
            heartLevels[i] = (int) (maxHeartRate * MathUtils.getRatio(i + 1, 10, 1));

            // Index 0 sets the lowest level and index 9 the highest; the levels between are only
            // stored in the array.
            if (i != 0) {
                if (i == heartLevels.length - 1) {
                    highestHeartLevel = heartLevels[i];
                }
            } else {
                lowestHeartLevel = heartLevels[i];
            }
        }
    }

    /**
     * Walks every track point once, building the four plotted series, counting heart-rate zones
     * and tracking extremes, then formats the maximum pace, cadence and altitude texts.
     */
    private void getIncrementData() {
        hrZone1Count = 0;
        hrZone2Count = 0;
        hrZone3Count = 0;
        hrZone4Count = 0;
        hrZone5Count = 0;

        sport.getHeartArray();
        sport.getPaceArray();
        sport.getAltitudeArray();

        Log.d("SportReportPresenter", "getIncrementData:      mSport.getHeartArray()  " +  sport.getHeartArray());
        Log.d("SportReportPresenter", "getIncrementData:       mSport.getPaceArray()  " +  sport.getPaceArray());
        Log.d("SportReportPresenter", "getIncrementData:      mSport.getAltitudeArray()  " +  sport.getAltitudeArray());

        // With no points, this returns before allocation, leaving itemCount, the four series arrays
        // and the maxima as they were.
        if (points == null || points.size() == 0) {
            return;
        }

        itemCount = points.size();
        altitudes = new float[itemCount];
        cadences = new float[itemCount];
        heartRates = new float[itemCount];
        paces = new float[itemCount];

        for (int i = 0; i < points.size(); i++) {
            SportTrack sportTrack = (SportTrack) points.get(i);

            // Per point, altitude is read from getLaps, cadence from getAvgPace and the pace or
            // speed value from getSteps.
            int altitude = sportTrack.getLaps();//海拔
            int cadence = sportTrack.getAvgPace();
            int pace = sportTrack.getSteps();
            int heartRate = sportTrack.getHeartRate();
            //心率区间

            countHeartZone(heartRate);

            // The first point seeds every running extreme, so values left from an earlier load or
            // the zero defaults don't leak into the result.
            if (i == 0) {
                max_pace = pace;
                max_altitude = altitude;
                min_altitude = altitude;
                max_cadence = cadence;

                if (SportUtils.isInSupportedListL(sportType)) {
                    min_pace = (int) -((pace == 0 || pace > 5000 ? 5000 : pace) / 60f);
                    max_pace = pace == 0 || pace > 5000 ? 5000 : pace;
                } else {
                    max_speed = (int) (pace / 1000f);
                }
            }

            altitudes[i] = (float) altitude;
            cadences[i] = (float) cadence;
            heartRates[i] = (float) heartRate;

            max_altitude = altitude > max_altitude ? altitude : max_altitude;
            min_altitude = altitude < min_altitude ? altitude : min_altitude;
            max_cadence = cadence > max_cadence ? cadence : max_cadence;

            if (SportUtils.isInSupportedListL(sportType)) {
                // Pace in seconds, with 0 or anything above 5000 clamped to 5000, then plotted as
                // negative minutes so slower paces sit lower. Example: paces 300, 240, 0 give -5,
                // -4 and -83.33; min_pace ends at -83, and max_pace, which keeps the smallest
                // clamped value, ends at 240.
                int limitedPace = pace == 0 || pace > 5000 ? 5000 : pace;
                paces[i] = -(limitedPace / 60f);
                min_pace = min_pace < paces[i] ? min_pace : (int) paces[i];
                max_pace = limitedPace >= max_pace ? max_pace : limitedPace;
            } else {
                // Other types plot the raw value divided by 1000 as speed; max_speed keeps the
                // truncated largest speed and max_pace the largest raw value.
                paces[i] = (float) pace / 1000;
                max_speed = max_speed > paces[i] ? max_speed : (int) paces[i];
                max_pace = pace > max_pace ? pace : max_pace;
            }
        }

        DecimalFormat df = new DecimalFormat("0.00");
        df.setDecimalFormatSymbols(SportUtils.getDecimalFormatSymbols());

        if (SportUtils.isInSupportedListL(sportType)) {
            // Example: max_pace 240 gives 4'00"; single-digit seconds are zero-padded.
            int minutes = max_pace / 60;
            int seconds = max_pace % 60;
            maxPaceText = minutes + "\'" + (seconds < 10 ? "0" + seconds : seconds) + "\"";
        } else {
            maxPaceText = df.format((double) max_pace / 1000) + "km/h";
        }

        maxCadenceText = "" + max_cadence;

        maxAltitudeText = "" + max_altitude + " " + AppContextHolder.getString(R.string.sport_report_altitude_unit);
    }

    /**
     * Sets axis ranges with 30% headroom: altitude 100 becomes 130 and a non-negative minimum
     * altitude drops to 0; cadence is scaled the same way. The fields are overwritten in place,
     * after their texts were already built.
     */
    private void setRuler() {
        max_altitude = max_altitude + (int) (max_altitude * 0.3);
        min_altitude = min_altitude >= 0 ? 0 : min_altitude;
        view.setChartSize(itemCount, max_altitude, min_altitude);
        max_cadence = max_cadence + (int) (max_cadence * 0.3);
        view.setChartRange(itemCount, max_cadence);
        heart_rate_avg = heart_rate_avg + (int) (heart_rate_avg * .3);
        view.setChartMargin(itemCount, lowestHeartLevel, highestHeartLevel);

        if (SportUtils.isInSupportedListL(sportType)) {
            // Pushes the lowest pace a further 30% down: -83 becomes -83 - 24 = -107, with 2 as
            // the top of the pace axis.
            min_pace = -Math.abs(min_pace) + (int) -(Math.abs(min_pace) * .3);
            view.setChartPadding(itemCount, 2, min_pace);
        } else {
            // The speed axis runs from 0 to the maximum plus 30%; for example, 20 becomes 26.
            max_speed = max_speed + (int) (max_speed * .3);
            view.setChartPadding(itemCount,
                    max_speed, 0);
        }
    }

    /**
     * Hands the per-point arrays to the view; with no points these are still null unless an
     * earlier load filled them.
     */
    private void setRuler2() {
        view.setChartScale(itemCount, altitudes);
        view.setChartAxis(itemCount, paces);
        view.setChartValues(itemCount, cadences);
        view.setChartSeries(itemCount, heartRates, heartLevels);
    }

    @Override
    public void showDataSummary(SportRecord sport) {

    }

    /**
     * Must run before onSuccess2: stores the record and parses its sport type, throwing
     * NumberFormatException on a non-numeric type.
     */
    @Override
    public void showDataRoute(SportRecord2 sport) {
       this.sport = sport;
       sportType = Integer.valueOf(sport.getSportType());
    }

    @Override
    public void showDataLap(SportSummary divideDetail) {

    }

    @Override
    public void showDataSplit(BleGpsSport gpsItem) {

    }

    @Override
    public void showDataPace(BleSportSession pace) {

    }

    /**
     * getRound and getIncrementData fill the fields that pushReport, setRuler2 and setRuler read,
     * and setRuler scales the maxima only after all texts have been built.
     */
    @Override
    public void onSuccess2() {
        userInfo = UserSettings.getInstance();
        getRound();
        bindReport();
        getIncrementData();
        pushReport();
        setRuler2();
        setRuler();

        // For types outside list L the chart is cleared after all data has been set.
        if (!SportUtils.isInSupportedListL(sportType)) {
            view.clearChart();
        }

    }

    @Override
    public void onFailure2() {

    }

    /**
     * Returns the sport type rather than a count.
     */
    @Override
    public int getDataCount() {
        return sportType;
    }


}

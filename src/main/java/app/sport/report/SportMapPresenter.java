/*
 * Builds the text summary and the route of one recorded sport session for a route view. The
 * session arrives through showPaceInfo and must be stored before onSuccess2 or hideRefresh run,
 * since both read its start and end times. onSuccess2 derives distance, duration, speed, calories
 * and the pace range, then hands each formatted string to one view method. hideRefresh reads the
 * GPS rows of the session's time window and draws those that carry both coordinates, or, with no
 * rows at all, one point at the device's last known location.
 */
package app.sport.report;

import android.location.Location;
import android.util.Log;

import app.ble.sport.BleGpsSport;
import app.ble.sport.BleHealthRecord;
import app.ble.sport.BleSportSession;
import app.ble.sport.PaceRecord;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;
import app.data.DaoManager;
import app.util.AppContextHolder;
import app.util.AppUtil;
import app.util.DateUtils;
import app.util.DistanceUtil;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.dradanor.osportplus.function.sportmode.common.SportCommonRouteView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonSummaryView;
import com.dradanor.silvercrest.R;

import data.greendao.dao.WdbSportGPSDao;
import data.greendao.dao.WdbSportPaceDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SportMapPresenter implements SportCommonSummaryView {

    private SportCommonRouteView view;

    /**
     * Set only by showPaceInfo and null until then, so onSuccess2 and hideRefresh throw
     * NullPointerException if called first.
     */
    private BleSportSession sportRecord = null;
    private List<BleHealthRecord> gpsPoints = null;

    /**
     * Formatted results of computeSummary, kept until onSuccess2 passes them to the view; empty
     * before the first summary.
     */
    private String distance = "";
    private String distanceUnit = "";
    private String duration = "";
    private String speed = "";
    private String calories = "";
    private String maxPace = "";
    private String minPace = "";


    /**
     * Replaced with a new list on each hideRefresh; the last-location listener adds to whatever
     * list this field holds when it runs.
     */
    ArrayList<LatLng> routePoints = null;


    public SportMapPresenter(SportCommonRouteView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Reads the session and its pace rows and fills the formatted fields; numbers use the pattern
     * 0.00 with the app's decimal symbols.
     */
    private void computeSummary() {

        DecimalFormat df = new DecimalFormat("0.00");
        df.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());

        // Distance in kilometres comes from DistanceUtil, using the session times and step length.
        double distanceKm = DistanceUtil.getDistanceKm(sportRecord.getStartTime(), sportRecord.getEndTime(), sportRecord.getStepLength());
        distance = df.format(distanceKm);
        distanceUnit = AppContextHolder.getString(R.string.distance_unit);

        Date startTime = sportRecord.getStartTime();
        Date endTime = sportRecord.getEndTime();

        String startTime_ = String.valueOf(startTime.getTime());
        String endTime_ = String.valueOf(endTime.getTime());
        // Whole seconds between start and end, passed as millisecond strings and cast to int.
        int timeInSeconds = (int) DateUtils.secondsBetween(startTime_, endTime_);
        // Splits the seconds into clock parts: 3725 s gives 5 s, 62 min reduced to 2, and 1 h,
        // shown as 01:02:05. Hours are not capped, so 100 hours print as 100.
        int seconds = timeInSeconds % 60;
        int minutes = timeInSeconds / 60;
        if (minutes >= 60) {
            minutes = minutes % 60;
        }
        int hours = timeInSeconds / 3600;

        String secondString = "";
        if (seconds < 10) {
            secondString = "0" + seconds;
        } else {
            secondString = seconds + "";
        }
        String minuteString = "";
        if (minutes < 10) {
            minuteString = "0" + minutes;
        } else {
            minuteString = minutes + "";
        }
        String hourString = "";
        if (hours < 10) {
            hourString = "0" + hours;
        } else {
            hourString = "" + hours;
        }

        duration = hourString + ":" + minuteString + ":" + secondString;

        double calories2 = sportRecord.getCalories();
        calories = df.format(calories2);

        QueryBuilder<PaceRecord> qbPace = DaoManager
                .getInstance(AppContextHolder.getContext())
                .getWdbSportPaceDao().queryBuilder();
        qbPace.where(WdbSportPaceDao.Properties.Date.between(startTime, endTime));
        // ordered by pace: the first record is the minimum, the last the maximum
        qbPace.orderAsc(WdbSportPaceDao.Properties.Pace);
        List<PaceRecord> paceRawRecords = qbPace.build().list();

        // Metres, used for the speed below.
        double totalDistanceM = DistanceUtil.getDistanceKm(sportRecord.getStartTime(), sportRecord.getEndTime(), sportRecord.getStepLength()) * 1000;

        distance = df.format(totalDistanceM / 1000);

        // Time here is the exact session length in seconds, fractions included. A zero or negative
        // length gives a speed of 0.
        double totalTimeInSeconds = (endTime.getTime() - startTime.getTime()) / 1000.0;

        // Metres per second times 3.6 gives km/h: 5000 m in 1800 s is 2.78 m/s, formatted as
        // 10.00.
        double totalSpeedKmh = totalTimeInSeconds > 0 ? (totalDistanceM / totalTimeInSeconds) * 3.6 : 0;
        String speedString = df.format(totalSpeedKmh);
        String speedUnit = AppContextHolder.getString(R.string.sport_report_speed_chart_unit);
        speed = speedString + speedUnit;

        // With no pace rows both ends stay 0 and show as 0.00.
        double paceMin = 0;
        double paceMax = 0;
        if (paceRawRecords.size() > 0) {
            PaceRecord paceRecordMin = paceRawRecords.get(0);
            PaceRecord paceRecordMax = paceRawRecords.get(paceRawRecords.size() - 1);

            paceMin = paceRecordMin.getPace();
            paceMax = paceRecordMax.getPace();
        }

        // Each pace string is the label, a space, the value and the same unit string as the speed.
        maxPace = AppContextHolder.getString(R.string.sport_report_maximum) + " "
                + df.format(paceMax) + speedUnit;
        minPace = AppContextHolder.getString(R.string.sport_report_minimum) + " "
                + df.format(paceMin) + speedUnit;
    }


    /**
     * This callback and the next three ignore their argument; only showPaceInfo keeps a session.
     */
    @Override
    public void showBasicInfo(SportRecord record) {

    }

    @Override
    public void showRouteInfo(SportRecord2 record) {

    }

    @Override
    public void showLapInfo(SportSummary summary) {

    }

    @Override
    public void showSplitInfo(BleGpsSport record) {

    }

    @Override
    public void showPaceInfo(BleSportSession record) {
        sportRecord = record;
    }

    /**
     * Each summary string goes to a view method by position, whatever the method's name: distance
     * to showRouteName, unit to showMapTitle, and so on down to the minimum pace in
     * showMapLocation.
     */
    @Override
    public void onSuccess2() {
        computeSummary();

        view.showRouteName(distance);
        view.showMapTitle(distanceUnit);
        view.showMapDate(duration);
        view.showMapDistance(speed);
        view.showStartPoint(calories);
        view.showEndPoint(maxPace);
        view.showMapLocation(minPace);
    }

    @Override
    public void onFailure2() {

    }

    /**
     * Rebuilds and draws the route for the stored session's time window.
     */
    @Override
    public void hideRefresh() {
        routePoints = new ArrayList<LatLng>();
        Date startTime = sportRecord.getStartTime();
        Date endTime = sportRecord.getEndTime();
        QueryBuilder<BleHealthRecord> qbRecords = DaoManager
                .getInstance(AppContextHolder.getContext())
                .getWdbSportGPSDao().queryBuilder();

        qbRecords.where(WdbSportGPSDao.Properties.Date
                        .between(startTime, endTime)
        );
        gpsPoints = qbRecords.build().list();
        if (gpsPoints == null || gpsPoints.size() == 0) {
            // no recorded route: fall back to the last known location
            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(AppContextHolder.getContext());
            // The last-location lookup completes asynchronously, so its listener draws the route
            // itself instead of relying on the size check at the end of this method. A null
            // location, which the API gives when no fix is known, draws nothing.
            client.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location == null) {
                        return;
                    }
                    final Double latitude = location.getLatitude();

                    Double longitude = location.getLongitude();
                    routePoints.add(new LatLng(latitude, longitude));
                    view.drawRoute(routePoints);
                    Log.d("SportMapPresenter", "onSuccess: ");

                }
            })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.d("SportMapPresenter", "onFailure: ");
                        }
                    });


        } else {
            for (int i = 0; i < gpsPoints.size(); i++) {
                BleHealthRecord hr = gpsPoints.get(i);
                // Rows lacking either coordinate are skipped.
                if (hr.getLatitude() != null && hr.getLongitude() != null) {
                    Double latitude = hr.getLatitude();
                    Double longitude = hr.getLongitude();

                    routePoints.add(new LatLng(latitude, longitude));
                }
            }
        }
        // With no usable GPS rows the list is still empty here and nothing is drawn now.
        if (routePoints.size() != 0) {

            view.drawRoute(routePoints);
        }
    }

}

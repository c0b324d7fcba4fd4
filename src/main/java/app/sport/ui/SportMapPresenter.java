/*
 * Turns one stored workout into summary texts and a route for a map screen. showBasicInfo stores
 * the SportRecord, and it must run before onSuccess2 or hideRefresh, because both read the
 * record's start and end times. onSuccess2 runs updateReport to format distance, duration, average
 * pace, calories and the pace extremes found in pace rows stored inside that time window, then
 * hands each string to the view. hideRefresh reads GPS rows from the same window and passes their
 * points to view.drawRoute, or it falls back to the device's last known location when no rows
 * exist.
 */
package app.sport.ui;

import android.location.Location;
import android.util.Log;

import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSession;
import app.ble.sport.SportEvent;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;
import app.ble.sport.StepCountRecord;
import app.data.DaoManager;
import app.util.AppContextHolder;
import app.util.DateUtils;
import app.util.MathUtils;
import app.util.SportUtils;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.dradanor.osportplus.function.sportmode.common.SportCommonRouteView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonSummaryView;
import com.dradanor.silvercrest.R;

import data.greendao.dao.AlphaSportGPSDao;
import data.greendao.dao.AlphaSportPaceDao;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SportMapPresenter implements SportCommonSummaryView {
    private SportCommonRouteView view;
    private SportRecord record = null;
    /**
     * Raw list of the GPS rows from the latest hideRefresh query; each element is cast to
     * StepCountRecord when it is read.
     */
    private List gpsRecords = null;
    private String distance = "";
    private String distanceUnit = "";
    private String duration = "";
    private String pace = "";
    private String calories = "";
    private String minimumPace = "";
    private String maximumPace = "";
    /**
     * Replaced with a new list on each hideRefresh call, so points never pile up across calls.
     */
    ArrayList<LatLng> route = null;


    /**
     * Registers this presenter with the view so the view can call back into it.
     */
    public SportMapPresenter(SportCommonRouteView view) {
        this.view = view;
        view.setPresenter(this);
    }

    private void updateReport() {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        DecimalFormatSymbols symbols = SportUtils.getDecimalFormatSymbols();
        decimalFormat.setDecimalFormatSymbols(symbols);
        // The stored distance is divided by 1000 and shown with two decimals, using the separator
        // symbols from SportUtils, so 5234 becomes "5.23".
        double distanceValue = record.getDistance().floatValue();
        distance = decimalFormat.format((distanceValue / 1000.0));
        String unitName = AppContextHolder.getString(R.string.distance_unit);

        distanceUnit = unitName;
        Date startTime = record.getStartTime();
        Date endTime = record.getEndTime();
        // Whole seconds between start and end, passed as millisecond strings. For 3725 s: min 62
        // wraps to 2, hour 1, sec 5, giving "01:02:05". Hours are not wrapped, so 100 hours or
        // more give three digits.
        int duration = (int) DateUtils.secondsBetween(String.valueOf(startTime.getTime()), String.valueOf(endTime.getTime()));
        int min = duration / 60;
        if (min >= 60)
            min = min % 60;
        int hour = duration / 3600;
        int sec = duration % 60;
        String secString;
        String minString;
        String hourString;
        if (sec < 10)
            secString = "0" + sec;
        else
            secString = sec + "";
        if (min < 10)
            minString = "0" + min;
        else
            minString = min + "";
        if (hour < 10)
            hourString = "0" + hour;
        else
            hourString = "" + hour;
        this.duration = hourString + ":" + minString + ":" + secString;
        calories = "" + record.getCalories();
        // Each SportEvent status in the window is treated as a pace in seconds and later split
        // into minutes and seconds.
        QueryBuilder queryBuilder = DaoManager.getInstance(AppContextHolder.getContext()).getAlphaSportPaceDao().queryBuilder();
        queryBuilder.where(AlphaSportPaceDao.Properties.Date.between(startTime, endTime));
        List<SportEvent> records = queryBuilder.build().list();
        int maxPace = 0;
        int minPace = 0;
        // When no pace rows exist, both extremes stay 0 and format as 0'00".
        if (records != null && records.size() != 0) {
            for (int i = 0; i < records.size(); i++) {
                SportEvent record = records.get(i);
                int pace = record.getStatus();
                if (i == 0) {
                    minPace = pace;
                    maxPace = pace;
                } else {
                    if (maxPace <= pace)
                        maxPace = pace;
                    if (minPace >= pace)
                        minPace = pace;
                }
            }
        }
        // min is reused to hold the seconds that MathUtils.computePaceSeconds returns for the
        // whole duration and the distance in kilometres. A result of 365 splits into 6'05".
        min = (int) MathUtils.computePaceSeconds(duration, record.getDistance().floatValue() / 1000.0F);
        sec = min % 60;
        min = min / 60;
        if (sec < 10)
            secString = "0" + sec;
        else
            secString = "" + sec;
        this.pace = min + "'" + secString + "\"";
        // The largest pace value goes under the sport_report_minimum label. The smallest goes
        // under sport_report_maximum just below.
        sec = maxPace % 60;
        min = maxPace / 60;
        if (sec < 10)
            secString = "0" + sec;
        else
            secString = "" + sec;
        String minimum = AppContextHolder.getString(R.string.sport_report_minimum);
        minimumPace = minimum + " " + min + "'" + secString + "\"";
        sec = minPace % 60;
        min = minPace / 60;
        if (sec < 10)
            secString = "0" + sec;
        else
            secString = "" + sec;
        String maximum = AppContextHolder.getString(R.string.sport_report_maximum);
        maximumPace = maximum + " " + min + "'" + secString + "\"";
    }

    @Override
    public void showBasicInfo(SportRecord sportRecord) {
        this.record = sportRecord;
    }

    @Override
    public void showRouteInfo(SportRecord2 sportRecord2) {

    }

    @Override
    public void showLapInfo(SportSummary sportSummary) {

    }

    @Override
    public void showSplitInfo(BleGpsSport bleGpsSport) {

    }

    @Override
    public void showPaceInfo(BleSportSession bleSportSession) {

    }

    /**
     * Requires showBasicInfo to have stored a record. Each formatted string goes to one view
     * setter in field order: distance, unit, duration, pace, calories, then the two pace extremes.
     */
    @Override
    public void onSuccess2() {
        updateReport();
        view.showRouteName(distance);
        view.showMapTitle(distanceUnit);
        view.showMapDate(duration);
        view.showMapDistance(pace);
        view.showStartPoint(calories);
        view.showEndPoint(minimumPace);
        view.showMapLocation(maximumPace);
    }

    @Override
    public void hideRefresh() {
        // A fresh list each call. The location callback adds its point to whichever list route
        // holds when the callback fires.
        route = new ArrayList<>();
        Date startTime = record.getStartTime();
        Date endTime = record.getEndTime();
        QueryBuilder queryBuilder = DaoManager.getInstance(AppContextHolder.getContext()).getAlphaSportGpsDao().queryBuilder();
        queryBuilder.where(AlphaSportGPSDao.Properties.Date.between(startTime, endTime));
        gpsRecords = queryBuilder.build().list();
        // With no stored GPS rows, this falls back to the device's last known location. That task
        // completes asynchronously, so its single point lands in route, and is drawn, only after
        // this method has returned.
        if (gpsRecords == null || gpsRecords.size() == 0) {
            FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(AppContextHolder.getContext());
            fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // A null last location leaves route empty, so nothing is drawn.
                    Double latVal = 0.0;
                    Double longVal = 0.0;
                    if (location == null) {
                        return;
                    }
                    latVal = location.getLatitude();
                    longVal = location.getLongitude();
                    route.add(new LatLng(latVal, longVal));
                    // The callback draws the route itself, because the size check at the end of
                    // the method has already run by the time it fires.
                    view.drawRoute(route);
                    Log.d("SportMapPresenter", "onSuccess: ");
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.d("SportMapPresenter", "onFailure: ");
                }
            });
        } else {
            for (int i = 0; i < gpsRecords.size(); i++) {
                // Each GPS row is read as a StepCountRecord. Its getCalories value supplies the
                // latitude and its getDistance value supplies the longitude.
                StepCountRecord record = (StepCountRecord) gpsRecords.get(i);
                Double latVal = (double) record.getCalories();
                Double longVal = (double) record.getDistance();
                route.add(new LatLng(latVal, longVal));
            }
        }
        // drawRoute is skipped when there are no points yet; the last location draws itself when
        // it arrives.
        if (route.size() != 0)
            view.drawRoute(route);
    }

    @Override
    public void onFailure2() {

    }
}

/*
 * Turns one stored route record into the display strings and the map track for the route screen.
 * Call showRouteInfo first, because it stores the record that every other step reads. onSuccess2
 * runs updateStats, which formats distance, duration, calories and pace or speed into fields, then
 * passes each string to the view. hideRefresh looks up the matching row in the Sport2503 table,
 * parses its trajectory string into coordinates and asks the view to draw them.
 */
package app.sport.pace;

import app.util.AppContextHolder;
import app.util.SportUtils;

import com.google.android.gms.maps.model.LatLng;
import com.dradanor.osportplus.function.sportmode.common.SportCommonRouteView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonSummaryView;
import com.dradanor.silvercrest.R;

import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSession;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;

import app.data.DaoManager;

import data.greendao.dao.Sport2503Dao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SportMapDataPresenter implements SportCommonSummaryView {
    private String caloriesText = "";
    /**
     * Set only by showRouteInfo; updateStats and hideRefresh dereference it without a null check,
     * so it must be set before either runs.
     */
    private SportRecord2 record;
    private String distanceText = "";
    private String distanceUnit = "";
    private String durationText = "";
    private String paceText = "";
    private String maxPaceText = "";
    private String minPaceText = "";
    private SportCommonRouteView view;

    public SportMapDataPresenter(SportCommonRouteView view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Fills the string fields that onSuccess2 hands to the view; it has no other output.
     */
    private void updateStats() {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setDecimalFormatSymbols(SportUtils.getDecimalFormatSymbols());
        String maxPace = "";
        String minPace = "";
        // Metres become kilometres with two decimals, e.g. a distance of 5230 gives "5.23".
        distanceText = decimalFormat.format((double) (Double.valueOf(record.getDistance()).doubleValue() / 1000.0));
        distanceUnit = AppContextHolder.getString(R.string.distance_unit);
        int time = Integer.valueOf(record.getTime()).intValue();
        int second = time % 60;
        int minutes = time / 60;
        // Hours come from total seconds, e.g. 3725 gives second 5, minutes 62, minute 2, hour 1
        // and the text "01:02:05"; a run of 100 hours or more shows three hour digits.
        int hour = time / 3600;
        String secondStr = second < 10 ? "0" + second : "" + second;
        int minute = minutes % 60;
        String minuteStr = minute < 10 ? "0" + minute : "" + minute;
        durationText = (hour < 10 ? "0" + hour : "" + hour) + ":" + minuteStr + ":" + secondStr;
        int paceValue = Integer.valueOf(record.getPace()).intValue();
        caloriesText = record.getCalorie();
        // Sport types in list L show the pace value as minutes and seconds (330 becomes 5'30");
        // all other types show the speed value with two decimals and a speed unit.
        if (SportUtils.isInSupportedListL(Integer.valueOf(record.getSportType()).intValue())) {
            int s = paceValue % 60;
            int m = paceValue / 60;
            String ss = s < 10 ? "0" + s : "" + s;
            paceText = m + "'" + ss + "\"";
            // Both extra pace strings here are built from fixed zeros, not from the record.
            String maxPaceStr = "0" + 0;
            maxPace = AppContextHolder.getString(R.string.sport_report_minimum) + " 0'" + maxPaceStr + "\"";
            String minPaceStr = "0" + 0;
            minPace = AppContextHolder.getString(R.string.sport_report_maximum) + " 0'" + minPaceStr + "\"";
        } else {
            // The speed value is shown as stored, without unit conversion, and both extra strings
            // use a zero speed.
            double maxSpeed = Double.valueOf(record.getSpeed()).doubleValue();
            double minSpeed = 0.0 / 1000.0;
            String startPaceUnit2 = AppContextHolder.getString(R.string.sport_report_speed_chart_unit);
            paceText = decimalFormat.format(maxSpeed) + startPaceUnit2;
            maxPace = AppContextHolder.getString(R.string.sport_report_maximum) + " " + decimalFormat.format(minSpeed) + startPaceUnit2;
            minPace = AppContextHolder.getString(R.string.sport_report_minimum) + " " + decimalFormat.format(minSpeed) + startPaceUnit2;
        }
        maxPaceText = maxPace;
        minPaceText = minPace;
    }

    @Override
    public void hideRefresh() {
        // Needs the map to be ready, because the view's drawRoute moves the camera of the map;
        // SportMapFragment calls this from onMapReady.
        String trackPoints = "";
        ArrayList<LatLng> tracks = new ArrayList<>();
        QueryBuilder<SportRecord2> qb = DaoManager.getInstance(AppContextHolder.getContext()).getSport2503Dao().queryBuilder();
        // The row is matched on four columns (mid, sport type, start time and duration), and only
        // the first match is used.
        qb.where(Sport2503Dao.Properties.Mid.eq(this.record.getMid()), new WhereCondition[0]);
        qb.where(Sport2503Dao.Properties.SportType.eq(this.record.getSportType()), new WhereCondition[0]);
        qb.where(Sport2503Dao.Properties.StartTime.eq(this.record.getStartTime()), new WhereCondition[0]);
        qb.where(Sport2503Dao.Properties.Time.eq(this.record.getTime()), new WhereCondition[0]);
        List<SportRecord2> records = qb.build().list();
        // With no match the trajectory stays empty; it then yields no points, and nothing is
        // drawn.
        if (!(records == null || records.size() <= 0)) {
            trackPoints = records.get(0).getTragjectoryArray();
        }
        // The trajectory format is "lat|lng" pairs joined by ':', e.g. "48.1|11.5:48.2|11.6" gives
        // two points.
        for (String point : trackPoints.split("[:]")) {
            String[] latLng = point.split("[|]");
            // Fragments without both a latitude and a longitude, including the single empty
            // fragment of an empty trajectory, are ignored.
            if (latLng.length >= 2) {
                Double latitude = Double.valueOf(latLng[0]);
                Double longitude = Double.valueOf(latLng[1]);
                // skip points that jump more than 10 degrees from the previous one
                if (tracks.size() <= 0 || !(Math.abs(tracks.get(tracks.size() - 1).longitude - longitude.doubleValue()) > 10.0d || Math.abs(tracks.get(tracks.size() - 1).latitude - latitude.doubleValue()) > 10.0d)) {
                    tracks.add(new LatLng(latitude.doubleValue(), longitude.doubleValue()));
                }
            }
        }
        // drawRoute reads the first element, so it is called only with at least one point.
        if (tracks.size() > 0) {
            this.view.drawRoute(tracks);
        }
    }

    @Override
    public void showBasicInfo(SportRecord sportRecord) {
    }

    /**
     * Only stores the record; the formatting and the query happen later in onSuccess2 and
     * hideRefresh.
     */
    @Override
    public void showRouteInfo(SportRecord2 sportRecord2) {
        this.record = sportRecord2;
    }

    @Override
    public void showLapInfo(SportSummary sportSummary) {
    }

    @Override
    public void showSplitInfo(BleGpsSport bleGpsSport) {
    }

    @Override
    public void showPaceInfo(BleSportSession bleSwimRecord) {
    }

    /**
     * The view method names do not match what they carry: distance goes to showRouteName, the unit
     * to showMapTitle, duration to showMapDate, pace or speed to showMapDistance, calories to
     * showStartPoint and the two extra strings to showEndPoint and showMapLocation.
     */
    @Override
    public void onSuccess2() {
        updateStats();
        view.showRouteName(distanceText);
        view.showMapTitle(distanceUnit);
        view.showMapDate(durationText);
        view.showMapDistance(paceText);
        view.showStartPoint(caloriesText);
        view.showEndPoint(maxPaceText);
        view.showMapLocation(minPaceText);
    }

    /**
     * SportMapFragment calls this on every resume; here it does nothing.
     */
    @Override
    public void onFailure2() {
    }
}

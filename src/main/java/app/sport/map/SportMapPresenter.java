/*
 * Builds the text summary and route points for the map page from one BleGpsSport record and the
 * BleGPSEntity rows whose GpsIndex equals that record's dateTime. showSplitInfo stores the record,
 * and both onSuccess2 and hideRefresh need it first. onSuccess2 runs getSportData and pushes each
 * resulting string to a fixed view setter. hideRefresh turns the same rows into LatLng points and
 * calls drawRoute when there are any. The rows are queried afresh in queryMinIndex, queryMaxIndex
 * and hideRefresh, and each query overwrites gpsList.
 */
package app.sport.map;

import app.data.DaoManager;
import util.log.AppLog;
import com.sport.app.util.AppContextHolder;
import app.util.AppUtil;

import com.google.android.gms.maps.model.LatLng;
import com.dradanor.osportplus.function.sportmode.common.SportCommonSummaryView;
import com.dradanor.silvercrest.R;

import app.ble.sport.BleGPSEntity;
import app.ble.sport.BleGpsSport;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;
import app.ble.sport.BleSportSession;

import data.greendao.dao.BleGPSDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SportMapPresenter implements SportCommonSummaryView {


    private com.dradanor.osportplus.function.sportmode.common.SportCommonRouteView view;
    /**
     * Result of the latest query, holding BleGPSEntity rows; every query method reassigns it.
     */
    private List gpsList = null;
    private String distanceText = "";
    private String distanceUnit = "";

    private String durationText = "";
    private String speedText = "";
    private String secondaryDistanceText = "";
    private String minText = "";
    private String maxText = "";
    private BleGpsSport sportData;
    ArrayList<LatLng> triangle = null;

    public SportMapPresenter(com.dradanor.osportplus.function.sportmode.common.SportCommonRouteView view) {
        this.view = view;
        view.setPresenter(SportMapPresenter.this);
    }


    private void getSportData() {
        DecimalFormat f = new DecimalFormat("0.00");
        f.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());

        // Float division, so 5234 / 1000 gives "5.23".
        distanceText = f.format((float) sportData.getSportDistance() / (float)1000);
        distanceUnit = AppContextHolder.getString(R.string.distance_unit);

        int second = sportData.getSportTime() % 60;//秒
        int minute = sportData.getSportTime() / 60;
        // Hours come straight from the total seconds, so 3725 still gives "01:02:05".
        int hour = sportData.getSportTime() / 3600;

        String seconds = second < 10 ? "0" + second : "" + second;
        String minutes = minute % 60 < 10 ? "0" + minute % 60 : "" + (minute % 60);
        String hours = hour < 10 ? "0" + hour : "" + hour;
        durationText = hours + ":" + minutes + ":" + seconds;

        int pace = sportData.getAvgPace();
        secondaryDistanceText = f.format((float) sportData.getSportCalorie() / (float)1000);
        AppLog.logMessage("getSportData  " + sportData);

        int minSpeed = queryMinIndex();
        int maxSpeed = queryMaxIndex();
        // For listed modes, minText pairs the sport_report_maximum label with the smallest
        // non-zero row pace. maxText pairs the minimum label with the largest row pace. Each is
        // shown as m'ss", so 290 gives 4'50".
        if (AppUtil.isInSupportedListN(sportData.getMode())) {
            int paceSecond = pace % 60;
            int paceMinute = pace / 60;
            String mPace = paceSecond < 10 ? "0" + paceSecond : "" + paceSecond;
            speedText = paceMinute + "\'" + mPace + "\"";//分秒 '号 "号

            int minSecond = minSpeed % 60;
            int minMinute = minSpeed / 60;
            String minPace = minSecond < 10 ? "0" + minSecond : "" + minSecond;

            minText = AppContextHolder.getString(R.string.sport_report_maximum) + " " + minMinute + "\'" + minPace + "\"";

            int maxSecond = maxSpeed % 60;
            int maxMinute = maxSpeed / 60;
            String maxPace = maxSecond < 10 ? "0" + maxSecond : "" + maxSecond;
            maxText = AppContextHolder.getString(R.string.sport_report_minimum) + " " + maxMinute + "\'" + maxPace + "\"";

        } else {
            // Other modes compute 3600 divided by the record's max and min pace. A max pace of 600
            // gives 6.00 under the minimum label, and a min pace of 300 gives 12.00 under the
            // maximum label.
            pace = sportData.getMaxPace();
            int threePace = sportData.getMinPace();
            double maxSpeedF = 3600.0 / pace;
            double minSpeedF = 3600.0 / threePace;
            // Average speed is distance over time, rounded to two decimals and then multiplied by
            // 3.6, the same steps as SportDetailsPresenter.
            speedText = f.format((float) sportData.getSportDistance() / sportData.getSportTime());

            speedText = f.format(Double.parseDouble(speedText) * 3.6);

            String paceUnit = AppContextHolder.getString(R.string.sport_report_speed_chart_unit);//时速

            minText = AppContextHolder.getString(R.string.sport_report_minimum) + " " + f.format(maxSpeedF) + paceUnit;

            maxText = AppContextHolder.getString(R.string.sport_report_maximum) + " " + f.format(minSpeedF) + paceUnit;
        }


    }

    /**
     * Largest non-zero pace among the rows, or 0 when there are no rows or all paces are zero.
     */
    private int queryMaxIndex() {

        QueryBuilder<BleGPSEntity> qb = DaoManager.getInstance(AppContextHolder.getContext()).getBleGpsDao().queryBuilder();
        qb.where(BleGPSDao.Properties.GpsIndex.eq(sportData.getDateTime()));
        gpsList = qb.build().list();
        int maxSpeed = 0;
        if (!gpsList.isEmpty()) {
            for (int i = 0; i < gpsList.size(); i++) {
                int speed = ((BleGPSEntity) gpsList.get(i)).getPace();
                if (speed != 0) {
                    if (maxSpeed <= speed) {
                        maxSpeed = speed;
                    }
                }
            }
        }
        return maxSpeed;
    }

    /**
     * Smallest non-zero pace. The minSpeed == 0 test lets the first non-zero value start the
     * search, so paces 0, 320, 290 give 290, and 0 means no non-zero pace was found.
     */
    private int queryMinIndex() {

        QueryBuilder<BleGPSEntity> qb = DaoManager.getInstance(AppContextHolder.getContext()).getBleGpsDao().queryBuilder();
        qb.where(BleGPSDao.Properties.GpsIndex.eq(sportData.getDateTime()));
        gpsList = qb.build().list();
        int minSpeed = 0;
        if (!gpsList.isEmpty()) {
            for (int i = 0; i < gpsList.size(); i++) {
                int speed = ((BleGPSEntity) gpsList.get(i)).getPace();
                if (speed != 0) {
                    if (minSpeed == 0 || minSpeed > speed) {
                        minSpeed = speed;
                    }
                }
            }
        }
        return minSpeed;
    }

    /**
     * Called from SportMapFragment.onMapReady. Points keep the order the query returns, with no
     * sorting. An empty result draws nothing, which keeps drawRoute from reading a first point
     * that does not exist.
     */
    @Override
    public void hideRefresh() {


        float longitude;
        float latitude;
        triangle = new ArrayList<>();
        QueryBuilder<BleGPSEntity> qb = DaoManager.getInstance(AppContextHolder.getContext()).getBleGpsDao().queryBuilder();
        qb.where(BleGPSDao.Properties.GpsIndex.eq(sportData.getDateTime()));
        gpsList = qb.build().list();

        if (!gpsList.isEmpty()) {
            for (int i = 0; i < gpsList.size(); i++) {
                BleGPSEntity gpsEntity = (BleGPSEntity) gpsList.get(i);
                latitude = gpsEntity.getLatitude();
                longitude = gpsEntity.getLongitude();
                LatLng latLng = new LatLng(latitude, longitude);

                triangle.add(latLng);
            }
        }
        if (!triangle.isEmpty()) {
            view.drawRoute(triangle);
        }
    }

    @Override
    public void showBasicInfo(SportRecord record) {

    }

    @Override
    public void showRouteInfo(SportRecord2 record) {
    }

    @Override
    public void showLapInfo(SportSummary record) {

    }

    /**
     * Must run before onSuccess2 and hideRefresh, which both read sportData.
     */
    @Override
    public void showSplitInfo(BleGpsSport sport) {
        sportData = sport;
    }

    @Override
    public void showPaceInfo(BleSportSession session) {

    }


    @Override
    public void onSuccess2() {
        // Strings go to setters by position: distance to showRouteName, unit to showMapTitle,
        // duration to showMapDate, speed or pace to showMapDistance, scaled calorie to
        // showStartPoint.
        getSportData();
        view.showRouteName(distanceText);
        view.showMapTitle(distanceUnit);
        view.showMapDate(durationText);
        view.showMapDistance(speedText);
        view.showStartPoint(secondaryDistanceText);
        view.showEndPoint(minText);
        view.showMapLocation(maxText);
    }


    @Override
    public void onFailure2() {

    }
}

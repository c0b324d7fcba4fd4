/*
 * Builds the summary strings for the map screen from a workout's SportSummary and its split rows,
 * and collects the route points from stored GPS rows. The constructor registers itself with the
 * view. showLapInfo must supply the summary before onSuccess2, which calls updateStats and pushes
 * seven strings to the view, and before hideRefresh, which the map fragment calls once the map is
 * ready. hideRefresh draws the stored route; when no GPS rows exist, it asks the fused location
 * provider for the last known location and draws that single point instead.
 */
package app.sport.report2;

import android.location.Location;
import android.util.Log;

import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSession;
import app.ble.sport.SportLocation;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;
import app.ble.sport.SportTrack;
import app.data.DaoManager;
import app.util.AppUtil;
import app.util.AppUtils;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.dradanor.osportplus.function.sportmode.common.SportCommonRouteView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonSummaryView;
import com.dradanor.silvercrest.R;

import org.greenrobot.greendao.query.QueryBuilder;

import data.greendao.dao.SportDeltaDao;
import data.greendao.dao.SportGPSDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SportMapPresenter implements SportCommonSummaryView {
    private List gpsRecords = null;
    private SportCommonRouteView view;
    private String distanceText = "";
    private String unitText = "";
    private String durationText = "";
    private String paceText = "";
    private String calorieText = "";
    private String minPaceText = "";
    private String maxPaceText = "";
    private SportSummary sportData;
    /**
     * Rebuilt on each hideRefresh call; the location callback adds to the same list later.
     */
    ArrayList<LatLng> routePoints = null;


    public SportMapPresenter( SportCommonRouteView view) {

        this.view=view;
        view.setPresenter(this);
    }

    /**
     * 加载基础信息V层展示需要数据
     * 从数据库DB中读取各类型运动数据
     */
    private void updateStats() {
        //最大最小配速
        String maxPaceStr = "";
        String minPaceStr = "";
        //精确到两位小数
        DecimalFormat df = new DecimalFormat("0.00");
        df.setDecimalFormatSymbols(AppUtil.getDecimalFormatSymbols());
        //米数以km显示
        Double km = sportData.getDistance().intValue() / 1000.0;
        distanceText = df.format(km);
        //设置单位
        unitText = AppUtils.getString(R.string.distance_unit);
        //总体时间
        int times = sportData.getTimes();
        // Minutes are taken mod 60 and hours are not wrapped, all three parts zero-padded to two
        // digits, so 3725 s gives "01:02:05".
        int second = times % 60;
        int minute = times / 60;
        int hour = times / 60 / 60;
        String s = second < 10 ? "0" + second : "" + second;
        String m = (minute % 60) < 10 ? "0" + (minute % 60) : (minute % 60) + "";
        String h = hour < 10 ? "0" + hour : hour + "";
        durationText = h + ":" + m + ":" + s;
        //总体配速
        int pace = sportData.getAvgPace();
        //卡路里
        calorieText = sportData.getCalories() + "";
        //获取最大最小配速
        List<SportTrack> sportDeltas = null;
        //查找数据库
        QueryBuilder<SportTrack> qb = DaoManager.getInstance(AppUtils.getContext()).getSportDeltaDao().queryBuilder();
        // Split rows are looked up by the summary's GPS index, matched against the DeltaIndex
        // column.
        qb.where(SportDeltaDao.Properties.DeltaIndex.eq(sportData.getGpsIndex()));
        sportDeltas = qb.build().list();
        int maxPace = 0;
        int minPace = 0;
        // After the loop maxPace holds the largest getSteps value and minPace the smallest; with
        // no rows both stay 0.
        for (int i = 0; i < sportDeltas.size(); i++) {
            SportTrack sportDelta = sportDeltas.get(i);
            if (i == 0) {
                maxPace = sportDelta.getSteps();
                minPace = sportDelta.getSteps();
            } else {
                if (maxPace > sportDelta.getSteps()) {
                } else {
                    maxPace = sportDelta.getSteps();
                }
                if (minPace < sportDelta.getSteps()) {
                } else {
                    minPace = sportDelta.getSteps();
                }
            }
        }
        //设置配速文本数据
        if (AppUtil.isInSupportedListL(sportData.getMode())) {
            // In this branch the values are seconds, formatted as m'ss": 305 gives 5'05".
            int averageSecond = pace % 60;
            int averageMinute = pace / 60;
            String second2 = averageSecond < 10 ? "0" + averageSecond : "" + averageSecond;
            paceText = averageMinute + "'" + second2 + "\"";

            if (maxPace != 0) {
            } else {
                // If the largest value is 0, it takes the smallest value, so both extremes show
                // the same text.
                maxPace = minPace;
            }
            int maxSecond = maxPace % 60;
            int maxMinute = maxPace / 60;
            String maxSecondStr = maxSecond < 10 ? "0" + maxSecond : "" + maxSecond;
            // The largest value, the slowest pace, gets the minimum label and goes into
            // minPaceStr; the smallest gets the maximum label in maxPaceStr.
            minPaceStr = AppUtils.getString(R.string.sport_report_minimum) + " " + maxMinute + "'" + maxSecondStr + "\"";

            int minSecond = minPace % 60;
            int minMinute = minPace / 60;
            String minSecondStr = minSecond < 10 ? "0" + minSecond : "" + minSecond;
            maxPaceStr = AppUtils.getString(R.string.sport_report_maximum) + " " + minMinute + "'" + minSecondStr + "\"";
        } else {
            // Otherwise the values are divided by 1000 and shown with two decimals and the speed
            // unit, so 8500 gives 8.50. Here the largest value gets the maximum label but is still
            // stored in minPaceStr.
            Double averagePace = pace / 1000.0;
            Double maxPace2 = maxPace / 1000.0;
            Double minPace2 = minPace / 1000.0;
            String speedUnit = AppUtils.getString(R.string.sport_report_speed_chart_unit);
            paceText = df.format(averagePace) + speedUnit;
            minPaceStr = AppUtils.getString(R.string.sport_report_maximum) + " " + df.format(maxPace2) + speedUnit;
            maxPaceStr = AppUtils.getString(R.string.sport_report_minimum) + " " + df.format(minPace2) + speedUnit;
        }
        // minPaceText, built from the largest value, goes to showEndPoint, and maxPaceText to
        // showMapLocation in onSuccess2.
        minPaceText = minPaceStr;
        maxPaceText = maxPaceStr;
    }

    @Override
    public void showBasicInfo(SportRecord sportRecords) {
    }

    @Override
    public void showRouteInfo(SportRecord2 recordV2) {

    }

    @Override
    public void showLapInfo(SportSummary sportSummary) {
        // The only show method here that stores anything; updateStats and hideRefresh both read
        // this summary.
        this.sportData = sportSummary;
    }

    @Override
    public void showSplitInfo(BleGpsSport sportData) {
    }

    @Override
    public void showPaceInfo(BleSportSession sportData) {
    }

    @Override
    public void hideRefresh() {
        routePoints = new ArrayList<LatLng>();
        //通过GpsIndex从数据库中获取gps点
        QueryBuilder<SportLocation> qb = DaoManager.getInstance(AppUtils.getContext()).getSportGPSDao().queryBuilder();
        qb.where(SportGPSDao.Properties.GpsIndex.eq(sportData.getGpsIndex()));
        gpsRecords = qb.build().list();
        // An empty result starts the asynchronous last-location request. routePoints is still
        // empty when the check below runs, so the route is then drawn only from the success
        // callback.
        if (gpsRecords.size() == 0) {
            LocationServices.getFusedLocationProviderClient(AppUtils.getContext()).getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<android.location.Location>() {
                        @Override
                        public void onSuccess(android.location.Location location) {
                            // A null location or a failure leaves the map without a route; the
                            // failure path only logs.
                            if (location == null) return;
                            Double longitude = location.getLatitude();
                            Double latitude = location.getLongitude();
                            // The LatLng is built from getLatitude then getLongitude, the order
                            // its constructor expects.
                            routePoints.add(new LatLng(longitude, latitude));
                            view.drawRoute(routePoints);
                            Log.e("SportMapPresenter", "onSuccess: ");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.e("SportMapPresenter", "onFailure: ");
                        }
                    });

        } else {
            //组装轨迹坐标点
            for (int i = 0; i < gpsRecords.size(); i++) {
                SportLocation gpsRecord = (SportLocation) gpsRecords.get(i);
                Double longitude = gpsRecord.getLatitude();
                Double latitude = gpsRecord.getLongitude();
                // Points keep the query order, which drawRoute uses to place the start and end
                // markers.
                routePoints.add(new LatLng(longitude, latitude));
            }
        }
        // Skipped when no GPS rows exist, leaving the drawing to the location callback.
        if (routePoints.size() != 0) {
            view.drawRoute(routePoints);
        }
    }

    @Override
    public void onSuccess2() {
        // updateStats must run first, because the view calls below only pass on the fields it
        // fills.
        updateStats();
        view.showRouteName(distanceText);
        view.showMapTitle(unitText);
        view.showMapDate(durationText);
        view.showMapDistance(paceText);
        view.showStartPoint(calorieText);
        view.showEndPoint(minPaceText);
        view.showMapLocation(maxPaceText);
    }

    @Override
    public void onFailure2() {
    }
}

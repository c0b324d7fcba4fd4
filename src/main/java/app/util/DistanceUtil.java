/*
 * Sums the length of GPS tracks from the WDB watch points stored through greenDAO, and shifts
 * positions from WGS-84 to GCJ-02. The date-range getDistance queries the stored points, skips
 * those without coordinates and adds up the point-to-point distances of the two-point getDistance;
 * its two aliases only forward to it. transformCoordinate applies the offset series of
 * transformLat and transformLng, but only inside a rectangle of longitudes and latitudes.
 */
package app.util;

import java.util.Date;
import java.util.List;

import app.ble.sport.BleHealthRecord;
import app.data.DaoManager;
import data.greendao.dao.WdbSportGPSDao;

/**
 * Distances of GPS tracks, and the WGS-84 to GCJ-02 shift of the WDB watch's positions.
 */
public class DistanceUtil {

    /** Metres between two points. */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        return AppUtil.haversineDistance(lng1, lat1, lng2, lat2);
    }

    /**
     * Km along the WDB GPS points recorded from start to end. The third argument, which callers
     * fill with the record's steps, stride or type, does not change the track.
     */
    public static double getDistance(Date start, Date end, Integer unused) {
        // between includes points stamped exactly at start or end.
        List<BleHealthRecord> points = DaoManager.getInstance(AppUtils.getContext()).getWdbSportGPSDao()
                .queryBuilder().where(WdbSportGPSDao.Properties.Date.between(start, end)).build().list();
        double metres = 0;
        BleHealthRecord last = null;
        for (BleHealthRecord point : points) {
            // A point without coordinates is passed over without resetting last, so the next valid
            // point is measured from the last valid one.
            if (point.getLatitude() == null || point.getLongitude() == null) {
                continue;
            }
            if (last != null) {
                metres += getDistance(last.getLatitude(), last.getLongitude(), point.getLatitude(), point.getLongitude());
            }
            last = point;
        }
        // With fewer than two valid points the sum stays 0; three points 400 m and then 600 m
        // apart give 1.0 km.
        return metres / 1000;
    }

    public static double getDistanceKm(Date start, Date end, Integer unused) {
        return getDistance(start, end, unused);
    }

    public static double calculateDistance(Date start, Date end, int unused) {
        return getDistance(start, end, unused);
    }

    /** WGS-84 to GCJ-02 (used by maps inside China); returns {lng, lat}. */
    public static double[] transformCoordinate(double lng, double lat) {
        // Outside this rectangle the input is returned unchanged, in the same {lng, lat} order.
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lng, lat};
        }
        double a = 6378245.0;
        double ee = 0.00669342162296594323;
        // Both series take their inputs as offsets from longitude 105 and latitude 35.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // magic·sqrtMagic is (1 − ee·sin²lat) to the power 1.5, and dividing by these radius terms
        // turns the series' outputs into degree offsets for latitude and then longitude.
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lng + dLng, lat + dLat};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}

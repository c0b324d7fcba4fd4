/*
 * Loads the current user's stored readings for one date from greenDAO tables. The constructor
 * reads UserSettings once to fix the user id and the device address, so an instance does not see
 * later changes to those settings. Each query filters on that user id, that address and an exact
 * date string, and sorts by Id in ascending order. loadEcgRecords returns the ZHECGOffLineEcg
 * table's rows directly as BloodPressureRecord2. loadBloodPressureRecords reads FitCloudBP rows
 * and copies each one into a new BloodPressureRecord2.
 */
package com.dradanor.osportplus.function.bloodPressure;

import app.data.DaoManager;
import app.data.UserSettings;
import app.util.AppUtils;

import data.greendao.dao.FitCloudBPDao;
import data.greendao.dao.ZHECGOffLineEcgDao;

import app.ble.sport.BloodPressureRecord2;
import app.ble.sport.FitCloudBP;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class BloodPressureRepository {
    private final UserSettings settings;
    private final int deviceType;
    /**
     * The empty defaults are always overwritten in the constructor.
     */
    private String bleMac = "";
    private String mid = "";

    public BloodPressureRepository() {
        AppUtils.getContext();
        settings = UserSettings.getInstance();
        deviceType = settings.getDeviceType();
        mid = settings.getUserId();
        // Device types 0 and 5 use the plain device address. Every other type uses the BLE device
        // address, as the heart-rate and sleep screens do.
        bleMac = (deviceType != 0 && deviceType != 5) ? settings.getBleDeviceAddress() : settings.getDeviceAddress();
    }

    public List<BloodPressureRecord2> loadEcgRecords(String date) {
        // The where calls are combined with AND, so a row must match the user id, the device
        // address and the date all at once.
        QueryBuilder<BloodPressureRecord2> queryBuilder = DaoManager.getInstance(AppUtils.getContext()).getZhEcgOfflineDao().queryBuilder();
        queryBuilder.where(ZHECGOffLineEcgDao.Properties.Mid.eq(mid));
        queryBuilder.where(ZHECGOffLineEcgDao.Properties.BleMac.eq(bleMac));
        // The stored date must equal this string exactly, so a formatting difference such as zero
        // padding finds no rows.
        queryBuilder.where(ZHECGOffLineEcgDao.Properties.Date.eq(date));
        queryBuilder.orderAsc(ZHECGOffLineEcgDao.Properties.Id);
        // Returns an empty list when nothing matches.
        return queryBuilder.build().list();
    }

    public List<BloodPressureRecord2> loadBloodPressureRecords(String date) {
        QueryBuilder<FitCloudBP> queryBuilder = DaoManager.getInstance(AppUtils.getContext()).getFitCloudBpDao().queryBuilder();
        queryBuilder.where(FitCloudBPDao.Properties.Mid.eq(mid));
        queryBuilder.where(FitCloudBPDao.Properties.BleMac.eq(bleMac));
        queryBuilder.where(FitCloudBPDao.Properties.Date.eq(date));
        queryBuilder.orderAsc(FitCloudBPDao.Properties.Id);
        // Sorted by Id in ascending order, and the copy below keeps that order.
        List<FitCloudBP> records = queryBuilder.build().list();
        List<BloodPressureRecord2> result = new ArrayList<>();
        for (FitCloudBP record : records) {
            // Copies id, user id, address, date, timestamp, time and the high and low values field
            // by field into the shared record type.
            result.add(new BloodPressureRecord2(
                    record.getId(),
                    record.getMid(),
                    record.getBleMac(),
                    record.getDate(),
                    record.getTimestamp(),
                    record.getTime(),
                    record.getHigh(),
                    record.getLow()));
        }
        // A new list, empty when no FitCloudBP rows match.
        return result;
    }

}

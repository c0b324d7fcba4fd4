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

import l.a.a.k.QueryBuilder;

/**
 * Reads stored records for the current user and device. The user id and device address are read
 * once in the constructor, so a settings change needs a new instance.
 */
public class BloodPressureRepository {
    private final UserSettings settings;
    private final int deviceType;
    private String bleMac = "";
    private String mid = "";

    public BloodPressureRepository() {
        AppUtils.getContext();
        settings = UserSettings.getInstance();
        deviceType = settings.getDeviceType();
        mid = settings.getUserId();
        // Device types 0 and 5 use the BLE device address. Every other type uses the plain device
        // address.
        bleMac = (deviceType != 0 && deviceType != 5) ? settings.getDeviceAddress() : settings.getBleDeviceAddress();
    }

    public List<BloodPressureRecord2> loadEcgRecords(String date) {
        // Queries the ECG table on the same Mid, BleMac and Date properties as
        // loadBloodPressureRecords. Its rows are already BloodPressureRecord2.
        QueryBuilder<BloodPressureRecord2> queryBuilder = DaoManager.getInstance(AppUtils.getContext()).getZHECGOffLineEcgDao().g();
        queryBuilder.a(ZHECGOffLineEcgDao.Properties.Mid.a(mid));
        queryBuilder.a(ZHECGOffLineEcgDao.Properties.BleMac.a(bleMac));
        queryBuilder.a(ZHECGOffLineEcgDao.Properties.Date.a(date));
        queryBuilder.a(ZHECGOffLineEcgDao.Properties.Id);
        return queryBuilder.a().b();
    }

    public List<BloodPressureRecord2> loadBloodPressureRecords(String date) {
        QueryBuilder<FitCloudBP> queryBuilder = DaoManager.getInstance(AppUtils.getContext()).getFitCloudBPDao().g();
        queryBuilder.a(FitCloudBPDao.Properties.Mid.a(mid));
        queryBuilder.a(FitCloudBPDao.Properties.BleMac.a(bleMac));
        queryBuilder.a(FitCloudBPDao.Properties.Date.a(date));
        queryBuilder.a(FitCloudBPDao.Properties.Id);
        List<FitCloudBP> records = queryBuilder.a().b();
        // FitCloudBP rows are copied field by field, so both loaders return BloodPressureRecord2.
        // No matching rows gives an empty list.
        List<BloodPressureRecord2> result = new ArrayList<>();
        for (FitCloudBP record : records) {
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
        return result;
    }

}

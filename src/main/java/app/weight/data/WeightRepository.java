/*
 * Reads MyProfileEntity rows for one device from the greenDAO database, filtered by year, by year
 * and month, or by year and week number. The constructor chooses the device address once from
 * UserSettings, and every query filters on it. A repository created before the device changes
 * therefore keeps querying the old address. Results come back as raw Lists that callers cast to
 * MyProfileEntity.
 */
package app.weight.data;

import android.content.Context;

import app.data.DaoManager;
import app.data.UserSettings;
import app.util.AppUtils;

import data.greendao.dao.MyProfileDao;

import app.ble.sport.MyProfileEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class WeightRepository {

    public String bleMac = "";
    public UserSettings deviceConfig;
    public int unit;
    public Context context = AppUtils.getContext();


    public WeightRepository() {

        deviceConfig = UserSettings.getInstance();
        unit = deviceConfig.getDeviceType();

        // Device types 0 and 5 take the address from getDeviceAddress and all others from
        // getBleDeviceAddress; the unit field receives the device type.
        if (unit == 0 || unit == 5) {
            bleMac = deviceConfig.getDeviceAddress();
        } else {
            bleMac = deviceConfig.getBleDeviceAddress();
        }
    }

    public List queryByYear(int year) {
        QueryBuilder<MyProfileEntity> builder = DaoManager.getInstance(context).getMyProfileDao().queryBuilder();
        builder.where(MyProfileDao.Properties.BleMac.eq(bleMac));
        builder.where(MyProfileDao.Properties.Year.eq(year));
        Query<MyProfileEntity> query = builder.build();
        return query.list();
    }

    public List queryByMonth(int year, int month) {
        QueryBuilder<MyProfileEntity> builder = DaoManager.getInstance(context).getMyProfileDao().queryBuilder();
        builder.where(MyProfileDao.Properties.BleMac.eq(bleMac));
        builder.where(MyProfileDao.Properties.Year.eq(year));
        builder.where(MyProfileDao.Properties.Month.eq(month));
        Query<MyProfileEntity> query = builder.build();
        return query.list();
    }

    /**
     * date filters the DateWeek column, so it is a week number; loadWeek passes week-of-year. The
     * month is not filtered, so a week that crosses a month end keeps the days of both months.
     */
    public List queryByDate(int year, int month, int date) {
        QueryBuilder<MyProfileEntity> builder = DaoManager.getInstance(context).getMyProfileDao().queryBuilder();
        builder.where(MyProfileDao.Properties.BleMac.eq(bleMac));
        builder.where(MyProfileDao.Properties.Year.eq(year));
        builder.where(MyProfileDao.Properties.DateWeek.eq(date));
        Query<MyProfileEntity> query = builder.build();
        // Starts as an empty list so that a failing query, whose exception is swallowed, yields an
        // empty result rather than null.
        List myProfileList = new ArrayList();
        try {
            myProfileList = query.list();
        } catch (Exception e) {
        }
        return myProfileList;
    }
}

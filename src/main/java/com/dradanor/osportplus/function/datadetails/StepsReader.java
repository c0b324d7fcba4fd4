package com.dradanor.osportplus.function.datadetails;

import android.database.Cursor;

import app.data.DaoManager;
import app.util.AppUtils;

import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.yc.pedometer.info.StepInfo;
import com.yc.pedometer.info.StepOneHourInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * Reads one day's activity of a device family from its steps table: steps, distance (km),
 * calories (kcal) and active minutes, per hour (indices 0 to 23) and for the whole day (index 24).
 * Rows without an hour of day are the watch's day totals; without such rows the hours are summed.
 * A UET band (type 3) keeps its days in the band SDK's store, read through UETBleService.
 */
public final class StepsReader {
    public static final int STEPS = 0, DISTANCE = 1, CALORIES = 2, MINUTES = 3, DAY = 24;

    private StepsReader() {
    }

    private static AbstractDao<?, ?> stepsDao(int deviceType) {
        DaoManager manager = DaoManager.getInstance(AppUtils.getContext());
        switch (deviceType) {
            case 0:
                return manager.getStepsDao();
            case 1:
                return manager.getBleStepsDao();
            case 2:
                return manager.getAlphaStepsDao();
            case 4:
                return manager.getWdbStepsDao();
            case 5:
                return manager.getSteps2503Dao();
            case 6:
                return manager.getZhEcgStepsDao();
            case 7:
                return manager.getCrrepaStepsDao();
            case 8:
                return manager.getFitCloudStepsDao();
            default:
                return null;
        }
    }

    /** Column of the first property named one of names, or null. */
    private static String column(AbstractDao<?, ?> dao, String... names) {
        for (String name : names) {
            for (Property property : dao.getProperties()) {
                if (property.name.equals(name)) {
                    return property.columnName;
                }
            }
        }
        return null;
    }

    public static float[][] readDay(int deviceType, String date) {
        float[][] values = new float[4][25];
        if (deviceType == 3) {
            return readUetDay(values, date);
        }
        AbstractDao<?, ?> dao = stepsDao(deviceType);
        if (dao == null) {
            return values;
        }
        String hour = column(dao, "dateHour", "hour");
        String[] columns = {column(dao, "steps", "step", "stepNum"), column(dao, "distance"),
                column(dao, "calorie", "calories"), column(dao, "time")};
        StringBuilder sql = new StringBuilder("SELECT ").append(hour != null ? hour : "-1");
        for (String name : columns) {
            sql.append(", ").append(name != null ? name : "0");
        }
        sql.append(" FROM ").append(dao.getTablename()).append(" WHERE ").append(column(dao, "date")).append(" = ?");
        float[] totals = new float[4];
        boolean hasTotals = false;
        Cursor cursor = dao.getDatabase().rawQuery(sql.toString(), new String[]{date});
        try {
            while (cursor.moveToNext()) {
                int h = cursor.isNull(0) ? -1 : cursor.getInt(0);
                boolean hourly = h >= 0 && h < 24;
                hasTotals |= !hourly;
                for (int k = 0; k < 4; k++) {
                    float v = cursor.isNull(k + 1) ? 0 : cursor.getFloat(k + 1);
                    if (hourly) {
                        values[k][h] += v;
                    } else {
                        totals[k] += v;
                    }
                }
            }
        } finally {
            cursor.close();
        }
        for (int k = 0; k < 4; k++) {
            if (hasTotals) {
                values[k][DAY] = totals[k];
            } else {
                for (int h = 0; h < 24; h++) {
                    values[k][DAY] += values[k][h];
                }
            }
        }
        return values;
    }

    /** The day's steps, distance and calories, and the steps of each hour (time = minute of the day). */
    private static float[][] readUetDay(float[][] values, String date) {
        StepInfo day = UETBleService.getInstance().queryStepDetail(date);
        if (day != null) {
            values[STEPS][DAY] = day.getStep();
            values[DISTANCE][DAY] = day.getDistance();
            values[CALORIES][DAY] = day.getCalories();
        }
        List<StepOneHourInfo> hours = UETBleService.getInstance().queryStepHourly(date);
        if (hours != null) {
            for (StepOneHourInfo hour : hours) {
                values[STEPS][hour.getTime() / 60] += hour.getStep();
            }
        }
        return values;
    }
}

/*
 * Seeds the steps table and opens DataDetailsActivity on 2023-11-30 for a given data_type. It taps
 * the day, week and month toggles and the next-period arrow, checking the totals and period labels
 * after each. The week total, change and percentage are worked from the four stored rows. The
 * month view reuses the week total field.
 */
package com.dradanor.osportplus.function.datadetails;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.ble.sport.BLESteps;
import app.data.DaoManager;
import app.data.UserSettings;

import com.dradanor.silvercrest.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The data details screen shows a metric's day, week and month from the family's steps table.
 * The week of 2023-11-30 runs from Sunday 11-26 to Saturday 12-02, across the month end.
 */
@RunWith(RobolectricTestRunner.class)
public class DataDetailsActivityTest {

    @Before
    public void storeSteps() {
        // Device type 1 makes the screen read the BLE steps table filled below.
        UserSettings.getInstance().setDeviceType(1);
        DaoManager dao = DaoManager.getInstance(RuntimeEnvironment.getApplication());
        dao.getBleStepsDao().deleteAll();
        // 2023-11-20 lies in the week before, 11-19 to 11-25, so it only feeds the week-on-week
        // comparison and November's total.
        store(dao, "2023-11-20", 10, 3000, 2.0f);
        store(dao, "2023-11-30", 8, 1000, 0.8f);
        store(dao, "2023-11-30", 9, 2500, 4.2f);
        store(dao, "2023-12-02", 7, 4000, 3.0f);
    }

    private static void store(DaoManager dao, String date, int hour, int steps, float km) {
        BLESteps row = new BLESteps();
        row.setDate(date);
        row.setDateHour(hour);
        row.setSteps(steps);
        row.setDistance(km);
        dao.getBleStepsDao().insert(row);
    }

    /**
     * The date extra fixes the shown day, so results do not depend on when the test runs.
     */
    private static DataDetailsActivity open(String dataType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataDetailsActivity.class)
                .putExtra("data_type", dataType).putExtra("date", "2023-11-30");
        DataDetailsActivity activity = Robolectric.buildActivity(DataDetailsActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(DataDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void stepsByDayWeekAndMonth() {
        DataDetailsActivity activity = open("steps");
        // Day total is 1000 + 2500 from the two 2023-11-30 rows.
        assertEquals("3500", text(activity, R.id.tv_data_details_day_value));

        activity.findViewById(R.id.bt_toolbar_data_details_week).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2023-11-26 ~ 2023-12-02", text(activity, R.id.tv_date_switch_today));
        // 3500 on 11-30 plus 4000 on 12-02 gives 7500, although 12-02 is in December.
        assertEquals("7500", text(activity, R.id.tv_data_details_week_total));
        assertEquals("4500", text(activity, R.id.tv_data_details_week_increase_num));
        // The previous week holds only 3000, so the change is 7500 − 3000 = 4500, and 4500 / 3000
        // is 150%.
        assertEquals("150%", text(activity, R.id.tv_data_details_week_increase_percent));

        activity.findViewById(R.id.bt_toolbar_data_details_month).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // November alone: 3000 + 3500 = 6500; the 12-02 row falls outside.
        assertEquals("6500", text(activity, R.id.tv_data_details_week_total));

        activity.findViewById(R.id.img_date_next).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2023-12", text(activity, R.id.tv_date_switch_today));
        // December holds only the 12-02 row.
        assertEquals("4000", text(activity, R.id.tv_data_details_week_total));
    }

    @Test
    public void distanceFollowsTheUnitSetting() {
        UserSettings.getInstance().setCurrentUnit(1);
        // 0.8 + 4.2 km on 11-30, and 5.0 × 0.621371 ≈ 3.107, rounded to two places.
        DataDetailsActivity activity = open("distance");
        // 5.0 km shown in miles.
        assertEquals("3.11", text(activity, R.id.tv_data_details_day_value));
        // UserSettings is a shared singleton, so unit 0 is set back for later tests.
        UserSettings.getInstance().setCurrentUnit(0);
    }
}

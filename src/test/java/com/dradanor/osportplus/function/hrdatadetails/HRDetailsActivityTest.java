/*
 * Checks the heart-rate report's day and week figures for a band of device type 4 against readings
 * written straight into the heart-rate table. open clears the table, sets the device type and
 * address, and launches the screen with a date extra. Readings are inserted afterwards, so each
 * test taps a period button and idles the main looper to make the screen load the data again.
 * Readings from another address or outside the period are inserted to show that they are left out.
 */
package com.dradanor.osportplus.function.hrdatadetails;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.ble.sport.WdbHeartRate;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import app.data.DaoManager;
import app.data.UserSettings;
import app.util.AppUtil;
import com.dradanor.silvercrest.R;
import data.greendao.dao.WdbHeartRateDao;

/** The heart-rate report's day view for a WDB band (device type 4): highest, lowest and average of the day's stored readings. */
@RunWith(RobolectricTestRunner.class)
public class HRDetailsActivityTest {
    private static final String MAC = "C1:22:33:44:55:99";
    /**
     * Set in open and used by reading, so open must run before any reading is inserted.
     */
    private WdbHeartRateDao dao;

    /**
     * Derives the year, month and day fields from fixed positions in the date, and the hour from
     * the first two characters of the time. Both must be zero-padded: "2024-03-05" gives 2024, 3
     * and 5, while "2024-3-5" would split at the wrong positions.
     */
    private void reading(String mac, String date, String time, int rate) {
        dao.insert(new WdbHeartRate(null, "110", mac, date, date + " " + time, Integer.valueOf(date.substring(0, 4)),
                Integer.valueOf(date.substring(5, 7)), AppUtil.getWeek(date), Integer.valueOf(date.substring(8)),
                Integer.valueOf(time.substring(0, 2)), 4, false, rate, null, null));
    }

    /**
     * deleteAll gives every test an empty table. The date extra may be unpadded, like "2024-3-5",
     * unlike the padded dates passed to reading.
     */
    private HRDetailsActivity open(Application app, String date) {
        dao = DaoManager.getInstance(app).getWdbHeartRateDao();
        dao.deleteAll();
        UserSettings.getInstance().setDeviceType(4);
        UserSettings.getInstance().setBleDeviceAddress(MAC);
        return Robolectric.buildActivity(HRDetailsActivity.class,
                new Intent(app, HRDetailsActivity.class).putExtra("date", date)).setup().get();
    }

    private String text(HRDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dayReportShowsHighestLowestAverage() {
        HRDetailsActivity activity = open(RuntimeEnvironment.getApplication(), "2024-3-5");
        reading(MAC, "2024-03-05", "08:00:00", 70);
        reading(MAC, "2024-03-05", "09:30:00", 95);
        reading(MAC, "2024-03-05", "12:00:00", 80);
        reading(MAC, "2024-03-04", "10:00:00", 150);
        reading("C1:00:00:00:00:01", "2024-03-05", "10:00:00", 40);

        activity.findViewById(R.id.bt_toolbar_data_details_day).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("95 bpm", text(activity, R.id.tv_hr_report_max));
        assertEquals("70 bpm", text(activity, R.id.tv_hr_report_min));
        assertEquals("81 bpm", text(activity, R.id.tv_hr_report_average));
    }

    /** Week view (Sunday 2024-02-25 to Saturday 2024-03-02, across the month end): the average of the daily averages, one dated column a day. */
    @Test
    public void weekReportAcrossMonthEnd() {
        HRDetailsActivity activity = open(RuntimeEnvironment.getApplication(), "2024-2-29");
        reading(MAC, "2024-02-29", "08:00:00", 70);
        reading(MAC, "2024-02-29", "09:00:00", 90);
        reading(MAC, "2024-03-01", "08:00:00", 100);
        reading(MAC, "2024-03-03", "08:00:00", 160);

        activity.findViewById(R.id.bt_toolbar_data_details_week).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The daily averages are 80 for 29 February ((70 + 90) / 2) and 100 for 1 March, and their
        // mean is 90. The lowest shown is the single reading of 70, not the lower daily average of
        // 80. The 160 on 3 March falls after the week's Saturday, so it is left out.
        assertEquals("100 bpm", text(activity, R.id.tv_hr_report_max));
        assertEquals("70 bpm", text(activity, R.id.tv_hr_report_min));
        assertEquals("90 bpm", text(activity, R.id.tv_hr_report_average));
        ColumnChartView chart = activity.findViewById(R.id.chart_hr_report_column);
        StringBuilder labels = new StringBuilder();
        for (AxisValue value : chart.getColumnChartData().getAxisXBottom().getValues()) {
            labels.append(value.getLabelAsChars()).append(' ');
        }
        // Labels are day/month and run across the month end from 25/2 to 2/3, seven columns with
        // none skipped.
        assertEquals("25/2 26/2 27/2 28/2 29/2 1/3 2/3", labels.toString().trim());
    }
}

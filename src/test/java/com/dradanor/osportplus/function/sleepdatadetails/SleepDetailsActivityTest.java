/*
 * Checks the sleep report against 10-minute slots written straight into the sleep table for a band
 * of device type 4. open clears the table, sets the device type and address, and launches the
 * screen with a date extra. The slots are inserted afterwards, so each test taps a period button
 * and idles the looper to make the screen load them. The day test shows that a night takes the
 * previous evening's slots together with the morning's, and the week test shows that the total
 * counts each day's slots once.
 */
package com.dradanor.osportplus.function.sleepdatadetails;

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

import app.ble.sport.BleActivityRecord;
import app.data.DaoManager;
import app.data.UserSettings;
import app.util.AppUtil;
import com.dradanor.silvercrest.R;
import data.greendao.dao.WdbSleepDao;

/** The sleep report's day view for a WDB band (device type 4): one night read from the 10-minute slots stored on both sides of midnight. */
@RunWith(RobolectricTestRunner.class)
public class SleepDetailsActivityTest {
    private static final String MAC = "C1:22:33:44:55:88";
    private WdbSleepDao dao;

    /**
     * Derives the year, month and day from fixed positions in the date, which must be zero-padded
     * like "2024-03-04". In the tests, type 1 is used for light sleep, 2 for deep and 0 for awake,
     * as their comments say.
     */
    private void slot(String mac, String date, int hour, int minute, int type) {
        dao.insert(new BleActivityRecord(null, "110", mac, date, true, hour, minute,
                Integer.valueOf(date.substring(0, 4)), Integer.valueOf(date.substring(5, 7)), AppUtil.getWeek(date),
                Integer.valueOf(date.substring(8)), 4, type, 0, 0, 0, null, null, null));
    }

    /**
     * deleteAll gives each test an empty table. The date extra may be unpadded, like "2024-3-5".
     */
    private SleepDetailsActivity open(Application app, String date) {
        dao = DaoManager.getInstance(app).getWdbSleepDao();
        dao.deleteAll();
        UserSettings.getInstance().setDeviceType(4);
        UserSettings.getInstance().setBleDeviceAddress(MAC);
        return Robolectric.buildActivity(SleepDetailsActivity.class,
                new Intent(app, SleepDetailsActivity.class).putExtra("date", date)).setup().get();
    }

    private String text(SleepDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void nightAcrossMidnightIsSummed() {
        SleepDetailsActivity activity = open(RuntimeEnvironment.getApplication(), "2024-3-5");
        // evening of the day before: light 23:00-23:30
        slot(MAC, "2024-03-04", 23, 0, 1);
        slot(MAC, "2024-03-04", 23, 10, 1);
        slot(MAC, "2024-03-04", 23, 20, 1);
        // the morning: deep 01:00-01:20, awake 06:40
        slot(MAC, "2024-03-05", 1, 0, 2);
        slot(MAC, "2024-03-05", 1, 10, 2);
        slot(MAC, "2024-03-05", 6, 40, 0);
        // not this night: an afternoon nap the day before, another band
        slot(MAC, "2024-03-04", 15, 0, 2);
        slot("C1:00:00:00:00:01", "2024-03-05", 2, 0, 2);

        activity.findViewById(R.id.bt_toolbar_data_details_day).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Three light slots of 10 minutes each make 30 minutes, and two deep slots make 20.
        assertEquals("0 h 30 min", text(activity, R.id.tv_sleep_details_light));
        assertEquals("0 h 20 min", text(activity, R.id.tv_sleep_details_deep));
        assertEquals("0 h 10 min", text(activity, R.id.tv_sleep_details_total));
        // Bedtime comes from the first slot of the night (23:00 the day before), and wake-up from
        // the last (06:40).
        assertEquals("23 h 0", text(activity, R.id.tv_sleep_details_bedtime));
        assertEquals("6 h 40", text(activity, R.id.tv_sleep_details_wakeuptime));
    }

    /** Week view (Sunday 2024-02-25 to Saturday 2024-03-02, across the month end): each day's slots count once in the total. */
    @Test
    public void weekTotalAcrossMonthEndCountsEachDayOnce() {
        SleepDetailsActivity activity = open(RuntimeEnvironment.getApplication(), "2024-2-29");
        // Six light slots from 01:00 to 01:50 on 29 February make 60 minutes.
        for (int i = 0; i < 6; i++) slot(MAC, "2024-02-29", 1, i * 10, 1);
        // Three deep slots on 1 March add 30 minutes, for 1 h 30 in all.
        for (int i = 0; i < 3; i++) slot(MAC, "2024-03-01", 2, i * 10, 2);
        // 3 March is the Sunday after the week, so this slot is left out.
        slot(MAC, "2024-03-03", 2, 0, 2);

        activity.findViewById(R.id.bt_toolbar_data_details_week).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1 h 30 min", text(activity, R.id.tv_sleep_details_time));
    }
}

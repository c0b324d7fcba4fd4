/*
 * Seeds the ZH-ECG offline table with today's readings and opens the blood-pressure list for the
 * bound watch. It checks that only the bound address's rows are listed and that the highest and
 * lowest are picked from them. It then taps a row and feeds the started intent to the detail
 * screen to check the values passed along.
 */
package com.dradanor.osportplus.function.bloodPressure;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.ble.sport.BloodPressureRecord2;
import app.data.DaoManager;
import app.data.UserSettings;
import app.util.DateUtils;
import com.dradanor.silvercrest.R;
import data.greendao.dao.ZHECGOffLineEcgDao;

/** The day's blood-pressure list for a ZH-ECG watch (device type 6), and the detail screen a row opens. */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureActivityTest {
    private static final String MAC = "C1:22:33:44:55:AA";

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void todaysRecordsListedWithHighestAndLowest() {
        Application app = RuntimeEnvironment.getApplication();
        // The table is shared through the DaoManager singleton, so it is emptied first; leftover
        // rows would change the count and the extremes.
        ZHECGOffLineEcgDao dao = DaoManager.getInstance(app).getZhEcgOfflineDao();
        dao.deleteAll();
        UserSettings.getInstance().setDeviceType(6);
        UserSettings.getInstance().setBleDeviceAddress(MAC);
        // Rows are stored under the same date pattern, so "today" matches what the screen queries.
        String today = DateUtils.formatNow("yyyy-MM-dd");
        dao.insert(new BloodPressureRecord2(null, "110", MAC, today, "0", "10:00:00", 120, 80));
        dao.insert(new BloodPressureRecord2(null, "110", MAC, today, "0", "14:00:00", 135, 78));
        dao.insert(new BloodPressureRecord2(null, "110", MAC, today, "0", "18:00:00", 110, 85));
        // Another watch's row: if it were not filtered out, the count would be 4 and 180/60 would
        // become the highest.
        dao.insert(new BloodPressureRecord2(null, "110", "C1:00:00:00:00:01", today, "0", "11:00:00", 180, 60));

        BloodPressureActivity activity = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        // Runs work queued on the main looper, so the list and summary are filled before they are
        // read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.rv_BP);
        assertEquals(3, list.getAdapter().getItemCount());
        // The ranking follows the first value: 135 is the highest and 110 the lowest. So 110/85 is
        // lowest even though 78 is a smaller second value.
        assertEquals("135/78", text(activity, R.id.tv_bp_highest));
        assertEquals("14:00:00", text(activity, R.id.tv_bp_highest_time));
        assertEquals("110/85", text(activity, R.id.tv_bp_lowest));
        assertEquals("18:00:00", text(activity, R.id.tv_bp_lowest_time));

        // A RecyclerView only creates view holders after measure and layout, so without these
        // steps position 1 would have no holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Position 1 is the 14:00:00 reading, as the detail assertions below confirm.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BloodDetailsActivity.class.getName(), detail.getComponent().getClassName());

        // The captured intent is launched for real, so the detail screen reads exactly the extras
        // the list put in it.
        BloodDetailsActivity details = Robolectric.buildActivity(BloodDetailsActivity.class, detail).setup().get();
        assertEquals("14:00:00", text(details, R.id.tv_bp_time));
        assertEquals("135", text(details, R.id.tv_bp_higeht));
        assertEquals("78", text(details, R.id.tv_bp_low));
    }
}

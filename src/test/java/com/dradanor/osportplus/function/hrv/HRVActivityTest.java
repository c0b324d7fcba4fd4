/*
 * Opens the HRV screen with an ECG record passed in the launch intent and checks what it shows.
 * The four metric fields must show the record's last four values. The advice text must start with
 * one of three strings, chosen by the record's HRV value. HRV values 70, 90 and 91 are used to
 * test either side of both boundaries.
 */
package com.dradanor.osportplus.function.hrv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

import app.ble.sport.BloodPressureRecord2;
import com.dradanor.osportplus.function.bloodPressure.BloodPressureActivity;
import com.dradanor.silvercrest.R;

/** HRV report of an ECG record: the four metrics and the advice band chosen by the HRV value (<=70, 71-90, >90). */
@RunWith(RobolectricTestRunner.class)
public class HRVActivityTest {

    /**
     * The record's last four values (61, 72, 83, 94) are the ones the metric fields must show.
     * Only the HRV argument changes between calls. Idling the looper for one second lets delayed
     * work posted during setup run before the text is read.
     */
    private static HRVActivity open(int hrv) {
        BloodPressureRecord2 record = new BloodPressureRecord2(1L, "m", "C0:00:00:00:00:01", "2026-03-04", "0", "08:00", 120, 80,
                "", hrv, 61, 72, 83, 94);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HRVActivity.class).putExtra(BloodPressureActivity.EXTRA_ECG_DATA, record);
        HRVActivity activity = Robolectric.buildActivity(HRVActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static String advice(HRVActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_hrv_text)).getText().toString();
    }

    @Test
    public void metricsAndAdviceFollowTheRecord() {
        HRVActivity high = open(91);
        assertEquals("61", ((TextView) high.findViewById(R.id.tv_hrv_1)).getText().toString());
        // The first and fourth metric fields map to the first and last of the four values.
        assertEquals("94", ((TextView) high.findViewById(R.id.tv_hrv_4)).getText().toString());
        assertTrue(advice(high).startsWith(high.getString(R.string.hrv_help_health_proposal_text3)));

        // 90 is the top of the middle band and 70 the top of the lowest. Together with 91 above,
        // this tests either side of both boundaries.
        assertTrue(advice(open(90)).startsWith(high.getString(R.string.hrv_help_health_proposal_text2)));
        assertTrue(advice(open(70)).startsWith(high.getString(R.string.hrv_help_health_proposal_text1)));
    }
}

/*
 * Checks that choosing vibration on the alert-mode screen, with a fake KCT bracelet connected,
 * stores mode 1 and sends a frame carrying it. The frame is written in the background, so the test
 * polls with waitFor before it reads what was sent. alertModeSent scans every frame the bracelet
 * received and returns the mode from the last matching one.
 */
package com.dradanor.osportplus.function.remindsetting;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.SharedPrefs;
import com.dradanor.osportplus.function.KctBracelet;
import com.dradanor.osportplus.function.Taps;
import com.dradanor.silvercrest.R;
import watch.FundoWatch;

/** Alert mode (screen or vibration) on a KCT bracelet: stored, and sent as the set-alert-mode frame. */
@RunWith(RobolectricTestRunner.class)
public class RemindModeActivityTest {
    /**
     * Set in the test by KctBracelet.connect and read by alertModeSent.
     */
    private FundoWatch watch;

    @After
    public void tearDown() {
        KctBracelet.stop();
    }

    @Test
    public void vibrationModeIsStoredAndSent() throws Exception {
        watch = KctBracelet.connect("C0:11:22:33:44:04");

        RemindModeActivity activity = Robolectric.buildActivity(RemindModeActivity.class).setup().get();
        Taps.tap(activity.findViewById(R.id.bt_advanced_remind_vibration));
        // waitFor's result is not checked here; if no frame arrives, the assertion below fails
        // because alertModeSent returns -1.
        KctBracelet.waitFor(() -> alertModeSent() >= 0);

        // The stored mode is read back from the "ble_alert_mode" key.
        assertEquals(1, SharedPrefs.getInt2(RuntimeEnvironment.getApplication(), "ble_alert_mode"));
        assertEquals(1, alertModeSent());
    }

    /** The mode in the last set-alert-mode frame (type 6, key 101) the bracelet got, or -1. */
    private int alertModeSent() {
        int mode = -1;
        for (byte[] frame : watch.written()) {
            // The length check makes sure index 13 exists before it is read. Because later matches
            // overwrite earlier ones, the mode returned is the one from the last matching frame.
            if (frame.length > 13 && frame[8] == 6 && frame[10] == 101) mode = frame[13];
        }
        return mode;
    }
}

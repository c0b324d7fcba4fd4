/*
 * Checks, with the watch set to UI version 1000, that tapping the vibration toggle on the sound
 * settings screen does three things: it stores alert type 2, it moves the checked state from
 * silence to vibration, and it broadcasts the change as a text command whose bytes are in
 * EXTRA_DATA.
 */
package com.dradanor.osportplus.function.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.data.UserSettings;
import com.dradanor.osportplus.function.Taps;
import com.dradanor.silvercrest.R;

/** Alert type on an MTK 2502 watch (UI 1000): stored, and sent as the SDK's text command broadcast. */
@RunWith(RobolectricTestRunner.class)
public class SoundSettingsActivityTest {

    @Test
    public void vibrationIsStoredAndSentToMtkWatch() {
        // Both settings are written before the activity is built, so the screen starts from alert
        // type 0, which the first assertion shows as the silence toggle being checked.
        UserSettings.getInstance().setAppUiVersion(1000);
        UserSettings.getInstance().setAlertType(0);
        SoundSettingsActivity activity = Robolectric.buildActivity(SoundSettingsActivity.class).setup().get();
        ToggleButton vibration = activity.findViewById(R.id.tb_advanced_vibration);
        assertTrue(((ToggleButton) activity.findViewById(R.id.tb_advanced_silence)).isChecked());

        Taps.tap(vibration);

        assertEquals(2, UserSettings.getInstance().getAlertType());
        assertTrue(vibration.isChecked());
        assertFalse(((ToggleButton) activity.findViewById(R.id.tb_advanced_silence)).isChecked());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the most recent broadcast is checked; its payload ends in 2, the same value as the
        // alert type just stored.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD", last.getAction());
        assertEquals("KCT_PEDOMETER kct_pedometer 0 0 8 SET,16,2", new String(last.getByteArrayExtra("EXTRA_DATA")));
    }
}

/*
 * Checks the two paths of the disconnect-warning toggle. With a UET band connected, the tap sets
 * the band-lost flag in UserSettings, and the last SDK call the band records is
 * sendStepLenAndWeightToBLE ending in true. With device type 1 and no band, the tap goes to a
 * preference read back through a_2.a, and a newly built screen shows the toggle checked from that
 * preference.
 */
package com.dradanor.osportplus.function.antilost;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.data.UserSettings;
import com.dradanor.osportplus.function.Taps;
import com.dradanor.osportplus.function.timeset.UetBand;
import com.dradanor.silvercrest.R;
import watch.UteWatch;

/** Disconnect warning: on a UET band (type 3) it goes to the band, on others to the link-loss preference. */
@RunWith(RobolectricTestRunner.class)
public class AntiLostActivityTest {

    @After
    public void tearDown() {
        UetBand.stop();
    }

    @Test
    public void uetBandGetsTheWarningFlag() {
        Application app = RuntimeEnvironment.getApplication();
        UteWatch band = UetBand.connect(app, "C1:22:33:44:55:67");
        // Starts with the flag off, so only the tap can turn it on.
        UserSettings.getInstance().setBandLostOpen(false);
        AntiLostActivity activity = Robolectric.buildActivity(AntiLostActivity.class).setup().get();

        Taps.tap(activity.findViewById(R.id.tb_anti_lost_discon_alert));

        assertTrue(UserSettings.getInstance().getBandLostOpen());
        List<String> sent = band.received();
        String last = sent.get(sent.size() - 1);
        // Only the call name and its last argument are checked; the values between them are left
        // open.
        assertTrue(last, last.startsWith("sendStepLenAndWeightToBLE ") && last.endsWith(" true"));
    }

    @Test
    public void otherWatchesKeepItInTheLinkLossPreference() {
        Application app = RuntimeEnvironment.getApplication();
        // Type 1 takes the path for watches other than UET.
        UserSettings.getInstance().setDeviceType(1);
        AntiLostActivity activity = Robolectric.buildActivity(AntiLostActivity.class).setup().get();
        ToggleButton toggle = activity.findViewById(R.id.tb_anti_lost_discon_alert);
        assertFalse(toggle.isChecked());

        Taps.tap(toggle);

        assertTrue(com.jalrarel.bluetoothle.a_2.a(app, "disconnect_warning_preference", false));
        // A second activity reads the stored value during setup, which shows the setting outlives
        // the first screen.
        assertTrue(Robolectric.buildActivity(AntiLostActivity.class).setup().get()
                .<ToggleButton>findViewById(R.id.tb_anti_lost_discon_alert).isChecked());
    }
}

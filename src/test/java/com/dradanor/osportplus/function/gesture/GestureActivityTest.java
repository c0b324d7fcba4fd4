/*
 * Checks that switching on raise-to-wake with a UetBand connected at UI version 1005 both stores
 * the flag and sends it to the band. The test connects the band, sets the settings the screen
 * reads at start, builds the activity, taps the raise toggle and then reads the last command the
 * band received. The band connection is ended in tearDown after the test.
 */
package com.dradanor.osportplus.function.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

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

/** Raise-to-wake on a UET band (UI 1005): the band gets its whole settings set with the new flag. */
@RunWith(RobolectricTestRunner.class)
public class GestureActivityTest {

    /**
     * Ends the connection opened by UetBand.connect so that it cannot carry into the next test.
     */
    @After
    public void tearDown() {
        UetBand.stop();
    }

    @Test
    public void raiseToWakeIsStoredAndSentToUetBand() {
        Application app = RuntimeEnvironment.getApplication();
        UteWatch band = UetBand.connect(app, "C1:22:33:44:55:66");
        // These settings are read when the activity is built, so they must be set before
        // buildActivity; raise starts off so that the tap turns it on.
        UserSettings.getInstance().setAppUiVersion(1005);
        UserSettings.getInstance().setRaiseToBrightScreen(false);
        GestureActivity activity = Robolectric.buildActivity(GestureActivity.class).setup().get();
        // At UI version 1005 the wrist-gesture row is hidden, which fixes the layout the tap below
        // works on.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_advanced_gesture_wrist).getVisibility());

        Taps.tap(activity.findViewById(R.id.tb_advanced_gesture_raise));

        assertTrue(UserSettings.getInstance().getRaiseToBrightScreen());
        assertTrue(UserSettings.getInstance().getBleRaise());
        // Only the last command is checked, since the band may have received others while the
        // screen was set up.
        List<String> sent = band.received();
        String last = sent.get(sent.size() - 1);
        assertTrue(last, last.startsWith("sendStepLenAndWeightToBLE 170 60 "));
        // The command splits on spaces: token 0 is the command name, tokens 1 and 2 are "170" and
        // "60", and token 5 carries the raise flag.
        assertEquals("true", last.split(" ")[5]);
    }
}

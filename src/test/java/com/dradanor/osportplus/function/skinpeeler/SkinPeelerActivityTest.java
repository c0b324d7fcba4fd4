/*
 * Checks theme switching. Saving a new skin stores it under "app_theme", updates the static
 * OsportApplication.themeType, and restarts MainActivity with a cleared task. Saving without
 * choosing keeps the active skin and starts nothing. Because themeType is static, each test sets
 * it first and tearDown resets it to 0.
 */
package com.dradanor.osportplus.function.skinpeeler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.SharedPrefs;
import com.dradanor.osportplus.main.OsportApplication;
import com.dradanor.osportplus.function.Taps;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.silvercrest.R;

/** Theme change: the chosen skin is stored and the app restarts into MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SkinPeelerActivityTest {

    /**
     * themeType is static and would otherwise carry into later tests.
     */
    @After
    public void tearDown() {
        OsportApplication.themeType = 0;
    }

    @Test
    public void darkSkinIsSavedAndAppRestarts() {
        OsportApplication.themeType = 0;
        SkinPeelerActivity activity = Robolectric.buildActivity(SkinPeelerActivity.class).setup().get();
        Taps.tap(activity.findViewById(R.id.rl_skin_dark));
        Taps.tap(activity.findViewById(R.id.toolbar_main_right_menu));

        assertEquals(1, SharedPrefs.getInt(RuntimeEnvironment.getApplication(), "app_theme", 0));
        assertEquals(1, OsportApplication.themeType);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK drops the old activities, so the app restarts with the new
        // theme.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWithoutChoiceKeepsActiveSkin() {
        OsportApplication.themeType = 1;
        // The stored and the static theme both start at 1, so any change after the save would show
        // up in the assertions below.
        SharedPrefs.putInt(RuntimeEnvironment.getApplication(), "app_theme", 1);
        SkinPeelerActivity activity = Robolectric.buildActivity(SkinPeelerActivity.class).setup().get();
        Taps.tap(activity.findViewById(R.id.toolbar_main_right_menu));

        assertEquals(1, SharedPrefs.getInt(RuntimeEnvironment.getApplication(), "app_theme", 0));
        assertEquals(1, OsportApplication.themeType);
        // With no new choice there is no restart, so no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

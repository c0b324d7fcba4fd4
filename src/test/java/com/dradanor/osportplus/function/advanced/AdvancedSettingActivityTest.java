/*
 * Sets the app UI version to 1005 and opens the advanced settings screen to check which rows show
 * and what two of them start. The disturb row opens the UET time setting screen with 3 under
 * TIME_SET_EXTRA, and the activate row opens the gesture screen. Taps.tap runs the main looper
 * after each click, so each start is recorded before it is read.
 */
package com.dradanor.osportplus.function.advanced;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.UserSettings;
import com.dradanor.osportplus.function.Taps;
import com.dradanor.osportplus.function.gesture.GestureActivity;
import com.dradanor.osportplus.function.timeset.UETTimeSettingActivity;
import com.dradanor.silvercrest.R;

/** The advanced menu of a UET band (UI 1005): its rows, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingActivityTest {

    @Test
    public void uetMenuOpensItsScreens() {
        UserSettings.getInstance().setAppUiVersion(1005);
        AdvancedSettingActivity activity = Robolectric.buildActivity(AdvancedSettingActivity.class).setup().get();
        // With UI version 1005 the disturb row is shown and the drink row is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_advanced_disturb).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_advanced_drink).getVisibility());

        Taps.tap(activity.findViewById(R.id.ll_advanced_disturb));
        Intent disturb = shadowOf(activity).getNextStartedActivity();
        assertEquals(UETTimeSettingActivity.class.getName(), disturb.getComponent().getClassName());
        // -1 is the fallback, so a missing extra fails the check instead of passing by chance.
        assertEquals(3, disturb.getIntExtra(AdvancedSettingActivity.TIME_SET_EXTRA, -1));

        Taps.tap(activity.findViewById(R.id.ll_advanced_activate));
        assertEquals(GestureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Drives the goal screen the way a user does: a goal row is tapped, a value is picked in the
 * popup, and the toolbar's right menu saves. The open helper sets the UI version and unit system
 * before the activity is built, and pick reuses the most recent popup window. One test checks that
 * the step goal lands in the settings and in the command sent to a UetBand. The other checks that
 * a distance shown in miles is stored in kilometres.
 */
package com.dradanor.osportplus.function.goalset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import app.data.UserSettings;
import app.util.AppUtil;
import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.osportplus.function.timeset.UetBand;
import com.dradanor.silvercrest.R;
import watch.UteWatch;

/** Daily goals: picked in a popup, stored in the user settings on save, and sent to the band. */
@RunWith(RobolectricTestRunner.class)
public class GoalSetActivityTest {
    /**
     * Address for the fake band, passed to UetBand.connect; the helpers do not use it.
     */
    private static final String MAC = "C1:22:33:44:55:BB";

    @After
    public void tearDown() {
        UetBand.stop();
    }

    /**
     * The UI version and unit must be set before buildActivity, because the screen reads them when
     * it is set up. Idling the main looper runs any work posted during setup, so the views hold
     * their start values before a test reads them.
     */
    private static GoalSetActivity open(Application app, int uiVersion, int unit) {
        AppUtil.setApplicationUiVersion(uiVersion);
        UserSettings.getInstance().setCurrentUnit(unit);
        GoalSetActivity activity = Robolectric.buildActivity(GoalSetActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The picker is set by index rather than by shown value. The popup is taken from Robolectric's
     * latest popup window, so the row click must open exactly one popup before it is read.
     */
    private static void pick(Application app, GoalSetActivity activity, int rowId, int index) {
        activity.findViewById(rowId).performClick();
        PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
        ((NumberPickerView) popup.getContentView().findViewById(R.id.picker_goal_set)).setValue(index);
        popup.getContentView().findViewById(R.id.bt_ppw_goal_set_ok).performClick();
    }

    /** UET band (UI 1005): a new step goal goes out with the profile in one command. */
    @Test
    public void stepGoalIsStoredAndSentToUetBand() {
        Application app = RuntimeEnvironment.getApplication();
        // Device type 3 is set before the band connects and the screen opens, since both read it.
        UserSettings.getInstance().setDeviceType(3);
        UteWatch watch = UetBand.connect(app, MAC);
        GoalSetActivity activity = open(app, 1005, 0);

        // Picker index 11 on the steps row shows as 12000, as the next assertion checks.
        pick(app, activity, R.id.ll_goal_set_steps, 11);
        assertEquals("12000", ((TextView) activity.findViewById(R.id.tv_goal_set_steps_value)).getText().toString());
        // The toolbar's right menu saves the goals and finishes the screen.
        activity.findViewById(R.id.toolbar_main_right_menu).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(12000, UserSettings.getInstance().getGoalSteps());
        List<String> sent = watch.received();
        assertTrue(sent.toString(), sent.get(sent.size() - 1).startsWith("sendStepLenAndWeightToBLE 170 60 "));
        // Token 4 of the profile command is the step goal, so the new goal travels in the same
        // command as the step length and weight.
        assertEquals("12000", sent.get(sent.size() - 1).split(" ")[4]);
    }

    /** Imperial units: the distance is offered and shown in miles but stored in kilometres. */
    @Test
    public void distanceGoalInMilesIsStoredInKilometres() {
        Application app = RuntimeEnvironment.getApplication();
        // Unit 1 puts the screen in imperial units.
        GoalSetActivity activity = open(app, 1008, 1);

        // Index 9 on the distance row shows "3.11 mile", and saving stores 5.0 km. For example, 5
        // km divided by about 1.609 km per mile is about 3.107, shown to two places as 3.11.
        pick(app, activity, R.id.ll_goal_set_distance, 9);
        assertEquals("3.11 mile", ((TextView) activity.findViewById(R.id.tv_goal_set_distance_value)).getText().toString());
        activity.findViewById(R.id.toolbar_main_right_menu).performClick();

        assertEquals(5.0f, UserSettings.getInstance().getGoalDistance(), 0.001f);
    }
}

/*
 * Robolectric tests that build MainActivity, drain its main looper, and then check the toolbar,
 * the tab fragments, the reminder edit mode and Today's step card. Tests that depend on a
 * connected device set it up before the activity is built, so the activity finds it when it is
 * created. The bracelet is stopped after every test, and the UET band is stopped at the end of its
 * own test.
 */
package com.dradanor.osportplus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.data.UserSettings;
import app.reminder.list.ReminderHaveFragment;
import app.today.Tabs;
import app.today.TodayFragment;

import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.function.KctBracelet;
import com.dradanor.osportplus.function.timeset.UetBand;

import com.dradanor.silvercrest.R;

/** The main screen opens with its toolbar and its tabs, the Today tab first; the toolbar edits the reminder list. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithToolbarAndTabs() {
        // setup() takes the activity through create, start and resume with its views attached.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the tasks posted to the main looper, so pending fragment transactions are
        // committed before the checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.findViewById(R.id.toolbar_main_right_menu));
        assertTrue(activity.getSupportFragmentManager().getFragments().size() > 0);
    }

    /** Leaving the Today tab at once, with a Fundo bracelet whose newer firmware was found: the prompts Today posted still find their activity. */
    @Test
    public void leavingTodayAtOnceKeepsItAttached() throws Exception {
        // Connected before the activity exists, so Today sees the bracelet and its firmware state
        // as soon as it is created.
        KctBracelet.connect("C0:11:22:33:44:17");
        UserSettings.getInstance().setLastVersion(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click comes straight after setup and before any idling, so Today is hidden while the
        // work it posted is still queued.
        activity.findViewById(R.id.main_tab_settings).performClick();
        // Advances the looper clock by 6 seconds and runs the delayed tasks, so Today's delayed
        // prompts fire while it is hidden.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        // Index 0 relies on Today being the first fragment added.
        Fragment today = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(today instanceof TodayFragment && today.isAdded() && today.isHidden());
    }

    /**
     * Runs after each test, so the bracelet connected in one test does not carry over into the
     * next.
     */
    @After
    public void tearDown() {
        KctBracelet.stop();
    }

    @Test
    public void editButtonOnReminderTabPutsTheListInEditMode() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView edit = activity.findViewById(R.id.toolbar_main_right_menu);
        // On the default tab the edit button is hidden.
        assertEquals(View.GONE, edit.getVisibility());

        activity.findViewById(R.id.main_tab_reminder).performClick();
        // Lets the tab switch commit before the visibility check.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();

        assertEquals(activity.getString(R.string.main_menu_done), edit.getText().toString());
        ReminderHaveFragment reminders = (ReminderHaveFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.main_content);
        // editMode is a private field, so the test reads it by reflection.
        Field editMode = ReminderHaveFragment.class.getDeclaredField("editMode");
        editMode.setAccessible(true);
        assertTrue(editMode.getBoolean(reminders));
    }

    /** A UET band that synced today's steps but holds no heart-rate readings: the main screen opens on its Today tab with the steps. */
    @Test
    public void uetBandWithoutHeartRateOpensTheTodayTab() {
        // Today's date is formatted as yyyyMMdd, the key under which the band stores the record.
        UetBand.connect(RuntimeEnvironment.getApplication(), "C0:11:22:33:44:13")
                .setSteps(new SimpleDateFormat("yyyyMMdd").format(new Date()), 4321, 150.5f, 3.2f);
        // Syncing before the activity is built means the steps are already stored when Today
        // loads.
        UETBleService.getInstance().syncStepData();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The first argument is the card's text, so a failure shows what was actually displayed.
        assertTrue(Tabs.text(activity, R.id.av_step), Tabs.text(activity, R.id.av_step).contains("4321"));
        UetBand.stop();
    }
}

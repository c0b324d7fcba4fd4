package com.dradanor.osportplus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.reminder.list.ReminderHaveFragment;
import app.today.Tabs;

import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.function.timeset.UetBand;

import com.dradanor.silvercrest.R;

/** The main screen opens with its toolbar and its tabs, the Today tab first; the toolbar edits the reminder list. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithToolbarAndTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.findViewById(R.id.toolbar_main_right_menu));
        assertTrue(activity.getSupportFragmentManager().getFragments().size() > 0);
    }

    @Test
    public void editButtonOnReminderTabPutsTheListInEditMode() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView edit = activity.findViewById(R.id.toolbar_main_right_menu);
        assertEquals(View.GONE, edit.getVisibility());

        activity.findViewById(R.id.main_tab_reminder).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();

        assertEquals(activity.getString(R.string.main_menu_done), edit.getText().toString());
        ReminderHaveFragment reminders = (ReminderHaveFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.main_content);
        Field editMode = ReminderHaveFragment.class.getDeclaredField("editMode");
        editMode.setAccessible(true);
        assertTrue(editMode.getBoolean(reminders));
    }

    /** A UET band that synced today's steps but holds no heart-rate readings: the main screen opens on its Today tab. */
    @Test
    public void uetBandWithoutHeartRateOpensTheTodayTab() {
        UetBand.connect(RuntimeEnvironment.getApplication(), "C0:11:22:33:44:13")
                .setSteps(new SimpleDateFormat("yyyyMMdd").format(new Date()), 4321, 150.5f, 3.2f);
        UETBleService.getInstance().syncStepData();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Tabs.text(activity, R.id.av_step), Tabs.text(activity, R.id.av_step).contains("of goal"));
        UetBand.stop();
    }
}

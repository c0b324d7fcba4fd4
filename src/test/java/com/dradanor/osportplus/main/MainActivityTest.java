package com.dradanor.osportplus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.reminder.list.ReminderHaveFragment;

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
}

/*
 * Seeds the reminder table with alarms for one band address and drives the reminder editor for two
 * device types. Each test sets the device type in the shared UserSettings before building the
 * activity, because the editor picks its layout and send path from it. The UET test checks the
 * edited row in the database and the SDK calls recorded by the watch that UetBand.connect returns.
 * setUp clears the table and binds the address; tearDown drops the band link so the next test
 * starts unconnected.
 */
package com.dradanor.osportplus.function.addreminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import app.ble.sport.SportSettings;
import app.data.DaoManager;
import app.data.UserSettings;
import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.osportplus.function.timeset.UetBand;
import com.dradanor.silvercrest.R;
import data.greendao.dao.BLERemindDao;
import watch.UteWatch;

/** Editing a watch alarm in the reminder editor: the row in the database and the command the band receives. */
@RunWith(RobolectricTestRunner.class)
public class AddRemindersActivityTest {
    private static final String MAC = "C1:22:33:44:55:66";
    private Application app;
    private BLERemindDao dao;

    @After
    public void tearDown() {
        UetBand.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dao = DaoManager.getInstance(app).getBleRemindDao();
        // Clears rows left by earlier tests, because the UET test counts all rows and expects
        // exactly its own three.
        dao.deleteAll();
        UserSettings.getInstance().setBleDeviceAddress(MAC);
    }

    /**
     * Inserts one alarm for MAC, with the hour kept in the heart-rate field, the minute in the
     * cadence field and the seven day flags as a string in the note. The returned row carries the
     * record id the dao assigned, which is later used to reload it.
     */
    private SportSettings alarm(int hour, int minute, String days) {
        SportSettings row = new SportSettings();
        row.setName(MAC);
        row.setActive(false);
        row.setLocked(true);
        row.setStepLimit(2);
        row.setHeartRate(hour);
        row.setCadence(minute);
        row.setNote(days);
        dao.insert(row);
        return row;
    }

    /** UET band (device type 3): the second of its three alarms gets a new time and days; the band gets alarm 2 with the day bits. */
    @Test
    public void uetAlarmEditIsStoredAndSent() {
        UserSettings.getInstance().setDeviceType(3);
        UteWatch watch = UetBand.connect(app, MAC);
        alarm(6, 0, "0000000");
        SportSettings second = alarm(7, 5, "0100000");
        alarm(8, 0, "0000000");

        // Position 1 selects the second seeded alarm, the 07:05 one, so the editor opens on that
        // existing row.
        AddRemindersActivity activity = Robolectric.buildActivity(AddRemindersActivity.class,
                new Intent(app, AddRemindersActivity.class).putExtra("position", 1)).setup().get();
        // Runs the posted loading work so the time field shows the row's values before the check.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("07:05", ((android.widget.TextView) activity.findViewById(R.id.tv_uet_reminder_add_time)).getText().toString());

        // Toggles Sunday and Saturday on; Monday is already set by the seeded "0100000", which
        // gives "1100001" with Sunday as the first character.
        activity.findViewById(R.id.tv_uet_reminder_add_repeat_sun).performClick();
        activity.findViewById(R.id.tv_uet_reminder_add_repeat_sat).performClick();
        activity.findViewById(R.id.tv_uet_reminder_add_time).performClick();
        PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
        ((NumberPickerView) popup.getContentView().findViewById(R.id.picker_add_reminder_hour)).setValue(21);
        ((NumberPickerView) popup.getContentView().findViewById(R.id.picker_add_reminder_min)).setValue(45);
        // Confirms the picker, which puts 21:45 in the time field; the toolbar's right menu then
        // saves and closes the editor.
        popup.getContentView().findViewById(R.id.bt_ppw_add_reminder_ok).performClick();
        activity.findViewById(R.id.toolbar_main_right_menu).performClick();

        assertTrue(activity.isFinishing());
        // Reloaded by id, which confirms the edit updated the existing row; the size check
        // confirms no fourth row was inserted.
        SportSettings stored = dao.load(second.getRecordId());
        assertEquals("1100001", stored.getNote());
        assertEquals(21, (int) stored.getHeartRate());
        assertEquals(45, (int) stored.getCadence());
        assertEquals(3, dao.loadAll().size());
        // Sunday 0x01 | Monday 0x02 | Saturday 0x40
        List<String> sent = watch.received();
        // The band call carries alarm number 2 for list position 1, the day mask 67 and the new
        // time 21:45; the trailing true and 5 are matched exactly as recorded.
        assertTrue(sent.toString(), sent.contains("sendToSetAlarmCommand 2 67 21 45 true 5"));
        // The last broadcast the editor sends must carry this action.
        assertEquals("com.dradanor.reminder", Shadows.shadowOf(app).getBroadcastIntents().get(
                Shadows.shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    /** Sedentary reminder editor (device type 8): a tap outside the mark field being edited is handled without a crash. */
    @Test
    public void tapOutsideTheMarkFieldKeepsTheEditorOpen() {
        UserSettings.getInstance().setDeviceType(8);
        // Device type 8 selects the sedentary layout, which holds the mark field; no position
        // extra is passed.
        AddRemindersActivity activity = Robolectric.buildActivity(AddRemindersActivity.class,
                new Intent(app, AddRemindersActivity.class)).setup().get();
        android.view.View mark = activity.findViewById(R.id.ed_reminder_add_mark);
        mark.performClick();
        // The window reports the field the tap focused, as a phone's window does.
        Shadows.shadowOf(activity).setCurrentFocus(mark.findFocus());
        // A down event at 5000,5000 falls outside the field's bounds, and the field must keep its
        // focus afterwards.
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5000, 5000, 0));
        assertTrue(mark.hasFocus());
    }
}

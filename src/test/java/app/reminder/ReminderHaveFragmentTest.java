/*
 * Drives the Reminders tab of MainActivity against a connected MediaTek watch object and the app's
 * database. Reminders are written straight into the DAO before the tab opens, and the tab's
 * ListView is laid out by hand so that its rows exist. Clicks on rows, switches, the toolbar menu
 * and the add button are then checked against the stored rows, the messages the watch received and
 * the activity the tab starts. Each test begins from a fresh app with device type 0; the last test
 * switches to type 4 and starts its own service.
 */
package app.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.ble.sport.HeartRateRecord;
import app.ble.sport.SportSettings;
import app.data.DaoManager;
import app.data.UserSettings;
import app.today.Tabs;

import com.dradanor.osportplus.bluetoothlegatt.device.WDBBleService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.function.addreminders.AddRemindersActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.silvercrest.R;
import com.mediatek.wearable.WearableManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import watch.MtkWatch;

/** The Reminders tab of a MediaTek watch (device type 0): the stored reminders, switching, edit mode with delete, and adding. */
@RunWith(RobolectricTestRunner.class)
public class ReminderHaveFragmentTest {
    private MtkWatch watch;

    @Before
    public void setUp() throws Exception {
        // Order: fresh app first, then the device type, then the watch connection and the
        // processing service.
        Tabs.freshApp();
        UserSettings.getInstance().setDeviceType(0);
        watch = Tabs.connectMtkWatch();
        Robolectric.setupService(DataProcessingService.class);
    }

    /**
     * Reminders reuse HeartRateRecord: the time goes in mid, the seven-character day flags in
     * bleMac, the reminder type in status and the on flag in valid. Rows are inserted in call
     * order.
     */
    private static void storeReminder(String time, String days, int type, boolean on) {
        HeartRateRecord reminder = new HeartRateRecord();
        reminder.setMid(time);
        reminder.setBleMac(days);
        reminder.setStatus(type);
        reminder.setHeartRate(0);
        reminder.setValid(on);
        DaoManager.getInstance(RuntimeEnvironment.getApplication()).insertReminder(reminder);
    }

    private static List<HeartRateRecord> stored() {
        return DaoManager.getInstance(RuntimeEnvironment.getApplication()).getRemindersDao().loadAll();
    }

    /**
     * A ListView creates row views only during layout, so without this measure and layout
     * getChildCount would stay 0; 2000 px is tall enough for the rows these tests check. It is
     * called again after each change because the adapter refresh rebuilds the rows.
     */
    private static ListView list(MainActivity activity) {
        ListView list = activity.findViewById(R.id.list_reminder_have);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void listsStoredRemindersAndSwitchingOneUpdatesTheWatch() {
        storeReminder("07:30", "0100010", 5, true);
        storeReminder("21:00", "0000000", 3, false);
        MainActivity activity = Tabs.openTab(R.id.main_tab_reminder);
        ListView list = list(activity);

        assertEquals(2, list.getChildCount());
        // The switch's ON or OFF text is stripped so the row text does not depend on its state.
        // The day flags "0100010" show as "Mon Fri " and "0000000" as "Once".
        assertEquals("07:30|Mon Fri |", Tabs.texts(list.getChildAt(0)).replace("OFF|", "").replace("ON|", ""));
        assertEquals("21:00|Once|", Tabs.texts(list.getChildAt(1)).replace("OFF|", "").replace("ON|", ""));

        // Cleared so that the comparison below sees only what the switch click sent.
        watch.received().clear();
        list.getChildAt(0).findViewById(R.id.tb_list_reminder_switch).performClick();
        Tabs.idle();
        assertFalse(stored().get(0).getValid());
        // Switching one reminder resends the whole list, not only the switched row: the count 2,
        // then each reminder with its time, day flags and type, separated by commas.
        assertEquals("SET,13,2,07:30|0100010|0|5|0,21:00|0000000|0|3|0", String.join("", watch.received()));
    }

    @Test
    public void editModeFromTheToolbarDeletesAReminder() {
        storeReminder("07:30", "0100010", 5, true);
        storeReminder("21:00", "0000000", 3, false);
        MainActivity activity = Tabs.openTab(R.id.main_tab_reminder);
        ListView list = list(activity);
        // Outside edit mode the delete icon is hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.img_list_reminder_dele).getVisibility());

        // The toolbar's right menu turns on edit mode, which shows the delete icon on each row;
        // the list is laid out again to pick up the rebuilt rows.
        activity.findViewById(R.id.toolbar_main_right_menu).performClick();
        list = list(activity);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img_list_reminder_dele).getVisibility());
        watch.received().clear();
        list.getChildAt(0).findViewById(R.id.img_list_reminder_dele).performClick();
        Tabs.idle();

        assertEquals(1, stored().size());
        assertEquals("21:00", stored().get(0).getMid());
        assertEquals(1, list(activity).getChildCount());
        // After a delete, the last message holds the new count and only the remaining reminders.
        assertEquals("SET,13,1,21:00|0000000|0|3|0", watch.received().get(watch.received().size() - 1));

        // Deleting the last one empties the watch's list as well.
        list(activity).getChildAt(0).findViewById(R.id.img_list_reminder_dele).performClick();
        Tabs.idle();
        assertEquals(0, stored().size());
        // With nothing left, the message is the count 0 followed by nothing after the comma.
        assertEquals("SET,13,0,", watch.received().get(watch.received().size() - 1));
    }

    @Test
    public void addAndEditOpenTheReminderEditor() {
        storeReminder("07:30", "0100010", 5, true);
        MainActivity activity = Tabs.openTab(R.id.main_tab_reminder);

        // Add starts the editor with no "position" extra; the edit path below passes the row's
        // index in that extra instead.
        activity.findViewById(R.id.tv_reminders_have_add).performClick();
        Intent add = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AddRemindersActivity.class.getName(), add.getComponent().getClassName());
        assertFalse(add.hasExtra("position"));

        // Edit mode is turned on first; the tapped row's index 0 then reaches the editor as
        // "position".
        activity.findViewById(R.id.toolbar_main_right_menu).performClick();
        ListView list = list(activity);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent edit = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AddRemindersActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(0, edit.getIntExtra("position", -1));
    }

    @Test
    public void withoutTheWatchARowAsksToConnectAndTenIsTheLimit() {
        for (int i = 0; i < 10; i++) {
            // Hours 00 to 09: prefixing "0" gives two digits only because i stays below 10.
            storeReminder("0" + i + ":00", "0000000", 0, false);
        }
        MainActivity activity = Tabs.openTab(R.id.main_tab_reminder);
        // The watch is unlinked after the tab has opened, so the ten rows are already in place
        // when the clicks below meet a watch that is not connected.
        WearableManager.getInstance().setConnectState(WearableManager.STATE_DISCONNECTED);

        ListView list = list(activity);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Without the watch, a row tap shows a dialog and starts no editor.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.tv_reminders_have_add).performClick();
        // With ten reminders stored, add starts nothing either and shows the reminders_hint1
        // toast.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.reminders_hint1), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A WDB watch (device type 4) with no stored alarms gets four weekday defaults, stored for its address. */
    @Test
    public void wdbWatchStartsWithFourWeekdayAlarms() {
        // Device type 4 and a bound address are set, and WDBBleService is started, before the tab
        // opens, because the defaults are created for that address.
        UserSettings.getInstance().setDeviceType(4);
        UserSettings.getInstance().setBleDeviceAddress("AA:BB:CC:DD:EE:FF");
        Robolectric.setupService(WDBBleService.class);
        MainActivity activity = Tabs.openTab(R.id.main_tab_reminder);

        ListView list = list(activity);
        assertEquals(4, list.getChildCount());
        // Only "OFF|" is stripped, so the fourth default row shows its switch off.
        assertEquals("00:00|Mon Tue Wed Thu Fri |", Tabs.texts(list.getChildAt(3)).replace("OFF|", ""));
        List<SportSettings> stored = DaoManager.getInstance(RuntimeEnvironment.getApplication()).getBleRemindDao().loadAll();
        assertEquals(4, stored.size());
        // The address set above is kept in the name field of the stored row.
        assertEquals("AA:BB:CC:DD:EE:FF", stored.get(0).getName());
        // For this device the toolbar's right menu is shown as well.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_main_right_menu).getVisibility());
    }
}

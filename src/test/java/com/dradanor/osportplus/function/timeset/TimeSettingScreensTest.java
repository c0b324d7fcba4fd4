/*
 * Opens UETTimeSettingActivity and ZhTimeSettingActivity the way AdvancedSettingActivity does,
 * with a setting type in TIME_SET_EXTRA. It checks what each screen stores in the BLERemindDao
 * table and, for the UET band, what it sends. Each test first clears the table and writes the
 * device type and BLE address to UserSettings, so the screen reads them on setup and its rows can
 * be found by that MAC. Stored rows are looked up by MAC, remind flag and type. The UET band,
 * connected through UetBand, records the commands it receives and is stopped after each test.
 */
package com.dradanor.osportplus.function.timeset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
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

import app.ble.sport.SportSettings;
import app.data.DaoManager;
import app.data.UserSettings;
import com.dradanor.osportplus.function.advanced.AdvancedSettingActivity;
import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.silvercrest.R;
import data.greendao.dao.BLERemindDao;
import watch.UteWatch;

/** The time-setting screens as AdvancedSettingActivity opens them for a family (type extra TIME_SET_EXTRA). */
@RunWith(RobolectricTestRunner.class)
public class TimeSettingScreensTest {
    /**
     * This address is written to UserSettings and used to find the stored rows.
     */
    private static final String MAC = "C1:22:33:44:55:77";

    @After
    public void tearDown() {
        UetBand.stop();
    }

    /** Do-not-disturb on a UET band (device type 3, UI 1005): switch, start time, save. */
    @Test
    public void uetDisturbPeriodIsStoredAndSent() {
        Application app = RuntimeEnvironment.getApplication();
        BLERemindDao dao = DaoManager.getInstance(app).getBleRemindDao();
        dao.deleteAll();
        UserSettings.getInstance().setDeviceType(3);
        UserSettings.getInstance().setBleDeviceAddress(MAC);
        UteWatch watch = UetBand.connect(app, MAC);

        // Type 3 in the extra is the type the stored row must carry.
        UETTimeSettingActivity activity = Robolectric.buildActivity(UETTimeSettingActivity.class,
                new Intent(app, UETTimeSettingActivity.class).putExtra(AdvancedSettingActivity.TIME_SET_EXTRA, 3)).setup().get();
        activity.findViewById(R.id.tb_advanced_uet_time_settings).performClick();
        activity.findViewById(R.id.ll_uet_time_setting_start).performClick();
        // Clicking the start row opens a popup with hour and minute pickers; 22 and 30 are picked
        // and confirmed with its OK button.
        PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
        ((NumberPickerView) popup.getContentView().findViewById(R.id.picker_remind_time_hour)).setValue(22);
        ((NumberPickerView) popup.getContentView().findViewById(R.id.picker_remind_time_min)).setValue(30);
        popup.getContentView().findViewById(R.id.bt_remind_time_ok).performClick();
        assertEquals("22:30", ((TextView) activity.findViewById(R.id.tv_uet_time_setting_start)).getText().toString());
        // The right toolbar item saves and finishes the screen.
        activity.findViewById(R.id.toolbar_main_right_menu).performClick();

        assertTrue(activity.isFinishing());
        // After saving there is exactly one reminder row for this MAC and type 3; the start hour
        // lands in its heartRate field and the minute in cadence.
        List<SportSettings> rows = dao.queryBuilder().where(BLERemindDao.Properties.BleMac.eq(MAC),
                BLERemindDao.Properties.Remind.eq(true), BLERemindDao.Properties.Type.eq(3)).list();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).getLocked());
        assertEquals(22, (int) rows.get(0).getHeartRate());
        assertEquals(30, (int) rows.get(0).getCadence());
        List<String> sent = watch.received();
        // An earlier command carried 9 0 where the last one carries the picked 22 30; the
        // remaining arguments are the same in both.
        assertTrue(sent.toString(), sent.contains("sendDisturbToBle true true true true 9 0 20 0"));
        assertEquals("sendDisturbToBle true true true true 22 30 20 0", sent.get(sent.size() - 1));
    }

    /** ZH watch (device type 6, UI 1008): switching the drink reminder on stores its row at once. */
    @Test
    public void zhDrinkReminderSwitchIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        BLERemindDao dao = DaoManager.getInstance(app).getBleRemindDao();
        dao.deleteAll();
        UserSettings.getInstance().setDeviceType(6);
        UserSettings.getInstance().setBleDeviceAddress(MAC);

        ZhTimeSettingActivity activity = Robolectric.buildActivity(ZhTimeSettingActivity.class,
                new Intent(app, ZhTimeSettingActivity.class).putExtra(AdvancedSettingActivity.TIME_SET_EXTRA, 2)).setup().get();
        // Only the switch is clicked and nothing is saved through the toolbar, yet one locked row
        // of type 2 must already exist; no band is connected in this test.
        activity.findViewById(R.id.tb_time_setting_switch).performClick();

        List<SportSettings> rows = dao.queryBuilder().where(BLERemindDao.Properties.BleMac.eq(MAC),
                BLERemindDao.Properties.Remind.eq(true), BLERemindDao.Properties.Type.eq(2)).list();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).getLocked());
        assertEquals(6, (int) rows.get(0).getLaps());
    }
}

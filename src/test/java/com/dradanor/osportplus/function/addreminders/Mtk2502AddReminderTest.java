/*
 * Sets up an MTK2502 link through WearableManager and DataProcessingService, feeds the service a
 * GET,0 status line as if it came from the watch, then saves a new Monday and Friday medicine
 * alarm in the editor. The status line is sent only after the service is started, and the looper
 * is idled so its handling finishes before the reminder table is cleared. The test then checks the
 * single stored row and the text commands the watch collected.
 */
package com.dradanor.osportplus.function.addreminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.mediatek.wearable.WearableManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import app.ble.sport.HeartRateRecord;
import app.data.DaoManager;
import app.data.UserSettings;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.silvercrest.R;
import watch.MtkWatch;

/** A new alarm on an MTK2502 watch (device type 0): stored in the reminder table and sent as the SET,13 list. */
@RunWith(RobolectricTestRunner.class)
public class Mtk2502AddReminderTest {
    private static final String MAC = "C0:11:22:33:44:10";
    private ServiceController<DataProcessingService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        // Disconnects the shared WearableManager so the next test starts without a link.
        WearableManager.getInstance().disconnect();
    }

    @Test
    public void newAlarmIsStoredAndSent() {
        UserSettings.getInstance().setDeviceType(0);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        MtkWatch watch = new MtkWatch(device);
        // Points the manager at the device the MtkWatch was built for, then connects.
        WearableManager.getInstance().setRemoteDevice(device);
        WearableManager.getInstance().connect();
        DataProcessingService.stopService();
        DataProcessingService.getInstance();
        service = Robolectric.buildService(DataProcessingService.class).create().startCommand(0, 1);
        watch.send("GET,0,1,2.01,W2502,0|0|9000|480|70|170|5000|300|3600|1990-01-02,0|0,0,0,0,1,0,0,7");
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared after the status line has been handled, so the only row left is the alarm saved
        // below.
        DaoManager.getInstance(RuntimeEnvironment.getApplication()).getRemindersDao().deleteAll();

        AddRemindersActivity activity = Robolectric.buildActivity(AddRemindersActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Monday and Friday give "0100010": Sunday is the first character, Monday is index 1 and
        // Friday is index 5.
        activity.findViewById(R.id.tv_reminder_add_repeat_mon).performClick();
        activity.findViewById(R.id.tv_reminder_add_repeat_fri).performClick();
        activity.findViewById(R.id.img_add_reminders_medicine).performClick();
        activity.findViewById(R.id.toolbar_main_right_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<HeartRateRecord> rows = DaoManager.getInstance(RuntimeEnvironment.getApplication()).getRemindersDao().loadAll();
        assertEquals(1, rows.size());
        // The row's getBleMac value is where this table keeps the day string.
        assertEquals("0100010", rows.get(0).getBleMac());
        List<String> sent = watch.received();
        // One entry in the list: time 00:00 because the picker is never touched, the same day
        // string, then the remaining fields matched exactly as recorded.
        assertTrue(sent.toString(), sent.contains("SET,13,1,00:00|0100010|1|0|1|1"));
    }
}

/*
 * Binds an Alpha watch through AlphaBleService and the GATT shadows, seeds alarms in slots 0 and
 * 2, then saves a new alarm from the editor and checks the stored row and the last 0x04 frame the
 * watch recorded. The service is created before the device-info event is posted, because handling
 * that event opens the GATT connection; only after that does the shadow device hold a gatt to
 * wrap. AlphaWatch is given the app's callback and installed as the gatt's callback, so it records
 * each write.
 */
package com.dradanor.osportplus.function.addreminders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Arrays;
import java.util.List;

import app.ble.sport.SportSettings;
import app.data.DaoManager;
import app.data.UserSettings;
import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.silvercrest.R;
import data.greendao.dao.BLERemindDao;
import watch.AlphaWatch;

/** A new alarm on an Alpha watch (device type 2) takes the first free slot, is stored and is sent as frame 0x04. */
@RunWith(RobolectricTestRunner.class)
public class AlphaAddReminderTest {
    private static final String MAC = "C0:11:22:33:44:12";
    private ServiceController<AlphaBleService> service;

    @After
    public void tearDown() {
        // Destroys the service so its Bluetooth state does not carry into later tests in the same
        // run.
        if (service != null) service.destroy();
    }

    /**
     * Inserts an inactive 06:00 alarm for MAC with no days set, with the slot number kept in the
     * pause-count field.
     */
    private static void stored(BLERemindDao dao, int slot) {
        SportSettings row = new SportSettings();
        row.setName(MAC);
        row.setActive(false);
        row.setPauseCount(slot);
        row.setNote("0000000");
        row.setHeartRate(6);
        row.setCadence(0);
        dao.insert(row);
    }

    @Test
    public void newAlarmTakesFirstFreeSlot() {
        UserSettings settings = UserSettings.getInstance();
        settings.setDeviceType(2);
        // Clears the binding flag so the link is set up as a first pairing; UserSettings is one
        // object for the whole run.
        settings.setBleBindingSuccess(false);
        // Drops any instance left by an earlier test before getInstance prepares a new one.
        AlphaBleService.shutdown();
        AlphaBleService.getInstance();
        service = Robolectric.buildService(AlphaBleService.class).create().startCommand(0, 1);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        EventBus.getDefault().post(new BluetoothDeviceInfo(2, device, -50, new byte[0]));
        // Index 0 is the first gatt opened for this address, which the event handling above
        // creates.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        AlphaWatch watch = new AlphaWatch(gatt, shadowGatt.getGattCallback());
        shadowGatt.setGattCallback(watch);
        shadowGatt.addDiscoverableService(AlphaWatch.service());
        watch.connect();
        // Runs the connect and discovery callbacks queued on the main looper, so the link is ready
        // before the editor is built.
        shadowOf(Looper.getMainLooper()).idle();
        BLERemindDao dao = DaoManager.getInstance(RuntimeEnvironment.getApplication()).getBleRemindDao();
        dao.deleteAll();
        // Slots 0 and 2 are taken, so slot 1 is the first free one and the new alarm is expected
        // there.
        stored(dao, 0);
        stored(dao, 2);

        AddRemindersActivity activity = Robolectric.buildActivity(AddRemindersActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_reminder_add_repeat_mon).performClick();
        // Chooses the sleep type, which the stored row keeps as step limit 3 and the frame sends
        // as type 3.
        activity.findViewById(R.id.img_add_reminders_sleep).performClick();
        activity.findViewById(R.id.toolbar_main_right_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Finds the new row by address and a Serial value of 1; exactly one row must match.
        List<SportSettings> rows = dao.queryBuilder().where(BLERemindDao.Properties.BleMac.eq(MAC),
                BLERemindDao.Properties.Serial.eq(1)).list();
        assertEquals(1, rows.size());
        assertEquals("0100000", rows.get(0).getNote());
        assertEquals(3, (int) rows.get(0).getStepLimit());
        byte[] last = null;
        // Keeps the last frame whose first byte is 0x04, so any earlier frame of that type does
        // not affect the check.
        for (byte[] frame : watch.written()) if (frame[0] == 0x04) last = frame;
        // status 1, slot 1, 00:00, Monday bit, type 3 (sleep), snooze 5
        assertArrayEquals(Arrays.toString(last), new byte[]{1, 1, 0, 0, 0x02, 3, 5}, Arrays.copyOfRange(last, 2, 9));
    }
}

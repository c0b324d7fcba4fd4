/*
 * Drives AlphaBleService for device type 2 under Robolectric. start() resets the service singleton
 * and starts it, then posts a scan event on the EventBus so a GATT connection is opened to the
 * device. It then routes that gatt's callbacks through an AlphaWatch and registers its
 * discoverable service. Each test calls watch.connect() and idles the main looper so queued
 * callbacks run before it checks UserSettings, the greenDAO tables or the frames the watch
 * recorded. tearDown destroys whatever controller the test started.
 */
package com.dradanor.osportplus.bluetoothlegatt.alpha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;

import com.dradanor.osportplus.bean.BluetoothDeviceInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Calendar;
import java.util.List;

import app.data.DaoManager;
import app.data.UserSettings;
import app.ble.sport.SleepRecord;
import app.ble.sport.SportRecord;
import data.greendao.dao.AlphaHeartRateDao;
import data.greendao.dao.AlphaSportDao;
import watch.AlphaWatch;

/** Alpha watch (device type 2): the service as the app starts it, connected to the stand-in watch over the GATT shadows. */
@RunWith(RobolectricTestRunner.class)
public class AlphaBleServiceTest {
    private static final String MAC = "C0:11:22:33:44:02";
    /**
     * Set by start() so tearDown can destroy the service; it stays null in a test that never
     * reaches start().
     */
    private ServiceController<AlphaBleService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
    }

    /**
     * A hand connect binds the watch and gets its battery level; switching the sport indication on brings the held sport and
     * heart-rate records into their tables.
     */
    @Test
    public void connectBindsAndStoresHeldSportAndHeartRate() {
        UserSettings settings = UserSettings.getInstance();
        AlphaWatch watch = start();
        Calendar start = Calendar.getInstance();
        start.set(2026, Calendar.MARCH, 4, 7, 30, 0);
        // Milliseconds are zeroed because the stored StartTime is matched by Date equality below,
        // and a leftover millisecond count would miss the row.
        start.set(Calendar.MILLISECOND, 0);
        // Of addSport's arguments, the assertions read back 3 as the mode and 4200 as the step
        // count.
        watch.addSport(start.getTime(), 3, 1800, 4200, 3500, 210);
        watch.addHeartRate(start.getTime(), 96);
        watch.setBattery(64);

        watch.connect();
        // Idling runs the posted GATT callbacks and service work, so binding, battery and record
        // storage have happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // 2 is the state expected once connected; the unbind test expects 0 after the link closes.
        assertEquals(2, service.get().getConnectState());
        assertEquals(MAC, settings.getBleDeviceAddress());
        assertTrue(settings.getBleBindingSuccess());
        assertEquals(64, settings.getDeviceElectricity());
        List<SportRecord> sports = DaoManager.getInstance(RuntimeEnvironment.getApplication()).getAlphaSportDao().queryBuilder()
                .where(AlphaSportDao.Properties.BleMac.eq(MAC), AlphaSportDao.Properties.StartTime.eq(start.getTime())).list();
        assertEquals(1, sports.size());
        assertEquals(4200, sports.get(0).getStep().intValue());
        assertEquals(3, sports.get(0).getMode().intValue());
        // The date column is the start time's day as year-month-day text, the same form the
        // heart-rate query below matches on.
        assertEquals("2026-03-04", sports.get(0).getDate());
        List<SleepRecord> rates = DaoManager.getInstance(RuntimeEnvironment.getApplication()).getAlphaHeartRateDao().queryBuilder()
                .where(AlphaHeartRateDao.Properties.BleMac.eq(MAC), AlphaHeartRateDao.Properties.Date.eq("2026-03-04")).list();
        assertEquals(1, rates.size());
        assertEquals(96, rates.get(0).getScore().intValue());
    }

    /** Goal push: the step, calorie, distance and time targets go out as one 0x06 frame with its xor. */
    @Test
    public void goalPushSendsTargetFrame() {
        AlphaWatch watch = start();
        watch.connect();
        shadowOf(Looper.getMainLooper()).idle();

        // Of sendSportTarget's arguments, the checks below find 12000 at bytes 4-5 and 8000 at
        // bytes 10-11.
        AlphaBleService.getInstance().sendSportTarget(12000, 350, 8000, 45, 1);
        shadowOf(Looper.getMainLooper()).idle();

        byte[] target = null;
        // Keeps the last written frame whose first byte is 0x06.
        for (byte[] frame : watch.written()) if (frame[0] == 0x06) target = frame;
        assertEquals(16, target.length);
        // Each byte is masked with 0xFF before shifting so a byte above 127 is not sign-extended:
        // 12000 is 0x2EE0, sent as 0x2E then 0xE0, and 0x2E shifted 8 plus 0xE0 gives 11776 + 224.
        assertEquals(12000, (target[4] & 0xFF) << 8 | target[5] & 0xFF);
        assertEquals(8000, (target[10] & 0xFF) << 8 | target[11] & 0xFF);
        byte xor = 0;
        // The xor covers bytes 2 through 14, leaving out the first two, and is stored in the last
        // byte, index 15.
        for (int i = 2; i < 15; i++) xor ^= target[i];
        assertEquals(xor, target[15]);
    }

    /** Unbind from the settings screen: the link is closed and the stored binding and address are cleared. */
    @Test
    public void unbindClearsBinding() {
        UserSettings settings = UserSettings.getInstance();
        AlphaWatch watch = start();
        watch.connect();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MAC, settings.getBleDeviceAddress());

        AlphaBleService.getInstance().unbindDevice();
        // After unbindDevice the watch reports the disconnect itself, and the idle lets the
        // service handle it before the checks.
        watch.disconnect();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, service.get().getConnectState());
        assertFalse(settings.getBleBindingSuccess());
        assertTrue(settings.getBleHandDisconnect());
        // The address is cleared to an empty string, not null.
        assertEquals("", settings.getBleDeviceAddress());
    }

    /** Starts the service as the app does and puts the stand-in watch behind the gatt of a connect from the connect screen. */
    private AlphaWatch start() {
        UserSettings settings = UserSettings.getInstance();
        settings.setDeviceType(2);
        settings.setBleBindingSuccess(false);
        // Binding is reset so each connect starts unbound; shutdown then getInstance gives a fresh
        // singleton before the controller creates and starts the service.
        AlphaBleService.shutdown();
        AlphaBleService.getInstance();
        service = Robolectric.buildService(AlphaBleService.class).create().startCommand(0, 1);

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        // The event's device type 2 matches the setting above; posting it is what opens the gatt
        // read back on the next line.
        EventBus.getDefault().post(new BluetoothDeviceInfo(2, device, -50, new byte[0]));
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // The newest gatt in the shadow's list is the one this event just opened.
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        // AlphaWatch wraps the service's own callback and then replaces it on the shadow, so GATT
        // events pass through the watch; the service is registered for discovery before connect()
        // is called.
        AlphaWatch watch = new AlphaWatch(gatt, shadowGatt.getGattCallback());
        shadowGatt.setGattCallback(watch);
        shadowGatt.addDiscoverableService(AlphaWatch.service());
        return watch;
    }
}

package com.dradanor.osportplus.bluetoothlegatt.mtk2503;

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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.data.DaoManager;
import app.data.UserSettings;
import app.ble.sport.HR2503Entity;
import app.ble.sport.SportRecord2;
import app.ble.sport.Steps2503;
import data.greendao.dao.HR2503Dao;
import data.greendao.dao.Sport2503Dao;
import data.greendao.dao.Steps2503Dao;
import com.valbelia.command.BLEBluetoothManager;
import watch.MtkWatch;
import wearable.excd.ExcdController;

/** MTK2503 watch (device type 5, firmware 2.02 on): the EXCD controller hands the watch's messages to MtkBluetoothPresenter. */
@RunWith(RobolectricTestRunner.class)
public class MtkBluetoothPresenterTest {
    private static final String MAC = "C0:11:22:33:44:05";

    @After
    public void tearDown() {
        UserSettings.getInstance().setBleHandDisconnect(true);
        WearableManager.getInstance().disconnect();
    }

    /** The config reply (cmd 0) makes the app set the time and ask for the step total; the GET,10 answer becomes a Steps2503 row and is acknowledged. */
    @Test
    public void configReplyThenStepTotalIntoDatabase() {
        UserSettings settings = UserSettings.getInstance();
        MtkWatch watch = connect();

        watch.answer("GET,10", "GET,10,2026-03-04|5432|25000|123|1800");
        watch.send("GET,0,W2503,2.02,240x240,0|0,0|0,0,0,8000|1|170|70|0|0|0|631152000,0,0,77");
        shadowOf(Looper.getMainLooper()).idle();

        List<String> sent = watch.received();
        assertEquals("GET,10", sent.get(0));
        assertTrue(sent.contains("GET,17"));
        assertTrue(sent.contains("RET,GET,10"));
        assertEquals(77, settings.getDeviceElectricity());
        List<Steps2503> rows = DaoManager.getInstance(RuntimeEnvironment.getApplication()).getSteps2503Dao().queryBuilder()
                .where(Steps2503Dao.Properties.Date.eq("2026-03-04")).list();
        assertEquals(1, rows.size());
        assertEquals(5432, rows.get(0).getSteps().intValue());
        assertEquals(12.3f, rows.get(0).getDistance(), 0.001f);
        assertEquals(2.5f, rows.get(0).getCalorie(), 0.001f);
        assertEquals(30, rows.get(0).getTime().intValue());
    }

    /** A stopped service no longer follows the Bluetooth state: its state receiver goes with it. */
    @Test
    public void destroyedServiceUnregistersItsStateReceiver() {
        Robolectric.buildService(MTK2503BluetoothService.class).create().destroy();

        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(w -> w.intentFilter.hasAction(BluetoothAdapter.ACTION_STATE_CHANGED)));
    }

    /** Heart-rate sync: a zero reading is dropped, and a second sync of the same readings adds no rows (duplicates go by the reading's time). */
    @Test
    public void heartRateSyncSkipsZeroAndDuplicates() {
        MtkWatch watch = connect();
        watch.answer("GET,14", "GET,14,2026-03-04 07:30:00|96,2026-03-04 07:40:00|0");
        String config = "GET,0,W2503,2.02,240x240,0|0,0|0,2,0,8000|1|170|70|0|0|0|631152000,0,0,77";

        watch.send(config);
        watch.send(config);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(watch.received().contains("RET,GET,14"));
        List<HR2503Entity> rows = DaoManager.getInstance(RuntimeEnvironment.getApplication()).getHr2503Dao().queryBuilder()
                .where(HR2503Dao.Properties.Date.eq("2026-03-04")).list();
        assertEquals(1, rows.size());
        assertEquals(96, rows.get(0).getHeartRate().intValue());
        assertEquals("2026-03-04 07:30:00", rows.get(0).getDateTime());
    }

    /** The config reply makes the app ask the sport index (GET,17); a listed workout comes in GET,18 packets, each acknowledged, into Sport2503. */
    @Test
    public void sportIndexThenWorkoutIntoDatabase() {
        MtkWatch watch = connect();
        Calendar start = Calendar.getInstance();
        start.set(2026, Calendar.MARCH, 4, 7, 30, 0);
        watch.addSport(start.getTime(), 2, 150, 2400, new int[]{120, 140, 150, 155}, new double[]{0, 52.5200, 13.4, 34},
                new double[]{300, 52.52899, 13.4, 36}, new double[]{540, 52.53798, 13.4, 35}, new double[]{780, 52.54697, 13.4, 34});

        watch.send("GET,0,W2503,2.02,240x240,0|0,0|0,0,0,8000|1|170|70|0|0|0|631152000,0,0,77");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(watch.received().contains("GET,18,1"));
        assertTrue(watch.received().contains("RET,GET,18,1,2,1"));
        assertTrue(watch.received().contains("RET,GET,18,1,2,2"));
        List<SportRecord2> rows = DaoManager.getInstance(RuntimeEnvironment.getApplication()).getSport2503Dao().queryBuilder()
                .where(Sport2503Dao.Properties.StartTime.eq("2026|03|04|07|30|00")).list();
        assertEquals(1, rows.size());
        assertEquals("780", rows.get(0).getTime());
        assertEquals("2400", rows.get(0).getStep());
        assertEquals("260", rows.get(0).getPace());
        assertEquals("52.520000|13.400000:52.528990|13.400000:52.537980|13.400000:52.546970|13.400000", rows.get(0).getTragjectoryArray());
        assertEquals("184|184|184|184", rows.get(0).getFrenquencyArray());

        // The watch no longer lists the synced workout, so the next sync downloads nothing.
        MtkBluetoothManager.getInstance().sendCommand(BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKSportIndex_pack());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, Collections.frequency(watch.received(), "GET,17"));
        assertEquals(1, Collections.frequency(watch.received(), "GET,18,1"));
    }

    /** The watch is on the MediaTek link as device type 5. */
    private static MtkWatch connect() {
        // The controller keeps its presenter for the process; drop an earlier test's, so the next
        // config reply makes one bound to this test's device and database.
        ReflectionHelpers.setField(ExcdController.getInstance(), "dataHandler", null);
        UserSettings settings = UserSettings.getInstance();
        settings.setDeviceType(5);
        settings.setBleHandDisconnect(false);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        MtkWatch watch = new MtkWatch(device);
        WearableManager.getInstance().setRemoteDevice(device);
        WearableManager.getInstance().connect();
        return watch;
    }
}

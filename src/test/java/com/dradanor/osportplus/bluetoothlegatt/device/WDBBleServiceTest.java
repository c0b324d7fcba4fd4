package com.dradanor.osportplus.bluetoothlegatt.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import app.data.DaoManager;
import app.data.TestDatabase;
import app.data.UserSettings;
import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.silvercrest.R;
import app.ble.sport.BleHealthRecord;
import app.ble.sport.BleSportSession;
import app.ble.sport.WdbHeartRate;
import app.ble.sport.WdbSteps;
import app.today.Tabs;
import data.greendao.dao.WdbHeartRateDao;
import data.greendao.dao.WdbSportDao;
import data.greendao.dao.WdbStepsDao;
import watch.WdbWatch;

/** WDB band (device type 4): the service as the app starts it, connected to the stand-in band over the GATT shadows. */
@RunWith(RobolectricTestRunner.class)
public class WDBBleServiceTest {
    private static final String MAC = "C0:11:22:33:44:04";
    private ServiceController<WDBBleService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
    }

    /** Connect from the connect screen's event, the app asks the band for today's hours, the band's 0x24 slots become an hourly steps row. */
    @Test
    public void connectSyncsHourlyStepsIntoDatabase() throws Exception {
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.HOUR_OF_DAY, 0);
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        WdbWatch watch = connect(hour, WdbWatch.stepSlot(120), WdbWatch.stepSlot(30), 0, 0, 0, WdbWatch.stepSlot(50));

        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(hour.getTime());
        List<WdbSteps> rows = waitFor(() -> DaoManager.getInstance(RuntimeEnvironment.getApplication()).getWdbStepsDao().queryBuilder()
                .where(WdbStepsDao.Properties.BleMac.eq(MAC), WdbStepsDao.Properties.DateTime.eq(dateTime),
                        WdbStepsDao.Properties.Subsection.eq(true)).list());

        assertEquals(MAC, UserSettings.getInstance().getBleDeviceAddress());
        assertEquals(1, rows.size());
        assertEquals(200, rows.get(0).getStepNum().intValue());
        boolean askedHourZero = false;
        for (byte[] frame : watch.written()) askedHourZero |= (frame[0] & 0xFF) == 0xC4 && frame[3] == 0;
        assertTrue(askedHourZero);
    }

    /**
     * Pull-to-refresh of the sport list: the app asks seven days (0xB5), the band's records of today become sport rows
     * and their routes (0xB6 fix, 0xB7 changes) location rows; the Today and Activity tabs show the route's distance.
     */
    @Test
    public void sportRefreshStoresTodaysSessions() throws Exception {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 10);
        start.set(Calendar.SECOND, 0);
        WdbWatch watch = connect(start);
        watch.addSport(start.getTime(), 1, 1800, 1000, new double[]{0, 52.52, 13.4}, new double[]{240, 52.5222, 13.4},
                new double[]{480, 52.5244, 13.4}, new double[]{720, 52.5266, 13.4});

        service.get().getSportData();
        List<BleSportSession> rows = waitFor(() -> DaoManager.getInstance(RuntimeEnvironment.getApplication()).getWdbSportDao()
                .queryBuilder().where(WdbSportDao.Properties.BleMac.eq(MAC)).list());
        List<BleHealthRecord> points = waitFor(() -> DaoManager.getInstance(RuntimeEnvironment.getApplication())
                .getWdbSportGPSDao().loadAll());

        assertEquals(1, rows.size());
        assertEquals(1000, rows.get(0).getStep().intValue());
        assertEquals(700f, rows.get(0).getDistance(), 0.01f);
        assertEquals(52.52, points.get(0).getLatitude(), 1e-6);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.73km", distanceShown(main.findViewById(R.id.rv_today)));
        main.findViewById(R.id.main_tab_sport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.73km", distanceShown(main.findViewById(R.id.rv_activity_sport)));
    }

    /** A route west of Greenwich (negative longitude): every point of it is stored, not only the first fix. */
    @Test
    public void sportRefreshStoresWesternRoute() throws Exception {
        // A database of its own, so the rows of this route meet no other test's.
        TestDatabase.reset();
        DaoManager.getInstance(RuntimeEnvironment.getApplication());
        try {
            Calendar start = Calendar.getInstance();
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 10);
            start.set(Calendar.SECOND, 0);
            WdbWatch watch = connect(start);
            watch.addSport(start.getTime(), 1, 1800, 1000, new double[]{0, 40.71, -74.0}, new double[]{240, 40.7122, -74.0},
                    new double[]{480, 40.7144, -74.0}, new double[]{720, 40.7166, -74.0});

            service.get().getSportData();
            waitFor(() -> DaoManager.getInstance(RuntimeEnvironment.getApplication()).getWdbSportDao()
                    .queryBuilder().where(WdbSportDao.Properties.BleMac.eq(MAC)).list());
            List<BleHealthRecord> points = DaoManager.getInstance(RuntimeEnvironment.getApplication()).getWdbSportGPSDao().loadAll();

            assertEquals(4, points.size());
            assertEquals(40.7166, points.get(3).getLatitude(), 1e-6);
            assertEquals(-74.0, points.get(3).getLongitude(), 1e-6);
        } finally {
            TestDatabase.reset();
        }
    }

    /** The poll (first 5 s after the link) asks for today's heart-rate list (0xB1): its readings become rows under the band's address, and Today shows the last. */
    @Test
    public void pollStoresTodaysHeartRatesShownOnToday() throws Exception {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 0);
        at.set(Calendar.MINUTE, 5);
        WdbWatch watch = connect(at);
        watch.addHeartRate(at.getTime(), 72);
        at.set(Calendar.MINUTE, 35);
        watch.addHeartRate(at.getTime(), 88);

        List<WdbHeartRate> rows = waitFor(() -> DaoManager.getInstance(RuntimeEnvironment.getApplication()).getWdbHeartRateDao()
                .queryBuilder().where(WdbHeartRateDao.Properties.BleMac.eq(MAC)).list());
        assertEquals(2, rows.size());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Tabs.text(main, R.id.pv_Hert), Tabs.text(main, R.id.pv_Hert).contains("00:35|88 bpm|"));
    }

    /** The distance of the first workout row in a list of the Today or Activity tab. */
    private static String distanceShown(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        TextView distance = null;
        for (int i = 0; distance == null; i++) {
            distance = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_motion_mode_distance);
        }
        return distance.getText().toString();
    }

    /** Profile push: the 48-byte 0x83 frame goes out in 20-byte writes, carries the step goal at bytes 41-43 and the xor of its params. */
    @Test
    public void profilePushSendsGoalInCheckedFrame() throws Exception {
        UserSettings.getInstance().setGoalSteps(12345);
        WdbWatch watch = connect(Calendar.getInstance());

        WdbBluetoothManager.getInstance().sendRemindAndProfile();
        List<byte[]> frames = waitFor(() -> {
            List<byte[]> found = new java.util.ArrayList<>();
            for (byte[] frame : watch.written()) if ((frame[0] & 0xFF) == 0x83) found.add(frame);
            return found;
        });

        byte[] frame = frames.get(0);
        assertEquals(51, frame.length);
        int goal = (frame[43] & 0xFF) << 16 | (frame[44] & 0xFF) << 8 | frame[45] & 0xFF;
        assertEquals(12345, goal);
        byte xor = 0;
        for (int i = 2; i < 50; i++) xor ^= frame[i];
        assertEquals(xor, frame[50]);
    }

    /** Starts the service as the app does and connects the stand-in band from the connect screen's event. */
    private WdbWatch connect(Calendar hour, int... slots) {
        // The manager keeps the settings object it first saw; drop an earlier test's.
        ReflectionHelpers.setStaticField(WdbBluetoothManager.class, "instance", null);
        UserSettings.getInstance().setDeviceType(4);
        UserSettings.getInstance().setBleBindingSuccess(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        WDBBleService.stopBleService();
        WDBBleService.getInstance();
        service = Robolectric.buildService(WDBBleService.class).create().startCommand(0, 1);

        BluetoothDevice band = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        EventBus.getDefault().post(new BluetoothDeviceInfo(4, band, -50, new byte[0]));
        List<BluetoothGatt> gatts = shadowOf(band).getBluetoothGatts();
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        WdbWatch watch = new WdbWatch(gatt, shadowGatt.getGattCallback());
        shadowGatt.setGattCallback(watch);
        shadowGatt.addDiscoverableService(WdbWatch.service());
        if (slots.length > 0) watch.addHour(hour.getTime(), slots);
        watch.connect();
        shadowOf(Looper.getMainLooper()).idle();
        return watch;
    }

    /** The band's requests go out from threads of the app, its answers through the main looper: idle until rows appear. */
    private static <T> List<T> waitFor(Callable<List<T>> rows) throws Exception {
        List<T> found = rows.call();
        for (int i = 0; i < 200 && found.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            found = rows.call();
        }
        return found;
    }
}

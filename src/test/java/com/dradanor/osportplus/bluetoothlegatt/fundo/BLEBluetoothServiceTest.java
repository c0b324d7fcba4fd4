/*
 * Tests BLEBluetoothService for device type 1 through the KCT SDK. connect() grants Bluetooth
 * permissions, enables the adapter and installs a GATT connection interceptor that puts a
 * FundoWatch behind the gatt the SDK opens. It then restarts the service, posts a scan event and
 * polls the heart-rate table until rows land. The pull-down test uses KctBracelet.connect instead
 * and drives the app through MainActivity's tabs. Tabs.freshApp runs before each test, and
 * tearDown destroys the service and stops KctBracelet so neither carries over to the next test.
 */
package com.dradanor.osportplus.bluetoothlegatt.fundo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.function.hrdatadetails.HRDetailsActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.silvercrest.R;
import com.valbelia.bluetooth.KCTBluetoothManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.data.DaoManager;
import app.data.UserSettings;
import app.ble.sport.BLESleep;
import app.ble.sport.BLESteps;
import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSwimRecord;
import app.ble.sport.SportDeviceMeta;
import app.today.Tabs;
import androidx.recyclerview.widget.RecyclerView;
import com.dradanor.osportplus.function.KctBracelet;
import com.dradanor.osportplus.function.Taps;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import data.greendao.dao.BLEHeartRateDao;
import data.greendao.dao.BLESleepDao;
import data.greendao.dao.BLEStepsDao;
import data.greendao.dao.BleGPSDao;
import watch.FundoWatch;

/** Fundo/KCT bracelet (device type 1): the service as the app starts it, over the KCT SDK's FunDo link to the stand-in bracelet on the GATT shadows. */
@RunWith(RobolectricTestRunner.class)
public class BLEBluetoothServiceTest {
    private static final String MAC = "C0:11:22:33:44:01";
    /** Advert of a FunDo bracelet: flags, service 0xFEA0, service data 0 (no pairing first). */
    private static final byte[] ADVERT = {2, 1, 6, 3, 3, (byte) 0xA0, (byte) 0xFE, 4, 0x16, (byte) 0xA0, (byte) 0xFE, 0};
    private ServiceController<BLEBluetoothService> service;
    /**
     * Assigned inside the interceptor when the SDK opens its gatt, so it stays null until the scan
     * event in connect() has led to a connection.
     */
    private FundoWatch watch;

    @Before
    public void setUp() throws Exception {
        Tabs.freshApp();
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        KctBracelet.stop();
    }

    /** A hand connect from the connect screen: the app asks the battery and switches real-time data on; the answers land in settings and the heart-rate table. */
    @Test
    public void connectStoresBatteryAndHeartRates() throws Exception {
        // connect() returns the matching heart-rate rows once stored, or an empty list when its
        // polling gives up.
        List<SportDeviceMeta> rows = connect();

        assertEquals(KCTBluetoothManager.STATE_CONNECTED, KCTBluetoothManager.getInstance().getConnectState());
        assertEquals(1, rows.size());
        // SportDeviceMeta keeps the HEART_RATE column under its calories accessor.
        assertEquals(96, rows.get(0).getCalories().intValue());
        assertEquals(67, UserSettings.getInstance().getDeviceElectricity());
        boolean askedBattery = false;
        // Checks every frame the FundoWatch recorded; the or-assign keeps the flag true once one
        // frame matches at offsets 8 and 10.
        for (byte[] frame : watch.written()) askedBattery |= frame[8] == 4 && frame[10] == 0x40;
        assertTrue(askedBattery);
        // The report is opened for the heart rate's day, and the one stored reading is expected as
        // its maximum.
        HRDetailsActivity report = Robolectric.buildActivity(HRDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HRDetailsActivity.class).putExtra("date", "2026-3-4")).setup().get();
        assertEquals("96 bpm", ((TextView) report.findViewById(R.id.tv_hr_report_max)).getText().toString());
    }

    /** A bound bracelet's connect (UI 1003 from its pairing) syncs the user info; the Settings tab keeps the 1003 rows. */
    @Test
    public void boundConnectKeepsTheBraceletsSettingsRows() throws Exception {
        UserSettings.getInstance().setAppUiVersion(1003);
        UserSettings.getInstance().setBleBindingSuccess(true);
        // UI version, binding flag and address are set before connect() so the connect starts from
        // an already paired bracelet.
        UserSettings.getInstance().setBleDeviceAddress(MAC);
        connect();
        // openTab returns MainActivity showing the Settings tab, where UI 1003 keeps the advanced
        // row visible and the dial row gone.
        MainActivity main = Tabs.openTab(R.id.main_tab_settings);

        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_settings_advanced).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_setting_dial).getVisibility());
    }

    /** Connects the stand-in bracelet (battery 67, a heart rate at 07:30 on 2026-03-04) from the connect screen's event; the heart-rate rows once stored. */
    private List<SportDeviceMeta> connect() throws Exception {
        // Permissions and the adapter state are set first so the SDK's connect path runs with
        // Bluetooth on and allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UserSettings.getInstance().setDeviceType(1);
        // Milliseconds keep their current value, which does no harm because rows are matched below
        // by a text key of minute precision.
        final Calendar time = Calendar.getInstance();
        time.set(2026, Calendar.MARCH, 4, 7, 30, 0);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        // Runs when a gatt is opened on this device: it wraps the SDK's callback in a FundoWatch,
        // gives it a battery level and one heart rate, and registers the service before discovery.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
            watch = new FundoWatch(gatt, shadowGatt.getGattCallback());
            watch.setBattery(67);
            watch.addHeartRate(time.getTime(), 96);
            shadowGatt.addDiscoverableService(FundoWatch.service());
            shadowGatt.setGattCallback(watch);
            // The connection is posted to the main looper rather than raised inline, so it reaches
            // the callback only after the interceptor has returned and the FundoWatch is in place.
            new Handler(Looper.getMainLooper()).post(() -> shadowGatt.notifyConnection(MAC));
        });
        // The singleton is reset before the controller starts a fresh service; the interceptor is
        // already installed because the scan event below starts the connect.
        BLEBluetoothService.stopBleService();
        BLEBluetoothService.getInstance();
        service = Robolectric.buildService(BLEBluetoothService.class).create().startCommand(0, 1);

        // Posting this scan event, with device type 1 and the FunDo advert, is what starts the
        // connection.
        EventBus.getDefault().post(new BluetoothDeviceInfo(1, device, -50, ADVERT));
        // The key has an unpadded hour, so the query must use exactly that form.
        return waitFor(() -> DaoManager.getInstance(RuntimeEnvironment.getApplication()).getBleHeartRateDao()
                .queryBuilder().where(BLEHeartRateDao.Properties.DateTime.eq("2026-03-04 7:30")).list());
    }

    /**
     * A pull-down on the Activity tab asks each day's history: the bracelet's hourly steps, night, GPS run and swim land in
     * their tables, and the run and the swim in the Activity list and on the Today tab.
     */
    @Test
    public void pullDownSyncStoresStepsSleepGpsRunAndSwim() throws Exception {
        // KctBracelet.connect returns the connected FundoWatch; records added afterwards are
        // served when the app asks for history.
        FundoWatch watch = KctBracelet.connect(MAC);
        Calendar day = Calendar.getInstance();
        // Steps and sleep go on the previous day, so they arrive with the second day's requests.
        day.add(Calendar.DAY_OF_MONTH, -1);
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        // The two hourly entries, 500 and 700, are expected back as one non-history row of 1200.
        watch.addSteps(day.getTime(), 500);
        day.set(Calendar.HOUR_OF_DAY, 10);
        watch.addSteps(day.getTime(), 700);
        day.set(Calendar.HOUR_OF_DAY, 23);
        // Sleep marks fall at 23:00, 90 minutes later and 240 minutes after that; the night row
        // expects 90 as light and 240 as deep, so each stretch counts under the state of the mark
        // that begins it.
        watch.addSleep(day.getTime(), 1);
        day.add(Calendar.MINUTE, 90);
        watch.addSleep(day.getTime(), 2);
        day.add(Calendar.MINUTE, 240);
        watch.addSleep(day.getTime(), 0);
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 10);
        start.set(Calendar.SECOND, 0);
        // Each route point starts with its offset in seconds. The latitude steps of 0.00899
        // degrees are about 1000 m each at 111.2 km per degree, so 2000 m in total. With 540 s
        // over 2 km, the average pace is 270 s/km.
        watch.addGpsRun(start.getTime(), 2, 150, 2400, new int[]{170, 145, 120},
                new double[]{0, 52.5200, 13.4, 34}, new double[]{300, 52.52899, 13.4, 36}, new double[]{540, 52.53798, 13.4, 35});
        start.set(Calendar.HOUR_OF_DAY, 1);
        // The expected swim values are sums of these arrays: 64 is 30+34, and the listed numbers
        // 48 and 54 are 30+18 and 34+20.
        watch.addSwim(start.getTime(), 3, 25, 90, new int[]{30, 18}, new int[]{34, 20});

        MainActivity main = Tabs.openTab(R.id.main_tab_sport);
        ((TwinklingRefreshLayout) main.findViewById(R.id.refresh_activity_sport)).startRefresh();
        RecyclerView list = main.findViewById(R.id.rv_activity_sport);
        DaoManager dao = DaoManager.getInstance(RuntimeEnvironment.getApplication());
        // Yesterday's steps come with the second day's requests, after today's run and swim.
        KctBracelet.waitFor(() -> list.getAdapter().getItemCount() == 2
                && dao.getBleStepsDao().queryBuilder().where(BLEStepsDao.Properties.History.eq(false)).count() > 0);

        assertEquals(2, list.getAdapter().getItemCount());
        // The Today tab is expected to list the same run and swim as the Activity list.
        Taps.tap(main.findViewById(R.id.main_tab_today));
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rv_today)).getAdapter().getItemCount());

        List<BLESteps> steps = dao.getBleStepsDao().queryBuilder().where(BLEStepsDao.Properties.History.eq(false)).list();
        assertEquals(1, steps.size());
        assertEquals(1200, steps.get(0).getSteps().intValue());
        List<BLESleep> night = dao.getBleSleepDao().queryBuilder().where(BLESleepDao.Properties.Subsection.eq(false)).list();
        assertEquals(90, night.get(0).getLight().intValue());
        assertEquals(240, night.get(0).getDeep().intValue());
        BleGpsSport run = dao.getBleGpsSportDao().loadAll().get(0);
        assertEquals(2000, run.getSportDistance(), 5);
        assertEquals(270, run.getAvgPace().intValue());
        // Route points are linked to the run by its DateTime value in the GpsIndex column.
        assertEquals(3, dao.getBleGpsDao().queryBuilder().where(BleGPSDao.Properties.GpsIndex.eq(run.getDateTime())).count());
        assertTrue(UserSettings.getInstance().getBleSupportGps());
        BleSwimRecord swim = dao.getBleSwimDao().loadAll().get(0);
        assertEquals(64, swim.getSwimTime().intValue());
        assertEquals("3:38|", swim.getSwimPostureList());
        assertEquals("48|54|", swim.getSwimNumberList());
    }

    /** The SDK works on its own handler threads and posts to the main looper: let time pass until rows appear. */
    private static <T> List<T> waitFor(Callable<List<T>> rows) throws Exception {
        // Polls at most 200 rounds. Each round advances the main looper's clock by 50 ms, running
        // due posts and delayed tasks, then sleeps 5 ms so the SDK's threads can progress. This
        // gives at most about 10 s of looper time, and the last result is returned even if empty.
        List<T> found = rows.call();
        for (int i = 0; i < 200 && found.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
            found = rows.call();
        }
        return found;
    }
}

package com.dradanor.osportplus.bluetoothlegatt.fundo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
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
import app.today.Tabs;
import app.ble.sport.SportDeviceMeta;
import data.greendao.dao.BLEHeartRateDao;
import watch.FundoWatch;

/** Fundo/KCT bracelet (device type 1): the service as the app starts it, over the KCT SDK's FunDo link to the stand-in bracelet on the GATT shadows. */
@RunWith(RobolectricTestRunner.class)
public class BLEBluetoothServiceTest {
    private static final String MAC = "C0:11:22:33:44:01";
    /** Advert of a FunDo bracelet: flags, service 0xFEA0, service data 0 (no pairing first). */
    private static final byte[] ADVERT = {2, 1, 6, 3, 3, (byte) 0xA0, (byte) 0xFE, 4, 0x16, (byte) 0xA0, (byte) 0xFE, 0};
    private ServiceController<BLEBluetoothService> service;
    private FundoWatch watch;

    @Before
    public void setUp() throws Exception {
        Tabs.freshApp();
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        KCTBluetoothManager.getInstance().destroy();
    }

    /** A hand connect from the connect screen: the app asks the battery and switches real-time data on; the answers land in settings and the heart-rate table. */
    @Test
    public void connectStoresBatteryAndHeartRates() throws Exception {
        List<SportDeviceMeta> rows = connect();

        assertEquals(KCTBluetoothManager.STATE_CONNECTED, KCTBluetoothManager.getInstance().getConnectState());
        assertEquals(1, rows.size());
        // SportDeviceMeta keeps the HEART_RATE column under its calories accessor.
        assertEquals(96, rows.get(0).getCalories().intValue());
        assertEquals(67, UserSettings.getInstance().getDeviceElectricity());
        boolean askedBattery = false;
        for (byte[] frame : watch.written()) askedBattery |= frame[8] == 4 && frame[10] == 0x40;
        assertTrue(askedBattery);
    }

    /** A bound bracelet's connect (UI 1003 from its pairing) syncs the user info; the Settings tab keeps the 1003 rows. */
    @Test
    public void boundConnectKeepsTheBraceletsSettingsRows() throws Exception {
        UserSettings.getInstance().setAppUiVersion(1003);
        UserSettings.getInstance().setBleBindingSuccess(true);
        UserSettings.getInstance().setBleDeviceAddress(MAC);
        connect();
        MainActivity main = Tabs.openTab(R.id.main_tab_settings);

        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_settings_advanced).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_setting_dial).getVisibility());
    }

    /** Connects the stand-in bracelet (battery 67, a heart rate at 07:30 on 2026-03-04) from the connect screen's event; the heart-rate rows once stored. */
    private List<SportDeviceMeta> connect() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UserSettings.getInstance().setDeviceType(1);
        final Calendar time = Calendar.getInstance();
        time.set(2026, Calendar.MARCH, 4, 7, 30, 0);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
            watch = new FundoWatch(gatt, shadowGatt.getGattCallback());
            watch.setBattery(67);
            watch.addHeartRate(time.getTime(), 96);
            shadowGatt.addDiscoverableService(FundoWatch.service());
            shadowGatt.setGattCallback(watch);
            new Handler(Looper.getMainLooper()).post(() -> shadowGatt.notifyConnection(MAC));
        });
        BLEBluetoothService.stopBleService();
        BLEBluetoothService.getInstance();
        service = Robolectric.buildService(BLEBluetoothService.class).create().startCommand(0, 1);

        EventBus.getDefault().post(new BluetoothDeviceInfo(1, device, -50, ADVERT));
        return waitFor(() -> DaoManager.getInstance(RuntimeEnvironment.getApplication()).getBleHeartRateDao()
                .queryBuilder().where(BLEHeartRateDao.Properties.DateTime.eq("2026-03-04 7:30")).list());
    }

    /** The SDK works on its own handler threads and posts to the main looper: let time pass until rows appear. */
    private static <T> List<T> waitFor(Callable<List<T>> rows) throws Exception {
        List<T> found = rows.call();
        for (int i = 0; i < 200 && found.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
            found = rows.call();
        }
        return found;
    }
}

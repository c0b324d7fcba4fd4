package com.dradanor.osportplus.main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.device.WDBBleService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.function.Taps;
import com.dradanor.silvercrest.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.mediatek.wearable.WearableManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.data.DaoManager;
import watch.AlphaWatch;
import watch.MtkWatch;
import watch.UteWatch;
import watch.WdbWatch;

/**
 * Start runner part ({@code -Dapp.readings=watch}, README "Start"): the stored family's stand-in watch holds two
 * heart-rate readings of today (07:30 72 bpm, 08:15 88 bpm) and last night's sleep (23:00 to 06:30; the Alpha
 * protocol carries no sleep), connects as after pairing and syncs them into the app before the screens open;
 * after them, Today's cards are shown and tapped (the UET band takes a third reading first, fetched by pulling Today
 * down). Families: MTK 2502 (0), Alpha (2), UET (3), WDB (4), MTK 2503 (5).
 */
final class Readings {
    private static final String MAC = "C0:11:22:33:44:0";
    /** The UTE band of the sync, which takes one more reading before Today is pulled down. */
    private static UteWatch band;

    private Readings() {
    }

    static void sync(int deviceType) throws Exception {
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC + deviceType);
        String today = day(0, "yyyy-MM-dd"), yesterday = day(-1, "yyyy-MM-dd");
        if (deviceType == 0 || deviceType == 5) {
            MtkWatch watch = new MtkWatch(device);
            WearableManager.getInstance().setRemoteDevice(device);
            WearableManager.getInstance().connect();
            watch.answer("GET,14", "GET,14," + today + " 07:30:00|72," + today + " 08:15:00|88");
            if (deviceType == 0) {
                // The device screens (SelectDeviceActivity, CustomizedDeviceActivity) start the 2502 watch's service.
                DataProcessingService.getInstance();
                AppRun.startRequestedServices();
                watch.answer("GET,10", "GET,10," + today + "|4321|32|150|48");
                watch.answer("GET,12", "GET,12," + today + "|5:00|2:30");
                watch.answer("GET,13", "GET,13,1,1," + today + "|1|0:00," + today + "|2|2:00," + today + "|1|4:30," + today + "|0|6:30");
                watch.send("GET,0,1,2.01,W2502,1|0|9000|8|70|170|5000|300|3600|1990-01-02,1|1,0,1,0,1,0,0,7");
            } else {
                watch.answer("GET,13", "GET,13,1,1," + yesterday + "|23:00|1," + today + "|1:00|2," + today + "|3:30|1," + today + "|6:30|0");
                watch.send("GET,0,W2503,2.02,240x240,0|0,0|1,2,0,8000|1|170|70|0|0|0|631152000,0,0,77");
            }
        } else if (deviceType == 3) {
            UteWatch watch = band = new UteWatch(RuntimeEnvironment.getApplication(), device);
            watch.setSteps(day(0, "yyyyMMdd"), 4321, 150.5f, 3.2f);
            watch.setSleep(day(0, "yyyyMMdd"), 23 * 60, 390, new int[]{1, 0, 1, 2}, new int[]{120, 150, 180, 20});
            watch.setRates(day(0, "yyyyMMdd"), new int[]{450, 495}, new int[]{72, 88});
            UETBleService.getInstance();
            EventBus.getDefault().post(new BluetoothDeviceInfo(3, device, -50, new byte[0]));
        } else if (deviceType == 2 || deviceType == 4) {
            if (deviceType == 2) AlphaBleService.getInstance();
            else WDBBleService.getInstance();
            BluetoothGatt gatt = AppRun.openGatt(deviceType, device);
            ShadowBluetoothGatt shadowGatt = Shadows.shadowOf(gatt);
            if (deviceType == 2) {
                AlphaWatch watch = new AlphaWatch(gatt, shadowGatt.getGattCallback());
                watch.addHeartRate(at(0, 7, 30), 72);
                watch.addHeartRate(at(0, 8, 15), 88);
                shadowGatt.setGattCallback(watch);
                shadowGatt.addDiscoverableService(AlphaWatch.service());
                watch.connect();
            } else {
                WdbWatch watch = new WdbWatch(gatt, shadowGatt.getGattCallback());
                watch.addHeartRate(at(0, 7, 30), 72);
                watch.addHeartRate(at(0, 8, 15), 88);
                // 10-minute slots of the hours from 23:00 yesterday to 06:00 in the modes the sleep screen reads
                // (1 light, 2 deep, 0 awake from 06:30)
                int[] modes = {1, 1, 2, 2, 1, 1, 2, 1};
                for (int h = 0; h < modes.length; h++) {
                    int[] slots = new int[6];
                    for (int i = 0; i < 6; i++) slots[i] = WdbWatch.sleepSlot(h == 7 && i >= 3 ? 0 : modes[h]);
                    watch.addHour(h == 0 ? at(-1, 23, 0) : at(0, h - 1, 0), slots);
                }
                shadowGatt.setGattCallback(watch);
                shadowGatt.addDiscoverableService(WdbWatch.service());
                watch.connect();
            }
        }
        // The band's requests go out from the app's threads (the WDB heart-rate request with the first poll, 5 s on).
        for (int i = 0; i < 240 && !synced(deviceType); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Readings: type " + deviceType + " synced " + synced(deviceType));
    }

    /** Today's heart-rate, sleep and weight cards (scrolled to), then the heart-rate and sleep screens they open. */
    @SuppressWarnings("unchecked")
    static void show() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        if (band != null) {
            // A reading the band takes after the connect (09:40, 104 bpm), fetched by pulling Today down.
            band.setRates(day(0, "yyyyMMdd"), new int[]{450, 495, 580}, new int[]{72, 88, 104});
            ((TwinklingRefreshLayout) main.findViewById(R.id.refresh_today)).startRefresh();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        View cards = main.findViewById(R.id.pv_Hert);
        ((View) cards.getParent().getParent()).scrollTo(0, cards.getTop());
        Screens.capture(main, "MainActivity-cards");
        for (int id : new int[]{R.id.pv_Hert, R.id.pv_Sleep}) {
            Taps.tap(main.findViewById(id));
            Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Screens.capture(screen, type.getSimpleName());
        }
    }

    private static boolean synced(int deviceType) {
        DaoManager db = DaoManager.getInstance(RuntimeEnvironment.getApplication());
        switch (deviceType) {
            case 0:
                return db.getHeartrateCDao().count() >= 2;
            case 2:
                return db.getAlphaHeartRateDao().count() >= 2;
            case 4:
                return db.getWdbHeartRateDao().count() >= 2;
            case 3:
                return UETBleService.getInstance().queryRateSummary(day(0, "yyyy-MM-dd")) != null;
            case 5:
                return db.getHr2503Dao().count() >= 2;
            default:
                return true;
        }
    }

    private static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    static Date at(int dayOffset, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}

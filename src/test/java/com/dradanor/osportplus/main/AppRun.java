package com.dradanor.osportplus.main;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import app.data.UserSettings;

import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.bluetoothlegatt.device.WDBBleService;
import com.dradanor.osportplus.function.Taps;
import com.dradanor.osportplus.function.bleconnect.SelectSeriesActivity;
import com.dradanor.osportplus.function.bleconnect.customized.CustomizedDeviceActivity;
import com.dradanor.osportplus.function.bleconnect.customized.DeviceTypeFactory;
import com.dradanor.osportplus.function.sportmode.common.SportModeActivity;
import com.dradanor.silvercrest.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowToast;

import web.FirmwareServer;
import web.StravaServer;
import web.WeatherServer;
import web.WechatServer;

import watch.WdbWatch;

/**
 * The app's start in Robolectric, its host here (README: "Start"). Not part of the test suite; run with
 * {@code mvn -B test -Dtest=AppRun [-Dapp.activity=CLASS] [-Dapp.extras="key=value;key=int:1;key=bool:true"]
 * [-Dapp.deviceType=0..8] [-Dapp.firstStart=false] [-Dapp.sport=watch] [-Dapp.readings=watch]}.
 * Without app.activity it launches StartActivity as the launcher does; its signature check refuses this build
 * (toast, finish), and the run goes on behind the check with the screen StartActivity would open next.
 * app.sport=watch (with app.deviceType=4 and app.firstStart=false) connects the stand-in WDB band holding one workout
 * of today, then on the main screen pulls the Activity tab down, taps the workout's row and shows each of its pages.
 * app.readings=watch syncs the stored family's stand-in watch holding heart-rate readings and a night's sleep ({@link Readings}).
 * Each screen shown is written to target/screens/ as a PNG. The web services are the local stand-ins in stubs/web.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    @Test
    public void run() throws Exception {
        startWebStandIns();
        String deviceType = System.getProperty("app.deviceType", "");
        if (!deviceType.isEmpty()) {
            UserSettings.getInstance().setDeviceType(Integer.parseInt(deviceType));
            // As after the phone is unlocked: MonitorReceiver asks for the stored family's service.
            context().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            idle();
            startRequestedServices();
        }
        if ("false".equals(System.getProperty("app.firstStart"))) {
            UserSettings.getInstance().setFirstStart(false);
        }
        boolean readings = !deviceType.isEmpty() && "watch".equals(System.getProperty("app.readings"));
        if (readings) {
            Readings.sync(Integer.parseInt(deviceType));
        }
        boolean sport = "watch".equals(System.getProperty("app.sport"));
        if (sport) {
            connectWatch();
        }
        String name = System.getProperty("app.activity", "");
        if (name.isEmpty()) {
            Screens.signWithTestCertificate();
            Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            idle();
            Screens.capture(start, "StartActivity");
            ShadowToast.reset();
            System.out.println("StartActivity finishing: " + start.isFinishing());
            if (sport) {
                openWatchSport();
            } else {
                open(new Intent(context(), nextScreen()));
            }
            if (readings) {
                Readings.show();
            }
        } else {
            Class<?> type = Class.forName(name.contains(".") ? name : "com.dradanor.osportplus.main." + name);
            Intent intent = new Intent(context(), type);
            putExtras(intent, System.getProperty("app.extras", ""));
            open(intent);
        }
    }

    /** Starts the local stand-ins for the app's web services and points the app's URL settings at them. */
    private static void startWebStandIns() throws Exception {
        System.setProperty("app.weatherBase", new WeatherServer().baseUrl());
        System.setProperty("app.stravaBase", new StravaServer().baseUrl());
        System.setProperty("app.firmwareBase", new FirmwareServer().baseUrl());
        System.setProperty("app.wechatBase", new WechatServer().baseUrl());
    }

    /** The screen StartActivity opens after its checks: device setup on a first start, else the main screen. */
    private static Class<?> nextScreen() {
        if (UserSettings.getInstance().getFirstStart()) {
            return DeviceTypeFactory.isOsportplusPackage() ? SelectSeriesActivity.class : CustomizedDeviceActivity.class;
        }
        return MainActivity.class;
    }

    /** Opens the screen, captures it, and follows the screens it starts in turn (at most five). */
    @SuppressWarnings("unchecked")
    private static void open(Intent intent) throws Exception {
        for (int i = 0; i < 5 && intent != null && intent.getComponent() != null; i++) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            Screens.capture(activity, type.getSimpleName());
            startRequestedServices();
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Connects the stand-in WDB band (holding one workout of today, with its route) from the connect screen's event, as WDBBleServiceTest does. */
    private static void connectWatch() throws Exception {
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        WDBBleService.getInstance();
        startRequestedServices();
        BluetoothDevice band = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:22:33:44:04");
        EventBus.getDefault().post(new BluetoothDeviceInfo(4, band, -50, new byte[0]));
        List<BluetoothGatt> gatts = Shadows.shadowOf(band).getBluetoothGatts();
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        ShadowBluetoothGatt shadowGatt = Shadows.shadowOf(gatt);
        WdbWatch watch = new WdbWatch(gatt, shadowGatt.getGattCallback());
        shadowGatt.setGattCallback(watch);
        shadowGatt.addDiscoverableService(WdbWatch.service());
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 10);
        start.set(Calendar.SECOND, 0);
        // A route of about 1 km in Berlin, a point every 4 minutes.
        watch.addSport(start.getTime(), 1, 1800, 1000, new double[]{0, 52.5200, 13.4000}, new double[]{240, 52.5222, 13.4000},
                new double[]{480, 52.5222, 13.4037}, new double[]{720, 52.5244, 13.4037}, new double[]{960, 52.5244, 13.4074});
        watch.connect();
        idle();
    }

    /** The main screen's Activity tab pulled down until the band's workout is listed, its row tapped, each page of the record. */
    private static void openWatchSport() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Screens.capture(main, "MainActivity");
        Taps.tap(main.findViewById(R.id.main_tab_sport));
        idle();
        ((TwinklingRefreshLayout) main.findViewById(R.id.refresh_activity_sport)).startRefresh();
        idle();
        RecyclerView list = main.findViewById(R.id.rv_activity_sport);
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        Screens.capture(main, "MainActivity-Activity");
        Taps.row(main, R.id.rv_activity_sport, 0);
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        SportModeActivity record = Robolectric.buildActivity(SportModeActivity.class, intent).setup().get();
        idle();
        ViewGroup tabs = record.findViewById(R.id.ll_sport_mode_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            Taps.tap(tabs.getChildAt(i));
            idle();
            Screens.capture(record, "SportModeActivity-" + i);
        }
    }

    /** Plays the host's part for services the app asked to start: creates each and delivers its start command. */
    @SuppressWarnings("unchecked")
    static void startRequestedServices() throws Exception {
        Intent service;
        while ((service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
            Robolectric.buildService(type, service).create().startCommand(0, 1);
            idle();
        }
    }

    private static void putExtras(Intent intent, String extras) {
        for (String pair : extras.split(";")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1);
            if (value.startsWith("int:")) {
                intent.putExtra(key, Integer.parseInt(value.substring(4)));
            } else if (value.startsWith("bool:")) {
                intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
            } else {
                intent.putExtra(key, value);
            }
        }
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}

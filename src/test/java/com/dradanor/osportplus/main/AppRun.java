package com.dradanor.osportplus.main;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import app.data.UserSettings;
import app.util.SharedPrefs;

import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.device.WDBBleService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.function.Taps;
import com.dradanor.osportplus.function.bleconnect.SelectSeriesActivity;
import com.dradanor.osportplus.function.bleconnect.customized.CustomizedDeviceActivity;
import com.dradanor.osportplus.function.bleconnect.customized.DeviceTypeFactory;
import com.dradanor.osportplus.function.privacyPolicy.PrivacyPolicyActivity;
import com.dradanor.osportplus.function.sportmode.common.SportModeActivity;
import com.dradanor.silvercrest.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.mediatek.wearable.WearableManager;
import com.valbelia.bluetooth.KCTBluetoothManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import web.FirmwareServer;
import web.KctSdkServer;
import web.StravaServer;
import web.WeatherServer;
import web.WechatServer;

import watch.AlphaWatch;
import watch.FundoWatch;
import watch.MtkWatch;
import watch.WdbWatch;

/**
 * The app's start in Robolectric, its host here (README: "Start"). Not part of the test suite; run with
 * {@code mvn -B test -Dtest=AppRun [-Dapp.activity=CLASS] [-Dapp.extras="key=value;key=int:1;key=bool:true"]
 * [-Dapp.deviceType=0..8] [-Dapp.firstStart=false] [-Dapp.sport=watch] [-Dapp.readings=watch] [-Dapp.reminders=watch]
 * [-Dapp.faces=3,7] [-Dapp.taps=ID,ID]}.
 * Without app.activity it launches StartActivity as the launcher does; its signature check refuses this build
 * (toast, finish), and the run goes on behind the check with the screen StartActivity would open next.
 * The run plays the host: each service the app starts is created once and gets a start command per request;
 * the phone has Bluetooth LE and a back camera, grants the app's permissions, lists the shown screen on top of
 * its running task and plays sound.
 * app.sport=watch (with app.firstStart=false) connects the stand-in watch of the stored family (connectWatch) holding workouts
 * of today, then on the main screen pulls the Activity tab down, taps the workout's row and shows each of its pages.
 * app.taps taps the views of those R.id names in turn on the screen opened and on the screens the taps open.
 * app.readings=watch syncs the stored family's stand-in watch holding heart-rate readings and a night's sleep ({@link Readings}).
 * app.reminders=watch connects the stand-in watch as app.sport does, then shows the main screen's Reminders tab; app.faces
 * connects it too, and on the screen opened (WatchFaceActivity) taps each face given and Save.
 * Each screen shown is written to target/screens/ as a PNG. The web services are the local stand-ins in stubs/web.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppRun.BackCamera.class)
public class AppRun {
    /** The services running, by class name, as the host keeps them. */
    private static final Map<String, ServiceController<?>> services = new HashMap<>();
    private static int startId;
    /** The workouts the stand-in watch of the sport run holds. */
    private static int workouts;

    @Test
    public void run() throws Exception {
        startWebStandIns();
        playPhone();
        String deviceType = System.getProperty("app.deviceType", "");
        if (!deviceType.isEmpty()) {
            UserSettings.getInstance().setDeviceType(Integer.parseInt(deviceType));
            // As after the phone is unlocked: MonitorReceiver asks for the stored family's service.
            context().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            idle();
            startRequestedServices();
        }
        if ("false".equals(System.getProperty("app.firstStart"))) {
            // A later start: the privacy policy was accepted and a watch set up on the first one.
            UserSettings.getInstance().setFirstPrivacy(false);
            UserSettings.getInstance().setFirstStart(false);
        }
        boolean readings = !deviceType.isEmpty() && "watch".equals(System.getProperty("app.readings"));
        if (readings) {
            Readings.sync(Integer.parseInt(deviceType));
        }
        boolean sport = "watch".equals(System.getProperty("app.sport"));
        boolean reminders = "watch".equals(System.getProperty("app.reminders"));
        String faces = System.getProperty("app.faces", "");
        if (sport || reminders || !faces.isEmpty()) {
            connectWatch();
        }
        String name = System.getProperty("app.activity", "");
        String taps = System.getProperty("app.taps", "");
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
                tap(open(new Intent(context(), nextScreen())), taps);
            }
            if (readings) {
                Readings.show();
            }
            if (reminders) {
                MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
                Taps.tap(main.findViewById(R.id.main_tab_reminder));
                idle();
                Screens.capture(main, "MainActivity-Reminders");
            }
        } else {
            Class<?> type = Class.forName(name.contains(".") ? name : "com.dradanor.osportplus.main." + name);
            Intent intent = new Intent(context(), type);
            putExtras(intent, System.getProperty("app.extras", ""));
            Activity shown = open(intent);
            for (String face : faces.isEmpty() ? new String[0] : faces.split(",")) {
                Taps.row(shown, R.id.rv_watch_face, Integer.parseInt(face.trim()));
                Taps.tap(shown.findViewById(R.id.toolbar_main_right_menu));
                idle();
                System.out.println("face " + face + " saved, spinner showing: " + ShadowDialog.getLatestDialog().isShowing());
                Screens.capture(shown, type.getSimpleName() + "-" + face.trim());
            }
            tap(shown, taps);
        }
    }

    /** Starts the local stand-ins for the app's web services and points the app's URL settings at them. */
    private static void startWebStandIns() throws Exception {
        System.setProperty("app.weatherBase", new WeatherServer().baseUrl());
        System.setProperty("app.stravaBase", new StravaServer().baseUrl());
        System.setProperty("app.firmwareBase", new FirmwareServer().baseUrl());
        System.setProperty("app.wechatBase", new WechatServer().baseUrl());
        SharedPrefs.putString(context(), "kct_sdk_base_url", new KctSdkServer().baseUrl());
    }

    /**
     * The phone's part: Bluetooth LE, a back camera, the app's permissions granted, the running-task list with
     * the resumed screen on top, and a media player that plays each sound (2 s long; Robolectric decodes none).
     */
    private static void playPhone() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Shadows.shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.topActivity = activity.getComponentName();
                Shadows.shadowOf(manager).setTasks(Collections.singletonList(task));
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The phone's back camera taking a picture: the shutter, then a plain JPEG of the picture size the app set
     * (Robolectric's camera hands over no picture data).
     */
    @Implements(Camera.class)
    public static class BackCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (shutter != null) {
                shutter.onShutter();
            }
            Camera.Size size = camera.getParameters().getPictureSize();
            Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.rgb(90, 140, 200));
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, picture);
            if (jpeg != null) {
                jpeg.onPictureTaken(picture.toByteArray(), camera);
            }
        }
    }

    /**
     * The screen StartActivity opens after its checks for this package: the privacy policy while it is not
     * accepted, then device setup on a first start, else the main screen.
     */
    private static Class<?> nextScreen() {
        if ("com.dradanor.silvercrest".equals(context().getPackageName()) && UserSettings.getInstance().getFirstPrivacy()) {
            return PrivacyPolicyActivity.class;
        }
        if (UserSettings.getInstance().getFirstStart()) {
            return DeviceTypeFactory.isOsportplusPackage() ? SelectSeriesActivity.class : CustomizedDeviceActivity.class;
        }
        return MainActivity.class;
    }

    /** Opens the screen, captures it, and follows the screens it starts in turn (at most five); returns the last one. */
    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Activity activity = null;
        for (int i = 0; i < 5 && intent != null && intent.getComponent() != null; i++) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            Screens.capture(activity, type.getSimpleName());
            startRequestedServices();
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /**
     * Taps the views named (R.id names, comma separated) in turn on the screen shown, as a user does, and lets 10 s pass
     * after each while the app's threads work; captures the screen, then opens the screen the tap started.
     */
    private static void tap(Activity screen, String taps) throws Exception {
        for (String id : taps.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Taps.tap(screen.findViewById(R.id.class.getField(id.trim()).getInt(null)));
            for (int i = 0; i < 100; i++) {
                Thread.sleep(10);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
            Screens.capture(screen, screen.getClass().getSimpleName() + "-" + id.trim());
            startRequestedServices();
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = open(next);
            }
        }
    }

    /**
     * Connects the stored family's stand-in watch, holding workouts of today: Fundo (1) a GPS run and a swim with steps,
     * sleep and heart rates, MTK 2502 (0) and 2503 (5) and Alpha (2) a run, any other the WDB band's run.
     */
    private static void connectWatch() throws Exception {
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        int type = UserSettings.getInstance().getDeviceType();
        workouts = type == 1 ? 2 : 1;
        if (type == 1) {
            connectFundo();
        } else if (type == 0 || type == 5) {
            connectMtk(type);
        } else if (type == 2) {
            connectAlpha();
        } else {
            connectWdb();
        }
    }

    /** Connects the stand-in Alpha watch from the connect screen's event, as AlphaBleServiceTest does; it holds a run at 00:10. */
    private static void connectAlpha() throws Exception {
        AlphaBleService.getInstance();
        startRequestedServices();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:22:33:44:02");
        BluetoothGatt gatt = openGatt(2, device);
        ShadowBluetoothGatt shadowGatt = Shadows.shadowOf(gatt);
        AlphaWatch watch = new AlphaWatch(gatt, shadowGatt.getGattCallback());
        shadowGatt.setGattCallback(watch);
        shadowGatt.addDiscoverableService(AlphaWatch.service());
        watch.addSport(today(0, 10), 1, 560, 2450, 2000, 152);
        watch.connect();
        idle();
    }

    /** Today at the given hour and minute. */
    private static Date today(int hour, int minute) {
        return Readings.at(0, hour, minute);
    }

    /** Posts the connect screen's event for the device and returns the GATT link the app opened to it. */
    static BluetoothGatt openGatt(int deviceType, BluetoothDevice device) {
        EventBus.getDefault().post(new BluetoothDeviceInfo(deviceType, device, -50, new byte[0]));
        List<BluetoothGatt> gatts = Shadows.shadowOf(device).getBluetoothGatts();
        return gatts.get(gatts.size() - 1);
    }

    /** A run of about 2 km northwards in Berlin: {seconds, latitude, longitude, altitude} every 250 m, 5'00" then 4'20" a km. */
    private static double[][] route() {
        double[][] points = new double[9][];
        for (int i = 0; i < points.length; i++) {
            points[i] = new double[]{i <= 4 ? i * 75 : 300 + (i - 4) * 65, 52.5200 + i * 0.0022468, 13.4000, 34 + i % 3};
        }
        return points;
    }

    /**
     * Pairs the stand-in Fundo bracelet from the connect screen's event, as BLEBluetoothServiceTest does. It holds steps
     * of yesterday and today, last night's sleep, today's heart rates, a GPS run at 00:10 and a swim at 01:00.
     */
    private static void connectFundo() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        final String mac = "C0:11:22:33:44:01";
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        Shadows.shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadowGatt = Shadows.shadowOf(gatt);
            FundoWatch watch = new FundoWatch(gatt, shadowGatt.getGattCallback());
            long day = 24 * 3600000L;
            int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            for (int h = 8; h < 18; h++) {
                watch.addSteps(new Date(today(h, 0).getTime() - day), 300 + h * 40);
            }
            for (int h = Math.max(0, now - 4); h <= now; h++) {
                watch.addSteps(today(h, 0), 650 + h * 10);
            }
            int[][] night = {{23, 0, 1}, {23, 40, 2}, {1, 30, 1}, {2, 20, 2}, {4, 10, 1}, {5, 50, 0}, {6, 10, 1}, {6, 50, 0}};
            for (int[] phase : night) {
                watch.addSleep(new Date(today(phase[0], phase[1]).getTime() - (phase[0] >= 12 ? day : 0)), phase[2]);
            }
            watch.addHeartRate(today(0, 20), 138);
            watch.addHeartRate(today(1, 10), 112);
            watch.addHeartRate(today(Math.max(now, 2), 0), 74);
            watch.addGpsRun(today(0, 10), 2, 152, 2450, new int[]{171, 146, 118}, route());
            int[][] laps = new int[12][];
            for (int i = 0; i < laps.length; i++) {
                laps[i] = new int[]{30 + i % 4, 17 + i % 3};
            }
            watch.addSwim(today(1, 0), 3, 25, 96, laps);
            shadowGatt.addDiscoverableService(FundoWatch.service());
            shadowGatt.setGattCallback(watch);
            new Handler(Looper.getMainLooper()).post(() -> shadowGatt.notifyConnection(mac));
        });
        BLEBluetoothService.getInstance();
        KCTBluetoothManager.getInstance().init(context());
        startRequestedServices();
        EventBus.getDefault().post(new BluetoothDeviceInfo(1, device, -50,
                new byte[]{2, 1, 6, 3, 3, (byte) 0xA0, (byte) 0xFE, 4, 0x16, (byte) 0xA0, (byte) 0xFE, 0}));
        for (int i = 0; i < 200 && KCTBluetoothManager.getInstance().getConnectState() != KCTBluetoothManager.STATE_CONNECTED; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        idle();
    }

    /**
     * The stand-in MTK watch on the MediaTek link, as MtkBluetoothPresenterTest and DataProcessingServiceTest have it, holding
     * one run of today at 00:10 (the 2502 also two alarms); it sends its configuration (firmware 2.01 for the 2502, 2.02 for
     * the 2503), which starts the app's sync.
     */
    private static void connectMtk(int type) throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:22:33:44:05");
        MtkWatch watch = new MtkWatch(device);
        int[] hearts = {118, 131, 140, 146, 151, 155, 158, 162, 166};
        UserSettings.getInstance().setBleHandDisconnect(false);
        WearableManager.getInstance().setRemoteDevice(device);
        WearableManager.getInstance().connect();
        if (type == 5) {
            watch.addSport(today(0, 10), 2, 152, 2450, hearts, route());
            watch.send("GET,0,W2503,2.02,240x240,0|0,0|0,0,0,8000|1|170|70|0|0|0|631152000,0,0,77");
        } else {
            watch.addSport2502(today(0, 10), 1, 152, 2450, hearts, route());
            watch.addAlarm("07:30", "0111110", 1, 0, true, 5);
            watch.addAlarm("21:00", "0000000", 1, 0, false, 3);
            // as the device screen starts the 2502 service
            DataProcessingService.getInstance();
            startRequestedServices();
            watch.send("GET,0,1,2.01,W2502,1|0|8000|8|70|170|5000|300|3600|1990-01-02,0|0,0,0,1,1,0,0,77");
        }
        idle();
    }

    /** Connects the stand-in WDB band (holding one workout of today, with its route) from the connect screen's event, as WDBBleServiceTest does. */
    private static void connectWdb() throws Exception {
        WDBBleService.getInstance();
        startRequestedServices();
        BluetoothDevice band = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:22:33:44:04");
        BluetoothGatt gatt = openGatt(4, band);
        ShadowBluetoothGatt shadowGatt = Shadows.shadowOf(gatt);
        WdbWatch watch = new WdbWatch(gatt, shadowGatt.getGattCallback());
        shadowGatt.setGattCallback(watch);
        shadowGatt.addDiscoverableService(WdbWatch.service());
        // A route of about 1 km in Berlin, a point every 4 minutes.
        watch.addSport(today(0, 10), 1, 1800, 1000, new double[]{0, 52.5200, 13.4000}, new double[]{240, 52.5222, 13.4000},
                new double[]{480, 52.5222, 13.4037}, new double[]{720, 52.5244, 13.4037}, new double[]{960, 52.5244, 13.4074});
        watch.connect();
        idle();
    }

    /**
     * The main screen's Activity tab pulled down until the watch's workouts are listed, the Today tab after the sync, then each
     * workout's row tapped and each page of the record.
     */
    private static void openWatchSport() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Screens.capture(main, "MainActivity");
        Taps.tap(main.findViewById(R.id.main_tab_sport));
        idle();
        ((TwinklingRefreshLayout) main.findViewById(R.id.refresh_activity_sport)).startRefresh();
        idle();
        RecyclerView list = main.findViewById(R.id.rv_activity_sport);
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < workouts; i++) {
            Thread.sleep(50);
            idle();
        }
        Screens.capture(main, "MainActivity-Activity");
        Taps.tap(main.findViewById(R.id.main_tab_today));
        idle();
        Screens.capture(main, "MainActivity-Today");
        View page = main.findViewById(R.id.rv_today);
        while (!(page instanceof ScrollView)) {
            page = (View) page.getParent();
        }
        for (int i = 1; i < 4 && page.canScrollVertically(1); i++) {
            page.scrollBy(0, page.getHeight());
            Screens.capture(main, "MainActivity-Today-" + i);
        }
        Taps.tap(main.findViewById(R.id.main_tab_sport));
        idle();
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            Taps.row(main, R.id.rv_activity_sport, row);
            Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
            SportModeActivity record = Robolectric.buildActivity(SportModeActivity.class, intent).setup().get();
            idle();
            ViewGroup tabs = record.findViewById(R.id.ll_sport_mode_tabs);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                Taps.tap(tabs.getChildAt(i));
                idle();
                Screens.capture(record, "SportModeActivity-" + row + "-" + i);
            }
        }
    }

    /**
     * Plays the host's part for services the app asked to stop or start: a stopped service is destroyed; a
     * service not running is created; each start request gives the running service a new start command, after
     * which a service that stopped itself is destroyed. The running services are listed as ActivityManager
     * lists them.
     */
    @SuppressWarnings("unchecked")
    static void startRequestedServices() throws Exception {
        Intent service;
        while ((service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            destroyService(service.getComponent().getClassName());
        }
        while ((service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = service.getComponent().getClassName();
            ServiceController<?> running = services.get(name);
            if (running == null) {
                running = Robolectric.buildService((Class<? extends Service>) Class.forName(name), service).create();
                services.put(name, running);
            }
            running.withIntent(service).startCommand(0, ++startId);
            System.out.println("service: " + name + " " + System.identityHashCode(running.get()) + ", start command " + startId);
            idle();
            if (Shadows.shadowOf(running.get()).isStoppedBySelf()) {
                destroyService(name);
            }
        }
        List<ActivityManager.RunningServiceInfo> listed = new ArrayList<>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(context(), name);
            listed.add(info);
        }
        Shadows.shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setServices(listed);
    }

    private static void destroyService(String name) {
        ServiceController<?> running = services.remove(name);
        if (running != null) {
            running.destroy();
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

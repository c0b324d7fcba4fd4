package com.dradanor.osportplus.main;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.data.UserSettings;

import com.dradanor.osportplus.function.bleconnect.SelectSeriesActivity;
import com.dradanor.osportplus.function.bleconnect.customized.CustomizedDeviceActivity;
import com.dradanor.osportplus.function.bleconnect.customized.DeviceTypeFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import web.FirmwareServer;
import web.StravaServer;
import web.WeatherServer;
import web.WechatServer;

/**
 * The app's start in Robolectric, its host here (README: "Start"). Not part of the test suite; run with
 * {@code mvn -B test -Dtest=AppRun [-Dapp.activity=CLASS] [-Dapp.extras="key=value;key=int:1;key=bool:true"]
 * [-Dapp.deviceType=0..8] [-Dapp.firstStart=false]}.
 * Without app.activity it launches StartActivity as the launcher does; its signature check refuses this build
 * (toast, finish), and the run goes on behind the check with the screen StartActivity would open next.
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
        String name = System.getProperty("app.activity", "");
        if (name.isEmpty()) {
            Screens.signWithTestCertificate();
            Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            idle();
            Screens.capture(start, "StartActivity");
            ShadowToast.reset();
            System.out.println("StartActivity finishing: " + start.isFinishing());
            open(new Intent(context(), nextScreen()));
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
        System.setProperty("app.stravaBase", new StravaServer().url());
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

    /** Plays the host's part for services the app asked to start: creates each and delivers its start command. */
    @SuppressWarnings("unchecked")
    private static void startRequestedServices() throws Exception {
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

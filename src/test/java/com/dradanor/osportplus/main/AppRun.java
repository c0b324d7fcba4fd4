package com.dradanor.osportplus.main;

import android.app.Activity;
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

/**
 * The app's start in Robolectric, its host here (README: "Start"). Not part of the test suite; run with
 * {@code mvn -B test -Dtest=AppRun [-Dapp.activity=CLASS] [-Dapp.extras="key=value;key=int:1;key=bool:true"]
 * [-Dapp.deviceType=0..8] [-Dapp.firstStart=false]}.
 * Without app.activity it launches StartActivity as the launcher does; its signature check refuses this build
 * (toast, finish), and the run goes on behind the check with the screen StartActivity would open next.
 * Each screen shown is written to target/screens/ as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    @Test
    public void run() throws Exception {
        String deviceType = System.getProperty("app.deviceType", "");
        if (!deviceType.isEmpty()) {
            UserSettings.getInstance().setDeviceType(Integer.parseInt(deviceType));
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
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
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

package app.today;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ble.sport.SportSummary;
import app.data.DaoManager;
import app.data.TestDatabase;
import app.data.UserSettings;

import com.dradanor.osportplus.main.MainActivity;
import com.mediatek.wearable.WearableManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

import watch.MtkWatch;

/** Test helpers for the main tabs: a fresh app state, the MTK stand-in watch, opening a tab, reading views. */
public final class Tabs {
    private Tabs() {
    }

    /** Forgets the process-wide settings and database session, so a test starts from empty storage. */
    public static void freshApp() throws Exception {
        clear(UserSettings.class, "instance");
        TestDatabase.reset();
        // Bound now to this test's application, before any service (which may keep an older
        // application context) asks for it.
        DaoManager.getInstance(RuntimeEnvironment.getApplication());
        // The MTK link of an earlier test: its listeners belong to screens that are gone.
        WearableManager manager = WearableManager.getInstance();
        ((java.util.List<?>) field(WearableManager.class, "listeners").get(manager)).clear();
        field(WearableManager.class, "connectState").set(manager, WearableManager.STATE_NONE);
        field(WearableManager.class, "watchLink").set(manager, null);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void clear(Class<?> type, String name) throws Exception {
        field(type, name).set(null, null);
    }

    /** A MediaTek watch (device type 0) linked and connected. */
    public static MtkWatch connectMtkWatch() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        MtkWatch watch = new MtkWatch(device);
        WearableManager.getInstance().setRemoteDevice(device);
        WearableManager.getInstance().setConnectState(WearableManager.STATE_CONNECTED);
        return watch;
    }

    /** Opens the main screen and switches to the tab whose bottom-bar view has the given id. */
    public static MainActivity openTab(int tabId) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        activity.findViewById(tabId).performClick();
        idle();
        return activity;
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (work done on other threads), at most 5 s. */
    public static boolean idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Texts of all the TextViews under the view, in layout order, each followed by "|". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static String text(Activity activity, int id) {
        return texts(activity.findViewById(id));
    }

    /** A stored workout of the MTK watch (SportDao) at 07:30 on the day "yyyy-MM-dd", in the given sport mode. */
    public static SportSummary storeMtkWorkout(String date, int mode) {
        String[] ymd = date.split("-");
        SportSummary sport = new SportSummary();
        sport.setDate(date + " 07:30");
        sport.setDateYear(Integer.parseInt(ymd[0]));
        sport.setDateMonth(Integer.parseInt(ymd[1]));
        sport.setDateDay(Integer.parseInt(ymd[2]));
        sport.setMode(mode);
        sport.setTimes(1800);
        sport.setStep(3000);
        sport.setDistance(2500);
        sport.setCalories(150);
        sport.setAvgPace(330);
        sport.setGpsIndex(1L);
        sport.setDeltaIndex(1L);
        sport.setAvgHeartRate(120);
        sport.setMaxHeartRate(150);
        sport.setStartTime(System.currentTimeMillis() - 1800000L);
        sport.setEndTime(System.currentTimeMillis());
        DaoManager.getInstance(RuntimeEnvironment.getApplication()).getSportDao().insert(sport);
        return sport;
    }
}

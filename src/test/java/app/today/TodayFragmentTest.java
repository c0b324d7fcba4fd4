/*
 * Drives the Today tab of MainActivity in Robolectric for a MediaTek setup. Rows stored through
 * DaoManager or the Tabs helpers appear on the step, distance, heart-rate and sport cards. Clicks
 * on cards and date buttons start screens or change the shown day. A pull-down, a weather fetch
 * and the firmware and AGPS checks reach the MtkWatch, local servers and dialogs. setUp resets
 * settings, the database and the MTK link through Tabs.freshApp before each test. Tests that point
 * the app at a local server set a system property and clear it, together with the server, in
 * finally.
 */
package app.today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.ble.sport.HeartRateRecord2;
import app.ble.sport.SportSummary;
import app.ble.sport.StepsEntity;
import app.data.DaoManager;
import app.data.UserSettings;
import app.util.DateUtils;

import com.dradanor.osportplus.bean.ForthwithHREvent;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.function.KctBracelet;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.function.calendar.CalendarActivity;
import com.dradanor.osportplus.function.datadetails.DataDetailsActivity;
import com.dradanor.osportplus.function.firmware.FirmwareUpdateActivity;
import com.dradanor.osportplus.function.sleepdatadetails.SleepDetailsActivity;
import com.dradanor.osportplus.function.sportmode.common.SportModeActivity;
import com.dradanor.osportplus.function.syncAgps.SyncAgpsActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.silvercrest.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import watch.MtkWatch;
import web.FirmwareServer;
import web.WeatherServer;

/** The Today tab of a MediaTek watch (device type 0): the day's data from the database, its cards, date switch, sync and weather. */
@RunWith(RobolectricTestRunner.class)
public class TodayFragmentTest {
    /**
     * Watch address. storeDay files heart-rate rows under it and setUp stores it as the device
     * address; the two must match for the heart-rate card to find its row.
     */
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * Today's date, taken when the test object is built, in the same "yyyy-MM-dd" form the stored
     * rows use; the tab opens on this day.
     */
    private final String today = DateUtils.formatNow("yyyy-MM-dd");

    @Before
    public void setUp() throws Exception {
        Tabs.freshApp();
        UserSettings.getInstance().setDeviceType(0);
        // The MediaTek sync stores its rows under the device address (DataProcessingService).
        UserSettings.getInstance().setDeviceAddress(MAC);
    }

    /**
     * Stores one day's step totals and one heart-rate reading at 08:30 of that day; the cards are
     * then checked against these values.
     */
    private static void storeDay(String date, int steps, float km, float kcal, int heartRate) {
        DaoManager db = DaoManager.getInstance(RuntimeEnvironment.getApplication());
        StepsEntity day = new StepsEntity();
        day.setDate(date);
        day.setSteps(steps);
        day.setDistance(km);
        day.setCalorie(kcal);
        day.setTime(45);
        db.getStepsDao().insert(day);
        HeartRateRecord2 rate = new HeartRateRecord2();
        rate.setMid("110");
        rate.setBleMac(MAC);
        rate.setDate(date);
        rate.setDateTime(date + " 08:30:00");
        rate.setHeartRate(heartRate);
        db.getHeartrateCDao().insert(rate);
    }

    @Test
    public void showsTheStoredDayAndItsWorkout() {
        storeDay(today, 8000, 5.0f, 250, 72);
        Tabs.storeMtkWorkout(today, 0);
        MainActivity activity = Tabs.openTab(R.id.main_tab_today);

        // "Today|" comes from Tabs.texts, which ends every TextView's text with "|".
        assertEquals("Today|", Tabs.text(activity, R.id.tv_date_switch_today));
        assertTrue(Tabs.text(activity, R.id.av_step), Tabs.text(activity, R.id.av_step).contains("8000|"));
        assertTrue(Tabs.text(activity, R.id.av_dis), Tabs.text(activity, R.id.av_dis).contains("5.0|km|"));
        // The pattern allows any text between the card title and the reading's time, and after the
        // "72 bpm" value.
        assertTrue(Tabs.text(activity, R.id.pv_Hert), Tabs.text(activity, R.id.pv_Hert).matches("Heart rate\\|.*08:30\\|72 bpm\\|.*"));
        assertTrue(Tabs.text(activity, R.id.pv_Sleep), Tabs.text(activity, R.id.pv_Sleep).startsWith("Sleep|"));
        assertTrue(Tabs.text(activity, R.id.pv_Weight), Tabs.text(activity, R.id.pv_Weight).startsWith("Weight|"));
        // The one workout stored by storeMtkWorkout gives the one row of the day's sport list.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_today)).getAdapter().getItemCount());

        // A live reading posted on the default EventBus replaces the stored 08:30 one on the
        // heart-rate card without reopening the tab.
        EventBus.getDefault().post(new ForthwithHREvent(95, "10:15"));
        assertTrue(Tabs.text(activity, R.id.pv_Hert), Tabs.text(activity, R.id.pv_Hert).contains("10:15|95 bpm|"));
    }

    @Test
    public void imperialUnitsShowMilesAndKilojoules() {
        // Unit 1 switches the cards to imperial units before the tab is opened.
        UserSettings.getInstance().setCurrentUnit(1);
        storeDay(today, 8000, 5.0f, 250, 72);
        MainActivity activity = Tabs.openTab(R.id.main_tab_today);

        // 5.0 km times about 0.621 is 3.107, shown as "3.1" mile.
        assertTrue(Tabs.text(activity, R.id.av_dis), Tabs.text(activity, R.id.av_dis).contains("3.1|mile|"));
        // 250 kcal times 4.186 is 1046.5 kJ.
        assertTrue(Tabs.text(activity, R.id.av_kcal), Tabs.text(activity, R.id.av_kcal).contains("1046.5|kJ|"));
    }

    @Test
    public void cardsOpenTheirScreensForTheShownDay() {
        SportSummary sport = Tabs.storeMtkWorkout(today, 0);
        MainActivity activity = Tabs.openTab(R.id.main_tab_today);
        ShadowActivity shadow = Shadows.shadowOf(activity);

        activity.findViewById(R.id.av_step).performClick();
        Intent steps = shadow.getNextStartedActivity();
        assertEquals(DataDetailsActivity.class.getName(), steps.getComponent().getClassName());
        assertEquals("steps", steps.getStringExtra("data_type"));
        assertEquals(today, steps.getStringExtra("date"));

        activity.findViewById(R.id.pv_Sleep).performClick();
        assertEquals(SleepDetailsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        RecyclerView list = activity.findViewById(R.id.rv_today);
        // The list is measured and laid out by hand, so the view holder of its first row exists
        // for the click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent workout = shadow.getNextStartedActivity();
        assertEquals(SportModeActivity.class.getName(), workout.getComponent().getClassName());
        // The workout screen gets device type 0 and the stored SportSummary, matched by id.
        assertEquals(0, workout.getIntExtra("deviceType", -1));
        assertEquals(sport.getId(), ((SportSummary) workout.getSerializableExtra("sport")).getId());
    }

    @Test
    public void calendarAndPreviousDayCrossTheMonthEnd() {
        // 29 February 2024 is the leap day just before the picked 1 March; the previous button
        // must reach it.
        storeDay("2024-02-29", 4321, 3.0f, 120, 66);
        MainActivity activity = Tabs.openTab(R.id.main_tab_today);

        activity.findViewById(R.id.img_date_calendar).performClick();
        Intent calendar = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        Bundle picked = new Bundle();
        picked.putInt("calendar_year", 2024);
        picked.putInt("calendar_month", 3);
        picked.putInt("calendar_day", 1);
        // The pick comes back as a "calendar_result" bundle of year, month and day, the result the
        // calendar screen would return.
        Shadows.shadowOf(activity).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("calendar_result", picked));
        Tabs.idle();
        assertEquals("1|", Tabs.text(activity, R.id.tv_date_switch_day));
        // No row is stored for 1 March 2024, so the step card starts at 0.
        assertTrue(Tabs.text(activity, R.id.av_step).startsWith("0|"));

        activity.findViewById(R.id.img_date_previous).performClick();
        Tabs.idle();
        // One day back from 1 March 2024 is 29 February of the same year, with its stored 4321
        // steps.
        assertEquals("29|", Tabs.text(activity, R.id.tv_date_switch_day));
        assertEquals("2024|", Tabs.text(activity, R.id.tv_date_switch_year));
        assertTrue(Tabs.text(activity, R.id.av_step), Tabs.text(activity, R.id.av_step).contains("4321|"));

        activity.findViewById(R.id.img_date_next).performClick();
        Tabs.idle();
        assertEquals("1|", Tabs.text(activity, R.id.tv_date_switch_day));
    }

    @Test
    public void pullDownAsksTheWatchForItsData() {
        MtkWatch watch = Tabs.connectMtkWatch();
        MainActivity activity = Tabs.openTab(R.id.main_tab_today);
        // Commands sent while the tab opened are cleared, so only what the refresh sends remains.
        watch.received().clear();

        ((TwinklingRefreshLayout) activity.findViewById(R.id.refresh_today)).startRefresh();
        Tabs.idle();

        // Joined without a separator, the received commands must read exactly "GET,17", so the
        // refresh sent nothing else.
        assertEquals("GET,17", String.join("", watch.received()));
    }

    @Test
    public void weatherOfTheStoredCityGoesToTheWatch() throws Exception {
        WeatherServer server = new WeatherServer();
        // Sends the app's weather requests to the local WeatherServer.
        System.setProperty("app.weatherBase", server.baseUrl());
        try {
            UserSettings.getInstance().setWeatherCityId("2643743");
            MtkWatch watch = Tabs.connectMtkWatch();
            // The sync service is started so the fetched weather can be passed on to the watch.
            Robolectric.setupService(DataProcessingService.class);
            Tabs.openTab(R.id.main_tab_today);

            // The weather is fetched and sent off the main thread, so the test idles the main
            // looper until a "WEATHER;" command arrives; idleUntil gives up after 100 rounds of 50
            // ms.
            assertTrue(Tabs.idleUntil(() -> String.join("\n", watch.received()).contains("WEATHER;")));
            String weather = watch.received().stream().filter(b -> b.startsWith("WEATHER;")).findFirst().get();
            assertTrue(weather, weather.startsWith("WEATHER;City 2643743;"));
            // The temperature must be the one WeatherServer serves for this city id.
            assertTrue(weather, weather.contains("," + WeatherServer.temperature("2643743") + ",1013|"));
            // The first request asks for the current weather and the second for the forecast, both
            // with the stored city id.
            assertTrue(server.requests().toString(), server.requests().get(0).matches("/data/2.5/weather\\?.*id=2643743.*"));
            assertTrue(server.requests().toString(), server.requests().get(1).matches("/data/2.5/forecast\\?.*id=2643743.*"));
        } finally {
            System.clearProperty("app.weatherBase");
            server.stop();
        }
    }

    /** The upgrade prompt follows the Fundo bracelet's connect-time check: away while the server offers the bracelet's own version (1.2.3), shown for a newer one, and Upgrade opens the firmware screen. */
    @Test
    public void upgradePromptFollowsTheConnectTimeCheck() throws Exception {
        FirmwareServer server = new FirmwareServer();
        System.setProperty("app.firmwareBase", server.baseUrl());
        try {
            // The server offers exactly the version the bracelet reports, so the connect-time
            // check finds no upgrade.
            server.publish("786", "1.2.3");
            KctBracelet.connect("C0:11:22:33:44:03");
            // waitFor blocks until the check's request, carrying the bracelet's version and "786"
            // as adapterID, has reached the server.
            assertTrue(KctBracelet.waitFor(() -> server.requests().toString().contains("curVersion=1.2.3&protoID=0&adapterID=786")));
            // The activity manager is made to report MainActivity as the top activity of the
            // running task.
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
            Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                    .setTasks(Collections.singletonList(task));
            Robolectric.buildActivity(MainActivity.class).setup();
            // Six seconds of main-looper time pass and no dialog appears.
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());

            // With a newer 1.2.4 published, the check runs again; waitFor holds until
            // getLastVersion turns false, and only then is a fresh main screen built.
            server.publish("786", "1.2.4");
            BLEBluetoothService.getInstance().requestFirmwareData();
            assertTrue(KctBracelet.waitFor(() -> !UserSettings.getInstance().getLastVersion()));
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // After 4.5 s of looper time the prompt is showing; its positive button is Upgrade.
            ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Tabs.idle();

            assertEquals(FirmwareUpdateActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The property and both servers are cleared even when an assert fails, so later tests
            // do not see them.
            System.clearProperty("app.firmwareBase");
            server.stop();
            KctBracelet.stop();
        }
    }

    /** The AGPS prompt (offered after a sync of a GPS watch) leads to the satellite data sync and waits a week to ask again; the sync's hour rule keeps its own time. */
    @Test
    public void agpsPromptOpensTheSatelliteDataSync() {
        // Platform code "786" is set before the tab opens; checkAgpsDialog is then called on the
        // fragment directly.
        UserSettings.getInstance().setBlePlatformCode("786");
        MainActivity activity = Tabs.openTab(R.id.main_tab_today);
        TodayFragment today = (TodayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);

        today.checkAgpsDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Tabs.idle();

        assertEquals(SyncAgpsActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getAgpsLastSynced holds seconds, so the positive answer must have stored a time within
        // the last minute.
        assertTrue(System.currentTimeMillis() / 1000 - UserSettings.getInstance().getAgpsLastSynced() < 60);
        // The hour rule's sync time stays 0; the prompt leaves it untouched.
        assertEquals(0, UserSettings.getInstance().getAgpsSyncTime());
    }
}

package com.dradanor.osportplus.bluetoothlegatt.mtk2502;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dradanor.osportplus.function.datadetails.StepsReader;
import com.dradanor.osportplus.function.goalset.GoalSetActivity;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherFutureEntity;
import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.silvercrest.R;
import com.google.gson.Gson;
import com.mediatek.wearable.WearableManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.data.DaoManager;
import app.data.UserSettings;
import app.ble.sport.HeartRateRecord;
import app.ble.sport.SportSummary;
import app.ble.sport.SportTrack;
import app.ble.sport.StepsEntity;
import data.greendao.dao.StepsDao;
import watch.MtkWatch;

/** MTK2502 watch (device type 0, firmware below 2.02): text commands over the MediaTek link, through the EXCD controller. */
@RunWith(RobolectricTestRunner.class)
public class DataProcessingServiceTest {
    private static final String MAC = "C0:11:22:33:44:00";
    private ServiceController<DataProcessingService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        WearableManager.getInstance().disconnect();
    }

    /** The watch's GET,0 handshake sets goals (sleep in hours), the app sets the time and asks GET,10, the day's total becomes a steps row and is acknowledged. */
    @Test
    public void handshakeThenDailyStepsIntoDatabase() {
        MtkWatch watch = start();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        watch.answer("GET,10", "GET,10," + today + "|4321|32|150|48");
        watch.send("GET,0,1,2.01,W2502,1|0|9000|7|70|170|5000|300|3600|1990-01-02,0|0,0,0,0,1,0,0,7");
        shadowOf(Looper.getMainLooper()).idle();

        List<String> sent = watch.received();
        assertTrue(sent.get(0).startsWith("SET,45,"));
        assertTrue(sent.contains("GET,10"));
        assertTrue(sent.contains("RET,GET,10"));
        UserSettings settings = UserSettings.getInstance();
        assertEquals(9000, settings.getGoalSteps());
        assertEquals(7, settings.getGoalSleep());
        assertEquals(MAC, settings.getDeviceAddress());
        List<StepsEntity> rows = DaoManager.getInstance(RuntimeEnvironment.getApplication()).getStepsDao().queryBuilder()
                .where(StepsDao.Properties.BleMac.eq(MAC), StepsDao.Properties.Date.eq(today)).list();
        assertEquals(1, rows.size());
        assertEquals(4321, rows.get(0).getSteps().intValue());
        assertEquals(3.2f, rows.get(0).getDistance(), 0.001f);
        assertEquals(15.0f, rows.get(0).getCalorie(), 0.001f);
        // Today and the data details read the watch's active time (firmware 2.01 on) as the day's minutes.
        assertEquals(48f, StepsReader.readDay(0, today)[StepsReader.MINUTES][StepsReader.DAY], 0f);
    }

    /** The Activity tab's sport request (GET,17) lists the watch's workout; its GET,18 packets, each acknowledged, become a summary, track and route rows holding the route's values. */
    @Test
    public void sportRequestStoresWorkoutTrackAndRoute() {
        MtkWatch watch = start();
        Calendar start = Calendar.getInstance();
        start.set(2026, Calendar.MARCH, 4, 7, 30, 0);
        watch.addSport2502(start.getTime(), 1, 150, 2400, new int[]{120, 140, 150},
                new double[]{0, 52.5200, 13.4, 34}, new double[]{300, 52.52899, 13.4, 36}, new double[]{540, 52.53798, 13.4, 35});
        watch.send("GET,0,1,2.01,W2502,0|0|9000|480|70|170|5000|300|3600|1990-01-02,0|0,0,0,0,1,0,0,7");

        // as ActivityPresenter.refreshData sends it for this family
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ExcdCommandReceiver.ACTION_SEND_EXCD_CMD)
                .putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 6 GET,17".getBytes()));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(watch.received().contains("RET,GET,18,1,2,2"));
        DaoManager dao = DaoManager.getInstance(RuntimeEnvironment.getApplication());
        List<SportSummary> sports = dao.getSportDao().loadAll();
        assertEquals(1, sports.size());
        assertEquals(2400, sports.get(0).getStep().intValue());
        assertEquals(540, sports.get(0).getTimes().intValue());
        assertEquals(35, sports.get(0).getAvgAltitude().intValue());
        assertEquals(3, dao.getSportGpsDao().count());
        // each track row as report2's pages read it: metres since the row before, pace (s/km), altitude
        List<SportTrack> track = dao.getSportDeltaDao().loadAll();
        assertEquals(3, track.size());
        assertEquals(1000, track.get(2).getMaxPace().intValue());
        assertEquals(240, track.get(2).getSteps().intValue());
        assertEquals(36, track.get(1).getLaps().intValue());
    }

    /** A set reminder flag in the handshake makes the app ask GET,15; the watch's list replaces the stored reminders. */
    @Test
    public void reminderListReplacesStoredReminders() {
        MtkWatch watch = start();
        watch.addAlarm("08:30", "0111110", 1, 5, true, 4);
        watch.addAlarm("21:00", "0000000", 0, 0, false, 3);
        watch.send("GET,0,1,2.01,W2502,0|0|9000|480|70|170|5000|300|3600|1990-01-02,0|0,0,0,1,1,0,0,7");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(watch.received().contains("RET,GET,15"));
        List<HeartRateRecord> reminders = DaoManager.getInstance(RuntimeEnvironment.getApplication()).getRemindersDao().loadAll();
        assertEquals(2, reminders.size());
        assertEquals("08:30", reminders.get(0).getMid());
        assertEquals("0111110", reminders.get(0).getBleMac());
        assertEquals(5, reminders.get(0).getRestingRate().intValue());
        assertTrue(reminders.get(0).getValid());
        assertEquals(3, reminders.get(1).getStatus().intValue());
    }

    /** The handshake leaves the UI version the connect stored (1000), so a new goal and a profile change go to the watch as SET,10. */
    @Test
    public void goalAndProfileReachWatchAfterHandshake() {
        UserSettings.getInstance().setAppUiVersion(1000);
        MtkWatch watch = start();
        watch.send("GET,0,1,2.01,W2502,0|0|9000|480|70|170|5000|300|3600|1990-01-02,0|0,0,0,0,1,0,0,7");
        shadowOf(Looper.getMainLooper()).idle();

        GoalSetActivity goals = Robolectric.buildActivity(GoalSetActivity.class).setup().get();
        goals.findViewById(R.id.ll_goal_set_steps).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPickerView) popup.findViewById(R.id.picker_goal_set)).setValue(11);
        popup.findViewById(R.id.bt_ppw_goal_set_ok).performClick();
        goals.findViewById(R.id.toolbar_main_right_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(watch.received().toString(), last(watch).startsWith("SET,10,12000|"));

        UserSettings.getInstance().setUserName("Ann");
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        profile.findViewById(R.id.rl_my_weight).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPickerView) popup.findViewById(R.id.picker_my_ppw_item1)).setValue(72);
        popup.findViewById(R.id.bt_my_ppw_item_ok).performClick();
        profile.findViewById(R.id.toolbar_main_right_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(watch.received().toString(), last(watch).startsWith("SET,10,12000|0|170|72|"));
    }

    private static String last(MtkWatch watch) {
        return watch.received().get(watch.received().size() - 1);
    }

    /** Weather push: day 0 gets the current temperature and the passed range widened by the forecast's; later days come every seventh entry. */
    @Test
    public void weatherPushSendsWidenedRangeAndDays() {
        MtkWatch watch = start();
        StringBuilder json = new StringBuilder("{city:{name:'Lyon'},list:[");
        for (int i = 0; i < 8; i++) {
            String day = i < 7 ? "2026-03-04" : "2026-03-05";
            json.append(i == 0 ? "" : ",").append("{dt_txt:'").append(day).append(" 12:00:00',main:{temp:10,temp_min:")
                    .append(4 - (i == 3 ? 3 : 0)).append(",temp_max:").append(12 + (i == 5 ? 6 : 0))
                    .append(",pressure:1013.6},weather:[{id:").append(i == 7 ? 804 : 500).append("}]}");
        }
        WeatherFutureEntity weather = new Gson().fromJson(json.append("]}").toString(), WeatherFutureEntity.class);

        DataProcessingService.getInstance().sendWeatherForecastWithRange(weather, 9.4, 15, 2, 801);
        shadowOf(Looper.getMainLooper()).idle();

        String sent = watch.received().get(watch.received().size() - 1);
        assertEquals("WEATHER;Lyon;3,2026-03-04,1.0,18.0,26,9.4,1013|4,2026-03-05,4.0,12.0,44,0,0", sent);
    }

    /** Connects the stand-in watch over the MediaTek link and starts the service as the device screen does. */
    private MtkWatch start() {
        UserSettings.getInstance().setDeviceType(0);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        MtkWatch watch = new MtkWatch(device);
        WearableManager.getInstance().setRemoteDevice(device);
        WearableManager.getInstance().connect();
        DataProcessingService.stopService();
        DataProcessingService.getInstance();
        service = Robolectric.buildService(DataProcessingService.class).create().startCommand(0, 1);
        return watch;
    }
}

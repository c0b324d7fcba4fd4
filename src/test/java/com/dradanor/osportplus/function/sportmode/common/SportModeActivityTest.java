/*
 * Opens SportModeActivity for each device family with a stored or hand-built sport record, then
 * checks which pages it builds and the values they show. The static open helper writes the device
 * type to UserSettings and passes it as an extra along with the record and the swim flag. It then
 * builds the activity through setup and idles the main looper. Every controller it creates is kept
 * in OPEN, so closeAll can tear it down after each test, including when StravaTest calls it. pages
 * reads the content pages by container id, while text and title read single views.
 */
package com.dradanor.osportplus.function.sportmode.common;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ble.sport.BleGpsSport;
import app.ble.sport.BleSportSegment;
import app.ble.sport.BleSportSession;
import app.ble.sport.BleSwimRecord;
import app.ble.sport.FitCloudSport;
import app.ble.sport.SportRecord;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;
import app.ble.sport.SportTrack;
import app.data.DaoManager;
import app.data.UserSettings;

import com.dradanor.silvercrest.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Each family's stored record opens in SportModeActivity, started with the extras the sport list
 * puts in, with the pages the app builds for that family showing the record's values.
 */
@RunWith(RobolectricTestRunner.class)
public class SportModeActivityTest {
    /**
     * The list is static, so screens opened through open from StravaTest land here too and a fresh
     * instance's closeAll can still destroy them.
     */
    private static final List<ActivityController<SportModeActivity>> OPEN = new ArrayList<>();

    static SportModeActivity open(int deviceType, Serializable sport, boolean isSwim) {
        UserSettings.getInstance().setDeviceType(deviceType);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportModeActivity.class);
        Bundle bundle = new Bundle();
        // The same device type goes into UserSettings and into the extras.
        bundle.putInt("deviceType", deviceType);
        bundle.putBoolean("isSwim", isSwim);
        bundle.putSerializable("sport", sport);
        intent.putExtras(bundle);
        ActivityController<SportModeActivity> controller = Robolectric.buildActivity(SportModeActivity.class, intent).setup();
        OPEN.add(controller);
        // Runs work posted to the main looper during setup, so the pages and their texts are in
        // place before the caller asserts on them.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Closes the screens opened here, so that none stays subscribed to EventBus for later tests. */
    @After
    public void closeAll() {
        for (ActivityController<SportModeActivity> controller : OPEN) {
            // Pausing, stopping and destroying in that order takes each screen through its normal
            // teardown; clearing the list afterwards keeps the next test from destroying it again.
            controller.pause().stop().destroy();
        }
        OPEN.clear();
    }

    /** The family's pages (the map's inner SupportMapFragment left out), by class name. */
    private static List<String> pages(SportModeActivity activity) {
        List<String> names = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments placed in the content container count, which drops nested ones such
            // as the map's inner fragment. The app.sport. prefix is cut, so classes from other
            // packages keep their full name, as in the swim case.
            if (f.getId() == R.id.fl_sport_mode_content) {
                names.add(f.getClass().getName().replace("app.sport.", ""));
            }
        }
        return names;
    }

    private static String text(SportModeActivity activity, int page, int id) {
        // page indexes the fragment manager's full list, not the filtered pages() list, so the two
        // line up only while the content pages come first.
        Fragment f = activity.getSupportFragmentManager().getFragments().get(page);
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static String title(SportModeActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_toolbar_connect_title)).getText().toString();
    }

    @Test
    public void kctRunShowsDetailsTrackReportAndPace() {
        // The KCT run from SportRecords covers 2000 m in 540 s. That shows as 2.00 km and
        // 00:09:00, and its average of 270 s per km shows as 4'30".
        SportSummary sport = SportRecords.storeKctRun(DaoManager.getInstance(RuntimeEnvironment.getApplication()));
        SportModeActivity a = open(0, sport, false);

        assertEquals("[ui.SportDetailsFragment, report2.SportMapFragment, report2.SportReportFragment, report2.PaceFragment]",
                pages(a).toString());
        assertEquals("Running", title(a));
        assertEquals("2.00", text(a, 0, R.id.tv_sport_details_distance));
        assertEquals("00:09:00", text(a, 0, R.id.tv_sport_details_time));
        assertEquals("4'30\"", text(a, 0, R.id.tv_sport_details_pace));
        assertEquals("2.00", text(a, 1, R.id.tv_sport_map_distance));
        // The highest pace is that of the faster 2nd kilometre, 240 s, shown as 4'00".
        assertEquals("Highest 4'00\"", text(a, 1, R.id.tv_sport_map_min));
        assertEquals("4'00\"", text(a, 2, R.id.tv_sport_report_pace_best));
        assertEquals("140 bpm", text(a, 2, R.id.tv_sport_report_hr_average));
        // Splits: 1st km in 300 s, 2nd in 240 s.
        assertEquals("4'30\"", text(a, 3, R.id.tv_sport_pace_average));
        assertEquals("4'00\"", text(a, 3, R.id.tv_sport_pace_max));
    }

    /** The run's start row has no pace yet (0): the report's best pace is still its fastest kilometre. */
    @Test
    public void kctRunStartingWithoutPaceShowsItsBestPace() {
        DaoManager dao = DaoManager.getInstance(RuntimeEnvironment.getApplication());
        SportSummary sport = SportRecords.storeKctRun(dao);
        // The first delta in load order gets a step count of 0 and is written back before the
        // screen opens, so the report reads the changed row.
        SportTrack start = dao.getSportDeltaDao().loadAll().get(0);
        start.setSteps(0);
        dao.getSportDeltaDao().update(start);
        SportModeActivity a = open(0, sport, false);
        // The best pace stays 4'00", taken from the 240 s kilometre.
        assertEquals("4'00\"", text(a, 2, R.id.tv_sport_report_pace_best));
    }

    @Test
    public void fundoGpsSwimAndPlainRecordsGetTheirOwnPages() {
        BleGpsSport gps = new BleGpsSport();
        gps.setMode(1);
        gps.setSportDistance(3500);
        gps.setSportTime(1800);
        gps.setSportStep(4000);
        gps.setSportCalorie(210);
        gps.setAvgHeart(120);
        // An average pace of 514 s per km is 8 min 34 s, shown as 8'34"; the distance of 3500 m
        // shows as 3.50.
        gps.setAvgPace(514);
        gps.setDateTime("2023-11-14 22:13:20");
        SportModeActivity a = open(1, gps, false);
        assertEquals("[map.SportDetailsFragment, report2.SportMapFragment, map.SportReportChartFragment]", pages(a).toString());
        assertEquals("8'34\"", text(a, 0, R.id.tv_sport_details_pace));
        assertEquals("3.50", text(a, 1, R.id.tv_sport_map_distance));

        BleSwimRecord swim = new BleSwimRecord();
        // There are two postures with 20 and 45 strokes; their mean, (20 + 45) / 2 = 32.5, is what
        // the report shows in the altitude-average view.
        swim.setSwimPostureList("1:20|3:45");
        swim.setSwimLength(25);
        swim.setSwimNumber(20);
        swim.setSwimTime(900);
        swim.setSwimPosture(30);
        swim.setSwimSwolf(40);
        swim.setSwimMaxPace(100);
        swim.setSwimMinPace(140);
        swim.setSwimAvgPace(120);
        swim.setDateTime("2023-11-14 22:13:20");
        // isSwim true with device type 1 gives the details page plus the Fundo swim report.
        a = open(1, swim, true);
        assertEquals("[map.SportDetailsFragment, com.dradanor.osportplus.function.sportmode.fundo.swim.BleSwimReportFragment]",
                pages(a).toString());
        assertEquals("Swimming", title(a));
        // Strokes per posture 20 and 45; average pace 120 s in whole minutes.
        assertEquals("32.5", text(a, 1, R.id.tv_sport_report_altitude_average));
        assertEquals("2", text(a, 1, R.id.tv_sport_report_pace_average));

        // A plain segment gets only the details page; its 1800 s show as 00:30:00.
        BleSportSegment plain = new BleSportSegment();
        plain.setMode(1);
        plain.setDistance(3.5f);
        plain.setStep(4000);
        plain.setTimes(1800);
        a = open(1, plain, false);
        assertEquals("[map.SportDetailsFragment]", pages(a).toString());
        assertEquals("00:30:00", text(a, 0, R.id.tv_sport_details_time));
    }

    /** A Fundo swim in which the bracelet counted no strokes still opens its details page. */
    @Test
    public void fundoSwimWithoutStrokesShowsItsDetails() {
        BleSwimRecord swim = new BleSwimRecord();
        swim.setSwimPostureList("1:0");
        swim.setSwimLength(25);
        // With zero strokes, zero posture and zero swolf, the details page must still build, and
        // its pace view shows 0.
        swim.setSwimNumber(0);
        swim.setSwimTime(120);
        swim.setSwimPosture(0);
        swim.setSwimSwolf(0);
        swim.setSwimMaxPace(100);
        swim.setSwimMinPace(140);
        swim.setSwimAvgPace(120);
        swim.setDateTime("2023-11-14 22:13:20");
        SportModeActivity a = open(1, swim, true);
        assertEquals("0", text(a, 0, R.id.tv_swim_pace));
    }

    @Test
    public void alphaRecordShowsDetailsTrackAndReport() {
        SportRecord sport = new SportRecord();
        sport.setMode(1);
        sport.setDistance(3500f);
        sport.setCalories(210f);
        sport.setStep(4000);
        sport.setStartTime(new Date(1700000000000L));
        // Start and end are 1,800,000 ms apart, so the track page shows 00:30:00. A distance of
        // 3500 shows as 3.50, and calories of 210f show as 210.0.
        sport.setEndTime(new Date(1700001800000L));
        SportModeActivity a = open(2, sport, false);
        assertEquals("[ui.SportDetailsFragment, report2.SportMapFragment, ui.SportReportFragment]", pages(a).toString());
        assertEquals("3.50", text(a, 0, R.id.tv_sport_details_distance));
        assertEquals("00:30:00", text(a, 1, R.id.tv_sport_map_time));
        assertEquals("210.0", text(a, 1, R.id.tv_sport_map_calorie));
    }

    /** An Alpha walk of 1 h 30 min and 9000 steps: the cadence counts all 90 minutes. */
    @Test
    public void alphaWalkOverAnHourShowsItsCadence() {
        SportRecord sport = new SportRecord();
        sport.setMode(3);
        sport.setDistance(7000f);
        sport.setCalories(400f);
        sport.setStep(9000);
        sport.setStartTime(new Date(1700000000000L));
        // End minus start is 5,400,000 ms, or 90 minutes, shown as 01:30:00; 9000 steps over 90
        // minutes gives a cadence of 100.
        sport.setEndTime(new Date(1700005400000L));
        SportModeActivity a = open(2, sport, false);
        assertEquals("01:30:00", text(a, 0, R.id.tv_sport_details_time));
        assertEquals("100", text(a, 0, R.id.tv_sport_details_cadence));
    }

    @Test
    public void wdbSessionShowsDetailsTrackAndReport() {
        BleSportSession sport = new BleSportSession();
        // Sport type 1 titles the screen Running, and the 30 minutes between start and end show on
        // the track page as 00:30:00.
        sport.setSportType(1);
        sport.setCalories(210f);
        sport.setStep(4000);
        sport.setStartTime(new Date(1700000000000L));
        sport.setEndTime(new Date(1700001800000L));
        SportModeActivity a = open(4, sport, false);
        assertEquals("[ui.SportDetailsFragment, report2.SportMapFragment, report.SportReportFragment]", pages(a).toString());
        assertEquals("Running", title(a));
        assertEquals("4000", text(a, 0, R.id.tv_sport_details_steps));
        assertEquals("00:30:00", text(a, 1, R.id.tv_sport_map_time));
    }

    @Test
    public void mtk2503RecordShowsDetailsTrackAndReport() {
        SportRecord2 sport = new SportRecord2();
        sport.setMid("m");
        sport.setSportType("1");
        sport.setDistance("3500");
        sport.setCalorie("210");
        sport.setStep("4000");
        sport.setTime("1800");
        sport.setPace("514");
        sport.setSpeed("6.9");
        sport.setHeart("120");
        sport.setFrequency("133");
        sport.setAltitude("30");
        sport.setStartTime("2023|11|14|22|13|20");
        sport.setTragjectoryArray("52.0|13.0:52.01|13.0:52.02|13.01");
        // The record is stored in the 2503 table as well as passed in the extras.
        DaoManager.getInstance(RuntimeEnvironment.getApplication()).getSport2503Dao().insert(sport);
        SportModeActivity a = open(5, sport, false);
        assertEquals("[ui.SportDetailsFragment, report2.SportMapFragment, report2.SportReportFragment, report2.PaceFragment]", pages(a).toString());
        assertEquals("3.50", text(a, 0, R.id.tv_sport_details_distance));
        // The pace string 514 becomes 8'34" on the track page.
        assertEquals("8'34\"", text(a, 1, R.id.tv_sport_map_pace));
        // Altitude and heart rate land in their own rows.
        assertEquals("30 m", text(a, 2, R.id.tv_sport_report_altitude_average));
        assertEquals("120 bpm", text(a, 2, R.id.tv_sport_report_hr_average));
    }

    @Test
    public void fitCloudRecordShowsDetailsOnly() {
        FitCloudSport sport = new FitCloudSport();
        sport.setMode(1);
        sport.setDistance(3.5f);
        sport.setCalories(210f);
        sport.setStep(4000);
        sport.setTimes(1800);
        SportModeActivity a = open(8, sport, false);
        // FitCloud records get only the details page; their distance is already in km, so 3.5f
        // shows as 3.50.
        assertEquals("[map.SportDetailsFragment]", pages(a).toString());
        assertEquals("3.50", text(a, 0, R.id.tv_sport_details_distance));
        assertEquals("4000", text(a, 0, R.id.tv_sport_details_steps));
    }

    @Test
    public void shareSendsAPictureOfTheTrackPage() throws Exception {
        SportModeActivity a = open(0, SportRecords.storeKctRun(DaoManager.getInstance(RuntimeEnvironment.getApplication())), false);
        // The chooser may start only after the click returns. The loop therefore polls for it up
        // to 400 times, 50 ms apart, idling the main looper each time.
        Shadows.shadowOf(a).clickMenuItem(R.id.menu_sport_mode_share);
        Intent chooser = null;
        for (int i = 0; i < 400 && chooser == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            chooser = Shadows.shadowOf(a).getNextStartedActivity();
        }
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and that intent must carry a
        // PNG named sport_share.png.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals("sport_share.png", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }
}

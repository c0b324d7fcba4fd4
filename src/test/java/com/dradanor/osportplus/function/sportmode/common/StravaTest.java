package com.dradanor.osportplus.function.sportmode.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.ble.sport.SportLocation;
import app.ble.sport.SportRecord2;
import app.ble.sport.SportSummary;
import app.data.DaoManager;
import app.data.UserSettings;

import com.dradanor.silvercrest.R;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import web.StravaServer;

/**
 * Strava: the deep link's code is exchanged for a token, and the workout's track goes up as GPX,
 * both against the local stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StravaTest {
    /**
     * These are the namespace URIs of the GPX 1.1 elements and of the Garmin track-point extension
     * that holds hr and cad.
     */
    private static final String GPX = "http://www.topografix.com/GPX/1/1";
    private static final String GARMIN = "http://www.garmin.com/xmlschemas/TrackPointExtension/v1";
    private StravaServer server;
    private DaoManager dao;

    @Before
    public void startServer() throws Exception {
        server = new StravaServer();
        System.setProperty("app.stravaBase", server.baseUrl());
        dao = DaoManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // Screens opened through SportModeActivityTest.open sit in that class's static list, so a
        // fresh instance can close them.
        new SportModeActivityTest().closeAll();
        System.clearProperty("app.stravaBase");
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Checks up to 400 times, 50 ms apart (about 20 s), idling the main looper each time so
        // results posted from background work reach the UI. The final assertion fails the test if
        // the condition never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void connectStoresTokenAndUploadsTheOpenWorkout() throws Exception {
        // The test starts with no token; with a token set, as in the next test, the same click
        // uploads at once.
        UserSettings.getInstance().setStravaToken("");
        SportModeActivity sportMode = SportModeActivityTest.open(0, SportRecords.storeKctRun(dao), false);
        Shadows.shadowOf(sportMode).clickMenuItem(R.id.menu_sport_mode_strava);
        // The started login intent's URI carries a state parameter, which the deep link must echo
        // back for its code to be exchanged.
        String state = Shadows.shadowOf(sportMode).getNextStartedActivity().getData().getQueryParameter("state");

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("silvercrest://strava?state=" + state + "&code=c0de42&scope=activity:write"));
        StravaResponeActivity respone = Robolectric.buildActivity(StravaResponeActivity.class, link).setup().get();
        await(() -> respone.btnCheck.isEnabled());
        // The token the local server issues for code c0de42 is at-c0de42, stored with the Bearer
        // prefix.
        assertEquals("Bearer at-c0de42", UserSettings.getInstance().getStravaToken());

        // Clicking the enabled check button uploads the workout from the still-open run screen;
        // the test waits for both the upload and the success toast.
        respone.btnCheck.performClick();
        await(() -> server.uploads().size() == 1);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(sportMode.getString(R.string.sport_strava_share_succeed), ShadowToast.getTextOfLatestToast());
        StravaServer.Upload upload = server.uploads().get(0);
        assertEquals("Bearer at-c0de42", upload.authorization);
        assertEquals("gpx", upload.fields.get("data_type"));
        // The KCT run has mode 1, which goes up as activity type run.
        assertEquals("run", upload.fields.get("activity_type"));
    }

    @Test
    public void gpxHoldsEachMatchedPointWithTimeHeartRateAndCadence() throws Exception {
        UserSettings.getInstance().setStravaToken("Bearer at-1");
        SportSummary sport = SportRecords.storeKctRun(dao);
        // This GPS point has the same START but a name that no delta has, and it must not become a
        // track point.
        SportLocation stray = new SportLocation();
        stray.setStartTime(SportRecords.START);
        stray.setName("no-delta");
        stray.setLatitude(1.0);
        stray.setLongitude(1.0);
        dao.getSportGpsDao().insert(stray);
        SportModeActivity activity = SportModeActivityTest.open(0, sport, false);

        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_sport_mode_strava);
        await(() -> server.uploads().size() == 1);

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the getElementsByTagNameNS lookups below.
        factory.setNamespaceAware(true);
        Document gpx = factory.newDocumentBuilder().parse(
                new ByteArrayInputStream(server.uploads().get(0).file.getBytes(StandardCharsets.UTF_8)));
        Element root = gpx.getDocumentElement();
        assertEquals(GPX, root.getNamespaceURI());
        assertEquals("metadata", ((Element) root.getElementsByTagNameNS(GPX, "*").item(0)).getLocalName());
        // 9 points with a delta; the stray point without one is left out.
        assertEquals(9, root.getElementsByTagNameNS(GPX, "trkpt").getLength());
        // The second point is row 1 of SportRecords: latitude 52.0 + 0.002, heart rate 130 + 2 =
        // 132, 300 steps as cadence and 11 laps as elevation.
        Element second = (Element) root.getElementsByTagNameNS(GPX, "trkpt").item(1);
        assertEquals("52.002", second.getAttribute("lat"));
        // The time is ISO 8601 in UTC to whole seconds.
        assertTrue(second.getElementsByTagNameNS(GPX, "time").item(0).getTextContent().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ"));
        assertEquals("132", second.getElementsByTagNameNS(GARMIN, "hr").item(0).getTextContent());
        assertEquals("300", second.getElementsByTagNameNS(GARMIN, "cad").item(0).getTextContent());
        assertEquals("11", second.getElementsByTagNameNS(GPX, "ele").item(0).getTextContent());
    }

    /** A 2503 workout that a second watch also holds without a track: the track of the one that has it goes up. */
    @Test
    public void mtk2503UploadSkipsARecordWithoutTrack() throws Exception {
        UserSettings.getInstance().setStravaToken("Bearer at-1");
        SportRecord2 sport = null;
        // The first record gets a three-point track and one MAC; the second gets no track and
        // another MAC, and both share mid m.
        for (String track : new String[]{"52.0|13.0:52.01|13.0:52.02|13.01", null}) {
            SportRecord2 record = new SportRecord2();
            record.setMid("m");
            record.setBleMac(track == null ? "C0:11:22:33:44:06" : "C0:11:22:33:44:05");
            record.setSportType("1");
            record.setDistance("3500");
            record.setCalorie("210");
            record.setStep("4000");
            record.setTime("1800");
            record.setPace("514");
            record.setSpeed("6.9");
            record.setHeart("120");
            record.setFrequency("133");
            record.setAltitude("30");
            record.setStartTime("2023|11|14|22|13|20");
            record.setTragjectoryArray(track);
            dao.getSport2503Dao().insert(record);
            // sport keeps the first record, the one with the track.
            sport = sport == null ? record : sport;
        }
        SportModeActivity activity = SportModeActivityTest.open(5, sport, false);

        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_sport_mode_strava);
        await(() -> server.uploads().size() == 1);

        // Splitting on "<trkpt " and subtracting one counts the track points, which must be the
        // three from the first record's track.
        assertEquals(3, server.uploads().get(0).file.split("<trkpt ").length - 1);
    }

    /** A code that comes without the state of this app's own login (another app's link) is not exchanged. */
    @Test
    public void codeWithoutOurStateIsRefused() throws Exception {
        UserSettings.getInstance().setStravaToken("");
        SportModeActivity sportMode = SportModeActivityTest.open(0, SportRecords.storeKctRun(dao), false);
        Shadows.shadowOf(sportMode).clickMenuItem(R.id.menu_sport_mode_strava);

        // The state parameter is empty rather than the one the login click created, so the code
        // must not be exchanged.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("silvercrest://strava?state=&code=f0e1gn&scope=activity:write"));
        StravaResponeActivity respone = Robolectric.buildActivity(StravaResponeActivity.class, link).setup().get();
        // Waits a fixed 300 ms and idles once, giving any exchange time to run before checking
        // that none happened.
        Thread.sleep(300);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(respone.getString(R.string.strava_file), respone.tvResponeMessage.getText().toString());
        assertEquals("", UserSettings.getInstance().getStravaToken());
    }

    @Test
    public void deniedLoginShowsFailureAndUploadsNothing() throws Exception {
        UserSettings.getInstance().setStravaToken("");
        SportModeActivityTest.open(0, SportRecords.storeKctRun(dao), false);

        // This is a denied login: an error parameter and no code, with no login started from the
        // menu.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("silvercrest://strava?state=&error=access_denied"));
        StravaResponeActivity respone = Robolectric.buildActivity(StravaResponeActivity.class, link).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(respone.getString(R.string.strava_file), respone.tvResponeMessage.getText().toString());

        // Clicking the check button after the failure must neither store a token nor upload.
        respone.btnCheck.performClick();
        Thread.sleep(300);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", UserSettings.getInstance().getStravaToken());
        assertEquals(0, server.uploads().size());
    }
}

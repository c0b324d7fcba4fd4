/*
 * Opens SportModeActivity for a type-0 sport record built in code, with one delta row per
 * 75-second step stored in the DAO, then reads its report pages. The pace page must list one split
 * per full kilometre plus a last one for the rest. The details page of a ride must show speed in
 * place of pace. Each test keeps its controller in a static field, and the @After method destroys
 * it.
 */
package app.sport.report2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ble.sport.SportSummary;
import app.ble.sport.SportTrack;
import app.data.DaoManager;
import app.data.UserSettings;

import com.dradanor.osportplus.function.sportmode.common.SportModeActivity;
import com.dradanor.silvercrest.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Family-0 pace and speed rules: per-km splits with the unfinished rest, speed for rides. */
@RunWith(RobolectricTestRunner.class)
public class SportPaceRulesTest {
    private static ActivityController<SportModeActivity> controller;

    /** Closes the screen, so that it stays subscribed to EventBus in no later test. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * A fixed start in epoch milliseconds; every time below is this value plus whole 75 s steps.
     */
    private static final long START = 1700000000000L;

    private static SportModeActivity open(int mode, int avgPace, int segments) {
        UserSettings.getInstance().setDeviceType(0);
        DaoManager dao = DaoManager.getInstance(RuntimeEnvironment.getApplication());
        // Deltas left by earlier tests are removed, so the screen sees only the rows inserted
        // here.
        dao.getSportDeltaDao().deleteAll();
        SportSummary sport = new SportSummary();
        sport.setMode(mode);
        // With segments = 10, this gives 2500 m over 750 s, and the end time falls 750000 ms after
        // the start.
        sport.setDistance(segments * 250);
        sport.setTimes(segments * 75);
        sport.setAvgPace(avgPace);
        sport.setStep(1000);
        sport.setCalories(100);
        sport.setAvgHeartRate(120);
        sport.setMaxHeartRate(150);
        sport.setAvgAltitude(10);
        sport.setEndTime(START + segments * 75000L);
        sport.setDeltaIndex(START);
        sport.setGpsIndex(START);
        sport.setStartTime(START);
        // Inserts segments + 1 rows. Row 0 ends at the start and carries 0; each later row ends 75
        // s after the one before and carries 250, the 250 m per step that the test's comment
        // gives.
        for (int i = 0; i <= segments; i++) {
            SportTrack delta = new SportTrack();
            delta.setStartTime(START);
            delta.setEndTime(START + i * 75000L);
            delta.setMaxPace(i == 0 ? 0 : 250);
            delta.setSteps(300);
            delta.setAvgPace(170);
            delta.setHeartRate(120);
            delta.setLaps(10);
            dao.getSportDeltaDao().insert(delta);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportModeActivity.class)
                .putExtra("deviceType", 0).putExtra("sport", sport);
        controller = Robolectric.buildActivity(SportModeActivity.class, intent).setup();
        SportModeActivity activity = controller.get();
        // Idling the main looper runs the work posted during setup before any page is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View page(SportModeActivity activity, int index) {
        // Takes the fragment at the same index as the page, selects that page, and idles the
        // looper before returning the fragment's view.
        Fragment page = activity.getSupportFragmentManager().getFragments().get(index);
        activity.selectPage(index);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return page.getView();
    }

    @Test
    public void splitsListEachKilometreThenTheUnfinishedRest() {
        // 2.5 km at 250 m every 75 s: two 5'00" kilometres, then 500 m in 150 s.
        SportModeActivity activity = open(1, 300, 10);
        RecyclerView list = page(activity, 3).findViewById(R.id.rv_sport_pace);
        // A RecyclerView creates item views only on layout, so it is measured and laid out by
        // hand.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Worked example: 2.5 km in 250 m steps of 75 s gives 4 steps, or 300 s, per km, so there
        // are two splits of 5'00". The remaining 2 steps give 500 m in 150 s, shown as 0:2:30,
        // making three items in all.
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 1 is the second kilometre, so its number field reads "2".
        assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.tv_sport_pace_item_min)).getText().toString());
        assertEquals("5'00\"", ((TextView) list.getChildAt(1).findViewById(R.id.tv_sport_pace_item_pace)).getText().toString());
        assertEquals(activity.getString(R.string.sport_pace_annotation2) + " 0:2:30",
                ((TextView) list.getChildAt(2).findViewById(R.id.tv_sport_pace_item_times)).getText().toString());
    }

    @Test
    public void rideShowsSpeedInsteadOfPace() {
        // Mode 2 is a ride: the avgPace of 25000 shows as the speed 25.00, the speed unit follows
        // the pace suffix, and the toolbar title names biking.
        SportModeActivity activity = open(2, 25000, 4);
        View details = page(activity, 0);
        assertEquals("25.00", ((TextView) details.findViewById(R.id.tv_sport_details_pace)).getText().toString());
        assertEquals(activity.getString(R.string.sport_pace_suffix) + activity.getString(R.string.sport_report_speed_chart_unit),
                ((TextView) details.findViewById(R.id.tv_sport_details_pace_suffix)).getText().toString());
        assertEquals(activity.getString(R.string.activity_biking), ((TextView) activity.findViewById(R.id.tv_toolbar_connect_title)).getText().toString());
    }
}

/*
 * Robolectric tests that drive the sport list tab of MainActivity. Each test starts from a fresh
 * app, stores workouts or connects a watch through the Tabs helpers, and opens the tab. The checks
 * cover the RecyclerView's item count, the detail activity a row click starts with its extras, the
 * toolbar's filter popup, and the command a pull-down refresh sends to the watch.
 */
package app.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ble.sport.SportSummary;
import app.data.UserSettings;
import app.today.Tabs;

import com.dradanor.osportplus.function.sportmode.common.SportModeActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.silvercrest.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPopupMenu;

import watch.MtkWatch;

/** The Activity tab of a MediaTek watch (device type 0): stored workouts, opening one, the sport filter and pull-down sync. */
@RunWith(RobolectricTestRunner.class)
public class SportListFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so workouts and settings from an earlier test do not leak in;
        // device type 0 is set after the reset, and the intent check later expects this same 0.
        Tabs.freshApp();
        UserSettings.getInstance().setDeviceType(0);
    }

    private static RecyclerView list(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_activity_sport);
        // Without a measure and layout pass no view holders exist, and
        // findViewHolderForAdapterPosition would return null; 480 by 2000 leaves room for the few
        // rows these tests store.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void listsStoredWorkoutsNewestFirstAndOpensOne() {
        Tabs.storeMtkWorkout("2024-05-01", 0);
        // Stored with a later date and sport mode 5; the test expects it at adapter position 0, so
        // the list must be ordered newest first.
        SportSummary newest = Tabs.storeMtkWorkout("2024-05-02", 5);
        MainActivity activity = Tabs.openTab(R.id.main_tab_sport);

        RecyclerView list = list(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SportModeActivity.class.getName(), intent.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check instead of passing as 0.
        assertEquals(0, intent.getIntExtra("deviceType", -1));
        assertEquals(newest.getId(), ((SportSummary) intent.getSerializableExtra("sport")).getId());
    }

    /** Picks the toolbar's filter by its name, as a user taps it in the right menu. */
    private static void chooseFilter(MainActivity activity, int name) {
        TextView rightMenu = activity.findViewById(R.id.toolbar_main_right_menu);
        rightMenu.performClick();
        // The latest popup is the one the right-menu click just opened; its items are matched by
        // their visible title, the same text the toolbar is expected to show afterwards.
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(activity.getString(name))) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
        Tabs.idle();
        // The toolbar text changing to the filter's name confirms the choice was applied.
        assertEquals(activity.getString(name), rightMenu.getText().toString());
    }

    /** The toolbar's filter: trail run (filter 3, sport mode 5 on this watch) lists only its workout, also when a sync broadcast reloads; "all" lists the three again. */
    @Test
    public void toolbarFilterListsOnlyTheChosenSport() {
        Tabs.storeMtkWorkout("2024-05-01", 0);
        SportSummary trailRun = Tabs.storeMtkWorkout("2024-05-02", 5);
        Tabs.storeMtkWorkout("2024-05-03", 0);
        MainActivity activity = Tabs.openTab(R.id.main_tab_sport);
        assertEquals(3, list(activity).getAdapter().getItemCount());

        chooseFilter(activity, R.string.activity_trail_run);
        assertEquals(1, list(activity).getAdapter().getItemCount());
        // A sync broadcast reloads the list; the count staying at 1 afterwards shows that the
        // reload keeps the active filter.
        activity.sendBroadcast(new Intent("com.dradanor.sport"));
        Tabs.idle();

        RecyclerView list = list(activity);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        SportSummary shown = (SportSummary) Shadows.shadowOf(activity).getNextStartedActivity().getSerializableExtra("sport");
        assertEquals(trailRun.getId(), shown.getId());
        // Opening the tab again must also keep the filter, so only the trail run is listed.
        assertEquals(1, list(Tabs.openTab(R.id.main_tab_sport)).getAdapter().getItemCount());

        chooseFilter(activity, R.string.activity_filter_all);
        assertEquals(3, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void pullDownAsksTheWatchForWorkouts() {
        MtkWatch watch = Tabs.connectMtkWatch();
        MainActivity activity = Tabs.openTab(R.id.main_tab_sport);
        // Clears what the watch received while connecting and opening the tab, so only the
        // commands sent by the refresh are compared.
        watch.received().clear();

        ((TwinklingRefreshLayout) activity.findViewById(R.id.refresh_activity_sport)).startRefresh();
        Tabs.idle();

        // The received entries, joined with no separator, must read exactly this, so any extra
        // command from the refresh fails the check.
        assertEquals("GET,17", String.join("", watch.received()));
    }
}

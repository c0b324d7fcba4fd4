package com.dradanor.osportplus.main;

import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.activity.presenter.SportListFragment;
import app.data.UserSettings;
import app.reminder.list.ReminderHaveFragment;
import app.settings.fragment.SettingsFragment;
import app.today.TodayFragment;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.device.WdbBluetoothManager;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.silvercrest.R;
import com.mediatek.wearable.WearableManager;
import com.valbelia.bluetooth.KCTBluetoothManager;

/**
 * The main screen: a toolbar over four tabs (Today, Activity, Reminders, Settings) that the
 * bottom bar switches. The toolbar's right menu is the reminder list's edit button, and on the Activity
 * tab the sport filter.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final int TAB_SPORT = 1;
    private static final int TAB_REMINDER = 2;
    /** The Activity tab's filters by UserSettings sport mode: 0 all, then the sport types ActivityPresenter maps per family. */
    private static final int[] SPORT_FILTERS = {R.string.activity_filter_all, R.string.activity_walking, R.string.activity_running,
            R.string.activity_trail_run, R.string.activity_run_indoor, R.string.activity_hiking, R.string.activity_biking,
            R.string.activity_swimming};

    private Fragment[] tabs;
    private TextView[] tabViews;
    private TextView titleView;
    private TextView rightMenu;
    private ReminderHaveFragment reminderFragment;
    private int currentTab = -1;
    private boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        titleView = findViewById(R.id.toolbar_main_title);
        rightMenu = findViewById(R.id.toolbar_main_right_menu);
        rightMenu.setOnClickListener(this);

        reminderFragment = ReminderHaveFragment.newInstance("", "");
        tabs = new Fragment[]{TodayFragment.newInstance("", ""), SportListFragment.newInstance("", ""),
                reminderFragment, SettingsFragment.newInstance("", "")};
        tabViews = new TextView[]{findViewById(R.id.main_tab_today), findViewById(R.id.main_tab_sport),
                findViewById(R.id.main_tab_reminder), findViewById(R.id.main_tab_settings)};
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        if (v == rightMenu && currentTab == TAB_SPORT) {
            showSportFilter();
            return;
        }
        if (v == rightMenu) {
            editMode = !editMode;
            reminderFragment.setEditMode(editMode);
            rightMenu.setText(editMode ? R.string.main_menu_done : R.string.main_menu_edit);
            return;
        }
        for (int i = 0; i < tabViews.length; i++) {
            if (v == tabViews[i]) {
                selectTab(i);
            }
        }
    }

    /**
     * Shows the tab's fragment in the content area and hides the one shown before. A tab's fragment
     * is added the first time it is shown and stays attached, so its posted work still finds its
     * activity. The edit button shows only on the reminder tab, and leaving edit mode goes with
     * every switch.
     */
    private void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(tabs[currentTab]);
        }
        if (tabs[index].isAdded()) {
            transaction.show(tabs[index]);
        } else {
            transaction.add(R.id.main_content, tabs[index]);
        }
        transaction.commitNow();
        currentTab = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.colorAccent : R.color.tab_normal_color));
        }
        titleView.setText(tabViews[index].getText());
        if (editMode) {
            reminderFragment.setEditMode(false);
        }
        editMode = false;
        rightMenu.setText(index == TAB_SPORT ? SPORT_FILTERS[UserSettings.getInstance().getSportMode()] : R.string.main_menu_edit);
        rightMenu.setVisibility(index == TAB_REMINDER || index == TAB_SPORT ? View.VISIBLE : View.GONE);
    }

    /** Offers "all" and the sport types; the one chosen becomes the sport mode and the list is loaded with it. */
    private void showSportFilter() {
        PopupMenu menu = new PopupMenu(this, rightMenu);
        for (int i = 0; i < SPORT_FILTERS.length; i++) {
            menu.getMenu().add(0, i, i, SPORT_FILTERS[i]);
        }
        menu.setOnMenuItemClickListener(item -> {
            UserSettings.getInstance().setSportMode(item.getItemId());
            rightMenu.setText(SPORT_FILTERS[item.getItemId()]);
            ((SportListFragment) tabs[TAB_SPORT]).reloadData();
            return true;
        });
        menu.show();
    }

    /**
     * Returns 1 when the watch of the given device type is connected, 0 otherwise.
     */
    public int getModeForType(int deviceType) {
        boolean connected = false;
        switch (deviceType) {
            case 0:
            case 5:
                connected = WearableManager.getInstance().isAvailable();
                break;
            case 1:
                connected = KCTBluetoothManager.getInstance().getConnectState() == 3;
                break;
            case 2:
                connected = AlphaBleService.getInstance() != null && AlphaBleService.getInstance().getConnectionState() == 2;
                break;
            case 3:
                connected = UETBleService.getInstance() != null && UETBleService.getInstance().isSyncReady();
                break;
            case 4:
                connected = WdbBluetoothManager.getInstance().getConnectState() == 2;
                break;
            default:
                break;
        }
        return connected ? 1 : 0;
    }
}

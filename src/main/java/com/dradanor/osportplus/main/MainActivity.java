package com.dradanor.osportplus.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.activity.presenter.SportListFragment;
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
 * bottom bar switches. The toolbar's right menu is the reminder list's edit button.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final int TAB_REMINDER = 2;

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
     * Shows the tab's fragment in the content area. The edit button shows only on the reminder tab,
     * and leaving edit mode goes with every switch.
     */
    private void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        // The tabs stay attached, only hidden: their delayed work (the Today tab's upgrade and AGPS prompts) needs the activity.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) transaction.hide(tabs[currentTab]);
        (tabs[index].isAdded() ? transaction.show(tabs[index]) : transaction.add(R.id.main_content, tabs[index])).commit();
        currentTab = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.colorAccent : R.color.tab_normal_color));
        }
        titleView.setText(tabViews[index].getText());
        editMode = false;
        rightMenu.setText(R.string.main_menu_edit);
        rightMenu.setVisibility(index == TAB_REMINDER ? View.VISIBLE : View.GONE);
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

/*
 * Edits one watch reminder setting, picked by the integer type extra: types 0 and 1 show an on/off
 * toggle and an interval row, and type 3 shows the toggle with start and end time rows. The
 * activity is the view half of a presenter pair. onCreate builds the presenter, binds the views
 * and asks it to fill them, and the presenter answers through the RemindSettingView callbacks.
 * Taps are forwarded to the presenter, which opens bottom popup pickers whose OK buttons send the
 * chosen values back. Saving needs a connected device and then closes the screen.
 */
package com.dradanor.osportplus.function.timeset;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import app.util.AppConstants;
import app.util.AppContextHolder;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.silvercrest.R;

public class UETTimeSettingActivity extends BaseActivity implements RemindSettingView, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Intent key whose int value selects the reminder kind; a missing extra falls back to 0.
     */
    public static final String EXTRA_TYPE_KEY = AppConstants.KEY_PREFIX + ".timeset";
    private ToggleButton advancedToggle;
    private TextView titleText;
    private TextView saveMenuText;
    private LinearLayout settingsContainer;
    private LinearLayout settingsView;
    private TextView typeText;
    private TextView valueText;
    private TextView startText;
    private TextView endText;
    private LinearLayout startLayout;
    private LinearLayout endLayout;
    /**
     * Records which time row was tapped last, so the shared time picker's OK button knows whether
     * to set the start or the end time. onClick sets it before asking the presenter to open the
     * picker.
     */
    private boolean startSelected;
    private TextView goalUnitText;
    private NumberPickerView goalPicker;
    private NumberPickerView hourPicker;
    private NumberPickerView minutePicker;
    /**
     * Assigned only through setPresenter. It must be non-null before initViews runs, because
     * initViews calls it right away.
     */
    private RemindSettingPresenter presenter;
    /**
     * Mirrors the intent extra. Values 0, 1 and 3 are handled in this class; any other value
     * leaves the titles and rows as the layout defines them.
     */
    private int type = 0;

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        titleText = findViewById(R.id.toolbar_main_title);
        saveMenuText = findViewById(R.id.toolbar_main_right_menu);
        // The right-hand toolbar text serves as the save action; its clicks reach onClick under
        // its own id.
        saveMenuText.setText(AppContextHolder.getString(R.string.save));
        saveMenuText.setOnClickListener(this);
    }

    private void setSettingsVisible(boolean show) {
        settingsContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void initViews() {
        // Read here rather than in onCreate so the presenter learns the type before any of its
        // callbacks are used.
        type = getIntent().getIntExtra(EXTRA_TYPE_KEY, 0);
        presenter.setRemindType(type);
        advancedToggle = findViewById(R.id.tb_advanced_uet_time_settings);
        settingsContainer = findViewById(R.id.ll_uet_time_settings);
        settingsView = findViewById(R.id.ll_uet_time_settings_view);
        typeText = findViewById(R.id.tv_uet_time_setting_type);
        valueText = findViewById(R.id.tv_uet_time_settings);
        startText = findViewById(R.id.tv_uet_time_setting_start);
        endText = findViewById(R.id.tv_uet_time_setting_end);
        startLayout = findViewById(R.id.ll_uet_time_setting_start);
        endLayout = findViewById(R.id.ll_uet_time_setting_end);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        advancedToggle.setOnCheckedChangeListener(this);
        // Tapping anywhere on the interval row opens the interval option picker through the
        // presenter.
        settingsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showIntervalPicker();
            }
        });
        if (type == 0) {
            typeText.setText(R.string.setting_sedentary);
            titleText.setText(R.string.setting_sedentary);
            startLayout.setVisibility(View.GONE);
            endLayout.setVisibility(View.GONE);
        } else if (type == 1) {
            typeText.setText(R.string.setting_heart);
            titleText.setText(R.string.setting_heart);
            startLayout.setVisibility(View.GONE);
            endLayout.setVisibility(View.GONE);
        } else if (type == 3) {
            typeText.setText(R.string.setting_disturb);
            titleText.setText(R.string.setting_disturb);
            // Do-not-disturb has no interval, so the interval row is hidden; its start and end
            // rows are shown or hidden later by the toggle.
            settingsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(RemindSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showStartTime(String text) {
        startText.setText(text);
    }

    @Override
    public void setSwitchChecked(boolean checked) {
        // CompoundButton calls its listener when setChecked changes the state, so this also runs
        // onCheckedChanged, updating row visibility and calling presenter.setEnabled.
        advancedToggle.setChecked(checked);
    }

    @Override
    public void showOptionPicker(final String[] displayValues, int currentValue, final String unit) {
        // Dims the screen while the popup is open; the dismiss listener below restores full alpha
        // however the popup closes, whether by cancel, OK or an outside touch.
        setWindowAlpha(0.3f);
        View contentView = AppContextHolder.inflate(R.layout.popupwindow_goal_set);
        goalPicker = contentView.findViewById(R.id.picker_goal_set);
        goalUnitText = contentView.findViewById(R.id.tv_ppw_goal_set_unit);
        Button cancelButton = contentView.findViewById(R.id.bt_ppw_goal_set_cancel);
        Button okButton = contentView.findViewById(R.id.bt_ppw_goal_set_ok);
        goalPicker.setFocusable(true);
        goalPicker.setFocusableInTouchMode(true);
        // A new popup and new picker fields are created on each call, replacing the references
        // from the previous popup.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(settingsView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int min = goalPicker.getValue();
                // Turns the zero-based picker index into a multiple of 30: index 0 gives 30, and
                // index 3 gives (3 + 1) * 30 = 120.
                presenter.setInterval((min + 1) * 30);
                popupWindow.dismiss();
            }
        });
        goalPicker.refreshByNewDisplayedValues(displayValues);
        // currentValue is counted from 1 while the picker counts from 0, so 2 selects index 1. The
        // displayed values are loaded first so the index exists.
        goalPicker.setValue(currentValue - 1);
        goalUnitText.setText(unit);
    }

    @Override
    public void showTimePicker(String[] hours, String[] mins, int currentHour, int currentMin) {
        setWindowAlpha(0.3f);
        View timeView = AppContextHolder.inflate(R.layout.ppw_remind_time_set);
        hourPicker = timeView.findViewById(R.id.picker_remind_time_hour);
        minutePicker = timeView.findViewById(R.id.picker_remind_time_min);
        final Button cancelButton = timeView.findViewById(R.id.bt_remind_time_cancel);
        final Button okButton = timeView.findViewById(R.id.bt_remind_time_ok);
        hourPicker.setFocusable(true);
        hourPicker.setFocusableInTouchMode(true);
        minutePicker.setFocusable(true);
        minutePicker.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(timeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(settingsView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int hour = hourPicker.getValue();
                int min = minutePicker.getValue();
                // Routes the chosen time by the row tapped last; startSelected is only changed in
                // onClick.
                if (startSelected) {
                    presenter.setStartTime(hour, min);
                } else {
                    presenter.setEndTime(hour, min);
                }
                popupWindow.dismiss();
            }
        });
        hourPicker.refreshByNewDisplayedValues(hours);
        minutePicker.refreshByNewDisplayedValues(mins);
        // The stored position is applied only when it fits a 24-hour clock; otherwise the pickers
        // keep whatever position they have after the refresh.
        if (currentHour < 24 && currentMin < 60) {
            hourPicker.setValue(currentHour);
            minutePicker.setValue(currentMin);
        }
    }

    @Override
    public void showIntervalText(String text) {
        // A null text leaves the previous interval label in place.
        if (text != null) {
            valueText.setText(text);
        }
    }

    @Override
    public void showEndTime(String text) {
        endText.setText(text);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.tb_advanced_uet_time_settings) {
            // For the two interval reminders the toggle shows or hides the interval row; for
            // do-not-disturb it shows or hides the time rows. In every case the presenter is told
            // the new state.
            if (type == 0 || type == 1) {
                setSettingsVisible(isChecked);
            }else if (type == 3){
                startLayout.setVisibility(isChecked ? View.VISIBLE: View.GONE);
                endLayout.setVisibility(isChecked ? View.VISIBLE: View.GONE);
            }
            presenter.setEnabled(isChecked);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_uet_time_setting_end:
                startSelected = false;
                presenter.showEndTimePicker();
                break;
            case R.id.ll_uet_time_setting_start:
                startSelected = true;
                presenter.showStartTimePicker();
                break;
            case R.id.toolbar_main_right_menu:
                // state 1 means the watch is connected
                if (UETBleService.getInstance().getDeviceState() != 1) {
                    Toast.makeText(this, R.string.no_connect, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each reminder type has its own presenter save method; the screen closes after
                // any save call, even for an unmatched type.
                if (type == 0) {
                    presenter.save();
                } else if (type == 1) {
                    presenter.saveHeartRemind();
                } else if (type == 3) {
                    presenter.saveDisturb();
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uet_time_settings);
        // The new presenter is not stored here; presenter is set only when setPresenter is called.
        new SedentaryRemindPresenter(this);
        initToolbar();
        initViews();
        // Called after initToolbar and initViews because the view callbacks write to the fields
        // bound there.
        presenter.onSuccess2();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar back arrow closes the screen, and the item is still passed on to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so the presenter is
        // called again each time the screen returns to the foreground.
        presenter.onFailure2();
    }
}

/*
 * Screen for editing one kind of reminder, chosen by the integer intent extra: 0 sedentary, 1
 * heart rate, 2 drink, 3 do not disturb. It fills its views, takes user input and hands every
 * change to a RemindPresenter. The presenter in turn calls back through the RemindView methods to
 * push text, switch state and popup pickers into the screen. Each popup picker reports its choice
 * on OK through the shared isStartTime and settingType fields. The toolbar save button stores
 * settings only while the Bluetooth manager reports state 2, then closes the screen.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import app.util.AppConstants;
import app.util.AppUtils;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bluetoothlegatt.device.WdbBluetoothManager;
import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.silvercrest.R;

/**
 * Time remind settings
 */
public class WDBTimeSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        RemindView, View.OnClickListener {
    /**
     * Key of the int extra read in initViews; when the extra is absent the screen falls back to
     * type 0.
     */
    public static final String EXTRA_SETTING_TYPE = AppConstants.KEY_PREFIX + ".timeset";   // Remind type
    private TextView typeText;              // Remind type title text
    private TextView titleText;             // Activity title text
    private TextView rightMenuText;         // Toolbar right menu
    private TextView repeatFriView;         // Fri repeat
    private TextView repeatSatView;         // Sat repeat
    private TextView repeatSunView;         // Sun repeat
    private TextView repeatThuView;         // Thu repeat
    private TextView repeatMonView;         // Mon repeat
    private TextView repeatTueView;         // Tue repeat
    private TextView repeatWedView;         // Wed repeat
    private TextView promptText;            // Prompt text
    private TextView afterText;             // Repeat option
    private TextView thresholdText;         // Remind  threshold
    private TextView startText;             // Remind  start time
    private TextView endText;               // Remind  end time
    private TextView thresholdLabelText;    // Remind threshold label
    private TextView startLabelText;        // Remind  start time label
    private TextView goalUnitText;          // WheelPicker unit
    private ToggleButton enableSwitch;      // Remind enable switch
    private ScrollView contentScroll;       // Content scroll
    private LinearLayout afterLayout;       // Repeat option layout
    private LinearLayout startLayout;       // Remind  start time layout
    private LinearLayout endLayout;         // Remind  end time layout
    private LinearLayout thresholdLayout;   // Remind threshold layout
    private LinearLayout customLayout;      // Custom repeat layout
    private LinearLayout pickerContainer;   // Popup window anchor layout

    private RemindPresenter presenter;      // Presenter
    private int settingType = 0;            // Remind setting type

    // Time picker
    private NumberPickerView goalPicker;      // Single value WheelPicker
    private NumberPickerView hourPicker;      // Hour WheelPicker
    private NumberPickerView minutePicker;    // Minutes WheelPicker
    /**
     * Set by onClick before the presenter is asked for start or end items. The OK handlers of both
     * popups read it later to decide between presenter.setStartTime and presenter.setEndTime.
     */
    private boolean isStartTime;

    // Custom repeat text view selected state
    private boolean monSelected = false;
    private boolean tueSelected = false;
    private boolean wedSelected = false;
    private boolean thuSelected = false;
    private boolean friSelected = false;
    private boolean satSelected = false;
    private boolean sunSelected = false;

    /**
     * titleText is assigned here, so this must run before initViews, which writes the type name
     * into it.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        titleText = findViewById(R.id.toolbar_main_title);
        rightMenuText = findViewById(R.id.toolbar_main_right_menu);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        titleText.setText(AppUtils.getString(R.string.setting_advanced_settings));
        rightMenuText.setText(AppUtils.getString(R.string.save));
        // The save text is routed to this activity's onClick, where it matches the
        // toolbar_main_right_menu case.
        rightMenuText.setOnClickListener(this);
    }

    /**
     * Needs presenter already set, because the remind type goes to it before any view is bound.
     * Every tappable row and day label shares onClick as its listener.
     */
    public void initViews() {
        enableSwitch = findViewById(R.id.tb_time_setting_switch);
        typeText = findViewById(R.id.tv_time_setting_type);
        enableSwitch.setOnCheckedChangeListener(this);
        // Any value other than 0 to 3 gets no branch below, so the type text is left unset and the
        // title keeps the advanced-settings text from initToolbar.
        settingType = getIntent().getIntExtra(EXTRA_SETTING_TYPE, 0);
        presenter.setRemindType(settingType);
        repeatMonView = findViewById(R.id.tv_time_setting_repeat_mon);
        repeatTueView = findViewById(R.id.tv_time_setting_repeat_tue);
        repeatWedView = findViewById(R.id.tv_time_setting_repeat_wed);
        repeatThuView = findViewById(R.id.tv_time_setting_repeat_thu);
        repeatFriView = findViewById(R.id.tv_time_setting_repeat_fri);
        repeatSatView = findViewById(R.id.tv_time_setting_repeat_sat);
        repeatSunView = findViewById(R.id.tv_time_setting_repeat_sun);
        promptText = findViewById(R.id.tv_time_setting_prompt);
        afterText = findViewById(R.id.tv_time_setting_after);
        startText = findViewById(R.id.tv_time_setting_start);
        startLabelText = findViewById(R.id.tv_time_setting_start_text);
        endText = findViewById(R.id.tv_time_setting_end);
        thresholdText = findViewById(R.id.tv_time_setting_threshold);
        thresholdLabelText = findViewById(R.id.tv_time_setting_threshold_text);

        contentScroll = findViewById(R.id.sv_time_setting_content);
        afterLayout = findViewById(R.id.ll_time_setting_after);
        startLayout = findViewById(R.id.ll_time_setting_start);
        endLayout = findViewById(R.id.ll_time_setting_end);
        thresholdLayout = findViewById(R.id.ll_time_setting_threshold);
        customLayout = findViewById(R.id.ll_time_setting_custom);
        pickerContainer = findViewById(R.id.ll_time_setting_view);

        afterLayout.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        thresholdLayout.setOnClickListener(this);

        repeatMonView.setOnClickListener(this);
        repeatTueView.setOnClickListener(this);
        repeatWedView.setOnClickListener(this);
        repeatThuView.setOnClickListener(this);
        repeatFriView.setOnClickListener(this);
        repeatSatView.setOnClickListener(this);
        repeatSunView.setOnClickListener(this);
        // 0: sedentary, 1: heart rate, 2: drink, 3: do not disturb
        if (settingType == 0) {
            typeText.setText(R.string.setting_sedentary);
            titleText.setText(R.string.setting_sedentary);
            thresholdLayout.setVisibility(View.GONE);
        } else if (settingType == 1) {
            typeText.setText(R.string.setting_heart);
            titleText.setText(R.string.setting_heart);
            thresholdLayout.setVisibility(View.GONE);
        } else if (settingType == 2) {
            typeText.setText(R.string.setting_drink);
            titleText.setText(R.string.setting_drink);
            startLabelText.setText(R.string.remind_time);
            thresholdLabelText.setText(R.string.remind_repeat_number);
        } else if (settingType == 3) {
            typeText.setText(R.string.setting_disturb);
            titleText.setText(R.string.setting_disturb);
            thresholdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The same scroll view is shown again by onCheckedChanged when the switch turns on, so this
     * hiding lasts only until the next switch change.
     */
    @Override
    public void showSaved() {
        contentScroll.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(RemindPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTime(String time) {
        startText.setText(time);
    }

    /**
     * setChecked fires onCheckedChanged when the state actually changes. So a state pushed by the
     * presenter is also reported back to presenter.onSwitchChanged and updates the content
     * visibility.
     */
    @Override
    public void showOpenState(boolean isOpen) {
        enableSwitch.setChecked(isOpen);
    }

    /**
     * Single-column picker used for interval, whole-hour and repeat-count choices. The unit string
     * passed in decides on OK which presenter setter receives the selected index.
     */
    @Override
    public void showOptionPicker(String[] values, int position, final String unit) {
        // Set window alpha
        setWindowAlpha(0.3f);
        // Inflate popup window view
        View view = AppUtils.inflate(R.layout.popupwindow_goal_set);
        goalPicker = view.findViewById(R.id.picker_goal_set);
        goalUnitText = view.findViewById(R.id.tv_ppw_goal_set_unit);
        final Button cancelButton = view.findViewById(R.id.bt_ppw_goal_set_cancel);
        final Button okButton = view.findViewById(R.id.bt_ppw_goal_set_ok);
        goalPicker.setFocusable(true);
        goalPicker.setFocusableInTouchMode(true);
        // Create popup window
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focusable and outside-touchable set, a touch outside the popup dismisses it. The
        // dismiss listener below then restores alpha to 1.0, whether the popup closed by cancel,
        // OK or an outside touch.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(pickerContainer, Gravity.BOTTOM, 0, 0);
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
        // OK button click listener
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get selected picker index
                int data = goalPicker.getValue();
                // Units are matched against localized resource strings. A unit equal to none of
                // the three sets nothing, and the popup still closes. For the time unit, index 0
                // sends 30 for sedentary or 5 for drink, and index 3 sends 120 or 20. Other types
                // send nothing. For the hour unit the minute is always 0.
                if (unit.equals(AppUtils.getString(R.string.time_unit))) {
                    // Interval time(sedentary/drink)
                    if (settingType == 0) {
                        // Sedentary interval
                        presenter.setInterval((data + 1) * 30);
                    } else if (settingType == 2) {
                        // Remind interval
                        presenter.setInterval((data + 1) * 5);
                    }
                } else if (unit.equals(AppUtils.getString(R.string.hour))) {
                    // Hour (start time/end time)
                    if (isStartTime) {
                        // Start time
                        presenter.setStartTime(data, 0);
                    } else {
                        // End time
                        presenter.setEndTime(data, 0);
                    }
                } else if (unit.equals(AppUtils.getString(R.string.remind_number_unit))) {
                    // The raw picker index is passed without any offset, unlike the interval
                    // branch.
                    presenter.setRemindCount(data);
                }
                popupWindow.dismiss();
            }
        });
        // The displayed values are loaded before the starting position is applied, so the position
        // is taken against this list.
        goalPicker.refreshByNewDisplayedValues(values);
        goalPicker.setValue(position);
        goalUnitText.setText(unit);
    }

    /**
     * Two-column variant for an exact start or end time. Its OK handler passes the selected hour
     * and minute indices straight to the setter chosen by isStartTime.
     */
    @Override
    public void showTimePicker(String[] hourValues, String[] min_values, int hour, int min) {
        // Set window alpha
        setWindowAlpha(0.3f);
        // Inflate popup window view
        View view = AppUtils.inflate(R.layout.ppw_remind_time_set);
        // Init views
        hourPicker = view.findViewById(R.id.picker_remind_time_hour);
        minutePicker = view.findViewById(R.id.picker_remind_time_min);
        final Button cancelButton = view.findViewById(R.id.bt_remind_time_cancel);
        final Button okButton = view.findViewById(R.id.bt_remind_time_ok);
        hourPicker.setFocusable(true);
        hourPicker.setFocusableInTouchMode(true);
        minutePicker.setFocusable(true);
        minutePicker.setFocusableInTouchMode(true);
        // Create popup window
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(pickerContainer, Gravity.BOTTOM, 0, 0);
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
        // OK button click listener
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get selected hour and minute
                int hour = hourPicker.getValue();
                int min = minutePicker.getValue();
                // Set start or end time
                if (isStartTime) {
                    presenter.setStartTime(hour, min);
                } else {
                    presenter.setEndTime(hour, min);
                }
                popupWindow.dismiss();
            }
        });
        hourPicker.refreshByNewDisplayedValues(hourValues);
        minutePicker.refreshByNewDisplayedValues(min_values);
        // An out-of-range start value, for example hour 24 or minute 60, skips both setValue
        // calls, so both pickers stay at their default positions.
        if (hour < 24 && min < 60) {
            hourPicker.setValue(hour);
            minutePicker.setValue(min);
        }
    }

    @Override
    public void showOptions() {
        afterLayout.setVisibility(View.GONE);
    }

    @Override
    public void showRepeat(String text) {
        afterText.setText(text);
    }

    @Override
    public void showLoading() {
        promptText.setVisibility(View.GONE);
    }

    @Override
    public void showInterval(String interval) {
        endText.setText(interval);
    }

    /**
     * Of the RemindView callbacks that only hide a view, this one hides the custom repeat-day row.
     */
    @Override
    public void hideLoading() {
        customLayout.setVisibility(View.GONE);
    }

    /**
     * Show repeat days, one "1"/"0" character per day starting with Sunday
     */
    @Override
    public void showEndTime(String time) {
        // Set week repeat text view background
        sunSelected = time.substring(0, 1).equals("1");
        // Expects a flag string with one character per day, Sunday first; for example "1000001"
        // selects Sunday and Saturday only. A string shorter than seven characters makes substring
        // throw. Saturday compares everything from index 6 onward, so "10000011" leaves Saturday
        // unselected.
        monSelected = time.substring(1, 2).equals("1");
        tueSelected = time.substring(2, 3).equals("1");
        wedSelected = time.substring(3, 4).equals("1");
        thuSelected = time.substring(4, 5).equals("1");
        friSelected = time.substring(5, 6).equals("1");
        satSelected = time.substring(6).equals("1");
        if (sunSelected) {
            repeatSunView.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            repeatSunView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (monSelected) {
            repeatMonView.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            repeatMonView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (tueSelected) {
            repeatTueView.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            repeatTueView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (wedSelected) {
            repeatWedView.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            repeatWedView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (thuSelected) {
            repeatThuView.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            repeatThuView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (friSelected) {
            repeatFriView.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            repeatFriView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (satSelected) {
            repeatSatView.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            repeatSatView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
    }

    @Override
    public void showTitle(String title) {
        promptText.setText(title);
    }

    @Override
    public void showPresenterFields() {
        endLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCount(String count) {
        thresholdText.setText(count);
    }

    /**
     * Besides notifying the presenter, this shows the settings content only while the switch is
     * on.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onSwitchChanged(isChecked);
        contentScroll.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * Dispatches on view id. Row taps ask the presenter for picker items, day labels toggle repeat
     * flags and the save text stores the settings.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_time_setting_after:
                // After
                presenter.initIntervalItems();
                break;
            case R.id.ll_time_setting_end:
                // isStartTime must be assigned before the presenter call, because the picker it
                // leads to reads the flag when OK is pressed.
                isStartTime = false;
                presenter.initEndTimeItems();
                break;
            case R.id.ll_time_setting_start:
                isStartTime = true;
                presenter.initHourItems();
                break;
            case R.id.ll_time_setting_threshold:
                presenter.initRepeatItems();
                break;
            // Each day toggle sends 1 when turning the day on and 0 when turning it off, based on
            // the flag before it flips. Each day goes to its own presenter setter as named in the
            // branches. The local flag and background then change so the next tap reverses the
            // choice.
            case R.id.tv_time_setting_repeat_mon:
                if (monSelected) {
                    presenter.setRemindOption(0);
                    repeatMonView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setRemindOption(1);
                    repeatMonView.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                monSelected = !monSelected;
                break;
            case R.id.tv_time_setting_repeat_tue:
                if (tueSelected) {
                    presenter.setStepCount(0);
                    repeatTueView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setStepCount(1);
                    repeatTueView.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                tueSelected = !tueSelected;
                break;
            case R.id.tv_time_setting_repeat_wed:
                if (wedSelected) {
                    presenter.setHeartOption(0);
                    repeatWedView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setHeartOption(1);
                    repeatWedView.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                wedSelected = !wedSelected;
                break;
            case R.id.tv_time_setting_repeat_thu:
                if (thuSelected) {
                    presenter.setOption(0);
                    repeatThuView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setOption(1);
                    repeatThuView.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                thuSelected = !thuSelected;
                break;
            case R.id.tv_time_setting_repeat_fri:
                if (friSelected) {
                    presenter.setPeriod(0);
                    repeatFriView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setPeriod(1);
                    repeatFriView.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                friSelected = !friSelected;
                break;
            case R.id.tv_time_setting_repeat_sat:
                if (satSelected) {
                    presenter.setExtra(0);
                    repeatSatView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setExtra(1);
                    repeatSatView.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                satSelected = !satSelected;
                break;
            case R.id.tv_time_setting_repeat_sun:
                if (sunSelected) {
                    presenter.setFlagR(0);
                    repeatSunView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setFlagR(1);
                    repeatSunView.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                sunSelected = !sunSelected;
                break;
            case R.id.toolbar_main_right_menu:
                // 2 means connected
                if (WdbBluetoothManager.getInstance().getConnectState() != 2) {
                    Toast.makeText(this, R.string.no_connect, Toast.LENGTH_SHORT).show();
                } else {
                    // Each of the four types calls a different presenter save method. A type
                    // outside 0 to 3 saves nothing but still closes the screen below.
                    if (settingType == 0) {
                        presenter.saveSettings();
                    } else if (settingType == 1) {
                        presenter.saveRemindSettings();
                    } else if (settingType == 2) {
                        presenter.saveSedentary();
                    } else if (settingType == 3) {
                        presenter.saveDisturb();
                    }
                    // The screen closes only in the connected branch. Without a connection the
                    // toast shows and the user stays here with the edits intact.
                    finish();
                }
                break;
        }
    }

    /**
     * Order matters here. The layout must be set before any findViewById, the toolbar before
     * initViews, and initViews before onSuccess2, whose callbacks write into the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_setting);
        // The created object is not kept here; the presenter field is filled only through
        // setPresenter, and initViews needs it set by the time it runs.
        new MultiRemindPresenter(this);
        initToolbar();
        initViews();
        presenter.onSuccess2();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen without saving, and the event is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first start and again on every return to the foreground, so
        // onFailure2 is called more often than onSuccess2.
        presenter.onFailure2();
    }
}

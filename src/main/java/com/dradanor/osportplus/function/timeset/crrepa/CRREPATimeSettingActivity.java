/*
 * Screen for editing one reminder setting, chosen by an integer type from the launching Intent (0
 * sedentary, 1 heart, 2 drink, 3 disturb, going by the titles). The activity is the view side of a
 * view/presenter pair. It forwards taps to a TimeSettingPresenter, and the presenter calls back
 * through TimeSettingView to fill texts, hide rows and open bottom popups with number pickers.
 * Picker confirmations turn the chosen index back into a value for the presenter. The Save action
 * calls the save method for the type and closes. The weekday flags and startSetting are state
 * shared between taps, callbacks and popup handlers.
 */
package com.dradanor.osportplus.function.timeset.crrepa;

import android.content.Intent;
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
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import app.util.AppConstants;
import common.lib.app.util.AppContextHolder;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.silvercrest.R;

/**
 * Implements the click, checked-change and TimeSettingView interfaces itself, so every listener
 * registration below passes this.
 */
public class CRREPATimeSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, TimeSettingView, View.OnClickListener {
    /**
     * Intent extra key for the setting type; initViews reads it with a default of 0, so a launch
     * without it opens the sedentary screen.
     */
    public static final String EXTRA_TIME_SETTING_TYPE = AppConstants.KEY_PREFIX + ".timeset";
    private TextView tvRepeatMon, tvRepeatTue, tvRepeatWed, tvRepeatThu, tvRepeatFri, tvRepeatSat, tvRepeatSun;
    /**
     * Created in onCreate before any view setup and replaced whenever onResult is called; every
     * handler below dereferences it.
     */
    private TimeSettingPresenter presenter;
    /**
     * Copied from the Intent in initViews; it selects the title, the save call and how time-unit
     * goal values are scaled.
     */
    private int settingType = 0;

    private TextView typeText;
    private ToggleButton switchToggle;
    private TextView promptText, afterText, startText, endText, thresholdText;
    private ScrollView contentScroll;
    private LinearLayout afterLayout, startLayout, endLayout, thresholdLayout, customLayout, rootView;
    /**
     * Re-bound each time a popup is built, so they always refer to the most recently shown popup.
     */
    private NumberPickerView hourPicker, minutePicker, goalPicker;
    private TextView unitText;
    // startSetting: true while the start time is picked, false for the end time
    private boolean startSetting, monRepeat = false, tueRepeat = false, wedRepeat = false, thuRepeat = false, friRepeat = false, satRepeat = false, sunRepeat = false;
    private TextView titleText, rightMenuText;

    /**
     * Must run before initViews, which writes the type title into the titleText found here; the
     * Save text is wired to onClick.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        titleText = findViewById(R.id.toolbar_main_title);
        rightMenuText = findViewById(R.id.toolbar_main_right_menu);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        titleText.setText(AppContextHolder.getString(R.string.setting_advanced_settings));
        rightMenuText.setText(AppContextHolder.getString(R.string.save));
        rightMenuText.setOnClickListener(this);
    }

    @Override
    public void hideStartLayout() {
        if (startLayout != null) {
            startLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideContent() {
        contentScroll.setVisibility(View.GONE);
    }

    @Override
    public void onResult(TimeSettingPresenter result) {
        this.presenter = result;
    }

    @Override
    public void showStartTime(String time) {
        startText.setText(time);
    }

    @Override
    public void setSwitchChecked(boolean open) {
        switchToggle.setChecked(open);
    }

    @Override
    public void showGoalPicker(String[] data, int defaultValue, final String unit) {
        // Dims the activity window while the popup is open; the dismiss listener restores full
        // alpha on every way of closing.
        setWindowAlpha(0.3F);
        final View contentView = AppContextHolder.inflate(R.layout.popupwindow_goal_set);
        goalPicker = contentView.findViewById(R.id.picker_goal_set);
        unitText = contentView.findViewById(R.id.tv_ppw_goal_set_unit);
        Button btnCancel = contentView.findViewById(R.id.bt_ppw_goal_set_cancel);
        Button btnOk = contentView.findViewById(R.id.bt_ppw_goal_set_ok);
        goalPicker.setFocusable(true);
        goalPicker.setFocusableInTouchMode(true);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Because the popup is focusable and outside-touchable, tapping outside or pressing back
        // dismisses it without sending anything, through the same dismiss listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmed value is the picker index, not the label; it is converted per unit
                // below.
                int value = goalPicker.getValue();
                if (unit.equals(AppContextHolder.getString(R.string.time_unit))) {
                    // Index to amount: types 0 and 2 step by 30 (index 0 gives 30, index 3 gives
                    // 120), and type 1 steps by 10 (index 2 gives 30). Type 3 sends nothing.
                    if (settingType == 0 || settingType == 2) {
                        presenter.setAfter((value + 1) * 30);
                    } else if (settingType == 1) {
                        presenter.setAfter((value + 1) * 10);
                    }
                } else if (unit.equals(AppContextHolder.getString(R.string.hour))) {
                    // With the hour unit the picker edits a whole hour; startSetting, set by the
                    // start or end row tap, picks which end receives value:00.
                    if (startSetting) {
                        presenter.setStartTime(value, 0);
                    } else {
                        presenter.setEndTime(value, 0);
                    }
                } else if (unit.equals(AppContextHolder.getString(R.string.steps_unit))) {
                    // Steps are counted in hundreds starting at 100, so index 4 gives 500. A unit
                    // that matches none of the three strings only closes the popup.
                    presenter.setSteps((value + 1) * 100);
                }
                popupWindow.dismiss();
            }
        });
        // Labels are loaded before setValue so that the default index falls inside the new range.
        goalPicker.refreshByNewDisplayedValues(data);
        goalPicker.setValue(defaultValue);
        unitText.setText(unit);
    }

    @Override
    public void showTimePicker(String[] hourData, String[] minData, int defaultHourValue, int defaultMinValue) {
        setWindowAlpha(0.3F);
        final View contentView = AppContextHolder.inflate(R.layout.ppw_remind_time_set);
        hourPicker = contentView.findViewById(R.id.picker_remind_time_hour);
        minutePicker = contentView.findViewById(R.id.picker_remind_time_min);
        Button btnCancel = contentView.findViewById(R.id.bt_remind_time_cancel);
        Button btnOk = contentView.findViewById(R.id.bt_remind_time_ok);
        hourPicker.setFocusable(true);
        hourPicker.setFocusableInTouchMode(true);
        minutePicker.setFocusable(true);
        minutePicker.setFocusableInTouchMode(true);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hour = hourPicker.getValue();
                int min = minutePicker.getValue();

                if (startSetting) {
                    presenter.setStartTime(hour, min);
                } else {
                    presenter.setEndTime(hour, min);
                }
                popupWindow.dismiss();
            }
        });
        hourPicker.refreshByNewDisplayedValues(hourData);
        minutePicker.refreshByNewDisplayedValues(minData);
        // Defaults of 24 hours or 60 minutes and above are ignored, and the pickers keep whatever
        // position the new labels give them. Both values must pass, or neither is applied.
        if (defaultHourValue < 24 && defaultMinValue < 60) {
            hourPicker.setValue(defaultHourValue);
            minutePicker.setValue(defaultMinValue);
        }
    }

    @Override
    public void hideAfterLayout() {
        afterLayout.setVisibility(View.GONE);
    }

    @Override
    public void showAfterTime(String time) {
        afterText.setText(time);
    }

    @Override
    public void hidePrompt() {
        promptText.setVisibility(View.GONE);
    }

    @Override
    public void showEndTime(String time) {
        endText.setText(time);
    }

    @Override
    public void hideCustomLayout() {
        customLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideThresholdLayout() {
        thresholdLayout.setVisibility(View.GONE);
    }

    @Override
    public void showRepeatDays(String days) {//1234567 1为周日，7为周六
        // Reads one character per day, with '1' meaning selected and anything else not; for
        // example "0111110" selects Monday to Friday. The string needs at least seven characters
        // or substring throws. The Saturday test compares everything from index 6 on, so an eighth
        // character turns Saturday off.
        sunRepeat = days.substring(0, 1).equals("1");
        monRepeat = days.substring(1, 2).equals("1");
        tueRepeat = days.substring(2, 3).equals("1");
        wedRepeat = days.substring(3, 4).equals("1");
        thuRepeat = days.substring(4, 5).equals("1");
        friRepeat = days.substring(5, 6).equals("1");
        satRepeat = days.substring(6).equals("1");

        // Backgrounds are redrawn from the new flags so that the display and the onClick toggling
        // start in agreement.
        if (sunRepeat) {
            tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (monRepeat) {
            tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (tueRepeat) {
            tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (wedRepeat) {
            tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (thuRepeat) {
            tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (friRepeat) {
            tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if (satRepeat) {
            tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
    }

    @Override
    public void showPrompt(String prompt) {
        promptText.setText(prompt);
    }

    @Override
    public void hideEndLayout() {
        if (endLayout != null) {
            endLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showThreshold(String threshold) {
        thresholdText.setText(threshold);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.setSwitchOn(isChecked);
        contentScroll.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * Needs presenter and titleText to exist already, as onCreate arranges, because it calls
     * setType and sets the title before binding the other views.
     */
    public void initViews() {
        switchToggle = findViewById(R.id.tb_time_setting_switch);
        typeText = findViewById(R.id.tv_time_setting_type);

        switchToggle.setOnCheckedChangeListener(this);
        Intent intent = getIntent();
        settingType = intent.getIntExtra(EXTRA_TIME_SETTING_TYPE, 0);
        // The type reaches the presenter before any row is bound. A value outside 0 to 3 is still
        // passed on but leaves the generic title from initToolbar in place.
        presenter.setType(settingType);
        if (settingType == 0) {
            typeText.setText(R.string.setting_sedentary);
            titleText.setText(R.string.setting_sedentary);
        } else if (settingType == 1) {
            typeText.setText(R.string.setting_heart);
            titleText.setText(R.string.setting_heart);
        } else if (settingType == 2) {
            typeText.setText(R.string.setting_drink);
            titleText.setText(R.string.setting_drink);
        } else if (settingType == 3) {
            typeText.setText(R.string.setting_disturb);
            titleText.setText(R.string.setting_disturb);
        }
        tvRepeatMon = findViewById(R.id.tv_time_setting_repeat_mon);
        tvRepeatTue = findViewById(R.id.tv_time_setting_repeat_tue);
        tvRepeatWed = findViewById(R.id.tv_time_setting_repeat_wed);
        tvRepeatThu = findViewById(R.id.tv_time_setting_repeat_thu);
        tvRepeatFri = findViewById(R.id.tv_time_setting_repeat_fri);
        tvRepeatSat = findViewById(R.id.tv_time_setting_repeat_sat);
        tvRepeatSun = findViewById(R.id.tv_time_setting_repeat_sun);
        promptText = findViewById(R.id.tv_time_setting_prompt);
        afterText = findViewById(R.id.tv_time_setting_after);
        startText = findViewById(R.id.tv_time_setting_start);
        endText = findViewById(R.id.tv_time_setting_end);
        thresholdText = findViewById(R.id.tv_time_setting_threshold);
        contentScroll = findViewById(R.id.sv_time_setting_content);
        afterLayout = findViewById(R.id.ll_time_setting_after);
        startLayout = findViewById(R.id.ll_time_setting_start);
        endLayout = findViewById(R.id.ll_time_setting_end);
        thresholdLayout = findViewById(R.id.ll_time_setting_threshold);
        customLayout = findViewById(R.id.ll_time_setting_custom);
        rootView = findViewById(R.id.ll_time_setting_view);

        // Only the four rows and seven day labels get listeners; the prompt and custom areas have
        // none.
        afterLayout.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        thresholdLayout.setOnClickListener(this);

        tvRepeatMon.setOnClickListener(this);
        tvRepeatTue.setOnClickListener(this);
        tvRepeatWed.setOnClickListener(this);
        tvRepeatThu.setOnClickListener(this);
        tvRepeatFri.setOnClickListener(this);
        tvRepeatSat.setOnClickListener(this);
        tvRepeatSun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Save calls the save method matching settingType and then closes; an unknown type
            // closes without saving.
            case R.id.toolbar_main_right_menu:
                if (settingType == 0) {
                    presenter.saveSedentary();
                } else if (settingType == 1) {
                    presenter.saveHeart();
                } else if (settingType == 2) {
                    presenter.saveDrink();
                } else if (settingType == 3) {
                    presenter.saveDisturb();
                }
                finish();
                break;
            case R.id.ll_time_setting_after:
                // The after and threshold rows leave startSetting as it was; the presenter decides
                // which popup and unit to open.
                presenter.showAfterPicker();
                break;
            case R.id.ll_time_setting_start:
                // The flag is set before asking for the picker because the popup's OK handler
                // reads it later to route the chosen time.
                startSetting = true;
                presenter.showStartPicker();
                break;
            case R.id.ll_time_setting_end:
                startSetting = false;
                presenter.showEndPicker();
                break;
            case R.id.ll_time_setting_threshold:
                presenter.showThresholdPicker();
                break;
            case R.id.tv_time_setting_repeat_mon:
                // Each day tap sends the opposite of the current flag as 1 or 0, redraws the
                // label, then flips the flag; for example, an unselected Monday sends 1 and
                // becomes selected.
                if (monRepeat) {
                    presenter.setMonRepeat(0);
                    tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setMonRepeat(1);
                    tvRepeatMon.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                monRepeat = !monRepeat;
                break;
            case R.id.tv_time_setting_repeat_tue:
                if (tueRepeat) {
                    presenter.setTueRepeat(0);
                    tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setTueRepeat(1);
                    tvRepeatTue.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                tueRepeat = !tueRepeat;
                break;
            case R.id.tv_time_setting_repeat_wed:
                if (wedRepeat) {
                    presenter.setWedRepeat(0);
                    tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setWedRepeat(1);
                    tvRepeatWed.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                wedRepeat = !wedRepeat;
                break;
            case R.id.tv_time_setting_repeat_thu:
                if (thuRepeat) {
                    presenter.setThuRepeat(0);
                    tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setThuRepeat(1);
                    tvRepeatThu.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                thuRepeat = !thuRepeat;
                break;
            case R.id.tv_time_setting_repeat_fri:
                if (friRepeat) {
                    presenter.setFriRepeat(0);
                    tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setFriRepeat(1);
                    tvRepeatFri.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                friRepeat = !friRepeat;
                break;
            case R.id.tv_time_setting_repeat_sat:
                if (satRepeat) {
                    presenter.setSatRepeat(0);
                    tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setSatRepeat(1);
                    tvRepeatSat.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                satRepeat = !satRepeat;
                break;
            case R.id.tv_time_setting_repeat_sun:
                if (sunRepeat) {
                    presenter.setSunRepeat(0);
                    tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setSunRepeat(1);
                    tvRepeatSun.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                sunRepeat = !sunRepeat;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crrepatime_setting);
        presenter = new CrrepaTimeSettingPresenter(this);
        initToolbar();
        initViews();
        presenter.onSuccess2();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onFailure2();
    }
}

/*
 * Edits either the sedentary reminder (type 0) or do-not-disturb (type 3) settings, chosen by an
 * int intent extra, as the view half of a view/presenter pair. onCreate builds
 * TimeSettingPresenterImpl with this activity. The presenter pushes values back through the show,
 * hide and setChecked methods and asks for bottom popup pickers, whose OK buttons return the
 * chosen indexes to it. Saving hands the current mode to the presenter only when the BLE link
 * reports state 2.
 */
package com.dradanor.osportplus.function.timeset;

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
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import app.util.AppConstants;
import app.util.AppUtils;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.silvercrest.R;

/**
 * 久坐提醒、勿扰模式都共用一个页面
 */
public class AlphaTimeSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, TimeSettingView, View.OnClickListener {

    /**
     * Intent extra naming the mode; initViews reads it and falls back to 0 (sedentary) if it is
     * missing.
     */
    public final static String TIMESET_EXTRA_KEY = AppConstants.KEY_PREFIX + ".timeset";

    private ToggleButton switchToggle;
    private TextView typeText;
    private TextView promptText;
    private ScrollView contentLayout;

    private TextView afterText;
    private TextView startText;
    private TextView endText;
    private LinearLayout afterLayout;
    private LinearLayout startLayout;
    private LinearLayout endLayout;
    private LinearLayout thresholdLayout;
    private LinearLayout customLayout;
    private LinearLayout rootView;

    private NumberPickerView goalSetNumberPicker, hourPicker, minutePicker;
    private TextView tv_ppw_goal_unit;
    /**
     * Set by the start or end row tap just before the presenter opens the time picker, so the
     * shared picker's OK knows which time it returns.
     */
    private boolean isEditingStartTime; // 是否正在设置开始时间

    /**
     * Assigned only through setPresenter; every user action and lifecycle step is routed through
     * it.
     */
    private TimeSettingPresenter mPresent;
    /**
     * 0 is sedentary and 3 is do-not-disturb; other values keep the generic titles and reach
     * neither save call.
     */
    private int mTimeSettingType = 0;

    private TextView titleText;
    private TextView saveText;

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Kept as a field because initViews replaces this generic title with the mode name.
        titleText = (TextView) this.findViewById(R.id.toolbar_main_title);
        saveText = (TextView) this.findViewById(R.id.toolbar_main_right_menu);
        toolbar.setNavigationIcon(R.mipmap.back);
        titleText.setText(AppUtils.getString(R.string.setting_advanced_settings));
        saveText.setText(AppUtils.getString(R.string.save));
        // The save label acts as the toolbar's save action and is handled in onClick.
        saveText.setOnClickListener(this);
    }

    public void initViews() {
        switchToggle = (ToggleButton) findViewById(R.id.tb_time_setting_switch);
        typeText = (TextView) findViewById(R.id.tv_time_setting_type);
        switchToggle.setOnCheckedChangeListener(this);
        Intent intent = getIntent();
        // Passed to the presenter here, before onCreate calls onSuccess2.
        mTimeSettingType = intent.getIntExtra(TIMESET_EXTRA_KEY, 0);
        mPresent.setMode(mTimeSettingType);
        if (mTimeSettingType == 0) {
            typeText.setText(R.string.setting_sedentary);
            titleText.setText(R.string.setting_sedentary);
        } else if (mTimeSettingType == 3) {
            typeText.setText(R.string.setting_disturb);
            titleText.setText(R.string.setting_disturb);
        }

        promptText = (TextView) findViewById(R.id.tv_time_setting_prompt);
        afterText = (TextView) findViewById(R.id.tv_time_setting_after);
        startText = (TextView) findViewById(R.id.tv_time_setting_start);
        endText = (TextView) findViewById(R.id.tv_time_setting_end);

        contentLayout = (ScrollView) findViewById(R.id.sv_time_setting_content);
        afterLayout = (LinearLayout) findViewById(R.id.ll_time_setting_after);
        startLayout = (LinearLayout) findViewById(R.id.ll_time_setting_start);
        endLayout = (LinearLayout) findViewById(R.id.ll_time_setting_end);
        thresholdLayout = (LinearLayout) findViewById(R.id.ll_time_setting_threshold);
        customLayout = (LinearLayout) findViewById(R.id.ll_time_setting_custom);
        rootView = (LinearLayout) findViewById(R.id.ll_time_setting_view);
        afterLayout.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        // The prompt, custom and threshold sections are hidden in every mode; only the switch,
        // duration and time rows remain.
        promptText.setVisibility(View.GONE);
        customLayout.setVisibility(View.GONE);
        thresholdLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideContent() {
        // Called by the presenter; onCheckedChanged also toggles this layout.
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(TimeSettingPresenter presenter) {
        mPresent = presenter;
    }

    @Override
    public void hideDuration() {
        // Hides the duration row; nothing in this activity shows it again.
        afterLayout.setVisibility(View.GONE);

    }

    @Override
    public void showDuration(String duration) {
        afterText.setText(duration);
    }

    @Override
    public void showStartTime(String startTime) {
        startText.setText(startTime);
    }

    @Override
    public void showEndTime(String endTime) {
        endText.setText(endTime);
    }

    @Override
    public void setChecked(boolean isChecked) {
        switchToggle.setChecked(isChecked);
    }

    @Override
    public void showPicker(String[] goals, int selectedIndex, String unitText) {
        // Dims the activity while the popup is open; the dismiss listener restores full opacity.
        setWindowAlpha(0.3f);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        final View contentView = AppUtils.inflate(R.layout.popupwindow_goal_set);
        goalSetNumberPicker = (NumberPickerView) contentView.findViewById(R.id.picker_goal_set);
        tv_ppw_goal_unit = (TextView) contentView.findViewById(R.id.tv_ppw_goal_set_unit);
        final Button btn_cancel = (Button) contentView.findViewById(R.id.bt_ppw_goal_set_cancel);
        final Button btn_ok = (Button) contentView.findViewById(R.id.bt_ppw_goal_set_ok);
        goalSetNumberPicker.setFocusable(true);
        goalSetNumberPicker.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        // Focusable plus outside-touchable lets an outside tap close the popup, and every way of
        // closing runs the dismiss listener, so the dimming is always undone.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置在底部显示
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // 设置关闭监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedIndex = goalSetNumberPicker.getValue();
                // The picker returns an index, not minutes: index i maps to i*10+30, so index 0 is
                // 30 and index 3 is 60. The goals list from the presenter has to follow that
                // order. Any other mode closes the popup without changing the duration.
                if (mTimeSettingType == 0 || mTimeSettingType == 2) {
                    int selectedGoal = selectedIndex * 10 + 30;
                    mPresent.setDuration(selectedGoal);
                }
                popupWindow.dismiss();
            }
        });
        // Labels are filled after the popup is shown, and the default index is then applied to the
        // list just loaded.
        goalSetNumberPicker.refreshByNewDisplayedValues(goals);
        goalSetNumberPicker.setValue(selectedIndex);// 默认选中某一项
        tv_ppw_goal_unit.setText(unitText);
    }

    @Override
    public void showTimePicker(String[] hours, String[] minutes, int defHour, int defMink) {
        setWindowAlpha(0.3f);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        final View contentView = AppUtils.inflate(R.layout.ppw_remind_time_set);
        hourPicker = (NumberPickerView) contentView.findViewById(R.id.picker_remind_time_hour);
        minutePicker = (NumberPickerView) contentView.findViewById(R.id.picker_remind_time_min);
        Button btn_cancel = (Button) contentView.findViewById(R.id.bt_remind_time_cancel);
        Button btn_ok = (Button) contentView.findViewById(R.id.bt_remind_time_ok);
        hourPicker.setFocusable(true);
        hourPicker.setFocusableInTouchMode(true);
        minutePicker.setFocusable(true);
        minutePicker.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置在底部显示
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // 设置关闭监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raw indexes go to the presenter, which receives positions in the hours and
                // minutes arrays it supplied.
                int selectedHourIndex = hourPicker.getValue();
                int selectedMinuteIndex = minutePicker.getValue();
                // Chosen by the row tapped in onClick; the same popup serves both the start and
                // end times.
                if (isEditingStartTime) {
                    mPresent.setStartTime(selectedHourIndex, selectedMinuteIndex);
                } else {
                    mPresent.setEndTime(selectedHourIndex, selectedMinuteIndex);
                }
                popupWindow.dismiss();
            }
        });
        hourPicker.refreshByNewDisplayedValues(hours);
        minutePicker.refreshByNewDisplayedValues(minutes);

        // 默认选中某一项
        if (defHour < 24 && defMink < 60) {
            hourPicker.setValue(defHour);
            minutePicker.setValue(defMink);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Also runs when the presenter calls setChecked, not only on user taps.
        mPresent.setEnabled(isChecked);
        // The content layout holds the duration and time rows, so turning the switch off hides
        // them.
        contentLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_main_right_menu:
                // Only connect state 2 allows saving; the success toast shows before the save
                // call, and the screen closes right after.
                if (AlphaBleService.getInstance().getConnectState() == 2) {
                    Toast.makeText(this, R.string.save_ok, Toast.LENGTH_SHORT).show();
                    if (mTimeSettingType == 0) {
                        mPresent.saveSedentary();
                    } else if (mTimeSettingType == 3) {
                        mPresent.saveDisturb();
                    }
                    finish();
                } else {
                    Toast.makeText(this, R.string.no_connect, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ll_time_setting_after:
                mPresent.selectDuration();
                break;
            case R.id.ll_time_setting_start:
                // Set before asking the presenter, so the time picker's OK routes to setStartTime.
                isEditingStartTime = true;
                mPresent.selectStartTime();
                break;
            case R.id.ll_time_setting_end:
                // Cleared here so the same picker's OK routes to setEndTime.
                isEditingStartTime = false;
                mPresent.selectEndTime();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch this runs after onSuccess2 from onCreate, and it runs again on every
        // return to the screen.
        mPresent.onFailure2();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_setting);
        // The new instance is not stored here; mPresent is filled only through setPresenter, so
        // that call must happen before initViews uses mPresent.
        new TimeSettingPresenterImpl(this);
        // initToolbar must run before initViews, which writes the mode title into titleText.
        initToolbar();
        initViews();
        mPresent.onSuccess2();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow closes the screen without calling either save method.
            AlphaTimeSettingActivity.this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Edits one of four time-based settings, chosen by an int extra, as the passive view of a
 * presenter pair. onCreate builds the presenter, which must hand itself back through setPresenter
 * before initViews runs. Then the toolbar and views are wired, in that order. The switch, pickers
 * and weekday taps are forwarded to the presenter, while the activity only mirrors state in
 * backgrounds and visibility. Saving dispatches on the stored type and then closes the screen.
 */
package com.dradanor.osportplus.function.timeset.fitcloud;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import app.util.AppConstants;
import app.util.AppUtils;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.silvercrest.R;

public class FitCTimeSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, TimeSettingView, View.OnClickListener {

    /**
     * Intent key for the setting type, read in initViews with a default of 0, so a missing extra
     * opens the first type.
     */
    public final static String EXTRA_SETTING_TYPE = AppConstants.EXTRA_PREFIX + ".timeset";
    private TimeSettingPresenter presenter;

    private TextView titleView;

    private TextView rightMenuView;

    /**
     * Set once from the intent and read again on save to pick the save method; a value outside 0–3
     * leaves both labels unchanged and makes save call no presenter method before finishing.
     */
    private int settingType = 0; // 0是久坐提醒，1是心率检测提醒，2是喝水提醒，3是勿扰时段

    private ToggleButton switchToggle;

    private TextView typeView;

    private TextView monView, tueView, wedView, thuView, friView, satView, sunView;
    /**
     * Local mirror of each weekday's repeat choice; all start false and are never loaded from the
     * presenter, so the first tap on any day always sends 1.
     */
    private boolean monSelected = false, tueSelected = false, wedSelected = false, thuSelected = false, friSelected = false, satSelected = false, sunSelected = false;

    private ScrollView contentScroll;

    private LinearLayout afterLayout;

    private LinearLayout startLayout;

    private LinearLayout endLayout;

    private LinearLayout thresholdLayout;


    /**
     * Must run before initViews, because initViews overwrites the title set here for types 0–3;
     * the save label's clicks are routed to onClick.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        titleView = findViewById(R.id.toolbar_main_title);
        rightMenuView = findViewById(R.id.toolbar_main_right_menu);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        titleView.setText(AppUtils.getString(R.string.setting_advanced_settings));
        rightMenuView.setText(AppUtils.getString(R.string.save));
        rightMenuView.setOnClickListener(this);
    }

    /**
     * The presenter must already be set, since it receives the type right after the switch
     * listener is attached and before any label or repeat view is looked up.
     */
    public void initViews() {
        switchToggle = findViewById(R.id.tb_time_setting_switch);
        typeView = findViewById(R.id.tv_time_setting_type);

        switchToggle.setOnCheckedChangeListener(this);
        this.settingType = getIntent().getIntExtra(EXTRA_SETTING_TYPE, 0);
        // Passes the type before any click can reach the presenter's pickers or save methods.
        presenter.initType(settingType);
        if (settingType == 0) {
            typeView.setText(R.string.setting_sedentary);
            titleView.setText(R.string.setting_sedentary);
        } else if (settingType == 1) {
            typeView.setText(R.string.setting_heart);
            titleView.setText(R.string.setting_heart);
        } else if (settingType == 2) {
            typeView.setText(R.string.setting_drink);
            titleView.setText(R.string.setting_drink);
        } else if (settingType == 3) {
            typeView.setText(R.string.setting_disturb);
            titleView.setText(R.string.setting_disturb);
        }


        monView = findViewById(R.id.tv_time_setting_repeat_mon);
        tueView = findViewById(R.id.tv_time_setting_repeat_tue);
        wedView = findViewById(R.id.tv_time_setting_repeat_wed);
        thuView = findViewById(R.id.tv_time_setting_repeat_thu);
        friView = findViewById(R.id.tv_time_setting_repeat_fri);
        satView = findViewById(R.id.tv_time_setting_repeat_sat);
        sunView = findViewById(R.id.tv_time_setting_repeat_sun);

        TextView promptView = findViewById(R.id.tv_time_setting_prompt);
        TextView afterView = findViewById(R.id.tv_time_setting_after);
        TextView startView = findViewById(R.id.tv_time_setting_start);
        TextView endView = findViewById(R.id.tv_time_setting_end);
        TextView thresholdView = findViewById(R.id.tv_time_setting_threshold);

        contentScroll = findViewById(R.id.sv_time_setting_content);
        afterLayout = findViewById(R.id.ll_time_setting_after);
        startLayout = findViewById(R.id.ll_time_setting_start);
        endLayout = findViewById(R.id.ll_time_setting_end);
        thresholdLayout = findViewById(R.id.ll_time_setting_threshold);
        LinearLayout customLayout = findViewById(R.id.ll_time_setting_custom);
        LinearLayout viewLayout = findViewById(R.id.ll_time_setting_view);

        afterLayout.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        thresholdLayout.setOnClickListener(this);
        monView.setOnClickListener(this);
        tueView.setOnClickListener(this);
        wedView.setOnClickListener(this);
        thuView.setOnClickListener(this);
        friView.setOnClickListener(this);
        satView.setOnClickListener(this);
        sunView.setOnClickListener(this);
    }

    @Override
    public void setPresenter(TimeSettingPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Forwards the new state and collapses the detail area when switched off; GONE also frees
        // its layout space.
        presenter.setEnabled(isChecked);
        contentScroll.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_time_setting_after:
                presenter.showAfterPicker();
                break;
            case R.id.ll_time_setting_end:
                presenter.showEndTimePicker();
                break;
            case R.id.ll_time_setting_start:
                presenter.showStartTimePicker();
                break;
            case R.id.ll_time_setting_threshold:
                presenter.showThresholdPicker();
                break;
            // Calls exactly one save method for the stored type; finish then runs in every case,
            // even when no type matched.
            case R.id.toolbar_main_right_menu:
                if (settingType == 0)
                    presenter.saveSedentary();
                else if (settingType == 1)
                    presenter.saveHeart();
                else if (settingType == 2)
                    presenter.saveDrink();
                else if (settingType == 3)
                    presenter.saveDisturb();
                finish();
                break;
            // Each weekday case follows one pattern: if the flag is set, send 0 and show the
            // unselected background, otherwise send 1 and show the selected one, then flip the
            // flag; tapping Monday twice sends 1 then 0.
            case R.id.tv_time_setting_repeat_mon:
                if (monSelected) {
                    presenter.setRepeatMon(0);
                    monView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setRepeatMon(1);
                    monView.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                monSelected = !monSelected;
                break;
            case R.id.tv_time_setting_repeat_tue:
                if (tueSelected) {
                    presenter.setRepeatTue(0);
                    tueView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setRepeatTue(1);
                    tueView.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                tueSelected = !tueSelected;
                break;
            case R.id.tv_time_setting_repeat_wed:
                if (wedSelected) {
                    presenter.setRepeatWed(0);
                    wedView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setRepeatWed(1);
                    wedView.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                wedSelected = !wedSelected;
                break;
            case R.id.tv_time_setting_repeat_thu:
                if (thuSelected) {
                    presenter.setRepeatThu(0);
                    thuView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setRepeatThu(1);
                    thuView.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                thuSelected = !thuSelected;
                break;
            case R.id.tv_time_setting_repeat_fri:
                if (friSelected) {
                    presenter.setRepeatFri(0);
                    friView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setRepeatFri(1);
                    friView.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                friSelected = !friSelected;
                break;
            case R.id.tv_time_setting_repeat_sat:
                if (satSelected) {
                    presenter.setRepeatSat(0);
                    satView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setRepeatSat(1);
                    satView.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                satSelected = !satSelected;
                break;
            case R.id.tv_time_setting_repeat_sun:
                if (sunSelected){
                    presenter.setRepeatSun(0);
                    sunView.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setRepeatSun(1);
                    sunView.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                sunSelected = !sunSelected;
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitctime_setting);
        // The constructed object is discarded; the presenter field is assigned only in
        // setPresenter, so this constructor must call it before initViews uses the field.
        new FitCTimeSettingPresenter(this);
        initToolbar();
        initViews();
        // Runs only after the toolbar, views and type are in place.
        presenter.onSuccess2();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen, but the item is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so it always follows
        // onSuccess2.
        presenter.onFailure2();
    }
}

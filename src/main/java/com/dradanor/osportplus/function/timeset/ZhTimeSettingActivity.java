/*
 * Android screen that edits one reminder type and passes every user action to
 * RemindSettingPresenter2. A row tap opens that row's picker through a select call. The toolbar
 * save calls the save method for the type and then closes the screen. The switch turns the setting
 * on or off and shows or hides the content. Picker changes from two picker ids send the new value
 * to the presenter.
 */
package com.dradanor.osportplus.function.timeset;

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
import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.silvercrest.R;

/**
 * One screen serves six reminder types, chosen by the int extra under TYPE_EXTRA_KEY. The
 * presenter hands itself back through setPresenter in onCreate, before initViews calls it.
 */
public class ZhTimeSettingActivity extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener, RemindSettingView2, View.OnClickListener, NumberPickerView.OnValueChangeListener {

    /**
     * Null until setPresenter runs; every listener below uses it without a check, so none may fire
     * before onCreate has created the presenter.
     */
    private RemindSettingPresenter2 presenter;
    /**
     * Public so that the code starting this screen can put the int type under this key; it is
     * built on AppConstants.KEY_PREFIX.
     */
    public static final String TYPE_EXTRA_KEY = AppConstants.KEY_PREFIX + ".timeset";
    /**
     * Picks the row label, the toolbar title and the save method. Any value outside 0 to 5 leaves
     * the generic title, and save then only closes the screen.
     */
    private int type = 0;//0-久坐 1-心率 2-饮水 3-勿扰 4-用药 5-会议

    private TextView titleText;
    private TextView rightMenuText;
    private TextView typeText;
    private ToggleButton switchButton;
    private ScrollView contentScroll;

    private LinearLayout afterLayout;
    private LinearLayout thresholdLayout;
    private LinearLayout startLayout;
    private LinearLayout endLayout;
    private LinearLayout meetingLayout;

    /**
     * Clears the toolbar's own title so that only the custom title TextView shows text.
     * setSupportActionBar lets the back icon arrive as android.R.id.home in onOptionsItemSelected.
     * The save text routes to onClick.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        titleText = (TextView) findViewById(R.id.toolbar_main_title);
        rightMenuText = (TextView) findViewById(R.id.toolbar_main_right_menu);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        titleText.setText(AppUtils.getString(R.string.setting_advanced_settings));

        rightMenuText.setText(AppUtils.getString(R.string.save));
        rightMenuText.setOnClickListener(this);
    }


    /**
     * Finds the views, registers the listeners, and sets the labels for the type. titleText must
     * already exist, which is why initToolbar runs first.
     */
    public void initViews() {
        switchButton = (ToggleButton) findViewById(R.id.tb_time_setting_switch);
        typeText = (TextView) findViewById(R.id.tv_time_setting_type);
        // Once registered, any change to the switch state, from the user or from code, reaches
        // onCheckedChanged and so the presenter.
        switchButton.setOnCheckedChangeListener(this);

        // A missing extra falls back to 0. The mode is pushed to the presenter here, and onCreate
        // calls presenter.onSuccess2 only after initViews, so it already sees it.
        type = getIntent().getIntExtra(TYPE_EXTRA_KEY, 0);
        presenter.setMode(type);

        TextView tvDuration = (TextView) findViewById(R.id.tv_time_setting_prompt);
        TextView afterResultText = (TextView) findViewById(R.id.tv_time_setting_after);


        TextView startText = (TextView) findViewById(R.id.tv_time_setting_start);
        TextView startTitleText = (TextView) findViewById(R.id.tv_time_setting_start_text);
        TextView meetingText = (TextView) findViewById(R.id.tv_time_setting_meeting);
        TextView endText = (TextView) findViewById(R.id.tv_time_setting_end);

        TextView thresholdText = (TextView) findViewById(R.id.tv_time_setting_threshold);
        TextView thresholdTitleText = (TextView) findViewById(R.id.tv_time_setting_threshold_text);

        contentScroll = (ScrollView) findViewById(R.id.sv_time_setting_content);
        afterLayout = (LinearLayout) findViewById(R.id.ll_time_setting_after);
        meetingLayout = (LinearLayout) findViewById(R.id.ll_time_setting_meeting);
        startLayout = (LinearLayout) findViewById(R.id.ll_time_setting_start);
        endLayout = (LinearLayout) findViewById(R.id.ll_time_setting_end);
        thresholdLayout = (LinearLayout) findViewById(R.id.ll_time_setting_threshold);
        LinearLayout customLayout = (LinearLayout) findViewById(R.id.ll_time_setting_custom);
        LinearLayout viewLayout = (LinearLayout) findViewById(R.id.ll_time_setting_view);


        // The five rows share this activity as click listener, and onClick tells them apart by
        // view id.
        meetingLayout.setOnClickListener(this);
        afterLayout.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        thresholdLayout.setOnClickListener(this);

        // Row label and toolbar title get the same string, replacing the generic title set in
        // initToolbar.
        switch (type) {
            case 0:
                typeText.setText(R.string.setting_sedentary);
                titleText.setText(R.string.setting_sedentary);
                break;
            case 1:
                typeText.setText(R.string.setting_heart);
                titleText.setText(R.string.setting_heart);
                break;
            case 2:
                typeText.setText(R.string.setting_drink);
                titleText.setText(R.string.setting_drink);
                break;
            case 3:
                typeText.setText(R.string.setting_disturb);
                titleText.setText(R.string.setting_disturb);
                break;
            case 4:
                typeText.setText(R.string.reminders_medicine);
                titleText.setText(R.string.reminders_medicine);
                break;
            case 5:
                typeText.setText(R.string.reminders_meeting);
                titleText.setText(R.string.reminders_meeting);
                break;
            default:
                break;
        }
    }


    @Override
    public void setPresenter(RemindSettingPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.setEnabled(isChecked);
        contentScroll.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Save is chosen by type, not by which rows are visible.
            case R.id.toolbar_main_right_menu:
                switch (type) {
                    case 0:
                        presenter.saveSedentary();
                        break;
                    case 1:
                        presenter.saveHeartRate();
                        break;
                    case 2:
                        presenter.saveDrink();
                        break;
                    case 3:
                        presenter.saveDisturb();
                        break;
                    case 4:
                        presenter.saveMedicine();
                        break;
                    case 5:
                        presenter.saveMeeting();
                        break;
                    default:
                        break;
                }

                // Runs for every type, unknown ones included, right after the save call returns.
                finish();
                break;
            case R.id.ll_time_setting_after:
                presenter.selectDuration();
                break;
            case R.id.ll_time_setting_threshold:
                presenter.selectThreshold();
                break;
            case R.id.ll_time_setting_start:
                presenter.selectStartTime();
                break;
            case R.id.ll_time_setting_end:
                presenter.selectEndTime();
                break;
            case R.id.ll_time_setting_meeting:
                presenter.selectMeetingTime();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The toolbar views must exist before initViews sets the title, and
        // setMode in initViews must come before presenter.onSuccess2.
        setContentView(R.layout.activity_time_setting);
        // The result is not kept here; the field assigned in setPresenter is the only reference.
        new RemindSettingPresenter2(this);

        initToolbar();
        initViews();
        presenter.onSuccess2();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onFailure2();
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        switch (picker.getId()) {
            case R.id.picker_my_ppw_item2:
            case R.id.picker_my_ppw_item3:
                presenter.setPickedValue(newVal);
                break;
            default:
                break;
        }
    }
}

/*
 * Lets the user edit one of four timed reminder settings, picked by an int intent extra, and acts
 * as the view of a presenter pair. The presenter field is assigned only in setPresenter, so the
 * RemindSettingPresenterImpl built in onCreate must call it before initViews runs. Taps on rows
 * ask the presenter to open a picker. The presenter answers through showDurationPicker or
 * showTimePicker, whose Done buttons send the chosen values back, and it pushes display text
 * through the set...Text methods. Save checks the Bluetooth state and the start/end times, calls
 * the type-specific save, then closes the screen.
 */
package com.dradanor.osportplus.function.timeset;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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
import util.log.AppLog;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.silvercrest.R;

/**
 * 时间设置统一的activity
 */

public class TimeSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
        ZhTimeSettingView, View.OnClickListener {
    /**
     * Intent key for the setting type; initViews reads it as an int and falls back to 0 when it is
     * absent.
     */
    public static final String EXTRA_SETTING_TYPE = AppConstants.PACKAGE_NAME + ".timeset";
    private TextView titleText;
    private TextView rightMenuText;
    private ToggleButton switchToggle;
    private TextView typeText;
    private ScrollView contentScrollView;
    private LinearLayout afterLayout;
    private LinearLayout startLayout;
    private LinearLayout endLayout;
    private LinearLayout thresholdLayout;
    private TextView startText;
    private TextView endText;
    private LinearLayout customLayout;
    private TextView afterText;
    private TextView thresholdText;
    private TextView repeatMonText;
    private TextView repeatTueText;
    private TextView repeatWedText;
    private TextView repeatThuText;
    private TextView repeatFriText;
    private TextView repeatSatText;
    private TextView repeatSunText;
    private TextView promptText;

    /**
     * Set by the start/end row clicks before the presenter is asked for a picker. The Done
     * handlers in both pickers read it to choose whether the chosen hour goes to setStartTime or
     * setEndTime.
     */
    private boolean isStartTimeSelected;
    private ZhTimeSettingPresenter presenter;
    /**
     * New views are bound each time a picker popup is inflated, so these always refer to the most
     * recently shown popup.
     */
    private NumberPickerView hourPicker, minutePicker;
    private NumberPickerView goalPicker;
    private TextView goalUnitText;
    private LinearLayout viewLayout;

    /**
     * Type 3 has no interval branch in the duration picker, and a value outside 0-3 leaves the
     * titles unchanged and saves nothing.
     */
    private int settingType = 0;//0：久坐提醒， 1：心率监测， 2：饮水提醒; 3.勿扰模式提醒

    /**
     * Mirror which repeat days are shown as selected. setWeekText fills them, and each day click
     * flips one, using the old value to decide whether to send 0 or 1 to the presenter.
     */
    private boolean monSelected = false;
    private boolean tueSelected = false;
    private boolean wedSelected = false;
    private boolean thuSelected = false;
    private boolean friSelected = false;
    private boolean satSelected = false;
    private boolean sunSelected = false;

    /**
     * Last start/end text pushed by the presenter. Both stay empty until it calls
     * setStartTimeText/setEndTimeText, and the save check compares them.
     */
    private String startTime = "";
    private String endTime = "";

    /**
     * The Toolbar's own title is blanked so only the custom title TextView shows. The Save text is
     * wired to onClick, where its id selects the save branch.
     */
    private void initToolbar(){

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        titleText = findViewById(R.id.toolbar_main_title);
        rightMenuText = findViewById(R.id.toolbar_main_right_menu);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        titleText.setText(AppUtils.getString(R.string.setting_advanced_settings));
        rightMenuText.setText(AppUtils.getString(R.string.save));
        rightMenuText.setOnClickListener(this);
    }

    /**
     * Must run after initToolbar, because it overwrites titleText, and after setPresenter, because
     * it calls presenter.setSettingType before binding the rest of the views.
     */
    public void initViews(){
        switchToggle = findViewById(R.id.tb_time_setting_switch);
        typeText = findViewById(R.id.tv_time_setting_type);
        switchToggle.setOnCheckedChangeListener(this);
        // A missing extra gives 0, so the screen then behaves as the sedentary setting.
        settingType = getIntent().getIntExtra(EXTRA_SETTING_TYPE, 0);
        presenter.setSettingType(settingType);
        if(settingType==0){
            typeText.setText(R.string.setting_sedentary);
            titleText.setText(R.string.setting_sedentary);
        }else if(settingType==1){
            typeText.setText(R.string.setting_heart);
            titleText.setText(R.string.setting_heart);
        }else if(settingType==2){
            typeText.setText(R.string.setting_drink);
            titleText.setText(R.string.setting_drink);
        }else if(settingType==3){
            typeText.setText(R.string.setting_disturb);
            titleText.setText(R.string.setting_disturb);
        }
        repeatMonText = findViewById(R.id.tv_time_setting_repeat_mon);
        repeatTueText = findViewById(R.id.tv_time_setting_repeat_tue);
        repeatWedText = findViewById(R.id.tv_time_setting_repeat_wed);
        repeatThuText = findViewById(R.id.tv_time_setting_repeat_thu);
        repeatFriText = findViewById(R.id.tv_time_setting_repeat_fri);
        repeatSatText = findViewById(R.id.tv_time_setting_repeat_sat);
        repeatSunText = findViewById(R.id.tv_time_setting_repeat_sun);
        promptText = findViewById(R.id.tv_time_setting_prompt);

        afterText = findViewById(R.id.tv_time_setting_after);
        startText = findViewById(R.id.tv_time_setting_start);
        endText = findViewById(R.id.tv_time_setting_end);
        thresholdText = findViewById(R.id.tv_time_setting_threshold);
        contentScrollView = findViewById(R.id.sv_time_setting_content);

        afterLayout = findViewById(R.id.ll_time_setting_after);
        startLayout = findViewById(R.id.ll_time_setting_start);
        endLayout = findViewById(R.id.ll_time_setting_end);
        thresholdLayout = findViewById(R.id.ll_time_setting_threshold);
        customLayout = findViewById(R.id.ll_time_setting_custom);
        viewLayout = findViewById(R.id.ll_time_setting_view);

        afterLayout.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        thresholdLayout.setOnClickListener(this);
        repeatMonText.setOnClickListener(this);
        repeatTueText.setOnClickListener(this);
        repeatWedText.setOnClickListener(this);
        repeatThuText.setOnClickListener(this);
        repeatFriText.setOnClickListener(this);
        repeatSatText.setOnClickListener(this);
        repeatSunText.setOnClickListener(this);
    }

    @Override
    public void hideSettings() {
        contentScrollView.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(ZhTimeSettingPresenter presenter) {
        this.presenter= presenter;
    }

    @Override
    public void setStartTimeText(String startTimeText) {
        // Kept as a string so the save check in onClick can compare it with endTime.
        startTime = startTimeText;
        startText.setText(startTimeText);
    }

    @Override
    public void setSwitchChecked(boolean enabled) {
        switchToggle.setChecked(enabled);
    }

    @Override
    public void showDurationPicker(final String[] pickValues, int position, final String unit) {
        // Dims the screen behind the popup. The dismiss listener restores it, so Cancel, Done and
        // an outside touch all undim the same way.
        setWindowAlpha(0.3f);

        View popView = AppUtils.inflate(R.layout.popupwindow_goal_set);
        goalPicker = popView.findViewById(R.id.picker_goal_set);
        goalUnitText = popView.findViewById(R.id.tv_ppw_goal_set_unit);
        Button cancelButton = popView.findViewById(R.id.bt_ppw_goal_set_cancel);
        Button doneButton = popView.findViewById(R.id.bt_ppw_goal_set_ok);
        goalPicker.setFocusable(true);
        goalPicker.setFocusableInTouchMode(true);

        final PopupWindow popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(viewLayout, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {//添加popwindow消失回调事件
            @Override
            public void onDismiss() {//消失时，屏幕的透明度为1
                setWindowAlpha(1.0f);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = goalPicker.getValue();
                // The unit is matched against localized resource strings, so the presenter must
                // pass exactly one of these strings or Done only dismisses. For interval types 0-2
                // the index maps to half-hour steps: index 0 gives 30, index 3 gives (3+1)*30 =
                // 120.
                if(unit.equals(AppUtils.getString(R.string.time_unit))){//久坐,心率,饮水 时长以30分钟为一档
                    if(settingType==0||settingType==2||settingType==1)
                        presenter.setInterval((value+1) * 30);
                }else if(unit.equals(AppUtils.getString(R.string.hour))){
                    // With the hour unit only a whole hour is sent, with minute 0, to start or end
                    // as chosen by the last row clicked.
                    if(isStartTimeSelected){
                        presenter.setStartTime(value,0);
                    }else {
                        presenter.setEndTime(value,0);
                    }

                }else if(unit.equals(AppUtils.getString(R.string.steps_unit))){
                    // Step threshold in hundreds: index 0 gives 100, index 4 gives (4+1)*100 =
                    // 500.
                    presenter.setStepThreshold((value+1) * 100);
                }

                popupWindow.dismiss();
            }
        });
        // The values are loaded after the popup is shown, and setValue comes after the refresh so
        // position indexes the new array.
        goalPicker.refreshByNewDisplayedValues(pickValues);
        goalPicker.setValue(position);
        goalUnitText.setText(unit);

    }

    @Override
    public void showTimePicker(String[] minValues, String[] maxValues, final int minValue, final int maxValue) {
        setWindowAlpha(0.3f);


        View popView = AppUtils.inflate(R.layout.ppw_remind_time_set);
        hourPicker = popView.findViewById(R.id.picker_remind_time_hour);
        minutePicker = popView.findViewById(R.id.picker_remind_time_min);
        Button cancelButton = popView.findViewById(R.id.bt_remind_time_cancel);
        Button doneButton = popView.findViewById(R.id.bt_remind_time_ok);
        hourPicker.setFocusable(true);
        hourPicker.setFocusableInTouchMode(true);
        minutePicker.setFocusable(true);
        minutePicker.setFocusableInTouchMode(true);

        // Same popup setup as the duration picker: bottom-anchored, focusable so the pickers get
        // input, and dismissed by an outside touch.
        final PopupWindow popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(viewLayout, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {//添加popwindow消失回调事件
            @Override
            public void onDismiss() {//消失时，屏幕的透明度为1
                setWindowAlpha(1.0f);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker indices are sent as the hour and minute, so the presenter's arrays
                // must start at 0 for the index to equal the time value.
                int hour = hourPicker.getValue();
                int minute = minutePicker.getValue();
                if(isStartTimeSelected){
                    presenter.setStartTime(hour,minute);
                }else {
                    presenter.setEndTime(hour,minute);
                }

                popupWindow.dismiss();
            }
        });

        hourPicker.refreshByNewDisplayedValues(minValues);
        minutePicker.refreshByNewDisplayedValues(maxValues);

        // Preselects only when the hour index is in 0-23 and the minute index in 0-59. For
        // example, 24 for the hour skips both, and the pickers keep their defaults.
        if(minValue<24&&maxValue<60){
            hourPicker.setValue(minValue);
            minutePicker.setValue(maxValue);
        }
    }

    @Override
    public void showDisturbLayout() {
        // Only hides the interval row; nothing else changes for this layout.
        afterLayout.setVisibility(View.GONE);
    }

    @Override
    public void setDurationText(String durationText) {
        afterText.setText(durationText);
    }

    @Override
    public void showSedentaryLayout() {
        // Only hides the prompt text.
        promptText.setVisibility(View.GONE);
    }

    @Override
    public void setEndTimeText(String endTimeText) {
        endTime = endTimeText;
        endText.setText(endTimeText);
    }

    @Override
    public void hideDurationLayout() {
        customLayout.setVisibility(View.GONE);
    }

    @Override
    public void showHeartLayout() {
        // Only hides the threshold row.
        thresholdLayout.setVisibility(View.GONE);
    }

    @Override
    public void setWeekText(String weekText) {
        sunSelected = weekText.substring(0,1).equals("1");
        monSelected = weekText.substring(1,2).equals("1");
        tueSelected = weekText.substring(2,3).equals("1");
        wedSelected = weekText.substring(3,4).equals("1");
        thuSelected = weekText.substring(4,5).equals("1");

        friSelected = weekText.substring(5,6).equals("1");
        // substring(6) takes the whole remainder, so a longer string such as "01111101" gives "01"
        // and leaves Saturday unselected.
        satSelected = weekText.substring(6).equals("1");

        // Backgrounds are redrawn from the parsed flags, so the shown days match what the next
        // click will toggle.
        if(sunSelected) repeatSunText.setBackgroundResource(R.mipmap.reminder_custom_select);
        else repeatSunText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        if(monSelected) repeatMonText.setBackgroundResource(R.mipmap.reminder_custom_select);
        else repeatMonText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        if(tueSelected) repeatTueText.setBackgroundResource(R.mipmap.reminder_custom_select);
        else repeatTueText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        if(wedSelected) repeatWedText.setBackgroundResource(R.mipmap.reminder_custom_select);
        else repeatWedText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        if(thuSelected) repeatThuText.setBackgroundResource(R.mipmap.reminder_custom_select);
        else repeatThuText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        if(friSelected) repeatFriText.setBackgroundResource(R.mipmap.reminder_custom_select);
        else repeatFriText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        if(satSelected) repeatSatText.setBackgroundResource(R.mipmap.reminder_custom_select);
        else repeatSatText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
    }

    @Override
    public void setNoticeText(String text) {
        promptText.setText(text);
    }

    @Override
    public void setTitleText(String text) {
        // Writes the text of the threshold row.
        thresholdText.setText(text);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Also fires when setSwitchChecked changes the state, so a presenter-driven update is
        // echoed back through setEnabled. Turning the switch off hides the whole settings area.
        presenter.setEnabled(b);
        contentScrollView.setVisibility(b? View.VISIBLE:View.GONE);



    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toolbar_main_right_menu://save
                // Any other state shows a toast and returns before finish, so the screen stays
                // open and nothing is saved.
                if(KCTBluetoothManager.getInstance().getConnectState() != 3){//3: 已连接
                    Toast.makeText(this, R.string.no_connect,Toast.LENGTH_SHORT).show();

                    return;
                } else {
                    // Blocks only when both times are exactly "00:00". For example, "00:00" to
                    // "08:00" passes, and so does the case where the presenter never pushed either
                    // time.
                    if(!startTime.isEmpty()&&!endTime.isEmpty()&&startTime.equals(endTime)&&startTime.equals("00:00")){
                        AppLog.logMessage("重复0点不保存");
                        Toast.makeText(appContext, AppUtils.getString(R.string.timeset_not0),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Dispatches on the type read in initViews. The presenter is expected to
                    // gather all values collected so far.
                    if(settingType==0)
                        presenter.saveSedentary();//久坐提醒
                    else if(settingType==1)
                        presenter.saveHeartRate();//心率监测
                    else if(settingType==2)
                        presenter.saveDrink();//饮水提醒
                    else if(settingType==3)
                        presenter.saveDisturb();//勿扰模式提醒

                }
                // Reached after any save branch, including a type with no match, so the screen
                // closes whenever the device state is 3 and the times pass.
                finish();
                break;

            case R.id.ll_time_setting_start://开始时间
                // The flag is set before the presenter call because the presenter opens a picker
                // whose Done handler reads it.
                isStartTimeSelected = true;
                presenter.selectStartTime();
                break;

            case R.id.ll_time_setting_end://结束时间
                isStartTimeSelected = false;
                presenter.selectEndTime();
                break;

            // The threshold and interval rows open pickers through the presenter without touching
            // isStartTimeSelected.
            case R.id.ll_time_setting_threshold:
                presenter.selectThreshold();
                break;

            case R.id.ll_time_setting_after:
                presenter.selectDuration();
                break;

            case R.id.tv_time_setting_repeat_mon://周一
                // Each day tap sends the opposite of the current flag (1 selects, 0 clears),
                // redraws the background, then flips the flag. Correct results depend on
                // setWeekText having set the flag first.
                if(monSelected) {
                    presenter.setMonday(0);
                    repeatMonText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }
                else {
                    presenter.setMonday(1);
                    repeatMonText.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                monSelected = !monSelected;
                break;

            case R.id.tv_time_setting_repeat_tue://周二
                if(tueSelected) {
                    presenter.setTuesday(0);
                    repeatTueText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }
                else {
                    presenter.setTuesday(1);
                    repeatTueText.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                tueSelected = !tueSelected;
                break;

            case R.id.tv_time_setting_repeat_wed://周三
                if(wedSelected) {
                    presenter.setWednesday(0);
                    repeatWedText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else {
                    presenter.setWednesday(1);
                    repeatWedText.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                wedSelected = !wedSelected;
                break;

            case R.id.tv_time_setting_repeat_thu://周四
                if(thuSelected) {
                    presenter.setThursday(0);
                    repeatThuText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else {
                    presenter.setThursday(1);
                    repeatThuText.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                thuSelected = !thuSelected;
                break;

            case R.id.tv_time_setting_repeat_fri://周五
                if(friSelected) {
                    presenter.setFriday(0);
                    repeatFriText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else {
                    presenter.setFriday(1);
                    repeatFriText.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                friSelected = !friSelected;
                break;

            case R.id.tv_time_setting_repeat_sat://周六
                if(satSelected) {
                    presenter.setSaturday(0);
                    repeatSatText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else{
                    presenter.setSaturday(1);
                    repeatSatText.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                satSelected = !satSelected;
                break;

            case R.id.tv_time_setting_repeat_sun://周日
                if(sunSelected) {
                    presenter.setSunday(0);
                    repeatSunText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                }else {
                    presenter.setSunday(1);
                    repeatSunText.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                sunSelected = !sunSelected;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created before initToolbar and initViews, and initViews must bind the
        // views before onSuccess2 runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_setting);
        new RemindSettingPresenterImpl(this);//presenter通过setPresenter回传
        initToolbar();
        initViews();
        // Called once at creation. onFailure2 in onResume runs after it on each resume, including
        // the first one right after onCreate.
        presenter.onSuccess2();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow set in initToolbar closes the screen without saving.
        if(item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the presenter is invoked again each time the
        // screen resumes.
        presenter.onFailure2();
    }
}

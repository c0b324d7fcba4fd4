/*
 * Screen for editing one of four device reminders, chosen by an intent extra: sedentary, heart,
 * drink or do-not-disturb. onCreate builds the presenter, sets up the toolbar and views, then
 * hands the type to the presenter, which fills the screen back through the view methods. Taps open
 * bottom popup pickers or toggle weekday buttons, and each confirmed value goes to the presenter.
 * isStartPicking and the seven day flags are shared between the click handler, the pickers and
 * setRepeatDays. The toolbar save text runs the save method for the type and closes the screen,
 * but only while the Bluetooth manager reports connect state 3.
 */
package com.dradanor.osportplus.function.timeset.remind;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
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

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.view.NumberPickerView;
import com.dradanor.silvercrest.R;

public class ZHECGTimeSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, TimeSettingView, View.OnClickListener {

    /**
     * Intent extra key holding the reminder type: 0 sedentary, 1 heart, 2 drink, 3 disturb; a
     * missing extra gives 0.
     */
    public static final String EXTRA_TIMESET_TYPE = AppConstants.KEY_PREFIX+".timeset";
    private TimeSettingPresenter presenter;
    private ToggleButton switchToggle;
    private LinearLayout afterLayout,startLayout,endLayout,thresholdLayout,customLayout;
    private TextView afterText,startText,endText,thresholdText,promptText,monText,tueText,wedText,thuText,friText,satText,sunText;
    private TextView typeText;
    private ScrollView scrollContent;
    private NumberPickerView hourPicker,minutePicker,goalPicker;
    private TextView goalUnitText;
    private LinearLayout rootLayout;
    private TextView titleText,rightMenuText;
    /**
     * Set once from the intent in initViews; it picks the title, how goal picker values are scaled
     * and which save method runs.
     */
    private int currentType = 0;
    /**
     * Written by the start and end row clicks before the presenter opens a picker, and read by
     * both pickers' confirm buttons to route to setStartClock or setEndClock.
     */
    private boolean isStartPicking;// 确定取开始时间还是结束时间
    /**
     * These mirror the highlight of each weekday button; setRepeatDays loads them and each day
     * click flips one, so they must stay in step with the backgrounds or a tap would send the
     * wrong 0 or 1.
     */
    private boolean monSelected = false,tueSelected = false,wedSelected = false,thuSelected = false,friSelected = false,satSelected = false,sunSelected = false;

    /**
     * Must run before initViews, which overwrites titleText with the reminder name; the toolbar's
     * own title is blanked so only titleText shows. The right menu text is the save button,
     * handled in onClick.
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
        rightMenuText.setOnClickListener(this);
    }

    // 初始化视图
    public void initViews() {

        switchToggle = findViewById(R.id.tb_time_setting_switch);
        typeText = findViewById(R.id.tv_time_setting_type);
        switchToggle.setOnCheckedChangeListener(this);
        // The type goes to the presenter at once, so the presenter must already be set; a type
        // outside 0 to 3 leaves both texts unchanged, with the title staying the advanced settings
        // string.
        currentType = getIntent().getIntExtra(EXTRA_TIMESET_TYPE, 0);
        presenter.setType(currentType);
        if(currentType == 0){
            typeText.setText(R.string.setting_sedentary);
            titleText.setText(R.string.setting_sedentary);
        }else if(currentType == 1){
            typeText.setText(R.string.setting_heart);
            titleText.setText(R.string.setting_heart);
        }else if(currentType == 2){
            typeText.setText(R.string.setting_drink);
            titleText.setText(R.string.setting_drink);
        }else if(currentType == 3){
            typeText.setText(R.string.setting_disturb);
            titleText.setText(R.string.setting_disturb);
        }
        monText = findViewById(R.id.tv_time_setting_repeat_mon);
        tueText = findViewById(R.id.tv_time_setting_repeat_tue);
        wedText = findViewById(R.id.tv_time_setting_repeat_wed);
        thuText = findViewById(R.id.tv_time_setting_repeat_thu);
        friText = findViewById(R.id.tv_time_setting_repeat_fri);
        satText = findViewById(R.id.tv_time_setting_repeat_sat);
        sunText = findViewById(R.id.tv_time_setting_repeat_sun);
        promptText = findViewById(R.id.tv_time_setting_prompt);
        afterText = findViewById(R.id.tv_time_setting_after);
        startText = findViewById(R.id.tv_time_setting_start);
        endText = findViewById(R.id.tv_time_setting_end);
        thresholdText = findViewById(R.id.tv_time_setting_threshold);

        scrollContent = findViewById(R.id.sv_time_setting_content);
        afterLayout = findViewById(R.id.ll_time_setting_after);
        startLayout = findViewById(R.id.ll_time_setting_start);
        endLayout = findViewById(R.id.ll_time_setting_end);
        thresholdLayout = findViewById(R.id.ll_time_setting_threshold);
        customLayout = findViewById(R.id.ll_time_setting_custom);
        rootLayout = findViewById(R.id.ll_time_setting_view);

        // The rows and weekday texts all share onClick, which tells them apart by view id.
        afterLayout.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        thresholdLayout.setOnClickListener(this);
        monText.setOnClickListener(this);
        tueText.setOnClickListener(this);
        wedText.setOnClickListener(this);
        thuText.setOnClickListener(this);
        friText.setOnClickListener(this);
        satText.setOnClickListener(this);
        sunText.setOnClickListener(this);

    }

    // 隐藏内容
    @Override
    public void hideContent() {
        scrollContent.setVisibility(View.GONE);
    }

    // 设置主控制器
    @Override
    public void setPresenter(TimeSettingPresenter presenter) {
        this.presenter = presenter;
    }

    // 设置开始时间
    @Override
    public void setStartTime(String time) {
        startText.setText(time);
    }

    // 设置开关是否勾选
    @Override
    public void setSwitchChecked(boolean b) {
        switchToggle.setChecked(b);
    }

    // 数值选择弹窗
    @Override
    public void showGoalPicker(String[] stringValues, int value, String unit) {
        // Dims the activity to 30 percent alpha while the popup is open; the dismiss listener
        // restores it whether the popup closes by cancel, confirm or a touch outside.
        setWindowAlpha(0.3f);
        View view = AppUtils.inflate(R.layout.popupwindow_goal_set);
        goalPicker = view.findViewById(R.id.picker_goal_set);
        goalUnitText = view.findViewById(R.id.tv_ppw_goal_set_unit);
        Button buttonCancel = view.findViewById(R.id.bt_ppw_goal_set_cancel);
        Button buttonSure = view.findViewById(R.id.bt_ppw_goal_set_ok);

        goalPicker.setFocusable(true);
        goalPicker.setFocusableInTouchMode(true);

        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        buttonSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The unit string passed in, compared with localized strings, decides how the
                // picked value v is turned into a setting.
                int v = goalPicker.getValue();
                if(unit.equals(AppUtils.getString(R.string.time_unit))){
                    if(currentType == 0 || currentType == 2){
                        // Sedentary and drink intervals step by 30, so v = 0 gives 30 and v = 3
                        // gives 120; heart steps by 10, so v = 3 gives 40; a do-not-disturb type
                        // sends nothing here.
                        presenter.setInterval((v+1)*30);
                    }else if(currentType == 1){
                        presenter.setInterval((v+1)*10);
                    }
                }else if(unit.equals(AppUtils.getString(R.string.hour))){
                    // An hour-only picker sends minute 0, to the start or the end clock according
                    // to isStartPicking.
                    if(isStartPicking){
                        presenter.setStartClock(v,0);
                    }else{
                        presenter.setEndClock(v,0);
                    }
                }
                else if(unit.equals(AppUtils.getString(R.string.steps_unit))){
                    // Steps go up by 100, so v = 4 sends 500. A unit matching none of the three
                    // strings just closes the popup.
                    presenter.setSteps((v+1)*100);
                }
                popupWindow.dismiss();
            }
        });
        // setValue comes after the new entries are loaded, so value selects among them.
        goalPicker.refreshByNewDisplayedValues(stringValues);
        goalPicker.setValue(value);
        goalUnitText.setText(unit);
    }

    // 显示提醒时间
    @Override
    public void showRemindTimePicker(String[] h, String[] min, int ph, int pm) {
        setWindowAlpha(0.3f);
        View view = AppUtils.inflate(R.layout.ppw_remind_time_set);
        hourPicker = view.findViewById(R.id.picker_remind_time_hour);
        minutePicker = view.findViewById(R.id.picker_remind_time_min);
        Button bt1 = view.findViewById(R.id.bt_remind_time_cancel);
        Button bt2 = view.findViewById(R.id.bt_remind_time_ok);

        hourPicker.setFocusable(true);
        hourPicker.setFocusableInTouchMode(true);
        minutePicker.setFocusable(true);
        minutePicker.setFocusableInTouchMode(true);

        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);// 弹窗可获取焦点
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);// 退出后恢复透明度
            }
        });

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked hour and minute go straight to the presenter as clock values, the
                // same numbers that ph and pm preselect.
                int v1 = hourPicker.getValue();
                int v2 = minutePicker.getValue();
                if(isStartPicking){
                    presenter.setStartClock(v1,v2);
                }else{
                    presenter.setEndClock(v1,v2);
                }
                popupWindow.dismiss();
            }
        });
        hourPicker.refreshByNewDisplayedValues(h);
        minutePicker.refreshByNewDisplayedValues(min);

        // Preselection values of 24 or more hours, or 60 or more minutes, are not applied.
        if (ph < 24 && pm < 60) {
            hourPicker.setValue(ph);
            minutePicker.setValue(pm);
        }
    }

    // 隐藏间隔时间
    @Override
    public void hideAfter() {
        afterLayout.setVisibility(View.GONE);
    }

    // 设置间隔时间
    @Override
    public void setAfterTime(String time) {
        afterText.setText(time);
    }

    // 隐藏提示文字
    @Override
    public void hidePrompt() {
        promptText.setVisibility(View.GONE);
    }

    // 设置结束时间
    @Override
    public void setEndTime(String time) {
        endText.setText(time);
    }

    // 隐藏自定义布局
    @Override
    public void hideCustom() {
        customLayout.setVisibility(View.GONE);
    }

    // 隐藏阈值布局
    @Override
    public void hideThreshold() {
        thresholdLayout.setVisibility(View.GONE);
    }

    // 设置重复日期，从周日开始每位一天
    @Override
    public void setRepeatDays(String repeatDays) {
        // repeatDays needs at least seven characters or substring throws, and only the character 1
        // selects a day; for example 0111110 selects Monday to Friday and clears Sunday and
        // Saturday.
        sunSelected = repeatDays.substring(0,1).equals("1");
        monSelected = repeatDays.substring(1,2).equals("1");
        tueSelected = repeatDays.substring(2,3).equals("1");
        wedSelected = repeatDays.substring(3,4).equals("1");
        thuSelected = repeatDays.substring(4,5).equals("1");
        friSelected = repeatDays.substring(5,6).equals("1");
        // Saturday reads the single character at index 6, like the other days.
        satSelected = repeatDays.substring(6,7).equals("1");

        // Backgrounds are redrawn from the flags so each button shows what the next tap will
        // toggle.
        if(sunSelected){
            sunText.setBackgroundResource(R.mipmap.reminder_custom_select);
        } else {
            sunText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if(monSelected){
            monText.setBackgroundResource(R.mipmap.reminder_custom_select);
        }else{
            monText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if(tueSelected){
            tueText.setBackgroundResource(R.mipmap.reminder_custom_select);
        }else{
            tueText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if(wedSelected){
            wedText.setBackgroundResource(R.mipmap.reminder_custom_select);
        }else{
            wedText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if(thuSelected){
            thuText.setBackgroundResource(R.mipmap.reminder_custom_select);
        }else{
            thuText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if(friSelected){
            friText.setBackgroundResource(R.mipmap.reminder_custom_select);
        }else{
            friText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
        if(satSelected){
            satText.setBackgroundResource(R.mipmap.reminder_custom_select);
        }else{
            satText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
    }

    @Override
    public void setPromptText(String content) {
        promptText.setText(content);
    }

    // 设置阈值文字
    @Override
    public void setThresholdText(String content) {
        thresholdText.setText(content);
    }

    // 开关设置监听
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This also runs when setSwitchChecked changes the state, so the presenter hears its own
        // value back, and the content is shown or hidden to follow the switch.
        presenter.setRemindEnabled(isChecked);
        scrollContent.setVisibility(isChecked?View.VISIBLE:View.GONE);
    }


    // 各个监听
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toolbar_main_right_menu:
                //判断蓝牙是否连接上
                if(KCTBluetoothManager.getInstance().getConnectState()!=3){
                    Toast.makeText(ZHECGTimeSettingActivity.this,R.string.no_connect,Toast.LENGTH_SHORT).show();
                    return;
                }
                // Calls the save method for the type; finish still runs for a type outside 0 to 3,
                // closing without saving.
                if(currentType == 0 ){
                    presenter.saveSedentary();
                }else if(currentType == 1){
                    presenter.saveHeart();
                }else if(currentType == 2){
                    presenter.saveDrink();
                }else if(currentType == 3){
                    presenter.saveDisturb();
                }
                finish();
                break;
            case R.id.ll_time_setting_after:
                presenter.chooseAfter();
                break;
            case R.id.ll_time_setting_start:
                // The flag must be set before chooseStart, since the picker the presenter opens
                // reads it on confirm.
                isStartPicking = true;
                presenter.chooseStart();
                break;
            case R.id.ll_time_setting_end:
                isStartPicking = false;
                presenter.chooseEnd();
                break;
            case R.id.ll_time_setting_threshold:
                presenter.chooseThreshold();
                break;
            case R.id.tv_time_setting_repeat_mon:
                // Each day tap sends 0 if the day was selected and 1 if not, updates the
                // background, then flips the flag; the other six days follow the same steps.
                if (monSelected) {
                    presenter.setMonday(0);
                    monText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setMonday(1);
                    monText.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                monSelected = !monSelected;
                break;
            case R.id.tv_time_setting_repeat_tue:
                if (tueSelected) {
                    presenter.setTuesday(0);
                    tueText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setTuesday(1);
                    tueText.setBackgroundResource(R.mipmap.reminder_custom_select) ;
                }
                tueSelected = !tueSelected;
                break;
            case R.id.tv_time_setting_repeat_wed:
                if (wedSelected) {
                    presenter.setWednesday(0);
                    wedText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setWednesday(1);
                    wedText.setBackgroundResource(R.mipmap.reminder_custom_select) ;
                }
                wedSelected = !wedSelected;
                break;
            case R.id.tv_time_setting_repeat_thu:
                if (thuSelected) {
                    presenter.setThursday(0);
                    thuText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setThursday(1);
                    thuText.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                thuSelected = !thuSelected;
                break;
            case R.id.tv_time_setting_repeat_fri:
                if (friSelected) {
                    presenter.setFriday(0);
                    friText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setFriday(1);
                    friText.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                friSelected = !friSelected;
                break;
            case R.id.tv_time_setting_repeat_sat:
                if (satSelected) {
                    presenter.setSaturday(0);
                    satText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setSaturday(1);
                    satText.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                satSelected = !satSelected;
                break;
            case R.id.tv_time_setting_repeat_sun:
                if (sunSelected) {
                    presenter.setSunday(0);
                    sunText.setBackgroundResource(R.mipmap.reminder_custom_unselect);
                } else {
                    presenter.setSunday(1);
                    sunText.setBackgroundResource(R.mipmap.reminder_custom_select);
                }
                sunSelected = !sunSelected;
                break;
            default:
                break;


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhecgtime_setting);
        // 控制器在构造时通过 setPresenter 注册到本界面
        new ReminderSettingPresenter(this);
        // Order matters: the presenter must exist before initViews calls setType, and initToolbar
        // must find titleText before initViews writes to it.
        initToolbar();
        initViews();
        // Called once, after the views are ready; onFailure2 is called again on every onResume.
        presenter.onSuccess2();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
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

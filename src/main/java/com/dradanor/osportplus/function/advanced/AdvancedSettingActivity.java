/*
 * Activity for the advanced settings screen: a list of rows that open reminder, weather, gesture,
 * camera and time-setting screens, plus a heart-rate toggle. onCreate binds every row and the
 * toggle, and onResume then shows only the rows that suit the value from
 * AppUtil.getApplicationUiVersion(). A tap on a time-based row stores a type code in settingType
 * and starts the time-setting activity that matches the same version value, passing the code as an
 * extra. UserSettings supplies the stored heart-rate state, platform code and device type. Each
 * branch both here and in onClick compares the version again, so a version that matches no branch
 * changes nothing.
 */
package com.dradanor.osportplus.function.advanced;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import app.data.UserSettings;
import app.util.AppConstants;
import app.util.AppUtil;
import app.util.AppUtils;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.camera.CameraActivity;
import com.dradanor.osportplus.function.gesture.GestureActivity;
import com.dradanor.osportplus.function.remindsetting.RemindModeActivity;
import com.dradanor.osportplus.function.timeset.AlphaTimeSettingActivity;
import com.dradanor.osportplus.function.timeset.TimeSettingActivity;
import com.dradanor.osportplus.function.timeset.UETTimeSettingActivity;
import com.dradanor.osportplus.function.timeset.WDBTimeSettingActivity;
import com.dradanor.osportplus.function.timeset.ZhTimeSettingActivity;
import com.dradanor.osportplus.function.timeset.crrepa.CRREPATimeSettingActivity;
import com.dradanor.osportplus.function.timeset.fitcloud.FitCTimeSettingActivity;
import com.dradanor.osportplus.function.weathersetting.WeatherSelectActivity;
import com.dradanor.silvercrest.R;

/**
 * 高级设置activity
 */

public class AdvancedSettingActivity extends BaseActivity implements AdvancedView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Intent extra key, AppConstants.PREFIX plus ".timeset"; it carries the int settingType so the
     * opened time-setting screen can tell which setting was chosen.
     */
    public static final String TIME_SET_EXTRA = AppConstants.PREFIX + ".timeset";

    /**
     * 表头
     */
    private TextView titleText;

    /**
     * 提醒模式布局
     */
    private LinearLayout remindLayout;

    /**
     * 气象设置布局
     */
    private LinearLayout weatherLayout;

    /**
     * 手表盘布局
     */
    private LinearLayout presetLayout;

    /**
     * 久坐提醒布局
     */
    private LinearLayout sedentaryLayout;

    /**
     * 心率开关布局
     */
    private LinearLayout heartLayout;

    /**
     * 饮水提醒布局
     */
    private LinearLayout drinkLayout;

    /**
     * 勿扰模式布局
     */
    private LinearLayout disturbLayout;

    /**
     * 手势设置布局
     */
    private LinearLayout activateLayout;

    /**
     * 佩戴设置布局
     */
    private LinearLayout wearingLayout;


    /**
     * 实时检测心率布局
     */
    private LinearLayout heartAlphaLayout;

    /**
     * 是否接受心率值开关
     */
    private ToggleButton heartSwitch;

    /**
     * 拍照布局
     */
    private LinearLayout photographLayout;


    /**
     *  服药提醒布局
     */
    private LinearLayout medicineLayout;


    /**
     *  会议提醒布局
     */
    private LinearLayout meetingLayout;

    /**
     * 时间设置类型
     */
    private int settingType = 0;

    /**
     * The content view must be set before initToolbar and initViews, since both look up views in
     * it; row visibility is applied afterwards in onResume, which runs after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_setting);
        // The constructor calls onResult(this) on this activity, whose body is empty, so the
        // presenter instance is not kept anywhere.
        new AdvancedPresenterImpl(this);
        initToolbar();
        initViews();
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        // The toolbar's own title is cleared and the text goes into a separate TextView, so only
        // that TextView shows the heading.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        titleText = (TextView) findViewById(R.id.toolbar_main_title);
        setSupportActionBar(toolbar);
        // The back icon's tap arrives in onOptionsItemSelected as android.R.id.home, which closes
        // the screen.
        toolbar.setNavigationIcon(R.mipmap.back);
        titleText.setText(AppUtils.getString(R.string.setting_advanced_settings));
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        // Every id here must exist in activity_advanced_setting, because each field is used right
        // afterwards without a null check.
        remindLayout = (LinearLayout) findViewById(R.id.ll_advanced_remind);
        weatherLayout = (LinearLayout) findViewById(R.id.ll_advanced_weather);
        presetLayout = (LinearLayout) findViewById(R.id.ll_advanced_preset);
        sedentaryLayout = (LinearLayout) findViewById(R.id.ll_advanced_sedentary);
        heartLayout = (LinearLayout) findViewById(R.id.ll_advanced_heart);
        heartAlphaLayout = (LinearLayout) findViewById(R.id.ll_advanced_heart_alpha);
        drinkLayout = (LinearLayout) findViewById(R.id.ll_advanced_drink);
        disturbLayout = (LinearLayout) findViewById(R.id.ll_advanced_disturb);
        activateLayout = (LinearLayout) findViewById(R.id.ll_advanced_activate);
        wearingLayout = (LinearLayout) findViewById(R.id.ll_advanced_wearing);
        heartSwitch = (ToggleButton) findViewById(R.id.tb_advanced_heart_switch);
        // The stored state is restored before the listener is attached further down, so this
        // setChecked does not reach onCheckedChanged and sends no request to the device.
        heartSwitch.setChecked(UserSettings.getInstance().getHrOpen());

        photographLayout = (LinearLayout) findViewById(R.id.ll_advanced_photograph);
        medicineLayout = (LinearLayout) findViewById(R.id.ll_advanced_medcine);
        meetingLayout =  (LinearLayout)findViewById(R.id.ll_advanced_meeting);

        // heartAlphaLayout gets no click listener. The preset and wearing rows get one, but
        // onClick has no case for them, so tapping them does nothing.
        remindLayout.setOnClickListener(this);
        weatherLayout.setOnClickListener(this);
        presetLayout.setOnClickListener(this);
        sedentaryLayout.setOnClickListener(this);
        heartLayout.setOnClickListener(this);
        drinkLayout.setOnClickListener(this);
        disturbLayout.setOnClickListener(this);
        activateLayout.setOnClickListener(this);
        wearingLayout.setOnClickListener(this);
        photographLayout.setOnClickListener(this);
        medicineLayout.setOnClickListener(this);

        // Attached only after setChecked above; from here on, every user change goes through
        // onCheckedChanged.
        heartSwitch.setOnCheckedChangeListener(this);

        meetingLayout.setOnClickListener(this);
    }

    /**
     * 当界面获得焦点时
     */
    @Override
    protected void onResume() {
        // Visibility is rebuilt on every resume. Each branch first hides the rows through
        // hideAllLayouts, then shows the ones for its version. A version with no branch keeps
        // whatever visibility the layout or an earlier resume left.
        super.onResume();
        // Version 1003 shows weather, sedentary, drink, disturb and gesture, and shows the heart
        // row for every platform code except the two listed below.
        if (AppUtil.getApplicationUiVersion() == 1003) {
            hideAllLayouts();
            weatherLayout.setVisibility(View.VISIBLE);
            sedentaryLayout.setVisibility(View.VISIBLE);
            // The platform code is compared as a string; for example, "907" hides the heart row
            // and any other code shows it.
            switch (UserSettings.getInstance().getBlePlatformCode()) {
                case "907":
                case "937":
                    heartLayout.setVisibility(View.GONE);
                    break;
                default:
                    heartLayout.setVisibility(View.VISIBLE);
                    break;
            }
            drinkLayout.setVisibility(View.VISIBLE);
            disturbLayout.setVisibility(View.VISIBLE);
            activateLayout.setVisibility(View.VISIBLE);
        } else if (AppUtil.getApplicationUiVersion() == 1004) {
            // Version 1004 shows heartAlphaLayout in place of heartLayout. The heart-rate toggle
            // acts only on this version.
            hideAllLayouts();
            weatherLayout.setVisibility(View.VISIBLE);
            sedentaryLayout.setVisibility(View.VISIBLE);
            disturbLayout.setVisibility(View.VISIBLE);
            heartAlphaLayout.setVisibility(View.VISIBLE);
        } else if (AppUtil.getApplicationUiVersion() == 1006) {
            // Version 1006 shows no heart row, which matches onClick having no 1006 branch for it.
            hideAllLayouts();
            weatherLayout.setVisibility(View.VISIBLE);
            sedentaryLayout.setVisibility(View.VISIBLE);
            drinkLayout.setVisibility(View.VISIBLE);
            disturbLayout.setVisibility(View.VISIBLE);
            activateLayout.setVisibility(View.VISIBLE);
        } else if (AppUtil.getApplicationUiVersion() == 1005) {
            // Version 1005 adds the photograph row but no drink row.
            hideAllLayouts();
            weatherLayout.setVisibility(View.VISIBLE);
            sedentaryLayout.setVisibility(View.VISIBLE);
            heartLayout.setVisibility(View.VISIBLE);
            disturbLayout.setVisibility(View.VISIBLE);
            activateLayout.setVisibility(View.VISIBLE);
            photographLayout.setVisibility(View.VISIBLE);
        }else if (AppUtil.getApplicationUiVersion() == 1008 || AppUtil.getApplicationUiVersion() == 1009) {
            // Versions 1008 and 1009 show every row handled in onClick except remind. These are
            // the only versions that show the medicine and meeting rows.
            hideAllLayouts();
            weatherLayout.setVisibility(View.VISIBLE);
            sedentaryLayout.setVisibility(View.VISIBLE);
            heartLayout.setVisibility(View.VISIBLE);
            drinkLayout.setVisibility(View.VISIBLE);
            disturbLayout.setVisibility(View.VISIBLE);
            activateLayout.setVisibility(View.VISIBLE);
            photographLayout.setVisibility(View.VISIBLE);
            medicineLayout.setVisibility(View.VISIBLE);
            meetingLayout.setVisibility(View.VISIBLE);
        }
        else if (AppUtil.getApplicationUiVersion() == 1010) {
            // Version 1010 shows the same rows as 1005, minus photograph.
            hideAllLayouts();
            weatherLayout.setVisibility(View.VISIBLE);
            sedentaryLayout.setVisibility(View.VISIBLE);
            heartLayout.setVisibility(View.VISIBLE);
            disturbLayout.setVisibility(View.VISIBLE);
            activateLayout.setVisibility(View.VISIBLE);
        }else if (AppUtil.getApplicationUiVersion() == 1011) {
            // Version 1011 shows drink and photograph but no disturb row.
            hideAllLayouts();
            weatherLayout.setVisibility(View.VISIBLE);
            sedentaryLayout.setVisibility(View.VISIBLE);
            heartLayout.setVisibility(View.VISIBLE);
            drinkLayout.setVisibility(View.VISIBLE);
            photographLayout.setVisibility(View.VISIBLE);
            activateLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 隐藏所有子控件
     */
    private void hideAllLayouts() {
        // The photograph, medicine and meeting rows are not touched here. They keep the visibility
        // from the layout file unless a branch in onResume sets them VISIBLE.
        remindLayout.setVisibility(View.GONE);
        weatherLayout.setVisibility(View.GONE);
        presetLayout.setVisibility(View.GONE);
        sedentaryLayout.setVisibility(View.GONE);
        heartLayout.setVisibility(View.GONE);
        heartAlphaLayout.setVisibility(View.GONE);
        drinkLayout.setVisibility(View.GONE);
        disturbLayout.setVisibility(View.GONE);
        activateLayout.setVisibility(View.GONE);
        wearingLayout.setVisibility(View.GONE);
    }

    /**
     * 开启时间设置界面
     */
    private void startTimeSettingActivity(Class<?> clazz, int type) {
        // An explicit intent to the given class, with the int type under TIME_SET_EXTRA.
        Intent intent = new Intent();
        intent.putExtra(TIME_SET_EXTRA, type);
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Each time-based row sets its own code in settingType (0 sedentary, 1 heart, 2 drink, 3
        // disturb, 4 medicine, 5 meeting). It then picks the target activity by UI version, and a
        // version with no branch opens nothing. The other rows open a fixed screen.
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_advanced_remind:
                intent = new Intent(this, RemindModeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_advanced_weather:
                intent = new Intent(this, WeatherSelectActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_advanced_sedentary:
                // For example, on version 1010 a tap here starts CRREPATimeSettingActivity with
                // TIME_SET_EXTRA = 0.
                settingType = 0;
                if (AppUtil.getApplicationUiVersion() == 1003) {
                    startTimeSettingActivity(TimeSettingActivity.class, settingType);
                } else if (AppUtil.getApplicationUiVersion() == 1004) {
                    startTimeSettingActivity(AlphaTimeSettingActivity.class, settingType);
                } else if (AppUtil.getApplicationUiVersion() == 1006) {
                    startTimeSettingActivity(WDBTimeSettingActivity.class, settingType);
                } else if (AppUtil.getApplicationUiVersion() == 1005) {
                    startTimeSettingActivity(UETTimeSettingActivity.class, settingType);
                }else if (AppUtil.getApplicationUiVersion() == 1008 || AppUtil.getApplicationUiVersion() == 1009) {
                    startTimeSettingActivity(ZhTimeSettingActivity.class, settingType);
                }else if (AppUtil.getApplicationUiVersion() == 1010) {
                    startTimeSettingActivity(CRREPATimeSettingActivity.class, settingType);
                }else if (AppUtil.getApplicationUiVersion() == 1011) {
                    startTimeSettingActivity(FitCTimeSettingActivity.class, settingType);
                }
                break;
            case R.id.ll_advanced_heart:
                // There are no 1004 or 1006 branches here, so on those versions this row opens
                // nothing. onResume keeps heartLayout hidden on those versions.
                settingType = 1;
                if (AppUtil.getApplicationUiVersion() == 1003) {
                    startTimeSettingActivity(TimeSettingActivity.class, settingType);
                } else if (AppUtil.getApplicationUiVersion() == 1005) {
                    startTimeSettingActivity(UETTimeSettingActivity.class, settingType);
                }else if (AppUtil.getApplicationUiVersion() == 1008 || AppUtil.getApplicationUiVersion() == 1009) {
                    startTimeSettingActivity(ZhTimeSettingActivity.class, settingType);
                }else if (AppUtil.getApplicationUiVersion() == 1010) {
                    startTimeSettingActivity(CRREPATimeSettingActivity.class, settingType);
                }else if (AppUtil.getApplicationUiVersion() == 1011) {
                    startTimeSettingActivity(FitCTimeSettingActivity.class, settingType);
                }
                break;
            case R.id.ll_advanced_drink:
                // Only versions 1003, 1006, 1008, 1009, 1010 and 1011 open a screen for drink.
                settingType = 2;
                if (AppUtil.getApplicationUiVersion() == 1003) {
                    startTimeSettingActivity(TimeSettingActivity.class, settingType);
                } else if (AppUtil.getApplicationUiVersion() == 1006) {
                    startTimeSettingActivity(WDBTimeSettingActivity.class, settingType);
                }else if (AppUtil.getApplicationUiVersion() == 1008 || AppUtil.getApplicationUiVersion() == 1009) {
                    startTimeSettingActivity(ZhTimeSettingActivity.class, settingType);
                }else if (AppUtil.getApplicationUiVersion() == 1010) {
                    startTimeSettingActivity(CRREPATimeSettingActivity.class, settingType);
                }else if (AppUtil.getApplicationUiVersion() == 1011) {
                    startTimeSettingActivity(FitCTimeSettingActivity.class, settingType);
                }
                break;
            case R.id.ll_advanced_disturb:
                // Disturb has a branch for every version that onResume handles.
                settingType = 3;
                if (AppUtil.getApplicationUiVersion() == 1003) {
                    startTimeSettingActivity(TimeSettingActivity.class, settingType);
                } else if (AppUtil.getApplicationUiVersion() == 1004) {
                    startTimeSettingActivity(AlphaTimeSettingActivity.class, settingType);
                } else if (AppUtil.getApplicationUiVersion() == 1006) {
                    startTimeSettingActivity(WDBTimeSettingActivity.class, settingType);
                } else if (AppUtil.getApplicationUiVersion() == 1005) {
                    startTimeSettingActivity(UETTimeSettingActivity.class, settingType);
                }else if (AppUtil.getApplicationUiVersion() == 1008 || AppUtil.getApplicationUiVersion() == 1009) {
                    startTimeSettingActivity(ZhTimeSettingActivity.class, settingType);
                }else if (AppUtil.getApplicationUiVersion() == 1010) {
                    startTimeSettingActivity(CRREPATimeSettingActivity.class, settingType);
                }else if (AppUtil.getApplicationUiVersion() == 1011) {
                    startTimeSettingActivity(FitCTimeSettingActivity.class, settingType);
                }
                break;
            case R.id.ll_advanced_activate:
                intent = new Intent(this, GestureActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_advanced_photograph:
                // For device type 3, shake mode is switched on in UETBleService before the camera
                // screen starts.
                if(UserSettings.getInstance().getDeviceType()==3){
                    UETBleService.getInstance().setShakeMode(true);
                }
                intent = new Intent(this, CameraActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_advanced_medcine:
                // Medicine and meeting open a screen only on versions 1008 and 1009, the same
                // versions that show these rows.
                settingType = 4;
                if (AppUtil.getApplicationUiVersion() == 1008 || AppUtil.getApplicationUiVersion() == 1009) {
                    startTimeSettingActivity(ZhTimeSettingActivity.class, settingType);
                }
                break;
            case R.id.ll_advanced_meeting:
                settingType = 5;
                if (AppUtil.getApplicationUiVersion() == 1008 || AppUtil.getApplicationUiVersion() == 1009) {
                    startTimeSettingActivity(ZhTimeSettingActivity.class, settingType);
                }
                break;
        }
    }

    /**
     * 当有结果返回时
     *
     * @param presenter 逻辑类
     */
    @Override
    public void onResult(AdvancedPresenter presenter) {

    }


    /**
     * 菜单项被选择
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id comes from the toolbar navigation icon set in initToolbar, and finishing
        // closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // super is still called after finish(), and its result is returned for every item,
        // including home.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the heart-rate toggle is handled. On versions other than 1004, a change updates
        // neither the device nor UserSettings, so the stored value comes back on the next
        // initViews.
        if (compoundButton.getId() == R.id.tb_advanced_heart_switch) {
            if (AppUtil.getApplicationUiVersion() == 1004) {
                // The request goes to the device first, then the new state is saved so that
                // initViews restores it next time.
                AlphaBleService.getInstance().sendSwitchRequest(isChecked);
                UserSettings.getInstance().setHrOpen(isChecked);
            }
        }
    }


}

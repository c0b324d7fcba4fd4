/*
 * Screen with two toggles, raise-to-wake and wrist gesture. Their saved states are loaded from
 * UserSettings, and rows are hidden per UI version or device type. Each toggle change stores the
 * new value, then pushes the settings over the transport chosen by UI version: UET profile packet
 * for 1005, gesture packet for 1003, display settings for 1006. The raiseEnabled and wristEnabled
 * fields keep the latest state of both toggles, because the 1003 packet carries both flags in
 * every send.
 */
package com.dradanor.osportplus.function.gesture;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import app.data.UserSettings;
import app.util.AppUtil;
import app.util.AppUtils;

import com.valbelia.command.BLEBluetoothManager;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.device.WdbBluetoothManager;
import com.dradanor.silvercrest.R;

/**
 * 姿势选择
 */
public class GestureActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private ToggleButton raiseToggle;
    private ToggleButton wristToggle;
    private RelativeLayout wristLayout;
    private RelativeLayout raiseLayout;
    /**
     * Last known toggle states; a change to one toggle is sent together with the other's cached
     * value.
     */
    private boolean raiseEnabled, wristEnabled;
    /**
     * Set at the end of initViews; selects the send path in onCheckedChanged and stays 0 until
     * then.
     */
    private int deviceType;

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_main_title);
        toolbarTitle.setText(AppUtils.getString(R.string.setting_advanced_activate));
    }

    private UserSettings getConfig() {
        return UserSettings.getInstance();
    }

    private boolean isUetDevice() {
        // UI version 1005 is the variant whose settings go through UETBleService in
        // onCheckedChanged.
        return AppUtil.getApplicationUiVersion() == 1005;
    }

    public void initViews() {
        raiseToggle = (ToggleButton) findViewById(R.id.tb_advanced_gesture_raise);
        wristToggle = (ToggleButton) findViewById(R.id.tb_advanced_gesture_wrist);
        wristLayout = (RelativeLayout) findViewById(R.id.rl_advanced_gesture_wrist);
        raiseLayout = (RelativeLayout) findViewById(R.id.rl_advanced_gesture_raise);
        // Listeners are attached before the stored states are applied. If setChecked changes a
        // toggle, onCheckedChanged runs while deviceType is still 0, so the value is stored but
        // nothing is sent to the device.
        raiseToggle.setOnCheckedChangeListener(this);
        wristToggle.setOnCheckedChangeListener(this);
        wristEnabled = getConfig().getBleWrist();
        wristToggle.setChecked(wristEnabled);
        // On 1005 the raise state is read from the raise-to-bright-screen setting instead of the
        // BLE raise setting.
        if (isUetDevice()) {
            raiseEnabled = getConfig().getRaiseToBrightScreen();
        } else {
            raiseEnabled = getConfig().getBleRaise();
        }
        raiseToggle.setChecked(raiseEnabled);
        deviceType = AppUtil.getApplicationUiVersion();
        // The wrist row is hidden for UI versions 1005, 1006, 1008, 1009 and for device type 8.
        if (deviceType == 1005 || deviceType == 1006 || deviceType == 1008 || deviceType == 1009
                || UserSettings.getInstance().getDeviceType() == 8) {
            wristLayout.setVisibility(View.GONE);
        }
        // The raise row is hidden for device types 1 and 7.
        if (UserSettings.getInstance().getDeviceType() == 1 || UserSettings.getInstance().getDeviceType() == 7) {
            raiseLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.tb_advanced_gesture_raise:
                raiseEnabled = isChecked;
                getConfig().setBleRaise(raiseEnabled);
                break;
            case R.id.tb_advanced_gesture_wrist:
                wristEnabled = isChecked;
                getConfig().setBleWrist(wristEnabled);
                // For device type 1, a wrist change also re-stores the cached raise value.
                if (UserSettings.getInstance().getDeviceType() == 1) {
                    getConfig().setBleRaise(raiseEnabled);
                }
                break;
        }
        // Push the gesture settings to the connected device type
        if (deviceType == 1005) {
            try {
                // Only the part before the first "-" is parsed, e.g. "170-5" gives 170. A
                // non-numeric part jumps to the catch, so neither setRaiseToBrightScreen nor the
                // send happens.
                int height = Integer.valueOf(getConfig().getUserHeight().split("-")[0]);
                int weight = Integer.valueOf(getConfig().getUserWeight().split("-")[0]);
                int screenTime = getConfig().getOffScreenTime();
                int steps = getConfig().getGoalSteps();
                boolean isOpenHearRateSwitch = getConfig().getHighestRateOpen();
                int maxHeartRate = getConfig().getHighestRate();
                boolean isMan = getConfig().getGenderValue() != 0;
                int xh = getConfig().getSpareCount();
                boolean isHeartRateLostAlarm = getConfig().getBandLostOpen();
                getConfig().setRaiseToBrightScreen(raiseEnabled);
                // The UET packet carries the whole profile, so every value is re-read from
                // settings and sent with the new raise flag.
                UETBleService.getInstance().sendStepAndWeight(height, weight, screenTime, steps, raiseEnabled, isOpenHearRateSwitch, maxHeartRate, isMan, xh, isHeartRateLostAlarm);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (deviceType == 1003) {
            // Both gesture flags go in one packet, so each toggle sends the other's cached state
            // too.
            byte[] bytes = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setGesture_pack(0, raiseEnabled, wristEnabled);
            BluetoothOperation bluetoothOperation = new BluetoothOperation(bytes);
            BLEBluetoothService.getInstance().bluetoothOperation(bluetoothOperation);
        } else if (deviceType == 1006) {
            WdbBluetoothManager.getInstance().sendDisplaySettings();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture);
        initToolbar();
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar navigation icon arrives as android.R.id.home and closes the screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Lets the user choose how the connected band alerts: mode 0 for the screen button, mode 1 for the
 * vibration button. On open, the stored "ble_alert_mode" value decides which button gets the on
 * background. Each tap redraws both buttons, stores the new mode in SharedPrefs and sends a
 * set-alert-mode command to the device. The command bytes are packed by BLEBluetoothManager and
 * queued through BLEBluetoothService.
 */
package com.dradanor.osportplus.function.remindsetting;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.AppContextHolder;
import app.util.SharedPrefs;

import com.valbelia.command.BLEBluetoothManager;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.silvercrest.R;

public class RemindModeActivity extends BaseActivity implements View.OnClickListener {
    private Button screenBtn;
    private Button vibrationBtn;
    /**
     * 0 means screen and 1 means vibration, matching the two click cases.
     */
    private int mode = 0;

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        TextView toolbarTitle = findViewById(R.id.toolbar_main_title);
        toolbarTitle.setText(AppContextHolder.getString(R.string.setting_advanced_remind));
    }

    public void initViews(){
        screenBtn = (Button)findViewById(R.id.bt_advanced_remind_screen);
        vibrationBtn = (Button)findViewById(R.id.bt_advanced_remind_vibration);
        screenBtn.setOnClickListener(this);
        vibrationBtn.setOnClickListener(this);
        mode =  SharedPrefs.getInt2(AppContextHolder.getContext(),"ble_alert_mode");
        // Only 0 selects the screen button; any other stored value, such as 1 or 2, highlights
        // vibration.
        Button selectBtn = mode==0?screenBtn:vibrationBtn;
        selectBtn.setBackground(AppContextHolder.getDrawable(R.drawable.switch_bg_on));
    }
    @Override
    public void onClick(View v) {
        // Both backgrounds are set to off first, so only the tapped button ends up on.
        resetButtons();
        switch (v.getId()){
            case R.id.bt_advanced_remind_screen:
                screenBtn.setBackground(AppContextHolder.getDrawable(R.drawable.switch_bg_on));
                mode = 0;
                break;
            case R.id.bt_advanced_remind_vibration:
                vibrationBtn.setBackground(AppContextHolder.getDrawable(R.drawable.switch_bg_on));
                mode =1;
                break;
        }
        // Stored and sent on every tap, even when the mode already selected is tapped again.
        SharedPrefs.putInt(AppContextHolder.getContext(),"ble_alert_mode",mode);
        byte[] msgArray = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setAlertMode_pack(mode);
        BLEBluetoothService.getInstance().bluetoothOperation(new BluetoothOperation(msgArray));
    }


    /**
     * 重置开关
     */
    private void resetButtons(){
        //重置开关背景
        screenBtn.setBackground(AppContextHolder.getDrawable(R.drawable.switch_bg_off));
        vibrationBtn.setBackground(AppContextHolder.getDrawable(R.drawable.switch_bg_off));
    }

    /**
     * 初始化
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_mode);
        initToolbar();
        initViews();
    }
    /**
     * back menu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow closes the screen, and the item is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

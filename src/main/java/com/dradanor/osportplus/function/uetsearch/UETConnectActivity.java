/*
 * Hosts the scan and device-list fragments in R.id.fragment_uet_srarch and owns the list of found
 * devices that they share. EventBus delivers each BluetoothDevice event to addDevice on the main
 * thread. BleSearchFragment clears the list before a scan, and BleConnectFragment reads it. On
 * creation the activity shows the scan fragment, checks BLE support and closes itself if BLE is
 * missing. On each resume it asks the user to enable Bluetooth if it is off. Back and the toolbar
 * arrow lead to the profile screen on a first start, and otherwise to a freshly cleared main task.
 */
package com.dradanor.osportplus.function.uetsearch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;
import app.util.FragmentUtils;
import app.util.PrefsHelper;

import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.silvercrest.R;
import com.yc.pedometer.sdk.BLEServiceOperate;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UETConnectActivity extends BaseActivity {

    private BleSearchFragment scanFragment;
    /**
     * Null until initFragment runs. clearDevices, getDeviceList and addDevice all depend on it
     * having been created.
     */
    private ArrayList<BluetoothDevice> deviceList = null;

    private BLEServiceOperate bleServiceOperate;
    private TextView titleView;
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        titleView = (TextView) findViewById(R.id.toolbar_main_title);
        setSupportActionBar(toolbar);
        //显示菜单项左侧的返回箭头图标
        toolbar.setNavigationIcon(R.mipmap.back);
        titleView.setText(AppUtils.getString(R.string.settings));
    }

    public void clearDevices() {
        deviceList.clear();
    }

    public ArrayList<BluetoothDevice> getDeviceList() {
        return deviceList;
    }

    public void initFragment() {
        if (scanFragment == null) {
            scanFragment = new BleSearchFragment();
            FragmentUtils.replaceFragment(getSupportFragmentManager(), scanFragment, R.id.fragment_uet_srarch);
        }

        // Registered here and unregistered in onDestroy; this subscription is what feeds
        // addDevice.
        EventBus.getDefault().register(this);

        deviceList = new ArrayList<>();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addDevice(BluetoothDevice bluetoothDevice) {
        deviceList.add(bluetoothDevice);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uet_search);
        initToolbar();
        initFragment();

        bleServiceOperate = BLEServiceOperate.getInstance(AppUtils.getContext());
        // Checked after initFragment. On hardware without support, the toast shows and finish
        // closes the activity.
        if (!bleServiceOperate.isSupportBle4_0()) {
            Toast.makeText(this, R.string.not_support_ble, Toast.LENGTH_SHORT).show();
            finish();
        }

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription from initFragment, then sends BluetoothOperation(true,
        // false), the same operation the scan fragment sends on cancel or timeout.
        EventBus.getDefault().unregister(this);

        BluetoothOperation operation = new BluetoothOperation(true, false);
        UETBleService.getInstance().bluetoothOperation(operation);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = null;
            // The preference defaults to true, so with no stored value the profile screen opens.
            // Otherwise MainActivity starts in a cleared task, which drops this activity and
            // everything beneath it.
            if (PrefsHelper.getBoolean(AppUtils.getContext(), "first_start", true))
                intent = new Intent(this, MyProfileActivity.class);
            else {
                intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:{
                Intent intent = null;
                if (PrefsHelper.getBoolean(AppUtils.getContext(), "first_start", true))
                    intent = new Intent(this, MyProfileActivity.class);
                else {
                    intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                startActivity(intent);
                // Unlike the key path, this path finishes the activity explicitly.
                finish();
                break;
            }
        }
        // Returns true for every item, which marks it consumed whether or not it is the home
        // arrow.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so coming back with Bluetooth still off asks again.
        if (!bleServiceOperate.isBleEnabled())
        {
            Intent enable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enable, 1);
        }
    }
}

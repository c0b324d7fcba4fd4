/*
 * Runs the device-connection flow: on creation it sets up the toolbar, asks for coarse location on
 * API 23 and up, puts ConnectHomeFragment into the fragment container, and subscribes to the event
 * bus and the wearable manager. The scan fragment posts its found devices on the event bus,
 * onMinEvent copies them into this activity's list, and the device list fragment reads that list
 * through getDevices. The back key and the toolbar home button both lead to profile setup on first
 * start, or otherwise to MainActivity in a fresh task. onDestroy removes the subscriptions made in
 * setupConnection.
 */
package com.dradanor.osportplus.function.connect;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;
import app.util.FragmentUtils;
import app.util.PermissionChecker;
import app.core.common.util.SharedPrefs;

import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDeviceActivity extends BaseActivity {
    /**
     * Checked at start and, if any entry is denied, requested with request code 1.
     */
    private static String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private TextView titleView;
    private ConnectHomeFragment connectFragment;
    /**
     * Null until setupConnection runs, then the same list object for the activity's life.
     * onMinEvent refills it in place, so a reference from getDevices sees later updates.
     */
    private ArrayList<BluetoothDevice> devices;


    private PermissionChecker permissionHelper;
    /**
     * Runtime permission requests exist only from API 23 (M), so older versions skip the check.
     * The helper is rebuilt on each call.
     */
    private void requestLocationPermission() {
        // Check location permissions.
        permissionHelper = new PermissionChecker(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                permissionHelper.isAnyPermissionDenied(locationPermissions)) {
            requestPermissions(locationPermissions, 1);
        }
    }


    /**
     * The toolbar's own title is blanked so that only the separate title view shows text, set here
     * to the settings string.
     */
    private void initToolbar(){
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        titleView = (TextView) findViewById(R.id.toolbar_main_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        titleView.setText(AppUtils.getString(R.string.settings));
    }

    public ArrayList<BluetoothDevice> getDevices() {
        return devices;
    }

    /**
     * The home fragment is added only when none is held yet. The EventBus registration below must
     * happen once per instance, because registering the same subscriber twice makes EventBus
     * throw. finish() does not return early, so a closing activity still registers both listeners,
     * and onDestroy removes them again.
     */
    public void setupConnection() {
        if (connectFragment == null) {
            connectFragment = ConnectHomeFragment.newInstance("","");
            FragmentUtils.replaceFragment(getSupportFragmentManager(),connectFragment,R.id.fragment_connect_device);
        }

        // Use this check to determine whether BLE is supported on the device.
        // Working mode 1 needs Bluetooth LE; without it the activity is closed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if ((WearableManager.getInstance()).getWorkingMode() == 1
                    && !getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        EventBus.getDefault().register(this);

        WearableManager.getInstance().registerWearableListener(wearableListener);

        devices = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initToolbar and setupConnection, since both look up views
        // and the fragment container in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_device);

        initToolbar();
        requestLocationPermission();
        setupConnection();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The manager comes from getInstance and outlives this activity, so without this it would
        // keep calling a destroyed activity's listener.
        WearableManager.getInstance().unregisterWearableListener(wearableListener);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only logs connection and mode changes. The scan and device-change callbacks do nothing here.
     */
    private WearableListener wearableListener = new WearableListener() {
        @Override
        public void onDeviceChange(BluetoothDevice deviceChanged) {

        }

        @Override
        public void onDeviceScan(BluetoothDevice deviceFound) {

        }

        @Override
        public void onConnectChange(int oldState, int newState) {
            Log.e("ConnectDeviceActivity", "onModeSwitch newState = " + newState);
        }

        @Override
        public void onModeSwitch(int newMode) {
            Log.d("ConnectDeviceActivity", "onModeSwitch newMode = " + newMode);

        }
    };

    /**
     * Back key: with no fragment on the back stack, while "first_start" is true (or unset, since
     * it defaults to true), profile setup opens. Otherwise MainActivity opens in a fresh task with
     * the old one cleared. The key event
     * is still passed on to super.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // With fragments on the back stack, no activity is started, and the super call
                // below handles the key as usual.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    break;
                }
                Intent intent;
                if (SharedPrefs.getBoolean2(AppUtils.getContext(), "first_start", true)) {
                    intent = new Intent(ConnectDeviceActivity.this, MyProfileActivity.class);
                } else {
                    intent = new Intent(ConnectDeviceActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                startActivity(intent);
                break;
        }
        // Runs for every key, including after a new activity has been started for Back.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * EventBus matches on the posted object's class, so any ArrayList posted on the default bus
     * lands here, whatever its element type. The contents are copied, not the reference, so the
     * scan fragment clearing its own list in onPause leaves this copy intact.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMinEvent(ArrayList<BluetoothDevice> devices) {

        this.devices.clear();
        this.devices.addAll(devices);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Unlike the back key, this ignores the fragment back stack and always finishes the
            // activity after starting the next screen.
            case android.R.id.home:
                Intent intent;
                if (SharedPrefs.getBoolean2(AppUtils.getContext(), "first_start", true)) {
                    intent = new Intent(ConnectDeviceActivity.this, MyProfileActivity.class);
                } else {
                    intent = new Intent(ConnectDeviceActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                startActivity(intent);
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}

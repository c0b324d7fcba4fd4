/*
 * Runs the Bluetooth LE device search screen. onCreate checks for LE support, creates the
 * AlphaBleService instance, subscribes this activity to the default EventBus and shows
 * BleSearchFragment in the fragment container. Devices posted on the bus are added once each to a
 * list that the fragments read through getDeviceList, and onScanStart empties it for a new scan.
 * The back key and the toolbar home button both go through leave. onDestroy unregisters from the
 * bus and hands the service a BluetoothOperation built with true and false.
 */
package com.dradanor.osportplus.function.alphasearch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the Alpha (SW1105H) search flow: BleSearchFragment scans, BleConnectFragment lists the
 * devices that AlphaBleService found and connects the chosen one. Both read the live device list
 * kept here.
 */
public class AlphaBleConnectActivity extends BaseActivity {
    /**
     * getDeviceList returns this same instance, so the fragments see every later add and clear
     * without fetching the list again.
     */
    private final ArrayList<BluetoothDevice> deviceList = new ArrayList<>();

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        ((TextView) findViewById(R.id.toolbar_main_title)).setText(AppUtils.getString(R.string.settings));
    }

    /** A new scan starts with an empty list. */
    public void onScanStart() {
        // The list is cleared in place, so a fragment holding the reference sees it empty too.
        deviceList.clear();
    }

    public ArrayList<BluetoothDevice> getDeviceList() {
        return deviceList;
    }

    /** Devices found by AlphaBleService's scan, delivered on the main thread. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addDevice(BluetoothDevice bluetoothDevice) {
        // BluetoothDevice equality compares hardware addresses, so a device reported by several
        // scan results is kept once.
        if (!deviceList.contains(bluetoothDevice)) {
            deviceList.add(bluetoothDevice);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alpha_search);
        initToolbar();
        // Finishing here happens before the EventBus registration, so onDestroy's isRegistered
        // check skips both the unregister and the service call.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.not_support_ble, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Called only for its effect of creating the service instance; the returned object is not
        // kept.
        AlphaBleService.getInstance();
        EventBus.getDefault().register(this);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), new BleSearchFragment(), R.id.fragment_alpha_srarch);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            // Runs on every resume while the adapter is off; a null adapter, meaning no Bluetooth
            // at all, skips the request.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            AlphaBleService.getInstance().bluetoothOperation(new BluetoothOperation(true, false));
        }
    }

    /** Leaves the flow: to the profile screen on first start, else to a fresh main screen. */
    private void leave() {
        Intent intent;
        // The preference defaults to true, so if it was never written the flow leads to the
        // profile screen.
        if (PrefsHelper.getBoolean(AppUtils.getContext(), "first_start", true)) {
            intent = new Intent(this, MyProfileActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
            // Clearing the task leaves the fresh main screen as the only activity, so back cannot
            // return to this search flow.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leave();
            // Returning true consumes the key, so the default back handling does not finish the
            // activity a second time.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            leave();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows a screen of device images, and each tap sends the user into the connection flow for one
 * device family. onClick resets shared flags in the UserSettings singleton, then calls one of four
 * open methods. Each of these records a device type, prepares one BLE service, starts the next
 * screen, stops other services, sets a UI version number and closes this screen. Some taps also
 * write AppConstants.selectedType. onResume checks, in order, for BLE hardware, an enabled adapter
 * (request code 2) and location permission (request code 1); refusing either request closes the
 * activity.
 */
package com.dradanor.osportplus.main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.data.UserSettings;
import app.util.AppConstants;
import app.util.AppUtil;
import app.util.AppUtils;
import lib.app.core.utils.PermissionHelper;
import lib.app.core.utils.SharedPrefs;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.dradanor.osportplus.base.BaseActivity;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.function.alphasearch.AlphaBleConnectActivity;
import com.dradanor.osportplus.function.blesearch.BLESearchActivity;
import com.dradanor.osportplus.function.connect.ConnectDeviceActivity;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.function.uetsearch.UETConnectActivity;
import com.dradanor.silvercrest.R;

public class DeviceSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Checked in checkPermissions under request code 1; onRequestPermissionsResult reads only the
     * first grant result, which matches this single entry.
     */
    private static String[] requiredPermissions = {android.Manifest.permission.ACCESS_COARSE_LOCATION};
    private TextView titleView;
    private PermissionHelper permissionHelper;
    /**
     * Assigned in onCreate and written by onClick before every branch, so it must be set before
     * the first tap can arrive.
     */
    private UserSettings deviceController = null;
    /**
     * Both adapter fields are refilled on every onResume, and a null from either source finishes
     * the activity.
     */
    private BluetoothAdapter defaultAdapter = null;
    private BluetoothAdapter bluetoothManagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_select);
        bindDeviceClicks();
        initToolbar();
        deviceController = UserSettings.getInstance();

    }

    /**
     * Every image routes to this activity's onClick, which dispatches on view id. An id added to
     * the layout needs a lookup and listener here plus a case in onClick, or taps on it only run
     * the flag resets.
     */
    public void bindDeviceClicks() {
        ImageView oppoWatch = (ImageView) findViewById(R.id.bt_device_select_watch);
        ImageView bracelet = (ImageView) findViewById(R.id.bt_device_select_bracelet);
        ImageView alpha_watch = (ImageView) findViewById(R.id.bt_device_select_sw1105h);
        ImageView sw1304h = (ImageView) findViewById(R.id.bt_device_select_sw1304h);
        ImageView sw1104h = (ImageView) findViewById(R.id.bt_device_select_sw1104h);
        ImageView sw1302h = (ImageView) findViewById(R.id.bt_device_select_sw1302h);
        ImageView sw1306h = (ImageView) findViewById(R.id.bt_device_select_sw1306h);
        ImageView sw1204h = (ImageView) findViewById(R.id.bt_device_select_sw1204h);
        ImageView sw1202h = (ImageView) findViewById(R.id.bt_device_select_sw1202h);
        ImageView sw1605dh = (ImageView) findViewById(R.id.bt_device_select_sw1605dh);
        ImageView sw1603h = (ImageView) findViewById(R.id.bt_device_select_sw1603h);
        ImageView sw1402h = (ImageView) findViewById(R.id.bt_device_select_sw1402h);
        ImageView sw1102h = (ImageView) findViewById(R.id.bt_device_select_sw1102h);
        ImageView sw502h = (ImageView) findViewById(R.id.bt_device_select_sw502);
        ImageView sb1015h = (ImageView) findViewById(R.id.bt_device_select_sb1015h);
        ImageView sb1017h = (ImageView) findViewById(R.id.bt_device_select_sb1017h);
        ImageView sb1018h = (ImageView) findViewById(R.id.bt_device_select_sb1018h);
        ImageView sb1019h = (ImageView) findViewById(R.id.bt_device_select_sb1019h);
        ImageView sb1020h = (ImageView) findViewById(R.id.bt_device_select_sb1020h);
        ImageView sb1021h = (ImageView) findViewById(R.id.bt_device_select_sb1021h);
        ImageView sb1022h = (ImageView) findViewById(R.id.bt_device_select_sb1022h);
        ImageView sb1024h = (ImageView) findViewById(R.id.bt_device_select_sb1024h);
        ImageView sb1001h = (ImageView) findViewById(R.id.bt_device_select_sb1001h);

        oppoWatch.setOnClickListener(this);
        bracelet.setOnClickListener(this);
        alpha_watch.setOnClickListener(this);
        sw1304h.setOnClickListener(this);
        sw1104h.setOnClickListener(this);
        sw1302h.setOnClickListener(this);
        sw1306h.setOnClickListener(this);
        sw1204h.setOnClickListener(this);
        sw1202h.setOnClickListener(this);
        sw1605dh.setOnClickListener(this);
        sw1603h.setOnClickListener(this);
        sw1402h.setOnClickListener(this);
        sw1102h.setOnClickListener(this);

        sb1024h.setOnClickListener(this);
        sb1017h.setOnClickListener(this);
        sb1020h.setOnClickListener(this);
        sb1019h.setOnClickListener(this);
        sb1021h.setOnClickListener(this);
        sb1018h.setOnClickListener(this);
        sb1022h.setOnClickListener(this);
        sb1015h.setOnClickListener(this);

        sw502h.setOnClickListener(this);
        sb1001h.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 comes from the enable-Bluetooth prompt in onResume; any result other than
        // OK, including backing out, closes the screen.
        if (requestCode == 2 && resultCode != Activity.RESULT_OK) {
            finish();
        }

    }

    @Override
    public void onClick(View view) {
        // These resets run for every tap, before the switch and even for an id with no case, so
        // the next screen always starts with theme 0 and binding success false.
        deviceController.setAppTheme(0);
        deviceController.setBleBindingSuccess(false);

        // The open methods set device type 0 to 3, while setSelectedType writes a separate global
        // that only some cases touch. For example, sb1018h opens BLE search but leaves
        // AppConstants.selectedType at whatever an earlier tap stored.
        switch (view.getId()) {

            case R.id.bt_device_select_watch:
                openConnectDevice();
                break;
            case R.id.bt_device_select_bracelet:
                openBleSearch();
                // Runs after the open method has called startActivity and finish, which only queue
                // work, so the value is stored before the next screen's main-thread callbacks run.
                setSelectedType(0);
                break;
            case R.id.bt_device_select_sw1105h:
                openAlphaConnect();
                setSelectedType(3);
                break;
            case R.id.bt_device_select_sw1104h:
                openBleSearch();
                setSelectedType(2);
                break;
            case R.id.bt_device_select_sw1304h:
                openConnectDevice();
                break;
            case R.id.bt_device_select_sw1302h:
                openConnectDevice();
                break;
            case R.id.bt_device_select_sw1306h:
                openConnectDevice();
                break;
            case R.id.bt_device_select_sw1204h:
                openConnectDevice();
                break;
            case R.id.bt_device_select_sw1202h:
                openConnectDevice();
                break;
            case R.id.bt_device_select_sw1605dh:
                openConnectDevice();
                break;
            case R.id.bt_device_select_sw1603h:
                openConnectDevice();
                break;
            case R.id.bt_device_select_sw1402h:
                openConnectDevice();
                break;
            case R.id.bt_device_select_sw1102h:
                openConnectDevice();
                break;

            case R.id.bt_device_select_sb1024h:
                openBleSearch();
                setSelectedType(1);
                break;
            case R.id.bt_device_select_sb1017h:
                openBleSearch();
                setSelectedType(0);
                break;
            case R.id.bt_device_select_sb1020h:
                openBleSearch();
                setSelectedType(0);
                break;
            case R.id.bt_device_select_sb1019h:
                openUetConnect();
                setSelectedType(0);
                break;
            case R.id.bt_device_select_sb1021h:
                openUetConnect();
                break;
            case R.id.bt_device_select_sb1018h:
                openBleSearch();
                break;
            case R.id.bt_device_select_sb1022h:
                openBleSearch();
                break;
            case R.id.bt_device_select_sb1015h:
                openBleSearch();
                break;
            case R.id.bt_device_select_sw502:
                openUetConnect();
                break;
            case R.id.bt_device_select_sb1001h:
                openBleSearch();
                break;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar arrow arrives here as the home item. If the "first_start" preference is
        // true, or absent because it defaults to true, MyProfileActivity opens first; the activity
        // finishes either way.
        if (item.getItemId() == android.R.id.home) {

            if (SharedPrefs.getBoolean2(AppUtils.getContext(),
                    "first_start", true))
                startActivity(new Intent(this, MyProfileActivity.class));
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true without calling super consumes the release of the back key here, so
            // the toolbar arrow is the exit path handled above.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        // The built-in title is cleared, and the text is shown through toolbar_main_title instead.
        toolbar.setTitle("");
        titleView = (TextView) findViewById(R.id.toolbar_main_title);
        // After this call, navigation icon clicks are delivered to onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);

        titleView.setText(AppUtils.getString(R.string.settings));
    }

    /**
     * Requests the location permission on Android 6.0 and later when it is not granted.
     */
    private void checkPermissions() {
        // A new helper is built on every call, and this runs on every onResume.
        permissionHelper = new PermissionHelper(this);
        // Runtime requests exist only from Android 6.0; on earlier versions the permission is
        // granted at install and nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionHelper.isAnyPermissionDenied(requiredPermissions)) {
                requestPermissions(requiredPermissions, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array, which happens when the request is interrupted, takes the
                // else branch and closes the activity like a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // KCTBluetoothManager is initialised only after the permission is granted;
                    // openBleSearch also initialises it.
                    KCTBluetoothManager.getInstance().init(this);
                } else {
                    finish();
                }
                return;
        }
        // Codes other than 1 go to the superclass; code 1 returns before reaching this line.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The BLE feature flag is checked only from API 18. On a missing feature, the toast shows
        // and the early return stops the adapter and permission steps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        if (BluetoothAdapter.getDefaultAdapter() != null && !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            // Execution continues after the prompt is launched, so the adapter lookups and the
            // permission request run while the prompt is showing.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 2);
        }

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        bluetoothManagerAdapter = bluetoothManager.getAdapter();
        // A device with no Bluetooth adapter gets no message; the screen simply closes.
        if (bluetoothManagerAdapter == null) {
            finish();
            return;
        }

        defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null) {
            finish();
            return;
        }
        checkPermissions();
    }

    /**
     * Sets device type 0 and touches DataProcessingService's instance for the watch connection
     * screen. It stops the BLE and UET services, starts AlphaBleService, sets UI version 2.01 and
     * finishes.
     */
    private void openConnectDevice() {
        deviceController.setDeviceType(0);
        DataProcessingService.getInstance();
        Intent intent = new Intent(DeviceSelectActivity.this, ConnectDeviceActivity.class);
        startActivity(intent);
        BLEBluetoothService.stopBleService();
        AlphaBleService.startSelf();
        UETBleService.stopBleService();
        AppUtil.setApplicationUiVersion(2.01F);
        finish();
    }

    /**
     * Sets device type 1, prepares BLEBluetoothService and the KCT manager, and opens BLE search.
     * It stops DataProcessingService and UET, starts AlphaBleService and sets UI version 1003.
     */
    private void openBleSearch() {
        deviceController.setDeviceType(1);
        BLEBluetoothService.getInstance();
        KCTBluetoothManager.getInstance().init(this);
        Intent intent = new Intent(DeviceSelectActivity.this, BLESearchActivity.class);
        startActivity(intent);
        DataProcessingService.stopService();
        AlphaBleService.startSelf();
        UETBleService.stopBleService();
        AppUtil.setApplicationUiVersion(1003.0F);
        finish();
    }

    /**
     * Sets device type 2 and prepares AlphaBleService itself. This is the only open method that
     * does not call AlphaBleService.startSelf; it stops the other three services and sets UI
     * version 1004.
     */
    private void openAlphaConnect() {
        deviceController.setDeviceType(2);
        AlphaBleService.getInstance();
        Intent intent = new Intent(DeviceSelectActivity.this, AlphaBleConnectActivity.class);
        startActivity(intent);
        BLEBluetoothService.stopBleService();
        DataProcessingService.stopService();
        UETBleService.stopBleService();
        AppUtil.setApplicationUiVersion(1004.0F);
        finish();
    }

    /**
     * Sets device type 3, prepares UETBleService, stops the BLE and DataProcessing services,
     * starts AlphaBleService and sets UI version 1005.
     */
    private void openUetConnect() {
        deviceController.setDeviceType(3);
        UETBleService.getInstance();
        Intent intent = new Intent(DeviceSelectActivity.this, UETConnectActivity.class);
        startActivity(intent);
        BLEBluetoothService.stopBleService();
        DataProcessingService.stopService();
        AlphaBleService.startSelf();
        AppUtil.setApplicationUiVersion(1005.0F);
        finish();
    }

    /**
     * Writes a static field that other code reads. No range check is made; the callers here pass
     * only 0 to 3.
     */
    private void setSelectedType(int selectedType) {
        AppConstants.selectedType = selectedType;
    }


}

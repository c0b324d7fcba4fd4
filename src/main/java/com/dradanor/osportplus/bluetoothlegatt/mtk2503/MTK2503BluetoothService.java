/*
 * Background service that scans over BLE for the saved MediaTek 2503 watch and hands it to
 * WearableManager to connect, for device type 5. A static instance is set in onCreate and cleared
 * by stopInstance; getInstance only starts the service, so it returns null until onCreate has run.
 * Scans start from onCreate, onStartCommand, configuration changes and, 2000 ms later, Bluetooth
 * turning on. A scan result whose address equals the saved address stops the scan and, 1000 ms
 * later, goes to onDeviceFound, which connects when a reconnect is wanted. Bluetooth turning off
 * stops scanning; if the saved type is no longer 5, either state change stops the whole service.
 */
package com.dradanor.osportplus.bluetoothlegatt.mtk2503;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.widget.Toast;

import util.log.AppLog;
import app.data.UserSettings;
import app.events.DeviceEventDispatcher;
import app.util.AppUtils;
import app.util.CommonUtils;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.base.BaseService;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MTK2503BluetoothService extends BaseService {

    /**
     * Application context held statically so the static start and stop helpers can build intents
     * without a service instance.
     */
    private static final Context appContext = AppUtils.getAppContext();

    /**
     * Set in onCreate and set back to null only by stopInstance.
     */
    private static MTK2503BluetoothService instance = null;

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Kept after startScan so stopScan can stop the same scanner with the same callback.
     */
    private BluetoothLeScanner bleScanner;

    /**
     * 蓝牙状态监听
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra reads as 0, which matches neither case, so the broadcast is
                // ignored.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON: {
                        int deviceType = UserSettings.getInstance().getDeviceType();
                        // The service serves only type 5, so any other saved type shuts it down
                        // instead of scanning.
                        if (deviceType != 5) {
                            stopInstance();
                        } else {
                            // The Handler is built on the thread running onReceive, the main
                            // thread for a receiver registered without one, and the scan starts
                            // 2000 ms after the on state arrives.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppLog.logMessage("2503 \u84dd\u7259\u5f00\u542f");
                                    startScan();
                                }
                            }, 2000);

                        }
                        break;
                    }
                    case BluetoothAdapter.STATE_OFF: {
                        AppLog.logMessage("2503 \u84dd\u7259\u5173\u95ed");
                        int deviceType = UserSettings.getInstance().getDeviceType();
                        if (deviceType != 5) {
                            stopInstance();
                        } else {
                            stopScan();
                        }
                        break;
                    }
                }
            }
        }
    };


    private void registerStateReceiver() {
        IntentFilter stateFilter = new IntentFilter(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(stateReceiver, stateFilter);
    }


    /**
     * Starting a service is asynchronous: on the first call instance is still null and this
     * returns null; callers get the object only once onCreate has set it.
     */
    public static MTK2503BluetoothService getInstance() {
        if (instance == null) {
            MTK2503BluetoothService.startInstance();
        }
        return instance;
    }


    /**
     * 开启服务
     */
    private static void startInstance() {
        Intent i = new Intent(appContext, MTK2503BluetoothService.class);
        // From Android O a started background service has to go foreground; onStartCommand calls
        // showDefaultNotification on the same versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appContext.startForegroundService(i);
        } else {
            appContext.startService(i);
        }
    }


    /**
     * 停止服务
     */
    public static void stopInstance() {
        // Clearing instance after stopService lets a later getInstance start a fresh service.
        if (instance != null) {
            Intent i = new Intent(appContext, MTK2503BluetoothService.class);
            appContext.stopService(i);
            instance = null;
        }
    }

    public void autoStartScan() {
        AppLog.logMessage("WearableManager.getInstance().isAvailable()   " + WearableManager.getInstance().isAvailable());
        AppLog.logMessage("PreferencesHelper.getInstance().isHandDisconnect()  " + UserSettings.getInstance().getBleHandDisconnect());
        // Scans only when WearableManager reports no usable link and the user has not disconnected
        // by hand; a failure inside startScan is logged here and not thrown.
        if (!WearableManager.getInstance().isAvailable() && !UserSettings.getInstance().getBleHandDisconnect()) {
            AppLog.logMessage("\u8bbe\u5907\u672a\u8fde\u63a5");
            try {
                startScan();
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logMessage("2503\u5f00\u59cb\u641c\u7d22\u5931\u8d25  " + e.toString());
            }
        } else {
            AppLog.logMessage("\u8bbe\u5907\u5df2\u8fde\u63a5");
        }
    }


    //是否需要重连
    public boolean isReConnect() {
        String address = UserSettings.getInstance().getDeviceAddress();
        boolean isHandDisconnect = UserSettings.getInstance().getBleHandDisconnect();
        // Either a manual disconnect or an empty saved address turns reconnecting off;
        // onDeviceFound does nothing while this returns false.
        if (isHandDisconnect || address.isEmpty()) {
            AppLog.logMessage("isReConnect:  \u4e0d\u91cd\u8fde  isHandDisconnect  " + isHandDisconnect + "\n  mac  " + address);
            return false;
        }
        AppLog.logMessage("isReConnect:  \u9700\u8981\u91cd\u8fde\u3002");
        return true;
    }

    public void startScan() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // With no adapter or Bluetooth off, a toast asks the user to switch it on and no scan
        // starts.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            AppLog.logMessage("\u672a\u5f00\u542f\u84dd\u7259");
            Toast.makeText(AppUtils.getAppContext(), AppUtils.getString(R.string.pls_switch_bt_on), Toast.LENGTH_SHORT).show();
            return;
        }
        AppLog.logMessage("startScan: \u5f00\u59cb\u641c\u7d22");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bleScanner = bluetoothAdapter.getBluetoothLeScanner();
            // Low-latency mode scans at the highest duty cycle; from Android M every match is
            // reported and sticky matching is used.
            ScanSettings.Builder scanSettingsBuilder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                scanSettingsBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
                scanSettingsBuilder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
            }
            // A report delay of 0 delivers results one by one through onScanResult instead of in
            // batches, which onBatchScanResults would ignore.
            if (bluetoothAdapter.isOffloadedScanBatchingSupported()) {
                scanSettingsBuilder.setReportDelay(0);
            }
            ScanSettings scanSettings = scanSettingsBuilder.build();

            // Only devices advertising this service UUID reach scanCallback, so foreign devices
            // are filtered before the address check.
            ScanFilter filter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("00002503-0000-1000-8000-00805f9b34fb")).build();

            List<ScanFilter> filters = new ArrayList<ScanFilter>();
            filters.add(filter);
            AppLog.logMessage("\u5f00\u59cb\u626b\u63cf");
            bleScanner.startScan(filters, scanSettings, scanCallback);
        } else {
            AppLog.logMessage("android 4.4 \u4ee5\u4e0b\u641c\u7d22\u65b9\u6cd5");
            if (bluetoothAdapter == null) {
                return;
            }
            // The legacy scan has no filter; every device found goes to onDeviceFound, which does
            // the address check itself.
            bluetoothAdapter.startLeScan(leScanCallback);
        }
        // Sent on both scan paths once scanning has been requested.
        DeviceEventDispatcher.getInstance().notifyVisibility(false);
    }

    public void stopScan() {
        AppLog.logMessage("startScan: \u505c\u6b62\u641c\u7d22");
        // Uses the newer scanner whenever startScan created one; otherwise the legacy scan is
        // stopped with its own callback.
        if (bleScanner != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppLog.logMessage("\u505c\u6b62\u641c\u7d22");
            bleScanner.stopScan(scanCallback);
        } else if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    /**
     * Legacy callback; the synchronized block serialises callbacks on this callback object before
     * each device is forwarded.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            synchronized (this) {
                AppLog.logMessage("BLE\u84dd\u7259\u8bbe\u5907\u641c\u7d22\u56de\u8c03 onLeScan: ");
                MTK2503BluetoothService.this.onDeviceFound(device);
            }
        }
    };

    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            AppLog.logMessage("\u626b\u63cf\u592a\u9891\u7e41\u4f1a\u8fd4\u56deScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED\uff0c\u8868\u793aapp\u65e0\u6cd5\u6ce8\u518c\uff0c\u65e0\u6cd5\u5f00\u59cb\u626b\u63cf\u3002");
        }

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            super.onScanResult(callbackType, result);
            // A match on the saved address stops the scan first, then hands the device to
            // onDeviceFound 1000 ms later on a Handler created on the callback's thread.
            if (UserSettings.getInstance().getDeviceAddress().equals(result.getDevice().getAddress())) {
                AppLog.logMessage("\u626b\u63cf\u5230\u6307\u5b9a\u8bbe\u5907");
                stopScan();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MTK2503BluetoothService.this.onDeviceFound(result.getDevice());
                    }
                }, 1000);
            } else {
                AppLog.logMessage("\u672a\u626b\u63cf\u5230\u6307\u5b9a\u8bbe\u5907 2503service ");
                // For type 5 an unrelated result stops scanning only when WearableManager already
                // has a link; for other types any unrelated result stops it.
                int deviceType = UserSettings.getInstance().getDeviceType();
                if (deviceType == 5) {
                    if (WearableManager.getInstance().isAvailable()) {
                        stopScan();
                    }
                } else {
                    stopScan();
                }
            }
        }
    };


    /**
     * The address is checked again because the legacy scan forwards every device unfiltered; the
     * remote device is set before connect is called.
     */
    public void onDeviceFound(BluetoothDevice device) {
        if (isReConnect()) { //  策略内容：重连
            String macString = UserSettings.getInstance().getDeviceAddress();
            if (device.getAddress().equals(macString)) {
                WearableManager.getInstance().setRemoteDevice(device);
                WearableManager.getInstance().connect();
                AppLog.logMessage("reConnect: \u641c\u7d22\u5230\u6307\u5b9a\u8bbe\u5907 " + device.getName() + "   " + device.getAddress());
            } else {
                // Same stop rule as in onScanResult: type 5 keeps scanning until WearableManager
                // has a link.
                int deviceType = UserSettings.getInstance().getDeviceType();
                if (deviceType == 5) {
                    if (WearableManager.getInstance().isAvailable()) {
                        stopScan();
                    }
                } else {
                    stopScan();
                }
            }


        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //获取当前系统配置的语言代码
        String oldPackCode = UserSettings.getInstance().getSystemLanguage();
        String newPackCode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newPackCode = newConfig.getLocales().get(0).getLanguage() + "_" + newConfig.getLocales().get(0).getCountry();
        } else {
            newPackCode = newConfig.locale.getLanguage() + "_" + newConfig.locale.getCountry();
        }

        if (!CommonUtils.isEmpty((Object) newPackCode)) {
            // The stored language is not updated here, so every later configuration change while
            // the values still differ sends the command again.
            if (!oldPackCode.equals(newPackCode)) {
                KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKLanguage_pack());
                AppLog.logMessage("\u540c\u6b65\u8bed\u8a00\u4ee3\u7801  ");
            }
        }
        // Runs on every configuration change, whether or not the language changed.
        autoStartScan();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set before any early return, so getInstance works even on a phone without a
        // Bluetooth adapter.
        instance = this;
        // The receiver is registered before the adapter check, so it is registered even when
        // onCreate returns early, and onDestroy always unregisters it.
        registerStateReceiver();
        BluetoothManager bluetoothManager =
                (BluetoothManager) AppUtils.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            AppLog.logMessage("onCreate:    mBtAdapter == null ");
            return;
        }

        // Only type 5 scans on creation; onStartCommand still calls autoStartScan for every start.
        int deviceType = UserSettings.getInstance().getDeviceType();
        if (deviceType == 5) {
            autoStartScan();
        }

    }


    @Override
    public void onDestroy() {
        // instance is not cleared here; stopInstance is what resets it.
        super.onDestroy();
        unregisterReceiver(stateReceiver);
        stopScan();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.logMessage("onStartCommand()");
        // Pairs with startForegroundService in startInstance on the same Android versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showDefaultNotification();
        }
        // Each start command checks the link and may scan again, whatever the saved device type.
        autoStartScan();
        return super.onStartCommand(intent, flags, startId);

    }
}

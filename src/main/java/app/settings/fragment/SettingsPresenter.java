/*
 * Fills the settings screen's device section from UserSettings and the per-type Bluetooth
 * services: name, connection status and action text, battery icon and last sync time. onSuccess2
 * must run first, because it caches the UserSettings and DeviceEventDispatcher instances the other
 * methods use. onFailure2 and onConnectionChecked refresh the screen and register listeners, and
 * onPause removes them. Types 0 and 5 listen through WearableManager, other types through
 * DeviceEventDispatcher. Both kinds of callback post message 0 to a handler that refreshes the
 * name, connection and battery.
 */
package app.settings.fragment;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.data.UserSettings;
import app.events.DeviceEventDispatcher;
import app.events.LifecycleListener;
import app.core.main.util.AppContextHolder;
import app.util.CommonUtils;
import app.util.DateUtils;

import com.badoo.mobile.util.WeakHandler;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.device.WdbBluetoothManager;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.silvercrest.R;

public class SettingsPresenter implements SettingsView {

    private SettingsPresenterView view;
    /**
     * Created anew on each registerListeners call. unregisterListeners removes only the latest
     * one.
     */
    private SettingsReceiver receiver = null;
    private UserSettings prefs;
    private DeviceEventDispatcher connectionManager;
    /**
     * Holds the device type read from UserSettings and is rewritten by refreshDeviceName.
     * Registering and unregistering both branch on it, so it must hold the same value at both
     * calls for the matching listener to be removed.
     */
    private int connectionState;

    public SettingsPresenter(SettingsPresenterView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onSuccess2() {
        // Caches the singletons. onFailure2 and every later call dereference prefs, so this must
        // run first.
        prefs = UserSettings.getInstance();
        connectionManager = DeviceEventDispatcher.getInstance();
    }

    @Override
    public void onFailure2() {
        // Read before the refreshes because checkConnection and registerListeners branch on
        // connectionState.
        connectionState = prefs.getDeviceType();
        refreshDeviceName();
        checkConnection();
        refreshBattery();
        refreshSyncTime();
        registerListeners();
    }

    @Override
    public void onDisconnected() {
        // Only the BLE name is cleared. For types 0 and 5, refreshDeviceName shows the wearable
        // name, which stays stored.
        prefs.setBleDeviceName("");
        view.showActionText(AppContextHolder.getString(R.string.setting_connect));
        view.showStatusText(AppContextHolder.getString(R.string.setting_disconnected));

        refreshDeviceName();
    }

    @Override
    public void onConnectionChecked() {
        // checkConnection already sets the status and action text for either outcome. This branch
        // adds the refreshes or blanks the name.
        boolean isConnected = checkConnection();

        if (isConnected) {
            refreshDeviceName();
            refreshBattery();
            refreshSyncTime();

            registerListeners();
        } else {
            prefs.setBleDeviceName("");
            view.showActionText(AppContextHolder.getString(R.string.setting_connect));
            view.showStatusText(AppContextHolder.getString(R.string.setting_disconnected));
            view.showDeviceName("");
        }

    }

    @Override
    public int getConnectionState() {
        // Returns the device type last read into connectionState, not a link state.
        return connectionState;
    }

    @Override
    public void onPause() {
        // Precondition: registerListeners must have run first, because unregisterReceiver rejects
        // a receiver that was never registered.
        unregisterListeners();
    }

    /**
     * Listener callbacks post here, so the refresh runs on the handler's thread. Only message 0 is
     * acted on, and unlike onFailure2 it does not refresh the sync time.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                refreshDeviceName();
                checkConnection();
                refreshBattery();

            }
            return false;
        }
    });

    private WearableListener wearableListener = new WearableListener() {

        @Override
        public void onModeSwitch(int newMode) {
            Log.d("SettingsPresenter", "onModeSwitch newMode = " + newMode);
        }

        @Override
        public void onDeviceScan(BluetoothDevice device) {

        }

        @Override
        public void onConnectChange(int oldState, int newState) {
            // Refreshes when the new state is 4, or when the state becomes 3 from any other value.
            // A repeated report of 3 is ignored.
            if (newState == 4
                    || (oldState != 3 && newState == 3)) {

                // Stores the remote device name for state 3 and an empty name for state 4, before
                // the handler redraws from it.
                saveDeviceName(newState);
                //重新连接后重绘UI
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onDeviceChange(BluetoothDevice device) {

        }

    };

    private LifecycleListener connectionCallback = new LifecycleListener() {

        @Override
        public void onStart() {
            // Start and stop from the dispatcher both trigger the same refresh through message 0.
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        }

        @Override
        public void onStop() {
            Message msg = new Message();
            msg.what = 0;
            handler.sendMessage(msg);
        }

        @Override
        public void onVisibilityChanged(boolean isVisible) {

        }

    };

    private void saveDeviceName(int newState) {
        String deviceName = "";
        if (newState == 3) {
            // The remote device is queried only for state 3, and any other state stores an empty
            // name.
            deviceName = WearableManager.getInstance().getRemoteDevice().getName();
        }
        prefs.setDeviceName(deviceName);
    }

    private void refreshDeviceName() {
        String deviceName = "";
        connectionState = prefs.getDeviceType();

        // Also refreshes connectionState, which the connection check and listener registration use
        // next. Types 0 and 5 show the name saved by saveDeviceName, and all other types show the
        // BLE device name.
        if (connectionState == 0 || connectionState == 5) {
            deviceName = prefs.getDeviceName();
        } else {
            deviceName = prefs.getBleDeviceName();
        }
        view.showDeviceName(deviceName);
    }

    private void refreshBattery() {
        int deviceBattery = prefs.getDeviceElectricity();
        // The full icon is decoded first and stays as the result for readings of 80 and above.
        Bitmap image = BitmapFactory.decodeResource(AppContextHolder.getResources(), R.mipmap.setting_battery100);
        // Thresholds are checked in order: below 10 gives the low icon, below 50 the 20 or 40
        // icon, below 60 the 60 icon and below 80 the 80 icon. A reading of 45 gives the 40 icon
        // and "45%".
        if (deviceBattery < 10) {
            image = BitmapFactory.decodeResource(AppContextHolder.getResources(), R.mipmap.setting_low_battery);
        } else if (deviceBattery < 20) {
            image = BitmapFactory.decodeResource(AppContextHolder.getResources(), R.mipmap.setting_battery20);
        } else if (deviceBattery < 40) {
            image = BitmapFactory.decodeResource(AppContextHolder.getResources(), R.mipmap.setting_battery40);
        } else if (deviceBattery < 50) {
            image = BitmapFactory.decodeResource(AppContextHolder.getResources(), R.mipmap.setting_battery40);
        } else if (deviceBattery < 60) {
            image = BitmapFactory.decodeResource(AppContextHolder.getResources(), R.mipmap.setting_battery60);
        } else if (deviceBattery < 80) {
            image = BitmapFactory.decodeResource(AppContextHolder.getResources(), R.mipmap.setting_battery80);
        }

        // A reading of 0 shows "--%" next to the low icon instead of "0%".
        String batteryStr = deviceBattery == 0 ? "--%" : deviceBattery + "%";

        view.showBattery(image, batteryStr);
    }

    private void refreshSyncTime() {
        String date = prefs.getDeviceLastSynced();
        if (!CommonUtils.isEmpty(date)) {
            // The stored value is split at spaces into a date part and a time part. When the date
            // part equals today's yyyy-MM-dd date, only the time is shown, otherwise only the
            // date.
            String[] item = date.split(" ");
            //辨认当天日期
            String dateKey = DateUtils.formatNow("yyyy-MM-dd");
            if (dateKey.equals(item[0])) {
                view.showSyncTime(item[1]);
            } else {
                view.showSyncTime(item[0]);
            }
        } else {
            view.showSyncTime("");
        }
    }

    private void registerListeners() {
        // Types 0 and 5 register a WearableManager listener, and every other type registers a
        // dispatcher callback, never both.
        if (connectionState == 0 || connectionState == 5) {
            WearableManager.getInstance().registerWearableListener(wearableListener);
        } else {
            connectionManager.addListener(connectionCallback);
        }

        // The receiver refreshes only the battery when the settings broadcast arrives.
        receiver = new SettingsReceiver();
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.dradanor.setting");
        AppContextHolder.getContext().registerReceiver(receiver, intent);
    }

    private void unregisterListeners() {
        if (connectionState == 0 || connectionState == 5) {
            WearableManager.getInstance().unregisterWearableListener(wearableListener);
        } else {
            connectionManager.removeListener(connectionCallback);
        }
        AppContextHolder.getContext().unregisterReceiver(receiver);
    }

    public boolean checkConnection() {
        boolean isConnected = false;

        // Each type asks its own service, and types 0 and 5 share the WearableManager check. A
        // type without a case leaves the status text unchanged and reports false.
        switch (connectionState) {
            case 0:
                if (WearableManager.getInstance().isAvailable()) {
                    isConnected = true;
                    showConnectedState();
                } else {
                    showDisconnectedState();
                }
                break;
            case 4:
                if (WdbBluetoothManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                    isConnected = true;
                    showConnectedState();
                } else {
                    showDisconnectedState();
                }
                break;
            case 2:// ALPHA
                if (AlphaBleService.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
                    isConnected = true;
                    showConnectedState();
                } else {
                    showDisconnectedState();
                }
                break;
            case 1:
                if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                    isConnected = true;
                    showConnectedState();
                }else {
                    showDisconnectedState();
                }
                break;
            case 5:
                if (WearableManager.getInstance().isAvailable()) {
                    isConnected = true;
                    showConnectedState();
                } else {
                    showDisconnectedState();
                }
                break;
            case 3:
                // An exception from the type-3 service is printed, which leaves the status text
                // unchanged and the result false.
                try {
                    if (UETBleService.getInstance().getDeviceState() == 1) {
                        isConnected = true;
                        showConnectedState();
                    } else {
                        showDisconnectedState();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            default:
                break;
        }

        // Platform codes "954" and "1005" always disable the connection control whatever the link
        // state. For any other code, the control is enabled only when connected.
        switch (UserSettings.getInstance().getBlePlatformCode()) {
            case "954":case "1005":
                view.setConnectionEnabled(false);
                break;
            default:
                view.setConnectionEnabled(isConnected);
        }

        return isConnected;
    }

    private void showConnectedState() {
        view.showStatusText(AppContextHolder.getString(R.string.setting_connected));
        view.showActionText(AppContextHolder.getString(R.string.setting_disconnect));
    }

    private void showDisconnectedState() {
        view.showStatusText(AppContextHolder.getString(R.string.setting_disconnected));
        view.showActionText(AppContextHolder.getString(R.string.setting_connect));

        // Clears the device info, then redraws the name, which also rereads connectionState.
        view.clearDeviceInfo();
        refreshDeviceName();

        // When settings say the device is bound but not connected, the action text set above is
        // replaced by the unbind title.
        boolean bindSuccess = prefs.getBleBindingSuccess();
        boolean connectState = prefs.getBleConnect();
        if (!connectState && bindSuccess) {
            view.showActionText(AppContextHolder.getString(R.string.device_unbind_title));
        }
    }

    class SettingsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the settings action refreshes only the battery, not the name or
            // the connection.
            refreshBattery();
        }
    }
}

/*
 * Runs as a sticky Android service that keeps one wearable linked over Bluetooth LE through the
 * KCTBluetoothManager singleton. It scans for the saved device address, connects and retries, and
 * pushes settings, time, notifications and weather to the device as command packets. Packets from
 * the device are handed to the FundoCallback in dataListener. Callbacks in connectListener drive
 * onConnected, handleConnectFailure and onDisconnected, which share the scanning, reconnectCount,
 * handDisconnect and connectDevice fields. Firmware goes out by one of two routes: a DFU upgrade
 * run by the manager, or a block-by-block OTA write through a bound BluetoothLeKctLXService,
 * driven by broadcasts in gattReceiver and by OadWriteThread.
 */
package com.dradanor.osportplus.bluetoothlegatt.fundo;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import util.log.AppLog;
import app.events.ConnectionEventDispatcher;
import app.util.StorageUtils;
import app.util.TextEncoder;
import app.shared.common.util.DeviceInfo;
import app.util.TaskScheduler;
import app.util.CommonUtils;
import app.util.AppUtil;
import app.util.AppUtils;
import app.util.HexUtils;
import app.util.DateUtils;
import app.util.DeviceHelper;
import app.util.AppConstants;
import app.data.UserSettings;
import app.events.DeviceEventDispatcher;
import app.events.ConnectionListener;
import app.shared.common.tasks.ExecutorHolder;

import com.badoo.mobile.util.WeakHandler;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.IConnectListener;
import com.valbelia.bluetooth.utils.Utils;
import com.valbelia.command.BLEBluetoothManager;
import com.valbelia.command.BluetoothLeKctLXService;
import com.valbelia.command.IReceiveListener;
import com.valbelia.command.KCTBluetoothCommand;
import com.dradanor.osportplus.base.BaseService;
import com.dradanor.osportplus.bean.BKFirmwareUpdateEvent;
import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.bean.BondState;
import com.dradanor.osportplus.bean.DfuData;
import com.dradanor.osportplus.bean.PxiUpdateEvent;
import com.dradanor.osportplus.function.firmware.FirmwareUpdateActivity;
import com.dradanor.osportplus.function.firmware.network.server.FirmwareUpdateApi;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherFutureEntity;
import com.dradanor.silvercrest.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Keeps the running service in the static instance field, which onCreate sets. Most public methods
 * rely on what onCreate fills in, namely settings, stateManager, handler, kctManager and
 * dataListener, so they must not be called before the service has been created.
 */
public class BLEBluetoothService extends BaseService implements FundoPresenter {

    /**
     * Read once when the class loads, so the static start and stop helpers have a context before
     * any service instance exists.
     */
    private static final Context appContext = AppUtils.getContext();
    private static BLEBluetoothService instance = null;
    /**
     * Set by scan4BLE and scan4REFITCompat, and cleared by stopScan, onConnected and
     * onDisconnected. handleConnectFailure and the search branch of bluetoothOperation read it so
     * they do not start a second scan on top of a running one.
     */
    private boolean scanning = false;
    /**
     * Set when the manager reports state 5 and cleared on state 6 or 3. If it is still set when
     * state 3 arrives, the connection is counted as a completed bond and BindSuccess is posted.
     */
    private boolean bondAuthInProgress = false;
    /**
     * Debounces repeated adapter-on broadcasts. It stays true during the 2-second delay in
     * stateReceiver, so a second STATE_ON in that window returns early instead of queuing another
     * scan.
     */
    private boolean scanEnabled = false;
    /**
     * Set by every result in scanCallback and cleared in onConnected. Four seconds after scan4BLE
     * starts, a false value makes it fall back to the legacy startLeScan path.
     */
    private boolean scanResultSeen = false;
    // 0: not connected, 2: connected
    private int connectionState = 0;
    /**
     * Copied from a BLE_ACTION_CONNECT operation. When onConnected sees it true, it runs the
     * first-connection work (firmware data request, bracelet settings, optional time timer) and
     * then clears the flag, so later automatic reconnects skip that work.
     */
    private boolean handConnect = false;
    /**
     * Copied from the search operation. addScannedDevice uses it to choose between the EventBus or
     * unfinished-update route and handing the device to dataListener.onDeviceFound.
     */
    private boolean handSearch = false;
    private UserSettings settings;
    /**
     * Devices already accepted from advertising data in this search. handleScanRecord compares
     * addresses against it to drop repeats, and each search operation clears it.
     */
    private List<BluetoothDevice> foundDevices;
    private TaskHandler handler;
    private DeviceEventDispatcher stateManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner bleScanner;
    private BluetoothAdapter.LeScanCallback leScanCallback;
    private ScanCallback scanCallback;
    private TaskScheduler repeatTimer;
    private ConnectionEventDispatcher notifyManager;
    public FundoCallback dataListener;
    /**
     * Set only by disconnect(). While it is true, failure handling goes straight to onDisconnected
     * instead of retrying. onDisconnected resets it, so the next drop is treated as unexpected
     * again.
     */
    private boolean handDisconnect = false;
    /**
     * Shared retry counter for reconnectDevice and handleConnectFailure. Each failure
     * pre-increments it: counts 1, 2 and 3 retry, and count 4 resets it to 0 and gives up or
     * rescans. onConnected also resets it.
     */
    private int reconnectCount = 0;
    /**
     * The device currently being connected or connected. It is filled by onConnectDevice, the scan
     * callbacks and BLE_ACTION_CONNECT, and nulled by onDisconnected and disconnect.
     * handleConnectFailure does not retry while it is null.
     */
    private BluetoothDevice connectDevice = null;
    /**
     * Filled in onCreate and lazily refilled by getKctManager after onDestroy nulls it.
     */
    private KCTBluetoothManager kctManager = null;
    /**
     * Only devices whose advertising data lists this 128-bit service UUID are accepted by
     * handleScanRecord. scan4BLE builds its hardware ScanFilter from the same string, so both scan
     * paths match the same devices.
     */
    final UUID scanServiceUuid = UUID.fromString("0000FEA0-0000-1000-8000-00805f9b34fb");

    /**
     * Receives every callback from the manager. It is registered in onCreate and unregistered in
     * onDestroy, so it runs only while the service is alive.
     */
    private IConnectListener connectListener = new IConnectListener() {
        @Override
        public void onCommand_d2a(byte[] bytes) {
            try {
                // Parsed results come back through receiveListener, which forwards them to
                // dataListener. Any exception is logged and the packet is dropped, so one
                // malformed packet does not break later callbacks.
                KCTBluetoothCommand.getInstance().d2a_command_Parse(appContext, bytes, receiveListener);
            } catch (Exception e) {
                Log.e("BLEBluetoothService", "onCommand_d2a: FUNDO 数据接收异常  \n + TypeConversion.bin2HexStr(bytes) ");
            }
        }

        @Override
        public void onConnectDevice(BluetoothDevice bluetoothDevice) {
            connectDevice = bluetoothDevice;
            // Once the manager has picked a device to connect to, its own scan is stopped so
            // scanning does not run alongside the connection attempt.
            getKctManager().scanDevice(false);
            AppLog.logMessage("开始连接");

        }

        @Override
        public void onScanDevice(BluetoothLeDevice bluetoothLeDevice) {
            // Scan hits reported by the manager pass through the same UUID filter and duplicate
            // check as the service's own scans.
            handleScanRecord(bluetoothLeDevice.getDevice(), bluetoothLeDevice.getRssi(), bluetoothLeDevice.getScanRecord());
        }

        @Override
        public void onConnectState(int error, int state) {
            AppLog.logMessage("onConnectState   " + state);
            // While the persisted DFU flag is set, every state change goes to onDfuConnectState
            // and the normal bond, retry and notification logic is skipped entirely.
            if (UserSettings.getInstance().getBleDfuState()) {
                onDfuConnectState(state);
                AppLog.logMessage("dfu设备连接中   开启升级");
            } else {
                // Only states 0, 3, 4, 5 and 6 are acted on. Any other value falls through with no
                // change.
                switch (state) {
                    case 5:  //授权发起
                        AppLog.logMessage("===== STATE_BOND_AUTH_IN_PROGRESS  授权发起  ");
                        bondAuthInProgress = true;
                        break;
                    case 6:  //授权拒绝
                        AppLog.logMessage("=====  STATE_BOND_AUTH_REJECTED 授权拒绝");
                        bondAuthInProgress = false;
                        EventBus.getDefault().post(new BondState(BondState.BindFail));
                        break;
                    case 3: //连接成功
                        AppLog.logMessage("===== STATE_CONNECTED  连接成功  ");
                        // A plain reconnect reaches state 3 without a preceding state 5, so it
                        // posts no bond event. Only a connection that followed a bond request
                        // reports BindSuccess.
                        if (bondAuthInProgress) {
                            bondAuthInProgress = false;
                            EventBus.getDefault().post(new BondState(BondState.BindSuccess));
                        }
                        onConnected();
                        break;
                    case 0:
                    case 4:
                        AppLog.logMessage("连接失败  4   i " + state);
                        handleConnectFailure();
                        // For one specific application package, the foreground notification is
                        // removed whenever the manager is not in state 3. The same check is
                        // repeated in onDisconnected and onStartCommand.
                        if (AppUtils.getContext().getPackageName().equals("com.mitone.active") && KCTBluetoothManager.getInstance().getConnectState() != 3) {
                            removeForeground();
                        }
                        break;
                }
            }
        }
    };
    private IReceiveListener receiveListener = new IReceiveListener() {
        // Forwards each parsed command key, sport flag and payload objects unchanged to whatever
        // FundoCallback is current in dataListener.
        @Override
        public void onReceive(int enumCMDKEY, boolean isSport, Object... objects) {
            dataListener.onEvent(enumCMDKEY, isSport, objects);
        }
    };

    /**
     * Records the device, then routes it by mode. In a hand search with a saved update address,
     * only a device with that address opens FirmwareUpdateActivity with IsUnfinished set, and
     * other devices are recorded silently. In a hand search with no saved address, every device is
     * posted on the EventBus. Outside a hand search, the device goes to
     * dataListener.onDeviceFound.
     */
    private void addScannedDevice(BluetoothLeDevice bluetoothLeDevice) {
        foundDevices.add(bluetoothLeDevice.getDevice());
        AppLog.logMessage("addDevice   handSearch  " + handSearch);
        if (handSearch) {
            // targetAddress is read from settings once in onCreate, so an unfinished update is
            // only noticed for the address stored when the service started.
            if (targetAddress != null && !targetAddress.isEmpty()) {
                if (targetAddress.equals(bluetoothLeDevice.getDevice().getAddress())) {
                    AppLog.logMessage("DFU未升级完成  跳转 继续升级");
                    Intent intent = new Intent(AppUtils.getContext(), FirmwareUpdateActivity.class);
                    intent.putExtra("IsUnfinished", true);
                    // started from a service, so a new task is required
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }

            } else {
                EventBus.getDefault().post(bluetoothLeDevice);
            }
        } else {
            AppLog.logMessage("搜索设备重连  ");
            dataListener.onDeviceFound(bluetoothLeDevice.getDevice());
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    private void reconnectDevice(BluetoothDevice btDevice, int deviceType, boolean isPair) {
        if (scanning) {
            stopScan();
        }
        AppLog.logMessage("handConnect  " + handConnect);
        AppLog.logMessage("isHandDisconnect  " + handDisconnect);
        if (!handDisconnect) {
            if (++reconnectCount <= 3) {
                AppLog.logMessage("绑定 重连设备");
                getKctManager().connect(btDevice, deviceType, isPair, true, true);
                showForegroundNotification(AppUtils.getString(R.string.connect_connecting));
                // Passes false to notifyVisibility, the same value scan4BLE passes.
                // BLE_ACTION_CONNECT passes the handConnect value instead.
                stateManager.notifyVisibility(false);
            } else {
                reconnectCount = 0;
                onDisconnected();
                AppLog.logMessage("彻底连接失败");
            }
        } else {
            AppLog.logMessage("手动断开 刷新状态");
            onDisconnected();
        }
    }

    @SuppressLint("NewApi")
    private void handleScanRecord(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        List<UUID> uuids = parseServiceUuids(scanRecord);
        for (UUID uuid : uuids) {
            if (uuid.equals(scanServiceUuid)) {
                boolean exist = false;
                for (BluetoothDevice device : foundDevices) {
                    if (device.getAddress().equals(bluetoothDevice.getAddress())) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    addScannedDevice(new BluetoothLeDevice(bluetoothDevice, 1));
                }
                // Stops after the first matching UUID, so a record that lists the service twice is
                // handled once.
                break;
            }
        }
    }

    /**
     * Set when the OTA service binds and cleared when it disconnects. Every OTA step checks it for
     * null because broadcasts can arrive before binding completes or after it is lost.
     */
    private BluetoothLeKctLXService bleService;
    /**
     * Also serves as the bound flag. bindLeService returns early while it is non-null, and
     * unbindLeService clears it, so the service is bound at most once at a time.
     */
    private ServiceConnection serviceConnection;

    /**
     * Binds BluetoothLeKctLXService with BIND_AUTO_CREATE. When the connection arrives, it
     * initialises the bound service, and unbinds again if initialisation fails. If dfuData has
     * already been loaded, it starts the OTA sequence right away.
     */
    private void bindLeService() {
        if (this.serviceConnection != null) {
            return;
        }

        this.serviceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName componentName, IBinder service) {
                Log.i("BLEBluetoothService", "BluetoothLeKctLXService connected");
                BLEBluetoothService.this.bleService =
                        ((BluetoothLeKctLXService.LocalBinder) service).getService();
                if (!BLEBluetoothService.this.bleService.initialize()) {
                    AppLog.logMessage("Unable to initialize Bluetooth");
                    unbindLeService();
                } else {
                    AppLog.logMessage("BluetoothLeKctLXService ok");
                    // Both download paths load dfuData before calling bindLeService. The update
                    // therefore starts as soon as the binding lands and does not need a second
                    // trigger.
                    if (dfuData != null) {
                        startOtaUpgrade();
                    }
                }
            }

            public void onServiceDisconnected(ComponentName componentName) {
                AppLog.logMessage("BluetoothLeKctLXService disconnected");
                // Pending writes in the bound service's queue are cleared before the reference is
                // dropped, so no queued OTA block is sent to a service this class no longer
                // tracks.
                BLEBluetoothService.this.bleService.clearQueue();
                BLEBluetoothService.this.bleService = null;
            }
        };

        Intent intent = new Intent(this, BluetoothLeKctLXService.class);
        bindService(intent, this.serviceConnection, BIND_AUTO_CREATE);
    }

    private void unbindLeService() {
        if (this.serviceConnection != null) {
            unbindService(this.serviceConnection);
            this.serviceConnection = null;
        }
    }


    /**
     * Walks the advertising data as a series of structures: a length byte counting the type byte
     * plus the data, then the type byte, then the data. A zero length, or a length running past
     * the buffer, ends the walk. 16-bit UUIDs are read as little-endian shorts and placed in the
     * Bluetooth base UUID. Example: bytes 03 03 A0 FE give length 3 and type 0x03, and the short
     * reads as 0xFEA0. Formatter prints a negative short as unsigned 16 bits, so the result is
     * 0000fea0-0000-1000-8000-00805f9b34fb.
     */
    private List<UUID> parseServiceUuids(byte[] advertisedData) {
        List<UUID> uuids = new ArrayList<>();
        ByteBuffer buffer = ByteBuffer.wrap(advertisedData).order(ByteOrder.LITTLE_ENDIAN);
        // At least three bytes must remain, enough for a length, a type and one data byte. Shorter
        // tails are ignored.
        while (buffer.remaining() > 2) {
            int length = buffer.get() & 0xFF;
            if (length == 0) break;

            byte type = buffer.get();
            int dataLength = length - 1;
            if (dataLength > buffer.remaining()) break;
            int end = buffer.position() + dataLength;
            switch (type) {
                case 0x02: // 部分16位UUID
                case 0x03: // 完整16位UUID
                    while (end - buffer.position() >= 2) {
                        uuids.add(UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getShort())));
                    }
                    break;
                case 0x06: // 部分128位UUID
                case 0x07: // 完整128位UUID
                    // A 128-bit UUID is also stored little-endian, so the first eight bytes hold
                    // the low half and the next eight the high half. That is why lsb is read
                    // before msb.
                    while (end - buffer.position() >= 16) {
                        long lsb = buffer.getLong();
                        long msb = buffer.getLong();
                        uuids.add(new UUID(msb, lsb));
                    }
                    break;
                default:
                    break;
            }
            // Jumps to the end of the declared structure, skipping unread bytes such as an odd
            // trailing byte in a 16-bit list or the data of any other type.
            buffer.position(end);
        }
        return uuids;
    }

    /**
     * Reacts to the phone's Bluetooth adapter being switched. When it turns off, the manager
     * disconnects and listeners are told to stop. When it turns on, a scan starts after 2 seconds,
     * debounced by scanEnabled. On one device brand the manager is re-initialised first.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra yields 0, which matches neither STATE_OFF nor STATE_ON, so the
                // broadcast is ignored.
                int intExtra = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (intExtra) {
                    case BluetoothAdapter.STATE_OFF:
                        AppLog.logMessage("分动设备 蓝牙关闭");
                        getKctManager().disConnect_a2d();
                        stateManager.notifyStop();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        AppLog.logMessage("-- 分动设备 打开蓝牙  isScanEnable " + scanEnabled);
                        if (scanEnabled) {
                            return;
                        }
                        scanEnabled = true;
                        new WeakHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scanEnabled = false;
                                if (DeviceInfo.getBrand().equals("Sony")) {
                                    KCTBluetoothManager.getInstance().init(appContext);
                                    kctManager = KCTBluetoothManager.getInstance();
                                }
                                AppLog.logMessage("-- 分动设备 启动搜索");
                                startScan(false);
                            }
                        }, 2000);
                        break;
                }
            }
        }
    };

    private void registerStateReceiver() {
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(stateReceiver, intentFilter);
    }

    /**
     * Looks for the saved device address among the bonded devices. On a match it connects directly
     * with type 1 and pairing on, and returns true so the caller skips scanning.
     */
    private boolean connectPairedDevice() {
        for (BluetoothDevice device : DeviceHelper.getBondedDevicesSafe()) {
            if (UserSettings.getInstance().getBleDeviceAddress().equals(device.getAddress())) {
                AppLog.logMessage("配对设备中还有需要连接设备");
                reconnectDevice(device, 1, true);
                return true;
            }
        }
        return false;
    }

    /**
     * Handles failure in stages. With the adapter off, it only shows a toast. With the device
     * never bound, disconnected by the user, or no target, it reports disconnected. Otherwise it
     * reconnects directly up to three times. Example: failures one to three call connect with
     * counts 1, 2 and 3. The fourth failure resets the count to 0 and starts a fresh scan, unless
     * a scan is already running.
     */
    private void handleConnectFailure() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        // Re-reads the cached adapter so the enabled check below sees the current adapter.
        this.bluetoothAdapter = adapter;
        if (adapter != null && this.bluetoothAdapter.isEnabled()) {
            if (!UserSettings.getInstance().getBleBindingSuccess() || this.handDisconnect || this.connectDevice == null) {
                AppLog.logMessage("手动断开蓝牙设备");
                onDisconnected();
                return;
            }
            //重连设备
            if (++reconnectCount <= 3) {
                AppLog.logMessage("deviceConnectFail 不搜索  重连设备");
                getKctManager().connect(connectDevice);
                showForegroundNotification(AppUtils.getString(R.string.connect_connecting));
                return;
            }
            reconnectCount = 0;
            if (!handDisconnect) {
                //非用户手动断开，连接丢失
                if (!scanning) {
                    AppLog.logMessage("意外断开连接 开启重新搜索");
                    startScan(false);
                } else {
                    AppLog.logMessage("意外断开连接 重复扫描");
                }
            } else {
                AppLog.logMessage("手动断开连接");
            }
        } else {
            AppLog.logMessage("未开启蓝牙");
            Toast.makeText(AppUtils.getContext(), AppUtils.getString(R.string.pls_switch_bt_on), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on manager state 3 and sends the device its setup in order: notification text, listener
     * start and clock sync, then language and 12/24-hour format. Only after that is
     * connectionState set to 2 and the retry counter cleared. bluetoothOperation drops data
     * packets unless the manager reports state 3, so the packets sent here go out because this
     * method runs from that state.
     */
    private void onConnected() {
        scanResultSeen = false;

        showForegroundNotification(AppUtils.getString(R.string.connect_result_matching_success) + " : " + UserSettings.getInstance().getBleDeviceName());
        onConnectSuccessInit();
        // The second argument is true when the stored time format is 0. onConfigurationChanged
        // builds the same packet, so a language change reaches a device that is already connected.
        byte[] commandBytes = BLEBluetoothManager.BLE_COMMAND_a2d_setSystemData_pack(BLEBluetoothManager.getLanguageMode(), UserSettings.getInstance().getTimeFormat() == 0);
        AppLog.logMessage("同步语言 语言代码 +  " + BLEBluetoothManager.getLanguageMode() + "  时间制 " + UserSettings.getInstance().getTimeFormat());
        KCTBluetoothManager.getInstance().sendCommand_a2d(commandBytes, false);

        connectionState = 2;
        dataListener.setConnected(handConnect);
        AppLog.logMessage("deviceConnectSuccess    " + handConnect);
        scanning = false;

        bluetoothOperation(new BluetoothOperation(BLEBluetoothManager.BLE_COMMAND_a2d_sendCommandData_pack(0x04, 0x40, null)));

        bluetoothOperation(new BluetoothOperation(BLEBluetoothManager.BLE_COMMAND_a2d_synRealData_pack(3)));
        reconnectCount = 0;
        if (handConnect) {
            handConnect = false;
            reconnectCount = 0;
            AppLog.logMessage("连接成功 手动");
            requestFirmwareData();
            UserSettings.getInstance().setFirstStartFundo(false);
            byte[] commandBytes2 = BLEBluetoothManager.BLE_COMMAND_a2d_getBraceletSet_pack();
            bluetoothOperation(new BluetoothOperation(commandBytes2));
            AppLog.logMessage("获取闹钟等数据");
            FundoSettings.initAdvanced();
            if (AppUtils.getContext().getPackageName().equals("com.dradanor.app10orfit")) {
                // Repeats every 2 hours (2 × 60 × 60 × 1000 = 7,200,000 ms) and only for one
                // application package. Each tick posts message 1 to the handler, which syncs the
                // clock only while still connected. onDisconnected and onDestroy stop the timer.
                repeatTimer = new TaskScheduler(2 * 60 * 60 * 1000, new TimerTask() {
                    @Override
                    public void run() {
                        AppLog.logMessage("设置时间同步");
                        handler.sendEmptyMessage(1);
                    }
                });
                repeatTimer.start();
            }
        }
    }


    /**
     * Set when the device reports block index 0. OadWriteThread writes nothing until this is true.
     */
    boolean oadStarted;
    /**
     * A one-shot token telling OadWriteThread to send the next block. Write results and index
     * notifications set it, and the thread clears it before each write, so only one block is in
     * flight at a time.
     */
    private boolean oadWritePending;
    /**
     * Keeps OadWriteThread looping. It is set when OTA characteristics are found and cleared on
     * GATT disconnect, which ends the thread.
     */
    private boolean oadWriting;
    /**
     * Set when the OTA characteristics are missing. It stops a later disconnect from being
     * reported as a finished update.
     */
    private boolean oadFailed;
    private String targetAddress;
    /**
     * Ensures upgrade_DFU is started at most once while the DFU connection stays up. A disconnect
     * clears it together with the persisted DFU flag.
     */
    private boolean dfuRunning = false;
    private String dfuFilePath = "";
    private String dfuAddress = "";
    /**
     * Prevents two OTA preparations from running at once. The download paths and startOtaUpgrade
     * set it, and GATT disconnect or a failed file load clears it.
     */
    private boolean firmwareBusy = false;
    private DfuData dfuData;

    /**
     * Works only while the manager reports state 3. It sends the erase-flash command, then
     * schedules mEraseFlashBeforeFirmwareUpgradeTask for 5 seconds later, which switches the
     * device into firmware-update mode.
     */
    private void startOtaUpgrade() {
        if (KCTBluetoothManager.getInstance().getConnectState() != 3) {
            return;
        }
        firmwareBusy = true;
        byte[] bytes = BLEBluetoothManager.BLE_COMMAND_a2d_sendEraseFlashBeforeFirmwareUpgradeForBK_pack();
        KCTBluetoothManager.getInstance().sendCommand_a2d(bytes);
        handler.postTask(mEraseFlashBeforeFirmwareUpgradeTask, 5000);
    }

    /**
     * Kept in a field because TaskHandler.cancelTask removes messages by this exact Runnable
     * instance. A fresh anonymous object would not match the queued one.
     */
    private Runnable mEraseFlashBeforeFirmwareUpgradeTask = new Runnable() {
        public void run() {
            AppLog.logMessage("mEraseFlashBeforeFirmwareUpgradeTimer timeout");
            onEraseTimeout();
        }
    };

    /**
     * Caches the default adapter on first use. The result is null on hardware without Bluetooth,
     * so callers check for null.
     */
    private BluetoothAdapter getBluetoothAdapter() {
        if (this.bluetoothAdapter == null) {
            this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return this.bluetoothAdapter;
    }

    private KCTBluetoothManager getKctManager() {
        if (kctManager == null) {
            kctManager = KCTBluetoothManager.getInstance();
        }
        return kctManager;
    }

    //开启蓝牙服务
    public static BLEBluetoothService getInstance() {
        // Starting a service is asynchronous, so instance is set only after onCreate has run. The
        // first call therefore returns null and only requests the start.
        if (instance == null) {
            startBleService();
        }
        return instance;
    }

    /**
     * The pending task is cancelled before the firmware-update command is sent, so the task's own
     * run and any direct call both lead to a single switch.
     */
    private void onEraseTimeout() {
        handler.cancelTask(mEraseFlashBeforeFirmwareUpgradeTask);
        switchDeviceToDfuMode(); //跳回DFU
    }

    /**
     * Builds both scan callbacks. The legacy LeScanCallback is always built. ScanCallback is built
     * only on SDK levels above LOLLIPOP. In both, seeing the saved address stops the scan, derives
     * the pairing need and device type from the advertisement, and connects after 1 second through
     * reconnectDevice. Any other result stops the scan when already connected, when not bound, or
     * when the saved device type is not 1.
     */
    private void initScanCallbacks() {
        leScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // Locks on the callback object itself, so overlapping onLeScan calls handle one
                // result at a time.
                synchronized (this) {
                    AppLog.logMessage("BLE蓝牙设备搜索回调 onLeScan: ");
                    if (UserSettings.getInstance().getBleDeviceAddress().equals(device.getAddress())) {
                        AppLog.logMessage("5.0以下  扫描到指定设备");
                        stopScan();
                        boolean needPair = com.valbelia.bluetooth.utils.Utils.shouldPairBeforeConnectGatt(device, scanRecord);
                        int deviceType = com.valbelia.bluetooth.utils.Utils.pickDeviceTypeFrom(device, scanRecord);
                        TaskHandler taskHandler = new TaskHandler(BLEBluetoothService.this);
                        // The 1-second gap between stopping the scan and connecting is applied on
                        // both callback paths. The lambda captures the device and the derived
                        // flags, which are effectively final.
                        taskHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppLog.logMessage("延时1s 连接");
                                connectDevice = device;
                                reconnectDevice(connectDevice, deviceType, needPair);
                            }
                        }, 1000);
                    } else {
                        if (UserSettings.getInstance().getDeviceType() == 1) {
                            if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                                AppLog.logMessage("连接成功 停止搜索");
                                stopScan();
                            } else if (!UserSettings.getInstance().getBleBindingSuccess()) {
                                AppLog.logMessage("解除绑定 停止搜索");
                                stopScan();
                            }
                        } else {
                            AppLog.logMessage("协议切换停止重连 fundo");
                            stopScan();
                        }
                    }
                }
            }
        };

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            scanCallback = new ScanCallback() {

                // Marks that the new scan API delivers results. scan4BLE checks this flag 4
                // seconds after starting and switches to the legacy scan if it is still unset.
                @Override
                public void onScanResult(int callbackType, final ScanResult result) {
                    super.onScanResult(callbackType, result);
                    scanResultSeen = true;
                    if (UserSettings.getInstance().getBleDeviceAddress().equals(result.getDevice().getAddress())) {
                        AppLog.logMessage("5.0 以上扫描到指定设备");
                        stopScan();
                        //是否需要连接，如果需要连接就要在Gatt那里connect方法设置true
                        final boolean needPair = Utils.shouldPairBeforeConnectGatt(result);
                        final int deviceType = Utils.pickDeviceTypeFrom(result);
                        TaskHandler taskHandler = new TaskHandler(BLEBluetoothService.this);
                        taskHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppLog.logMessage("延时1s 连接");
                                connectDevice = result.getDevice();
                                reconnectDevice(connectDevice, deviceType, needPair);
                            }
                        }, 1000);
                    } else {
                        if (UserSettings.getInstance().getDeviceType() == 1) {
                            if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                                AppLog.logMessage("连接成功 停止搜索");
                                stopScan();
                            } else if (UserSettings.getInstance().getBleBindingSuccess()) {
                                //绑定中不需要扫描
                                return;
                            } else {
                                AppLog.logMessage("解除绑定 停止搜索");
                                stopScan();
                            }
                        } else {
                            AppLog.logMessage("协议切换停止重连 fundo");
                            stopScan();
                        }
                    }
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                }

                // A failed scan is fed into handleConnectFailure, so it uses up a retry from
                // reconnectCount just like a failed connection.
                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                    AppLog.logMessage("扫描太频繁会返回ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED，表示app无法注册，无法开始扫描。");
                    handleConnectFailure();
                }
            };
        }
    }

    /**
     * Handles connection states while the DFU flag is set. State 3 starts upgrade_DFU once,
     * filling the file path and address from settings when they are empty. States 0 and 4 restart
     * the manager scan and reconnect to the saved DFU address 1 second later, and clear the
     * persisted DFU flag if an upgrade was running.
     */
    private void onDfuConnectState(int i) {
        switch (i) {
            case 2:
                AppLog.logMessage("deviceDFUStateConnect: 正在连接中");
                break;
            case 3:
                if (!dfuRunning) {
                    dfuRunning = true;
                    if (dfuAddress.isEmpty()) {
                        dfuAddress = UserSettings.getInstance().getUdfDeviceAddress();
                    }
                    if (dfuFilePath.isEmpty()) {
                        dfuFilePath = UserSettings.getInstance().getUdfFilePath();
                    }
                    AppLog.logMessage("执行固件升级 DFUFilePath  " + dfuFilePath + "\n deviceDFUAddress" + dfuAddress);
                    KCTBluetoothManager.getInstance().upgrade_DFU(dfuFilePath, dfuAddress);
                }
                break;
            case 0:
            case 4:
                dfuAddress = UserSettings.getInstance().getUdfDeviceAddress();
                getKctManager().scanDevice(true);
                TaskHandler taskHandler = new TaskHandler(BLEBluetoothService.this);
                taskHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getRemoteDevice needs a well-formed hardware address string and throws
                        // IllegalArgumentException otherwise, so the saved DFU address must be
                        // valid when this runs.
                        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(dfuAddress);
                        getKctManager().connect(device);
                    }
                }, 1000);
                if (dfuRunning) {
                    settings.setBleDfuState(false);
                    dfuRunning = false;
                }

                break;
        }
    }

    /**
     * With repeat index 0, vibrate loops this pattern: 500 ms off, then 500 ms on, repeated until
     * cancel.
     */
    private static final long[] vibratePattern = new long[]{500, 500};
    private MediaPlayer mediaPlayer = null;
    private Vibrator vibrator = null;
    /**
     * Opened from assets in onCreate and closed in onDestroy. playRingtone reads its descriptor,
     * offset and length for every ring.
     */
    private AssetFileDescriptor alarmFile = null;

    /**
     * Focus loss pauses sound and vibration but keeps the player, and regaining full focus resumes
     * both. The value 0 and transient gain stop and release everything.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            AppLog.logMessage("onAudioFocusChange:" + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pauseRingAndVib();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    replayRingAndVib();
                    break;
                case 0:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    stopRingAndVib();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs work on the thread that creates it and holds the context only weakly, so a queued
     * message does not keep a destroyed service alive. Messages sent with what 0 carry a Runnable
     * in obj, and what 1 triggers a clock sync. Runnables given to postDelayed run straight from
     * their callback without reaching handleMessage, so the weak-reference check covers only
     * postTask and sendEmptyMessage.
     */
    private static class TaskHandler extends Handler {
        private WeakReference<Context> contextRef;

        private TaskHandler(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        /**
         * Removes only what-0 messages whose obj is this same Runnable instance, compared by
         * identity.
         */
        public void cancelTask(Runnable runnable) {
            removeMessages(0, runnable);
        }

        public void postTask(Runnable runnable, long delayMillis) {
            sendMessageDelayed(obtainMessage(0, runnable), delayMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            Context ctx = contextRef.get();
            if (ctx == null) {
                return;
            }

            switch (msg.what) {
                case 0: //TASK
                    ((Runnable) msg.obj).run();
                    break;
                case 1: //刷新时间
                    if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                        BLEBluetoothService.getInstance().syncTime();
                    } else {
                        AppLog.logMessage("时间刷新时 设备未连接");
                    }
                    break;
            }
        }
    }

    /**
     * Returns the service to idle. It stops scans, tells listeners, updates the notification,
     * clears the connection state and target device, and stops the time-sync timer. Resetting
     * handDisconnect means a later drop is treated as unexpected again.
     */
    private void onDisconnected() {
        AppLog.logMessage("refreshBtState 传送连接失败状态");
        stopScan();
        stateManager.notifyStop();
        scanning = false;
        showForegroundNotification(AppUtils.getString(R.string.setting_disconnected));
        connectionState = 0;
        connectDevice = null;
        handDisconnect = false;
        if (repeatTimer != null) {
            repeatTimer.stop();
        }
        if (AppUtils.getContext().getPackageName().equals("com.mitone.active") && KCTBluetoothManager.getInstance().getConnectState() != 3) {
            removeForeground();
        }
    }

    /**
     * Pausing keeps the MediaPlayer so replayRingAndVib can resume it. The vibrator is cancelled
     * and dropped, and a new one is fetched on resume.
     */
    private void pauseRingAndVib() {
        AppLog.logMessage("pauseRingAndVib");
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }


    /**
     * Paces OTA block writes by polling shared flags. Each outer pass sleeps 10 ms, then runs up
     * to four rounds. Each round writes one block if a token is pending and blocks remain, lowers
     * oadWriteInterval by one while it is above 2, and sleeps that many ms. Example: after the
     * receiver raises the interval to 50, 48 rounds bring it back to 2. The thread returns once a
     * token finds no block left, or ends when oadWriting or oadStarted is cleared.
     */
    private class OadWriteThread extends Thread {

        @Override
        public void run() {
            Log.d("nangua", "OadWriteThread begin");
            while (oadWriting) {
                try {
                    Thread.sleep(10);
                } catch (Exception ignore) {
                }
                for (int i = 0; i < 4; ++i) {
                    if (!oadWriting) {
                        break;
                    }
                    if (!oadStarted) {
                        break;
                    }
                    if (oadWritePending) {
                        oadWritePending = false;
                        if (dfuData.hasNextOadBlock()) {
                            writeOtaBlock();
                        } else {
                            return;
                        }
                    }
                    if (oadWriteInterval > 2) {
                        oadWriteInterval--;
                    }
                    try {
                        Thread.sleep(oadWriteInterval);
                    } catch (Exception ignore) {
                    }
                }
            }
            AppLog.logMessage("OadWriteThread end");
        }
    }

    /**
     * Stops any ring already playing, then loops the alarm asset on the alarm stream. It requests
     * transient audio focus before starting playback, and starts a looping vibration. Player
     * errors are logged and leave the vibration running, because the vibrator is started after the
     * try block.
     */
    public void playRingtone() {
        stopRingAndVib();

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(alarmFile.getFileDescriptor(), alarmFile.getStartOffset(), alarmFile.getLength());
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopRingAndVib();
                }
            });
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Sets the alarm stream's volume to level 10 with no UI flags before playback.
            audioManager.setStreamVolume(4, 10, 0);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    AppLog.logMessage("Media Player onError:" + what);
                    stopRingAndVib();
                    return false;
                }
            });
            mediaPlayer.prepare();
            //request audio focus
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            mediaPlayer.start();
        } catch (IllegalStateException ise) {
            Log.e("BLEBluetoothService", "Media Player IllegalStateException");
            ise.printStackTrace();
        } catch (IOException ioe) {
            Log.e("BLEBluetoothService", "Media Player IOException");
            ioe.printStackTrace();
        }

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(vibratePattern, 0);
    }

    private void replayRingAndVib() {
        AppLog.logMessage("replayRingAndVib");
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(vibratePattern, 0);
    }

    /**
     * Stops and releases the player, abandons audio focus and cancels vibration. A null player or
     * vibrator is skipped, so repeated calls do nothing further.
     */
    private void stopRingAndVib() {
        AppLog.logMessage("stopRingAndVib");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(audioFocusListener);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * Acts as a find-phone style toggle. A ring that is playing is stopped. Otherwise a ring
     * starts and is stopped automatically after 5 seconds if it is still playing.
     */
    public void toggleRingAndVib() {
        if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
            stopRingAndVib();
        } else {
            playRingtone();

            TaskHandler taskHandler = new TaskHandler(BLEBluetoothService.this);
            taskHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
                        stopRingAndVib();
                    }
                }
            }, 5000);
        }
    }

    /**
     * Registers the OTA broadcast receiver once; the null check makes later calls no-ops until
     * onDestroy clears it. The flow runs in this order: GATT connected, then service discovery 200
     * ms later. Once services are found, notifications are enabled on the identify and block
     * characteristics, dfuData is reset, and 2 seconds later the identify data is written and
     * OadWriteThread starts. Write results and block-index notifications then set the token the
     * thread waits for.
     */
    private void registerOtaReceiver() {
        if (gattReceiver != null) {
            return;
        }
        gattReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null) {
                    return;
                }

                BKFirmwareUpdateEvent updateEvent;

                switch (action) {
                    case "com.example.bluetooth.le.ACTION_GATT_CONNECTED":
                        handler.postTask(new Runnable() {
                            @Override
                            public void run() {
                                if (bleService != null) {
                                    bleService.testDiscoverService();
                                }
                            }
                        }, 200);
                        break;
                    case "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED":
                        firmwareBusy = false;
                        oadWriting = false;
                        if (!oadFailed) {
                            // A disconnect after the last block has gone out, with no OTA failure
                            // recorded, is reported as a completed update at the final percentage.
                            if ((oadStarted) && !(dfuData.hasNextOadBlock())) {
                                // Progress uses integer division. Example: block 37 of 200 gives
                                // 3700 / 200 = 18 percent.
                                updateEvent = new BKFirmwareUpdateEvent(dfuData.blockIdx * 100 / dfuData.nBlocks, true);
                                EventBus.getDefault().post(updateEvent);
                            }
                        }
                        break;
                    case "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED":
                        if (bleService != null) {
                            List<BluetoothGattService> gattServices = bleService.getSupportedGattServices();
                            BluetoothGattCharacteristic ident = null;
                            BluetoothGattCharacteristic block = null;
                            if (gattServices != null) {
                                for (BluetoothGattService gattService : gattServices) {
                                    UUID uuid = gattService.getUuid();
                                    if (uuid.equals(BluetoothLeKctLXService.UUID_OTA_SERVICE)) {
                                        ident = gattService.getCharacteristic(BluetoothLeKctLXService.UUID_IDENTFY);
                                        block = gattService.getCharacteristic(BluetoothLeKctLXService.UUID_BLOCK);
                                        break;
                                    }
                                }
                            }
                            // Without both OTA characteristics the update cannot run. The failure
                            // is recorded and the link dropped, and the disconnect broadcast then
                            // skips the completion event.
                            if ((ident == null) || (block == null)) {
                                oadFailed = true;
                                bleService.disconnect();
                                //报错或中断
                            } else {
                                bleService.setCharacteristicNotification(ident, true);
                                bleService.setCharacteristicNotification(block, true);
                                dfuData.reset();
                                oadWriting = true;
                                handler.postTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        bleService.writeOTAIdentfy(dfuData.initData);
                                        // The interval starts at 2 ms and the first token is
                                        // already pending. The thread still writes nothing until
                                        // the device reports index 0 and oadStarted becomes true.
                                        oadWriteInterval = 2;
                                        oadWritePending = true;
                                        OadWriteThread oadWriteThread = new OadWriteThread();
                                        oadWriteThread.start();
                                    }
                                }, 2000);
                            }
                        }
                        break;
                    case "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED_FAIL":
                        if (bleService != null) {
                            bleService.disconnect();
                        }
                        break;
                    case "com.example.bluetooth.le.ACTION_NOTIFY_INDEXTEN":
                    case "com.example.bluetooth.le.ACTION_DATA_WRITE_FAIL":
                        // A failed write, or this notification, sets the token without advancing
                        // the index, so the thread resends the same block.
                        oadWritePending = true;
                        break;
                    case "com.example.bluetooth.le.ACTION_NOTIFY_INDEXELE":
                    case "com.example.bluetooth.le.ACTION_DATA_WRITE_SUCCESS":
                        // A successful write advances to the next block before handing the token
                        // back. Completion is posted as soon as no block remains.
                        dfuData.incOadBlockIdx();
                        oadWritePending = true;
                        EventBus.getDefault().post(new BKFirmwareUpdateEvent(dfuData.blockIdx * 100 / dfuData.nBlocks, false));
                        if (!(dfuData.hasNextOadBlock())) {
                            // updating finished
                            updateEvent = new BKFirmwareUpdateEvent(dfuData.blockIdx * 100 / dfuData.nBlocks, true);
                            EventBus.getDefault().post(updateEvent);
                        }
                        break;
                    case "com.example.bluetooth.le.ACTION_DATA_AVAILABLE":
                        String extra = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
                        byte[] value = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA_BYTE");
                        String uuid = intent.getStringExtra("com.example.bluetooth.le.EXTRA_UUID");
                        if (!TextUtils.isEmpty(uuid)) {
                            AppLog.logMessage("Broadcast: ACTION_DATA_AVAILABLE: " + extra + ", UUID: " + uuid + " value: " + AppUtil.bytesToHex(value));
                            if (uuid.equals(BluetoothLeKctLXService.UUID_BLOCK.toString())) {
                                if ((value != null) && (value.length >= 2)) {
                                    // The device reports the block it wants as a little-endian
                                    // 16-bit index. Example: bytes 0x2C, 0x01 give 44 + 256 = 300,
                                    // and dfuData jumps to that block.
                                    int idx = (value[0] & 255) | ((value[1] & 255) << 8);
                                    dfuData.setOadBlockIdx(idx);
                                    EventBus.getDefault().post(new BKFirmwareUpdateEvent(dfuData.blockIdx * 100 / dfuData.nBlocks, false));
                                    if (dfuData.hasNextOadBlock()) {
                                        // Index 0 before the start is the device's signal to begin
                                        // sending. Any later index report slows the writer to at
                                        // least 50 ms between rounds, after which OadWriteThread
                                        // speeds up again one ms per round.
                                        if ((idx == 0) && (!oadStarted)) {
                                            oadStarted = true;
                                        } else {
                                            if (oadWriteInterval < 50) {
                                                oadWriteInterval = 50;
                                            }
                                        }
                                    } else {
                                        // updating finished
                                        updateEvent = new BKFirmwareUpdateEvent(0, true);
                                        EventBus.getDefault().post(updateEvent);
                                    }
                                }
                            } else if (uuid.equals(BluetoothLeKctLXService.UUID_IDENTFY.toString())) {
                                // nothing to do for the identify characteristic
                            }
                        } else {
                            AppLog.logMessage("Broadcast: ACTION_DATA_AVAILABLE: " + extra);
                        }
                        break;
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_NOTIFY_INDEXTEN");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_NOTIFY_INDEXELE");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_WRITE_FAIL");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_WRITE_SUCCESS");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED_FAIL");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_NOTIFY_SUCCESS");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_NOTIFY_FAIL");
        registerReceiver(gattReceiver, intentFilter);
    }

    private BroadcastReceiver gattReceiver;
    /**
     * Delay in ms between OadWriteThread rounds. It is lowered by the thread and raised by the
     * receiver, never going below 2 through the thread's decrement.
     */
    int oadWriteInterval = 2;

    /**
     * Sends the current block from dfuData. The index only moves when a success broadcast or an
     * index notification arrives.
     */
    private void writeOtaBlock() {
        if (bleService != null) {
            Log.v("nangua", "writeOTABlock block total: " + dfuData.nBlocks + " idx: " + dfuData.blockIdx + " percent: " + (dfuData.blockIdx * 100 / dfuData.nBlocks));
            bleService.writeOTABlock(dfuData.getOadBlock());
        }
    }

    /**
     * Sends the command that puts the device into firmware-update mode, and only while the manager
     * reports state 3.
     */
    private void switchDeviceToDfuMode() {
        AppLog.logMessage("switchDeviceToDfuMode");
        if (KCTBluetoothManager.getInstance().getConnectState() != 3) {
            return;
        }
        KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_sendFirmwareUpdate_pack());
    }

    /**
     * From Android O onward a background start must use startForegroundService. Older versions use
     * startService.
     */
    private static void startBleService() {
        Intent intent = new Intent(appContext, BLEBluetoothService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppUtils.getContext().startForegroundService(intent);
        } else {
            appContext.startService(intent);
        }
    }

    /**
     * Clears instance right away, so a following getInstance call requests a new start instead of
     * returning the stopping service.
     */
    public static void stopBleService() {
        if (instance != null) {
            Intent intent = new Intent(appContext, BLEBluetoothService.class);
            appContext.stopService(intent);
            instance = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Despite its name, this only starts the AGPS download. The downloaded bytes reach
     * dataListener through sendData when the task finishes.
     */
    @Override
    public void startConnect() {
        AppLog.logMessage("getAgpsData  ");
        AgpsDownloadTask downloadTask = new AgpsDownloadTask(this);
        downloadTask.execute();
    }

    /**
     * While connected, connectionState 2, a configuration change resends language and time format
     * so a system locale change shows up on the device.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (connectionState == 2) {
            byte[] commandBytes = BLEBluetoothManager.BLE_COMMAND_a2d_setSystemData_pack(BLEBluetoothManager.getLanguageMode(), UserSettings.getInstance().getTimeFormat() == 0);
            AppLog.logMessage("同步语言 语言代码 +  " + BLEBluetoothManager.getLanguageMode() + "  时间制 " + UserSettings.getInstance().getTimeFormat());
            KCTBluetoothManager.getInstance().sendCommand_a2d(commandBytes, false);
        }
    }


    private byte[] agpsData; //AGPS cached data
    /**
     * Downloads AGPS data off the main thread and holds the service weakly, so each step returns
     * quietly if the service has been destroyed. doInBackground stores the bytes in agpsData and
     * returns a success flag plus a message. onPostExecute forwards non-null data and only logs a
     * null result or an error.
     */
    private static class AgpsDownloadTask extends AsyncTask<Void, Void, Object[]> {
        private WeakReference<BLEBluetoothService> serviceRef;

        AgpsDownloadTask(BLEBluetoothService service) {
            this.serviceRef = new WeakReference<BLEBluetoothService>(service);
        }

        @Override
        protected void onPreExecute() {
            BLEBluetoothService service = this.serviceRef.get();
            if (service == null) {
                return;
            }
            AppLog.logMessage("onPreExecute: AGPS data downloading...");
        }

        @Override
        protected Object[] doInBackground(Void... params) {
            BLEBluetoothService service = this.serviceRef.get();
            if (service == null) {
                return new Object[] {false, ""};
            }

            try {
                service.agpsData = KCTBluetoothManager.getInstance().getAGPS_data();
                return new Object[] {true, ""};
            } catch (Exception e) {
                Log.w("BLEBluetoothService", "KCTBluetoothManager.getInstance().getAGPS_data()", e);
                return new Object[] {false, e.getMessage()};
            }
        }

        @Override
        protected void onPostExecute(Object[] result) {
            BLEBluetoothService service = this.serviceRef.get();
            if (service == null) {
                return;
            }

            String msg;
            if ((Boolean)result[0]) {
                if (service.agpsData != null) {
                    AppLog.logMessage("AGPS data download success: ");
                    service.sendData(service.agpsData);
                    return;
                }
                msg = "\"this device NO GPS chip?\": ";
            } else {
                msg = "AGPS data download failure: " + result[1];
            }
            AppLog.logMessage(msg);
        }
    }

    /**
     * The order matters. The scan callbacks and handler must exist before any listener can fire,
     * and the manager is initialised before connectListener is registered. The time format is
     * normalised so only 0 or 1 is stored: a stored 5 becomes 0. The alarm asset is opened last,
     * and a failure there is only logged.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        initScanCallbacks();

        this.handler = new TaskHandler(this);

        targetAddress = UserSettings.getInstance().getUdfDeviceAddress();
        int format = UserSettings.getInstance().getTimeFormat();
        if (format != 0 && format != 1) {
            UserSettings.getInstance().setTimeFormat(0);
        }
        instance = this;
        settings = UserSettings.getInstance();
        stateManager = DeviceEventDispatcher.getInstance();
        kctManager = KCTBluetoothManager.getInstance();
        // A service re-created by the system (START_STICKY) registers before any screen has run
        // init, and an uninitialised manager drops the listener.
        kctManager.init(this);
        this.foundDevices = new ArrayList<>();

        getKctManager().registerListener(connectListener);
        registerStateReceiver();
        notifyManager = ConnectionEventDispatcher.getInstance();
        notifyManager.addListener(notifyListener);
        // A new ProtocolHandler becomes the packet consumer each time the service is created.
        // onResult can replace it later.
        dataListener = new ProtocolHandler(this);
        dataListener.onSuccess2();
        registerEventBus(this);
        bluetoothAdapter = getBluetoothAdapter();

        AssetManager asset = getAssets();
        try {
            alarmFile = asset.openFd("music/Alarm_Beep_03.ogg");
        } catch (IOException ioe) {
            ioe.printStackTrace();
            AppLog.logMessage("onCreate:  e  " + ioe.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            alarmFile.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        if (bleService != null) {
            bleService.disconnect();
        }
        unbindLeService();

        getKctManager().unregisterListener(connectListener);
        kctManager = null;
        unregisterReceiver(stateReceiver);
        notifyManager.removeListener(notifyListener);
        unregisterEventBus(this);
        if (repeatTimer != null) {
            repeatTimer.stop();
        }
        if (gattReceiver != null) {
            unregisterReceiver(gattReceiver);
            gattReceiver = null;
        }
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed, which is why
     * onCreate initialises the manager itself. On Android O and later the foreground notification
     * is refreshed on every start request.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            updateConnectState();
            if (AppUtils.getContext().getPackageName().equals("com.mitone.active") && KCTBluetoothManager.getInstance().getConnectState() != 3) {
                removeForeground();
            }
        }
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    /**
     * Replaces the packet consumer. Later parsed packets and AGPS data go to the new listener.
     */
    @Override
    public void onResult(FundoCallback dataListener) {
        this.dataListener = dataListener;
    }

    public void sendData(byte[] data) {
        if (dataListener != null) {
            dataListener.onDataReceived(data);
        }
    }

    /**
     * Runs on a background executor. For device model 4, it fetches a firmware file path, loads it
     * as DfuData, binds the OTA service and registers its receiver; the OTA run starts once the
     * binding arrives, and firmwareBusy blocks overlapping runs. For other models, it saves the
     * fetched bytes to a file named by the current millisecond time, stores the path for the DFU
     * path, and sends the firmware-update command if connected.
     */
    public void downloadFirmware(final int fileResourceId, final int deviceModel) {
        AppLog.logMessage("downloadNewFirmware(final int version, final int braceletType)");
        Runnable downloadTask = new Runnable() {
            @Override
            public void run() {
                if (deviceModel == 4) {//BK
                    AppLog.logMessage("启动BK升级");
                    if (!firmwareBusy) {
                        firmwareBusy = true;
                        try {
                            AppLog.logMessage("----获取BK最新固件");
                            dfuFilePath = getKctManager().getDFU_dataForBK(fileResourceId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An empty path means nothing was fetched, so the busy flag is released
                        // and no binding is made.
                        if (!(dfuFilePath.equals(""))) {
                            UserSettings.getInstance().setUdfFilePath(dfuFilePath);
                            try {
                                dfuData = new DfuData(new File(dfuFilePath));
                            } catch (Exception e) {
                                e.printStackTrace();
                                firmwareBusy = false;
                                return;
                            }
                            bindLeService();
                            registerOtaReceiver();
                        } else {
                            firmwareBusy = false;
                        }
                    }
                } else {
                    AppLog.logMessage("启动普通升级");
                    byte[] newFile = new byte[]{};
                    try {
                        AppLog.logMessage("----获取分动最新固件");
                        newFile = getKctManager().getDFU_data(fileResourceId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.logMessage("获取DFU data 数据异常 " + e.toString());
                        return;
                    }
                    String fileName = DateUtils.currentTimeMillis() + "";
                    String fileType = (AppConstants.DFU_FILE_TYPE);
                    dfuFilePath = (StorageUtils.writeBytes(newFile, fileType, fileName));
                    UserSettings.getInstance().setUdfFilePath(dfuFilePath);
                    AppLog.logMessage("文件保存地址  DFUFilePath   " + dfuFilePath);
                    // Without a connection the file stays saved and its path persisted, but the
                    // device is not told to switch.
                    if (connectionState == 2) {
                        byte[] commandBytes = BLEBluetoothManager.BLE_COMMAND_a2d_sendFirmwareUpdate_pack();
                        AppLog.logMessage("文件保存地址  DFUFilePath " + dfuFilePath);
                        KCTBluetoothManager.getInstance().sendCommand_a2d(commandBytes);
                    } else {
                        AppLog.logMessage("设备未连接");
                    }
                }
            }
        };
        ExecutorHolder.getInstance().execute(downloadTask);
    }

    /**
     * For device model 4, the argument is treated as a local file path and loaded exactly as in
     * downloadFirmware. For other models the file is downloaded over HTTP with Retrofit on the io
     * scheduler and written to storage on the main thread. The device is switched to
     * firmware-update mode if connected.
     */
    public void downloadFirmwareFromUrl(final String filePathUrl, final int deviceModel) {
        AppLog.logMessage("downloadNewFirmware filePath  " + filePathUrl);
        Runnable downloadTask = new Runnable() {
            @Override
            public void run() {
                if (deviceModel == 4) {//BK
                    if (!firmwareBusy) {
                        firmwareBusy = true;
                        if (!(filePathUrl.equals(""))) {
                            UserSettings.getInstance().setUdfFilePath(filePathUrl);
                            try {
                                dfuData = new DfuData(new File(filePathUrl));
                            } catch (Exception e) {
                                AppLog.logMessage(" e " + e.toString());
                                e.printStackTrace();
                                firmwareBusy = false;
                                return;
                            }
                            bindLeService();
                            registerOtaReceiver();
                        } else {
                            firmwareBusy = false;
                        }
                    }
                } else {
                    FirmwareUpdateApi firmwareUpdateApi = new Retrofit.Builder()
                            .baseUrl("https://firmware-updates.example")//基地址
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(FirmwareUpdateApi.class);
                    // Strips the fixed base address so the relative path resolves against baseUrl.
                    // A URL with a different prefix is passed on unchanged.
                    final String newfilePath = filePathUrl.replace("https://firmware-updates.example", "");
                    firmwareUpdateApi.downloadFile(newfilePath).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            AppLog.logMessage("开始下载固件 filePath " + filePathUrl + "\t  newfilePath " + newfilePath);
                        }

                        @Override
                        public void onComplete() {
                            AppLog.logMessage("下载固件完成  ");
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppLog.logMessage("下载固件异常  " + e.toString());
                            // A download failure posts a PxiUpdateEvent with progress -1 and no
                            // completion, which screens can treat as an error.
                            EventBus.getDefault().post(new PxiUpdateEvent(-1, false));
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {

                            byte[] byteArray = new byte[0];
                            try {
                                byteArray = AppUtil.readAllBytes(responseBody.byteStream());
                            } catch (IOException ioe) {
                                // A read failure is routed through onError so the same failure
                                // event is posted as for a network error.
                                onError(ioe);
                                ioe.printStackTrace();
                                AppLog.logMessage("onNext   文件下载错误  " + ioe.toString());
                                return;
                            }
                            String fileName = DateUtils.currentTimeMillis() + "";
                            String fileType = (AppConstants.DFU_FILE_TYPE);
                            dfuFilePath = (StorageUtils.writeBytes(byteArray, fileType, fileName));
                            UserSettings.getInstance().setUdfFilePath(dfuFilePath);
                            AppLog.logMessage("文件保存地址  DFUFilePath   " + dfuFilePath);
                            if (connectionState == 2) {
                                AppLog.logMessage("下载DFUFilePath   " + dfuFilePath);
                                switchDeviceToDfuMode();
                            } else {
                                AppLog.logMessage("设备未连接");
                            }
                        }
                    });
                }
            }
        };
        ExecutorHolder.getInstance().execute(downloadTask);
    }

    /**
     * 请求分动设备固件数据
     */
    public void requestFirmwareData() {
        // Queued as a data packet, so it is dropped unless the manager reports state 3.
        byte[] commandPayload = BLEBluetoothManager.BLE_COMMAND_a2d_getFirmwareData_pack();
        bluetoothOperation(new BluetoothOperation(commandPayload));
    }

    public void getHistoryData() {
        AppLog.logMessage("getHistoryData     ");
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth on, it calls the listener's onDisconnected and then onNotifyReady in that
        // order. Otherwise it only shows a toast.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            dataListener.onDisconnected();
            dataListener.onNotifyReady();
        } else {
            Toast.makeText(appContext, AppUtils.getString(R.string.pls_switch_bt_on), Toast.LENGTH_SHORT).show();
        }
    }

    public void onConnectSuccessInit() {
        //连接成功后初始化
        AppLog.logMessage("initState  回调连接成功");
        stateManager.notifyStart();
        // getInstance returns this service once onCreate has run, so this syncs the clock on the
        // current connection.
        getInstance().syncTime();
    }

    /**
     * update connect state
     */
    public void updateConnectState() {
        // Only manager state 3 counts as connected for the notification text. Every other state
        // shows the disconnected text.
        showForegroundNotification(AppUtils.getString(getKctManager().getConnectState() == 3 ? R.string.connect_result_matching_success : R.string.setting_disconnected));
    }

    public void resetDevice() {
        BLEBluetoothManager.BLE_COMMAND_a2d_sendReset_pack(); //复位命令
        byte[] commandBytes;
        // Platform codes "825" and "1000" get the factory-reset packet. Every other code,
        // including an unknown one, gets the plain reset packet.
        switch (UserSettings.getInstance().getBlePlatformCode()) {
            case "825":
            case "1000":
                commandBytes = BLEBluetoothManager.BLE_COMMAND_a2d_sendFactoryReset_pack();
                break;
            default:
                commandBytes = BLEBluetoothManager.BLE_COMMAND_a2d_sendReset_pack();
                break;
        }
        bluetoothOperation(new BluetoothOperation(commandBytes));
    }

    public void syncTime() {
        // The current phone time is sent, with the flag true when the stored time format is 0.
        byte[] commandBytes = BLEBluetoothManager.BLE_COMMAND_a2d_settime_pack(new Date(), UserSettings.getInstance().getTimeFormat() == 0);
        KCTBluetoothManager.getInstance().sendCommand_a2d(commandBytes, false);
    }

    public void syncTimeWithFlag(boolean isSimulateSport) {
        // Same packet as syncTime, but the caller's flag replaces the time-format flag.
        byte[] commandBytes = BLEBluetoothManager.BLE_COMMAND_a2d_settime_pack(new Date(), isSimulateSport);
        KCTBluetoothManager.getInstance().sendCommand_a2d(commandBytes, false);
    }

    //设置单位
    public void setUnit() {
        // The stored unit is passed for both unit arguments of the packet.
        int currentUnit = UserSettings.getInstance().getCurrentUnit();
        byte[] commandBytes = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setUnit_pack(currentUnit, currentUnit);
        bluetoothOperation(new BluetoothOperation(commandBytes));
    }

    public void reconnect() {
        KCTBluetoothManager.getInstance().disConnect_a2d();
        // Reconnects through the bound OTA service, not the manager, 3 seconds after the manager
        // disconnects. Nothing happens if that service is not bound.
        handler.postTask(new Runnable() {
            @Override
            public void run() {
                if (bleService != null) {
                    bleService.connect(getDevice().getAddress());
                }
            }
        }, 3000);
    }

    /**
     * Turns phone events into device notifications with fixed type codes. A state change to 0 or 2
     * sends type 15. onMessage sends type 0, which needs the call setting. onPair sends type 1
     * with the package prefixed, which needs the SMS setting. onTriple sends type 2, which
     * sendNotification remaps by package.
     */
    private ConnectionListener notifyListener = new ConnectionListener() {
        @Override
        public void onStateChanged(int newState, String incomingNumber) {
            if (newState == 0 || newState == 2) {
                sendNotification(15, "", incomingNumber);
            }
        }

        @Override
        public void onMessage(String sender) {
            sendNotification(0, "", sender);
            AppLog.logMessage(" 打电话  number " + sender);
        }

        @Override
        public void onPair(String packageName, String text) {
            text = packageName + ":" + text;
            sendNotification(1, "", text);
            AppLog.logMessage(" 发短信    text  " + text);
        }

        @Override
        public void onTriple(String pckName, String title, String text) {
            // For one messaging package, a title longer than 3 characters whose UTF-8 bytes
            // contain both marker sequences loses its first character and its last two. Example: a
            // 10-character title keeps characters 1 to 7.
            if ("com.whatsapp".equals(pckName)) {
                String hexTitle = HexUtils.bytesToHex(title.getBytes());
                if (hexTitle.contains("E2808B") && hexTitle.contains("E2808E") && title.length() > 3) {
                    title = title.substring(1, title.length() - 2);
                }
            }
            String msg = title + ":" + text;
            AppLog.logMessage("notificationReceive:  send message   " + msg + "  packageName  " + pckName);
            sendNotification(2, pckName, msg);
        }
    };

    public void sendNotification(int type, String packageName, String msg) {
        //判断类型为电话 并且没有打开来电提醒功能
        if (type == 0) {
            // Type 0 is sent only when call alerts are enabled, and type 1 only when SMS alerts
            // are enabled. Other numeric types, such as 15, pass through without a settings check.
            if (!settings.getBleNotifyCall()) {
                return;
            }
        } else if (type == 1) {//是短信 没开启
            if (!settings.getBleNotifySms()) {
                return;
            }
        } else if (type == 2) {//其他平台消息
            // The package string is matched by substring in this order, and the first hit sets the
            // device's app code. One listed package is always sent as type 10. Unlisted packages
            // are sent as type 10 only when the "other" setting is enabled.
            if (packageName.contains("com.tencent.mobileqq")) {
                type = 2; //QQ
            } else if (packageName.contains("com.tencent.mm")) {
                type = 3;  //weixin
            } else if (packageName.contains("com.whatsapp")) {
                type = 7;  //whatsApp
            } else if (packageName.contains("com.facebook.katana")) {
                type = 4;  //facebook
            } else if (packageName.contains("com.twitter.android")) {
                type = 6;  //twitter
            } else if (packageName.contains("com.linkedin.android")) {
                type = 9;  //linkedin
            } else if (packageName.contains("com.facebook.orca")) {
                type = 5;  //facebookmessage
            } else if (packageName.contains("com.instagram.android")) {
                type = 8;  //instagram
            } else if (packageName.contains("jp.naver.line.android")) {
                type = 18; //line
            } else if (packageName.contains("com.viber.voip")) {
                type = 17; //viber
            } else if (packageName.contains("com.skype.raider")) {
                type = 19; //skype
            } else if (packageName.contains("com.microsoft.office.outlook")) {
                type = 10; //其他平台消息
            } else if (!settings.getBleNotifyOther()) {
                return;
            } else {
                type = 10;//其他平台消息
            }
        }
        // Empty messages are dropped, and that check runs only after the settings gates.
        if (CommonUtils.isEmpty(msg)) {
            return;
        }
        //消息过长截取前60字符
        if (msg.length() > 64) {
            // Messages over 64 characters are cut to their first 60 plus three dots, 63 characters
            // in all. Example: 70 characters become 63, while a 64-character message is left
            // unchanged.
            msg = msg.substring(0, 60) + "...";
        }
        // The text is encoded after truncation, so the 64-character limit applies to the original
        // text and not to the encoded form.
        msg = TextEncoder.encode(msg);
        byte[] commandBytes = BLEBluetoothManager.BLE_COMMAND_a2d_sendNotificationData_pack(type, msg);

        AppLog.logMessage("消息下发  manager  " + msg + "  type " + type);
        bluetoothOperation(new BluetoothOperation(commandBytes));
    }

    public void sendWeather(WeatherFutureEntity weatherFutureEntity) {
        List<WeatherFutureEntity.ListBean> forecasts = weatherFutureEntity.getList();
        if (forecasts == null) {
            return;
        }
        // A list with more than 8 entries is cut to its first 7. Lists of up to 8 entries are used
        // whole.
        if (forecasts.size() > 8) {
            forecasts = forecasts.subList(0, 7);
        }
        //最高气温
        double highTem = (int) Math.rint(forecasts.get(0).getMain().getTemp_max());
        //最低气温
        double lowTem = (int) Math.rint(forecasts.get(0).getMain().getTemp_min());

        // Starts from the first entry's rounded high and low, then keeps the largest temp_max and
        // smallest temp_min across all entries. Math.rint rounds halves to even, so 21.5 gives 22
        // but 22.5 also gives 22.
        for (WeatherFutureEntity.ListBean lb : forecasts) {
            WeatherFutureEntity.ListBean.MainBean main = lb.getMain();
            if (main.getTemp_max() >= highTem) {
                highTem = main.getTemp_max();
            }
            if (main.getTemp_min() <= lowTem) {
                lowTem = main.getTemp_min();
            }
        }
        //四舍五入最高气温
        int highTemRound = ((int) Math.rint(highTem));
        //四舍五入最低气温
        int lowTemRound = (int) Math.rint(lowTem);
        //当前气温
        int curTem = (int) Math.rint(forecasts.get(0).getMain().getTemp());

        // The first forecast entry's weather ids are checked against four code tables. The index
        // of the table containing the id, 0 to 3, is sent as the code, and only the first match is
        // sent. With no match, nothing goes out.
        List<WeatherFutureEntity.ListBean.WeatherBean> weatherBeans = forecasts.get(0).getWeather();
        for (WeatherFutureEntity.ListBean.WeatherBean wb : weatherBeans) {
            int[][] weatherCodeArray = new int[][]{AppConstants.WEATHER_IDS_CODE_0, AppConstants.WEATHER_IDS_CODE_1, AppConstants.WEATHER_IDS_CODE_2, AppConstants.WEATHER_IDS_CODE_3};
            for (int i = 0; i < weatherCodeArray.length; i++) {
                int[] weatherCodeInt = weatherCodeArray[i];
                for (int j = 0; j < weatherCodeInt.length; j++) {
                    if (weatherCodeInt[j] == Integer.valueOf(wb.getId())) {
                        HashMap<String, Object> map = new HashMap<>();
                        int curLowTem;
                        // Equal rounded high and low are pushed one apart so the device gets a
                        // real range. Example: 20 and 20 are sent as low 19 and high 20.
                        if (lowTemRound == highTemRound) {
                            curLowTem = lowTemRound - 1;
                        } else {
                            curLowTem = lowTemRound;
                        }
                        map.put("lowTem", curLowTem); //设置气温范围
                        map.put("highTem", highTemRound);
                        map.put("code", i);
                        map.put("curTem", curTem);
                        AppLog.logMessage("发送天气 d单参数   " + wb.toString());
                        byte[] commandBytes = BLEBluetoothManager.BLE_COMMAND_a2d_synWeatherData_pack(map);
                        bluetoothOperation(new BluetoothOperation(commandBytes));
                        return;
                    }
                }
            }
        }
    }

    @Override
    public BluetoothDevice getDevice() {
        return connectDevice;
    }

    /**
     * Also an EventBus subscriber with the default posting mode, so posted operations run on the
     * poster's thread. Data packets go out only in manager state 3. Connect requests are ignored
     * in states 2 and 3; otherwise they record the target, stop the manager scan, and connect
     * after 500 ms. Search requests stop scanning when search is false. When connected they do
     * nothing; otherwise they try a bonded device first and scan only if none matches and no scan
     * is running.
     */
    @Override
    @Subscribe
    @SuppressLint("InvalidWakeLockTag")
    public void bluetoothOperation(BluetoothOperation bluetoothOperation) {

        switch (bluetoothOperation.getOperationType()) {
            case BluetoothOperation.BLE_ACTION_DATA:
                if (KCTBluetoothManager.getInstance().getConnectState() != 3) {
                    return;
                }
                KCTBluetoothManager.getInstance().sendCommand_a2d(bluetoothOperation.getBuffer());
                AppLog.logMessage(" 下发指令:\t\t  " + HexUtils.bytesToHex(bluetoothOperation.getBuffer()));
                break;
            case BluetoothOperation.BLE_ACTION_CONNECT: //查找设备
                int connectState = KCTBluetoothManager.getInstance().getConnectState();
                if (connectState == 3 || connectState == 2) {
                    return;
                }
                handConnect = bluetoothOperation.isHandConnect();
                connectDevice = bluetoothOperation.getDevice();
                getKctManager().scanDevice(false);
                // Requires a non-null device in the operation. Its name is stored as the device
                // name before any connection succeeds.
                settings.setBleDeviceName(connectDevice.getName());
                // For connect operations the buffer carries the scan record, from which the
                // pairing need and device type are derived.
                final boolean isPair = Utils.shouldPairBeforeConnectGatt(connectDevice, bluetoothOperation.getBuffer());
                final int deviceType = Utils.pickDeviceTypeFrom(connectDevice, bluetoothOperation.getBuffer());
                TaskHandler taskHandler = new TaskHandler(this);
                taskHandler.postDelayed(() -> {
                    AppLog.logMessage("点击连接设备  " + bluetoothOperation.getDevice().getName() + "  " + bluetoothOperation.getDevice().getAddress() + "  isPair " + isPair + "  deviceType " + deviceType);
                    getKctManager().connect(bluetoothOperation.getDevice(), deviceType, isPair, true, true);
                }, 500);
                stateManager.notifyVisibility(handConnect);
                break;
            case BluetoothOperation.BLE_ACTION_SEARCH: //设备重连
                if (!bluetoothOperation.isSearch()) {
                    AppLog.logMessage("停止搜索1");
                    stopScan();
                    break;
                }
                if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                    return;
                }
                handSearch = bluetoothOperation.isHandSearch();
                // Clearing the list lets devices that were already seen be reported again in the
                // new search.
                this.foundDevices.clear();//清除未配对列表
                if (connectPairedDevice()) {
                    return;
                }
                AppLog.logMessage("锁屏时需要使用新扫描方法---------------------------");
                if (!scanning) {
                    AppLog.logMessage(" 开始搜索");
                    startScan(false);
                } else {
                    AppLog.logMessage("重复搜索 不开始搜索");
                }
                break;
        }
    }

    /**
     * Called by the profile screen before it sends the information packet; the packet itself
     * goes out through bluetoothOperation, so there is nothing to set up here.
     */
    public void prepareOperation() {
    }

    /**
     * Returns early when the heart-rate flag and the DFU flag are both set, when the adapter is
     * missing or off, or when the manager reports state 3. isBtn forces the legacy scan. Otherwise
     * SDK levels below LOLLIPOP use the legacy scan and newer levels use scan4BLE.
     */
    public void startScan(boolean isBtn) {
        AppLog.logMessage("reConnectionScan   isdfu " + UserSettings.getInstance().getBleDfuState());
        if (settings.getHrOpen() && UserSettings.getInstance().getBleDfuState()) {
            return;
        }
        AppLog.logMessage("ble reConnectionScan");
        this.bluetoothAdapter = getBluetoothAdapter();

        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            AppLog.logMessage("未开启蓝牙");
            Toast.makeText(AppUtils.getContext(), AppUtils.getString(R.string.pls_switch_bt_on), Toast.LENGTH_SHORT).show();
            return;
        }

        if (KCTBluetoothManager.getInstance().getConnectState() == 3) {//连接成功后停止搜索
            AppLog.logMessage("service 重连搜索 已经连接");
            return;
        }
        if (isBtn) {
            scan4REFITCompat();
        } else {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                scan4REFITCompat();
            } else {
                scan4BLE();
            }
        }
    }

    /**
     * Starts a low-latency scan filtered by the service UUID. From Android M on it reports all
     * matches in sticky match mode. Report delay 0 makes results arrive one by one instead of in
     * batches. A 4-second check falls back to the legacy scan when no result has arrived.
     */
    private void scan4BLE() {
        this.stateManager.notifyVisibility(false);
        this.scanning = true;
        BluetoothLeScanner scanner = this.bluetoothAdapter.getBluetoothLeScanner();
        this.bleScanner = scanner;
        ScanSettings.Builder builder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // 6.0以后
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
        }
        if (bluetoothAdapter.isOffloadedScanBatchingSupported()) {
            builder.setReportDelay(0L);
        }
        ScanSettings settings = builder.build();
        ScanFilter filter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000FEA0-0000-1000-8000-00805f9b34fb")).build();
        List<ScanFilter> filters = new ArrayList<>();
        filters.add(filter);
        AppLog.logMessage("BleBluetooth 开始蓝牙扫描");
        bleScanner.startScan(filters, settings, scanCallback);
        TaskHandler taskHandler = new TaskHandler(this);
        taskHandler.postDelayed(() -> {
            AppLog.logMessage("扫描方法监测  " + scanResultSeen);
            if (!scanResultSeen) {
                AppLog.logMessage("不支持新的扫描方法 使用旧的的扫描方法");
                startScan(true);
            } else {
                AppLog.logMessage("不更换扫描方法");
            }
        }, 4000);
    }

    /**
     * Starts the legacy startLeScan with leScanCallback whenever an adapter is cached, whatever
     * the SDK level. This path is used below LOLLIPOP and as the fallback from scan4BLE.
     */
    private void scan4REFITCompat() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (this.bluetoothAdapter != null) {
                this.scanning = true;
                this.bluetoothAdapter.startLeScan(this.leScanCallback);
            }
            return;
        }

        if (this.bluetoothAdapter != null) {
            this.scanning = true;
            this.bluetoothAdapter.startLeScan(this.leScanCallback);
        }
    }

    /**
     * Stops both the legacy scan and the scanner-based scan, whichever are set up. Exceptions are
     * logged and swallowed, so scanning is cleared even when a stop call fails.
     */
    private void stopScan() {
        try {
            AppLog.logMessage("停止搜索2");
            if (this.bluetoothAdapter != null) {
                this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            if (this.bluetoothAdapter != null && this.leScanCallback != null) {
                this.bluetoothAdapter.stopLeScan(this.leScanCallback);
            }
            if (this.bleScanner != null && this.scanCallback != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                this.bleScanner.stopScan(this.scanCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logMessage(" 停止搜索异常   " + e.toString());
        }
        this.scanning = false;
    }

    @Override
    public void disconnect() {
        AppLog.logMessage(" btHandDisconnect  ");
        getKctManager().cleanBondAuthInfo();
        //需要断开时 存储用户手动断开状态
        handDisconnect = true;
        // handDisconnect is set before the manager disconnects, so the failure callback that
        // follows goes straight to onDisconnected and does not retry.
        getKctManager().disConnect_a2d();
        KCTBluetoothManager.getInstance().close();
        try {
            // Any Throwable is caught, which covers a missing adapter and a malformed saved
            // address.
            BluetoothDevice btDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(UserSettings.getInstance().getBleDeviceAddress());
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                Toast.makeText(this, getString(R.string.pls_switch_bt_on), Toast.LENGTH_SHORT).show();
            } else {
                boolean unPair = KCTBluetoothManager.getInstance().unPair(btDevice);
                if (unPair) {
                    AppLog.logMessage("解除配对成功 ");
                }
            }
        } catch (Throwable e) {
            AppLog.logMessage("配对错误 " + e);
        }
        connectDevice = null;
        // Persists the hand-disconnect state and clears the binding. With the binding cleared,
        // handleConnectFailure and the scan callbacks no longer try to bring this device back.
        UserSettings.getInstance().setBleHandDisconnect(handDisconnect);
        UserSettings.getInstance().setBleBindingSuccess(false);
    }

    /**
     * Works like sendWeather, but the current temperature and the weather code come from the
     * arguments instead of the first forecast entry. The range math, the equal high-low adjustment
     * and the table lookup are the same.
     */
    public void sendWeatherForCode(WeatherFutureEntity weatherFutureEntity, double temp, int weatherCode) {
        List<WeatherFutureEntity.ListBean> forecasts = weatherFutureEntity.getList();
        if (forecasts == null) {
            return;
        }
        if (forecasts.size() > 8) {
            forecasts = forecasts.subList(0, 7);
        }
        //最高气温
        double highTem = (int) Math.rint(forecasts.get(0).getMain().getTemp_max());
        //最低气温
        double lowTem = (int) Math.rint(forecasts.get(0).getMain().getTemp_min());

        for (WeatherFutureEntity.ListBean lb : forecasts) {
            WeatherFutureEntity.ListBean.MainBean main = lb.getMain();
            if (main.getTemp_max() >= highTem) {
                highTem = main.getTemp_max();
            }
            if (main.getTemp_min() <= lowTem) {
                lowTem = main.getTemp_min();
            }
        }
        //四舍五入最高气温
        int highTemRound = ((int) Math.rint(highTem));
        //四舍五入最低气温
        int lowTemRound = (int) Math.rint(lowTem);
        //当前气温
        int curTem = (int) Math.rint(temp);
        int[][] weatherCodeArray = new int[][]{AppConstants.WEATHER_IDS_CODE_0, AppConstants.WEATHER_IDS_CODE_1, AppConstants.WEATHER_IDS_CODE_2, AppConstants.WEATHER_IDS_CODE_3};
        for (int i = 0; i < weatherCodeArray.length; i++) {
            int[] weatherCodeInt = weatherCodeArray[i];
            for (int j = 0; j < weatherCodeInt.length; j++) {
                if (weatherCodeInt[j] == weatherCode) {
                    HashMap<String, Object> map = new HashMap<>();
                    int curLowTem;
                    if (lowTemRound == highTemRound) {
                        curLowTem = lowTemRound - 1;
                    } else {
                        curLowTem = lowTemRound;
                    }
                    map.put("lowTem", curLowTem); //设置气温范围
                    map.put("highTem", highTemRound);
                    map.put("code", i);
                    map.put("curTem", curTem);
                    AppLog.logMessage("发送天气 多参数   curTem" + curTem);
                    byte[] commandBytes = BLEBluetoothManager.BLE_COMMAND_a2d_synWeatherData_pack(map);
                    bluetoothOperation(new BluetoothOperation(commandBytes));
                    return;
                }
            }
        }
    }

    /**
     * Runs on the main thread for posted device info. Only device type 1 becomes a hand connect
     * operation, carrying the device and its scan record.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handConnectDevice(BluetoothDeviceInfo deviceInfo) {
        if (deviceInfo.getDeviceType() == 1) {
            BluetoothDevice device = deviceInfo.getDevice();
            bluetoothOperation(new BluetoothOperation(true, device, deviceInfo.getScanRecord()));
        }
    }

    public void setTakePhoto(int type) {
        // Sent as a normal data packet, so it is dropped unless the manager reports state 3.
        byte[] b = BLEBluetoothManager.getInstance().BLE_COMMAND_a2d_setTakePhoto_pack(type);
        bluetoothOperation(new BluetoothOperation(b));
    }

}

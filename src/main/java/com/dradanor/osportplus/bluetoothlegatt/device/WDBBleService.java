/*
 * Runs as an Android service that scans for, connects to and exchanges data with one BLE device
 * over a single GATT link, and exposes itself through a static instance. GATT callbacks arrive on
 * a binder thread and are turned into local broadcasts, which BLEBroadcastReceiver handles on the
 * main thread to drive connection state, reconnect retries and a 10-second sync poll. Outgoing
 * operations arrive as BleDeviceInfo events and pass through one queue guarded by the busy flag,
 * so they normally run one at a time, with writes split into 20-byte pieces. Each write or
 * descriptor completion releases the next queued operation. Incoming packets are joined into
 * frames that start with START_TOKEN and carry their total length, then handed to the presenter.
 * Weather forecasts and the system language are turned into compact codes and sent through
 * WdbBluetoothManager.
 */
package com.dradanor.osportplus.bluetoothlegatt.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.data.UserSettings;
import app.events.ConnectionEventDispatcher;
import app.events.ConnectionListener;
import app.events.DeviceEventDispatcher;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.Constants;
import app.util.HexUtils;

import com.dradanor.osportplus.base.BaseService;
import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherFutureEntity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * WDB 主服务类  负责连接 蓝牙设备的 关键操作类
 */
public class WDBBleService extends BaseService implements WdbBleView {

    /**
     * Application context held statically so the static start and stop helpers can send service
     * intents without a running instance.
     */
    private static final Context appContext = AppUtils.getContext();
    /**
     * Assigned only in onCreate and cleared by stopBleService; every static caller reaches the
     * service through it.
     */
    private static WDBBleService instance = null;

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    /**
     * Descriptor that enableRXNotification writes on the notify characteristic to switch device
     * notifications on or off.
     */
    public static final UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Service that must hold both writeCharUuid and notifyCharUuid; if either is missing,
     * DEVICE_DOES_NOT_SUPPORT_UART is broadcast and the link is dropped.
     */
    public final static UUID serviceUuid = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public final static UUID writeCharUuid = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public final static UUID notifyCharUuid = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    static {
        UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    }

    private UserSettings settingsStore;
    private DeviceEventDispatcher sportManager;
    private WdbBluetoothManager protocolSender;
    /**
     * Bytes of the frame being assembled by broadcastUpdate; set to null after delivery and on
     * disconnect, and rebuilt from empty when the next frame starts.
     */
    private byte[] receivedData = new byte[0];
    /**
     * True while a multi-packet frame is being collected; nextCommand holds back queued writes
     * until it becomes false.
     */
    private static Boolean isReceiving = false;
    /**
     * Hex text of the first packet of the current frame, from which broadcastUpdate reads the
     * expected frame length.
     */
    private String frameHeader;
    /**
     * The repeating sync poll for the current link, replaced on each service discovery and
     * cancelled on disconnect.
     */
    private TimerTask task;
    /**
     * Holds BluetoothProfile state values: CONNECTING from connectDevice, CONNECTED only after
     * service discovery, DISCONNECTED from resetConnectionState or refreshView.
     */
    private int connectionState = STATE_DISCONNECTED;
    /**
     * Set from the ready flag of a connect request; while true, a dropped link is retried up to
     * three times, and handleConnected clears it after a successful link.
     */
    private boolean reconnecting = false;
    /**
     * Taken from showConnectState; while false, each newly found device is also passed to the
     * presenter.
     */
    private boolean scanning = false;
    /**
     * Marks a disconnect the user asked for, so resetConnectionState makes no retry; it is
     * reported to the presenter and then cleared.
     */
    private boolean userDisconnected = false;
    /**
     * Counts retries for the current drop; reset to 0 after the third failed retry or on a
     * successful connection.
     */
    private int lastReconnectAttempt = 0;
    /**
     * Target of automatic retries; disconnect sets it to null, which also stops retries.
     */
    private BluetoothDevice lastConnectedDevice = null;
    private WdbBlePresenterApi presenter;
    private BroadcastReceiver btStateReceiver;
    /**
     * Devices collected during a scan; cleared each time showConnectState starts a new scan.
     */
    private List<BluetoothDevice> discoveredDevices;
    /**
     * The unsent remainder of the current write; onCharacteristicWrite reads it to decide whether
     * another 20-byte piece must follow.
     */
    private byte[] currentCommand;
    private BroadcastReceiver mGattUpdateReceiver;

    /**
     * 状态广播
     *
     * @param action
     */
    private void sendBroadcast(final String action) {
        // Sent through LocalBroadcastManager, so only receivers registered with it in this
        // process, such as BLEBroadcastReceiver, get the action, and delivery is moved to the main
        // thread.
        final Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 错误日志
     *
     * @param error
     */
    private void logError(String error) {
        Log.e("WDBBleService", "Error:" + error);
    }

    /**
     * 跳转说明 >>>>> 总线程中 onCreate() 方法中
     */
    private void registerBluetoothStateReceiver() {
        // Registered with the context rather than locally because adapter state changes come from
        // the system; onDestroy unregisters it.
        btStateReceiver = new BluetoothStateReceiver();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(btStateReceiver, filter);
    }

    /**
     * 检测设备连接断开时的状态  >>>>  当设备连接出现异常时调用;
     */
    private void resetConnectionState() {
        // A partial frame from the lost link is dropped so the next link starts collecting afresh.
        isReceiving = false;
        receivedData = null;
        frameHeader = null;
        // Retries happen only for a connect request marked ready that the user did not cancel; as
        // handleConnected clears reconnecting, they cover a link that drops before its first
        // service discovery.
        if (reconnecting && !userDisconnected) {
            if (lastConnectedDevice != null) {
                lastReconnectAttempt++;
                // The counter goes 1, 2, 3 with a new connectDevice each time, returning early so
                // state, listeners and the queue stay as they are; the fourth drop falls through
                // to the full disconnected handling.
                if (lastReconnectAttempt <= 3) {
                    connectDevice(lastConnectedDevice.getAddress());
                    return;
                }
                lastReconnectAttempt = 0;
            }
        }
        // Full disconnect handling: state is published to the sender, the sport manager is told to
        // stop and the presenter learns whether the user caused it.
        connectionState = STATE_DISCONNECTED;
        protocolSender.setConnectState(connectionState);
        sportManager.notifyStop();
        // The presenter gets userDisconnected before it is reset, so it can tell a user disconnect
        // from a lost link.
        presenter.onBindChanged(userDisconnected);
        userDisconnected = false;
        // Queued commands and the busy flag belong to the lost link; clearing them lets the next
        // connection start with an empty queue.
        if (commandQueue != null) {
            commandQueue.clear();
        }
        busy = false;
    }

    /**
     *  获取服务实例，服务未启动时先启动服务
     * @return
     */
    public static WDBBleService getInstance() {
        // instance is set only in onCreate, which the platform runs after startService returns, so
        // the call that starts the service gets null back.
        if (instance == null) {
            startBleService();
        }
        return instance;
    }

    /**
     * 停止蓝牙服务
     */
    public static void stopBleService() {
        // Does nothing when no instance is known; otherwise the service is stopped and the static
        // handle cleared at once, before onDestroy runs.
        if (instance != null) {
            final Intent intent = new Intent(appContext, WDBBleService.class);
            appContext.stopService(intent);
            instance = null;
        }
    }

    /**
     * 开启蓝牙服务
     */
    private static void startBleService() {
        final Intent intent = new Intent(appContext, WDBBleService.class);
        // From Android O a background start must be a foreground service start; onStartCommand
        // calls showDefaultNotification on the same API levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appContext.startForegroundService(intent);
        } else {
            appContext.startService(intent);
        }
    }

    /**
     * 用户手动断开连接
     */
    @Override
    public void refreshView() {
        // userDisconnected is set before the GATT disconnect so the later disconnect broadcast
        // skips the retry path in resetConnectionState.
        userDisconnected = true;
        disconnect();
        connectionState = STATE_DISCONNECTED;
        protocolSender.setConnectState(connectionState);
        // The manual-disconnect flag and a cleared binding are stored in UserSettings, so they
        // outlast this service.
        settingsStore.setBleHandDisconnect(userDisconnected);
        settingsStore.setBleBindingSuccess(false);
    }

    /**
     * 初始化蓝牙适配器 (必须)
     */
    public boolean initialize() {
        // The manager is fetched once and kept, while the adapter is fetched again on each call;
        // onCreate ignores the result, and connectDevice and disconnect check the adapter for null
        // instead.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e("WDBBleService", "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e("WDBBleService", "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * Needs an initialised adapter; onDestroy checks it before stopping a scan.
     */
    private void scanLeDevice(boolean doScan) {
        if (doScan) {
            bluetoothAdapter.startLeScan(scanCallback);
        } else {
            bluetoothAdapter.stopLeScan(scanCallback);
        }
    }

    /**
     * The same callback object is passed to start and stop, which stopLeScan needs in order to
     * match the running scan.
     */
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            onLeScanItem(device, rssi, scanRecord);
        }
    };


    /**
     * 断开连接 仅供内部调用
     */
    public void closeBle() {
        // Releases the GATT client; the field is set to null in finally even when close throws, so
        // the next connectDevice always makes a new client.
        if (bluetoothGatt == null) {
            return;
        }
        Log.w("WDBBleService", "mBluetoothGatt closed");
        try {
            bluetoothGatt.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            bluetoothGatt = null;
        }
    }

    private void onLeScanItem(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        UUID.fromString("0000BBA0-0000-1000-8000-00805f9b34fb");
        // 只收录广播包中没有服务 UUID 的设备
        if (parseUuids(scanRecord).isEmpty()) {
            processFoundDevice(device);
        }
    }

    /**
     * 解析广播包中的服务 UUID
     *
     * @param scanRecord
     */
    public static List<UUID> parseUuids(byte[] scanRecord) {
        // Walks the advertising data as length-type-data records and collects every 16-bit and
        // 128-bit service UUID it lists. Example: bytes 03 03 0D 18 give one record of length 3,
        // type 0x03 and the little-endian short 0x180D, formatted as
        // 0000180d-0000-1000-8000-00805f9b34fb.
        List<UUID> uuids = new ArrayList<UUID>();
        final byte LIST_PARTIAL_UUID16 = 0x02;
        final byte LIST_COMPLETE_UUID16 = 0x03;
        final byte LIST_PARTIAL_UUID128 = 0x06;
        final byte LIST_COMPLETE_UUID128 = 0x07;
        // Little-endian order makes getShort and getLong read UUID values in the byte order the
        // advertising data stores them.
        ByteBuffer scanRecordBuffer = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
        // A record needs at least a length byte, a type byte and one data byte, so the walk stops
        // once two or fewer bytes remain.
        while (scanRecordBuffer.remaining() > 2) {
            byte length = scanRecordBuffer.get();
            // A zero length ends the significant part of the record, and any padding after it is
            // ignored.
            if (length == 0x00) break;
            byte type = scanRecordBuffer.get();
            switch (type) {
                case LIST_COMPLETE_UUID16:
                case LIST_PARTIAL_UUID16:
                    // length still counts the type byte, so a record of length 3 yields one UUID
                    // and stops with 1 left; the remaining check keeps a truncated record from
                    // reading past the buffer.
                    while (length >= 2 && scanRecordBuffer.remaining() >= 2) {
                        final short uuid16 = scanRecordBuffer.getShort();
                        final UUID uuid = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", uuid16));
                        uuids.add(uuid);
                        length -= 2;
                    }
                    break;
                case LIST_COMPLETE_UUID128:
                case LIST_PARTIAL_UUID128:
                    while (length >= 16 && scanRecordBuffer.remaining() >= 16) {
                        // 128-bit UUIDs are stored lowest byte first, so the first eight bytes
                        // read are the least significant half.
                        final long leastSigBits = scanRecordBuffer.getLong();
                        final long mostSigBits = scanRecordBuffer.getLong();
                        final UUID uuid = new UUID(mostSigBits, leastSigBits);
                        uuids.add(uuid);
                        length -= 16;
                    }
                    break;
                default:
                    // Other record types are skipped: the type byte is already read, so length-1
                    // bytes remain.
                    int next = scanRecordBuffer.position()+ length-1;
                    // Lengths above 127 read as negative bytes; they, and records running past the
                    // end, move to the limit, which ends the walk.
                    if (length < 1 || next > scanRecordBuffer.limit()) {
                        next = scanRecordBuffer.limit();
                    }
                    scanRecordBuffer.position(next);
                    break;
            }
        }
        return uuids;
    }

    private void processFoundDevice(BluetoothDevice device) {
        Log.d("WDBBleService", "addDevice: 搜索到的设备 device = " + device.getAddress());
        // Each callback appends with no check for an address already listed.
        discoveredDevices.add(device);
        // When no user scan is running, each found device is also handed straight to the
        // presenter.
        if (!scanning) {
            presenter.onDeviceDisconnected(device);
        }
    }

    /**
     * Relays app events to the device as notifications: type 0 carries only the message, type 1 a
     * service id and pairing state, type 2 a service id, message text and phone field; state
     * changes are ignored.
     */
    private ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void onMessage(String msg) {
            protocolSender.sendNotification(0, "", msg, "");
        }

        @Override
        public void onStateChanged(int state, String deviceAddress) {
        }

        @Override
        public void onPair(String serviceId, String state) {
            protocolSender.sendNotification(1, "", serviceId, state);
        }

        @Override
        public void onTriple(String serviceId, String messages, String phone) {
            protocolSender.sendNotification(2, serviceId, messages, phone);
        }
    };

    /**
     * 连接到GATT服务器
     *
     * @param address
     * @return
     */
    public boolean connectDevice(String address) {
        // Needs initialize to have found an adapter; returns false without touching any state when
        // the adapter or address is missing.
        if (bluetoothAdapter == null || address == null) {
            Log.w("WDBBleService", "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w("WDBBleService", "Device not found.  Unable to connect.");
            return false;
        }
        // Any earlier GATT client is closed first, so only one link object exists at a time.
        closeBle();
        // autoConnect false asks for a direct connection attempt; results come back through
        // mGattCallbacks.
        bluetoothGatt = device.connectGatt(this, false, mGattCallbacks);
        Log.d("WDBBleService", "Trying to create a new connection.");
        lastConnectedDevice = device;
        // CONNECTING blocks further connect requests in bluetoothOperation; CONNECTED is set only
        // in handleConnected after service discovery.
        connectionState = STATE_CONNECTING;
        protocolSender.setConnectState(connectionState);
        return true;
    }

    /**
     * 断开现有连接或在未知连接字符串的情况下停止等待连接
     */
    public void disconnect() {
        // Without an adapter or GATT client nothing happens and lastConnectedDevice is kept.
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w("WDBBleService", "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.disconnect();
        // Clearing the target stops resetConnectionState from retrying after this disconnect.
        lastConnectedDevice = null;
    }

    /**
     * GATT client callbacks   >>>>>>  蓝牙连接逻辑处理
     */
    private final BluetoothGattCallback mGattCallbacks = new BluetoothGattCallback() {
        // Runs on a binder thread; the state is only turned into a local broadcast so
        // BLEBroadcastReceiver can act on the main thread.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String intentAction;
            Log.e("WDBBleService", "onConnectionStateChange: 蓝牙状态改变 newState = " + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                intentAction = ACTION_GATT_CONNECTED;
                sendBroadcast(intentAction);
                Log.i("WDBBleService", "Connected to GATT server.");
                // Service discovery starts as soon as the link is up; its result is reported
                // through onServicesDiscovered.
                Log.i("WDBBleService", "Attempting to start service discovery:" + bluetoothGatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                intentAction = ACTION_GATT_DISCONNECTED;
                Log.i("WDBBleService", "Disconnected from GATT server.");
                sendBroadcast(intentAction);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Only a successful discovery is broadcast; on failure the link stays in CONNECTING
            // and no commands are sent.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.w("WDBBleService", "mBluetoothGatt = " + bluetoothGatt);
                sendBroadcast(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                Log.w("WDBBleService", "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A successful read goes through the same frame assembly as notifications.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d("WDBBleService", "onCharacteristicRead: 特征读取操作的结果");
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
            }

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Log.e("WDBBleService", "onDescriptorWrite: Descriptor 写入");
            // Any descriptor write completion, successful or not, frees the queue for the next
            // command.
            busy = false;
            nextCommand();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Incoming notifications are passed to broadcastUpdate on the binder thread.
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Only writes to the write characteristic drive the chunking and the queue.
            if (writeCharUuid.equals(characteristic.getUuid())) {
                Log.e("WDBBleService", "onCharacteristicWrite: 写入成功");
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Example: a 45-byte command is sent as 20 bytes, then the 25 left go back
                    // through writeRxCharacteristic as 20, then the final 5; after that write the
                    // remainder is negative and the queue moves on.
                    if ((currentCommand.length - 20) > 0) {
                        try {
                            // The 50 ms pause runs on the callback thread before the next piece is
                            // written.
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        byte[] data = new byte[currentCommand.length - 20];
                        System.arraycopy(currentCommand, 20, data, 0, currentCommand.length - 20);
                        writeRxCharacteristic(data);
                    } else {
                        busy = false;
                        nextCommand();
                    }
                } else {
                    // A failed write drops the rest of the current command and goes on with the
                    // queue.
                    Log.e("WDBBleService", "onCharacteristicWrite: 写入失败");
                    busy = false;
                    nextCommand();
                }
            }

        }
    };

    /**
     * 写入char  >>>>>>>   控制指令
     *
     * @param buffer
     * @return
     */
    public boolean writeRxCharacteristic(byte[] buffer) {
        // Sends at most 20 bytes now and keeps the rest in currentCommand; returns false when
        // there is no link, the state is not CONNECTED or the UART service or characteristic is
        // missing.
        boolean status = false;
        if (bluetoothGatt == null) {
            Log.d("WDBBleService", "Bluetooth device not connected. mBluetoothGatt = null");
            return status;
        }
        // Writes are refused until handleConnected has set CONNECTED.
        if (connectionState != STATE_CONNECTED) {
            Log.d("WDBBleService", "Bluetooth device not connected. mConnectionState = " + connectionState);
            return status;
        }
        final BluetoothGattService RxService = bluetoothGatt.getService(serviceUuid);
        if (RxService == null) {
            logError(")))))))writeRXCharacteristic Rx service not found!((((((");
            // A missing service triggers a broadcast that makes BLEBroadcastReceiver disconnect.
            sendBroadcast(DEVICE_DOES_NOT_SUPPORT_UART);
            return false;
        }
        final BluetoothGattCharacteristic RxChar = RxService.getCharacteristic(writeCharUuid);
        if (RxChar == null) {
            logError(")))))))writeRXCharacteristic Rx characteristic not found!(((((((((");
            sendBroadcast(DEVICE_DOES_NOT_SUPPORT_UART);
            return false;
        }
        // The full buffer becomes the current command, so onCharacteristicWrite can compute what
        // remains after this piece.
        currentCommand = new byte[buffer.length];
        currentCommand = buffer;
        // Longer buffers send only their first 20 bytes here; the rest follow from
        // onCharacteristicWrite.
        if (buffer.length > 20) {
            if (buffer.length > 20) {
                byte[] firstChunk = new byte[20];
                System.arraycopy(buffer, 0, firstChunk, 0, 20);
                RxChar.setValue(firstChunk);
                status = this.bluetoothGatt.writeCharacteristic(RxChar);
            }
        } else {
            RxChar.setValue(buffer);
            status = this.bluetoothGatt.writeCharacteristic(RxChar);
            Log.d("WDBBleService", "write TXchar - status=" + status);
        }
        return status;
    }

    @Override
    public void showConnectState(boolean isChanged, boolean isScan) {
        // Any running scan is stopped first; a new one starts only on request while disconnected,
        // with an empty device list.
        scanLeDevice(false);
        if (isChanged && connectionState == STATE_DISCONNECTED) {
            scanning = isScan;
            discoveredDevices.clear();
            scanLeDevice(true);
        }
    }

    /**
     * 通知使得能够
     */
    private void enableRXNotification(boolean isRXNoFicication) {
        // Uses bluetoothGatt without a null check, so it relies on being reached through the queue
        // after services were discovered.
        final BluetoothGattService RxService = bluetoothGatt.getService(serviceUuid);
        if (RxService == null) {
            logError(">>>enableRXNotification  Rx service not found!<<<<<<<<<");
            sendBroadcast(DEVICE_DOES_NOT_SUPPORT_UART);
            return;
        }
        final BluetoothGattCharacteristic TxChar = RxService.getCharacteristic(notifyCharUuid);
        if (TxChar == null) {
            logError(">>>>enableRXNotification  Tx characteristic not found!<<<<<<<<");
            sendBroadcast(DEVICE_DOES_NOT_SUPPORT_UART);
            return;
        }
        // A characteristic without the notify property returns before any write, so busy keeps its
        // earlier value.
        if ((TxChar.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
            return;
        }
        // Enabling locally only routes callbacks; the descriptor write that follows tells the
        // device itself to send notifications.
        this.bluetoothGatt.setCharacteristicNotification(TxChar, isRXNoFicication);
        final BluetoothGattDescriptor descriptor = TxChar.getDescriptor(descriptorUuid);
        if (isRXNoFicication) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        // busy follows whether the write was started; onDescriptorWrite clears it and starts the
        // next command.
        busy = this.bluetoothGatt.writeDescriptor(descriptor);
    }

    @Override
    public void showDevice(BluetoothDevice device) {
        // Builds a connect request with ready false, so the link gets no automatic retries.
        BleDeviceInfo BleDeviceInfo = new BleDeviceInfo();
        BleDeviceInfo.setStatus(1);
        BleDeviceInfo.setReady(false);
        BleDeviceInfo.setDevice(device);
        bluetoothOperation(BleDeviceInfo);
    }

    @Override
    public void onResult(WdbBlePresenterApi presenterApi) {
        this.presenter = presenterApi;
    }

    /**
     * Sends one forecast summary: the first entry gives the current temperature and weather ids,
     * and the span of all entries gives the rounded minimum and maximum in whole degrees.
     */
    public void sendWeather(WeatherFutureEntity weatherFutureEntity) {
        double max;
        double min;
        int curTemp;
        int maxTemp;
        int minTemp;
        int WeatherType;
        List<WeatherFutureEntity.ListBean> list = weatherFutureEntity.getList();
        if (list == null) return;
        if (list.size() > 8) {
            list = list.subList(0, 7);
        }
        // The range is seeded from the first entry, rounded, then widened by every entry's raw
        // values, so the final values are rounded again below.
        max = (int) Math.rint(list.get(0).getMain().getTemp_max());
        min = (int) Math.rint(list.get(0).getMain().getTemp_min());

        // Example: a first entry with max 21.4 seeds 21, the loop raises it to 21.4 and a later
        // 23.6 raises it to 23.6, so maxTemp becomes 24.
        for (WeatherFutureEntity.ListBean weatherBean : list) {
            WeatherFutureEntity.ListBean.MainBean mainBean = weatherBean.getMain();
            if (mainBean.getTemp_max() >= max) {
                max = mainBean.getTemp_max();
            }
            if (mainBean.getTemp_min() <= min) {
                min = mainBean.getTemp_min();
            }
        }
        List<WeatherFutureEntity.ListBean.WeatherBean> weather = list.get(0).getWeather();
        maxTemp = (int) Math.rint(max);
        minTemp = (int) Math.rint(min);
        curTemp = (int) Math.rint(list.get(0).getMain().getTemp());

        // Each weather id of the first entry is matched against the four id tables, and the table
        // position selects device type 1, 3, 5 or 9.
        for (WeatherFutureEntity.ListBean.WeatherBean bean : weather) {
            Log.d("WDBBleService", "SendWeather2Device:  类型  " + bean.getId());
            int[][] iconArray = new int[][]{Constants.WEATHER_IDS_TYPE_1, Constants.WEATHER_IDS_TYPE_3,
                    Constants.WEATHER_IDS_TYPE_5, Constants.WEATHER_IDS_TYPE_9};
            WeatherType = 0;
            for (int i = 0; i < iconArray.length; i++) {
                int[] status = iconArray[i];
                for (int j = 0; j < status.length; j++) {
                    if (status[j] == Integer.valueOf(bean.getId())) {
                        switch (i) {
                            case 0:
                                WeatherType = 1;
                                break;
                            case 1:
                                WeatherType = 3;
                                break;
                            case 2:
                                WeatherType = 5;
                                break;
                            case 3:
                                WeatherType = 9;
                                break;
                            default:
                                break;
                        }
                        // Equal minimum and maximum are moved one degree apart before sending.
                        if (minTemp == maxTemp) {
                            minTemp--;
                        }
                        // Sent once for each match, so several ids of the first entry, or one id
                        // found in several tables, give several sends; an unmatched id sends
                        // nothing.
                        protocolSender.sendOffsets(WeatherType, curTemp, minTemp, maxTemp);
                    }
                }
            }
        }
    }

    /**
     * Works like sendWeather, but the current temperature and weather id come from the caller and
     * every temperature is sent in tenths of a degree.
     */
    public void sendWeatherByTemp(WeatherFutureEntity weatherFutureEntity, double temp, int type) {
        double max;
        double min;
        int curTemp;
        int maxTemp;
        int minTemp;
        int WeatherType;
        List<WeatherFutureEntity.ListBean> list = weatherFutureEntity.getList();
        if (list == null) return;
        if (list.size() > 8) {
            list = list.subList(0, 7);
        }
        max = (int) Math.rint(list.get(0).getMain().getTemp_max());
        min = (int) Math.rint(list.get(0).getMain().getTemp_min());
        for (WeatherFutureEntity.ListBean weatherBean : list) {
            WeatherFutureEntity.ListBean.MainBean mainBean = weatherBean.getMain();
            if (mainBean.getTemp_max() >= max) {
                max = mainBean.getTemp_max();
            }
            if (mainBean.getTemp_min() <= min) {
                min = mainBean.getTemp_min();
            }
        }
        // Values are scaled by 10 before rounding; Math.rint rounds halves to even, so 21.45 gives
        // rint(214.5) = 214 and 21.46 gives 215.
        maxTemp = (int) Math.rint(max * 10);
        minTemp = (int) Math.rint(min * 10);
        curTemp = (int) Math.rint(temp * 10);
        int[][] iconArray = new int[][]{Constants.WEATHER_IDS_TYPE_1, Constants.WEATHER_IDS_TYPE_3,
                Constants.WEATHER_IDS_TYPE_5, Constants.WEATHER_IDS_TYPE_9};
        WeatherType = 0;
        for (int i = 0; i < iconArray.length; i++) {
            int[] status = iconArray[i];
            for (int j = 0; j < status.length; j++) {
                // The caller's type is matched once against the tables; with no match nothing is
                // sent.
                if (status[j] == type) {
                    switch (i) {
                        case 0:
                            WeatherType = 1;
                            break;
                        case 1:
                            WeatherType = 3;
                            break;
                        case 2:
                            WeatherType = 5;
                            break;
                        case 3:
                            WeatherType = 9;
                            break;
                        default:
                            break;
                    }
                    // Here the decrement separates equal values by 0.1 degree, as both are in
                    // tenths.
                    if (minTemp == maxTemp) {
                        minTemp--;
                    }
                    protocolSender.sendOffsets(WeatherType, curTemp, minTemp, maxTemp);
                }
            }
        }
    }

    /**
     * One timer runs the sync poll for every link; onDestroy cancels it.
     */
    private final Timer pollTimer = new Timer();
    /**
     * Created during construction, so it uses the constructing thread's looper; any message from
     * the poll task starts a presenter sync.
     */
    Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (presenter != null) {
                presenter.onSyncStart();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; callers reach the service through getInstance.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A locale change recomputes the language code and resends display settings, so the device
        // follows the phone language.
        updateLanguage();
        WdbBluetoothManager.getInstance().sendDisplaySettings();
    }

    private void updateLanguage() {
        // The language code maps to a device code; any code not listed falls back to 0, the same
        // as English.
        String lanAndCountry = CommonUtils.getLanguageCode();
        int code;
        switch (lanAndCountry) {
            case "en":
                code = 0;
                break;
            case "zh":
                code = 1;
                break;
            case "uk":
                code = 3;
                break;
            case "de":
                code = 200;
                break;
            case "es":
                code = 201;
                break;
            case "nl":
                code = 202;
                break;
            case "fr":
                code = 203;
                break;
            case "sv":
                code = 204;
                break;
            case "ja":
                code = 205;
                break;
            case "it":
                code = 206;
                break;
            case "pl":
                code = 207;
                break;
            case "cs":
                code = 208;
                break;
            case "ru":
                code = 209;
                break;
            case "pt":
                code = 210;
                break;
            default:
                code = 0;
        }
        // The code is only stored; sendDisplaySettings is expected to read it from UserSettings.
        settingsStore.setLanguage(code);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The adapter is looked up before any connect or scan can use it.
        initialize();
        // instance is published before the collaborators below are set, so a caller reaching it
        // from another thread during onCreate can see them still null.
        instance = this;
        discoveredDevices = new ArrayList<BluetoothDevice>();
        settingsStore = UserSettings.getInstance();
        sportManager = DeviceEventDispatcher.getInstance();
        protocolSender = WdbBluetoothManager.getInstance();

        mGattUpdateReceiver = new BLEBroadcastReceiver();
        // Registered before the presenter starts work, so no GATT broadcast is missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(mGattUpdateReceiver, createGattIntentFilter());
        registerBluetoothStateReceiver();
        // presenter is used two lines below, so the new presenter must register itself through
        // onResult here.
        new WdbBlePresenter(this);
        ConnectionEventDispatcher.getInstance().addListener(connectionListener);
        // Makes the two Subscribe methods receive BleDeviceInfo and BluetoothDeviceInfo events on
        // the main thread.
        registerEventBus(this);

        presenter.onSuccess2();
        // Runs after settingsStore is assigned, which it needs.
        updateLanguage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bluetoothAdapter != null) {
            // scanLeDevice dereferences the adapter, so it is called only when initialize found
            // one.
            scanLeDevice(false);
        }
        closeBle();
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        // Everything registered in onCreate is removed here, so a destroyed service gets no
        // further events.
        ConnectionEventDispatcher.getInstance().removeListener(connectionListener);
        unregisterReceiver(btStateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mGattUpdateReceiver);
        unregisterEventBus(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("WDBBleService", "onStartCommand()");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Called on the same API levels where startBleService used startForegroundService.
            showDefaultNotification();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 系统蓝牙开关状态处理
     */
    public class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra gives 0, which matches no case and is ignored.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        // Once the adapter is off the GATT client is released.
                        closeBle();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.e("WDBBleService", "onReceive: 蓝牙打开回调");
                        // The old GATT is dropped without close, and presenter.onSuccess2
                        // runs as it does in onCreate.
                        bluetoothGatt = null;
                        presenter.onSuccess2();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        // While the adapter is still turning off, the link is disconnected, which
                        // also clears the retry target.
                        disconnect();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * GATT 广播连接状态处理
     */
    public class BLEBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles, on the main thread, the actions sent by sendBroadcast and broadcastUpdate.
            final String aciton = intent.getAction().toString();
            if (aciton.equals(ACTION_GATT_CONNECTED)) {
                Log.w("WDBBleService", "_____________ 蓝牙已连接OK ");
            } else if (aciton.equals(ACTION_GATT_SERVICES_DISCOVERED)) {
                Log.w("WDBBleService", "_____________ 连接上并可通讯");
                // The link is only treated as usable once services are discovered, which is when
                // notifications are enabled and the state becomes CONNECTED.
                handleConnected();
                if (task != null) {
                    task.cancel();
                }
                task = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        pollHandler.sendMessage(message);
                    }
                };
                // The first poll runs after 5 s, then every 10 s. The Timer thread posts to
                // pollHandler so presenter.onSyncStart runs on the handler's thread. Each
                // discovery replaces the previous task, which is also cancelled on disconnect,
                // and the timer is cancelled in onDestroy.
                pollTimer.schedule(task, 5000, 10000);
                // Display settings, including the stored language, are pushed after every
                // successful discovery.
                WdbBluetoothManager.getInstance().sendDisplaySettings();
            } else if (aciton.equals(ACTION_GATT_DISCONNECTED)) {
                Log.w("WDBBleService", "____________ 蓝牙忽然断开!");
                if (task != null) {
                    // Stops the poll so no sync is started for a link that is gone.
                    task.cancel();
                    task = null;
                }
                // Decides between a retry and full disconnect handling.
                resetConnectionState();
            } else if (aciton.equals(ACTION_DATA_AVAILABLE)) {
                Log.w("WDBBleService", "____________ 接收到数据");
                try {
                    byte[] data = intent.getByteArrayExtra(EXTRA_DATA);
                    Log.e("WDBBleService", "接收广播  " + HexUtils.toHexString(data));
                    // Raw frame bytes go to the presenter; an exception there is logged so one bad
                    // packet does not break the receiver.
                    presenter.onRawCommand(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("WDBBleService", "远程通知触发  出现错误  " + e.toString());
                }
            } else if (aciton.equals(DEVICE_DOES_NOT_SUPPORT_UART)) {
                Log.w("WDBBleService", "_____ 设备不支持：Device doesn't support UART. Disconnecting");
                // A device without the expected UART service or characteristics is dropped.
                disconnect();
            }
        }
    }

    /**
     * Matches every action this service sends to itself through LocalBroadcastManager.
     */
    private IntentFilter createGattIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_CONNECTED);
        intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(ACTION_DATA_AVAILABLE);
        intentFilter.addAction(DEVICE_DOES_NOT_SUPPORT_UART);
        return intentFilter;
    }

    /**
     *  分包数据的起始标记，收到后开始组包
     */
    private final static byte START_TOKEN = (byte) 0xB1;

    /**
     * Joins notification packets into frames. A packet starting with START_TOKEN opens a frame
     * whose header text gives the total length; packets are appended until that length is reached,
     * then the whole frame is broadcast. A packet outside any frame is broadcast alone.
     */
    private void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);
        byte[] data = characteristic.getValue();
        if (data == null || data.length == 0) {
            return;
        }

        // A start byte always opens a new frame, and its first packet becomes the header text.
        if (data[0] == START_TOKEN) {
            isReceiving = true;
            frameHeader = HexUtils.toHexString(data);
        }
        if (isReceiving) {
            // resetConnectionState leaves the buffer null, so it is rebuilt from empty.
            if (receivedData == null)
                receivedData = new byte[0];
            receivedData = concatBytes(receivedData, data);
            if (frameHeader != null && frameHeader.length() >= 6) {
                // Example: header text "B1002D..." gives substring "002D" = 45, so collection ends
                // once 45 or more bytes have been joined.
                Integer frameHeaderContent = Integer.parseInt(frameHeader.substring(2, 6), 16);
                if (receivedData.length >= frameHeaderContent) {
                    Log.e("WDBBleService", "接收心率广播 数据接收完毕  " + receivedData.length);
                    isReceiving = false;
                }
            } else {
                // A header whose text is shorter than 6 characters gives no length, so the frame
                // ends with this packet.
                isReceiving = false;
            }
        }

        if (!isReceiving) {
            // A finished frame is sent in full and the assembly state reset; nextCommand then
            // resumes queued writes held back while the frame was arriving.
            if (receivedData != null && receivedData.length > 0) {
                Log.e("WDBBleService", "接收心率广播 处理心率  " + HexUtils.toHexString(receivedData));
                intent.putExtra(EXTRA_DATA, receivedData);
                isReceiving = false;
                frameHeader = "";
                receivedData = null;
                Log.d("WDBBleService", "broadcastUpdate: 心率接受完毕 开始继续读写");
                nextCommand();
            } else {
                // No frame in progress or collected, so the single packet is sent unchanged.
                intent.putExtra(EXTRA_DATA, data);
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        if (notifyCharUuid.equals(characteristic.getUuid())) {
            Log.d("WDBBleService", "broadcastUpdate: characteristicUuid = NOTIFY_CHAR_UUID");
            return;
        }
    }

    /**
     * 合并成数组
     *
     * @param arrays
     * @return
     */
    private static byte[] concatBytes(byte[]... arrays) {
        // Joins arrays in argument order; every argument must be non-null.
        int totalLength = 0;
        for (byte[] array : arrays) {
            totalLength += array.length;
        }
        byte[] result = new byte[totalLength];
        int offset = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }


    /**
     * Equal to BluetoothProfile values, so bluetoothOperation can compare connectionState against
     * BluetoothProfile constants directly.
     */
    private static final int STATE_DISCONNECTED = BluetoothProfile.STATE_DISCONNECTED; // 状态断开
    private static final int STATE_CONNECTING = BluetoothProfile.STATE_CONNECTING; // 状态正在连接
    private static final int STATE_CONNECTED = BluetoothProfile.STATE_CONNECTED; // 状态是连接的
    public final static String ACTION_GATT_CONNECTED = "com.dradanor.wdb.ACTION_GATT_CONNECTED"; // 连接
    public final static String ACTION_GATT_DISCONNECTED = "com.dradanor.wdb.ACTION_GATT_DISCONNECTED"; // 断开
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.dradanor.wdb.ACTION_GATT_SERVICES_DISCOVERED"; // 找到服务
    public final static String ACTION_DATA_AVAILABLE = "com.dradanor.wdb.ACTION_DATA_AVAILABLE"; // 数据可用
    public final static String EXTRA_DATA = "com.dradanor.wdb.EXTRA_DATA";
    public final static String DEVICE_DOES_NOT_SUPPORT_UART = "com.dradanor.wdb.DEVICE_DOES_NOT_SUPPORT_UART"; // 不支持
    /**
     * True while a write or descriptor write is in flight; new commands are queued until a GATT
     * callback clears it.
     */
    private boolean busy = false;
    /**
     * A concurrent queue because the main thread adds commands and GATT callback threads remove
     * them.
     */
    private final Queue<BleDeviceInfo> commandQueue = new ConcurrentLinkedQueue<BleDeviceInfo>();

    /**
     * Status 1 connects, 2 is a user disconnect, 3 queues a write; other values do nothing. Runs
     * on the main thread whether it comes from EventBus, showDevice or handConnectDevice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bluetoothOperation(BleDeviceInfo getOperationType) {
        Log.d("WDBBleService", "bluetoothOperation: getOperationType = " + getOperationType.getStatus());
        switch (getOperationType.getStatus()) {
            case 1:
                // A new connect request is ignored while a link is being made or is up.
                if (connectionState == BluetoothProfile.STATE_CONNECTING || connectionState == BluetoothProfile.STATE_CONNECTED) {
                    return;
                } else {
                    disconnect();
                    // The ready flag decides whether this connection gets automatic retries.
                    reconnecting = getOperationType.isReady();
                    scanLeDevice(false);
                    // Scanning stops before connecting, so scan results do not arrive during the
                    // connect attempt.
                    connectDevice(getOperationType.getDevice().getAddress());
                    sportManager.notifyVisibility(reconnecting);
                }
                break;
            case 2:
                refreshView();
                break;
            case 3:
                // Writes are dropped, not queued, while the link is not connected.
                if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                    addReadWriteCommand(getOperationType);
                }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handConnectDevice(BluetoothDeviceInfo bluetoothDeviceInfo) {
        Log.e("WDBBleService", "handConnectDevice: 手动连接示例设备 = " + bluetoothDeviceInfo.getDeviceType());
        // Only device type 4 is handled; it becomes a connect request with retries enabled.
        if (bluetoothDeviceInfo.getDeviceType() == 4) {
            BluetoothDevice deviceInfo = bluetoothDeviceInfo.getDevice();
            BleDeviceInfo BleDeviceInfo = new BleDeviceInfo();
            BleDeviceInfo.setStatus(1);
            BleDeviceInfo.setReady(true);
            BleDeviceInfo.setDevice(deviceInfo);
            bluetoothOperation(BleDeviceInfo);
        }
    }

    //保存请求
    private synchronized void addReadWriteCommand(BleDeviceInfo commandType) {
        // Synchronized because the main thread and GATT callback threads both enter the queue
        // methods.
        if (!commandQueue.isEmpty() || busy) {
            // With more than ten waiting, busy is forced off so the queue moves even if the last
            // operation never completed.
            if (commandQueue.size() > 10) {
                busy = false;
                nextCommand();
            }
            commandQueue.offer(commandType);
        } else {
            Log.d("WDBBleService", "addReadWriteCommand: 写入数据 ");
            // An idle, empty queue runs the command at once.
            doReadWrite(commandType);
        }
    }

    //请求完成，进入下一个请求
    private synchronized void nextCommand() {
        // Nothing is sent while a frame is being received; broadcastUpdate calls this again when
        // the frame ends.
        if (!isReceiving) {
            if (!commandQueue.isEmpty()) {
                Log.d("WDBBleService", "nextReadWrite: 队列下一个 ");
                // poll removes the command, so failed starts that chain back here still empty the
                // queue one command at a time.
                doReadWrite(commandQueue.poll());
            }
        }
    }

    //进行读写操作
    private synchronized void doReadWrite(BleDeviceInfo command) {
        Log.d("WDBBleService", "doReadWrite: mCurrCharType = " + command.getStatus());
        switch (command.getStatus()) {
            case 3:
                // Status 3 sends the bytes held in scanRecord; busy holds whether the first piece
                // was started.
                busy = writeRxCharacteristic(command.getScanRecord());
                String bufferHex = HexUtils.toHexString(command.getScanRecord());
                Log.e("WDBBleService", "bluetoothOperation: buffer=" + bufferHex);
                break;
            case 4:
                // Status 4 writes the notification descriptor, on or off as given by the connected
                // flag.
                enableRXNotification(command.isConnected());
                break;
            default:
                Log.e("WDBBleService", "doReadWrite: 未知类型  " + command.getStatus());
                break;
        }
        // If nothing was started, no callback will come, so the next command runs at once.
        if (!busy) {
            nextCommand();
        }
    }

    private void handleConnected() {
        // Commands left from an earlier link are dropped before the first command of this one.
        commandQueue.clear();
        // The notification enable is queued before CONNECTED is set; it works anyway because
        // enableRXNotification does not check the state.
        enableNotifyCommand();
        connectionState = STATE_CONNECTED;
        protocolSender.setConnectState(connectionState);
        // The presenter gets the retry flag as it was for this request, before it is cleared
        // below.
        presenter.onConnectStateChanged(reconnecting, lastConnectedDevice);
        sportManager.notifyStart();
        if (reconnecting) {
            reconnecting = false;
            lastReconnectAttempt = 0;
        }
    }

    /**
     * Queues the status 4 command that turns on device notifications.
     */
    public void enableNotifyCommand() {
        BleDeviceInfo bleDeviceInfo = new BleDeviceInfo();
        bleDeviceInfo.setStatus(4);
        bleDeviceInfo.setConnected(true);
        addReadWriteCommand(bleDeviceInfo);
    }

    public void getSportData() {
        // Only when connected is the presenter asked to finish a sync; otherwise the call is
        // logged and ignored.
        if (connectionState == STATE_CONNECTED) {
            if (presenter != null) {
                presenter.onSyncComplete();
            }
        } else {
            Log.e("WDBBleService", "getSportData: 蓝牙未连接！");
        }
    }

    public void getTodayDate() {
        if (connectionState == STATE_CONNECTED) {
            if (presenter != null) {
                // Runs on its own thread so the pauses do not block the caller.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Calls run in a fixed order with pauses of 100 ms, 1 s and 2 s
                            // between them, so the time sync comes about 3.1 s after the start.
                            presenter.onSyncStart();
                            Thread.sleep(100);
                            presenter.onSettingsSync();
                            Thread.sleep(1000);
                            presenter.onReset();
                            Thread.sleep(2000);
                            presenter.onTimeSync();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                Log.d("WDBBleService", "getTodayDate: presenter 为空 ");
            }
        } else {
            Log.e("WDBBleService", "getCurrStep:  蓝牙未连接！");
        }
    }
}

/*
 * Runs the Bluetooth LE link to the Alpha watch as an Android service: scanning, connecting,
 * sending settings frames and decoding the frames the watch sends back. Requests come in through
 * bluetoothOperation, the EventBus subscriber and the send methods; each send method packs its
 * numbers into a frame in sendFrame, which queues a write, and queueCommand and nextCommand start
 * one GATT operation at a time, the next one from the write callback. GATT and scan callbacks are
 * posted to a Handler on the main looper, so onLinkReady, onLinkLost, onFrame and the scan
 * bookkeeping run on the main thread and report to the AlphaBleView and the listeners. A link
 * counts as connected only once its services are found, and onLinkLost resets the state, the queue
 * and the gatt together.
 */
package com.dradanor.osportplus.bluetoothlegatt.alpha;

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
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;

import app.ble.sport.SleepRecord;
import app.ble.sport.SportDeviceInfo;
import app.ble.sport.SportRecord;
import app.ble.sport.SportSettings;
import app.data.UserSettings;
import app.events.DeviceEventDispatcher;
import app.util.AppUtils;
import app.util.Constants;

import com.dradanor.osportplus.base.BaseService;
import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.bean.BluetoothOperation;
import com.dradanor.osportplus.function.weathersetting.Bean.WeatherFutureEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Connection service of the Alpha watch (device type 2, UI 1004): scans, holds one GATT link,
 * runs GATT work one BleCommand at a time and hands the watch's records to
 * AlphaBleServicePresenter through AlphaBleView.
 * <p>
 * The watch's own protocol is not in the sources, so the service uses this one: service
 * {@link #SERVICE_UUID} with a write characteristic, a notify characteristic for replies and an
 * indicate characteristic for sport data. Every frame is [cmd][len][payload][xor of payload], the
 * framing the WDB band uses. App to watch: 0x01 time, 0x02 person, 0x03 units, 0x04 alarm,
 * 0x05 remind type, 0x06 sport target, 0x07 weather, 0x08 heart-rate switch, 0x09 sedentary,
 * 0x0A rest mode. Watch to app: 0x81 hourly steps, 0x82 day total, 0x83 sport record,
 * 0x84 heart rate, 0x85 battery. Years are sent as year - 2000, numbers big-endian.
 */
public class AlphaBleService extends BaseService implements AlphaBleConnection {

    public static final UUID SERVICE_UUID = UUID.fromString("0000a800-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000a801-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000a802-0000-1000-8000-00805f9b34fb");
    public static final UUID SPORT_UUID = UUID.fromString("0000a803-0000-1000-8000-00805f9b34fb");
    /**
     * The standard client characteristic configuration descriptor; nextCommand writes it to switch
     * notification or indication on for a characteristic.
     */
    public static final UUID DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static AlphaBleService instance = null;

    private AlphaBleView view;
    private UserSettings settings;
    private DeviceEventDispatcher stateManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private BluetoothDevice connectedDevice;
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Set when the current connect came from the user; passed to notifyVisibility and
     * view.onConnected, then cleared in onLinkReady.
     */
    private boolean handConnect = false;
    /**
     * Chooses where scan results go: EventBus for a user search, the presenter otherwise.
     */
    private boolean handSearch = false;
    /**
     * Consumed by the next onLinkLost, which tells the view whether the drop was asked for.
     */
    private boolean handDisconnect = false;
    /**
     * True while a started GATT write has not yet called back; queueCommand starts nothing while
     * it is set.
     */
    private boolean busy = false;
    private final Queue<BleCommand> commandQueue = new ConcurrentLinkedQueue<>();
    /**
     * Devices reported in the current search, matched by address; touched only from main-thread
     * tasks.
     */
    private final List<BluetoothDevice> scannedDevices = new ArrayList<>();
    private final ArrayList<ConnectionListener> listeners = new ArrayList<>();
    /**
     * Main looper, so callbacks from Bluetooth threads change state on the same thread as the rest
     * of the service.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Connect results for the Alpha search screens.
     */
    public interface ConnectionListener {
        void onConnectSuccess();

        void onConnectFail();
    }

    /**
     * Starts the service when it is not running. Starting is asynchronous, so the call that starts
     * it still returns null, as with the other families' services.
     */
    public static AlphaBleService getInstance() {
        // instance is set in onCreate, so until the system has created the service every call here
        // sends another start request.
        if (instance == null) {
            Intent intent = new Intent(AppUtils.getContext(), AlphaBleService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppUtils.getContext().startForegroundService(intent);
            } else {
                AppUtils.getContext().startService(intent);
            }
        }
        return instance;
    }

    /**
     * Called by DeviceSelectActivity in the flows of the other families, next to the stops of
     * their other services, so it stops this one as shutdown does.
     */
    public static void startSelf() {
        shutdown();
    }

    public static void shutdown() {
        if (instance != null) {
            // instance is cleared here already, so a getInstance right after starts a new service
            // rather than returning the stopping one.
            AppUtils.getContext().stopService(new Intent(AppUtils.getContext(), AlphaBleService.class));
            instance = null;
        }
    }

    @Override
    public void onResult(AlphaBleView data) {
        this.view = data;
    }

    @Override
    public BluetoothDevice getBoundDevice() {
        return connectedDevice;
    }

    /**
     * Manual unbind: the binding is dropped and the link closed. The presenter hears a manual
     * disconnect, which clears the stored address.
     */
    @Override
    public void unbindDevice() {
        handDisconnect = true;
        settings.setBleHandDisconnect(true);
        settings.setBleBindingSuccess(false);
        // With no live link there is no disconnect callback to wait for, so onLinkLost is run
        // directly and the presenter still hears the manual disconnect.
        if (bluetoothGatt != null && connectionState != BluetoothProfile.STATE_DISCONNECTED) {
            bluetoothGatt.disconnect();
        } else {
            onLinkLost();
        }
    }

    public int getConnectionState() {
        return connectionState;
    }

    public int getConnectState() {
        return connectionState;
    }

    public void addListener(ConnectionListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    /**
     * SEARCH (hand, search) stops any scan and, with search set and nothing connected, starts a
     * 10-s scan; CONNECT (hand, device) connects to the device.
     */
    public void bluetoothOperation(BluetoothOperation operation) {
        switch (operation.getOperationType()) {
            case BluetoothOperation.BLE_ACTION_SEARCH:
                // Any running scan is stopped first; a SEARCH with search unset does only this.
                scan(false);
                if (operation.isSearch() && connectionState != BluetoothProfile.STATE_CONNECTED) {
                    handSearch = operation.isHandSearch();
                    // Cleared so devices seen in an earlier search are reported again.
                    scannedDevices.clear();
                    scan(true);
                }
                break;
            case BluetoothOperation.BLE_ACTION_CONNECT:
                scan(false);
                // A connect is ignored while another is connecting or connected.
                if (connectionState != BluetoothProfile.STATE_DISCONNECTED) return;
                handConnect = operation.isHandConnect();
                connectedDevice = operation.getDevice();
                // Releases any leftover client before connectGatt makes a new one; autoConnect
                // false asks for a direct connect.
                closeGatt();
                connectionState = BluetoothProfile.STATE_CONNECTING;
                bluetoothGatt = connectedDevice.connectGatt(this, false, gattCallback);
                stateManager.notifyVisibility(handConnect);
                break;
        }
    }

    /**
     * ConnectActivity posts the picked device; type 2 is this family.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handConnectDevice(BluetoothDeviceInfo info) {
        if (info.getDeviceType() == 2) {
            bluetoothOperation(new BluetoothOperation(true, info.getDevice()));
        }
    }

    public void enableSportIndication() {
        // nextCommand picks indication rather than notification when the characteristic has the
        // indicate property.
        queueCommand(new BleCommand(1, SPORT_UUID, true));
    }

    public void sendDateTime() {
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, hence the + 1; DAY_OF_WEEK runs from Sunday 1 to Saturday 7.
        sendFrame(0x01, c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * birthday is "yyyy-MM-dd"; a missing part is sent as 0.
     */
    public void sendPersonInfo(String birthday, int gender, int height, int weight) {
        // Parts that are missing or not numbers stay 0; a year part of 2000 goes out as the two
        // bytes 7 and 208, since 7 * 256 + 208 = 2000.
        int[] ymd = new int[3];
        String[] parts = birthday == null ? new String[0] : birthday.split("-");
        for (int i = 0; i < 3 && i < parts.length; i++) {
            try {
                ymd[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                ymd[i] = 0;
            }
        }
        // The year is sent whole in two big-endian bytes, not as year - 2000 like the clock frame;
        // month, day and the rest are single bytes.
        sendFrame(0x02, ymd[0] >> 8, ymd[0], ymd[1], ymd[2], gender, height, weight);
    }

    /**
     * Unit 0 metric, 1 imperial; then 1 for a 24-hour clock.
     */
    public void sendUnit() {
        // With metric units and a 24-hour clock this gives the frame 0x03, 2, 0, 1, 1: command,
        // length, two payload bytes and their xor.
        sendFrame(0x03, settings.getCurrentUnit(), DateFormat.is24HourFormat(this) ? 1 : 0);
    }

    /**
     * status 0 deletes the alarm in its slot, 1 switches it on, 2 off. The repeat text holds one
     * '0'/'1' per weekday.
     */
    public void sendSedentaryAlarm(SportSettings alarm, int status) {
        // Character i sets bit i, so "1010100" gives bits 0, 2 and 4, a mask of 21; characters
        // past the seventh are ignored.
        int repeat = 0;
        String days = alarm.getNote() == null ? "" : alarm.getNote();
        for (int i = 0; i < days.length() && i < 7; i++) {
            if (days.charAt(i) == '1') repeat |= 1 << i;
        }
        // Null fields go out as 0; each value keeps only its low byte.
        sendFrame(0x04, status, valueOf(alarm.getPauseCount()), valueOf(alarm.getHeartRate()),
                valueOf(alarm.getCadence()), repeat, valueOf(alarm.getStepLimit()), valueOf(alarm.getTotalSteps()));
    }

    public void sendRemindType(int type) {
        sendFrame(0x05, type);
    }

    public void sendSportTarget(int steps, int calories, int meters, int minutes, int flag) {
        // Each shift leaves one byte after the cast in sendFrame, so 10000 steps (0x2710) goes out
        // as 0, 0, 39, 16; calories and minutes take two bytes, steps and meters four.
        sendFrame(0x06, steps >> 24, steps >> 16, steps >> 8, steps, calories >> 8, calories,
                meters >> 24, meters >> 16, meters >> 8, meters, minutes >> 8, minutes, flag);
    }

    /**
     * The code is the WDB group index (1, 3, 5 or 9) of weatherId, 0 when in no group; the range
     * is taken over the forecast entries.
     */
    public void sendWeatherWithTemp(WeatherFutureEntity weather, double temp, int weatherId) {
        List<WeatherFutureEntity.ListBean> list = weather.getList();
        // Without forecast entries nothing is sent.
        if (list == null || list.isEmpty()) return;
        double max = list.get(0).getMain().getTemp_max();
        double min = list.get(0).getMain().getTemp_min();
        for (WeatherFutureEntity.ListBean bean : list) {
            max = Math.max(max, bean.getMain().getTemp_max());
            min = Math.min(min, bean.getMain().getTemp_min());
        }
        int[][] groups = {Constants.WEATHER_IDS_TYPE_1, Constants.WEATHER_IDS_TYPE_3,
                Constants.WEATHER_IDS_TYPE_5, Constants.WEATHER_IDS_TYPE_9};
        int[] codes = {1, 3, 5, 9};
        // The loops do not stop at a match, so an id found in several groups gets the code of the
        // last of them.
        int code = 0;
        for (int i = 0; i < groups.length; i++) {
            for (int id : groups[i]) {
                if (id == weatherId) code = codes[i];
            }
        }
        // Math.rint rounds halves to the even neighbour, so 22.5 is sent as 22 and 23.5 as 24;
        // negative temperatures go out as their low byte.
        sendFrame(0x07, code, (int) Math.rint(temp), (int) Math.rint(min), (int) Math.rint(max));
    }

    public void sendSwitchRequest(boolean on) {
        sendFrame(0x08, on ? 1 : 0);
    }

    /**
     * start and end are "HHmm".
     */
    public void sendSedentary(int enable, int minutes, String start, String end) {
        // "0930" gives 9 and 30; a string shorter than four characters or not digits makes hhmm
        // throw.
        sendFrame(0x09, enable, minutes, hhmm(start, 0), hhmm(start, 2), hhmm(end, 0), hhmm(end, 2));
    }

    public void sendRestMode(int enable, String start, String end) {
        sendFrame(0x0A, enable, hhmm(start, 0), hhmm(start, 2), hhmm(end, 0), hhmm(end, 2));
    }

    private static int hhmm(String time, int from) {
        return Integer.parseInt(time.substring(from, from + 2));
    }

    private static int valueOf(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * Frames are dropped while no watch is connected, as the WDB band's are.
     */
    private void sendFrame(int cmd, int... params) {
        // Payload bytes take the low 8 bits of each int; the check byte is the xor of the payload
        // only, not of the command or the length.
        byte[] frame = new byte[params.length + 3];
        frame[0] = (byte) cmd;
        frame[1] = (byte) params.length;
        byte xor = 0;
        for (int i = 0; i < params.length; i++) {
            frame[i + 2] = (byte) params[i];
            xor ^= (byte) params[i];
        }
        frame[frame.length - 1] = xor;
        // The frame is built before the check, but while not connected it is only logged and
        // dropped.
        if (connectionState != BluetoothProfile.STATE_CONNECTED) {
            Log.e("AlphaBleService", "sendFrame: not connected, cmd " + cmd);
            return;
        }
        BluetoothGattCharacteristic characteristic = getCharacteristic(WRITE_UUID);
        // With no gatt, service or characteristic the frame is dropped without a log line.
        if (characteristic != null) queueCommand(new BleCommand(0, characteristic, frame));
    }

    private BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
        if (bluetoothGatt == null) return null;
        BluetoothGattService service = bluetoothGatt.getService(SERVICE_UUID);
        return service == null ? null : service.getCharacteristic(uuid);
    }

    private synchronized void queueCommand(BleCommand command) {
        commandQueue.offer(command);
        // busy is only false here when no operation is outstanding, so the queue starts only when
        // idle; otherwise the write callback picks this command up.
        if (!busy) nextCommand();
    }

    /**
     * Type 0 writes a value, type 1 switches notification or indication on the uuid's
     * characteristic. The next command starts from the write callback.
     */
    private synchronized void nextCommand() {
        // Cleared first because this runs when the previous operation has finished, from the GATT
        // callback or from queueCommand.
        busy = false;
        BleCommand command = commandQueue.poll();
        // A null gatt ends the run with busy false, leaving any remaining commands in the queue
        // until the next queueCommand.
        if (command == null || bluetoothGatt == null) return;
        if (command.type == 0) {
            command.characteristic.setValue(command.value);
            busy = bluetoothGatt.writeCharacteristic(command.characteristic);
        } else {
            BluetoothGattCharacteristic characteristic = getCharacteristic(command.uuid);
            if (characteristic != null) {
                // Enabling locally routes changes to onCharacteristicChanged; the descriptor write
                // below asks the watch to send them.
                bluetoothGatt.setCharacteristicNotification(characteristic, command.notify);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(DESCRIPTOR_UUID);
                if (descriptor != null) {
                    boolean indicate = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
                    descriptor.setValue(!command.notify ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                            : indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    // A missing characteristic or descriptor leaves busy false, so the command is
                    // skipped.
                    busy = bluetoothGatt.writeDescriptor(descriptor);
                }
            }
        }
        // A command that could not be started is skipped, not retried, and the next one is tried
        // at once; this recursion walks the queue until one starts or it is empty.
        if (!busy) nextCommand();
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // connectionState stays CONNECTING until services are found, so frames sent before
                // that are dropped by sendFrame.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLinkLost();
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLinkLost();
                    }
                });
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onLinkReady();
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The status is not checked: a failed write still advances the queue.
            nextCommand();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            nextCommand();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Read in the callback rather than in the posted task, so the task decodes this
            // notification's bytes.
            final byte[] value = characteristic.getValue();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFrame(value);
                }
            });
        }
    };

    private void onLinkReady() {
        // Drops commands left from an earlier link before the new one starts.
        commandQueue.clear();
        busy = false;
        // Set before anything is queued or reported, so frames that the view or the listeners send
        // from their callbacks pass sendFrame's check.
        connectionState = BluetoothProfile.STATE_CONNECTED;
        // Queued first, so reply notifications are switched on before any frame the callbacks
        // below send.
        queueCommand(new BleCommand(1, NOTIFY_UUID, true));
        view.onConnected(handConnect);
        for (ConnectionListener listener : new ArrayList<>(listeners)) listener.onConnectSuccess();
        stateManager.notifyStart();
        handConnect = false;
    }

    /**
     * A link that drops before it was ready counts as a failed connect for the listeners.
     */
    private void onLinkLost() {
        // Read before the state is overwritten; it decides between a failed connect and a lost
        // link.
        boolean wasConnected = connectionState == BluetoothProfile.STATE_CONNECTED;
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
        commandQueue.clear();
        busy = false;
        // The closed client is not reused; the next connect makes a new one in bluetoothOperation.
        closeGatt();
        if (!wasConnected) {
            for (ConnectionListener listener : new ArrayList<>(listeners)) listener.onConnectFail();
        }
        stateManager.notifyStop();
        boolean isHand = handDisconnect;
        handDisconnect = false;
        view.onDisconnected(isHand);
    }

    private void closeGatt() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    /**
     * Turns one frame from the watch into presenter callbacks. Frames with a bad length or
     * checksum are dropped.
     */
    private void onFrame(byte[] frame) {
        // The length byte must match the payload: a battery frame 0x85, 1, 80, 80 has length 4 = 1
        // + 3.
        if (frame == null || frame.length < 3 || frame.length != (frame[1] & 0xFF) + 3) return;
        int[] p = new int[frame.length - 3];
        byte xor = 0;
        for (int i = 0; i < p.length; i++) {
            p[i] = frame[i + 2] & 0xFF;
            xor ^= frame[i + 2];
        }
        // p holds unsigned values, but the check compares signed bytes on both sides, so they
        // agree.
        if (xor != frame[frame.length - 1]) return;
        // Each case checks a minimum payload length; bytes past it are ignored.
        switch (frame[0] & 0xFF) {
            case 0x81: {
                if (p.length < 8) break;
                SportDeviceInfo info = new SportDeviceInfo();
                // Payload is year, month, day, hour, then four step bytes; the time string has
                // zero minutes and seconds.
                info.setExtra(dateTime(p[0], p[1], p[2], p[3], 0, 0));
                info.setStepCount(int32(p, 4));
                view.onStepDataReceived(info);
                break;
            }
            case 0x82: {
                if (p.length < 7) break;
                SportDeviceInfo info = new SportDeviceInfo();
                // Payload is year, month, day, then four step bytes.
                info.setExtra(dateTime(p[0], p[1], p[2], 0, 0, 0));
                info.setStepCount(int32(p, 3));
                view.onStepDataUpdated(info);
                break;
            }
            case 0x83: {
                if (p.length < 17) break;
                SportRecord record = new SportRecord();
                Date start = toDate(p[0], p[1], p[2], p[3], p[4], p[5]);
                record.setStartTime(start);
                // Bytes 7 and 8 are the duration in seconds: 0x0E, 0x10 gives 3600, so the end is
                // one hour after the start.
                record.setEndTime(new Date(start.getTime() + ((p[7] << 8) | p[8]) * 1000L));
                record.setMode(p[6]);
                record.setStep(int32(p, 9));
                record.setDistance((float) ((p[13] << 8) | p[14]));
                record.setCalories((float) ((p[15] << 8) | p[16]));
                ArrayList<SportRecord> records = new ArrayList<>();
                records.add(record);
                view.onSportRecordsReceived(records);
                break;
            }
            case 0x84: {
                if (p.length < 6) break;
                // The heart rate is carried in a SleepRecord: the time as its remark and the rate
                // as its score.
                SleepRecord heartRate = new SleepRecord();
                heartRate.setRemark(dateTime(p[0], p[1], p[2], p[3], p[4], 0));
                heartRate.setScore(p[5]);
                ArrayList<SleepRecord> heartRates = new ArrayList<>();
                heartRates.add(heartRate);
                view.onDataListReceived(heartRates);
                break;
            }
            case 0x85:
                if (p.length < 1) break;
                // The level is stored, then the broadcast below is sent so receivers of that
                // action can read it again.
                settings.setDeviceElectricity(p[0]);
                Intent intent = new Intent("com.dradanor.setting");
                AppUtils.getContext().sendBroadcast(intent);
                break;
            default:
                break;
        }
    }

    private static int int32(int[] p, int from) {
        // p holds 0 to 255, so the bytes combine by OR: 0, 0, 39, 16 gives 10000; a first byte of
        // 128 or more makes the result negative.
        return (p[from] << 24) | (p[from + 1] << 16) | (p[from + 2] << 8) | p[from + 3];
    }

    private static Date toDate(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        // clear zeroes the fields not set below, milliseconds included, so equal inputs give equal
        // Dates.
        c.clear();
        // Years arrive as year - 2000; Calendar months start at 0.
        c.set(2000 + year, month - 1, day, hour, minute, second);
        return c.getTime();
    }

    private static String dateTime(int year, int month, int day, int hour, int minute, int second) {
        // Locale.US keeps the digits ASCII whatever the device locale.
        return String.format(java.util.Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", 2000 + year, month, day, hour, minute, second);
    }

    /**
     * Found devices go on EventBus during a user search, otherwise to the presenter, which
     * reconnects its bound watch. Each address is reported once per search.
     */
    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Posted so scannedDevices and handSearch are only used on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (BluetoothDevice known : scannedDevices) {
                        if (known.getAddress().equals(device.getAddress())) return;
                    }
                    scannedDevices.add(device);
                    // The presenter hears about every new device while no user search is running.
                    if (handSearch) EventBus.getDefault().post(device);
                    else view.onDeviceDisconnected(device);
                }
            });
        }
    };

    private final Runnable stopScanTask = new Runnable() {
        @Override
        public void run() {
            scan(false);
        }
    };

    private void scan(boolean start) {
        if (bluetoothAdapter == null) return;
        // A pending stop is cancelled first, so a stop from an earlier scan cannot cut a new one
        // short; each start gets the full 10 seconds.
        handler.removeCallbacks(stopScanTask);
        if (start) {
            handler.postDelayed(stopScanTask, 10000);
            bluetoothAdapter.startLeScan(scanCallback);
        } else {
            bluetoothAdapter.stopLeScan(scanCallback);
        }
    }

    /**
     * Bluetooth switched on again starts the presenter's reconnect; switched off drops the link.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default 0 matches neither state, so an intent without the extra is ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            if (state == BluetoothAdapter.STATE_ON) {
                view.onSuccess2();
            } else if (state == BluetoothAdapter.STATE_OFF && connectionState != BluetoothProfile.STATE_DISCONNECTED) {
                onLinkLost();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, so getInstance returns this service from now on.
        instance = this;
        settings = UserSettings.getInstance();
        stateManager = DeviceEventDispatcher.getInstance();
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
        registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        registerEventBus(this);
        new AlphaBleServicePresenter(this);
        // view is only assigned through onResult, so this call needs the presenter built on the
        // line before to have supplied it by then.
        view.onSuccess2();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start request, the startForegroundService one from getInstance included.
        showDefaultNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        scan(false);
        closeGatt();
        unregisterReceiver(stateReceiver);
        unregisterEventBus(this);
        // The check leaves a newer instance in place.
        if (instance == this) instance = null;
    }
}

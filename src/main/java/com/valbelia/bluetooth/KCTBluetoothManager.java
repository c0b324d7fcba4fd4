/*
 * Provides one process-wide facade over a BluetoothServicePresenter engine for connecting,
 * scanning, sending command packets, pushing clock dials, flash data and medicine reminders,
 * running DFU, compressing data and configuring logs. init builds the engine once from the
 * application context, optional app key and secret (read from manifest meta-data when null) and a
 * bit-flag mode. destroy releases the engine and clears the field, so a later init can build a new
 * one. Most methods copy the engine reference under the instance lock, stop if it is null, and
 * call the engine outside the lock so long operations never hold the monitor that init and destroy
 * need. Log settings are guarded by context instead, which destroy leaves set. A failed check
 * either logs and returns null, false or 0, or throws, depending on the method.
 */
package com.valbelia.bluetooth;

import androidx.collection.SparseArrayCompat;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.bean.CustomClockDialCompatInfo;
import com.valbelia.bluetooth.bean.CustomClockDialItem;
import com.valbelia.bluetooth.bean.CustomClockDialStatus;
import com.valbelia.bluetooth.bean.MedicineRemindItem;
import com.valbelia.bluetooth.callback.ClockDialPushCallback;
import com.valbelia.bluetooth.callback.DebugLogCallback;
import com.valbelia.bluetooth.callback.IConnectListener;
import com.valbelia.bluetooth.callback.IDFUProgressCallback;
import com.valbelia.bluetooth.callback.ILogger;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.callback.ScanCallback;
import com.valbelia.bluetooth.conn.ClockDialPushController;
import com.valbelia.bluetooth.conn.PacketRequest;
import com.valbelia.bluetooth.conn.PushFlashDataController;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

import androidx.core.os.OperationCanceledException;
import androidx.core.util.Consumer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class KCTBluetoothManager {
    private static final String TAG = KCTBluetoothManager.class.getSimpleName();

    /**
     * Connection and bonding state codes. They are not numbered in declaration order and 1 is
     * unassigned, so getStateName(1) yields null. getConnectState returns 0, which is STATE_NONE,
     * when no engine exists.
     */
    public final static int STATE_NONE = 0;
    public final static int STATE_CONNECT_FAIL = 4;
    public final static int STATE_CONNECTED = 3;
    public final static int STATE_CONNECTING = 2;
    public final static int STATE_BOND_AUTH_IN_PROGRESS = 5;
    public final static int STATE_BOND_AUTH_REJECTED = 6;

    /**
     * Pairing codes continue at 7 to 10, after the bonding codes 5 and 6.
     */
    public final static int STATE_PAIRING = 7;
    public final static int STATE_PAIRING_REQUEST = 8;
    public final static int STATE_PAIR_SUCCESS = 9;
    public final static int STATE_PAIR_FAIL = 10;

    /**
     * Device type codes. connect(BluetoothDevice) defaults to DEVICE_BLE, and getDeviceType
     * returns 0, which is DEVICE_NONE, before init.
     */
    public final static int DEVICE_NONE = 0;
    public final static int DEVICE_BLE = 1;
    public final static int DEVICE_MTK = 2;
    public final static int DEVICE_ANDROID = 3;

    /**
     * Application context from the first init that built an engine. destroy does not clear it, so
     * the logging methods, which check it instead of engine, keep working after destroy.
     */
    private Context context;
    /**
     * volatile so that the unlocked first check in getInstance never sees a partly constructed
     * object.
     */
    private static volatile KCTBluetoothManager instance;
    /**
     * Non-null only between init and destroy. Every read and write happens under this instance's
     * monitor, and callers then work on a local copy so the lock is not held during engine calls.
     */
    private BluetoothServicePresenter engine;

    /**
     * Static code-to-name table for log-friendly state names, filled once when the class loads.
     */
    private static final SparseArrayCompat<String> stateNames = new SparseArrayCompat<>();

    static {
        stateNames.put(STATE_NONE, "STATE_NONE");
        stateNames.put(STATE_CONNECT_FAIL, "STATE_CONNECT_FAIL");
        stateNames.put(STATE_CONNECTED, "STATE_CONNECTED");
        stateNames.put(STATE_CONNECTING, "STATE_CONNECTING");
        stateNames.put(STATE_BOND_AUTH_IN_PROGRESS, "STATE_BOND_AUTH_IN_PROGRESS");
        stateNames.put(STATE_BOND_AUTH_REJECTED, "STATE_BOND_AUTH_REJECTED");

        stateNames.put(STATE_PAIRING, "STATE_PAIRING");
        stateNames.put(STATE_PAIRING_REQUEST, "STATE_PAIRING_REQUEST");
        stateNames.put(STATE_PAIR_SUCCESS, "STATE_PAIR_SUCCESS");
        stateNames.put(STATE_PAIR_FAIL, "STATE_PAIR_FAIL");
    }

    /**
     * Looks the code up in stateNames. SparseArrayCompat.get returns null for a missing key, so
     * unregistered codes such as 1 or 11 give null rather than a placeholder name.
     */
    public static String getStateName(int state) {
        return stateNames.get(state);
    }


    /**
     * Double-checked locking: the fast path skips the lock once the instance exists, and the
     * volatile field makes the published object fully visible.
     */
    public static KCTBluetoothManager getInstance() {
        if (instance == null) {
            synchronized (KCTBluetoothManager.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new KCTBluetoothManager();
                }
            }
        }
        return instance;
    }


    /**
     * Uses no explicit credentials and INIT_MODE_DEFAULT, so the app key and secret both come from
     * manifest meta-data.
     */
    public void init(Context context) {
        init(context, null, null);
    }

    /**
     * 初始化 KCTBluetoothManager
     *
     * @param context 上下文
     */
    public synchronized void init(Context context, long mode) {
        // Passes null credentials so both are read from meta-data, with the caller's mode
        // replacing the default flags. The nested synchronized init is reentrant on the same
        // monitor, so it does not deadlock.
        init(context, null, null, mode);
    }

    public void init(Context context, String appKey, String appSecret) {
        // INIT_MODE_DEFAULT resolves to 1, the BLE-only scan flag.
        init(context, appKey, appSecret, INIT_MODE_DEFAULT);
    }

    /**
     * 初始化 KCTBluetoothManager
     *
     * @param context 上下文
     * @param mode  to see {@link #INIT_MODE_DEFAULT} {@link #INIT_MODE_FULL} {@link #INIT_MODE_DISABLE_LOG_TO_DEFAULT_FILE}
     */
    public synchronized void init(Context context, String appKey, String appSecret, long mode) {
        // This guard makes repeated init calls no-ops once an engine exists: a different context,
        // credentials or mode are ignored. Call destroy first to apply new values.
        if (engine == null) {
            Log.i(TAG, "init");
            // Keeps the application context rather than the caller's, so the singleton does not
            // hold a shorter-lived context. This assignment must come before setLogToConsole and
            // setLogToDefaultFile, which return false and do nothing while context is null.
            this.context = context.getApplicationContext();
            this.initMode = mode;
            setLogToConsole(true);
            // Default-file logging stays on unless bit 48 is set. For example, INIT_MODE_FULL |
            // INIT_MODE_DISABLE_LOG_TO_DEFAULT_FILE is 15 | (1L << 48); masking it with the
            // disable flag gives a non-zero result, so setLogToDefaultFile(false) is called.
            setLogToDefaultFile((mode & INIT_MODE_DISABLE_LOG_TO_DEFAULT_FILE) == 0);
            // Meta-data is read only for credentials the caller left null. A supplied value is
            // kept unchanged, even an empty one.
            if (appKey == null || appSecret == null) {
                try {
                    // GET_META_DATA is required for the returned ApplicationInfo to carry the
                    // manifest meta-data bundle. The context argument is used here, and the
                    // application context is stored above.
                    ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (appKey == null) {
                        // A missing key leaves appKey null with only an info log. An empty value
                        // is kept and warned about. The engine receives whichever value results.
                        appKey = info.metaData.getString("com.obvelio.fundo.sdk.appKey");
                        if (appKey == null) {
                            Log.i(TAG, "init: meta-data: com.obvelio.fundo.sdk.appKey is null");
                        } else if (appKey.isEmpty()) {
                            Log.w(TAG, "init: meta-data: com.obvelio.fundo.sdk.appKey is empty");
                        }
                    }
                    if (appSecret == null) {
                        // The secret follows the same rules as the key: null is logged at info
                        // level, and empty is kept with a warning.
                        appSecret = info.metaData.getString("com.obvelio.fundo.sdk.appSecret");
                        if (appSecret == null) {
                            Log.i(TAG, "init: meta-data: com.obvelio.fundo.sdk.appSecret is null");
                        } else if (appSecret.isEmpty()) {
                            Log.w(TAG, "init: meta-data: com.obvelio.fundo.sdk.appSecret is empty");
                        }
                    }

                } catch (Exception e) {
                    // This catch swallows any failure while reading meta-data, such as an unknown
                    // package or a null metaData bundle; init still goes on to build the engine.
                    // Only credentials still null are reported, so if the key was read and the
                    // secret lookup then failed, just the secret is logged.
                    if (appKey == null) {
                        Log.w(TAG, "init: meta-data: com.obvelio.fundo.sdk.appkey error: " + Utils.getCauseChain(e));
                    }
                    if (appSecret == null) {
                        Log.w(TAG, "init: meta-data: com.obvelio.fundo.sdk.appSecret error: " + Utils.getCauseChain(e));
                    }
                }
            }
            // The engine is created last, after logging is configured, and receives the same mode
            // bits that were stored in initMode.
            engine = new BluetoothServicePresenter(this.context, appKey, appSecret, mode);
        }
    }

    /**
     * Mode from the init that built the current engine. It is written only there and is not reset
     * by destroy.
     */
    private long initMode;

    /**
     * Releases and clears the engine under the lock, so no later call can pick it up. A call that
     * already copied the reference still uses the released engine. Calling destroy twice, or
     * before init, only logs. context and initMode are left in place.
     */
    public synchronized void destroy() {
        Log.i(TAG, "destroy KctBluetooth");
        if (engine != null) {
            engine.release();
            engine = null;
        }
    }

    /**
     * Mode flags are bits in a long and are combined with |. INIT_MODE_DEFAULT resolves through
     * INIT_MODE_SCAN_DEFAULT to INIT_MODE_SCAN_CONTAIN_BLE, which is 1, and INIT_MODE_FULL is 15.
     * These forward references compile because each qualified name denotes a constant variable.
     */
    public static final long INIT_MODE_DEFAULT = KCTBluetoothManager.INIT_MODE_SCAN_DEFAULT;
    public static final long INIT_MODE_FULL = KCTBluetoothManager.INIT_MODE_SCAN_FULL;
    /**
     * The non-scan options sit at bits 16, 32 and 48, well above the four low scan bits, so
     * combining them with scan flags never collides.
     */
    public static final long INIT_MODE_RETRY_CONNECT_ON_GATT_133_ERROR = (1L) << 16;
    public static final long INIT_MODE_DISABLE_LOG_TO_DEFAULT_FILE = (1L) << 48;
    public static final long INIT_MODE_DISPATCH_DATA_ON_CMD_TIMEOUT = (1L) << 32;
    /**
     * default mode is {@link #INIT_MODE_SCAN_CONTAIN_BLE}
     */
    public static final long INIT_MODE_SCAN_DEFAULT = KCTBluetoothManager.INIT_MODE_SCAN_CONTAIN_BLE;
    /**
     * The scan flags occupy bits 0 to 3, with values 1, 2, 4 and 8.
     */
    public static final long INIT_MODE_SCAN_CONTAIN_BLE = 1L;
    public static final long INIT_MODE_SCAN_CONTAIN_Android = 1L << 1;
    public static final long INIT_MODE_SCAN_CONTAIN_MTK = 1L << 2;
    public static final long INIT_MODE_SCAN_CONTAIN_HENG_YUN = 1L << 3;
    /**
     * Union of all four scan bits: 1 | 2 | 4 | 8 = 15.
     */
    public static final long INIT_MODE_SCAN_FULL = INIT_MODE_SCAN_CONTAIN_BLE
            | INIT_MODE_SCAN_CONTAIN_Android
            | INIT_MODE_SCAN_CONTAIN_MTK
            | INIT_MODE_SCAN_CONTAIN_HENG_YUN;

    /**
     * Shows the pattern most methods here follow: snapshot engine under the lock, bail out if it
     * is null, then call it unlocked. Before init, the listener is dropped and only an error is
     * logged, so registration must happen after init.
     */
    public void registerListener(IConnectListener iConnectListener) {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        engine.addConnectListener(iConnectListener);
    }

    /**
     * Removes a listener from the current engine. Before init it only logs, and nothing is
     * removed.
     */
    public void unregisterListener(IConnectListener iConnectListener) {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        engine.removeConnectListener(iConnectListener);
    }

    /**
     * Forwards the develop flag and debug log callback to engine.setAuth. It has no effect before
     * init.
     */
    public void setDilog(boolean isDevelop, DebugLogCallback debugLogCallback) {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        engine.setAuth(isDevelop, debugLogCallback);
    }

    /**
     * Passes a null device through to engine.disconnect.
     */
    public void disConnect_a2d() {
        disConnect_a2d(null);
    }

    /**
     * disconnect device
     *
     * @param device
     */
    public void disConnect_a2d(BluetoothLeDevice device) {
        // Logs after the init check, so an uninitialized call produces only the error line.
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        Log.i(TAG, "disConnect_a2d");
        engine.disconnect(device, false);
    }

    //close
    public void close() {
        // Unlike disConnect_a2d, close always passes a null device and true as the second
        // disconnect argument.
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        engine.disconnect(null, true);
    }

    /**
     * connect device as {@link KCTBluetoothManager#DEVICE_BLE}
     *
     * @param device
     */
    public void connect(BluetoothDevice device) {
        // The device type defaults to DEVICE_BLE, value 1.
        connect(device, DEVICE_BLE);
    }

    /**
     * connect device
     *
     * @param device
     * @param deviceType
     * @see {@link KCTBluetoothManager#DEVICE_BLE} {@link KCTBluetoothManager#DEVICE_MTK}
     */
    public void connect(BluetoothDevice device, int deviceType) {
        // forceParing defaults to false.
        connect(device, deviceType, false);
    }

    /**
     * connect device
     *
     * @param device
     * @param deviceType  to see {@link KCTBluetoothManager#DEVICE_BLE} {@link KCTBluetoothManager#DEVICE_MTK}
     * @param forceParing
     */
    public void connect(BluetoothDevice device, int deviceType, boolean forceParing) {
        // autoConnect and isInitSetting both default to false.
        connect(device, deviceType, forceParing, false, false);
    }

    /**
     * connect device
     *
     * @param device
     * @param deviceType  to see {@link KCTBluetoothManager#DEVICE_BLE} {@link KCTBluetoothManager#DEVICE_MTK}
     * @param forceParing
     */
    public void connect(BluetoothDevice device, int deviceType, boolean forceParing, boolean autoConnect, boolean isInitSetting) {
        // The raw BluetoothDevice is not null-checked before it is wrapped with its type code.
        // Only the wrapper is checked, in the final overload.
        connect(new BluetoothLeDevice(device, deviceType), forceParing, autoConnect, isInitSetting);
    }

    public void connect(BluetoothLeDevice bluetoothLeDevice) {
        connect(bluetoothLeDevice, false, false);
    }

    public void connect(BluetoothLeDevice bluetoothLeDevice, boolean forceParing, boolean autoConnect) {
        connect(bluetoothLeDevice, null, forceParing, autoConnect);
    }

    /**
     * connect device
     *
     * @param bluetoothLeDevice
     * @param forceParing
     * @param autoConnect
     */
    public void connect(BluetoothLeDevice bluetoothLeDevice, Boolean forceParing, boolean autoConnect, boolean isInitSetting) {

        // A null wrapper returns after a warning, before the init check. forceParing is a boxed
        // Boolean and reaches the engine as given, null included.
        if (bluetoothLeDevice == null) {
            Log.w(TAG, "BluetoothLeDevice is null");
            return;
        }
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        engine.connect(bluetoothLeDevice, forceParing, autoConnect, isInitSetting);
    }

    /**
     * Returns the engine's device type, or 0 (DEVICE_NONE) before init.
     */
    public int getDeviceType() {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return 0;
            }
        }
        return engine.getDeviceType();
    }

    /**
     * Returns engine.getResourceName for the given typeConfig. It returns null before init, and
     * any exception from the engine propagates to the caller.
     */
    public String checkDFU_upgrade(int typeConfig) throws Exception{
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return null;
            }
        }
        return engine.getResourceName(typeConfig);
    }

    /**
     * Returns engine.getResourceFile for typeConfig, or null before init. Engine exceptions
     * propagate.
     */
    public String getDFU_dataForBK(int typeConfig) throws Exception {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return null;
            }
        }
        return engine.getResourceFile(typeConfig);
    }

    /**
     * Returns the byte array from engine.getResourceData, or null before init.
     */
    public byte[] getDFU_data(int typeConfig) throws Exception{
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return null;
            }
        }
        return engine.getResourceData(typeConfig);
    }

    /**
     * Takes no config and returns engine.getDeviceAgpsData; the typed overload below calls
     * getAgpsData instead.
     */
    public byte[] getAGPS_data() throws Exception {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return null;
            }
        }
        return engine.getDeviceAgpsData();
    }

    /**
     * Returns engine.getAgpsData for the given typeConfig, or null before init.
     */
    public byte[] getAGPS_data(int typeConfig) throws Exception{
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return null;
            }
        }
        return engine.getAgpsData(typeConfig);
    }

    /**
     * Returns engine.getAgpsIndex, or 0 before init, so 0 cannot distinguish a missing engine from
     * an index of 0.
     */
    public int getGPSChipType() {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return 0;
            }
        }
        return engine.getAgpsIndex();
    }

    /**
     * Returns engine.getDefaultAgpsData, or null before init.
     */
    public byte[] getFlash_data() throws Exception {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return null;
            }
        }
        return engine.getDefaultAgpsData();
    }

    /**
     * Returns the engine's getClockDialVersion value, or 0 before init.
     */
    public int getWeatherSupportType() {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return 0;
            }
        }
        return engine.getClockDialVersion();
    }

    /**
     * Converts the engine's payload size into a full ATT MTU by adding the 3-byte header. For
     * example, a payload of 244 gives 247, and the uninitialized fallback of 23 equals a payload
     * of 20 plus 3.
     */
    public int getBluetoothGattMtu() {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                // default ATT MTU
                return 23;
            }
        }
        // the engine reports the payload size, without the 3-byte ATT header
        return engine.getMtu() + 3;
    }


    /**
     * Returns engine.lookupIds for one key, or null before init.
     */
    public int[] getEcgData(int typeConfig) {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return null;
            }
        }
        return engine.lookupIds(typeConfig);
    }

    /**
     * Two-key lookup through engine.lookupIds(typeConfig, subType), or null before init.
     */
    public int[] getEcgData(int typeConfig, int subType) {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return null;
            }
        }
        return engine.lookupIds(typeConfig, subType);
    }


    /**
     * Unwraps the platform device from getConnectLeDevice. It returns null when there is no engine
     * or when the engine returns no device.
     */
    public BluetoothDevice getConnectDevice() {
        BluetoothLeDevice connectLeDevice = getConnectLeDevice();
        if (connectLeDevice != null) {
            return connectLeDevice.getDevice();
        }
        return null;

    }

    /**
     * Returns the engine's getConnectingDevice result, or null before init.
     */
    public BluetoothLeDevice getConnectLeDevice() {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return null;
            }
        }
        return engine.getConnectingDevice();
    }

    /**
     * Returns 0, which equals STATE_NONE, before init. Otherwise it returns the engine's state
     * code, which getStateName can turn into a name.
     */
    public int getConnectState() {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return 0;
            }
        }
        return engine.getConnectState();
    }

    /**
     * Delegates to engine.createBond. It returns false before init, so false does not by itself
     * mean the bond request failed.
     */
    public boolean hidConnect(BluetoothDevice device) {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return engine.createBond(device);
    }

    /**
     * Delegates to engine.cancelBondProcess, and returns false before init.
     */
    public boolean hidDisConnect(BluetoothDevice device) {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return engine.cancelBondProcess(device);
    }

    /**
     * Delegates to engine.cancelBond, and returns false before init.
     */
    public boolean unPair(BluetoothDevice device) {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return engine.cancelBond(device);
    }

    /**
     * Has the engine drop its remembered last device. This is logged only when an engine exists.
     */
    public void cleanBondAuthInfo() {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        Log.i(TAG, "cleanBondAuthInfo()");
        engine.clearLastDevice();
    }


    /**
     * Unlike the query methods, a missing engine here throws IllegalStateException instead of
     * returning. Callers must init first or catch it. The outcome arrives through callback.
     */
    public void sendNotification(int type, String content, Consumer<Boolean> callback) throws IllegalStateException {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                String err = "not init. please call init(Context context)";
                Log.e(TAG, "sendNotification: " + err);
                throw new IllegalStateException(err);
            }
        }
        engine.sendNotification(type, content, callback);
    }

    /**
     * Pushes both the dial and its preview by setting both enable flags to true.
     */
    public ClockDialPushController customClockDialPushDial(int dialId, ClockDialPushCallback callback) throws Exception {
        return customClockDialPushDial(dialId, true, true, callback);
    }

    public ClockDialPushController customClockDialPushDial(int dialId, boolean dial, boolean preview, ClockDialPushCallback callback) throws Exception {
        // Masking with 0xFFFFFFFFL widens the int as unsigned. 0xFFFF (65535) is rejected and
        // 0x10000 (65536) passes, while -1 becomes 0xFFFFFFFF and also passes. This check runs
        // before the init check, so a bad id throws IllegalArgumentException even before init.
        if ((dialId & 0xFFFFFFFFL) < 0x00010000L) {// unsigned int dialId < 0x00010000
            String err = "the dialId invalid";
            Log.d(TAG, "customClockDialPushDial: " + err);
            throw new IllegalArgumentException(err);
        }
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                String err = "not init. please call init(Context context)";
                Log.e(TAG, "customClockDialPushDial: " + err);
                throw new IllegalStateException(err);
            }
        }
        // Fills only the id and the two flags. The slot that customClockDialPushBackground uses
        // for the bitmap, and the other unused slots, are null or false.
        return engine.pushClockDial(dialId, null, false, null, null, dial, preview, callback);
    }

    /**
     * Pushes both the dial and its preview by default.
     */
    public ClockDialPushController customClockDialPushDial(CustomClockDialItem dial, ClockDialPushCallback callback) throws Exception {
        return customClockDialPushDial(dial, true, true, callback);
    }

    public ClockDialPushController customClockDialPushDial(CustomClockDialItem dial, boolean enableDial, boolean enablePreview, ClockDialPushCallback callback) throws Exception {
        // dial must be non-null, because its dialId field is read directly. The id then goes
        // through the same unsigned range check as a plain int id.
        return customClockDialPushDial(dial.dialId, enableDial, enablePreview, callback);
    }

    public ClockDialPushController customClockDialPushBackground(Bitmap background, ClockDialPushCallback callback) throws Exception {
        // A null bitmap is rejected before the init check, so argument errors take priority over
        // the not-initialized error.
        if (background == null) {
            String err = "the background bitmap is null";
            Log.d(TAG, "pushClockDialBackground: " + err);
            throw new IllegalArgumentException(err);
        }
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                String err = "not init. please call init(Context context)";
                Log.e(TAG, "customClockDialPushBackground: " + err);
                throw new IllegalStateException(err);
            }
        }
        // Passes only the bitmap. The id slot is null and both enable flags are false, which is
        // the reverse of the dial-id push.
        return engine.pushClockDial(null, null, false, background, null, false, false, callback);
    }

    /**
     * Starts the transfer from offset 0.
     */
    public PushFlashDataController pushFlashData(int dialId, int dialType, Uri fileUri, PushFlashDataCallback callback) throws Exception {
        return pushFlashData(dialId, dialType, fileUri, 0, callback);
    }

    /**
     * Passes null for both device timeouts.
     */
    public PushFlashDataController pushFlashData(int dialId, int dialType, Uri fileUri, int offset, PushFlashDataCallback callback) throws Exception {
        return pushFlashData(dialId, dialType, fileUri, offset, null, null, callback);
    }

    public PushFlashDataController pushFlashData(int dialId, int dialType, Uri fileUri, int offset, Integer requestDeviceWaitTimeout, Long requestDeviceTimeout, PushFlashDataCallback callback) throws Exception {
        // A null Uri is rejected before any context or engine check.
        if (fileUri == null) {
            String err = "the file Uri is null";
            Log.d(TAG, "pushClockDial: " + err);
            throw new IllegalArgumentException(err);
        }
        // Checks context rather than engine, because opening the Uri needs only a ContentResolver.
        // The engine itself is checked later, in pushFlashDataInternal.
        synchronized (this) {
            if (context == null) {
                String err = "not init. please call init(Context context)";
                Log.e(TAG, "pushFlashData: " + err);
                throw new IllegalStateException(err);
            }
        }
        InputStream in = null;
        // closeInput is true because this method opened the stream. If openInputStream yields
        // null, pushFlashDataInternal throws IllegalArgumentException and there is nothing to
        // close.
        try {
            in = context.getContentResolver().openInputStream(fileUri);
            return pushFlashDataInternal(dialId, dialType, in, true, offset, requestDeviceWaitTimeout, requestDeviceTimeout, callback);
        } catch (Throwable e) {
            // on success the controller owns the stream; close it only on failure
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignored) {
                }
            }
            // Rethrows the original exception after a best-effort close. Errors from close itself
            // are dropped so they cannot replace it.
            throw e;
        }
    }

    /**
     * Starts the transfer from offset 0.
     */
    public PushFlashDataController pushFlashData(int dialId, int dialType, File file, PushFlashDataCallback callback) throws Exception {
        return pushFlashData(dialId, dialType, file, 0, callback);
    }

    /**
     * Passes null for both device timeouts.
     */
    public PushFlashDataController pushFlashData(int dialId, int dialType, File file, int offset, PushFlashDataCallback callback) throws Exception {
        return pushFlashData(dialId, dialType, file, offset, null, null, callback);
    }

    public PushFlashDataController pushFlashData(int dialId, int dialType, File file, int offset, Integer requestDeviceWaitTimeout, Long requestDeviceTimeout, PushFlashDataCallback callback) throws Exception {
        // A null file is rejected before a stream is opened.
        if (file == null) {
            String err = "the file is null";
            Log.d(TAG, "pushFlashData: " + err);
            throw new IllegalArgumentException(err);
        }
        InputStream in = null;
        // If FileInputStream fails, for example on a missing file, in is still null, so the catch
        // closes nothing and rethrows.
        try {
            in = new FileInputStream(file);
            return pushFlashDataInternal(dialId, dialType, in, true, offset, requestDeviceWaitTimeout, requestDeviceTimeout, callback);
        } catch (Throwable e) {
            // on success the controller owns the stream; close it only on failure
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignored) {
                }
            }
            // Same ownership rule as the Uri form: the stream is closed here only when setup
            // fails.
            throw e;
        }
    }

    public PushFlashDataController pushFlashData(int dialId, int dialType, InputStream in, PushFlashDataCallback callback) throws Exception {
        // The 0L literal selects the long-offset InputStream overload.
        return pushFlashData(dialId, dialType, in, 0L, callback);
    }

    public PushFlashDataController pushFlashData(int dialId, int dialType, InputStream in, long offset, PushFlashDataCallback callback) throws Exception {
        // Passes null for both device timeouts.
        return pushFlashData(dialId, dialType, in, offset, null, null, callback);
    }

    public PushFlashDataController pushFlashData(int dialId, int dialType, InputStream in, long offset, Integer requestDeviceWaitTimeout, Long requestDeviceTimeout, PushFlashDataCallback callback) throws Exception {
        // The caller's stream is passed with closeInput false, unlike the Uri and File forms,
        // which open their own stream and pass true.
        return pushFlashDataInternal(dialId, dialType, in, false, offset, requestDeviceWaitTimeout, requestDeviceTimeout, callback);
    }

    public PushFlashDataController pushFlashData(int dialId, int dialType, byte[] data, PushFlashDataCallback callback) throws Exception {
        return pushFlashData(dialId, dialType, data, 0, callback);
    }

    public PushFlashDataController pushFlashData(int dialId, int dialType, byte[] data, int offset, PushFlashDataCallback callback) throws Exception {
        return pushFlashData(dialId, dialType, data, offset, null, null, callback);
    }

    public PushFlashDataController pushFlashData(int dialId, int dialType, byte[] data, int offset, Integer requestDeviceWaitTimeout, Long requestDeviceTimeout, PushFlashDataCallback callback) throws Exception {
        // A null array is rejected before any other check.
        if (data == null) {
            String err = "the data is null";
            Log.d(TAG, "pushFlashData: " + err);
            throw new IllegalArgumentException(err);
        }
        // Empty data is only logged and still continues. With offset 0 it passes the offset check
        // below.
        if (data.length == 0) {
            Log.v(TAG, "pushFlashData: the data is empty");
        }
        // An offset equal to data.length is allowed: with length 10, offset 10 passes and offset
        // 11 throws. A negative offset passes this check and is rejected in pushFlashDataInternal.
        if (offset > data.length) {
            String err = "the offset greater than data.length";
            Log.d(TAG, "pushFlashData: the offset is greater than data.length");
            throw new IllegalArgumentException(err);
        }
        // Wraps the array and goes through the InputStream overload, so closeInput is false and
        // the int offset widens to long.
        return pushFlashData(dialId, dialType, new ByteArrayInputStream(data), offset, requestDeviceWaitTimeout, requestDeviceTimeout, callback);
    }

    /**
     * Shared path for every pushFlashData overload. It validates the stream, offset and callback
     * in that order, all before the init check, then hands the stream, close flag, offset and
     * timeouts to the engine, whose controller it returns.
     */
    private PushFlashDataController pushFlashDataInternal(int dialId, int dialType, InputStream in, boolean closeInput, long offset, Integer requestDeviceWaitTimeout, Long requestDeviceTimeout, PushFlashDataCallback callback) throws Exception {
        if (in == null) {
            String err = "the inputStream is null";
            Log.d(TAG, "pushFlashData: " + err);
            throw new IllegalArgumentException(err);
        }
        // Negative offsets from any overload end up here, including those that passed the
        // byte-array upper-bound check.
        if (offset < 0) {
            Log.d(TAG, "pushFlashData: the offset is negative");
            throw new IllegalArgumentException("the offset negative not allowed");
        }
        // A callback is required here. medicineRemindPush forwards its callback without this
        // check.
        if (callback == null) {
            String err = "the callback is null";
            Log.d(TAG, "pushFlashData: " + err);
            throw new IllegalArgumentException(err);
        }
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                String err = "not init. please call init(Context context)";
                Log.e(TAG, "pushFlashData: " + err);
                throw new IllegalStateException(err);
            }
        }
        return engine.pushFlashData(dialId, dialType, in, closeInput, offset, requestDeviceWaitTimeout, requestDeviceTimeout, callback);
    }

    /**
     * Forwards callback and items to engine.pushMedicineReminds unchecked. A missing engine throws
     * IllegalStateException.
     */
    public PushFlashDataController medicineRemindPush(PushFlashDataCallback callback, MedicineRemindItem... items) throws Exception {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                String err = "not init. please call init(Context context)";
                Log.e(TAG, "medicineRemindPush: " + err);
                throw new IllegalStateException(err);
            }
        }
        return engine.pushMedicineReminds(callback, items);
    }

    /**
     * Adapts two optional Consumers to PushFlashDataCallback. Pre-push and progress events are
     * ignored, success calls onResult with null, and both error and cancellation go to onError.
     */
    public void medicineRemindPush(final Consumer<Void> onResult, final Consumer<Throwable> onError, MedicineRemindItem... items) throws Exception {
        medicineRemindPush(new PushFlashDataCallback() {
            @Override
            public void onPrePush(PushFlashDataController controller, long offset, long length) {
            }

            @Override
            public void onProgress(PushFlashDataController controller, int packetPos, int packetsCount, long offset, long length) {
            }

            @Override
            public void onSuccess(PushFlashDataController controller) {
                // Either consumer may be null; its event is then silently dropped.
                if (onResult != null) {
                    onResult.accept(null);
                }
            }

            @Override
            public void onError(PushFlashDataController controller, Throwable err) {
                if (onError != null) {
                    onError.accept(err);
                }
            }

            @Override
            public void onCancelled(PushFlashDataController controller) {
                // Cancellation reaches onError as a new OperationCanceledException, so a caller
                // can tell it from a transfer error by type.
                if (onError != null) {
                    onError.accept(new OperationCanceledException());
                }
            }
        }, items);
    }

    // set to device
    public void customClockDialSwitchTo(int dialId, Consumer<Boolean> callback) throws Exception {
        // Asks the engine to make dialId the active dial. The result comes through callback, and a
        // missing engine throws.
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                String err = "not init. please call init(Context context)";
                Log.e(TAG, "customClockDialSwitchTo: " + err);
                throw new IllegalStateException(err);
            }
        }
        engine.customClockDialSwitchTo(dialId, callback);
    }

    // delete to device
    public void customClockDialDeleteDial(int dialId, Consumer<Boolean> callback) throws Exception {
        // Asks the engine to delete dialId from the device. The result comes through callback.
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                String err = "not init. please call init(Context context)";
                Log.e(TAG, "customClockDialDeleteDial: " + err);
                throw new IllegalStateException(err);
            }
        }
        engine.customClockDialDeleteDial(dialId, callback);
    }

    /**
     * Delegates to engine.deleteDialBackground. It throws IllegalStateException before init.
     */
    public void customClockDialDeleteBackground(Consumer<Boolean> callback) throws Exception {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                String err = "not init. please call init(Context context)";
                Log.e(TAG, "customClockDialDeleteBackground: " + err);
                throw new IllegalStateException(err);
            }
        }
        engine.deleteDialBackground(callback);
    }

    /**
     * Returns the engine's dial list for compatInfo. The error text names the appKey form of init,
     * but the check is only that an engine exists.
     */
    public List<CustomClockDialItem> customClockDialDownloadDialItemList(CustomClockDialCompatInfo compatInfo) throws Exception {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                String err = "not init. please call init(Context context, String appKey)";
                Log.e(TAG, "customClockDialDownloadDialItemList: " + err);
                throw new IllegalStateException(err);
            }
        }
        return engine.downloadDialItemList(compatInfo);
    }

    /**
     * Has the engine download the dial's file of kind preview into dir.
     */
    public void customClockDialDownloadDialPreview(CustomClockDialItem dial, File dir) throws Exception {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                String err = "not init. please call init(Context context, String appKey)";
                Log.e(TAG, "customClockDialDownloadDialPreview: " + err);
                throw new IllegalStateException(err);
            }
        }
        engine.customClockDialDownloadFile(dial, dir, "preview");
    }

    /**
     * Delivers the status through callback. It throws IllegalStateException before init rather
     * than calling back.
     */
    public void customClockDialGetStatus(Consumer<CustomClockDialStatus> callback) throws IllegalStateException {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                String err = "not init. please call init(Context context)";
                Log.e(TAG, "customClockDialGetStatus: " + err);
                throw new IllegalStateException(err);
            }
        }
        engine.customClockDialGetStatus(callback);

    }

    /**
     * Delivers the compat info through callback. A missing engine throws instead.
     */
    public void customClockDialGetCompatInfo(Consumer<CustomClockDialCompatInfo> callback) throws IllegalStateException {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                String err = "not init. please call init(Context context)";
                Log.e(TAG, "customClockDialGetCompatInfo: " + err);
                throw new IllegalStateException(err);
            }
        }
        engine.customClockDialGetCompatInfo(callback);
    }

    //流输出
    public void cmprs1(InputStream in, OutputStream out, int subblockSize) throws Exception {
        // Before init this returns without reading in or writing out, so the caller gets no output
        // and no error.
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        // Compresses from in to out in sub-blocks of subblockSize. Neither stream is closed here.
        engine.compressBlocks(in, out, subblockSize);
    }

    /**
     * Returns the engine's compressed bytes, or null before init.
     */
    public byte[] cmprs1(byte[] content) throws Exception {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return null;
            }
        }
        return engine.compress(content);
    }


    /**
     * Before init it returns without touching either stream. Otherwise decompressedSize goes to
     * engine.decompressBlocks.
     */
    public void dcmprs1(InputStream in, OutputStream out, int decompressedSize) throws Exception {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        engine.decompressBlocks(in, out, decompressedSize);
    }

    /**
     * Returns the engine's decompressed bytes, or null before init.
     */
    public byte[] dcmprs1(byte[] content, int decompressedSize) throws Exception {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return null;
            }
        }
        return engine.decompress(content,decompressedSize);
    }

    /**
     * Hands the DFU progress callback to the engine. It is dropped with an error log before init.
     */
    public void registerDFUProgressListener(IDFUProgressCallback callback) {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        engine.registerDfuProgressListener(callback);
    }

    /**
     * Takes no argument and delegates to engine.unregisterDfuProgressListener.
     */
    public void unregisterDFUProgressListener() {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        engine.unregisterDfuProgressListener();
    }

    //===========================DFU===================================================

    /**
     * Performs the DFU process.
     *
     * @param zipFileUri the Uri of the ZIP file.
     * @param selectedDevice the target device.
     *
     * @return {@link KCTDFUServiceController}, or null if the DFU file or device is null or not initialized.
     */
    public KCTDFUServiceController upgrade_DFU(final Uri zipFileUri, final BluetoothDevice selectedDevice) {
        // Each upgrade_DFU overload ends in startDfuWithDevice or startDfuWithAddress with exactly
        // one of Uri and File set. The two-argument forms pass false for
        // forceScanningForNewAddressInSecureDfu.
        return upgrade_DFU(zipFileUri, selectedDevice, false);
    }

    /**
     * Performs the DFU process.
     *
     * @param zipFileUri the Uri of the ZIP file.
     * @param selectedDevice the target device.
     *
     * @return {@link KCTDFUServiceController}, or null if the DFU file or device is null or not initialized.
     */
    public KCTDFUServiceController upgrade_DFU(final Uri zipFileUri, final BluetoothDevice selectedDevice, final boolean forceScanningForNewAddressInSecureDfu) {
        // Uri form with a device: the File argument is null.
        return startDfuWithDevice(zipFileUri, null, selectedDevice, forceScanningForNewAddressInSecureDfu);
    }

    /**
     * Performs the DFU process.
     *
     * @param zipFileUri the Uri of the ZIP file.
     * @param selectedDeviceAddress the target device address.
     *
     * @return {@link KCTDFUServiceController}, or null if the DFU file is null, the address is empty or not initialized.
     */
    public KCTDFUServiceController upgrade_DFU(final Uri zipFileUri, final String selectedDeviceAddress) throws IllegalArgumentException {
        // The address is not validated here. An empty or null address makes startDfuWithAddress
        // return null.
        return upgrade_DFU(zipFileUri, selectedDeviceAddress, false);
    }

    /**
     * Performs the DFU process.
     *
     * @param zipFileUri the Uri of the ZIP file.
     * @param selectedDeviceAddress the target device address.
     *
     * @return {@link KCTDFUServiceController}, or null if the DFU file is null, the address is empty or not initialized.
     */
    public KCTDFUServiceController upgrade_DFU(final Uri zipFileUri, final String selectedDeviceAddress, final boolean forceScanningForNewAddressInSecureDfu) throws IllegalArgumentException {
        // Uri form with an address: the File argument is null.
        return startDfuWithAddress(zipFileUri, null, selectedDeviceAddress, forceScanningForNewAddressInSecureDfu);
    }

    /**
     * Performs the DFU process.
     *
     * @param file the file.
     * @param selectedDevice the target device.
     *
     * @return {@link KCTDFUServiceController}, or null if the DFU file or device is null or not initialized.
     */
    public KCTDFUServiceController upgrade_DFU(final File file, final BluetoothDevice selectedDevice) {
        // File form with a device, without forced scanning.
        return upgrade_DFU(file, selectedDevice, false);
    }

    /**
     * Performs the DFU process.
     *
     * @param file the file.
     * @param selectedDevice the target device.
     *
     * @return {@link KCTDFUServiceController}, or null if the DFU file or device is null or not initialized.
     */
    public KCTDFUServiceController upgrade_DFU(final File file, final BluetoothDevice selectedDevice,final boolean forceScanningForNewAddressInSecureDfu) {
        // File form with a device: the Uri argument is null.
        return startDfuWithDevice(null, file, selectedDevice, forceScanningForNewAddressInSecureDfu);
    }

    /**
     * Performs the DFU process.
     *
     * @param file the file.
     * @param selectedDeviceAddress the target device address.
     *
     * @return {@link KCTDFUServiceController}, or null if the DFU file is null, the address is empty or not initialized.
     */
    public KCTDFUServiceController upgrade_DFU(final File file, final String selectedDeviceAddress) throws IllegalArgumentException {
        // File form with an address, without forced scanning.
        return upgrade_DFU(file, selectedDeviceAddress, false);
    }

    /**
     * Performs the DFU process.
     *
     * @param file the file.
     * @param selectedDeviceAddress the target device address.
     *
     * @return {@link KCTDFUServiceController}, or null if the DFU file is null, the address is empty or not initialized.
     */
    public KCTDFUServiceController upgrade_DFU(final File file, final String selectedDeviceAddress, boolean forceScanningForNewAddressInSecureDfu) throws IllegalArgumentException {
        // File form with an address: the Uri argument is null.
        return startDfuWithAddress(null, file, selectedDeviceAddress, forceScanningForNewAddressInSecureDfu);
    }

    /**
     * Performs the DFU process.
     *
     * @param scopedFilePath the file path.
     * @param selectedDeviceAddress the target device.
     *
     * @return {@link KCTDFUServiceController}, or null if the device is null or not initialized.
     */
    public KCTDFUServiceController upgrade_DFU(final String scopedFilePath, final BluetoothDevice selectedDeviceAddress) {
        // Path form with a device, without forced scanning.
        return upgrade_DFU(scopedFilePath, selectedDeviceAddress, false);
    }

    /**
     * Performs the DFU process.
     *
     * @param scopedFilePath the file path.
     * @param selectedDevice the target device.
     *
     * @return {@link KCTDFUServiceController}, or null if the device is null or not initialized.
     */
    public KCTDFUServiceController upgrade_DFU(final String scopedFilePath, final BluetoothDevice selectedDevice, final boolean forceScanningForNewAddressInSecureDfu) {
        // scopedFilePath must be non-null, because new File(String) throws NullPointerException
        // for null before any check below runs. A non-null path always yields a non-null File, so
        // an empty or nonexistent path reaches the engine as is.
        return upgrade_DFU(new File(scopedFilePath), selectedDevice, forceScanningForNewAddressInSecureDfu);
    }

    /**
     * Performs the DFU process.
     *
     * @param scopedFilePath the file path.
     * @param selectedDeviceAddress the target device address.
     *
     * @return {@link KCTDFUServiceController}, or null if the address is empty or not initialized.
     */
    public KCTDFUServiceController upgrade_DFU(final String scopedFilePath, final String selectedDeviceAddress) throws IllegalArgumentException {
        // Path form with an address, without forced scanning.
        return upgrade_DFU(scopedFilePath, selectedDeviceAddress, false);
    }

    /**
     * Performs the DFU process.
     *
     * @param scopedFilePath the file path.
     * @param selectedDeviceAddress the target device address.
     *
     * @return {@link KCTDFUServiceController}, or null if the address is empty or not initialized.
     */
    public KCTDFUServiceController upgrade_DFU(String scopedFilePath, String selectedDeviceAddress, boolean forceScanningForNewAddressInSecureDfu) throws IllegalArgumentException {
        // Same null-path rule as the device form. The path becomes a File and goes down the
        // address branch.
        return upgrade_DFU(new File(scopedFilePath), selectedDeviceAddress, forceScanningForNewAddressInSecureDfu);
    }

    /**
     * Runs the DFU process.
     *
     * @param fileUri the Uri of the DFU file.
     * @param file the file.
     * @param device the target device.
     *
     * @return {@link KCTDFUServiceController}, or null if the DFU file or device is null or not initialized.
     */
    private KCTDFUServiceController startDfuWithDevice(Uri fileUri, File file, BluetoothDevice device, boolean forceScanningForNewAddressInSecureDfu) {
        // Requires at least one source. If both are non-null, both are forwarded and the engine
        // receives them together.
        if (fileUri == null && file == null) {
            Log.e(TAG, "one of Uri and File must non null");
            return null;
        }
        // A null device returns null before the init check, so null alone does not say which check
        // failed.
        if (device == null) {
            Log.e(TAG, "device is null");
            return null;
        }

        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return null;
            }
        }
        // Returns the controller built by the engine's device form of startDfu.
        return engine.startDfu(fileUri, file, device, forceScanningForNewAddressInSecureDfu);
    }

    /**
     * Runs the DFU process.
     *
     * @param fileUri the Uri of the DFU file.
     * @param file the file.
     * @param selectedDeviceAddress the target device address.
     *
     * @return {@link KCTDFUServiceController}, or null if the DFU file is null, the address is empty or not initialized.
     */
    private KCTDFUServiceController startDfuWithAddress(Uri fileUri, File file, String selectedDeviceAddress, boolean forceScanningForNewAddressInSecureDfu) throws IllegalArgumentException {
        if (fileUri == null && file == null) {
            Log.e(TAG, "one of Uri and File must non null");
            return null;
        }
        // TextUtils.isEmpty treats null and zero-length addresses alike, and both return null.
        if (TextUtils.isEmpty(selectedDeviceAddress)) {
            Log.e(TAG, "address is empty");
            return null;
        }

        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return null;
            }
        }
        // Returns the controller built by the engine's address form of startDfu.
        return engine.startDfu(fileUri, file, selectedDeviceAddress, forceScanningForNewAddressInSecureDfu);
    }

    public boolean startScan(ScanSettings settings , ScanCallback callback) throws IllegalArgumentException, IllegalStateException{
        // A null callback throws even before init. A missing engine returns false instead of
        // throwing. settings is passed on as given.
        if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        }
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return engine.startScan(settings, callback);
    }

    public boolean startScan(List<ScanFilter> scanFilters,ScanSettings settings ,ScanCallback scanCallback) throws IllegalArgumentException, IllegalStateException{
        // Same checks as the two-argument form. The filter list is forwarded unchecked to the
        // engine's three-argument startScan.
        if (scanCallback == null) {
            throw new IllegalArgumentException("callback is null");
        }
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return engine.startScan(scanFilters, settings, scanCallback);
    }

    public void stopScan(ScanCallback callback) throws IllegalArgumentException {
        // A null callback throws before the init check. Otherwise the callback goes to
        // engine.stopScan.
        if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        }
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        engine.stopScan(callback);
    }

    /**
     * Scans or stops scanning of Bluetooth LE devices.
     *
     * @param enable true or false
     */
    public void scanDevice(boolean enable) {
        // Turns the engine's scan on or off with the enable flag. Before init it only logs.
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return;
            }
        }
        engine.scanDevice(enable);
    }


    /**
     * Returns engine.getConnectedDevices(), or null rather than an empty list before init.
     */
    public List<BluetoothLeDevice> getDeviceList() {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
                if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return null;
            }
        }
        return engine.getConnectedDevices();
    }

    /**
     * The defaults chain means sendCommand_a2d(data) ends as engine.exec(data, true, null, true):
     * interrupt true, no timeout override, and all true.
     */
    public boolean sendCommand_a2d(byte[] data) {
        return sendCommand_a2d(data, true);
    }

    public boolean sendCommand_a2d(byte[] data, boolean interrupt) {
        return sendCommand_a2d(data, interrupt, null);
    }

    /**
     * A null timeoutOverride is forwarded as null. all defaults to true.
     */
    public boolean sendCommand_a2d(byte[] data, boolean interrupt, Long timeoutOverride) {
        return sendCommand_a2d(data, interrupt, timeoutOverride, true);
    }

    public boolean sendCommand_a2d(byte[] data, boolean interrupt, Long timeoutOverride, boolean all) {
        // Null or empty payloads return false before the init check, so false alone does not tell
        // which check failed.
        if (data == null) {
            Log.d(TAG, "the data is null");
            return false;
        }
        if (data.length == 0) {
            Log.d(TAG, "the data is empty");
            return false;
        }
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return engine.exec(data, interrupt, timeoutOverride, all);
    }

    /**
     * A literal null third argument selects the Long overload, not this boolean one.
     */
    public boolean sendCommand_a2d(byte[] data, boolean interrupt, boolean all) {
        return sendCommand_a2d(data, interrupt, null, all);
    }

    public boolean sendBluetoothCommand(PacketRequest cmd) {
        // A null packet returns false before the init check. Otherwise engine.send(cmd) decides
        // the result.
        if (cmd == null) {
            Log.d(TAG, "the cmd is null");
            return false;
        }
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return engine.send(cmd);
    }

    public boolean sendCommandToDevice(BluetoothLeDevice bluetoothLeDevice, PacketRequest cmd) {
        // Both device and packet must be non-null; each is checked before the engine.
        if (bluetoothLeDevice == null) {
            Log.d(TAG, "the BluetoothLeDevice is null");
            return false;
        }
        if (cmd == null) {
            Log.d(TAG, "the cmd is null");
            return false;
        }
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return engine.send(bluetoothLeDevice, cmd);
    }

    public boolean sendCommandFromBuilder(PacketRequest.RequestBuilder2 cmdBuilder) {
        // A builder is sent without being built here. engine.send receives the builder itself.
        if (cmdBuilder == null) {
            Log.d(TAG, "the cmdBuilder is null");
            return false;
        }
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return engine.send(cmdBuilder);
    }

    public boolean supportLongMessagePush() {
        final BluetoothServicePresenter engine;
        synchronized (this) {
            engine = this.engine;
            if (engine == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        // The engine reports a Boolean; a null value counts as false, so only an explicit TRUE
        // gives true.
        Boolean supportLongMessagePush = engine.getSupportLongMessagePush();
        return supportLongMessagePush != null && supportLongMessagePush;
    }

    /**
     * Guarded by context, not engine, so it works after destroy. It returns true whenever context
     * is set, whatever the logger does.
     */
    public boolean setLogToConsole(boolean enabled) {
        synchronized (this) {
            if (context == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        Log.getInstance(context).setConsoleEnabled(enabled);
        return true;
    }

    /**
     * Unlike setLogToConsole, it returns the logger's own result from setFileEnabled.
     */
    public boolean setLogToDefaultFile(boolean enabled) {
        synchronized (this) {
            if (context == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return Log.getInstance(context).setFileEnabled(enabled);
    }

    public boolean registerLogTo(File file) throws IOException {
        // A null file returns false before the context check. The declared IOException can only
        // come from addOutputFile.
        if (file == null) {
            Log.w(TAG, "File is null");
            return false;
        }
        synchronized (this) {
            if (context == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return Log.getInstance(context).addOutputFile(file);
    }

    public boolean unregisterLogTo(File file) {
        // A null file returns false. Otherwise the logger's removeOutputFile result is returned.
        if (file == null) {
            Log.w(TAG, "File is null");
            return false;
        }
        synchronized (this) {
            if (context == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return Log.getInstance(context).removeOutputFile(file);
    }

    public boolean registerLogTo(ILogger output) {
        // A null ILogger returns false. Otherwise the logger's addListener result is returned.
        if (output == null) {
            Log.w(TAG, "ILogger is null");
            return false;
        }
        synchronized (this) {
            if (context == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return Log.getInstance(context).addListener(output);
    }

    public boolean unregisterLogTo(ILogger output) {
        // A null ILogger returns false. Otherwise the logger's removeListener result is returned.
        if (output == null) {
            Log.w(TAG, "ILogger is null");
            return false;
        }
        synchronized (this) {
            if (context == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        return Log.getInstance(context).removeListener(output);
    }

    public boolean unregisterLogToILoggers() {
        // Removes every ILogger at once and returns true whenever context is set.
        synchronized (this) {
            if (context == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        Log.getInstance(context).removeAllListeners();
        return true;
    }

    public boolean unregisterLogToFiles() {
        // Closes all output files on the logger and returns true whenever context is set.
        synchronized (this) {
            if (context == null) {
                Log.e(TAG, "not init. please call init(Context context)");
                return false;
            }
        }
        Log.getInstance(context).closeOutputFiles();
        return true;
    }
}

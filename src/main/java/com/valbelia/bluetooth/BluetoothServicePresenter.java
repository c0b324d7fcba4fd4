/*
 * Manages one Bluetooth LE device connection for the app layer. It covers scanning, connecting
 * with an optional bond-auth and compat-info handshake, sending packets, and pushing dial and
 * flash data. It also fetches dial lists, resources and AGPS data over HTTP. LeConnection events
 * arrive through connectionListener and go to synchronized handlers. These handlers ignore any
 * connection that is not the current one, move connectState and notify the IConnectListeners.
 * Every listener notification is posted to the main thread through MainThreadHandler after the
 * listener list is copied. Most device operations share one precondition chain: a connectedDevice,
 * a supported device type, and connectState equal to STATE_BLE_CONNECTED with a live connection.
 */
package com.valbelia.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.obvelio.fundo.Connection;
import com.obvelio.fundo.ConfigProvider;
import com.obvelio.fundo.LeDeviceResolver;
import com.obvelio.fundo.Request;
import com.obvelio.fundo.ResponseSink;
import com.obvelio.fundo.model.BackgroundCompatInfo;
import com.obvelio.fundo.model.ClockDialStatus;
import com.obvelio.fundo.model.DialCompatInfo;
import com.obvelio.fundo.model.FirmwareInfo;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.bean.CustomClockDialCompatInfo;
import com.valbelia.bluetooth.bean.CustomClockDialItem;
import com.valbelia.bluetooth.bean.CustomClockDialStatus;
import com.valbelia.bluetooth.bean.MedicineRemindItem;
import com.valbelia.bluetooth.callback.AuthCallback;
import com.valbelia.bluetooth.callback.ClockDialPushCallback;
import com.valbelia.bluetooth.callback.IConnectListener;
import com.valbelia.bluetooth.callback.IDFUProgressCallback;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.conn.ClockDialPushController;
import com.valbelia.bluetooth.conn.LeConnection;
import com.valbelia.bluetooth.conn.PacketRequest;
import com.valbelia.bluetooth.conn.PushFlashDataController;
import com.valbelia.bluetooth.kctmanager.KctDfuProgressListener;
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.pkt.FunDo.CmdPacket1;
import com.valbelia.bluetooth.pkt.FunDo.Command6Packet;
import com.valbelia.bluetooth.pkt.FunDo.FunDoPkt;
import com.valbelia.bluetooth.pkt.FunDo.FunDoType4Packet;
import com.valbelia.bluetooth.utils.BluetoothBondUtils;
import com.valbelia.bluetooth.utils.BondHelper;
import com.valbelia.bluetooth.utils.ByteUtils;
import com.valbelia.bluetooth.utils.DataUtils;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Logger;
import com.valbelia.bluetooth.utils.SportParser;
import com.valbelia.bluetooth.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import java.util.zip.DataFormatException;

import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter's own monitor guards the connection fields and the device capabilities. The
 * listeners list, scanCallback and scanCallbacks each act as a separate lock, so listener
 * registration and both scan paths never wait for the presenter monitor.
 */
public class BluetoothServicePresenter {

    private static final String TAG = "BtHelper";

    /**
     * Fallback credentials, read only by getAgpsData when appKey is empty. The dial list and dial
     * file downloads throw instead when credentials are missing.
     */
    private static final String DEFAULT_APP_KEY = "APP_KEY_PLACEHOLDER", DEFAULT_APP_SECRET = "APP_SECRET_PLACEHOLDER";

    /**
     * Values of connectState. Other states set in this class are plain numbers: 4 after a
     * disconnect, 5 when the bond-auth request is retried, 6 when the device rejects bond auth,
     * and 7 to 10 for connect failure statuses -1 to -4.
     */
    private static final int STATE_BLE_CONNECTING = 2;
    private static final int STATE_BLE_CONNECTED = 3;

    /**
     * When this bit is set in featureFlags, each new LeConnection receives true as its last
     * constructor argument.
     */
    private static final long FLAG_ENCRYPT = 0x010000;
    // when set, the last FunDo packet of a timed out request is delivered again with its submit bit cleared
    private static final long FLAG_SUBMIT_ON_TIMEOUT = 0x100000000L;
    /**
     * Bit in the second byte of a FunDo packet's encoded form. The timeout path in packetCallback
     * clears it before it delivers the last packet again.
     */
    private static final int ON_SUBMIT = 0x40;

    /**
     * Used only by the internal scan started from startScanTask: low-latency mode with legacy-only
     * reporting turned off. Per-caller scans pass their own settings instead.
     */
    private static final ScanSettings SCAN_SETTINGS = new ScanSettings.Builder()
            .setLegacy(false)
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private Context context;
    private String appKey;
    private String appSecret;
    /**
     * Fixed at construction. Besides the two flags above, it is handed to LeDeviceResolver, which
     * uses it to build scan filters and to resolve scan results.
     */
    private long featureFlags;
    /**
     * Guarded by its own monitor rather than the presenter's. Each notify method copies it under
     * that lock and then dispatches from the copy, so adding or removing a listener during a
     * dispatch does not affect the round already in flight.
     */
    private final List<IConnectListener> listeners = new ArrayList<>();

    private KctDfuProgressListener dfuProgressListener;
    /**
     * Registered for ACTION_STATE_CHANGED while at least one connect listener exists. It is
     * created with the first listener and unregistered when the last one is removed.
     */
    private StateReceiver stateReceiver;
    /**
     * The current link. Every LeConnection callback compares its source with this field, then
     * discards or disconnects stale connections. connectDevice sets it lazily; disconnect, a
     * device switch in connect, and onDisconnected clear it.
     */
    private LeConnection connection;
    /**
     * connect sets connectingDevice, targetDevice and connectedDevice to the requested device
     * before the link is up, so a non-null connectedDevice alone does not mean connected.
     * Operations therefore also check connectState. disconnect clears connectedDevice, and clears
     * targetDevice only when close is true.
     */
    private BluetoothLeDevice connectingDevice;
    private BluetoothLeDevice targetDevice;
    private BluetoothLeDevice connectedDevice;
    private BondHelper bondHelper;
    /**
     * Elapsed-realtime of the last stop request made while an internal scanner existed.
     * connectDevice waits until 250 ms after this moment.
     */
    private long lastScanStopTime;
    private int connectState;
    /**
     * While true, packetCallback reports non-FunDo errors and retries to authCallback. exec also
     * sends its packets without expecting a response.
     */
    private boolean authEnabled = false;
    private AuthCallback authCallback;
    /**
     * Routes each LeConnection event to a presenter method. The synchronized handlers first check
     * that the source is still the current connection. Disconnecting events go to
     * onConnectionUpdated and raw data to onDataReceived.
     */
    private LeConnection.ConnectionListener connectionListener = new LeConnection.ConnectionListener() {
        @Override
        public void onError(LeConnection conn, int status) {
            BluetoothServicePresenter.this.onConnectFailed(conn, status);
        }

        @Override
        public void onDisconnected(LeConnection conn, int state, int error) {
            BluetoothServicePresenter.this.onDisconnected(conn, state, error);
        }

        @Override
        public void onPacket(LeConnection conn, Packet response) {
            BluetoothServicePresenter.this.onPacketReceived(conn, response);
        }

        @Override
        public void onRawData(LeConnection conn, byte[] data) {
            BluetoothServicePresenter.this.onDataReceived(conn, data);
        }

        @Override
        public void onConnecting(LeConnection conn, int state) {
            BluetoothServicePresenter.this.onConnecting(conn, state);
        }

        @Override
        public void onConnected(LeConnection conn, int state) {
            BluetoothServicePresenter.this.onConnected(conn, state);
        }

        @Override
        public void onDisconnecting(LeConnection conn, int state) {
            BluetoothServicePresenter.this.onConnectionUpdated(conn, state);
        }
    };
    /**
     * Device capabilities read from the compat-info reply (payload bytes 3, 4 and 6). They are
     * reset to 0, 1 and null whenever a link comes up or the device changes. A null
     * supportLongMessagePush means the reply has not arrived, and both exec and sendNotification
     * then use the 64-character limit.
     */
    private int agpsIndex;
    private int clockDialVersion = 1;
    private Boolean supportLongMessagePush;
    /**
     * Three states, read and written under the presenter lock. Null means no compat query is
     * running. A one-slot array holding null means a query is in flight and new callers only queue
     * up. A filled slot holds a result waiting for deliver, which always resets the field to null.
     */
    CustomClockDialCompatInfo[] compatInfoCache;
    /**
     * Callbacks waiting for the compat-info result, without duplicates by equals. deliver takes a
     * copy and empties the list in one locked step, so each callback is answered once per query.
     */
    private final List<androidx.core.util.Consumer<CustomClockDialCompatInfo>> pendingCompatCallbacks = new ArrayList<>();
    /**
     * Bound to the main looper, so every posted task and listener notification runs on the UI
     * thread whatever thread called in.
     */
    private MainThreadHandler handler = new MainThreadHandler(this);
    /**
     * Passed to each new LeConnection. send also queues the not-connected errors of unreliable
     * requests here, while reliable requests get theirs on the main thread.
     */
    private CallbackQueue<BluetoothServicePresenter> callbackQueue = new CallbackQueue<>(this);

    /**
     * Default listener that send attaches to any request submitted without one of its own.
     */
    private PacketRequest.ListenerAdapter packetCallback = new PacketRequest.ListenerAdapter() {
        @Override
        public void onError(LeConnection connection, PacketRequest request, Throwable error) {
            // FunDo requests take only the redelivery path below and never report to authCallback.
            // Without FLAG_SUBMIT_ON_TIMEOUT, or for errors other than a timeout, their failure is
            // dropped silently here.
            if (request.getPacket() instanceof FunDoPkt) {
                if ((featureFlags & FLAG_SUBMIT_ON_TIMEOUT) != 0 && error instanceof TimeoutException) {
                    FunDoPkt submit = null;
                    List<Packet> inners = request.getPackets();
                    synchronized (BluetoothServicePresenter.this) {
                        // Delivers each FunDo packet one step behind the loop, so every packet
                        // except the last goes out unchanged and the last stays in submit. For
                        // packets P1, P2 and P3, this delivers P1 and P2 as they are, then P3
                        // below with its submit bit cleared.
                        for (Packet inner : inners) {
                            if (!(inner instanceof FunDoPkt)) continue;
                            FunDoPkt pkt = (FunDoPkt) inner;

                            FunDoPkt prev = submit;
                            submit = pkt;
                            if (prev != null) {
                                onPacketReceived(connection, prev);
                            }
                        }
                        if (submit != null) {
                            // Clears ON_SUBMIT in a copy of the packet's bytes, then parses the
                            // bytes again so listeners receive a fresh packet carrying the changed
                            // flag.
                            byte[] submitBytes = submit.toBytes();
                            submitBytes[1] &= ~ON_SUBMIT;
                            onPacketReceived(connection, FunDoPkt.PktFactory.parse(submitBytes));
                        }
                    }
                }
                return;
            }
            // A failed non-FunDo request tells authCallback that auth failed, but only while auth
            // is enabled.
            synchronized (BluetoothServicePresenter.this) {
                if (authEnabled) authCallback.onResult(false);
            }
        }

        @Override
        public void onPackets(LeConnection connection, PacketRequest request, List<Packet> responses) {
            synchronized (BluetoothServicePresenter.this) {
                // Only FunDo responses are forwarded. onPacketReceived drops them again unless
                // this connection is current and in the connected state.
                for (Packet resp : responses) {
                    if (resp instanceof FunDoPkt) {
                        onPacketReceived(connection, resp);
                    }
                }
            }
        }

        @Override
        public void onRetried(LeConnection connection, PacketRequest request, boolean timeout) {
            synchronized (BluetoothServicePresenter.this) {
                // A retried non-FunDo request is reported to authCallback as a successful auth
                // result.
                if (!(request.getPacket() instanceof FunDoPkt) && authEnabled) authCallback.onResult(true);
            }
        }
    };

    private BluetoothLeScannerCompat scanner;
    private boolean scanning;

    /**
     * Runs on the main thread 250 ms after scanDevice(true). It checks scanning again under the
     * scanCallback lock, so a stop request made during the delay wins. It creates the scanner only
     * when none exists, so repeated start requests do not register scanCallback twice.
     */
    private Runnable startScanTask = new Runnable() {
        @Override
        public void run() {
            synchronized (scanCallback) {
                if (!scanning) return;
                if (scanner == null) {
                    scanner = BluetoothLeScannerCompat.getScanner();

                    Log.d(TAG, "startScan");
                    try {
                        // A failure is only logged and the scanner field stays set. A later start
                        // therefore does nothing until a stop clears the field.
                        scanner.startScan(LeDeviceResolver.getScanFilters(featureFlags), SCAN_SETTINGS, scanCallback);
                    } catch (Throwable t) {
                        Log.w(TAG, "BluetoothLeScannerCompat.startScan error: " + t.getMessage(), t);
                    }
                }
            }
        }
    };

    /**
     * Counterpart of startScanTask. It does nothing if scanning was turned back on during the 250
     * ms delay; otherwise it stops the scanner and drops it.
     */
    private Runnable stopScanTask = new Runnable() {
        @Override
        public void run() {
            synchronized (scanCallback) {
                if (scanning) return;
                if (scanner != null) {
                    Log.d(TAG, "stopScan");
                    try {
                        scanner.stopScan(scanCallback);
                    } catch (Throwable t) {
                        Log.w(TAG, "BluetoothLeScannerCompat.startScan error: " + t.getMessage(), t);
                    }
                    // Clearing the field lets the next startScanTask create and start a new
                    // scanner.
                    scanner = null;
                }
            }
        }
    };

    /**
     * Receives results only for the internal scan started by scanDevice and turns each resolved
     * device into an onScanDevice notification.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results still arriving after scanDevice(false) are dropped here, before the delayed
            // stopScanTask runs.
            if (!scanning) return;

            BluetoothLeDevice device = LeDeviceResolver.resolve(result, featureFlags);
            // Results that LeDeviceResolver cannot turn into a device are skipped. The rest go to
            // the main thread before reaching listeners.
            if (device != null) postScanDevice(device);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batch results reuse the single-result path, so each result is checked against
            // scanning and resolved on its own.
            for (ScanResult result : results) onScanResult(0, result);
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e(TAG, "ScanCallback.onScanFailed(errorCode=" + errorCode + ")");
        }
    };

    /**
     * Maps each caller's callback to the adapter registered with the system scanner, so stopScan
     * can stop exactly that scan. startScan refuses a callback that is already in the map.
     */
    private final Map<com.valbelia.bluetooth.callback.ScanCallback, ScanCallbackAdapter> scanCallbacks = new HashMap<>();

    /**
     * Runs queued Runnables and command bytes on the main looper on behalf of the presenter.
     */
    static class MainThreadHandler extends Handler {
        static final int MESSAGE = 0;
        static final int CmdD2a = 1;

        /**
         * A weak reference, so pending messages do not keep the presenter alive.
         */
        private WeakReference<BluetoothServicePresenter> ref;

        private MainThreadHandler(BluetoothServicePresenter b) {
            super(Looper.getMainLooper());
            ref = new WeakReference<>(b);
        }

        /**
         * The Runnable travels as msg.obj with what set to MESSAGE, which lets removeTask find it
         * again by identity.
         */
        void postTask(Runnable r) {
            obtainMessage(MESSAGE, r).sendToTarget();
        }

        void postTaskDelayed(Runnable r, long delay) {
            sendMessageDelayed(obtainMessage(MESSAGE, r), delay);
        }

        void removeTask(Runnable r) {
            // Removes only pending MESSAGE entries whose obj is this same Runnable instance.
            // scanDevice relies on this to cancel the opposite scan task.
            removeMessages(MESSAGE, r);
        }

        @Override
        public void handleMessage(Message msg) {
            BluetoothServicePresenter b = ref.get();
            // Once the presenter has been collected, queued tasks and commands are dropped unrun.
            if (b == null) return;

            switch (msg.what) {
                case MESSAGE:
                    ((Runnable) msg.obj).run();
                    break;

                // Raw command bytes posted with what set to CmdD2a go to every listener through
                // notifyCommand.
                case CmdD2a:
                    b.notifyCommand((byte[]) msg.obj);
                    break;
            }
        }
    }

    /**
     * Create this instance, this instance will hold the {@link Context}
     *
     * @param context   the context
     * @param appKey    the specified appKey
     * @param appSecret the specified appSecret
     */
    BluetoothServicePresenter(Context context, String appKey, String appSecret, long featureFlags) {
        // Stores credentials and flags, then looks up the adapter. The result of initialize is not
        // kept, so on failure bluetoothAdapter stays null and connect returns false.
        this.context = context;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.featureFlags = featureFlags;
        Log.i(TAG, "KCT Bluetooth version is s1.8.14");
        initialize();
    }

    /**
     * Start the specified dfu upgrade
     *
     * @param dfuZip     dfu upgrade binary, maybe zip or plain platform dependent binary
     * @param dat        the dat file, null if this dfu do not need dat file
     * @param address    bluetooth address will be upgrade
     * @param deviceName device name for show in notification
     * @param foreground true if the upgrade task should start foreground
     */
    private KCTDFUServiceController startDfu(Uri dfuZip, File dat, String address, String deviceName, boolean foreground) {
        // The DFU initiator gets keepBond false and the caller's foreground flag. The dat file is
        // optional and is passed as its absolute path. The returned controller wraps whatever
        // start returns.
        DfuServiceInitiator initiator = new DfuServiceInitiator(address)
                .setDeviceName(deviceName)
                .setKeepBond(false)
                .setForeground(foreground)
                .setZip(dfuZip, dat == null ? null : dat.getAbsolutePath());
        return new KCTDFUServiceController(initiator.start(context, KCTDFUService.class));
    }

    /**
     * Start the specified dfu upgrade
     *
     * @param dfuZip          dfu upgrade binary, maybe zip or plain platform dependent binary
     * @param dat             the dat file, null if this dfu do not need dat file
     * @param bluetoothDevice target device will be upgrade
     * @param foreground      true if the upgrade task should start foreground
     */
    KCTDFUServiceController startDfu(Uri dfuZip, File dat, BluetoothDevice bluetoothDevice, boolean foreground) {
        // Delegates using the device's address and its name, which is shown in the DFU
        // notification.
        return startDfu(dfuZip, dat, bluetoothDevice.getAddress(), bluetoothDevice.getName(), foreground);
    }

    /**
     * Start the specified dfu upgrade
     *
     * @param dfuZip     dfu upgrade binary, maybe zip or plain platform dependent binary
     * @param dat        the dat file, null if this dfu do not need dat file
     * @param macAddress the bluetooth address of target device
     * @param foreground true if the upgrade task should start foreground
     * @throws IllegalArgumentException if macAddress is invalid bluetooth address
     */
    KCTDFUServiceController startDfu(Uri dfuZip, File dat, String macAddress, boolean foreground) throws IllegalArgumentException {
        // BluetoothAdapter.getRemoteDevice throws IllegalArgumentException for a malformed
        // address, which this method declares.
        return startDfu(dfuZip, dat, this.bluetoothAdapter.getRemoteDevice(macAddress), foreground);
    }

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    private boolean initialize() {
        // The manager is looked up only when not already set. Each lookup that fails is logged and
        // reported as false, leaving bluetoothAdapter null.
        if (this.bluetoothManager == null &&
                (this.bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)) == null) {
            Log.e(TAG, "Unable to initialize BluetoothManager.");
            return false;
        }

        this.bluetoothAdapter = this.bluetoothManager.getAdapter();
        if (this.bluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    private boolean shouldUseBondHelper() {
        // True on API 28 and below, except for two specific brand and model pairs on API 23.
        // createBond and cancelBond consult BondHelper only when this holds.
        if (Build.VERSION.SDK_INT > 28) return false;
        return !(Build.VERSION.SDK_INT == 23 &&
                ((Build.BRAND.equals("Xiaomi") && Build.MODEL.equals("Redmi 4A")) ||
                (Build.BRAND.equals("OPPO") && Build.MODEL.equals("OPPO A57"))));
    }

    /**
     * Restores the capability defaults and also stores null as the last device, which
     * startBondAuth later compares against.
     */
    private void resetDeviceInfo() {
        this.agpsIndex = 0;
        this.clockDialVersion = 1;
        this.supportLongMessagePush = null;

        clearLastDevice();
    }

    /**
     * Turns a ScanSettings mode into a name for the startScan log. For example,
     * SCAN_MODE_LOW_LATENCY gives SCAN_MODE_LOW_LATENCY and any unknown value gives
     * SCAN_MODE_unknown.
     */
    private String scanModeName(int mode) {
        String r;
        switch (mode) {
            case ScanSettings.SCAN_MODE_OPPORTUNISTIC:
                r = "OPPORTUNISTIC";
                break;

            case ScanSettings.SCAN_MODE_LOW_POWER:
                r = "LOW_POWER";
                break;

            case ScanSettings.SCAN_MODE_BALANCED:
                r = "BALANCED";
                break;

            case ScanSettings.SCAN_MODE_LOW_LATENCY:
                r = "LOW_LATENCY";
                break;

            default:
                r = "unknown";
        }
        return SCAN + r;
    }

    private static final String SCAN = "SCAN_MODE_";

    private void connectDevice(BluetoothLeDevice device) {
        long delay = 0;
        // Reuses any connection still present. connect clears the field when it switches to
        // another device, so a new LeConnection is built for the new device.
        if (this.connection == null) {
            this.connection = new LeConnection(this.context, device, callbackQueue, connectionListener, (featureFlags & FLAG_ENCRYPT) != 0);
        }
        // keep a short gap after the last scan was stopped
        long remainingGap = this.lastScanStopTime + 250 - SystemClock.elapsedRealtime();
        // For example, a scan stopped at 1000 ms with the clock now at 1100 gives a gap of 150 ms
        // and a 150 ms delay. At 1300 the gap is negative and the connect starts at once.
        if (remainingGap >= 0) delay = remainingGap;

        final LeConnection c = this.connection;
        handler.postTaskDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (BluetoothServicePresenter.this) {
                    // The delayed task connects only if this LeConnection is still current. A
                    // disconnect or device switch during the delay cancels the attempt.
                    if (c != connection) return;
                }
                // Called after the presenter lock is released, so the connect call does not run
                // while holding it.
                c.connectDevice();
            }
        }, delay);
    }

    private void startBondAuth(LeConnection connection) {
        // The device counts as the same one only when its address equals the last device address
        // saved by requestCompatInfo.
        String lastAddress = SportParser.getLastDeviceAddress(context);
        requestBondAuth(connection, connection.isFirstBonding(), connection.getBluetoothDevice().getAddress().equals(lastAddress));
    }

    private void requestBondAuth(final LeConnection connection, boolean firstBonding, boolean sameDevice) {
        // A device that is already bonded and was also the last device skips the auth exchange and
        // goes straight to compat info.
        if (!firstBonding && sameDevice) {
            requestCompatInfo(connection);
            return;
        }
        // A first bonding sends one byte, 1 for the same device and 0 for another. Otherwise the
        // request carries no payload.
        final byte[] payload = (firstBonding ? new byte[]{(byte) (sameDevice ? 1 : 0)} : null);

        // Command 0x55 expects a reply within 15 s. The listener handles the outcome itself
        // instead of packetCallback.
        send(connection, PacketRequest.builder(FunDoType4Packet.newBuilder().setCommandId(0x55).setPayload(payload))
                .setExpectResponse(true)
                .setTimeout(15 * 1000L)
                .setStatus(0)
                .setListener(new PacketRequest.ListenerAdapter() {
                    @Override
                    public void onError(LeConnection c, PacketRequest request, Throwable error) {
                        synchronized (BluetoothServicePresenter.this) {
                            // Results for a connection that has since been replaced are ignored.
                            if (BluetoothServicePresenter.this.connection != c) return;
                        }

                        Boolean accept;
                        String reason;
                        // Cancellation, timeout and unknown errors all fall back to accepting the
                        // device. Only an IOException can reject it.
                        if (error instanceof androidx.core.os.OperationCanceledException) {
                            reason = "BOND_AUTH: canceled, default accept";
                            accept = true;
                        } else if (error instanceof TimeoutException) {
                            reason = "BOND_AUTH: timeout, default accept";
                            accept = true;
                        } else if (error instanceof IOException) {
                            reason = error.getMessage();
                            // An IOException saying the link is gone (disconnected or not yet
                            // connected) leaves accept null. Any other IOException rejects the
                            // device.
                            accept = ("disconnected".equals(reason) || "not connected yet".equals(reason)) ? null : false;
                            reason = "BOND_AUTH: onFailure: " + Utils.getCauseChain(error);
                        } else {
                            accept = true;
                            reason = "BOND_AUTH: onFailure: " + Utils.getCauseChain(error);
                        }
                        Log.w(TAG, c.getBluetoothDevice() + ": " + reason);

                        // With a lost link there is nothing left to do. A reject disconnects; an
                        // accept continues with compat info.
                        if (accept == null) return;
                        if (accept) {
                            requestCompatInfo(c);
                        } else {
                            c.disconnectDevice();
                        }
                    }

                    @Override
                    public void onPackets(final LeConnection c, PacketRequest request, List<Packet> responses) {
                        synchronized (BluetoothServicePresenter.this) {
                            if (BluetoothServicePresenter.this.connection != c) return;
                        }

                        // Only a FunDoType4Packet reply with id 0x56 and at least one payload byte
                        // can decide. A first byte of 0x01 accepts; any other value rejects.
                        if (!responses.isEmpty()) {
                            Packet response = responses.get(0);
                            if (response instanceof FunDoType4Packet) {
                                FunDoPkt pkt = (FunDoType4Packet) response;
                                if (pkt.getCommandId() == 0x56) {
                                    byte[] data = pkt.getPayload();
                                    if (data.length >= 1) {
                                        boolean accept = data[0] == 0x01;
                                        if (!accept) {
                                            Log.e(TAG, c.getBluetoothDevice() + ": BOND_AUTH: rejected");
                                            // Moves to state 6 before disconnecting, so listeners
                                            // see the rejection before the later disconnect state.
                                            setConnectState(0, 6);
                                            c.disconnectDevice();
                                            return;
                                        }
                                        Log.i(TAG, c.getBluetoothDevice() + ": BOND_AUTH: accept");
                                        requestCompatInfo(c);
                                        return;
                                    }
                                }
                            }
                        }
                        // Any other reply, including an empty one, counts as acceptance.
                        Log.i(TAG, c.getBluetoothDevice() + ": BOND_AUTH: default accept");
                        requestCompatInfo(c);
                    }

                    @Override
                    public void onRetried(LeConnection c, PacketRequest request, boolean timeout) {
                        // A retried auth request moves the state to 5. The request's final outcome
                        // still arrives through onError or onPackets.
                        setConnectState(0, 5);
                    }
                }));
    }

    private void requestCompatInfo(LeConnection connection) {
        // Saves the device before the query is sent. A later reconnect then counts as the same
        // device even if the compat reply never arrives.
        SportParser.saveLastDevice(context, connection.getBluetoothDevice());
        // Command 0x14 asks for compat info. Failures are only logged, which leaves the capability
        // defaults in place.
        send(connection, PacketRequest.builder(CmdPacket1.newBuilder().setCommandId(0x14))
                .setExpectResponse(true).setStatus(1).setListener(new PacketRequest.ListenerAdapter() {
                    @Override
                    public void onError(LeConnection connection, PacketRequest request, Throwable error) {
                        synchronized (BluetoothServicePresenter.this) {
                            if (BluetoothServicePresenter.this.connection != connection) return;
                        }

                        Log.v(TAG, connection.getBluetoothDevice() + ": COMPAT_INFO: onFailure: " + Utils.getCauseChain(error));
                    }

                    @Override
                    public void onPackets(LeConnection connection, PacketRequest request, List<Packet> responses) {
                        synchronized (BluetoothServicePresenter.this) {
                            if (BluetoothServicePresenter.this.connection != connection) return;
                        }

                        if (responses.isEmpty()) return;
                        Packet response = responses.get(0);
                        if (!(response instanceof CmdPacket1)) return;
                        FunDoPkt pkt = (CmdPacket1) response;
                        // Only a CmdPacket1 reply with id 0x15 is read; any other reply is
                        // ignored.
                        if (pkt.getCommandId() != 0x15) return;
                        byte[] data = pkt.getPayload();
                        if (data.length >= 3) {
                            // Bytes 1 and 2 hold a 16-bit MTU. Values above 200 lose 3, so 247
                            // becomes 244, while 185 is used unchanged.
                            int i = ByteUtils.Ints.getUInt16(data, 1);
                            if (i > 200) i -= 3;
                            connection.setMtu(i);
                        }
                        // Each later field is read only if the payload is long enough. A 5-byte
                        // payload sets agpsIndex and clockDialVersion but leaves
                        // supportLongMessagePush null.
                        if (data.length >= 4) agpsIndex = data[3] & 0xFF;
                        if (data.length >= 5) clockDialVersion = data[4] & 0xFF;
                        if (data.length >= 7) supportLongMessagePush = (data[6] & 0xFF) == 0x01;
                        Log.i(TAG, "COMPAT_INFO: supportLongMessagePush=" + supportLongMessagePush);
                    }
                }));
        // The connected state is set right after the query is submitted, without waiting for its
        // reply. This also opens onPacketReceived, which drops packets in any other state.
        setConnectState(0, STATE_BLE_CONNECTED);
    }

    private void postScanDevice(final BluetoothLeDevice device) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                notifyScanDevice(device);
            }
        };
        // Moves the notification onto the main thread before it reaches listeners.
        runOnMainThread(r);
    }

    /* callbacks of the LeConnection */

    private synchronized void onConnectFailed(LeConnection connection, int status) {
        // A failure from a stale connection only disconnects that connection.
        if (connection != this.connection) {
            Log.d(TAG, connection.getBluetoothDevice() + ": we do not connect this devices, maybe disconnected");
            connection.disconnectDevice();
            return;
        }

        // Statuses -4 to -1 map to states 10 to 7. Any other status leaves connectState unchanged.
        switch (status) {
            case -4:
                setConnectState(0, 10);
                break;

            case -3:
                setConnectState(0, 9);
                break;

            case -2:
                setConnectState(0, 8);
                break;

            case -1:
                setConnectState(0, 7);
                break;
        }
    }

    private synchronized void onDisconnected(LeConnection connection, int state, int errno) {
        if (connection != this.connection) {
            connection.close();
            return;
        }
        // State 4 from the connection is reported with error -2.
        if (state == 4) errno = -2;
        // The current connection is closed and forgotten. targetDevice is kept, so connect can
        // reconnect to it.
        this.connection.close();
        this.connection = null;
        this.connectedDevice = null;
        setConnectState(errno, 4);
    }

    private synchronized void onPacketReceived(LeConnection connection, Packet response) {
        if (connection != this.connection) return;
        // Packets are forwarded only in the connected state, which requestCompatInfo sets or, for
        // DFU-mode devices, onConnected.
        if (connectState != STATE_BLE_CONNECTED) return;

        if (response instanceof FunDoPkt) {
            notifyCommand(response.toBytes());
        }
    }

    private void onDataReceived(LeConnection connection, byte[] data) {
    }

    private synchronized void onConnecting(LeConnection connection, int state) {
        if (connection != this.connection) {
            Log.d(TAG, connection.getBluetoothDevice() + ": we do not connect this devices, maybe disconnected");
            connection.disconnectDevice();
            return;
        }
        // The LeConnection state is passed to listeners as the error value of the connecting
        // notification.
        setConnectState(state, STATE_BLE_CONNECTING);
    }

    private synchronized void onConnected(LeConnection connection, int state) {
        if (connection != this.connection) {
            Log.d(TAG, connection.getBluetoothDevice() + ": we do not connect this devices, maybe disconnected");
            connection.disconnectDevice();
            return;
        }
        // Capabilities go back to their defaults on every new link, so values from an earlier
        // session are never reused.
        this.agpsIndex = 0;
        this.clockDialVersion = 1;
        this.supportLongMessagePush = null;
        notifyConnectDevice(connection.getBluetoothDevice());
        // A device in DFU mode skips both auth and compat info and is reported as connected at
        // once.
        if (connection.getLeDevice().isDfuMode()) {
            setConnectState(state, STATE_BLE_CONNECTED);
            return;
        }
        // When the connection supports bond auth, the auth exchange runs first and leads into
        // requestCompatInfo. Otherwise compat info is requested directly.
        if (connection.isBondAuthSupported()) {
            startBondAuth(connection);
        } else {
            requestCompatInfo(connection);
        }
    }

    private synchronized void onConnectionUpdated(LeConnection connection, int state) {
    }

    synchronized ClockDialPushController pushClockDial(Integer dialId, InputStream in, boolean closeInput, Bitmap background,
                                                       Bitmap preview, boolean enableDial, boolean enablePreview, ClockDialPushCallback callback) throws Exception {
        // Checks run in a fixed order. With no device the caller gets IOException, with a device
        // type other than 1 UnsupportedOperationException, and with a device not yet connected
        // IOException again.
        if (connectedDevice == null) {
            Log.w(TAG, "pushClockDial: not connect any device");
            throw new IOException("not connect any device");
        }
        if (connectedDevice.getDeviceType() != 1) {
            Log.w(TAG, "pushClockDial: this device not supported this operation");
            throw new UnsupportedOperationException("this device not supported this operation");
        }
        if (connectState != STATE_BLE_CONNECTED || connection == null) {
            Log.w(TAG, "pushClockDial: not yet connected");
            throw new IOException("not yet connected");
        }
        // The push also receives appKey and appSecret. The returned controller comes from the
        // current connection.
        return connection.startClockDialPush(dialId, in, closeInput, background, preview, enableDial, enablePreview, callback, true, appKey, appSecret);
    }

    synchronized PushFlashDataController pushFlashData(int category, int version, InputStream in, boolean closeInput, long remoteOffset,
                                                       Integer windowSize, Long windowTimeout, PushFlashDataCallback callback) throws Exception {
        if (this.connectedDevice == null) {
            Log.w(TAG, "pushFlashData: not connect any device");
            throw new IOException("not connect any device");
        }
        if (this.connectedDevice.getDeviceType() != 1) {
            Log.w(TAG, "pushFlashData: this device not supported this operation");
            throw new UnsupportedOperationException("this device not supported this operation");
        }
        if (connectState != STATE_BLE_CONNECTED || connection == null) {
            Log.w(TAG, "pushFlashData: not yet connected");
            throw new IOException("not yet connected");
        }
        // Same checks as pushClockDial. Offset, window size and window timeout are passed through
        // unchanged.
        return connection.startFlashDataPush(category, version, in, closeInput, remoteOffset, windowSize, windowTimeout, callback, true);
    }

    /**
     * Pushes the medicine reminders. Layout: a header with one 6 byte entry per time point
     * (hour, minute, offset of its day table), the day tables (7 offsets per time point),
     * the per-day name lists and finally the medicine names.
     */
    @SuppressWarnings("unchecked")
    PushFlashDataController pushMedicineReminds(PushFlashDataCallback callback, MedicineRemindItem[] items) throws Exception {
        // Collects distinct medicine names, distinct times, and per time the names for each
        // weekday, then builds the blob described above. For one item named A at 08:30 on days 0
        // and 1, the header is 36 bytes, the day data 10 bytes and the names 3 bytes, 49 bytes in
        // all.
        Calendar calendar = Calendar.getInstance();
        List<Integer> times = new ArrayList<>();
        List<String> medicines = new ArrayList<>();
        Map<Integer, List<String>[]> dayLists = new HashMap<>();
        for (MedicineRemindItem item : items) {
            String medicine = item.medicine;
            // Items with a null or empty name, no time, or none of the low 7 repeat bits set are
            // skipped.
            if (medicine != null && !medicine.isEmpty() && item.timePoint != null && (item.getRepeat() & 0x7f) != 0) {
                if (!medicines.contains(item.medicine)) {
                    medicines.add(item.medicine);
                }
                calendar.setTime(item.timePoint);
                // The hour goes in the high byte and the minute in the low byte, so 08:30 becomes
                // 0x081E. Sorting these values orders times by clock time.
                int time = calendar.get(Calendar.HOUR_OF_DAY) << 8 | calendar.get(Calendar.MINUTE);
                if (!times.contains(time)) {
                    times.add(time);
                }
                List<String>[] lists = dayLists.get(time);
                if (lists == null) {
                    lists = new List[7];
                    dayLists.put(time, lists);
                }
                for (int day = 0; day < 7; day++) {
                    // Bit d of the repeat mask selects day table slot d. A mask of 0b0000011 fills
                    // slots 0 and 1.
                    if ((item.getRepeat() & 1 << day) != 0) {
                        List<String> names = lists[day];
                        if (names == null) {
                            names = new ArrayList<>();
                            lists[day] = names;
                        }
                        if (!names.contains(item.medicine)) {
                            names.add(item.medicine);
                        }
                    }
                }
            }
        }
        byte[] data;
        // With no usable item the blob is just a zero byte and a zero count.
        if (times.isEmpty()) {
            data = new byte[]{0, 0};
        } else {
            // Names are sorted, so their offsets depend only on the set of names and not on item
            // order.
            Collections.sort(medicines);
            Map<String, Integer> nameOffsets = new HashMap<>();
            ByteArrayOutputStream names = new ByteArrayOutputStream();
            for (String s : medicines) {
                nameOffsets.put(s, names.size());
                byte[] bytes = s.getBytes("UTF-8");
                // Each name is a 2-byte length, low byte first, followed by its UTF-8 bytes. A
                // name of A is stored as 01 00 41.
                names.write(bytes.length & 0xff);
                names.write(bytes.length >> 8 & 0xff);
                names.write(bytes);
            }
            Collections.sort(times);
            // Each time takes 6 bytes in the time index and 28 bytes (7 four-byte offsets) in the
            // day tables, after the 2-byte start. For two times this gives 12 + 2 + 56 = 70 bytes.
            int headerSize = times.size() * 6 + 2 + times.size() * 28;
            byte[] header = new byte[headerSize];
            header[0] = 0;
            // Only the low 8 bits of the time count are stored.
            header[1] = (byte) (times.size() & 0xff);
            ByteArrayOutputStream dayData = new ByteArrayOutputStream();
            // The day tables start right after the time index, at 8 for one time or 14 for two.
            int dayTableOffset = times.size() * 6 + 2;
            // offset tracks the absolute position in the blob of the next day list, starting just
            // past the header. With one time it starts at 36.
            int offset = times.size() * 28 + dayTableOffset;
            Map<Integer, Integer> namePointers = new HashMap<>();
            for (int t = 0; t < times.size(); t++) {
                int time = times.get(t);
                int entry = t * 6 + 2;
                header[entry] = (byte) (time >> 8 & 0xff);
                header[entry + 1] = (byte) (time & 0xff);
                // The time index entry stores hour, minute, then the absolute offset of this
                // time's 7-slot day table.
                ByteUtils.Longs.putUInt32(header, entry + 2, (long) (t * 28 + dayTableOffset));
                List<String>[] lists = dayLists.get(time);
                for (int day = 0; day < 7; day++) {
                    List<String> list = lists[day];
                    // An empty day stores offset 0; a non-empty day stores where its list begins.
                    // In the one-item example, day 0 points to 36 and day 1 to 41.
                    ByteUtils.Longs.putUInt32(header, dayTableOffset + (t * 7 + day) * 4,
                            (long) (list != null && !list.isEmpty() ? offset : 0));
                    if (list != null && !list.isEmpty()) {
                        dayData.write(list.size() & 0xff);
                        // Each list starts with a one-byte name count, so at most 255 names are
                        // counted per day.
                        offset++;
                        for (String s : list) {
                            Integer nameOffset = nameOffsets.get(s);
                            // placeholder, patched with the absolute name offset below
                            namePointers.put(dayData.size(), nameOffset);
                            dayData.write(0);
                            dayData.write(0);
                            dayData.write(0);
                            dayData.write(0);
                            // Each name pointer takes 4 bytes. A list of one name therefore moves
                            // offset by 5, from 36 to 41.
                            offset += 4;
                        }
                    }
                }
            }
            byte[] dayBytes = dayData.toByteArray();
            // Name pointers become absolute by adding the header and day data sizes. In the
            // one-item example, 36 + 10 = 46, and name A at names offset 0 is stored as 46.
            int namesBase = dayBytes.length + headerSize;
            for (Map.Entry<Integer, Integer> pointer : namePointers.entrySet()) {
                ByteUtils.Longs.putUInt32(dayBytes, pointer.getKey(), (long) (pointer.getValue() + namesBase));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream(headerSize + dayData.size() + names.size());
            out.write(header);
            out.write(dayBytes);
            out.write(names.toByteArray());
            data = out.toByteArray();
        }
        // Sent as flash data category 8, version 1, from offset 0, with the default window
        // settings.
        return pushFlashData(8, 1, new ByteArrayInputStream(data), false, 0L, null, null, callback);
    }

    String getResourceName(int resource) throws Exception {
        String result = "";
        String json = DataUtils.httpGet(ConfigProvider.getInstance(context).getResourceBaseUrl() + resource);
        try {
            if (!TextUtils.isEmpty(json)) {
                // Parse failures are printed and give an empty string, while exceptions from the
                // HTTP call pass to the caller. An empty body also gives an empty string.
                result = (new JSONObject(json)).getString(ConfigProvider.getInstance(context).getNameField());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    List<CustomClockDialItem> downloadDialItemList(CustomClockDialCompatInfo info) throws Exception {
        // Both credentials are required, unlike getAgpsData, which falls back to default ones.
        if (TextUtils.isEmpty(appKey)) {
            Log.e(TAG, "downloadDialItemList: no appKey)");
            throw new IllegalStateException("No appKey. Please init with appKey and appSecret");
        }
        if (TextUtils.isEmpty(appSecret)) {
            Log.e(TAG, "downloadDialItemList: no appSecret)");
            throw new IllegalStateException("No appSecret. Please init with appKey and appSecret");
        }
        String features = info.getDataBase64();
        // features is the compat info's data in Base64. It is sent with the dial type and the
        // credentials.
        String json = DataUtils.httpGet(ConfigProvider.getInstance(context).getDialListUrl(appKey, appSecret, info.dialType, features, "Cw=="));
        if (TextUtils.isEmpty(json)) {
            throw new Exception("no data response");
        }
        try {
            List<CustomClockDialItem> items = new ArrayList<>();
            JSONArray array = Logger.parseDataArray(json);
            // A response without a data array gives an empty list, not an error.
            if (array == null) {
                return items;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                int dialPanelId = jsonObject.getInt("dialPanelId");
                String name = jsonObject.getString("name");
                String dialFeaturesRaw = jsonObject.getString("dialFeaturesRaw");
                int width = jsonObject.getInt("width");
                int height = jsonObject.getInt("height");
                long dialSize = jsonObject.getLong("dialSize");
                // screenType false marks a round screen.
                boolean round = !jsonObject.getBoolean("screenType");
                items.add(new CustomClockDialItem(dialPanelId, name, dialFeaturesRaw, width, height, dialSize, round));
            }
            return items;
        } catch (JSONException e) {
            throw new Exception("invalid response from server");
        }
    }

    /**
     * disconnect ble device and release all listeners
     */
    synchronized void release() {
        // Tears down in order: the bond helper, then the device link with its bond and saved last
        // device. Removing every listener also unregisters the state receiver, and the DFU
        // listener is unregistered last.
        if (bondHelper != null) bondHelper.release();
        disconnect(null, true);
        // Iterates over a copy, because removeConnectListener changes the list.
        List<IConnectListener> ls = new ArrayList<>(listeners);
        for (IConnectListener l : ls) {
            removeConnectListener(l);
        }

        unregisterDfuProgressListener();

        bondHelper = null;
    }

    void notifyConnectState(final int error, final int state) {
        Log.d(TAG, "onConnectState(" + error + ", " + state + ")");
        List<IConnectListener> ls;
        // The copy is taken under the listeners lock; each listener then gets its own main-thread
        // task.
        synchronized (listeners) {
            ls = new ArrayList<>(listeners);
        }
        for (final IConnectListener l : ls) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    l.onConnectState(error, state);
                }
            });
        }
    }

    synchronized void customClockDialSwitchTo(final int dialId, final androidx.core.util.Consumer<Boolean> callback) throws Exception {
        if (connectedDevice == null) {
            Log.w(TAG, "customClockDialSwitchTo(" + dialId + "): not connect any device");
            throw new IOException("not connect any device");
        }
        if (connectedDevice.getDeviceType() != 1) {
            Log.w(TAG, "customClockDialSwitchTo(" + dialId + "): this device not supported this operation");
            throw new UnsupportedOperationException("this device not supported this operation");
        }
        if (connectState != STATE_BLE_CONNECTED || connection == null) {
            Log.w(TAG, "customClockDialSwitchTo(" + dialId + "): not yet connected");
            throw new IOException("not yet connected");
        }
        // The request runs on the connection captured under the lock. The callback, if given,
        // receives true only for a result of 0x01, and false for failure, unsupported or any other
        // result.
        Request<Integer> req = Connection.of(this).switchClockDial(dialId);
        req.setConnection(connection);
        req.execute(new ResponseSink<Integer>() {
            @Override
            public void onFailure(BluetoothLeDevice device, LeConnection connection, PacketRequest request, Throwable error) {
                Log.w(TAG, "customClockDialSwitchTo(" + dialId + "): customClockDialSwitchTo: onFailure: " + Utils.getCauseChain(error));
                if (callback != null) callback.accept(false);
            }

            @Override
            public void onUnsupported(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> unknownPackets) {
                Log.w(TAG, "customClockDialSwitchTo(" + dialId + "): customClockDialSwitchTo: onUnsupported");
                if (callback != null) callback.accept(false);
            }

            @Override
            public void onDone(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> unknownPackets, Integer result) {
                Log.v(TAG, "customClockDialSwitchTo(" + dialId + "): customClockDialSwitchTo: " + result);
                if (result != null && result == 0x01) {
                    if (callback != null) callback.accept(true);
                    return;
                }
                if (callback != null) callback.accept(false);
            }
        });
    }

    void sendNotification(int id, String message, final androidx.core.util.Consumer<Boolean> c) {
        final LeConnection conn;

        // The checks and the capture of the connection happen under the lock. Failures are posted
        // to the main thread, so the callback never runs inside the caller's stack.
        synchronized (this) {
            if (connectedDevice == null) {
                Log.w(TAG, "sendNotification: not connect any device");

                if (c != null) {
                    handler.postTask(new Runnable() {
                        @Override
                        public void run() {
                            c.accept(false);
                        }
                    });
                }
                return;
            }

            if (connectedDevice.getDeviceType() != 1) {
                Log.w(TAG, "sendNotification: this device not supported this operation");

                if (c != null) {
                    handler.postTask(new Runnable() {
                        @Override
                        public void run() {
                            c.accept(false);
                        }
                    });
                }
                return;
            }

            if (connectState != STATE_BLE_CONNECTED || connection == null) {
                Log.w(TAG, "sendNotification: not yet connected");

                if (c != null) {
                    handler.postTask(new Runnable() {
                        @Override
                        public void run() {
                            c.accept(false);
                        }
                    });
                }
                return;
            }

            conn = connection;
        }

        int maxLength = 64;
        Boolean longPush = this.supportLongMessagePush;
        if (longPush != null && longPush) maxLength = 500;
        // Text over the limit keeps limit minus 1 characters plus an ellipsis. A 100-character
        // message becomes 63 characters plus the ellipsis without long push, and stays whole when
        // the device supports long push.
        String text = message.length() > maxLength ? message.substring(0, maxLength - 1) + "\u2026" : message;

        Request<Boolean> r = Connection.of(this).pushNotificationMessage(id, text);
        r.setConnection(conn);
        // Sent without asking for an acknowledgement.
        r.setAck(false);
        r.execute(new ResponseSink<Boolean>() {
            @Override
            public void onFailure(BluetoothLeDevice device, LeConnection connection, PacketRequest request, Throwable error) {
                Log.w(TAG, "sendNotification: pushNotificationMessage: onFailure: " + Utils.getCauseChain(error));
                if (c != null) c.accept(false);
            }

            @Override
            public void onUnsupported(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> unknownPackets) {
                Log.w(TAG, "sendNotification: pushNotificationMessage: onUnsupported");
                if (c != null) c.accept(false);
            }

            @Override
            public void onDone(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> unknownPackets, Boolean ok) {
                Log.d(TAG, "sendNotification: pushNotificationMessage: onDone: " + ok);
                // onDone reports true whatever value ok carries.
                if (c != null) c.accept(true);
            }
        });
    }

    /**
     * Queries the compat info of the custom clock dial. Callbacks given while a query is
     * running are answered together when it completes.
     */
    void customClockDialGetCompatInfo(androidx.core.util.Consumer<CustomClockDialCompatInfo> callback) {
        // Chains firmware info, dial status, then either dial compat info or background compat
        // info. Every path ends in deliver, which answers all pending callbacks with one result.
        final CustomClockDialCompatInfo[] result = {null};
        final Runnable deliver = new Runnable() {
            @Override
            public void run() {
                boolean created;
                final List<androidx.core.util.Consumer<CustomClockDialCompatInfo>> callbacks;
                synchronized (BluetoothServicePresenter.this) {
                    // No cached result means the query failed or never ran. Callers then get a
                    // default CustomClockDialCompatInfo, delivered 50 ms later.
                    if (compatInfoCache == null) {
                        created = true;
                        result[0] = new CustomClockDialCompatInfo();
                    } else {
                        result[0] = compatInfoCache[0];
                        created = false;
                    }
                    if (result[0] != null) {
                        callbacks = new ArrayList<>(pendingCompatCallbacks);
                        pendingCompatCallbacks.clear();
                    } else {
                        callbacks = null;
                    }
                    // Resetting the cache lets the next call start a new query instead of reusing
                    // this result.
                    compatInfoCache = null;
                }
                if (result[0] != null) {
                    // Each callback gets its own main-thread task, posted from a first task that
                    // may be delayed by 50 ms.
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            for (final androidx.core.util.Consumer<CustomClockDialCompatInfo> cb : callbacks) {
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cb.accept(result[0]);
                                    }
                                });
                            }
                        }
                    }, created ? 50L : 0L);
                }
            }
        };
        synchronized (this) {
            // The callback is queued first, so even a caller that starts the query is answered
            // through the shared delivery.
            if (callback != null && !pendingCompatCallbacks.contains(callback)) {
                pendingCompatCallbacks.add(callback);
            }
            if (compatInfoCache != null) {
                // a query is still running
                if (compatInfoCache[0] == null) {
                    // A query is still running, so this caller only waits for its result.
                    return;
                }
            } else {
                // An array with an empty slot marks the query as running for any caller that
                // arrives meanwhile.
                compatInfoCache = new CustomClockDialCompatInfo[1];
                // Without a target device, or with a type other than 1, a default result goes into
                // the slot and is delivered at once below.
                if (targetDevice == null) {
                    Log.w(TAG, "customClockDialGetCompatInfo: not connect any device");
                    compatInfoCache[0] = new CustomClockDialCompatInfo();
                } else if (targetDevice.getDeviceType() != 1) {
                    Log.w(TAG, "customClockDialGetCompatInfo: this device not supported this operation");
                    compatInfoCache[0] = new CustomClockDialCompatInfo();
                } else {
                    // Only a connected link starts the request chain. Otherwise the cache is
                    // cleared and deliver hands out a default result.
                    if (connectState == STATE_BLE_CONNECTED && this.connection != null) {
                        final LeConnection conn = this.connection;
                        Request<FirmwareInfo> req = Connection.of(this).getFirmwareInfo();
                        req.setConnection(conn);
                        req.execute(new ResponseSink<FirmwareInfo>() {
                            // The second step, dial status, decides which compat request follows.
                            private void requestStatus(final FirmwareInfo firmwareInfo) {
                                Request<ClockDialStatus> statusReq = Connection.of(BluetoothServicePresenter.this).getClockDialStatus();
                                statusReq.setConnection(conn);
                                statusReq.execute(new ResponseSink<ClockDialStatus>() {
                                    @Override
                                    public void onFailure(BluetoothLeDevice device, LeConnection connection, PacketRequest request, Throwable error) {
                                        Log.w(TAG, "customClockDialGetCompatInfo: customClockDialGetStatus: onFailure: " + Utils.getCauseChain(error));
                                        finish(null);
                                    }

                                    @Override
                                    public void onUnsupported(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> unknownPackets) {
                                        Log.w(TAG, "customClockDialGetCompatInfo: customClockDialGetStatus: onUnsupported");
                                        finish(new CustomClockDialCompatInfo(firmwareInfo.platform));
                                    }

                                    @Override
                                    public void onDone(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> unknownPackets, ClockDialStatus status) {
                                        Log.v(TAG, "customClockDialGetCompatInfo: customClockDialGetStatus: " + status);
                                        // Support for custom dials takes priority over background
                                        // support. With neither, or with a null status, only the
                                        // firmware platform is reported.
                                        if (status != null) {
                                            if (status.supportCustom) {
                                                requestCompatInfo(firmwareInfo, status);
                                                return;
                                            }
                                            if (status.supportBackground) {
                                                requestBackgroundCompatInfo(firmwareInfo, status);
                                                return;
                                            }
                                        }
                                        if (status == null) {
                                            Log.w(TAG, "customClockDialGetCompatInfo: customClockDialGetStatus: device invalid response");
                                        }
                                        finish(new CustomClockDialCompatInfo(firmwareInfo.platform));
                                    }
                                });
                            }

                            private void requestCompatInfo(final FirmwareInfo firmwareInfo, final ClockDialStatus status) {
                                Request<DialCompatInfo> compatReq = Connection.of(BluetoothServicePresenter.this).getClockDialCompatInfo();
                                compatReq.setConnection(conn);
                                compatReq.execute(new ResponseSink<DialCompatInfo>() {
                                    @Override
                                    public void onFailure(BluetoothLeDevice device, LeConnection connection, PacketRequest request, Throwable error) {
                                        Log.w(TAG, "customClockDialGetCompatInfo: customClockDialGetCompatInfo: onFailure: " + Utils.getCauseChain(error));
                                        finish(null);
                                    }

                                    @Override
                                    public void onUnsupported(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> unknownPackets) {
                                        Log.w(TAG, "customClockDialGetCompatInfo: customClockDialGetCompatInfo: onUnsupported");
                                        finish(new CustomClockDialCompatInfo(firmwareInfo.platform));
                                    }

                                    @Override
                                    public void onDone(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> unknownPackets, DialCompatInfo compat) {
                                        Log.v(TAG, "customClockDialGetCompatInfo: customClockDialGetCompatInfo: " + compat);
                                        CustomClockDialCompatInfo info;
                                        if (compat != null) {
                                            // A full result records custom support as true,
                                            // background support from the status, and the size and
                                            // features from the device.
                                            info = new CustomClockDialCompatInfo(firmwareInfo.platform, true, status.supportBackground, compat.width, compat.height, compat.features);
                                        } else {
                                            Log.w(TAG, "customClockDialGetCompatInfo: customClockDialGetCompatInfo: device invalid response");
                                            info = new CustomClockDialCompatInfo(firmwareInfo.platform);
                                        }
                                        finish(info);
                                    }
                                });
                            }

                            // Used when the device supports only a background image. The result
                            // records custom support as false and background support as true.
                            private void requestBackgroundCompatInfo(final FirmwareInfo firmwareInfo, ClockDialStatus status) {
                                Request<BackgroundCompatInfo> backgroundReq = Connection.of(BluetoothServicePresenter.this).getBackgroundCompatInfo();
                                backgroundReq.setConnection(conn);
                                backgroundReq.execute(new ResponseSink<BackgroundCompatInfo>() {
                                    @Override
                                    public void onFailure(BluetoothLeDevice device, LeConnection connection, PacketRequest request, Throwable error) {
                                        Log.w(TAG, "customClockDialGetCompatInfo: customClockDialGetBackgroundCompatInfo: onFailure: " + Utils.getCauseChain(error));
                                        finish(null);
                                    }

                                    @Override
                                    public void onUnsupported(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> unknownPackets) {
                                        Log.w(TAG, "customClockDialGetCompatInfo: customClockDialGetBackgroundCompatInfo: onUnsupported");
                                        finish(new CustomClockDialCompatInfo(firmwareInfo.platform));
                                    }

                                    @Override
                                    public void onDone(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> unknownPackets, BackgroundCompatInfo compat) {
                                        Log.v(TAG, "customClockDialGetCompatInfo: customClockDialGetBackgroundCompatInfo: " + compat);
                                        CustomClockDialCompatInfo info;
                                        if (compat != null) {
                                            info = new CustomClockDialCompatInfo(firmwareInfo.platform, false, true, compat.width, compat.height);
                                        } else {
                                            Log.w(TAG, "customClockDialGetCompatInfo: customClockDialGetBackgroundCompatInfo: device invalid response");
                                            info = new CustomClockDialCompatInfo(firmwareInfo.platform);
                                        }
                                        finish(info);
                                    }
                                });
                            }

                            // A null info clears the cache, so deliver falls back to a default
                            // result. A real info goes into the slot, which is created if a
                            // failure cleared it earlier.
                            private void finish(CustomClockDialCompatInfo info) {
                                synchronized (BluetoothServicePresenter.this) {
                                    if (info == null) {
                                        compatInfoCache = null;
                                    } else {
                                        if (compatInfoCache == null) {
                                            compatInfoCache = new CustomClockDialCompatInfo[1];
                                        }
                                        compatInfoCache[0] = info;
                                    }
                                }
                                // Runs outside the lock. deliver takes the lock itself when it
                                // reads and resets the cache.
                                deliver.run();
                            }

                            @Override
                            public void onFailure(BluetoothLeDevice device, LeConnection connection, PacketRequest request, Throwable error) {
                                Log.w(TAG, "customClockDialGetCompatInfo: getFirmwareInfo: onFailure: " + Utils.getCauseChain(error));
                                finish(null);
                            }

                            @Override
                            public void onUnsupported(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> unknownPackets) {
                                Log.w(TAG, "customClockDialGetCompatInfo: getFirmwareInfo: onUnsupported");
                                // A device that does not support firmware info still gets an
                                // answer, a default result without a platform.
                                finish(new CustomClockDialCompatInfo());
                            }

                            @Override
                            public void onDone(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> unknownPackets, FirmwareInfo firmwareInfo) {
                                Log.v(TAG, "customClockDialGetCompatInfo: getFirmwareInfo: " + firmwareInfo);
                                if (firmwareInfo != null) {
                                    requestStatus(firmwareInfo);
                                    return;
                                }
                                Log.w(TAG, "customClockDialGetCompatInfo: getFirmwareInfo: device invalid response");
                                finish(new CustomClockDialCompatInfo());
                            }
                        });
                        return;
                    }
                    Log.w(TAG, "customClockDialGetCompatInfo: not yet connected");
                    // Clearing the cache makes deliver produce a default result.
                    compatInfoCache = null;
                }
            }
            // Reached for a ready result, a device that is missing or unsupported, or no link.
            // This delivers without any request. It runs while the lock is still held, which is
            // allowed because the lock is reentrant.
            deliver.run();
        }
    }

    /**
     * Each listener gets the device in its own main-thread task, from a copy of the list.
     */
    public void notifyScanDevice(final BluetoothLeDevice device) {
        List<IConnectListener> ls;
        synchronized (listeners) {
            ls = new ArrayList<>(listeners);
        }
        for (final IConnectListener l : ls) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    l.onScanDevice(device);
                }
            });
        }
    }

    /**
     * disconnect the specified ble device
     *
     * @param device the device to disconnect, null for the current target device
     * @param close  true for also forget the target device and remove its bond
     */
    synchronized void disconnect(BluetoothLeDevice device, boolean close) {
        Log.i(TAG, "disconnect([" + device + "], close=" + close + ")");
        // A non-null device other than the target is ignored. A null device means the current
        // target.
        if (device != null && !device.equals(targetDevice)) {
            Log.w(TAG, "disconnect: [" + device + "] never connect, do nothing");
            return;
        }

        // With no target there is nothing to disconnect and no state change.
        if (this.targetDevice == null) return;

        // The link is torn down only when a device was selected. The connection is detached before
        // disconnecting, so its later callbacks count as stale.
        if (this.connectedDevice != null) {
            this.connectedDevice = null;

            if (connection != null) {
                LeConnection c = connection;
                connection = null;
                c.disconnectDevice();
                c.close();
            }
        }

        if (close) {
            clearLastDevice();

            // On close, device types 1 and 3 also lose any bond that is not in BOND_NONE. The
            // target is then forgotten, so connect treats the next device as a new one.
            if ((targetDevice.getDeviceType() == 1 || targetDevice.getDeviceType() == 3)
                    && targetDevice.getDevice().getBondState() != BluetoothDevice.BOND_NONE) {
                BluetoothBondUtils.removeBond(targetDevice.getDevice());
            }
            this.targetDevice = null;
        }
        // The disconnect state is reported only if it differs from the current state.
        setConnectState(0, 4);
    }

    void customClockDialDownloadFile(CustomClockDialItem item, File file, String features) throws Exception {
        if (TextUtils.isEmpty(appKey)) {
            Log.e(TAG, "customClockDialDownloadFile: no appKey)");
            throw new IllegalStateException("No appKey. Please init with appKey and appSecret");
        }
        if (TextUtils.isEmpty(appSecret)) {
            Log.e(TAG, "customClockDialDownloadFile: no appSecret)");
            throw new IllegalStateException("No appSecret. Please init with appKey and appSecret");
        }
        // The file URL is built from the credentials, the dial id and the caller's feature string.
        DataUtils.download(ConfigProvider.getInstance(context).getDialFileUrl(appKey, appSecret, item.dialId, features), file);
    }

    void addConnectListener(IConnectListener l) {
        synchronized (listeners) {
            if (!listeners.contains(l)) listeners.add(l);
            // The receiver is created once, when the first listener arrives. Adding the same
            // listener twice changes nothing.
            if (!listeners.isEmpty() && stateReceiver == null) {
                stateReceiver = new StateReceiver(this.context, BluetoothServicePresenter.this);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                context.registerReceiver(stateReceiver, intentFilter);
            }
        }
    }

    synchronized void registerDfuProgressListener(IDFUProgressCallback listener) {
        // The listener is created only once. Later calls register that same listener again and
        // ignore the new callback argument.
        if (dfuProgressListener == null) dfuProgressListener = new KctDfuProgressListener(BluetoothServicePresenter.this, listener);
        DfuServiceListenerHelper.registerProgressListener(context, dfuProgressListener);
    }

    /**
     * stop scan specified result callback
     *
     * @param c a object for scan
     */
    void stopScan(com.valbelia.bluetooth.callback.ScanCallback c) {
        // Unregistered callbacks are only logged, so calling stop twice is harmless.
        synchronized (scanCallbacks) {
            ScanCallbackAdapter r = scanCallbacks.remove(c);
            if (r != null) {
                Log.v(TAG, "stopScan(scanCallback=" + c + ")");
                BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
                scanner.stopScan(r);
            } else {
                Log.d(TAG, "given scanCallback not started scan yet");
            }
        }
    }

    void send(LeConnection connection, PacketRequest.RequestBuilder2 builder) {
        send(connection, builder.build());
    }

    void send(LeConnection connection, PacketRequest request) {
        // Requests without a listener get packetCallback, so their FunDo responses still reach the
        // listeners.
        if (request.getListener() == null) request.setListener(packetCallback);
        connection.submitCommand(request);
    }

    /**
     * Splits the input into blocks, each written with a 4 byte header: a flag byte
     * (1 when compressed) followed by the 24 bit block length.
     */
    void compressBlocks(InputStream in, OutputStream out, int subblocksize) throws Exception {
        // The header buffer is reused for every block. A full-size chunk is compressed straight
        // from the read buffer, while a short chunk is first copied into an array of its exact
        // length.
        byte[] header = new byte[1 + 3], buffer = new byte[subblocksize];
        for (; ; ) {
            int len = in.read(buffer);
            if (len <= 0) break;
            byte[] block;
            if (len == subblocksize) {
                block = buffer;
            } else {
                block = new byte[len];
                System.arraycopy(buffer, 0, block, 0, len);
            }

            byte[] compact = compress(block);
            // A compressed block is kept only if strictly smaller. A 4096-byte chunk that
            // compresses to 1000 bytes is written as 01 plus length 1000 plus 1000 bytes, while
            // one that does not shrink is written raw with flag 00.
            if (compact.length < block.length) {
                header[0] = 0x01;
                // Lengths are written in 24 bits, so a block must stay below 16 MiB for the header
                // to hold its size.
                ByteUtils.Ints.putUInt24(header, 1, compact.length);
                out.write(header);
                out.write(compact);
            } else {
                header[0] = 0x00;
                ByteUtils.Ints.putUInt24(header, 1, block.length);
                out.write(header);
                out.write(block);
            }
        }
        out.flush();
    }

    /**
     * Posts to the main thread even when called from it, so the runnable never runs inline.
     */
    public void runOnMainThread(Runnable runnable) {
        handler.postTask(runnable);
    }

    public void runOnMainThread(Runnable runnable, long delay) {
        handler.postTaskDelayed(runnable, delay);
    }

    void scanDevice(boolean scan) {
        Log.d(TAG, "scanDevice(scan=" + scan + ")");
        // Only sets the scanning flag and schedules the matching task 250 ms later, cancelling the
        // opposite one. A start quickly followed by a stop therefore never touches the system
        // scanner.
        synchronized (scanCallback) {
            if (scan) {
                this.scanning = true;
                handler.removeTask(stopScanTask);
                handler.postTaskDelayed(startScanTask, 250);
            } else {
                this.scanning = false;
                // The stop time is recorded only when a scanner is running; connectDevice waits
                // until 250 ms after it.
                if (scanner != null) lastScanStopTime = SystemClock.elapsedRealtime();
                handler.removeTask(startScanTask);
                handler.postTaskDelayed(stopScanTask, 250);
            }
        }
    }

    synchronized void setAuth(boolean enable, AuthCallback callback) {
        this.authEnabled = enable;
        this.authCallback = callback;
    }

    /**
     * Each listener receives the same byte array in its own main-thread task.
     */
    void notifyCommand(final byte[] exec) {
        List<IConnectListener> ls;

        synchronized (listeners) {
            ls = new ArrayList<>(listeners);
        }

        for (final IConnectListener l : ls) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    l.onCommand_d2a(exec);
                }
            };
            runOnMainThread(r);
        }
    }

    synchronized boolean createBond(BluetoothDevice device) {
        if (device == null) return false;
        // The helper is created lazily on first use.
        if (bondHelper == null) bondHelper = new BondHelper(context);
        // A new system bond is started only if the helper reports no bond in progress. Where
        // shouldUseBondHelper holds, the helper's result replaces the system result.
        boolean r = bondHelper.isBonding(device);
        if (!r) r = BluetoothBondUtils.createBond(device);
        if (shouldUseBondHelper())
            return bondHelper.createBond(device);
        return r;
    }

    synchronized boolean send(BluetoothLeDevice device, final PacketRequest request) {
        // Requests for any device other than connectingDevice fail with "not connect". Reliable
        // ones report on the main thread and others through callbackQueue. The return value stays
        // true, so the error reaches the caller only through its listener.
        if (!device.equals(connectingDevice)) {
            final PacketRequest.Listener c = request.getListener();
            if (c != null) {
                if (request.isReliable()) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            c.onError(null, request, new IOException("not connect"));
                        }
                    });
                } else {
                    callbackQueue.enqueue(new Runnable() {
                        @Override
                        public void run() {
                            c.onError(null, request, new IOException("not connect"));
                        }
                    });
                }
            }
            return true;
        }
        return send(request);
    }

    /**
     * connect to the device
     *
     * @param device                      device
     * @param shouldPairBeforeConnectGatt true for should pair device before create connect
     * @param encryptIfSupported          true for if the device and system both support, we should use encrypt connect
     * @param boundAuthIfSupported        true for if the device and system both support, we should authorization before interactive
     * @return true if there is no other errors
     */
    synchronized boolean connect(BluetoothLeDevice device, Boolean shouldPairBeforeConnectGatt, boolean encryptIfSupported, boolean boundAuthIfSupported) {
        if (device == null) {
            Log.e(TAG, "connect: BluetoothLeDevice unspecified");
            return false;
        }

        Log.i(TAG, "connect(" + device.getDevice() + "(deviceType=" + device.getDeviceType() + "), shouldPairBeforeConnectGatt=" + shouldPairBeforeConnectGatt + ", encryptIfSupported=" + encryptIfSupported + ", boundAuthIfSupported=" + boundAuthIfSupported + ")");

        // Only device types 1 and 3 can connect. The options are written onto the device before
        // the adapter checks, so they stay set even when connect returns false.
        if (device.getDeviceType() != 1 && device.getDeviceType() != 3) {
            Log.e(TAG, "deviceType not supported");
            return false;
        }
        if (shouldPairBeforeConnectGatt != null)
            device.setPairBeforeConnect(shouldPairBeforeConnectGatt);
        device.setEncryptIfSupported(encryptIfSupported);
        device.setBoundAuthIfSupported(boundAuthIfSupported);

        if (bluetoothAdapter == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return false;
        }

        // A disabled adapter makes the call return false without changing any state.
        if (!bluetoothAdapter.isEnabled()) {
            Log.w(TAG, "BluetoothAdapter is not enable");
            return false;
        }

        if (this.targetDevice != null) {
            // Previously connected device.  Try to reconnect.
            if (this.targetDevice.equals(device) && this.targetDevice.getDeviceType() == device.getDeviceType()) {
                // For the same device, an attempt that is still connecting returns false and an
                // established link returns true, both without reconnecting.
                if (connectedDevice != null && (this.connectState == STATE_BLE_CONNECTING || this.connectState == STATE_BLE_CONNECTED)) {
                    Log.i(TAG, "connect: " + device.getDevice() + ": already " + (this.connectState == STATE_BLE_CONNECTING ? "in connecting" : "connected"));
                    return this.connectState == STATE_BLE_CONNECTING ? false : true;
                }
                // Reconnects to the same device and keeps its capability values. onConnected still
                // resets them once the link comes up.
                this.connectingDevice = device;
                this.targetDevice = device;
                this.connectedDevice = device;
            } else {
                BluetoothLeDevice oldDevice = this.targetDevice;
                this.connectingDevice = device;
                this.targetDevice = device;
                this.connectedDevice = device;

                // Switching devices closes the old connection and clears the capabilities. The old
                // device's bond is then removed if it is bonded.
                if (connection != null) {
                    LeConnection old = connection;
                    connection = null;
                    old.disconnectDevice();
                    old.close();
                }
                resetDeviceInfo();

                if ((oldDevice.getDeviceType() == 1 || oldDevice.getDeviceType() == 3)
                        && oldDevice.getDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
                    BluetoothBondUtils.removeBond(oldDevice.getDevice());
                }
            }
        } else {
            // First connect since the target was cleared: select the device and reset the
            // capabilities.
            this.connectingDevice = device;
            this.targetDevice = device;
            this.connectedDevice = device;
            resetDeviceInfo();
        }

        // Set directly rather than through setConnectState, so listeners hear the connecting state
        // even when the state was already 2.
        this.connectState = STATE_BLE_CONNECTING;
        notifyConnectState(0, STATE_BLE_CONNECTING);
        connectDevice(device);
        return true;
    }

    boolean send(PacketRequest.RequestBuilder2 builder) {
        return send(builder.build());
    }

    synchronized boolean send(final PacketRequest request) {
        // Needs device type 1 or 3, the connected state and a live connection. Otherwise the
        // listener gets "not connect", and the method still returns true.
        if (connectedDevice != null && (connectedDevice.getDeviceType() == 1 || connectedDevice.getDeviceType() == 3)
                && connectState == STATE_BLE_CONNECTED && connection != null) {
            send(connection, request);
            return true;
        }
        Log.d(TAG, "bluetooth is not connected");
        final PacketRequest.Listener c = request.getListener();
        if (c != null) {
            if (request.isReliable()) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        c.onError(null, request, new IOException("not connect"));
                    }
                });
            } else {
                callbackQueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                        c.onError(null, request, new IOException("not connect"));
                    }
                });
            }
        }
        return true;
    }

    /**
     * start scan ble device
     *
     * @param settings scan settings, maybe null for default settings
     * @param c        a object for scan result callback
     * @return always true
     * @throws IllegalArgumentException if c already started
     */
    boolean startScan(ScanSettings settings, com.valbelia.bluetooth.callback.ScanCallback c) {
        // Uses the same resolver filters as the internal scan.
        List<ScanFilter> filters = LeDeviceResolver.getScanFilters(featureFlags);
        return startScan(filters, settings, c);
    }

    boolean startScan(List<ScanFilter> filters,
                      ScanSettings settings, com.valbelia.bluetooth.callback.ScanCallback c) {
        synchronized (scanCallbacks) {
            ScanCallbackAdapter r = scanCallbacks.get(c);
            // Each callback may run only one scan at a time, so stopScan can find it.
            if (r != null) throw new IllegalArgumentException("scanner already started with given scanCallback");

            r = new ScanCallbackAdapter(c);
            BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
            scanner.startScan(filters, settings, r);
            // A null settings object is logged as mode 0.
            Log.v(TAG, "startScan(" + scanModeName(settings != null ? settings.getScanMode() : 0) + ", scanCallback=" + c + ")");

            scanCallbacks.put(c, r);
            return true;
        }
    }

    boolean exec(byte[] exec, boolean requireAck, Long timeout, boolean encryptIfSupported) {
        boolean canSend;
        LeConnection conn;
        // Reads the device, state and connection under the lock. The packet is built and sent
        // after the lock is released.
        synchronized (this) {
            if (connectedDevice == null) {
                Log.w(TAG, "bluetooth is not connected");
                return false;
            }
            int deviceType = connectedDevice.getDeviceType();
            canSend = (deviceType == 1 || deviceType == 3) && connectState == STATE_BLE_CONNECTED && this.connection != null;
            conn = this.connection;
        }

        if (canSend) {
            Boolean longMessage = null;
            // The raw bytes are parsed strictly, using encryptIfSupported.
            Packet pkt = Packet.PacketFactory.parseStrict(exec, encryptIfSupported);

            if (pkt instanceof FunDoPkt) {
                FunDoPkt rawPkt = (FunDoPkt) pkt;
                // Only a type 6 packet with command 0x60, a notification push, is checked for
                // length, and only once the long-push capability is known.
                if (rawPkt.getType() == 6 && rawPkt.getCommandId() == 0x60) {
                    Log.v(TAG, "exec: push notification message: supportLongMessagePush=" + supportLongMessagePush);
                    if (supportLongMessagePush != null) {
                        byte[] data = rawPkt.getPayload();
                        // keepLen leaves room for three dot characters in a packet of maxLen
                        // characters in total.
                        int maxLen = 64;
                        int keepLen = 61;
                        if (supportLongMessagePush) {
                            longMessage = true;
                            maxLen = 500;
                            keepLen = 497;
                        }
                        // payload is a 1 byte sub command followed by 2 byte characters
                        if (data.length > maxLen * 2 + 1) {
                            Log.v(TAG, "exec: push notification message: truncated " + (data.length / 2) + " --> " + keepLen);
                            // Without long push, a payload over 129 bytes becomes 129 bytes: the
                            // sub command plus 61 characters (123 bytes), then three two-byte
                            // dots. With long push the limit is 1001 bytes, with 497 characters
                            // kept.
                            byte[] replace = new byte[(keepLen + 3) * 2 + 1];
                            System.arraycopy(data, 0, replace, 0, keepLen * 2 + 1);
                            // Each dot is written as a two-byte character, the dot byte followed
                            // by a zero byte.
                            replace[replace.length - 6] = (byte) '.';
                            replace[replace.length - 5] = (byte) 0;
                            replace[replace.length - 4] = (byte) '.';
                            replace[replace.length - 3] = (byte) 0;
                            replace[replace.length - 2] = (byte) '.';
                            replace[replace.length - 1] = (byte) 0;
                            pkt = Command6Packet.newBuilder()
                                    .setCommandId(0x60)
                                    .setPayload(replace)
                                    .setSequence(rawPkt.getSequence())
                                    .build();
                        }
                    }
                }
            }
            // A response is expected only when requireAck is set and auth is disabled. Splitting
            // is allowed only when a long notification is being sent.
            send(conn, PacketRequest.builderFor(pkt).setExpectResponse(!authEnabled && requireAck).setTimeout(timeout).setSplittable(longMessage));
            return true;
        } else {
            Log.d(TAG, "bluetooth is not connected");
            return false;
        }
    }

    byte[] decompress(byte[] data, int decompressedSize) throws Exception {
        return ConfigProvider.getInstance(context).decompress(data, decompressedSize);
    }

    public String getResourceFile(int resource) throws Exception {
        String json = DataUtils.httpGet(ConfigProvider.getInstance(context).getResourceBaseUrl() + resource);
        if (!TextUtils.isEmpty(json)) {
            String result = (new JSONObject(json)).getString(ConfigProvider.getInstance(context).getFileField());
            // Returns the local cache path of the file, or an empty string when there is no body
            // or no file URL.
            if (!TextUtils.isEmpty(result)) return DataUtils.downloadToCache(context, result);
        }
        return "";
    }

    void clearLastDevice() {
        SportParser.saveLastDevice(context, null);
    }

    /**
     * Listeners are notified only when the state actually changes. Calls repeating the current
     * state are silent.
     */
    public synchronized void setConnectState(int error, int state) {
        boolean update = false;
        if (this.connectState != state) {
            this.connectState = state;
            update = true;
        }
        if (update) {
            notifyConnectState(error, state);
        }
    }

    synchronized void customClockDialDeleteDial(final int dialId, final androidx.core.util.Consumer<Boolean> callback) throws Exception {
        if (connectedDevice == null) {
            Log.w(TAG, "customClockDialDeleteDial(" + dialId + "): not connect any device");
            throw new IOException("not connect any device");
        }
        if (connectedDevice.getDeviceType() != 1) {
            Log.w(TAG, "customClockDialDeleteDial(" + dialId + "): this device not supported this operation");
            throw new UnsupportedOperationException("this device not supported this operation");
        }
        if (connectState != STATE_BLE_CONNECTED || connection == null) {
            Log.w(TAG, "customClockDialDeleteDial(" + dialId + "): not yet connected");
            throw new IOException("not yet connected");
        }
        Request<Integer> req = Connection.of(this).deleteClockDial(dialId);
        req.setConnection(connection);
        req.execute(new ResponseSink<Integer>() {
            @Override
            public void onFailure(BluetoothLeDevice device, LeConnection connection, PacketRequest request, Throwable error) {
                Log.w(TAG, "customClockDialDeleteDial(" + dialId + "): customClockDialDeleteBackground: onFailure: " + Utils.getCauseChain(error));
                if (callback != null) callback.accept(false);
            }

            @Override
            public void onUnsupported(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> unknownPackets) {
                Log.w(TAG, "customClockDialDeleteDial(" + dialId + "): customClockDialDeleteBackground: onUnsupported");
                if (callback != null) callback.accept(false);
            }

            @Override
            public void onDone(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> unknownPackets, Integer result) {
                Log.v(TAG, "customClockDialDeleteDial(" + dialId + "): customClockDialDeleteBackground: " + result);
                if (result != null && result == 0x01) {
                    if (callback != null) callback.accept(true);
                    return;
                }
                if (callback != null) callback.accept(false);
            }
        });
    }

    void customClockDialGetStatus(final androidx.core.util.Consumer<CustomClockDialStatus> callback) {
        final CustomClockDialStatus[] result = {null};
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // With no status from the device, the callback gets a default
                // CustomClockDialStatus. Callers never receive null.
                if (callback != null) {
                    if (result[0] == null) result[0] = new CustomClockDialStatus();
                    callback.accept(result[0]);
                }
            }
        };

        synchronized (this) {
            String reason;
            if (targetDevice == null) {
                reason = "customClockDialGetStatus: not connect any device";
            } else if (targetDevice.getDeviceType() != 1) {
                reason = "customClockDialGetStatus: this device not supported this operation";
            } else {
                if (connectState == STATE_BLE_CONNECTED && connection != null) {
                    LeConnection conn = connection;
                    Request<ClockDialStatus> req = Connection.of(this).getClockDialStatus();
                    req.setConnection(conn);
                    req.execute(new ResponseSink<ClockDialStatus>() {
                        @Override
                        public void onDone(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> unknownPackets, ClockDialStatus status) {
                            Log.v(TAG, "customClockDialGetStatus: customClockDialGetStatus: " + status);
                            if (status == null) {
                                Log.w(TAG, "customClockDialGetStatus: customClockDialGetStatus: device invalid response");
                            } else if (!status.supportCustom) {
                                Log.i(TAG, "customClockDialGetStatus: customClockDialGetStatus: device not supportCustom");
                            } else {
                                boolean supportBackground = status.supportBackground;
                                int currentDialId = status.currentDialId;
                                // A dial counts as custom only when its id is 65536 or more and
                                // the device supports backgrounds. So 70000 with background
                                // support is custom, while 100 never is.
                                boolean custom = currentDialId < 65536 ? false : supportBackground;
                                result[0] = new CustomClockDialStatus(currentDialId, custom);
                            }
                            runnable.run();
                        }

                        @Override
                        public void onFailure(BluetoothLeDevice device, LeConnection connection, PacketRequest request, Throwable error) {
                            Log.w(TAG, "customClockDialGetStatus: customClockDialGetStatus: onFailure: " + Utils.getCauseChain(error));
                            runnable.run();
                        }

                        @Override
                        public void onUnsupported(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> unknownPackets) {
                            Log.w(TAG, "customClockDialGetStatus: customClockDialGetStatus: onUnsupported");
                            runnable.run();
                        }
                    });
                    return;
                }
                reason = "customClockDialGetStatus: not yet connected";
            }
            // Without a usable link, the callback runs on the caller's thread while the lock is
            // held.
            Log.w(TAG, reason);
            runnable.run();
        }
    }

    void removeConnectListener(IConnectListener l) {
        synchronized (listeners) {
            listeners.remove(l);
            // Removing the last listener unregisters the adapter state receiver.
            if (listeners.isEmpty() && stateReceiver != null) {
                context.unregisterReceiver(stateReceiver);
                stateReceiver = null;
            }
        }
    }

    void decompressBlocks(InputStream in, OutputStream out, int decompressedSize) throws Exception {
        byte[] header = new byte[4], blockData;
        for (; ; ) {
            int len = in.read(header);
            if (len <= 0) break;
            // An empty stream ends normally. A header shorter than 4 bytes, or a block shorter
            // than its stated length, raises DataFormatException.
            if (len != header.length) throw new DataFormatException("invalid subblock header");
            int blockLength = ByteUtils.Ints.getUInt24(header, 1);
            blockData = new byte[blockLength];
            if (in.read(blockData) != blockLength) throw new DataFormatException("invalid subblock data");
            // Bit 0 of the flag byte marks compressed blocks, which are expanded with the same
            // decompressedSize every time.
            if ((header[0] & 0x01) != 0) {
                out.write(decompress(blockData, decompressedSize));
            } else {
                out.write(blockData);
            }
        }
        out.flush();
    }

    synchronized boolean cancelBond(BluetoothDevice device) {
        if (device == null) return true;
        if (bondHelper == null) bondHelper = new BondHelper(context);

        // Tries to cancel through the system first. The bond helper is used only when that fails
        // and shouldUseBondHelper holds.
        boolean r = BluetoothBondUtils.cancelBondProcess(device);
        if (!r && shouldUseBondHelper()) r = bondHelper.cancelBond(device);
        return r;
    }

    byte[] compress(byte[] data) throws Exception {
        return ConfigProvider.getInstance(context).compress(data);
    }

    synchronized int getConnectState() {
        return connectState;
    }

    synchronized void deleteDialBackground(final androidx.core.util.Consumer<Boolean> callback) throws Exception {
        if (connectedDevice == null) {
            Log.w(TAG, "deleteDialBackground: not connect any device");
            throw new IOException("not connect any device");
        }
        if (connectedDevice.getDeviceType() != 1) {
            Log.w(TAG, "deleteDialBackground: this device not supported this operation");
            throw new UnsupportedOperationException("this device not supported this operation");
        }
        if (connectState != STATE_BLE_CONNECTED || connection == null) {
            Log.w(TAG, "deleteDialBackground: not yet connected");
            throw new IOException("not yet connected");
        }
        // Same checks as the other dial operations. The callback gets true only for a result of
        // 0x01.
        Request<Integer> req = Connection.of(this).deleteClockDialBackground();
        req.setConnection(connection);
        req.execute(new ResponseSink<Integer>() {
            @Override
            public void onFailure(BluetoothLeDevice device, LeConnection connection, PacketRequest request, Throwable error) {
                Log.w(TAG, "deleteDialBackground: customClockDialDeleteBackground: onFailure: " + Utils.getCauseChain(error));
                if (callback != null) callback.accept(false);
            }

            @Override
            public void onUnsupported(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> unknownPackets) {
                Log.w(TAG, "deleteDialBackground: customClockDialDeleteBackground: onUnsupported");
                if (callback != null) callback.accept(false);
            }

            @Override
            public void onDone(BluetoothLeDevice device, LeConnection connection, PacketRequest request, List<Packet> unknownPackets, Integer result) {
                Log.v(TAG, "deleteDialBackground: customClockDialDeleteBackground: " + result);
                if (result != null && result == 0x01) {
                    if (callback != null) callback.accept(true);
                    return;
                }
                if (callback != null) callback.accept(false);
            }
        });
    }

    synchronized boolean cancelBondProcess(BluetoothDevice device) {
        // A null device counts as success.
        if (device == null) return true;
        return BluetoothBondUtils.cancelBondProcess(device);
    }

    public byte[] getResourceData(int resource) throws Exception {
        String json = DataUtils.httpGet(ConfigProvider.getInstance(context).getResourceBaseUrl() + resource);
        if (!TextUtils.isEmpty(json)) {
            // Returns the bytes at the file URL from the resource JSON, or null when there is no
            // body or no URL.
            String life = (new JSONObject(json)).getString(ConfigProvider.getInstance(context).getFileField());
            if (!TextUtils.isEmpty(life)) {
                return DataUtils.loadBytes(life);
            }
        }
        return null;
    }

    int[] lookupIds(int type, int id) {
        return ConfigProvider.getInstance(context).lookup(type, id);
    }

    synchronized BluetoothLeDevice getConnectingDevice() {
        return connectingDevice;
    }

    void notifyConnectDevice(final BluetoothDevice device) {
        Log.d(TAG, "onConnectDevice(" + device + ")");
        List<IConnectListener> ls;
        synchronized (listeners) {
            ls = new ArrayList<>(listeners);
        }
        for (final IConnectListener l : ls) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    l.onConnectDevice(device);
                }
            });
        }
    }

    byte[] getAgpsData(int uid) throws Exception {
        // A uid of 0 returns null without a network call. getDeviceAgpsData passes agpsIndex,
        // which stays 0 until compat info arrives.
        if (uid == 0) return null;

        String key = appKey, secret = appSecret;
        // An empty appKey falls back to the default credentials. A key without a secret throws
        // instead.
        if (TextUtils.isEmpty(key)) {
            key = DEFAULT_APP_KEY;
            secret = DEFAULT_APP_SECRET;
        } else if (TextUtils.isEmpty(secret)) {
            Log.e(TAG, "getAGPS_data: no appSecret)");
            throw new IllegalStateException("No appSecret. Please init with appKey and appSecret");
        }

        String json = DataUtils.httpGet(ConfigProvider.getInstance(context).getAgpsUrl(key, secret, uid));
        if (TextUtils.isEmpty(json)) throw new Exception("no AGPS data found");

        String agpsDataUrl;
        try {
            // The response must contain a non-empty data URL; a malformed body becomes a generic
            // server error.
            agpsDataUrl = Logger.parseDataString(json);
            if (TextUtils.isEmpty(agpsDataUrl)) {
                throw new Exception("there is no AGPS data");
            }
        } catch (JSONException e) {
            throw new Exception("server error");
        }

        return DataUtils.loadBytes(agpsDataUrl);
    }

    synchronized List<BluetoothLeDevice> getConnectedDevices() {
        List<BluetoothLeDevice> devices;
        // Contains at most one device, and only while the link is in the connected state.
        if (connectState == STATE_BLE_CONNECTED && connectedDevice != null) {
            devices = new ArrayList<BluetoothLeDevice>(1);
            devices.add(connectedDevice);
        } else {
            devices = new ArrayList<BluetoothLeDevice>(0);
        }
        return devices;
    }

    int[] lookupIds(int id) {
        return ConfigProvider.getInstance(context).lookup(id);
    }

    synchronized int getDeviceType() {
        // Reports the type of connectingDevice, or 0 when none has been selected.
        return connectingDevice == null ? 0 : connectingDevice.getDeviceType();
    }

    byte[] getDefaultAgpsData() throws Exception {
        ConfigProvider p = ConfigProvider.getInstance(context);
        String agpsDataUrl = p.getDefaultAgpsUrl();
        return DataUtils.loadBytes(agpsDataUrl);
    }

    synchronized int getAgpsIndex() {
        return agpsIndex;
    }

    byte[] getDeviceAgpsData() throws Exception {
        return getAgpsData(agpsIndex);
    }

    synchronized int getClockDialVersion() {
        return clockDialVersion;
    }

    synchronized Boolean getSupportLongMessagePush() {
        return supportLongMessagePush;
    }

    synchronized void unregisterDfuProgressListener() {
        if (dfuProgressListener != null) {
            DfuServiceListenerHelper.unregisterProgressListener(context, dfuProgressListener);
            dfuProgressListener = null;
        }
    }

    synchronized int getMtu() {
        // Before a connection exists, the default MTU is reported.
        return connection == null ? LeConnection.DEFAULT_MTU : connection.getMtu();
    }

    /**
     * Bridges the system scan callback to a caller's callback, passing on only results that
     * LeDeviceResolver turns into devices.
     */
    private class ScanCallbackAdapter extends ScanCallback {
        private final com.valbelia.bluetooth.callback.ScanCallback callback;

        ScanCallbackAdapter(com.valbelia.bluetooth.callback.ScanCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothLeDevice device = LeDeviceResolver.resolve(result, featureFlags);
            if (device != null) callback.onScanResult(callbackType, device);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            List<BluetoothLeDevice> devices = new ArrayList<>();
            for (ScanResult result : results) {
                BluetoothLeDevice device = LeDeviceResolver.resolve(result, featureFlags);
                if (device != null) devices.add(device);
            }

            // A batch in which no result resolves is not passed on at all.
            if (!devices.isEmpty()) callback.onBatchScanResults(devices);
        }

        @Override
        public void onScanFailed(int errorCode) {
            callback.onScanFailed(errorCode);
        }
    }
}

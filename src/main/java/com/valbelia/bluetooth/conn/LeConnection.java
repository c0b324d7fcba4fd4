/*
 * Manages one Bluetooth LE link on top of BleManager. It connects, with optional system bonding
 * first and one retry on status 133. It then finds a notify/write characteristic pair, runs an
 * optional key-exchange handshake, and after that sends queued packet commands and routes received
 * packets. Public calls and GATT callbacks are moved onto the supplied worker handler, which owns
 * the connection state, command queue and cipher; BleManager requests are built on the main
 * thread, and listener callbacks are posted there too. Commands run one at a time from a priority
 * queue: each is split into packet fragments and MTU-sized writes, written one by one as the
 * previous write completes, and ended by matching reply packets, a timeout or a failure that may
 * retry. Inbound notifications are decrypted when a cipher is set, reassembled into packets, and
 * handed to the current command, the flash pusher or the listener.
 */
package com.valbelia.bluetooth.conn;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.ConnectRequest;
import no.nordicsemi.android.ble.DisconnectRequest;
import no.nordicsemi.android.ble.WriteRequest;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.callback.DataSentCallback;
import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.InvalidRequestCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.error.GattError;
import no.nordicsemi.android.ble.observer.BondingObserver;
import no.nordicsemi.android.ble.observer.ConnectionObserver;

import com.obvelio.fundo.FundoGattUuids;
import com.valbelia.bluetooth.WeakHandler2;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.ClockDialPushCallback;
import com.valbelia.bluetooth.callback.PushFlashDataCallback;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.pkt.FunDo.FunDoPkt;
import com.valbelia.bluetooth.pkt.FunDo.FunDoPkt255;
import com.valbelia.bluetooth.pkt.FunDo.FunDoPkt253;
import com.valbelia.bluetooth.utils.BluetoothBondUtils;
import com.valbelia.bluetooth.utils.HexUtils;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * BleManager subclass for one device's connection. Most mutable fields below are read and written
 * only inside worker-thread runnables, so new code touching them should go through runOnWorker or
 * postToWorker.
 */
@SuppressWarnings("deprecation")
public class LeConnection extends BleManager {
    private static final String LOG_TAG = "d";
    private static final String TRANSPORT_LABEL = "LE";

    /**
     * Floor for the size a command's packet bytes may reach before transmitCommand splits them
     * into fragments. The limit used is the larger of this and getMtu(), so with the default
     * 20-byte MTU a splittable packet is split only once it exceeds 190 bytes.
     */
    private static final int MIN_PAYLOAD_SIZE = 190;

    /**
     * 20 bytes: the default ATT MTU of 23 less the 3-byte ATT write header. setMtu clamps to this
     * value and onConnected resets the link to it.
     */
    public static final int MIN_MTU = 23 - 3;
    public static final int DEFAULT_MTU = MIN_MTU;

    /**
     * Ticket handed to each enqueued command as its start time. The queue comparator uses it to
     * keep FIFO order among commands of equal status, independent of wall-clock time.
     */
    private static final AtomicLong SEQUENCE_COUNTER = new AtomicLong();

    /**
     * Worker-owned link phase. CONNECTED is set only by onDeviceReady or the handshake callbacks,
     * not when GATT connects, so listeners see onConnected once the link can carry commands.
     */
    private enum ConnectionState {
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        DISCONNECTED,
    }

    /**
     * Every method here is invoked from a runnable posted to mainHandler by setState, notifyError,
     * dispatchPacket or dispatchRawData. onError carries one of the negative STATUS_ codes below.
     */
    public interface ConnectionListener {
        void onRawData(LeConnection conn, byte[] data);
        void onPacket(LeConnection conn, Packet pkt);
        void onConnecting(LeConnection conn, int status);
        void onConnected(LeConnection conn, int status);
        void onDisconnected(LeConnection conn, int reason, int status);
        void onDisconnecting(LeConnection conn, int status);
        void onError(LeConnection conn, int error);
    }

    /**
     * Codes passed to onError during bonding. BONDING_REQUIRED comes before createBond is started,
     * PAIRING_REQUEST on each system pairing request for this device, BOND_COMPLETED when the bond
     * finishes while connecting, and BOND_REMOVED when the bond state drops to none, after which
     * the attempt is torn down.
     */
    public static final int STATUS_BONDING_REQUIRED = -1;
    public static final int STATUS_PAIRING_REQUEST = -2;
    public static final int STATUS_BOND_COMPLETED = -3;
    public static final int STATUS_BOND_REMOVED = -4;

    private final BluetoothLeDevice leDevice;

    // 主线程
    private final Handler mainHandler;
    // 工作线程，由外部传入
    private final Handler workHandler;

    private final ConnectionListener connectionListener;
    private final boolean autoRetry;
    /**
     * Created lazily with double-checked locking in startClockDialPush; volatile so the
     * unsynchronized first null check sees a fully built controller.
     */
    private volatile ClockDialPushController2 clockDialController;
    /**
     * Created the same way as clockDialController, and once present it is consulted on every
     * command start, unclaimed packet and disconnect.
     */
    private volatile FlashPusher flashDataController;
    /**
     * True means the caller wants the link down. It starts true so the first connectDevice can
     * flip it. Each public connect or disconnect acts only when compareAndSet changes it, which
     * makes repeated calls of either a no-op. BleManager callbacks check it and drop events that
     * arrive after a disconnect request.
     */
    private final AtomicBoolean disconnectRequested = new AtomicBoolean(true);
    /**
     * Limits the status-133 retry in onConnectFailed to one per connect attempt; cleared right
     * before the first GATT connect.
     */
    private boolean connectRetried;
    /**
     * autoConnect mode of the last doConnectLe; the 133 retry flips it so the other mode is tried.
     */
    private boolean legacyConnectGatt;
    /**
     * Characteristic notifications arrive on; set by isRequiredServiceSupported and nulled on
     * disconnecting and disconnected.
     */
    private BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Characteristic written to. hasWriteChannel tests it, so clearing it makes further sends fail
     * with IOException("disconnected").
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Non-null once a matching service was found; transmitCommand fails with "not connected yet"
     * while it is null.
     */
    private BluetoothGattService gattService;
    // 在同一时间只能有一个命令在执行
    private PacketRequest currentCommand;
    /**
     * Reassembles decrypted inbound bytes into packets for the whole link. It is reset on each new
     * GATT connection, and also when a command times out while owning the half-built packet.
     */
    private final FunDoPkt.PktReassembler packetParser = new FunDoPkt.PktReassembler();
    /**
     * Separate reassembler used only while the handshake reply is awaited, so probing the first
     * notifications leaves packetParser untouched.
     */
    private FunDoPkt.PktReassembler handshakeParser;
    private ConnectionState state = ConnectionState.DISCONNECTED;
    private DisconnectTask disconnectTask;
    /**
     * Raw notifications received during the handshake, kept so flushHandshake can replay them once
     * it is known whether they were encrypted.
     */
    private List<byte[]> handshakeBuffer;
    private boolean encrypted;
    private boolean handshakeDone;
    /**
     * Set while the device bonds. dequeueCommand starts nothing, and failCommand marks a command
     * ended without reporting or retrying it, leaving resumeCommands to run it again.
     */
    private boolean paused;
    /**
     * Set when a bond completes during this connection attempt, through the bond receiver or
     * BleManager's onBonded; cleared by connectInternal.
     */
    private boolean firstBonding;
    /**
     * Raw MTU as given by setMtu; always read through getMtu, which rounds it down to the cipher
     * block size.
     */
    private int mtu = DEFAULT_MTU;
    /**
     * Active packet cipher, replaced during the handshake and reset on every new GATT connection.
     * sendBytes encrypts only after handshakeDone, while inbound data is decrypted whenever a
     * cipher is set.
     */
    private PacketCipher cipher;
    /**
     * Non-null exactly while bondReceiver is registered with the context, which makes register and
     * unregister idempotent.
     */
    private BroadcastReceiver registeredBondReceiver;

    /**
     * Pending commands, highest getStatus() first, then lowest start ticket first. For example the
     * handshake request, built with status 1, is taken before any earlier-queued command with a
     * lower status. PriorityQueue ranks an element only when it is inserted, which is why
     * requeueCommand removes and re-offers.
     */
    private final Queue<PacketRequest> commandQueue = new PriorityQueue<>(8, new Comparator() {
        private int compareRequests(PacketRequest a, PacketRequest b) {
            // 降序
            int priorityDiff = b.getStatus() - a.getStatus();
            if (priorityDiff != 0) return priorityDiff;
            return a.getStartTime() > b.getStartTime() ? 1 : (a.getStartTime() == b.getStartTime() ? 0 : -1);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareRequests((PacketRequest) o1, (PacketRequest) o2);
        }
    });
    /**
     * 如果@currentCommand 要发送的数据超过MTU，则需要拆分，临时存在这里
     */
    private final Queue<byte[]> outgoingChunks = new LinkedList<>();
    /**
     * 要写出的数据块（可能已加密），一次write 一个
     */
    private final Queue<PendingWrite> pendingWrites = new LinkedList<>();

    /**
     * One queued characteristic write: plain is the cleartext slice used for logging, wire is the
     * bytes actually written. They are the same array when sendBytes had no cipher output, which
     * writeChunk's log checks to decide whether to print the x: marker.
     */
    private static class PendingWrite {

        byte[] plain, wire;

        PendingWrite(byte[] plain, byte[] wire) {
            this.plain = plain;
            this.wire = wire;
        }
    }

    /**
     * Notification handler installed in initialize. It hops to the worker and enters
     * onHandshakeData, which either probes the handshake or forwards the data to the normal
     * decrypt path.
     */
    private final DataReceivedCallback notificationListener = new DataReceivedCallback() {

        @Override
        public void onDataReceived(final BluetoothDevice device, final Data data) {
            runOnWorker(new Runnable() {
                @Override
                public void run() {
                    LeConnection.this.onHandshakeData(device, data.getValue());
                }
            });
        }
    };

    /**
     * Write done: only refreshes the current command's timeout. The next write is driven by
     * dataChangedListener, which is registered on the same request.
     */
    private final SuccessCallback writeCompleteListener = new SuccessCallback() {
        @Override
        public void onRequestCompleted(final BluetoothDevice device) {
            runOnWorker(new Runnable() {
                @Override
                public void run() {
                    onWriteCompleted(currentCommand);
                }
            });
        }
    };

    /**
     * Fires with the bytes of each finished write and drives the write pump in onDataSent: the
     * next pending write, else the next fragment, else the command is marked sent.
     */
    private final DataSentCallback dataChangedListener = new DataSentCallback() {

        @Override
        public void onDataSent(final BluetoothDevice device, final Data data) {
            runOnWorker(new Runnable() {
                @Override
                public void run() {
                    LeConnection.this.onDataSent(device, data.getValue());
                }
            });
        }
    };

    /**
     * A failed write fails the current command with an IOException carrying the status, which
     * failCommand retries after 500 ms while attempts remain.
     */
    private final FailCallback sendFailedListener = new FailCallback() {

        @Override
        public void onRequestFailed(final BluetoothDevice device, final int reason) {
            runOnWorker(new Runnable() {
                @Override
                public void run() {
                    LeConnection.this.onDataSendFailed(device, reason);
                }
            });
        }
    };

    /**
     * A request BleManager rejects as invalid is treated as a write failure with status -4.
     */
    private final InvalidRequestCallback invalidStateListener = new InvalidRequestCallback() {
        @Override
        public void onInvalidRequest() {
            runOnWorker(new Runnable() {
                @Override
                public void run() {
                    LeConnection.this.onDataSendFailed(LeConnection.this.getBluetoothDevice(), -4);
                }
            });
        }
    };

    /**
     * Called with each command as it starts executing so an active flash push can react; it does
     * nothing if no flash push was ever started.
     */
    private void offerCommandToFlash(PacketRequest cmd) {
        if (flashDataController == null) return;

        flashDataController.checkInterrupt(cmd);
    }

    /**
     * Asynchronous connect. On the worker it voids any pending delayed disconnect by clearing
     * disconnectTask, and runs connectInternal only if the link was marked disconnect-requested,
     * so calling it twice connects once.
     */
    public void connectDevice() {
        Log.i(LOG_TAG, "connect " + this.leDevice.getDevice());
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                disconnectTask = null;
                if (disconnectRequested.compareAndSet(true, false)) {
                    connectInternal();
                }
            }
        });
    }

    /**
     * 执行异步的断开操作
     */
    public void disconnectDevice() {
        // Clearing disconnectTask makes a pending DisconnectTask ignore itself; the compareAndSet
        // lets only the first of repeated calls send the GATT disconnect.
        Log.i(LOG_TAG, "disconnect " + this.leDevice.getDevice());
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                disconnectTask = null;
                if (disconnectRequested.compareAndSet(false, true)) {
                    disconnectInternal();
                }
            }
        });
    }

    /**
     * btleHandler becomes the worker on which all state is changed; the main-looper handler is a
     * WeakHandler2 bound to this object. With autoRetry false the status-133 retry is skipped, and
     * with a null listener the manager closes itself once DISCONNECTED.
     */
    public LeConnection(Context context, BluetoothLeDevice leDevice, Handler btleHandler, ConnectionListener listener, boolean autoRetry) {
        super(context);
        this.leDevice = leDevice;
        this.mainHandler = new WeakHandler2<>(Looper.getMainLooper(), this);
        this.workHandler = btleHandler;
        this.connectionListener = listener;
        this.autoRetry = autoRetry;

        // Every connection event is moved to the worker. Connecting, connected and ready events
        // are dropped once a disconnect has been requested, but failure, disconnecting and
        // disconnected events are forwarded regardless, so state can still reach DISCONNECTED.
        setConnectionObserver(new ConnectionObserver() {
            @Override
            public void onDeviceConnecting(final BluetoothDevice device) {
                if (disconnectRequested.get()) {
                    Log.i(LOG_TAG, device + " onDeviceConnecting: disconnect() called");
                    return;
                }
                Log.i(LOG_TAG, device + " onDeviceConnecting");
                runOnWorker(new Runnable() {
                    @Override
                    public void run() {
                        LeConnection.this.onConnecting(device);
                    }
                });
            }

            @Override
            public void onDeviceFailedToConnect(final BluetoothDevice device, final int reason) {
                Log.i(LOG_TAG, device + " onDeviceFailedToConnect: reason=" + reason + "(" + GattError.parseConnectionError(reason) + ")" +
                        "");
                // Connection failures go through onConnectFailed, which may retry on status 133
                // instead of reporting DISCONNECTED.
                runOnWorker(new Runnable() {
                    @Override
                    public void run() {
                        onConnectFailed(device, reason, reason);
                    }
                });
            }

            @Override
            public void onDeviceConnected(final BluetoothDevice device) {
                if (disconnectRequested.get()) {
                    Log.i(LOG_TAG, device + " onDeviceConnected: disconnect() called");
                    return;
                }
                Log.i(LOG_TAG, device + " onDeviceConnected");
                runOnWorker(new Runnable() {
                    @Override
                    public void run() {
                        LeConnection.this.onConnected(device);
                    }
                });
            }

            @Override
            public void onDeviceDisconnected(final BluetoothDevice device, final int reason) {
                Log.i(LOG_TAG, device + " onDeviceDisconnected: reason=" + reason + "(" + GattError.parseConnectionError(reason) + ")" +
                        "");
                runOnWorker(new Runnable() {
                    @Override
                    public void run() {
                        LeConnection.this.onDisconnected(device, reason, reason);
                    }
                });
            }

            @Override
            public void onDeviceReady(final BluetoothDevice device) {
                if (disconnectRequested.get()) {
                    Log.i(LOG_TAG, device + " onDeviceReady: disconnect() called");
                    return;
                }
                Log.d(LOG_TAG, device + " onDeviceReady: delay 500 for wait connection parameters updated finish");
                // 延迟500ms，等待连接参数更新完成
                postWorkerDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // State is checked again after the delay because a disconnect or failure
                        // may have arrived during the 500 ms; only a link still connecting or
                        // connected goes on to onDeviceReady.
                        if (state != ConnectionState.CONNECTING && state != ConnectionState.CONNECTED) {
                            Log.i(LOG_TAG, device + " onDeviceReady after delay 500: state=" + state);
                            return;
                        }
                        if (disconnectRequested.get()) {
                            Log.i(LOG_TAG, device + " onDeviceReady after delay 500: disconnect() called");
                            return;
                        }

                        LeConnection.this.onDeviceReady(device);
                    }
                }, 500L);
            }

            @Override
            public void onDeviceDisconnecting(final BluetoothDevice device) {
                Log.i(LOG_TAG, device + " onDeviceDisconnecting");
                runOnWorker(new Runnable() {
                    @Override
                    public void run() {
                        LeConnection.this.onDisconnecting(device);
                    }
                });
            }
        });

        // Bonding that BleManager requests mid-connection pauses command execution; both success
        // and failure of the bond resume it.
        setBondingObserver(new BondingObserver() {
            @Override
            public void onBondingRequired(final BluetoothDevice device) {
                if (disconnectRequested.get()) {
                    Log.i(LOG_TAG, device + " onBondingRequired: disconnect() called");
                    return;
                }
                Log.i(LOG_TAG, device + " onBondingRequired");

                runOnWorker(new Runnable() {
                    @Override
                    public void run() {
                        LeConnection.this.onBondingRequired(device);
                    }
                });
            }

            @Override
            public void onBonded(final BluetoothDevice device) {
                if (disconnectRequested.get()) {
                    Log.i(LOG_TAG, device + " onBonded: disconnect() called");
                    return;
                }
                Log.i(LOG_TAG, device + " onBonded");

                runOnWorker(new Runnable() {
                    @Override
                    public void run() {
                        LeConnection.this.onBonded(device);
                    }
                });
            }

            @Override
            public void onBondingFailed(final BluetoothDevice device) {
                if (disconnectRequested.get()) {
                    Log.i(LOG_TAG, device + " onBondingFailed: disconnect() called");
                    return;
                }
                Log.i(LOG_TAG, device + " onBondingFailed");

                runOnWorker(new Runnable() {
                    @Override
                    public void run() {
                        LeConnection.this.onBondingFailed(device);
                    }
                });
            }
        });
    }

    private boolean hasWriteChannel() {
        return this.writeCharacteristic != null;
    }

    /**
     * 启动队列中的第一条命令
     */
    private void tryStartNextCommand() {
        // Nothing starts while BleManager reports the link down or while a command is still
        // current; completeCommand and failCommand hand off to dequeueCommand themselves.
        if (!isConnected()) return;

        if (this.currentCommand == null) dequeueCommand();
    }

    /**
     * 取第一条命令执行
     */
    private void dequeueCommand() {
        // A paused queue keeps its commands; resumeCommands restarts the flow.
        if (paused) return;

        this.currentCommand = this.commandQueue.poll();
        if (this.currentCommand == null) return;

        executeCurrentCommand();
    }

    /**
     * Starts the current command, or restarts it on retry. Both chunk queues are cleared first so
     * leftovers of an earlier attempt are not written, and the command is reset. Any exception
     * from transmitCommand, such as a missing write channel, goes to failCommand and follows its
     * retry rules.
     */
    private void executeCurrentCommand() {
        try {
            outgoingChunks.clear();
            pendingWrites.clear();
            currentCommand.reset();
            offerCommandToFlash(currentCommand);
            notifyCommandStart(currentCommand);
            transmitCommand(currentCommand);
        } catch (Throwable e) {
            failCommand(currentCommand, e);
        }
    }

    /**
     * 暂停命令的执行（需要配对时）
     */
    private void pauseCommands() {
        if (paused) return;

        Log.i(LOG_TAG, getBluetoothDevice() + " pause cmd exec");

        // With the timer stopped, the current command cannot time out while bonding is in
        // progress.
        paused = true;

        final PacketRequest cmd = this.currentCommand;
        if (cmd != null) {
            cancelCommandTimeout(cmd);
        }
    }

    /**
     * 继续命令的执行
     */
    private void resumeCommands() {
        if (!paused) return;

        Log.i(LOG_TAG, getBluetoothDevice() + " resume cmd exec");

        paused = false;

        final PacketRequest cmd = this.currentCommand;
        if (cmd != null) {
            // A command that failed while paused was marked END without retry or report, so it
            // runs again from the start; one still in flight only gets a fresh timeout.
            if (cmd.state == PacketRequest.State.END) executeCurrentCommand();
            else resetCommandTimeout(cmd);

        } else {
            tryStartNextCommand();
        }
    }

    /**
     * 在工作线程执行连接流程
     */
    private void connectInternal() {
        // Repeated connects while connecting or connected only announce the current state to the
        // listener again.
        if (this.state == ConnectionState.CONNECTING) {
            Log.i(LOG_TAG, "connect " + this.leDevice.getDevice() + " already in connecting");
            setState(ConnectionState.CONNECTING, 0);
            return;
        }
        if (this.state == ConnectionState.CONNECTED) {
            Log.i(LOG_TAG, "connect " + this.leDevice.getDevice() + " already connected");
            setState(ConnectionState.CONNECTED, 0);
            return;
        }
        Log.i(LOG_TAG, "connect " + this.leDevice.getDevice() + " connecting");
        this.state = ConnectionState.CONNECTING;
        this.firstBonding = false;
        setState(state, 0);

        // The bond check runs on the main thread. When the device must be bonded first and is not,
        // createBond is started and the GATT connect is left to bondReceiver, which calls
        // startGattConnect on BOND_BONDED.
        postConnectTask(new Runnable() {
            @Override
            public void run() {
                boolean isBonding = false;
                if (LeConnection.this.leDevice.shouldPairBeforeConnectGatt()) {

                    // 注册广播，监听配对状态
                    LeConnection.this.registerBondReceiver();

                    if (LeConnection.this.leDevice.getDevice().getBondState() != BluetoothDevice.BOND_BONDED) {
                        isBonding = true;
                        // 触发系统配对流程，等待配对完成后，继续连接
                        LeConnection.this.notifyError(STATUS_BONDING_REQUIRED);
                        BluetoothBondUtils.createBond(LeConnection.this.leDevice.getDevice());
                    }
                }

                // Already bonded, or no pairing needed: connect right away in the non-legacy mode
                // with a fresh 133 retry allowance.
                if (!isBonding) {
                    runOnWorker(new Runnable() {
                        @Override
                        public void run() {
                            LeConnection.this.connectRetried = false;
                            LeConnection.this.startGattConnect();
                        }
                    });
                }
            }
        });
    }

    private void startGattConnect() {
        startLeConnect(false);
    }

    private void startLeConnect(boolean useLegacyConnectGatt) {
        doConnectLe(useLegacyConnectGatt);
    }

    /**
     * 发送disconnect命令
     */
    private void disconnectInternal() {
        // Runs BleManager's disconnect on the main thread; this does not set DISCONNECTING itself,
        // which arrives through the connection observer.
        this.disconnectTask = null;

        postConnectTask(new Runnable() {
            @Override
            public void run() {
                DisconnectRequest request = disconnect();
                request.timeout(3000L);
                // Success, failure and an invalid request all end in DISCONNECTED, so listeners
                // get onDisconnected and the bond receiver is removed whichever way the request
                // ends.
                request.done(new SuccessCallback() {
                    @Override
                    public void onRequestCompleted(final BluetoothDevice device) {
                        runOnWorker(new Runnable() {
                            @Override
                            public void run() {
                                Log.v(LOG_TAG, device + " internalDisconnect: done");
                                state = ConnectionState.DISCONNECTED;
                                setState(state, 0);
                            }
                        });
                    }
                });
                request.fail(new FailCallback() {
                    @Override
                    public void onRequestFailed(final BluetoothDevice device, final int reason) {
                        runOnWorker(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(LOG_TAG, device + " internalDisconnect: fail status=" + reason);
                                state = ConnectionState.DISCONNECTED;
                                setState(state, 0);
                            }
                        });
                    }
                });
                request.invalid(new InvalidRequestCallback() {
                    @Override
                    public void onInvalidRequest() {
                        runOnWorker(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(LOG_TAG, getBluetoothDevice() + " internalDisconnect: invalid");
                                state = ConnectionState.DISCONNECTED;
                                setState(state, 0);
                            }
                        });
                    }
                });
                request.enqueue();
            }
        });
    }

    /**
     * Issues the GATT connect. autoConnect is used for device type 3 or when useLegacyConnectGatt
     * is set; BleManager retries once itself and gives up after 60 s. The fail and invalid
     * handlers only log, because failures reach onConnectFailed through the connection observer.
     */
    private void doConnectLe(final boolean useLegacyConnectGatt) {
        Log.v(LOG_TAG, "doConnectLe LE useLegacyConnectGatt=" + useLegacyConnectGatt);
        this.legacyConnectGatt = useLegacyConnectGatt;
        postConnectTask(new Runnable() {
            @Override
            public void run() {
                ConnectRequest request = connect(leDevice.getDevice());
                request.useAutoConnect(leDevice.getDeviceType() == 3 || useLegacyConnectGatt);
                request.retry(1);
                request.timeout(60000L);
                request.fail(new FailCallback() {
                    @Override
                    public void onRequestFailed(BluetoothDevice device, int status) {
                        Log.d(LOG_TAG, device + " internalConnectLe: fail status=" + status);
                    }
                });
                request.invalid(new InvalidRequestCallback() {
                    @Override
                    public void onInvalidRequest() {
                        Log.d(LOG_TAG, getBluetoothDevice() + " internalConnectLe: invalid");
                    }
                });
                request.enqueue();
            }
        });
    }

    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        }
    };

    /**
     * Registered only when the device must be bonded before the GATT connect. Events for other
     * devices are ignored, and bond transitions act only while state is CONNECTING.
     */
    private BroadcastReceiver bondReceiver = new BroadcastReceiver() {

        private String bondStateName(int state) {
            switch (state) {
                case BluetoothDevice.BOND_NONE:
                    return "BOND_NONE";
                case BluetoothDevice.BOND_BONDING:
                    return "BOND_BONDING";
                case BluetoothDevice.BOND_BONDED:
                    return "BOND_BONDED";
                default:
                    return "BOND_unknown";
            }
        }

        private String pairingVariantName(int variant) {
            switch (variant) {
                case 0:
                    return "VARIANT_PIN";
                case 1:
                    return "VARIANT_PASSKEY";
                case 2:
                    return "VARIANT_PASSKEY_CONFIRMATION";
                case 3:
                    return "VARIANT_CONSENT";
                case 4:
                    return "VARIANT_DISPLAY_PASSKEY";
                case 5:
                    return "VARIANT_DISPLAY_PIN";
                case 6:
                    return "VARIANT_OOB_CONSENT";
                case 7:
                    return "VARIANT_PIN_16_DIGITS";
                default:
                    return "VARIANT_unknown";
            }

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action == null) return;

            switch (action) {
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED: {
                    final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    final int prevBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
                    final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);

                    if (!leDevice.getDevice().equals(device)) return; // just ignore

                    Log.d(LOG_TAG, "BOND_STATE: " + device + " [" + prevBondState + "]" + bondStateName(prevBondState) + " -> [" + bondState + "]" + bondStateName(bondState));

                    runOnWorker(new Runnable() {
                        @Override
                        public void run() {
                            // Bond events that arrive after connecting finished or failed are only
                            // logged.
                            if (state != ConnectionState.CONNECTING) return;

                            switch (bondState) {
                                // BOND_BONDED marks this as the first bonding and resumes the
                                // deferred connect; BOND_NONE reports STATUS_BOND_REMOVED and
                                // aborts the attempt. BOND_BONDING is ignored.
                                case BluetoothDevice.BOND_BONDED: {
                                    LeConnection.this.firstBonding = true;
                                    LeConnection.this.notifyError(STATUS_BOND_COMPLETED);
                                    // 配对完成，继续连接
                                    LeConnection.this.startGattConnect();
                                    break;
                                }
                                case BluetoothDevice.BOND_NONE: {
                                    LeConnection.this.notifyError(STATUS_BOND_REMOVED);
                                    LeConnection.this.disconnectInternal();
                                    break;
                                }
                            }
                        }
                    });
                }
                break;

                case BluetoothDevice.ACTION_PAIRING_REQUEST: {
                    final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    final int pairingVariant = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, 0);
                    final int extra = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, 0);

                    if (!leDevice.getDevice().equals(device)) return; // just ignore

                    Log.d(LOG_TAG, "PAIRING_REQUEST: " + device + " variant=[" + pairingVariant + "]" + pairingVariantName(pairingVariant) + " passkey=" + extra);

                    runOnWorker(new Runnable() {
                        @Override
                        public void run() {
                            // Only forwarded to the listener as STATUS_PAIRING_REQUEST; the intent
                            // is left as it is and the passkey is only logged.
                            if (state != ConnectionState.CONNECTING) return;

                            notifyError(STATUS_PAIRING_REQUEST);
                        }
                    });
                }
                break;
            }
        }
    };

    /**
     * Synchronized and guarded by registeredBondReceiver, so a second registration during the same
     * link is skipped.
     */
    private synchronized void registerBondReceiver() {
        if (this.registeredBondReceiver != null) return;

        this.registeredBondReceiver = this.bondReceiver;

        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

        // ACTION_PAIRING_REQUEST is a public constant only from API 19 on; older releases listen
        // for bond-state changes alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        }

        getContext().registerReceiver(this.registeredBondReceiver, filter);
    }

    /**
     * Runs on every transition to DISCONNECTED via setState; does nothing when no receiver is
     * registered.
     */
    private synchronized void unregisterBondReceiver() {
        if (this.registeredBondReceiver == null) return;

        getContext().unregisterReceiver(this.registeredBondReceiver);
        this.registeredBondReceiver = null;
    }

    // 建立连接的加密握手
    private void startHandshake() {
        // A fresh buffer and reassembler put onHandshakeData into probe mode for inbound
        // notifications until the reply arrives or the request fails.
        this.handshakeBuffer = new ArrayList<>();
        this.handshakeParser = new FunDoPkt.PktReassembler();

        // 随机生成 a, b
        SecureRandom random = new SecureRandom();
        // The 32-byte request payload is a followed by b: a seeds the key and b is the challenge
        // the device must return encrypted.
        byte[] a = new byte[16], b = new byte[16];
        random.nextBytes(a);
        random.nextBytes(b);

        final byte[] ff00 = new byte[32];
        System.arraycopy(a, 0, ff00, 0, 16);
        System.arraycopy(b, 0, ff00, 16, 16);

        try {
            // Until the reply, the receive side uses cipher type 1 keyed with a. sendBytes leaves
            // outbound data plain until handshakeDone, so this request itself goes out
            // unencrypted.
            this.cipher = PacketCipher.createCipher(1, a);

        } catch (Exception e) {
            Log.v(LOG_TAG, getBluetoothDevice() + " Cipher.newInstance(1): " + Utils.getCauseChain(e), e);
        }

        // Sent as packet type 255 command 0 with status 1, so it runs before lower-status queued
        // commands; no auto retry, and a response is awaited.
        final PacketRequest pkt = PacketRequest
                .builder(FunDoPkt255.newBuilder()
                        .setCommandId(0)
                        .setPayload(ff00).build())
                .setStatus(1)
                .setExpectResponse(true)
                .setAutoRetry(false)
                .setListener(new PacketRequest.ListenerAdapter() {
                    @Override
                    public void onPackets(LeConnection conn, PacketRequest cmd, List<Packet> packets) {
                        // Reply received: probe mode ends whatever the reply contains.
                        handshakeDone = true;
                        handshakeParser = null;
                        handshakeBuffer = null;

                        if (!packets.isEmpty()) {
                            Packet pkt = packets.get(0);
                            if (pkt instanceof FunDoPkt255) {
                                FunDoPkt funDoPkt = (FunDoPkt255) pkt;
                                if (funDoPkt.getCommandId() == 1) {
                                    encrypted = true;

                                    byte[] payload = funDoPkt.getPayload();
                                    // An encrypted reply needs at least 33 payload bytes: 16 key
                                    // bytes, one cipher-type byte, then 16 bytes of b encrypted
                                    // under the new key. A shorter reply aborts the connection.
                                    if (payload.length >= 33) {

                                        byte[] ff010 = new byte[16];
                                        int off = 0;
                                        System.arraycopy(payload, off, ff010, 0, ff010.length);
                                        off += ff010.length;

                                        // 新密钥 = a 与返回的前16字节异或
                                        final byte[] tokenKey = PacketCipher.xorBytes(a, ff010);

                                        // Byte 16 picks the cipher for the rest of the link
                                        // through createCipher. For example 2 selects AesCipher,
                                        // and any value other than 1 or 2 leaves bytes unchanged.
                                        int cipherType = payload[off] & 0xFF;
                                        off += 1;
                                        try {
                                            cipher = PacketCipher.createCipher(cipherType, tokenKey);
                                        } catch (Exception e) {
                                            Log.v(LOG_TAG, conn.getBluetoothDevice() + " Cipher.newInstance(" + (payload[16] & 0xFF) + "): " + Utils.getCauseChain(e), e);
                                        }

                                        // Bytes 17 to 32 are copied; b has 16 bytes, so this reads
                                        // exactly up to offset 33.
                                        final byte[] encryptTokenB = new byte[b.length];
                                        System.arraycopy(payload, off, encryptTokenB, 0, encryptTokenB.length);

                                        byte[] plainTokenB = new byte[0];
                                        try {
                                            // decrypt(@encryptTokenB) == b
                                            if (cipher != null) plainTokenB = cipher.decrypt(encryptTokenB);
                                        } catch (Exception e) {
                                            Log.v(LOG_TAG, conn.getBluetoothDevice() + " Cipher.decrypt: " + Utils.getCauseChain(e), e);
                                        }

                                        // The device proves it holds the same key by returning b
                                        // under it. A mismatch disconnects, including a failed
                                        // decrypt that leaves plainTokenB empty.
                                        if (Arrays.equals(b, plainTokenB)) {
                                            Log.v(LOG_TAG, conn.getBluetoothDevice() + " FF00 FF01 success");
                                            state = ConnectionState.CONNECTED;
                                            setState(state, 0);
                                            return;
                                        } else {
                                            Log.e(LOG_TAG, conn.getBluetoothDevice() + " FF00 FF01 fail" + ": token error");
                                            disconnectInternal();
                                            return;
                                        }
                                    } else {
                                        Log.e(LOG_TAG, conn.getBluetoothDevice() + " FF00 FF01 fail");
                                        disconnectInternal();
                                        return;
                                    }
                                } else if (funDoPkt.getCommandId() == 0) {
                                    encrypted = false;
                                }
                            }
                        }

                        Log.i(LOG_TAG, conn.getBluetoothDevice() + " FF00 end");
                        state = ConnectionState.CONNECTED;
                        setState(state, 0);
                    }

                    @Override
                    public void onError(LeConnection conn, PacketRequest cmd, Throwable tr) {
                        handshakeDone = true;
                        handshakeParser = null;
                        handshakeBuffer = null;
                        // true: 继续以未加密方式连接; false: 断开; null: 连接已断开，不再处理
                        Boolean proceed = true;

                        String description;
                        // Cancellation, timeout and non-IO errors fall back to an unencrypted
                        // link. An IOException for a dropped link does nothing here because
                        // onDisconnected handles it, and any other IOException disconnects.
                        if (tr instanceof androidx.core.os.OperationCanceledException) {
                            description = "FF00 canceled";
                        } else if (tr instanceof TimeoutException) {
                            description = "FF00 timeout";
                        } else {
                            if (tr instanceof IOException) {
                                String msg = tr.getMessage();
                                if ("disconnected".equals(msg) || "not connected yet".equals(msg)) {
                                    proceed = null;
                                } else {
                                    proceed = false;
                                }
                            }
                            description = "FF00: onFailure: " + Utils.getCauseChain(tr);
                        }

                        Log.w(LOG_TAG, conn.getBluetoothDevice() + " " + description);

                        // Whatever the outcome, later traffic in both directions is unencrypted.
                        encrypted = false;
                        cipher = null;

                        if (proceed == null) return;

                        if (proceed) {
                            state = ConnectionState.CONNECTED;
                            setState(state, 0);
                        } else {
                            disconnectInternal();
                        }
                    }
                })
                .build();
        enqueueCommand(pkt);
    }

    private void stopFlashData() {
        if (flashDataController != null) {
            flashDataController.onDisconnected();
        }
    }

    /**
     * Status 133 triggers one reconnect in the other autoConnect mode, but only while still
     * connecting, with no disconnect requested, no delayed disconnect pending and autoRetry on.
     * Example: the first attempt with legacy=false fails with 133, and the retry uses legacy=true;
     * a second 133 finds connectRetried set and goes to onDisconnected.
     */
    private void onConnectFailed(BluetoothDevice device, int reason, int status) {
        // 连接失败并返回错误码133时重试一次
        if (status == 133 &&
                this.state == ConnectionState.CONNECTING &&
                !disconnectRequested.get() &&
                this.disconnectTask == null &&
                this.autoRetry && !this.connectRetried) {
            Log.w(LOG_TAG, device + " onDeviceFailedToConnect with GATT_ERROR[133 0x85]! retry connect");
            this.connectRetried = true;
            doConnectLe(!this.legacyConnectGatt);
            return;
        }
        onDisconnected(device, reason, status);
    }

    /**
     * Called with the reassembler's partly built packet. If it belongs to the current command it
     * is recorded as pending, which onCommandTimeout compares against, and the timer restarts so a
     * reply spread over many notifications does not time out midway.
     */
    private void handleResponse(BluetoothDevice device, FunDoPkt pkt) {
        if (this.currentCommand == null || pkt == null || !this.currentCommand.matches(pkt)) {
            return;
        }

        this.currentCommand.setPendingPacket(pkt);

        resetCommandTimeout(currentCommand);
    }

    /**
     * Ends probe mode by replaying every buffered notification: through onRawPayload with the
     * current cipher when the probe parsed a packet, or straight into onDataReceived with the
     * cipher dropped when it did not.
     */
    private void flushHandshake(BluetoothDevice device, boolean encrypted) {
        if (encrypted) {
            // 重新处理缓存的数据
            for (int i = 0; i < this.handshakeBuffer.size(); i++) {
                onRawPayload(device, this.handshakeBuffer.get(i));
            }
        } else {
            // Clearing the cipher here also leaves later notifications and writes unencrypted.
            this.cipher = null;

            for (int i = 0; i < this.handshakeBuffer.size(); i++) {
                onDataReceived(device, this.handshakeBuffer.get(i), false);
            }
        }

        this.handshakeBuffer = null;
        this.handshakeParser = null;
    }

    /**
     * During the handshake each notification is buffered and test-decrypted into handshakeParser,
     * and the first complete result decides whether traffic is treated as encrypted. Afterwards,
     * or when no probe is active, data goes straight to onRawPayload.
     */
    private void onHandshakeData(BluetoothDevice device, byte[] data) {
        if (this.handshakeDone || this.handshakeBuffer == null || this.handshakeParser == null) {
            onRawPayload(device, data);
            return;
        }

        this.handshakeBuffer.add(data);

        // No cipher exists to test with, so the data is replayed as plain.
        if (this.cipher == null) {
            flushHandshake(device, false);
            return;
        }

        // 收到数据后，解密
        try {
            byte[] plain = this.cipher.decrypt(data);
            if (plain == null) {
                return;
            }

            FunDoPkt.PktReassembler.AssemblyResult ret = this.handshakeParser.feed(plain);
            // Non-packet bytes are taken as a sign the data was not encrypted, so the buffer is
            // replayed as plain; a whole packet confirms the cipher. With no result yet, only the
            // response timer is refreshed.
            if (ret != null) {
                if (ret.rawBytes != null) { // 有非包数据
                    flushHandshake(device, false);
                    return;
                } else if (ret.pkt != null || ret.relatedPkt != null) { // 有包数据
                    flushHandshake(device, true);
                    return;
                }
            }

            handleResponse(device, handshakeParser.getCurrentPkt());
        } catch (Throwable e) {
            Log.v(LOG_TAG, device + " Cipher.decryptUpdate", e);
        }
    }

    /**
     * Feeds data once and then null until the reassembler has nothing left, so one notification
     * holding several packets yields each of them. Raw bytes go to the listener, packets matching
     * the current command go to that command, and other packets go to dispatchPacket.
     */
    private void onDataReceived(BluetoothDevice device, byte[] data, boolean encrypt) {
        Log.v(LOG_TAG, device + " recv: " + (encrypt ? "x: " : "") + HexUtils.toHexString(data));
        for (; ; ) {
            FunDoPkt.PktReassembler.AssemblyResult ret = this.packetParser.feed(data);
            if (ret == null) {
                handleResponse(device, this.packetParser.getCurrentPkt());
                return;
            }

            if (ret.rawBytes != null) {
                dispatchRawData(ret.rawBytes);
            } else if (ret.relatedPkt != null || ret.pkt != null) {
                FunDoPkt pkt = ret.relatedPkt != null ? ret.relatedPkt : ret.pkt;

                if (this.currentCommand != null && this.currentCommand.matches(pkt)) {
                    onCommandPacket(this.currentCommand, pkt);
                    // Completion needs no writes or fragments left queued and the command
                    // reporting itself finished.
                    if (pendingWrites.isEmpty() && this.outgoingChunks.isEmpty() && this.currentCommand.isFinished()) {
                        completeCommand(currentCommand);
                    }
                } else {
                    dispatchPacket(pkt);
                }
            }
            // Later rounds feed null to drain packets already buffered in the reassembler.
            data = null;
        }
    }

    /**
     * Ended commands ignore late packets. Each packet restarts the timer. The callback runs on the
     * main thread for reliable commands and is otherwise posted to the worker, so it never runs
     * inside the receive loop.
     */
    private void onCommandPacket(final PacketRequest task, final Packet pkt) {
        if (task.state == PacketRequest.State.END) return;

        resetCommandTimeout(task);

        task.addPacket(pkt);

        if (task.isReliable()) {
            postCallbackToMain(new Runnable() {
                @Override
                public void run() {
                    task.notifyPacket(LeConnection.this, pkt);
                }
            });
        } else {
            postToWorker(new Runnable() {
                @Override
                public void run() {
                    task.notifyPacket(LeConnection.this, pkt);
                }
            });
        }
    }

    /**
     * Ends a command with an error, then chooses between retrying it, starting the next command,
     * or neither.
     */
    private void failCommand(final PacketRequest cmd, final Throwable tr) {
        if (cmd.state == PacketRequest.State.END) return;

        cmd.state = PacketRequest.State.END;

        cancelCommandTimeout(cmd);

        // While paused, the failure is held back: the command stays current with state END for
        // resumeCommands to run again.
        if (paused) return;

        Packet pkt = cmd.getPacket();
        if (pkt instanceof FunDoPkt) {
            FunDoPkt funDoPkt = (FunDoPkt) pkt;
            Log.d(LOG_TAG, String.format(getBluetoothDevice() + " failure: 0x%02X 0x%02X 0x%04X: " + tr.getMessage(), funDoPkt.getType(), funDoPkt.getCommandId(), funDoPkt.getSequence()));
        } else {
            Log.d(LOG_TAG, getBluetoothDevice() + " failure: : " + tr.getMessage());
        }

        if (cmd == this.currentCommand) {
            // null: 不重试
            Long delay = 0L;
            boolean next = false;
            // A null delay means no retry, and next says whether the queue advances. Cancel and
            // invalid data advance at once. A dropped link neither retries nor advances, so the
            // ended command stays current until onDisconnected clears it. A timeout retries at
            // once, other IOExceptions after 500 ms, and any other error at once.
            if (tr instanceof androidx.core.os.OperationCanceledException) {
                delay = null;
                next = true;
            } else if (tr instanceof TimeoutException) {
                delay = 0L;
            } else if (tr instanceof IOException) {
                String msg = tr.getMessage();
                if ("disconnected".equals(msg) || "not connected yet".equals(msg)) {
                    delay = null;
                } else {
                    delay = 500L;
                }
            } else if (tr instanceof Exception && "invalid send data".equals(tr.getMessage())) {
                delay = null;
                next = true;
            }

            Long retryDelay = null;
            boolean advance = true;
            // Attempts are counted only for a retryable error on a command with no pending partial
            // reply. Example: a timeout with no partial packet, while attempts stay within
            // getMaxAttempts(), gives retryDelay 0. Once attempts exceed the limit, retryDelay
            // stays null and advance stays true, so the next command starts and the error is
            // reported.
            if (delay == null || !cmd.hasPendingPackets() && cmd.incrementAttempts() <= cmd.getMaxAttempts()) {
                advance = next;
                retryDelay = delay;
            }

            if (retryDelay != null) {
                // The retry runs only if the command is still current and the link can still
                // write; a retried failure is not reported to the command's listener.
                postWorkerDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!hasWriteChannel()) {
                            return;
                        }

                        if (cmd == currentCommand) executeCurrentCommand();
                    }
                }, retryDelay);
                return;
            }
            if (advance) {
                dequeueCommand();
            }
        }

        // Reached only without a retry; the error is reported after the next command may already
        // have started.
        if (cmd.isReliable()) {
            postCallbackToMain(new Runnable() {
                @Override
                public void run() {
                    cmd.notifyError(LeConnection.this, tr);
                }
            });
        } else {
            postToWorker(new Runnable() {
                @Override
                public void run() {
                    cmd.notifyError(LeConnection.this, tr);
                }
            });
        }
    }

    private void setState(final ConnectionState state, int reason) {
        setState(state, reason, reason);
    }

    /**
     * DISCONNECTED also unregisters the bond receiver on the main thread, and closes the manager
     * when there is no listener. Every call, repeats included, is forwarded to the listener on the
     * main thread; reason is passed on only for DISCONNECTED.
     */
    private void setState(final ConnectionState state, final int reason, final int status) {
        if (ConnectionState.DISCONNECTED == state) {
            final boolean noListener = connectionListener == null;

            postConnectTask(new Runnable() {
                @Override
                public void run() {
                    unregisterBondReceiver();

                    if (noListener) LeConnection.this.close();
                }
            });
        }

        if (connectionListener != null) {
            postCallbackToMain(new Runnable() {
                @Override
                public void run() {
                    switch (state) {
                        case DISCONNECTED:
                            connectionListener.onDisconnected(LeConnection.this, reason, status);
                            break;
                        case CONNECTING:
                            connectionListener.onConnecting(LeConnection.this, status);
                            break;
                        case CONNECTED:
                            connectionListener.onConnected(LeConnection.this, status);
                            break;
                        case DISCONNECTING:
                            connectionListener.onDisconnecting(LeConnection.this, status);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Queues one GATT write of wire on the main thread. Completion, sent data and failure come
     * back through the listener fields, each of which hops to the worker.
     */
    private void writeChunk(final PendingWrite pendingWrite) throws IOException {
        if (!hasWriteChannel()) {
            Log.w(LOG_TAG, getBluetoothDevice() + " send: LE already disconnected");
            throw new IOException("disconnected");
        }

        Log.v(LOG_TAG, getBluetoothDevice() + " send: " + (pendingWrite.plain == pendingWrite.wire ? "" : "x: ") + HexUtils.toHexString(pendingWrite.plain));
        postConnectTask(new Runnable() {
            @Override
            public void run() {
                WriteRequest request = writeCharacteristic(writeCharacteristic, pendingWrite.wire);
                request.done(writeCompleteListener);
                request.with(dataChangedListener);
                request.fail(sendFailedListener);
                request.invalid(invalidStateListener);
                request.enqueue();
            }
        });
    }

    // 通知上层处理
    private void dispatchPacket(final Packet pkt) {
        // Handles packets that no current command claimed.
        boolean dispatch = true;

        FunDoPkt funDoPkt = pkt instanceof FunDoPkt ? (FunDoPkt) pkt : null;

        // 收到 253/1 时回复 253/2
        if (funDoPkt != null && funDoPkt.getType() == FunDoPkt253.TYPE && funDoPkt.getCommandId() == 1) {
            // A type-253 command-1 packet is answered automatically with command 2 and one zero
            // byte, allowed Integer.MAX_VALUE attempts and expecting no reply; the incoming packet
            // itself is not passed on.
            PacketRequest cmd = PacketRequest.builder(FunDoPkt253.newBuilder()
                    .setCommandId(2)
                    .setPayload(new byte[1]).build())
                    .setMaxAttempts(Integer.MAX_VALUE)
                    .setExpectResponse(false)
                    .build();
            enqueueCommand(cmd);
            return;
        }

        // 加密握手中，不分发
        if (!handshakeDone) {
            if (funDoPkt != null) {
                Log.v(LOG_TAG, String.format(getBluetoothDevice() + " data: 0x%02X 0x%02X 0x%04X, handshaking, dispatch: " + false, funDoPkt.getType(), funDoPkt.getCommandId(), funDoPkt.getSequence()));
            } else {
                Log.v(LOG_TAG, getBluetoothDevice() + " data: xxx x, handshaking, dispatch: " + false);
            }
            return;
        }

        // The flash pusher gets the first look; if onPackResponse reports it consumed the packet,
        // the listener is not called.
        if (funDoPkt != null) {
            dispatch = !dispatchToFlash(funDoPkt);
            Log.v(LOG_TAG, String.format(getBluetoothDevice() + " data: 0x%02X 0x%02X 0x%04X, dispatch: " + dispatch, funDoPkt.getType(), funDoPkt.getCommandId(), funDoPkt.getSequence()));
        } else {
            Log.v(LOG_TAG, getBluetoothDevice() + " data: xxx x, dispatch: " + dispatch);
        }

        if (dispatch) {
            final ConnectionListener listener = this.connectionListener;
            postCallbackToMain(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onPacket(LeConnection.this, pkt);
                }
            });
        }
    }


    /**
     * @return 已转发给FlashData模块处理
     */
    private boolean dispatchToFlash(FunDoPkt pkt) {
        if (flashDataController == null) return false;

        return flashDataController.onPackResponse(pkt);
    }

    /**
     * Runs inline only for a zero delay on the main thread; otherwise it posts.
     */
    private void runOnMainDelayed(Runnable r, long delayMillis) {
        if (r == null) return;

        if (delayMillis <= 0 && (Looper.myLooper() == this.mainHandler.getLooper())) {
            r.run();
        } else {
            this.mainHandler.postDelayed(r, delayMillis);
        }
    }

    /**
     * 数据长度超过MTU时拆分，开启加密后发送密文
     */
    private void sendBytes(byte[] data) throws Throwable {
        // Turns one packet fragment into MTU-sized writes. Encryption applies to the whole
        // fragment first, so after padding the ciphertext may be longer than the plain bytes. If
        // encryption throws, the fragment is sent plain.
        byte[] output = null;
        if (cipher != null && this.handshakeDone) {
            try {
                output = cipher.encrypt(data);
            } catch (Exception e) {
                Log.v(LOG_TAG, getBluetoothDevice() + " send: Cipher.encrypt: " + Utils.getCauseChain(e), e);
                output = null;
            }
        }

        // With a block cipher this MTU is already rounded down to whole blocks, so every wire
        // chunk except the last holds whole blocks.
        int mtu = getMtu();

        int totalLen = output == null ? data.length : output.length;
        if (totalLen > mtu) {
            for (int i = 0; i < totalLen; i += mtu) {

                byte[] plainChunk;
                // Plain slices run out before wire slices when padding made the ciphertext longer;
                // such chunks log an empty plain part. Example: 20 plain bytes, MTU 16, block 16
                // give 32 bytes of ciphertext; the chunks at 0 and 16 carry 16 and 4 plain bytes
                // and 16 and 16 wire bytes.
                if (i >= data.length) {
                    plainChunk = new byte[0];
                } else {
                    int blockLen = Math.min(mtu, data.length - i);
                    plainChunk = new byte[blockLen];
                    System.arraycopy(data, i, plainChunk, 0, blockLen);
                }

                byte[] wireChunk;
                if (output == null) {
                    wireChunk = plainChunk;
                } else {
                    int blockLen = Math.min(mtu, output.length - i);
                    wireChunk = new byte[blockLen];
                    System.arraycopy(output, i, wireChunk, 0, blockLen);
                }
                pendingWrites.offer(new PendingWrite(plainChunk, wireChunk));
            }
        } else {
            pendingWrites.offer(new PendingWrite(data, output == null ? data : output));
        }

        // Only the first write is issued here; onDataSent writes the rest one by one as each
        // completes.
        PendingWrite pendingWrite = pendingWrites.poll();
        if (pendingWrite != null) {
            writeChunk(pendingWrite);
        }
    }

    private void onConnecting(BluetoothDevice device) {
    }

    /**
     * A new GATT link starts with the default MTU, no cipher and no handshake, so nothing from an
     * earlier link carries over; CONNECTED is announced later by onDeviceReady.
     */
    private void onConnected(final BluetoothDevice device) {
        // 连接建立，重置
        this.mtu = DEFAULT_MTU;
        this.encrypted = false;
        this.handshakeDone = false;
        this.handshakeBuffer = null;
        this.handshakeParser = null;
        this.cipher = null;
        this.packetParser.reset();
    }

    private void onNotifyEnableFailed(BluetoothDevice device, int status) {
        Log.w(LOG_TAG, device + " enable characteristic notifications failed: " + status);
    }

    /**
     * Tears down command processing. The current and all queued commands get
     * IOException("disconnected") without retry, the chunk queues are dropped, and the flash
     * pusher is told the link is gone. Also reached from onConnectFailed.
     */
    private void onDisconnected(final BluetoothDevice device, int reason, int status) {
        Log.i(LOG_TAG, device + " disconnected");

        this.disconnectTask = null;
        this.writeCharacteristic = null;
        this.notifyCharacteristic = null;
        this.state = ConnectionState.DISCONNECTED;

        List<PacketRequest> incompleteCommands = new ArrayList<>();
        if (this.currentCommand != null) {
            cancelCommandTimeout(currentCommand);
            incompleteCommands.add(this.currentCommand);
            this.currentCommand = null;
        }
        this.outgoingChunks.clear();
        this.pendingWrites.clear();
        // The copy follows the PriorityQueue's internal iteration order, not priority order.
        incompleteCommands.addAll(this.commandQueue);
        this.commandQueue.clear();

        for (final PacketRequest cmd : incompleteCommands) {
            if (cmd.isReliable()) {
                postCallbackToMain(new Runnable() {
                    @Override
                    public void run() {
                        cmd.notifyError(LeConnection.this, new IOException("disconnected"));
                    }
                });
            } else {
                postToWorker(new Runnable() {
                    @Override
                    public void run() {
                        cmd.notifyError(LeConnection.this, new IOException("disconnected"));
                    }
                });
            }
        }

        setState(ConnectionState.DISCONNECTED, reason, status);

        stopFlashData();
    }

    /**
     * Decrypts one notification with the current cipher, if any. A decrypt error drops that
     * notification after logging, and a null result is ignored.
     */
    private void onRawPayload(BluetoothDevice device, byte[] payload) {
        if (this.cipher == null) {
            this.onDataReceived(device, payload, false);
        } else {
            try {
                byte[] plain = cipher.decrypt(payload);
                if (plain != null) {
                    this.onDataReceived(device, plain, true);
                }
            } catch (Throwable e) {
                Log.v(LOG_TAG, device + " Cipher.decryptUpdate", e);
            }
        }
    }

    // 非包数据直接交给上层
    private void dispatchRawData(final byte[] data) {
        Log.v(LOG_TAG, getBluetoothDevice() + " data: xxx");
        final ConnectionListener listener = this.connectionListener;
        postCallbackToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRawData(LeConnection.this, data);
            }
        });
    }

    /**
     * Write pump, run after each successful write: first the next MTU chunk of the current
     * fragment, then the next fragment, and only when both queues are empty the command is marked
     * sent. A command that expects no response completes here; others wait for packets or their
     * timeout.
     */
    private void onDataSent(BluetoothDevice device, byte[] data) {
        if (this.currentCommand != null) {
            resetCommandTimeout(this.currentCommand);
        }

        PendingWrite pendingWrite = pendingWrites.poll();
        if (pendingWrite != null) {
            try {
                writeChunk(pendingWrite);
            } catch (Throwable e) {
                if (this.currentCommand != null) {
                    failCommand(this.currentCommand, e);
                }
            }
            return;
        }

        byte[] chunk = outgoingChunks.poll();
        if (chunk != null) {
            try {
                sendBytes(chunk);
            } catch (Throwable e) {
                if (this.currentCommand != null) {
                    failCommand(this.currentCommand, e);
                }
            }
            return;
        }

        if (this.currentCommand != null) {
            notifyCommandSent(this.currentCommand);
            // 不需要响应的命令发出后即完成
            if (!this.currentCommand.isExpectResponse()) {
                completeCommand(this.currentCommand);
            }
        }
    }

    /**
     * Clearing both characteristics makes sends fail at once with "disconnected" before the link
     * finishes closing.
     */
    private void onDisconnecting(BluetoothDevice device) {
        this.writeCharacteristic = null;
        this.notifyCharacteristic = null;
        this.state = ConnectionState.DISCONNECTING;
        setState(state, 0);
    }

    /**
     * Any write failure fails the current command; under failCommand's IOException rule this
     * retries after 500 ms while attempts remain.
     */
    private void onDataSendFailed(BluetoothDevice device, int status) {
        Log.d(LOG_TAG, device + " onDataSendFailed: " + status);
        if (this.currentCommand != null) {
            failCommand(this.currentCommand, new IOException("send data error status: " + status));
        }
    }

    private void notifyError(final int error) {
        if (connectionListener != null) {
            postCallbackToMain(new Runnable() {
                @Override
                public void run() {
                    connectionListener.onError(LeConnection.this, error);
                }
            });
        }
    }

    /**
     * Without a write characteristic, as when the service check passed in DFU mode, there is
     * nothing to handshake over, so the link is declared connected. Otherwise the handshake runs
     * unless the device type is 3 or the device does not require it.
     */
    private void onDeviceReady(BluetoothDevice device) {
        if (this.writeCharacteristic == null) {
            this.handshakeDone = true;
            this.state = ConnectionState.CONNECTED;
            setState(ConnectionState.CONNECTED, 0);
            return;
        }
        if (this.leDevice.getDeviceType() != 3 && this.leDevice.isHandshakeRequired()) {
            startHandshake();
        } else {
            this.handshakeDone = true;
            this.state = ConnectionState.CONNECTED;
            setState(ConnectionState.CONNECTED, 0);
        }
    }

    /**
     * Checks the link, then queues the command's packet as one or more fragments and sends the
     * first; onDataSent pushes the rest. The order of checks decides which error, and so which
     * retry rule, applies: empty data, then no service, then no write characteristic.
     */
    private void transmitCommand(PacketRequest cmd) throws Throwable {
        byte[] data = cmd.getPacketBytes();
        if (data.length == 0) {
            throw new Exception("invalid send data");
        }
        if (this.gattService == null) {
            Log.w(LOG_TAG, getBluetoothDevice() + " send: LE not connected yet");
            throw new IOException("not connected yet");
        }
        if (!hasWriteChannel()) {
            Log.w(LOG_TAG, getBluetoothDevice() + " send: LE already disconnected");
            throw new IOException("disconnected");
        }
        // The fragment limit is max(getMtu(), 190), so a fragment may span several writes.
        int size = getMtu();
        if (size < MIN_PAYLOAD_SIZE) {
            size = MIN_PAYLOAD_SIZE;
        }
        if (data.length > size && cmd.getPacket() instanceof FunDoPkt && cmd.isSplittable()) {
            Log.v(LOG_TAG, getBluetoothDevice() + " exec: " + HexUtils.toHexString(data));
            FunDoPkt pkt = (FunDoPkt) cmd.getPacket();
            byte[] payload = pkt.getPayload();
            // 按负载拆分成多个包，每包负载长度为 size - 13
            size -= 13;
            // Ceiling division. Example: size 190 leaves 177 payload bytes per fragment, and a
            // 400-byte payload makes (400 + 176) / 177 = 3 fragments of 177, 177 and 46 bytes.
            int count = (payload.length + size - 1) / size;
            for (int i = 0; i < count; i++) {
                int offset = i * size;
                int len = Math.min(size, payload.length - offset);
                byte[] part = new byte[len];
                System.arraycopy(payload, offset, part, 0, len);
                int last = count - 1;
                // Each fragment copies type, command id, sequence and the response and extra flags
                // from the original. LastFlag is set on all but the final fragment, and ExpectFlag
                // only on the final one.
                FunDoPkt fragment = FunDoPkt.builder()
                        .setType(pkt.getType())
                        .setCommandId(pkt.getCommandId())
                        .setSequence(pkt.getSequence())
                        .setResponse(pkt.isResponse()).setExtraFlag(pkt.isExtraFlag())
                        .setLastFlag(i != last)
                        .setExpectFlag(i == last)
                        .setPayload(part)
                        .build();
                outgoingChunks.offer(fragment.toBytes());
            }
        } else {
            outgoingChunks.offer(data);
        }
        byte[] chunk = outgoingChunks.poll();
        if (chunk != null) {
            sendBytes(chunk);
        }
    }

    /**
     * Bonding callbacks from BleManager only gate the command queue.
     */
    private void onBondingRequired(BluetoothDevice device) {
        pauseCommands();
    }

    /**
     * Also sets firstBonding, as the bond receiver does.
     */
    private void onBonded(BluetoothDevice device) {
        firstBonding = true;
        resumeCommands();
    }

    /**
     * A failed bond resumes too, so queued commands can run or fail normally.
     */
    private void onBondingFailed(BluetoothDevice device) {
        resumeCommands();
    }

    private void onWriteCompleted(PacketRequest cmd) {
        resetCommandTimeout(cmd);
    }

    /**
     * postToMain and postCallbackToMain both post to the main handler; listener and command
     * notifications use the latter.
     */
    private void postToMain(Runnable r) {
        if (r != null) this.mainHandler.post(r);
    }

    private void postMainDelayed(Runnable r, long delayMillis) {
        if (r != null) this.mainHandler.postDelayed(r, delayMillis);
    }

    // 回调通知，在主线程执行
    private void postCallbackToMain(Runnable r) {
        if (r != null) this.mainHandler.post(r);
    }

    private void removeMainTask(Runnable r) {
        if (r != null) this.mainHandler.removeCallbacks(r);
    }

    //
    // worker线程
    //

    private void postToWorker(Runnable r) {
        if (r != null) this.workHandler.post(r);
    }

    private void postWorkerDelayed(Runnable r, long delayMillis) {
        if (r != null) this.workHandler.postDelayed(r, delayMillis);
    }

    private void removeWorkerTask(Runnable r) {
        if (r != null) this.workHandler.removeCallbacks(r);
    }

    /**
     * Inline only for a zero delay on the worker thread, which is how disconnectDelayed(0)
     * disconnects straight away.
     */
    private void runOnWorkerDelayed(Runnable r, long delayMillis) {
        if (r == null) return;

        if (delayMillis <= 0 && (Looper.myLooper() == this.workHandler.getLooper())) {
            r.run();
        } else {
            this.workHandler.postDelayed(r, delayMillis);
        }
    }

    /**
     * Runs inline when already on the worker, so callers there are re-entered synchronously and
     * keep their ordering.
     */
    private void runOnWorker(Runnable r) {
        if (r == null) return;

        if (Looper.myLooper() != this.workHandler.getLooper()) {
            this.workHandler.post(r);
        } else {
            r.run();
        }
    }

    /**
     * All BleManager requests are created and enqueued on the main thread through this.
     */
    private void postConnectTask(Runnable r) {
        this.postToMain(r);
    }

    /**
     * Per-command timer created once in enqueueCommand; the same instance is posted and removed
     * each time, which lets removeCallbacks cancel it.
     */
    private class CommandTimeoutTask implements Runnable {

        private PacketRequest command;

        private CommandTimeoutTask(PacketRequest command) {
            this.command = command;
        }

        @Override
        public void run() {
            onCommandTimeout(this.command);
        }
    }

    /**
     * If the command owned the reassembler's half-built packet, that packet is discarded so the
     * next reply parses from a clean start.
     */
    private void onCommandTimeout(PacketRequest cmd) {
        // 超时时丢弃该命令未组装完的包
        FunDoPkt currentPkt = packetParser.getCurrentPkt();
        if (currentPkt != null && cmd.getPendingPacket() == currentPkt) {
            packetParser.reset();
        }

        failCommand(cmd, new TimeoutException("timeout"));
    }

    /**
     * Restarts the timer for the current command only, so queued commands do not time out. While
     * the command is in state INIT, initialTimeout applies; afterwards timeout does.
     */
    private void resetCommandTimeout(PacketRequest command) {
        if (command == null) return;

        cancelCommandTimeout(command);

        // 只有当前正在执行的命令才计时
        if (command == currentCommand) {
            postWorkerDelayed(command.getTimeoutTask(), command.state == PacketRequest.State.INIT ? command.initialTimeout : command.timeout);
        }
    }

    private void cancelCommandTimeout(final PacketRequest command) {
        if (command == null) return;

        removeWorkerTask(command.getTimeoutTask());
    }

    /**
     * Ended commands are not announced; the start callback goes to the main thread for reliable
     * commands and to the worker otherwise.
     */
    private void notifyCommandStart(final PacketRequest cmd) {
        if (cmd.state == PacketRequest.State.END) return;

        if (cmd.isReliable()) {
            postCallbackToMain(new Runnable() {
                @Override
                public void run() {
                    cmd.notifyStarted(LeConnection.this);
                }
            });
        } else {
            postToWorker(new Runnable() {
                @Override
                public void run() {
                    cmd.notifyStarted(LeConnection.this);
                }
            });
        }
    }

    /**
     * After the last write the state becomes SENT, so the timer restarts with the regular timeout
     * instead of initialTimeout, and the command's notifyRetried callback fires.
     */
    private void notifyCommandSent(final PacketRequest cmd) {
        if (cmd.state == PacketRequest.State.END) return;

        cmd.state = PacketRequest.State.SENT;

        resetCommandTimeout(cmd);

        if (cmd.isReliable()) {
            postCallbackToMain(new Runnable() {
                @Override
                public void run() {
                    cmd.notifyRetried(LeConnection.this);
                }
            });
        } else {
            postToWorker(new Runnable() {
                @Override
                public void run() {
                    cmd.notifyRetried(LeConnection.this);
                }
            });
        }
    }

    /**
     * Ends a command successfully. The next command is dequeued before the result callback is
     * posted, so its writes may begin before listeners see this result.
     */
    private void completeCommand(final PacketRequest cmd) {
        if (cmd.state == PacketRequest.State.END) return;

        cmd.state = PacketRequest.State.END;

        cancelCommandTimeout(cmd);

        Packet pkt = cmd.getPacket();
        if (pkt instanceof FunDoPkt) {
            FunDoPkt funDoPkt = (FunDoPkt) pkt;
            Log.v(LOG_TAG, String.format(getBluetoothDevice() + " done: 0x%02X 0x%02X 0x%04X: " + cmd.getPackets().size(), funDoPkt.getType(), funDoPkt.getCommandId(), funDoPkt.getSequence()));
        } else {
            Log.v(LOG_TAG, getBluetoothDevice() + " done: : " + cmd.getPackets().size());
        }

        if (cmd == this.currentCommand) {
            this.currentCommand = null;
            dequeueCommand();
        }

        if (cmd.isReliable()) {
            postCallbackToMain(new Runnable() {
                @Override
                public void run() {
                    cmd.notifyPackets(LeConnection.this);
                }
            });
        } else {
            postToWorker(new Runnable() {
                @Override
                public void run() {
                    cmd.notifyPackets(LeConnection.this);
                }
            });
        }
    }


    /**
     * Delayed disconnect that acts only if it is still the pending task; connectDevice,
     * disconnectDevice and onDisconnected clear disconnectTask, which voids it.
     */
    private class DisconnectTask implements Runnable {
        @Override
        public void run() {
            if (this != disconnectTask) return;

            disconnectDevice();
        }
    }

    /**
     * Schedules at most one delayed disconnect; a second call while one is pending keeps the
     * earlier deadline.
     */
    public void disconnectDelayed(final long delayMillis) {
        Log.i(LOG_TAG, "disconnect " + this.leDevice.getDevice() + " delay " + delayMillis);
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                if (disconnectTask == null) {
                    disconnectTask = new DisconnectTask();
                    runOnWorkerDelayed(disconnectTask, delayMillis);
                }
            }
        });
    }

    public BluetoothLeDevice getLeDevice() {
        return leDevice;
    }

    public BluetoothDevice getBluetoothDevice() {
        return leDevice.getDevice();
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * False when there is no write characteristic or the device type is 3; otherwise the device's
     * connectable flag decides.
     */
    public boolean supportsEncryption() {
        if (!hasWriteChannel()) return false;

        if (this.leDevice.getDeviceType() == 3) {
            return false;
        }

        return this.leDevice.getConnectable();
    }

    /**
     * True when the phone bonded with the device while this connection was being made.
     */
    public boolean isFirstBonding() {
        return firstBonding;
    }

    /**
     * Bond authorization (0x55) is asked for when the device was connected with it enabled; a
     * device in legacy mode (type 3) has none.
     */
    public boolean isBondAuthSupported() {
        return this.leDevice.isBoundAuthIfSupported() && this.leDevice.getDeviceType() != 3;
    }

    /**
     * The context given at construction, for the push controllers of this package.
     */
    Context context() {
        return getContext();
    }

    /**
     * Lazily creates one dial push controller on the worker's looper and starts a push through it;
     * the same controller serves every later call on this connection.
     */
    public ClockDialPushController startClockDialPush(Integer dialId,
                                                      InputStream in,
                                                      boolean closeInput,
                                                      Bitmap background,
                                                      Bitmap preview,
                                                      boolean enableDial, boolean enablePreview,
                                                      ClockDialPushCallback callback,
                                                      boolean autoStart,
                                                      String appKey,
                                                      String appSecret) throws IllegalStateException {
        if (clockDialController == null) {
            synchronized (this) {
                if (clockDialController == null) {
                    clockDialController = new ClockDialPushController2(this, workHandler.getLooper());
                }
            }
        }
        return clockDialController.start(dialId, in, closeInput, background, preview, enableDial, enablePreview, callback, autoStart, appKey, appSecret);
    }

    /**
     * The flash controller is created the same way and, once it exists, also sees every started
     * command, unclaimed packet and disconnect.
     */
    public PushFlashDataController startFlashDataPush(int category, int version, InputStream input, boolean closeInput,
                                                      long remoteOffset, Integer windowSize, Long windowTimeout, PushFlashDataCallback callback, boolean callInCallerThread) throws IllegalStateException {
        if (flashDataController == null) {
            synchronized (this) {
                if (flashDataController == null) {
                    flashDataController = new FlashPusher(this, workHandler.getLooper());
                }
            }
        }
        return flashDataController.startPush(category, version, input, closeInput, remoteOffset, windowSize, windowTimeout, callback, callInCallerThread);
    }

    @Override
    public void log(int priority, String message) {
        Log.println(priority, TRANSPORT_LABEL, getBluetoothDevice() + " " + message);
    }

    /**
     * Public entry for commands; queuing is always posted to the worker, even when called from it.
     */
    public void submitCommand(final PacketRequest cmd) {
        postToWorker(new Runnable() {
            @Override
            public void run() {
                enqueueCommand(cmd);
            }
        });
    }

    /**
     * Must run on the worker. An executing target is failed with OperationCanceledException, which
     * advances the queue; a queued one is removed without any callback.
     */
    void cancelCommandInternal(PacketRequest target, boolean executing) {
        if (executing && this.currentCommand == target) {
            if (this.currentCommand.state == PacketRequest.State.END) {
                Log.v(LOG_TAG, getBluetoothDevice() + " cancel: " + target + ": already end");
            } else {
                failCommand(this.currentCommand, new androidx.core.os.OperationCanceledException());
                Log.v(LOG_TAG, getBluetoothDevice() + " cancel: " + target + ": called onFailure");
            }
        } else if (this.commandQueue.remove(target)) {
            Log.v(LOG_TAG, getBluetoothDevice() + " cancel: " + target + ": removed");
        } else {
            Log.v(LOG_TAG, getBluetoothDevice() + " cancel: " + target + ": not fond");
        }
    }

    public void cancelCommand(final PacketRequest cmd) {
        this.runOnWorker(new Runnable() {
            @Override
            public void run() {
                cancelCommandInternal(cmd, true);
            }
        });
    }

    /**
     * Worker-only. Prepares a command for the queue, resetting its attempts and giving it a new
     * ordering ticket, and starts it right away when nothing else is running and the link is up.
     */
    void enqueueCommand(PacketRequest cmd) {
        cmd.setOwner(this);
        cmd.setTimeoutTask(new CommandTimeoutTask(cmd));

        cmd.resetAttempts();

        cmd.setStartTime(SEQUENCE_COUNTER.getAndIncrement());

        this.commandQueue.offer(cmd);

        this.tryStartNextCommand();
    }

    /**
     * Clamped from below to 20 and applied on the worker; onConnected resets it to the default on
     * each new link.
     */
    public void setMtu(int mtu) {
        if (mtu < MIN_MTU) mtu = MIN_MTU;
        final int mtu_ = mtu;
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                LeConnection.this.mtu = mtu_;
            }
        });
    }

    /**
     * Remove-and-offer makes the PriorityQueue re-rank a command whose status changed; a command
     * no longer in the queue, running or finished, is left alone.
     */
    void requeueCommand(final PacketRequest command) {
        this.runOnWorker(new Runnable() {
            @Override
            public void run() {
                if (LeConnection.this.commandQueue.remove(command))
                    LeConnection.this.commandQueue.offer(command);
            }
        });
    }

    /**
     * Returns true so BleManager clears the device's GATT cache after disconnect and services are
     * discovered anew on the next connection.
     */
    @Override
    protected boolean shouldClearCacheWhenDisconnected() {
        return true;
    }

    // 有加密时，按加密块大小对齐
    @Override
    public int getMtu() {
        // Example: mtu 20 with a 16-byte block cipher gives 16; PlainCipher and XorCipher report
        // block size 0, which leaves 20.
        int size = this.mtu;
        PacketCipher c = this.cipher;
        if (c != null) {
            int blockSize = c.getBlockSize();
            if (blockSize != 0) {
                size = size / blockSize * blockSize;
            }
        }
        return size;
    }

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return new BleManagerGattCallback() {

            @Override
            protected boolean isRequiredServiceSupported(BluetoothGatt gatt) {
                // Called by BleManager after service discovery. A pending disconnect request
                // rejects the device; DFU mode accepts it without any characteristics.
                List<BluetoothGattService> gattServices = gatt.getServices();
                Integer size = gattServices != null ? gattServices.size() : null;
                if (disconnectRequested.get()) {
                    Log.i(LOG_TAG, getBluetoothDevice() + " isRequiredServiceSupported: gattServices.size=" + size + ", disconnect() called");
                    return false;
                }
                Log.i(LOG_TAG, getBluetoothDevice() + " isRequiredServiceSupported: gattServices.size=" + size);

                if (LeConnection.this.leDevice.isDfuMode()) {
                    return true;
                }

                BluetoothGattService service = null;
                BluetoothGattCharacteristic tx = null,
                        rx = null;
                if (gattServices != null) {
                    // Picks the first listed service that holds one of three notify
                    // characteristics together with its partner write characteristic in the same
                    // service. The notify one becomes notifyCharacteristic and the partner becomes
                    // writeCharacteristic.
                    for (BluetoothGattService srv : gattServices) {
                        UUID u = srv.getUuid();
                        if (u.equals(FundoGattUuids.serviceD.getUuid()) ||
                                u.equals(FundoGattUuids.serviceM.getUuid()) ||
                                u.equals(FundoGattUuids.serviceL.getUuid()) ||
                                u.equals(FundoGattUuids.serviceP.getUuid())) {
                            List<BluetoothGattCharacteristic> chars = srv.getCharacteristics();
                            for (BluetoothGattCharacteristic c : chars) {
                                u = c.getUuid();
                                BluetoothGattCharacteristic write = null;
                                if (u.equals(FundoGattUuids.charF.getUuid())) {
                                    tx = c;
                                    write = srv.getCharacteristic(FundoGattUuids.charE.getUuid());
                                } else if (u.equals(FundoGattUuids.charO.getUuid())) {
                                    tx = c;
                                    write = srv.getCharacteristic(FundoGattUuids.charN.getUuid());
                                } else if (u.equals(FundoGattUuids.charR.getUuid())) {
                                    tx = c;
                                    write = srv.getCharacteristic(FundoGattUuids.charQ.getUuid());
                                }

                                if (write != null) {
                                    service = srv;
                                    rx = write;
                                    break;
                                }
                            }
                        }

                        if (service != null) break;
                    }
                }
                boolean supported = service != null && tx != null && rx != null;
                if (supported) {
                    final BluetoothGattService service_ = service;
                    final BluetoothGattCharacteristic tx_ = tx,
                            rx_ = rx;
                    // The fields are set on the worker and may land after this method returns;
                    // initialize reads them only inside its own worker runnable, which is queued
                    // after this one.
                    runOnWorker(new Runnable() {
                        @Override
                        public void run() {
                            gattService = service_;
                            writeCharacteristic = rx_;
                            notifyCharacteristic = tx_;
                        }
                    });
                }
                return supported;
            }

            // Registers notificationListener for the notify characteristic and enables
            // notifications. A failure is only logged, and in DFU mode a missing characteristic is
            // expected and not logged.
            @Override
            protected void initialize() {
                if (disconnectRequested.get()) {
                    Log.i(LOG_TAG, getBluetoothDevice() + ": initialize: disconnect() called");
                    return;
                }

                Log.i(LOG_TAG, getBluetoothDevice() + " initialize");

                runOnWorker(new Runnable() {
                    @Override
                    public void run() {
                        if (notifyCharacteristic == null) {
                            if (!leDevice.isDfuMode()) {
                                Log.w(LOG_TAG, getBluetoothDevice() + " initialize: tx is null");
                            }
                        } else {
                            final BluetoothGattCharacteristic c = notifyCharacteristic;
                            postConnectTask(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            LeConnection.this.setNotificationCallback(c).with(notificationListener);
                                            WriteRequest e = LeConnection.this.enableNotifications(c);
                                            e.fail(new FailCallback() {
                                                @Override
                                                public void onRequestFailed(final BluetoothDevice device, final int reason) {
                                                    runOnWorker(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            onNotifyEnableFailed(device, reason);
                                                        }
                                                    });
                                                }
                                            });
                                            e.enqueue();
                                        }
                                    });
                        }
                    }
                });
            }

            @Override
            protected void onServicesInvalidated() {

            }
        };
    }

    /**
     * Block cipher with separate encrypt and decrypt instances keyed once. The transformation
     * string comes from TRANSFORMATION, and its first three characters name the key algorithm.
     */
    static class AesCipher extends PacketCipher {
        private static final byte[] TRANSFORMATION = {65, 69, 83, 47, 69, 67, 66, 47, 78, 111, 80, 97, 100, 100, 105, 110, 103};
        private Cipher encryptCipher;
        private Cipher decryptCipher;

        AesCipher(byte[] key) throws Exception {
            super(key);
            SecretKeySpec spec = new SecretKeySpec(key, new String(TRANSFORMATION, 0, 3));
            encryptCipher = Cipher.getInstance(new String(TRANSFORMATION));
            encryptCipher.init(Cipher.ENCRYPT_MODE, spec);
            decryptCipher = Cipher.getInstance(new String(TRANSFORMATION));
            decryptCipher.init(Cipher.DECRYPT_MODE, spec);
        }

        // 长度不是块大小的整数倍时补零
        private byte[] doFinalPadded(Cipher cipher, byte[] data, int offset, int length) throws Exception {
            int blockSize = cipher.getBlockSize();
            if (length % blockSize == 0) {
                return cipher.doFinal(data, offset, length);
            }
            // Example: 20 bytes with a 16-byte block are copied into a 32-byte buffer whose last
            // 12 bytes are zero; decrypting gives those zeros back.
            byte[] padded = new byte[(length + blockSize - 1) / blockSize * blockSize];
            System.arraycopy(data, offset, padded, 0, length);
            return cipher.doFinal(padded);
        }

        @Override
        byte[] encrypt(byte[] data, int offset, int length) throws Exception {
            return doFinalPadded(encryptCipher, data, offset, length);
        }

        @Override
        int getBlockSize() {
            return encryptCipher.getBlockSize();
        }

        @Override
        byte[] decrypt(byte[] data, int offset, int length) throws Exception {
            return doFinalPadded(decryptCipher, data, offset, length);
        }
    }

    /**
     * Byte-wise XOR with one key byte, the low 8 bits of hash(key). Encrypt and decrypt are the
     * same operation, and the block size stays 0.
     */
    static class XorCipher extends PlainCipher {
        /**
         * The field initializer runs after super(key) has stored key, so the hash sees the real
         * key.
         */
        private byte xorKey = (byte) PacketCipher.hash(key);

        XorCipher(byte[] key) {
            super(key);
        }

        @Override
        protected byte[] transform(byte[] data, int offset, int length) {
            byte[] result = new byte[length];
            for (int i = 0; i < length; i++) {
                // result starts zeroed, so this stores data ^ xorKey. Example: key byte 0x0F turns
                // 0x31 into 0x3E.
                result[i] ^= data[i + offset] ^ xorKey;
            }
            return result;
        }
    }

    /**
     * Identity cipher used for unknown types; a block size of 0 turns off MTU rounding in getMtu.
     */
    static class PlainCipher extends PacketCipher {
        PlainCipher(byte[] key) {
            super(key);
        }

        @Override
        byte[] encrypt(byte[] data, int offset, int length) throws Exception {
            return transform(data, offset, length);
        }

        @Override
        int getBlockSize() {
            return 0;
        }

        @Override
        byte[] decrypt(byte[] data, int offset, int length) throws Exception {
            return transform(data, offset, length);
        }

        protected byte[] transform(byte[] data, int offset, int length) {
            // For the whole array the input itself is returned, so sendBytes sees output == data.
            if (offset == 0 && length == data.length) {
                return data;
            }
            byte[] result = new byte[length];
            System.arraycopy(data, offset, result, 0, length);
            return result;
        }
    }

    /**
     * Base for the link ciphers; the one-argument encrypt and decrypt cover the whole array.
     */
    abstract static class PacketCipher {
        protected byte[] key;

        PacketCipher(byte[] key) {
            this.key = key;
        }

        /**
         * Polynomial hash with multiplier 31 over the first length signed bytes, wrapping on int
         * overflow.
         */
        static int hashPrefix(byte[] data, int length) {
            int h = 0;
            for (int i = 0; i < length; i++) {
                h = h * 31 + data[i];
            }
            return h;
        }

        // 1: 异或; 2: 分组加密; 其他: 不加密
        static PacketCipher createCipher(int type, byte[] key) throws Exception {
            // Example: the handshake starts with type 1, giving XorCipher, and a reply with type
            // byte 2 switches to AesCipher.
            if (type != 1) {
                if (type != 2) {
                    return new PlainCipher(key);
                }
                return new AesCipher(key);
            }
            return new XorCipher(key);
        }

        /**
         * XOR over the overlap, with the longer array's tail copied unchanged. Example: {1, 2, 3}
         * and {3} give {2, 2, 3}.
         */
        static byte[] xorBytes(byte[] a, byte[] b) {
            int min = Math.min(a.length, b.length);
            int max = Math.max(a.length, b.length);
            byte[] result = new byte[max];
            for (int i = 0; i < min; i++) {
                result[i] = (byte) (a[i] ^ b[i]);
            }
            if (max > min) {
                System.arraycopy(a.length != max ? b : a, min, result, min, max - min);
            }
            return result;
        }

        /**
         * Same multiplier-31 polynomial over every byte, using signed values. Example: {1, 2}
         * gives 1 * 31 + 2 = 33, and {-1} gives -1.
         */
        static int hash(byte[] data) {
            int length = data.length;
            int h = 0;
            for (int i = 0; i < length; i++) {
                h = h * 31 + data[i];
            }
            return h;
        }

        /**
         * Same hash over data[offset] up to, but not including, data[offset + length].
         */
        static int hashRange(byte[] data, int offset, int length) {
            int h = 0;
            for (int i = 0; i < length; i++) {
                h = h * 31 + data[i + offset];
            }
            return h;
        }

        byte[] getKey() {
            return key;
        }

        byte[] encrypt(byte[] data) throws Exception {
            return encrypt(data, 0, data.length);
        }

        abstract byte[] encrypt(byte[] data, int offset, int length) throws Exception;

        abstract int getBlockSize();

        byte[] decrypt(byte[] data) throws Exception {
            return decrypt(data, 0, data.length);
        }

        abstract byte[] decrypt(byte[] data, int offset, int length) throws Exception;
    }
}

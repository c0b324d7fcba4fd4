// Stand-in for the MediaTek wearable SDK (com.mediatek.wearable), not served: the link manager the app calls.
package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Holds the link to one MediaTek watch: remote device, connection state (0 none, 2 connecting,
 * 3 connected, 4 disconnecting, 5 disconnected), working mode, listeners and controllers. The
 * radio side is a {@link WatchLink} set by whoever plays the watch; it gets connect, scan and
 * send requests and answers through setConnectState, reportScannedDevice and receive.
 */
public class WearableManager {
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_DISCONNECTING = 4;
    public static final int STATE_DISCONNECTED = 5;

    /**
     * The watch side of the link.
     */
    public interface WatchLink {
        void onConnect(BluetoothDevice device);

        void onDisconnect(BluetoothDevice device);

        void onScan(boolean start);

        void onSend(String tag, byte[] data);
    }

    private static WearableManager instance;

    private final HashSet<Controller> controllers = new HashSet<>();
    private final List<WearableListener> listeners = new ArrayList<>();
    private BluetoothDevice remoteDevice;
    private int connectState = STATE_NONE;
    private int workingMode;
    private int remoteDeviceVersion;
    private WatchLink watchLink;

    public static synchronized WearableManager getInstance() {
        if (instance == null) instance = new WearableManager();
        return instance;
    }

    public synchronized void setWatchLink(WatchLink link) {
        this.watchLink = link;
    }

    public synchronized boolean isAvailable() {
        return connectState == STATE_CONNECTED;
    }

    public synchronized boolean isConnecting() {
        return connectState == STATE_CONNECTING;
    }

    public synchronized int getConnectState() {
        return connectState;
    }

    /**
     * Connects to the remote device set before; the watch link answers with setConnectState.
     */
    public void connect() {
        WatchLink link;
        BluetoothDevice device;
        synchronized (this) {
            link = watchLink;
            device = remoteDevice;
        }
        if (device == null) return;
        setConnectState(STATE_CONNECTING);
        if (link != null) link.onConnect(device);
    }

    public void disconnect() {
        WatchLink link;
        BluetoothDevice device;
        synchronized (this) {
            link = watchLink;
            device = remoteDevice;
        }
        setConnectState(STATE_DISCONNECTING);
        if (link != null) link.onDisconnect(device);
        setConnectState(STATE_DISCONNECTED);
    }

    public void scanDevice(boolean start) {
        WatchLink link;
        synchronized (this) {
            link = watchLink;
        }
        if (link != null) link.onScan(start);
    }

    public synchronized BluetoothDevice getRemoteDevice() {
        return remoteDevice;
    }

    public void setRemoteDevice(BluetoothDevice device) {
        synchronized (this) {
            remoteDevice = device;
        }
        for (WearableListener l : listenersCopy()) l.onDeviceChange(device);
    }

    public synchronized int getRemoteDeviceVersion() {
        return remoteDeviceVersion;
    }

    public synchronized void setRemoteDeviceVersion(int version) {
        remoteDeviceVersion = version;
    }

    public synchronized int getWorkingMode() {
        return workingMode;
    }

    /**
     * Switches between the two working modes (0 and 1).
     */
    public void switchMode() {
        int mode;
        synchronized (this) {
            workingMode = workingMode == 0 ? 1 : 0;
            mode = workingMode;
        }
        for (WearableListener l : listenersCopy()) l.onModeSwitch(mode);
    }

    public synchronized void registerWearableListener(WearableListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void unregisterWearableListener(WearableListener listener) {
        listeners.remove(listener);
    }

    public synchronized HashSet<Controller> getControllers() {
        return new HashSet<>(controllers);
    }

    public synchronized void addController(Controller controller) {
        controllers.add(controller);
    }

    public synchronized void removeController(Controller controller) {
        controllers.remove(controller);
    }

    void send(Controller controller, String tag, byte[] value) {
        WatchLink link;
        synchronized (this) {
            link = watchLink;
            if (connectState != STATE_CONNECTED) throw new IllegalStateException("not connected");
        }
        if (link != null) link.onSend(tag, value);
    }

    /**
     * Called by the watch side: a new connection state goes to the listeners and controllers.
     */
    public void setConnectState(int state) {
        int old;
        synchronized (this) {
            old = connectState;
            connectState = state;
        }
        if (old == state) return;
        for (WearableListener l : listenersCopy()) l.onConnectChange(old, state);
        for (Controller c : getControllers()) c.onConnectionStateChange(state);
    }

    /**
     * Called by the watch side: a device found by a scan.
     */
    public void reportScannedDevice(BluetoothDevice device) {
        for (WearableListener l : listenersCopy()) l.onDeviceScan(device);
    }

    /**
     * Called by the watch side: data from the watch goes to every controller.
     */
    public void receive(byte[] data) {
        for (Controller c : getControllers()) c.onReceive(data);
    }

    private synchronized List<WearableListener> listenersCopy() {
        return new ArrayList<>(listeners);
    }
}

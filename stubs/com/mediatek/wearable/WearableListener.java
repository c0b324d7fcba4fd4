// Stand-in for the MediaTek wearable SDK (com.mediatek.wearable), not served: the listener interface the app registers.
package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;

/**
 * Events of the MediaTek wearable link: remote device changed, device found by a scan,
 * connection state changed (old, new) and working mode switched.
 */
public interface WearableListener {
    void onDeviceChange(BluetoothDevice device);

    void onDeviceScan(BluetoothDevice device);

    void onConnectChange(int oldState, int newState);

    void onModeSwitch(int newMode);
}

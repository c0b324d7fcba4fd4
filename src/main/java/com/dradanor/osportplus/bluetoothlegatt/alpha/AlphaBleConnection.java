/*
 * Connection side the presenter registers with through onResult; it exposes the bound device and
 * can drop the binding.
 */
package com.dradanor.osportplus.bluetoothlegatt.alpha;

import android.bluetooth.BluetoothDevice;

import com.dradanor.osportplus.base.ValueCallback;

public interface AlphaBleConnection extends ValueCallback<AlphaBleView> {
    void unbindDevice();

    BluetoothDevice getBoundDevice();
}

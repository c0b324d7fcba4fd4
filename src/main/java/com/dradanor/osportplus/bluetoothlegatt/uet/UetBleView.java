/*
 * Callbacks the presenter drives: the view receives the presenter through onResult, gets
 * BluetoothOperation updates and connect-failure notices, and supplies the current
 * BluetoothDevice.
 */
package com.dradanor.osportplus.bluetoothlegatt.uet;

import android.bluetooth.BluetoothDevice;

import com.dradanor.osportplus.base.ValueCallback;
import com.dradanor.osportplus.bean.BluetoothOperation;

public interface UetBleView extends ValueCallback<UetBlePresenterApi> {
    public void bluetoothOperation(BluetoothOperation bluetoothOperation);
    public void onConnectFailed();

    BluetoothDevice getBluetoothDevice();
}

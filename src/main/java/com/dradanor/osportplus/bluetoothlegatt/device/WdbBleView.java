/*
 * View contract that receives its WdbBlePresenterApi through ValueCallback and shows a device and
 * its connection state on request.
 */
package com.dradanor.osportplus.bluetoothlegatt.device;

import android.bluetooth.BluetoothDevice;

import com.dradanor.osportplus.base.ValueCallback;

public interface WdbBleView extends ValueCallback<WdbBlePresenterApi> {

    void refreshView();

    void showDevice(BluetoothDevice bluetoothDevice);

    void showConnectState(boolean UET_ble,boolean conn);

}

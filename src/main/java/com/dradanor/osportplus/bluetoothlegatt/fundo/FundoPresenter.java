/*
 * Contract for driving one device link: start connecting, hand over BluetoothOperation commands,
 * read the current device and disconnect, typed on FundoCallback through ValueCallback.
 */
package com.dradanor.osportplus.bluetoothlegatt.fundo;

import android.bluetooth.BluetoothDevice;

import com.dradanor.osportplus.base.ValueCallback;
import com.dradanor.osportplus.bean.BluetoothOperation;

public interface FundoPresenter extends ValueCallback<FundoCallback> {
    void startConnect();

    void bluetoothOperation(BluetoothOperation bluetoothOperation);

    BluetoothDevice getDevice();

    void disconnect();
}

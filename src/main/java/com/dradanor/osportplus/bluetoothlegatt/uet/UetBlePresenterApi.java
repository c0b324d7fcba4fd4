/*
 * Calls the view layer makes on the presenter: connect and disconnect with a manual flag,
 * auto-reconnect, drop notification, binding query and sync-time recording.
 */
package com.dradanor.osportplus.bluetoothlegatt.uet;

import android.bluetooth.BluetoothDevice;

import com.dradanor.osportplus.base.BaseCallback;

public interface UetBlePresenterApi extends BaseCallback {
    /**
     * 记录同步时间
     */
    void recordSyncTime();

    /**
     * 断开连接
     */
    void onDeviceDisconnected(BluetoothDevice device);

    /**
     * 是否绑定成功
     */
    boolean isBindingSuccess();

    void disconnect(boolean isHand);

    void connect(boolean isHand);

    void autoReconnect();
}

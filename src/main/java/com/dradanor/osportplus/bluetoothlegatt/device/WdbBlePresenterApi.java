package com.dradanor.osportplus.bluetoothlegatt.device;

import android.bluetooth.BluetoothDevice;

import com.dradanor.osportplus.base.BaseCallback;

/**
 * Presenter side of the WDB band; WdbBleView is declared as a ValueCallback of this interface.
 */
public interface WdbBlePresenterApi extends BaseCallback {
    /**
     * 点击同步按钮回调
     */
    void onSyncStart();

    /**
     * 开始配置设备
     */
    void onTimeSync();

    /**
     * @param state  true 连接成功。false 断开连接
     * @param device
     */
    void onConnectStateChanged(boolean state,BluetoothDevice device);

    /**
     * 断开连接（用于重连机制）
     */
    void onDeviceDisconnected(BluetoothDevice device);

    /**
     * 重启完成
     */
    void onReset();

    /**
     * 绑定改变
     * @param bindSuccesss
     */
    void onBindChanged(boolean bindSuccesss);

    /**
     * 同步设备设置完成
     */
    void onSettingsSync();

    /**
     * 同步完成
     */
    void onSyncComplete();

    /**
     * 发送数据
     * @param data
     */
    void onRawCommand(byte[] data);
}

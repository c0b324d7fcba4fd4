/*
 * Callbacks the presenter implements: connection changes, with isHand telling a connect or
 * disconnect made by hand from an automatic one, and deliveries of hourly steps, day totals, sport
 * records and sleep records.
 */
package com.dradanor.osportplus.bluetoothlegatt.alpha;

import android.bluetooth.BluetoothDevice;

import app.ble.sport.SleepRecord;
import app.ble.sport.SportDeviceInfo;
import app.ble.sport.SportRecord;

import com.dradanor.osportplus.base.BaseCallback;

import java.util.ArrayList;

public interface AlphaBleView extends BaseCallback{
    void onDeviceDisconnected(BluetoothDevice device);

    void onStepDataReceived(SportDeviceInfo  sportDeviceInfo);
    void onSportRecordsReceived(ArrayList<SportRecord> sportRecordList);
    void onStepDataUpdated(SportDeviceInfo sportDeviceInfo);

    void onDataListReceived(ArrayList<SleepRecord> sleepRecordList);
    void onDisconnected(boolean isHand);
    void onConnected(boolean isHand);
}

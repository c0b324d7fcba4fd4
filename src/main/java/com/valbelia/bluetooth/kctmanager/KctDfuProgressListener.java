/*
 * Turns Nordic DFU library events into calls on the SDK's IDFUProgressCallback, passing every
 * argument through unchanged. Events are not filtered, reordered or moved to another thread. The
 * callback therefore runs on whatever thread the library reports from, and sees events in the
 * order the library sends them.
 */
package com.valbelia.bluetooth.kctmanager;

import com.valbelia.bluetooth.BluetoothServicePresenter;
import com.valbelia.bluetooth.callback.IDFUProgressCallback;

import no.nordicsemi.android.dfu.DfuProgressListener;

/**
 * The DFU progress listener the engine registers with the Nordic DFU library; each event goes on
 * to the app's IDFUProgressCallback under the same name.
 */
public class KctDfuProgressListener implements DfuProgressListener {
    private final BluetoothServicePresenter engine;
    private final IDFUProgressCallback callback;

    /**
     * callback must be non-null, because every event method dereferences it without a check.
     */
    public KctDfuProgressListener(BluetoothServicePresenter engine, IDFUProgressCallback callback) {
        this.engine = engine;
        this.callback = callback;
    }

    @Override
    public void onDeviceConnecting(String deviceAddress) {
        callback.onDeviceConnecting(deviceAddress);
    }

    @Override
    public void onDeviceConnected(String deviceAddress) {
        callback.onDeviceConnected(deviceAddress);
    }

    @Override
    public void onDfuProcessStarting(String deviceAddress) {
        callback.onDfuProcessStarting(deviceAddress);
    }

    @Override
    public void onDfuProcessStarted(String deviceAddress) {
        callback.onDfuProcessStarted(deviceAddress);
    }

    @Override
    public void onEnablingDfuMode(String deviceAddress) {
        callback.onEnablingDfuMode(deviceAddress);
    }

    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        callback.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
    }

    @Override
    public void onFirmwareValidating(String deviceAddress) {
        callback.onFirmwareValidating(deviceAddress);
    }

    @Override
    public void onDeviceDisconnecting(String deviceAddress) {
        callback.onDeviceDisconnecting(deviceAddress);
    }

    @Override
    public void onDeviceDisconnected(String deviceAddress) {
        callback.onDeviceDisconnected(deviceAddress);
    }

    @Override
    public void onDfuCompleted(String deviceAddress) {
        callback.onDfuCompleted(deviceAddress);
    }

    @Override
    public void onDfuAborted(String deviceAddress) {
        callback.onDfuAborted(deviceAddress);
    }

    @Override
    public void onError(String deviceAddress, int error, int errorType, String message) {
        callback.onError(deviceAddress, error, errorType, message);
    }
}

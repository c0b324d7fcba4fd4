package com.valbelia.bluetooth.callback;

/**
 * Told whether the SDK's debug log is on (KCTBluetoothManager.setDilog).
 */
public interface DebugLogCallback extends AuthCallback {
}

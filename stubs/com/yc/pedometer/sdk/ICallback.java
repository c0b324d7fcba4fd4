// Stand-in for the UTE band SDK (com.yc.pedometer), not served.
package com.yc.pedometer.sdk;

/**
 * Results of band commands and band events, by status code (e.g. 20 connected, 19 disconnected, 6 time synced, 2 steps synced, 5 sleep synced, 23 rate synced).
 */
public interface ICallback {
    void OnResult(boolean result, int status);
    void OnDataResult(boolean result, int status, byte[] data);
    void onControlDialCallback(boolean result, int lcdShape, int dialType);
    void onQueryDialModeCallback(boolean result, int screenWidth, int screenHeight, int screenCompatibility);
    void onSportsTimeCallback(boolean result, String time, int mode, int status);
    void onIbeaconWriteCallback(boolean result, int ibeaconSetOrRead, int ibeaconType, String data);
    void onCharacteristicWriteCallback(int status);
}

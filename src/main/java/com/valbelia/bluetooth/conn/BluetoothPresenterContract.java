package com.valbelia.bluetooth.conn;

/**
 * Encoding settings of a watch-face file: the face id and the pixel format (RGB565).
 */
class BluetoothPresenterContract {
    static final int FORMAT_RGB565 = 1;
    final int dialId;
    final int format;

    private BluetoothPresenterContract(int dialId, int format) {
        this.dialId = dialId;
        this.format = format;
    }

    static BluetoothPresenterContract of(int dialId) {
        return new BluetoothPresenterContract(dialId, FORMAT_RGB565);
    }
}

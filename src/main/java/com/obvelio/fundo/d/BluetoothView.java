package com.obvelio.fundo.d;

/**
 * Flash room of the watch for a watch face (bytes; 0 when the watch does not say).
 */
public class BluetoothView {
    public final int flashSize;

    public BluetoothView(int flashSize) {
        this.flashSize = flashSize;
    }
}

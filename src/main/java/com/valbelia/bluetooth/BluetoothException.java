/*
 * Checked exception for Bluetooth failures, offering the four usual Exception constructor forms.
 */
package com.valbelia.bluetooth;

public class BluetoothException extends Exception {
    public BluetoothException() {

    }

    public BluetoothException(String message) {
        super(message);
    }

    public BluetoothException(String message, Throwable cause) {
        super(message, cause);
    }

    public BluetoothException(Throwable ex) {
        super(ex);
    }
}

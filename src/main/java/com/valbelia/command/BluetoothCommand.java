/*
 * Holds command codes as ints and passes each command's raw bytes on to CommandBase.
 */
package com.valbelia.command;

class BluetoothCommand extends CommandBase {

    static final int CMD_SET_TIME = 0xB6;
    static final int CMD_SET_MODE = 0xB7;
    static final int CMD_GET_DATA = 0xA5;
    static final int CMD_SET_LIMIT = 0xBA;
    static final int CMD_ACK = 0x0A;

    BluetoothCommand(byte[] data) {
        super(data);
    }
}

package com.valbelia.command;

/**
 * Receives what KCTBluetoothCommand decodes from the watch: a command id (composed id or raw key),
 * whether it was understood, and the decoded values.
 */
public interface IReceiveListener {
    void onReceive(int cmd, boolean ok, Object... data);
}

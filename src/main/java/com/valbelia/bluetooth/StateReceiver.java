/*
 * Listens for adapter state broadcasts and calls engine.disconnect(null, false) once the adapter
 * is turning off or is off. Other actions and other states are ignored.
 */
package com.valbelia.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Drops the watch link when the Bluetooth adapter is turned off.
 */
class StateReceiver extends BroadcastReceiver {
    private final Context context;
    private final BluetoothServicePresenter engine;

    StateReceiver(Context context, BluetoothServicePresenter engine) {
        this.context = context;
        this.engine = engine;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) return;
        // ERROR is the fallback when the extra is missing, so such an intent matches neither off
        // state and does nothing.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) {
            engine.disconnect(null, false);
        }
    }
}

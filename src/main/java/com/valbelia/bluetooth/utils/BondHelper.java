/*
 * Tracks the addresses of devices taken to be bonding. The set is updated by system bond-state
 * broadcasts and also by this class's own create and cancel calls. isBonding consults the set
 * first and then the device's live state. The constructor registers the receiver, so release must
 * be called when the helper is dropped; after release the set no longer follows broadcasts.
 */
package com.valbelia.bluetooth.utils;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Set;

/**
 * Follows ACTION_BOND_STATE_CHANGED to know which devices are bonding, and starts or cancels a
 * bond for the engine on the phones where the direct call is not enough.
 */
public class BondHelper {
    private final Context context;
    /**
     * Guarded by its own monitor because the receiver and the public methods may run on different
     * threads.
     */
    private final Set<String> bonding = new HashSet<>();
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) return;
            // A missing extra counts as BOND_NONE. Any state other than BOND_BONDING, BONDED
            // included, removes the address.
            int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
            synchronized (bonding) {
                if (state == BluetoothDevice.BOND_BONDING) bonding.add(device.getAddress());
                else bonding.remove(device.getAddress());
            }
        }
    };

    public BondHelper(Context context) {
        this.context = context;
        context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
    }

    public boolean isBonding(BluetoothDevice device) {
        synchronized (bonding) {
            if (bonding.contains(device.getAddress())) return true;
        }
        // The set can lag behind the system, so the live bond state is checked as well.
        return device.getBondState() == BluetoothDevice.BOND_BONDING;
    }

    public boolean createBond(BluetoothDevice device) {
        // An already bonded device returns true without sending a new request.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) return true;
        synchronized (bonding) {
            // The address is added before the request, so isBonding answers true before the
            // BOND_BONDING broadcast arrives. It is removed again if the request does not start.
            bonding.add(device.getAddress());
        }
        boolean started = BluetoothBondUtils.createBond(device);
        if (!started) {
            synchronized (bonding) {
                bonding.remove(device.getAddress());
            }
        }
        return started;
    }

    public boolean cancelBond(BluetoothDevice device) {
        synchronized (bonding) {
            bonding.remove(device.getAddress());
        }
        // removeBond runs only when cancelBondProcess returns false.
        return BluetoothBondUtils.cancelBondProcess(device) || BluetoothBondUtils.removeBond(device);
    }

    public void release() {
        if (receiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, and that is ignored here. Setting receiver to null makes later calls
                // no-ops.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignore) {
            }
            receiver = null;
        }
    }
}

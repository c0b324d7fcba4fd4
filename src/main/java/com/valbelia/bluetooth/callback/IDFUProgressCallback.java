package com.valbelia.bluetooth.callback;

import no.nordicsemi.android.dfu.DfuProgressListener;

/**
 * Progress of a firmware upgrade started by KCTBluetoothManager.upgrade_DFU: the callbacks of the
 * Nordic DFU library, with the same signatures.
 */
public interface IDFUProgressCallback extends DfuProgressListener {
}

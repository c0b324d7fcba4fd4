package com.valbelia.bluetooth.utils;

/**
 * Second name of IoUtils, used by Log.
 */
class BluetoothServicePresenter extends IoUtils {
}

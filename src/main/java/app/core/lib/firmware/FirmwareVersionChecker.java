package app.core.lib.firmware;

import android.content.Context;

import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;

/**
 * Firmware check of the Fundo band, run when the band asks for it: the band is asked for its
 * firmware data, and its version reply (event 19) runs ProtocolHandler's update check.
 */
public class FirmwareVersionChecker {
    private static FirmwareVersionChecker instance;

    public static synchronized FirmwareVersionChecker getInstance(Context context) {
        if (instance == null) {
            instance = new FirmwareVersionChecker();
        }
        return instance;
    }

    public void check() {
        BLEBluetoothService service = BLEBluetoothService.getInstance();
        if (service != null) {
            service.requestFirmwareData();
        }
    }
}

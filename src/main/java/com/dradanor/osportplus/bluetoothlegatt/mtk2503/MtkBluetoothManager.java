/*
 * Forwards command bytes to ExcdController while WearableManager reports a usable link.
 * sendCommand turns the bytes into a String with the platform charset and splits it at the fifth
 * space: everything up to and including that space is the command header, the rest is re-encoded
 * as the payload. For example "a b c d e xyz" gives header "a b c d e " and payload "xyz"; with
 * fewer than five spaces the whole string is the header and the payload is empty. Any exception
 * while splitting or sending is printed and swallowed, and without a link only an error is logged.
 */
package com.dradanor.osportplus.bluetoothlegatt.mtk2503;

import android.util.Log;

import com.mediatek.wearable.WearableManager;

import java.util.Arrays;

import wearable.excd.ExcdController;

public class MtkBluetoothManager {
    private static MtkBluetoothManager instance = null;

    private MtkBluetoothManager() {
    }

    /**
     * Double-checked locking so only one instance is created even if threads call this at once.
     */
    public static MtkBluetoothManager getInstance() {
        if (instance == null) {
            synchronized (MtkBluetoothManager.class) {
                if (instance == null) {
                    instance = new MtkBluetoothManager();
                }
            }
        }
        return instance;
    }

    public void sendCommand(byte[] commandBytes) {
        if (WearableManager.getInstance().isAvailable()) {
            String str = new String();
            String str2 = new String();
            try {
                String cmdStr = new String(commandBytes);
                Log.i("MTKBluetoothManager", "GET EXCD CMD FROM THRIDPARTY:" + Arrays.toString(commandBytes));
                int i = 0;
                int space_count = 0;
                // Everything after the fifth space is the payload
                for (i = 0; i < cmdStr.length(); i++) {
                    char c = cmdStr.charAt(i);
                    if (space_count == 5) {
                        str2 += c;
                    } else {
                        str += c;
                        if (c == ' ') {
                            space_count++;
                        }
                    }
                }
                // The header string and payload bytes are passed together with fixed flags and 0.
                ExcdController.getInstance().send(str, str2.getBytes(), true, false, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("MTKBluetoothManager", "sendCommand: Bluetooth connection error");
        }
    }
}

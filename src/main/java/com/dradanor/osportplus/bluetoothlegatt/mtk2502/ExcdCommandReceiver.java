package com.dradanor.osportplus.bluetoothlegatt.mtk2502;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dradanor.osportplus.bluetoothlegatt.mtk2503.MtkBluetoothManager;
import com.mediatek.wearable.WearableManager;

import wearable.excd.ExcdController;

/**
 * Sends the MTK watch commands that DataProcessingService and the screens broadcast as
 * com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD (text bytes in EXTRA_DATA) on to the watch, through
 * MtkBluetoothManager.sendCommand as the 2503 commands go.
 */
public class ExcdCommandReceiver extends BroadcastReceiver {
    public static final String ACTION_SEND_EXCD_CMD = "com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD";

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] command = intent.getByteArrayExtra("EXTRA_DATA");
        if (command != null) {
            MtkBluetoothManager.getInstance().sendCommand(command);
        }
    }

    /**
     * Joins the MTK path once for the app: the EXCD controller is registered with the wearable
     * manager, so watch messages reach it, and this receiver takes the command broadcast.
     */
    public static void register(Context context) {
        WearableManager.getInstance().addController(ExcdController.getInstance());
        IntentFilter filter = new IntentFilter(ACTION_SEND_EXCD_CMD);
        // From Android 13 an app broadcast receiver must say it is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(new ExcdCommandReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new ExcdCommandReceiver(), filter);
        }
    }
}

/*
 * Restarts the Bluetooth service that matches the saved device type when the phone finishes
 * booting, is unlocked, or its screen turns on or off. onReceive maps the broadcast action to a
 * small condition code and, for any of the four known actions, reads the device type from
 * UserSettings. Types 1 to 4 each select one service: when that service is already running the
 * handler returns, otherwise it calls the service's getInstance. Any other device type, and any
 * other action, leaves everything unchanged.
 */
package com.dradanor.osportplus.bluetoothlegatt.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import util.log.AppLog;
import app.data.UserSettings;
import app.util.AppUtils;
import app.util.AppUtil;

import com.valbelia.bluetooth.KCTBluetoothManager;
import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.bluetoothlegatt.device.WDBBleService;

public class MonitorReceiver extends BroadcastReceiver {
    /**
     * Application context taken when the receiver is created; it is used for the running-service
     * checks instead of the context passed to onReceive.
     */
    private Context appContext = AppUtils.getAppContext();

    /**
     * Screen and unlock broadcasts reach only receivers registered at run time, so the
     * application registers this one; boot completed comes through the manifest.
     */
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(new MonitorReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int condition;
        // Each of the four handled actions gets a code from 0 to 3; any other action gets -1 and
        // is ignored below.
        switch (action) {
            case Intent.ACTION_BOOT_COMPLETED:
                condition = 0;
                break;
            case Intent.ACTION_USER_PRESENT:
                condition = 1;
                break;
            case Intent.ACTION_SCREEN_ON:
                condition = 2;
                break;
            case Intent.ACTION_SCREEN_OFF:
                condition = 3;
                break;
            default:
                condition = -1;
        }

        // All four codes lead to the same check; the specific code is not used past this point.
        if (condition == 0 || condition == 1 || condition == 2 || condition == 3) {
            AppLog.logMessage("  \u91cd\u5efa\u670d\u52a1\u6761\u4ef6\u89e6\u53d1");
            int deviceType = UserSettings.getInstance().getDeviceType();
            if (deviceType == 1) {
                // The running check by class name keeps a live service from being requested again;
                // the return ends the handler for this broadcast.
                if (AppUtil.isServiceRunning(appContext, BLEBluetoothService.class.getName())) {
                    return;
                }
                // Only the type 1 path initialises KCTBluetoothManager with the application
                // context, and does so before requesting BLEBluetoothService.
                KCTBluetoothManager.getInstance().init(appContext);
                BLEBluetoothService.getInstance();
                AppLog.logMessage("\u91cd\u5efa\u5206\u52a8\u8fde\u63a5\u670d\u52a1");
            } else if (deviceType == 2) {
                if (AppUtil.isServiceRunning(appContext, AlphaBleService.class.getName())) {
                    return;
                }
                AlphaBleService.getInstance();
                AppLog.logMessage("\u91cd\u5efaAlphaBleService\u8fde\u63a5\u670d\u52a1");
            } else if (deviceType == 3) {
                if (AppUtil.isServiceRunning(appContext, UETBleService.class.getName())) {
                    return;
                }
                UETBleService.getInstance();
                AppLog.logMessage("\u91cd\u5efaUETBleService\u8fde\u63a5\u670d\u52a1");
            } else if (deviceType == 4) {
                if (AppUtil.isServiceRunning(appContext, WDBBleService.class.getName())) {
                    return;
                }
                WDBBleService.getInstance();
                AppLog.logMessage("\u91cd\u5efaWDBBleService\u8fde\u63a5\u670d\u52a1");
            }

        }

    }
}

/*
 * Stores the user's alert type in UserSettings and pushes it to the device, either as a broadcast
 * command or through AlphaBleService, depending on the application UI version. The constructor
 * hands itself to the view through onResult. onSuccess2 must then run before setMode, because it
 * loads the settings and the UI version that setMode reads, and it checks the toggle for the
 * stored type.
 */
package com.dradanor.osportplus.function.sound;

import android.content.Intent;

import app.data.UserSettings;
import app.util.AppUtil;
import app.util.AppUtils;

import com.dradanor.osportplus.bluetoothlegatt.alpha.AlphaBleService;

public class SoundPresenterImpl implements SoundPresenter {

    private SoundView view;
    private UserSettings settings = null;
    /**
     * Holds the application UI version read in onSuccess2, not an alert type; setMode and
     * syncViewState use local values named mode that hide it.
     */
    private int mode;

    public SoundPresenterImpl(SoundView view) {
        this.view = view;
        view.onResult(this);
    }

    @Override
    public void setMode(int mode) {
        // The setting is stored first for every value, while a UI version other than 1000 or 1004
        // sends nothing to the device.
        settings.setAlertType(mode);
        // the UI version decides how the alert type reaches the device
        if (this.mode == 1000) {
            setSoundMode(mode);
        } else if (this.mode == 1004) {
            sendRemindType(mode);
        }
    }

    /**
     * Each alert type from 0 to 3 is broadcast with the same action and a command string that ends
     * in that type; any other value sends no broadcast.
     */
    private void setSoundMode(int mode) {
        if (mode == 0) {
            Intent silenceIntent = new Intent();
            silenceIntent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            silenceIntent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 8 SET,16,0".getBytes());
            AppUtils.getContext().sendBroadcast(silenceIntent);
        } else if (mode == 1) {
            Intent silenceIntent = new Intent();
            silenceIntent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            silenceIntent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 8 SET,16,1".getBytes());
            AppUtils.getContext().sendBroadcast(silenceIntent);
        } else if (mode == 2) {
            Intent silenceIntent = new Intent();
            silenceIntent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            silenceIntent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 8 SET,16,2".getBytes());
            AppUtils.getContext().sendBroadcast(silenceIntent);
        } else if (mode == 3) {
            Intent silenceIntent = new Intent();
            silenceIntent.setAction("com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD");
            silenceIntent.putExtra("EXTRA_DATA", "KCT_PEDOMETER kct_pedometer 0 0 8 SET,16,3".getBytes());
            AppUtils.getContext().sendBroadcast(silenceIntent);
        }
    }

    private void sendRemindType(int mode) {
        // maps the app's alert type to the device's remind type
        int type = 1;
        // Alert type 0 becomes 5, 1 stays 1, 2 becomes 3 and 3 becomes 2, and any other value
        // keeps the default 1.
        if (mode == 0) {
            type = 5;
        } else if (mode == 1) {
            type = 1;
        } else if (mode == 2) {
            type = 3;
        } else if (mode == 3) {
            type = 2;
        }
        AlphaBleService.getInstance().sendRemindType(type);
    }


    @Override
    public void onSuccess2() {
        // Settings and the UI version must be loaded before syncViewState, because checking a
        // toggle there fires the activity's listener, which calls setMode.
        settings = UserSettings.getInstance();

        mode = AppUtil.getApplicationUiVersion();

        syncViewState();
    }

    private void syncViewState() {
        int mode = settings.getAlertType();
        if (mode == 0) {
            view.checkSilence();
        } else if (mode == 1) {
            view.checkRingtone();
        } else if (mode == 2) {
            view.checkVibration();
        } else if (mode == 3) {
            view.checkRingtoneVibration();
        }
    }

    @Override
    public void onFailure2() {

    }
}

package com.dradanor.osportplus.function.dfu;

import android.app.Activity;

import com.dradanor.osportplus.function.firmware.FirmwareUpdateActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The Nordic DFU service that FirmwarePresenter2 starts for the ECG watches (device type 6). Its
 * progress notification opens the firmware update screen.
 */
public class CommonDfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return FirmwareUpdateActivity.class;
    }
}

package com.valbelia.bluetooth;

import android.app.Activity;

import com.dradanor.osportplus.function.firmware.FirmwareUpdateActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The Nordic DFU service the engine starts for a firmware upgrade; its notification opens the
 * firmware update screen.
 */
public class KCTDFUService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return FirmwareUpdateActivity.class;
    }
}

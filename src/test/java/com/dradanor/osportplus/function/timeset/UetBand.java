package com.dradanor.osportplus.function.timeset;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import app.data.UserSettings;
import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import watch.UteWatch;

/** Test helper: a UTE band (device type 3) connected as the connect screen does it, with the stand-in band behind the SDK. */
public final class UetBand {
    private static ServiceController<UETBleService> service;

    private UetBand() {
    }

    /** Starts UETBleService, connects the band with the given address and returns the stand-in band. */
    public static UteWatch connect(Application app, String mac) {
        UserSettings.getInstance().setDeviceType(3);
        BluetoothDevice band = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        UteWatch watch = new UteWatch(app, band);
        UETBleService.stopBleService();
        UETBleService.getInstance();
        service = Robolectric.buildService(UETBleService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().post(new BluetoothDeviceInfo(3, band, -50, new byte[0]));
        shadowOf(Looper.getMainLooper()).idle();
        return watch;
    }

    /** Stops the service started by connect. */
    public static void stop() {
        if (service != null) service.destroy();
        service = null;
    }
}

package com.dradanor.osportplus.function;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.data.UserSettings;
import com.dradanor.osportplus.bean.BluetoothDeviceInfo;
import com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService;
import com.valbelia.bluetooth.KCTBluetoothManager;
import watch.FundoWatch;

/** Test helper: a KCT bracelet (device type 1) connected as the connect screen does it, with the stand-in bracelet on the GATT shadows. */
public final class KctBracelet {
    private static final byte[] ADVERT = {2, 1, 6, 3, 3, (byte) 0xA0, (byte) 0xFE, 4, 0x16, (byte) 0xA0, (byte) 0xFE, 0};
    private static ServiceController<BLEBluetoothService> service;
    private static FundoWatch watch;

    private KctBracelet() {
    }

    /** Starts BLEBluetoothService, connects the bracelet with the given address and returns the stand-in bracelet. */
    public static FundoWatch connect(String mac) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UserSettings.getInstance().setDeviceType(1);
        // a first pairing: UserSettings is one object for the whole run and keeps an earlier test's binding
        UserSettings.getInstance().setBleBindingSuccess(false);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
            watch = new FundoWatch(gatt, shadowGatt.getGattCallback());
            shadowGatt.addDiscoverableService(FundoWatch.service());
            shadowGatt.setGattCallback(watch);
            new Handler(Looper.getMainLooper()).post(() -> shadowGatt.notifyConnection(mac));
        });
        BLEBluetoothService.stopBleService();
        // as the model pickers prepare protocol 1003
        BLEBluetoothService.getInstance();
        KCTBluetoothManager.getInstance().init(RuntimeEnvironment.getApplication());
        service = Robolectric.buildService(BLEBluetoothService.class).create().startCommand(0, 1);
        EventBus.getDefault().post(new BluetoothDeviceInfo(1, device, -50, ADVERT));
        waitFor(() -> KCTBluetoothManager.getInstance().getConnectState() == KCTBluetoothManager.STATE_CONNECTED);
        return watch;
    }

    /** Whether the app wrote a frame of this type and key to the bracelet. */
    public static boolean sent(int type, int key) {
        for (byte[] frame : watch.written()) {
            if (frame.length > 10 && frame[8] == type && frame[10] == key) return true;
        }
        return false;
    }

    /** The SDK and the web calls work on their own threads and post to the main looper: let time pass until done. */
    public static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        return done.call();
    }

    /** Stops the service started by connect and drops the link. */
    public static void stop() {
        if (service != null) service.destroy();
        service = null;
        watch = null;
        KCTBluetoothManager.getInstance().destroy();
    }
}

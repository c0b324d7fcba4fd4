/*
 * Drives the UET pairing screens against a Robolectric Bluetooth adapter and a UteWatch built on
 * the band's address. The test creates and starts UETBleService by hand, sets the screen up and
 * runs the looper clock past the scan. It then picks the one listed band, connects it, and checks
 * that the success button leads to MyProfileActivity.
 */
package com.dradanor.osportplus.function.uetsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import app.data.UserSettings;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.function.Taps;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.silvercrest.R;
import watch.UteWatch;

/** The older UET pairing screens, opened directly (nothing in the app starts them): 10 s scan, pick, connect, success. */
@RunWith(RobolectricTestRunner.class)
public class UETConnectActivityTest {
    private ServiceController<UETBleService> service;

    @After
    public void tearDown() {
        // The service is null when the test failed before building it; destroying it otherwise
        // keeps later tests from running against this instance.
        if (service != null) service.destroy();
    }

    @Test
    public void scannedBandIsPairedStepByStep() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UserSettings.getInstance().setDeviceType(3);
        BluetoothDevice band = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C1:22:33:44:55:21");
        new UteWatch(app, band);
        UETBleService.stopBleService();
        UETBleService.getInstance();
        service = Robolectric.buildService(UETBleService.class).create().startCommand(0, 1);

        UETConnectActivity activity = Robolectric.buildActivity(UETConnectActivity.class).setup().get();
        // Eleven seconds of looper time cover the whole 10 s scan, so the list checked next is the
        // scan's final result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(1, activity.getDeviceList().size());
        // Picks the only row (position 0) before Next, so Next acts on that band.
        Taps.row(activity, R.id.rv_ble_connect_device, 0);
        Taps.tap(activity.findViewById(R.id.bt_ble_connect_next));
        // Two more seconds of looper time let the connection started by Next finish before the
        // service's state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Reading through service.get() checks the same service instance the test created, which
        // must report state 1.
        assertEquals(1, service.get().getDeviceState());
        assertNotNull(activity.findViewById(R.id.bt_ble_connect_success_next));
        Taps.tap(activity.findViewById(R.id.bt_ble_connect_success_next));
        // The success button must start MyProfileActivity, read from the application's queue of
        // started activities.
        assertEquals(MyProfileActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

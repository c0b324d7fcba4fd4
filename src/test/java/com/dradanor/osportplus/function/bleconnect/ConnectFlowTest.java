/*
 * Walks the pairing screens in Robolectric: series list, model list, connect screen with an
 * injected LE scan result, and result page. Each test builds the next activity from the intent the
 * previous one recorded, so data moves through intent extras, mainly device_protocol, which the
 * connect screen turns into a device type and UI version in UserSettings. A device is found by
 * calling every registered LeScanCallback directly with a built advertisement record, and tapping
 * its row starts the connection. Idling the main looper for a few seconds lets the posted connect
 * and result steps run.
 */
package com.dradanor.osportplus.function.bleconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import app.data.UserSettings;
import app.events.DeviceEventDispatcher;
import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;
import com.dradanor.osportplus.function.Taps;
import com.dradanor.osportplus.function.bleconnect.customized.CustomizedDeviceActivity;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.osportplus.main.MainActivity;
import com.dradanor.silvercrest.R;
import watch.MtkWatch;
import watch.UteWatch;

/** The connect flow as a first start walks it: series, model, scan, tap, result page. */
@RunWith(RobolectricTestRunner.class)
public class ConnectFlowTest {
    private static final String MAC = "C1:22:33:44:55:19";
    private ServiceController<UETBleService> service;

    @After
    public void tearDown() {
        // Only the UET test starts its service through a controller; in the other tests the field
        // stays null.
        if (service != null) service.destroy();
    }

    /** Bluetooth LE present and on, location on and granted, as the connect screen asks. */
    static void radioOn(Application app) {
        // Sets four conditions: the LE feature, an enabled adapter, both location permissions and
        // high-accuracy location mode.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    }

    @Test
    public void braceletSeriesPairsUetBandAndOpensProfile() {
        Application app = RuntimeEnvironment.getApplication();
        // Stops any UET service left by an earlier test, so the one started below is the only
        // instance.
        UETBleService.stopBleService();
        SelectSeriesActivity series = Robolectric.buildActivity(SelectSeriesActivity.class).setup().get();
        // Row 3 of the series list is the bracelet series, checked through the string resource id
        // sent as the extra.
        Taps.row(series, R.id.rv_select_series_list, 3);
        Intent toModels = shadowOf(series).getNextStartedActivity();
        assertEquals(R.string.Smart_Bracelet, toModels.getIntExtra("select_series", 0));

        SelectDeviceActivity models = Robolectric.buildActivity(SelectDeviceActivity.class, toModels).setup().get();
        Taps.row(models, R.id.rv_select_device_list, 8); // SB1019H
        Intent toConnect = shadowOf(models).getNextStartedActivity();
        // The same tap sends protocol 1005 to the connect screen and records a start of
        // UETBleService; that recorded start intent is used to create the service under test.
        assertEquals(1005, toConnect.getIntExtra("device_protocol", 0));
        Intent serviceStart = shadowOf(app).getNextStartedService();
        assertEquals(UETBleService.class.getName(), serviceStart.getComponent().getClassName());
        service = Robolectric.buildService(UETBleService.class, serviceStart).create().startCommand(0, 1);

        BluetoothDevice band = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(band).setName("SB1019H");
        // A UteWatch is created for this device and not kept here.
        new UteWatch(app, band);
        radioOn(app);
        // Building the screen with the model list's intent sets device type 3 from protocol 1005,
        // which is checked right after.
        ActivityController<ConnectActivity> screen = Robolectric.buildActivity(ConnectActivity.class, toConnect).setup();
        ConnectActivity connect = screen.get();
        assertEquals(3, UserSettings.getInstance().getDeviceType());

        // the band advertises service 0x5554 (16-bit list), padded as a radio's record is
        byte[] record = new byte[31];
        // Only the first four bytes are set; the other 27 stay zero.
        System.arraycopy(new byte[]{3, 0x03, 0x54, 0x55}, 0, record, 0, 4);
        // Every registered scan callback gets the result, so whichever one the screen registered
        // sees the band at RSSI -50.
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            scan.onLeScan(band, -50, record);
        }
        // Row 0 is the only device listed; tapping it starts the connection.
        Taps.row(connect, R.id.rv_ble_connect_list, 0);
        // Two seconds of looper time let the posted connect steps and the start of the result page
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The service reports device state 1, and UI version 1005 and device type 3 are still set
        // after connecting.
        assertEquals(1, service.get().getDeviceState());
        assertEquals(1005, UserSettings.getInstance().getAppUiVersion());
        assertEquals(3, UserSettings.getInstance().getDeviceType());
        Intent result = shadowOf(connect).getNextStartedActivity();
        assertEquals(ConnectResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(connect.isFinishing());
        // The connect screen has already finished itself after starting the result page; it is
        // destroyed before the next screen is built.
        screen.destroy();

        ConnectResultActivity done = Robolectric.buildActivity(ConnectResultActivity.class, result).setup().get();
        Taps.tap(done.findViewById(R.id.bt_connect_result));
        // On this path the result button leads to the profile screen.
        assertEquals(MyProfileActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** GPS watch SW1305H (MTK 2502, 1000): the wearable scan lists the stand-in watch; its link coming up opens the result page. */
    @Test
    public void gpsWatchSeriesPairsMtk2502() {
        // Model row 3 with an empty record: the device is listed without any advertised service
        // and still leads to ConnectResultActivity with UI version 1000.
        assertEquals(ConnectResultActivity.class.getName(), pairMtkWatch(3, new byte[0]).getComponent().getClassName());
        assertEquals(1000, UserSettings.getInstance().getAppUiVersion());
    }

    /** GPS watch SW1315H (MTK 2503, 1007): found by its 0x2503 advert; on a first pairing (no version known yet) its link opens its result page. */
    @Test
    public void gpsWatchSeriesPairsMtk2503() {
        byte[] record = new byte[31];
        System.arraycopy(new byte[]{3, 0x03, 0x03, 0x25}, 0, record, 0, 4);
        // Model row 1; this path ends on ConnectResultConnBTActivity and sets UI version 1007.
        assertEquals(ConnectResultConnBTActivity.class.getName(), pairMtkWatch(1, record).getComponent().getClassName());
        assertEquals(1007, UserSettings.getInstance().getAppUiVersion());
    }

    /** GPS watch series, the model in the given row, the stand-in MTK watch (advertising the record) found and tapped: the page the connect screen opens. */
    private static Intent pairMtkWatch(int row, byte[] record) {
        SelectSeriesActivity series = Robolectric.buildActivity(SelectSeriesActivity.class).setup().get();
        // Series row 0 is the GPS watch series.
        Taps.row(series, R.id.rv_select_series_list, 0);
        SelectDeviceActivity models = Robolectric.buildActivity(SelectDeviceActivity.class, shadowOf(series).getNextStartedActivity()).setup().get();
        Taps.row(models, R.id.rv_select_device_list, row);
        // Both MTK tests use this address and the name SW13.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C1:22:33:44:55:25");
        shadowOf(device).setName("SW13");
        new MtkWatch(device);
        radioOn(RuntimeEnvironment.getApplication());
        // Built from the model list's recorded intent, so the screen receives that model's
        // protocol.
        ActivityController<ConnectActivity> screen = Robolectric.buildActivity(ConnectActivity.class, shadowOf(models).getNextStartedActivity()).setup();
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            scan.onLeScan(device, -50, record);
        }
        Taps.row(screen.get(), R.id.rv_ble_connect_list, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent result = shadowOf(screen.get()).getNextStartedActivity();
        // Destroyed after the recorded start has been read; callers only need the returned intent.
        screen.destroy();
        return result;
    }

    /** The silvercrest build's own model list (all KCT, 1003) prepares the KCT service. */
    @Test
    public void customizedListPreparesKctService() {
        CustomizedDeviceActivity models = Robolectric.buildActivity(CustomizedDeviceActivity.class).setup().get();
        // The first row is enough, since every model in this list carries protocol 1003.
        Taps.row(models, R.id.rv_select_device_list, 0);

        Intent toConnect = shadowOf(models).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), toConnect.getComponent().getClassName());
        assertEquals(1003, toConnect.getIntExtra("device_protocol", 0));
        // The tap also records a start of the fundo BLEBluetoothService, which is read from the
        // application shadow rather than the activity's.
        assertEquals("com.dradanor.osportplus.bluetoothlegatt.fundo.BLEBluetoothService",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    /** A failed link (dispatcher onStop) opens the failure page after 3 s; its button just closes it. */
    @Test
    public void failedLinkShowsFailurePage() {
        Application app = RuntimeEnvironment.getApplication();
        radioOn(app);
        // Protocol 1006 is passed directly, and the screen maps it to device type 4.
        ActivityController<ConnectActivity> screen = Robolectric.buildActivity(ConnectActivity.class,
                new Intent(app, ConnectActivity.class).putExtra("device_protocol", 1006)).setup();
        ConnectActivity connect = screen.get();
        assertEquals(4, UserSettings.getInstance().getDeviceType());
        // Reports through the dispatcher singleton that the link has stopped, as a failed
        // connection does.
        DeviceEventDispatcher.getInstance().notifyStop();
        // Four seconds covers the 3 s delay before the failure page starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Intent result = shadowOf(connect).getNextStartedActivity();
        assertEquals(ConnectResultActivity.class.getName(), result.getComponent().getClassName());
        screen.destroy();
        ConnectResultActivity page = Robolectric.buildActivity(ConnectResultActivity.class, result).setup().get();
        Taps.tap(page.findViewById(R.id.bt_connect_result));
        assertTrue(page.isFinishing());
        // The button only finishes the page; no further screen is started.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    /** MTK 2503 (1007) success page: two guide steps, then the system Bluetooth settings, then the main screen. */
    @Test
    public void mtk2503GuideEndsInBluetoothSettingsThenMain() {
        Application app = RuntimeEnvironment.getApplication();
        // First start is switched off, and with that setting the last tap is expected to open
        // MainActivity.
        UserSettings.getInstance().setFirstStart(false);
        Bundle state = new Bundle();
        // A state of true in the connect_result bundle selects the success page.
        state.putBoolean("state", true);
        ConnectResultConnBTActivity guide = Robolectric.buildActivity(ConnectResultConnBTActivity.class,
                new Intent(app, ConnectResultConnBTActivity.class).putExtra("connect_result", state)).setup().get();
        View next = guide.findViewById(R.id.bt_connect_result);
        // The same button moves through each step: two prompts, then Bluetooth settings, then the
        // main screen, four taps in all.
        Taps.tap(next);
        assertEquals(guide.getString(R.string.setting_connect_prompt7), ((TextView) guide.findViewById(R.id.tv_conn_message)).getText().toString());
        Taps.tap(next);
        assertEquals(guide.getString(R.string.setting_connect_prompt8), ((TextView) guide.findViewById(R.id.tv_conn_message)).getText().toString());
        Taps.tap(next);
        // These starts are read from the application shadow, not the activity's.
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        Taps.tap(next);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The connection help page (opened by nothing in the app): its title, with the scan controls hidden. */
    @Test
    public void scanHelpPageShowsOnlyItsTitle() {
        // The help page uses the connect toolbar; its title is compared as literal text, and both
        // scan controls must be gone.
        BleConnectScanHelpActivity help = Robolectric.buildActivity(BleConnectScanHelpActivity.class).setup().get();
        assertEquals("Connection Help", ((TextView) help.findViewById(R.id.tv_toolbar_connect_title)).getText().toString());
        assertEquals(View.GONE, help.findViewById(R.id.img_toolbar_connect_scan).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.tv_toolbar_connect_reload).getVisibility());
    }
}

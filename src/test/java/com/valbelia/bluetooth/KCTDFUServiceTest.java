/*
 * Checks the firmware-update path of the KCT SDK: upgrade_DFU must start KCTDFUService with the
 * watch's address, and progress broadcasts of the DFU library must reach the registered
 * IDFUProgressCallback until it is unregistered. The callback is a dynamic proxy that records each
 * method name with its arguments, so the test can compare an exact string. Broadcasts go through
 * LocalBroadcastManager and are delivered by idling the main looper.
 */
package com.valbelia.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valbelia.bluetooth.callback.IDFUProgressCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Firmware update as BLEBluetoothService and FirmwarePresenter2 start it (fw-dfu): upgrade_DFU starts KCTDFUService
 * for the file and watch, and the DFU library's progress broadcasts reach the app's IDFUProgressCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class KCTDFUServiceTest {
    private static final String ADDRESS = "C0:11:22:33:44:55";
    private final Application app = RuntimeEnvironment.getApplication();
    private final KCTBluetoothManager sdk = KCTBluetoothManager.getInstance();

    @After
    public void destroy() {
        sdk.destroy();
    }

    @Test
    public void upgradeStartsDfuServiceAndReportsProgress() throws Exception {
        // Three bytes, not a real archive; the test only checks that the service is started for
        // this path.
        File zip = new File(app.getCacheDir(), "app_7.zip");
        try (FileOutputStream out = new FileOutputStream(zip)) { out.write(new byte[]{1, 2, 3}); }
        List<String> events = new ArrayList<>();
        // Every interface method records its name and arguments; returning null fits void methods.
        IDFUProgressCallback callback = (IDFUProgressCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IDFUProgressCallback.class}, (proxy, method, args) -> {
                    events.add(method.getName() + Arrays.asList(args));
                    return null;
                });
        // Re-initialised here, inside the test, so the engine holds this test's application.
        sdk.destroy();                                   // an engine left by an earlier test keeps its context
        sdk.init(app);
        sdk.registerDFUProgressListener(callback);

        // A non-null return from upgrade_DFU is the first requirement.
        assertNotNull(sdk.upgrade_DFU(zip.getPath(), ADDRESS));
        // The service start is captured by the shadow application instead of running.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KCTDFUService.class.getName(), started.getComponent().getClassName());
        assertEquals(ADDRESS, started.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));

        // 42 % progress of part 1 of 1, for the same address the update was started for.
        Intent progress = new Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, ADDRESS).putExtra(DfuBaseService.EXTRA_DATA, 42)
                .putExtra(DfuBaseService.EXTRA_PART_CURRENT, 1).putExtra(DfuBaseService.EXTRA_PARTS_TOTAL, 1);
        // The local manager delivers through a main-looper handler, so the idle after it is what
        // runs the receiver.
        LocalBroadcastManager.getInstance(app).sendBroadcast(progress);
        shadowOf(Looper.getMainLooper()).idle();
        // The two 0.0 values are defaults for extras this intent does not set.
        assertEquals("onProgressChanged[" + ADDRESS + ", 42, 0.0, 0.0, 1, 1]", events.get(0));

        sdk.unregisterDFUProgressListener();
        LocalBroadcastManager.getInstance(app).sendBroadcast(progress);
        shadowOf(Looper.getMainLooper()).idle();
        // After unregistering, the second broadcast adds no event.
        assertEquals(1, events.size());
    }
}

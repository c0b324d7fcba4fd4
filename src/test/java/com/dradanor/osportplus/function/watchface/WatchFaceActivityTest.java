package com.dradanor.osportplus.function.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.mediatek.wearable.WearableManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.data.UserSettings;
import com.dradanor.osportplus.bluetoothlegatt.mtk2502.DataProcessingService;
import com.dradanor.osportplus.function.Taps;
import com.dradanor.silvercrest.R;
import watch.MtkWatch;

/**
 * Watch face on an MTK 2502 watch: the five images go out in 2000-byte chunks as the SDK's text
 * command broadcasts; the test plays the SDK and watch, acknowledging each chunk, until the saving
 * spinner closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceActivityTest {
    private static final Pattern CHUNK = Pattern.compile(" SET,31,1,(\\d),(\\d+),(\\d+),");
    private ServiceController<DataProcessingService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
    }

    @Test
    public void chosenFaceIsSentImageByImage() {
        Application app = RuntimeEnvironment.getApplication();
        UserSettings.getInstance().setDeviceType(0);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:25:02:00:00:01");
        MtkWatch watch = new MtkWatch(device);
        WearableManager.getInstance().setRemoteDevice(device);
        WearableManager.getInstance().connect();
        DataProcessingService.stopService();
        DataProcessingService.getInstance();
        service = Robolectric.buildService(DataProcessingService.class).create().startCommand(0, 1);

        WatchFaceActivity activity = Robolectric.buildActivity(WatchFaceActivity.class).setup().get();
        Taps.row(activity, R.id.rv_watch_face, 3);
        Taps.tap(activity.findViewById(R.id.toolbar_main_right_menu));
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());

        List<String> images = new ArrayList<>();
        int seen = 0;
        for (int step = 0; step < 500 && spinner.isShowing(); step++) {
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            if (sent.size() == seen) break;
            Intent last = sent.get(sent.size() - 1);
            seen = sent.size();
            if (!"com.jalrarel.ACTION_BLUETOOTH_SEND_EXCD_CMD".equals(last.getAction())) continue;
            Matcher chunk = CHUNK.matcher(new String(last.getByteArrayExtra("EXTRA_DATA")));
            assertTrue(chunk.find());
            if (chunk.group(3).equals("1")) images.add(chunk.group(1));
            watch.send("RET,SET,31,1," + chunk.group(1) + "," + chunk.group(2) + "," + chunk.group(3));
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("[1, 2, 3, 4, 5]", images.toString());
        assertFalse(spinner.isShowing());
    }
}

/*
 * Sends two watch faces to an MtkWatch over the WearableManager link. The test connects the link,
 * starts DataProcessingService itself, and sets up WatchFaceActivity. For each face it taps the
 * face's row and the Save menu, then reads back the message bodies the watch received. Per face,
 * the captured image numbers must come out 1 to 5 in order, the saving dialog must be closed and
 * the success toast shown.
 */
package com.dradanor.osportplus.function.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.mediatek.wearable.WearableManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
 * Watch face on an MTK 2502 watch: the five images go out in 2000-byte chunks over the SDK's link,
 * the stand-in watch acknowledging each chunk, until the saving spinner closes; a second face goes
 * the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceActivityTest {
    /**
     * Matched with lookingAt, so only bodies that start with this prefix count. Group 1 is the
     * one-digit image number, and the fixed 1 before the last comma lets only one body per image
     * match.
     */
    private static final Pattern FIRST_CHUNK = Pattern.compile("SET,31,1,(\\d),\\d+,1,");
    private ServiceController<DataProcessingService> service;

    @After
    public void tearDown() {
        // The service is null when the test failed before building it.
        if (service != null) service.destroy();
    }

    @Test
    public void chosenFacesAreSentImageByImage() {
        UserSettings.getInstance().setDeviceType(0);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:25:02:00:00:01");
        MtkWatch watch = new MtkWatch(device);
        WearableManager.getInstance().setRemoteDevice(device);
        WearableManager.getInstance().connect();
        DataProcessingService.stopService();
        DataProcessingService.getInstance();
        service = Robolectric.buildService(DataProcessingService.class).create().startCommand(0, 1);

        WatchFaceActivity activity = Robolectric.buildActivity(WatchFaceActivity.class).setup().get();
        for (int face : new int[]{3, 7}) {
            // Cleared for each face, so the second face's images are not counted on top of the
            // first face's.
            watch.received().clear();
            Taps.row(activity, R.id.rv_watch_face, face);
            Taps.tap(activity.findViewById(R.id.toolbar_main_right_menu));

            List<String> images = new ArrayList<>();
            for (String body : watch.received()) {
                Matcher chunk = FIRST_CHUNK.matcher(body);
                if (chunk.lookingAt()) images.add(chunk.group(1));
            }
            // Comparing the list's text checks order as well as count; a repeated or missing image
            // would change the string, for example "[1, 1, 2, 3, 4, 5]".
            assertEquals("[1, 2, 3, 4, 5]", images.toString());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(activity.getString(R.string.save_successfully), ShadowToast.getTextOfLatestToast());
        }
    }
}

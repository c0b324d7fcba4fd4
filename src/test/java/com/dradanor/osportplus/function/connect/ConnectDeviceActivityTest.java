/*
 * Plays the five pairing steps on ConnectDeviceActivity in order against a Robolectric Bluetooth
 * adapter and the WearableManager singleton. It checks that the 10 s scan lists one device and
 * that picking it leaves WearableManager connected. The final step must then start
 * MyProfileActivity and finish the screen.
 */
package com.dradanor.osportplus.function.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.mediatek.wearable.WearableManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import com.dradanor.osportplus.function.Taps;
import com.dradanor.osportplus.function.myprofile.MyProfileActivity;
import com.dradanor.silvercrest.R;
import watch.MtkWatch;

/** The older MTK 2502 pairing steps, opened directly (nothing in the app starts them): guide, 10 s scan, pick, connect, success. */
@RunWith(RobolectricTestRunner.class)
public class ConnectDeviceActivityTest {

    @Test
    public void scannedWatchIsPairedStepByStep() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow adapter starts disabled; the scan step needs it enabled.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:25:02:00:00:02");
        // Builds an MtkWatch for this address; the scan below is expected to list exactly this one
        // device.
        new MtkWatch(device);
        // WearableManager is a singleton, so it is disconnected first; that way the
        // STATE_CONNECTED check reflects this pairing.
        WearableManager.getInstance().disconnect();

        ConnectDeviceActivity activity = Robolectric.buildActivity(ConnectDeviceActivity.class).setup().get();
        Taps.tap(activity.findViewById(R.id.bt_connect1_next));
        Taps.tap(activity.findViewById(R.id.bt_connect2_next));
        // Advances the main looper 11 s, past the 10 s scan, so the scan's end has run before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        ListView list = activity.findViewById(R.id.list_connect4_device);
        assertEquals(1, list.getAdapter().getCount());
        // A ListView has no child views until it is measured and laid out, and performItemClick
        // needs child 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Taps.tap(activity.findViewById(R.id.bt_connect4_next));
        // Lets the connect work posted to the main thread finish before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(WearableManager.STATE_CONNECTED, WearableManager.getInstance().getConnectState());
        Taps.tap(activity.findViewById(R.id.bt_connect5_next));
        assertEquals(MyProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

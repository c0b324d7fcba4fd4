/*
 * Connects an MtkWatch through WearableManager, sends MTK text commands through
 * MtkBluetoothManager and checks what the watch receives. It then has the watch send replies,
 * which ExcdController routes into UserSettings. Before each test the watch's device becomes the
 * remote device, and ExcdController must already be among WearableManager's controllers.
 */
package wearable.excd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import app.data.UserSettings;

import com.dradanor.osportplus.bluetoothlegatt.mtk2503.MtkBluetoothManager;
import com.mediatek.wearable.WearableManager;
import com.valbelia.command.BLEBluetoothManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import watch.MtkWatch;

/**
 * MTK text commands through MtkBluetoothManager and ExcdController to the stand-in watch, and the watch's version
 * reply routed back by ExcdController (job mtk-excd).
 */
@RunWith(RobolectricTestRunner.class)
public class ExcdControllerTest {
    private MtkWatch watch;

    @Before
    public void connect() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66");
        watch = new MtkWatch(device);
        WearableManager.getInstance().setRemoteDevice(device);
        assertTrue(WearableManager.getInstance().getControllers().contains(ExcdController.getInstance()));
    }

    @Test
    public void commandReachesTheWatchOnlyWhileConnected() {
        WearableManager.getInstance().disconnect();
        MtkBluetoothManager.getInstance().sendCommand(BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKSportIndex_pack());
        assertTrue(watch.received().isEmpty());
        WearableManager.getInstance().connect();
        MtkBluetoothManager.getInstance().sendCommand(BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKSportIndex_pack());
        // The watch records only the text body, GET,17, without the header.
        assertEquals("GET,17", watch.received().get(0));
    }

    @Test
    public void versionReplyIsKeptAndShortReplyIgnored() {
        WearableManager.getInstance().connect();
        watch.send("GET,0,W2503,2.05,1");
        // The fourth comma field, 2.05, is stored as the device version.
        assertEquals(2.05f, UserSettings.getInstance().getDeviceVersion(), 0f);
        watch.send("GET,0");
        // A reply with only two fields leaves the stored 2.05 unchanged.
        assertEquals(2.05f, UserSettings.getInstance().getDeviceVersion(), 0f);
    }
}

// Stand-in for a MediaTek watch (MTK2502, device type 0, and MTK2503, type 5), which cannot be had:
// plays the watch's side of the WearableManager link.
package watch;

import android.bluetooth.BluetoothDevice;

import com.mediatek.wearable.WearableManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Set as the WearableManager's watch link. It keeps the text body of every command the app sends
 * ("GET,0", "SET,45,..."), and answers a command starting with a given part with the reply bodies it
 * was given for it. The watch's own messages carry four header fields before the body
 * ("kct_pedometer KCT_PEDOMETER 0 len body"), as the app's 2503 parser KCTBluetoothCommand.d2a_MTK_command
 * reads them (the body from the fifth space-separated field on); the 2502 path finds its fields by content.
 * Connect and disconnect requests are taken at once; a scan finds the device given.
 */
public class MtkWatch implements WearableManager.WatchLink {
    private final List<String> received = new ArrayList<>();
    private final Map<String, List<String>> answers = new LinkedHashMap<>();
    private final BluetoothDevice device;

    public MtkWatch(BluetoothDevice device) {
        this.device = device;
        WearableManager.getInstance().setWatchLink(this);
    }

    /**
     * Command bodies the app sent, oldest first.
     */
    public List<String> received() {
        return received;
    }

    /**
     * Each later command whose body starts with commandPart is answered with these bodies, in order
     * (so the app's "RET,GET,10" acknowledgement is not taken for a new "GET,10" request).
     */
    public void answer(String commandPart, String... replies) {
        List<String> list = answers.get(commandPart);
        if (list == null) answers.put(commandPart, list = new ArrayList<>());
        for (String reply : replies) list.add(reply);
    }

    /**
     * The watch sends one message of its own.
     */
    public void send(String body) {
        WearableManager.getInstance().receive(("kct_pedometer KCT_PEDOMETER 0 " + body.length() + " " + body).getBytes());
    }

    @Override
    public void onConnect(BluetoothDevice remote) {
        WearableManager.getInstance().setConnectState(WearableManager.STATE_CONNECTED);
    }

    @Override
    public void onDisconnect(BluetoothDevice remote) {
        WearableManager.getInstance().setConnectState(WearableManager.STATE_DISCONNECTED);
    }

    @Override
    public void onScan(boolean start) {
        if (start && device != null) WearableManager.getInstance().reportScannedDevice(device);
    }

    @Override
    public void onSend(String tag, byte[] data) {
        String body = new String(data);
        received.add(body);
        for (Map.Entry<String, List<String>> entry : answers.entrySet()) {
            if (body.startsWith(entry.getKey())) {
                for (String reply : entry.getValue()) send(reply);
            }
        }
    }
}

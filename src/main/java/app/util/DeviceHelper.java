/*
 * Reads the phone's Bluetooth devices, either the default adapter's bonded list or the
 * BluetoothManager's GATT connections, into new sets. It also hides the soft keyboard and tests
 * whether a touch fell outside a text field. getConnectedDevices gets its system service through
 * the application context AppUtils holds, so that context must be set first.
 */
package app.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.HashSet;
import java.util.Set;

/**
 * The phone's Bluetooth devices and its soft keyboard.
 */
public class DeviceHelper {

    /** The bonded devices in a set the caller may change; empty without an adapter. */
    public static Set<BluetoothDevice> getBondedDeviceSet() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> devices = new HashSet<>();
        // A missing adapter, as on a device without Bluetooth, or a null bonded list leaves the
        // set empty instead of throwing.
        if (adapter != null && adapter.getBondedDevices() != null) {
            devices.addAll(adapter.getBondedDevices());
        }
        return devices;
    }

    public static Set<BluetoothDevice> getBondedDevicesSafe() {
        return getBondedDeviceSet();
    }

    /** The devices connected over GATT. */
    public static Set<BluetoothDevice> getConnectedDevices() {
        BluetoothManager manager = (BluetoothManager) AppUtils.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        Set<BluetoothDevice> devices = new HashSet<>();
        // getSystemService can return null when the service is absent, and the empty set is
        // returned then.
        if (manager != null) {
            devices.addAll(manager.getConnectedDevices(BluetoothProfile.GATT));
        }
        return devices;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** True when view is an EditText and the event lies outside it. */
    public static boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (!(view instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The event's x and y are compared with the view's position in the window, so they must be
        // window coordinates; a touch exactly on an edge counts as inside.
        return event.getX() < location[0] || event.getX() > location[0] + view.getWidth()
                || event.getY() < location[1] || event.getY() > location[1] + view.getHeight();
    }
}

/*
 * Holds a shared list of LifecycleListener objects and relays start, stop and visibility changes
 * to them. The single instance comes from getInstance, and addListener skips null and
 * already-present listeners. Each notify call walks the list in registration order on the calling
 * thread. A listener stays reachable from the singleton until removeListener is called.
 */
package app.events;

import java.util.ArrayList;

public class DeviceEventDispatcher {

    private static DeviceEventDispatcher instance;
    private ArrayList<LifecycleListener> listeners = null;

    private DeviceEventDispatcher() {
        listeners = new ArrayList<>();
    }

    public static DeviceEventDispatcher getInstance() {
        // Created on first call, with no locking around the check.
        if (instance == null) {
            instance = new DeviceEventDispatcher();
        }
        return instance;
    }

    public void notifyStop() {
        if (listeners != null && !listeners.isEmpty()) {
            for (LifecycleListener listener : listeners) {
                listener.onStop();
            }
        }
    }

    public void addListener(LifecycleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyVisibility(boolean isVisible) {
        if (listeners != null && !listeners.isEmpty()) {
            for (LifecycleListener listener : listeners) {
                listener.onVisibilityChanged(isVisible);
            }
        }
    }

    public void notifyStart() {
        if (listeners != null && !listeners.isEmpty()) {
            for (LifecycleListener listener : listeners) {
                listener.onStart();
            }
        }
    }

    public void removeListener(LifecycleListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}

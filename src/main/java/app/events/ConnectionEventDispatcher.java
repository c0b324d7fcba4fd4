/*
 * Keeps one shared list of ConnectionListener objects and fans each connection event out to them.
 * Callers register through getInstance().addListener. Each notify method then calls its matching
 * callback on every listener in registration order, on the calling thread. Listeners stay
 * referenced by the singleton until removeListener is called.
 */
package app.events;

import java.util.ArrayList;

public class ConnectionEventDispatcher {

    private static ConnectionEventDispatcher instance;
    private ArrayList<ConnectionListener> listeners = null;

    private ConnectionEventDispatcher() {
        listeners = new ArrayList<>();
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating a
     * dispatcher.
     */
    public static ConnectionEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (ConnectionEventDispatcher.class) {
                if (instance == null) {
                    instance = new ConnectionEventDispatcher();
                }
            }
        }
        return instance;
    }

    public void notifyState(int state, String response) {
        if (listeners != null && !listeners.isEmpty()) {
            // A callback that adds or removes listeners here changes the ArrayList mid-iteration,
            // which its iterator reports with ConcurrentModificationException.
            for (ConnectionListener listener : listeners) {
                listener.onStateChanged(state, response);
            }
        }
    }

    public void addListener(ConnectionListener listener) {
        // Null and already-registered listeners (by equals) are ignored, so each listener hears an
        // event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyMessage(String message) {
        if (listeners != null && !listeners.isEmpty()) {
            for (ConnectionListener listener : listeners) {
                listener.onMessage(message);
            }
        }
    }

    public void notifyPair(String name, String mac) {
        if (listeners != null && !listeners.isEmpty()) {
            for (ConnectionListener listener : listeners) {
                listener.onPair(name, mac);
            }
        }
    }

    public void notifyTriple(String name, String mac, String token) {
        if (listeners != null && !listeners.isEmpty()) {
            for (ConnectionListener listener : listeners) {
                listener.onTriple(name, mac, token);
            }
        }
    }

    public void removeListener(ConnectionListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}

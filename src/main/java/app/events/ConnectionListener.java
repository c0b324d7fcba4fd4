/*
 * Callbacks through which ConnectionEventDispatcher forwards connection state, messages, name/MAC
 * pairs and name/MAC/token triples.
 */
package app.events;

public interface ConnectionListener {
    void onStateChanged(int state, String mac);

    void onMessage(String information);

    void onPair(String name, String mac);

    void onTriple(String name, String mac, String token);
}

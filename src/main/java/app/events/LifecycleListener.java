/*
 * Receives the start, stop and visibility notifications that DeviceEventDispatcher broadcasts.
 */
package app.events;

public interface LifecycleListener
{
    void onStart();

    void onStop();

    void onVisibilityChanged(boolean isVisible);
}

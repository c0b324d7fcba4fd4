/*
 * Operations the settings screen calls on its presenter, added to those of BaseCallback.
 */
package app.settings.fragment;

import com.dradanor.osportplus.base.BaseCallback;

public interface SettingsView extends BaseCallback {

    void onDisconnected();

    void onConnectionChecked();

    int getConnectionState();

    void onPause();

}

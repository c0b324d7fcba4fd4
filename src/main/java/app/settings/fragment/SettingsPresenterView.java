package app.settings.fragment;

import android.graphics.Bitmap;

import com.dradanor.osportplus.base.ValueCallback;

/**
 * Display surface the settings presenter drives; the presenter arrives through setPresenter.
 */
public interface SettingsPresenterView extends ValueCallback<SettingsView> {

    void showDeviceName(String text);

    void showBattery(Bitmap image, String text);

    void setConnectionEnabled(boolean enabled);

    void clearDeviceInfo();

    void showActionText(String text);

    void showStatusText(String text);

    void showSyncTime(String text);

}

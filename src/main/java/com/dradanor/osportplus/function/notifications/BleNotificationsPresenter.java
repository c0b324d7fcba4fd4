/*
 * Backs the notification toggles. Call, SMS and other flags are kept in UserSettings, while
 * per-app state is read from a string set obtained through d_2.c(). onSuccess2 captures
 * UserSettings and, unless the device type is 6, builds the positional list the view shows. Each
 * toggle then comes back through one of the setters.
 */
package com.dradanor.osportplus.function.notifications;

import android.util.Log;

import app.data.UserSettings;

import com.jalrarel.app.notification.d_2;

import java.util.ArrayList;
import java.util.HashSet;

public class BleNotificationsPresenter implements NotificationsPresenter {

    private NotificationsView view;

    /**
     * Null until onSuccess2, and all three flag setters dereference it.
     */
    private UserSettings deviceManager = null;
    private ArrayList<Boolean> toggleStates;
    /**
     * Order must match showToggleStates positions 2 to 13; for example, packageNames[0] fills
     * position 2, the qq toggle.
     */
    private String[] packageNames;

    public BleNotificationsPresenter(NotificationsView view) {
        this.view = view;
        this.view.onResult(this);
    }

    private void loadToggleStates() {
          HashSet<String> filters = d_2.c().b();
          toggleStates = new ArrayList<>();

          packageNames = new String [] {
                "com.tencent.mobileqq",
                "com.tencent.mm",
                "com.facebook.katana",
                "com.facebook.orca",
                "com.twitter.android",
                "com.whatsapp",
                "com.instagram.android",
                "com.linkedin.android",
                "jp.naver.line.android",
                "com.viber.voip",
                "com.skype.raider",
                "com.microsoft.office.outlook"};

        boolean isCallOpen = this.deviceManager.getBleNotifyCall();
        boolean isSmsOpen = this.deviceManager.getBleNotifySms();

        toggleStates.add(isCallOpen);
        toggleStates.add(isSmsOpen);

        // An app is enabled when it is not in the filter set
        for(int i = 0; i<packageNames.length; i++) {
            // An app is enabled when it is absent from the set.
            boolean isOpen = !filters.contains(packageNames[i]);
            toggleStates.add(isOpen);
        }

        // "Other" goes last, at index 14.
        boolean isOther = this.deviceManager.getBleNotifyOther();
        toggleStates.add(isOther);

        this.view.showToggleStates(toggleStates);
    }

    @Override
    public void setAppEnabled(String packageName, boolean isEnabled) {
        HashSet<String> filters = d_2.c().b();

        // d_2 is called only when set membership disagrees with the requested state: enabling a
        // package that is in the set, or disabling one that is not.
        if (isEnabled) {
            if (filters.contains(packageName)) {
                d_2.c().b(packageName);
            }
        } else {
            if (!filters.contains(packageName)) {
                d_2.c().a(packageName);
            }
        }

        d_2.c().a(filters);
    }

    @Override
    public void setSmsEnabled(boolean isEnabled) {
            // Call and SMS changes are ignored for device type 6. setOtherEnabled has no such
            // check.
            if (UserSettings.getInstance().getDeviceType() != 6) {
            deviceManager.setBleNotifySms(isEnabled);
        }
    }

    @Override
    public void setCallEnabled(boolean isEnabled) {
            if (UserSettings.getInstance().getDeviceType() != 6) {
            deviceManager.setBleNotifyCall(isEnabled);
        }
    }

    @Override
    public void setOtherEnabled(boolean isEnabled) {
        Log.d("BleNotificationsPresent","updataOtherNitification: is  open  " +isEnabled);
        deviceManager.setBleNotifyOther(isEnabled);

    }

    @Override
    public void onSuccess2() {

        deviceManager = UserSettings.getInstance();
            // For type 6 no list is sent, so the toggles keep their layout defaults.
            if (UserSettings.getInstance().getDeviceType() != 6) {
            loadToggleStates();
        }
    }

    @Override
    public void onFailure2() {

    }

}

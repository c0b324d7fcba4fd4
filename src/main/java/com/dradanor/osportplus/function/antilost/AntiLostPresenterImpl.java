/*
 * Reads and writes the disconnect-warning setting, choosing where it lives by the stored device
 * type. For type 3 the flag sits in UserSettings, and each change is sent to the device together
 * with the other profile values through UETBleService. For other types it is kept under the
 * "disconnect_warning_preference" key. The view receives this presenter from the constructor and
 * the loaded value through showDisconnectWarning.
 */
package com.dradanor.osportplus.function.antilost;

import app.data.UserSettings;
import app.util.AppUtils;

import com.dradanor.osportplus.bluetoothlegatt.uet.UETBleService;

public class AntiLostPresenterImpl implements AntiLostPresenter {

    private AntiLostView view;

    public AntiLostPresenterImpl(AntiLostView view) {
        this.view = view;
        // Hands this object to the view before the constructor returns; only the view field is set
        // by then.
        view.onResult(this);
    }

    private UserSettings getSettingsManager() {
        return UserSettings.getInstance();
    }

    @Override
    public void onSuccess2() {
        loadWarningState();
    }

    @Override
    public void onFailure2() {

    }

    private void loadWarningState() {
        boolean disconnectWarning;
        // device type 3 keeps the setting in the user settings, others in the shared preference
        if (getSettingsManager().getDeviceType() == 3) {
            disconnectWarning = getSettingsManager().getBandLostOpen();
        } else {
            disconnectWarning = com.jalrarel.bluetoothle.a_2.a(AppUtils.getContext(), "disconnect_warning_preference", false);
        }
        view.showDisconnectWarning(disconnectWarning);
    }


    @Override
    public void setDisconnectWarning(boolean on) {
        if (UserSettings.getInstance().getDeviceType() == 3) {
            try {
                // Parses the text before the first dash, so a stored "170-5" gives 170. A value
                // without a dash is parsed whole, and a non-numeric prefix throws
                // NumberFormatException.
                int height = Integer.valueOf(getSettingsManager().getUserHeight().split("-")[0]);
                int weight = Integer.valueOf(getSettingsManager().getUserWeight().split("-")[0]);
                int offScreenTime = getSettingsManager().getOffScreenTime();
                int goalSteps = getSettingsManager().getGoalSteps();
                boolean autoHeartSwitch = getSettingsManager().getHighestRateOpen();
                int autoHeartRate = getSettingsManager().getHighestRate();
                boolean highHeartSwitch = getSettingsManager().getGenderValue() == 0 ? false : true;
                int spareCount = getSettingsManager().getSpareCount();
                // Saved only after both parses succeed; if either throws, neither the stored flag
                // nor the device changes.
                getSettingsManager().setBandLostOpen(on);
                // Sends the full profile with the new flag as the last argument.
                UETBleService.getInstance().sendStepAndWeight(height,weight,offScreenTime,goalSteps,
                        getSettingsManager().getRaiseToBrightScreen(),autoHeartSwitch,autoHeartRate,highHeartSwitch,spareCount,on);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            com.jalrarel.bluetoothle.a_2.b(AppUtils.getContext(), "disconnect_warning_preference", on);
            com.jalrarel.bluetoothle.c_2.b(AppUtils.getContext());
        }
    }
}

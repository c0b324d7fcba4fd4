package com.dradanor.osportplus.function.sound;

import com.dradanor.osportplus.base.BaseCallback;

/**
 * Stores the chosen alert type and sends it to the device.
 */
public interface SoundPresenter extends BaseCallback {

    /**
     * Mode is the alert type 0 to 3, as listed on the settings screen.
     */
    void setMode(int mode);
}

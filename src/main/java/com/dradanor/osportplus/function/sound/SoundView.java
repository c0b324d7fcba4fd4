/*
 * Lets the presenter check the toggle for one alert type and pass itself to the view through
 * onResult.
 */
package com.dradanor.osportplus.function.sound;

import com.dradanor.osportplus.base.ValueCallback;

public interface SoundView extends ValueCallback<SoundPresenter> {
    void checkRingtone();

    void checkVibration();

    void checkRingtoneVibration();

    void checkSilence();

}

package com.mediatek.leprofiles.tip;

/**
 * Told when the phone's clock or time zone changed (reason as the Current Time adjust-reason
 * bits).
 */
interface TimeChangeListener {
    void onTimeChanged(long time, int reason);
}

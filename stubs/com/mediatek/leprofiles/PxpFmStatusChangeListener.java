// Stand-in for the MediaTek proximity/find-me profile (com.mediatek.leprofiles), not served.
package com.mediatek.leprofiles;

/**
 * Told when the find-me status of PxpFmStatusRegister changes.
 */
public interface PxpFmStatusChangeListener {
    void onStatusChange();
}

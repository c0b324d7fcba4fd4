// Stand-in for the MediaTek proximity/find-me profile (com.mediatek.leprofiles), not served.
package com.mediatek.leprofiles;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the find-me alert status of the watch (0 off, 2 alerting) and tells listeners of changes.
 */
public class PxpFmStatusRegister {
    private static PxpFmStatusRegister instance;
    private final List<PxpFmStatusChangeListener> listeners = new ArrayList<>();
    private int findMeStatus;

    public static synchronized PxpFmStatusRegister getInstance() {
        if (instance == null) instance = new PxpFmStatusRegister();
        return instance;
    }

    public synchronized int getFindMeStatus() {
        return findMeStatus;
    }

    public void setFindMeStatus(int status) {
        List<PxpFmStatusChangeListener> copy;
        synchronized (this) {
            if (findMeStatus == status) return;
            findMeStatus = status;
            copy = new ArrayList<>(listeners);
        }
        for (PxpFmStatusChangeListener l : copy) l.onStatusChange();
    }

    public synchronized void registerStatusChangeListener(PxpFmStatusChangeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }
}

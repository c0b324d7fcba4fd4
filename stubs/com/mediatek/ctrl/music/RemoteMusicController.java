// Stand-in for the MediaTek remote music control (com.mediatek.ctrl.music), not served.
package com.mediatek.ctrl.music;

import android.content.Context;

/**
 * Keeps the package of the music player the watch's media keys control.
 */
public class RemoteMusicController {
    private static RemoteMusicController instance;
    private String musicApp;

    private RemoteMusicController() {
    }

    public static synchronized RemoteMusicController getInstance(Context context) {
        if (instance == null) instance = new RemoteMusicController();
        return instance;
    }

    public synchronized void setMusicApp(String packageName) {
        this.musicApp = packageName;
    }

    public synchronized String getMusicApp() {
        return musicApp;
    }
}

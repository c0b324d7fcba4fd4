/*
 * Returns the platform DownloadManager system service for a Context, already cast to its type.
 */
package lib.android.util;

import android.app.DownloadManager;
import android.content.Context;

/**
 * The system DownloadManager.
 */
public class DownloadManagerProvider {

    public static DownloadManager getDownloadManager(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}

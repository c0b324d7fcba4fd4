/*
 * Receives system download-manager broadcasts and turns each one into a callback. A completed
 * download is first looked up by id to find its local file, and only then is onDownloadFinished
 * called. Notification clicks and view-downloads requests go straight to their own hooks. The hook
 * methods do nothing here, so any behaviour comes from subclasses that override them.
 */
package dolphin.tools.common.download;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import lib.android.util.DownloadManagerProvider;
import lib.android.util.StringUtils;

import java.io.File;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class DownloadManagerBroadcastReceiver extends BroadcastReceiver {


    /**
     * Empty hook, called when the user taps a download notification.
     */
    public void onNotificationClicked(Context context, long downloadId) {
    }

    public void onDownloadFinished(Context context, long downloadId, File downloadFile) {
    }

    /**
     * Asks the download manager for the row of this id. A null cursor or an empty result means no
     * callback fires, and the cursor is closed in every path that opened it.
     */
    public void handleDownloadComplete(Context context, long downloadId) {
        DownloadManager manager = DownloadManagerProvider.getDownloadManager(context);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = manager.query(query);
        if (cursor == null){
            return;
        }
        try {
            if (cursor.moveToFirst()){
                String downloadPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                File downloadFile = null;
                // An empty or missing local filename passes a null File to onDownloadFinished, so
                // overrides must handle null.
                if (!StringUtils.isEmpty(downloadPath))
                    downloadFile = new File(downloadPath);
                onDownloadFinished(context, downloadId, downloadFile);
            }
        } finally {
            cursor.close();
        }
    }

    public void onViewDownloads(Context context, long extraDownloadId) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // When the id extra is missing, the id is 0.
        long downloadId = intent.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            handleDownloadComplete(context, downloadId);
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            onNotificationClicked(context, downloadId);
        } else if (DownloadManager.ACTION_VIEW_DOWNLOADS.equals(action)) {
            onViewDownloads(context, downloadId);
        }
    }
}

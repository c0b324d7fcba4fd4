/*
 * Downloads a dial file in the background. The URL comes from ConfigProvider using appKey,
 * appSecret and dialId, and the whole file is buffered in memory. The outcome is posted back
 * through ClockDialPushController2.postTask as a DialDownloadSuccess or DialDownloadFailure
 * carrying this task, so those handlers can read its fields and check that the controller is still
 * active.
 */
package com.valbelia.bluetooth.conn;

import android.graphics.Bitmap;

import com.obvelio.fundo.ConfigProvider;
import com.valbelia.bluetooth.utils.Downloader;
import com.valbelia.bluetooth.utils.Log;

import java.io.ByteArrayOutputStream;

class DialDownloadTask implements Runnable {
	final ClockDialPushController2 owner;
	final Integer dialId;
	final String appKey;
	final String appSecret;
	final ClockDialPushController controller;
	final boolean enableDial;
	final boolean enablePreview;
	final Bitmap background;
	final Bitmap preview;

	DialDownloadTask(ClockDialPushController2 owner, Integer dialId, String appKey, String appSecret, ClockDialPushController controller, boolean enableDial, boolean enablePreview, Bitmap background, Bitmap preview) {
		this.owner = owner;
		this.dialId = dialId;
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.controller = controller;
		this.enableDial = enableDial;
		this.enablePreview = enablePreview;
		this.background = background;
		this.preview = preview;
	}

	@Override
	public void run() {
		// Any Throwable, including one thrown while building the URL, becomes a posted failure, so
		// run never throws and the result is always reported on the owner's task path.
		try {
			Log.i(ClockDialPushController2.TAG, "pushDialDownload: download dial " + dialId);
			ConfigProvider config = ConfigProvider.getInstance(owner.leConnection.context());
			String url = config.getDialFileUrl(appKey, appSecret, dialId, "dial");
			// The file is held entirely in memory, not on disk, until DialDownloadSuccess hands it
			// on.
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			Downloader.download(url, stream, true);
			ClockDialPushController2.postTask(owner, new DialDownloadSuccess(this, stream));
		} catch (Throwable exception) {
			ClockDialPushController2.postTask(owner, new DialDownloadFailure(this, exception));
		}
	}
}

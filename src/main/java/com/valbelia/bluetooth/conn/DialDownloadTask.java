package com.valbelia.bluetooth.conn;

import android.graphics.Bitmap;

import com.obvelio.fundo.ConfigProvider;
import com.valbelia.bluetooth.utils.Downloader;
import com.valbelia.bluetooth.utils.Log;

import java.io.ByteArrayOutputStream;

/**
 * Runs off the owner's thread. Results only come back through postTask as success or failure
 * runnables, and each rechecks the controller before acting.
 */
class DialDownloadTask implements Runnable {
	final ClockDialPushController2 owner;
	final Integer dialIndex;
	final String accountId;
	final String sessionKey;
	final ClockDialPushController controller;
	final boolean useCache;
	final boolean useFlash;
	final Bitmap background;
	final Bitmap overlay;

	DialDownloadTask(ClockDialPushController2 owner, Integer dialIndex, String accountId, String sessionKey, ClockDialPushController controller, boolean useCache, boolean useFlash, Bitmap background, Bitmap overlay) {
		this.owner = owner;
		this.dialIndex = dialIndex;
		this.accountId = accountId;
		this.sessionKey = sessionKey;
		this.controller = controller;
		this.useCache = useCache;
		this.useFlash = useFlash;
		this.background = background;
		this.overlay = overlay;
	}

	@Override
	public void run() {
		try {
			Log.i(ClockDialPushController2.TAG, "pushDialDownload: download dial " + dialIndex);
			ConfigProvider daoSession = ConfigProvider.getInstance(owner.view.context());
			String url = daoSession.getDialFileUrl(accountId, sessionKey, dialIndex, "dial");
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The whole dial is buffered in memory before it is pushed.
			Downloader.download(url, stream, true);
			ClockDialPushController2.postTask(owner, new DialDownloadSuccess(this, stream));
		} catch (Throwable exception) {
			ClockDialPushController2.postTask(owner, new DialDownloadFailure(this, exception));
		}
	}
}

package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

class DialDownloadFailure implements Runnable {
	final DialDownloadTask task;
	final Throwable error;

	DialDownloadFailure(DialDownloadTask task, Throwable exception) {
		this.task = task;
		this.error = exception;
	}

	@Override
	public void run() {
		DialDownloadTask t = task;
		// An inactive controller gets neither a log entry nor a failure callback.
		if (!ClockDialPushController2.isControllerActive(t.owner, t.controller))
			return;

		Log.v(ClockDialPushController2.TAG, "pushDialDownload: exception: " + Utils.getCauseChain(error), error);
		t = task;
		ClockDialPushController2.failDial(t.owner, t.controller, error);
	}
}

/*
 * Reports a failed dial download on the owner's posted-task path: the result is dropped if the
 * controller is no longer active; otherwise the cause chain is logged and the push fails with the
 * original error.
 */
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
		if (!ClockDialPushController2.isControllerActive(task.owner, task.controller))
			return;

		Log.v(ClockDialPushController2.TAG, "pushDialDownload: exception: " + Utils.getCauseChain(error), error);
		ClockDialPushController2.failDial(task.owner, task.controller, error);
	}
}

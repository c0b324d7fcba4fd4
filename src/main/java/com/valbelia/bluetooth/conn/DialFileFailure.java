/*
 * Reports a failure from DialFileWriter: it is ignored if the controller is no longer active;
 * otherwise the cause chain is logged as a warning and the push fails with a "prepare background
 * fail" exception whose cause is the original error.
 */
package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

class DialFileFailure implements Runnable {
	final DialFileWriter writer;
	final Throwable error;

	DialFileFailure(DialFileWriter writer, Throwable exception) {
		this.writer = writer;
		this.error = exception;
	}

	@Override
	public void run() {
		if (!ClockDialPushController2.isControllerActive(writer.owner, writer.controller))
			return;

		Log.w(ClockDialPushController2.TAG, "pushBackground: preparing background exception: " + Utils.getCauseChain(error), error);
		ClockDialPushController2.failDial(writer.owner, writer.controller, new Exception("prepare background fail", error));
	}
}

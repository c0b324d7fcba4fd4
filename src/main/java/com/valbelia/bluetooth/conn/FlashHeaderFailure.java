/*
 * Reports a failure from FlashHeaderWriter: it is ignored if the controller is no longer active;
 * otherwise the cause chain is logged as a warning and the push fails with a "prepare dial file
 * fail" exception wrapping the original error.
 */
package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

class FlashHeaderFailure implements Runnable {
	final FlashHeaderWriter writer;
	final Throwable error;

	FlashHeaderFailure(FlashHeaderWriter writer, Throwable exception) {
		this.writer = writer;
		this.error = exception;
	}

	@Override
	public void run() {
		if (!ClockDialPushController2.isControllerActive(writer.owner, writer.controller))
			return;

		Log.w(ClockDialPushController2.TAG, "pushDial: preparing dial file exception: " + Utils.getCauseChain(error), error);
		ClockDialPushController2.failDial(writer.owner, writer.controller, new Exception("prepare dial file fail", error));
	}
}

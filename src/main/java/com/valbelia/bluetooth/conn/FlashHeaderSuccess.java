/*
 * Passes the header word that was actually written (value with its top bit set) to the writer's
 * listener, but only while the controller is still active.
 */
package com.valbelia.bluetooth.conn;

class FlashHeaderSuccess implements Runnable {
	final FlashHeaderWriter writer;
	final int value;

	FlashHeaderSuccess(FlashHeaderWriter writer, int value) {
		this.writer = writer;
		this.value = value;
	}

	@Override
	public void run() {
		if (!ClockDialPushController2.isControllerActive(writer.owner, writer.controller))
			return;

		writer.listener.onHeaderWritten(writer.controller, value);
	}
}

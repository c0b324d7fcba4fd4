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
		FlashHeaderWriter w = writer;
		if (!ClockDialPushController2.isControllerActive(w.owner, w.controller))
			return;

		w = writer;
		// The listener gets the value as stored, with the top bit set, not the value originally
		// passed.
		w.listener.onHeaderWritten(w.controller, value);
	}
}

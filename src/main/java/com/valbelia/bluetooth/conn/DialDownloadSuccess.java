package com.valbelia.bluetooth.conn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

class DialDownloadSuccess implements Runnable {
	final DialDownloadTask task;
	final ByteArrayOutputStream stream;

	DialDownloadSuccess(DialDownloadTask task, ByteArrayOutputStream stream) {
		this.task = task;
		this.stream = stream;
	}

	@Override
	public void run() {
		DialDownloadTask t = task;
		// Runs on the owner's posted thread. The downloaded bytes are dropped once the controller
		// is no longer active.
		if (!ClockDialPushController2.isControllerActive(t.owner, t.controller))
			return;

		t = task;
		// Hands over a fresh stream over the whole in-memory download.
		ClockDialPushController2.pushDialData(t.owner, t.controller, new ByteArrayInputStream(stream.toByteArray()), true, t.enableDial, t.enablePreview, t.background, t.preview);
	}
}

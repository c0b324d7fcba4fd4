/*
 * Continues a dial push after a download succeeds: if the controller is still active, the buffered
 * bytes are wrapped in a new input stream and passed to pushDialData with the task's dial and
 * preview flags and bitmaps.
 */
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
		if (!ClockDialPushController2.isControllerActive(task.owner, task.controller))
			return;

		// toByteArray returns a copy of the buffer, so the stream is read from a snapshot of the
		// downloaded bytes.
		ClockDialPushController2.pushDialData(task.owner, task.controller, new ByteArrayInputStream(stream.toByteArray()), true, task.enableDial, task.enablePreview, task.background, task.preview);
	}
}

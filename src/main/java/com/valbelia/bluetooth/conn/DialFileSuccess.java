/*
 * Resumes the push through continuePush with the writer's dial info once DialFileWriter has saved
 * the dial file.
 */
package com.valbelia.bluetooth.conn;

class DialFileSuccess implements Runnable {
	final DialFileWriter writer;

	DialFileSuccess(DialFileWriter writer) {
		this.writer = writer;
	}

	@Override
	public void run() {
		ClockDialPushController2.continuePush(writer.owner, writer.controller, writer.info);
	}
}

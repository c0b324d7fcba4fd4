/*
 * Patches an existing dial file in place. A 4-byte word made from value is written at offset 40,
 * then the checksum over bytes 4 to the end is recomputed and stored at offset 0. The outcome is
 * posted back to the owner. controller.dialFile must already hold a file written by
 * DialFileWriter.
 */
package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.utils.BinaryUtils;
import com.valbelia.bluetooth.utils.Checksum;
import com.valbelia.bluetooth.utils.IoUtils;

import java.io.RandomAccessFile;

class FlashHeaderWriter implements Runnable {
	final ClockDialPushController2 owner;
	final int value;
	final ClockDialPushController controller;
	final ClockDialPushController2.HeaderListener listener;

	FlashHeaderWriter(ClockDialPushController2 owner, int value, ClockDialPushController controller, ClockDialPushController2.HeaderListener listener) {
		this.owner = owner;
		this.value = value;
		this.controller = controller;
		this.listener = listener;
	}

	@Override
	public void run() {
		// always store the value with the top bit set
		int flashValue = value|0x8000_0000;
		if (flashValue == value)
			flashValue |= 0x8000_0000;

		RandomAccessFile file = null;
		try {
			// In "rwd" mode each write to the file content goes synchronously to the storage
			// device before returning.
			file = new RandomAccessFile(controller.dialFile, "rwd");

			byte[] buffer = new byte[8192];
			int remaining;

			BinaryUtils.ByteWriter.writeHeaderWord(buffer, flashValue);
			file.seek(40);
			file.write(buffer, 0, 4);

			// recompute the checksum over everything after the first 4 bytes
			Checksum checksum = new Checksum();
			file.seek(4);
			// The loop reads to the end of the file, so the checksum includes the word just
			// written at offset 40. That is why the word has to be written first.
			while ((remaining = file.read(buffer)) > 0)
				checksum.update(buffer, 0, remaining);
			BinaryUtils.ByteWriter.writeHeaderWord(buffer, checksum.getValue());
			file.seek(0);
			file.write(buffer, 0, 4);

			// Closed and nulled here, so a close error takes the failure path and the finally
			// block only closes the file when an earlier step threw.
			file.close();
			file = null;

			// With no listener, nothing is posted on success, while failures are always posted.
			if (listener != null)
				ClockDialPushController2.postTask(owner, new FlashHeaderSuccess(this, flashValue));
		} catch (Throwable exception) {
			ClockDialPushController2.postTask(owner, new FlashHeaderFailure(this, exception));
		} finally {
			IoUtils.closeQuietly(file);
		}
	}
}

package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.callback.PushFlashDataCallback;

import java.io.File;
import java.nio.channels.FileChannel;

public class PushFlashDataController {
	private final FlashPusher owner;
	final int index;
	final int count;
	final long timestamp;
	final Integer dialIndex;
	final Long offset;
	final PushFlashDataCallback callback;
	final boolean flag;
	File headerFile;
	File dataFile;
	FileChannel channel;
	PacketRequest request;

	PushFlashDataController(FlashPusher owner, int index, int count, long timestamp, Integer dialIndex, Long offset, PushFlashDataCallback callback, @SuppressWarnings("SameParameterValue") boolean flag) {
		this.owner = owner;
		this.index = index;
		this.count = count;
		this.timestamp = timestamp;
		this.dialIndex = dialIndex;
		this.offset = offset;
		this.callback = callback;
		this.flag = flag;
	}

	/**
	 * Closes the channel before deleting the files it may read. Close errors are swallowed so the
	 * deletes still run. The file fields stay set, so a repeat call retries the deletes.
	 */
	void cleanup() {
		if (channel != null) {
			try {
				channel.close();
			} catch (Throwable ignore) {}
		}
		if (dataFile != null) {
			//noinspection ResultOfMethodCallIgnored
			dataFile.delete();
		}
		if (headerFile != null) {
			//noinspection ResultOfMethodCallIgnored
			headerFile.delete();
		}
		request = null;
	}

	/**
	 * Cancelling is handed to the owner and runs asynchronously, not on the calling thread.
	 */
	public void cancel() {
		owner.cancel(this);
	}
}

/*
 * Holds the parameters and temporary resources of one flash-data push owned by a FlashPusher. The
 * parameters are category, version, remote offset, optional window size and timeout, the callback
 * and the caller-thread flag. The resources are the header and data files, their open channel and
 * the packet request in flight. cancel goes through the owner, and cleanup releases what has been
 * set.
 */
package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.callback.PushFlashDataCallback;

import java.io.File;
import java.nio.channels.FileChannel;

public class PushFlashDataController {
	private final FlashPusher owner;
	final int category;
	final int version;
	final long remoteOffset;
	final Integer windowSize;
	final Long windowTimeout;
	final PushFlashDataCallback callback;
	final boolean callInCallerThread;
	File headerFile;
	File dataFile;
	FileChannel channel;
	PacketRequest request;

	PushFlashDataController(FlashPusher owner, int category, int version, long remoteOffset, Integer windowSize, Long windowTimeout, PushFlashDataCallback callback, @SuppressWarnings("SameParameterValue") boolean callInCallerThread) {
		this.owner = owner;
		this.category = category;
		this.version = version;
		this.remoteOffset = remoteOffset;
		this.windowSize = windowSize;
		this.windowTimeout = windowTimeout;
		this.callback = callback;
		this.callInCallerThread = callInCallerThread;
	}

	/**
	 * Errors from close are ignored and the files are deleted anyway. Only request is nulled; the
	 * channel and file fields stay set.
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
	 * Cancelling goes through the FlashPusher, not this object.
	 */
	public void cancel() {
		owner.cancel(this);
	}
}

/*
 * Tracks one clock dial push for its owner, ClockDialPushController2: it holds the callback and
 * the autoStart flag, plus the temporary dial file and the nested flash-data push created while
 * the push runs. cancel goes through the owner, and cleanup releases both resources.
 */
package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.callback.ClockDialPushCallback;

import java.io.File;

public class ClockDialPushController {
	private final ClockDialPushController2 owner;
	final boolean autoStart;
	final ClockDialPushCallback callback;

	ClockDialPushController(ClockDialPushController2 owner, ClockDialPushCallback callback, boolean autoStart) {
		this.owner = owner;
		this.callback = callback;
		this.autoStart = autoStart;
	}

	File dialFile;
	PushFlashDataController flashDataController;

	/**
	 * Cancels the nested flash push before deleting the file it may be reading, and nulls both
	 * fields, so a second call does nothing.
	 */
	void cleanup() {
		if (flashDataController != null) {
			flashDataController.cancel();
			flashDataController = null;
		}
		if (dialFile != null) {
			dialFile.delete();
			dialFile = null;
		}
	}

	public void cancel() {
		owner.cancelPush(this);
	}
}

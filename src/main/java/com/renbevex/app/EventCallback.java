package com.renbevex.app;

/**
 * Callback interface for handled events.
 */
public interface EventCallback {
	
	/**
	 * The handler argument exposes getIntent and getNotificationBuilder for reading its results.
	 */
	public abstract void onEvent(EventHandler handler, HeartRateDetailsContract status, int handledByPriority, int priority);
}

package com.renbevex.app;

import android.app.Notification;
import android.util.Log;

/**
 * Controls the process of handling an incoming event.
 * 
 * An event is handled in the following order:
 *   (1) resolveIntent, which may generate an intent to be started
 *   (2) createNotification, which may generate a notification builder
 *       to be presented to the user
 *   (3) onEventUnhandled, called if neither an intent nor
 *       a notification builder was generated
 */
public abstract class EventHandler {
	
	protected android.content.Context context;
	
	/**
	 * intent to start if exists.
	 */
	private android.content.Intent intent;
	
	/**
	 * notification to be shown to the user.
	 */
	private android.app.Notification.Builder notificationBuilder;

	/**
	 * constructor
	 * @param context
	 */
	public EventHandler(android.content.Context context){
		this.context = context;
	}
	
	/**
	 * Get the intent.
	 * @return the intent
	 */
	public final android.content.Intent getIntent(){
		// Null until handleEvent has run and resolveIntent returned an intent.
		return intent;
	}
	/**
	 * Returning null lets handling fall through to createNotification.
	 */
	protected android.content.Intent resolveIntent(HeartRateDetailsContract session){
		//nothing to do here - a default implementation to be used
		return null;
	}

	/*
	 * typical flow for event handling is composed of 3 stages: resolve intent, create notification, onEventUnhandled callback.
	 * if intent/notification exists - do not proceed with handling.
	 * 
	 */
	public final void handleEvent(HeartRateDetailsContract session, int handledByPriority) throws HandlerException {
		
		Log.i("event handler", "event received = 1");
		// A non-null intent ends handling here, so createNotification and onEventUnhandled are not
		// called.
		intent = resolveIntent(session);
		
		if (intent != null){
			return;
		}
		
		Log.i("event handler", "event received = 2");
		// Reached only when resolveIntent returned null. A HandlerException thrown here propagates
		// to the caller and skips onEventUnhandled.
		notificationBuilder = createNotification(session, handledByPriority);
		if (notificationBuilder != null){
			return;
		}
		
		Log.i("event handler", "event received = 3");
		// Called only when neither an intent nor a notification builder was produced.
		onEventUnhandled(session);
	}
	
	/**
	 * Get the notification builder.
	 * @return the notification builder
	 */
	public final android.app.Notification.Builder getNotificationBuilder(){
		return notificationBuilder;
	}
	
	protected Notification.Builder createNotification(HeartRateDetailsContract session, int handledByPriority) throws HandlerException {
		//nothing to do here - a default implementation to be used
		return null;
	}
	
	protected void onEventUnhandled(HeartRateDetailsContract session) {
		//nothing to do here - a default implementation to be used
	}
	
	/**
	 * Check intent.
	 * @return true if intent exists, false otherwise.
	 */
	public final boolean hasIntent(){
		return intent != null;
	}
	
	/**
	 * Check notification builder.
	 * @return true if notification builder exists, false otherwise.
	 */
	public final boolean hasNotificationBuilder(){
		return notificationBuilder != null;
	}
	
	/**
	 * Inner, not static, so creating one needs an enclosing handler, for example handler.new
	 * HandlerException().
	 */
	public class HandlerException extends Exception{
		private static final long serialVersionUID = 1L;
	}
}

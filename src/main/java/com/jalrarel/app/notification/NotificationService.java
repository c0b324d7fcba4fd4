package com.jalrarel.app.notification;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.events.ConnectionEventDispatcher;

/**
 * Passes each app notification posted on the phone (package, title, text) to the watch services
 * through ConnectionEventDispatcher.notifyTriple, except those of apps switched off in the
 * notification settings (the block list d_2).
 */
public class NotificationService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn.isOngoing() || getPackageName().equals(sbn.getPackageName())
                || d_2.c().b().contains(sbn.getPackageName())) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        if (title == null && text == null) {
            return;
        }
        ConnectionEventDispatcher.getInstance().notifyTriple(sbn.getPackageName(),
                title == null ? "" : title.toString(), text == null ? "" : text.toString());
    }
}

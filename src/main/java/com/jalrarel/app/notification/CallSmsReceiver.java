/*
 * Turns phone-state and SMS-received broadcasts into calls on the shared
 * ConnectionEventDispatcher. Any other action produces no call, and so does any phone state other
 * than ringing, idle and off-hook.
 */
package com.jalrarel.app.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import app.events.ConnectionEventDispatcher;

/**
 * Passes calls and text messages to the watch services through ConnectionEventDispatcher: a
 * ringing call as notifyMessage(number), the call's end or answer as notifyState(0 idle or
 * 2 off-hook, number), and a received SMS as notifyPair(sender, text).
 */
public class CallSmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectionEventDispatcher dispatcher = ConnectionEventDispatcher.getInstance();
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // The incoming-number extra can be absent, so an empty string is passed on instead of
            // null.
            if (number == null) {
                number = "";
            }
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                dispatcher.notifyMessage(number);
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                dispatcher.notifyState(TelephonyManager.CALL_STATE_IDLE, number);
            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                dispatcher.notifyState(TelephonyManager.CALL_STATE_OFFHOOK, number);
            }
        } else if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            // Returns without notifying when the intent holds no message parts.
            if (messages == null || messages.length == 0) {
                return;
            }
            // A long SMS arrives as several parts. Their bodies are joined in order into one text,
            // so the parts "Hel", "lo " and "there" become "Hello there". The sender is taken from
            // the first part only.
            StringBuilder body = new StringBuilder();
            for (SmsMessage message : messages) {
                body.append(message.getMessageBody());
            }
            dispatcher.notifyPair(messages[0].getOriginatingAddress(), body.toString());
        }
    }
}

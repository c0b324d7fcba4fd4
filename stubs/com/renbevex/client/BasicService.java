// Stand-in for the Red Bend FOTA SDK's client service (vendor SDK, not served): it takes the app's
// flow actions as intents.
package com.renbevex.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Receives the FOTA actions the app sends (GmBasicHandler.sendAction). Here they are logged; the
 * SDK would pass them to its DM client.
 */
public class BasicService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Log.i("BasicService", "action " + intent.getAction());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

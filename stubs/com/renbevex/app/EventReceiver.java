// Stand-in for the Red Bend FOTA SDK's handler base class (vendor SDK, not served; the app calls it
// under an obfuscated name): the SDK hands each flow event to the handler registered for it.
package com.renbevex.app;

import android.content.Context;

/**
 * Base of the app's FOTA flow handlers; handleEvent is called with each event the handler is
 * registered for.
 */
public class EventReceiver {
    protected final Context context;

    public EventReceiver(Context context) {
        this.context = context;
    }

    /** Does nothing unless a handler overrides it. */
    protected void handleEvent(Event event) {
    }
}

/*
 * On any event, clears the confirmed flag, marks the flow idle and posts message 2 carrying the
 * shared service to the UI handler.
 */
package app.fota.handler;

import android.content.Context;

import com.renbevex.app.Event;

public class StartHandler extends GmBasicHandler {

    public StartHandler(Context context) {
        super(context);
    }

    @Override
    protected void handleEvent(Event event) {
        confirmed = false;
        flowIdle = true;
        postMessage(2, fotaService);
    }
}

package app.fota.handler;

import android.content.Context;

/**
 * this handler handle the reset action of the current flow
 * 
 * 
 */
public class FlowResetHandler extends GmBasicHandler {

	public FlowResetHandler(Context context) {
		super(context);
		// resetFlow() clears confirmed, so confirmed must be set after it.
		resetFlow();
		confirmed = true;
	}
}

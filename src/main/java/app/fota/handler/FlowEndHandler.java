package app.fota.handler;

import android.content.Context;

import com.renbevex.app.Event;

/**
 * this handler handles an event indicating the flow ended
 * 
 * 
 */
public class FlowEndHandler extends GmBasicHandler {

	public FlowEndHandler(Context context) {
		super(context);
	}

	@Override
	protected void handleEvent(Event event) {
		// Marks the flow idle so isFlowRunning() returns false, then notifies the UI handler.
		flowIdle = true;
		postMessage(-4, "flow end you can start");
	}

}

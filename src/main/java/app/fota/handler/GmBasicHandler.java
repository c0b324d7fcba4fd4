package app.fota.handler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cytedor.fota.GmFotaService;
import com.renbevex.app.Event;
import com.renbevex.app.EventReceiver;
import com.renbevex.client.BasicService;

/**
 * basic event and data handler for fota events
 * 
 * 
 */
public class GmBasicHandler extends EventReceiver  {

	/**
	 * Flow flags are static, so every handler instance reads and writes the same state.
	 */
	public static boolean fotaStarted = false;
	public static boolean confirmed = false;
	public static boolean downloaded = false;	
	public static boolean installed = false;
	public static boolean flowIdle = true;

	protected final String logTag = this.getClass().getSimpleName();

	/**
	 * handler to call the UI thread callback
	 */
	private static Handler handler;
	private static GmFotaService.IGmFotaCallBack callback;
	
	protected static GmFotaService fotaService = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public GmBasicHandler(Context context) {
		super(context);
	}
	

	public static void sendAction(Context context, String event) {
		
		Log.i("GmBasicHandler", event);
		Intent intent = new Event(event).toIntent();
		// The explicit component makes the intent start BasicService only.
		intent.setComponent(new ComponentName(context, BasicService.class));
		
		context.startService(intent);
	}

	public static void setHandler(Handler h) {
		handler = h;
	}
	/**
	 * the method saves the callback
	 * @param cb
	 */
	public static void setCallback(GmFotaService.IGmFotaCallBack cb) {
		callback = cb;
	}
	
	public static boolean isConfirmed() {
		return confirmed;
	}
	
	public static boolean isFlowRunning() {
        Log.i("permit2start", "flow is running=" + !flowIdle);
		return !flowIdle;//return true if flow is not idle
	}
	
	/**
	 * Created on first call; later calls return the same instance.
	 */
	public static GmFotaService getFotaService() {
		if(fotaService == null) {
			fotaService = new GmFotaService();
		}
		return fotaService;
	}
	
	public static GmFotaService.IGmFotaCallBack getCallback() {
		return callback;
	}

	/**
	 * Marks a flow as running and clears confirmed and downloaded; installed and fotaStarted keep
	 * their values.
	 */
	public static void resetFlow() {
        Log.i("permit2start", "reset flow status");
		flowIdle = false;
		confirmed = false;
		downloaded = false;
	}

	/**
	 * post the message to the handler's message queue
	 * @param msgId
	 * @param obj
	 */
	public void postMessage(int msgId, Object obj) {
		// Messages are dropped until setHandler() has been called.
		if(handler == null) {
			return;
		}
		Message msg = Message.obtain();
		msg.what = msgId;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
}

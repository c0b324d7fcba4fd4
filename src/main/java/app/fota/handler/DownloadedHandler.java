/*
 * On any event, marks the download done and clears the confirmed flag. It then points the
 * service's package file at "__FUMO" in the app files directory and sends DMA_MSG_SCOMO_ACCEPT to
 * BasicService.
 */
package app.fota.handler;

import android.content.Context;
import android.util.Log;

import com.renbevex.app.Event;

import java.io.File;

public class DownloadedHandler extends GmBasicHandler {

    public DownloadedHandler(Context context) {
        super(context);
    }

    @Override
    protected void handleEvent(Event event) {
        Log.i("DownloadedHandler", "do handler");
        downloaded = true;
        confirmed = false;
        fotaService.dlDpFile = new File(context.getFilesDir(), "__FUMO");
        sendAction(context, "DMA_MSG_SCOMO_ACCEPT");
    }

}

package app.fota.handler;

import android.content.Context;
import android.util.Log;

import com.renbevex.app.a_2;

import java.io.File;

public class DownloadedHandler extends GmBasicHandler {

    public DownloadedHandler(Context context) {
        super(context);
    }

    @Override
    protected void b(a_2 event) {
        Log.i("DownloadedHandler", "do handler");
        // Marks the package downloaded and unconfirmed, records files/__FUMO as its file, then
        // sends the accept action.
        downloaded = true;
        confirmed = false;
        fotaService.dlDpFile = new File(a.getFilesDir(), "__FUMO");
        sendAction(a, "DMA_MSG_SCOMO_ACCEPT");
    }

}

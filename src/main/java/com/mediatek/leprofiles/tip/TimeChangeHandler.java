/*
 * Forwards time changes to the server's handler as message 4, with the adjust reason in arg1 and
 * the time in obj, but only while server.mNotifiable shows that a client has enabled
 * notifications.
 */
package com.mediatek.leprofiles.tip;

import android.os.Message;
import android.util.Log;

class TimeChangeHandler implements TimeChangeListener {

    final TimeProfileServer server;

    TimeChangeHandler(TimeProfileServer timeProfileServer) {
        server = timeProfileServer;
    }

    @Override
    public void onTimeChanged(long time, int reason) {
        Log.d("CtsGattServer", "onTimeChanged: time = " + time + ", adjustReason = " + reason);
        if (server.mNotifiable) {
            final Message msg = new Message();
            msg.what = 4;
            msg.arg1 = reason;
            // The long time is autoboxed to a Long to fit in obj.
            msg.obj = time;
            server.mHandler.sendMessage(msg);
        } else {
            Log.d("CtsGattServer", "onTimeChanged, mNotifiable = " + server.mNotifiable);
        }
    }

}

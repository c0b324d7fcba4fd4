package com.dradanor.osportplus.bean;

/**
 * Gson bean of the firmware server's getTime reply: the server time in unix seconds, which signs
 * the following checkUpdate request.
 */
public class FirmAuthorization {
    private long time;

    public long getTime() {
        return time;
    }
}

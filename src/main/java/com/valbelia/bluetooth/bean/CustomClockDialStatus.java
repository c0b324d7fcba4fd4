package com.valbelia.bluetooth.bean;

/**
 * The watch face the watch shows: its id, and whether it is a custom one. The default instance
 * (id -1) means the status is unknown.
 */
public class CustomClockDialStatus {
    public final int currentDialId;
    public final boolean custom;

    public CustomClockDialStatus() {
        this(-1, false);
    }

    public CustomClockDialStatus(int currentDialId, boolean custom) {
        this.currentDialId = currentDialId;
        this.custom = custom;
    }

    @Override
    public String toString() {
        return "currentDialId=" + currentDialId + " custom=" + custom;
    }
}

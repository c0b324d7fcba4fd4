/*
 * Immutable entry of the server dial list. toString prints the size as WxH, e.g. 240x240, next to
 * the id, name, byte size and round flag, and leaves out dialFeaturesRaw.
 */
package com.valbelia.bluetooth.bean;

/**
 * One watch face of the server's dial list.
 */
public class CustomClockDialItem {
    public final int dialId;
    public final String name;
    /**
     * Kept as the raw string; it is not parsed here.
     */
    public final String dialFeaturesRaw;
    public final int width;
    public final int height;
    public final long dialSize;
    /** 是否是圆屏表盘 */
    public final boolean round;

    public CustomClockDialItem(int dialId, String name, String dialFeaturesRaw, int width, int height, long dialSize, boolean round) {
        this.dialId = dialId;
        this.name = name;
        this.dialFeaturesRaw = dialFeaturesRaw;
        this.width = width;
        this.height = height;
        this.dialSize = dialSize;
        this.round = round;
    }

    @Override
    public String toString() {
        return "dialId=" + dialId + " name=" + name + " " + width + "x" + height + " size=" + dialSize + " round=" + round;
    }
}

/*
 * Immutable summary record set once in the constructor. lastData keeps the array it was given
 * rather than a copy, so later writes to that array by the caller show up here.
 */
package com.obvelio.fundo.model;

import java.util.Arrays;

/**
 * Summary record of a type-22 device.
 */
public class SummaryInfo {
    public final int waterSump;
    public final int water5k;
    public final int water10l;
    public final int waterUsage;
    public final short waterQuality;
    public final long lastTime;
    public final byte[] lastData;

    public SummaryInfo(int waterSump, int water5k, int water10l, int waterUsage, short waterQuality, long lastTime, byte[] lastData) {
        this.waterSump = waterSump;
        this.water5k = water5k;
        this.water10l = water10l;
        this.waterUsage = waterUsage;
        this.waterQuality = waterQuality;
        this.lastTime = lastTime;
        this.lastData = lastData;
    }

    @Override
    public String toString() {
        // Arrays.toString prints lastData like [1, 2, 3], or null for a null array. waterQuality
        // prints as a number because it is a short.
        return "waterSump=" + waterSump + " " + "water5k=" + water5k + " " + "water10l=" + water10l + " " + "waterUsage=" + waterUsage + " " + "waterQuality=" + waterQuality + " " + "lastTime=" + lastTime + " " + "lastData=" + Arrays.toString(lastData);
    }
}

/*
 * Immutable record of five numbers set once in the constructor, with a toString that joins
 * name=value pairs by spaces.
 */
package com.obvelio.fundo.model;

/**
 * Yesterday's statistics of a type-22 device.
 */
public class StatsInfo {
    public final int waterYesterday;
    public final int water5kYesterday;
    public final int water10lYesterday;
    /**
     * Held as a short, so the caller must narrow the value, and anything above 32767 does not fit.
     */
    public final short maxQualityYesterday;
    public final long minPcbWaterUsageToday;

    public StatsInfo(int waterYesterday, int water5kYesterday, int water10lYesterday, short maxQualityYesterday, long minPcbWaterUsageToday) {
        this.waterYesterday = waterYesterday;
        this.water5kYesterday = water5kYesterday;
        this.water10lYesterday = water10lYesterday;
        this.maxQualityYesterday = maxQualityYesterday;
        this.minPcbWaterUsageToday = minPcbWaterUsageToday;
    }

    @Override
    public String toString() {
        // Example: 120, 3, 7, 80, 450 print as waterYesterday=120 water5kYesterday=3
        // water10lYesterday=7 maxQualityYesterday=80 minPcbWaterUsageToday=450.
        return "waterYesterday=" + waterYesterday + " " + "water5kYesterday=" + water5kYesterday + " " + "water10lYesterday=" + water10lYesterday + " " + "maxQualityYesterday=" + maxQualityYesterday + " " + "minPcbWaterUsageToday=" + minPcbWaterUsageToday;
    }
}

/*
 * Immutable status record: the three boolean flags and the counter are set once in the constructor
 * and printed by toString as space-separated name=value pairs.
 */
package com.obvelio.fundo.model;

/**
 * Status of a type-22 device: three quality flags and the usage counter.
 */
public class StatusInfo {
    public final boolean qualityQ0;
    public final boolean qualityQ1;
    public final boolean qualityNtu;
    /**
     * A plain int, with no range or unit checked here.
     */
    public final int pcbWaterUsage;

    public StatusInfo(boolean qualityQ0, boolean qualityQ1, boolean qualityNtu, int pcbWaterUsage) {
        this.qualityQ0 = qualityQ0;
        this.qualityQ1 = qualityQ1;
        this.qualityNtu = qualityNtu;
        this.pcbWaterUsage = pcbWaterUsage;
    }

    @Override
    public String toString() {
        return "qualityQ0=" + qualityQ0 + " " + "qualityQ1=" + qualityQ1 + " " + "qualityNtu=" + qualityNtu + " " + "pcbWaterUsage=" + pcbWaterUsage;
    }
}

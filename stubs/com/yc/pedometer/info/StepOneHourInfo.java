// Stand-in for the UTE band SDK (com.yc.pedometer), not served: steps of one hour.
package com.yc.pedometer.info;

/**
 * Steps counted in one hour of a day (time = minutes of the day the hour starts at).
 */
public class StepOneHourInfo {
    private final int time;
    private final int step;

    public StepOneHourInfo(int time, int step) {
        this.time = time;
        this.step = step;
    }

    public int getTime() {
        return time;
    }

    public int getStep() {
        return step;
    }
}

package com.dradanor.osportplus.bean;

/**
 * One point of the day heart-rate chart: the minute of the day and the rate measured then.
 */
public class HeartRateChartDay {
    private int time;
    private int hr;

    public HeartRateChartDay(int time, int hr) {
        this.time = time;
        this.hr = hr;
    }

    public int getTime() {
        return time;
    }

    public int getHr() {
        return hr;
    }
}

// Stand-in for the UTE band SDK (com.yc.pedometer), not served: heart-rate record.
package com.yc.pedometer.info;

/**
 * A heart-rate record: one measurement (time in minutes of the day, rate) or, as a day summary,
 * the day's lowest, average and highest rate.
 */
public class RateOneDayInfo {
    private final String calendar;
    private final int time;
    private final int rate;
    private final int lowestRate;
    private final int verageRate;
    private final int highestRate;

    public RateOneDayInfo(String calendar, int time, int rate, int lowestRate, int verageRate, int highestRate) {
        this.calendar = calendar;
        this.time = time;
        this.rate = rate;
        this.lowestRate = lowestRate;
        this.verageRate = verageRate;
        this.highestRate = highestRate;
    }

    public String getCalendar() {
        return calendar;
    }

    public int getTime() {
        return time;
    }

    public int getRate() {
        return rate;
    }

    public int getLowestRate() {
        return lowestRate;
    }

    public int getVerageRate() {
        return verageRate;
    }

    public int getHighestRate() {
        return highestRate;
    }
}

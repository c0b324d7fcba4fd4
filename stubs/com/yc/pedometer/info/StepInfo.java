// Stand-in for the UTE band SDK (com.yc.pedometer), not served: one day's step record.
package com.yc.pedometer.info;

/**
 * Steps, calories and distance of one day (calendar = "yyyyMMdd").
 */
public class StepInfo {
    private final String calendar;
    private final int step;
    private final float calories;
    private final float distance;

    public StepInfo(String calendar, int step, float calories, float distance) {
        this.calendar = calendar;
        this.step = step;
        this.calories = calories;
        this.distance = distance;
    }

    public String getCalendar() {
        return calendar;
    }

    public int getStep() {
        return step;
    }

    public float getCalories() {
        return calories;
    }

    public float getDistance() {
        return distance;
    }
}

// Stand-in for the UTE band SDK (com.yc.pedometer), not served: one day's steps split into running and walking.
package com.yc.pedometer.info;

import java.util.ArrayList;

/**
 * A day's step totals, the running and walking parts and the hourly steps.
 */
public class StepOneDayAllInfo {
    private final String calendar;
    private final int step;
    private final float calories;
    private final float distance;
    private final int runSteps;
    private final float runCalories;
    private final float runDistance;
    private final int runDurationTime;
    private final int walkSteps;
    private final float walkCalories;
    private final float walkDistance;
    private final int walkDurationTime;
    private final ArrayList<StepOneHourInfo> stepOneHourArrayInfo;

    public StepOneDayAllInfo(String calendar, int step, float calories, float distance,
                             int runSteps, float runCalories, float runDistance, int runDurationTime,
                             int walkSteps, float walkCalories, float walkDistance, int walkDurationTime,
                             ArrayList<StepOneHourInfo> stepOneHourArrayInfo) {
        this.calendar = calendar;
        this.step = step;
        this.calories = calories;
        this.distance = distance;
        this.runSteps = runSteps;
        this.runCalories = runCalories;
        this.runDistance = runDistance;
        this.runDurationTime = runDurationTime;
        this.walkSteps = walkSteps;
        this.walkCalories = walkCalories;
        this.walkDistance = walkDistance;
        this.walkDurationTime = walkDurationTime;
        this.stepOneHourArrayInfo = stepOneHourArrayInfo;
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

    public int getRunSteps() {
        return runSteps;
    }

    public float getRunCalories() {
        return runCalories;
    }

    public float getRunDistance() {
        return runDistance;
    }

    public int getRunDurationTime() {
        return runDurationTime;
    }

    public int getWalkSteps() {
        return walkSteps;
    }

    public float getWalkCalories() {
        return walkCalories;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    public int getWalkDurationTime() {
        return walkDurationTime;
    }

    public ArrayList<StepOneHourInfo> getStepOneHourArrayInfo() {
        return stepOneHourArrayInfo;
    }
}

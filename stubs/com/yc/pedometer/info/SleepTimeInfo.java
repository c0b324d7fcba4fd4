// Stand-in for the UTE band SDK (com.yc.pedometer), not served: one night's sleep.
package com.yc.pedometer.info;

/**
 * One night's sleep: times in minutes (begin/end as minutes of the day) and the stages as parallel
 * arrays of status (0 deep, 1 light, 2 awake) and duration in minutes.
 */
public class SleepTimeInfo {
    private final int beginTime;
    private final int endTime;
    private final int sleepTotalTime;
    private final int deepTime;
    private final int lightTime;
    private final int awakeTime;
    private final int[] sleepStatueArray;
    private final int[] durationTimeArray;

    public SleepTimeInfo(int beginTime, int endTime, int[] sleepStatueArray, int[] durationTimeArray) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.sleepStatueArray = sleepStatueArray;
        this.durationTimeArray = durationTimeArray;
        int deep = 0, light = 0, awake = 0;
        for (int i = 0; i < sleepStatueArray.length; i++) {
            if (sleepStatueArray[i] == 0) deep += durationTimeArray[i];
            else if (sleepStatueArray[i] == 1) light += durationTimeArray[i];
            else if (sleepStatueArray[i] == 2) awake += durationTimeArray[i];
        }
        this.deepTime = deep;
        this.lightTime = light;
        this.awakeTime = awake;
        this.sleepTotalTime = deep + light;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getSleepTotalTime() {
        return sleepTotalTime;
    }

    public int getDeepTime() {
        return deepTime;
    }

    public int getLightTime() {
        return lightTime;
    }

    public int getAwakeTime() {
        return awakeTime;
    }

    public int[] getSleepStatueArray() {
        return sleepStatueArray;
    }

    public int[] getDurationTimeArray() {
        return durationTimeArray;
    }
}

package com.dradanor.osportplus.view.LinChart;

/**
 * One segment of a night's sleep: its type (0 awake, 1 light, 2 deep) and its length in minutes.
 */
public class SleepData {
    private int sleepType;
    private int sleepTypeTime;

    public int getSleepType() {
        return sleepType;
    }

    public void setSleepType(int sleepType) {
        this.sleepType = sleepType;
    }

    public int getSleepTypeTime() {
        return sleepTypeTime;
    }

    public void setSleepTypeTime(int sleepTypeTime) {
        this.sleepTypeTime = sleepTypeTime;
    }
}

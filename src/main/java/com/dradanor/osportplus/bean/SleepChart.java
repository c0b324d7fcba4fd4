/*
 * Pairs a sleep duration with a colour int for one chart segment.
 */
package com.dradanor.osportplus.bean;

public class SleepChart {
    private float sleepTimes;
    private int sleepStateColor;

    public int getSleepStateColor() {
        return this.sleepStateColor;
    }

    public float getSleepTimes() {
        return this.sleepTimes;
    }

    public void setSleepStateColor(int color) {
        this.sleepStateColor = color;
    }

    /**
     * Takes an int that is widened into the float field, so fractional times cannot be set here.
     */
    public void setSleepTimes(int times) {
        this.sleepTimes = times;
    }

    @Override
    public String toString() {
        return "SleepChart{sleepTimes=" + this.sleepTimes + ", sleepStateColor=" + this.sleepStateColor + '}';
    }
}

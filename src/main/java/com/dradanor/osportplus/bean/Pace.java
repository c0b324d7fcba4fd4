/*
 * Mutable holder for one pace entry: a progress value with its total, a times count, a type code,
 * a pace value, a text string and a kilometre number, plus a best flag. It has only plain
 * accessors, with no checks and no derived values.
 */
package com.dradanor.osportplus.bean;

public class Pace {
    private int progress;
    private int totalProgress;
    private int times;
    private int type;
    private int pace;
    private String str;
    private int kilometre;
    /**
     * Starts false, and only setBest changes it, so a new entry is not marked best until a caller
     * marks it.
     */
    private boolean best = false;

    public int getKilometre() {
        return kilometre;
    }

    public int getPace() {
        return pace;
    }

    public int getProgress() {
        return progress;
    }

    public String getStr() {
        return str;
    }

    public int getTimes() {
        return times;
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public int getType() {
        return type;
    }

    public boolean isBest() {
        return best;
    }

    public void setBest(boolean best) {
        this.best = best;
    }

    public void setKilometre(int kilometre) {
        this.kilometre = kilometre;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
    }

    public void setType(int type) {
        this.type = type;
    }
}

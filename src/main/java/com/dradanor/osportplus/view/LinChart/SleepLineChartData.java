package com.dradanor.osportplus.view.LinChart;

import java.util.List;

/**
 * One day of the week/month sleep chart: its segments (may be null), the total in minutes and the
 * title (date and bedtime, may be null).
 */
public class SleepLineChartData {
    private List<SleepData> sleepDatas;
    private float totalTime;
    private String title;

    public SleepLineChartData(List<SleepData> sleepDatas, float totalTime, String title) {
        this.sleepDatas = sleepDatas;
        this.totalTime = totalTime;
        this.title = title;
    }

    public List<SleepData> getSleepDatas() {
        return sleepDatas;
    }

    public float getTotalTime() {
        return totalTime;
    }

    public String getTitle() {
        return title;
    }
}

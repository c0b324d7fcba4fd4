/*
 * Pairs a series name and an icon id, both stored as ints, with getters and setters.
 */
package com.dradanor.osportplus.bean;

public class DeviceSeries {
    private int seriesName;
    private int iconId;

    public DeviceSeries(int name, int icon) {
        this.seriesName = name;
        this.iconId = icon;
    }

    public int getIconId() {
        return iconId;
    }

    public int getSeriesName() {
        return seriesName;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setSeriesName(int seriesName) {
        this.seriesName = seriesName;
    }
}

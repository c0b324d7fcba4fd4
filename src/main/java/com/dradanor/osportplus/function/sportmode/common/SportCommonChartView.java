/*
 * Declares a chart display contract that is also a ValueCallback over SportCommonDataView. Callers
 * push text pieces and numeric setup into it, most numeric setters take an int index as their
 * first argument, and clearChart is declared alongside them.
 */
package com.dradanor.osportplus.function.sportmode.common;

import com.dradanor.osportplus.base.ValueCallback;

public interface SportCommonChartView extends ValueCallback<SportCommonDataView> {
    void showChartTitle(String title);
    void showChartXLabel(String label);
    void showChartYLabel(String label);
    void showChartUnit(String unit);
    void setChartLabels(String[] labels);
    void setChartValues(int index, float[] values);
    void setChartRange(int index, int range);
    void setChartColors(int[] colors);
    /**
     * Unlike setChartValues and setChartColors, which set values and colors separately and colors
     * without an index, this sets both together under one index.
     */
    void setChartSeries(int index, float[] values, int[] colors);
    void setChartPadding(int index, int top, int bottom);
    void setChartMargin(int index, int top, int bottom);
    void setChartCaption(String title, String subtitle);
    void setChartSize(int width, int height, int radius);
    void setChartAxis(int index, float[] scale);
    void setChartScale(int index, float[] range);
    void showChartFooter(String footer);
    void clearChart();
    void showChartHeader(String header);
    void showChartNote(String note);
    void showChartDescription(String description);
}

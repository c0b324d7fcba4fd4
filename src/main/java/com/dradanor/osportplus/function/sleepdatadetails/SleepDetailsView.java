/*
 * Display contract for the sleep details screen, a ValueCallback parameterised by
 * SleepDetailsPresenter. Its methods switch the chart, wake-up and calendar sections on or off and
 * push ready-made text, pie data, point arrays and line-chart series into the view.
 */
package com.dradanor.osportplus.function.sleepdatadetails;

import android.text.SpannableString;

import com.dradanor.osportplus.base.ValueCallback;
import com.dradanor.osportplus.bean.SleepChart;
import com.dradanor.osportplus.view.LinChart.SleepLineChartData;

import java.util.ArrayList;
import java.util.List;

public interface SleepDetailsView extends ValueCallback<SleepDetailsPresenter> {

    /**
     * Visibility values are passed as plain ints; the interface itself does not limit their range.
     */
    void setChartVisibility(int visibility);

    void setBarCount(int count);

    void setWakeupVisibility(int visibility);

    void setCalendarVisibility(int visibility);

    void showDetails();

    void showSleepPie(int i,ArrayList<SleepChart>sourceDataChartList);

    /**
     * These fields arrive as String or SpannableString values built by the caller; the interface
     * takes no raw numbers for them.
     */
    void showTotal(String format);

    void showToday(String today);

    void showDayTime(SpannableString format);

    void showBedtime(String format);

    void showWakeupTime(String format);

    void showTimeSpan(SpannableString format);

    void showDeep(String format);

    void showLight(String format);

    void showProgress(SpannableString format);

    void showGoal(String goalTitle);

    /**
     * The int arguments here and in showChartValues and showLineChart come with the array or list
     * they go with, so callers must pass them together.
     */
    void showLightPoints(int j,float[] point);

    void showChartValues(int view,float[] value);

    void showLineChart(List<SleepLineChartData>totalDataList,int i);

    void showDayView();

    void showWeek(String week);

    void showMonth(String month);

    void showYear(String year);

    void showTime(SpannableString time);

    void showDay(String format);

}

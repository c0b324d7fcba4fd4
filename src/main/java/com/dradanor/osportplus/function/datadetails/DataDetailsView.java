/*
 * The activity details screen as the presenter drives it. The presenter hands itself over through
 * setPresenter in its constructor and, on each load, sets the text fields first and then calls
 * showDayView or showWeekView. Values arrive already formatted as strings, and colors arrive as
 * resolved color ints.
 */
package com.dradanor.osportplus.function.datadetails;

import android.graphics.Bitmap;

import com.dradanor.osportplus.base.ValueCallback;

/**
 * Screen side of the activity details: one metric's column chart by day, week or month, the goal,
 * the day's value and progress, and the week or month totals with the change against the previous
 * period.
 */
public interface DataDetailsView extends ValueCallback<DataDetailsPresenter> {

    /**
     * xRange is the bar count the presenter passes: 24 hours in day view, 7 in week view, the
     * month's day count in month view.
     */
    void showStepsChart(int xRange, float[] values);

    void showMinutesChart(int xRange, float[] values);

    void showCaloriesChart(int xRange, float[] values);

    void showDistanceChart(int xRange, float[] values);

    void showStepsWeekChart(int xRange, float[] values);

    void showMinutesWeekChart(int xRange, float[] values);

    void showCaloriesWeekChart(int xRange, float[] values);

    void showDistanceWeekChart(int xRange, float[] values);

    void showStepsMonthChart(int xRange, float[] values);

    void showMinutesMonthChart(int xRange, float[] values);

    void showCaloriesMonthChart(int xRange, float[] values);

    void showDistanceMonthChart(int xRange, float[] values);

    /**
     * The goal comes formatted for the metric; its unit arrives separately through
     * setDailyGoalUnit.
     */
    void setDailyGoal(String goal, int color);

    void setDailyGoalUnit(String unit);

    void setDayUnit(String unit);

    void setDayProgress(String progress);

    void setDayValue(String value, int color);

    void setDayIcon(Bitmap bitmap);

    void setWeekAverage(String value);

    void setWeekTotal(String total);

    void setWeekIcon(Bitmap bitmap);

    void setWeekUnits(String unit);

    void setTextColors(int color);

    void setWeekPrompts(String prompt);

    void setIncreaseNum(String num);

    void setWeekIncreasePercent(String percent);

    /**
     * Takes View visibility constants: VISIBLE in day view, GONE for week and month.
     */
    void setCalendarVisibility(int visibility);

    void setTodayText(String todayText);

    void setWeekText(String weekText);

    void setDayText(String dayText);

    void setMonthText(String monthText);

    void setYearText(String yearText);

    /**
     * Called last in a day load, after the day's values have been set.
     */
    void showDayView();

    void showWeekView();
}

/*
 * Draws column charts of steps, minutes, calories and distance over day, week and month ranges,
 * and fills the summary texts, icons and date-switch labels around them. The fragment is the view
 * half of a presenter pair: onCreateView binds every widget, makes sure a presenter exists and
 * calls loadData, and the presenter then pushes results back through the show*Chart and set*
 * callbacks. Each chart method builds one single-value column per entry. It picks y-axis ticks
 * either from fixed defaults or from a step scaled to the largest value, labels the x axis, and
 * ends by pinning the visible window with setViewport. The previous, next and calendar buttons
 * pass date changes to the presenter, and a calendar pick triggers a reload.
 */
package com.dradanor.osportplus.function.datadetails;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.data.UserSettings;
import app.util.AppContextHolder;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.MathUtils;
import app.util.SportUtils;

import com.dradanor.osportplus.function.calendar.CalendarActivity;
import com.dradanor.silvercrest.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Implements DataDetailsView so the presenter can drive every widget, and is also the click
 * listener for the three date buttons wired in initView.
 */
public class DataDetailsFragment extends Fragment implements DataDetailsView, View.OnClickListener {


    /**
     * Holds the single chart widget; every show*Chart call replaces its whole data set, so only
     * the most recent chart is ever shown.
     */
    private ColumnChartView chartView;
    /**
     * Rebuilt from scratch by each show*Chart call; it keeps a reference to the latest data only.
     */
    private ColumnChartData chartData;
    /**
     * Date-switch labels. todayText and monthText are always written, weekText and dayText are
     * hidden when given empty text, and yearText is only written when the layout actually contains
     * it.
     */
    private TextView todayText, weekText, dayText, monthText, yearText;
    /**
     * These are the only widgets that get this fragment as click listener; onClick tells them
     * apart by view id.
     */
    private ImageView previousButton, nextButton, calendarButton;

    /**
     * Texts of the day panel; the goal and value setters also apply a colour chosen by the
     * presenter.
     */
    private TextView dailyGoalValue, dailyGoalUnit, dayValue, dayUnit, dayProgress;
    /**
     * dayView and weekViews are mutually exclusive: showDayView and showWeekView always show one
     * and hide the other.
     */
    private RelativeLayout dayView;
    private ImageView dayIcon;
    private LinearLayout weekViews;

    /**
     * Week summary texts. All three unit fields share the one unit passed to setWeekUnits, and the
     * number fields share the colour passed to setTextColors.
     */
    private TextView weekAverage, weekAverageUnit, weekTotal, weekTotalUnit;
    private TextView weekIncreaseNum, weekIncreaseUnit, weekIncreasePercent;
    private TextView weekPrompt0, weekPrompt1;
    private ImageView weekIcon;

    /**
     * Set only through setPresenter. The chart methods read it for the unit type and current date,
     * and the click, resume and calendar-result handlers call it, so it must be set before any of
     * them runs.
     */
    private DataDetailsPresenter presenter;

    /**
     * Stores both strings in the arguments bundle under the keys param1 and param2. The framework
     * keeps fragment arguments across recreation, so they are also available after a configuration
     * change.
     */
    public static DataDetailsFragment newInstance(String param1, String param2) {
        DataDetailsFragment fragment = new DataDetailsFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up every widget in the inflated layout and wires the three date buttons. It must run
     * before any presenter callback, because the setters write into these fields with no null
     * check, except for yearText.
     */
    private void initView(View rootView) {
        todayText = (TextView) rootView.findViewById(R.id.tv_date_switch_today);
        weekText = (TextView) rootView.findViewById(R.id.tv_date_switch_week);
        dayText = (TextView) rootView.findViewById(R.id.tv_date_switch_day);
        monthText = (TextView) rootView.findViewById(R.id.tv_date_switch_month);
        yearText = (TextView) rootView.findViewById(R.id.tv_date_switch_year);
        nextButton = (ImageView) rootView.findViewById(R.id.img_date_next);
        previousButton = (ImageView) rootView.findViewById(R.id.img_date_previous);
        calendarButton = (ImageView) rootView.findViewById(R.id.img_date_calendar);
        // The date-switch texts get no listener here; only the next, previous and calendar images
        // reach onClick.
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        calendarButton.setOnClickListener(this);

        dailyGoalValue = (TextView) rootView.findViewById(R.id.tv_data_details_deily_goal_value);
        dailyGoalUnit = (TextView) rootView.findViewById(R.id.tv_data_details_deily_goal_unit);

        dayView = (RelativeLayout) rootView.findViewById(R.id.rl_data_details_day_view);
        dayProgress = (TextView) rootView.findViewById(R.id.tv_data_details_day_progress);
        dayUnit = (TextView) rootView.findViewById(R.id.tv_data_details_day_unit);
        dayValue = (TextView) rootView.findViewById(R.id.tv_data_details_day_value);
        dayIcon = (ImageView) rootView.findViewById(R.id.img_data_details_day_ico);

        weekViews = (LinearLayout) rootView.findViewById(R.id.ll_data_details_week_views);
        weekIcon = (ImageView) rootView.findViewById(R.id.img_data_details_week_ico);
        weekAverage = (TextView) rootView.findViewById(R.id.tv_data_details_week_average);
        weekAverageUnit = (TextView) rootView.findViewById(R.id.tv_data_details_week_average_unit);
        weekTotal = (TextView) rootView.findViewById(R.id.tv_data_details_week_total);
        weekTotalUnit = (TextView) rootView.findViewById(R.id.tv_data_details_week_total_unit);
        weekIncreaseNum = (TextView) rootView.findViewById(R.id.tv_data_details_week_increase_num);
        weekIncreaseUnit = (TextView) rootView.findViewById(R.id.tv_data_details_week_increase_unit);
        weekIncreasePercent = (TextView) rootView.findViewById(R.id.tv_data_details_week_increase_percent);
        weekPrompt0 = (TextView) rootView.findViewById(R.id.tv_data_details_week_prompt0);
        weekPrompt1 = (TextView) rootView.findViewById(R.id.tv_data_details_week_prompt1);

        // The chart is replaced as a whole on each show*Chart call and then framed by setViewport.
        chartView = (ColumnChartView) rootView.findViewById(R.id.chart_data_details);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_data_details, container, false);
        // Binding has to come before loadData, because the presenter answers by calling setters
        // and chart methods that use these fields right away.
        initView(view);

        // The presenter lives as long as this fragment instance, so when the view is recreated the
        // existing one is reused instead of building a second presenter.
        if (presenter == null) {
            // the presenter registers itself through setPresenter
            new DataDetailsPresenter2(this);
        }
        // Runs on every view creation, so a freshly inflated view is filled with data again.
        presenter.loadData();
        return view;
    }


    /**
     * Hourly-style chart of steps. It draws xRange columns from values[0] to values[xRange - 1],
     * so values must hold at least xRange entries. The x axis is labelled at every fourth index
     * from 0 up to xRange inclusive.
     */
    @Override
    public void showStepsChart(int xRange, float[] values) {
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> columnValues = null;
        SubcolumnValue value = null;
        Column column = null;
        // Tracks the largest value truncated to an int, so 1399.9 counts as 1399 and still selects
        // the fixed scale.
        int maxValue = 0;

        // One column per entry, each with exactly one subcolumn, so a column's height is that
        // single value.
        for (int i = 0; i < xRange; ++i) {
            if (maxValue < (int) values[i]) {
                maxValue = (int) values[i];
            }
            columnValues = new ArrayList<>();
            value = new SubcolumnValue(values[i], AppContextHolder.getColor(R.color.progress_steps_color));
            // The target equals the value, so an animation toward the target leaves the column
            // where it is.
            value.setTarget(values[i]);
            columnValues.add(value);
            column = new Column(columnValues);
            // Labels stay hidden until a column is selected; together with value selection this
            // shows the number of the tapped column only.
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }

        chartData = new ColumnChartData(columns);

        Axis axisX = new Axis().setTextSize(10);
        // Only the y axis draws grid lines; the x axis shows tick labels without lines.
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);

        List<AxisValue> y = new ArrayList<>();
        AxisValue axisValue = null;
        int step = 200;
        int yMax = 1500;

        // Fixed scale for small days: ticks 0, 200 up to 1400 (eight labels), with the top at 1500
        // so the last label is not on the edge.
        if (maxValue < 1400) {
            yMax = 1500;
            for (int i = 0; i <= 1400; i += step) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                y.add(axisValue);
            }
        } else {
            // The step is the smallest multiple of 200 that is at least maxValue / 7, so the axis
            // needs at most seven steps above zero. For example, maxValue 5000 gives 5000 / 200 /
            // 7 = 3.57, which rounds up to 4 for a step of 800.
            step = (int) (Math.ceil(maxValue / 200.0f / 7) * 200);
            // Rounds maxValue up to a whole number of steps: 5000 / 800 = 6.25 rounds up to 7,
            // giving a top tick of 5600. At exactly 1400 the step is 200, the top tick is 1400 and
            // yMax is 1470.
            int topTick = (int) Math.ceil((float) maxValue / step) * step;
            // Adds 5% headroom above the top tick, truncated to an int: 3000 becomes 3150 and 1600
            // becomes 1680. Ticks run from 0 to yMax in steps, so the last tick is topTick.
            yMax = (topTick + (int) (topTick * 0.05));
            for (int i = 0; i <= yMax; i += step) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                y.add(axisValue);

            }
        }

        List<AxisValue> x = new ArrayList<>();
        // Labels every fourth index, including the index xRange itself. With xRange 24 the labels
        // are 0, 4, 8 up to 24, seven in all, and the last one sits just past the final column at
        // 23.
        for (int i = 0; i <= xRange; ++i) {
            if (i % 4 == 0) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                x.add(axisValue);
            }
        }

        axisY.setValues(y);
        axisX.setValues(x);
        // A single-space name gives each axis an empty title instead of none.
        axisX.setName(" ");
        axisY.setName(" ");

        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);

        // Zoom is off, so the window set in setViewport stays fixed, while touch and selection
        // stay on so tapping a column shows its hidden label.
        chartView.setZoomEnabled(false);
        chartView.setValueTouchEnabled(true);
        chartView.setValueSelectionEnabled(true);
        chartView.setColumnChartData(chartData);

        // The int yMax is widened to float; the window is sized here after the chart data is in
        // place.
        setViewport(xRange, yMax);
    }

    /**
     * Same layout as the steps chart, in the minutes colour and on a smaller scale. It needs at
     * least xRange values and labels every fourth index on the x axis.
     */
    @Override
    public void showMinutesChart(int xRange, float[] values) {
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> columnValues = null;
        SubcolumnValue value = null;
        Column column = null;
        int maxValue = 0;

        // maxValue is the truncated int maximum, so 34.9 counts as 34 and keeps the fixed scale.
        for (int i = 0; i < xRange; ++i) {
            if (maxValue < (int) values[i]) {
                maxValue = (int) values[i];
            }
            columnValues = new ArrayList<>();
            value = new SubcolumnValue(values[i], AppContextHolder.getColor(R.color.progress_minutes_color));
            value.setTarget(values[i]);
            columnValues.add(value);
            column = new Column(columnValues);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }

        chartData = new ColumnChartData(columns);

        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);

        List<AxisValue> y = new ArrayList<>();
        AxisValue axisValue = null;
        int step = 10;
        float yMax = 37f;
        // Fixed scale: ticks every 5 from 0 to 35 (eight labels), with the top at 37 so the 35
        // label is not clipped.
        if (maxValue < 35) {
            yMax = 37f;
            for (int i = 0; i <= 35; i += 5) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                y.add(axisValue);
            }
        } else {
            // Steps are multiples of 10. For example, maxValue 50 gives a step of 10, topTick = 50, and
            // yMax = 50 + (int) 2.5 = 52.
            step = (int) (Math.ceil(maxValue / 10.0f / 7) * 10);
            int topTick = (int) Math.ceil((float) maxValue / step) * step;
            yMax = topTick + (int) (topTick * 0.05);
            // Ticks run in whole steps from 0 up to the top tick. For example, maxValue 100 gives
            // a step of 20, a top tick of 100 and yMax 105, so the labels are 0, 20 up to 100.
            for (int i = 0; i <= yMax; i += step) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                y.add(axisValue);
            }
        }

        List<AxisValue> x = new ArrayList<>();
        // Same sparse x labelling as the steps chart: one label every four indexes, up to xRange.
        for (int i = 0; i <= xRange; ++i) {
            if (i % 4 == 0) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                x.add(axisValue);
            }
        }

        axisY.setValues(y);
        axisX.setValues(x);
        axisX.setName(" ");
        axisY.setName(" ");

        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);

        chartView.setZoomEnabled(false);
        chartView.setValueTouchEnabled(true);
        chartView.setValueSelectionEnabled(true);
        chartView.setColumnChartData(chartData);

        setViewport(xRange, yMax);

    }

    /**
     * Calories chart. Under the unit settings checked below, each value is scaled before it is
     * drawn, and the axis scale is then chosen from the scaled numbers.
     */
    @Override
    public void showCaloriesChart(int xRange, float[] values) {
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> columnValues = null;
        SubcolumnValue value = null;
        Column column = null;
        int maxValue = 0;

        for (int i = 0; i < xRange; ++i) {

            // The scaling applies only when the device type is not 8 and the current unit is 1. It
            // writes back into values[i], so the caller's array holds the scaled numbers after
            // this call.
            if (UserSettings.getInstance().getDeviceType() != 8) {
                if (UserSettings.getInstance().getCurrentUnit() == 1) {
                    // Multiplies by 4.1858518 and passes the product through MathUtils.round with
                    // 1 as its second argument; the result replaces the original entry.
                    values[i] = (float) MathUtils.round(values[i] * 4.1858518, 1);
                }
            }
            // The maximum is taken after scaling, so the y axis fits the numbers actually drawn.
            if (maxValue < (int) values[i]) {
                maxValue = (int) values[i];
            }
            columnValues = new ArrayList<>();
            value = new SubcolumnValue(values[i], AppContextHolder.getColor(R.color.progress_calories_color));
            value.setTarget(values[i]);
            columnValues.add(value);

            column = new Column(columnValues);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }

        chartData = new ColumnChartData(columns);

        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);

        List<AxisValue> y = new ArrayList<>();
        AxisValue axisValue = null;
        int step = 20;
        float yMax = 150f;

        // Fixed scale: ticks every 20 from 0 to 140 (eight labels), with the top at 150.
        if (maxValue < 140) {
            yMax = 150f;
            for (int i = 0; i <= 140; i += step) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                y.add(axisValue);
            }
        } else {
            // Steps are multiples of 20. For example, maxValue 300 gives ceil(2.14) * 20 = 60, topTick
            // = 300 and yMax = 315.
            step = (int) (Math.ceil(maxValue / 20.0f / 7) * 20);
            // For example, maxValue 1000 gives 1000 / 20 / 7 = 7.14, rounded up to 8, for a step
            // of 160. 1000 / 160 = 6.25 rounds up to 7, so the top tick is 1120 and yMax is 1176.
            int topTick = (int) Math.ceil((float) maxValue / step) * step;
            yMax = topTick + (int) (topTick * 0.05);
            for (int i = 0; i <= yMax; i += step) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                y.add(axisValue);
            }
        }

        List<AxisValue> x = new ArrayList<>();
        // Labels every fourth index from 0 to xRange, matching the other day charts except
        // distance.
        for (int i = 0; i <= xRange; ++i) {
            if (i % 4 == 0) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                x.add(axisValue);
            }
        }

        axisY.setValues(y);
        axisX.setValues(x);
        axisX.setName(" ");
        axisY.setName(" ");

        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);

        chartView.setZoomEnabled(false);
        chartView.setValueTouchEnabled(true);
        chartView.setValueSelectionEnabled(true);
        chartView.setColumnChartData(chartData);

        setViewport(xRange, yMax);
    }

    /**
     * Distance chart. Each entry is multiplied by 1000 into meters for the column height. The
     * column label divides by 1000 again and shows two decimals, while the y-axis labels show the
     * tick divided by 1000.
     */
    @Override
    public void showDistanceChart(int xRange, float[] values) {
        // Column labels use the symbols from SportUtils, so their decimal separator follows those
        // symbols. The y-axis labels below are built by float-to-string conversion and always use
        // a dot.
        DecimalFormat df = new DecimalFormat("0.00");
        df.setDecimalFormatSymbols(SportUtils.getDecimalFormatSymbols());
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> columnValues = null;
        SubcolumnValue value = null;
        Column column = null;
        float maxValue = 0;

        for (int i = 0; i < xRange; ++i) {
            // Truncates toward zero after scaling: 2.5678 becomes 2567.8 and then 2567.
            float meters = (int) (values[i] * 1000);
            // The maximum is taken from the meter values in both unit branches, so the y range is
            // sized from meters even when the unit type is 1.
            if (maxValue < meters) {
                maxValue = meters;
            }
            // The unit type is asked of the presenter once per column; only the value 1 selects
            // the scaled branch.
            if (presenter.getUnitType() == 1) {
                // Scales the meter value by 0.6213712. For example, 1234 becomes about 766.77, so
                // the column is shorter and its label reads "0.77".
                float miles = meters * 0.6213712f;
                columnValues = new ArrayList<>();
                value = new SubcolumnValue(miles, AppContextHolder.getColor(R.color.progress_distance_color));
                value.setTarget(miles);
                value.setLabel(df.format(miles / 1000.0f));
                columnValues.add(value);
                column = new Column(columnValues);

            } else {
                columnValues = new ArrayList<>();
                value = new SubcolumnValue(meters, AppContextHolder.getColor(R.color.progress_distance_color));
                value.setTarget(meters);
                // Two-decimal label: 1234 meters shows as "1.23". It only appears when the column
                // is selected.
                value.setLabel(df.format(meters / 1000.0f));

                columnValues.add(value);
                column = new Column(columnValues);
            }
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }

        chartData = new ColumnChartData(columns);

        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);

        List<AxisValue> y = new ArrayList<>();
        AxisValue axisValue = null;
        int step = 200;
        float yMax = 1500f;

        // Fixed scale: ticks every 500 from 0 to 3000, labelled "0.0", "0.5" up to "3.0", with the
        // top at 3200.
        if (maxValue < 3000) {
            yMax = 3200.0f;
            for (int i = 0; i <= 3000; i += 500) {
                axisValue = new AxisValue(i);
                axisValue.setLabel((float) i / 1000.0f + "");
                y.add(axisValue);
            }
        } else {
            // Same scheme as the other charts with steps in multiples of 500. For example,
            // maxValue 4200 gives a step of 1000, topTick = 5000, yMax = 5250, and labels "0.0" to
            // "5.0".
            step = (int) (Math.ceil(maxValue / 500.0f / 7) * 500);
            // maxValue is already a float here, so the division needs no cast before Math.ceil.
            int topTick = (int) Math.ceil(maxValue / step) * step;
            yMax = topTick + (int) (topTick * 0.05);
            for (int i = 0; i <= yMax; i += step) {
                axisValue = new AxisValue(i);
                axisValue.setLabel((float) i / 1000.0f + "");
                y.add(axisValue);
            }
        }

        List<AxisValue> x = new ArrayList<>();
        // Unlike the other day charts, every column gets a label, numbered from 1: index 0 shows
        // "1" and index xRange - 1 shows xRange.
        for (int i = 0; i < xRange; ++i) {
            axisValue = new AxisValue(i);
            axisValue.setLabel(i + 1 + "");
            x.add(axisValue);
        }

        axisY.setValues(y);
        axisX.setValues(x);
        axisX.setName(" ");
        axisY.setName(" ");

        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);

        chartView.setZoomEnabled(false);
        chartView.setValueTouchEnabled(true);
        chartView.setValueSelectionEnabled(true);
        chartView.setColumnChartData(chartData);

        setViewport(xRange, yMax);

    }

    /**
     * Weekly steps chart. It has the same column and y-axis scheme as the day chart but larger
     * fixed ticks, and the x axis is labelled with day/month pairs worked out from the presenter's
     * current date.
     */
    @Override
    public void showStepsWeekChart(int xRange, float[] values) {
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> columnValues = null;
        SubcolumnValue value = null;
        Column column = null;
        int maxValue = 0;

        for (int i = 0; i < xRange; ++i) {
            if (maxValue < (int) values[i]) {
                maxValue = (int) values[i];
            }
            columnValues = new ArrayList<>();
            value = new SubcolumnValue(values[i], AppContextHolder.getColor(R.color.progress_steps_color));
            value.setTarget(values[i]);
            columnValues.add(value);
            column = new Column(columnValues);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }

        chartData = new ColumnChartData(columns);

        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);

        List<AxisValue> y = new ArrayList<>();
        AxisValue axisValue = null;
        int step = 1000;
        float yMax = 7200f;
        // Fixed scale: ticks every 1000 from 0 to 7000 (eight labels), with the top at 7200.
        if (maxValue < 7000) {
            yMax = 7200f;
            for (int i = 0; i <= 7000; i += 1000) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                y.add(axisValue);

            }
        } else {
            // Steps are multiples of 1000. For example, maxValue 12000 gives ceil(1.71) * 1000 =
            // 2000, topTick = 12000 and yMax = 12600.
            step = (int) (Math.ceil(maxValue / 1000.0f / 7) * 1000);
            int topTick = (int) Math.ceil((float) maxValue / step) * step;
            yMax = topTick + (int) (topTick * 0.05);
            for (int i = 0; i <= yMax; i += step) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                y.add(axisValue);

            }
        }
        List<AxisValue> x = new ArrayList<>();
        // The date string must split on "-" with the month in part 1 and the day in part 2.
        // Otherwise the array access or Integer.valueOf throws and the chart is not drawn.
        String todayDate = presenter.getCurrentDate();
        // Only the day and month of the week end are used; they decide where the labels switch to
        // the next month.
        String weekEnd = DateUtils.weekEndOf(todayDate);
        int endDay = Integer.valueOf(weekEnd.split("-")[2]);
        int endMonth = Integer.valueOf(weekEnd.split("-")[1]);
        int startMonth = Integer.valueOf(todayDate.split("-")[1]);
        int n = 1;
        // day/month labels; days after a month end restart at 1 with the next month
        for (int i = 0; i < xRange; ++i) {
            axisValue = new AxisValue(i);
            {
                // An end day of 7 or less means the labels may run into a new month. For example,
                // with an end day of 4 the first 7 - 4 = 3 columns count up from the current day
                // over the start month, and the rest run 1, 2, 3, 4 over the end month.
                if (endDay - 7 <= 0) {
                    // Stays on the start month for the first 7 - endDay columns. With an end day
                    // of exactly 7 no column stays, so every label counts from 1 over the end
                    // month.
                    if (i < (7 - endDay)) {
                        axisValue.setLabel((Integer.valueOf(todayDate.split("-")[2]) + i) + "/" + startMonth);

                    } else {
                        // n starts at 1 for each call and rises once per column in the new month.
                        axisValue.setLabel((n++) + "/" + endMonth);

                    }
                } else {
                    // When the end day is above 7, every label is the current day plus the column
                    // index over the start month.
                    axisValue.setLabel((Integer.valueOf(todayDate.split("-")[2]) + i) + "/" + startMonth);

                }
            }

            x.add(axisValue);
        }
        axisY.setValues(y);
        axisX.setValues(x);
        axisX.setName(" ");
        axisY.setName(" ");

        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);

        chartView.setZoomEnabled(false);
        chartView.setValueTouchEnabled(true);
        chartView.setValueSelectionEnabled(true);
        chartView.setColumnChartData(chartData);

        // The float yMax from the branches above sets the top of the visible window.
        setViewport(xRange, yMax);


    }

    /**
     * Weekly minutes chart. It uses the minutes scale of the day chart and the day/month x labels
     * of the weekly steps chart, computed from the presenter's current date.
     */
    @Override
    public void showMinutesWeekChart(int xRange, float[] values) {
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> columnValues = null;
        SubcolumnValue value = null;
        Column column = null;
        int maxValue = 0;

        for (int i = 0; i < xRange; ++i) {
            if (maxValue < (int) values[i]) {
                maxValue = (int) values[i];
            }
            columnValues = new ArrayList<>();
            value = new SubcolumnValue(values[i], AppContextHolder.getColor(R.color.progress_minutes_color));
            value.setTarget(values[i]);
            columnValues.add(value);
            column = new Column(columnValues);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }

        chartData = new ColumnChartData(columns);

        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);

        List<AxisValue> y = new ArrayList<>();
        AxisValue axisValue = null;
        int step = 10;
        float yMax = 37f;
        if (maxValue < 35) {
            yMax = 37f;
            for (int i = 0; i <= 35; i += 5) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                y.add(axisValue);
            }
        } else {
            // For example, maxValue 250 gives 250 / 10 / 7 = 3.57, rounded up to 4, for a step of
            // 40. 250 / 40 = 6.25 rounds up to 7, so the top tick is 280 and yMax is 294.
            step = (int) (Math.ceil(maxValue / 10.0f / 7) * 10);
            int topTick = (int) Math.ceil((float) maxValue / step) * step;
            yMax = topTick + (int) (topTick * 0.05);
            for (int i = 0; i <= yMax; i += step) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                y.add(axisValue);

            }
        }
        List<AxisValue> x = new ArrayList<>();
        String todayDate = presenter.getCurrentDate();
        String weekEnd = DateUtils.weekEndOf(todayDate);
        int endDay = Integer.valueOf(weekEnd.split("-")[2]);
        int endMonth = Integer.valueOf(weekEnd.split("-")[1]);
        // The labels use the month of the current date until the switch and the month of the week
        // end after it.
        int startMonth = Integer.valueOf(todayDate.split("-")[1]);
        int n = 1;
        // day/month labels; days after a month end restart at 1 with the next month
        for (int i = 0; i < xRange; ++i) {
            axisValue = new AxisValue(i);
            {
                // For example, with a week-end day of 2 the first five columns carry the start
                // month and the last two read 1 and 2 over the end month.
                if (endDay - 7 <= 0) {
                    if (i < (7 - endDay)) {
                        axisValue.setLabel((Integer.valueOf(todayDate.split("-")[2]) + i) + "/" + startMonth);

                    } else {
                        // The post-increment hands out 1, 2 and so on to consecutive columns after
                        // the month change.
                        axisValue.setLabel((n++) + "/" + endMonth);

                    }
                } else {
                    axisValue.setLabel((Integer.valueOf(todayDate.split("-")[2]) + i) + "/" + startMonth);

                }
            }

            x.add(axisValue);
        }
        axisY.setValues(y);
        axisX.setValues(x);
        axisX.setName(" ");
        axisY.setName(" ");

        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);

        chartView.setZoomEnabled(false);
        chartView.setValueTouchEnabled(true);
        chartView.setValueSelectionEnabled(true);
        chartView.setColumnChartData(chartData);

        setViewport(xRange, yMax);

    }

    /**
     * Weekly calories chart. Unlike the day chart it applies no unit scaling, so values are drawn
     * exactly as passed and the caller's array is left unchanged.
     */
    @Override
    public void showCaloriesWeekChart(int xRange, float[] values) {

        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> columnValues = null;
        SubcolumnValue value = null;
        Column column = null;
        int maxValue = 0;

        for (int i = 0; i < xRange; ++i) {
            if (maxValue < (int) values[i]) {
                maxValue = (int) values[i];
            }
            columnValues = new ArrayList<>();
            value = new SubcolumnValue(values[i], AppContextHolder.getColor(R.color.progress_calories_color));
            value.setTarget(values[i]);
            columnValues.add(value);

            column = new Column(columnValues);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }

        chartData = new ColumnChartData(columns);

        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);

        List<AxisValue> y = new ArrayList<>();
        AxisValue axisValue = null;
        int step = 20;
        float yMax = 122f;

        // Fixed scale: ticks every 20 from 0 to 120 (seven labels), with the top only 2 above the
        // last tick, at 122.
        if (maxValue < 120) {
            yMax = 120 + 2;
            for (int i = 0; i <= 120; i += step) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                y.add(axisValue);
            }
        } else {
            // For example, maxValue 120 just misses the fixed scale: 120 / 20 / 7 = 0.86 rounds up
            // to 1 for a step of 20, the top tick is 120 and yMax is 126.
            step = (int) (Math.ceil(maxValue / 20f / 7) * 20);
            int topTick = (int) Math.ceil((float) maxValue / step) * step;
            yMax = topTick + (int) (topTick * 0.05);
            for (int i = 0; i <= yMax; i += step) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                y.add(axisValue);
            }
        }

        List<AxisValue> x = new ArrayList<>();
        // One label per column, numbered from 1 up to xRange.
        for (int i = 0; i < xRange; ++i) {
            axisValue = new AxisValue(i);
            axisValue.setLabel(i + 1 + "");
            x.add(axisValue);
        }

        axisY.setValues(y);
        axisX.setValues(x);
        axisX.setName(" ");
        axisY.setName(" ");

        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);

        chartView.setZoomEnabled(false);
        chartView.setValueTouchEnabled(true);
        chartView.setValueSelectionEnabled(true);
        chartView.setColumnChartData(chartData);

        setViewport(xRange, yMax);
    }

    /**
     * Weekly distance chart. It has the same meters, unit-type and label handling as the day
     * distance chart, but a smaller fixed scale and steps in multiples of 1000 once values grow.
     */
    @Override
    public void showDistanceWeekChart(int xRange, float[] values) {

        DecimalFormat df = new DecimalFormat("0.00");
        df.setDecimalFormatSymbols(SportUtils.getDecimalFormatSymbols());
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> columnValues = null;
        SubcolumnValue value = null;

        Column column = null;
        float maxValue = 0;

        for (int i = 0; i < xRange; ++i) {
            // Same truncation as the day chart: each entry times 1000, cut to a whole number of
            // meters.
            float meters = (int) (values[i] * 1000);
            if (maxValue < meters) {
                maxValue = meters;
            }
            // Unit type 1 scales column heights by 0.6213712; the y-axis labels still show the
            // tick divided by 1000.
            if (presenter.getUnitType() == 1) {
                float miles = meters * 0.6213712f;
                columnValues = new ArrayList<>();
                value = new SubcolumnValue(miles, AppContextHolder.getColor(R.color.progress_distance_color));
                value.setTarget(miles);
                value.setLabel(df.format(miles / 1000.0f));
                columnValues.add(value);
                column = new Column(columnValues);

            } else {
                columnValues = new ArrayList<>();
                value = new SubcolumnValue(meters, AppContextHolder.getColor(R.color.progress_distance_color));
                value.setTarget(meters);
                value.setLabel(df.format(meters / 1000.0f));

                columnValues.add(value);
                column = new Column(columnValues);
            }
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }

        chartData = new ColumnChartData(columns);

        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);

        List<AxisValue> y = new ArrayList<>();
        AxisValue axisValue = null;
        int step = 200;
        float yMax = 1500f;

        // Fixed scale: ticks every 200 from 0 to 1400, labelled "0.0", "0.2" up to "1.4", with the
        // top at 1500.
        if (maxValue < 1400) {
            yMax = 1500f;
            for (int i = 0; i <= 1400; i += 200) {
                axisValue = new AxisValue(i);
                axisValue.setLabel((float) i / 1000.0f + "");
                y.add(axisValue);
            }
        } else {
            // Steps are multiples of 1000. For example, maxValue 9000 gives ceil(1.29) * 1000 =
            // 2000, topTick = 10000 and yMax = 10500. Labels in this branch are also divided by 1000.
            step = (int) (Math.ceil(maxValue / 1000.0f / 7) * 1000);
            // For example, maxValue 1500 gives 1500 / 1000 / 7 = 0.21, rounded up to 1, for a step
            // of 1000. The top tick is 2000 and yMax is 2100, so the labels are "0.0", "1.0" and
            // "2.0".
            int topTick = (int) Math.ceil(maxValue / step) * step;
            yMax = topTick + (int) (topTick * 0.05);
            for (int i = 0; i <= yMax; i += step) {
                axisValue = new AxisValue(i);
                axisValue.setLabel((float) i / 1000.0f + "");
                y.add(axisValue);
            }
        }
        List<AxisValue> x = new ArrayList<>();
        // Labels every fourth index up to xRange, the day-chart style, rather than one label per
        // column as in the other week charts.
        for (int i = 0; i <= xRange; ++i) {
            if (i % 4 == 0) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                x.add(axisValue);
            }
        }

        axisY.setValues(y);
        axisX.setValues(x);
        axisX.setName(" ");
        axisY.setName(" ");

        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);

        chartView.setZoomEnabled(false);
        chartView.setValueTouchEnabled(true);
        chartView.setValueSelectionEnabled(true);
        chartView.setColumnChartData(chartData);

        setViewport(xRange, yMax);
    }

    /**
     * Monthly steps chart. It has the same y scheme as the weekly steps chart, and the x axis is
     * labelled with plain numbers 1 to xRange.
     */
    @Override
    public void showStepsMonthChart(int xRange, float[] values) {
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> columnValues = null;
        SubcolumnValue value = null;
        Column column = null;
        int maxValue = 0;

        for (int i = 0; i < xRange; ++i) {
            if (maxValue < (int) values[i]) {
                maxValue = (int) values[i];
            }
            columnValues = new ArrayList<>();
            value = new SubcolumnValue(values[i], AppContextHolder.getColor(R.color.progress_steps_color));
            value.setTarget(values[i]);
            columnValues.add(value);
            column = new Column(columnValues);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }

        chartData = new ColumnChartData(columns);

        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);

        List<AxisValue> y = new ArrayList<>();
        AxisValue axisValue = null;
        int step = 1000;
        int yMax = 7200;
        // Fixed scale: ticks every 1000 from 0 to 7000, with the top at 7200; yMax is an int in
        // this method.
        if (maxValue < 7000) {
            yMax = 7200;
            for (int i = 0; i <= 7000; i += 1000) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                y.add(axisValue);
            }
        } else {
            // For example, maxValue 20000 gives 20000 / 1000 / 7 = 2.86, rounded up to 3, for a
            // step of 3000. 20000 / 3000 = 6.67 rounds up to 7, so the top tick is 21000 and yMax
            // is 22050.
            step = (int) (Math.ceil(maxValue / 1000.0f / 7) * 1000);
            int topTick = (int) Math.ceil((float) maxValue / step) * step;
            yMax = topTick + (int) (topTick * 0.05);
            for (int i = 0; i <= yMax; i += step) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                y.add(axisValue);
            }
        }

        List<AxisValue> x = new ArrayList<>();
        // One label per column: index i shows i + 1, so a month of xRange days reads 1 to xRange.
        for (int i = 0; i < xRange; ++i) {
            axisValue = new AxisValue(i);
            axisValue.setLabel(i + 1 + "");
            x.add(axisValue);
        }

        axisY.setValues(y);
        axisX.setValues(x);
        axisX.setName(" ");
        axisY.setName(" ");

        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);

        chartView.setZoomEnabled(false);
        chartView.setValueTouchEnabled(true);
        chartView.setValueSelectionEnabled(true);
        chartView.setColumnChartData(chartData);

        setViewport(xRange, yMax);
    }

    /**
     * Monthly minutes chart. maxValue is a float here but only ever receives truncated values, so
     * the scale choice matches the int-based minutes charts.
     */
    @Override
    public void showMinutesMonthChart(int xRange, float[] values) {
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> columnValues = null;
        SubcolumnValue value = null;
        Column column = null;
        float maxValue = 0;

        for (int i = 0; i < xRange; ++i) {
            // The comparison and assignment both use the truncated value, so 34.9 stores 34.
            if (maxValue < (int) values[i]) {
                maxValue = (int) values[i];
            }
            columnValues = new ArrayList<>();
            value = new SubcolumnValue(values[i], AppContextHolder.getColor(R.color.progress_minutes_color));
            value.setTarget(values[i]);
            columnValues.add(value);
            column = new Column(columnValues);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }

        chartData = new ColumnChartData(columns);

        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);

        List<AxisValue> y = new ArrayList<>();
        AxisValue axisValue = null;
        int step = 10;
        float yMax = 37f;
        // Fixed scale: ticks every 5 from 0 to 35, with the top at 37.
        if (maxValue < 35) {
            yMax = 37f;
            for (int i = 0; i <= 35; i += 5) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                y.add(axisValue);
            }
        } else {
            step = (int) (Math.ceil(maxValue / 10.0f / 7) * 10);
            // For example, maxValue 35 skips the fixed scale: 35 / 10 / 7 = 0.5 rounds up to 1,
            // for a step of 10. 35 / 10 = 3.5 rounds up to 4, so the top tick is 40 and yMax is
            // 42.
            int topTick = (int) Math.ceil(maxValue / step) * step;
            yMax = topTick + (int) (topTick * 0.05);
            for (int i = 0; i <= yMax; i += step) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                y.add(axisValue);

            }
        }

        List<AxisValue> x = new ArrayList<>();
        // Numbered labels from 1, one per column.
        for (int i = 0; i < xRange; ++i) {
            axisValue = new AxisValue(i);
            axisValue.setLabel(i + 1 + "");
            x.add(axisValue);
        }

        axisY.setValues(y);
        axisX.setValues(x);
        axisX.setName(" ");
        axisY.setName(" ");

        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);

        chartView.setZoomEnabled(false);
        chartView.setValueTouchEnabled(true);
        chartView.setValueSelectionEnabled(true);
        chartView.setColumnChartData(chartData);

        setViewport(xRange, yMax);
    }

    /**
     * Monthly calories chart. It uses the scale of the day calories chart but applies no unit
     * scaling, so values are drawn as passed.
     */
    @Override
    public void showCaloriesMonthChart(int xRange, float[] values) {
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> columnValues = null;
        SubcolumnValue value = null;
        Column column = null;
        int maxValue = 0;

        for (int i = 0; i < xRange; ++i) {
            if (maxValue < (int) values[i]) {
                maxValue = (int) values[i];
            }
            columnValues = new ArrayList<>();
            value = new SubcolumnValue(values[i], AppContextHolder.getColor(R.color.progress_calories_color));
            value.setTarget(values[i]);
            columnValues.add(value);

            column = new Column(columnValues);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }

        chartData = new ColumnChartData(columns);

        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);

        List<AxisValue> y = new ArrayList<>();
        AxisValue axisValue = null;
        int step = 20;
        float yMax = 150f;
        // Fixed scale: ticks every 20 from 0 to 140, with the top at 150.
        if (maxValue < 140) {
            yMax = 150f;
            for (int i = 0; i <= 140; i += 20) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                y.add(axisValue);
            }
        } else {
            // For example, maxValue 140 gives 140 / 20 / 7 = 1 for a step of 20, a top tick of 140
            // and yMax 147, so the labels are 0, 20 up to 140.
            step = (int) (Math.ceil(maxValue / 20f / 7) * 20);
            int topTick = (int) Math.ceil((float) maxValue / step) * step;
            yMax = topTick + (int) (topTick * 0.05);
            for (int i = 0; i <= yMax; i += step) {
                axisValue = new AxisValue(i);
                axisValue.setLabel(i + "");
                y.add(axisValue);

            }
        }

        List<AxisValue> x = new ArrayList<>();
        // One label per column, numbered from 1.
        for (int i = 0; i < xRange; ++i) {
            axisValue = new AxisValue(i);
            axisValue.setLabel(i + 1 + "");
            x.add(axisValue);
        }

        axisY.setValues(y);
        axisX.setValues(x);
        axisX.setName(" ");
        axisY.setName(" ");

        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);

        chartView.setZoomEnabled(false);
        chartView.setValueTouchEnabled(true);
        chartView.setValueSelectionEnabled(true);
        chartView.setColumnChartData(chartData);

        setViewport(xRange, yMax);
    }

    /**
     * Monthly distance chart. Its fixed scale matches the day distance chart, it uses the same
     * meters and unit-type handling, and every column gets a numbered label.
     */
    @Override
    public void showDistanceMonthChart(int xRange, float[] values) {

        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> columnValues = null;
        SubcolumnValue value = null;
        Column column = null;
        float maxValue = 0;

        // Column labels get two decimals with the SportUtils symbols, as in the other distance
        // charts.
        DecimalFormat df = new DecimalFormat("0.00");
        df.setDecimalFormatSymbols(SportUtils.getDecimalFormatSymbols());
        for (int i = 0; i < xRange; ++i) {
            // The maximum, like the heights, comes from meters truncated to whole numbers.
            float meters = (int) (values[i] * 1000);
            if (maxValue < meters) {
                maxValue = meters;
            }
            // The unit type is read per column; any value other than 1 draws meters.
            if (presenter.getUnitType() == 1) {
                float miles = meters * 0.6213712f;
                columnValues = new ArrayList<>();
                value = new SubcolumnValue(miles, AppContextHolder.getColor(R.color.progress_distance_color));
                value.setTarget(miles);
                value.setLabel(df.format(miles / 1000.0f));
                columnValues.add(value);
                column = new Column(columnValues);

            } else {
                columnValues = new ArrayList<>();
                value = new SubcolumnValue(meters, AppContextHolder.getColor(R.color.progress_distance_color));
                value.setTarget(meters);
                value.setLabel(df.format(meters / 1000.0f));

                columnValues.add(value);
                column = new Column(columnValues);
            }
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }

        chartData = new ColumnChartData(columns);

        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);

        List<AxisValue> y = new ArrayList<>();
        AxisValue axisValue = null;
        int step = 500;
        float yMax = 3200f;
        // Fixed scale: ticks every 500 from 0 to 3000, labelled "0.0" up to "3.0", with the top at
        // 3200.
        if (maxValue < 3000) {
            yMax = 3200f;
            for (int i = 0; i <= 3000; i += 500) {
                axisValue = new AxisValue(i);
                axisValue.setLabel((float) i / 1000.0f + "");
                y.add(axisValue);
            }
        } else {
            // For example, maxValue 10000 gives 10000 / 500 / 7 = 2.86, rounded up to 3, for a
            // step of 1500. 10000 / 1500 = 6.67 rounds up to 7, so the top tick is 10500, yMax is
            // 11025, and the labels run "0.0", "1.5" up to "10.5".
            step = (int) (Math.ceil(maxValue / 500f / 7) * 500);
            int topTick = (int) Math.ceil(maxValue / step) * step;
            yMax = topTick + (int) (topTick * 0.05);
            for (int i = 0; i <= yMax; i += step) {
                axisValue = new AxisValue(i);
                axisValue.setLabel((float) i / 1000.0f + "");
                y.add(axisValue);
            }
        }

        List<AxisValue> x = new ArrayList<>();
        // One label per column: index i shows i + 1.
        for (int i = 0; i < xRange; ++i) {
            axisValue = new AxisValue(i);
            axisValue.setLabel(i + 1 + "");
            x.add(axisValue);
        }
        axisY.setValues(y);
        axisX.setValues(x);
        axisX.setName(" ");
        axisY.setName(" ");

        chartData.setAxisXBottom(axisX);
        chartData.setAxisYLeft(axisY);

        chartView.setZoomEnabled(false);
        chartView.setValueTouchEnabled(true);
        chartView.setValueSelectionEnabled(true);
        chartView.setColumnChartData(chartData);

        setViewport(xRange, yMax);
    }

    /**
     * Stores the presenter that all later clicks, resume calls, calendar results and chart unit or
     * date lookups go to; a second call replaces it for everything that follows.
     */
    @Override
    public void setPresenter(DataDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Sets the text and its colour together, so the presenter decides the colour each time the
     * goal changes.
     */
    @Override
    public void setDailyGoal(String goal, int color) {
        dailyGoalValue.setText(goal);
        dailyGoalValue.setTextColor(color);
    }

    @Override
    public void setDailyGoalUnit(String unit) {
        dailyGoalUnit.setText(unit);
    }

    @Override
    public void setDayUnit(String unit) {
        dayUnit.setText(unit);
    }

    @Override
    public void setDayProgress(String progress) {
        dayProgress.setText(progress);
    }

    /**
     * Like setDailyGoal, the value text and its colour always arrive together.
     */
    @Override
    public void setDayValue(String value, int color) {
        dayValue.setText(value);
        dayValue.setTextColor(color);
    }

    /**
     * Shows the bitmap as given; any scaling depends on the image view's layout settings.
     */
    @Override
    public void setDayIcon(Bitmap bitmap) {
        dayIcon.setImageBitmap(bitmap);
    }

    @Override
    public void setWeekAverage(String value) {
        weekAverage.setText(value);
    }

    @Override
    public void setWeekTotal(String total) {
        weekTotal.setText(total);
    }

    @Override
    public void setWeekIcon(Bitmap bitmap) {
        weekIcon.setImageBitmap(bitmap);
    }

    /**
     * One unit string is written to all three week unit labels: average, total and increase.
     */
    @Override
    public void setWeekUnits(String unit) {
        weekAverageUnit.setText(unit);
        weekTotalUnit.setText(unit);
        weekIncreaseUnit.setText(unit);
    }

    /**
     * Colours only the four week number fields; the day panel gets its colours through
     * setDailyGoal and setDayValue.
     */
    @Override
    public void setTextColors(int color) {
        weekAverage.setTextColor(color);
        weekTotal.setTextColor(color);
        weekIncreaseNum.setTextColor(color);
        weekIncreasePercent.setTextColor(color);
    }

    /**
     * Both prompt labels always show the same text.
     */
    @Override
    public void setWeekPrompts(String prompt) {
        weekPrompt0.setText(prompt);
        weekPrompt1.setText(prompt);
    }

    @Override
    public void setIncreaseNum(String num) {
        weekIncreaseNum.setText(num);
    }

    @Override
    public void setWeekIncreasePercent(String percent) {
        weekIncreasePercent.setText(percent);
    }

    /**
     * Passes the framework visibility constant straight through, so View.GONE also removes the
     * button from the layout.
     */
    @Override
    public void setCalendarVisibility(int visibility) {
        calendarButton.setVisibility(visibility);
    }

    @Override
    public void setTodayText(String todayText) {
        this.todayText.setText(todayText);
    }

    /**
     * An empty label hides the view with GONE so it takes no space; a non-empty one makes it
     * visible again before setting the text.
     */
    @Override
    public void setWeekText(String weekText) {
        // The cast makes the call bind to the isEmpty overload that takes an Object.
        if (CommonUtils.isEmpty((Object) weekText)) {
            this.weekText.setVisibility(View.GONE);
        } else {
            this.weekText.setVisibility(View.VISIBLE);
            this.weekText.setText(weekText);
        }
    }

    /**
     * Same show-or-hide rule as setWeekText, applied to the day label.
     */
    @Override
    public void setDayText(String dayText) {
        if (CommonUtils.isEmpty((Object) dayText)) {
            this.dayText.setVisibility(View.GONE);
        } else {
            this.dayText.setVisibility(View.VISIBLE);
            this.dayText.setText(dayText);
        }
    }

    @Override
    public void setMonthText(String monthText) {
        this.monthText.setText(monthText);
    }

    /**
     * findViewById returns null when the layout has no view with this id, and this guard lets the
     * presenter call the setter either way.
     */
    @Override
    public void setYearText(String yearText) {
        if (this.yearText != null) {
            this.yearText.setText(yearText);
        }
    }

    /**
     * Shows the day panel and removes the week panel from the layout; showWeekView does the
     * reverse.
     */
    @Override
    public void showDayView() {
        dayView.setVisibility(View.VISIBLE);
        weekViews.setVisibility(View.GONE);
    }

    @Override
    public void showWeekView() {
        dayView.setVisibility(View.GONE);
        weekViews.setVisibility(View.VISIBLE);
    }

    /**
     * Routes the three date buttons: the arrows step the presenter's date, and the calendar opens
     * a separate screen whose answer comes back through onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_date_previous:
                presenter.previousDay();
                break;
            case R.id.img_date_next:
                presenter.nextDay();
                break;
            case R.id.img_date_calendar:
                // Request code 1002 must match the check in onActivityResult, or the picked date
                // is ignored.
                Intent intent = new Intent(getActivity(), CalendarActivity.class);
                {
                    startActivityForResult(intent, 1002);
                }
                break;

            default:
                break;
        }
    }

    /**
     * onCreateView runs before onResume in the fragment lifecycle, so the presenter is already set
     * when resume is called.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    /**
     * Handles only request 1002. The result code is not checked, so any reply that carries data is
     * applied.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            // A reply without data, such as leaving the calendar without picking, leaves the date
            // unchanged.
            if (data == null) {
                return;
            }
            // Expects the extra "calendar_result" holding three ints under calendar_year,
            // calendar_month and calendar_day.
            Bundle bundle = data.getBundleExtra("calendar_result");
            int year = bundle.getInt("calendar_year");
            int month = bundle.getInt("calendar_month");
            int day = bundle.getInt("calendar_day");
            // Builds the date by plain concatenation without zero padding: month 3 and day 7 give
            // a string ending in "-3-7".
            presenter.setDate(year + "-" + month + "-" + day);
            // Reloads right away so the charts and texts follow the picked date.
            presenter.loadData();
        }

    }

    /**
     * Frames the chart: bottom at 0, top at ymax, and from just left of the first column to half a
     * unit past xRange. For example, xRange 24 and ymax 1500 give a window from -0.7 to 24.5 wide
     * and 0 to 1500 high.
     */
    public void setViewport(int xRange, float ymax) {
        // All four edges are overwritten below, so the starting viewport only supplies an object
        // to fill in.
        Viewport v = new Viewport(chartView.getMaximumViewport());
        v.bottom = 0;
        v.top = ymax;
        // The first column is centred on x = 0, so a small negative left edge keeps it fully
        // visible; the right edge leaves room past the last column at xRange - 1.
        v.left = -0.7f;
        v.right = xRange + 0.5f;
        // Setting both the maximum and the current viewport to the same window, with zoom
        // disabled, keeps the chart fixed on this range with nothing left to scroll to.
        chartView.setMaximumViewport(v);
        chartView.setCurrentViewport(v);
    }
}

/*
 * Builds a sport report screen that shows four line charts (pace, heart rate, altitude and
 * cadence), several summary text views and five heart-rate zone bars, all filled in by a presenter
 * through the SportCommonChartView callbacks. The presenter is handed in through setPresenter
 * before the view exists. onCreateView inflates the layout, binds every view in initView and then
 * calls the presenter's onSuccess2, and onResume calls onFailure2 each time the fragment resumes.
 * setChartValues, setPaceChartValues and setAltitudeChartValues each turn a float array into one
 * filled line, add Y ticks with 30% headroom and seven X ticks, and replace that chart's data.
 * setChartSeries builds the heart-rate chart from zone limits, and the range methods set each
 * chart's viewport separately.
 */
package app.sport.pace;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.util.AppUtil;
import app.util.AppUtils;

import com.dradanor.osportplus.function.sportmode.common.SportCommonChartView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonDataView;
import com.dradanor.osportplus.view.ThemeTextView;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * sport report view
 */
public class SportReportFragment extends Fragment implements SportCommonChartView {
    /**
     * Keys under which newInstance stores its two strings in the argument bundle; onCreate reads
     * them back with the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private View rootView;
    private LineChartView paceChart;
    private LineChartView hrChart;
    private LineChartView altitudeChart;
    private LineChartView cadenceChart;
    /**
     * Set only through setPresenter. onCreateView, onResume and setPaceChartValues all dereference
     * it, so it must be set before the view is created.
     */
    private SportCommonDataView presenter;
    /**
     * Last data object built for each chart. Each values call replaces the whole object instead of
     * editing it, so the previous points are dropped.
     */
    private LineChartData paceChartData;
    private LineChartData hrChartData;
    private LineChartData altitudeChartData;
    private LineChartData cadenceChartData;
    private ThemeTextView paceBest;
    private ThemeTextView paceAverage;
    private ThemeTextView altitudeAverage;
    private ThemeTextView altitudeMaximum;
    private ThemeTextView cadenceAverage;
    private ThemeTextView cadenceMaximum;
    private ThemeTextView hrAverage;
    private ThemeTextView hrMaximum;

    /**
     * Zone bars, percent texts and time texts numbered 1 to 5. setChartColors and setChartLabels
     * fill all fifteen from five-element arrays.
     */
    private ProgressBar hrZone5Bar;
    private ProgressBar hrZone4Bar;
    private ProgressBar hrZone3Bar;
    private ProgressBar hrZone2Bar;
    private ProgressBar hrZone1Bar;
    private ThemeTextView hrPercent5;
    private ThemeTextView hrPercent4;
    private ThemeTextView hrPercent3;
    private ThemeTextView hrPercent2;
    private ThemeTextView hrPercent1;

    private ThemeTextView hrTime5;
    private ThemeTextView hrTime4;
    private ThemeTextView hrTime3;
    private ThemeTextView hrTime2;
    private ThemeTextView hrTime1;
    private LinearLayout cadenceLayout;
    private ThemeTextView paceTitle;
    private ThemeTextView paceUnit;
    public SportReportFragment() {
        // Required empty public constructor
    }

    /**
     * Values placed in the arguments bundle survive the system destroying and recreating the
     * fragment, which constructor parameters would not.
     */
    public static SportReportFragment newInstance(String param1, String param2) {
        SportReportFragment fragment = new SportReportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * init view
     */
    private void initView(View rootView) {
        // Looks up each view once from the inflated layout. Every callback below writes into these
        // fields, so this must run before the presenter is asked to deliver data. Each cast must
        // match the widget type declared in the layout, or a ClassCastException is thrown.
        cadenceChart = (LineChartView) rootView.findViewById(R.id.chart_sport_report_cadence);
        paceChart = (LineChartView) rootView.findViewById(R.id.chart_sport_report_pace);
        altitudeChart = (LineChartView) rootView.findViewById(R.id.chart_sport_report_altitude);
        hrChart = (LineChartView) rootView.findViewById(R.id.chart_sport_report_hr);
        paceTitle = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_pace_title);
        paceUnit = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_pace_chart_unit);
        paceBest = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_pace_best);
        paceAverage = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_pace_average);
        altitudeAverage = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_altitude_average);
        altitudeMaximum = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_altitude_maximum);
        cadenceAverage = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_cadence_average);
        cadenceMaximum = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_cadence_maximum);
        hrAverage = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_hr_average);
        hrMaximum = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_hr_maximum);
        cadenceLayout = (LinearLayout) rootView.findViewById(R.id.ll_sport_report_cadence);

        hrTime5 = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_hr_time5);
        hrPercent5 = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_hr_percent5);
        hrZone5Bar = (ProgressBar) rootView.findViewById(R.id.pb_sport_report_hr_zone5);
        hrTime4 = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_hr_time4);
        hrPercent4 = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_hr_percent4);
        hrZone4Bar = (ProgressBar) rootView.findViewById(R.id.pb_sport_report_hr_zone4);
        hrTime3 = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_hr_time3);
        hrPercent3 = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_hr_percent3);
        hrZone3Bar = (ProgressBar) rootView.findViewById(R.id.pb_sport_report_hr_zone3);
        hrTime2 = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_hr_time2);
        hrPercent2 = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_hr_percent2);
        hrZone2Bar = (ProgressBar) rootView.findViewById(R.id.pb_sport_report_hr_zone2);
        hrTime1 = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_hr_time1);
        hrPercent1 = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_hr_percent1);
        hrZone1Bar = (ProgressBar) rootView.findViewById(R.id.pb_sport_report_hr_zone1);

    }

    /**
     * Writes the string into the view bound to tv_sport_report_cadence_maximum; the method name
     * comes from the shared interface, not from this layout.
     */
    @Override
    public void showChartTitle(String title) {
        cadenceMaximum.setText(title);
    }


    /**
     * Writes the string into the view bound to tv_sport_report_hr_maximum.
     */
    @Override
    public void showChartXLabel(String speed) {
        hrMaximum.setText(speed);
    }

    /**
     * Writes the string into the view bound to tv_sport_report_altitude_average.
     */
    @Override
    public void showChartYLabel(String time) {
        altitudeAverage.setText(time);
    }

    /**
     * Writes the string into the view bound to tv_sport_report_cadence_average.
     */
    @Override
    public void showChartUnit(String unit) {
        cadenceAverage.setText(unit);
    }

    /**
     * Fixes the cadence chart's vertical span to 0..maximumViewport and its horizontal span to
     * 0..currentViewport-0.8. Points sit at x equal to their index, so for 10 points (x 0..9) and
     * currentViewport 10 the right edge is 9.2, leaving a small margin after the last point.
     * Setting both the maximum and the current viewport to the same rectangle shows the whole
     * range with nothing left to scroll.
     */
    @Override
    public void setChartRange(int currentViewport, int maximumViewport) {
        // Builds a new Viewport from the chart's own, so the chart's stored object is not edited
        // in place before being set again.
        Viewport tempViewport = new Viewport(cadenceChart.getMaximumViewport());
        tempViewport.bottom = 0;
        tempViewport.top = maximumViewport;
        tempViewport.left = 0;
        tempViewport.right = currentViewport - 0.8f;
        cadenceChart.setMaximumViewport(tempViewport);
        cadenceChart.setCurrentViewport(tempViewport);
    }

    /**
     * Plots the first dataLength cadence values as one filled line. dataLength must not exceed
     * cadences.length, or the loop reads past the array.
     */
    @Override
    public void setChartValues(int dataLength, float[] cadences) {
        PointValue pointValue;
        List<Line> lines;
        lines = new ArrayList<>();
        List<PointValue> values = new ArrayList<PointValue>();
        int max_height_value = 0;
        for (int i = 0; i < dataLength; i++) {
            // Values are truncated to int before plotting and before the maximum is tracked, so
            // 87.9 plots as 87.
            pointValue = new PointValue(i, (int) cadences[i]);
            if ((int) cadences[i] > max_height_value) {
                max_height_value = (int) cadences[i];
            }
            values.add(pointValue);
        }

        Line line = new Line(values);
        line.setColor(AppUtils.getColor(R.color.progress_steps_color));
        line.setCubic(false);
        line.setFilled(true);
        line.setHasGradientToTransparent(false);
        line.setHasLabels(false);
        line.setHasPoints(false);
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);
        cadenceChartData = new LineChartData(lines);
        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        List<AxisValue> mAxisYValues = new ArrayList<>();
        // Adds 30% headroom and spaces about seven Y ticks. For example, a maximum of 120 gains 36
        // to become 156, the step is ceil(156/7)=23, and the ticks fall at 0, 23, ..., 138.
        int fourTimes = (int) (max_height_value * 0.3);
        max_height_value += fourTimes;
        int incre = (int) Math.ceil(max_height_value / 7f);
        // If no value is above zero, the maximum and the step both stay 0. The loop test 0<0 then
        // fails at once, so the axis gets no ticks instead of looping forever.
        for (int i = 0; i < max_height_value; i += incre ) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel(Math.abs(i) + "");
            mAxisYValues.add(axisValue);
        }
        axisY.setValues(mAxisYValues);
        List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
        int weightTime = 1;
        // X ticks use the full array length, not dataLength. For 20 values the step is
        // ceil(20/6)=4, giving ticks at 0, 4, ..., 24 labelled 1, 5, ..., 25. With a null or empty
        // array the step stays 1, giving ticks 0..6.
        if (cadences != null && cadences.length >= 1) {
            weightTime = (int) Math.ceil(cadences.length / 6f);
        }
        for (int i = 0; i <= weightTime * 6; i += weightTime) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel((i + 1) + "");
            mAxisXValues.add(axisValue);
        }
        axisX.setValues(mAxisXValues);
        axisX.setMaxLabelChars(1);
        axisX.setName(" ");
        axisY.setName(" ");
        cadenceChartData.setAxisXBottom(axisX);
        cadenceChartData.setAxisYLeft(axisY);
        // A base value of negative infinity is clamped by the chart to the viewport bottom, so the
        // filled area reaches the lower edge instead of stopping at zero.
        cadenceChartData.setBaseValue(Float.NEGATIVE_INFINITY);

        cadenceChart.setZoomEnabled(false);
        cadenceChart.setLineChartData(cadenceChartData);
    }

    /**
     * The array is read as five zone percentages: index 4 goes to zone 5 and index 0 to zone 1,
     * both as bar progress and as "n%" text. It must hold at least five entries.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void setChartColors(int[] colors) {
        hrZone5Bar.setProgress(colors[4]);
        hrZone4Bar.setProgress(colors[3]);
        hrZone3Bar.setProgress(colors[2]);
        hrZone2Bar.setProgress(colors[1]);
        hrZone1Bar.setProgress(colors[0]);
        hrPercent5.setText(colors[4] + "%");
        hrPercent4.setText(colors[3] + "%");
        hrPercent3.setText(colors[2] + "%");
        hrPercent2.setText(colors[1] + "%");
        hrPercent1.setText(colors[0] + "%");
    }

    /**
     * Labels run the opposite way from setChartColors: labels[0] goes to the zone 5 time and
     * labels[4] to the zone 1 time.
     */
    @Override
    public void setChartLabels(String[] labels) {
        hrTime5.setText(labels[0]);
        hrTime4.setText(labels[1]);
        hrTime3.setText(labels[2]);
        hrTime2.setText(labels[3]);
        hrTime1.setText(labels[4]);
    }

    /**
     * Sets the pace chart's viewport. Note the argument order (upLimit, then downLimit), which
     * differs from setHrChartRange.
     */
    @Override
    public void setChartPadding(int currentViewPort, int upLimit, int downLimit) {
        Viewport virtualViewport = new Viewport(paceChart.getMaximumViewport());
        virtualViewport.bottom = downLimit;
        virtualViewport.top = upLimit;
        virtualViewport.left = 0;
        virtualViewport.right = currentViewPort - 0.8f;
        paceChart.setMaximumViewport(virtualViewport);
        paceChart.setCurrentViewport(virtualViewport);
    }

    /**
     * Builds the heart-rate chart. The left axis shows the zone limits from hrList, a warning
     * label sits on the top axis, and a zone-5 coloured grid line is drawn at the last limit
     * through the right axis. hrList must be non-empty because its last element is read.
     */
    @Override
    public void setChartSeries(int dataCount, float[] values, int[] hrList) {
        List<Line> lines = new ArrayList<>();
        List<PointValue> pointValues = new ArrayList<PointValue>();
        for (int i = 0; i < dataCount; i++) {
            // Truncates each sample to a whole number while keeping the float type, so 142.7 plots
            // at 142.
            float value = (int) values[i];
            PointValue pointValue = new PointValue(i, value);
            pointValues.add(pointValue);
        }
        Line line = new Line(pointValues);
        line.setColor(AppUtils.getColor(R.color.progress_hr_color));
        line.setCubic(false);
        line.setFilled(true);
        line.setHasGradientToTransparent(false);
        line.setHasLabels(false);
        line.setHasPoints(false);
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);
        hrChartData = new LineChartData(lines);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        axisY.setHasSeparationLine(false);
        List<AxisValue> mAxisYValues = new ArrayList<>();
        // Each hrList entry becomes a grid line at that height. The first two are left unlabelled,
        // so with five limits only the upper three show numbers.
        for (int i = 0; i < hrList.length; i++) {
            AxisValue axisValue = new AxisValue(hrList[i]);
            axisValue.setLabel(i < 2 ? "" : hrList[i] + "");
            mAxisYValues.add(axisValue);
        }
        Axis axisHorizontal = new Axis().setHasLines(false);
        axisHorizontal.setTextSize(14);
        axisHorizontal.setTextColor(AppUtils.getColor(R.color.progress_zone5_color));
        List<AxisValue> topAxisXValues = new ArrayList<AxisValue>();
        // Places the warning text at 80% of the sample count on the top axis; for 50 samples that
        // is x=40.
        AxisValue data2 = new AxisValue((int) (dataCount * .8));
        String message = AppUtils.getString(R.string.hr_report_dangerous);
        data2.setLabel(message);
        topAxisXValues.add(data2);
        Axis axisVertical = new Axis().setTextSize(10);
        axisVertical.setHasLines(true);
        axisVertical.setHasSeparationLine(false);
        axisVertical.setLineColor(AppUtils.getColor(R.color.progress_zone5_color));
        List<AxisValue> rightAxisYValues = new ArrayList<AxisValue>();
        // A single unlabelled right-axis value at the last limit draws one horizontal line in the
        // zone 5 colour across the chart.
        AxisValue data1 = new AxisValue(hrList[hrList.length - 1]);
        data1.setLabel("");
        rightAxisYValues.add(data1);
        Axis axisX = new Axis().setTextSize(10);
        List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
        int weightTime = 1;
        // Same X tick spacing as the other charts, based on values.length: ceil(length/6) per
        // step, seven ticks in total.
        if (values != null && values.length >= 1) {
            weightTime = (int) Math.ceil(values.length / 6f);
        }
        for (int i = 0; i <= weightTime * 6; i += weightTime) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel((i + 1) + "");
            mAxisXValues.add(axisValue);
        }
        axisX.setMaxLabelChars(1);
        axisY.setValues(mAxisYValues);
        axisX.setValues(mAxisXValues);
        axisVertical.setValues(rightAxisYValues);
        axisHorizontal.setValues(topAxisXValues);
        axisX.setName(" ");
        axisY.setName(" ");
        hrChartData.setAxisXBottom(axisX);
        hrChartData.setAxisYRight(axisVertical);
        hrChartData.setAxisYLeft(axisY);
        hrChartData.setAxisXTop(axisHorizontal);
        hrChartData.setBaseValue(Float.NEGATIVE_INFINITY);
        hrChart.setZoomEnabled(false);
    hrChart.setLineChartData(hrChartData);
}
    /**
     * Argument order here is downLimit, then upLimit. The left edge of -0.2 leaves a small gap
     * before the first sample at x=0, unlike the other charts, which start at 0.
     */
    @Override
    public void setHrChartRange(int currentViewPort, int downLimit, int upLimit) {
        Viewport virtualViewport = new Viewport(hrChart.getMaximumViewport());
        virtualViewport.bottom = downLimit;
        virtualViewport.top = upLimit;
        virtualViewport.left = -.2f;
        virtualViewport.right = currentViewPort - 0.8f;
        hrChart.setMaximumViewport(virtualViewport);
        hrChart.setCurrentViewport(virtualViewport);
    }

    /**
     * Argument order is upLimit, then downLimit, the same as setChartPadding; the horizontal span
     * matches the other charts.
     */
    @Override
    public void setAltitudeChartRange(int currentViewPort, int upLimit, int downLimit) {
        Viewport virtualViewport = new Viewport(altitudeChart.getMaximumViewport());
        virtualViewport.bottom = downLimit;
        virtualViewport.top = upLimit;
        virtualViewport.left = 0;
        virtualViewport.right = currentViewPort - 0.8f;
        altitudeChart.setMaximumViewport(virtualViewport);
        altitudeChart.setCurrentViewport(virtualViewport);
    }

    /**
     * The parameter paceUnit shadows the field of the same name, so this.paceUnit is needed to
     * reach the view.
     */
    @Override
    public void showPaceTitle(String pace, String paceUnit) {
        this.paceTitle.setText(pace);
        this.paceUnit.setText(paceUnit);
    }

    /**
     * Plots the first dataCount pace values as one filled line. The Y scale is built either below
     * zero or above zero, depending on what the presenter reports.
     */
    @Override
    public void setPaceChartValues(int dataCount, float[] values) {
        PointValue pointValue;
        List<Line> lines;
        lines = new ArrayList<>();
        List<PointValue> points = new ArrayList<PointValue>();
        // Both trackers start at 0, so the minimum never rises above 0 and the maximum never falls
        // below 0, whatever the data holds.
        int min_height_value = 0;//use to set the bottom
        int max_value = 0;//use to set the top
        for (int i = 0; i < dataCount; i++) {
            pointValue = new PointValue(i, (int) values[i]);
            if ((int) values[i] < min_height_value) {
                min_height_value = (int) values[i];
            }
            if ((int) values[i] > max_value) {
                max_value = (int) values[i];
            }
            points.add(pointValue);
        }
        Line line = new Line(points);

        //添加填充区域
        line.setColor(AppUtils.getColor(R.color.progress_minutes_color));
        line.setCubic(false);
        line.setFilled(true);
        line.setHasGradientToTransparent(false);
        line.setHasLabels(false);
        line.setHasPoints(false);
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);

        paceChartData = new LineChartData(lines);
        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        int extra5TimesNum = 0;
        List<AxisValue> mAxisYValues = new ArrayList<>();
        // Picks the scale direction from AppUtil.isInSupportedListL applied to the presenter's
        // getDataCount, so the presenter must already be set when this runs.
        if (AppUtil.isInSupportedListL(presenter.getDataCount())) {
            // values are negative: scale runs from below the minimum up to zero
            extra5TimesNum = (int) (Math.abs(min_height_value) * 0.3);
            min_height_value -= extra5TimesNum;
            // For example, a minimum of -400 drops by 120 to -520, the step is ceil(520/7)=75, and
            // the ticks fall at -520, -445, ..., -70, labelled 520, 445, ..., 70. If no value is
            // negative, the step is 0 and the loop does not run.
            int incre = (int) Math.ceil(Math.abs(min_height_value) / 7f);
            for (int i = -Math.abs(min_height_value); i < 0; i += incre) {
                AxisValue axisValue = new AxisValue(i);
                axisValue.setLabel(Math.abs(i) + "");
                mAxisYValues.add(axisValue);
            }
        } else {
            // For example, a maximum of 300 gains 90 to become 390, the step is ceil(390/7)=56,
            // and the ticks fall at 0, 56, ..., 336.
            extra5TimesNum = (int) (Math.abs(max_value) * 0.3);
            max_value += extra5TimesNum;
            int incre = (int) Math.ceil(Math.abs(max_value) / 7f);
            for (int i = 0; i < max_value; i += incre) {
                AxisValue axisValue = new AxisValue(i);
                axisValue.setLabel(Math.abs(i) + "");
                mAxisYValues.add(axisValue);
            }
        }
        axisY.setValues(mAxisYValues);
        //合理设置横坐标
        List<AxisValue> mAxisXValues = new ArrayList<>();
        int weightTime = 1;
        // Uses values.length, so with 13 values the step is ceil(13/6)=3, giving ticks 0, 3, ...,
        // 18 labelled 1, 4, ..., 19.
        if (values != null && values.length >= 1) {
            weightTime = (int) Math.ceil(values.length / 6f);
        }
        for (int i = 0; i <= weightTime * 6; i += weightTime) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel((i + 1) + "");
            mAxisXValues.add(axisValue);
        }
        axisX.setValues(mAxisXValues);
        axisX.setMaxLabelChars(1);
        axisX.setName(" ");
        axisY.setName(" ");
        paceChartData.setAxisXBottom(axisX);
        paceChartData.setAxisYLeft(axisY);
        paceChartData.setBaseValue(Float.NEGATIVE_INFINITY);

        paceChart.setZoomEnabled(false);
        paceChart.setLineChartData(paceChartData);
    }

    /**
     * Plots the first dataCount altitude values. Negative heights are drawn, but they never raise
     * the tracked maximum, which starts at 0.
     */
    @Override
    public void setAltitudeChartValues(int dataCount, float[] heights) {
        PointValue pointValue;
        List<Line> lines;
        lines = new ArrayList<>();
        List<PointValue> values = new ArrayList<PointValue>();
        int max_height_value = 0;
        for (int i = 0; i < dataCount; i++) {
            pointValue = new PointValue(i, (int) heights[i]);
            if ((int) heights[i] > max_height_value) {
                max_height_value = (int) heights[i];
            }
            values.add(pointValue);
        }
        Line line = new Line(values);
        line.setColor(AppUtils.getColor(R.color.progress_distance_color));
        line.setCubic(false);
        line.setFilled(true);
        line.setHasGradientToTransparent(false);
        line.setHasLabels(false);
        line.setHasPoints(false);
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);

        altitudeChartData = new LineChartData(lines);
        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        List<AxisValue> mAxisYValues = new ArrayList<>();
        //       use to set the Vertical scale numbers
        int fourTimes = (int) (max_height_value * 0.3);
        max_height_value += fourTimes;
        int distance_scale = (int) Math.ceil(max_height_value / 7f);
        for (int i = 0; i < max_height_value; i += distance_scale) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel(Math.abs(i) + "");
            mAxisYValues.add(axisValue);
        }
        axisY.setValues(mAxisYValues);
        //设置横坐标
        List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
        int weightTime = 1;
        if (heights != null && heights.length >= 1) {
            weightTime = (int) Math.ceil(heights.length / 6f);
        }
        for (int i = 0; i <= weightTime * 6; i += weightTime) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel((i + 1) + "");
            mAxisXValues.add(axisValue);
        }
        axisX.setValues(mAxisXValues);
        axisX.setMaxLabelChars(1);

        axisX.setName(" ");
        axisY.setName(" ");
        altitudeChartData.setAxisXBottom(axisX);
        altitudeChartData.setAxisYLeft(axisY);
        altitudeChartData.setBaseValue(Float.NEGATIVE_INFINITY);

        altitudeChart.setZoomEnabled(false);
        altitudeChart.setLineChartData(altitudeChartData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot makes the container supply only the layout parameters;
        // the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_sport_report, container, false);
        initView(rootView);
        // Runs after initView so that the presenter's callbacks find the view fields already
        // bound.
        presenter.onSuccess2();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so whatever the presenter does here repeats
        // each time the fragment returns to the foreground.
        presenter.onFailure2();
    }

    /**
     * setPresenter
     */
    @Override
    public void setPresenter(SportCommonDataView presenter) {
        // Must be called before onCreateView, which uses the presenter straight away.
        this.presenter = presenter;
    }

    /**
     * set the footer message of the pace chart
     *
     * @param footer footer massage
     */
    @Override
    public void showChartFooter(String footer) {
        // Writes the string into the view bound to tv_sport_report_pace_average.
        paceAverage.setText(footer);
    }

    @Override
    public void clearChart() {
        // GONE removes the whole cadence section from the layout, so it takes up no space. Nothing
        // in this class makes it visible again.
        cadenceLayout.setVisibility(View.GONE);
    }

    /**
     * set the header massage of the pace chart
     *
     * @param header header massage
     */
    @Override
    public void showChartHeader(String header) {
        // Writes the string into the view bound to tv_sport_report_pace_best.
        paceBest.setText(header);
    }

    /**
     * note of the chart temp use for showing average heartRate
     *
     * @param note the chart's note
     */
    @Override
    public void showChartNote(String note) {
        // Writes the string into the view bound to tv_sport_report_hr_average.
        hrAverage.setText(note);
    }

    /**
     * description info of the chart
     *
     * @param description the description info
     */
    @Override
    public void showChartDescription(String description) {
        // Writes the string into the view bound to tv_sport_report_altitude_maximum.
        altitudeMaximum.setText(description);
    }
}

/*
 * Shows a workout report made of four line charts, a set of heart-rate zone bars and several
 * summary text views, all filled in by a presenter through the SportCommonChartView callbacks. The
 * fragment inflates its layout and binds every view in initView. It then asks the presenter for
 * data by calling onSuccess2 once, and onFailure2 on every resume. Each chart has a pair of
 * callbacks: one sets its viewport from a point count and vertical bounds, and the other builds a
 * single filled line with hand-made axis ticks from a float array. The presenter must be given
 * through setPresenter before the view is created, and the callbacks only work after initView has
 * bound the views.
 */
package app.sport.report2;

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
 * Acts as the view side of SportCommonChartView, and every callback writes into one of the views
 * bound in initView. The interface method names are generic, so each method body below is the only
 * guide to which text view or chart it changes.
 */
public class SportReportFragment extends Fragment implements SportCommonChartView {

    private View rootView;

    /**
     * Supplied by setPresenter. onCreateView, onResume and setChartAxis all dereference it, so it
     * must be set before the fragment's view is created.
     */
    private SportCommonDataView presenter;

    private LineChartView cadenceChart;
    /**
     * Rebuilt from scratch on every setChartValues call and handed to cadenceChart. The other
     * three chart data fields follow the same pattern through their own setters.
     */
    private LineChartData cadenceChartData;

    private LineChartView paceChart;
    private LineChartView altitudeChart;
    private LineChartView heartRateChart;
    private LineChartData paceChartData;
    private LineChartData altitudeChartData;
    private LineChartData heartRateChartData;

    private LinearLayout cadenceLayout;

    private ThemeTextView paceTitleText;
    private ThemeTextView paceUnitText;
    private ThemeTextView paceBestText;
    private ThemeTextView paceAverageText;
    private ThemeTextView altitudeAverageText;
    private ThemeTextView altitudeMaxText;
    private ThemeTextView cadenceAverageText;
    private ThemeTextView cadenceMaxText;
    private ThemeTextView heartRateAverageText;
    private ThemeTextView heartRateMaxText;

    /**
     * Zone views are declared from zone 5 down to zone 1. setChartColors and setChartLabels index
     * their arrays in opposite orders, so check both before changing the mapping.
     */
    private ThemeTextView hrZone5TimeText;
    private ThemeTextView hrZone5PercentText;
    private ProgressBar hrZone5Bar;

    private ThemeTextView hrZone4TimeText;
    private ThemeTextView hrZone4PercentText;
    private ProgressBar hrZone4Bar;

    private ThemeTextView hrZone3TimeText;
    private ThemeTextView hrZone3PercentText;
    private ProgressBar hrZone3Bar;

    private ThemeTextView hrZone2TimeText;
    private ThemeTextView hrZone2PercentText;
    private ProgressBar hrZone2Bar;

    private ThemeTextView hrZone1TimeText;
    private ThemeTextView hrZone1PercentText;
    private ProgressBar hrZone1Bar;

    public SportReportFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SportReportFragment.
     */
    public static SportReportFragment newInstance(String param1, String param2) {
        // Stores both strings in the argument bundle under the keys param1 and param2, which
        // onCreate reads back. Arguments set this way survive fragment re-creation, unlike
        // constructor parameters.
        SportReportFragment fragment = new SportReportFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds every view field from the inflated layout. It must run before any SportCommonChartView
     * callback, because those callbacks write to these fields directly.
     */
    private void initView(View viewRoot) {
        cadenceChart = viewRoot.findViewById(R.id.chart_sport_report_cadence);
        paceChart = viewRoot.findViewById(R.id.chart_sport_report_pace);
        altitudeChart = viewRoot.findViewById(R.id.chart_sport_report_altitude);
        heartRateChart = viewRoot.findViewById(R.id.chart_sport_report_hr);
        paceTitleText = viewRoot.findViewById(R.id.tv_sport_report_pace_title);
        paceUnitText = viewRoot.findViewById(R.id.tv_sport_report_pace_chart_unit);
        paceBestText = viewRoot.findViewById(R.id.tv_sport_report_pace_best);
        paceAverageText = viewRoot.findViewById(R.id.tv_sport_report_pace_average);
        altitudeAverageText = viewRoot.findViewById(R.id.tv_sport_report_altitude_average);
        altitudeMaxText = viewRoot.findViewById(R.id.tv_sport_report_altitude_maximum);
        cadenceAverageText = viewRoot.findViewById(R.id.tv_sport_report_cadence_average);
        cadenceMaxText = viewRoot.findViewById(R.id.tv_sport_report_cadence_maximum);
        heartRateAverageText = viewRoot.findViewById(R.id.tv_sport_report_hr_average);
        heartRateMaxText = viewRoot.findViewById(R.id.tv_sport_report_hr_maximum);
        cadenceLayout = viewRoot.findViewById(R.id.ll_sport_report_cadence);

        hrZone5TimeText = viewRoot.findViewById(R.id.tv_sport_report_hr_time5);
        hrZone5PercentText = viewRoot.findViewById(R.id.tv_sport_report_hr_percent5);
        hrZone5Bar = viewRoot.findViewById(R.id.pb_sport_report_hr_zone5);

        hrZone4TimeText = viewRoot.findViewById(R.id.tv_sport_report_hr_time4);
        hrZone4PercentText = viewRoot.findViewById(R.id.tv_sport_report_hr_percent4);
        hrZone4Bar = viewRoot.findViewById(R.id.pb_sport_report_hr_zone4);

        hrZone3TimeText = viewRoot.findViewById(R.id.tv_sport_report_hr_time3);
        hrZone3PercentText = viewRoot.findViewById(R.id.tv_sport_report_hr_percent3);
        hrZone3Bar = viewRoot.findViewById(R.id.pb_sport_report_hr_zone3);

        hrZone2TimeText = viewRoot.findViewById(R.id.tv_sport_report_hr_time2);
        hrZone2PercentText = viewRoot.findViewById(R.id.tv_sport_report_hr_percent2);
        hrZone2Bar = viewRoot.findViewById(R.id.pb_sport_report_hr_zone2);

        hrZone1TimeText = viewRoot.findViewById(R.id.tv_sport_report_hr_time1);
        hrZone1PercentText = viewRoot.findViewById(R.id.tv_sport_report_hr_percent1);
        hrZone1Bar = viewRoot.findViewById(R.id.pb_sport_report_hr_zone1);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the public constructor instead of
        // newInstance.
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_sport_report, container, false);

        initView(rootView);
        // Views are bound first so that any callbacks the presenter makes during onSuccess2 find
        // their targets. The presenter must already be set at this point.
        presenter.onSuccess2();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the presenter is called again each time the fragment returns to
        // the foreground, in addition to the single onSuccess2 call made when the view was
        // created.
        presenter.onFailure2();
    }

    @Override
    public void clearChart() {
        // Hides only the cadence section. GONE also removes the section's space from the layout,
        // and nothing in this class makes it visible again.
        cadenceLayout.setVisibility(View.GONE);
    }

    @Override
    public void showChartHeader(String s) {
        paceBestText.setText(s);
    }

    @Override
    public void showChartTitle(String s) {
        cadenceMaxText.setText(s);
    }

    @Override
    public void showChartXLabel(String s) {
        heartRateMaxText.setText(s);
    }

    @Override
    public void showChartYLabel(String s) {
        altitudeAverageText.setText(s);
    }

    @Override
    public void showChartUnit(String s) {
        cadenceAverageText.setText(s);
    }

    @Override
    public void showChartFooter(String s) {
        paceAverageText.setText(s);
    }

    @Override
    public void showChartNote(String s) {
        heartRateAverageText.setText(s);
    }

    @Override
    public void showChartDescription(String s) {
        altitudeMaxText.setText(s);
    }

    @Override
    public void setChartRange(int pointCount, int max) {
        // Copying the current maximum viewport only supplies a Viewport object, since all four
        // edges are overwritten below.
        Viewport v = new Viewport(cadenceChart.getMaximumViewport());
        v.bottom = 0;
        v.top = max;
        v.left = 0;
        // The last point sits at x = pointCount - 1, so the right edge leaves a 0.2 gap after it.
        // With 10 points, right is 9.2.
        v.right = pointCount - 0.8f;
        // The maximum viewport is set first because the chart keeps the current viewport inside
        // the maximum one.
        cadenceChart.setMaximumViewport(v);
        cadenceChart.setCurrentViewport(v);
    }

    @Override
    public void setChartValues(int hourCount,float dataValues[]) {
        // Plots the first hourCount values as one filled line on the cadence chart. The y ticks
        // come from the peak value and the x ticks from the array length, and hourCount must not
        // exceed dataValues.length.
        List<Line> lines = new ArrayList<>();
        List<PointValue> values = new ArrayList<>();

        // Starts at 0, so an empty series or one with no positive values leaves the peak at 0.
        int maxStepCount = 0;
        PointValue pointValue;

        for (int pos = 0; pos < hourCount; pos++) {
            // The cast truncates toward zero, so 12.9 is plotted as 12 and every fractional part
            // is dropped.
            pointValue = new PointValue(pos, (int)dataValues[pos]);

            if((int)dataValues[pos] > maxStepCount){
                maxStepCount = (int)dataValues[pos];
            }

            values.add(pointValue);
        }

        Line line = new Line(values);
        line.setColor(AppUtils.getColor(R.color.progress_steps_color));
        line.setCubic(false);//曲线是否平滑，即是曲线还是折线
        line.setFilled(true);//是否填充曲线的面积
        line.setHasLabels(false);//曲线的数据坐标是否加上备注
        line.setHasPoints(false);//是否用实心点显示点
        line.setShape(ValueShape.CIRCLE);//点的形状
        line.setHasLabelsOnlyForSelected(false);//是否只在选中时显示标签
        line.setHasLines(true);//是否用线显示
        line.setPointRadius(2);//设置点的大小
        line.setStrokeWidth(2);

        lines.add(line);
        cadenceChartData = new LineChartData(lines);

        //坐标轴
        Axis xbottomAxis = new Axis().setTextSize(10);
        Axis yLeftAxis = new Axis().setHasLines(true).setTextSize(10);

        //自定义坐标轴y值
        List<AxisValue> yAxisValues = new ArrayList<>();

        int yTickCount = 7;
        int yAxisValue = 0;//Y轴起始数据
        int yAxisLabel = 0;//Y轴坐标值标识
        // Adds 30 percent head room above the peak. For example, a peak of 100 gives yAxisMax 130.
        int yAxisMax = maxStepCount + (int) (maxStepCount * 0.3);//曲线最高点
        // Splits the range into seven steps, so ceil(130 / 7) = 19.
        int yTickValue = (int) Math.ceil(((float) yAxisMax / yTickCount));//y轴坐标轴间值

        // With yAxisMax 130 and step 19, this adds ticks 0, 19, 38, 57, 76, 95 and 114. A peak of
        // 0 makes both the bound and the step 0, so the loop never runs and the axis gets no
        // values. A positive bound always gives a step of at least 1.
        for (int pos = yAxisValue; pos < yAxisMax; pos += yTickValue) {
            yAxisLabel = pos;
            AxisValue axisValue = new AxisValue(pos);
            axisValue.setLabel(Math.abs(yAxisLabel) + "");
            yAxisValues.add(axisValue);
        }

        //设置Y轴
        yLeftAxis.setValues(yAxisValues);

        //自定义坐标轴x值
        List<AxisValue> xAxisValues = new ArrayList<>();
        int xAxisLabel = 0;//X轴坐标值标识

        int xTickValue = 1;//x轴坐标轴间值

        if(dataValues != null && dataValues.length >= 1){
            // The step comes from the full array length, not from hourCount. For example, 20
            // entries give ceil(20 / 6) = 4.
            xTickValue = (int) Math.ceil(((float) dataValues.length / 6));
        }

        // Always adds seven ticks at 0, step, up to 6 * step. With step 4 that is 0 to 24,
        // labelled 1 to 25 because the labels are one-based.
        for (int pos = 0; pos <= xTickValue * 6; pos += xTickValue) {
            xAxisLabel = pos;
            AxisValue axisValue = new AxisValue(pos);

            axisValue.setLabel(xAxisLabel + 1 + "");
            xAxisValues.add(axisValue);
        }

        xbottomAxis.setValues(xAxisValues);

        xbottomAxis.setMaxLabelChars(1);

        xbottomAxis.setName(" ");

        yLeftAxis.setName(" ");

        cadenceChartData.setAxisXBottom(xbottomAxis);//x 轴在底部
        cadenceChartData.setAxisYLeft(yLeftAxis);  //y 轴在左边 呈现的是字

        // Negative infinity makes the filled area under the line reach the bottom of the plot
        // rather than stopping at y = 0.
        cadenceChartData.setBaseValue(Float.NEGATIVE_INFINITY);

        //Chart展示设置
        cadenceChart.setZoomEnabled(false);

        cadenceChart.setLineChartData(cadenceChartData);

    }

    @Override
    public void setPresenter(SportCommonDataView presenter) {
        // Must be called before the fragment's view is created, because onCreateView uses the
        // presenter immediately.
        this.presenter = presenter;
    }

    @Override
    public void setChartColors(int[] hrZones) {
        // hrZones[0] feeds zone 1 and hrZones[4] feeds zone 5, so the array needs at least five
        // entries. Each value is both the bar progress and the number shown before the percent
        // sign; for example, 35 gives progress 35 and the text 35%.
        hrZone5Bar.setProgress(hrZones[4]);
        hrZone4Bar.setProgress(hrZones[3]);
        hrZone3Bar.setProgress(hrZones[2]);
        hrZone2Bar.setProgress(hrZones[1]);
        hrZone1Bar.setProgress(hrZones[0]);



        hrZone5PercentText.setText(hrZones[4] + "%");
        hrZone4PercentText.setText(hrZones[3] + "%");
        hrZone3PercentText.setText(hrZones[2] + "%");
        hrZone2PercentText.setText(hrZones[1] + "%");
        hrZone1PercentText.setText(hrZones[0] + "%");
    }

    @Override
    public void setChartLabels(String hrZoneTimes[]) {
        // Uses the opposite order to setChartColors: hrZoneTimes[0] goes to zone 5 and
        // hrZoneTimes[4] goes to zone 1. The strings are shown as given and at least five are
        // needed.
        hrZone5TimeText.setText(hrZoneTimes[0]);
        hrZone4TimeText.setText(hrZoneTimes[1]);
        hrZone3TimeText.setText(hrZoneTimes[2]);
        hrZone2TimeText.setText(hrZoneTimes[3]);
        hrZone1TimeText.setText(hrZoneTimes[4]);
    }

    @Override
    public void setChartPadding(int pointCount, int top, int bottom) {
        // Has the same shape as setChartRange but drives the pace chart. A negative bottom lets
        // the negative tick range built in setChartAxis fall inside the view.
        Viewport v = new Viewport(paceChart.getMaximumViewport());
        // Unlike the cadence range, the bottom of this viewport comes from the caller instead of 0.
        v.bottom = bottom;
        v.top = top;
        v.left = 0;
        v.right = pointCount - 0.8f;
        paceChart.setMaximumViewport(v);
        paceChart.setCurrentViewport(v);
    }

    @Override
    public void setChartSeries(int dataSize, float[] dataValues, int[] hrContent) {
        List<Line> lines = new ArrayList<>();
        List<PointValue> values = new ArrayList<>();

        for (int pos = 0; pos < dataSize; pos++) {
            PointValue pointValue = new PointValue(pos, (int)dataValues[pos]);
            values.add(pointValue);
        }

        Line line = new Line(values);
        line.setColor(AppUtils.getColor(R.color.progress_hr_color));
        line.setCubic(false);//曲线是否平滑，即是曲线还是折线
        line.setFilled(true);//是否填充曲线的面积
        line.setHasLabels(false);//曲线的数据坐标是否加上备注
        line.setHasPoints(false);//是否用实心点显示点
        line.setShape(ValueShape.CIRCLE);//点的形状
        line.setHasLabelsOnlyForSelected(false);//是否只在选中时显示标签
        line.setHasLines(true);//是否用线显示
        line.setPointRadius(2);//设置点的大小
        line.setStrokeWidth(2);

        lines.add(line);
        heartRateChartData = new LineChartData(lines);

        //坐标轴
        Axis yLeftAxis = new Axis().setHasLines(true).setTextSize(10);
        yLeftAxis.setHasSeparationLine(false);

        //自定义坐标轴y值，前两个不显示文字
        List<AxisValue> yAxisValues = new ArrayList<>();
        float yAxisLabel = 0;//Y轴坐标值标识
        for (int pos = 0; pos < hrContent.length; pos ++) {
            yAxisLabel = hrContent[pos];
            AxisValue axisValue = new AxisValue(yAxisLabel);
            // For hrContent {0, 100, 120, 140, 160, 180}, the labels read blank, blank, 120, 140,
            // 160, 180, while all six grid lines are still drawn.
            axisValue.setLabel((pos < 2 ? "" : "" + hrContent[pos]) + "");
            yAxisValues.add(axisValue);
        }

        //设置Y轴
        yLeftAxis.setValues(yAxisValues);


        //坐标轴
        Axis topAxis = new Axis().setHasLines(false);
        topAxis.setTextSize(14);
        topAxis.setTextColor(AppUtils.getColor(R.color.progress_zone5_color));
        //自定义顶部坐标轴值
        List<AxisValue> topAxisValues = new ArrayList<>();
        int xAxisLabel = 0;//X轴坐标值标识
        // The single top label sits at 80 percent of the point count, truncated to an int. For
        // example, 50 points place it at x = 40.
        xAxisLabel = (int) (dataSize * 0.8);
        AxisValue axisValue = new AxisValue(xAxisLabel);
        axisValue.setLabel(AppUtils.getString(R.string.hr_report_dangerous));
        topAxisValues.add(axisValue);

        topAxis.setValues(topAxisValues);


        //坐标轴
        Axis rightAxis = new Axis().setTextSize(10);
        rightAxis.setHasLines(true);
        rightAxis.setHasSeparationLine(false);
        rightAxis.setLineColor(AppUtils.getColor(R.color.progress_zone5_color));

        //自定义坐标轴y值
        List<AxisValue> rightAxisValues = new ArrayList<>();
        // Only the last hrContent entry gets a right-axis value, and its label is empty. Because
        // lines are on and use the zone 5 color, this draws one colored horizontal line at that
        // level.
        xAxisLabel = hrContent[hrContent.length - 1];//Y轴坐标值标识
        axisValue = new AxisValue(xAxisLabel);
        axisValue.setLabel("");
        rightAxisValues.add(axisValue);

        rightAxis.setValues(rightAxisValues);

        //坐标轴
        Axis xbottomAxis = new Axis().setTextSize(10);

        List<AxisValue> xAxisValues = new ArrayList<>();
        int xAxisStartLabel = 0;//X轴坐标值标识

        int xTickValue = 1;//x轴坐标轴间值

        if(dataValues != null && dataValues.length >= 1){
            // Same seven-tick rule as the cadence chart, again based on the full array length
            // rather than dataSize.
            xTickValue = (int) Math.ceil(((float) dataValues.length / 6));
        }

        for (int pos = xAxisStartLabel; pos <= xTickValue * 6; pos += xTickValue) {
            xAxisLabel = pos;
            axisValue = new AxisValue(pos);

            axisValue.setLabel(xAxisLabel + 1 + "");
            xAxisValues.add(axisValue);
        }

        xbottomAxis.setMaxLabelChars(1);
        xbottomAxis.setValues(xAxisValues);

        xbottomAxis.setName(" ");
        yLeftAxis.setName(" ");


        heartRateChartData.setAxisXBottom(xbottomAxis);//x 轴在底部
        heartRateChartData.setAxisYRight(rightAxis);  //y 轴在右边 呈现的是字
        heartRateChartData.setAxisYLeft(yLeftAxis);  //y 轴在左边 呈现的是字
        heartRateChartData.setAxisXTop(topAxis);  //x 轴在顶部

        // Fills the area under the heart-rate line down to the bottom of the plot, as for the
        // other charts.
        heartRateChartData.setBaseValue(Float.NEGATIVE_INFINITY);

        //Chart展示设置
        heartRateChart.setZoomEnabled(false);

        heartRateChart.setLineChartData(heartRateChartData);
    }

    @Override
    public void setChartMargin(int pointCount, int bottom, int top) {
        Viewport v = new Viewport(heartRateChart.getMaximumViewport());
        // Unlike the other viewport setters, the vertical bounds here come from the second
        // argument (bottom) and the third (top).
        v.bottom = bottom;
        v.top = top;
        // A left edge of -0.2 mirrors the 0.2 gap on the right, so the first and last points sit
        // equally far from the edges. The other charts start at exactly 0.
        v.left = -0.2f;
        v.right = pointCount - 0.8f;
        heartRateChart.setMaximumViewport(v);
        heartRateChart.setCurrentViewport(v);
    }

    @Override
    public void setChartSize(int pointCount, int top, int bottom) {
        // Same as setChartPadding but applied to the altitude chart, with top and bottom taken in
        // the same argument order.
        Viewport v = new Viewport(altitudeChart.getMaximumViewport());
        v.bottom = bottom;
        v.top = top;
        v.left = 0;
        v.right = pointCount - 0.8f;
        altitudeChart.setMaximumViewport(v);
        altitudeChart.setCurrentViewport(v);

    }

    @Override
    public void setChartCaption(String title, String unit) {
        paceTitleText.setText(title);
        paceUnitText.setText(unit);
    }

    @Override
    public void setChartAxis(int hourSize, float[] keyValues) {
        List<Line> lines = new ArrayList<>();
        List<PointValue> values = new ArrayList<>();

        PointValue pointValue;

        int minStepCount = 0;//最小Y轴点值标识
        int maxStepCount = 0;//最大轴点值标识

        for (int pos = 0; pos < hourSize; pos++) {
            pointValue = new PointValue(pos, (int)keyValues[pos]);

            if ((int)keyValues[pos] < minStepCount) {
                minStepCount = (int)keyValues[pos];
            }

            if ((int)keyValues[pos] > maxStepCount) {
                maxStepCount = (int)keyValues[pos];
            }

            values.add(pointValue);
        }

        Line line = new Line(values);
        line.setColor(AppUtils.getColor(R.color.progress_minutes_color));
        line.setCubic(false);//曲线是否平滑，即是曲线还是折线
        line.setFilled(true);//是否填充曲线的面积
        line.setHasLabels(false);//曲线的数据坐标是否加上备注
        line.setHasPoints(false);//是否用实心点显示点
        line.setShape(ValueShape.CIRCLE);//点的形状
        line.setHasLabelsOnlyForSelected(false);//是否只在选中时显示标签
        line.setHasLines(true);//是否用线显示
        line.setPointRadius(2);//设置点的大小
        line.setStrokeWidth(2);

        lines.add(line);
        paceChartData = new LineChartData(lines);

        //坐标轴
        Axis xbottomAxis = new Axis().setTextSize(10);
        Axis yLeftAxis = new Axis().setHasLines(true).setTextSize(10);

        //自定义坐标轴y值
        List<AxisValue> yAxisValues = new ArrayList<>();

        int yAxisStartValue = 0;//Y轴起始数据
        int yAxisLabel = 0;//Y轴坐标值标识

        int yAxisMin;
        int yAxisMax;
        int ySize = 7;
        int yTickValue;
        // The branch is chosen by AppUtil.isInSupportedListL on the presenter's data count. When
        // it returns true, the ticks cover only the range below 0 and the positive peak is
        // ignored.
        if(AppUtil.isInSupportedListL(presenter.getDataCount())){
            //Y轴使用负值区间，标签显示绝对值
            yAxisMin = Math.abs(minStepCount) + (int) (Math.abs(minStepCount) * 0.3);//曲线最低点
            yTickValue = (int) Math.ceil(((float) Math.abs(yAxisMin) / ySize));//y轴坐标轴间值

            // With a minimum of -50, yAxisMin = 50 + 15 = 65 and the step is ceil(65 / 7) = 10.
            // The ticks then sit at -65, -55, down to -5 and read 65, 55, down to 5. No tick is
            // placed at 0, and a minimum of 0 yields no ticks at all.
            for (int pos = -yAxisMin; pos < yAxisStartValue; pos += yTickValue) {
                yAxisLabel = pos;
                AxisValue axisValue = new AxisValue(pos);
                axisValue.setLabel(Math.abs(yAxisLabel) + "");
                yAxisValues.add(axisValue);
            }
        }else{
            // Mirrors the cadence calculation. Math.abs has no effect here because the peak is
            // never negative.
            yAxisMax = Math.abs(maxStepCount) + (int) (Math.abs(maxStepCount) * 0.3);//曲线最高点
            yTickValue = (int) Math.ceil(((float) Math.abs(yAxisMax) / ySize));//y轴坐标轴间值

            for (int pos = yAxisStartValue; pos < yAxisMax; pos += yTickValue) {
                yAxisLabel = pos;
                AxisValue axisValue = new AxisValue(pos);
                axisValue.setLabel(Math.abs(yAxisLabel) + "");
                yAxisValues.add(axisValue);
            }
        }



        //设置Y轴
        yLeftAxis.setValues(yAxisValues);

        //自定义坐标轴x值
        List<AxisValue> xAxisValues = new ArrayList<>();
        int xAxisStartLabel = 0;//X轴坐标值标识

        int xTickValue = 1;//x轴坐标轴间值

        if(keyValues != null && keyValues.length >= 1){
            // The seven x ticks again follow the full keyValues length, not hourSize.
            xTickValue = (int) Math.ceil(((float) keyValues.length / 6));
        }

        for (int pos = xAxisStartLabel; pos <= xTickValue * 6; pos += xTickValue) {
            int xAxisLabel = pos;
            AxisValue axisValue = new AxisValue(pos);

            axisValue.setLabel(xAxisLabel + 1 + "");
            xAxisValues.add(axisValue);
        }

        xbottomAxis.setValues(xAxisValues);

        xbottomAxis.setMaxLabelChars(1);

        xbottomAxis.setName(" ");

        yLeftAxis.setName(" ");

        paceChartData.setAxisXBottom(xbottomAxis);//x 轴在底部
        paceChartData.setAxisYLeft(yLeftAxis);  //y 轴在左边 呈现的是字

        // The fill goes down to the bottom of the plot, which matters when the line lies in the
        // negative range.
        paceChartData.setBaseValue(Float.NEGATIVE_INFINITY);

        //Chart展示设置
        paceChart.setZoomEnabled(false);

        paceChart.setLineChartData(paceChartData);

    }

    @Override
    public void setChartScale(int pointCount, float[] dataRatios) {
        List<Line> lines = new ArrayList<>();
        List<PointValue> values = new ArrayList<>();

        PointValue pointValue;
        int maxStepCount = 0;
        // pointCount must not exceed dataRatios.length.
        for (int pos = 0; pos < pointCount; pos++) {
            pointValue = new PointValue(pos, (int)dataRatios[pos]);
            if((int)dataRatios[pos] > maxStepCount){
                maxStepCount = (int)dataRatios[pos];
            }
            values.add(pointValue);
        }

        Line line = new Line(values);
        line.setColor(AppUtils.getColor(R.color.progress_distance_color));
        line.setCubic(false);//曲线是否平滑，即是曲线还是折线
        line.setFilled(true);//是否填充曲线的面积
        line.setHasLabels(false);//曲线的数据坐标是否加上备注
        line.setHasPoints(false);//是否用实心点显示点
        line.setShape(ValueShape.CIRCLE);//点的形状
        line.setHasLabelsOnlyForSelected(false);//是否只在选中时显示标签
        line.setHasLines(true);//是否用线显示
        line.setPointRadius(2);//设置点的大小
        line.setStrokeWidth(2);

        lines.add(line);
        altitudeChartData = new LineChartData(lines);

        //坐标轴
        Axis xbottomAxis = new Axis().setTextSize(10);
        Axis yLeftAxis = new Axis().setHasLines(true).setTextSize(10);

        //自定义坐标轴y值
        List<AxisValue> yAxisValues = new ArrayList<>();

        int yAxisStartValue = 0;//Y轴起始数据
        int yAxisLabel = 0;//Y轴坐标值标识
        // The head-room term truncates, so peaks below 4 get none. For example, a peak of 3 gives
        // 3 + 0 = 3, with ticks only at 0, 1 and 2.
        int yAxisMaxValue = maxStepCount + (int) (maxStepCount * 0.3);//曲线最高点
        int yReserveValue = 7;
        int yNormalValue = (int) Math.ceil(((float) yAxisMaxValue / yReserveValue));//y轴坐标轴间值
        for (int pos = yAxisStartValue; pos < yAxisMaxValue; pos += yNormalValue) {
            yAxisLabel = pos;
            AxisValue axisValue = new AxisValue(pos);
            axisValue.setLabel(Math.abs(yAxisLabel) + "");
            yAxisValues.add(axisValue);
        }

        //设置Y轴
        yLeftAxis.setValues(yAxisValues);


        //自定义坐标轴x值
        List<AxisValue> xAxisValues = new ArrayList<>();
        int xAxisStartLabel = 0;//X轴坐标值标识

        int xTickValue = 1;//x轴坐标轴间值

        if(dataRatios != null && dataRatios.length >= 1){
            // As in the other charts, the x step depends on the array length, so a shorter
            // pointCount still gets ticks spread over the whole array.
            xTickValue = (int) Math.ceil(((float) dataRatios.length / 6));
        }

        for (int pos = xAxisStartLabel; pos <= xTickValue * 6; pos += xTickValue) {
            int xAxisLabel = pos;
            AxisValue axisValue = new AxisValue(pos);

            axisValue.setLabel(xAxisLabel + 1 + "");
            xAxisValues.add(axisValue);
        }

        xbottomAxis.setValues(xAxisValues);

        xbottomAxis.setMaxLabelChars(1);

        xbottomAxis.setName(" ");

        yLeftAxis.setName(" ");

        altitudeChartData.setAxisXBottom(xbottomAxis);//x 轴在底部
        altitudeChartData.setAxisYLeft(yLeftAxis);  //y 轴在左边 呈现的是字

        altitudeChartData.setBaseValue(Float.NEGATIVE_INFINITY);//负无穷大

        //Chart展示设置
        altitudeChart.setZoomEnabled(false);

        // The chart takes the freshly built data object, replacing whatever the previous call had
        // set.
        altitudeChart.setLineChartData(altitudeChartData);
    }
}

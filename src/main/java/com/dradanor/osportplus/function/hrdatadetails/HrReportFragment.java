/*
 * Heart-rate report screen that binds a layout's tabs, labels and two hellocharts views and lets a
 * presenter drive them through the HrReportView callbacks. onCreateView binds the widgets, creates
 * a HeartRateDetailsPresenter if none was injected and calls onSuccess2; onResume then calls
 * onFailure2, and the previous/next arrows and a calendar result feed back into the presenter. Day
 * mode shows a line chart of time/heart-rate points, while week and month modes show one column
 * per value, and the show*Mode methods swap which chart is visible. Each chart method rebuilds its
 * data object and axes from scratch, then pins the viewport to the first and last entries of its
 * axis array.
 */
package com.dradanor.osportplus.function.hrdatadetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.MathUtils;

import com.dradanor.osportplus.bean.HeartRateChartDay;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Serves as the presenter's view and as the click listener for the date arrows; the widget fields
 * stay null until onCreateView has run initView, so no show method may be called before then.
 */
public class HrReportFragment extends Fragment implements HrReportView, View.OnClickListener {

    /**
     * 核心presenter层
     */
    private HrReportPresenter presenter;
    ///////////////////////////////界面控件///////////////////////////////////////
    private TextView todayTab;
    /**
     * Used as the date sub-label: collapsed whenever showDateSubLabel receives an empty string.
     */
    private TextView weekTab;
    private TextView dayTab;
    private TextView monthTab;
    private TextView yearTab;
    private ImageView nextButton;
    private ImageView previousButton;
    private ImageView calendarButton;
    private TextView maxValue;
    private TextView minValue;
    private TextView averageValue;
    private TextView maxLabel;
    private TextView minLabel;
    private LineChartView lineChart;
    /**
     * Replaced on every showDayChart call, and the chart view is handed the new instance each
     * time.
     */
    private LineChartData lineChartData;
    private ColumnChartView columnChart;
    /**
     * Replaced by each showWeekChart or showMonthChart call, so it holds only the most recently
     * built column chart.
     */
    private ColumnChartData columnChartData;

    public HrReportFragment() {
        // Required empty public constructor
    }

    /**
     * Columns are centred on indexes 0 to xleng - 1. With 7 columns, x runs from -0.5 to 6.5,
     * giving half a column of space at each side.
     */
    private void applyColumnViewport(int xleng,int a,int b){
        // Copies the chart's current maximum viewport, so any bound not set below keeps its value;
        // bottom and top come from the caller's axis range, and setting the current viewport as
        // well as the maximum makes the whole range visible at once.
        final Viewport v = new Viewport(columnChart.getMaximumViewport());
        v.bottom =a;
        v.top = b;
        v.left = -0.5f;
        v.right = xleng-0.5f;
        columnChart.setMaximumViewport(v);
        columnChart.setCurrentViewport(v);
    }

    /**
     * Stores the two strings in the argument bundle under the keys "param1" and "param2"; Android
     * hands fragment arguments back when the fragment is recreated.
     */
    public static HrReportFragment newInstance(String param1, String param2) {
        HrReportFragment fragment = new HrReportFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void applyLineViewport(int xleng,int a,int b){
        // Same approach as the column version, but the line chart is indexed by raw x values, so
        // the range runs from just left of zero (-0.2) to xleng with no half-column padding; with
        // xleng 1440 the visible x span is -0.2 to 1440.
        final Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.bottom =a;
        v.top = b;
        v.left = -0.2f;
        v.right = xleng;
        lineChart.setMaximumViewport(v);
        lineChart.setCurrentViewport(v);
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initView(View view) {
        todayTab = view.findViewById(R.id.tv_date_switch_today);
        weekTab = view.findViewById(R.id.tv_date_switch_week);
        dayTab = view.findViewById(R.id.tv_date_switch_day);
        monthTab = view.findViewById(R.id.tv_date_switch_month);
        yearTab = view.findViewById(R.id.tv_date_switch_year);
        nextButton = view.findViewById(R.id.img_date_next);
        previousButton = view.findViewById(R.id.img_date_previous);
        calendarButton = view.findViewById(R.id.img_date_calendar);
        // Only the previous and next arrows get this fragment as their listener, and the calendar
        // button is hidden, so onClick routes just those two ids.
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        calendarButton.setVisibility(View.GONE);
        maxLabel = view.findViewById(R.id.tv_hr_report_max_str);
        minLabel = view.findViewById(R.id.tv_hr_report_mini_str);
        maxValue = view.findViewById(R.id.tv_hr_report_max);
        minValue = view.findViewById(R.id.tv_hr_report_min);
        averageValue = view.findViewById(R.id.tv_hr_report_average);
        lineChart = view.findViewById(R.id.chart_hr_report_line);
        columnChart = view.findViewById(R.id.chart_hr_report_column);
    }

    @Override
    public void setDayViewsVisibility(int index) {

    }

    /**
     * Plots each HeartRateChartDay as a point (time, hr), dropping any whose time exceeds xleng; a
     * null or empty list still draws the axes around an empty line. axis must hold at least one
     * entry, because its first and last values set the viewport and its last value places the
     * right-hand marker.
     */
    @Override
    public void showDayChart(int xleng, ArrayList<HeartRateChartDay> data, int[] axis) {
        List<Line> lines = new ArrayList<>();
        List<PointValue> mValues = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                HeartRateChartDay displayData = data.get(i);
                int xTime = displayData.getTime();//x轴 原数据
                if (xTime <= xleng) {//超出天范围的舍弃
                    float yHr = displayData.getHr();//y轴
                    mValues.add(new PointValue(xTime, yHr));
                }
            }
        }
        Line line = new Line(mValues);
        line.setColor(AppUtils.getColor(R.color.progress_hr_color));
        // Cubic and filled, with small circular points; value labels stay hidden except on a
        // selected point, which works because value selection is turned on for the chart further
        // down.
        line.setCubic(true);
        line.setFilled(true);
        line.setHasLabels(false);//隐藏折线下的点显示数据
        line.setHasPoints(true);
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setPointRadius(2);
        line.setStrokeWidth(1);
        lines.add(line);
        lineChartData = new LineChartData(lines);
        //x轴 底部
        Axis axisX = new Axis().setTextSize(10);
        List<AxisValue> axisXValues = new ArrayList<>();
        // Ticks every 360 x units from 0 up to and including xleng; with xleng 1440 that gives
        // ticks at 0, 360, 720, 1080 and 1440. Each label is the integer part of
        // MathUtils.divide(i, 60.0) followed by ":00".
        for (int i = 0; i <= xleng; i = i + 360) {
            if (i % 360 == 0) {//显示
                AxisValue xh = new AxisValue(i);
                xh.setLabel((int) MathUtils.divide(i, 60.0) + ":00");
                axisXValues.add(xh);
            }
        }
        //y轴 左边
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        axisY.setHasSeparationLine(false);
        List<AxisValue> axisYValues = new ArrayList<>();
        // Every entry in axis becomes a gridline on the left axis, but the first two are left
        // unlabelled; for axis {40, 60, 80, 100} only 80 and 100 show text.
        for (int i = 0; i < axis.length; i++) {
            float y = axis[i];
            AxisValue yh = new AxisValue(y);
            yh.setLabel(i < 2 ? "" : "" + axis[i]);
            axisYValues.add(yh);
        }
        //危险区域值 为表盘的标识符 顶部
        Axis axisXTop = new Axis().setHasLines(false);
        axisXTop.setTextSize(14);
        axisXTop.setTextColor(AppUtils.getColor(R.color.progress_zone5_color));
        List<AxisValue> axisXTopValues = new ArrayList<>();

        // The warning label sits at 80% of xleng, truncated to an int: xleng 1440 puts it at 1152,
        // and xleng 100 puts it at 80.
        AxisValue axisXtop = new AxisValue((int) (xleng * 0.8));
        axisXtop.setLabel(AppUtils.getString(R.string.hr_report_dangerous));
        axisXTopValues.add(axisXtop);
        //危险区域值 为表盘的标识符 右边
        Axis axisYRight = new Axis().setTextSize(10);
        axisYRight.setHasLines(true);
        axisYRight.setHasSeparationLine(false);
        axisYRight.setLineColor(AppUtils.getColor(R.color.progress_zone5_color));

        List<AxisValue> axisYRightValues = new ArrayList<>();
        // The right axis holds a single blank-labelled value at the top of the range, drawn in the
        // zone-5 colour, so it contributes one coloured gridline at the upper bound.
        float yright = axis[axis.length - 1];
        AxisValue yrightaxis = new AxisValue(yright);
        yrightaxis.setLabel("");
        axisYRightValues.add(yrightaxis);

        axisY.setValues(axisYValues);
        axisX.setValues(axisXValues);
        axisYRight.setValues(axisYRightValues);
        axisXTop.setValues(axisXTopValues);
        axisX.setName(" ");
        axisY.setName(" ");
        lineChartData.setAxisXBottom(axisX);
        lineChartData.setAxisYRight(axisYRight);
        lineChartData.setAxisYLeft(axisY);
        lineChartData.setAxisXTop(axisXTop);
        lineChartData.setBaseValue(Float.NEGATIVE_INFINITY);
        // Day mode allows zooming and point selection; selection is what lets
        // setHasLabelsOnlyForSelected reveal a point's value.
        lineChart.setZoomEnabled(true);
        lineChart.setValueSelectionEnabled(true);
        lineChart.setLineChartData(lineChartData);
        // Applied last, after the data is attached, so these bounds are what the chart ends up
        // showing.
        applyLineViewport(xleng, axis[0], axis[axis.length - 1]);

    }

    /**
     * Builds one single-value column for each index 0 to columnLeng - 1, so data must have at
     * least columnLeng entries and axis at least one.
     */
    @Override
    public void showMonthChart(int columnLeng, float[] data, int[] axis) {
        List<Column> columns = new ArrayList<>();
        float dayValue = 0.0f;//数据的最大值
        for (int i = 0; i < columnLeng; i++) {

            if (dayValue < (int) data[i]) {
                dayValue = (int) data[i];
            }

            List<SubcolumnValue> values;
            values = new ArrayList<SubcolumnValue>();
            SubcolumnValue subcolumnValue = new SubcolumnValue(data[i], AppUtils.getColor(R.color.progress_hr_color));
            // With the target equal to the value, animating toward the target leaves the column
            // unchanged.
            subcolumnValue.setTarget(data[i]);
            values.add(subcolumnValue);
            Column column = new Column(values);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }
        columnChartData = new ColumnChartData(columns);

        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        axisY.setHasSeparationLine(false);
        List<AxisValue> axisYValues = new ArrayList<>();
        // Same left-axis scheme as the day chart: every entry is a gridline and the first two are
        // unlabelled.
        for (int i = 0; i < axis.length; i++) {
            float y = axis[i];
            AxisValue yh = new AxisValue(y);
            yh.setLabel(i < 2 ? "" : "" + axis[i]);
            axisYValues.add(yh);
        }

        Axis axisXTop = new Axis().setHasLines(false);
        axisXTop.setTextSize(14);
        // The month chart colours its warning label and right-hand gridline with the zone-5
        // colour, as the day chart does; the week chart uses the heart-rate colour instead.
        axisXTop.setTextColor(AppUtils.getColor(R.color.progress_zone5_color));
        List<AxisValue> axisXTopValues = new ArrayList<>();

        // With 31 columns, (int) (31 * 0.8) = (int) 24.8 = 24, so the label sits over column index
        // 24, which the bottom axis labels as day 25.
        AxisValue axisXtop = new AxisValue((int) (columnLeng * 0.8));
        axisXtop.setLabel(AppUtils.getString(R.string.hr_report_dangerous));
        axisXTopValues.add(axisXtop);
        //危险区域值 为表盘的标识符 右边
        Axis axisYRight = new Axis().setTextSize(10);
        axisYRight.setHasLines(true);
        axisYRight.setHasSeparationLine(false);
        axisYRight.setLineColor(AppUtils.getColor(R.color.progress_zone5_color));

        List<AxisValue> axisYRightValues = new ArrayList<>();
        float yright = axis[axis.length - 1];
        AxisValue yrightaxis = new AxisValue(yright);
        yrightaxis.setLabel("");
        axisYRightValues.add(yrightaxis);


        Axis axisX = new Axis().setTextSize(10);
        List<AxisValue> axisXValues = new ArrayList<>();
        for (int i = 0; i < columnLeng; i++) {
            AxisValue xh = new AxisValue(i);
            // Month columns are labelled by day number, 1 to columnLeng.
            xh.setLabel((i + 1) + "");
            axisXValues.add(xh);
        }
        axisY.setValues(axisYValues);
        axisX.setValues(axisXValues);
        axisYRight.setValues(axisYRightValues);
        axisXTop.setValues(axisXTopValues);
        axisX.setName(" ");
        axisY.setName(" ");
        columnChartData.setAxisXBottom(axisX);
        columnChartData.setAxisYRight(axisYRight);
        columnChartData.setAxisYLeft(axisY);
        columnChartData.setAxisXTop(axisXTop);
        // Zoom is off, but touch and selection are on, so tapping a column reveals its hidden
        // value label.
        columnChart.setZoomEnabled(false);
        columnChart.setValueTouchEnabled(true);
        columnChart.setValueSelectionEnabled(true);
        columnChart.setColumnChartData(columnChartData);
        applyColumnViewport(columnLeng,axis[0], axis[axis.length - 1]);

    }

    /**
     * Only a presenter set before onCreateView prevents the default HeartRateDetailsPresenter from
     * being created there; one set later simply replaces the field.
     */
    @Override
    public void setPresenter(HrReportPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Builds the columns exactly as the month chart does, but the bottom labels are day/month
     * strings derived from the presenter's date, so the presenter must be set and getDate must
     * return text with at least three "-"-separated numeric parts.
     */
    @Override
    public void showWeekChart(int columnLeng, float[] data, int[] axis) {
        List<Column> columns = new ArrayList<>();
        for (int i = 0; i < columnLeng; i++) {

            List<SubcolumnValue> values;
            values = new ArrayList<SubcolumnValue>();
            SubcolumnValue subcolumnValue = new SubcolumnValue(data[i], AppUtils.getColor(R.color.progress_hr_color));
            subcolumnValue.setTarget(data[i]);
            values.add(subcolumnValue);
            Column column = new Column(values);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }
        columnChartData = new ColumnChartData(columns);

        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        axisY.setHasSeparationLine(false);
        List<AxisValue> axisYValues = new ArrayList<>();
        for (int i = 0; i < axis.length; i++) {
            float y = axis[i];
            AxisValue yh = new AxisValue(y);
            yh.setLabel(i < 2 ? "" : "" + axis[i]);
            axisYValues.add(yh);
        }

        Axis axisXTop = new Axis().setHasLines(false);
        axisXTop.setTextSize(14);
        axisXTop.setTextColor(AppUtils.getColor(R.color.progress_hr_color));
        List<AxisValue> axisXTopValues = new ArrayList<>();

        AxisValue axisXtop = new AxisValue((int) (columnLeng * 0.8));
        axisXtop.setLabel(AppUtils.getString(R.string.hr_report_dangerous));
        axisXTopValues.add(axisXtop);
        //危险区域值 为表盘的标识符 右边
        Axis axisYRight = new Axis().setTextSize(10);
        axisYRight.setHasLines(true);
        axisYRight.setHasSeparationLine(false);
        axisYRight.setLineColor(AppUtils.getColor(R.color.progress_hr_color));

        List<AxisValue> axisYRightValues = new ArrayList<>();
        float yright = axis[axis.length - 1];
        AxisValue yrightaxis = new AxisValue(yright);
        yrightaxis.setLabel("");
        axisYRightValues.add(yrightaxis);


        Axis axisX = new Axis().setTextSize(10);
        List<AxisValue> axisXValues = new ArrayList<>();
        // Both this date and its week-end date are read as year-month-day: part 1 is the month and
        // part 2 the day, and Integer.valueOf throws on non-numeric parts.
        String date = presenter.getDate();
        String dateweek = DateUtils.weekEndOf(date);
        int day1 = Integer.valueOf(dateweek.split("-")[2]);
        int month = Integer.valueOf(dateweek.split("-")[1]);
        int month1 = Integer.valueOf(date.split("-")[1]);
        int thisday=1;
        for (int i = 0; i < columnLeng; i++) {
            AxisValue xh = new AxisValue(i);
            String xlable;

            // 周跨月时，后面的日期从下个月1号开始计数
            if (day1 - 7 <= 0) {
                // When the week-end day day1 is 7 or less, columns from 7 - day1 onward are
                // numbered 1, 2, ... with the week-end month, and earlier ones use the presenter's
                // day plus i with its own month. For day1 = 3, columns 0 to 3 get start day + i,
                // and columns 4 to 6 get 1, 2 and 3; for day1 = 7 the threshold is 0, so every
                // column counts up from 1.
                if (i >= 7 - day1) {
                    xlable=  thisday+"/"+month;
                    thisday++;
                } else {
                   xlable= (Integer.valueOf(date.split("-")[2]) + i) + "/" + month1;
                }
            } else {
               // The week-end day is past the 7th here, so no wrap occurs and every column is the
               // presenter's day plus i with its month.
               xlable= (Integer.valueOf(date.split("-")[2]) + i) + "/" + month1;
            }
            xh.setLabel(xlable);
            axisXValues.add(xh);
        }
        axisY.setValues(axisYValues);
        axisX.setValues(axisXValues);
        axisYRight.setValues(axisYRightValues);
        axisXTop.setValues(axisXTopValues);
        axisX.setName(" ");
        axisY.setName(" ");
        columnChartData.setAxisXBottom(axisX);
        columnChartData.setAxisYRight(axisYRight);
        columnChartData.setAxisYLeft(axisY);
        columnChartData.setAxisXTop(axisXTop);
        columnChart.setZoomEnabled(false);
        columnChart.setValueTouchEnabled(true);
        columnChart.setValueSelectionEnabled(true);
        columnChart.setColumnChartData(columnChartData);
        applyColumnViewport(columnLeng,axis[0], axis[axis.length - 1]);

    }

    @Override
    public void showAverageRate(SpannableString spannBString) {
        averageValue.setText(spannBString);
    }

    @Override
    public void showDateSubLabel(String weekStr) {
        // The tab collapses to GONE, freeing its layout space, when CommonUtils.isEmpty reports
        // the string empty; otherwise it is shown with the new text.
        if (CommonUtils.isEmpty((Object) weekStr)) {
            weekTab.setVisibility(View.GONE);
        } else {
            weekTab.setVisibility(View.VISIBLE);
            weekTab.setText(weekStr);
        }
    }

    @Override
    public void showHighestRate(SpannableString spannBString) {
        maxValue.setText(spannBString);
    }

    @Override
    public void showYear(String yearStr) {
        yearTab.setText(yearStr);
    }

    @Override
    public void showLowestRate(SpannableString spannBString) {
        minValue.setText(spannBString);
    }

    @Override
    public void showMonth(String monthStr) {
        monthTab.setText(monthStr);
    }

    /**
     * Day mode shows the line chart and hides the column chart; week and month modes do the
     * reverse, and each mode also swaps the max/min caption strings.
     */
    @Override
    public void showDayMode() {
        columnChart.setVisibility(View.GONE);
        lineChart.setVisibility(View.VISIBLE);
        maxLabel.setText(AppUtils.getString(R.string.sport_report_maximum));
        minLabel.setText(AppUtils.getString(R.string.sport_report_minimum));
    }

    @Override
    public void showDay(String dayStr) {
        if (CommonUtils.isEmpty((Object) dayStr)) {
            dayTab.setVisibility(View.GONE);
        } else {
            dayTab.setVisibility(View.VISIBLE);
            dayTab.setText(dayStr);
        }
    }

    @Override
    public void showWeekMode() {
        columnChart.setVisibility(View.VISIBLE);
        lineChart.setVisibility(View.GONE);
        maxLabel.setText(AppUtils.getString(R.string.sleep_report_max_week));
        minLabel.setText(AppUtils.getString(R.string.sleep_report_min_week));
    }

    @Override
    public void showDateLabel(String todayStr) {
        todayTab.setText(todayStr);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1002 with a non-null intent is handled. The chosen date is rebuilt as
        // year-month-day from ints without zero padding, so month 3 and day 7 end in "-3-7", and
        // onSuccess2 then reloads with it.
        if (requestCode == 1002 && data != null) {
            //接收返回的数据
            Bundle bundle = data.getBundleExtra("calendar_result");
            int year = bundle.getInt("calendar_year");
            int month = bundle.getInt("calendar_month");
            int day = bundle.getInt("calendar_day");
            presenter.setDate(year + "-" + month + "-" + day);
            presenter.onSuccess2();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_date_previous:
                presenter.previousPeriod();
                break;
            case R.id.img_date_next:
                presenter.nextPeriod();
                break;
            // Ids other than the two arrows do nothing.
            default:
                break;
        }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_hrdetails, container, false);
        // initView runs before onSuccess2, so any show method called back during it finds its
        // widgets already bound.
        initView(contentView);
        // A presenter injected through setPresenter is kept; a default is created only when none
        // was set.
        if (presenter == null) {
            // 设置presenter
            presenter = new HeartRateDetailsPresenter(this);
        }
        //初始化数据
        presenter.onSuccess2();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreateView, so on first
        // display onSuccess2 runs and then onFailure2.
        presenter.onFailure2();
    }

    /**
     * Performs the same chart swap as week mode, with month-specific max/min captions.
     */
    @Override
    public void showMonthMode() {
        columnChart.setVisibility(View.VISIBLE);
        lineChart.setVisibility(View.GONE);
        maxLabel.setText(AppUtils.getString(R.string.sleep_report_max_mon));
        minLabel.setText(AppUtils.getString(R.string.sleep_report_min_mon));
    }

}

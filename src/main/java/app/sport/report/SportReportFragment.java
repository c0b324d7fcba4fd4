/*
 * Fragment that shows a sport session's pace and heart rate report as two line charts and four
 * summary texts. A presenter, handed in through setPresenter before the view is created, is asked
 * in onCreateView to compute its data and pushes results back through the chart callbacks: text
 * setters, setChartAxis and setChartSeries for the two series, then setChartPadding and
 * setChartMargin for their viewports. Both charts place one point per sample at x equal to its
 * index and share the same x-axis tick scheme. Many callbacks of the chart view interface have
 * empty bodies here.
 */
package app.sport.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.AppContextHolder;

import com.dradanor.osportplus.function.sportmode.common.SportCommonChartView;
import com.dradanor.osportplus.function.sportmode.common.SportCommonDataView;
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
 * A simple {@link Fragment} subclass.
 * Use the {@link SportReportFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SportReportFragment extends Fragment implements SportCommonChartView {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private View rootView;

    /**
     * Set by setPresenter; onCreateView and onResume call it without a null check.
     */
    private SportCommonDataView presenter;


    /**
     * Summary texts, filled by the four text callbacks, which need initView to have run first.
     */
    private TextView paceAverageText;
    private TextView heartRateAverageText;
    private TextView paceBestText;
    private TextView heartRateMaximumText;

    private LineChartView heartRateChart;
    private LineChartView paceChart;
    /**
     * Rebuilt on each series call; these fields hold the latest chart data.
     */
    private LineChartData heartRateChartData;
    private LineChartData paceChartData;
    private LinearLayout heartRateZoneLayout;
    private TextView paceChartUnitText;

    public SportReportFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings into the argument Bundle, which the framework keeps when it recreates the
     * fragment.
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
     * Looks up the widgets in the inflated layout; the heart rate zone layout is always hidden and
     * the pace unit label gets the speed unit string.
     */
    private void initView(View rootView) {
        paceChart = (LineChartView) rootView.findViewById(R.id.chart_sport_report_pace);
        heartRateChart = (LineChartView) rootView.findViewById(R.id.chart_sport_report_hr);

        paceBestText = (TextView) rootView.findViewById(R.id.tv_sport_report_pace_best);
        paceAverageText = (TextView) rootView.findViewById(R.id.tv_sport_report_pace_average);
        heartRateAverageText = (TextView) rootView.findViewById(R.id.tv_sport_report_hr_average);
        heartRateMaximumText = (TextView) rootView.findViewById(R.id.tv_sport_report_hr_maximum);
        heartRateZoneLayout = (LinearLayout) rootView.findViewById(R.id.ll_sport_report_hr_zone);

        paceChartUnitText = (TextView) rootView.findViewById(R.id.tv_sport_report_pace_chart_unit);
        paceChartUnitText.setText(AppContextHolder.getString(R.string.sport_report_speed_chart_unit));

        heartRateZoneLayout.setVisibility(View.GONE);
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_sport_report_wdb, container, false);

        initView(rootView);

        // The presenter fills texts and charts through this fragment's callbacks, which use the
        // widgets found by initView, so initView comes first.
        presenter.onSuccess2();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onFailure2();
    }

    /**
     * The four text callbacks map to fixed widgets: footer to average pace, header to best pace,
     * note to average heart rate, x label to maximum heart rate.
     */
    @Override
    public void showChartFooter(String footer) {
        paceAverageText.setText(footer);
    }

    @Override
    public void showChartHeader(String header) {
        paceBestText.setText(header);
    }

    @Override
    public void showChartNote(String note) {
        heartRateAverageText.setText(note);
    }

    @Override
    public void showChartXLabel(String label) {
        heartRateMaximumText.setText(label);
    }

    /**
     * Pins the pace chart's window: y from bottom to top, x from 0 to pointCount - 0.8, so 10
     * points at x 0 to 9 end at 9.2, leaving 0.2 after the last point. Setting both the maximum
     * and the current viewport makes this the shown range. Parameters come as top then bottom, the
     * reverse of setChartMargin.
     */
    @Override
    public void setChartPadding(int pointCount, int top, int bottom) {
        Viewport v = new Viewport(paceChart.getMaximumViewport());

        v.bottom = bottom;
        v.top = top;

        v.left = 0;
        v.right = pointCount - 0.8f;

        paceChart.setMaximumViewport(v);
        paceChart.setCurrentViewport(v);

    }

    /**
     * Draws the heart rate series from the first pointCount entries of values, each truncated to
     * int; values must hold at least that many entries and sections at least one, since its last
     * entry is read.
     */
    @Override
    public void setChartSeries(int pointCount, float[] values, int[] sections) {
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> pointValues = new ArrayList<PointValue>();
        int maxHr = 0;
        for (int i = 0; i < pointCount; i++) {
            PointValue point = new PointValue(i, (int) values[i]);
            if ((int) values[i] > maxHr) {
                maxHr = (int) values[i];
            }
            pointValues.add(point);
        }
        Line line = new Line(pointValues).setColor(AppContextHolder.getColor(R.color.progress_hr_color));
        line.setCubic(false);
        line.setFilled(true);
        line.setHasLabels(false);
        line.setHasPoints(false);
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);
        heartRateChartData = new LineChartData(lines);

        // Left axis ticks sit at each section value; the first two get no label.
        Axis axisY = new Axis().setHasLines(true)
                .setTextSize(10);
        axisY.setHasSeparationLine(false);

        List<AxisValue> values_1 = new ArrayList<>();
        for (int i = 0; i < sections.length; i++) {
            AxisValue point = new AxisValue(sections[i]);
            point.setLabel((i >= 2) ? "" + sections[i] : "");
            values_1.add(point);
        }

        // This axis becomes the top x axis below: one tick at 80% of the point count carrying the
        // danger text, e.g. x = 8 for 10 points.
        Axis axisYRight = new Axis().setHasLines(false);
        axisYRight.setTextColor(AppContextHolder.getColor(R.color.progress_zone5_color));
        axisYRight.setTextSize(14);
        List<AxisValue> values_2 = new ArrayList<>();
        AxisValue point = new AxisValue((int) (pointCount * 0.8));
        point.setLabel(AppContextHolder.getString(R.string.hr_report_dangerous));
        values_2.add(point);

        // The right axis has one unlabeled tick at the last section, drawn as a grid line in the
        // zone 5 color at the highest zone.
        Axis axisRight = new Axis().setTextSize(10);
        axisRight.setHasLines(true);
        axisRight.setHasSeparationLine(false);
        axisRight.setLineColor(AppContextHolder.getColor(R.color.progress_zone5_color));
        List<AxisValue> values_3 = new ArrayList<>();
        AxisValue pointRight = new AxisValue(sections[sections.length - 1]);
        pointRight.setLabel("");
        values_3.add(pointRight);

        Axis axisX = new Axis().setTextSize(10);
        List<AxisValue> values_4 = new ArrayList<>();
        // The tick step grows with the sample count so seven ticks cover the series: 100 values
        // give mult2 = ceil(100 / 12) = 9 and multip = ceil(9 / 6) = 2, so ticks at 0, 24, ... 144
        // labelled 1, 3, ... 13. Up to 72 values keep multip 1, with ticks every 12 labelled 1 to
        // 7.
        int multip = 1;
        if (values != null && values.length >= 1) {
            int mult2 = (int) Math.ceil((values.length / 12f));
            multip = (int) Math.ceil(mult2 / 6f);
        }
        for (int i = 0; i <= (12 * multip) * 6; i += 12 * multip) {
            AxisValue pointX = new AxisValue(i);
            pointX.setLabel("" + (int) Math.ceil((i + 1) / 12f));
            values_4.add(pointX);
        }
        // only the first and the sixth x label stay visible
        for (int i = 0; i < values_4.size(); i++) {

            if (i == 0 || i == 5)
                continue;

            values_4.get(i).setLabel("");
        }
        axisX.setMaxLabelChars(1);

        axisY.setValues(values_1);
        axisX.setValues(values_4);
        axisRight.setValues(values_3);
        axisYRight.setValues(values_2);

        axisX.setName(" ");
        axisY.setName(" ");

        heartRateChartData.setAxisXBottom(axisX);
        heartRateChartData.setAxisYRight(axisRight);
        heartRateChartData.setAxisYLeft(axisY);

        heartRateChartData.setAxisXTop(axisYRight);
        // Negative infinity lets the fill under the line reach the bottom of the viewport.
        heartRateChartData.setBaseValue(Float.NEGATIVE_INFINITY);

        // With zoom off, users cannot change the viewport that setChartMargin sets.
        heartRateChart.setZoomEnabled(false);
        heartRateChart.setLineChartData(heartRateChartData);
    }

    /**
     * Heart rate chart window: y from bottom to top, x from -0.2 to pointCount - 0.8, so the
     * series gets 0.2 of margin on each side. Parameters come as bottom then top.
     */
    @Override
    public void setChartMargin(int pointCount, int bottom, int top) {

        Viewport v = new Viewport(heartRateChart.getMaximumViewport());

        float delta = 0.2f;

        v.bottom = bottom;
        v.top = top;

        v.left = -delta;
        v.right = pointCount - 0.8f;

        heartRateChart.setMaximumViewport(v);
        heartRateChart.setCurrentViewport(v);
    }

    /**
     * This and the callbacks that follow are empty, except setPresenter and setChartAxis.
     */
    @Override
    public void setChartSize(int left, int top, int right) {

    }

    @Override
    public void setChartCaption(String first, String second) {

    }

    @Override
    public void showChartYLabel(String label) {

    }

    @Override
    public void showChartDescription(String description) {

    }

    /**
     * Called from the presenter's constructor; it must happen before onCreateView.
     */
    @Override
    public void setPresenter(SportCommonDataView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setChartScale(int pointCount, float[] values) {

    }

    @Override
    public void setChartValues(int count, float[] values) {

    }

    @Override
    public void showChartUnit(String unit) {

    }

    @Override
    public void clearChart() {

    }

    @Override
    public void setChartRange(int low, int high) {

    }

    @Override
    public void setChartColors(int[] colors) {

    }

    @Override
    public void showChartTitle(String title) {

    }

    @Override
    public void setChartLabels(String[] labels) {

    }

    /**
     * Draws the pace series the same way as setChartSeries, in the minutes color, with a left axis
     * scaled to the data; all x labels are kept.
     */
    @Override
    public void setChartAxis(int pointCount, float[] values) {

        List<Line> lines = new ArrayList<Line>();
        List<PointValue> pointValues = new ArrayList<PointValue>();
        // Both extremes start at 0, so minPace changes only for negative values and maxPace is at
        // least 0.
        int maxPace = 0;
        int minPace = 0;
        for (int i = 0; i < pointCount; i++) {
            PointValue point = new PointValue(i, (int) values[i]);
            if ((int) values[i] < minPace) {
                minPace = (int) values[i];
            }
            if ((int) values[i] > maxPace) {
                maxPace = (int) values[i];
            }
            pointValues.add(point);
        }
        Line line = new Line(pointValues).setColor(AppContextHolder.getColor(R.color.progress_minutes_color));
        line.setCubic(false);
        line.setFilled(true);
        line.setHasLabels(false);
        line.setHasPoints(false);
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);
        paceChartData = new LineChartData(lines);

        Axis axisXBottom = new Axis().setTextSize(10);
        Axis axisYLeft = new Axis().setHasLines(true)
                .setTextSize(10);

        List<AxisValue> values_1 = new ArrayList<>();
        // leave 30% headroom above the highest value
        maxPace = Math.abs(maxPace);
        maxPace += Math.abs(maxPace) * 0.3;

        // The tick step is a seventh of the padded maximum, rounded up: a maximum of 10 becomes 13
        // (10 + 3.0, truncated to int), step ceil(13 / 7) = 2, ticks 0 to 12. A maximum of 0 gives
        // no ticks, since the loop runs only while i < 0.
        int split = Math.abs(maxPace);
        int splits = (int) Math.ceil(split / 7f);
        for (int i = 0; i < maxPace; i += splits) {
            AxisValue point = new AxisValue(i);
            point.setLabel(Math.abs(i) + "");
            values_1.add(point);
        }

        axisYLeft.setValues(values_1);

        List<AxisValue> values_4 = new ArrayList<>();
        int multip = 1;

        if (values != null && values.length >= 1) {
            int mult2 = (int) Math.ceil((values.length / 12f));
            multip = (int) Math.ceil(mult2 / 6f);
        }

        for (int i = 0; i <= (12 * multip) * 6; i += 12 * multip) {
            AxisValue pointX = new AxisValue(i);
            pointX.setLabel("" + (int) Math.ceil((i + 1) / 12f));
            values_4.add(pointX);
        }

        axisXBottom.setValues(values_4);
        axisXBottom.setMaxLabelChars(1);

        axisXBottom.setName(" ");
        axisYLeft.setName(" ");


        paceChartData.setAxisXBottom(axisXBottom);
        paceChartData.setAxisYLeft(axisYLeft);

        paceChartData.setBaseValue(Float.NEGATIVE_INFINITY);

        paceChart.setZoomEnabled(false);
        paceChart.setLineChartData(paceChartData);

    }


}

/*
 * Shows one sport session's pace-or-speed chart and altitude chart, with their summary texts, as
 * the view side of a presenter pairing. A SportCommonDataView presenter registers itself through
 * setPresenter. Once the layout is inflated, onCreateView calls the presenter's onSuccess2. That
 * call comes back into the text setters, then into setChartScale and setChartAxis to build the
 * line data, and last into setChartSize and setChartPadding to fix each chart's visible range. The
 * interface's generic method names map onto fixed views here: showChartHeader fills the best-pace
 * text, and setChartPadding sizes the pace chart.
 */
package app.sport.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
 * 此类为「BLE统计类」Fragment.
 */
public class SportReportChartFragment extends Fragment implements SportCommonChartView {
    private View rootView;
    /**
     * Set through setPresenter, which the presenter's constructor calls. onCreateView and
     * setChartAxis use it, so the presenter must exist before the layout is inflated.
     */
    private SportCommonDataView presenter;

    /**
     * The six text views are assigned only in initView, so every text callback relies on
     * onCreateView having run first.
     */
    private TextView paceTitleView;
    private TextView paceUnitView;
    private TextView paceBestView;
    private TextView paceAverageView;
    private TextView altitudeAverageView;
    private TextView altitudeMaximumView;
    /**
     * paceChart plots pace or speed, depending on the session mode; altitudeChart plots altitude
     * per GPS sample.
     */
    private LineChartView paceChart;
    private LineChartView altitudeChart;
    /**
     * Each is rebuilt from scratch on every setChartAxis or setChartScale call rather than
     * updated.
     */
    private LineChartData paceChartData;
    private LineChartData altitudeChartData;

    public static SportReportChartFragment newInstance(String param1, String param2) {
        SportReportChartFragment fragment = new SportReportChartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The text views are cast to ThemeTextView, so each of these ids must refer to a ThemeTextView
     * in the inflated layout, or the cast throws ClassCastException.
     */
    private void initView(View rootView) {
        paceChart = rootView.findViewById(R.id.chart_sport_report_pace);
        altitudeChart = rootView.findViewById(R.id.chart_sport_report_altitude);
        paceTitleView = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_pace_title);
        paceUnitView = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_pace_chart_unit);
        paceBestView = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_pace_best);
        paceAverageView = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_pace_average);
        altitudeAverageView = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_altitude_average);
        altitudeMaximumView = (ThemeTextView) rootView.findViewById(R.id.tv_sport_report_altitude_maximum);
    }

    @Override
    public void showChartFooter(String data) {
        // The presenter passes the formatted average pace or speed here, e.g. 5'25" for an average
        // of 325 seconds.
        paceAverageView.setText(data);
    }

    @Override
    public void showChartTitle(String data) {
    }

    @Override
    public void clearChart() {
    }

    @Override
    public void showChartNote(String data) {
    }

    @Override
    public void showChartHeader(String data) {
        // Receives the best pace or best speed text.
        paceBestView.setText(data);
    }

    @Override
    public void showChartYLabel(String data) {
        // Receives the average altitude text, already carrying its unit.
        altitudeAverageView.setText(data);
    }

    @Override
    public void showChartDescription(String data) {
        // Receives the maximum altitude text, taken before the presenter adds its 30% chart
        // headroom.
        altitudeMaximumView.setText(data);
    }

    @Override
    public void showChartXLabel(String data) {
    }

    @Override
    public void showChartUnit(String data) {
    }

    @Override
    public void setChartSeries(int count, float[] values, int[] colors) {

    }

    @Override
    public void setChartRange(int width, int height) {

    }

    @Override
    public void setChartLabels(String[] title) {

    }

    @Override
    public void setChartPadding(int count, int maximum, int minimum) {
        // Copies the current maximum viewport so only the four edges change. The presenter calls
        // this after setChartAxis, because loading line data lets the chart recompute its viewport
        // from the points, which would replace these edges. X values run from 0 to count - 1, so
        // right = count - 0.8 leaves 0.2 units past the last point: count 10 gives 9.2. For pace
        // modes the minimum is negative and the maximum is 2.
        Viewport viewport = new Viewport(paceChart.getMaximumViewport());
        viewport.bottom = minimum;
        viewport.top = maximum;
        viewport.left = 0;
        viewport.right = count - 0.8f;
        paceChart.setMaximumViewport(viewport);
        paceChart.setCurrentViewport(viewport);
    }

    @Override
    public void setChartMargin(int space, int padding, int angle) {
    }

    @Override
    public void setChartSize(int count, int maximum, int minimum) {
        // Same viewport scheme as setChartPadding, applied to the altitude chart. Here minimum is
        // 0 or the lowest negative altitude, and maximum already includes 30% headroom.
        Viewport viewport = new Viewport(altitudeChart.getMaximumViewport());
        viewport.bottom = minimum;
        viewport.top = maximum;
        viewport.left = 0;
        viewport.right = count - 0.8f;
        altitudeChart.setMaximumViewport(viewport);
        altitudeChart.setCurrentViewport(viewport);
    }

    @Override
    public void setChartCaption(String title, String unit) {
        // Title and unit switch between pace and speed wording according to the session mode.
        paceTitleView.setText(title);
        paceUnitView.setText(unit);
    }

    @Override
    public void setChartValues(int count, float[] values) {
    }

    @Override
    public void setChartAxis(int count, float[] points) {
        // Builds the line from the first count entries of points, so count must not exceed
        // points.length. Values are truncated toward zero both when plotted and when tracking the
        // extremes, so -8.33 plots as -8. Both extremes start at 0, so minPace only drops for
        // negative values and maxPace only rises for positive ones.
        List<Line> lines = new ArrayList<>();
        List<PointValue> values = new ArrayList<>();
        int minPace = 0;
        int maxPace = 0;

        for (int i = 0; i < count; ++i) {
            PointValue pointValue = new PointValue(i, (int) points[i]);
            if ((int) points[i] < minPace) {
                minPace = (int) points[i];
            }
            if ((int) points[i] > maxPace) {
                maxPace = (int) points[i];
            }

            values.add(pointValue);
        }

        Line line = new Line(values);
        line.setColor(AppUtils.getColor(R.color.progress_minutes_color));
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

        // Configure axis
        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        int offset;
        List<AxisValue> axisYValues = new ArrayList<>();
        offset = 0;
        // getDataCount returns the session mode, so this branch matches the presenter's negated
        // pace values. Ticks run from -offset up to just below 0 and are labelled with their
        // absolute value, so faster paces sit higher. Example: minPace -8 gives offset 8 + 2 = 10
        // and scale ceil(10/7) = 2, so ticks -10, -8, -6, -4, -2 are labelled 10, 8, 6, 4, 2. With
        // minPace 0, offset is 0 and no ticks are added.
        if (AppUtil.isInSupportedListN(presenter.getDataCount())) {
            offset = Math.abs(minPace) + (int) (Math.abs(minPace) * 0.3);
            int scale = (int) Math.ceil(Math.abs(offset) / 7f);
            for (int i = -offset; i < 0; i = i + scale) {
                AxisValue axisValue = new AxisValue(i);
                axisValue.setLabel("" + Math.abs(i));
                axisYValues.add(axisValue);
            }
        } else {
            // Speed mode: ticks run from 0 up to below maxPace plus 30%. For example, maxPace 20
            // gives offset 26, scale 4 and ticks 0 to 24.
            offset = Math.abs(maxPace) + (int) (Math.abs(maxPace) * 0.3);
            int scale = (int) Math.ceil(Math.abs(offset) / 7f);
            for (int i = 0; i < offset; i = i + scale) {
                AxisValue axisValue = new AxisValue(i);
                axisValue.setLabel("" + Math.abs(i));
                axisYValues.add(axisValue);
            }
        }
        axisY.setValues(axisYValues);

        int offsetX = 1;
        List<AxisValue> values1 = new ArrayList<>();
        // Seven ticks spaced offsetX apart span at least points.length. With null or empty points
        // the step stays 1.
        if (points != null && points.length >= 1) {
            offsetX = (int) Math.ceil(points.length / 6f);
        }
        for (int i = 0; i <= offsetX * 6; i = i + offsetX) {
            AxisValue axisValue = null;
            // Only the first tick and the last two (i >= 5 * offsetX) get a one-based label.
            // Example: 20 points gives offsetX 4 and ticks 0 to 24, labelled 1 at 0, 21 at 20 and
            // 25 at 24; the other ticks get empty labels.
            if (i == 0 || i + offsetX >= offsetX * 6) {
                axisValue = new AxisValue(i);
                axisValue.setLabel("" + (i + 1));
            } else {
                axisValue = new AxisValue(i);
                axisValue.setLabel("");
            }
            values1.add(axisValue);
        }
        axisX.setValues(values1);

        axisX.setMaxLabelChars(1);
        axisX.setName(" ");
        axisY.setName(" ");
        paceChartData.setAxisXBottom(axisX);
        paceChartData.setAxisYLeft(axisY);

        // baseval初始位置为Y轴最小值
        paceChartData.setBaseValue(Float.NEGATIVE_INFINITY);
        // With zoom off, the user cannot zoom away from the viewport the presenter sets next
        // through setChartPadding.
        this.paceChart.setZoomEnabled(false);
        this.paceChart.setLineChartData(paceChartData);
    }

    @Override
    public void setChartScale(int count, float[] points) {
        List<Line> lines = new ArrayList<>();
        List<PointValue> values = new ArrayList<>();
        int maxAltitude = 0;

        // Same line building as setChartAxis, applied to altitude. maxAltitude starts at 0, so an
        // all-negative track leaves it at 0 and produces no Y ticks.
        for (int i = 0; i < count; ++i) {
            PointValue pointValue = new PointValue(i, (int) points[i]);
            if ((int) points[i] > maxAltitude) {
                maxAltitude = (int) points[i];
            }

            values.add(pointValue);
        }

        Line line = new Line(values);
        line.setColor(AppUtils.getColor(R.color.progress_distance_color));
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
        altitudeChartData = new LineChartData(lines);

        Axis axisX = new Axis().setTextSize(10);
        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        int offset;
        List<AxisValue> axisYValues = new ArrayList<>();
        // Example: maxAltitude 100 gives offset 130, scale ceil(130/7) = 19, and ticks 0, 19, and
        // so on up to 114.
        offset = maxAltitude + (int) (maxAltitude * 0.3);
        int scale = (int) Math.ceil(Math.abs(offset) / 7f);
        for (int i = 0; i < offset; i = i + scale) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel("" + Math.abs(i));
            axisYValues.add(axisValue);
        }
        axisY.setValues(axisYValues);

        int offsetX = 1;
        List<AxisValue> values1 = new ArrayList<>();
        if (points != null && points.length >= 1) {
            offsetX = (int) Math.ceil(points.length / 6f);
        }
        // Unlike the pace chart, every one of the seven X ticks gets a one-based label.
        for (int i = 0; i <= offsetX * 6; i = i + offsetX) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel("" + (i + 1));
            values1.add(axisValue);
        }
        axisX.setValues(values1);

        axisX.setMaxLabelChars(1);
        axisX.setName(" ");
        axisY.setName(" ");
        altitudeChartData.setAxisXBottom(axisX);
        altitudeChartData.setAxisYLeft(axisY);

        // baseval初始位置为Y轴最小值
        altitudeChartData.setBaseValue(Float.NEGATIVE_INFINITY);
        this.altitudeChart.setZoomEnabled(false);
        this.altitudeChart.setLineChartData(altitudeChartData);
    }

    @Override
    public void setChartColors(int[] result) {

    }

    @Override
    public void setPresenter(SportCommonDataView interaction) {
        this.presenter = interaction;
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public SportReportChartFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_sport_report_ble, container, false);
        initView(rootView);

        // Runs the presenter's whole load-and-draw pass now that initView has bound the views. The
        // presenter must already hold its session from showDataSplit, because this pass reads it.
        presenter.onSuccess2();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume; the presenter shown here does nothing in this callback.
        presenter.onFailure2();
    }
}

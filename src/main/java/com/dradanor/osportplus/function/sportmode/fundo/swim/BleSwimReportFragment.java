/*
 * Shows a finished swim session as three line charts with summary numbers, all supplied by
 * SwimReportPresenter through the SwimReportView methods. onCreateView inflates the layout and
 * binds the view fields with ButterKnife. It then calls presenter.onSuccess2, which in
 * SwimReportPresenterImpl calls straight back into the show methods, and finally runs initViews to
 * relabel the sections. The show methods write directly into bound fields, so they only work
 * between the bind in onCreateView and the unbind in onDestroyView. The three chart methods follow
 * one recipe and differ only in colour, line style and target chart.
 */
package com.dradanor.osportplus.function.sportmode.fundo.swim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Swim report screen with three charts. The altitude section shows stroke counts and the cadence
 * section shows swolf. The presenter must arrive through setPresenter before onCreateView, because
 * onCreateView calls it right away.
 */
public class BleSwimReportFragment extends Fragment implements SwimReportView {

    /**
     * Read in onCreateView and again in every onResume, so it must stay non-null for the
     * fragment's whole visible life.
     */
    private SwimReportPresenter presenter;


    /**
     * Puts the two strings into the fragment arguments under "param1" and "param2". No presenter
     * is set here, so callers still have to wire one through setPresenter, for example by
     * constructing SwimReportPresenterImpl with this fragment.
     */
    public static BleSwimReportFragment newInstance(String param1, String param2) {
        BleSwimReportFragment fragment = new BleSwimReportFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }


    @BindView(R.id.tv_sport_report_pace_average)
    ThemeTextView tvSportReportPaceAverage;
    @BindView(R.id.ll_sport_report_pace_average)
    LinearLayout llSportReportPaceAverage;
    @BindView(R.id.tv_sport_report_pace_best)
    ThemeTextView tvSportReportPaceBest;
    @BindView(R.id.tv_sport_report_pace_title)
    ThemeTextView tvSportReportPaceTitle;
    @BindView(R.id.tv_sport_report_pace_chart_unit)
    ThemeTextView tvSportReportPaceChartUnit;
    @BindView(R.id.img_sport_report_pace_ico)
    ImageView imgSportReportPaceIco;
    @BindView(R.id.chart_sport_report_pace)
    LineChartView chartSportReportPace;
    @BindView(R.id.tv_sport_report_altitude_average)
    ThemeTextView tvSportReportAltitudeAverage;
    @BindView(R.id.ll_sport_report_altitude_average)
    LinearLayout llSportReportAltitudeAverage;
    @BindView(R.id.tv_sport_report_altitude_maximum)
    ThemeTextView tvSportReportAltitudeMaximum;
    @BindView(R.id.img_sport_report_altitude_ico)
    ImageView imgSportReportAltitudeIco;
    @BindView(R.id.chart_sport_report_altitude)
    LineChartView chartSportReportAltitude;
    @BindView(R.id.tv_sport_report_cadence_average)
    ThemeTextView tvSportReportCadenceAverage;
    @BindView(R.id.ll_sport_report_cadence_average)
    LinearLayout llSportReportCadenceAverage;
    @BindView(R.id.tv_sport_report_cadence_maximum)
    ThemeTextView tvSportReportCadenceMaximum;
    @BindView(R.id.img_sport_report_cadence_ico)
    ImageView imgSportReportCadenceIco;
    @BindView(R.id.chart_sport_report_cadence)
    LineChartView chartSportReportCadence;
    @BindView(R.id.tv_altitude)
    ThemeTextView tvAltitude;
    @BindView(R.id.tv_unit)
    ThemeTextView tvUnit;
    @BindView(R.id.tv_cadence)
    ThemeTextView tvCadence;
    @BindView(R.id.tv_cadence_unit)
    ThemeTextView tvCadenceUnit;
    @BindView(R.id.ll_maxnum)
    LinearLayout llMaxnum;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; unbinding it a
     * second time throws IllegalStateException.
     */
    Unbinder unbinder;

    /**
     * Turns the generic pace, altitude and cadence sections into the swim layout by swapping icons
     * and titles. It also hides the two unit labels and the ll_maxnum row, while the summary
     * values come from the presenter.
     */
    private void initViews() {
        imgSportReportPaceIco.setImageResource(R.mipmap.report_pace);
        imgSportReportAltitudeIco.setImageResource(R.mipmap.sport_details_stroketimes);
        imgSportReportCadenceIco.setImageResource(R.mipmap.sport_details_swolf);
        tvSportReportPaceChartUnit.setText(AppUtils.getString(R.string.sport_swim_pace_unit));
        tvAltitude.setText(AppUtils.getString(R.string.sport_swim_stroke));
        tvCadence.setText(AppUtils.getString(R.string.sport_swim_swolf));

        tvUnit.setVisibility(View.GONE);
        tvCadenceUnit.setVisibility(View.GONE);
        llMaxnum.setVisibility(View.GONE);
    }


    /**
     * 划水次数
     */
    @Override
    public void showStrokeChart(int count, float[] y, String[] x) {
        // Plots one straight, filled line of diamond points, with x = index and y = value. It
        // sizes the Y axis from the largest value and labels the X axis with x.
        List<Line> lines = new ArrayList<>();
        List<PointValue> pointValues = new ArrayList<>();
        // Both bounds start at 0, so yMax is never negative and the Y axis always starts from 0.
        int yMax = 0, yMin = 0;
        // Only the first count values are plotted, each truncated to int, so 12.7 plots as 12;
        // count must not exceed y.length.
        for (int i = 0; i < count; i++) {
            PointValue pointValue = new PointValue(i, (int) y[i]);
            if ((int) y[i] < yMin) yMin = (int) y[i];
            if ((int) y[i] > yMax) yMax = (int) y[i];
            pointValues.add(pointValue);
        }

        Line line = new Line(pointValues);
        line.setColor(AppUtils.getColor(R.color.progress_distance_color));
        line.setCubic(false);
        line.setFilled(true);
        line.setHasLabels(false);
        line.setHasPoints(true);
        line.setShape(ValueShape.DIAMOND);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);

        LineChartData data = new LineChartData(lines);
        Axis axiX = new Axis();
        axiX.setTextSize(10);

        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        List<AxisValue> yAxisValue = new ArrayList<>();
        // The axis top is yMax plus 30% of it, truncated, and the tick step is that top divided by
        // 7, rounded up. For yMax 40, the top is 52 and the step is 8, giving ticks 0, 8, …, 48.
        // When yMax is 0 the loop never runs and the axis gets no labels.
        int offset_v = (int) Math.ceil(Math.abs(yMax + (int) (Math.abs(yMax) * 0.3)) / 7f);
        for (int i = 0; i < yMax + (int) (Math.abs(yMax) * 0.3); i = i + offset_v) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel(Math.abs(i) + "");
            yAxisValue.add(axisValue);
        }
        axisY.setValues(yAxisValue);

        List<AxisValue> xAixsValue = new ArrayList<>();
        if (y != null && y.length >= 1) {
            int step = (int) Math.ceil(y.length / 6f);
        }
        // One label per entry of y, not per count, so x must hold at least y.length strings.
        for (int i = 0; i < y.length; i++) {
            AxisValue axisValuex = new AxisValue(i);
            axisValuex.setLabel(x[i]);
            xAixsValue.add(axisValuex);
        }
        axiX.setValues(xAixsValue);
        axiX.setMaxLabelChars(1);
        axiX.setName(" ");
        axisY.setName(" ");
        data.setAxisXBottom(axiX);
        data.setAxisYLeft(axisY);
        // With a base value of negative infinity, the filled area under the line reaches the
        // bottom of the chart instead of stopping at y = 0.
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chartSportReportAltitude.setZoomEnabled(false);
        chartSportReportAltitude.setLineChartData(data);
    }


    @Override
    public void showSwolfChart(int count, float[] y, String[] x) {
        // Same construction as showStrokeChart, but with the minutes colour and drawn into the
        // cadence chart, which initViews relabels as swolf.
        List<Line> lines = new ArrayList<>();
        List<PointValue> pointValues = new ArrayList<>();
        int yMax = 0, yMin = 0;
        for (int i = 0; i < count; i++) {
            PointValue pointValue = new PointValue(i, (int) y[i]);
            if ((int) y[i] < yMin) yMin = (int) y[i];
            if ((int) y[i] > yMax) yMax = (int) y[i];
            pointValues.add(pointValue);
        }

        Line line = new Line(pointValues);
        line.setColor(AppUtils.getColor(R.color.progress_minutes_color));
        line.setCubic(false);
        line.setFilled(true);
        line.setHasLabels(false);
        line.setHasPoints(true);
        line.setShape(ValueShape.DIAMOND);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);

        LineChartData data = new LineChartData(lines);
        Axis axiX = new Axis();
        axiX.setTextSize(10);

        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        List<AxisValue> yAxisValue = new ArrayList<>();
        int offset_v = (int) Math.ceil(Math.abs(yMax + (int) (Math.abs(yMax) * 0.3)) / 7f);
        for (int i = 0; i < yMax + (int) (Math.abs(yMax) * 0.3); i = i + offset_v) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel(Math.abs(i) + "");
            yAxisValue.add(axisValue);
        }
        axisY.setValues(yAxisValue);

        List<AxisValue> xAixsValue = new ArrayList<>();
        if (y != null && y.length >= 1) {
            int step = (int) Math.ceil(y.length / 6f);
        }
        for (int i = 0; i < y.length; i++) {
            AxisValue axisValuex = new AxisValue(i);
            axisValuex.setLabel(x[i]);
            xAixsValue.add(axisValuex);
        }
        axiX.setValues(xAixsValue);
        axiX.setMaxLabelChars(1);
        axiX.setName(" ");
        axisY.setName(" ");
        data.setAxisXBottom(axiX);
        data.setAxisYLeft(axisY);
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chartSportReportCadence.setZoomEnabled(false);
        chartSportReportCadence.setLineChartData(data);
    }


    /**
     * Stroke figures go into the altitude section's average and maximum views, which initViews
     * retitles for strokes.
     */
    @Override
    public void showStrokeSummary(String max, String average) {
        tvSportReportAltitudeAverage.setText(average);
        tvSportReportAltitudeMaximum.setText(max);
    }

    /**
     * Only the average is set; the maximum row is hidden by initViews.
     */
    @Override
    public void showSwolfSummary(String average) {
        tvSportReportCadenceAverage.setText(average);
    }

    @Override
    public void showPaceChart(int count, float[] y, String[] x) {
        // Same construction as the other two charts, but with a smoothed cubic line, circle
        // points, and value labels that appear only for the touched point.
        List<Line> lines = new ArrayList<>();
        List<PointValue> pointValues = new ArrayList<>();
        int yMax = 0, yMin = 0;
        for (int i = 0; i < count; i++) {
            PointValue pointValue = new PointValue(i, (int) y[i]);
            if ((int) y[i] < yMin) yMin = (int) y[i];
            if ((int) y[i] > yMax) yMax = (int) y[i];
            pointValues.add(pointValue);
        }

        Line line = new Line(pointValues);
        line.setColor(AppUtils.getColor(R.color.progress_steps_color));
        line.setCubic(true);
        line.setFilled(true);
        line.setHasLabels(true);
        line.setHasPoints(true);
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);

        LineChartData data = new LineChartData(lines);
        Axis axiX = new Axis();
        axiX.setTextSize(10);

        Axis axisY = new Axis().setHasLines(true).setTextSize(10);
        List<AxisValue> yAxisValue = new ArrayList<>();
        int offset_v = (int) Math.ceil(Math.abs(yMax + (int) (Math.abs(yMax) * 0.3)) / 7f);
        for (int i = 0; i < yMax + (int) (Math.abs(yMax) * 0.3); i = i + offset_v) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel(Math.abs(i) + "");
            yAxisValue.add(axisValue);
        }
        axisY.setValues(yAxisValue);

        List<AxisValue> xAixsValue = new ArrayList<>();
        if (y != null && y.length >= 1) {
            int step = (int) Math.ceil(y.length / 6f);
        }
        for (int i = 0; i < y.length; i++) {
            AxisValue axisValuex = new AxisValue(i);
            axisValuex.setLabel(x[i]);
            xAixsValue.add(axisValuex);
        }
        axiX.setValues(xAixsValue);
        axiX.setMaxLabelChars(1);
        axiX.setName(" ");
        axisY.setName(" ");
        data.setAxisXBottom(axiX);
        data.setAxisYLeft(axisY);
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chartSportReportPace.setZoomEnabled(false);
        chartSportReportPace.setLineChartData(data);
    }

    /**
     * The presenter's max pace is shown in the "best" view.
     */
    @Override
    public void showPaceSummary(String max, String average) {
        tvSportReportPaceBest.setText(max);
        tvSportReportPaceAverage.setText(average);
    }


    @Override
    public void setPresenter(SwimReportPresenter value) {
        // SwimReportPresenterImpl calls this from its constructor, so creating that presenter with
        // this fragment is enough to wire it up.
        presenter = value;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ble_swim, container, false);
        // Binding has to happen before the presenter call below, because that call fills the bound
        // views at once.
        unbinder = ButterKnife.bind(this, view);
        // Runs all three chart builders of SwimReportPresenterImpl before this view is returned. A
        // malformed record therefore throws here, and the fragment's view is never created.
        presenter.onSuccess2();
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field, so any show call after this point throws NullPointerException.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards each resume to the presenter, so the presenter must still be set when the
        // fragment comes back to the foreground.
        presenter.onFailure2();
    }


}

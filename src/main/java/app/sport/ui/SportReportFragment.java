/*
 * Shows a workout's pace and heart-rate line charts, drawn with hellocharts, along with four
 * summary texts. A SportCommonDataView presenter is attached through setPresenter. onCreateView
 * inflates the layout, binds every view in initView, and only then calls the presenter's
 * onSuccess2. That call feeds back the text setters, setChartAxis, setChartSeries and the viewport
 * setters, which all touch bound views. onResume calls the presenter's onFailure2 each time the
 * fragment resumes. Several SportCommonChartView methods have empty bodies here, so calls to them
 * have no effect.
 */
package app.sport.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.util.AppContextHolder;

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

public class SportReportFragment extends Fragment implements SportCommonChartView {
    private SportCommonDataView presenter;
    private LineChartView paceChart;
    private LineChartView heartRateChart;
    private LineChartData heartRateChartData;
    private LineChartData paceChartData;
    private ThemeTextView paceBestText;
    private ThemeTextView paceAverageText;
    private ThemeTextView hrAverageText;
    private ThemeTextView hrMaximumText;
    private LinearLayout hrZoneLayout;
    private View rootView;

    public SportReportFragment() {
    }

    /**
     * Stores the two strings in the arguments bundle under the keys param1 and param2.
     */
    public static SportReportFragment newInstance(String param1, String param2) {
        SportReportFragment fragment = new SportReportFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View view) {
        paceChart = view.findViewById(R.id.chart_sport_report_pace);
        heartRateChart = view.findViewById(R.id.chart_sport_report_hr);
        paceBestText = view.findViewById(R.id.tv_sport_report_pace_best);
        paceAverageText = view.findViewById(R.id.tv_sport_report_pace_average);
        hrAverageText = view.findViewById(R.id.tv_sport_report_hr_average);
        hrMaximumText = view.findViewById(R.id.tv_sport_report_hr_maximum);
        hrZoneLayout = view.findViewById(R.id.ll_sport_report_hr_zone);
        // The heart-rate zone block is hidden as soon as the views are bound.
        hrZoneLayout.setVisibility(View.GONE);
    }

    /**
     * Each text setter writes into one view bound by initView, so it works only after onCreateView
     * has run. Footer goes to average pace, header to best pace, note to average heart rate, and X
     * label to maximum heart rate.
     */
    @Override
    public void showChartFooter(String s) {
        paceAverageText.setText(s);
    }

    @Override
    public void showChartHeader(String s) {
        paceBestText.setText(s);
    }

    @Override
    public void showChartNote(String s) {
        hrAverageText.setText(s);
    }

    @Override
    public void showChartXLabel(String s) {
        hrMaximumText.setText(s);
    }

    @Override
    public void setPresenter(SportCommonDataView sportCommonDataView) {
        // Must be set before onCreateView, which calls presenter.onSuccess2 without a null check.
        // SportReportPresenter's constructor does this.
        presenter = sportCommonDataView;
    }

    @Override
    public void clearChart() {

    }

    @Override
    public void showChartUnit(String s) {

    }

    @Override
    public void showChartYLabel(String s) {

    }

    @Override
    public void showChartDescription(String s) {

    }

    @Override
    public void setChartSize(int i, int i1, int i2) {

    }

    /**
     * Draws the pace chart from the first pointCount entries of paces, each cut to an int, so paces
     * needs at least pointCount entries. The values arrive negative, so a slower pace plots lower.
     */
    @Override
    public void setChartAxis(int pointCount, float[] paces) {
        List<Line> lines = new ArrayList();
        List<PointValue> values = new ArrayList();
        // Starting at -20 keeps the Y axis at least 20 deep. If every pace is above -20, for
        // example -6 and -8, minVal stays -20.
        int minVal = -20;
        for (int j = 0; j < pointCount; j++) {
            // The int cast truncates toward zero, so -6.9 is plotted as -6.
            PointValue pointValue = new PointValue(j, (float) ((int) paces[j]));
            if ((float) ((int) paces[j]) < minVal)
                minVal = (int) paces[j];
            values.add(pointValue);
        }
        Line line = new Line(values); //设置当前Line的数据
        line.setColor(AppContextHolder.getColor(R.color.progress_minutes_color));  //设置Line的颜色
        line.setCubic(false);   //是否为平滑曲线
        line.setFilled(true);  //是否填充曲线的面积
        line.setHasLabels(false);  //曲线的数据坐标是否加上备注
        line.setHasPoints(false);  //是否用实心点显示
        line.setShape(ValueShape.CIRCLE); //点的形状 这里是圆形 （有三种 ：ValueShape.SQUARE  ValueShape.CIRCLE  ValueShape.DIAMOND）
        line.setHasLabelsOnlyForSelected(false);  // 是否只在触摸时显示数据
        line.setHasLines(true);    //是否显示折线
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);

        paceChartData = new LineChartData(lines);

        Axis axisX = new Axis().setTextSize(10);

        Axis axisY = new Axis().setHasLines(true).setTextSize(10);

        List<AxisValue> axisValuesY = new ArrayList();
        // minVal becomes a positive depth with 30% headroom: -20 gives 20 + 6 = 26. The step is
        // then ceil(26/7) = 4, so ticks sit at -26, -22, ..., -2 and are labelled by absolute
        // value as 26, 22, ..., 2.
        minVal = Math.abs(minVal) + (int) (Math.abs(minVal) * 0.3);
        int step = (int) Math.ceil(Math.abs(minVal) / 7f);
        for (int j = -minVal; j < 0; j = j + step) {
            AxisValue axisValue = new AxisValue(j);
            axisValue.setLabel(Math.abs(j) + "");
            axisValuesY.add(axisValue);
        }
        axisY.setValues(axisValuesY);
        List<AxisValue> axisValuesX = new ArrayList();
        int lineP2m = 12;
        // Twelve points make one label unit, and the axis always gets seven ticks spaced
        // dataColum*12 apart. With 100 paces: ceil(100/12) = 9, ceil(9/6) = 2, step 24, end 144.
        // The ticks 0, 24, ..., 144 are labelled ceil((m+1)/12) = 1, 3, 5, 7, 9, 11, 13.
        int dataColum = paces == null ? 1 : (paces.length < 1 ? 1 : (int) Math.ceil(Math.ceil(paces.length / (float) lineP2m) / 6f));
        int endPoint = dataColum * lineP2m * 6;
        for (int m = 0; m <= endPoint; m += dataColum * lineP2m) {
            AxisValue v = new AxisValue(m);
            v.setLabel((int) Math.ceil((m + 1) / (float) lineP2m) + "");
            axisValuesX.add(v);
        }
        axisX.setMaxLabelChars(1);//限制X轴label字符数
        axisX.setValues(axisValuesX);
        axisX.setName(" ");
        axisY.setName(" ");
        paceChartData.setAxisXBottom(axisX);  //x 轴在底部
        paceChartData.setAxisYLeft(axisY);  //Y轴设置在左边
        // The filled area is drawn from the chart's bottom edge rather than from zero, which
        // matters because every plotted pace is zero or below.
        paceChartData.setBaseValue(Float.NEGATIVE_INFINITY);  //折线图的数据形式：悬浮
        // Zoom is off, so the viewport that setChartPadding sets is what the user sees.
        paceChart.setZoomEnabled(false);
        paceChart.setLineChartData(paceChartData);
    }

    /**
     * Draws the heart-rate chart from the first pointCount entries of heartRates. labels holds the
     * zone bounds and must not be empty, because its last entry is read for the right-hand axis.
     */
    @Override
    public void setChartSeries(int pointCount, float[] heartRates, int[] labels) {
        List<Line> lines = new ArrayList();
        List<PointValue> values = new ArrayList();
        int maxVal = 0;
        for (int j = 0; j < pointCount; j++) {
            float val = (int) heartRates[j];
            PointValue pointValue = new PointValue(j, val);
            if ((int) heartRates[j] > maxVal)
                maxVal = (int) heartRates[j];
            values.add(pointValue);
        }
        Line line = new Line(values); //设置当前Line的数据
        line.setColor(AppContextHolder.getColor(R.color.progress_hr_color));  //设置Line的颜色
        line.setCubic(false);   //是否为平滑曲线
        line.setFilled(true);  //是否填充曲线的面积
        line.setHasLabels(false);  //曲线的数据坐标是否加上备注
        line.setHasPoints(false);  //是否用实心点显示
        line.setShape(ValueShape.CIRCLE); //点的形状 这里是圆形 （有三种 ：ValueShape.SQUARE  ValueShape.CIRCLE  ValueShape.DIAMOND）
        line.setHasLabelsOnlyForSelected(false);  // 是否只在触摸时显示数据
        line.setHasLines(true);    //是否显示折线
        line.setPointRadius(2);
        line.setStrokeWidth(2);
        lines.add(line);
        heartRateChartData = new LineChartData(lines);

        Axis axisX2 = new Axis().setTextSize(10);

        Axis axisY2 = new Axis().setHasLines(true).setTextSize(10);
        axisY2.setHasSeparationLine(false);

        List<AxisValue> axisYValues = new ArrayList();
        // Each zone bound becomes a Y tick on the left axis. The first two are left unlabelled,
        // and from the third onward each shows its value.
        for (int j = 0; j < labels.length; j++) {
            AxisValue axisValue = new AxisValue(labels[j]);
            axisValue.setLabel(j < 2 ? "" : (labels[j] + ""));
            axisYValues.add(axisValue);
        }

        // Used as the top X axis. It carries one zone-5 coloured "dangerous" label at 80% of the
        // point count, so with 50 points the label sits at x = 40.
        Axis axisY = new Axis().setHasLines(false);
        axisY.setTextSize(14);
        axisY.setTextColor(AppContextHolder.getColor(R.color.progress_zone5_color));
        List<AxisValue> axisValues = new ArrayList();
        AxisValue axisValue = new AxisValue((int) (pointCount * 0.8));
        axisValue.setLabel(AppContextHolder.getString(R.string.hr_report_dangerous));
        axisValues.add(axisValue);
        axisY.setValues(axisValues);

        // The right axis holds a single unlabelled tick at the last zone bound, so it draws one
        // zone-5 coloured grid line at that height.
        Axis axisY22 = new Axis().setTextSize(10);
        axisY22.setHasLines(true);
        axisY22.setHasSeparationLine(false);
        axisY22.setLineColor(AppContextHolder.getColor(R.color.progress_zone5_color));
        List<AxisValue> axisYValues22 = new ArrayList();
        AxisValue axisValue33 = new AxisValue((labels[labels.length - 1]));
        axisValue33.setLabel("");
        axisYValues22.add(axisValue33);

        List<AxisValue> axisValuesX = new ArrayList();
        int lineP2m = 12;
        // Uses the same seven-tick X scheme as the pace chart, computed from the heart-rate array
        // length.
        int dataColum = heartRates == null ? 1 : (heartRates.length < 1 ? 1 : (int) Math.ceil(Math.ceil(heartRates.length / (float) lineP2m) / 6f));
        int endPoint = dataColum * lineP2m * 6;
        for (int m = 0; m <= endPoint; m += dataColum * lineP2m) {
            AxisValue v = new AxisValue(m);
            v.setLabel((int) Math.ceil((m + 1) / (float) lineP2m) + "");
            axisValuesX.add(v);
        }
        // only the first and the sixth X label are shown
        for (int j = 0; j < axisValuesX.size(); j++) {
            if (j == 0) {
                continue;
            }
            if (j == 5) {
                continue;
            }
            axisValuesX.get(j).setLabel("");
        }
        axisX2.setValues(axisValuesX);
        axisX2.setMaxLabelChars(1);
        axisX2.setName(" ");
        axisY2.setName(" ");
        axisY22.setValues(axisYValues22);
        axisY2.setValues(axisYValues);
        heartRateChartData.setAxisXBottom(axisX2);  //x 轴在底部
        heartRateChartData.setAxisYRight(axisY22);
        heartRateChartData.setAxisYLeft(axisY2);  //Y轴设置在左边
        heartRateChartData.setAxisXTop(axisY);
        heartRateChartData.setBaseValue(Float.NEGATIVE_INFINITY);  //折线图的数据形式：悬浮
        heartRateChart.setZoomEnabled(false);
        heartRateChart.setLineChartData(heartRateChartData);
    }

    @Override
    public void setChartRange(int i, int i1) {

    }

    /**
     * Fixes the heart-rate viewport. Left -0.2 and right pointCount - 0.8 leave a margin, so 50
     * points span -0.2 to 49.2. Both the maximum and current viewport are set, so the whole range
     * shows while zoom is off.
     */
    @Override
    public void setChartMargin(int pointCount, int bottom, int top) {
        Viewport maxViewport = new Viewport(heartRateChart.getMaximumViewport());
        maxViewport.bottom = (float) (bottom);
        maxViewport.top = (float) (top);
        maxViewport.left = -0.2f;
        maxViewport.right = pointCount - 0.8f;
        heartRateChart.setMaximumViewport(maxViewport);
        heartRateChart.setCurrentViewport(maxViewport);
    }

    /**
     * Here the second argument is the top and the third the bottom, because the pace values are
     * negative.
     */
    @Override
    public void setChartPadding(int pointCount, int top, int bottom) {
        Viewport maxViewport = new Viewport(paceChart.getMaximumViewport());
        maxViewport.bottom = bottom;
        maxViewport.top = top;
        // Starts at 0, whereas the heart-rate chart starts at -0.2, so the first pace point
        // touches the left edge.
        maxViewport.left = 0;
        maxViewport.right = pointCount - 0.8f;
        paceChart.setMaximumViewport(maxViewport);
        paceChart.setCurrentViewport(maxViewport);
    }

    @Override
    public void setChartValues(int i, float[] floats) {

    }

    @Override
    public void setChartColors(int[] ints) {

    }

    @Override
    public void setChartLabels(String[] strings) {

    }

    @Override
    public void setChartScale(int i, float[] floats) {

    }

    @Override
    public void setChartCaption(String s, String s1) {

    }

    @Override
    public void showChartTitle(String s) {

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
        rootView = inflater.inflate(R.layout.fragment_sport_report_alpha, container, false);
        initView(rootView);
        // Runs synchronously after initView, because the presenter's callbacks write to the views
        // bound there.
        presenter.onSuccess2();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first one.
        presenter.onFailure2();
    }
}

/*
 * Shows sleep data for a chosen day or a longer period as the view half of a presenter pair. The
 * presenter, supplied through setPresenter, pushes dates, totals, a pie of sleep phases and a line
 * chart into the widgets bound in initView. Loading starts in onCreateView once the widgets exist,
 * and onResume notifies the presenter again on each return. The arrows step the date through the
 * presenter. The calendar icon opens CalendarActivity, and the picked date comes back through
 * onActivityResult, which sets it on the presenter and reloads. showDayView and showDetails switch
 * between two panels so that only one of them is visible.
 */
package com.dradanor.osportplus.function.sleepdatadetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.AppUtil;
import app.util.AppUtils;
import app.util.CommonUtils;

import com.dradanor.osportplus.bean.SleepChart;
import com.dradanor.osportplus.function.calendar.CalendarActivity;
import com.dradanor.osportplus.view.LinChart.LinChartLayout;
import com.dradanor.osportplus.view.LinChart.SleepLineChartData;
import com.dradanor.silvercrest.R;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * Every SleepDetailsView callback writes straight into a widget, so initView must have run before
 * the presenter calls any of them.
 */
public class SleepDetailsFragment extends Fragment implements View.OnClickListener, SleepDetailsView {

    /**
     * 日期的相关操作
     * 1 日期转换
     * 2 切换日期状态
     * 3 日历
     */
    private TextView tvToday, tvWeek, tvDay, tvMonth, tvYear;
    private ImageView ivNext, ivPrevious, ivCalendar;

    //day view
    private LinearLayout llDayView, llBedtimeView, llWakeupTimeView;
    private TextView tvDayTime, tvProgress, tvBedtime, tvWakeupTime;

    private TextView tvLight, tvDeep, tvTotal;

    private PieChartView chartSleepReport;
    /**
     * Rebuilt from scratch on each showSleepPie call; slices from an earlier call are not kept.
     */
    private PieChartData pieChartData;
    private TextView tvTime, tvGoal;
    private LinearLayout llDetails;
    private LinChartLayout linChart;

    /**
     * Must be set before the user can tap the date controls or return from the calendar, since
     * those handlers call it without a null check.
     */
    private SleepDetailsPresenter presenter;

    /**
     * Binds every widget from the inflated layout and wires the two date arrows and the calendar
     * icon to onClick; it runs once per onCreateView.
     */
    private void initView(View view) {
        tvToday = view.findViewById(R.id.tv_date_switch_today);
        tvWeek = view.findViewById(R.id.tv_date_switch_week);
        tvDay = view.findViewById(R.id.tv_date_switch_day);
        tvMonth = view.findViewById(R.id.tv_date_switch_month);
        tvYear = view.findViewById(R.id.tv_date_switch_year);
        ivNext = view.findViewById(R.id.img_date_next);
        ivPrevious = view.findViewById(R.id.img_date_previous);
        ivCalendar = view.findViewById(R.id.img_date_calendar);
        ivNext.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        ivCalendar.setOnClickListener(this);

        llDayView = view.findViewById(R.id.ll_sleep_day_view);
        tvDayTime = view.findViewById(R.id.tv_sleep_details_day_time);
        tvProgress = view.findViewById(R.id.tv_sleep_details_progress);

        llBedtimeView = view.findViewById(R.id.ll_sleep_details_bedtime_view);
        llWakeupTimeView = view.findViewById(R.id.ll_sleep_details_wakeuptime_view);
        tvBedtime = view.findViewById(R.id.tv_sleep_details_bedtime);
        tvWakeupTime = view.findViewById(R.id.tv_sleep_details_wakeuptime);

        tvLight = view.findViewById(R.id.tv_sleep_details_light);
        tvDeep = view.findViewById(R.id.tv_sleep_details_deep);
        tvTotal = view.findViewById(R.id.tv_sleep_details_total);
        chartSleepReport = view.findViewById(R.id.chart_sleep_report);

        tvGoal = view.findViewById(R.id.tv_sleep_details_goal);
        tvTime = view.findViewById(R.id.tv_sleep_details_time);

        llDetails = view.findViewById(R.id.ll_sleep_details);

        linChart = view.findViewById(R.id.linChartLayout_sleep_details);
    }

    @Override
    public void showBedtime(String bedtime) {
        tvBedtime.setText(bedtime);
    }

    @Override
    public void setCalendarVisibility(int visibility) {
        ivCalendar.setVisibility(visibility);
    }

    @Override
    public void showSleepPie(int chartTimeout, ArrayList<SleepChart> charts) {
        // One slice per SleepChart in list order, sized by its sleep time and coloured from its
        // colour resource, so an empty list gives a pie with no slices; entries of 120 and 360
        // would fill a quarter and three quarters of the circle.
        List<SliceValue> values = new ArrayList<>();
        for (int i = 0; i < charts.size(); i++) {
            SleepChart chart = charts.get(i);
            float sleepTimes = chart.getSleepTimes();
            int sleepStateColor = chart.getSleepStateColor();
            SliceValue sliceValue = new SliceValue(sleepTimes, AppUtils.getColor(sleepStateColor));
            values.add(sliceValue);
        }
        pieChartData = new PieChartData(values);
        pieChartData.setHasLabels(false);
        pieChartData.setHasLabelsOutside(false);
        pieChartData.setHasLabelsOnlyForSelected(false);
        // A centre circle scaled to 0 keeps the chart a full pie with no visible hole.
        pieChartData.setHasCenterCircle(true);
        pieChartData.setCenterCircleScale(0);
        pieChartData.setSlicesSpacing(0);
        // Touch and selection are off, so tapping cannot highlight or label a slice.
        chartSleepReport.setValueTouchEnabled(false);
        chartSleepReport.setValueSelectionEnabled(false);
        chartSleepReport.setCircleFillRatio(0.85f);

        // chartTimeout is applied as the starting rotation without animation, and drag rotation is
        // then disabled so that start angle stays fixed.
        chartSleepReport.setChartRotation(chartTimeout, false);
        chartSleepReport.setChartRotationEnabled(false);

        chartSleepReport.setPieChartData(pieChartData);

    }

    @Override
    public void showTimeSpan(SpannableString spannableString) {
        tvTime.setText(spannableString);
    }

    @Override
    public void setPresenter(SleepDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLineChart(List<SleepLineChartData> chartDatas, int startIndex) {
        // Data must be set before setView builds the chart from it; the screen width and
        // startIndex are passed through unchanged.
        linChart.setData(chartDatas, AppUtil.getScreenWidth(), startIndex);
        linChart.setView();
    }

    @Override
    public void showGoal(String goal) {
        // The goal number is followed by a space, so for goal "8" the string is "8 h  " plus the
        // label, and the first space sits at index 1.
        String str = goal + " h  " + getString(R.string.main_today_goal);
        SpannableString spannableString = new SpannableString(str);
        int stringEnd = str.indexOf(" ");
        ForegroundColorSpan foreSpan = new ForegroundColorSpan(AppUtils.getColor(R.color.sleep_details_goal));
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the goal colour covers the whole string.
        spannableString.setSpan(foreSpan, 0, str.length(), 33);

        // 44 / 2 gives 22, measured in dip because of the true flag, and only the text before the
        // first space, the goal number, gets this size; an empty goal makes that range empty.
        AbsoluteSizeSpan absSpan = new AbsoluteSizeSpan(44 / 2, true);
        spannableString.setSpan(absSpan, 0, stringEnd, 33);
        tvGoal.setText(spannableString);
    }

    @Override
    public void showDayTime(SpannableString dayTime) {
        tvDayTime.setText(dayTime);
    }

    @Override
    public void showChartValues(int maxDeep, float[] deepTypePointValues) {

    }

    @Override
    public void showProgress(SpannableString progress) {
        tvProgress.setText(progress);
    }

    @Override
    public void showWeek(String week) {
        // An empty week string hides the week label instead of showing blank text; showDay does
        // the same for the day label.
        if (CommonUtils.isEmpty(week)) {
            tvWeek.setVisibility(View.GONE);
        } else {
            tvWeek.setVisibility(View.VISIBLE);
            tvWeek.setText(week);
        }
    }

    @Override
    public void showYear(String year) {
        tvYear.setText(year);
    }

    @Override
    public void showTime(SpannableString spannableString) {

    }

    @Override
    public void setWakeupVisibility(int visibility) {
        // The bedtime and wake-up rows always share one visibility.
        llBedtimeView.setVisibility(visibility);
        llWakeupTimeView.setVisibility(visibility);
    }

    @Override
    public void showMonth(String month) {
        tvMonth.setText(month);
    }

    @Override
    public void showDayView() {
        // showDayView and showDetails set the two panels to opposite states.
        llDayView.setVisibility(View.VISIBLE);
        llDetails.setVisibility(View.GONE);
    }

    @Override
    public void showDay(String day) {
        if (CommonUtils.isEmpty(day)) {
            tvDay.setVisibility(View.GONE);
        } else {
            tvDay.setVisibility(View.VISIBLE);
            tvDay.setText(day);
        }
    }

    @Override
    public void showTotal(String total) {
        tvTotal.setText(total);
    }

    /**
     * The line chart takes its column count from the data it is given.
     */
    @Override
    public void setBarCount(int count) {

    }

    @Override
    public void setChartVisibility(int visibility) {

    }

    @Override
    public void showDeep(String deep) {
        tvDeep.setText(deep);
    }

    @Override
    public void showDetails() {
        llDayView.setVisibility(View.GONE);
        llDetails.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToday(String today) {
        tvToday.setText(today);
    }

    @Override
    public void showLightPoints(int maxLight, float[] lightTypePointValues) {

    }

    @Override
    public void showLight(String light) {
        tvLight.setText(light);
    }

    @Override
    public void showWakeupTime(String wakeTime) {
        tvWakeupTime.setText(wakeTime);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1002, started from onClick, is handled, and a null result intent is
        // ignored.
        if (requestCode == 1002 && data != null) {
            Bundle bundle = data.getBundleExtra("calendar_result");
            int year = bundle.getInt("calendar_year");
            int month = bundle.getInt("calendar_month");
            int day = bundle.getInt("calendar_day");
            // The parts are joined with hyphens as plain ints, without zero padding, so a
            // one-digit month or day stays one digit in the string given to the presenter, which
            // then reloads through onSuccess2.
            presenter.setDate(year + "-" + month + "-" + day);
            presenter.onSuccess2();
        }
    }

    @Override
    public void onClick(View v) {
        // The next arrow calls onDateNext and the previous arrow calls onDatePrevious.
        switch (v.getId()) {
            case R.id.img_date_next:
                presenter.onDateNext();
                break;
            case R.id.img_date_previous:
                presenter.onDatePrevious();
                break;
            case R.id.img_date_calendar:
                Intent calendarIntent = new Intent(getActivity(), CalendarActivity.class);
                // Request code 1002 must match the check in onActivityResult, or the picked date
                // is dropped.
                startActivityForResult(calendarIntent, 1002);
                break;
            default:
                break;
        }
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public SleepDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SleepDetails.
     */
    public static SleepDetailsFragment newInstance(String param1, String param2) {
        SleepDetailsFragment fragment = new SleepDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sleep_details, container, false);
        // Widgets are bound before the presenter runs, since its first load writes straight into
        // them; a presenter set after this point gets no initial load here.
        initView(view);
        if (presenter != null) {
            presenter.onSuccess2();
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        if (presenter != null) {
            // Each resume with a presenter set sends onFailure2 to it.
            presenter.onFailure2();
        }

    }
}

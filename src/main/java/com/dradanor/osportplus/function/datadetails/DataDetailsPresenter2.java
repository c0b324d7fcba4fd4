/*
 * Keeps two dates: baseDate is the day picked in day view, currentDate is what is shown. Switching
 * view snaps currentDate onto baseDate's week or month, and stepping moves currentDate by a day,
 * week or month. loadData reads the stored rows through StepsReader, formats them and pushes
 * everything to the view. The constructor registers itself with the view; setDataType and setDate
 * only store values, so loadData or resume must come after them.
 */
package com.dradanor.osportplus.function.datadetails;

import android.view.View;

import app.data.UserSettings;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateUtils;

import com.dradanor.silvercrest.R;

import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * Loads one activity metric ("steps", "calorie", "time" or "distance") of the stored device type
 * from its steps table, per hour of a day or per day of a week or month, and hands the chart, goal
 * and totals to the view. The week and month totals are compared with the period before.
 */
public class DataDetailsPresenter2 implements DataDetailsPresenter {
    private final DataDetailsView view;
    private String dataType = "steps";
    /** 0 day, 1 week, 2 month. */
    private int viewType = 0;
    /** The day chosen in day view. */
    private String baseDate;
    /** The day shown, or the first day of the week or month shown. */
    private String currentDate;

    public DataDetailsPresenter2(DataDetailsView view) {
        this.view = view;
        // Both dates use the yyyy-MM-dd form that addDays, daysOfMonth and loadData split on the
        // dashes.
        baseDate = currentDate = DateUtils.formatNow("yyyy-MM-dd");
        // The view gets the presenter during construction, so it can call back before the activity
        // finishes its setup.
        view.setPresenter(this);
    }

    public void setDataType(String dataType) {
        // Null is ignored, and any unknown text falls to the steps row in metric.
        if (dataType != null) {
            this.dataType = dataType;
        }
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
        // The date must be re-anchored before loading, or the new view would start from the
        // previous view's period.
        anchor();
        loadData();
    }

    private void anchor() {
        // baseDate changes only on day steps and setDate, so after paging through weeks a switch
        // back to day view returns to the last chosen day, not to the week shown.
        currentDate = viewType == 1 ? DateUtils.weekStartOf(baseDate)
                : viewType == 2 ? DateUtils.firstDayOfMonth(baseDate) : baseDate;
    }

    @Override
    public void setDate(String date) {
        // Does not load; the caller must call loadData or resume afterwards.
        baseDate = CommonUtils.isEmpty((Object) date) ? DateUtils.formatNow("yyyy-MM-dd") : DateUtils.normalizeDate(date);
        anchor();
    }

    @Override
    public String getCurrentDate() {
        return currentDate;
    }

    @Override
    public int getUnitType() {
        return UserSettings.getInstance().getCurrentUnit();
    }

    @Override
    public void previousDay() {
        step(-1);
    }

    @Override
    public void nextDay() {
        step(1);
    }

    @Override
    public void resume() {
        loadData();
    }

    private void step(int direction) {
        if (viewType == 1) {
            // Week and month steps move only currentDate and leave baseDate untouched.
            currentDate = direction < 0 ? DateUtils.previousWeekStart(currentDate) : DateUtils.nextWeekStart(currentDate);
        } else if (viewType == 2) {
            currentDate = direction < 0 ? DateUtils.firstDayOfPreviousMonth(currentDate) : DateUtils.firstDayOfNextMonth(currentDate);
        } else {
            // A day step moves both dates, so a later switch to week or month anchors on the new
            // day.
            baseDate = currentDate = addDays(currentDate, direction);
        }
        loadData();
    }

    private static String addDays(String date, int days) {
        String[] parts = date.split("-");
        // Assumes three dash-separated numeric parts; any other shape throws.
        int year = Integer.parseInt(parts[0]), month = Integer.parseInt(parts[1]), day = Integer.parseInt(parts[2]);
        // Only the sign counts: a negative value moves one day back, and any other value, zero
        // included, moves one day forward. Callers pass -1 or 1.
        return DateUtils.normalizeDate(days < 0 ? DateUtils.getPreviousDay(year, month, day) : DateUtils.getNextDay(year, month, day));
    }

    /** StepsReader row of the shown metric. */
    private int metric() {
        switch (dataType) {
            case "distance":
                return StepsReader.DISTANCE;
            case "calorie":
                return StepsReader.CALORIES;
            case "time":
                return StepsReader.MINUTES;
            default:
                return StepsReader.STEPS;
        }
    }

    private float goal(int metric) {
        UserSettings settings = UserSettings.getInstance();
        switch (metric) {
            case StepsReader.DISTANCE:
                return settings.getGoalDistance();
            case StepsReader.CALORIES:
                return settings.getGoalCalories();
            case StepsReader.MINUTES:
                return settings.getGoalActivityMinutes();
            default:
                return settings.getGoalSteps();
        }
    }

    private int color(int metric) {
        switch (metric) {
            case StepsReader.DISTANCE:
                return AppUtils.getColor(R.color.progress_distance_color);
            case StepsReader.CALORIES:
                return AppUtils.getColor(R.color.progress_calories_color);
            case StepsReader.MINUTES:
                return AppUtils.getColor(R.color.progress_minutes_color);
            default:
                return AppUtils.getColor(R.color.progress_steps_color);
        }
    }

    private String unit(int metric) {
        switch (metric) {
            case StepsReader.DISTANCE:
                // Unit type 1 picks miles, the same case in which format converts the value.
                return AppUtils.getString(getUnitType() == 1 ? R.string.mile_unit : R.string.distance_unit);
            case StepsReader.CALORIES:
                return AppUtils.getString(R.string.calories_unit);
            case StepsReader.MINUTES:
                return AppUtils.getString(R.string.time_unit);
            default:
                return AppUtils.getString(R.string.steps_unit);
        }
    }

    /** Distance in km (miles for unit type 1) with two decimals, the others whole. */
    private String format(int metric, float value) {
        if (metric == StepsReader.DISTANCE) {
            DecimalFormat format = new DecimalFormat("0.00");
            format.setDecimalFormatSymbols(app.util.AppUtil.getDecimalFormatSymbols());
            // Example: a stored 5 km at unit type 1 gives 5 × 0.6213712 = 3.106856, shown as
            // "3.11".
            return format.format(getUnitType() == 1 ? value * 0.6213712f : value);
        }
        // Math.round rounds halves up, so 1234.5 steps show as "1235".
        return String.valueOf(Math.round(value));
    }

    /** One value per day from start on. */
    private float[] dailyTotals(int deviceType, String start, int count, int metric) {
        float[] values = new float[count];
        String date = start;
        for (int i = 0; i < count; i++) {
            // Each day needs its own readDay call, so a month view reads up to 31 days plus the
            // whole previous month.
            values[i] = StepsReader.readDay(deviceType, date)[metric][StepsReader.DAY];
            // Stepping through addDays lets DateUtils handle month and year ends.
            date = addDays(date, 1);
        }
        return values;
    }

    private static float sum(float[] values) {
        float total = 0;
        for (float value : values) {
            total += value;
        }
        return total;
    }

    private int daysOfMonth(String date) {
        String[] parts = date.split("-");
        // Only the year and month are used; the day part is ignored.
        return DateUtils.getDaysOfMonth(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
    }

    private void showChart(int metric, int count, float[] values) {
        switch (metric) {
            case StepsReader.DISTANCE:
                // Any view type other than 0 or 1 gets the month chart.
                if (viewType == 0) view.showDistanceChart(count, values);
                else if (viewType == 1) view.showDistanceWeekChart(count, values);
                else view.showDistanceMonthChart(count, values);
                break;
            case StepsReader.CALORIES:
                if (viewType == 0) view.showCaloriesChart(count, values);
                else if (viewType == 1) view.showCaloriesWeekChart(count, values);
                else view.showCaloriesMonthChart(count, values);
                break;
            case StepsReader.MINUTES:
                if (viewType == 0) view.showMinutesChart(count, values);
                else if (viewType == 1) view.showMinutesWeekChart(count, values);
                else view.showMinutesMonthChart(count, values);
                break;
            default:
                if (viewType == 0) view.showStepsChart(count, values);
                else if (viewType == 1) view.showStepsWeekChart(count, values);
                else view.showStepsMonthChart(count, values);
                break;
        }
    }

    @Override
    public void loadData() {
        int deviceType = UserSettings.getInstance().getDeviceType();
        int metric = metric();
        int color = color(metric);
        String unit = unit(metric);
        float goal = goal(metric);
        String[] parts = currentDate.split("-");
        view.setYearText(parts[0]);
        // The month, week and day labels are cleared on every load; only the year label is filled.
        view.setMonthText("");
        view.setWeekText("");
        view.setDayText("");
        view.setCalendarVisibility(viewType == 0 ? View.VISIBLE : View.GONE);
        view.setDailyGoal(format(metric, goal), color);
        view.setDailyGoalUnit(unit);
        if (viewType == 0) {
            view.setTodayText(currentDate.equals(DateUtils.formatNow("yyyy-MM-dd"))
                    ? AppUtils.getString(R.string.today_title) : currentDate);
            float[][] day = StepsReader.readDay(deviceType, currentDate);
            // The first 24 entries of the row, one per hour, are charted; the day total is read
            // from the DAY entry below.
            showChart(metric, 24, Arrays.copyOf(day[metric], 24));
            float total = day[metric][StepsReader.DAY];
            view.setDayValue(format(metric, total), color);
            view.setDayUnit(unit);
            // Example: 7500 steps against a goal of 10000 show "75%"; a goal of 0 or less shows
            // "0%".
            view.setDayProgress((goal > 0 ? Math.round(total * 100 / goal) : 0) + "%");
            view.showDayView();
        } else {
            // The period length drives the chart width, the loop count and the average, e.g. 7 for
            // a week or 30 for a 30-day month.
            int count = viewType == 1 ? 7 : daysOfMonth(currentDate);
            String previous = viewType == 1 ? DateUtils.previousWeekStart(currentDate) : DateUtils.firstDayOfPreviousMonth(currentDate);
            // The previous month is summed over its own length, so each total covers its whole
            // period.
            int previousCount = viewType == 1 ? 7 : daysOfMonth(previous);
            view.setTodayText(viewType == 1 ? currentDate + " ~ " + DateUtils.weekEndOf(currentDate)
                    : parts[0] + "-" + parts[1]);
            float[] values = dailyTotals(deviceType, currentDate, count, metric);
            showChart(metric, count, values);
            float total = sum(values);
            float increase = total - sum(dailyTotals(deviceType, previous, previousCount, metric));
            // before is the previous period's total. Example: 50000 now and 40000 before give
            // increase 10000 and "25%" with the increase text; 30000 against 40000 shows "10000",
            // "25%" and the decrease text. No change counts as an increase.
            float before = total - increase;
            view.setWeekTotal(format(metric, total));
            // The average divides by every day of the period, days without data included.
            view.setWeekAverage(format(metric, total / count));
            view.setWeekUnits(unit);
            view.setIncreaseNum(format(metric, Math.abs(increase)));
            view.setWeekIncreasePercent((before > 0 ? Math.round(Math.abs(increase) * 100 / before) : 0) + "%");
            view.setWeekPrompts(AppUtils.getString(increase < 0 ? R.string.data_details_decrease : R.string.data_details_increase));
            view.setTextColors(color);
            view.showWeekView();
        }
    }
}

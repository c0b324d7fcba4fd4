/*
 * Builds five NumberPicker wheels each time show is called, starting at the given time, and wraps
 * them in an AlertDialog. The day wheel's maximum follows the chosen year and month. The start and
 * end bounds only limit the year wheel's range, and OK clamps the picked time to them before
 * formatting it and passing it to the handler. showSpecificTime and setIsLoop are read when show
 * builds the dialog, so they must be called before it.
 */
package com.dradanor.osportplus.view.dateWidget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time picker dialog with wheels for year, month, day and, when showSpecificTime(true),
 * hour and minute. Times are "yyyy-MM-dd HH:mm", kept between the start and end given to the
 * constructor; OK passes the picked time to the ResultHandler.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private boolean showTime;
    private boolean loop;

    public CustomDatePicker(Context context, ResultHandler handler, String startTime, String endTime) {
        this.context = context;
        this.handler = handler;
        // A start or end that cannot be parsed falls back to the epoch and to the present moment.
        start.setTime(parse(startTime, new Date(0)));
        end.setTime(parse(endTime, new Date()));
    }

    public void showSpecificTime(boolean show) {
        this.showTime = show;
    }

    public void setIsLoop(boolean loop) {
        this.loop = loop;
    }

    /** Opens the dialog at the given time (or at the end time when it cannot be read). */
    public void show(String time) {
        Calendar shown = Calendar.getInstance();
        // The time is parsed with the same format, so a value without hour and minute fails and
        // the dialog opens at the end time.
        shown.setTime(parse(time, end.getTime()));
        // Only the year wheel is bounded by start and end. Months and days outside the bounds can
        // still be chosen, and OK corrects them.
        final NumberPicker year = wheel(start.get(Calendar.YEAR), end.get(Calendar.YEAR), shown.get(Calendar.YEAR));
        final NumberPicker month = wheel(1, 12, shown.get(Calendar.MONTH) + 1);
        final NumberPicker day = wheel(1, 31, shown.get(Calendar.DAY_OF_MONTH));
        final NumberPicker hour = wheel(0, 23, shown.get(Calendar.HOUR_OF_DAY));
        final NumberPicker minute = wheel(0, 59, shown.get(Calendar.MINUTE));
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        for (NumberPicker picker : new NumberPicker[]{year, month, day, hour, minute}) {
            wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        hour.setVisibility(showTime ? View.VISIBLE : View.GONE);
        minute.setVisibility(showTime ? View.VISIBLE : View.GONE);
        // Sets the day wheel's maximum to the length of the chosen month, so February of a
        // non-leap year offers 1..28. Clearing the calendar first keeps the other fields from
        // affecting the month that is built.
        NumberPicker.OnValueChangeListener dayRange = (picker, oldValue, newValue) -> {
            Calendar month1 = Calendar.getInstance();
            month1.clear();
            month1.set(year.getValue(), month.getValue() - 1, 1);
            day.setMaxValue(month1.getActualMaximum(Calendar.DAY_OF_MONTH));
        };
        year.setOnValueChangedListener(dayRange);
        month.setOnValueChangedListener(dayRange);
        // Run once by hand so the day range fits the opening month before any wheel is turned.
        dayRange.onValueChange(month, 0, 0);

        new AlertDialog.Builder(context)
                .setView(wheels)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Calendar picked = Calendar.getInstance();
                    // Clearing drops seconds and milliseconds. Without the time wheels, hour and
                    // minute are 0, so the result is midnight of the picked day.
                    picked.clear();
                    picked.set(year.getValue(), month.getValue() - 1, day.getValue(),
                            showTime ? hour.getValue() : 0, showTime ? minute.getValue() : 0);
                    // Times outside the range are replaced by the bound itself, so picking before
                    // start returns exactly the start time.
                    if (picked.before(start)) {
                        picked = start;
                    } else if (picked.after(end)) {
                        picked = end;
                    }
                    handler.handle(format.format(picked.getTime()));
                })
                .show();
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        // Whether a wheel wraps from its last value back to its first follows setIsLoop at the
        // moment the wheel is made.
        picker.setWrapSelectorWheel(loop);
        return picker;
    }

    private Date parse(String time, Date fallback) {
        try {
            return format.parse(time);
        } catch (ParseException | NullPointerException e) {
            return fallback;
        }
    }
}

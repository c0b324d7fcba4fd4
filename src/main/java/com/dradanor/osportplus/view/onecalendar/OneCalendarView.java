/*
 * Keeps the shown month in one Calendar pinned to day 1 and fills 42 fixed cells from it. Cell i
 * is i days after the Sunday on or before that 1st. The prev and next buttons move the month,
 * refill the cells and then tell the change listener. Taps and long taps on a cell rebuild that
 * cell's date from its position and report it only when it falls in the shown month.
 */
package com.dradanor.osportplus.view.onecalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanor.osportplus.bean.Day;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Month calendar: a header with previous/next month buttons and a 6 x 7 grid of days (weeks start
 * on Sunday). Tapping a day of the shown month reports it to the OneCalendarClickListener.
 */
public class OneCalendarView extends LinearLayout {

    public interface OneCalendarClickListener {
        void dateOnClick(Day day, int position);

        void dateOnLongClick(Day day, int position);
    }

    public interface OnCalendarChangeListener {
        void nextMonth();

        void prevMonth();
    }

    private final Calendar month = Calendar.getInstance();
    private final TextView title;
    /**
     * Six weeks of seven days always cover a whole month, whatever weekday it starts on.
     */
    private final TextView[] cells = new TextView[42];
    private OneCalendarClickListener clickListener;
    private OnCalendarChangeListener changeListener;

    public OneCalendarView(Context context) {
        this(context, null);
    }

    public OneCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Pinning the day to 1 keeps month arithmetic from clamping a late day. It is also the
        // anchor that dayAt offsets from.
        month.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout header = new LinearLayout(context);
        Button prev = new Button(context);
        prev.setText("<");
        prev.setOnClickListener(v -> changeMonth(-1));
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> changeMonth(1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(prev);
        header.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        header.addView(next);
        addView(header);

        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                // Each cell captures only its position. Its date is worked out again at click
                // time, so the handler stays right after the month changes.
                final int position = row * 7 + col;
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 24, 0, 24);
                cell.setOnClickListener(v -> onCell(position, false));
                cell.setOnLongClickListener(v -> onCell(position, true));
                cells[position] = cell;
                week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(week);
        }
        // Must come after the header and the cells are built, since show writes to title and to
        // every cell.
        show();
    }

    public void setOneCalendarClickListener(OneCalendarClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnCalendarChangeListener(OnCalendarChangeListener listener) {
        this.changeListener = listener;
    }

    private void changeMonth(int step) {
        // Done before show, so the listener's nextMonth or prevMonth runs with the grid already
        // showing the new month.
        month.add(Calendar.MONTH, step);
        show();
        if (changeListener != null) {
            if (step > 0) {
                changeListener.nextMonth();
            } else {
                changeListener.prevMonth();
            }
        }
    }

    /** The first cell is the Sunday on or before the 1st of the shown month. */
    private Calendar dayAt(int position) {
        Calendar day = (Calendar) month.clone();
        // The offset is the number of days the 1st sits after Sunday. If the 1st is a Wednesday,
        // the offset is 3, so cell 0 is three days before it and cell 3 is the 1st.
        day.add(Calendar.DAY_OF_MONTH, position - (month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        return day;
    }

    private void show() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        for (int i = 0; i < cells.length; i++) {
            Calendar day = dayAt(i);
            cells[i].setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            // Leading and trailing days from the months next to it are shown in light grey.
            cells[i].setTextColor(day.get(Calendar.MONTH) == month.get(Calendar.MONTH) ? Color.BLACK : Color.LTGRAY);
        }
    }

    private boolean onCell(int position, boolean longClick) {
        Calendar day = dayAt(position);
        // Taps on grey days, or with no listener, return false, so a long press there is not
        // consumed.
        if (clickListener == null || day.get(Calendar.MONTH) != month.get(Calendar.MONTH)) {
            return false;
        }
        if (longClick) {
            clickListener.dateOnLongClick(new Day(day.getTime()), position);
        } else {
            clickListener.dateOnClick(new Day(day.getTime()), position);
        }
        return true;
    }
}

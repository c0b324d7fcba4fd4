/*
 * Drives the OneCalendarView on CalendarActivity by tapping its header and day cells directly.
 * Picking the 1st of last month must finish the activity with a calendar_result bundle. Picking
 * the 1st of next month, which always lies after today, must leave the activity open with no
 * result set.
 */
package com.dradanor.osportplus.function.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import com.dradanor.osportplus.view.onecalendar.OneCalendarView;
import com.dradanor.silvercrest.R;

/** Picking a day: a past day comes back as calendar_result (full year, 1-based month); a future day is refused. */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    /** Taps the header button (0 previous, 2 next month), then the cell showing the 1st of the shown month. */
    private static void pickFirstOf(OneCalendarView view, int monthButton) {
        ((ViewGroup) view.getChildAt(0)).getChildAt(monthButton).performClick();
        // Child 0 is the header with the month buttons, so the day rows start at index 1.
        for (int row = 1; row < view.getChildCount(); row++) {
            ViewGroup week = (ViewGroup) view.getChildAt(row);
            for (int col = 0; col < week.getChildCount(); col++) {
                TextView cell = (TextView) week.getChildAt(col);
                // The first "1" drawn in black, in row order, is tapped and the search stops; a
                // "1" in any other colour is passed over.
                if (cell.getText().toString().equals("1") && cell.getCurrentTextColor() == Color.BLACK) {
                    cell.performClick();
                    return;
                }
            }
        }
    }

    @Test
    public void firstOfLastMonthIsReturned() {
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        pickFirstOf(activity.findViewById(R.id.calendar_oneCalendar), 0);

        Calendar expected = Calendar.getInstance();
        // Calendar.add carries across the year, e.g. from January 2024 this gives December 2023:
        // year 2023, month index 11.
        expected.add(Calendar.MONTH, -1);
        assertTrue(activity.isFinishing());
        // The result is set with code 0, which is Activity.RESULT_CANCELED's value, and the bundle
        // is still read from the result intent.
        assertEquals(0, shadowOf(activity).getResultCode());
        Bundle result = shadowOf(activity).getResultIntent().getBundleExtra("calendar_result");
        assertEquals(expected.get(Calendar.YEAR), result.getInt("calendar_year"));
        // Calendar.MONTH counts from 0, while calendar_month counts from 1, so December is 11 here
        // and 12 in the bundle.
        assertEquals(expected.get(Calendar.MONTH) + 1, result.getInt("calendar_month"));
        assertEquals(1, result.getInt("calendar_day"));
    }

    @Test
    public void dayInNextMonthIsRefused() {
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        pickFirstOf(activity.findViewById(R.id.calendar_oneCalendar), 2);

        assertFalse(activity.isFinishing());
        // No result intent means the screen never called setResult for a future day.
        assertEquals(null, shadowOf(activity).getResultIntent());
    }
}

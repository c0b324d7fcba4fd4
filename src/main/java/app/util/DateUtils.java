/*
 * Formats, parses and steps dates for the rest of the app, mostly as "yyyy-MM-dd" and "yyyy-MM-dd
 * HH:mm:ss" text in the device's default time zone. Every public method builds a fresh formatter
 * through format and, where it needs fields or arithmetic, a Calendar through calendar, so no
 * formatter or Calendar is shared between calls. The week, month and year steps parse a day, move
 * a Calendar and format the result back, and they return the input unchanged when it does not
 * parse. Several public methods only forward to another one under a second name.
 */
package app.util;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import util.log.AppLog;

/**
 * Date helpers. Dates are "yyyy-MM-dd" strings unless a method says otherwise; weeks run from
 * Sunday to Saturday.
 */
public class DateUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_MINUTE = "yyyy-MM-dd HH:mm";

    /**
     * A new formatter on each call, since SimpleDateFormat keeps parse state and is not safe to
     * share between threads; Locale.US keeps digits ASCII whatever the device language.
     */
    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        // Sunday as the first day makes the set(DAY_OF_WEEK, SUNDAY) in shiftedWeekStart land on
        // the Sunday on or before the date, whatever the device locale would choose.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.setTime(date);
        return calendar;
    }

    private static Calendar calendar(String date) throws ParseException {
        return calendar(parseDate(date));
    }

    // ---- format

    public static String formatNow(String pattern) {
        return format(pattern).format(new Date());
    }

    public static String formatDate(Date date, String pattern) {
        return format(pattern).format(date);
    }

    public static String formatDateTime(Date date) {
        return format(DATE_MINUTE).format(date);
    }

    public static String formatTime(Date date) {
        return format("HH:mm").format(date);
    }

    public static String formatDateTimeValue(Date date) {
        return format(DATE_TIME).format(date);
    }

    public static String formatMillisToDateTime(long millis) {
        return format(DATE_TIME).format(new Date(millis));
    }

    public static String formatMillisToMinute(String millis) {
        return formatMillisWithPattern(millis, DATE_MINUTE);
    }

    public static String formatMillisWithPattern(String millis, String pattern) {
        // The text must hold epoch millis; trim drops stray spaces, and anything non-numeric
        // throws NumberFormatException.
        return format(pattern).format(new Date(Long.parseLong(millis.trim())));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" of the millis; GPX writers turn the space into 'T'.
     */
    public static String formatTimestamp(String millis) {
        return formatMillisWithPattern(millis, DATE_TIME);
    }

    /**
     * "yyyy|MM|dd|HH|mm|ss" (the 2503 watch's start time) as "yyyy-MM-dd HH:mm:ss"; other text is
     * returned as it is.
     */
    public static String convertPipeDate(String pipeDate) {
        try {
            // Parses the pipe form in the default time zone and writes it back with dashes and
            // colons; only a ParseException falls back to returning the input.
            return format(DATE_TIME).format(format("yyyy|MM|dd|HH|mm|ss").parse(pipeDate));
        } catch (ParseException e) {
            return pipeDate;
        }
    }

    /**
     * A local "yyyy-MM-dd HH:mm:ss" time as the same form in GMT; other text is returned as it is.
     */
    public static String convertToGmt(String localDateTime) {
        SimpleDateFormat gmt = format(DATE_TIME);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            // The parse reads the text in the default time zone and the GMT formatter writes the
            // same instant, so in a zone eight hours ahead of GMT, 08:00:00 comes out as 00:00:00.
            return gmt.format(format(DATE_TIME).parse(localDateTime));
        } catch (ParseException e) {
            return localDateTime;
        }
    }

    /**
     * The millis of a "yyyy-MM-dd HH:mm:ss" time, as text.
     */
    public static String toMillis(String dateTime) throws ParseException {
        // The time is read in the default time zone; bad text throws ParseException to the caller
        // instead of being swallowed.
        return String.valueOf(format(DATE_TIME).parse(dateTime).getTime());
    }

    /**
     * Minutes as "H:mm".
     */
    public static String formatMinutes(int minutes) {
        // Integer division and remainder split the minutes: 125 gives "2:05", and hours are not
        // capped at 24.
        return String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60);
    }

    public static String getCurrentDateTime() {
        return formatNow(DATE_TIME);
    }

    public static String getToday() {
        return formatNow(DATE);
    }

    // ---- parse

    public static Date getNow() {
        return new Date();
    }

    public static Date parseDate(String date) throws ParseException {
        return format(DATE).parse(date);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", or "yyyy-MM-dd HH:mm" without seconds.
     */
    public static Date parseDateTime(String dateTime) throws ParseException {
        // Three colon-separated parts mean seconds are present: "12:30:45" splits into three and
        // uses DATE_TIME, "12:30" into two and uses DATE_MINUTE.
        String pattern = dateTime.trim().split(":").length > 2 ? DATE_TIME : DATE_MINUTE;
        return format(pattern).parse(dateTime);
    }

    public static Date parseWithPattern(String date, String pattern) {
        return parseDateOrNull(date, pattern);
    }

    public static Date getStringOf(String date, String pattern) {
        return parseDateOrNull(date, pattern);
    }

    /**
     * The date, or null when it does not parse.
     */
    public static Date parseDateOrNull(String date, String pattern) {
        try {
            return format(pattern).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * As parseDateOrNull, and a failure is logged.
     */
    public static Date parseDateLogged(String date, String pattern) {
        Date result = parseDateOrNull(date, pattern);
        if (result == null) {
            AppLog.logMessage("parseDateLogged: cannot parse " + date + " as " + pattern);
        }
        return result;
    }

    public static Date parseDateTimeLogged(String dateTime) {
        try {
            return parseDateTime(dateTime);
        } catch (ParseException e) {
            AppLog.logMessage("parseDateTimeLogged: cannot parse " + dateTime);
            return null;
        }
    }

    // ---- calendar fields

    public static int getYear(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    /** 1 to 12. */
    public static int getMonth(Date date) {
        // Calendar counts months from 0, hence the + 1.
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    /** 1 = Sunday to 7 = Saturday. */
    public static int getDayOfWeek(Date date) {
        return calendar(date).get(Calendar.DAY_OF_WEEK);
    }

    public static int getHourOfDay(Date date) {
        return calendar(date).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinuteOfHour(Date date) {
        return calendar(date).get(Calendar.MINUTE);
    }

    public static int getSecond(Date date) {
        return calendar(date).get(Calendar.SECOND);
    }

    /** The number of days of the month (1 to 12) of the year. */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields, so set gives midnight of day 1; month - 1 converts
        // to Calendar's zero-based month.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // getActualMaximum follows leap years: February gives 29 in a leap year and 28 otherwise.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getDaysOfMonth(int year, int month) {
        return getDaysInMonth(year, month);
    }

    // ---- day steps

    private static String addDays(int year, int month, int day, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        // add carries across months and years: day 31 of month 12 plus one day gives day 1 of
        // month 1 of the next year.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(DATE).format(calendar.getTime());
    }

    public static String getNextDay(int year, int month, int day) {
        return addDays(year, month, day, 1);
    }

    public static String getPreviousDay(int year, int month, int day) {
        return addDays(year, month, day, -1);
    }

    /**
     * Zero-pads month and day: "2020-1-5" becomes "2020-01-05".
     */
    public static String normalizeDate(String date) {
        // The year part is kept as written; fewer than three parts or a non-number part throws.
        String[] parts = date.trim().split("-");
        return String.format(Locale.US, "%s-%02d-%02d", parts[0],
                Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
    }

    // ---- week, month and year steps

    private static String shiftedWeekStart(String date, int weeks) {
        try {
            Calendar calendar = calendar(date);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            // After snapping to Sunday, whole weeks are added: -1 gives the Sunday before, 1 the
            // Sunday after.
            calendar.add(Calendar.DAY_OF_MONTH, 7 * weeks);
            return format(DATE).format(calendar.getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    /** The Sunday that starts the date's week. */
    public static String weekStartOf(String date) {
        return shiftedWeekStart(date, 0);
    }

    /** The Saturday that ends the date's week. */
    public static String weekEndOf(String date) {
        try {
            // Parses the Sunday and adds six days to reach Saturday; if the input did not parse,
            // weekStartOf hands it back, this parse fails as well and the input is returned.
            Calendar calendar = calendar(weekStartOf(date));
            calendar.add(Calendar.DAY_OF_MONTH, 6);
            return format(DATE).format(calendar.getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    public static String getWeekStartDate(String date) {
        return weekStartOf(date);
    }

    public static String getWeekEndDate(String date) {
        return weekEndOf(date);
    }

    public static String previousWeekStart(String date) {
        return shiftedWeekStart(date, -1);
    }

    public static String nextWeekStart(String date) {
        return shiftedWeekStart(date, 1);
    }

    private static String shiftedFirstDay(String date, int field, int amount) {
        try {
            Calendar calendar = calendar(date);
            // Day 1 is set before the step, so the result is always the first of the target month;
            // the 20th with -1 month gives the 1st of the month before.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            if (field == Calendar.YEAR) {
                // For year steps the month goes to January as well, so previousYear and nextYear
                // give the first of January.
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
            }
            calendar.add(field, amount);
            return format(DATE).format(calendar.getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    public static String firstDayOfMonth(String date) {
        return shiftedFirstDay(date, Calendar.MONTH, 0);
    }

    public static String firstDayOfPreviousMonth(String date) {
        return shiftedFirstDay(date, Calendar.MONTH, -1);
    }

    public static String firstDayOfNextMonth(String date) {
        return shiftedFirstDay(date, Calendar.MONTH, 1);
    }

    /** The first day of the year before. */
    public static String previousYear(String date) {
        return shiftedFirstDay(date, Calendar.YEAR, -1);
    }

    /** The first day of the year after. */
    public static String nextYear(String date) {
        return shiftedFirstDay(date, Calendar.YEAR, 1);
    }

    // ---- arithmetic and tests

    public static long minutesBetween(String startMillis, String endMillis) {
        return secondsBetween(startMillis, endMillis) / 60;
    }

    public static long secondsBetween(String startMillis, String endMillis) {
        // Both texts are epoch millis and the difference is cut toward zero, so 90,500 ms gives 90
        // s, which minutesBetween turns into 1.
        return (Long.parseLong(endMillis.trim()) - Long.parseLong(startMillis.trim())) / 1000;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static boolean isAfter(Date date, Date other) {
        return date.after(other);
    }

    public static boolean isSameDay(Date date, Date other) {
        // The two days are compared as formatted in the default time zone, so the times of day are
        // ignored.
        return formatDate(date, DATE).equals(formatDate(other, DATE));
    }

    public static boolean is24HourFormat() {
        // Reads the user's 12/24-hour setting through the context AppUtils holds, so that context
        // must be set first.
        return DateFormat.is24HourFormat(AppUtils.getContext());
    }
}

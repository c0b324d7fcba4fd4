/*
 * Converts "H:MM" text into total minutes and formats a time zone's current UTC offset, adding DST
 * savings only while the zone is in daylight time now.
 */
package app.util;

import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
	
	/**
	 * 根据字符串解析出小时和分钟，最后计算总分钟数。
	 */
	public static int parseHourMinutes(String time) {
	    // "07:30" gives 7 * 60 + 30 = 450; text without exactly one colon gives 0, and non-numeric
	    // parts throw NumberFormatException.
	    String[] array = time.split(":");
	    if (array.length != 2) {
	        return 0;
	    }
	    int hour = Integer.valueOf(array[0].trim());
	    int minute = Integer.valueOf(array[1].trim());
	    int minutes = hour * 60 + minute;
	    return minutes;
	}
	
	/*
	 * 通过时区获取对应偏差值字符串(可选"GMT"前缀，符号‘-/+’，小时，可选‘:’，分钟)
	 */
	public static String formatUtcOffset(
            boolean includeGmt, 
            boolean separator,
            TimeZone mTimeZone) { 
        int millis; 
        if(isInDaylightTime(mTimeZone)) { 
        	millis = mTimeZone.getRawOffset() + mTimeZone.getDSTSavings(); 
        } else { 
        	millis = mTimeZone.getRawOffset();
        } 
        // A +19800000 ms offset gives 330 minutes, formatted as "GMT+5:30" with both flags set.
        int minutes = millis / 60000;
        char sign = '+';
        if (minutes < 0) {
        	sign = '-';
        	minutes = -minutes;
        }
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
        	builder.append("GMT");
        }
        builder.append(sign);
        // Because appendNumber does not pad, hours and minutes print without leading zeros: a zero
        // offset gives "+0:0".
        appendNumber(builder, 2, minutes / 60);
        if (separator) {
        	builder.append(':');
        }
        appendNumber(builder, 2, minutes % 60);
        return builder.toString();
    }

	// count 未使用，数值不补零
	private static void appendNumber(StringBuilder builder, int count, int value) { 
	    builder.append(Integer.toString(value));
	}
	
	/**
	 * Determines whether the given time zone is in daylight saving time now.
	 */
	public static boolean isInDaylightTime(TimeZone mTimeZone) { 
		// Checks the current instant, so the result can change between calls.
		return mTimeZone.inDaylightTime(new Date());
	}
}

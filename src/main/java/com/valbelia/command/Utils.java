package com.valbelia.command;

import android.content.Context;
import android.content.SharedPreferences;

import com.valbelia.bluetooth.utils.BinaryUtils.BinaryCodec;
import com.valbelia.bluetooth.utils.Checksum;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Helpers of the packet builders and parsers: big-endian bytes, device dates (year - 2000, month
 * from 1), weekday masks (bit 0 = Monday ... bit 6 = Sunday, as text "1000001"), the user profile
 * kept for the parsers, and what the watch said about itself (firmware, MTU, protocols).
 */
public class Utils {
    private static final String PREFS = "kct_sdk_user";

    private static volatile int firmwareVersion = -1;
    private static volatile int screenSupport = -1;
    private static volatile int screenResolution = -1;
    private static volatile long extendedVersion = -1L;
    private static volatile int defaultMtu = -1;
    private static volatile int gpsType = -1;
    private static volatile int weatherProtocol = -1;
    private static volatile int flashTransmitMode = -1;

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    public static byte[] intToBytes(int value) {
        byte[] b = new byte[4];
        BinaryCodec.putInt32(b, 0, value);
        return b;
    }

    public static byte[] shortToBytes(int value) {
        byte[] b = new byte[2];
        BinaryCodec.putUInt16(b, 0, value);
        return b;
    }

    public static int bytesToInt(byte[] b) {
        return BinaryCodec.readInt(b, 0);
    }

    public static int readInt(byte[] b, int offset) {
        return BinaryCodec.readInt(b, offset);
    }

    /**
     * An IEEE 754 float.
     */
    public static float readFloat(byte[] b, int offset) {
        return Float.intBitsToFloat(BinaryCodec.readInt(b, offset));
    }

    /**
     * A value sent in hundredths: 1234 reads as 12.34.
     */
    public static float readDecimal(byte[] b, int offset) {
        return BinaryCodec.readInt(b, offset) / 100.0F;
    }

    public static int checksum(byte[] data) {
        return Checksum.calculate(data, 0, data.length);
    }

    public static String toHexString(byte[] data) {
        if (data == null) return "null";
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (byte b : data) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Text as the watch shows it: UTF-16LE.
     */
    public static byte[] stringToBytes(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_16LE);
    }

    /**
     * Six bytes year - 2000, month (1-12), day, hour, minute, second.
     */
    public static Calendar readCalendar(byte[] b, int offset) {
        return toCalendar((b[offset] & 0xff) + 2000, b[offset + 1] & 0xff, b[offset + 2] & 0xff,
                b[offset + 3] & 0xff, b[offset + 4] & 0xff, b[offset + 5] & 0xff);
    }

    /**
     * month from 1.
     */
    public static Calendar toCalendar(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar;
    }

    /**
     * Seconds since the epoch as the watch counts them: in local time.
     */
    public static long convertTimestamp(long seconds) {
        return seconds + TimeZone.getDefault().getOffset(seconds * 1000L) / 1000L;
    }

    public static String getCurrentTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Weekday mask to text: "1000001" is Monday and Sunday.
     */
    public static String parseRepeat(byte mask) {
        StringBuilder sb = new StringBuilder(7);
        for (int day = 0; day < 7; day++) sb.append((mask >> day & 1) != 0 ? '1' : '0');
        return sb.toString();
    }

    public static int parseRepeat(String days) {
        int mask = 0;
        for (int day = 0; day < 7 && day < days.length(); day++) {
            if (days.charAt(day) == '1') mask |= 1 << day;
        }
        return mask;
    }

    public static int ageFromDate(Date birthday) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(birthday);
        return ageFromCalendar(calendar);
    }

    public static int ageFromCalendar(Calendar birthday) {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birthday.get(Calendar.DAY_OF_YEAR)) age--;
        return Math.max(age, 0);
    }

    /**
     * Kilometres walked: a stride of 0.415 x height (cm).
     */
    public static float calculateDistance(int steps, int height) {
        return steps * height * 0.415F / 100000.0F;
    }

    /**
     * Kilocalories: 1.036 kcal per kg and km at a 0.7 m stride.
     */
    public static float calculateCalorie(int steps, int weight) {
        return weight * steps * 0.7F / 1000.0F * 1.036F;
    }

    /**
     * Keeps a profile value (Integer, Long, Float, Boolean or its text) for the parsers.
     */
    public static void saveValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (value == null) editor.remove(key);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, String.valueOf(value));
        editor.apply();
    }

    public static Object getPreference(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getAll().get(key);
    }

    public static void saveFirmwareInfo(int version, int support, int resolution) {
        firmwareVersion = version;
        screenSupport = support;
        screenResolution = resolution;
    }

    public static void saveExtendedVersion(long version) {
        extendedVersion = version;
    }

    /**
     * The watch's four-part firmware version (e.g. 0x01010100 for 1.1.1.0), -1 while unknown.
     */
    public static long getFirmwareVersion() {
        return extendedVersion;
    }

    public static void setDefaultMtu(int mtu) {
        defaultMtu = mtu;
    }

    public static void setGpsType(int type) {
        gpsType = type;
    }

    public static void setWeatherProto(int protocol) {
        weatherProtocol = protocol;
    }

    public static void setFlashTransmitMode(int mode) {
        flashTransmitMode = mode;
    }

    /**
     * The weather format the watch asked for (0 none, 2 with city), -1 while unknown.
     */
    public static int getWeatherProtocol() {
        return weatherProtocol;
    }
}

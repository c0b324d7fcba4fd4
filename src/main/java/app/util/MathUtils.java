package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounding, ratios, pace and speed of the sport and weight screens.
 */
public class MathUtils {

    /** The value rounded half-up to scale decimals. */
    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double roundTo(double value, int scale) {
        return round(value, scale);
    }

    public static double divide(double a, double b) {
        return a / b;
    }

    /** a / b rounded to scale decimals. */
    public static double divide(double a, double b, int scale) {
        return round(a / b, scale);
    }

    public static double computeZoneRatio(double a, double b, int scale) {
        return divide(a, b, scale);
    }

    public static double getRatio(double a, double b, int scale) {
        return divide(a, b, scale);
    }

    /** Pace: seconds per km. */
    public static double computePaceSeconds(int seconds, float km) {
        return seconds / km;
    }

    public static double getPace(int seconds, float km) {
        return computePaceSeconds(seconds, km);
    }

    /** Speed: km per minute (callers multiply by 60 for km/h). */
    public static double computeSpeed(double km, double seconds) {
        return km * 60 / seconds;
    }

    public static double getSpeed(double km, double seconds) {
        return computeSpeed(km, seconds);
    }
}

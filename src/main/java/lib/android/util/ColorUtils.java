package lib.android.util;

/**
 * Lighter and darker shades of a colour.
 */
public class ColorUtils {

    /** Each of red, green and blue shifted by delta and kept in 0-255; alpha stays. */
    public static int adjustColor(int color, int delta) {
        int alpha = color >>> 24;
        int red = clamp((color >> 16 & 0xFF) + delta);
        int green = clamp((color >> 8 & 0xFF) + delta);
        int blue = clamp((color & 0xFF) + delta);
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}

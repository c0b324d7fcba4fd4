package common.ui.utils;

/**
 * lib.android.util.ColorUtils under the name TrackProgressBar uses.
 */
public class ColorUtils extends lib.android.util.ColorUtils {

    public static int adjustBrightness(int color, int delta) {
        return adjustColor(color, delta);
    }
}

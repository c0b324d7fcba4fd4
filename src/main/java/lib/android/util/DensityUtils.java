package lib.android.util;

import android.content.Context;

/**
 * dp to px for the dolphin widgets and the progress dialog.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }
}

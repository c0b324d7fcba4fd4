package core.common.base.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of the app's created screens and of which class is the main one.
 */
public class ActivityUtils {

    private static final List<WeakReference<Activity>> activities = new ArrayList<>();
    private static Class<?> mainActivityClass;

    public static void register(Activity activity, Class<?> mainActivity) {
        mainActivityClass = mainActivity;
        activities.add(new WeakReference<>(activity));
    }
}

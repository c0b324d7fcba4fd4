package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Hands out the application context and its resources to code that has no Context of its own.
 * OsportApplication.onCreate calls setContext before anything else reads it.
 */
public class AppUtils {

    private static Application app;

    public static void setContext(Application application) {
        app = application;
    }

    /**
     * The context is already set by the application, so there is nothing left to prepare.
     */
    public static void init() {
    }

    public static Application getApp() {
        return app;
    }

    public static Context getContext() {
        return app;
    }

    public static Context getAppContext() {
        return app;
    }

    public static Resources getResources() {
        return app.getResources();
    }

    public static String getString(int resId) {
        return app.getString(resId);
    }

    public static String getStringRes(int resId) {
        return getString(resId);
    }

    public static String c(int resId) {
        return getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(app, resId);
    }

    public static View inflate(int layoutId) {
        return LayoutInflater.from(app).inflate(layoutId, null);
    }

    public static View inflateLayout(int layoutId) {
        return inflate(layoutId);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The text with a colour span over [start, end).
     */
    public static SpannableStringBuilder getColoredText(CharSequence text, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static SpannableStringBuilder getColorSpannable(CharSequence text, int color, int start, int end) {
        return getColoredText(text, color, start, end);
    }

    /**
     * A transparent status bar that the screen draws behind.
     */
    public static void setWindowStyle(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}

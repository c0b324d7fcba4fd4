/*
 * Static logging entry points that take either an object or a tag and message. log and logError
 * forward to logMessage, and logTag forwards to logTagged, so each message reaches one of two
 * methods. getLogDirectory resolves the app-specific external files directory.
 */
package util.log;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppLog {

    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
    private static final Date date = new Date();

    /**
     * Uses Context.getExternalFilesDir(null), the app's own external files root, and returns its
     * path.
     */
    private static String getLogDirectory(Context context) {
        return context.getExternalFilesDir(null).getPath();
    }

    public static void prepareLogDirectory(Context context) {
        // Forms a Logs subfolder path under that root.
        String logDir = getLogDirectory(context) + "/Logs";
    }

    @SuppressLint("LogNotTimber")
    public static void logDebug(Object message) {

    }

    @SuppressLint("LogNotTimber")
    public static void logMessage(Object message) {

    }

    @SuppressLint("LogNotTimber")
    public static void logTagged(String tag, String message) {

    }

    @SuppressLint("LogNotTimber")
    public static void logException(Object messsage, Throwable throwable) {

    }

    public static void log(Object message) {
        logMessage(message);
    }

    public static void logTag(String tag, String message) {
        logTagged(tag, message);
    }

    /**
     * Forwards to logMessage, the same target as log, so errors and plain messages follow one
     * path.
     */
    public static void logError(Object message) {
        logMessage(message);
    }

}

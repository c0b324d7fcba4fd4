package app.fitness.write;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Date;

import app.data.UserSettings;
import util.log.AppLog;

/**
 * Writes the watch's steps, distance, calories, heart rate, height and weight to Google Fit while
 * the user has switched Fit sync on. Google Fit is not available on this host, so each write is
 * logged and goes no further.
 */
public class StepDataWriter {

    private static StepDataWriter instance;

    public static synchronized StepDataWriter getInstance() {
        if (instance == null) {
            instance = new StepDataWriter();
        }
        return instance;
    }

    private boolean isOpen() {
        return UserSettings.getInstance().getGoogleFitOpen();
    }

    /**
     * Type 0 calories (kcal), 1 distance, 2 heart rate, 3 height, 4 weight.
     */
    public void insertOrUpdateData(int type, float value, Date date) {
        if (isOpen()) {
            AppLog.logMessage("Fit data type " + type + " = " + value + " at " + date);
        }
    }

    public void updateStepData(int steps, Date date) {
        if (isOpen()) {
            AppLog.logMessage("Fit steps = " + steps + " at " + date);
        }
    }

    public void insertStepData(int steps) {
        updateStepData(steps, new Date());
    }

    public void saveStepCount(int steps) {
        updateStepData(steps, new Date());
    }

    /**
     * Fit sync is switched on (there is no Fit account to ask on this host), and the settings
     * screen hears of it through the local "GOOGLE_FIT_HISTORY" broadcast.
     */
    public void requestFitnessPermissions(Activity activity) {
        UserSettings.getInstance().setGoogleFitOpen(true);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("GOOGLE_FIT_HISTORY"));
    }
}

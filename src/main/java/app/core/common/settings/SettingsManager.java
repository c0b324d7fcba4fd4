/*
 * Drives the phone alert through one lazily created instance: handleDeviceRequest stops any
 * running alert through initialize, starts a repeating vibration when a vibrator service exists,
 * then plays one bundled sound whose completion callback calls initialize again to stop both. The
 * player and vibrator fields hold the running alert; initialize releases them and sets them to
 * null, so it can run any number of times.
 */
package app.core.common.settings;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Vibrator;

import util.log.AppLog;

/**
 * The watch's "find my phone" request: the phone rings once and vibrates until the ring ends or
 * the watch connects again.
 */
public class SettingsManager {

    /**
     * Zero delay, 500 ms on, 500 ms off; vibrate with repeat index 0 loops it until cancel.
     */
    private static final long[] VIBRATE_PATTERN = {0, 500, 500};
    private static SettingsManager instance;

    private Context context;
    private MediaPlayer player;
    private Vibrator vibrator;

    public static synchronized SettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsManager();
            // Only the first caller's context is kept, as its application context; later contexts
            // are ignored.
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /** The MTK watches' find-phone request. */
    public void refresh() {
        handleDeviceRequest();
    }

    /** Rings and vibrates; a running alert starts over. */
    public void handleDeviceRequest() {
        // Runs first so an alert already going is torn down before its fields are overwritten.
        initialize();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_PATTERN, 0);
        }
        player = new MediaPlayer();
        try {
            AssetFileDescriptor alarm = context.getAssets().openFd("music/Alarm_Beep_03.ogg");
            player.setDataSource(alarm.getFileDescriptor(), alarm.getStartOffset(), alarm.getLength());
            alarm.close();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    initialize();
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            AppLog.logMessage("find phone: cannot ring " + e);
        }
    }

    /** Stops a running alert. */
    public void initialize() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }
}

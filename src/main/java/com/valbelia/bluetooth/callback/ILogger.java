package com.valbelia.bluetooth.callback;

/**
 * Receives the SDK's log lines (level as android.util.Log priorities).
 */
public interface ILogger {
    void log(int level, String message);
}

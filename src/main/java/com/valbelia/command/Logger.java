/*
 * Passes each tag and message unchanged to the SdkLogBridge method of the same level.
 */
package com.valbelia.command;

/**
 * Short name of SdkLogBridge for the command classes.
 */
final class Logger {
    /**
     * The constructor is private, so callers use only the static methods.
     */
    private Logger() {
    }

    static void debug(String tag, String msg) {
        SdkLogBridge.debug(tag, msg);
    }

    static void info(String tag, String msg) {
        SdkLogBridge.info(tag, msg);
    }

    static void warn(String tag, String msg) {
        SdkLogBridge.warn(tag, msg);
    }

    static void error(String tag, String msg) {
        SdkLogBridge.error(tag, msg);
    }
}

/*
 * Sends log calls to the static v, d, i, w and e methods of the bluetooth utils Log class through
 * reflection. Any level whose method was not found goes to android.util.Log instead. The lookup
 * runs once, in the constructor of a lazily created singleton, and the package-private static
 * helpers forward to that instance.
 */
package com.valbelia.command;

import android.util.Log;

import java.lang.reflect.Method;

public class SdkLogBridge {
    /**
     * volatile is needed by the double-checked locking in getInstance, so other threads never see
     * a half-built instance.
     */
    private static volatile SdkLogBridge instance;
    private final static String logTag = "h";
    /**
     * Each Method stays null when its lookup fails, and null sends that level to the
     * android.util.Log fallback.
     */
    private Method verboseMethod;
    private Method debugMethod;
    private Method infoMethod;
    private Method warnMethod;
    private Method errorMethod;

    /**
     * If the class itself is missing, every Method stays null and all levels use android.util.Log.
     */
    private SdkLogBridge() {
        try {
            Class<?> logClass = Class.forName("com.valbelia.bluetooth.utils.Log");
            verboseMethod = findLogMethod(logClass, "v");
            debugMethod = findLogMethod(logClass, "d");
            infoMethod = findLogMethod(logClass, "i");
            warnMethod = findLogMethod(logClass, "w");
            errorMethod = findLogMethod(logClass, "e");

        } catch (Exception e) {
            Log.v(logTag, "cannot take sdk log class: " + e.getMessage());
        }
    }

    public static SdkLogBridge getInstance() {
        if (instance == null) {
            synchronized (SdkLogBridge.class) {
                if (instance == null) {
                    instance = new SdkLogBridge();
                }
            }
        }

        return instance;
    }

    /**
     * getDeclaredMethod finds only methods declared on that exact class, not inherited ones, and
     * only with the (String, String, Throwable) signature. setAccessible lets a non-public method
     * be invoked.
     */
    private static Method findLogMethod(Class<?> aClass, String methodName) {
        try {
            Method method = aClass.getDeclaredMethod(methodName, String.class, String.class, Throwable.class);
            method.setAccessible(true);
            return method;
        } catch (Exception e) {
            Log.v(logTag, "cannot take sdk log." + methodName + " method", e);
            return null;
        }
    }

    /**
     * The two-argument forms pass a null Throwable, which android.util.Log accepts.
     */
    static void verbose(String tag, String msg) {
        verbose(tag, msg, null);
    }

    static void verbose(String tag, String msg, Throwable tr) {
        getInstance().sendVerbose(tag, msg, tr);
    }

    static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    static void debug(String tag, String msg, Throwable tr) {
        getInstance().sendDebug(tag, msg, tr);
    }

    static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    static void info(String tag, String msg, Throwable tr) {
        getInstance().sendInfo(tag, msg, tr);
    }

    static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    static void warn(String tag, String msg, Throwable tr) {
        getInstance().sendWarn(tag, msg, tr);
    }

    static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    static void error(String tag, String msg, Throwable tr) {
        getInstance().sendError(tag, msg, tr);
    }

    /**
     * invoke uses a null receiver, so the found method must be static. Any exception, including
     * one thrown by the target, is swallowed and the message is dropped without falling back to
     * android.util.Log.
     */
    void sendVerbose(String tag, String msg, Throwable tr) {
        if (verboseMethod != null) {
            try {
                verboseMethod.invoke(null, tag, msg, tr);
            } catch (Exception ignored) {
            }
        } else {
            Log.v(tag, msg, tr);
        }
    }

    void sendDebug(String tag, String msg, Throwable tr) {
        if (debugMethod != null) {
            try {
                debugMethod.invoke(null, tag, msg, tr);
            } catch (Exception ignored) {
            }
        } else {
            Log.d(tag, msg, tr);
        }
    }

    void sendInfo(String tag, String msg, Throwable tr) {
        if (infoMethod != null) {
            try {
                infoMethod.invoke(null, tag, msg, tr);
            } catch (Exception ignored) {
            }
        } else {
            Log.i(tag, msg, tr);
        }

    }

    void sendWarn(String tag, String msg, Throwable tr) {
        if (warnMethod != null) {
            try {
                warnMethod.invoke(null, tag, msg, tr);
            } catch (Exception ignored) {
            }
        } else {
            Log.w(tag, msg, tr);
        }

    }

    void sendError(String tag, String msg, Throwable tr) {
        if (errorMethod != null) {
            try {
                errorMethod.invoke(null, tag, msg, tr);
            } catch (Exception ignored) {
            }
        } else {
            Log.e(tag, msg, tr);
        }

    }
}

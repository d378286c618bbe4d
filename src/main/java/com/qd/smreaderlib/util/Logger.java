package com.qd.smreaderlib.util;

import android.util.Log;

/**
 * The app's log: each call writes one line to the Android log under the tag "SMReader". A
 * Throwable is written with its stack trace.
 */
public final class Logger {
    private static final String TAG = "SMReader";

    private Logger() {
    }

    private static void write(int priority, String tag, Object msg) {
        if (msg instanceof Throwable) {
            Log.println(priority, tag, Log.getStackTraceString((Throwable) msg));
        } else {
            Log.println(priority, tag, String.valueOf(msg));
        }
    }

    public static void debug(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void info(Object msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void warn(Object msg) {
        write(Log.WARN, TAG, msg);
    }

    public static void error(Object msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void e(Object msg) {
        error(msg);
    }

    public static void e(String tag, Object msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void log(Object msg) {
        debug(msg);
    }

    public static void trace(Object msg) {
        error(msg);
    }

    /** Notes the method that calls it. */
    public static void trace() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        debug(stack.length > 1 ? stack[1].toString() : "trace");
    }

    public static void logDebug(Object msg) {
        debug(msg);
    }

    public static void logInfo(Object msg) {
        info(msg);
    }

    public static void logInfoObject(Object msg) {
        info(msg);
    }

    public static void logWarn(Object msg) {
        warn(msg);
    }

    public static void logWarning(Object msg) {
        warn(msg);
    }

    public static void logError(Object msg) {
        error(msg);
    }

    public static void logErrorMessage(Object msg) {
        error(msg);
    }

    public static void logException(Object msg) {
        error(msg);
    }

    public static void debugException(Object msg) {
        debug(msg);
    }

    public static void printException(Object msg) {
        error(msg);
    }

    public static void printStackTrace(Object msg) {
        error(msg);
    }

    public static void exception(Object msg) {
        error(msg);
    }
}

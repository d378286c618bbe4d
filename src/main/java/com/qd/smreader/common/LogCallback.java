package com.qd.smreader.common;

/**
 * Hears the log lines and errors of a running load.
 */
public interface LogCallback {

    void onLog(String log);

    void onError(String msg);
}

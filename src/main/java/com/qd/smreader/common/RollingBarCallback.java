package com.qd.smreader.common;

/**
 * Receives rolling seek bar change notices and a visibility flag.
 */
public interface RollingBarCallback {
    void onRollingChanged();

    void setRollingVisible(boolean visible);
}

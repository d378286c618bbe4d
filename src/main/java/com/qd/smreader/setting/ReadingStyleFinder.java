package com.qd.smreader.setting;

import android.text.TextUtils;

/**
 * Finds a saved reading style by its name.
 */
public final class ReadingStyleFinder {
    private ReadingStyleFinder() {
    }

    /** The reading style in use when it carries that name, else null. */
    public static ReaderSettings findStyle(String name) {
        return TextUtils.equals(name, SettingManager.getInstance().getFontName()) ? ReaderSettings.load() : null;
    }
}

package com.qd.smreader.zone.push;

/**
 * Start of the new-chapter check for the books the reader follows. The work is done by
 * ChapterPushHelper; this is the entry the shelf uses.
 */
public final class PushManager {

    private PushManager() {
    }

    /** True when any followed book is recorded, so a check has something to do. */
    public static boolean isEnabled() {
        return ChapterPushHelper.hasChapters();
    }

    /** Schedules the periodic check (the interval comes from the notification settings). */
    public static void start() {
        ChapterPushHelper.schedulePush();
    }

    public static void stop() {
        ChapterPushHelper.cancelPush();
    }
}

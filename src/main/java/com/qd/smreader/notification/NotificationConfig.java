package com.qd.smreader.notification;

/**
 * The switches a test build sets for notifications, pushes and the syncing of the server
 * configuration. This is the standard build: none is set, so the app keeps its own intervals,
 * version and built-in configuration files.
 */
public final class NotificationConfig {
    private static final NotificationConfig INSTANCE = new NotificationConfig();

    /** Default push period in seconds (one hour). */
    private static final int PUSH_INTERVAL = 60 * 60;
    /** Default reminder period in milliseconds (three days). */
    private static final long POPUP_INTERVAL = 3 * 24 * 60 * 60 * 1000L;

    private boolean synced;

    private NotificationConfig() {
    }

    public static NotificationConfig getInstance() {
        return INSTANCE;
    }

    /** The test build's own switches are in force. */
    public boolean isEnabled() {
        return false;
    }

    /** Debug messages are shown on screen. */
    public boolean isDebugMode() {
        return false;
    }

    public boolean isRemoteConfigEnabled() {
        return false;
    }

    public boolean isRemoteConfigLoaded() {
        return false;
    }

    /** A zone configuration of the test build replaces the built-in one. */
    public boolean isConfigured() {
        return false;
    }

    public boolean isSynced() {
        return synced;
    }

    /** Takes the push state of the test build as the current one. */
    public void syncPushState() {
        synced = true;
    }

    public boolean isPushEnabled() {
        return false;
    }

    public boolean hasCustomInterval() {
        return false;
    }

    /** The push period, in seconds. */
    public int getPushInterval() {
        return PUSH_INTERVAL;
    }

    public boolean hasPopupInterval() {
        return false;
    }

    /** The period of the return reminder, in milliseconds. */
    public long getPopupInterval() {
        return POPUP_INTERVAL;
    }

    /** The version the update check reports instead of the installed one. */
    public boolean useCustomVersion() {
        return false;
    }

    public String getCustomVersion() {
        return null;
    }
}

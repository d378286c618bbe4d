package com.qd.smreader;

import android.os.Build;

import com.qd.smreader.util.CacheStore;
import com.qd.smreader.zone.sessionmanage.SessionManager;

/**
 * What this build of the app offers and how it starts: the product switches read by the shell,
 * the shelf and the reader. The switches have the values of the standard build; load() reads the
 * state that depends on the device and the first run.
 */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    private boolean ready;
    private boolean newUser;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** Reads the state of this install; the shell calls it when it starts. */
    public void load() {
        newUser = (Boolean) CacheStore.get("PushInfo", "isFirstInstall", true, boolean.class);
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isEnabled() {
        return ready;
    }

    /** The first run of this install. */
    public boolean isNewUser() {
        return newUser;
    }

    public boolean isLoggedIn() {
        return SessionManager.isLoggedIn();
    }

    /** 0 for a user of the standard build. */
    public int getUserState() {
        return 0;
    }

    /** Storage and phone permissions are asked for at run time (Android 6 and later). */
    public boolean isPermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean isGuideEnabled() {
        return true;
    }

    public boolean isPreloadEnabled() {
        return true;
    }

    public boolean isPushDisabled() {
        return false;
    }

    public boolean isNotificationDisabled() {
        return false;
    }

    public boolean isChapterPushDisabled() {
        return false;
    }

    public boolean isRecommendDisabled() {
        return false;
    }

    public boolean isPullDisabled() {
        return false;
    }

    public boolean isShareSupported() {
        return true;
    }

    public boolean isSmsDirect() {
        return false;
    }

    public boolean isOfflineSearch() {
        return false;
    }

    public boolean isSearchLengthLimited() {
        return true;
    }

    public boolean isInputLimitEnabled() {
        return true;
    }

    public boolean isNewMenuStyle() {
        return true;
    }

    public boolean shouldHideHint() {
        return false;
    }

    public boolean isBusy() {
        return false;
    }

    public boolean isOverseas() {
        return false;
    }

    public boolean isRestrictedMode() {
        return false;
    }

    public boolean isLiteMode() {
        return false;
    }

    public boolean isAppFilesFirst() {
        return false;
    }

    public boolean isSettingSyncEnabled() {
        return false;
    }
}

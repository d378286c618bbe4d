package com.qd.smreader.util;

import android.app.Activity;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.update.UpdateChecker;

/**
 * Upgrades the app without asking: the update check runs and the new version downloads at once.
 */
public final class UpgradeUtil {

    private UpgradeUtil() {
    }

    public static void startUpgrade(Activity activity) {
        UpdateChecker checker = UpdateChecker.create(activity, true, true);
        if (checker != null) {
            ApplicationInit.updatePending = true;
            checker.checkUpdateNow();
        }
    }
}

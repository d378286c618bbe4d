package com.qd.smreader.update;

import com.nd.android.smartupdate.IUpdateCallback;

/**
 * When the SmartUpdate helper cannot take the update, checks again so that the app offers its own
 * download.
 */
final class FallbackCallbackListener implements IUpdateCallback {
    final UpdateChecker checker;

    FallbackCallbackListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void a(int result) {
        if (result != 0 && checker.activity != null && !checker.activity.isFinishing()) {
            checker.checkUpdateNow();
        }
    }
}

package com.qd.smreader.update;

import com.nd.android.smartupdate.IUpdateCallback;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;

/**
 * Tells the user when the SmartUpdate helper failed to take the update.
 */
final class UpdateCallbackListener implements IUpdateCallback {
    final UpdateChecker checker;

    UpdateCallbackListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void a(int result) {
        if (result != 0) {
            UpdateChecker.showMessage(ApplicationInit.appContext.getString(R.string.softUpdate_label_UpdateFail),
                    checker.showMessage);
        }
    }
}

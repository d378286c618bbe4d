/*
 * Action callback for the share menu: retry runs shareBySms again, exit closes the activity, and
 * key code 4, Android's back key, closes it too. Other keys do nothing.
 */
package com.qd.smreader.share;

import com.qd.smreader.callback.ActionCallback;

final class ShareMenuCallback implements ActionCallback {
    final ShareMenuActivity activity;

    ShareMenuCallback(ShareMenuActivity shareMenuActivity) {
        activity = shareMenuActivity;
    }

    @Override
    public final void onRetry() {
        activity.shareBySms();
    }

    @Override
    public final void onExit() {
        activity.finish();
    }

    @Override
    public final void onKeyEvent(int i) {
        switch (i) {
            case 4:
                activity.finish();
                return;
            default:
                return;
        }
    }
}

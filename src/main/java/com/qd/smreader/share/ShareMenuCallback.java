package com.qd.smreader.share;

import com.qd.smreader.callback.ActionCallback;

final class ShareMenuCallback implements ActionCallback {
    final ShareMenuActivity activity;

    ShareMenuCallback(ShareMenuActivity shareMenuActivity) {
        activity = shareMenuActivity;
    }

    /**
     * "More" falls through to SMS sharing.
     */
    public final void onShowMore() {
        activity.shareBySms();
    }

    public final void onClose() {
        activity.finish();
    }

    /**
     * Only key code 4 (back) closes the activity. Other codes are ignored.
     */
    public final void onKeyBack(int i) {
        switch (i) {
            case 4:
                activity.finish();
                return;
            default:
                return;
        }
    }
}

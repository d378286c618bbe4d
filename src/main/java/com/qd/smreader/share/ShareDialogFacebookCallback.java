package com.qd.smreader.share;

import android.text.TextUtils;
import android.util.Log;

final class ShareDialogFacebookCallback implements com.facebook.n {
    final ShareDialogActivity activity;

    ShareDialogFacebookCallback(ShareDialogActivity shareDialogActivity) {
        activity = shareDialogActivity;
    }

    /**
     * Errors are only logged, with nothing shown to the user.
     */
    @Override
    public final void a(com.facebook.p error) {
        Log.d("HelloFacebook", String.format("Error: %s", new Object[]{error.toString()}));
    }

    /**
     * obj must be a com.facebook.share.b_2. Only a result whose a() is non-null finishes the
     * activity and starts the download.
     */
    @Override
    public final void a(Object obj) {
        if (((com.facebook.share.b_2) obj).a() != null) {
            activity.finish();
            if (!TextUtils.isEmpty(activity.shareContent)) {
                ShareDialogActivity.downloadContent(activity, activity.shareContent);
            }
        }
    }

    /**
     * A cancellation is only logged.
     */
    @Override
    public final void a() {
        Log.d("HelloFacebook", "Canceled");
    }
}

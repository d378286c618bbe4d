/*
 * Reacts to the Facebook share dialog result for ShareDialogActivity. Errors and cancels are only
 * logged, and a success carrying a post id closes the activity and starts the content download.
 */
package com.qd.smreader.share;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

final class ShareDialogFacebookCallback implements FacebookCallback<Sharer.Result> {
    final ShareDialogActivity activity;

    ShareDialogFacebookCallback(ShareDialogActivity shareDialogActivity) {
        activity = shareDialogActivity;
    }

    @Override
    public final void onError(FacebookException error) {
        Log.d("HelloFacebook", String.format("Error: %s", new Object[]{error.toString()}));
    }

    /**
     * Only a result with a post id finishes the activity and starts the download.
     */
    @Override
    public final void onSuccess(Sharer.Result result) {
        if (result.getPostId() != null) {
            activity.finish();
            // The download starts after finish() and only when there is content to fetch.
            if (!TextUtils.isEmpty(activity.shareContent)) {
                ShareDialogActivity.downloadContent(activity, activity.shareContent);
            }
        }
    }

    @Override
    public final void onCancel() {
        Log.d("HelloFacebook", "Canceled");
    }
}

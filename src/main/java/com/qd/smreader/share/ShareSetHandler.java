/*
 * Updates the share settings screen from messages. Code 0 shows the saved Weibo user name. Code 1
 * switches the logo to sina_in_icon and the action button to the unbind text. Each view is skipped
 * when null, and other codes are ignored.
 */
package com.qd.smreader.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qd.smreader.R;

final class ShareSetHandler extends Handler {
    final ShareSetActivity activity;

    ShareSetHandler(ShareSetActivity shareSetActivity) {
        activity = shareSetActivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                if (activity.summaryView != null) {
                    // The name comes from the com_weibo_sdk_android preferences under userName; a
                    // missing entry shows an empty label.
                    activity.summaryView.setText(activity.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND).getString("userName", ""));
                    activity.summaryView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 1:
                if (activity.logoView != null) {
                    activity.logoView.setImageResource(R.drawable.sina_in_icon);
                }
                if (activity.actionButton != null) {
                    activity.actionButton.setText(activity.getString(R.string.unbind));
                    return;
                }
                return;
            default:
                return;
        }
    }
}

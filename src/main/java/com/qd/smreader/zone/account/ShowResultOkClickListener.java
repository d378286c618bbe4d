package com.qd.smreader.zone.account;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.qd.smreader.util.DisplayUtil;

/**
 * Congratulations dialog: opens the link that came with the result, then refreshes the chat
 * screens, which may now be open to the user.
 */
final class ShowResultOkClickListener implements DialogInterface.OnClickListener {
    final ShowResultActivity activity;

    ShowResultOkClickListener(ShowResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!TextUtils.isEmpty(activity.href)) {
            DisplayUtil.openUrl(activity, activity.href);
        }
        ShowResultActivity.refreshChatActivities(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.finish();
    }
}

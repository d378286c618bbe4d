package com.qd.smreader.chat;

import android.content.DialogInterface;

final class UserReportCancelListener implements DialogInterface.OnClickListener {

    UserReportCancelListener(ChatUserDetailActivity activity) {
        this.activity = activity;
    }

    final ChatUserDetailActivity activity;

    /**
     * Cancelling closes the dialog. Any reason already selected stays stored on the activity.
     */
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

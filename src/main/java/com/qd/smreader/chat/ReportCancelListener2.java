package com.qd.smreader.chat;

import android.content.DialogInterface;

final class ReportCancelListener2 implements DialogInterface.OnClickListener {

    ReportCancelListener2(ChatUserDetailActivity activity) {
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

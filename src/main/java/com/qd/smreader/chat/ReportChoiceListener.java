package com.qd.smreader.chat;

import android.content.DialogInterface;

import com.qd.smreader.R;

final class ReportChoiceListener implements DialogInterface.OnClickListener {

    ReportChoiceListener(ChatUserDetailActivity activity) {
        this.activity = activity;
    }

    final ChatUserDetailActivity activity;

    /**
     * Only records the chosen reason, picked by index from chat_user_report. Sending waits for the
     * confirm button.
     */
    public final void onClick(DialogInterface dialog, int which) {
        activity.selectedReport = activity.getResources().getStringArray(R.array.chat_user_report)[which];
    }
}

package com.qd.smreader.chat;

import android.content.DialogInterface;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;

final class UserReportConfirmListener implements DialogInterface.OnClickListener {

    UserReportConfirmListener(ChatUserDetailActivity activity) {
        this.activity = activity;
    }

    final ChatUserDetailActivity activity;

    /**
     * Sends the last selected reason. The success toast appears only when sendMessage returns
     * true.
     */
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.sendMessage(activity.selectedReport)) {
            ToastUtil.show(R.string.chat_user_report_success);
        }
    }
}

package com.qd.smreader.chat;

import android.content.DialogInterface;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;

final class BlacklistConfirmListener implements DialogInterface.OnClickListener {

    BlacklistConfirmListener(ChatUserDetailActivity activity, boolean isRemove) {
        this.activity = activity;
        remove = isRemove;
    }

    private final boolean remove;
    final ChatUserDetailActivity activity;
    /**
     * The local isBlackUser flag changes only after the notify succeeds: removing sets it false
     * and adding sets it true. On failure the flag stays as it was and no toast is shown.
     */
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (ChatUserDetailActivity.setBlackList(activity, remove)) {
            ToastUtil.show(remove ? R.string.chat_user_remove_black_list_success : R.string.chat_user_add_black_list_success);
            if (activity.detailData != null) {
                activity.detailData.isBlackUser = !remove;
            }
        }
    }
}

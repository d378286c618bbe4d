package com.qd.smreader.chat;

import android.content.DialogInterface;
import android.view.View;

import com.qd.netprotocol.NdMessageData;
import com.qd.smreader.R;
import com.qd.smreader.common.widget.dialog.CustomDialogBuilder;

/**
 * A long press on a message, tagged with its entry, offers to delete it.
 */
final class ChatLongClickListener implements View.OnLongClickListener {
    final ChatActivity activity;

    ChatLongClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!(v.getTag() instanceof NdMessageData.Entry)) {
            return false;
        }
        activity.selectedEntry = (NdMessageData.Entry) v.getTag();
        CustomDialogBuilder builder = new CustomDialogBuilder(activity);
        builder.setTitle(R.string.hite_humoral);
        builder.setMessage(R.string.chat_delete_message);
        builder.setPositiveButton(R.string.common_btn_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (activity.selectedEntry != null) {
                    activity.showWaiting(false, 1);
                    ChatActivity.requestDelete(activity, activity.selectedEntry);
                    activity.selectedEntry = null;
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.setCancelable(true);
        builder.show();
        return true;
    }
}

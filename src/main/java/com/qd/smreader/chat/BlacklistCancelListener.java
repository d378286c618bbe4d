package com.qd.smreader.chat;

import android.content.DialogInterface;

final class BlacklistCancelListener implements DialogInterface.OnClickListener {

    BlacklistCancelListener(ChatUserDetailActivity activity) {
        this.activity = activity;
    }

    final ChatUserDetailActivity activity;

    /**
     * Cancelling leaves the blacklist state and the local flag unchanged.
     */
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

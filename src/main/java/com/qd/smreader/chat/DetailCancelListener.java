/*
 * When the dialog is cancelled, calls the static clearSelectedFlower helper on the
 * ChatUserDetailActivity that owns it.
 */
package com.qd.smreader.chat;

import android.content.DialogInterface;

final class DetailCancelListener implements DialogInterface.OnCancelListener
{
    final ChatUserDetailActivity activity;
    
    DetailCancelListener(ChatUserDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        ChatUserDetailActivity.clearSelectedFlower(activity);
    }
}

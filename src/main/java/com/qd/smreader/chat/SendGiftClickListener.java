/*
 * On click, sends a flower through ChatUserDetailActivity using the send action link from the
 * detail data; does nothing while detailData is null.
 */
package com.qd.smreader.chat;

import android.view.View;

final class SendGiftClickListener implements View.OnClickListener
{
    final ChatUserDetailActivity activity;
    
    SendGiftClickListener(ChatUserDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        if (activity.detailData != null)
            ChatUserDetailActivity.sendFlower(activity, activity.detailData.sendActionHref);
    }
}

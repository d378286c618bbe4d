/*
 * Click listener that finishes the ChatMoreDetailActivity it was built with, which closes that
 * screen.
 */
package com.qd.smreader.chat;

import android.view.View;

final class CloseClickListener
    implements View.OnClickListener
{
    final ChatMoreDetailActivity activity;
    
    CloseClickListener(ChatMoreDetailActivity chatmoredetailactivity)
    {
        activity = chatmoredetailactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}

/*
 * On click, passes the view captured at construction, not the clicked view, to
 * ChatUserDetailActivity.selectFlowerView.
 */
package com.qd.smreader.chat;

import android.view.View;

final class TagClickListener implements View.OnClickListener
{
    private final View view;
    final ChatUserDetailActivity activity;
    
    TagClickListener(ChatUserDetailActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View v)
    {
        ChatUserDetailActivity.selectFlowerView(activity, view);
    }
}

/*
 * Handles a click on the end page's comment entry by first passing through the login check, and
 * hands the follow-up work to a LoginDoneCallback that runs once login completes.
 */
package com.qd.smreader.bookread.text;

import android.view.View;

import com.qd.smreader.zone.account.LoginGate;

final class CommentEnterClickListener
    implements android.view.View.OnClickListener
{
	final TextViewerEndActivity activity;

    CommentEnterClickListener(TextViewerEndActivity endactivity)
    {
        super();
        activity = endactivity;
    }

    public final void onClick(View view)
    {
        LoginGate.getInstance().checkLogin(activity.activity, new LoginDoneCallback(this));
    }
}

/*
 * Forwards clicks on the reply screen's back button to the activity's handleBack, leaving all back
 * behaviour to the activity.
 */
package com.qd.smreader.bookread.text;

import android.view.View;

/**
 * 返回按钮
 * <dl>
 *    <dt><b>Description:</b></dt>
 * 	  <dd>详细描述: 评论返回按钮</dd><br><br>
 *
 * </dl>
 */
final class ReplyBackClickListener implements View.OnClickListener
{
	final ReplyCommentActivity activity;

	ReplyBackClickListener (ReplyCommentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.handleBack();
	}
}

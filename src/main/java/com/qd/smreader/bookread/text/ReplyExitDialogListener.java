/*
 * Confirms leaving the reply screen: dismisses the dialog, hides the content field's keyboard and
 * has closeHandler finish the activity 200 ms later with message 2, without setting a result.
 */
package com.qd.smreader.bookread.text;

import android.content.DialogInterface;

import com.qd.smreader.util.DisplayUtil;

/**
 * 退出按钮的点击事件
 * <dl>
 *    <dt><b>Description:</b></dt>
 * 	  <dd>详细描述: OnClickListener of exit button</dd><br><br>
 *
 * </dl>
 */
final class ReplyExitDialogListener implements DialogInterface.OnClickListener
{
	final ReplyCommentActivity activity;

	ReplyExitDialogListener (ReplyCommentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dlg, int which)
	{
		dlg.dismiss();
		DisplayUtil.hideKeyboard(activity.contentEdit);
		activity.closeHandler.sendEmptyMessageDelayed(2, 200);
	}
}

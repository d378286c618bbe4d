/*
 * Dialog click listener that ignores every click, for a button that needs a listener but no
 * action.
 */
package com.qd.smreader.bookread.text;

import android.content.DialogInterface;

/**
 * 没有事件
 */
final class EmptyDialogListener implements DialogInterface.OnClickListener
{
	final ReplyCommentActivity activity;

	EmptyDialogListener (ReplyCommentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dlg, int which)
	{
	}
}

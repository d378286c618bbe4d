/*
 * Hides the soft keyboard for whichever view loses focus; it works on the view passed in, not on a
 * fixed field, so any input view can use it.
 */
package com.qd.smreader.bookread.text;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

/**
 * 焦点改变
 * <dl>
 *    <dt><b>Description:</b></dt>
 * 	  <dd>详细描述: 在文本框失去焦点时隐藏键盘</dd><br><br>
 *
 * </dl>
 */
final class ReplyFocusListener implements View.OnFocusChangeListener
{
	final ReplyCommentActivity activity;

	ReplyFocusListener (ReplyCommentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		if (!hasFocus)
		{
			DisplayUtil.hideKeyboard(v);
		}
	}
}

/*
 * Finishes the reply comment activity when message 2 arrives; all other messages go to the default
 * Handler behaviour.
 */
package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Message;

/**
 * 关闭 handler
 * <dl>
 *    <dt><b>Description:</b></dt>
 * 	   <dd>详细描述: 收到消息后关闭当前页面的 handler</dd><br><br>
 *
 * </dl>
 */
final class ReplyCloseHandler extends Handler
{
	final ReplyCommentActivity activity;

	ReplyCloseHandler (ReplyCommentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// Both the send-success path and the exit dialog post this code 200 ms after hiding
			// the keyboard.
			case 2:
				activity.finish();
				break;

			default:
				super.handleMessage(msg);
				break;
		}
	}
}

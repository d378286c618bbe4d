/*
 * Shows the outcome of sending a comment or reply on the UI thread; isComment chooses between
 * comment and reply wording.
 */
package com.qd.smreader.bookread.text;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.util.DisplayUtil;

/**
 * 评论 handler
 * <dl>
 *    <dt><b>Description:</b></dt>
 * 	  <dd>详细描述: 发表评论时处理返回消息的 handler</dd><br><br>
 *
 * </dl>
 */
final class ReplyCommentHandler extends Handler
{
	final ReplyCommentActivity activity;

	ReplyCommentHandler (ReplyCommentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// The waiting indicator is hidden for every message, including unknown codes.
		activity.hideWaiting();

		switch (msg.what)
		{
			// On success the handler shows a toast, hides the keyboard and sets RESULT_OK for the
			// caller, then posts message 2 to closeHandler 200 ms later instead of finishing here.
			case 0:
			{
				if (activity.isComment)
				{
					ToastUtil.show(R.string.comment_successed, Toast.LENGTH_SHORT);
				}
				else
				{
					ToastUtil.show(R.string.reply_successed, Toast.LENGTH_SHORT);
				}
				DisplayUtil.hideKeyboard(activity.contentEdit);

				activity.setResult(Activity.RESULT_OK);
				activity.closeHandler.sendEmptyMessageDelayed(2, 200);
			}
				break;

			case 1:
			{
				// The server's reason is shown when obj holds a non-empty String; otherwise the
				// generic failure text is shown. A non-String obj would make the cast throw.
				String reason = null;
				if (msg.obj != null)
				{
					reason = (String) msg.obj;
				}

				if (TextUtils.isEmpty(reason))
				{
					if (activity.isComment)
					{
						ToastUtil.show(R.string.comment_failed, Toast.LENGTH_SHORT);
					}
					else
					{
						ToastUtil.show(R.string.reply_failed, Toast.LENGTH_SHORT);
					}
				}
				else
				{
					ToastUtil.show(reason, Gravity.CENTER, Toast.LENGTH_SHORT);
				}
			}
				break;

			default:
				super.handleMessage(msg);
				break;
		}
	}
}

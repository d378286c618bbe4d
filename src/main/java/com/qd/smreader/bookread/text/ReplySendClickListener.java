/*
 * Guards the send button. With no network connection it shows only a connection-failure toast and
 * sends nothing; otherwise the whole send is left to the activity's static sendReply.
 */
package com.qd.smreader.bookread.text;

import android.view.View;
import android.widget.Toast;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.download.DownloadManager;

/**
 * 发送
 * <dl>
 *    <dt><b>Description:</b></dt>
 * 	  <dd>详细描述: 点击发送按钮时的逻辑</dd><br><br>
 *
 * </dl>
 */
final class ReplySendClickListener implements View.OnClickListener
{
	final ReplyCommentActivity activity;

	ReplySendClickListener (ReplyCommentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if (!DownloadManager.isNetworkConnected())
		{
			ToastUtil.show(R.string.common_message_netConnectFail, Toast.LENGTH_SHORT);
		}
		else
		{
			ReplyCommentActivity.sendReply(activity);
		}
	}
}

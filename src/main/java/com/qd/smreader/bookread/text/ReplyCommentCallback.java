/*
 * Receives the result of posting a comment or reply and turns it into messages for the activity's
 * resultHandler: 0 for success, or 1 for failure with the server's message as the payload. On
 * success it also dispatches the response through ActionDispatcher under
 * "replay_comment_callback", with the data in the bundle under "action_data".
 */
package com.qd.smreader.bookread.text;

import android.os.Bundle;
import android.os.Message;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.common.ActionDispatcher;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

/**
 * 回复 callback
 * <dl>
 *    <dt><b>Description:</b></dt>
 * 	  <dd>详细描述: 处理发送评论或回复的返回结果</dd><br><br>
 *
 * </dl>
 */
final class ReplyCommentCallback implements ResultListener
{
	final ReplyCommentActivity activity;

	ReplyCommentCallback (ReplyCommentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onPulled(int iStartId, Object obj, RequestParams requestParams)
	{
		NdActionData data = (NdActionData) obj;
		// isActionNewStatus is what marks the post as successful here.
		if (data.isActionNewStatus)
		{
			activity.resultHandler.sendEmptyMessage(0);
			Bundle bundle = new Bundle();
			bundle.putSerializable("action_data", data);
			ActionDispatcher.getInstance().dispatch("replay_comment_callback", bundle);
		}
		else
		{
			activity.resultHandler.obtainMessage(1, data.message);
			Message msg = activity.resultHandler.obtainMessage(1, data.message);
			activity.resultHandler.sendMessage(msg);
		}
	}

	@Override
	public final void onError(int errorCode, int iStartId, RequestParams requestParams)
	{
		// Request errors send message 1 without text, so the handler falls back to the generic
		// failure toast.
		activity.resultHandler.sendEmptyMessage(1);
	}
}

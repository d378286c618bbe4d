/*
 * Watches a tracked value and posts message 3, with the old value in arg1, to uiHandler when the
 * value rises by more than 180dp in pixels.
 */
package com.qd.smreader.zone.account;

import android.os.Message;

import com.qd.smreader.common.view.IndexCallback;
import com.qd.smreader.util.DisplayUtil;

final class EditAccountScrollListener implements IndexCallback
{

	final EditAccountActivity activity;

	EditAccountScrollListener(EditAccountActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onValueChanged(int oldValue, int newValue)
	{
		// A drop or a small rise sends nothing, and so does a null uiHandler.
		if (newValue - oldValue > DisplayUtil.dipToPx(180f) && activity.uiHandler != null)
		{
			Message message = new Message();
			message.what = 3;
			message.arg1 = oldValue;
			activity.uiHandler.sendMessage(message);
		}

	}

}

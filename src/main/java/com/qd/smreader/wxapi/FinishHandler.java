/*
 * Two-step close for WXEntryActivity: message 0 finishes the activity and posts message 1 after
 * 300 ms, which then calls onDelayedFinish.
 */
package com.qd.smreader.wxapi;

import android.os.Handler;
import android.os.Message;

final class FinishHandler extends Handler
{
	final WXEntryActivity	activity;

	FinishHandler(WXEntryActivity wxentryactivity)
	{
		super();
		activity = wxentryactivity;
	}

	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 0:
			activity.finish();
			sendEmptyMessageDelayed(1, 300L);
			break;

		case 1:
			activity.onDelayedFinish();
			break;

		}
	}
}

/*
 * Reacts to any message by picking a column count from the screen's longer side and starting a
 * ChangePartyTask with it, so the party switch runs off the main thread.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

/**
 * 启动切换平台异步任务
 */
final class ChangePartyHandler extends Handler
{
	final UserChangePartyActivity activity;

	ChangePartyHandler(UserChangePartyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
	    super.handleMessage(msg);

		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		int size = Math.max(metrics.heightPixels, metrics.widthPixels);
		int dimension;

		// Example: a 720x1280 screen gives 1280, so 12; a 480x854 screen gives 854, so 9.
		if (size >= 1280)
		{
			dimension = 12;
		}
		else
		{
			dimension = 9;
		}

		new ChangePartyTask(this, dimension).execute();
	}
}

/*
 * Forwards each message it receives to ShuCheng.dispatchUiMessage together with the owning
 * activity, so message handling lives in ShuCheng.
 */
package com.qd.smreader.home;

import android.os.Handler;
import android.os.Message;

final class ShuChengHandler extends Handler
{
	final ShuCheng shuCheng;

	ShuChengHandler(ShuCheng activity)
	{
		shuCheng = activity;
	}

	@Override
	public void handleMessage(Message message)
	{
		ShuCheng.dispatchUiMessage(shuCheng, message);
	}
}

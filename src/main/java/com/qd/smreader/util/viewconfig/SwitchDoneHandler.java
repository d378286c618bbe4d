/*
 * Ends the blocked period of ShakeSkinSwitcher: the switchMessage posted by startListening clears
 * the static isSwitching flag, and other messages go to Handler's default handling. Built with
 * Handler's no-argument constructor, it uses the looper of the thread that creates the switcher.
 */
package com.qd.smreader.util.viewconfig;

import android.os.Handler;
import android.os.Message;

final class SwitchDoneHandler extends Handler
{
	final ShakeSkinSwitcher	owner;

	SwitchDoneHandler(ShakeSkinSwitcher owner)
	{
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message)
	{
		if (message.what == ShakeSkinSwitcher.switchMessage)
		{
			ShakeSkinSwitcher.isSwitching = false;
		}
		else
		{
			super.handleMessage(message);
		}
	}
}

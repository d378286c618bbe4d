/*
 * Runnable that hides the waiting indicator of the activity passed in;
 * StyleMissionStepsShowWaitingTask is its counterpart that shows it.
 */
package com.qd.smreader.zone.style.view.form;

import com.qd.smreader.BaseActivity;

final class StyleMissionStepsHideWaitingTask implements Runnable
{
	final StyleMissionStepsView owner;
	private final BaseActivity activity;

	StyleMissionStepsHideWaitingTask(StyleMissionStepsView owner, BaseActivity activity)
	{
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.hideWaiting();
	}
}

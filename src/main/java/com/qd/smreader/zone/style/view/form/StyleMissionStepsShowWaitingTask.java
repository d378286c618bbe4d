/*
 * Runnable that shows the waiting indicator of the given activity by calling showWaiting with 0;
 * StyleMissionStepsHideWaitingTask hides it again.
 */
package com.qd.smreader.zone.style.view.form;

import com.qd.smreader.BaseActivity;

final class StyleMissionStepsShowWaitingTask implements Runnable
{
	final StyleMissionStepsView owner;
	private final BaseActivity activity;

	StyleMissionStepsShowWaitingTask(StyleMissionStepsView owner, BaseActivity activity)
	{
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.showWaiting(0);
	}
}

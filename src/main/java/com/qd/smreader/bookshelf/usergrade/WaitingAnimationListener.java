/*
 * When the watched animation ends, shows the owner's activity waiting view unless that activity
 * reports loadFinished; start and repeat events are ignored.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.view.animation.Animation;

final class WaitingAnimationListener implements Animation.AnimationListener
{
	final FilterResult owner;

	WaitingAnimationListener(FilterResult activity)
	{
		super();
		owner = activity;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		if (!owner.activity.loadFinished)
		{
			owner.activity.showWaiting(0);
		}
	}
}

/*
 * FinishCallback that hides the sign guide layout when it fires, using GONE so the guide no longer
 * takes up layout space.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;
import android.widget.RelativeLayout;

import com.qd.smreader.common.view.FinishCallback;

final class StyleSignDismissListener implements FinishCallback
{
	final StyleSignMainPersonalView owner;
	private final RelativeLayout mSignGuide;

	StyleSignDismissListener(StyleSignMainPersonalView owner, RelativeLayout view)
	{
		this.owner = owner;
		mSignGuide = view;
	}

	@Override
	public final void onFinished()
	{
		mSignGuide.setVisibility(View.GONE);
	}
}

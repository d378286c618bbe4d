/*
 * Handles the sign-in button of the sign calendar by recording event 50801, finishing the host
 * activity, then opening the form's signhref through NdActionDispatcher.
 */
package com.qd.smreader.zone.style.view.form;

import android.app.Activity;
import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

final class StyleSignClickListener implements View.OnClickListener
{
	final StyleSignMainPersonalView owner;
	private final FormEntity.StyleForm33 form;

	StyleSignClickListener(StyleSignMainPersonalView owner, FormEntity.StyleForm33 form)
	{
		this.owner = owner;
		this.form = form;
	}
	
	@Override
	public final void onClick(View v)
	{
		StatisticsHelper.recordEvent(owner.getContext(), 50801, "签到日历—签到");
		Activity preActivity = owner.getHostActivity();
		preActivity.finish();
		// preActivity was captured before finish was called, and finish does not destroy it at
		// once, so it still serves as the dispatcher's context here.
		NdActionDispatcher.create(preActivity).openUrl(form.signhref, false);
	}
}

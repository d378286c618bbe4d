/*
 * Handles a tapped link span in the hero area form by first running a login check; the follow-up
 * work lives in LoginSuccessCallback, which gets this listener and the host context.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.view.View;

import com.qd.smreader.zone.BaseStyleActivity;
import com.qd.smreader.zone.account.LoginGate;
import com.qd.smreader.zone.personal.SimpleUrlSpan;

final class HeroAreaFormUrlClickListener implements SimpleUrlSpan.OnUrlClickListener
{
	final HeroAreaFormView owner;

	HeroAreaFormUrlClickListener(HeroAreaFormView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(String url, View widget)
	{
		Context context = owner.getContext();
		// The login check needs a BaseStyleActivity, so a tap from any other context does nothing.
		if (context != null && context instanceof BaseStyleActivity)
		{
			LoginGate.getInstance().checkLogin((BaseStyleActivity) context, new LoginSuccessCallback(this, context));
		}
	}
}

/*
 * Opens the user message screen when the user name in a hero area form is tapped, passing the
 * form's userNameHref and image. The tap is throttled first. The href is then parsed and acted on
 * only when its action is readusermessage.
 */
package com.qd.smreader.zone.style.view.form;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

public final class HeroAreaUserNameClickListener implements View.OnClickListener
{
	final HeroAreaBaseFormView owner;
	private FormEntity.StyleForm10 form;

	public HeroAreaUserNameClickListener(HeroAreaBaseFormView owner, FormEntity.StyleForm10 form)
	{
		this.owner = owner;
		this.form = form;
	}
	
	@Override
	public final void onClick(View view)
	{
		// The throttle is keyed by a fixed constant with a 1000 argument; a rejected tap returns
		// without doing anything.
		if(!DisplayUtil.isClickAllowed(19890927, 1000)){
			return;
		}
		Activity activity = owner.getHostActivity();
		if (activity != null && form != null && !TextUtils.isEmpty(form.userNameHref))
		{
			ActionParams param = ActionParams.parse(form.userNameHref);
			// Any other action in the href is ignored, as is a null parse result.
			if (param != null && "readusermessage".equals(param.getAction()))
			{
				NdActionDispatcher.readUserMessage(activity, form.userNameHref, form.img);
			}
		}
	}
}

/*
 * Records event 50603 for a tapped mission item, labelled with the form title. It then forwards
 * the form's style, href, the view and the owner state to the owner's style click listener.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.StatisticsHelper;

final class StyleMissionInviteClickListener implements View.OnClickListener
{
	final StyleMissionItemView owner;
	private final FormEntity.StyleForm34 form;

	StyleMissionInviteClickListener(StyleMissionItemView owner, FormEntity.StyleForm34 form)
	{
		this.owner = owner;
		this.form = form;
	}

	@Override
	public final void onClick(View v)
	{
		// 赚钱中心任务模块打点
		StatisticsHelper.recordEvent(owner.getContext(), 50603, form.title);
		if (owner.onStyleClickListener != null)
		{
			// Links containing formtype=66 also record event 50900 before forwarding; event 50603
			// is recorded even when no listener is set.
			if (form.href.contains("formtype=66"))
				StatisticsHelper.recordEvent(owner.getContext(), 50900, "侧边栏—邀请有奖");
			owner.onStyleClickListener.onStyleClicked(form.getFormStyle(), form.href, v, owner.state);
		}
	}
}

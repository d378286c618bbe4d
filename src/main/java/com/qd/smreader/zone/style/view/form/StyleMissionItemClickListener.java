/*
 * Follows the same flow as the invite listener, but labels event 50603 with the form's rightTitle
 * and records it even without a style click listener; the href forwarded is still form.href.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.StatisticsHelper;

final class StyleMissionItemClickListener implements View.OnClickListener
{
	final StyleMissionItemView owner;
	private final FormEntity.StyleForm34 form;

	StyleMissionItemClickListener(StyleMissionItemView owner, FormEntity.StyleForm34 form)
	{
		this.owner = owner;
		this.form = form;
	}

	@Override
	public final void onClick(View v)
	{
		// 赚钱中心任务模块右侧打点
		StatisticsHelper.recordEvent(owner.getContext(), 50603, form.rightTitle);
		if (owner.onStyleClickListener != null)
		{
			owner.onStyleClickListener.onStyleClicked(form.getFormStyle(), form.href, v, owner.state);
		}
	}
}

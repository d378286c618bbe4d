/*
 * Handles a tap on the top area of the MakeMoney form. When the form has a right-hand link and the
 * owner has a style click listener, it records event 50600 and forwards the link, the view and the
 * owner's state.
 */
package com.qd.smreader.zone.style.view.form;

import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst.FormStyle;
import com.qd.smreader.StatisticsHelper;

final class StyleMakeMoneyTopClickListener implements View.OnClickListener
{
	final StyleMakeMoneyTopView owner;
	private final FormEntity.StyleForm30 form;

	StyleMakeMoneyTopClickListener(StyleMakeMoneyTopView owner, FormEntity.StyleForm30 form)
	{
		this.owner = owner;
		this.form = form;
	}

	@Override
	public final void onClick(View v)
	{
		// 统计区域点击事件
		if (owner.onStyleClickListener != null && !TextUtils.isEmpty(form.rightHref))
		{
			// 赚钱中心顶部点击排行榜
			StatisticsHelper.recordEvent(owner.getContext(), 50600, "侧边栏—任务-排行");
			// The style is fixed to MISSION here rather than taken from the form.
			owner.onStyleClickListener.onStyleClicked(FormStyle.MISSION, form.rightHref, v, owner.state);

		}
	}
}

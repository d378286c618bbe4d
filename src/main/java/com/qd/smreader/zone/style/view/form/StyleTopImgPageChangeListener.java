/*
 * On each page change, saves the pager's current position into the owning style view's int state
 * under the item_page key; nothing is saved when there is no style view.
 */
package com.qd.smreader.zone.style.view.form;

import com.qd.smreader.common.view.PageIndexListener;
import com.qd.smreader.zone.style.view.StyleView;

final class StyleTopImgPageChangeListener implements PageIndexListener
{
	final StyleTopImgFormView owner;

	StyleTopImgPageChangeListener(StyleTopImgFormView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onIndexChanged(int position)
	{
		// 额外状态保存的一些处理
		StyleView styleView = owner.getStyleView();
		if (styleView != null)
			styleView.putIntState("item_page", position);
	}
	
}

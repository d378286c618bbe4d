/*
 * Handles the share button of a style-41 form. It records statistics event 73000 and opens the
 * form's share URL, but only when DisplayUtil.isDoubleClick, keyed by the view's hash code with a
 * 1000 ms window, returns true.
 */
package com.qd.smreader.zone;

import android.view.View;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.util.DisplayUtil;

/**
 * 分享点击监听器。<br/>
 * 
 */
final class StyleShareClickListener implements View.OnClickListener {

	/**
	 * 宿主Activity。
	 */
	final StyleActivity activity;

	/**
	 * 对应埋点的数据源。
	 */
	private final FormEntity.StyleForm41 form;

	/**
	 * 构造分享点击监听器。
	 * 
	 * @param styleActivity
	 *            宿主Activity
	 * @param data
	 *            对应埋点的数据源
	 */
	StyleShareClickListener(final StyleActivity styleActivity, final FormEntity.StyleForm41 data) {
		this.activity = styleActivity;
		this.form = data;
	}

	@Override
	public void onClick(final View v) {
		if (DisplayUtil.isDoubleClick(v.hashCode(), 1000)) {
			StatisticsHelper.recordEvent(this.activity.getApplicationContext(), 73000, "末页推—分享给小伙伴");

			// 请求分享
			DisplayUtil.openUrl(this.activity.activity, this.form.shareUrl);
		}
	}
}

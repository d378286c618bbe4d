/*
 * Handles clicks on items of the search home style layout, sorting each item's action, after mark
 * replacement, into three kinds. Actions starting with "ndaction:readbyte" open a reading activity
 * chosen from the URL. Other "ndaction:" actions go either to the activity itself, when they
 * contain "searchbook", or to NdActionDispatcher. Anything else opens ShowInfoBrowserActivity on
 * the built URL. Inside the bookstore tab group, screens start through ActivityLauncher and the
 * layout's history state is saved; elsewhere a plain Intent is used.
 */
package com.qd.smreader.zone;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.ActivityLauncher;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.ndaction.ActionMessageHandler;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreader.zone.style.view.StyleClickListener;

/**
 * 搜索首页布局点击监听器。<br/>
 * 
 */
final class SearchHomeStyleClickListener implements StyleClickListener {

	/**
	 * 宿主Activity。
	 */
	final SearchHomeActivity activity;

	/**
	 * 构造搜索首页布局点击监听器。
	 * 
	 * @param searchHomeActivity
	 *            宿主Activity
	 */
	SearchHomeStyleClickListener(final SearchHomeActivity searchHomeActivity) {
		this.activity = searchHomeActivity;
	}

	@Override
	public void onStyleClicked(final NdDataConst.FormStyle style, final String action, final View button, final Bundle bundle) {
		// Clicks are dropped when the layout is gone or the item has no action.
		if (this.activity.styleLayout == null || TextUtils.isEmpty(action)) {
			return;
		}

		final String url = StyleFormManager.replaceMarks(action);
		// indexOf(...) == 0 is a prefix test; this check must come before the general "ndaction:"
		// one, because every readbyte URL also starts with "ndaction:".
		if (url.indexOf("ndaction:readbyte") == 0) {
			// 普通读书block
			final Bundle extras = new Bundle();
			extras.putString("code_visit_url", url);
			// putAll runs after code_visit_url is set, so a key of the same name in the item's
			// bundle overwrites it.
			if (bundle != null) {
				// 将额外数据放置到extra中
				extras.putAll(bundle);
			}
			extras.putBoolean("param_key_from_usergrade", this.activity.fromUsergrade);

			final Class<?> cls = DisplayUtil.resolveActivityClass(url);
			if (this.activity.isInShuChengActivityGroup()) {
				// 在书城TAB组中
				ActivityLauncher.start(this.activity, cls, extras, Intent.FLAG_ACTIVITY_NEW_TASK);
				extras.putString("activity_name", null);
				// Inside the tab group the layout's history state is kept after the
				// launch.
				if (this.activity.styleLayout != null) {
					this.activity.historyState = this.activity.styleLayout.getHistoryState();
				}
			} else {
				final Intent intent = new Intent(this.activity, cls);
				intent.putExtras(extras);
				this.activity.startActivity(intent);
			}
		} else if (url.indexOf("ndaction:") == 0) {
			// Any ndaction URL that contains "searchbook" anywhere is handled by the activity
			// instead of the dispatcher.
			if (url.contains("searchbook")) {
				this.activity.handleAction(url);
			} else {
				this.activity.getNdActionHandler();
				final ActionMessageHandler mgInterface = this.activity.getNdActionHandler();
				// startTime is pre-incremented, so each dispatched click passes a value one higher
				// than the previous one.
				NdActionDispatcher.create(this.activity).handleUrlWithClickId(null, url, null, mgInterface, true, ++this.activity.startTime);
			}
		} else {
			final Bundle extras = new Bundle();
			// Plain URLs go through UrlBuilder.build before opening, while readbyte URLs are
			// passed on as they are.
			extras.putString("code_visit_url", UrlBuilder.build(url));
			if (bundle != null) {
				// 将额外数据放置到extra中
				extras.putAll(bundle);
			}

			if (this.activity.isInShuChengActivityGroup()) {
				// 在书城TAB组中
				ActivityLauncher.start(this.activity, ShowInfoBrowserActivity.class, extras, Intent.FLAG_ACTIVITY_NEW_TASK);
				if (this.activity.styleLayout != null) {
					this.activity.historyState = this.activity.styleLayout.getHistoryState();
				}
			} else {
				final Intent intent = new Intent(this.activity, ShowInfoBrowserActivity.class);
				intent.putExtras(extras);
				this.activity.startActivity(intent);
			}
		}
	}
}

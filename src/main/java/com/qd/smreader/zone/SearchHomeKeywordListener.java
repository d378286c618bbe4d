/*
 * Turns a keyword picked on the search home screen into a search. The keyword is put in a Bundle
 * under "keyword", with its statistics string under "keyword_stats", and the search screen opens
 * with that bundle.
 */
package com.qd.smreader.zone;

import android.os.Bundle;
import android.text.TextUtils;

import com.qd.smreader.zone.ndaction.ActionResultCallback;
import com.qd.smreader.zone.search.SearchHelper;

/**
 * 搜索关键词监听器。<br/>
 * 
 */
final class SearchHomeKeywordListener implements ActionResultCallback {

	/**
	 * 宿主Activity。
	 */
	final SearchHomeActivity activity;

	/**
	 * 构造搜索关键词监听器。
	 * 
	 * @param searchHomeActivity
	 *            宿主Activity
	 */
	SearchHomeKeywordListener(final SearchHomeActivity searchHomeActivity) {
		this.activity = searchHomeActivity;
	}

	@Override
	public void onResult(final String keyword, final String stats) {
		// A null or empty keyword opens nothing.
		if (!TextUtils.isEmpty(keyword)) {
			final Bundle bundle = new Bundle();
			bundle.putString("keyword", keyword);
			bundle.putString("keyword_stats", stats);
			SearchHelper.openSearch(this.activity, bundle);
		}
	}
}

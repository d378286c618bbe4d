package com.qd.smreader.zone.ndaction;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.qd.smreader.zone.search.SearchHelper;

/**
 * searchbook(keyword,stats): gives the keyword to the listener, or opens the search screen with it.
 */
public class SearchBookNdAction extends NdAction {
	private ActionResultCallback listener;

	public final void setListener(ActionResultCallback listener) {
		this.listener = listener;
	}

	@Override
	public final String getActionName() {
		return "searchbook";
	}

	@Override
	protected final int handleRequest(WebView webView, ActionParams params, ActionMessageHandler handler) {
		if (params == null) {
			return -1;
		}
		String keyword = params.getParam("keyword");
		String keywordStats = params.getParam("keyword_stats");
		if (listener != null) {
			listener.onResult(keyword, keywordStats);
		} else {
			Bundle extras = new Bundle();
			if (!TextUtils.isEmpty(keyword)) {
				extras.putString("keyword", keyword);
			}
			if (!TextUtils.isEmpty(keywordStats)) {
				extras.putString("keyword_stats", keywordStats);
			}
			SearchHelper.openSearch(getActivity(), extras);
		}
		return 0;
	}

	@Override
	protected final int handleRequestWithFlag(ActionParams params, ActionMessageHandler handler, boolean flag) {
		return handleRequest(null, params, handler);
	}
}

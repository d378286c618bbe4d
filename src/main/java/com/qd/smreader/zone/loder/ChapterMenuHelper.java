package com.qd.smreader.zone.loder;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qd.smreader.zone.ShowInfoBrowserActivity;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

/**
 * Pieces of the chapter purchase menus.
 */
final class ChapterMenuHelper {
	private ChapterMenuHelper() {
	}

	/**
	 * Links in the sale tooltip: a command runs, any other page opens in the in-app browser.
	 */
	static final class WebViewClientModule extends WebViewClient {
		private final Activity activity;

		WebViewClientModule(Activity activity) {
			this.activity = activity;
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!NdActionDispatcher.create(activity).handleUrl(view, url, null, null, true)) {
				Intent intent = new Intent(activity, ShowInfoBrowserActivity.class);
				intent.putExtra("code_visit_url", url);
				activity.startActivity(intent);
			}
			return true;
		}
	}
}

package com.qd.smreader;

import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * The device's web view keeps each page it loads in its back/forward list (Robolectric's records only the entries it is
 * given), and going back loads the page before again from that list, as its page client hears.
 */
@Implements(WebView.class)
public class ShadowHistoryWebView extends ShadowWebView {

	@Implementation
	protected void loadUrl(String url, Map<String, String> headers) {
		super.loadUrl(url, headers);
		entered(url);
	}

	@Implementation
	protected void loadData(String data, String mimeType, String encoding) {
		super.loadData(data, mimeType, encoding);
		entered("data:" + mimeType + ("base64".equals(encoding) ? ";base64," : ",") + data);
	}

	@Implementation
	protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		entered(historyUrl != null ? historyUrl : "about:blank");
	}

	/** A page loaded enters the list after the one shown, whose later entries go; the one shown loaded again is a reload, in its entry. */
	private void entered(String url) {
		WebHistoryItem shown = copyBackForwardList().getCurrentItem();
		if (shown == null || !url.equals(shown.getUrl())) {
			pushEntryToHistory(url);
		}
	}

	@Implementation
	protected void goBack() {
		if (canGoBack()) {
			super.goBack();
			super.loadUrl(getUrl(), null);
		}
	}
}

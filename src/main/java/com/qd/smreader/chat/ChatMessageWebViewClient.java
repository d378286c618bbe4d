/*
 * Sends URLs the chat message web view would navigate to through NdActionDispatcher, after
 * StyleFormManager replaces their marks. The dispatcher's boolean result tells the WebView whether
 * to skip loading the URL itself.
 */
package com.qd.smreader.chat;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.style.StyleFormManager;

class ChatMessageWebViewClient extends WebViewClient {
	final ChatMessageAdapter adapter;

	ChatMessageWebViewClient(ChatMessageAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A new dispatcher is created for each URL from the adapter's activity; returning true
		// keeps the WebView from loading the URL.
		return NdActionDispatcher.create(adapter.activity).handleUrl(view, StyleFormManager.replaceMarks(url),
				new ChatUrlOpener(this), null, false);
	}
}

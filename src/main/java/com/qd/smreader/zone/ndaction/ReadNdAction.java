/*
 * Handles the "read" action by running only the base-class request handling and then reporting 0,
 * with no behaviour of its own.
 */
package com.qd.smreader.zone.ndaction;

import android.webkit.WebView;

public class ReadNdAction extends NdAction
{
	@Override
	protected final int handleRequest(WebView webView, final ActionParams actionParams, final ActionMessageHandler actionMessageHandler)
	{
		super.handleRequest(webView, actionParams, actionMessageHandler);
		return 0;
	}

	@Override
	public final String getActionName()
	{
		return "read";
	}
}

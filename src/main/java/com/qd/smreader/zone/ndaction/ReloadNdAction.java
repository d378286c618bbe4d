/*
 * Handles the "reload" action. When a handler is given and the WebView is tagged with expandTag
 * under tagKey, message 3101 goes to that handler instead; in all other cases the page is
 * reloaded.
 */
package com.qd.smreader.zone.ndaction;

import android.webkit.WebView;

import com.qd.smreader.R;

public class ReloadNdAction extends NdAction
{
	public static String expandTag = "reload_expand";
	/**
	 * The app_name resource id serves as the key for the WebView tag lookup.
	 */
	public static int tagKey = R.string.app_name;

	@Override
	public final int handleRequest(final WebView webView, final ActionParams actionParams, final ActionMessageHandler actionMessageHandler)
	{
		super.handleRequest(webView, actionParams, actionMessageHandler);

		// 有handler且WebView带扩展标记时交给handler处理，否则直接刷新
		if (actionMessageHandler != null)
		{
			// webView is dereferenced on both branches, so it has to be non-null; a tag with any
			// other value falls back to reload.
			Object tag = webView.getTag(tagKey);
			if (tag != null && expandTag.equals(tag))
			{
				actionMessageHandler.sendEmptyMessage(3101);
			}
			else
			{
				webView.reload();
			}
		}
		else
		{
			webView.reload();
		}
		return 0;
	}

	@Override
	public final String getActionName()
	{
		return "reload";
	}
}

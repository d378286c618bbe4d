/*
 * Runnable that passes the given string to DownloadManager.request on whatever thread runs it;
 * WXEventHandler starts it on a new thread.
 */
package com.qd.smreader.wxapi;

import com.qd.smreader.download.DownloadManager;

final class CodeDownloadRunnable implements Runnable
{
	private final String	code;
	final WXEventHandler	owner;

	CodeDownloadRunnable(WXEventHandler wxeventhandler, String s)
	{
		super();
		owner = wxeventhandler;
		code = s;
	}

	public final void run()
	{
		DownloadManager.getInstance().request(code);
	}
}

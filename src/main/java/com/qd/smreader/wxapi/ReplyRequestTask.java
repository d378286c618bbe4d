/*
 * Background task that sends a reply request for a path and bundle through WeixinShare. Back on
 * the UI thread it parses the AuthResult, reports it and hides the progress shown in onPreExecute.
 * It then finishes the current activity when there is one.
 */
package com.qd.smreader.wxapi;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

final class ReplyRequestTask extends AsyncTask
{
	private final String	path;
	final WeixinShare			weixinShare;

	private final Bundle	params;

	ReplyRequestTask(WeixinShare weixinShare, String path, Bundle bundle)
	{
		super();
		this.weixinShare = weixinShare;
		this.path = path;
		params = bundle;
	}

	protected final Object doInBackground(Object aobj[])
	{
		return weixinShare.replyRequest(path, params);
	}

	protected final void onPostExecute(Object obj)
	{
		AuthResult r = (AuthResult) obj;
		super.onPostExecute(r);
		r = weixinShare.parseAuthResult(r);
		weixinShare.notifyResult(r);
		weixinShare.dismissProgress();
		Activity activity = weixinShare.currentActivity();
		if (activity != null)
			activity.finish();
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
		weixinShare.showProgress();
	}
}

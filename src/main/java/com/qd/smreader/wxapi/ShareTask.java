/*
 * Background task that sends a ShareContent to the given scene through WeixinShare.sendArticle,
 * showing progress before and hiding it after. Unlike ReplyRequestTask, it leaves the current
 * activity open once the parsed result is reported.
 */
package com.qd.smreader.wxapi;

import android.os.AsyncTask;

import com.qd.smreader.share.platform.ShareContent;

final class ShareTask extends AsyncTask
{
	private final int		  scene;
	final WeixinShare			  weixinShare;
	private final ShareContent	  shareItem;

	ShareTask(WeixinShare weixinShare, ShareContent shareitem, int scene)
	{
		super();
		this.weixinShare = weixinShare;
		shareItem = shareitem;
		this.scene = scene;
	}

	protected final Object doInBackground(Object aobj[])
	{
		return weixinShare.sendArticle(shareItem, scene);
	}

	protected final void onPostExecute(Object obj)
	{
		AuthResult r = (AuthResult) obj;
		super.onPostExecute(r);
		r = weixinShare.parseAuthResult(r);
		weixinShare.notifyResult(r);
		weixinShare.dismissProgress();
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
		weixinShare.showProgress();
	}

}

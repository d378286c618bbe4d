package com.qd.smreader.wxapi;

import android.os.AsyncTask;

import com.qd.smreader.share.platform.ShareContent;

final class ShareTask extends AsyncTask
{
	private final int		  index;
	final WeixinShare			  login;
	private final ShareContent	  shareItem;

	ShareTask(WeixinShare wxlogin, ShareContent shareitem, int i)
	{
		super();
		login = wxlogin;
		shareItem = shareitem;
		index = i;
	}

	/**
	 * Runs off the UI thread; onPostExecute casts whatever this returns to AuthResult.
	 */
	protected final Object doInBackground(Object aobj[])
	{
		WeixinShare l = login;
		return login.sendArticle(shareItem, index);
	}

	/**
	 * Runs on the UI thread and passes the result through parseAuthResult before notifyResult sees
	 * it.
	 */
	protected final void onPostExecute(Object obj)
	{
		AuthResult r = (AuthResult) obj;
		super.onPostExecute(r);
		WeixinShare l = login;
		r = login.parseAuthResult(r);
		ShareContent shareitem = shareItem;
		login.notifyResult(r);
		login.dismissProgress();
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
		login.showProgress();
	}

}

package com.qd.smreader.wxapi;

import android.os.AsyncTask;

final class ShareTextTask extends AsyncTask
{
	private final String	  text;
	private final int		  scene;
	final WeixinShare			  weixinShare;

	ShareTextTask(WeixinShare weixinShare, String text, int scene)
	{
		super();
		this.weixinShare = weixinShare;
		this.text = text;
		this.scene = scene;
	}

	/**
	 * Runs off the UI thread; onPostExecute casts whatever this returns to AuthResult.
	 */
	protected final Object doInBackground(Object aobj[])
	{
		return weixinShare.sendText(text, scene);
	}

	/**
	 * Unlike ReplyRequestTask, this never finishes an activity.
	 */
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

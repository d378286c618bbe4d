package com.qd.smreader.wxapi;

import android.os.AsyncTask;

final class IndexLoginTask extends AsyncTask
{
	private final String	  key;
	private final int		  index;
	final WeixinShare			  login;

	IndexLoginTask(WeixinShare wxlogin, String s, int i)
	{
		super();
		login = wxlogin;
		key = s;
		index = i;
	}

	/**
	 * Runs off the UI thread; onPostExecute casts whatever this returns to AuthResult.
	 */
	protected final Object doInBackground(Object aobj[])
	{
		WeixinShare l = login;
		return login.sendText(key, index);
	}

	/**
	 * Unlike LoginTask, this never finishes an activity.
	 */
	protected final void onPostExecute(Object obj)
	{
		AuthResult r = (AuthResult) obj;
		super.onPostExecute(r);
		WeixinShare l = login;
		r = login.parseAuthResult(r);
		login.notifyResult(r);
		login.dismissProgress();
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
		login.showProgress();
	}

}

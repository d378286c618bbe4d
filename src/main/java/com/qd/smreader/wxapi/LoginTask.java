package com.qd.smreader.wxapi;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

final class LoginTask extends AsyncTask
{
	private final String	key;
	final WeixinShare			login;

	private final Bundle	params;

	LoginTask(WeixinShare wxlogin, String s, Bundle bundle)
	{
		super();
		login = wxlogin;
		key = s;
		params = bundle;
	}

	/**
	 * Runs off the UI thread; onPostExecute casts whatever this returns to AuthResult.
	 */
	protected final Object doInBackground(Object aobj[])
	{
		WeixinShare l = login;
		return login.replyRequest(key, params);
	}

	protected final void onPostExecute(Object obj)
	{
		AuthResult r = (AuthResult) obj;
		super.onPostExecute(r);
		WeixinShare l = login;
		r = login.parseAuthResult(r);
		login.notifyResult(r);
		login.dismissProgress();
		// The activity is finished only after the result is delivered and the progress is
		// dismissed.
		Activity activity = login.currentActivity();
		if (activity != null)
			activity.finish();
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
		login.showProgress();
	}
}

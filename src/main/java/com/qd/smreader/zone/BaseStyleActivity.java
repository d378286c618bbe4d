/*
 * Base screen that decides on resume whether to reload. It compares the stored session id with
 * DisplayUtil's current one and checks the flags set after a successful sign-in result, then calls
 * onStateChanged for subclasses to act on. It also watches NdDataHelper.needSignIn and calls
 * onSignInChanged when its value flips.
 */
package com.qd.smreader.zone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qd.netprotocol.NdDataHelper;
import com.qd.smreader.ThemeBaseActivity;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.zone.search.ApiEndpoints;
import com.qd.smreader.zone.sessionmanage.SessionManager;

public class BaseStyleActivity extends ThemeBaseActivity implements ApiEndpoints
{
	private boolean loggedIn = false;
	private boolean pending = false;
	private boolean signedIn = false;
	private String sessionId = null;

	/**
	 * Returns true when the current session id differs from the stored one, and stores the new one.
	 */
	protected final boolean checkSessionChanged()
	{
		// Examples: stored null and current null gives false; stored "a" and current null gives
		// true; equal non-null ids give false. A detected change is stored, so it is reported only
		// once.
		boolean flag = true;
		String s = DisplayUtil.getSessionId();
		if (s != null)
		{
			flag = !s.equals(sessionId);
		}
		else
		{
			boolean flag1;
			if (sessionId == null)
				flag1 = false;
			else
				flag1 = true;
			flag = flag1;
		}
		if (flag)
			sessionId = s;
		return flag;
	}

	public View getRootView()
	{
		return null;
	}

	public void onSignInChanged()
	{
	}

	public void onStateChanged(boolean isFkChanged, boolean isFirst, boolean first)
	{
	}

	/**
	 * Loads the page again from outside (for example after a purchase on a screen above it):
	 * showLoading and loadLatest reach the page's StyleLayout.reload through onStateChanged.
	 */
	public void refreshPage(boolean showLoading, boolean loadLatest)
	{
		onStateChanged(false, showLoading, loadLatest);
	}

	protected final void refresh(boolean isFkChanged)
	{
		// pending is passed as the third onStateChanged argument before both flags are cleared and
		// the session id is re-read, so one sign-in causes only one refresh.
		onStateChanged(isFkChanged, true, pending);
		setRefreshFlags(false, false);
		sessionId = DisplayUtil.getSessionId();
	}

	protected final boolean shouldRefresh(boolean isFkChanged)
	{
		return isFkChanged || loggedIn;
	}

	public final void setRefreshFlags(boolean loggedIn, boolean pending)
	{
		this.loggedIn = loggedIn;
		this.pending = pending;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		// When the sign-in screen returns with the user logged in, both flags are set so the next
		// onResume refreshes the page.
		case 59768: // sign-in request
			if (SessionManager.isLoggedIn())
				setRefreshFlags(true, true);
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sessionId = DisplayUtil.getSessionId();
		signedIn = NdDataHelper.needSignIn();
	}

	protected void onResume()
	{
		super.onResume();
		boolean flag = checkSessionChanged();
		if (shouldRefresh(flag))
			refresh(flag);
		if (signedIn ^ NdDataHelper.needSignIn())
		{
			signedIn = NdDataHelper.needSignIn();
			onSignInChanged();
		}
	}

	protected void onStart()
	{
		super.onStart();
	}

	protected void onStop()
	{
		super.onStop();
	}
}

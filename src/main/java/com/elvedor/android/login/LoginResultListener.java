package com.elvedor.android.login;

/**
 * Told how a login through i91PayLoginHelper ended.
 */
public interface LoginResultListener
{
	void onLoginSuccess();

	void onLoginFailed();
}

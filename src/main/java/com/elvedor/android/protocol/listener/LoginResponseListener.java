package com.elvedor.android.protocol.listener;

public interface LoginResponseListener
{
	void onLoginInfo(Object result);
}

package com.elvedor.android.protocol.callback;

public interface LoginCallbackListener
{
	void onResult(Object result);
}

package com.elvedor.android.protocol.callback;

public interface LoginInfoListener
{
	void onResult(Object result);
}

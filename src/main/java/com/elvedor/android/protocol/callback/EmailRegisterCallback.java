package com.elvedor.android.protocol.callback;

public interface EmailRegisterCallback
{
	void onResult(Object result);
}

package com.elvedor.android.protocol.callback;

public interface VerifyCodeCallback
{
	void onResult(Object result);
}

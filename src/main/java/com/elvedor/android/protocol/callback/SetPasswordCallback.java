package com.elvedor.android.protocol.callback;

public interface SetPasswordCallback
{
	void onResult(Object result);
}

package com.elvedor.android.protocol.callback;

public interface PayInitListener
{
	void onResult(Object result);
}

package com.elvedor.android.protocol.callback;

public interface RetryListener
{
	void onResponse(Object response);
}

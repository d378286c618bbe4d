package com.elvedor.android.protocol.callback;

public interface RegisterConfirmCallback
{
	void onResult(Object result);
}

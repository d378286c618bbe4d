package com.elvedor.android.protocol.callback;

public interface PhoneCheckCallback
{
	void onResult(Object result);
}

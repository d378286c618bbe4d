package com.elvedor.android.protocol.callback;

public interface PhoneRegisterCallback
{
	void onResult(Object result);
}

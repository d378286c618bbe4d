package com.elvedor.android.protocol.callback;

public interface AccountSettingCallback
{
	void onResult(Object result);
}

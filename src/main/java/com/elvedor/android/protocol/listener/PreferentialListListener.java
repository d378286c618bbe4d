package com.elvedor.android.protocol.listener;

public interface PreferentialListListener
{
	void onResult(Object result);
}

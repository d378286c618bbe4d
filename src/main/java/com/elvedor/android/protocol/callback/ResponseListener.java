package com.elvedor.android.protocol.callback;

public interface ResponseListener
{
	void onResponse(Object response);
}

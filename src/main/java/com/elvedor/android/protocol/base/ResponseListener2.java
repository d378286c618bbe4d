package com.elvedor.android.protocol.base;

public interface ResponseListener2
{
	void onResponse(Object response);
}

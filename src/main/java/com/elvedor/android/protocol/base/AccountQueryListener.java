package com.elvedor.android.protocol.base;

public interface AccountQueryListener
{
	void onResponse(Object response);
}

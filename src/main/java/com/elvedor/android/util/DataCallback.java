package com.elvedor.android.util;

public interface DataCallback
{
	void onResult(Object result);
}

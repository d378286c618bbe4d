package com.elvedor.android.protocol.callback;

public interface FeedbackCallback
{
	void onResult(Object result);
}

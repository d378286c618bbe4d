package com.elvedor.android.protocol.pay;

import com.elvedor.android.protocol.base.RequestBase;

public class FeedbackRequest extends RequestBase
{
	public FeedbackRequest()
	{
		content = new FeedbackContent();
		requestId = 140001;
		header.commandId = 140001;
	}
}

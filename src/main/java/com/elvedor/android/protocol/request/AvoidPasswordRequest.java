package com.elvedor.android.protocol.request;

import com.elvedor.android.protocol.base.RequestBase;

public class AvoidPasswordRequest extends RequestBase
{
	public AvoidPasswordRequest()
	{
		body = new AvoidPasswordParams();
		content = body;
		requestId = 120005;
		header.commandId = 120005;
	}
}

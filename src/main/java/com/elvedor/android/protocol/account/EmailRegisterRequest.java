package com.elvedor.android.protocol.account;

import com.elvedor.android.protocol.base.RequestBase;

public class EmailRegisterRequest extends RequestBase
{
	public EmailRegisterRequest()
	{
		content = new EmailRegisterContent();
		requestId = 110003;
		header.commandId = 110003;
	}
}

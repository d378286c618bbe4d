package com.elvedor.android.protocol.pay;

import com.elvedor.android.protocol.base.RequestBase;

/**
 * A request on the user's own account, sent through PayStarter.sendAccountRequest.
 */
public class AccountRequest extends RequestBase
{
	public AccountRequest()
	{
		requestId = 120006;
		header.commandId = 120006;
	}
}

package com.elvedor.android.protocol.account;

import com.elvedor.android.protocol.base.RequestBase;

/**
 * The user's balance, VIP level and pay password state (110009).
 */
public class AccountInfoRequest extends RequestBase
{
	public AccountInfoRequest()
	{
		content = new AccountInfoContent();
		requestId = 110009;
		header.commandId = 110009;
	}
}

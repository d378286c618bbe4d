package com.elvedor.android.protocol.pay;

/**
 * Pay an order from the account balance with the pay password (120006).
 */
public class AccountPayRequest extends AccountRequest
{
	public AccountPayRequest()
	{
		body = new AccountPayRequestBody();
		content = body;
	}
}

package com.elvedor.android.protocol.pay;

/**
 * The user's income records, with the same content as the order list (130002).
 */
public class IncomeQueryRequest extends OrderListRequest
{
	public IncomeQueryRequest()
	{
		requestId = 130002;
		header.commandId = 130002;
	}
}

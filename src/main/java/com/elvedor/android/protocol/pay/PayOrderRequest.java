/*
 * Sets up a pay-order request with a linked PayOrderContent; requestId and the header command id
 * both start at 120007.
 */
package com.elvedor.android.protocol.pay;

import com.elvedor.android.protocol.base.RequestBase;

/**
 * pay user create order
 */
public class PayOrderRequest extends RequestBase
{
	public PayOrderRequest()
	{
		content = new PayOrderContent(this);
		requestId = 120007;
		header.commandId = 120007;
	}
}

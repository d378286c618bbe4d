/*
 * Sets up an order-list request whose content points back to it, with the request id and header
 * command id starting equal.
 */
package com.elvedor.android.protocol.pay;

import com.elvedor.android.protocol.base.RequestBase;

/**
 * users order list request
 */
public class OrderListRequest extends RequestBase
{
	public OrderListRequest()
	{
		content = new OrderListContent(this);
		requestId = 120008;
		header.commandId = 120008;
	}
}
